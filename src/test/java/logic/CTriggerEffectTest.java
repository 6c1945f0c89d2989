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
		m_Game = CGameRunner.Start();
		CGameRunner.Run(new Runnable() { public void run() { m_Game.m_iSectionIndex = 12; } });
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_GameLevelNE.getLayerByName("Trig0") != null; } }, 30);
		CGameRunner.WaitForBook();
		// Leaving a page resets it, so each test starts with fresh triggers.
		ShowPage(2);
		ShowPage(0);
	}

	void ShowPage(final int _iPage)
	{
		CGameRunner.Run(new Runnable() { public void run() { m_Game.SetPresentLayer(_iPage); } });
		CGameRunner.WaitForBook();
		CGameRunner.Frames(2);
	}

	/** Taps the point of the page given in editor pixels (y down), through the input processor. */
	void Tap(final float _fX, final float _fY)
	{
		CGameRunner.Run(new Runnable() { public void run()
		{
			int iX = (int)((_fX + 400) * Gdx.graphics.getWidth() / 800), iY = (int)((640 + _fY) * Gdx.graphics.getHeight() / 1280);
			m_Game.m_InputProcessor.touchDown(iX, iY, 0, 0);
			m_Game.m_InputProcessor.touchUp(iX, iY, 0, 0);
		} });
		CGameRunner.Frames(3);
	}

	<T> T Get(final String _sName)
	{
		@SuppressWarnings("unchecked") T Typed = (T)m_Game.m_LogicLevelNE.m_LogicObjectsCollection.get(_sName);
		return Typed;
	}

	boolean Triggered(final String _sTrigger)
	{
		return CGameRunner.Run(new Callable<Boolean>() { public Boolean call() { return ((CObjectTrigger)Get(_sTrigger)).WasTriggered(); } });
	}

	Color Target(String _sTexture)
	{
		return ((CObjectTexture)Get(_sTexture)).m_FadeInfo.m_TargetColor;
	}

	@Test
	public void TapFiresItsEffectOnlyWhileTheEffectHasCharges()
	{
		Tap(0, 0);
		CGameRunner.Frames(5);
		assertEquals(Color.RED, Target("Box"));
		CGameRunner.Run(new Runnable() { public void run() { ((CObjectTexture)Get("Box")).m_FadeInfo.SetFadeTo(CFadeInfo.EFadeType.kFadeType_Target, Color.WHITE, 0); } });
		Tap(0, 0);
		CGameRunner.Frames(5);
		assertEquals(Color.WHITE, Target("Box"));
	}

	@Test
	public void EffectWaitsForItsDelay() throws InterruptedException
	{
		Tap(200, 0);
		Thread.sleep(300);
		assertEquals(Color.WHITE, Target("Box2"));
		Thread.sleep(700);
		assertEquals(Color.GREEN, Target("Box2"));
	}

	@Test
	public void ByGameCodeTriggerRotatesByDegreesWhenThePageIsShown() throws InterruptedException
	{
		Thread.sleep(500);
		assertEquals(Math.PI / 2, ((CObject)Get("Box3")).GetRotation(), 0.01);
	}

	@Test
	public void ScriptTriggerRunsItsBlockedEffectsUntilAnEnableTriggerEffectMakesItActivatable()
	{
		final float fBlue = Target("Box4").b;
		Tap(0, 300);
		CGameRunner.Frames(10);
		assertEquals(fBlue + 100 / 255f, Target("Box4").b, 0.01f);
		assertEquals(1, ((CObjectTexture)Get("Box4")).GetScale().x, 0.01f);
		Tap(200, 300);
		assertTrue(((CObjectTrigger)Get("ScriptTrig")).IsActivatable());
		Tap(0, 300);
		CGameRunner.Frames(10);
		assertEquals(2, ((CObjectTexture)Get("Box4")).GetScale().x, 0.01f);
	}

	@Test
	public void PredecessorOperatorsFollowTheirPredecessors()
	{
		assertTrue(Triggered("NorT"));
		Tap(-200, 300);
		assertTrue(Triggered("OrT"));
		assertTrue(Triggered("NandT"));
		assertFalse(Triggered("AndT"));
		Tap(-200, 500);
		assertTrue(Triggered("AndT"));
	}

	@Test
	public void SequenceMembersTriggerOnlyInTheirOrder()
	{
		Tap(0, 500);
		assertFalse(Triggered("SeqB"));
		Tap(200, 500);
		assertTrue(Triggered("SeqA"));
		Tap(0, 500);
		assertTrue(Triggered("SeqB"));
	}

	@Test
	public void ActivatorListTriggersWhileItsObjectIsInsideAndRunsBlockedEffectsOtherwise()
	{
		assertTrue(((CObjectTrigger)Get("ZoneIn")).AllowsSuccessor());
		Tap(-200, 300);
		Tap(-300, -300);
		CGameRunner.Frames(3);
		assertFalse(Triggered("Q"));
		assertTrue(Triggered("P1"));
	}

	Vector2 Position(final String _sName)
	{
		return CGameRunner.Run(new Callable<Vector2>() { public Vector2 call() { return ((CObject)Get(_sName)).GetPosition().cpy(); } });
	}

	@Test
	public void MoveAlongPathMovesAlongThePathToARandomOrTappedTargetAndTurnsWithIt() throws InterruptedException
	{
		CGameRunner.Run(new Runnable() { public void run() { m_Game.SetMasterVolume(0.5f, CSounds.ESoundCategory.kMusic); } });
		ShowPage(1);
		Music Stream = CGameRunner.Run(new Callable<Music>() { public Music call() { return GoonGame.m_AssetManager.get("sounds/streams/ambient_test.mp3", Music.class); } });
		assertTrue(Stream.isPlaying());
		assertEquals(0.8f * 0.5f, Stream.getVolume(), 0.01f);
		Thread.sleep(600);
		assertEquals(new Vector2(5, 0), Position("Mover"));
		Vector2 Random = Position("Mover2");
		assertTrue(Random.toString(), Random.x >= 10 && Random.x <= 15 && Random.y >= -15 && Random.y <= -10);
		assertEquals(-Math.PI / 2, ((CObject)Get("Mover4")).GetRotation(), 0.01);
		Tap(-200, -400);
		Thread.sleep(400);
		Vector2 Tapped = Position("Mover3");
		assertEquals(-10, Tapped.x, 0.2f);
		assertEquals(20, Tapped.y, 0.2f);
	}

	@Test
	public void ScaleToAndMoveAlongPathMoveALayersCamera() throws InterruptedException
	{
		ShowPage(2);
		Thread.sleep(500);
		assertEquals(0.5f, m_Game.m_GameLevelNE.getLayerByName("Cam2").m_Camera.zoom, 0.01f);
		assertEquals(100, m_Game.m_GameLevelNE.getLayerByName("Cam2").m_Camera.position.y, 0.5f);
	}
}
