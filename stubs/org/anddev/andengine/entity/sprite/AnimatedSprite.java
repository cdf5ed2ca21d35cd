// Stand-in for AndEngine's AnimatedSprite (no rendering): one tile of a tiled region; the current tile lives in the region.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends BaseSprite {
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private boolean mLoop;
	private boolean mAnimationRunning;
	private float mAnimationSeconds;

	/** One tile in size. */
	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight,
			final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public int getCurrentTileIndex() {
		return this.getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	/** Shows tiles pFirstTileIndex..pLastTileIndex in turn, tile i for pFrameDurations[i] ms. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		if (pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
			throw new IllegalArgumentException("pFrameDurations must have one duration per tile.");
		}
		this.mFrameDurations = pFrameDurations.clone();
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoop = pLoop;
		this.mAnimationSeconds = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(pFirstTileIndex);
	}

	/** Leaves the current tile as it is. */
	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (this.mAnimationRunning && !this.isIgnoreUpdate()) {
			this.mAnimationSeconds += pSecondsElapsed;
			long totalMs = 0;
			for (final long duration : this.mFrameDurations) {
				totalMs += duration;
			}
			if (this.mAnimationSeconds * 1000 >= totalMs) {
				if (!this.mLoop || totalMs <= 0) {
					this.mAnimationRunning = false;
					this.setCurrentTileIndex(this.mFirstTileIndex + this.mFrameDurations.length - 1);
					return;
				}
				this.mAnimationSeconds %= totalMs / 1000f;
			}
			long ms = (long) (this.mAnimationSeconds * 1000);
			int frame = 0;
			while (frame < this.mFrameDurations.length - 1 && ms >= this.mFrameDurations[frame]) {
				ms -= this.mFrameDurations[frame];
				frame++;
			}
			this.setCurrentTileIndex(this.mFirstTileIndex + frame);
		}
	}
}
