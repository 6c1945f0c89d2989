/*
 * Checks that the shared game, sent back to its loading screen, ends with the book open on a
 * focused page 0, no screen shown, and exactly one UI overlay on the playing stage.
 */
package com.me.condepkg.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.me.condepkg.gameNE.CGameLayerNE;
import com.me.condepkg.gameNE.CGameLayerUIOverlay;

import java.util.concurrent.Callable;

import org.junit.Test;

public class CKnardStartTest
{
	@Test
	public void LeavesTheLoadingScreenForTheOpenBookOnPageZeroWithOneOverlay()
	{
		final CBookGame Game = CGameRunner.Start();
		// Other tests share the game: it starts over from the loading screen, as create does.
		CGameRunner.Run(new Runnable() { public void run() { Game.m_iSectionIndex = 0; Game.setScreen(Game.CreateLoadingScreen()); } });
		CGameRunner.WaitForBook();
		CGameRunner.Run(new Runnable()
		{
			public void run()
			{
				// The assertions run on the game thread, and a failure there is rethrown to the
				// test by CGameRunner.Run.
				assertTrue(Game.m_bLevelLoadFinalized);
				assertNull(Game.getScreen());
				assertEquals(0, Game.m_LogicLevelNE.getPresentPageIndex());
				assertEquals(CGameLayerNE.EPageStatus.kFocused, Game.m_GameLevelNE.GetPresentLayer().GetStatus());
				int iNumOverlays = 0;
				// A second overlay would mean one was added again when the loading screen was
				// passed.
				for (Actor Child : Game.m_PlayingScreen.m_Stage.getActors())
					if (Child instanceof CGameLayerUIOverlay) iNumOverlays++;
				assertEquals(1, iNumOverlays);
			}
		});
	}
}
