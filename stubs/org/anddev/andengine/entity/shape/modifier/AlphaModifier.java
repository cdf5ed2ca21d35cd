// Stand-in for AndEngine's AlphaModifier (no rendering): eases the shape's alpha.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;

public class AlphaModifier extends BaseTweenShapeModifier {
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		this(pDuration, pFromAlpha, pToAlpha, null);
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromAlpha, pToAlpha, 0, 0, pEaseFunction, null);
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pAlpha, final float pUnused) {
		pShape.setAlpha(pAlpha);
	}
}
