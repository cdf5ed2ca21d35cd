// Stand-in for AndEngine's SoundFactory: loads an asset into the SoundPool; a missing asset throws IOException.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {
	/**
	 * The asset's descriptor is not closed afterwards: under Robolectric on Java 17, closing one
	 * fails unless the JVM runs with --add-opens java.base/java.io=ALL-UNNAMED.
	 */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		final AssetFileDescriptor assetFileDescriptor = pContext.getAssets().openFd(pAssetPath);
		return new Sound(pSoundManager, pSoundManager.getSoundPool().load(assetFileDescriptor, 1));
	}
}
