/*
 * Stand-in for the Spine runtime's Event (the runtime of this API is not served): an event key's
 * values, with the event's data holding its name and default values.
 */
package com.esotericsoftware.spine;

public class Event {
	final EventData data;
	int intValue;
	float floatValue;
	String stringValue;

	Event (EventData data) {
		this.data = data;
		intValue = data.intValue;
		floatValue = data.floatValue;
		stringValue = data.stringValue;
	}

	public EventData getData () {
		return data;
	}

	public int getInt () {
		return intValue;
	}

	public float getFloat () {
		return floatValue;
	}

	public String getString () {
		return stringValue;
	}

	/** An event as the skeleton file declares it, with its default values. */
	public static class EventData {
		final String name;
		int intValue;
		float floatValue;
		String stringValue;

		EventData (String name) {
			this.name = name;
		}

		public String getName () {
			return name;
		}
	}
}
