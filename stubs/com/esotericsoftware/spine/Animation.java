/*
 * Stand-in for the Spine runtime's Animation (the runtime of this API is not served): a named
 * animation with its duration and event keys. It poses no bones.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

public class Animation {
	final String name;
	final float duration;
	/** Event keys in the order of the file: each fires at its time. */
	final Array<Event> events;
	final Array<Float> eventTimes;

	Animation (String name, float duration, Array<Event> events, Array<Float> eventTimes) {
		this.name = name;
		this.duration = duration;
		this.events = events;
		this.eventTimes = eventTimes;
	}

	public String getName () {
		return name;
	}

	public float getDuration () {
		return duration;
	}
}
