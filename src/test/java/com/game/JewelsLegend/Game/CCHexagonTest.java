/*
 * Checks CCHexagon's geometry on 8 rows by 7 columns. getHexPos steps one cell in direction 1 to
 * 6, puts the target in the static fields hexRowIndex and hexColIndex, and returns false when the
 * step leaves the board. chkNext and IsNext must agree with getHexPos. getHexagonPos maps a screen
 * point to the cell whose hexagon holds it. Results come back through shared static fields, so
 * read them right after each call.
 */
package com.game.JewelsLegend.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hex board's neighbours and the cell under a point.
 */
@RunWith(RobolectricTestRunner.class)
public class CCHexagonTest {
	private static void assertStep(int direction, int row, int col, int toRow, int toCol) {
		assertTrue(CCHexagon.getHexPos(direction, row, col));
		assertEquals(toRow, CCHexagon.hexRowIndex);
		assertEquals(toCol, CCHexagon.hexColIndex);
	}

	@Test
	public void sixDirectionsOnOddAndEvenColumnsAndOffTheBoard() {
		// column 3 sits half a cell lower than its neighbours
		assertStep(1, 4, 3, 3, 3);
		// On odd column 3, direction 1 goes up and 4 goes down. Directions 2 and 3 reach the left
		// cells in rows r and r+1, and 5 and 6 the right ones. On even column 2 these side pairs
		// move up to rows r-1 and r.
		assertStep(2, 4, 3, 4, 2);
		assertStep(3, 4, 3, 5, 2);
		assertStep(4, 4, 3, 5, 3);
		assertStep(5, 4, 3, 4, 4);
		assertStep(6, 4, 3, 5, 4);
		assertStep(2, 4, 2, 3, 1);
		assertStep(3, 4, 2, 4, 1);
		assertStep(5, 4, 2, 3, 3);
		assertStep(6, 4, 2, 4, 3);
		// Each false case steps off one edge: the top row, the first column, the bottom row, and
		// the last column.
		assertFalse(CCHexagon.getHexPos(1, 0, 2));
		assertFalse(CCHexagon.getHexPos(2, 3, 0));
		assertFalse(CCHexagon.getHexPos(6, 7, 5));
		assertFalse(CCHexagon.getHexPos(5, 2, 6));
	}

	@Test
	public void chkNextAndIsNextAgreeWithTheSteps() {
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				for (int d = 1; d <= 6; d++) {
					if (CCHexagon.getHexPos(d, r, c)) {
						int r2 = CCHexagon.hexRowIndex;
						int c2 = CCHexagon.hexColIndex;
						assertEquals(d, CCHexagon.chkNext(r, c, r2, c2));
						assertTrue(CCHexagon.IsNext(r, c, r2, c2));
					}
				}
				// chkNext gives -1 for a cell paired with itself, and cells two rows or two
				// columns apart are never neighbours.
				assertEquals(-1, CCHexagon.chkNext(r, c, r, c));
				assertFalse(CCHexagon.IsNext(r, c, r + 2, c));
				assertFalse(CCHexagon.IsNext(r, c, r, c + 2));
			}
		}
	}

	@Test
	public void aPointPicksTheCellWhoseHexagonCoversIt() {
		// The game is started and Init called before getHexagonPos. The loop then checks that
		// every cell centre maps back to its own cell.
		new GameDriver();
		CCHexagon.Init();
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				assertTrue(CCHexagon.getHexagonPos(CCMaze.getCell_CX(c), CCMaze.getCell_CY(r, c)));
				assertEquals(r, CCHexagon.hexRowIndex);
				assertEquals(c, CCHexagon.hexColIndex);
			}
		}
		// inside the box of (0, 0), but on the corner of (0, 1)'s hexagon
		assertTrue(CCHexagon.getHexagonPos(50, 85));
		assertEquals(0, CCHexagon.hexRowIndex);
		assertEquals(1, CCHexagon.hexColIndex);
		// beside the top edge of (0, 0), where no hexagon is
		assertFalse(CCHexagon.getHexagonPos(58, 40));
	}
}
