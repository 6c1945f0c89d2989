/*
 * Builds a volume menu with three rows, for music, narrator and effects. Each row has a
 * label-style menu button and a slider bound to one CSounds category. A back button under the rows
 * returns to the main menu.
 */
package com.me.condepkg.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import core.CSounds;

import main.GoonGame;

public class CVolumeScreen extends CMenuScreen
{

	public CVolumeScreen(CBookGame _BookGame)
	{
		super(_BookGame);

		// touchDown returns false, so the row labels consume no touch and react to nothing.
		InputListener DummyButtonListener = new InputListener()	{	@Override
																	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {return false;}};
		// This listener acts on touch-down. It plays the select sound and switches to a new
		// CMainMenuScreen.
		InputListener BackButtonListener = new InputListener()	{	@Override
																	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {m_SelectSoundFX.play();	nextScreen(new CMainMenuScreen(m_BookGame)); return false;}};
		
		AddMenuButton("musik", DummyButtonListener, false);
		CreateSlider(CSounds.ESoundCategory.kMusic);
		m_MenuTable.row();
		AddMenuButton("erzaehler", DummyButtonListener, false);
		CreateSlider(CSounds.ESoundCategory.kNarrator);
		m_MenuTable.row();
		AddMenuButton("effekte", DummyButtonListener, false);
		CreateSlider(CSounds.ESoundCategory.kFX);
		m_MenuTable.row();
		AddMenuButton("zurueck", BackButtonListener, true);
	}
	
	/**
	 * The slider ranges from 0 to 1 in steps of 0.01 and starts at the category's current master
	 * volume. Each change is written straight back through m_BookGame.SetMasterVolume. It spans
	 * three table columns next to its row button.
	 */
	public void CreateSlider(final CSounds.ESoundCategory _Cat)
	{
		final Slider slider = new Slider(0f, 1f, 0.01f, false, m_Skin);
		slider.setValue(GoonGame.GetMasterVolume(_Cat));
		slider.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				m_BookGame.SetMasterVolume(slider.getValue(), _Cat);
			}
		});
		m_MenuTable.add(slider).minWidth(100).fillX().colspan(3);		
	}
	@Override
	public void create() 
	{
	}

	@Override
	public void update(float delta)
	{
	}

	@Override
	public void render() 
	{
		// This only sets the clear colour to transparent black; no clear call is made here.
		Gdx.gl.glClearColor(0, 0, 0, 0);
	}
}
