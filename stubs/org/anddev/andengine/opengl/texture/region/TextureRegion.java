// Stand-in for AndEngine's TextureRegion (no rendering): a rectangle of a texture with flip flags.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Keeps only the rectangle and flip flags; AndEngine's TextureRegion also builds
 * texture-coordinate buffers that flipping updates, which this stub does not have.
 */
public class TextureRegion {
	private final Texture mTexture;
	private final int mTexturePositionX;
	private final int mTexturePositionY;
	private final int mWidth;
	private final int mHeight;
	private boolean mFlippedHorizontal;
	private boolean mFlippedVertical;

	public TextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth,
			final int pHeight) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	int getTexturePositionX() {
		return this.mTexturePositionX;
	}

	int getTexturePositionY() {
		return this.mTexturePositionY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		this.mFlippedHorizontal = pFlippedHorizontal;
	}

	public boolean isFlippedHorizontal() {
		return this.mFlippedHorizontal;
	}

	public void setFlippedVertical(final boolean pFlippedVertical) {
		this.mFlippedVertical = pFlippedVertical;
	}

	public boolean isFlippedVertical() {
		return this.mFlippedVertical;
	}

	/** An independent copy: same texture and rectangle, its own flip flags. */
	@Override
	public TextureRegion clone() {
		final TextureRegion clone = new TextureRegion(this.mTexture, this.mTexturePositionX, this.mTexturePositionY, this.mWidth, this.mHeight);
		clone.setFlippedHorizontal(this.mFlippedHorizontal);
		clone.setFlippedVertical(this.mFlippedVertical);
		return clone;
	}
}
