package com.game.JewelsLegend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Does the Android host's part for the activity main: starts it, runs its frames by idling the
 * main looper, and delivers touches (in game coordinates, 320x534) and keys.
 */
public class GameDriver {
	public final ActivityController<main> controller;
	public final main activity;

	public GameDriver() {
		controller = Robolectric.buildActivity(main.class).create().start().resume().visible();
		activity = controller.get();
		waitMs(50);
	}

	/**
	 * Runs the frames of the given time.
	 */
	public void waitMs(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitMs(40);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(40);
	}

	/**
	 * Presses at the first point, moves to the second in steps of a frame each, and lets go.
	 */
	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		waitMs(20);
		int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 8);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			waitMs(20);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(20);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitMs(20);
	}

	/**
	 * The game's view, which fills the activity.
	 */
	public View view() {
		return activity.getLayout().getChildAt(0);
	}

	private void touch(int action, float x, float y) {
		View view = view();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 320f,
				y * view.getHeight() / 534f, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
