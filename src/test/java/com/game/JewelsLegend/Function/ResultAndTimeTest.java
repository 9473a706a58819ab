/*
 * Checks CCResult's star rating and CCProgressBar's level timer. start() puts the game in state 6
 * on level 0, clears the CCMaze flags and makes a fresh bar. frames() runs one engine frame and
 * one bar update per step. ShadowSystemClock.advanceBy moves the clock forward without real
 * waiting, and the bar takes that time in on its next update.
 */
package com.game.JewelsLegend.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameDriver;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Game.CCMaze;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The stars of the result, and the level's time bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultAndTimeTest {
	private CCProgressBar bar;

	@Before
	public void start() {
		new GameDriver().waitMs(200);
		CCGlobal.currentWorld = 1;
		CCGlobal.level = 0;
		CCGlobal.gameState = 6;
		CCMaze.isOver = false;
		CCMaze.cleared = false;
		bar = new CCProgressBar();
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			GameDriver.frame();
			bar.update();
		}
	}

	private static int stars(int gameType, int level, int score) {
		CCGlobal.gameType = gameType;
		CCGlobal.level = level;
		CCGlobal.score = score;
		// CCResult.Init rates and saves the result, and stars() reads that rating back from
		// CCSave.
		CCResult.Init();
		return CCSave.getRating(level);
	}

	@Test
	public void starsStayWithinOneToThreeForBothPlayTypes() {
		CCGlobal.gameType = 1;
		bar.initBar();
		// The thresholds depend on the play type: 120000 earns 2 stars in link play but 3 in swap
		// play, and a score of 0 still earns 1.
		assertEquals(1, stars(1, 0, 0));
		assertEquals(2, stars(1, 1, 120000));
		assertEquals(3, stars(1, 2, 900000));
		assertEquals(2, stars(2, 3, 40000));
		assertEquals(3, stars(2, 4, 120000));
		assertEquals(1, stars(2, 5, 0));
	}

	@Test
	public void theLevelEndsOnlyAfterTheBarHasEmptied() {
		CCGlobal.gameType = 2;
		bar.initBar();
		frames(60);
		assertTrue(CCProgressBar.getPercent() > 0.95f);
		// 271 seconds use up a swap level's time, yet the level is not over one frame later.
		// isOver is set only after the bar has run down to 0 over the following frames.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(271));
		frames(1);
		assertFalse(CCMaze.isOver);
		frames(60);
		assertEquals(0f, CCProgressBar.getPercent(), 0f);
		assertTrue(CCMaze.isOver);
	}

	@Test
	public void pausedTimeIsNotCounted() {
		CCGlobal.gameType = 1;
		bar.initBar();
		frames(60);
		for (int i = 0; i < 100; i++) {
			// Calling setTimePause before each frame keeps that frame's second out of the count,
			// so 100 seconds pass with the bar still near full.
			CCProgressBar.setTimePause();
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			frames(1);
		}
		frames(60);
		assertTrue(CCProgressBar.getPercent() > 0.95f);

		ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
		// onSysResume likewise drops the 100 seconds spent away. Only the last 100 seconds,
		// counted by plain frames, bring the bar below 0.6.
		CCProgressBar.onSysResume();
		frames(60);
		assertTrue(CCProgressBar.getPercent() > 0.95f);

		ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
		frames(60);
		assertTrue(CCProgressBar.getPercent() < 0.6f);
	}
}
