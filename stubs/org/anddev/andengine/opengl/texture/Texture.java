// Stand-in for AndEngine's Texture (no rendering): a power-of-two sized area that regions are placed on.
package org.anddev.andengine.opengl.texture;

public class Texture {
	private final int mWidth;
	private final int mHeight;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		if (!isPowerOfTwo(pWidth) || !isPowerOfTwo(pHeight)) {
			throw new IllegalArgumentException("Texture width and height must be powers of two: " + pWidth + "x" + pHeight);
		}
		// pTextureOptions is not kept.
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	private static boolean isPowerOfTwo(final int pValue) {
		return pValue > 0 && (pValue & (pValue - 1)) == 0;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
