package modding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.me.condepkg.main.CBookGame;
import com.me.condepkg.main.CGameRunner;

import game.item.CParticleEmitterItem;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/**
 * Particles on the test level levels/book30.ktl.
 */
public class CArtTest
{
	CBookGame m_Game;

	@Before
	public void ShowTheArtPageAfresh()
	{
		m_Game = CGameRunner.Start();
		CGameRunner.Run(new Runnable() { public void run() { m_Game.m_iSectionIndex = 30; } });
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return m_Game.m_GameLevelNE.getLayerByName("Art0") != null; } }, 30);
		CGameRunner.WaitForBook();
		ShowPage(1);
		ShowPage(0);
	}

	void ShowPage(final int _iPage)
	{
		CGameRunner.Run(new Runnable() { public void run() { m_Game.SetPresentLayer(_iPage); } });
		CGameRunner.WaitForBook();
		CGameRunner.Frames(2);
	}

	void Tap(final float _fX, final float _fY)
	{
		CGameRunner.Run(new Runnable() { public void run()
		{
			int iX = (int)((_fX + 400) * 480 / 800), iY = (int)((640 + _fY) * 768 / 1280);
			m_Game.m_InputProcessor.touchDown(iX, iY, 0, 0);
			m_Game.m_InputProcessor.touchUp(iX, iY, 0, 0);
		} });
		CGameRunner.Frames(3);
	}

	<T> T Item(final String _sName)
	{
		@SuppressWarnings("unchecked") T Item = (T)m_Game.m_GameLevelNE.getItemByName(_sName);
		return Item;
	}

	@Test
	public void ParticleItemRunsInItsRectangleAndTintAndAnEffectStartsItAndSetsItsWind() throws InterruptedException
	{
		final CMyParticleEmitter Emitter = (CMyParticleEmitter)((CParticleEmitterItem)Item("Sparks")).m_Effect.getEmitters().get(0);
		assertEquals(ParticleEmitter.SpawnShape.square, Emitter.getSpawnShape().getShape());
		assertEquals(100, Emitter.getSpawnWidth().getLowMin(), 0);
		assertTrue(Emitter.isAttached());
		assertEquals(new Color(1, 0, 0, 128 / 255f), Emitter.m_TintColor);
		Tap(-300, -500);
		Thread.sleep(300);
		assertTrue(CGameRunner.Run(new Callable<Integer>() { public Integer call() { return Emitter.getActiveCount(); } }) > 0);
		Tap(-100, -500);
		CGameRunner.Frames(3);
		assertEquals(30, Emitter.getWind().getHighMax(), 0);
	}

}
