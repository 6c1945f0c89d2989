/*
 * Drives the book on section 24 and checks its living items: a Spine figure's tracks and its
 * reactions to that figure's events, animated texture frames, texture loading across page changes,
 * a touch pulse, a crawling creature, a compass needle and hourglass chambers. Each test opens the
 * section afresh and acts by taps, page changes, key presses or plain waiting. It then reads item
 * state, either inside CGameRunner.Run or directly. Timings rest on Thread.sleep, so every
 * asserted window assumes the game keeps running in real time meanwhile.
 */
package game.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.me.condepkg.gameNE.CTriggerTouchPulse;
import com.me.condepkg.main.CBookGame;
import com.me.condepkg.main.CGameRunner;

import java.util.concurrent.Callable;

import logic.object.CObject;
import logic.object.CObjectTexture;
import logic.object.CObjectTrigger;

import main.GoonGame;

import org.junit.Before;
import org.junit.Test;

/**
 * Spine figures, animated textures, creatures, the compass, the hourglass and the touch pulse on
 * the test level levels/book24.ktl.
 */
public class CLivingItemsTest
{
	CBookGame m_Game;

	@Before
	public void ShowTheFirstPageAfresh()
	{
		// Reopened before every test, so each test starts from the section as it loads and not
		// from what the last test left.
		m_Game = CGameRunner.OpenSection(24, "Live0", 2);
	}

	String Animation(final int _iTrack)
	{
		// Reads the track inside Run and hands back only the name. getCurrent gives null for an
		// empty track or for an index past the last one, and that null is passed on.
		return CGameRunner.Run(new Callable<String>() { public String call()
		{
			AnimationState.TrackEntry Entry = ((CSpineAnim)CGameRunner.Item("Knard")).GetState().getCurrent(_iTrack);
			return Entry == null ? null : Entry.getAnimation().getName();
		} });
	}

	@Test
	public void SpineFigurePlaysItsIdleAnAnimEffectsAnimationAndReactsToItsEvents() throws InterruptedException
	{
		// GetState may still be null just after the section opens, and Animation would then throw,
		// so the test waits up to 5 for it.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return ((CSpineAnim)CGameRunner.Item("Knard")).GetState() != null; } }, 5);
		assertEquals("idle", Animation(0));
		assertEquals(new Vector2(100, -100), ((CSpineAnim)CGameRunner.Item("Knard")).m_Position);
		// This tap switches track 0 from idle to wave, and the check follows with no frame wait.
		CGameRunner.TapPage(-200, -400);
		assertEquals("wave", Animation(0));
		// After 1.3 s the figure has reacted: ScriptT has become activatable, Box fades towards
		// blue and track 6 plays blink.
		Thread.sleep(1300);
		assertTrue(((CObjectTrigger)CGameRunner.Object("ScriptT")).IsActivatable());
		assertEquals(Color.BLUE, ((CObjectTexture)CGameRunner.Object("Box")).m_FadeInfo.m_TargetColor);
		assertEquals("blink", Animation(6));
		// A finished entry that does not loop leaves its track only on the next update, so this
		// polls for idle instead of asserting once.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { AnimationState.TrackEntry Entry = ((CSpineAnim)CGameRunner.Item("Knard")).GetState().getCurrent(0); return Entry != null && Entry.getAnimation().getName().equals("idle"); } }, 3);
	}

	float FrameX(final String _sName)
	{
		// The x of the sprite's region in its sheet tells which frame is shown, so a changed value
		// means another frame.
		return CGameRunner.Run(new Callable<Float>() { public Float call() { return (float)((CTextureAnimatedItem)CGameRunner.Item(_sName)).m_Sprite.getRegionX(); } });
	}

	@Test
	public void AnimatedTexturesShowTheirFramesOnlyWhilePlayingAndAReversedOneBackwards() throws InterruptedException
	{
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return ((CTextureAnimatedItem)CGameRunner.Item("Flame")).m_Sprite != null; } }, 5);
		// Flame starts stopped, so its frame must not move in 300 ms.
		float fStopped = FrameX("Flame");
		Thread.sleep(300);
		assertEquals(fStopped, FrameX("Flame"), 0);
		CGameRunner.TapPage(-200, 300);
		boolean bChanged = false;
		// Polls up to ten times at 60 ms each, so the frame has about 600 ms to change after the
		// tap.
		for (int i = 0; i < 10 && !bChanged; i++) { Thread.sleep(60); bChanged = FrameX("Flame") != fStopped; }
		assertTrue(bChanged);
		// Ember (2 frames a second, REVERSED) counts back from its last frame.
		float fFirst = FrameX("Ember");
		// At 2 frames a second, 700 ms covers at least one step back, which shows as a lower
		// region x when the frames lie left to right in the sheet.
		Thread.sleep(700);
		assertTrue(FrameX("Ember") < fFirst);
		// This tap stops Flame, so from here its frame stays put.
		CGameRunner.TapPage(200, 500);
		float fHeld = FrameX("Flame");
		Thread.sleep(300);
		assertEquals(fHeld, FrameX("Flame"), 0);
	}

	@Test
	public void SheetThatTwoPagesShareStaysLoadedWhileOneOfThemIsLeft()
	{
		// Flame and Ember on page 0 and the creatures on page 1 are cut from one sheet. Going to
		// page 2 unloads page 0 while page 1 stays loaded.
		CGameRunner.ShowPage(1);
		// Each round trip unloads page 0 and loads it again, while page 1, which shares the sheet,
		// was left in between.
		for (int i = 0; i < 3; i++)
		{
			CGameRunner.ShowPage(2);
			CGameRunner.ShowPage(0);
		}
		CGameRunner.ShowPage(1);
		// libGDX sets a texture's handle to 0 when it deletes the texture, so a nonzero handle
		// shows that the sheet of AnimatedCreature2 was not disposed.
		assertNotEquals(0, (int)CGameRunner.Run(new Callable<Integer>() { public Integer call() { return ((CTextureItem)CGameRunner.Item("AnimatedCreature2")).m_Sprite.getTexture().getTextureObjectHandle(); } }));
	}

	@Test
	public void TextureFromASubfolderIsGivenBackWhenItsPageIsLeft()
	{
		// The asset manager loads asynchronously, so the test waits until dot.png is in before
		// leaving the page.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return GoonGame.m_AssetManager.isLoaded("Textures/sub/dot.png"); } }, 5);
		CGameRunner.ShowPage(2);
		// After the page change the asset manager must no longer hold dot.png.
		assertFalse(CGameRunner.Run(new Callable<Boolean>() { public Boolean call() { return GoonGame.m_AssetManager.isLoaded("Textures/sub/dot.png"); } }));
	}

	@Test
	public void TouchPulseFadesOutOnceItsTriggerIsTapped() throws InterruptedException
	{
		// The pulse is named after its trigger's index in layer 0's items, so with PulseT at index
		// 3 the name is TouchPulse3. If PulseT is missing, indexOf gives -1, no item matches and
		// assertNotNull fails.
		final CTriggerTouchPulse Pulse = CGameRunner.Item("TouchPulse" + (m_Game.m_GameLevelNE.m_LayersNE.get(0).m_Items.indexOf(CGameRunner.Item("PulseT"))));
		assertNotNull(Pulse);
		Thread.sleep(500);
		assertEquals(1, Pulse.m_TintColor.a, 0.01f);
		CGameRunner.TapPage(-200, 550);
		Thread.sleep(1000);
		// One second after the tap, the alpha that was 1 has faded to 0.
		assertEquals(0, Pulse.m_TintColor.a, 0.01f);
	}

	@Test
	public void BugCrawlsDiesWhenTappedAndComesBackAtItsStart() throws InterruptedException
	{
		CGameRunner.ShowPage(1);
		final CObject Bug = CGameRunner.Object("AnimatedCreatureBug1");
		// The copies keep fixed snapshots to compare against the moving position.
		final Vector2 Start = Bug.GetPosition().cpy();
		Thread.sleep(1000);
		assertTrue(Bug.GetPosition().dst(Start) > 1);
		final Vector2 Dead = Bug.GetPosition().cpy();
		// Page taps take pixels with y flipped, at 20 to a unit, so a bug at (3, -2) is tapped at
		// (60, 40).
		CGameRunner.TapPage(Dead.x * 20, -Dead.y * 20);
		Thread.sleep(1000);
		// The dying bug fades towards alpha 0 and stays within 0.5 of where it was tapped.
		assertEquals(0, ((CObjectTexture)Bug).m_FadeInfo.m_TargetColor.a, 0);
		assertEquals(0, Bug.GetPosition().dst(Dead), 0.5f);
		Thread.sleep(2000);
		while (Bug.GetPosition().dst(Dead) < 0.01f) Thread.sleep(20);
		assertEquals(0, Bug.GetPosition().dst(Start), 1f);
	}

	@Test
	public void CompassNeedleFollowsTheAzimuthAndTheHourglassSandFlowsWithTheTilt() throws InterruptedException
	{
		CGameRunner.ShowPage(1);
		// The rotation is set off by hand. Two frames later it must be 0 again, the heading the
		// azimuth gives here, which shows the needle is rewritten from it every frame.
		CGameRunner.Run(new Runnable() { public void run() { ((CTextureItem)CGameRunner.Item("CompassZeigerTex1")).m_fRotation = 1; } });
		CGameRunner.Frames(2);
		assertEquals(0, ((CTextureItem)CGameRunner.Item("CompassZeigerTex1")).m_fRotation, 0.001f);
		CGameRunner.ShowPage(2);
		// Down for 1000 tilts the hourglass: the upper chamber loses alpha and the lower one gains
		// it.
		CGameRunner.Key("Down", 1000);
		float fUpper = ((CTextureItem)CGameRunner.Item("Chamber1")).m_TintColor.a, fLower = ((CTextureItem)CGameRunner.Item("Chamber3")).m_TintColor.a;
		assertTrue(fUpper < 1 && fLower > 0);
		CGameRunner.Key("Up", 1000);
		// Tilting back with Up gives Chamber0 some alpha again.
		assertTrue(((CTextureItem)CGameRunner.Item("Chamber0")).m_TintColor.a > 0);
	}
}
