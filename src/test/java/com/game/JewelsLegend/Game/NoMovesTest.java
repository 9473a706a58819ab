/*
 * Plays link level 1 in the running program and repaints the dealt board so that no two neighbours
 * share a kind, leaving no chain of three. After one short drag, the test expects the screen that
 * shows sprite 338, then play in state 6 again with every cell a new jewel object of kind 4.
 */
package com.game.JewelsLegend.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameDriver;
import com.game.JewelsLegend.Data.CCGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16: with no chain of three left, the board folds away and is dealt again.
 */
@RunWith(RobolectricTestRunner.class)
public class NoMovesTest {
	@Test
	public void aBoardWithoutChainsIsDealtAgain() {
		GameDriver game = GameDriver.atMenu();
		game.openLevelList(true, 1);
		game.playLevel(1);
		game.waitMs(4000);
		// no two neighbours of one kind
		CCJewels[][] before = new CCJewels[8][7];
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				boolean[] used = new boolean[7];
				// For each cell, it marks the kinds of neighbours the loop has already repainted
				// and takes the lowest unused kind from 1 up.
				for (int d = 1; d <= 6; d++) {
					if (CCHexagon.getHexPos(d, r, c) && (CCHexagon.hexRowIndex < r
							|| (CCHexagon.hexRowIndex == r && CCHexagon.hexColIndex < c) || CCHexagon.hexColIndex < c)) {
						used[CCMaze.jewels[CCHexagon.hexRowIndex][CCHexagon.hexColIndex].kind] = true;
					}
				}
				int kind = 1;
				while (used[kind]) {
					kind++;
				}
				CCMaze.jewels[r][c].kind = kind;
				before[r][c] = CCMaze.jewels[r][c];
			}
		}
		game.dragCells(7, 0, 6, 0);
		game.waitMs(3000);
		assertTrue(game.shows(338));
		game.waitMs(6000);
		assertEquals(6, CCGlobal.gameState);
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				assertNotSame(before[r][c], CCMaze.jewels[r][c]);
				assertEquals(4, CCMaze.jewels[r][c].kind);
			}
		}
	}
}
