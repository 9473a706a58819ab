/*
 * Owns one instance of each scene and routes the loop's updates and input to the current one.
 * switchScene maps a mode number to a scene, running that scene's setup before making it current;
 * mode 8 saves and exits instead. start shows the logo scene and begins loading the sprite set,
 * which the logo scene finishes by calling LoadAct once per frame.
 */
package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Function.CCRate;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.utils.CCTimer;

public class CCMain implements CCObject {
	/**
	 * Null until start's first switch; every forwarding method checks it.
	 */
	private CCObject currentScene = null;
	private FadeListener completionListener = new FadeListener(this);
	private CCLogo logoScene;
	private CCHelp helpScene;
	private CCWorld worldScene;
	private CCMenu menuScene;
	private CCLevel levelScene;
	private CCRun runScene;

	public CCMain() {
		CCNodeObj.MakeNodeObj();
		this.logoScene = new CCLogo();
		this.helpScene = new CCHelp();
		this.worldScene = new CCWorld();
		this.menuScene = new CCMenu();
		this.levelScene = new CCLevel();
		this.runScene = new CCRun();
	}

	/**
	 * Called repeatedly by the logo scene; loadACTEnd runs only on the call where loadACT(1)
	 * returns true, and loadACTBegin in start must have run before.
	 */
	public static boolean LoadAct() {
		boolean bln = true;
		if (Gbd.canvas.loadACT(1)) {
			Gbd.canvas.loadACTEnd();
		} else {
			bln = false;
		}
		return bln;
	}

	private void resetGlobals() {
		CCGlobal.sessionFlag = false;
		CCGlobal.sessionValue = 0;
		CCGlobal.sessionCount = 0;
	}

	/**
	 * loadACTBegin follows the logo switch, but the logo only calls LoadAct from its update, which
	 * comes after start returns.
	 */
	public void start() {
		Gbd.canvas.setCompletionListener(this.completionListener);
		this.switchScene(2);
		FyAdControler.showBannerBottom();
		CCRate.Init();
		this.resetGlobals();
		Gbd.canvas.loadACTBegin("image/sprite.act");
		Gbd.canvas.initACT(0);
	}

	@Override
	public void update(float delta) {
		if (this.currentScene != null) {
			this.currentScene.update(delta);
		}
	}

	/**
	 * Unknown modes change nothing. Mode 4 keeps the current scene if runScene.startScene()
	 * returns false, and mode 8 leaves it as well. Modes 4 and 5 share runScene, one starting it
	 * and one restarting it.
	 */
	public final void switchScene(final int mode) {
		switch (mode) {
		default:
			break;
		case 2:
			this.logoScene.start();
			this.setCurrentScene(this.logoScene);
			break;
		case 3:
			this.menuScene.enterMenu();
			this.setCurrentScene(this.menuScene);
			break;
		case 4:
			if (this.runScene.startScene()) {
				this.setCurrentScene(this.runScene);
			}
			break;
		case 5:
			this.runScene.restartScene();
			this.setCurrentScene(this.runScene);
			break;
		case 6:
			this.levelScene.start();
			this.setCurrentScene(this.levelScene);
			break;
		case 7:
			this.helpScene.start();
			this.setCurrentScene(this.helpScene);
			break;
		case 8:
			CCSave.UpdataData();
			Gbd.app.onExit();
			break;
		case 9:
			this.worldScene.initWorld();
			this.setCurrentScene(this.worldScene);
			break;
		}
	}

	public final void setCurrentScene(CCObject newScene) {
		this.currentScene = newScene;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;
		if (this.currentScene != null) {
			bln = this.currentScene.onKeyDown(keyCode, event);
		}
		return bln;
	}

	/**
	 * Always returns false, whatever the scene returns.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.currentScene != null) {
			this.currentScene.onTouchEvent(event);
		}
		return false;
	}

	/**
	 * Same forwarding as update, but with the delta taken from CCTimer.
	 */
	public final void tick() {
		final float timeSinceTicked = CCTimer.getDeltaTime();
		if (this.currentScene != null) {
			this.currentScene.update(timeSinceTicked);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bln = false;
		if (this.currentScene != null) {
			bln = this.currentScene.onKeyUp(keyCode, event);
		}
		return bln;
	}

}
