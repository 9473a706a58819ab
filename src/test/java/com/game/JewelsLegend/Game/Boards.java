/*
 * Builds a CCMaze for unit tests. maze() loads level 0 of link world 1 to get a full board,
 * switches to the requested play type in state 6, runs init again, and overwrites all 8 by 7 cells
 * with a fixed pattern so every test starts from known kinds. put() replaces one cell's jewel and
 * sets state 1; the tests read state 1 as a jewel still on the board and 3 as one cleared.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.GameDriver;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCTouch;

/**
 * A maze of the game's own classes on a board of 56 whole cells, beside a started program that
 * provides the engine.
 */
class Boards {
	/**
	 * Jewel kinds 4 to 6 with no two neighbours alike.
	 */
	static int background(int row, int col) {
		// For example, (0,0) gives 4, (1,0) gives 5, (0,1) gives 6 and (0,2) gives 4.
		return 4 + (row + 2 * col + 2 * (col / 2)) % 3;
	}

	static CCMaze maze(int gameType) {
		new GameDriver();
		CCHexagon.Init();
		CCGlobal.gameType = 1;
		CCGlobal.currentWorld = 1;
		CCGlobal.level = 0;
		CCMaze maze = new CCMaze();
		maze.scrMap.loadLevel();
		CCGlobal.gameType = gameType;
		CCGlobal.gameState = 6;
		maze.init();
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				put(r, c, background(r, c));
			}
		}
		return maze;
	}

	static void put(int row, int col, int kind) {
		CCMaze.ClrJewels(row, col);
		CCMaze.CreatJewels(row, col, CCMaze.getCell_CX(col), CCMaze.getCell_CY(row, col), kind);
		CCMaze.jewels[row][col].setState(1);
	}

	/**
	 * Lets go of the board, and lets the link game see it.
	 */
	static void release(CCMaze maze) {
		CCTouch.TouchUp_W(0, 0);
		CCTouch.ReadTouch();
		maze.renderEnabled = true;
		maze.link.update();
	}

	static int state(int row, int col) {
		return CCMaze.jewels[row][col].state;
	}
}
