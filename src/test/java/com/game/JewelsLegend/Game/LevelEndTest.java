/*
 * Drives the whole program from the menu through GameDriver. clearLevel waits for play state 6,
 * lets the board fill, clears it with LinkPlayTest's tutorial sequence, then polls for up to 10
 * seconds for the state to leave 6. A cleared level leads to state 10, the result screen, or to
 * 13, the rate prompt, once the session is past half an hour, unless rate or never was answered
 * before. The tests check interstitial requests, saved scores and their file bytes, the result
 * buttons, and how rateFlag records each answer.
 */
package com.game.JewelsLegend.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.GameDriver;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Jobs 9 and 10: the result screen of a cleared level, and the rate prompt before it.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
	private static void clearLevel(GameDriver game) {
		game.waitForState(6, 10000);
		// the board slides in and fills
		game.waitMs(3000);
		LinkPlayTest.clearTutorialBoard(game);
		for (int i = 0; i < 100 && CCGlobal.gameState == 6; i++) {
			game.waitMs(100);
		}
	}

	/**
	 * The result counts the score, shows the stars, then raises its buttons.
	 */
	private static void waitForButtons(GameDriver game) {
		// The loop polls up to 300 times at 50 ms, about 15 seconds. The extra 500 ms lets the
		// buttons finish rising before any tap.
		for (int i = 0; i < 300 && !game.shows(398); i++) {
			game.waitMs(50);
		}
		game.waitMs(500);
	}

	@Test
	public void resultCountsSavesAndLeadsOn() throws Exception {
		GameDriver game = GameDriver.atMenu();
		game.openLevelList(true, 1);
		game.playLevel(0);
		int ads = FyAdControler.interstitialRequests;
		clearLevel(game);
		assertEquals(10, CCGlobal.gameState);
		// The first clear requests one interstitial at once, and the count must not rise again
		// while the result counts up.
		assertEquals(ads + 1, FyAdControler.interstitialRequests);
		int score = CCGlobal.score;
		waitForButtons(game);
		int total = CCSave.lastScoresLinkWorld1[0];
		// The saved total adds a bonus to the play score, bounded here by 160000. On a first clear
		// the total is also the best score.
		assertTrue(total > score && total <= score + 160000);
		assertEquals(total, CCSave.bestScoresLinkWorld1[0]);
		int stars = CCSave.ratingsLinkWorld1[0];
		assertTrue(stars >= 1 && stars <= 3);
		ByteBuffer saved = ByteBuffer.wrap(Files.readAllBytes(game.saveFile().toPath()))
				.order(ByteOrder.LITTLE_ENDIAN);
		// world 1 of link play: the fourth table, after the 15-byte header and three tables
		assertEquals(total, saved.getInt(15 + 3 * 1204));
		assertEquals(stars, saved.getInt(15 + 3 * 1204 + 8));
		assertEquals(ads + 1, FyAdControler.interstitialRequests);

		// Tap (80,440) replays the same level. The replay's clear adds no request when the result
		// opens; the second request comes only after the buttons appear and a further second
		// passes.
		game.tap(80, 440);
		game.waitMs(500);
		assertEquals(0, CCGlobal.level);
		clearLevel(game);
		assertEquals(ads + 1, FyAdControler.interstitialRequests);
		waitForButtons(game);
		game.waitMs(1000);
		assertEquals(ads + 2, FyAdControler.interstitialRequests);

		// Tap (160,385) plays the next level, and the later tap at (240,440) leaves for the screen
		// that shows sprite 295.
		game.tap(160, 385);
		game.waitMs(500);
		assertEquals(1, CCGlobal.level);
		clearLevel(game);
		waitForButtons(game);
		assertTrue(CCSave.lastScoresLinkWorld1[1] > 0);
		game.tap(240, 440);
		game.waitMs(2500);
		assertTrue(game.shows(295));
	}

	@Test
	public void nextFromTheLastButOneLevelPlaysTheLast() {
		GameDriver game = GameDriver.atMenu();
		game.openLevelList(true, 1);
		game.playLevel(0);
		clearLevel(game);
		waitForButtons(game);
		// as if the level cleared were the 99th of the world's 100
		CCGlobal.level = 98;
		game.tap(160, 385);
		game.waitForState(6, 10000);
		assertEquals(99, CCGlobal.level);
	}

	private static GameDriver playAfterHalfAnHour() {
		GameDriver game = GameDriver.atMenu();
		// Waiting 31 minutes on the menu passes the half-hour mark the prompt needs.
		game.waitMs(31 * 60000);
		game.openLevelList(true, 1);
		game.playLevel(1);
		clearLevel(game);
		return game;
	}

	@Test
	public void ratePromptAfterHalfAnHourSavesLaterOrRate() {
		GameDriver game = playAfterHalfAnHour();
		assertEquals(13, CCGlobal.gameState);
		assertTrue(game.shows(401));
		// Tap (160,340) chooses later: rateFlag becomes 2 and the result follows, and the next
		// session prompts again.
		game.tap(160, 340);
		game.waitMs(400);
		assertEquals(10, CCGlobal.gameState);
		assertEquals(2, CCSave.rateFlag);
		game.close();

		game = playAfterHalfAnHour();
		assertEquals(13, CCGlobal.gameState);
		// Tap (70,340) rates: it starts an ACTION_VIEW intent and stores 1, and the third session
		// goes straight to the result.
		game.tap(70, 340);
		game.waitMs(400);
		assertEquals(10, CCGlobal.gameState);
		Intent store = shadowOf(game.activity).getNextStartedActivity();
		assertNotNull(store);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(1, CCSave.rateFlag);
		game.close();

		game = playAfterHalfAnHour();
		assertEquals(10, CCGlobal.gameState);
	}

	@Test
	public void neverStopsThePrompt() {
		GameDriver game = playAfterHalfAnHour();
		assertEquals(13, CCGlobal.gameState);
		// Tap (250,340) chooses never: rateFlag becomes 3 and no later clear prompts.
		game.tap(250, 340);
		game.waitMs(400);
		assertEquals(10, CCGlobal.gameState);
		assertEquals(3, CCSave.rateFlag);
		game.close();

		game = playAfterHalfAnHour();
		assertEquals(10, CCGlobal.gameState);
	}
}
