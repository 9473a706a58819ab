/*
 * Turns the property's items into GameDriver calls in the order given, and reports only after the
 * last one. Without the property it waits 4000 ms after the constructor's 50, the time at which
 * MenuTest first sees the menu drawn. For example, "wait 4500, tap 160 320, wait 1500" opens the
 * Swap world list, as MenuTest taps it.
 */
package com.game.JewelsLegend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.game.JewelsLegend.Data.CCGlobal;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the program, the activity main, with Robolectric as its host (an example, not a test).
 * The inputs come from the system property "inputs", separated by commas: "wait MS", "tap X Y",
 * "drag X1 Y1 X2 Y2" and "back". It prints the game's state and the last frame's sprites, and
 * writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void run() throws Exception {
		GameDriver game = new GameDriver();
		for (String input : System.getProperty("inputs", "wait 4000").split(",")) {
			// Each item is trimmed and split on whitespace, so "tap 160 320" gives tap, 160, 320.
			// Extra words are ignored, missing ones throw ArrayIndexOutOfBoundsException, and
			// non-numbers throw NumberFormatException.
			String[] a = input.trim().split("\\s+");
			switch (a[0]) {
			case "wait":
				game.waitMs(Long.parseLong(a[1]));
				break;
			case "tap":
				game.tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
				break;
			case "drag":
				game.drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]),
						Integer.parseInt(a[4]));
				break;
			case "back":
				game.back();
				break;
			// An empty item, as between two commas, splits to one empty word and ends the run
			// here. Trailing commas are dropped by split.
			default:
				throw new IllegalArgumentException("unknown input: " + input);
			}
		}
		System.out.println("gameMode=" + CCGlobal.gameMode + " gameState=" + CCGlobal.gameState + " currentWorld="
				+ CCGlobal.currentWorld + " level=" + CCGlobal.level + " gameType=" + CCGlobal.gameType + " score="
				+ CCGlobal.score);
		for (CCCanvas.Drawn sprite : Gbd.canvas.getLastFrame()) {
			// Coordinates are rounded to whole units for printing.
			System.out.println(sprite.id + " " + Math.round(sprite.x) + " " + Math.round(sprite.y));
		}
		View view = game.view();
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// The path is relative to the working directory, and FileOutputStream fails if the target
		// folder does not exist. PNG is lossless, so the quality of 100 is ignored.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
