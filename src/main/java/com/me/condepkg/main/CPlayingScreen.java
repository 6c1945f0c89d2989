package com.me.condepkg.main;

import com.badlogic.gdx.graphics.Color;

import main.CGameScreen;

/**
 * All work happens in render(float), which updates and then draws every frame.
 */
public class CPlayingScreen extends CGameScreen
{
	Color m_TintColor = new Color();
	CBookGame m_BookGame;

	public CPlayingScreen(CBookGame _BookGame)
	{
		super(_BookGame);
		m_BookGame = _BookGame;
	}

	@Override
	public void create()
	{
	}

	public void updateOnly(float _fDelta)
	{
		updatescene(_fDelta);
		m_BookGame.updatebook(_fDelta);
	}

	public void renderOnly(float _fDelta)
	{
		// The caller's tint (dimmed behind a menu) is combined with the stage root's color, so
		// actions on that color also tint the book.
		m_TintColor.mul(m_Stage.getRoot().getColor());
		m_BookGame.renderbook(m_TintColor);
	}

	@Override
	public void render(float delta)
	{
		updateOnly(delta);
		renderOnly(delta);
	}

	@Override
	public void render()
	{
	}

	@Override
	public void update(float delta)
	{
	}
}
