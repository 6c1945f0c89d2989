/*
 * Stand-in for the Spine runtime's AnimationStateData (the runtime of this API is not served).
 */
package com.esotericsoftware.spine;

/**
 * Keeps no mix durations, unlike Spine's class.
 */
public class AnimationStateData {
	final SkeletonData skeletonData;

	public AnimationStateData (SkeletonData skeletonData) {
		this.skeletonData = skeletonData;
	}

	public SkeletonData getSkeletonData () {
		return skeletonData;
	}
}
