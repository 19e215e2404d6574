package com.pridatra.tankwar.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the game's ad wrapper. Ads are a service that is not rebuilt here: nothing is
 * loaded or shown, and every ad view is an empty view.
 */
public class AdManager {
	/**
	 * Every ad call ends here, so each one only writes a verbose log line naming the call.
	 */
	private static void log(String call) {
		Log.v("MyApp: ", "MyApp: ads stand-in " + call);
	}

	// Gone, so the empty view takes no room from the screen it is added to.
	private static View emptyView(Context context) {
		View view = new View(context);
		view.setVisibility(View.GONE);
		return view;
	}

	public static void init(Context context) {
		log("init");
	}

	public static void createInterstitial(Context context) {
		log("createInterstitial");
	}

	public static void loadAds(Context context) {
		log("loadAds");
	}

	public static void showAdWall(Context context) {
		log("showAdWall");
	}

	public static void showInterstitial(Context context) {
		log("showInterstitial");
	}

	public static void showOffersWall(Context context) {
		log("showOffersWall");
	}

	public static void showRecommendedGames(Context context) {
		log("showRecommendedGames");
	}

	/**
	 * Each call builds a new hidden view. A caller can add it to a layout like a real ad, and
	 * nothing shows.
	 */
	public static View createBannerView(Context context) {
		return emptyView(context);
	}

	public static View createAdView(Context context) {
		return emptyView(context);
	}

	public static View getAdView(Context context) {
		return emptyView(context);
	}

	public static View createOffersView(Context context) {
		return emptyView(context);
	}
}
