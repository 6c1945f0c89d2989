/*
 * Tests the overlay that shows a page's verses. Verses advance on their own over the time since a
 * page was focused. Swipes show and hide the overlay, and drags on its strip step through the
 * verses, which stops the timer until another page is focused. Page 1 has verses and page 2 has
 * none. Before each test, page 1 is shown with the overlay hidden and not moving.
 */
package com.quavimex.knard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.me.condepkg.main.CBookGame;
import com.me.condepkg.main.CGameRunner;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

public class CVerseOverlayTest
{
	CBookGame m_Game;
	CGameLayerUIOverlayKnard m_Overlay;

	@Before
	public void OpenPageOneWithTheOverlayHidden()
	{
		m_Game = CGameRunner.Start();
		CGameRunner.ShowPage(1);
		CGameRunner.Run(new Runnable() { public void run() { m_Game.SetUIOverlayActive(false); } });
		// Hiding slides the overlay out, so the test waits, up to 5 s, for it to stop before any
		// input.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return !m_Game.IsUIOverlayMoving(); } }, 5);
		m_Overlay = (CGameLayerUIOverlayKnard)m_Game.m_UIOverlay;
	}

	int VersIndex()
	{
		// The verse index is read on the game thread, as the game changes it there.
		return CGameRunner.Run(new Callable<Integer>() { public Integer call() { return m_Overlay.m_iVersIndex; } });
	}

	void ShowOverlayBySwipe()
	{
		// An upward drag from y=500 to y=300 shows the overlay. The wait is for it to be both
		// active and at rest.
		CGameRunner.Drag(240, 500, 240, 300, 3);
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Overlay.IsActive() && !m_Overlay.IsMoving(); } }, 5);
	}

	@Test
	public void VersesAdvanceWithTheTimeSinceThePageWasFocused()
	{
		assertEquals("Im Wald, da wohnt ein kleiner Held,\nder sucht den Weg durch seine Welt.", m_Overlay.m_FocusedPage.verse.get(VersIndex()).text);
		// With no input, the index must reach 1 within 8 s of the page being focused.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Overlay.m_iVersIndex == 1; } }, 8);
		CGameRunner.ShowPage(2);
		// Page 2 has no verses, so focusing it leaves no focused page in the overlay.
		assertNull(m_Overlay.m_FocusedPage);
	}

	@Test
	public void SwipeUpShowsTheOverlayAndSwipeDownHidesIt()
	{
		ShowOverlayBySwipe();
		assertTrue(m_Game.WasUIOverlayCalled());
		CGameRunner.Drag(240, 300, 240, 500, 3);
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return !m_Overlay.IsActive() && !m_Overlay.IsMoving(); } }, 5);
		// Hiding the overlay with a downward swipe must not also open the menu, which has the same
		// gesture.
		assertFalse(m_Game.WasMenuCalled());
	}

	@Test
	public void DragOnTheStripChangesTheVerseAndStopsTheTimeUntilAnotherPage()
	{
		ShowOverlayBySwipe();
		// A leftward drag of 100 pixels at y=730, on the strip, moves to the next verse. The wait
		// also covers the text field's animation ending.
		CGameRunner.Drag(300, 730, 200, 730, 2);
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Overlay.m_iVersIndex == 1 && m_Overlay.m_TextField.getActions().size == 0; } }, 5);
		CGameRunner.Drag(200, 730, 300, 730, 2);
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Overlay.m_iVersIndex == 0 && m_Overlay.m_TextField.getActions().size == 0; } }, 5);
		// Two hundred frames pass without the verse moving, because a drag stops the timer.
		CGameRunner.Frames(200);
		assertEquals(0, VersIndex());
		CGameRunner.ShowPage(2);
		// Focusing page 1 again restarts the timer, so the verses advance on their own once more.
		CGameRunner.ShowPage(1);
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Overlay.m_iVersIndex == 1; } }, 8);
	}

	@Test
	public void DragOnTheStripOfAPageWithoutVersesChangesNothing()
	{
		CGameRunner.ShowPage(2);
		ShowOverlayBySwipe();
		CGameRunner.Drag(300, 730, 200, 730, 2);
		CGameRunner.Frames(5);
		// On a page without verses, a drag on the strip leaves no focused page and the index at 0.
		assertNull(m_Overlay.m_FocusedPage);
		assertEquals(0, VersIndex());
	}
}
