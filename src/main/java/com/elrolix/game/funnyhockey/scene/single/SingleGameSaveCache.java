/*
 * Lazily builds a SinglePlaySave from the first context passed in and returns that cached instance
 * on later calls.
 */
package com.elrolix.game.funnyhockey.scene.single;

import android.content.Context;

import com.elrolix.game.funnyhockey.data.SinglePlaySave;

public class SingleGameSaveCache {
	
	private static SinglePlaySave mSave = null;
	
	public static SinglePlaySave getSaveCache(Context pContext)
	{
		if(mSave == null)
		{
			mSave = new SinglePlaySave(pContext);
		}
		
		return mSave;
	}
}
