// Stand-in for AndEngine's FontManager (no rendering): remembers which fonts were loaded.
package org.anddev.andengine.opengl.font;

import java.util.concurrent.CopyOnWriteArraySet;

public class FontManager {
	private final CopyOnWriteArraySet<Font> mFontsLoaded = new CopyOnWriteArraySet<Font>();

	public void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}

	public boolean isFontLoaded(final Font pFont) {
		return this.mFontsLoaded.contains(pFont);
	}
}
