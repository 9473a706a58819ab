package com.game.JewelsLegend.Function;

import android.util.Log;

public class CCDebug {
	
	/**
	 * Logs at verbose level under the tag "lfh".
	 */
	public static void print(String msg) {
		Log.v("lfh", msg);
	}
}
