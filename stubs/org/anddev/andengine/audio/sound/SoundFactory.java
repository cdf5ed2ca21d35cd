// Stand-in for AndEngine's SoundFactory: loads an asset into the SoundPool; a missing asset throws IOException.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		final AssetFileDescriptor assetFileDescriptor = pContext.getAssets().openFd(pAssetPath);
		try {
			final int soundID = pSoundManager.getSoundPool().load(assetFileDescriptor, 1);
			return new Sound(pSoundManager, soundID);
		} finally {
			assetFileDescriptor.close();
		}
	}
}
