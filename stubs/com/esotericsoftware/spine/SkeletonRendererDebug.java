/*
 * Stand-in for the Spine runtime's SkeletonRendererDebug (the runtime of this API is not served):
 * draws nothing.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class SkeletonRendererDebug {
	ShapeRenderer shapes;

	public ShapeRenderer getShapeRenderer () {
		// Made on first use, where a GL context exists.
		if (shapes == null) shapes = new ShapeRenderer();
		return shapes;
	}

	/**
	 * Draws nothing; Spine's draws bones and bounds.
	 */
	public void draw (Skeleton skeleton) {
	}
}
