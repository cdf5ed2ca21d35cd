package com.elrolix.game.funnyhockey.scene;

import android.content.Context;
import android.os.Vibrator;

/**
 * Process-wide cache of the vibrator system service.
 */
public class GameSceneRescouresCache {
	private static Vibrator mVibrator;
	/**
	 * this vibrator will be destroyed when this application be killed.
	 */
	public static Vibrator getVibrator(Context pContext)
	{
		// Only the first caller's context is used; later contexts are ignored.
		if(mVibrator == null)
			mVibrator = (Vibrator)pContext.getSystemService(Context.VIBRATOR_SERVICE);
		return mVibrator;
	}
}
