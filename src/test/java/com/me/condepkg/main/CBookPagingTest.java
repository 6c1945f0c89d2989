/*
 * Tests turning the pages of the running game's book through real mouse drags, keys and page-flip
 * effects, and moving between sections at the book's ends. Before each test, section 0 is loaded
 * and the book shows page 2. Every change to game state goes through CGameRunner.Run on the game
 * thread, and each step waits for the book to settle before it asserts.
 */
package com.me.condepkg.main;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input.Keys;
import com.me.condepkg.gameNE.CGameLayerNE;

import java.util.concurrent.Callable;

import logic.object.CEffectTemplateObject;

import org.junit.Before;
import org.junit.Test;

public class CBookPagingTest
{
	/**
	 * Every test gets the same game, because CGameRunner starts it only once per run.
	 */
	CBookGame m_Game;

	@Before
	public void OpenSectionZeroOnPageTwo()
	{
		m_Game = CGameRunner.Start();
		// Setting section 0 again discards whatever section the last test left loaded.
		SetSection(0);
		CGameRunner.ShowPage(2);
	}

	void SetSection(final int _iSection)
	{
		CGameRunner.Run(new Runnable() { public void run() { m_Game.m_iSectionIndex = _iSection; } });
		// Changing the index only asks for a section. The test waits, up to 30 s, until the loaded
		// index matches.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_iLoadedSectionIndex == _iSection; } }, 30);
		CGameRunner.WaitForBook();
	}

	void Key(final int _iKey)
	{
		CGameRunner.Run(new Runnable() { public void run() { m_Game.m_InputProcessor.keyDown(_iKey); } });
		// The key is sent straight to the input processor, then two frames pass so the turn can
		// start before WaitForBook checks.
		CGameRunner.Frames(2);
		CGameRunner.WaitForBook();
	}

	@Test
	public void SidewaysDragTurnsForwardAndBack()
	{
		// A drag from x=400 to x=60 in window pixels is a long leftward drag, which turns forward.
		CGameRunner.Drag(400, 400, 60, 400);
		CGameRunner.WaitForBook();
		assertEquals(3, CGameRunner.Page());
		CGameRunner.Drag(60, 400, 400, 400);
		CGameRunner.WaitForBook();
		assertEquals(2, CGameRunner.Page());
	}

	@Test
	public void ShortDragLetsThePageFallBack()
	{
		// A drag of only 30 pixels is too short to turn, so the page falls back to page 2.
		CGameRunner.Drag(400, 400, 370, 400);
		CGameRunner.WaitForBook();
		assertEquals(2, CGameRunner.Page());
	}

	@Test
	public void KeysTurnOnePageOrFive()
	{
		Key(Keys.RIGHT);
		assertEquals(3, CGameRunner.Page());
		Key(Keys.LEFT);
		assertEquals(2, CGameRunner.Page());
		// Space jumps five pages, from 2 to 7.
		Key(Keys.SPACE);
		assertEquals(7, CGameRunner.Page());
	}

	@Test
	public void PageFlipEffectTurnsAsItsTypeSays()
	{
		CGameRunner.ShowPage(1);
		Fire("FXFlipPrev0_1");
		assertEquals(0, CGameRunner.Page());
		Fire("FXFlipNext0_0");
		assertEquals(1, CGameRunner.Page());
	}

	void Fire(final String _sEffect)
	{
		// Calls the effect's trigger directly with null arguments, so it does not depend on any
		// touch on the page.
		CGameRunner.Run(new Runnable() { public void run() { ((CEffectTemplateObject)m_Game.m_LogicLevelNE.m_LogicObjectsCollection.get(_sEffect)).OnTriggered(null, null); } });
		CGameRunner.Frames(3);
		CGameRunner.WaitForBook();
	}

	@Test
	public void TurningPastTheLastPageOpensTheNextSectionAndBack()
	{
		// Page 39 is the last page of section 0 here, so the next turn moves on to section 1.
		CGameRunner.ShowPage(39);
		Key(Keys.RIGHT);
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_iLoadedSectionIndex == 1; } }, 30);
		CGameRunner.WaitForBook();
		assertEquals(1, CGameRunner.Page());
		// The test expects section 1's level to have 40 layers.
		assertEquals(40, (int)CGameRunner.Run(new Callable<Integer>() { public Integer call() { return m_Game.m_GameLevelNE.m_LayersNE.size(); } }));
		// Section 2 has no book: turning past the last page of section 1 leaves it open.
		CGameRunner.ShowPage(39);
		Key(Keys.RIGHT);
		CGameRunner.Frames(3);
		// The section index stays at 1 and the page stays at 39, because turning past section 1
		// has no book to open.
		assertEquals(1, m_Game.m_iSectionIndex);
		assertEquals(39, CGameRunner.Page());
		CGameRunner.ShowPage(0);
		Key(Keys.LEFT);
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_iLoadedSectionIndex == 0; } }, 30);
		CGameRunner.WaitForBook();
		assertEquals(0, CGameRunner.Page());
		// Going back past page 0 opens section 0 again, and the test expects its page 0 to end up
		// focused.
		assertEquals(CGameLayerNE.EPageStatus.kFocused, CGameRunner.Run(new Callable<CGameLayerNE.EPageStatus>() { public CGameLayerNE.EPageStatus call() { return m_Game.m_GameLevelNE.GetPresentLayer().GetStatus(); } }));
	}

	@Test
	public void DragPastTheLastPageOpensTheNextSectionWhereAKeyTurnsAtOnce()
	{
		CGameRunner.ShowPage(39);
		CGameRunner.Drag(400, 400, 60, 400);
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_iLoadedSectionIndex == 1; } }, 30);
		CGameRunner.WaitForBook();
		final int iPage = CGameRunner.Page();
		CGameRunner.Run(new Runnable() { public void run() { m_Game.m_InputProcessor.keyDown(Keys.RIGHT); } });
		// Straight after the section change, a single key press must reach the next page, with the
		// turn finished, within 5 s.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_LogicLevelNE.getPresentPageIndex() == iPage + 1 && !m_Game.m_PageTransitioner.m_bTransitionActive; } }, 5);
	}

	@Test
	public void CoverCentreButtonOpensTheChapterThatTheWheelsUnlocked()
	{
		SetSection(5);
		// Visiting section 5 must raise the chapter access to 1 before the cover's centre button
		// has a chapter to open.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_iMaxChapterAccess == 1; } }, 5);
		SetSection(0);
		CGameRunner.ShowPage(0);
		// Before a chapter is chosen, the centre keeps the section.
		assertEquals(0, (int)CGameRunner.Run(new Callable<Integer>() { public Integer call()
		{
			// Point (240, 384) is the centre of the 480x768 window. Both touches and Update(0) run
			// in one call, so no frame passes before the section index is read.
			m_Game.m_InputProcessor.touchDown(240, 384, 0, 0);
			m_Game.m_InputProcessor.touchUp(240, 384, 0, 0);
			m_Game.m_LogicLevelNE.Update(0);
			return m_Game.m_iSectionIndex;
		} }));
		// Tapping (-310, 340) in editor pixels, which is window point (54, 588), chooses a
		// chapter. The centre tap after it opens section 6.
		CGameRunner.TapPage(-310, 340);
		CGameRunner.TapPage(0, 0);
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_iLoadedSectionIndex == 6; } }, 30);
		CGameRunner.WaitForBook();
		assertEquals(0, CGameRunner.Page());
	}
}
