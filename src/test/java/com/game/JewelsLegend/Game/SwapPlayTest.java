/*
 * Plays swap levels through the running program. findSwap scans the live board for an adjacent
 * pair of different kinds whose exchange does, or does not, form a line of three; it uses line()
 * to measure the three hex axes at the destination. tapCell taps cell centres to select them. The
 * help test marks earlier levels as played so the list opens on the wanted level.
 */
package com.game.JewelsLegend.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameDriver;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 6 and 12: swap play, and the help pop-ups of swap levels 16 and 23.
 */
@RunWith(RobolectricTestRunner.class)
public class SwapPlayTest {
	@Test
	public void aSwapThatMakesALineClearsItAndOtherSwapsGoBack() {
		GameDriver game = GameDriver.atMenu();
		game.openLevelList(false, 1);
		game.playLevel(1);
		game.waitMs(6000);
		assertEquals(6, CCGlobal.gameState);
		assertEquals(2, CCGlobal.gameType);

		int[] none = findSwap(false);
		CCJewels first = CCMaze.jewels[none[0]][none[1]];
		CCJewels second = CCMaze.jewels[none[2]][none[3]];
		tapCell(game, none[0], none[1]);
		tapCell(game, none[2], none[3]);
		game.waitMs(1500);
		// The swap that makes no line is undone within 1.5 seconds, with both objects back in
		// their own cells in state 1.
		assertSame(first, CCMaze.jewels[none[0]][none[1]]);
		assertSame(second, CCMaze.jewels[none[2]][none[3]]);
		assertEquals(1, first.state);

		// Adding pendingScore counts the new points whether they are already in score or still
		// pending.
		int score = CCGlobal.score + CCGlobal.pendingScore;
		int[] line = findSwap(true);
		first = CCMaze.jewels[line[0]][line[1]];
		second = CCMaze.jewels[line[2]][line[3]];
		tapCell(game, line[0], line[1]);
		tapCell(game, line[2], line[3]);
		game.waitMs(300);
		assertTrue(CCGlobal.score + CCGlobal.pendingScore > score);
		assertTrue(first.state == 3 || second.state == 3);
	}

	@Test
	public void helpPopUpsStopLevelsSixteenAndTwentyThreeUntilOk() {
		for (int level : new int[] { 15, 22 }) {
			GameDriver game = GameDriver.atMenu();
			for (int i = 0; i < level; i++) {
				CCSave.lastScoresSwapWorld1[i] = 100;
			}
			game.openLevelList(false, 1);
			// the list opens with the first unplayed level on its third row
			game.playLevel(2);
			game.waitMs(4000);
			assertEquals(level, CCGlobal.level);
			// While sprite 535 or 536 shows, the board holds no jewels. After the OK tap at
			// (160,340), more than 20 are dealt.
			assertTrue(game.shows(level == 15 ? 535 : 536));
			assertEquals(0, jewelCount());
			game.tap(160, 340);
			game.waitMs(3000);
			assertFalse(game.shows(level == 15 ? 535 : 536));
			assertTrue(jewelCount() > 20);
			game.close();
		}
	}

	private static int jewelCount() {
		int n = 0;
		for (CCJewels[] row : CCMaze.jewels) {
			for (CCJewels jewel : row) {
				n += jewel == null ? 0 : 1;
			}
		}
		return n;
	}

	private static void tapCell(GameDriver game, int row, int col) {
		game.tap(CCMaze.getCell_CX(col), CCMaze.getCell_CY(row, col));
	}

	/**
	 * A pair of adjacent jewels (row, column, row, column) whose swap makes a line of three, or
	 * makes none.
	 */
	private static int[] findSwap(boolean makesLine) {
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				for (int d = 1; d <= 6; d++) {
					if (kind(r, c) > 0 && CCHexagon.getHexPos(d, r, c)) {
						int r2 = CCHexagon.hexRowIndex;
						int c2 = CCHexagon.hexColIndex;
						if (kind(r2, c2) > 0 && kind(r2, c2) != kind(r, c)
								&& (line(r2, c2, kind(r, c), r, c) || line(r, c, kind(r2, c2), r2, c2)) == makesLine) {
							return new int[] { r, c, r2, c2 };
						}
					}
				}
			}
		}
		// When no pair fits, the test fails here instead of going on with a bad cell.
		throw new AssertionError("no such swap");
	}

	private static int kind(int r, int c) {
		CCJewels jewel = CCMaze.jewels[r][c];
		return jewel == null ? -1 : jewel.kind;
	}

	/**
	 * Whether a jewel of the kind at (r, c) lines up three, the cell (fromR, fromC) it leaves not
	 * counting.
	 */
	private static boolean line(int r, int c, int kind, int fromR, int fromC) {
		// Each axis pairs opposite directions. n starts at 1 for the moved jewel and walks out
		// both ways while the kind matches, stopping at the cell the jewel came from, because the
		// other jewel will fill it.
		int[][] axes = { { 1, 4 }, { 2, 6 }, { 3, 5 } };
		for (int[] axis : axes) {
			int n = 1;
			for (int d : axis) {
				int rr = r, cc = c;
				while (CCHexagon.getHexPos(d, rr, cc)) {
					rr = CCHexagon.hexRowIndex;
					cc = CCHexagon.hexColIndex;
					if ((rr == fromR && cc == fromC) || kind(rr, cc) != kind) {
						break;
					}
					n++;
				}
			}
			if (n >= 3) {
				return true;
			}
		}
		return false;
	}
}
