/*
 * Plays row 1 of world 1's Swap list, then lets long spans of looper time pass, so the level timer
 * runs out over minutes of frames without real waiting. Progress is read from
 * CCProgressBar.getPercent, ads from the counter FyAdControler keeps, and screens from sprite ids
 * and CCGlobal.gameState. The last test pauses and stops the activity through the controller,
 * which takes the host's frame loop off the looper.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.adControler.FyAdControler;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.rabbit.gbd.Gbd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 7, 8 and 14: time running out, the pause menu, and leaving the app during a level.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	private static GameDriver playSwapLevelTwo() {
		// Opening the level gives state 5, as ListTest sees, and 3500 ms later the level is in
		// state 6.
		GameDriver game = GameDriver.atMenu();
		game.openLevelList(false, 1);
		game.playLevel(1);
		game.waitMs(3500);
		assertEquals(6, CCGlobal.gameState);
		return game;
	}

	@Test
	public void timeOutEndsTheLevelWithRetryNextAndLevels() {
		GameDriver game = playSwapLevelTwo();
		int ads = FyAdControler.interstitialRequests;
		// After 260 s the level is still on, and 15 s later it has ended, so the time runs out
		// between those marks.
		game.waitMs(260000);
		assertEquals(6, CCGlobal.gameState);
		game.waitMs(15000);
		assertEquals(11, CCGlobal.gameState);
		assertTrue(game.shows(440));
		assertFalse(game.shows(32) || game.shows(33) || game.shows(34) || game.shows(35) || game.shows(36) || game.shows(37));
		// One interstitial is asked for per ended level.
		assertEquals(ads + 1, FyAdControler.interstitialRequests);
		// level 3 would still open, so Next is offered
		assertTrue(game.shows(441));
		// (160, 290) is Next, which moves on to level 2.
		game.tap(160, 290);
		game.waitMs(1500);
		assertEquals(2, CCGlobal.level);

		game.waitMs(260000);
		// This time the state is polled. The ad count is still only one up when state 11 is
		// reached and rises within the next 2000 ms, so the request follows the state change.
		game.waitForState(11, 20000);
		assertEquals(ads + 1, FyAdControler.interstitialRequests);
		game.waitMs(2000);
		assertEquals(ads + 2, FyAdControler.interstitialRequests);
		assertFalse(game.shows(441));
		// (160, 255) retries the same level and leaves state 11.
		game.tap(160, 255);
		game.waitMs(1500);
		assertEquals(2, CCGlobal.level);
		assertNotEquals(11, CCGlobal.gameState);

		game.waitMs(275000);
		// The level runs out again, and (160, 322) goes back to the level list, whose sprite 295
		// is drawn.
		game.tap(160, 322);
		game.waitMs(2500);
		assertTrue(game.shows(295));
	}

	@Test
	public void pauseStopsTheTimeAndItsButtonsWork() {
		GameDriver game = playSwapLevelTwo();
		game.tap(295, 19);
		// Read right after the tap, so only the tap's own frames of play come before the pause.
		float percent = CCProgressBar.getPercent();
		game.waitMs(20000);
		assertEquals(9, CCGlobal.gameState);
		assertTrue(game.shows(6));
		// (240, 400) and (160, 400) switch music and sound off from the pause menu. (160, 190)
		// resumes, and the bar must stand where it was after 20 s paused.
		game.tap(240, 400);
		game.waitMs(400);
		assertFalse(Gbd.audio.getMusicEnable());
		game.tap(160, 400);
		game.waitMs(400);
		assertFalse(Gbd.audio.getSoundEnable());
		game.tap(160, 190);
		game.waitMs(100);
		assertEquals(6, CCGlobal.gameState);
		assertEquals(percent, CCProgressBar.getPercent(), 0.01f);
		game.waitMs(300);

		// The back key pauses a playing level and resumes a paused one.
		game.back();
		assertEquals(9, CCGlobal.gameState);
		game.waitMs(400);
		game.back();
		assertEquals(6, CCGlobal.gameState);
		game.waitMs(400);

		game.tap(295, 19);
		game.waitMs(400);
		// (160, 260) restarts: the level is 1 again in state 5, and 3500 ms later it is played as
		// in playSwapLevelTwo.
		game.tap(160, 260);
		game.waitMs(400);
		assertEquals(5, CCGlobal.gameState);
		assertEquals(1, CCGlobal.level);

		game.waitMs(3500);
		game.tap(295, 19);
		game.waitMs(400);
		// (160, 330) leaves for the level list.
		game.tap(160, 330);
		game.waitMs(2000);
		assertTrue(game.shows(295));
	}

	@Test
	public void timeAwayFromTheAppDoesNotRunTheLevelTimer() {
		GameDriver game = playSwapLevelTwo();
		float percent = CCProgressBar.getPercent();
		// Pausing and stopping makes the host drop its frame task, so these 60 s run no frames. On
		// return the level comes back paused.
		game.controller.pause().stop();
		game.waitMs(60000);
		game.controller.restart().resume();
		game.waitMs(100);
		assertEquals(9, CCGlobal.gameState);
		assertEquals(percent, CCProgressBar.getPercent(), 0.01f);
		game.waitMs(60000);
		assertEquals(percent, CCProgressBar.getPercent(), 0.01f);
		game.tap(160, 190);
		game.waitMs(60000);
		// Only after resuming does the bar move: 60 s of play must take more than 0.15 off it.
		assertTrue(CCProgressBar.getPercent() < percent - 0.15f);
	}
}
