/*
 * Shows the logo while loading the game's resources one step per frame, then fades to mode 3 and
 * starts the game music. start resets the step counter, notes the start time and fades the logo
 * in. runLoadSteps advances loadStep only while CCGlobal.resumed is true, and proceedWhenReady
 * waits until all four steps are done and more than 3000 ms have passed before fading out and
 * switching.
 */
package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCLogo implements CCObject {
	private long startTime;
	private long lastCheckTime;
	/**
	 * Next load step to run; 5 or more means loading is finished.
	 */
	private int loadStep = 1;

	/**
	 * The 3000 ms count runs from start, so a slow load keeps the logo up longer, but a fast load
	 * does not shorten it.
	 */
	private void proceedWhenReady() {
		if (this.loadStep >= 5) {
			if (this.hasShownLongEnough()) {
				// fadeState becomes 2 here, so the fade-out starts only once. The switch waits for
				// fadeOutDone.
				if (CCGlobal.fadeState != 2) {
					this.fadeOut();
				}
				if (CCGlobal.fadeOutDone) {
					CCGameRenderer.mainScene.switchScene(3);
					CCMedia.PlayGameMusic();
				}
			}
		}
	}

	private void loadAndFadeIn() {
		Gbd.canvas.loadText("logo.tex", 0, 0);
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
		CCGlobal.fadeState = 1;
	}

	private void fadeOut() {
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3f);
		CCGlobal.fadeState = 2;
	}

	private void runFrame() {
		synchronized (this) {
			CCTouch.ReadTouch();
		}
		CCPUB.RunTime();
		this.runLoadSteps();
		this.proceedWhenReady();
	}

	/**
	 * One step per frame, in order. Step 4 is retried every frame until CCMain.LoadAct returns
	 * true; while resumed is false no step runs.
	 */
	private void runLoadSteps() {
		if (CCGlobal.resumed) {
			switch (this.loadStep) {
			default:
				break;
			case 1:
				FyAdControler.start();
				++this.loadStep;
				break;
			case 2:
				CCSave.LoadData();
				CCMedia.setMediaState();
				++this.loadStep;
				break;
			case 3:
				CCMedia.InitSound();
				++this.loadStep;
				break;
			case 4:
				if (CCMain.LoadAct()) {
					++this.loadStep;
				}
				break;
			}
		}
	}

	private void resetStartTime() {
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * Wall-clock time from System.currentTimeMillis; strictly more than 3000 ms must have passed.
	 */
	private boolean hasShownLongEnough() {
		this.lastCheckTime = System.currentTimeMillis();
		return this.lastCheckTime - this.startTime > 3000;
	}

	public void start() {
		this.loadStep = 1;
		this.resetStartTime();
		CCGlobal.activeGameMode = CCGlobal.gameMode;
		this.loadAndFadeIn();
	}

	@Override
	public void update(float delta) {
		this.runFrame();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x, y;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = (int) event.getX();
			y = (int) event.getY();
			synchronized (this) {
				CCTouch.TouchDown_W(x, y);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			x = (int) event.getX();
			y = (int) event.getY();
			synchronized (this) {
				CCTouch.TouchMove_W(x, y);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			x = (int) event.getX();
			y = (int) event.getY();
			synchronized (this) {
				CCTouch.TouchUp_W(x, y);
			}
		}
		return false;
	}

}
