/*
 * Shows two help pages and a back button, driven once per frame by update through runFrame. start
 * picks the first page from the static enterMode and CCGlobal.gameType, lowers the button, sets
 * state 32 and fades the two page textures in. Each frame reads queued touches under the same lock
 * onTouchEvent writes them with, runs the button animation for the current state, lets the pages
 * be dragged when enterMode is 3, and handles the back button. A back press ends in exitHelp
 * setting a new game mode, and changeSceneIfNeeded then fades out and asks the main scene to
 * switch.
 */
package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCAd;
import com.game.JewelsLegend.Function.CCBTN;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

/**
 * Help scene. The back button rises from loweredY to raisedY (state 32), waits there (33), then
 * slides back down (34) and leaves for the mode the scene was entered from.
 */
public class CCHelp implements CCObject {
	/**
	 * Sprite ids for the markers drawn by drawPageArrows: row 0 at x 30 when pageX is -320, row 1
	 * at x 290 when pageX is 0, each row cycling through its three frames.
	 */
	private static final int[][] pageSprites = new int[][] { { 538, 539, 540 },
			{ 541, 542, 543 } };
	/**
	 * Recomputed every frame by updateBackButton and read by onKeyDown; true only while slideY
	 * sits exactly at raisedY.
	 */
	private boolean backEnabled;
	private int slideY;
	/**
	 * Horizontal offset of the two-page strip, kept between -320 and 0 by scrollPages.
	 */
	private int pageX;
	/**
	 * Any value other than 32, 33 or 34 makes runFrame skip the animation step.
	 */
	private int state;

	private final int loweredY = 540;
	private final int raisedY = 468;

	private final int slideSpeed = 8;
	private final int pageStep = 16;
	/**
	 * Read by start, scrollPages, drawPageArrows and exitHelp: 3 enables dragging and markers and
	 * exits to mode 3, 4 exits to mode 5, and other values set no mode on exit.
	 */
	public static int enterMode;
	/**
	 * Chooses the back button: 0 gives id 13 with sprite 299, anything else id 14 with sprite 537.
	 */
	public static int enterSide;

	/**
	 * Returns true only for gameType 2, world 1 and level 22, and only then draws sprite 536 and
	 * calls BTNFun for button 107, so the caller gets the drawing as a side effect of the check.
	 * The first failing condition clears the flag.
	 */
	public static boolean ChainedJewels() {
		boolean bln = true;
		if (CCGlobal.gameType != 2) {
			bln = false;
		} else {
			if (CCGlobal.currentWorld != 1) {
				bln = false;
			} else {
				if (CCGlobal.level != 22) {
					bln = false;
				} else {
					Gbd.canvas.writeSprite(536, 160, 220, 6);
					CCBTN.BTNFun(107, 397, 400, 160, 340, 6, true);
				}
			}
		}
		return bln;
	}

	/**
	 * Same check as ChainedJewels but for level 15, drawing sprite 535 with the same button 107 at
	 * the same place.
	 */
	public static boolean FrozenJewels() {
		boolean bln = true;
		if (CCGlobal.gameType != 2) {
			bln = false;
		} else {
			if (CCGlobal.currentWorld != 1) {
				bln = false;
			} else {
				if (CCGlobal.level != 15) {
					bln = false;
				} else {
					Gbd.canvas.writeSprite(535, 160, 220, 6);
					CCBTN.BTNFun(107, 397, 400, 160, 340, 6, true);
				}
			}
		}
		return bln;
	}

	/**
	 * Idle while activeGameMode still equals gameMode, which start copies. After a mode change the
	 * fade-out starts only once, because fadeOut sets fadeState to 2, and the scene switches once
	 * fadeOutDone is set.
	 */
	private void changeSceneIfNeeded() {
		if (CCGlobal.activeGameMode != CCGlobal.gameMode) {
			if (CCGlobal.fadeState != 2) {
				this.fadeOut();
			}
			if (CCGlobal.fadeOutDone) {
				CCGameRenderer.mainScene.switchScene(CCGlobal.gameMode);
			}
		}
	}

	/**
	 * Slot 1 sits 320 to the right of slot 0 so both textures move as one strip; scrollPages
	 * repeats these two calls after every change to pageX.
	 */
	private void loadAndFadeIn() {
		Gbd.canvas.loadText("help_a.tex", 0, 0);
		Gbd.canvas.loadText("help_b.tex", 1, 0);

		Gbd.canvas.setTextXVal(0, pageX);
		Gbd.canvas.setTextXVal(1, pageX + 320);
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
		CCGlobal.fadeState = 1;
	}

	private void fadeOut() {
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3f);
		CCGlobal.fadeState = 2;
	}

	/**
	 * The state step moves slideY before updateBackButton tests it, so the button enables on the
	 * frame the slide ends, and BTNFun is called for the button before handleBackButtonTap calls
	 * BTNRun. changeSceneIfNeeded runs last so a mode set by exitHelp this frame starts the fade
	 * at once.
	 */
	private void runFrame() {
		synchronized (this) {
			CCTouch.ReadTouch();
		}
		CCPUB.RunTime();
		switch (this.state) {
		default:
			break;
		case 32:
			this.slideUp();
			break;
		case 33:
			this.idle();
			break;
		case 34:
			this.slideDown();
			break;
		}
		this.drawPageArrows();
		this.scrollPages();
		this.updateBackButton();
		this.handleBackButtonTap();
		CCAd.Ad();
		CCMedia.MediaContrl();
		this.changeSceneIfNeeded();
	}

	private void slideUp() {
		// The state changes only when slideY lands exactly on raisedY.
		this.slideY += CCPUB.getOffset(this.slideY, this.raisedY,
				CCPUB.getDeltaTime_H(this.slideSpeed));
		if (this.slideY == this.raisedY) {
			this.state = 33;
		}
	}

	private void idle() {

	}

	/**
	 * Once slideY equals loweredY, exitHelp runs again on every following frame until the scene is
	 * switched.
	 */
	private void slideDown() {
		this.slideY += CCPUB.getOffset(this.slideY, this.loweredY,
				CCPUB.getDeltaTime_H(this.slideSpeed));
		if (this.slideY == this.loweredY) {
			this.exitHelp();
		}
	}

	/**
	 * The button is drawn at slideY so it follows the slide, and is enabled only at the exact
	 * raised position.
	 */
	private void updateBackButton() {
		this.backEnabled = false;
		if (this.slideY == this.raisedY) {
			this.backEnabled = true;
		}
		if (enterSide == 0) {
			CCBTN.BTNFun(13, 299, 300, 80, this.slideY, 3,
					this.backEnabled);
		} else {
			CCBTN.BTNFun(14, 537, 300, 80, this.slideY, 3,
					this.backEnabled);
		}
	}

	/**
	 * Either back id starts the slide down; resetting lastPressedId to -1 keeps the same press
	 * from being handled again next frame.
	 */
	private void handleBackButtonTap() {
		CCBTN.BTNRun();
		switch (CCBTN.lastPressedId) {
		default:
			break;
		case 13:
		case 14:
			this.state = 34;
			break;
		}
		CCBTN.lastPressedId = -1;
	}

	/**
	 * The new mode only takes effect when changeSceneIfNeeded sees it at the end of the frame.
	 */
	private void exitHelp() {
		switch (enterMode) {
		default:
			break;
		case 3:
			CCPUB.setGameMode(3);
			break;
		case 4:
			CCPUB.setGameMode(5);
			break;
		}
	}

	/**
	 * When the finger is up between pages, an idle moveIncrement is set by which half pageX is in:
	 * -200 is below -160 and gets +16, while -100 gets -16. A nonzero increment smaller than
	 * pageStep in magnitude is raised to pageStep, keeping its sign. Within the clamped range
	 * pageX % 320 is 0 only at 0 and -320, so a settled page gets no push.
	 */
	private void scrollPages() {
		if (enterMode == 3) {
			CCPUB.CHKTouchMove_X();
			this.pageX -= CCPUB.getMoveArea();
			if (!CCPUB.m_IsTouch()) {
				if (this.pageX % 320 != 0) {
					if (CCPUB.moveIncrement == 0) {
						if (this.pageX < -160) {
							CCPUB.moveIncrement = this.pageStep;
						} else {
							CCPUB.moveIncrement = -(this.pageStep);
						}
					}
					if (CCPUB.moveIncrement > 0
							&& CCPUB.moveIncrement < this.pageStep) {
						CCPUB.moveIncrement = this.pageStep;
					}
					if (CCPUB.moveIncrement < 0
							&& CCPUB.moveIncrement > -(this.pageStep)) {
						CCPUB.moveIncrement = -(this.pageStep);
					}
				}
			}
			// Clamps hold the strip between its two pages before the textures are moved.
			if (this.pageX > 0) {
				this.pageX = 0;
			}
			if (this.pageX < -320) {
				this.pageX = -320;
			}
			Gbd.canvas.setTextXVal(0, pageX);
			Gbd.canvas.setTextXVal(1, pageX + 320);
		}
	}

	/**
	 * frame advances every 8 frames and wraps after 3: frameCount 0–7 gives 0, 8–15 gives 1, 16–23
	 * gives 2, 24 gives 0 again. Sprite 544 is drawn at x 160 on either page.
	 */
	private void drawPageArrows() {
		if (enterMode == 3) {
			int frame = CCGlobal.frameCount / 8 % 3;
			if (this.pageX == -320) {
				Gbd.canvas.writeSprite(pageSprites[0][frame], 30, 77, 3);
			}
			Gbd.canvas.writeSprite(544, 160, 77, 3);
			if (this.pageX == 0) {
				Gbd.canvas.writeSprite(pageSprites[1][frame], 290, 77, 3);
			}
		}
	}

	/**
	 * Static, so the values outlive any scene instance and must be set before start reads them.
	 */
	public static void setEnterMode(int enterMode, int enterSide) {
		CCHelp.enterMode = enterMode;
		CCHelp.enterSide = enterSide;
	}

	/**
	 * Without dragging, the starting page is fixed: 0 for gameType 2, otherwise -320. Copying
	 * gameMode into activeGameMode keeps changeSceneIfNeeded idle until a new mode is set.
	 */
	public void start() {
		if (enterMode == 3) {
			this.pageX = 0;
		} else {
			if (CCGlobal.gameType == 2) {
				this.pageX = 0;
			} else {
				this.pageX = -320;
			}
		}
		CCGlobal.frameCount = 0;
		this.slideY = this.loweredY;
		this.state = 32;
		CCGlobal.activeGameMode = CCGlobal.gameMode;
		CCTouch.InitTouch();
		CCPUB.InitTouchMove();
		loadAndFadeIn();
	}

	@Override
	public void update(float delta) {
		runFrame();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
		default:
			handled = false;
			break;
		// The back key is always consumed, but only acts like button 13 when back is enabled.
		case KeyEvent.KEYCODE_BACK:
			if (this.backEnabled) {
				CCBTN.ExecBTN(13);
			}
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x,
		y;
		// Each action is locked against ReadTouch in runFrame; other actions are ignored.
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
