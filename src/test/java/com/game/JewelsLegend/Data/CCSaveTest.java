/*
 * Checks CCSave under Robolectric, with a started GameDriver so the save file exists. It covers a
 * full write and read of every table, how UpDataStageInfo keeps last score, best score and rating
 * per level, which levels chkStageWillOpen allows, and how gameType and currentWorld choose one of
 * six tables. CCSave's state is static, so start() sets link play in world 1 before each test.
 */
package com.game.JewelsLegend.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The save data: its file layout and the per-level tables.
 */
@RunWith(RobolectricTestRunner.class)
public class CCSaveTest {
	private GameDriver game;

	@Before
	public void start() {
		game = new GameDriver();
		game.waitMs(200);
		CCGlobal.gameType = 1;
		CCGlobal.currentWorld = 1;
	}

	@Test
	public void everyFieldSurvivesTheFileRoundTrip() {
		CCSave.soundEnabled = false;
		CCSave.rateFlag = 2;
		CCSave.sentFlags = 4;
		int[][] lastScores = { CCSave.lastScoresSwapWorld1, CCSave.lastScoresSwapWorld2, CCSave.lastScoresSwapWorld3,
				CCSave.lastScoresLinkWorld1, CCSave.lastScoresLinkWorld2, CCSave.lastScoresLinkWorld3 };
		for (int t = 0; t < 6; t++) {
			// Each of the six tables gets its own value at its own index, 99 down to 94. A table
			// read back into the wrong array, or read at a shifted offset, then fails.
			lastScores[t][99 - t] = 1000 + t;
		}
		CCSave.ratingsLinkWorld3[50] = 3;
		CCSave.bestScoresSwapWorld2[7] = 123456789;
		CCSave.countLinkWorld2 = 42;
		CCSave.UpdataData();
		// 7239 is 15 header bytes plus six tables of 1204 bytes, the layout that LevelEndTest
		// reads at fixed offsets.
		assertEquals(7239, game.saveFile().length());

		// These fields are changed after saving, so the asserts prove that LoadData restored them
		// from the file and did not just leave them in place.
		CCSave.soundEnabled = true;
		CCSave.rateFlag = 0;
		CCSave.countLinkWorld2 = 0;
		CCSave.LoadData();
		assertFalse(CCSave.soundEnabled);
		assertTrue(CCSave.musicEnabled);
		assertEquals(2, CCSave.rateFlag);
		assertEquals(4, CCSave.sentFlags);
		for (int t = 0; t < 6; t++) {
			assertEquals(1000 + t, lastScores[t][99 - t]);
		}
		assertEquals(3, CCSave.ratingsLinkWorld3[50]);
		assertEquals(123456789, CCSave.bestScoresSwapWorld2[7]);
		assertEquals(42, CCSave.countLinkWorld2);
	}

	@Test
	public void bestScoreAndRatingOnlyRiseAndCountFollowsTheHighestLevel() {
		CCSave.UpDataStageInfo(3, 500, 2);
		CCSave.UpDataStageInfo(3, 300, 1);
		CCSave.UpDataStageInfo(1, 900, 3);
		CCSave.UpDataStageInfo(0, 50, 1);
		// Level 3 ends with a last score of 300 from the second call, but keeps best 500 and
		// rating 2 from the first. countLinkWorld1 is 4, the highest level 3 plus one. The world's
		// stars sum to 2 + 3 + 1 = 6.
		assertEquals(300, CCSave.getLastScores(3));
		assertEquals(500, CCSave.getBestScores(3));
		assertEquals(2, CCSave.getRating(3));
		assertEquals(4, CCSave.countLinkWorld1);
		assertEquals(2, CCSave.getPlayedStage(1));
		assertEquals(6, CCSave.getWorldRatingNum(1));
	}

	@Test
	public void moreThanThreeUnplayedLevelsCloseALevel() {
		// With nothing played, level 2 may open and level 3 may not. Recording level 0 lets level
		// 3 open.
		assertTrue(CCSave.chkStageWillOpen(1, 2));
		assertFalse(CCSave.chkStageWillOpen(1, 3));
		CCSave.UpDataStageInfo(0, 100, 1);
		assertTrue(CCSave.chkStageWillOpen(1, 3));
		for (int i = 0; i < 100; i++) {
			CCSave.UpDataStageInfo(i, 100, 1);
		}
		assertTrue(CCSave.chkStageWillOpen(1, 98));
		assertFalse(CCSave.chkStageWillOpen(1, 99));
		assertEquals(99, CCSave.getPlayedStage(1));
	}

	@Test
	public void theTableFollowsTheWorldAndThePlayType() {
		CCGlobal.gameType = 2;
		CCSave.UpDataStageInfo(0, 10, 1);
		CCGlobal.currentWorld = 2;
		CCSave.UpDataStageInfo(0, 20, 2);
		CCGlobal.gameType = 1;
		CCGlobal.currentWorld = 3;
		CCSave.UpDataStageInfo(0, 30, 3);
		assertEquals(10, CCSave.lastScoresSwapWorld1[0]);
		assertEquals(20, CCSave.lastScoresSwapWorld2[0]);
		assertEquals(30, CCSave.lastScoresLinkWorld3[0]);
		assertEquals(0, CCSave.lastScoresLinkWorld1[0]);
		assertEquals(3, CCSave.getWorldRatingNum(3));
		CCGlobal.gameType = 2;
		assertEquals(1, CCSave.getWorldRatingNum(1));
		assertEquals(2, CCSave.getWorldRatingNum(2));
	}
}
