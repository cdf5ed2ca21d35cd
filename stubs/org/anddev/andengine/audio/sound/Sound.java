// Stand-in for AndEngine's Sound: one sample loaded into the SoundManager's SoundPool, played at its volume.
package org.anddev.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;
	private float mVolume = 1.0f;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	public int getSoundID() {
		return this.mSoundID;
	}

	public float getVolume() {
		return this.mVolume;
	}

	/** The volume may be set above 1 (the game passes speed / 100); it is clamped to 0..1 when played. */
	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public void play() {
		final float volume = Math.max(0f, Math.min(1f, this.mVolume));
		this.mSoundManager.getSoundPool().play(this.mSoundID, volume, volume, 1, 0, 1.0f);
	}
}
