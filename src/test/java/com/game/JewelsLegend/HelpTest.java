/*
 * Reads the help pages both by sprite ids and by rendered pixels. NATIVE graphics mode makes
 * view.draw paint real pixels, so the background colour at a point tells the two pages apart. From
 * the menu, the test swipes to the second page and back, then leaves help. From a paused level, it
 * opens help for each play type and checks that it returns to the pause state.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.game.JewelsLegend.Data.CCGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 11: the help pages, from the menu and from a level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {
	/**
	 * Background colours of the two pages at the sampled points. A Swap level shows A's and a Link
	 * level B's.
	 */
	private static final int HELP_A = Color.rgb(70, 40, 90);
	private static final int HELP_B = Color.rgb(90, 50, 30);

	@Test
	public void fromTheMenuThePagesSwipeAndBackReturns() {
		GameDriver game = GameDriver.atMenu();
		game.tap(30, 450);
		game.waitMs(1500);
		assertTrue(game.shows(541) || game.shows(542) || game.shows(543));
		assertEquals(HELP_A, pixel(game, 160, 250));
		// A right-to-left drag of 200 units (25 moves) turns to the other page; the opposite drag
		// turns back.
		game.drag(260, 250, 60, 250);
		game.waitMs(1000);
		assertTrue(game.shows(538) || game.shows(539) || game.shows(540));
		assertEquals(HELP_B, pixel(game, 160, 250));
		game.drag(60, 250, 260, 250);
		game.waitMs(1000);
		assertEquals(HELP_A, pixel(game, 160, 250));
		// (80, 468) leaves help; 243 is the sprite MenuTest's start test waits for.
		game.tap(80, 468);
		game.waitMs(1500);
		assertTrue(game.shows(243));
	}

	@Test
	public void fromALevelItShowsThePlayTypesWholePageAndReturnsToTheLevel() {
		// Each pass builds a new driver and closes it at the end, so the Swap run's state does not
		// carry into the Link run.
		for (boolean link : new boolean[] { false, true }) {
			GameDriver game = GameDriver.atMenu();
			game.openLevelList(link, 1);
			game.playLevel(1);
			game.waitMs(3500);
			// (295, 19) pauses the level (state 9, as LevelTest sees), and (80, 400) in the pause
			// menu opens help.
			game.tap(295, 19);
			game.waitMs(300);
			game.tap(80, 400);
			game.waitMs(1500);
			int page = link ? HELP_B : HELP_A;
			// Sampled near both edges, so the page colour must fill the width.
			assertEquals(page, pixel(game, 20, 250));
			assertEquals(page, pixel(game, 300, 250));
			game.tap(80, 468);
			game.waitMs(1500);
			// Leaving help brings back the paused level with sprite 6, and 544, drawn on the help
			// opened from the menu, is gone.
			assertEquals(9, CCGlobal.gameState);
			assertTrue(game.shows(6));
			assertFalse(game.shows(544));
			game.close();
		}
	}

	private static int pixel(GameDriver game, int x, int y) {
		View view = game.view();
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// Renders the whole view on each call and maps game units to pixels as GameDriver.touch
		// does, truncating by integer division.
		return screen.getPixel(x * view.getWidth() / 320, y * view.getHeight() / 534);
	}
}
