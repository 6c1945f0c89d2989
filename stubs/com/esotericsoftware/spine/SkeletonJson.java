/*
 * Stand-in for the Spine runtime's SkeletonJson (the runtime of this API is not served): reads a
 * skeleton file of Spine's JSON export: the bones with their setup rotation, the events with their
 * defaults, and each animation's duration (its latest keyed time) and event keys. Attachments and
 * bone timelines are not read, since nothing here draws or poses them.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

public class SkeletonJson {
	final TextureAtlas atlas;
	float scale = 1;

	/**
	 * The atlas is kept but never used here, whereas Spine resolves region attachments through it.
	 */
	public SkeletonJson (TextureAtlas atlas) {
		this.atlas = atlas;
	}

	/**
	 * The scale is stored but never applied here, whereas Spine multiplies lengths and positions
	 * by it while reading.
	 */
	public void setScale (float scale) {
		this.scale = scale;
	}

	public SkeletonData readSkeletonData (FileHandle file) {
		JsonValue root = new JsonReader().parse(file);
		SkeletonData skeletonData = new SkeletonData();

		// Only the name and setup rotation are read, whereas Spine also reads the parent, length,
		// position and scale.
		for (JsonValue boneMap = root.getChild("bones"); boneMap != null; boneMap = boneMap.next)
			skeletonData.bones.add(new Skeleton.Bone(boneMap.getString("name"), boneMap.getFloat("rotation", 0)));

		for (JsonValue eventMap = root.getChild("events"); eventMap != null; eventMap = eventMap.next) {
			Event.EventData eventData = new Event.EventData(eventMap.name());
			eventData.intValue = eventMap.getInt("int", 0);
			eventData.floatValue = eventMap.getFloat("float", 0);
			eventData.stringValue = eventMap.getString("string", null);
			skeletonData.events.add(eventData);
		}

		for (JsonValue animationMap = root.getChild("animations"); animationMap != null; animationMap = animationMap.next) {
			Array<Event> events = new Array<Event>();
			Array<Float> eventTimes = new Array<Float>();
			for (JsonValue eventMap = animationMap.getChild("events"); eventMap != null; eventMap = eventMap.next) {
				Event.EventData eventData = skeletonData.findEvent(eventMap.getString("name"));
				if (eventData == null) throw new SerializationException("Event not found: " + eventMap.getString("name"));
				Event event = new Event(eventData);
				event.intValue = eventMap.getInt("int", eventData.intValue);
				event.floatValue = eventMap.getFloat("float", eventData.floatValue);
				event.stringValue = eventMap.getString("string", eventData.stringValue);
				events.add(event);
				eventTimes.add(eventMap.getFloat("time"));
			}
			skeletonData.animations.add(new Animation(animationMap.name(), latestTime(animationMap), events, eventTimes));
		}
		return skeletonData;
	}

	/** The latest "time" of any key below the value. */
	static float latestTime (JsonValue value) {
		float latest = value.isObject() && value.has("time") ? value.getFloat("time") : 0;
		for (JsonValue child = value.child; child != null; child = child.next)
			if (child.isObject() || child.isArray()) latest = Math.max(latest, latestTime(child));
		return latest;
	}
}
