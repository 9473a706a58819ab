/*
 * Bridges the engine's renderer callbacks to the game's main scene. The constructor builds the
 * scene and the message queue into static fields and seeds the shared random generator from the
 * clock. onCreate starts the scene, and each frame ticks it. Key and touch input go to the scene,
 * while pause and resume only raise CCGlobal flags and pause or resume the timer.
 */
package com.game.JewelsLegend;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.game.JewelsLegend.Scene.CCMain;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;
import com.rabbit.gbd.surfaceview.CCUserRenderer;
import com.rabbit.gbd.utils.CCDebug;
import com.rabbit.gbd.utils.CCTimer;

import javax.microedition.khronos.opengles.GL10;

public class CCGameRenderer implements CCUserRenderer{
	
	/**
	 * Reassigned by each constructor call; other classes can reach the scene and the queue through
	 * these public fields.
	 */
	public static CCMain mainScene = null;
	public static C_MessageManager messageQueue = null;
	
	public CCGameRenderer(){
		mainScene = new CCMain();
		messageQueue = new C_MessageManager();
		MathUtils.random.setSeed(System.nanoTime());
	}

	@Override
	public void onCreate() {
		mainScene.start();
		CCDebug.SetDebugEn(false);
	}

	@Override
	public void onDestory() {
		
	}

	@Override
	public void onDrawFrame() {
		mainScene.tick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mainScene.onKeyDown(keyCode,event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mainScene.onKeyUp(keyCode,event);
	}

	@Override
	public void onPause() {
		CCGlobal.pauseRequested = true;
		CCTimer.onPause();
	}

	@Override
	public void onResume() {
		CCProgressBar.onSysResume();
		CCGlobal.resumed = true;
		CCTimer.onResume();
		try {
			Thread.sleep(6);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Rewrites the event's coordinates in place, so the scene and any later handler of this
		// same event see screen coordinates.
		event.setLocation(Gbd.graphics.convertToScreenX(event.getX()),
				Gbd.graphics.convertToScreenY(event.getY()));
		return mainScene.onTouchEvent(event);
	}

}
