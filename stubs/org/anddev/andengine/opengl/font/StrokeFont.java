// Stand-in for AndEngine's StrokeFont (no rendering): a Font whose outline is not drawn here.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class StrokeFont extends Font {
	public StrokeFont(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor,
			final float pStrokeWidth, final int pStrokeColor) {
		// Stroke width and colour are dropped, unlike AndEngine.
		super(pTexture, pTypeface, pSize, pAntiAlias, pColor);
	}
}
