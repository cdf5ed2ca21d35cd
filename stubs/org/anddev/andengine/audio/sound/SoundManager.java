// Stand-in for AndEngine's SoundManager: owns the android.media.SoundPool that the sounds play through.
package org.anddev.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundManager {
	private static final int MAX_SIMULTANEOUS_STREAMS = 8;

	private SoundPool mSoundPool;

	public synchronized SoundPool getSoundPool() {
		if (this.mSoundPool == null) {
			this.mSoundPool = new SoundPool.Builder()
					.setMaxStreams(MAX_SIMULTANEOUS_STREAMS)
					.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
					.build();
		}
		return this.mSoundPool;
	}
}
