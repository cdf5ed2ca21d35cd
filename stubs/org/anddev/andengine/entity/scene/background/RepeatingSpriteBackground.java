// Stand-in for AndEngine's RepeatingSpriteBackground (no rendering): an image tiled over the area, loaded as a texture of the image's size.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;

public class RepeatingSpriteBackground extends BaseBackground {
	private final float mWidth, mHeight;

	/** The texture is as large as the image, so the image needs power-of-two sides (else it throws, as loading would). */
	public RepeatingSpriteBackground(final float pWidth, final float pHeight, final TextureManager pTextureManager,
			final AssetTextureSource pTextureSource) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		pTextureManager.loadTexture(new Texture(pTextureSource.getWidth(), pTextureSource.getHeight(), TextureOptions.REPEATING_BILINEAR));
	}
}
