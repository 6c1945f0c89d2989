/*
 * Stand-in for the Spine runtime's SkeletonData (the runtime of this API is not served): the bones,
 * events and animations read from a skeleton file.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

public class SkeletonData {
	/** Bones in the order of the file, the root first, each in its setup pose. */
	final Array<Skeleton.Bone> bones = new Array<Skeleton.Bone>();
	final Array<Event.EventData> events = new Array<Event.EventData>();
	final Array<Animation> animations = new Array<Animation>();

	Event.EventData findEvent (String name) {
		for (Event.EventData event : events)
			if (event.name.equals(name)) return event;
		return null;
	}

	/**
	 * A null name gives null in this stub, unlike Spine, which throws IllegalArgumentException.
	 */
	public Animation findAnimation (String animationName) {
		for (Animation animation : animations)
			if (animation.name.equals(animationName)) return animation;
		return null;
	}
}
