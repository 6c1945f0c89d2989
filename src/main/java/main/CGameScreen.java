/*
 * Base for every screen: it owns a scene2d stage viewed through a fixed 800 by 1280 camera, fades
 * the stage root in when shown and out before a screen switch. Each frame it splits the frame time
 * into bounded fixed steps, and each step acts the stage and calls the subclass update. After that
 * it calls the subclass render and draws the stage over it. Subclasses supply create, update and
 * render, and create runs from this constructor.
 */
package main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * 
 *	CGameScreen 
 *
 */
public abstract class CGameScreen implements Screen 
{
	/********************************************************
	 * 
	 * DATA
	 *
	 ********************************************************/
	public GoonGame m_GoonGame;
	//
	public Stage m_Stage;
	protected Skin m_Skin;
	//
	public static final float FIXED_TIMESTEP = 1.0f / 60.0f;
	public static final int MAXIMUM_STEPS = 25;
	public static final float MINIMUM_TIMESTEP = 1.0f / 300;
	
	
	
	/********************************************************
	 * 
	 * METHODS
	 *
	 ********************************************************/
	public CGameScreen(GoonGame _Game)
	{
		m_Skin = _Game.m_Skin;
		m_GoonGame = _Game;
		
		// Create camera
		float fWidth = 800.0f;
		float fHeight = 1280.0f;
		OrthographicCamera Camera = new OrthographicCamera(fWidth, fHeight);
		// Moving the camera by half its size puts world (0,0) at the bottom-left corner, so the
		// view spans 0..800 by 0..1280.
		Camera.translate(fWidth * 0.5f, fHeight * 0.5f);
		
		// Create viewport
		StretchViewport Viewport = new StretchViewport(fWidth, fHeight, Camera);
		
		// Create stage
		m_Stage = new Stage(Viewport);
		
		// Initialize objects
		create();
	}
	//
	// -> Screen transition
	public void nextScreen(final CGameScreen _Screen)
	{
		if (m_GoonGame.m_PresentScreen != null)
		{ 
			// The hook goes to the game's current screen, which may differ from this one.
			m_GoonGame.m_PresentScreen.OnPrepareHide(); 
		}
		
		AlphaAction Alpha = new AlphaAction(); 
		Alpha.setDuration(0.65f);
		Alpha.setAlpha(0.0f);
		
		RunnableAction Runnable = new RunnableAction();
		Runnable.setRunnable(new Runnable()
		{
			@Override public void run() { m_GoonGame.setScreen(_Screen); }
		});
		
		SequenceAction Sequence = new SequenceAction();
		Sequence.addAction(Alpha);
		// In a sequence, the screen switches only after the 0.65 s fade to transparent has
		// finished.
		Sequence.addAction(Runnable);
		
		m_Stage.getRoot().addAction(Sequence);
	}
	//
	// -> Prepare hide (called on nextScreen, before executing the alpha modification)
	public void OnPrepareHide()
	{
		
	}
	//
	// Update Scene
	public abstract void update (float _fTimeDelta);
	
	// Update Scene 
	public void updatescene(float scenedelta) 
	{
        int timeStepCount = 0;

        float variableStep = scenedelta;
        // Frame time is split into steps of at most 1/60 s, with at most 25 of them, so any time
        // beyond about 0.417 s per frame is dropped. For 0.035 s, the first step of 0.016667
        // leaves 0.018333. The second step of 0.016667 leaves 0.001667, which is below 1/300, so
        // it is folded in and the second step becomes 0.018333.
        while (variableStep > 0.0f && timeStepCount < MAXIMUM_STEPS)
        {
	        float delta = Math.min(variableStep, FIXED_TIMESTEP);
	        //
	        variableStep -= delta;
	        
	        // Makes sure we don't subdivide into steps smaller than MINIMUM_TIMESTEP.
	        if (variableStep < MINIMUM_TIMESTEP)
	        {
	            delta += variableStep;
	            variableStep = 0.0f;
	        }
	        
	        // Act stage
	        if (m_Stage != null) { m_Stage.act(delta); }
	        
	        // Update game
	        update(delta);
	        
	        ++(timeStepCount);
        }
    }
	//
	// Render scene
	@Override public void render (float delta)
	{
		// Update scene
		updatescene(delta);
		
		// Render stuff
		render();
		
		// Draw stage
		if (m_Stage != null) { m_Stage.draw(); }
	}
	//
	public abstract void render ();
	//	
	// (Re-) Initialize Objects
	public abstract void create ();
	//
	@Override public void resize (int width, int height) { }
	//
	@Override public void show () 
	{
		// Set input processors
		Gdx.input.setInputProcessor(m_Stage);
		
		// Change color alpha
		m_Stage.getRoot().setColor(1.0f, 1.0f, 1.0f, 0.0f);
		
		// Create alpha action
		AlphaAction Alpha = new AlphaAction();
		Alpha.setDuration(0.65f);
		// Fades in over the same 0.65 s that nextScreen uses to fade out.
		Alpha.setAlpha(1.0f);
		
		// Execute
		m_Stage.getRoot().addAction(Alpha);
	}
	//
	@Override public void hide () { }
	//
	@Override public void pause () { }
	//
	@Override public void resume () { }
	//
	// Destroy current level
	@Override public void dispose()
	{
		hide();
		
		// Delete stage
		if (m_Stage != null)
		{
			m_Stage.dispose();
			// With the stage nulled, the null checks in updatescene and render skip it, and a
			// second dispose leaves it alone.
			m_Stage = null;
		}		 
	}
}
