/*
 * Wraps the engine's changeable text so the text and font it was given can be read back. Both
 * constructors record them, and setText keeps the stored text in step after delegating to the
 * parent.
 */
package com.elrolix.game.funnyhockey.andengineext;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public class ChangeableTextExt extends ChangeableText {
	private String mText;
	private Font mFont;

	public String getText() {
        return mText;
    }

	public Font getFont() {
        return mFont;
    }

	public ChangeableTextExt(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, pFont, pText);
		mFont = pFont;
		mText = pText;
	}
	
	public ChangeableTextExt(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum){
		super(pX, pY, pFont, pText, pCharactersMaximum);
		mFont = pFont;
		mText = pText;
	}

	@Override
	public void setText(String pText, boolean pAllowEllipsis) {
		super.setText(pText, pAllowEllipsis);
		// Stored exactly as passed in, whatever pAllowEllipsis does to the drawn text.
		mText = pText;
	}
}
