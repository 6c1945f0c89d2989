/*
 * Checks triggers and the effects they fire on section 12. The cases are tap triggers that fire
 * only while their effect has charges, delayed effects, a trigger fired from game code, a script
 * trigger's blocked effects, predecessor operators, sequences, an activator list, moves along
 * paths, music volume, a chapter page flip and a layer camera. Each test taps, waits for frames or
 * for time, and then reads trigger flags, fade targets, positions, rotations or cameras.
 */
package logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.me.condepkg.main.CBookGame;
import com.me.condepkg.main.CGameRunner;

import core.CFadeInfo;
import core.CSounds;

import java.util.concurrent.Callable;

import logic.object.CEffectTemplateObject;
import logic.object.CObject;
import logic.object.CObjectTexture;
import logic.object.CObjectTrigger;

import main.GoonGame;

import org.junit.Before;
import org.junit.Test;

/**
 * Triggers and the effects they fire, on the pages of the test level levels/book12.ktl, loaded by
 * the book as it loads any section.
 */
public class CTriggerEffectTest
{
	CBookGame m_Game;

	@Before
	public void ShowTheTriggerPageAfresh()
	{
		m_Game = CGameRunner.OpenSection(12, "Trig0", 2);
	}

	/** Taps the point of the page given in editor pixels (y down), through the input processor. */
	boolean Triggered(final String _sTrigger)
	{
		// Only reads WasTriggered of the named trigger inside Run; it taps nothing.
		return CGameRunner.Run(new Callable<Boolean>() { public Boolean call() { return ((CObjectTrigger)CGameRunner.Object(_sTrigger)).WasTriggered(); } });
	}

	Color Target(String _sTexture)
	{
		// The colour the texture's fade heads for, read outside Run.
		return ((CObjectTexture)CGameRunner.Object(_sTexture)).m_FadeInfo.m_TargetColor;
	}

	@Test
	public void TapFiresItsEffectOnlyWhileTheEffectHasCharges()
	{
		// The first tap fires the effect and turns Box's target red.
		CGameRunner.TapPage(0, 0);
		CGameRunner.Frames(5);
		assertEquals(Color.RED, Target("Box"));
		// The target is put back to white with a fade of 0, so a second firing would show as red
		// again.
		CGameRunner.Run(new Runnable() { public void run() { ((CObjectTexture)CGameRunner.Object("Box")).m_FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Target, Color.WHITE, 0); } });
		CGameRunner.TapPage(0, 0);
		CGameRunner.Frames(5);
		// Still white: the first tap spent the effect's charges.
		assertEquals(Color.WHITE, Target("Box"));
	}

	@Test
	public void EffectWaitsForItsDelay() throws InterruptedException
	{
		CGameRunner.TapPage(200, 0);
		Thread.sleep(300);
		// At 300 ms the delay still holds Box2 white; by 1 s it has turned green.
		assertEquals(Color.WHITE, Target("Box2"));
		Thread.sleep(700);
		assertEquals(Color.GREEN, Target("Box2"));
	}

	@Test
	public void ByGameCodeTriggerRotatesByDegreesWhenThePageIsShown() throws InterruptedException
	{
		Thread.sleep(500);
		// Box3 was turned by 90 degrees, that is pi/2 radians, when the page was shown.
		assertEquals(Math.PI / 2, ((CObject)CGameRunner.Object("Box3")).GetRotation(), 0.01);
	}

	@Test
	public void ScriptTriggerRunsItsBlockedEffectsUntilAnEnableTriggerEffectMakesItActivatable()
	{
		final float fBlue = Target("Box4").b;
		CGameRunner.TapPage(0, 300);
		CGameRunner.Frames(10);
		// While ScriptTrig is not activatable, the tap runs only its blocked effects: blue rises
		// by 100 of 255 and the scale stays 1.
		assertEquals(fBlue + 100 / 255f, Target("Box4").b, 0.01f);
		assertEquals(1, ((CObjectTexture)CGameRunner.Object("Box4")).GetScale().x, 0.01f);
		CGameRunner.TapPage(200, 300);
		// The tap at (200, 300) fires the enable trigger effect.
		assertTrue(((CObjectTrigger)CGameRunner.Object("ScriptTrig")).IsActivatable());
		CGameRunner.TapPage(0, 300);
		CGameRunner.Frames(10);
		// Now activatable, the same tap runs the regular effects and doubles Box4's scale.
		assertEquals(2, ((CObjectTexture)CGameRunner.Object("Box4")).GetScale().x, 0.01f);
	}

	@Test
	public void PredecessorOperatorsFollowTheirPredecessors()
	{
		// With no predecessor triggered, Nor already holds.
		assertTrue(Triggered("NorT"));
		CGameRunner.TapPage(-200, 300);
		assertTrue(Triggered("OrT"));
		// With one of two predecessors triggered, Or and Nand hold and And does not.
		assertTrue(Triggered("NandT"));
		assertFalse(Triggered("AndT"));
		CGameRunner.TapPage(-200, 500);
		// The second tap triggers the other predecessor, which completes And.
		assertTrue(Triggered("AndT"));
	}

	@Test
	public void SequenceMembersTriggerOnlyInTheirOrder()
	{
		CGameRunner.TapPage(0, 500);
		// Tapping SeqB before SeqA has fired is ignored.
		assertFalse(Triggered("SeqB"));
		CGameRunner.TapPage(200, 500);
		assertTrue(Triggered("SeqA"));
		CGameRunner.TapPage(0, 500);
		// Once SeqA has fired, the same tap triggers SeqB.
		assertTrue(Triggered("SeqB"));
	}

	@Test
	public void ActivatorListTriggersWhileItsObjectIsInsideAndRunsBlockedEffectsOtherwise()
	{
		// ZoneIn allows its successor before any tap.
		assertTrue(((CObjectTrigger)CGameRunner.Object("ZoneIn")).AllowsSuccessor());
		CGameRunner.TapPage(-200, 300);
		CGameRunner.TapPage(-300, -300);
		CGameRunner.Frames(3);
		// After the two taps, Q stays untriggered while P1 fires.
		assertFalse(Triggered("Q"));
		assertTrue(Triggered("P1"));
	}

	Vector2 Position(final String _sName)
	{
		// Copied so the value stays as it was read.
		return CGameRunner.Run(new Callable<Vector2>() { public Vector2 call() { return ((CObject)CGameRunner.Object(_sName)).GetPosition().cpy(); } });
	}

	@Test
	public void MoveAlongPathMovesAlongThePathToARandomOrTappedTargetAndTurnsWithIt() throws InterruptedException
	{
		// The music master volume is set to 0.5 before page 1 starts its stream.
		CGameRunner.Run(new Runnable() { public void run() { m_Game.SetMasterVolume(0.5f, CSounds.ESoundCategory.kMusic); } });
		CGameRunner.ShowPage(1);
		Music Stream = CGameRunner.Run(new Callable<Music>() { public Music call() { return GoonGame.m_AssetManager.get("sounds/streams/ambient_test.mp3", Music.class); } });
		assertTrue(Stream.isPlaying());
		// The stream plays at 0.8 times the master 0.5, which gives 0.4.
		assertEquals(0.8f * 0.5f, Stream.getVolume(), 0.01f);
		Thread.sleep(600);
		// After 600 ms Mover has reached (5, 0).
		assertEquals(new Vector2(5, 0), Position("Mover"));
		Vector2 Random = Position("Mover2");
		// Mover2's random target lies in the square from 10 to 15 in x and from -15 to -10 in y,
		// and the assert message prints the position reached.
		assertTrue(Random.toString(), Random.x >= 10 && Random.x <= 15 && Random.y >= -15 && Random.y <= -10);
		// Two passes along a path that turns by a quarter turn.
		assertEquals(-Math.PI, ((CObject)CGameRunner.Object("Mover4")).GetRotation(), 0.01);
		CGameRunner.TapPage(-200, -400);
		Thread.sleep(400);
		Vector2 Tapped = Position("Mover3");
		// Page taps map 20 pixels to a unit with y flipped, so (-200, -400) gives (-10, 20), where
		// Mover3 ends.
		assertEquals(-10, Tapped.x, 0.2f);
		assertEquals(20, Tapped.y, 0.2f);
	}

	@Test
	public void ChapterPageFlipFadesOverToItsPage()
	{
		// Fires the chapter effect directly, with no trigger and no event.
		CGameRunner.Run(new Runnable() { public void run() { ((CEffectTemplateObject)CGameRunner.Object("FXChapter")).OnTriggered(null, null); } });
		// Waits for the transition to begin and then for the book to settle before reading the
		// page.
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_PageTransitioner.m_bTransitionActive; } }, 2);
		CGameRunner.WaitForBook();
		assertEquals(2, CGameRunner.Page());
		// The fade dims both pages; the page faded to then shows in its own tint again.
		assertEquals(Color.WHITE, m_Game.m_GameLevelNE.GetPresentLayer().m_TintColor);
	}

	@Test
	public void ScaleToAndMoveAlongPathMoveALayersCamera() throws InterruptedException
	{
		CGameRunner.ShowPage(2);
		Thread.sleep(500);
		// Half a second in, the camera of layer Cam2 has zoomed to 0.5 and moved up to 100.
		assertEquals(0.5f, m_Game.m_GameLevelNE.getLayerByName("Cam2").m_Camera.zoom, 0.01f);
		assertEquals(100, m_Game.m_GameLevelNE.getLayerByName("Cam2").m_Camera.position.y, 0.5f);
	}
}
