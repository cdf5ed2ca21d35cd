// Stand-in for AndEngine's TextureOptions (no rendering): named filtering/wrapping presets, kept only as values.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * Presets hold no settings, unlike AndEngine's GL filter and wrap values.
	 */
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
