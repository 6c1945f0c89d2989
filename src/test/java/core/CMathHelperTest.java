/*
 * Checks CMathHelper's angle wrapping and heading difference, and that Decompose splits a composed
 * transform back into its position, scale and rotation.
 */
package core;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

/**
 * The angle and matrix helpers that headings, paths and models rest on. Pure Java.
 */
public class CMathHelperTest
{
	@Test
	public void AnglesWrapIntoMinusPiToPiAndATransformSplitsIntoScaleAndRotation()
	{
		// 4 lies past pi, so one turn comes off: 4 - 2pi is about -2.28.
		assertEquals(4 - 2 * Math.PI, CMathHelper.ClipRadian(4), 1e-4);
		assertEquals(2 * Math.PI - 4, CMathHelper.ClipRadian(-4), 1e-4);
		// Headings of opposite sign near pi lie 2pi - 6 apart.
		assertEquals(2 * Math.PI - 6, CMathHelper.DeltaRadian(-3, 3), 1e-4);

		Vector3 Scale = new Vector3(), Position = new Vector3();
		Quaternion Rotation = new Quaternion();
		// Built with libGDX's set(position, rotation, scale). After a quarter turn about Z the
		// diagonal reads (0, 0, 1), so reading it would give a scale of 0, and a scale of 2 has to
		// come from the lengths of the basis columns.
		CMathHelper.Decompose(new Matrix4().set(new Vector3(1, 2, 3), new Quaternion(Vector3.Z, 90), new Vector3(2, 1, 1)), Scale, Rotation, Position);
		assertEquals(new Vector3(1, 2, 3), Position);
		assertEquals(2, Scale.x, 1e-4);
		assertEquals(1, Scale.y, 1e-4);
		assertEquals(90, Rotation.getAngleAround(Vector3.Z), 0.01);
	}
}
