/*
 * Holds build-wide switches as mutable statics. IS_FREE_VERSION chooses which analytics id and
 * package name the two methods return.
 */
package com.elrolix.game.funnyhockey;

public class Config {
	public static String FREE_VERSION_MARKET_LINK = "market://details?id=com.elrolix.game.funnyhockey.free";
	public static String FULL_VERSION_MARKET_LINK = "market://details?id=com.elrolix.game.funnyhockey";
	public static String GOOGLE_ANALYTICS_ID() {
		return IS_FREE_VERSION ? "UA-00000000-1" : "UA-00000000-2";
	}
	
	public static String APP_PACKAGE_NAME() {
		return IS_FREE_VERSION ? "com.elrolix.game.funnyhockey.free" : "com.elrolix.game.funnyhockey";
	}
	
	public static int PAID_VERSION_FROM_STAGE = 99;

	/**
	 * Both methods read this flag on every call, so changing it at run time changes what they
	 * return from then on.
	 */
	public static boolean IS_FREE_VERSION = true;
	public static boolean IS_ADS_TESTMODE = false;
	public static boolean IS_TESTING_FIRST_RUN_HINT = false;
	
	public static int FREE_VERSION_ITEMS_MAX_USE_TIME = Integer.MAX_VALUE;
	public static int FREE_VERSION_ITEMS_MAX_USE_TIME_1_3_11 = 10;
}
