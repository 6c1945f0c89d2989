/*
 * Main menu built on CMenuScreen's sliding table, with five skin-styled buttons. Each button plays
 * the select sound, then closes the menu, opens the section or volume screen, toggles subtitles,
 * or exits the app. update picks the subtitle button's style every frame from the overlay's state,
 * so the button also follows changes made elsewhere.
 */
package com.me.condepkg.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class CMainMenuScreen extends CMenuScreen
{
	/**
	 * Kept so update can restyle it.
	 */
	Button m_SubtitleButton;

	public CMainMenuScreen(CBookGame _BookGame)
	{
		super(_BookGame);

		InputListener WeiterButtonListener = new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				m_SelectSoundFX.play();
				m_BookGame.SetMenuActive(false);
				// Returning false means this listener receives no later touchUp or drag events for
				// this touch.
				return false;
			}
		};

		InputListener JumpToPageButtonListener = new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				m_SelectSoundFX.play();
				nextScreen(new CSectionAccessScreen(m_BookGame));
				return false;
			}
		};

		InputListener OptionsButtonListener = new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				m_SelectSoundFX.play();
				nextScreen(new CVolumeScreen(m_BookGame));
				return false;
			}
		};

		InputListener TextButtonListener = new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				m_SelectSoundFX.play();
				// Toggles the subtitle overlay as the book's swipes do; update() then switches
				// this button's style to match.
				m_BookGame.SetUIOverlayActive(!m_BookGame.m_UIOverlay.IsActive());
				return false;
			}
		};

		InputListener QuitButtonListener = new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				m_SelectSoundFX.play();
				Gdx.app.exit();
				return false;
			}
		};
	
		// The order of the calls sets the rows from top to bottom; only the last call passes true,
		// so no empty row follows it.
		AddMenuButton("weiter", WeiterButtonListener, false);
		AddMenuButton("kapitelauswahl", JumpToPageButtonListener, false);
		AddMenuButton("lautstaerke", OptionsButtonListener, false);
		// "untertitel_an" is only the starting style; update replaces it with the style that
		// matches the overlay state.
		m_SubtitleButton = AddMenuButton("untertitel_an", TextButtonListener, false);
		AddMenuButton("beenden", QuitButtonListener, true);
	}

	@Override
	public void create()
	{
	}

	@Override
	public void render()
	{
	}

	@Override
	public void update(float delta)
	{
		String sSubTitleButtonStyle = null;
		
		// The style name is the skin style to use: "untertitel_an" while the overlay is active,
		// "untertitel_aus" otherwise.
		if (m_BookGame.m_UIOverlay.IsActive())
			sSubTitleButtonStyle = "untertitel_an";
		else
			sSubTitleButtonStyle = "untertitel_aus";

		m_SubtitleButton.setStyle(m_Skin.get(sSubTitleButtonStyle, Button.ButtonStyle.class)); 
	}
}
