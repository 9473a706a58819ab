/*
 * Contract for game objects: a per-frame update with elapsed time, plus key and touch handlers.
 */
package com.game.JewelsLegend;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface CCObject {
	// events
	public void update(float dt);
    public boolean onKeyDown(int keyCode, KeyEvent event); 
	public boolean onTouchEvent(MotionEvent event);
	public boolean onKeyUp(int _keyCode,KeyEvent _event);
}
