/*
 * Callback contract a node invokes on each update and touch event.
 */
package com.game.JewelsLegend.Event;

import android.view.MotionEvent;

public interface CCNodeFun {
	public abstract void update(float extDeltaMs);

	public abstract void onTouch(MotionEvent event);
};
