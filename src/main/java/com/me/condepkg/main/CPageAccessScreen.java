/*
 * Shows one numbered button for each layer of the game level, five to a row, and touching a button
 * jumps to that page and closes the menu. Each button's name holds its index, which the listener
 * reads back.
 */
package com.me.condepkg.main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class CPageAccessScreen extends CMenuScreen
{
	public CPageAccessScreen(CBookGame _BookGame)
	{
		super(_BookGame);

		// Replaces the base's 0.75 font scale with the full width scale.
		m_Skin.getFont("default-font").setScale(m_fWidthScale);
		
		for (int i = 0; i < m_BookGame.m_GameLevel.m_Layers.size(); ++i)
		{
			final TextButton PageButton = new TextButton("" + i, m_Skin);
			m_MenuTable.add(PageButton).width(100.0f * m_fWidthScale);

			// A row ends after each fifth button (i = 4, 9, ...).
			if ((i + 1) % 5 == 0)
				m_MenuTable.row();

			PageButton.setName("" + i);
			
			PageButton.addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					// The listener actor is the button it is attached to, so its name gives that
					// button's page index.
					int iPageIndex = Integer.parseInt(event.getListenerActor().getName());
					m_BookGame.SetPresentLayer(iPageIndex);
					m_BookGame.SetMenuActive(false);
					
					return false;
				}
			});
		}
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
	}
}
