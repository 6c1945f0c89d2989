/*
 * Runs the Box2D scenes of section 18. These are bodies landing on ground and a ladder, a sleeping
 * body woken by a tap, a joint destroyed by an effect, a magnet, finger drags that hold a body by
 * a joint, a rope of segments and the F5 debug view. Every test reopens the section, lets the
 * simulation settle with Thread.sleep, and reads body positions in sim units inside
 * CGameRunner.Run.
 */
package logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.me.condepkg.main.CBookGame;
import com.me.condepkg.main.CGameRunner;

import java.util.concurrent.Callable;

import logic.object.CHandle;
import logic.object.CObjectRope;
import logic.object.CPhysicsObject;

import main.GoonGame;

import org.junit.Before;
import org.junit.Test;

/**
 * Box2D bodies, joints, magnets, ropes, ground and ladders on the test level levels/book18.ktl.
 */
public class CPhysicsTest
{
	CBookGame m_Game;

	@Before
	public void ShowThePhysicsPage()
	{
		// A page reset leaves the handles of the level's names on the destroyed bodies, so the
		// section loads anew for each test.
		m_Game = CGameRunner.OpenSection(18, "Psk0", -1);
	}

	Vector2 Position(final String _sBody)
	{
		// libGDX's Body.getPosition returns a vector the body reuses, so the copy keeps the value
		// after the next step.
		return CGameRunner.Run(new Callable<Vector2>() { public Vector2 call() { return ((CPhysicsObject)m_Game.m_LogicLevelNE.m_LogicObjectsCollection.get(_sBody)).m_Body.getPosition().cpy(); } });
	}

	int Joints()
	{
		// Counts the joints in the world of the shown layer; a finger holding a body adds one.
		return CGameRunner.Run(new Callable<Integer>() { public Integer call() { return m_Game.m_LogicLevelNE.GetPresentLayer().m_World.getJointCount(); } });
	}

	@Test
	public void BodiesFallOntoGroundAndLadderAndASleepingOneWakesWithWakePhysics() throws InterruptedException
	{
		Thread.sleep(2500);
		// After 2.5 s Crate rests on the ground at -13, Wall is still at -5, OnLadder stands on
		// the ladder at 17 and Sleeper still hangs at 10.
		assertEquals(-13, Position("Crate").y, 0.3f);
		assertEquals(-5, Position("Wall").y, 0.01f);
		assertEquals(17, Position("OnLadder").y, 0.3f);
		assertEquals(10, Position("Sleeper").y, 0.01f);
		// This tap wakes Sleeper, which then falls to the ground at -13 as well.
		CGameRunner.TapPage(300, -550);
		Thread.sleep(2500);
		assertEquals(-13, Position("Sleeper").y, 0.3f);
	}

	@Test
	public void JointHoldsItsBodiesUntilDestroyJointFreesThem() throws InterruptedException
	{
		Thread.sleep(1500);
		Vector2 Anchor = Position("Anchor");
		// The joint keeps Hanging 5 units from Anchor.
		assertEquals(5, Position("Hanging").dst(Anchor), 0.3f);
		// The tap fires the effect that destroys the joint, so Hanging falls below 0.
		CGameRunner.TapPage(-300, -580);

		Thread.sleep(2500);
		assertTrue(Position("Hanging").y < 0);
	}

	@Test
	public void MagnetPullsItsHandleWithinItsRadiusAndLetsGoPastIt() throws InterruptedException
	{
		Thread.sleep(3000);
		// The magnet has pulled Iron to within 3 of (10, -5).
		assertTrue(new Vector2(10, -5).dst(Position("Iron")) < 3);
		// After this drag from x 360 to 180, Iron is held no more: it lies on the ground at -13,
		// left of x 2.5.
		CGameRunner.Drag(360, 444, 180, 444, 10);
		Thread.sleep(2500);
		assertEquals(-13, Position("Iron").y, 0.3f);
		assertTrue(Position("Iron").x < 2.5f);
	}

	@Test
	public void DraggedBodyFollowsTheFingerAndIsReleasedWhileAStaticOneStays() throws InterruptedException
	{
		Thread.sleep(1500);
		final int iJoints = Joints();
		// A second finger takes the gesture, and the mouse joint of the first goes with it.
		assertEquals(iJoints + 1, (int)CGameRunner.Run(new Callable<Integer>() { public Integer call()
		{
			// All four touches run inside one call, so the count is read after pointer 0 is down
			// and before pointer 1 takes the gesture.
			m_Game.m_InputProcessor.touchDown(240, 540, 0, 0);
			int iHeld = m_Game.m_LogicLevelNE.GetPresentLayer().m_World.getJointCount();
			m_Game.m_InputProcessor.touchDown(100, 100, 1, 0);
			m_Game.m_InputProcessor.touchUp(100, 100, 1, 0);
			m_Game.m_InputProcessor.touchUp(240, 540, 0, 0);
			return iHeld;
		} }));
		// With both fingers up, the count is back to where it started.
		assertEquals(iJoints, Joints());
		CGameRunner.Drag(240, 540, 360, 540, 10);
		CGameRunner.Frames(10);
		// The drag ends with a release, so its joint is gone again, and Crate, pulled right, now
		// lies past x 5.
		assertEquals(iJoints, Joints());
		assertTrue(Position("Crate").x > 5);
		// A drag on a body does not turn the page, so the section is still 18.
		assertEquals(18, m_Game.m_iSectionIndex);
		CGameRunner.Drag(60, 444, 200, 444, 10);
		// Dragging the static Wall leaves it exactly where it was placed.
		assertEquals(new Vector2(-15, -5), Position("Wall"));
	}

	@Test
	public void RopeOfTwoEdgesHangsInOnePieceFromItsFixedStartWithItsEndHandlesOnItsEnds() throws InterruptedException
	{
		Thread.sleep(2000);
		final CObjectRope Rope = (CObjectRope)m_Game.m_LogicLevelNE.m_LogicObjectsCollection.get("Rope");
		// iLast indexes the loose end, and the rope needs at least two segments.
		final int iLast = Rope.m_Segments.size() - 1;
		assertTrue(iLast > 0);
		// Segments of 1.67 sim units; only the first is static.
		for (int i = 0; i <= iLast; i++)
		{
			assertEquals(i == 0, Rope.m_Segments.get(i).getType() == BodyDef.BodyType.StaticBody);
			// Neighbours closer than 2.5 keep the rope in one piece.
			if (i > 0) assertTrue(Rope.m_Segments.get(i).getPosition().dst(Rope.m_Segments.get(i - 1).getPosition()) < 2.5f);
		}
		Vector2 Top = Rope.m_Segments.get(0).getPosition(), End = Rope.m_Segments.get(iLast).getPosition();
		// The fixed top sits at 30 and the end hangs more than 5 below it, straight down to within
		// 0.5.
		assertEquals(30, Top.y, 1f);
		assertTrue(End.y < Top.y - 5);
		assertEquals(Top.x, End.x, 0.5f);
		// RopeTop and RopeEnd follow the first and last segment to within 0.01.
		assertTrue(CGameRunner.Run(new Callable<Boolean>() { public Boolean call() { return ((CHandle)CGameRunner.Object("RopeTop")).GetPosition().epsilonEquals(Rope.m_Segments.get(0).getPosition(), 0.01f)
			&& ((CHandle)CGameRunner.Object("RopeEnd")).GetPosition().epsilonEquals(Rope.m_Segments.get(iLast).getPosition(), 0.01f); } }));
	}

	@Test
	public void F5ShowsThePhysicsDebugView()
	{
		// F5 goes straight to the input processor. Three frames later the debug flag is set and
		// the layer has built its Box2D debug renderer.
		CGameRunner.Run(new Runnable() { public void run() { m_Game.m_InputProcessor.keyDown(Keys.F5); } });
		CGameRunner.Frames(3);
		assertTrue(GoonGame.m_bDebugPhysics);
		assertTrue(CGameRunner.Run(new Callable<Boolean>() { public Boolean call() { return ((CLogicLayer)m_Game.m_LogicLevelNE.GetPresentLayer()).m_B2DDebugRenderer != null; } }));
	}
}
