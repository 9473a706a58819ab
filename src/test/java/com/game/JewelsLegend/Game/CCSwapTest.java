/*
 * Checks CCSwap in swap play on a Boards maze. swap() selects two cells with selectCell and runs
 * 40 frames of swap.update, and the asserts expect the move and its check to be done by then.
 * lineThrough puts kind 1 at (5,2) and on chosen rows of column 3, then swaps (5,2) into (4,3), so
 * any line it makes runs along column 3 through (4,3).
 */
package com.game.JewelsLegend.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.game.JewelsLegend.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The swap game's lines, on column 3 through (4, 3), where a jewel of kind 1 is swapped in.
 */
@RunWith(RobolectricTestRunner.class)
public class CCSwapTest {
	private static void swap(CCMaze maze, int r1, int c1, int r2, int c2) {
		maze.swap.selectCell(4, r1, c1);
		maze.swap.selectCell(4, r2, c2);
		for (int i = 0; i < 40; i++) {
			GameDriver.frame();
			maze.swap.update();
		}
	}

	/**
	 * Puts kind 1 on the given rows of column 3 and on its neighbour (5, 2), and swaps that in.
	 */
	private static CCMaze lineThrough(int... rows) {
		CCMaze maze = Boards.maze(2);
		Boards.put(5, 2, 1);
		for (int r : rows) {
			Boards.put(r, 3, 1);
		}
		swap(maze, 5, 2, 4, 3);
		return maze;
	}

	@Test
	public void aLineOfThreeClears() {
		lineThrough(2, 3);
		assertEquals(3, Boards.state(2, 3));
		assertEquals(3, Boards.state(3, 3));
		assertEquals(3, Boards.state(4, 3));
		// (5,2) now holds the pattern jewel swapped out of (4,3), and it stays.
		assertEquals(1, Boards.state(5, 2));
	}

	@Test
	public void aLineOfFourKeepsTheSwappedJewelWithAnEffect() {
		lineThrough(2, 3, 5);
		assertEquals(3, Boards.state(2, 3));
		assertEquals(3, Boards.state(5, 3));
		// Four in a line keep the swapped-in jewel at (4,3) with effect 1 and clear the other
		// three.
		assertEquals(1, Boards.state(4, 3));
		assertEquals(1, CCMaze.jewels[4][3].effect);
	}

	@Test
	public void aLineOfFiveOrTwoCrossingLinesMakeKindEight() {
		lineThrough(2, 3, 5, 6);
		assertEquals(8, CCMaze.jewels[4][3].kind);
		assertEquals(3, Boards.state(6, 3));

		// Moving kind 1 from (5,3) up to (4,3) completes column rows 2 to 4 and also the diagonal
		// (4,3), (4,2), (3,1). The crossing lines give kind 8 at (4,3).
		CCMaze maze = Boards.maze(2);
		Boards.put(5, 3, 1);
		Boards.put(2, 3, 1);
		Boards.put(3, 3, 1);
		// the diagonal through (4, 2) and (3, 1)
		Boards.put(4, 2, 1);
		Boards.put(3, 1, 1);
		swap(maze, 5, 3, 4, 3);
		assertEquals(8, CCMaze.jewels[4][3].kind);
		assertEquals(3, Boards.state(3, 1));
		assertEquals(3, Boards.state(2, 3));
	}

	@Test
	public void aSwapWithoutALineGoesBack() {
		CCMaze maze = Boards.maze(2);
		CCJewels upper = CCMaze.jewels[6][0];
		CCJewels lower = CCMaze.jewels[7][0];
		// (6,0) and (7,0) hold kinds 4 and 5 from the pattern. Exchanging them makes no line, so
		// both objects return to their own cells in state 1.
		swap(maze, 6, 0, 7, 0);
		assertSame(upper, CCMaze.jewels[6][0]);
		assertSame(lower, CCMaze.jewels[7][0]);
		assertEquals(1, upper.state);
		assertEquals(1, lower.state);
	}

	@Test
	public void kindEightClearsEveryJewelOfItsPartnersKind() {
		CCMaze maze = Boards.maze(2);
		Boards.put(4, 3, 8);
		Boards.put(5, 3, 1);
		Boards.put(0, 0, 1);
		Boards.put(7, 6, 1);
		// Swapping kind 8 with kind 1 clears the partner at once. The other kind-1 jewels, at
		// opposite corners, go during the next 60 maze updates, while a pattern jewel such as
		// (0,1) stays.
		swap(maze, 5, 3, 4, 3);
		assertEquals(3, Boards.state(5, 3));
		for (int i = 0; i < 60; i++) {
			GameDriver.frame();
			maze.update();
		}
		assertEquals(3, Boards.state(0, 0));
		assertEquals(3, Boards.state(7, 6));
		assertEquals(3, Boards.state(4, 3));
		assertEquals(1, Boards.state(0, 1));
	}
}
