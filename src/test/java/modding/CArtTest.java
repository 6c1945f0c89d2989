/*
 * Checks on section 30 that the Sparks particle item spawns in a square as wide as its rectangle
 * and takes its tint. It also checks that a wind effect sets the emitter's wind, and that a start
 * effect restarts the finished system while keeping that wind.
 */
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
		m_Game = CGameRunner.OpenSection(30, "Art0", 1);
	}

	@Test
	public void ParticleItemRunsInItsRectangleAndTintAndEffectsSetItsWindAndThenStartIt() throws InterruptedException
	{
		// Only the first emitter of Sparks is checked, and it is read directly rather than inside
		// Run.
		final CMyParticleEmitter Emitter = (CMyParticleEmitter)((CParticleEmitterItem)CGameRunner.Item("Sparks")).m_Effect.getEmitters().get(0);
		assertEquals(ParticleEmitter.SpawnShape.square, Emitter.getSpawnShape().getShape());
		assertEquals(100, Emitter.getSpawnWidth().getLowMin(), 0);
		assertTrue(Emitter.isAttached());
		// The emitter carries the item's tint, red at alpha 128 of 255.
		assertEquals(new Color(1, 0, 0, 128 / 255f), Emitter.m_TintColor);
		CGameRunner.TapPage(-100, -500);
		CGameRunner.Frames(3);
		// Three frames after the tap, the wind effect has set the wind to 30.
		assertEquals(30, Emitter.getWind().getHighMax(), 0);
		// The system runs out; the start effect, which gets the pooled effect that the wind used
		// and freed, starts it again.
		CGameRunner.Run(new Runnable() { public void run() { Emitter.allowCompletion(); } });
		CGameRunner.WaitFor(new Callable<Boolean>() { public Boolean call() { return Emitter.isComplete(); } }, 5);
		CGameRunner.TapPage(-300, -500);
		Thread.sleep(300);
		// The restarted emitter has live particles and still has the wind of 30.
		assertTrue(CGameRunner.Run(new Callable<Integer>() { public Integer call() { return Emitter.getActiveCount(); } }) > 0);
		assertEquals(30, Emitter.getWind().getHighMax(), 0);
	}

}
