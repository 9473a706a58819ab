package com.adControler;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the ad SDK's network helper. The network check asks Android; the statistics server
 * is not reached: the address asked for is kept and no connection is opened.
 */
public class CCWebConn {
	public static String lastReport;

	public static boolean isNetWorkAvailable(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void connectServer(Activity activity, String url) {
		lastReport = url;
	}
}
