package com.rabbit.gbd.utils;

import android.os.SystemClock;

/**
 * Stand-in for the engine's frame timer: the seconds between two frames, by SystemClock.
 */
public class CCTimer {
	private static long lastFrameMs = -1;
	private static float deltaTime;

	/**
	 * Called by the frame loop once a frame, before the game's frame runs.
	 */
	public static void tick() {
		long now = SystemClock.uptimeMillis();
		deltaTime = lastFrameMs < 0 ? 0f : (now - lastFrameMs) / 1000f;
		lastFrameMs = now;
	}

	public static float getDeltaTime() {
		return deltaTime;
	}

	public static void setDeltaTime(float deltaTime) {
		CCTimer.deltaTime = deltaTime;
	}

	/**
	 * The time spent paused does not come back as one long frame.
	 */
	public static void onPause() {
		lastFrameMs = -1;
	}

	public static void onResume() {
		lastFrameMs = -1;
	}
}
