/*
 * Tests the menu screens over the running book: how the main menu opens and closes, the subtitle
 * toggle, the volume sliders, the chapter choice, the page access and the debug menu. Before each
 * test, the menu is closed and page 2 is shown. Clicks go through the present screen's stage in
 * stage coordinates, so they do not depend on where the window is. WaitForMenu waits for a
 * screen's slide-in to finish before anything touches it.
 */
package com.me.condepkg.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import core.CSounds;

import java.util.concurrent.Callable;

import main.CGameScreen;
import main.GoonGame;

import org.junit.Before;
import org.junit.Test;

public class CMenuTest
{
	CBookGame m_Game;

	@Before
	public void OpenTheBookOnPageTwo()
	{
		m_Game = CGameRunner.Start();
		// Closing a menu a previous test may have left open lets WaitForBook return.
		CGameRunner.Run(new Runnable() { public void run() { m_Game.SetMenuActive(false); } });
		CGameRunner.WaitForBook();
		CGameRunner.ShowPage(2);
	}

	void Key(final int _iKey)
	{
		// Unlike the paging test's Key, this lets no frames pass. The caller waits for the screen
		// that follows.
		CGameRunner.Run(new Runnable() { public void run() { m_Game.m_InputProcessor.keyDown(_iKey); } });
	}

	/** Waits until the screen of the class is shown and its menu has slid in. */
	<T extends CMenuScreen> T WaitForMenu(final Class<T> _Class)
	{
		// A screen counts as ready only when both the menu table and the stage root have no
		// actions left, that is, when every slide has finished.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return _Class.isInstance(m_Game.getScreen())
			&& ((CMenuScreen)m_Game.getScreen()).m_MenuTable.getActions().size == 0 && m_Game.m_PresentScreen.m_Stage.getRoot().getActions().size == 0; } }, 10);
		return _Class.cast(CGameRunner.Run(new Callable<Object>() { public Object call() { return m_Game.getScreen(); } }));
	}

	/** Touches the middle of the actor through the stage of the screen shown. */
	void Click(final Actor _Actor, final float _fRatioX)
	{
		CGameRunner.Run(new Runnable() { public void run()
		{
			// _fRatioX picks a point along the actor's width: 0.5 is its middle, and 0.25 a
			// quarter of the way in, which sets a slider to about 0.25.
			Vector2 Position = _Actor.localToStageCoordinates(new Vector2(_Actor.getWidth() * _fRatioX, _Actor.getHeight() / 2));
			// The stage point is converted to screen pixels, because Stage.touchDown and touchUp
			// take screen coordinates.
			m_Game.m_PresentScreen.m_Stage.stageToScreenCoordinates(Position);
			m_Game.m_PresentScreen.m_Stage.touchDown((int)Position.x, (int)Position.y, 0, 0);
			m_Game.m_PresentScreen.m_Stage.touchUp((int)Position.x, (int)Position.y, 0, 0);
		} });
		CGameRunner.Frames(2);
	}

	void Click(Actor _Actor)
	{
		Click(_Actor, 0.5f);
	}

	Button Button(final CMenuScreen _Screen, final String _sStyle)
	{
		for (Actor Child : _Screen.m_MenuTable.getChildren())
			if (Child instanceof Button && ((Button)Child).getStyle() == m_Game.m_Skin.get(_sStyle, Button.ButtonStyle.class))
				return (Button)Child;
		throw new AssertionError("no button " + _sStyle);
	}

	Actor TextButton(CMenuScreen _Screen, String _sLabel)
	{
		for (Actor Child : _Screen.m_MenuTable.getChildren())
			if (Child instanceof TextButton && ((TextButton)Child).getText().toString().equals(_sLabel))
				return Child;
		throw new AssertionError("no button " + _sLabel);
	}

	void WaitForBookAgain()
	{
		CGameRunner.WaitForBook();
		// After returning to the book, the menu must no longer report itself as called.
		assertFalse(m_Game.WasMenuCalled());
	}

	@Test
	public void EscapeOpensTheMenuThatTheBackKeyClosesAndBackOpensTheMenuThatWeiterCloses()
	{
		Key(Keys.ESCAPE);
		WaitForMenu(CMainMenuScreen.class);
		assertTrue(m_Game.WasMenuCalled());
		// The back key goes to the menu stage here. Below, it goes to the book's input processor,
		// where it opens the menu.
		CGameRunner.Run(new Runnable() { public void run() { m_Game.m_PresentScreen.m_Stage.keyDown(Keys.BACK); } });
		WaitForBookAgain();
		Key(Keys.BACK);
		CMainMenuScreen Menu = WaitForMenu(CMainMenuScreen.class);
		Click(Button(Menu, "weiter"));
		WaitForBookAgain();
	}

	@Test
	public void SwipeDownOpensTheMenuAndAnUpwardDragClosesIt()
	{
		// A downward drag of 200 window pixels, from y=300 to y=500, opens the menu. The reverse
		// drag closes it.
		CGameRunner.Drag(240, 300, 240, 500, 3);
		WaitForMenu(CMainMenuScreen.class);
		CGameRunner.Drag(240, 500, 240, 300, 3);
		WaitForBookAgain();
	}

	@Test
	public void SubtitleButtonTogglesTheVerseOverlayAndFollowsIt()
	{
		Key(Keys.ESCAPE);
		final CMainMenuScreen Menu = WaitForMenu(CMainMenuScreen.class);
		final boolean bWasActive = m_Game.m_UIOverlay.IsActive();
		Click(Menu.m_SubtitleButton);
		// One click flips the overlay from whatever state it was in, so the test holds whether it
		// started shown or hidden.
		assertEquals(!bWasActive, m_Game.WasUIOverlayCalled());
		assertEquals(!bWasActive, m_Game.m_UIOverlay.IsActive());
		// The button's style follows the new state: "untertitel_an" when the overlay was hidden
		// before the click.
		assertSame(m_Game.m_Skin.get(bWasActive ? "untertitel_aus" : "untertitel_an", Button.ButtonStyle.class), Menu.m_SubtitleButton.getStyle());
		Click(Menu.m_SubtitleButton);
		assertEquals(bWasActive, m_Game.m_UIOverlay.IsActive());
	}

	@Test
	public void VolumeSlidersSetTheMasterVolumesAndZurueckReturns()
	{
		Key(Keys.ESCAPE);
		Click(Button(WaitForMenu(CMainMenuScreen.class), "lautstaerke"));
		CVolumeScreen Volume = WaitForMenu(CVolumeScreen.class);
		CSounds.ESoundCategory[] Categories = { CSounds.ESoundCategory.kMusic, CSounds.ESoundCategory.kNarrator, CSounds.ESoundCategory.kFX };
		int iSlider = 0;
		for (Actor Child : Volume.m_MenuTable.getChildren())
			if (Child instanceof Slider)
			{
				// The sliders come in table order: music, narrator, then effects. Clicking a
				// quarter of the way along must set each volume to 0.25, within 0.1.
				Click(Child, 0.25f);
				assertEquals(0.25f, GoonGame.GetMasterVolume(Categories[iSlider++]), 0.1f);
			}
		// Exactly three sliders must have been found and checked.
		assertEquals(3, iSlider);
		Click(Button(Volume, "zurueck"));
		WaitForMenu(CMainMenuScreen.class);
	}

	CSectionAccessScreen OpenChapterChoice()
	{
		Key(Keys.ESCAPE);
		Click(Button(WaitForMenu(CMainMenuScreen.class), "kapitelauswahl"));
		return WaitForMenu(CSectionAccessScreen.class);
	}

	/** Chooses chapter 2, whose OK opens page 9 of the book that is open. */
	void ChooseChapterTwo()
	{
		CSectionAccessScreen Sections = OpenChapterChoice();
		// The image at index 1 is chapter 2. Selecting it must make its section the selected one.
		Click(Sections.m_Images.get(1));
		assertSame(Sections.m_Sections[1], Sections.m_SelectedSection);
		// Twenty frames let the selection animation run before OK is pressed.
		CGameRunner.Frames(20);
		Click(Sections.m_OKButton);
		WaitForBookAgain();
		assertEquals(9, CGameRunner.Page());
	}

	@Test
	public void ChapterChoiceOpensTheChosenSectionPageOrReturnsToTheBook()
	{
		ChooseChapterTwo();
		CSectionAccessScreen Sections = OpenChapterChoice();
		// The second-last actor on the chapter choice's stage is used as the control that returns
		// to the book without a change, so the page stays at 9.
		Click(Sections.m_Stage.getActors().get(Sections.m_Stage.getActors().size - 2));
		WaitForBookAgain();
		assertEquals(9, CGameRunner.Page());
	}

	@Test
	public void ChapterChoiceKeepsItsBackgroundTintAndGivesBackItsTexturesOnceLeft()
	{
		final CSectionAccessScreen Sections = OpenChapterChoice();
		// Darkening the first layer must not darken the chapter choice's drawing, which keeps a
		// white tint.
		CGameRunner.Run(new Runnable() { public void run() { Sections.m_GameLevelNE.m_LayersNE.get(0).m_TintColor.set(Color.GRAY); } });
		CGameRunner.Frames(3);
		assertEquals(Color.WHITE, CGameRunner.Run(new Callable<Color>() { public Color call() { return Sections.m_GameLevelNE.m_DrawParams.TintColor.cpy(); } }));
		Click(Sections.m_Stage.getActors().get(Sections.m_Stage.getActors().size - 2));
		WaitForBookAgain();
		// The next screen disposes the one before it.
		Key(Keys.ESCAPE);
		WaitForMenu(CMainMenuScreen.class);
		for (Texture Tex : Sections.m_Textures)
			assertEquals(0, Tex.getTextureObjectHandle());
	}

	@Test
	public void ChapterChoiceInTheNextBookOpensThePageThere()
	{
		// In section 1's book, choosing chapter 2 must also open page 9, without loading another
		// section.
		CGameRunner.OpenSection(1, "Page0", 2);
		ChooseChapterTwo();
		assertEquals(1, m_Game.m_iLoadedSectionIndex);
	}

	@Test
	public void F7OpensThePageAccessWhoseButtonOpensItsPage()
	{
		Key(Keys.F7);
		CPageAccessScreen Pages = WaitForMenu(CPageAccessScreen.class);
		// The page buttons are labelled with their page numbers, so button "5" leads to page 5.
		Click(TextButton(Pages, "5"));
		WaitForBookAgain();
		assertEquals(5, CGameRunner.Page());
	}

	@Test
	public void F8OpensTheDebugMenuWhoseButtonsToggleAndReturn()
	{
		// The flags are static and outlive the test. The test compares them with their values
		// before the clicks, not with fixed values.
		final boolean bFPS = GoonGame.m_bDebugRenderFPS, bPhysics = GoonGame.m_bDebugPhysics;
		Key(Keys.F8);
		CDebugMenuScreen Debug = WaitForMenu(CDebugMenuScreen.class);
		Click(TextButton(Debug, "FPS Toggle"));
		Click(TextButton(Debug, "Physics Toggle"));
		assertEquals(!bFPS, GoonGame.m_bDebugRenderFPS);
		assertEquals(!bPhysics, GoonGame.m_bDebugPhysics);
		Click(TextButton(Debug, "Zurück"));
		Click(Button(WaitForMenu(CMainMenuScreen.class), "weiter"));
		WaitForBookAgain();
	}
}
