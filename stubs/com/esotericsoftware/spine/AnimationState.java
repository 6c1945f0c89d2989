/*
 * Stand-in for the Spine runtime's AnimationState (the runtime of this API is not served): tracks
 * of entries whose time passes with update, firing the listeners' start, event, complete and end.
 * A finished entry stays on its track until the next update, so that callers can see isComplete.
 * It poses no bones.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class AnimationState {
	final AnimationStateData data;
	/** The live tracks, null where a track is empty. */
	final Array<TrackEntry> tracks = new Array<TrackEntry>();
	final Array<AnimationStateListener> listeners = new Array<AnimationStateListener>();

	public AnimationState (AnimationStateData data) {
		this.data = data;
	}

	/** Listeners may set animations from their calls, so every loop here goes by index. */
	public void update (float delta) {
		for (int i = 0; i < tracks.size; i++) {
			TrackEntry current = tracks.get(i);
			if (current == null) continue;
			if (!current.loop && current.isComplete()) {
				// Finished on an earlier update: the queued entry follows, or the track empties.
				for (int l = 0; l < listeners.size; l++)
					listeners.get(l).end(i);
				tracks.set(i, current.next);
				if (current.next == null) continue;
				current = current.next;
				for (int l = 0; l < listeners.size; l++)
					listeners.get(l).start(i);
			}
			float lastTime = current.lastTime;
			current.time += delta;
			current.lastTime = current.time;
			fireEvents(i, current, lastTime, current.time);
		}
	}

	void fireEvents (int trackIndex, TrackEntry entry, float lastTime, float time) {
		Animation animation = entry.animation;
		float duration = animation.duration;
		int firstLoop = 0, lastLoop = 0;
		if (entry.loop && duration > 0) {
			firstLoop = (int)(Math.max(lastTime, 0) / duration);
			lastLoop = (int)(time / duration);
		} else
			time = Math.min(time, duration);
		for (int loop = firstLoop; loop <= lastLoop; loop++) {
			float start = lastTime - loop * duration, end = time - loop * duration;
			for (int e = 0; e < animation.events.size; e++) {
				float eventTime = animation.eventTimes.get(e);
				if (eventTime > start && eventTime <= end && eventTime <= duration)
					for (int l = 0; l < listeners.size; l++)
						listeners.get(l).event(trackIndex, animation.events.get(e));
			}
		}
		int lastCount = duration > 0 ? (int)(lastTime / duration) : 0;
		int count = duration > 0 ? (int)(time / duration) : 1;
		if (count > lastCount && (entry.loop || lastTime < duration))
			for (int l = 0; l < listeners.size; l++)
				listeners.get(l).complete(trackIndex, count);
	}

	/** Poses no bones: the stand-in keeps the skeleton as it is. */
	public void apply (Skeleton skeleton) {
	}

	public TrackEntry getCurrent (int trackIndex) {
		return trackIndex < tracks.size ? tracks.get(trackIndex) : null;
	}

	public TrackEntry setAnimation (int trackIndex, String animationName, boolean loop) {
		TrackEntry entry = new TrackEntry(findAnimation(animationName), loop);
		if (getCurrent(trackIndex) != null)
			for (int l = 0; l < listeners.size; l++)
				listeners.get(l).end(trackIndex);
		while (tracks.size <= trackIndex)
			tracks.add(null);
		tracks.set(trackIndex, entry);
		for (int l = 0; l < listeners.size; l++)
			listeners.get(l).start(trackIndex);
		return entry;
	}

	/** Queues the animation behind the last entry of the track, or sets it on an empty track. */
	public TrackEntry addAnimation (int trackIndex, String animationName, boolean loop, float delay) {
		// The delay argument is ignored in this stub, and a queued entry follows only when a
		// non-looping one ends. In Spine the queued entry starts once its delay passes, even after
		// a looping one.
		TrackEntry last = getCurrent(trackIndex);
		if (last == null) return setAnimation(trackIndex, animationName, loop);
		while (last.next != null)
			last = last.next;
		last.next = new TrackEntry(findAnimation(animationName), loop);
		return last.next;
	}

	Animation findAnimation (String animationName) {
		Animation animation = data.getSkeletonData().findAnimation(animationName);
		// Spine throws IllegalArgumentException for an unknown name; this stub throws
		// GdxRuntimeException.
		if (animation == null) throw new GdxRuntimeException("Animation not found: " + animationName);
		return animation;
	}

	public Array<TrackEntry> getTracks () {
		return tracks;
	}

	public AnimationStateData getData () {
		return data;
	}

	public void addListener (AnimationStateListener listener) {
		listeners.add(listener);
	}

	public static class TrackEntry {
		final Animation animation;
		final boolean loop;
		TrackEntry next;
		/** The time before the entry's first update lies before its start, so keys at 0 fire. */
		float time, lastTime = -1;

		TrackEntry (Animation animation, boolean loop) {
			this.animation = animation;
			this.loop = loop;
		}

		public Animation getAnimation () {
			return animation;
		}

		public void setTime (float time) {
			this.time = time;
			lastTime = time;
		}

		public boolean isComplete () {
			return time >= animation.duration;
		}
	}

	public interface AnimationStateListener {
		public void event (int trackIndex, Event event);

		public void complete (int trackIndex, int loopCount);

		public void start (int trackIndex);

		public void end (int trackIndex);
	}
}
