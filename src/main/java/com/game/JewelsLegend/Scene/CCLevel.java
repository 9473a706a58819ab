/*
 * Shows a scrollable list of level panels for the current world and starts the chosen level. start
 * sizes the list from CCSave, scrolls near the played stage and sets CCGlobal.gameState to 32,
 * where panels slide in from both sides and the back button rises. State 33 scrolls the list and
 * turns taps on visible rows into ids 300 plus the level index; state 34 slides everything out,
 * then sets nextMode as the game mode for changeSceneIfNeeded to fade and switch. Drawing and
 * clicks both walk every level from 0 through canAttemptLevel, which counts unplayed levels in
 * newLevelCount.
 */
package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Function.CCAd;
import com.game.JewelsLegend.Function.CCBTN;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCLevel implements CCObject {
	private static final int panelX = 3;

	/**
	 * Both entries are 295, so even and odd rows use the same panel sprite.
	 */
	private static final int[] panelSprites = new int[] { 295, 295 };
	private static final int firstRowY = 60;
	private static final int rowHeight = 64;
	private int levelCount;
	/**
	 * Always 0, the top limit for scrollY.
	 */
	private int maxScroll;
	/**
	 * List height minus the visible band of maxRowY - minRowY, 433: 30 levels give 1920 - 433 =
	 * 1487, so scrollY may go down to -1487.
	 */
	private int minScroll;
	private int scrollY;
	private static final int minRowY = -4;
	private static final int maxRowY = 429;
	private static final int startIndex = 1;
	/**
	 * Unplayed levels met so far in the current pass over the list; resetNewLevelCount clears it
	 * before each pass.
	 */
	private int newLevelCount;
	private static final int[] levelNumSprites = new int[] { 301, 302, 303,
			304, 305, 306, 307, 308, 309, 310 };
	private static final int[] lastScoreSprites = new int[] { 311, 312, 313,
			314, 315, 316, 317, 318, 319, 320 };
	private static final int[] bestScoreSprites = new int[] { 322, 323, 324,
			325, 326, 327, 328, 329, 330, 331 };
	private boolean backEnabled;
	private int slideY;
	private int pageX;
	/**
	 * Mode set when the slide-out ends: 9 from the back button, 4 from a level panel.
	 */
	private int nextMode;

	private final int hiddenX = -350;
	private final int shownX = 0;
	private final int pageSpeedX = 12;
	private final int loweredY = 520;
	private final int raisedY = 465;
	private final int pageSpeedY = 8;

	private final float barScale = 1.165f;
	/**
	 * Track length the scroll thumb's offset is scaled to.
	 */
	private final float barHeight = 337.315f;
	private final float barX = 312f;
	private final float barY = 63f;

	/**
	 * Accumulates across the scene's life without reset; pulse is derived from it in updatePulse.
	 */
	private float timer;
	private float pulse;

	/**
	 * Even levels shift by +pageX and odd by -pageX, so at pageX -350 an even row sits at x -347
	 * and an odd one at 353, and both meet at x 3 when pageX is 0. Allowed rows show number
	 * level+1, last and best scores, and marker 337 scaled by pulse when the last score is 0;
	 * others get fixed sprites. Star slots use sprite 333 while the slot index is below the
	 * rating: rating 2 gives 333, 333, 334.
	 */
	private void drawLevelPanel(boolean newLevelAllowed, int level, int baseX,
			int row) {
		int rating;
		if (level % 2 == 0) {
			baseX += this.pageX;
		} else {
			baseX -= this.pageX;
		}
		Gbd.canvas.writeSprite(panelSprites[level % 2], baseX, row, 1);
		Gbd.canvas.writeSprite(336, baseX + 92, 16 + row, 1);
		Gbd.canvas.writeSprite(335, 194 + baseX, 16 + row, 1);
		if (newLevelAllowed) {
			Gbd.canvas.writeSprite(296, baseX + 25, 27 + row, 1);
			CCPUB.ShowNum(level + 1, 25 + baseX, 28 + row, 12, 1, 5,
					levelNumSprites, 1);
			CCPUB.ShowNum(CCSave.getLastScores(level), baseX + 92,
					44 + row, 12, 1, 5, lastScoreSprites, 1);
			CCPUB.ShowNum(CCSave.getBestScores(level), baseX + 194,
					44 + row, 12, 1, 5, bestScoreSprites, 1);
			if (CCSave.getLastScores(level) == 0) {
				Gbd.canvas.writeSprite(337, 294 + baseX, 38 + row, 2, 1, 1, 1,
						1, this.pulse, this.pulse, -45, false, false);
			}
		} else {
			Gbd.canvas.writeSprite(297, baseX + 25, 27 + row, 1);
			Gbd.canvas.writeSprite(298, baseX + 25, 28 + row, 1);
			Gbd.canvas.writeSprite(321, baseX + 92, 44 + row, 1);
			Gbd.canvas.writeSprite(332, baseX + 194, 44 + row, 1);
		}
		rating = CCSave.getRating(level);
		int star = 0;
		while (star < 3) {
			if (rating > star) {
				Gbd.canvas.writeSprite(333, baseX + 250 + star * 18, 28 + row, 1);
			} else {
				Gbd.canvas.writeSprite(334, baseX + 250 + star * 18, 28 + row, 1);
			}
			star++;
		}
	}

	/**
	 * Bounds are exclusive: a row at y -4 or 429 is neither drawn nor clickable.
	 */
	private boolean isRowVisible(int row) {
		return row > minRowY && row < maxRowY;
	}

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
	 * Has a side effect: each level with last score 0 uses one of three slots, so results depend
	 * on calling it for every level in index order after a reset. Played levels always pass; of
	 * unplayed ones only the first three do.
	 */
	private boolean canAttemptLevel(int level) {
		boolean bln = true;
		if (CCSave.getLastScores(level) == 0) {
			if (this.newLevelCount < 3) {
				++this.newLevelCount;
			} else {
				bln = false;
			}
		}
		return bln;
	}

	private void loadAndFadeIn() {
		Gbd.canvas.loadText("levela.tex", 0, 0);
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
		CCGlobal.fadeState = 1;
	}

	private void fadeOut() {
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3f);
		CCGlobal.fadeState = 2;
	}

	/**
	 * updateBackButton runs after the slide step, so the button enables on the frame slideY
	 * arrives, and handleLevelClicks runs after scrollLevelList has fired any row id.
	 */
	private void runFrame() {
		synchronized (this) {
			CCTouch.ReadTouch();
		}
		CCPUB.RunTime();
		switch (CCGlobal.gameState) {
		case 32:
			this.slideInPanels();
			break;
		case 33:
			this.runLevelSelect();
			break;
		case 34:
			this.slideOutPanels();
			break;
		default:
			break;
		}
		this.updatePulse(0.2f, 0.003f);
		this.drawBackground();
		this.drawLevelPanels();
		this.drawScrollBar();
		this.updateBackButton();
		this.handleLevelClicks();
		CCAd.Ad();
		CCMedia.MediaContrl();
		CCNodeObj.ExecNode();
		this.changeSceneIfNeeded();
	}

	private void drawBackground() {
		Gbd.canvas.writeSprite(292, 0, 0, 3);
		Gbd.canvas.writeSprite(293, 0, 490, 3);
	}

	/**
	 * Only pageX decides the move to state 33; the back button is enabled separately, only once
	 * slideY equals raisedY.
	 */
	private void slideInPanels() {
		this.slideY += CCPUB.getOffset(this.slideY, this.raisedY,
				CCPUB.getDeltaTime_H(this.pageSpeedY));
		this.pageX += CCPUB.getOffset(this.pageX, this.shownX,
				CCPUB.getDeltaTime_H(this.pageSpeedX));
		// The state changes only when pageX reaches exactly shownX.
		if (this.pageX == this.shownX) {
			CCPUB.setGameState(33);
		}
	}

	private void runLevelSelect() {
		this.scrollLevelList();
	}

	private void slideOutPanels() {
		this.slideY += CCPUB.getOffset(this.slideY, this.loweredY,
				CCPUB.getDeltaTime_H(this.pageSpeedY));
		this.pageX += CCPUB.getOffset(this.pageX, this.hiddenX,
				CCPUB.getDeltaTime_H(this.pageSpeedX));
		// Runs on every frame once pageX equals hiddenX; changeSceneIfNeeded then fades out and
		// switches.
		if (this.pageX == this.hiddenX) {
			CCPUB.setGameMode(nextMode);
		}
	}

	private void updateBackButton() {
		this.backEnabled = false;
		if (this.slideY == this.raisedY) {
			this.backEnabled = true;
		}
		CCBTN.BTNFun(13, 299, 300, 256, this.slideY, 6,
				this.backEnabled);
	}

	/**
	 * A level id i+300 is honored only if canAttemptLevel(i) passes in this pass from level 0, so
	 * a tap on an unplayed level after the first three does nothing.
	 */
	private void handleLevelClicks() {
		CCBTN.BTNRun();
		switch (CCBTN.lastPressedId) {
		default:
			break;
		case 13:
			nextMode = 9;
			CCPUB.setGameState(34);
			break;
		}
		this.resetNewLevelCount();
		for (int i = 0; i < this.levelCount; ++i) {
			if (canAttemptLevel(i)) {
				if (CCBTN.lastPressedId == i + 300) {
					CCGlobal.level = i;
					nextMode = 4;
					CCPUB.setGameState(34);
				}
			}
		}
		CCBTN.lastPressedId = -1;
	}

	/**
	 * Runs only in state 33. Each visible row gets a lite button with id i+300 at the panel's x
	 * and row y, and a click that ends with CHKTouchUp on that sprite calls ExecBTN with the id;
	 * handleLevelClicks, later in the frame, acts on lastPressedId.
	 */
	private void scrollLevelList() {
		CCPUB.CHKTouchMove_Y();
		this.scrollY -= CCPUB.getMoveArea();
		this.clampScroll();
		for (int i = 0; i < this.levelCount; ++i) {
			int pointY = this.scrollY + this.firstRowY + i * this.rowHeight;
			if (this.isRowVisible(pointY)) {
				CCBTN.BTNFun_Lite(i + 300, -1, 294, panelX, pointY, 2);
				if (CCPUB.IsClick()) {
					if (CCPUB.CHKTouchUp(294, panelX, pointY)) {
						CCBTN.ExecBTN(i + 300);
					}
				}
			}
		}
	}

	/**
	 * Keeps scrollY within -minScroll and 0. The lower bound is applied second and wins when the
	 * list is shorter than the band: 5 levels give minScroll 320 - 433 = -113, and scrollY ends at
	 * 113.
	 */
	private void clampScroll() {
		if (this.scrollY > this.maxScroll) {
			this.scrollY = this.maxScroll;
		}
		if (this.scrollY < -(this.minScroll)) {
			this.scrollY = -(this.minScroll);
		}
	}

	/**
	 * canAttemptLevel is called for every level, visible or not, so the unplayed count matches the
	 * pass in handleLevelClicks.
	 */
	private void drawLevelPanels() {
		this.resetNewLevelCount();
		int pointY = firstRowY;
		for (int levelIndex = 0; levelIndex < this.levelCount; ++levelIndex) {
			int rowY = scrollY + pointY;
			boolean newLevelAllowed = this.canAttemptLevel(levelIndex);
			if (this.isRowVisible(rowY)) {
				// panelX is the baseX, the same x as the hit area in scrollLevelList.
				this.drawLevelPanel(newLevelAllowed, levelIndex, panelX, rowY);
			}
			pointY += this.rowHeight;
		}
	}

	/**
	 * Drawn only in state 33. The thumb offset is the scrolled fraction of the track: scrollY -743
	 * with minScroll 1487 gives 743/1487 × 337.315 ≈ 168, so the thumb is drawn at y 231.
	 */
	private void drawScrollBar() {
		if (CCGlobal.gameState == 33) {
			int thumbOffset = (int) (Math.abs(this.scrollY) / (float) Math
					.abs(this.minScroll) * this.barHeight);
			Gbd.canvas.writeSprite(255, this.barX, this.barY, 5, 1, 1, 1, 1, 1,
					this.barScale, 0, false, false);
			Gbd.canvas.writeSprite(256, this.barX, thumbOffset + this.barY, 5);
		}
	}

	private void resetNewLevelCount() {
		this.newLevelCount = 0;
	}

	/**
	 * Row playedStage - 2 opens at the first row position: playedStage 10 gives scrollY -512,
	 * putting level index 8 at y 60, and clampScroll then keeps it in range. Panels start off to
	 * the side at -350 and the button lowered at 520.
	 */
	public void start() {
		this.backEnabled = false;
		this.slideY = this.loweredY;
		this.pageX = this.hiddenX;
		this.levelCount = CCSave.getMaxLevel(CCGlobal.currentWorld);
		this.maxScroll = 0;
		this.minScroll = this.levelCount * this.rowHeight
				- (maxRowY - minRowY);
		this.scrollY = -((CCSave.getPlayedStage(CCGlobal.currentWorld) - 2) * this.rowHeight);
		this.clampScroll();
		CCGlobal.frameCount = 0;
		CCGlobal.activeGameMode = CCGlobal.gameMode;
		CCTouch.InitTouch();
		CCPUB.InitTouchMove();
		CCNodeObj.InitNode();
		CCPUB.setGameState(32);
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
		// Back is consumed even while disabled; when enabled it acts as button 13.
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

	/**
	 * pulse is a triangle wave between 1 - freq/2 and 1: with freq 0.2, half is 0.1, so timer %
	 * 0.2 of 0.05 gives |0.05 - 0.1| - 0.1 + 1 = 0.95, while 0 and 0.1 give 1.0 and 0.9.
	 */
	public void updatePulse(float freq, float time) {
		float half = freq / 2;
		timer += CCPUB.getDeltaTime_H(time);
		pulse = Math.abs(timer % freq - half) - half + 1;
	}

}
