package com.adControler;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's controller (ads are not rebuilt): no banner is ever received, and an
 * interstitial request is only counted.
 */
public class FyAdControler {
	public static int interstitialRequests;

	public static void init(Activity activity, ViewGroup layout) {
	}

	public static void start() {
	}

	public static void showBannerBottom() {
	}

	public static boolean isBannerReceived() {
		return false;
	}

	public static void showInterstitialAd() {
		interstitialRequests++;
	}

	public static void onStart() {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}
}
