/*
 * A rectangle that starts fully transparent black and runs one alpha fade from pFromAlpha to
 * pToAlpha over pDuration, after which the modifier is dropped; a listener can report the end of
 * the fade.
 */
package com.elrolix.game.funnyhockey.sceneobject;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * A simple Rectangle for fading out
 */

public class FadeOutBox extends Rectangle {

	private AlphaModifier modifier;

	public FadeOutBox(float pX, float pY, float pWidth, float pHeight, float pDuration, float pFromAlpha, float pToAlpha) {
		super(pX, pY, pWidth, pHeight);
		setColor(0,0,0,0);
		modifier = new AlphaModifier(pDuration, pFromAlpha, pToAlpha);
		modifier.setRemoveWhenFinished(true);
		this.addShapeModifier(modifier);
	}

	/**
	 * The listener only hears the end if it is set before the fade finishes.
	 */
	public void setFadedOutListener(IModifier.IModifierListener<IShape> pListener) {
		modifier.setModifierListener(pListener);
	}

}
