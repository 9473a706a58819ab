/*
 * Draws the top info row each frame: world and level labels, then the score. The score counts up
 * as pending points drain into it. Nothing is drawn in game states 9, 10, 11 and 13.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCTBL;
import com.rabbit.gbd.Gbd;

public class CCInfo {
	private void drawStageInfo() {
		Gbd.canvas.writeSprite(228, 55, 14, 3);
		CCPUB.ShowNum(CCGlobal.currentWorld, 79, 14, 10, 1, 1, CCTBL.fontTable, 3);
		Gbd.canvas.writeSprite(227, 91, 14, 3);
		// The stored level is shown plus one, so a level of 0 reads as 1.
		CCPUB.ShowNum(CCGlobal.level + 1, 101, 14, 10, 1, 1, CCTBL.fontTable, 3);
	}

	private void drawScore() {
		// move part of the pending points into the shown score each frame
		int step = CCPUB.getCountSpeed(0, CCGlobal.pendingScore);
		CCGlobal.score += step;
		CCGlobal.pendingScore -= step;

		Gbd.canvas.writeSprite(229, 175, 14, 3);
		CCPUB.ShowNum(CCGlobal.score, 205, 14, 10, 1, 1, CCTBL.fontTable, 3);
	}

	public void drawAll() {
		switch (CCGlobal.gameState) {
		case 9:
		case 10:
		case 11:
		case 13:
			return;
		}
		drawStageInfo();
		drawScore();
	}
}
