/*
 * Holds the game's shared state as static fields with no methods: screen size and banner room, the
 * requested and running scene with its state and fade flags, the current world, level and play
 * type, the score counters, pause requests, and session counters. Scenes talk to each other only
 * by reading and writing these fields. Nothing here resets them, so a value stays until some scene
 * writes it again.
 */
package com.game.JewelsLegend.Data;

import java.util.Random;

import com.rabbit.gbd.math.MathUtils;

/**
 * The game's shared state, read and written by every scene.
 */
public class CCGlobal {
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Height kept free for the ad banner below the game.
	 */
	public static float bannerHeight;
	public static boolean noBottomMargin;

	/**
	 * gameMode is the scene asked for and activeGameMode the scene running; they differ while a
	 * scene change waits for its fade-out.
	 */
	public static int gameMode;
	public static int activeGameMode;
	public static int gameState;
	public static int prevGameState;
	public static int frameCount;

	public static int fadeState;
	public static boolean fadeInDone;
	public static boolean fadeOutDone;
	public static boolean resumed;

	/**
	 * World 1 to 3, 0-based level, and play type: 1 link, 2 swap.
	 */
	public static int currentWorld;
	public static int level;
	public static int gameType;

	public static int score;
	public static int bestScore;
	public static int pendingScore;
	public static int combo;

	public static boolean pauseRequested;
	public static boolean resumeRequested;
	public static boolean pauseScreenRequested;

	public static int sceneDashX;
	public static int sceneDashY;
	public static int sceneDashCount;
	public static int sceneDashTimer;

	public static int adCounter;
	public static int adInterval;

	public static boolean saveLoaded;
	public static int progress;
	public static int sceneCounter;
	public static boolean sessionFlag;
	public static int sessionValue;
	public static int sessionCount;

	/**
	 * The engine's generator, which CCGameRenderer seeds.
	 */
	public static Random random = MathUtils.random;
}
