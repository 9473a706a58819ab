/*
 * Checks start-up and each menu button by tapping menu positions, then reading CCGlobal,
 * Gbd.audio, the intents Robolectric recorded and the bytes of the save file. Tests that start
 * from atMenu tap at once; the start test times the phases itself.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.adControler.CCUtils;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Scene.CCHelp;
import com.rabbit.gbd.Gbd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Jobs 1 and 2: the start, and the main menu's buttons and back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void startLoadsAndShowsTheMenuWithMusicAfterTheLogo() {
		GameDriver game = new GameDriver();
		// At 2550 ms the save file is already written, and sprite 243 is loaded but not yet drawn.
		game.waitMs(2500);
		File save = game.saveFile();
		assertEquals(7239, save.length());
		assertEquals(160, Gbd.canvas.getSprite(243).getWidth());
		assertFalse(game.shows(243));
		// By 4050 ms the menu is drawn with its music, and a second later the state is 33, the one
		// the More test returns to.
		game.waitMs(1500);
		assertTrue(game.shows(243));
		assertEquals("audio/bgm_music.mp3", Gbd.audio.music);
		game.waitMs(1000);
		assertEquals(33, CCGlobal.gameState);
	}

	@Test
	public void swapAndLinkOpenTheWorldListForTheirPlayType() {
		GameDriver game = GameDriver.atMenu();
		game.tap(160, 320);
		game.waitMs(1500);
		// (160, 320) sets gameType 2 and (160, 380) gameType 1; (256, 465) goes back in between.
		assertEquals(2, CCGlobal.gameType);
		assertTrue(game.shows(274));
		game.tap(256, 465);
		game.waitMs(2000);
		game.tap(160, 380);
		game.waitMs(1500);
		assertEquals(1, CCGlobal.gameType);
		assertTrue(game.shows(274));
	}

	@Test
	public void helpOpensTheHelpPages() {
		GameDriver game = GameDriver.atMenu();
		game.tap(30, 450);
		game.waitMs(1500);
		assertEquals(7, CCGlobal.gameMode);
		assertEquals(3, CCHelp.enterMode);
		assertTrue(game.shows(544));
	}

	@Test
	public void rateStartsTheStoreAndSavesTheFlag() throws Exception {
		GameDriver game = GameDriver.atMenu();
		// No wait is needed: the intent and the save are made within the tap's own frames.
		game.tap(30, 400);
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + game.activity.getPackageName(), intent.getDataString());
		assertEquals(1, CCSave.rateFlag);
		byte[] saved = Files.readAllBytes(game.saveFile().toPath());
		// Byte 7 of the file holds 1 as soon as the flag is set, before any exit.
		assertEquals(1, saved[7]);
	}

	@Test
	public void moreAsksForMoreGamesAndSlidesTheMenuInAgain() {
		GameDriver game = GameDriver.atMenu();
		int before = CCUtils.moreGamesRequests;
		// The request is counted, no activity starts, and the state passes through 32 back to 33
		// within a second.
		game.tap(160, 440);
		game.waitMs(400);
		assertEquals(before + 1, CCUtils.moreGamesRequests);
		assertEquals(32, CCGlobal.gameState);
		game.waitMs(1000);
		assertEquals(33, CCGlobal.gameState);
		assertNull(shadowOf(game.activity).getNextStartedActivity());
	}

	@Test
	public void soundAndMusicSwitchAndBackSavesThemAndCloses() throws Exception {
		GameDriver game = GameDriver.atMenu();
		// (290, 450) switches sound off and (290, 400) switches music off, which also leaves no
		// track set.
		game.tap(290, 450);
		game.waitMs(400);
		assertFalse(Gbd.audio.getSoundEnable());
		game.tap(290, 400);
		game.waitMs(400);
		assertFalse(Gbd.audio.getMusicEnable());
		assertNull(Gbd.audio.music);
		// Back on the menu finishes the activity and writes the file: bytes 4 and 5 hold 0 after
		// both switches went off.
		game.back();
		game.waitMs(1000);
		assertTrue(game.activity.isFinishing());
		byte[] saved = Files.readAllBytes(game.saveFile().toPath());
		assertEquals(0, saved[4]);
		assertEquals(0, saved[5]);
	}
}
