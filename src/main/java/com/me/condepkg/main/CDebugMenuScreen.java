/*
 * A debug menu whose buttons flip the static debug flags on GoonGame for the FPS overlay, logic,
 * text and physics, and whose last button returns to the main menu. Each flag flips on touch down,
 * so the change takes effect at once and stays global across screens. The screen's own create,
 * render and update are empty, so all of its behaviour comes from the buttons added through the
 * inherited menu code.
 */
package com.me.condepkg.main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import main.GoonGame;

public class CDebugMenuScreen extends CMenuScreen
{
	public CDebugMenuScreen(CBookGame _BookGame)
	{
		super(_BookGame);
		AddMenuTextButton("FPS Toggle", new InputListener()
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				GoonGame.m_bDebugRenderFPS = !GoonGame.m_bDebugRenderFPS;
				// Returning false tells scene2d that this listener does not claim the touch, so it
				// receives no matching touchUp.
				return false;
			}
		}, false);

		AddMenuTextButton("Logic Toggle", new InputListener()
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				GoonGame.m_bDebugLogic = !GoonGame.m_bDebugLogic;
				return false;
			}
		}, false);

		AddMenuTextButton("Text Toggle", new InputListener()
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				GoonGame.m_bDebugText = !GoonGame.m_bDebugText;
				return false;
			}
		}, false);

		AddMenuTextButton("Physics Toggle", new InputListener()
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				GoonGame.m_bDebugPhysics = !GoonGame.m_bDebugPhysics;
				return false;
			}
		}, false);
		
		AddMenuTextButton("Zurück", new InputListener()
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Leaves the debug menu by building a fresh main menu screen for the same book
				// game.
				nextScreen(new CMainMenuScreen(m_BookGame));
				return false;
			}
		}, true);
		
	}

	public void create()
	{
	}

	public void render()
	{
	}

	public void update(float delta)
	{
	}

}
