// Stand-in for AndEngine's TextureRegionFactory (no rendering): regions sized from the PNG asset's header, placed on the texture.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;

public class TextureRegionFactory {
	private TextureRegionFactory() {
	}

	/** A region of the image's size at (pTexturePositionX, pTexturePositionY). */
	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath,
			final int pTexturePositionX, final int pTexturePositionY) {
		final AssetTextureSource source = place(pTexture, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, source.getWidth(), source.getHeight());
	}

	/** Like createFromAsset, split into pTileColumns x pTileRows tiles (tile size = image size / grid). */
	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath,
			final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final AssetTextureSource source = place(pTexture, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, source.getWidth(), source.getHeight(),
				pTileColumns, pTileRows);
	}

	/** Reads the image size; fails, as loading would, when the image does not fit on the texture. */
	private static AssetTextureSource place(final Texture pTexture, final Context pContext, final String pAssetPath,
			final int pTexturePositionX, final int pTexturePositionY) {
		final AssetTextureSource source = new AssetTextureSource(pContext, pAssetPath);
		if (pTexturePositionX < 0 || pTexturePositionY < 0 || pTexturePositionX + source.getWidth() > pTexture.getWidth()
				|| pTexturePositionY + source.getHeight() > pTexture.getHeight()) {
			throw new IllegalArgumentException("Image " + pAssetPath + " (" + source.getWidth() + "x" + source.getHeight()
					+ ") exceeds the bounds of its " + pTexture.getWidth() + "x" + pTexture.getHeight() + " texture.");
		}
		return source;
	}
}
