// Stand-in for AndEngine's Text (no rendering): a shape whose size is the text measured with its font's Paint.
package org.anddev.andengine.entity.text;

import android.graphics.Paint;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/** Width = the widest line (Paint.measureText); height = lines x (descent - ascent) of the font metrics (Paint.getFontMetricsInt). */
public class Text extends Shape {
	private final Font mFont;
	private final int mCharactersMaximum;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
		this(pX, pY, pFont, pText, pHorizontalAlign, pText.length());
	}

	protected Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign,
			final int pCharactersMaximum) {
		// pHorizontalAlign is not used here. AndEngine uses it to place shorter lines within the
		// width.
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mCharactersMaximum = pCharactersMaximum;
		this.updateText(pText);
	}

	/** How many characters this text holds: the length given at construction, for a ChangeableText its maximum. */
	public int getCharacterCount() {
		return this.mCharactersMaximum;
	}

	/** Measures the new text; the size follows it. */
	protected void updateText(final String pText) {
		this.mText = pText;
		final Paint paint = this.mFont.getPaint();
		final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		final String[] lines = pText.split("\n", -1);
		float width = 0;
		for (final String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		this.updateSize(width, lines.length * (metrics.descent - metrics.ascent));
	}
}
