/*
 * Stand-in for the Spine runtime's SkeletonRenderer (the runtime of this API is not served):
 * drawing belongs to a renderer, and this one draws nothing.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class SkeletonRenderer {
	public void setPremultipliedAlpha (boolean premultipliedAlpha) {
	}

	/**
	 * Draws nothing, unlike Spine, which draws the attachments.
	 */
	public void draw (PolygonSpriteBatch batch, Skeleton skeleton) {
	}
}
