// Stand-in for AndEngine's TextureManager (no rendering): remembers which textures were loaded.
package org.anddev.andengine.opengl.texture;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Only records textures; AndEngine's manager also uploads them to OpenGL.
 */
public class TextureManager {
	private final CopyOnWriteArraySet<Texture> mTexturesLoaded = new CopyOnWriteArraySet<Texture>();

	public void loadTexture(final Texture pTexture) {
		this.mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			this.loadTexture(texture);
		}
	}

	public boolean isTextureLoaded(final Texture pTexture) {
		return this.mTexturesLoaded.contains(pTexture);
	}
}
