// Stand-in for AndEngine's AssetTextureSource (no rendering): reads only the image size from a PNG asset's IHDR header.
package org.anddev.andengine.opengl.texture.source;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetTextureSource {
	private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' };

	private final int mWidth;
	private final int mHeight;

	/** @throws IllegalArgumentException if the asset is missing or not a PNG, as loading it would fail. */
	public AssetTextureSource(final Context pContext, final String pAssetPath) {
		final byte[] header;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			header = in.readNBytes(24);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
		}
		// Only PNG is accepted, where AndEngine's source measures any image BitmapFactory can
		// decode.
		boolean png = header.length == 24 && header[12] == 'I' && header[13] == 'H' && header[14] == 'D' && header[15] == 'R';
		for (int i = 0; png && i < PNG_SIGNATURE.length; i++) {
			png = header[i] == PNG_SIGNATURE[i];
		}
		if (!png) {
			throw new IllegalArgumentException("Not a PNG image: " + pAssetPath);
		}
		this.mWidth = readInt(header, 16);
		this.mHeight = readInt(header, 20);
	}

	private static int readInt(final byte[] pBytes, final int pOffset) {
		return (pBytes[pOffset] & 0xFF) << 24 | (pBytes[pOffset + 1] & 0xFF) << 16 | (pBytes[pOffset + 2] & 0xFF) << 8 | (pBytes[pOffset + 3] & 0xFF);
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
