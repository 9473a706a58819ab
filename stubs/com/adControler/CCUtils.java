package com.adControler;

/**
 * Stand-in for the ad SDK's cross-promotion: a request for more games is only counted.
 */
public class CCUtils {
	public static int moreGamesRequests;

	public static void moreGames() {
		moreGamesRequests++;
	}
}
