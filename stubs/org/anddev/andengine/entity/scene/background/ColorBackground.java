// Stand-in for AndEngine's ColorBackground (no rendering): a plain colour, only kept.
package org.anddev.andengine.entity.scene.background;

public class ColorBackground extends BaseBackground {
	private final float mRed, mGreen, mBlue, mAlpha;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}
}
