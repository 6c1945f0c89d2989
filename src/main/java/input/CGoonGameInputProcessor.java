/*
 * Base input handler that flips the game's static debug flags from function keys: F3 toggles debug
 * text, F4 debug logic and F5 debug physics. Subclasses supply the remaining InputProcessor
 * callbacks.
 */
package input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import main.GoonGame;

//--------------------------------------------------------------------------------------------------------------------------------------------
public abstract class CGoonGameInputProcessor implements InputProcessor {
//--------------------------------------------------------------------------------------------------------------------------------------------
	private GoonGame m_GoonGame = null;
	

	//----------------------------------------------------------------------------------------------------------------------------------------
	public CGoonGameInputProcessor(GoonGame _GoonGame) {
	//----------------------------------------------------------------------------------------------------------------------------------------
		m_GoonGame = _GoonGame;
	}

	//----------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean keyDown(int keycode){
	//----------------------------------------------------------------------------------------------------------------------------------------
		if(keycode == Keys.F3)
			GoonGame.m_bDebugText = !GoonGame.m_bDebugText;

		if(keycode == Keys.F4)
			GoonGame.m_bDebugLogic = !GoonGame.m_bDebugLogic;

		if(keycode == Keys.F5)
			GoonGame.m_bDebugPhysics = !GoonGame.m_bDebugPhysics;

        // Returning false leaves the key event unconsumed, so later processors in a multiplexer
        // still receive the same key, including F3 to F5.
        return false;
    } 
}
