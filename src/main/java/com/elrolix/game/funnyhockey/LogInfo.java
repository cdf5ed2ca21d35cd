/*
 * Holds a single static, non-final TAG string.
 */
package com.elrolix.game.funnyhockey;

public class LogInfo {
	public static String TAG = "tablesoccer";
}
