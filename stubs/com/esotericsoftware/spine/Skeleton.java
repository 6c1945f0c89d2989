/*
 * Stand-in for the Spine runtime's Skeleton (the runtime of this API is not served): position,
 * colour and the bones with their rotation.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public class Skeleton {
	final SkeletonData data;
	final Array<Bone> bones = new Array<Bone>();
	final Color color = new Color(1, 1, 1, 1);
	float x, y;

	public Skeleton (SkeletonData data) {
		this.data = data;
		for (Bone bone : data.bones)
			bones.add(new Bone(bone.name, bone.setupRotation));
	}

	public void setToSetupPose () {
		for (Bone bone : bones)
			bone.setToSetupPose();
	}

	/**
	 * Empty in this stub, unlike Spine, which computes every bone's world transform here.
	 */
	public void updateWorldTransform () {
	}

	public Bone getRootBone () {
		return bones.size == 0 ? null : bones.first();
	}

	public Bone findBone (String boneName) {
		for (Bone bone : bones)
			if (bone.name.equals(boneName)) return bone;
		return null;
	}

	public Color getColor () {
		return color;
	}

	public void setX (float x) {
		this.x = x;
	}

	public void setY (float y) {
		this.y = y;
	}

	public static class Bone {
		final String name;
		final float setupRotation;
		float rotation;

		Bone (String name, float setupRotation) {
			this.name = name;
			this.setupRotation = setupRotation;
			rotation = setupRotation;
		}

		public void setToSetupPose () {
			rotation = setupRotation;
		}

		public float getRotation () {
			return rotation;
		}

		public void setRotation (float rotation) {
			this.rotation = rotation;
		}
	}
}
