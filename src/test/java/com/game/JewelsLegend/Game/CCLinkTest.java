/*
 * Checks CCLink on a Boards maze in link play. addToChain builds a chain of adjacent cells.
 * Boards.release ends the touch and runs one link update, after which chain cells are either
 * cleared (state 3) or left in place (state 1). The tests cover kind 8 matching any kind,
 * backtracking, the jewels that long chains leave behind, and line effects set off by
 * explodeJewel.
 */
package com.game.JewelsLegend.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The link game's chains, and the beams of jewels with a line effect.
 */
@RunWith(RobolectricTestRunner.class)
public class CCLinkTest {
	@Test
	public void aChainNeedsThreeOfOneKindAndKindEightJoinsAny() {
		CCMaze maze = Boards.maze(1);
		Boards.put(7, 0, 1);
		Boards.put(6, 0, 1);
		Boards.put(5, 0, 2);
		maze.link.addToChain(7, 0);
		maze.link.addToChain(6, 0);
		maze.link.addToChain(5, 0);
		Boards.release(maze);
		// Two jewels of kind 1 and one of kind 2 make no chain of three, so nothing clears.
		assertEquals(1, Boards.state(7, 0));
		assertEquals(1, Boards.state(6, 0));

		// With kind 8 in third place, the chain 1, 1, 8, 1 counts as four of kind 1 and clears.
		Boards.put(5, 0, 8);
		Boards.put(4, 0, 1);
		for (int r = 7; r >= 4; r--) {
			maze.link.addToChain(r, 0);
		}
		Boards.release(maze);
		for (int r = 7; r >= 4; r--) {
			assertEquals(3, Boards.state(r, 0));
		}

		// from kind 8, the first jewel sets the chain's kind
		Boards.put(7, 1, 8);
		Boards.put(6, 1, 1);
		Boards.put(5, 1, 2);
		for (int r = 7; r >= 5; r--) {
			maze.link.addToChain(r, 1);
		}
		Boards.release(maze);
		for (int r = 7; r >= 5; r--) {
			assertEquals(1, Boards.state(r, 1));
		}
	}

	@Test
	public void backtrackingDropsTheLastCellAndNoCellJoinsTwice() {
		CCMaze maze = Boards.maze(1);
		int[][] ring = { { 6, 1 }, { 6, 2 }, { 7, 2 }, { 7, 1 } };
		for (int[] cell : ring) {
			Boards.put(cell[0], cell[1], 1);
			maze.link.addToChain(cell[0], cell[1]);
		}
		// (6, 1) closes the ring, but is already in the chain
		assertTrue(CCHexagon.IsNext(7, 1, 6, 1));
		assertFalse(maze.link.canExtendChain(1, 6, 1));
		// back onto (7, 2) drops (7, 1), then back onto (6, 2) drops (7, 2): two are left
		maze.link.addToChain(7, 2);
		maze.link.addToChain(6, 2);
		Boards.release(maze);
		for (int[] cell : ring) {
			assertEquals(1, Boards.state(cell[0], cell[1]));
		}
	}

	@Test
	public void fiveOrSixKeepTheFifthWithAnEffectAndSevenMakeKindEight() {
		for (int length : new int[] { 5, 6, 7 }) {
			CCMaze maze = Boards.maze(1);
			for (int r = 0; r < length; r++) {
				Boards.put(7 - r, 3, 2);
				maze.link.addToChain(7 - r, 3);
			}
			// The seventh cell's jewel is kept so the test can show that a chain of seven puts a
			// new kind-8 object there rather than changing the old one. For lengths 5 and 6, the
			// fifth cell, (3,3), stays with effect 1.
			CCJewels seventh = CCMaze.jewels[1][3];
			Boards.release(maze);
			if (length < 7) {
				assertEquals(1, Boards.state(3, 3));
				assertEquals(1, CCMaze.jewels[3][3].effect);
			} else {
				assertEquals(3, Boards.state(3, 3));
				assertEquals(8, CCMaze.jewels[1][3].kind);
				assertTrue(seventh != CCMaze.jewels[1][3]);
			}
			assertEquals(3, Boards.state(7, 3));
			assertEquals(3, Boards.state(4, 3));
		}
	}

	@Test
	public void aBeamGoesOnAlongItsLineAfterSettingOffAnotherBeam() {
		CCMaze maze = Boards.maze(1);
		// a column beam at the bottom of column 3, and a diagonal beam in its way
		CCMaze.jewels[7][3].effect = 3;
		CCMaze.jewels[4][3].effect = 4;
		maze.explodeJewel(7, 3);
		for (int r = 7; r >= 0; r--) {
			assertEquals(3, Boards.state(r, 3));
		}
		// The beam set off at (4,3) clears (6,0) on its diagonal, while (0,0), on neither line,
		// stays.
		assertEquals(3, Boards.state(6, 0));
		assertEquals(1, Boards.state(0, 0));
	}
}
