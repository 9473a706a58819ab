/*
 * Each test builds one of these: it zeroes CCGlobal's primitive fields, brings the activity up
 * through Robolectric and seeds the game's random source, so every run starts alike. Time moves
 * only when waitMs idles the main looper, where the host reposts a frame every 16 ms, so each wait
 * runs its share of frames. Taps and drags are spaced by such waits, so the game sees every touch
 * in frames of its own. Points are given in game units and scaled to the view's real size in
 * touch. Checks read the sprites of the canvas's last frame.
 */
package com.game.JewelsLegend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Game.CCMaze;
import com.game.JewelsLegend.Function.CCPUB;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;
import com.rabbit.gbd.utils.CCTimer;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Does the Android host's part for the activity main: starts it, runs its frames by idling the
 * main looper, and delivers touches (in game coordinates, 320x534) and keys.
 */
public class GameDriver {
	public final ActivityController<main> controller;
	public final main activity;

	public GameDriver() {
		// Each test starts as a new process does: the game's shared state at its defaults.
		try {
			// Each public primitive field gets its type's zero value: a new one-element array of
			// that type starts zeroed, and Array.get boxes that element for Field.set. The null
			// target means each such field must be static; a final one makes set throw
			// IllegalAccessException, which is rethrown below as IllegalStateException. Fields
			// holding objects or arrays keep whatever the last test left.
			for (Field field : CCGlobal.class.getFields()) {
				if (field.getType().isPrimitive()) {
					field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// visible() attaches the window, so layout gives the game's view the width and height that
		// touch() and pixel reads scale by.
		controller = Robolectric.buildActivity(main.class).create().start().resume().visible();
		activity = controller.get();
		// the same run every time
		MathUtils.random.setSeed(1);
		waitMs(50);
	}

	/**
	 * Starts the program and waits for the main menu.
	 */
	public static GameDriver atMenu() {
		GameDriver game = new GameDriver();
		// With the constructor's 50 ms this is 4550 ms, past the 4050 ms at which MenuTest's start
		// test first sees sprite 243 drawn.
		game.waitMs(4500);
		return game;
	}

	/**
	 * From the menu: the play type's button (Swap or Link), then the world's card.
	 */
	public void openLevelList(boolean link, int world) {
		// y 380 is Link and 320 is Swap. The world card is at y 15 + 150 * world, so world 1 is at
		// 165 and world 2 at 315.
		tap(160, link ? 380 : 320);
		waitMs(1500);
		tap(160, 15 + 150 * world);
		waitMs(2500);
	}

	/**
	 * From the level list: the level's row, as the list shows it from its top; the first level
	 * passes through its help page. Returns as the level number passes.
	 */
	public void playLevel(int row) {
		// Rows are 64 units apart from y 90: row 0 is at 90 and row 3 at 282. Sprite 537 tells
		// whether the help page came up, and (80, 468) is the button HelpTest also taps to leave
		// help.
		tap(150, 90 + 64 * row);
		waitMs(2500);
		if (shows(537)) {
			tap(80, 468);
			waitMs(1000);
		}
	}

	/**
	 * The sprite drawn on a board cell: 1 for a whole cell, 0 for a worn-out one, -1 for none.
	 */
	public int cellSprite(int row, int col) {
		for (CCCanvas.Drawn sprite : Gbd.canvas.getLastFrame()) {
			// Positions are compared by exact float equality with CCMaze's cell centre, so this
			// finds only sprites placed by that same computation. The first layer-0 sprite there,
			// in draw order, wins.
			if (sprite.layer == 0 && sprite.x == CCMaze.getCell_CX(col) && sprite.y == CCMaze.getCell_CY(row, col)) {
				return sprite.id;
			}
		}
		return -1;
	}

	/**
	 * Drags through the centres of the given cells (row, column pairs).
	 */
	public void dragCells(int... cells) {
		// cells holds row, column pairs and needs at least one pair. For (2,3, 2,4) it presses at
		// cell (2,3), moves to (2,4) and releases there; a single pair presses and releases on one
		// cell with no move. Each 20 ms wait is longer than one 16 ms frame.
		touch(MotionEvent.ACTION_DOWN, CCMaze.getCell_CX(cells[1]), CCMaze.getCell_CY(cells[0], cells[1]));
		waitMs(20);
		for (int i = 2; i < cells.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, CCMaze.getCell_CX(cells[i + 1]), CCMaze.getCell_CY(cells[i], cells[i + 1]));
			waitMs(20);
		}
		touch(MotionEvent.ACTION_UP, CCMaze.getCell_CX(cells[cells.length - 1]),
				CCMaze.getCell_CY(cells[cells.length - 2], cells[cells.length - 1]));
		waitMs(20);
	}

	/**
	 * Ends the activity, as the host does when it is left for good.
	 */
	public void close() {
		controller.pause().stop().destroy();
	}

	/**
	 * Runs frames until the game is in the state, for at most the given time.
	 */
	public void waitForState(int state, long maxMs) {
		// The state is checked before each 50 ms step, and the error comes only once waited passes
		// maxMs. With maxMs 100, the checks run at 0, 50, 100 and 150 ms, and it throws at 150.
		for (long waited = 0; CCGlobal.gameState != state; waited += 50) {
			if (waited > maxMs) {
				throw new AssertionError("game state " + CCGlobal.gameState + ", not " + state);
			}
			waitMs(50);
		}
	}

	/**
	 * One frame's time for the game's per-frame counters, for tests that call the game directly.
	 */
	public static void frame() {
		// 0.0167 s is about a 60th of a second. CCPUB.RunTime is called directly; no frame is
		// drawn and the looper does not run.
		CCTimer.setDeltaTime(0.0167f);
		CCPUB.RunTime();
	}

	/**
	 * Runs the frames of the given time.
	 */
	public void waitMs(long ms) {
		// The main looper's clock moves on by ms, and every task due in that span runs, the host's
		// self-reposting frame among them, so 1000 ms is about 62 frames. While the host is
		// paused, no frame runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// 40 ms between press and release lets the game see the press in frames of its own.
		waitMs(40);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(40);
	}

	/**
	 * Presses at the first point, moves to the second in steps of a frame each, and lets go.
	 */
	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		waitMs(20);
		// One move per 8 units of the longer side, and at least one. drag(260, 250, 60, 250) gives
		// 200 / 8 = 25 moves of 8 units each, x = 260 - 200 * i / 25, the last at 60.
		int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 8);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			waitMs(20);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(20);
	}

	public void back() {
		// Down and up are sent with no frame between them; the 50 ms after lets the game act on
		// them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitMs(50);
	}

	/**
	 * Whether the last whole frame drew the sprite.
	 */
	public boolean shows(int spriteId) {
		for (CCCanvas.Drawn sprite : Gbd.canvas.getLastFrame()) {
			if (sprite.id == spriteId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The save file: the one file the game keeps in the app's files.
	 */
	public File saveFile() {
		// fileList()[0] fails with ArrayIndexOutOfBoundsException before anything is saved, and it
		// relies on the save being the only file.
		return new File(activity.getFilesDir(), activity.fileList()[0]);
	}

	/**
	 * The game's view, which fills the activity.
	 */
	public View view() {
		return activity.getLayout().getChildAt(0);
	}

	private void touch(int action, float x, float y) {
		View view = view();
		long now = SystemClock.uptimeMillis();
		// Game units are scaled to view pixels: on a 640x1068 view, (160, 267) becomes (320, 534).
		// The event is recycled only after the dispatch call returns.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 320f,
				y * view.getHeight() / 534f, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
