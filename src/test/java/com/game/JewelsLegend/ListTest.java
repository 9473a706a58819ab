/*
 * Opens the world and level lists by menu taps and checks them by the sprites of the last frame,
 * counting some ids and following the scroll bar's thumb. Save data is written into CCSave's
 * arrays while the menu shows, before a list is opened, so the list is built from it. Store
 * intents are taken from Robolectric's record of started activities, oldest first.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 3 and 4: the world list and the level list.
 */
@RunWith(RobolectricTestRunner.class)
public class ListTest {
	@Test
	public void worldTwoOpensOnlyWithWorldOnesRatings() {
		GameDriver game = GameDriver.atMenu();

		game.tap(160, 320);
		game.waitMs(1500);
		assertTrue(game.shows(282));
		// (160, 315) is world 2's card. With world 1 unrated, the tap leaves the world list up and
		// currentWorld at 1.
		game.tap(160, 315);
		game.waitMs(1500);
		assertTrue(game.shows(274));
		assertEquals(1, CCGlobal.currentWorld);

		// (256, 465) is the back button of both lists: level list to world list, world list to
		// menu.
		game.tap(256, 465);
		game.waitMs(2000);
		for (int i = 0; i < 60; i++) {
			// 50 levels rated 3 and 10 rated 1 give 50 * 3 + 10 * 1 = 160.
			CCSave.ratingsSwapWorld1[i] = i < 50 ? 3 : 1;
		}
		game.tap(160, 320);
		game.waitMs(1500);
		// world 1's total, 160, on its card
		assertTrue(game.shows(260) && game.shows(265) && game.shows(259));
		game.tap(160, 315);
		game.waitMs(2500);
		assertEquals(2, CCGlobal.currentWorld);
		assertTrue(game.shows(295));
	}

	@Test
	public void dragScrollsToTheCrossPromotionCards() {
		GameDriver game = GameDriver.atMenu();
		game.tap(160, 380);
		game.waitMs(1500);
		// A 300-unit upward drag (37 moves) scrolls the Link world list until cards stand at y 215
		// and 365.
		game.drag(160, 400, 160, 100);
		game.waitMs(1500);
		game.tap(160, 215);
		game.waitMs(400);
		// getNextStartedActivity takes intents in start order, so first comes from the card at 215
		// and second from the one at 365.
		Intent first = shadowOf(game.activity).getNextStartedActivity();
		game.tap(160, 365);
		game.waitMs(400);
		Intent second = shadowOf(game.activity).getNextStartedActivity();
		assertNotNull(first);
		assertNotNull(second);
		assertEquals(Intent.ACTION_VIEW, second.getAction());
		assertTrue(first.getDataString().startsWith("market://details?id="));
		assertNotEquals(first.getDataString(), second.getDataString());
	}

	@Test
	public void worldOneOpensItsLevelListAndBackReturns() {
		GameDriver game = GameDriver.atMenu();
		game.openLevelList(true, 1);
		assertTrue(game.shows(295));
		assertEquals(1, CCGlobal.currentWorld);
		game.tap(256, 465);
		game.waitMs(2500);
		assertTrue(game.shows(274));
		game.tap(256, 465);
		game.waitMs(2500);
		assertTrue(game.shows(243));
	}

	@Test
	public void onlyPlayedAndThreeNewLevelsOpen() {
		GameDriver game = GameDriver.atMenu();
		// Level 0 is saved as played, with scores and a rating of 2, before the list is built.
		CCSave.lastScoresLinkWorld1[0] = 500;
		CCSave.bestScoresLinkWorld1[0] = 900;
		CCSave.ratingsLinkWorld1[0] = 2;
		game.openLevelList(true, 1);
		// rows 0 to 3 open (one played, three new), row 4 locked
		assertEquals(4, count(296));
		assertEquals(2, count(333));
		// Row 4 is at y 90 + 64 * 4 = 346. Being locked, it leaves the list showing.
		game.tap(150, 90 + 64 * 4);
		game.waitMs(2000);
		assertTrue(game.shows(295));
		// Row 3 opens level 3, so row r is level r.
		game.playLevel(3);
		assertEquals(3, CCGlobal.level);
		assertEquals(5, CCGlobal.gameState);
	}

	@Test
	public void dragScrollsTheListAndAFlingKeepsScrolling() {
		GameDriver game = GameDriver.atMenu();
		game.openLevelList(false, 1);
		float top = thumbY();
		// A 200-unit upward drag moves the thumb down, and 200 ms after release it has moved
		// further.
		game.drag(150, 400, 150, 200);
		float released = thumbY();
		assertTrue(released > top);
		game.waitMs(200);
		assertTrue(thumbY() > released);
	}

	/**
	 * Where the scroll bar's thumb stands: lower the further down the list.
	 */
	private static float thumbY() {
		for (CCCanvas.Drawn sprite : Gbd.canvas.getLastFrame()) {
			if (sprite.id == 256) {
				return sprite.y;
			}
		}
		// NaN if the thumb is not drawn. Every comparison with NaN is false, so the asserts fail.
		return Float.NaN;
	}

	private static int count(int spriteId) {
		// Counts every draw of the id in the last frame, so a sprite drawn on several rows counts
		// once per row.
		int n = 0;
		for (CCCanvas.Drawn sprite : Gbd.canvas.getLastFrame()) {
			if (sprite.id == spriteId) {
				n++;
			}
		}
		return n;
	}
}
