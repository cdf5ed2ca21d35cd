// Stand-in for AndEngine's ChangeableText (no rendering): a Text whose text can change; its size follows the text.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Text {
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, pText.length());
	}

	/** The maximum is kept as the character count; longer texts are still accepted here. */
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText, HorizontalAlign.LEFT, pCharactersMaximum);
	}

	/** Goes through setText(String, boolean), so subclasses see every change. */
	public void setText(final String pText) {
		this.setText(pText, false);
	}

	public void setText(final String pText, final boolean pAllowEllipsis) {
		// pAllowEllipsis is ignored, unlike AndEngine's ellipsis truncation.
		this.updateText(pText);
	}
}
