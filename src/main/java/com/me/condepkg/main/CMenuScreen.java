/*
 * Base for the menu screens: a full-screen table of buttons that slides down into place when shown
 * and back up when hidden. It also loads the select sound and works out scale and padding from an
 * 800x1280 reference. A stage listener closes the menu on Back or Escape, or when a drag moves
 * more than 10 units up.
 */
package com.me.condepkg.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import main.CGameScreen;
import main.GoonGame;

public abstract class CMenuScreen extends CGameScreen
{
	Table	m_MenuTable = null;
	/**
	 * Y of the last touch-down in stage coordinates; drags are measured from it.
	 */
	float	m_fTouchPosY = 0.0f;
	
	CBookGame m_BookGame;
	
	Sound m_SelectSoundFX;
	
	/**
	 * Ratios of the real screen to 800x1280; a 1600-pixel-wide screen gives a width scale of 2.0.
	 */
	float m_fWidthScale;
	float m_fHeightScale;
	
	int	m_iButtonTBPad;
	int m_iButtonLRPad;

	public CMenuScreen(CBookGame _BookGame)
	{
		super(_BookGame);
		
		m_BookGame = _BookGame;
		
		GoonGame.m_AssetManager.load("sounds/selectButton.mp3", Sound.class);
		// The load is finished at once so the get call below can return the sound.
		GoonGame.m_AssetManager.finishLoading();

		m_SelectSoundFX = GoonGame.m_AssetManager.get("sounds/selectButton.mp3", Sound.class);
		
		m_fWidthScale = Gdx.graphics.getWidth() / 800.0f;
		m_fHeightScale = Gdx.graphics.getHeight() / 1280.0f;
		
		// Subclasses may set a different scale after calling this constructor.
		m_Skin.getFont("default-font").setScale(0.75f * m_fWidthScale);
		
		m_MenuTable = new Table();
		m_Stage.addActor(m_MenuTable);
		m_MenuTable.setFillParent(true);

		// The table starts 500 reference units above its place (250 pixels on a 640-high screen)
		// and eases down to 0 over 0.5 s.
		int iTableOffset = (int) (500.0f * m_fHeightScale);
		m_MenuTable.setPosition(0, iTableOffset);
		MoveToAction action = new MoveToAction();
		action.setPosition(0, 0);
		action.setDuration(0.5f);
		action.setInterpolation(Interpolation.circleOut);
		m_MenuTable.addAction(action);

		// Padding is cut to whole pixels; at width 800 it is 25 above and below and 40 at each
		// side.
		m_iButtonTBPad = (int) (25 * m_fWidthScale);
		m_iButtonLRPad = (int) (40 * m_fWidthScale);

		m_Stage.addListener(new InputListener()
		{
			@Override
			public boolean keyDown(InputEvent _Event, int _iKeyCode)
			{
				if (_iKeyCode == Keys.BACK || _iKeyCode == Keys.ESCAPE)
					m_BookGame.SetMenuActive(false);

				// Returns true for every key, so all key events stop here.
				return true;
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				m_fTouchPosY = y;
				// Returning true makes the stage send this pointer's touchDragged events to this
				// listener.
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				// Stage y grows upward, so this fires when the finger moves more than 10 units up;
				// it runs again on each later drag event past that point.
				if (y - m_fTouchPosY > 10)
					m_BookGame.SetMenuActive(false);

				return;
			}
		});
	}

	public Button AddMenuTextButton(String _sLabel, InputListener _Listener, boolean _bLast)
	{
		TextButton Button = new TextButton(_sLabel, m_Skin);
		Button.addListener(_Listener);
		Button.getLabelCell().pad(m_iButtonTBPad, m_iButtonLRPad, m_iButtonTBPad, m_iButtonLRPad);

		m_MenuTable.add(Button);

		// Ending the row after every button except the last puts each button on its own row.
		if (_bLast == false)
			m_MenuTable.row();

		return Button;
	}

	public Button AddMenuButton(String _sStyle, InputListener _Listener, boolean _bLast)
	{
		Button button = new Button(m_Skin, _sStyle);
		
		button.addListener(_Listener);
		
		m_MenuTable.add(button);

		if (_bLast == false)
			m_MenuTable.row();
		
		return button;
	}

	@Override
	public void OnPrepareHide()
	{
		MoveToAction action = new MoveToAction();

		// Slides the table back to the offset it started from, over 0.8 s with pow2In, slower than
		// the slide in.
		action.setPosition(0, (int) (500.0f * m_fHeightScale));
		action.setDuration(0.8f);
		action.setInterpolation(Interpolation.pow2In);

		m_MenuTable.addAction(action);

		return;
	}
}
