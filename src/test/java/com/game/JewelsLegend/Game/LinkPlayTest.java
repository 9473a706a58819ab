/*
 * Plays link levels through the running program. GameDriver.dragCells drags across cells given as
 * row, column pairs. cellSprite reads a cell's under-layer, which the asserts expect to be 1
 * before a chain clears over it and 0 after. clearTutorialBoard, which LevelEndTest also uses,
 * makes a kind-8 jewel, blasts one kind to clear every cell, then drops the kind-9 star out
 * through the bottom, which ends the level.
 */
package com.game.JewelsLegend.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameDriver;
import com.game.JewelsLegend.Data.CCGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 5 and 15: link play, on the tutorial levels of world 1.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkPlayTest {
	@Test
	public void chainsClearAndWearCellsUntilTheStarClearsTheLevel() {
		GameDriver game = GameDriver.atMenu();
		game.openLevelList(true, 1);
		game.playLevel(0);
		// Play opens in state 5 and reaches state 6 within 3.5 seconds.
		assertEquals(5, CCGlobal.gameState);
		assertTrue(game.shows(429));
		game.waitMs(3500);
		assertEquals(6, CCGlobal.gameState);
		assertEquals(0, CCGlobal.level);

		// A chain of two scores nothing and leaves (7,0) at 1. The chain of three then clears rows
		// 7 to 5 of column 0, but not row 4.
		game.dragCells(7, 0, 6, 0);
		game.waitMs(500);
		assertEquals(0, CCGlobal.score);
		assertEquals(1, game.cellSprite(7, 0));

		game.dragCells(7, 0, 6, 0, 5, 0);
		game.waitMs(1500);
		assertTrue(CCGlobal.score > 0);
		assertEquals(0, game.cellSprite(7, 0));
		assertEquals(0, game.cellSprite(5, 0));
		assertEquals(1, game.cellSprite(4, 0));

		clearTutorialBoard(game);
		assertEquals(10, CCGlobal.gameState);
		assertTrue(game.shows(389));
	}

	@Test
	public void tutorialLevelsDealOneKindOnTheirOwnBoard() {
		GameDriver game = GameDriver.atMenu();
		game.openLevelList(true, 1);
		game.playLevel(2);
		game.waitMs(3500);
		assertEquals(2, CCGlobal.level);
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				assertEquals(3, CCMaze.jewels[r][c].kind);
				assertEquals(1, game.cellSprite(r, c));
			}
		}
	}

	/**
	 * A column of 8 makes a jewel of kind 8; a chain through it blasts every jewel of the kind,
	 * which wears out the tutorial board. Then chains below the star let it fall to the bottom.
	 */
	public static void clearTutorialBoard(GameDriver game) {
		int[] special = null;
		// a thunder may blast the new jewel before it is used: then another column makes one
		for (int c = 0; c < 7 && special == null; c++) {
			// Each drag runs down one whole column, a chain of 8, and chains of seven or more
			// leave a kind-8 jewel.
			game.dragCells(0, c, 1, c, 2, c, 3, c, 4, c, 5, c, 6, c, 7, c);
			game.waitMs(1500);
			special = find(8);
		}
		// The chain starts at the kind-8 jewel and goes up two rows, so it needs that jewel on row
		// 2 or below. The 12-second wait lets the blasts and refills finish before every cell is
		// checked for 0.
		game.dragCells(special[0], special[1], special[0] - 1, special[1], special[0] - 2, special[1]);
		game.waitMs(12000);
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				assertEquals(0, game.cellSprite(r, c));
			}
		}
		int[] star = find(9);
		int c = star[1];
		// The path runs from just below the star down to row 7, crosses to neighbour column n
		// (c-1, or 1 when c is 0), and climbs rows 7 to 5. The chain is therefore at least three
		// long even when the star sits on row 7.
		int n = c == 0 ? 1 : c - 1;
		List<Integer> path = new ArrayList<>();
		for (int r = star[0] + 1; r <= 7; r++) {
			path.add(r);
			path.add(c);
		}
		for (int r = 7; r >= 5; r--) {
			path.add(r);
			path.add(n);
		}
		game.dragCells(path.stream().mapToInt(Integer::intValue).toArray());
		game.waitMs(3000);
	}

	/**
	 * Returns the first cell, in row order, whose jewel has the kind, skipping empty cells, or
	 * null if there is none.
	 */
	static int[] find(int kind) {
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				if (CCMaze.jewels[r][c] != null && CCMaze.jewels[r][c].kind == kind) {
					return new int[] { r, c };
				}
			}
		}
		return null;
	}
}
