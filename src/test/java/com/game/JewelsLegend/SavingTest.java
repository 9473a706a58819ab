/*
 * Restarts the game within one test: close ends one activity, and the next GameDriver starts a new
 * one on the same app files, so the second start reads what the first saved. CCSave fields are set
 * or cleared by hand between starts, so a value that comes back can only have come from the file.
 * patch edits the file while no activity runs.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adControler.CCWebConn;
import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Job 13: the save file across starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingTest {
	/**
	 * Changes one int of the save file, between two starts.
	 */
	private static void patch(GameDriver game, int offset, int value) throws Exception {
		// Reads the whole file, writes value as a little-endian int at offset, and writes the file
		// back. The offset must leave four bytes before the end, or putInt throws.
		ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(game.saveFile().toPath())).order(ByteOrder.LITTLE_ENDIAN);
		data.putInt(offset, value);
		Files.write(game.saveFile().toPath(), data.array());
	}

	@Test
	public void progressAndSwitchesSurviveARestart() {
		GameDriver game = GameDriver.atMenu();
		// a target where a file that other apps may read is refused
		game.activity.getApplicationInfo().targetSdkVersion = 24;
		// Set while the menu shows, then saved when the back key closes the game.
		CCSave.lastScoresLinkWorld1[5] = 1234;
		game.tap(290, 450);
		game.waitMs(400);
		game.back();
		game.waitMs(1000);
		game.close();
		// Cleared, so only the load can bring 1234 back.
		CCSave.lastScoresLinkWorld1[5] = 0;
		Gbd.audio.setSoundEnable(true);

		GameDriver.atMenu();
		assertEquals(1234, CCSave.lastScoresLinkWorld1[5]);
		assertFalse(Gbd.audio.getSoundEnable());
	}

	@Test
	public void aFileOfAnotherVersionIsReadAndNeverWritten() throws Exception {
		GameDriver game = GameDriver.atMenu();
		game.close();
		// 777 goes to 15 + 3 * 1204 = 3627, which the next start reads into
		// lastScoresLinkWorld1[0].
		patch(game, 0, 1002);
		patch(game, 15 + 3 * 1204, 777);
		byte[] before = Files.readAllBytes(game.saveFile().toPath());

		game = GameDriver.atMenu();
		assertEquals(777, CCSave.lastScoresLinkWorld1[0]);
		// Switching sound off and backing out writes the file in MenuTest; here its bytes must
		// stay as they were.
		game.tap(290, 450);
		game.waitMs(400);
		game.back();
		game.waitMs(1000);
		assertTrue(game.activity.isFinishing());
		assertArrayEquals(before, Files.readAllBytes(game.saveFile().toPath()));
	}

	@Test
	public void ninetyEightPlayedLevelsAreReportedUntilTheFlagIsSaved() throws Exception {
		GameDriver game = GameDriver.atMenu();
		game.close();
		// the count of world 1's swap table
		patch(game, 15 + 1200, 98);
		// Cleared before each start, so only a report made during that start is seen.
		CCWebConn.lastReport = null;

		game = GameDriver.atMenu();
		assertTrue(CCWebConn.lastReport.endsWith("?pd=" + game.activity.getPackageName()));
		assertEquals(2, CCSave.sentFlags & 2);
		game.back();
		game.waitMs(1000);
		// The back key saves the flag, and the next start sends no report.
		game.close();

		CCWebConn.lastReport = null;
		GameDriver.atMenu();
		assertNull(CCWebConn.lastReport);
	}
}
