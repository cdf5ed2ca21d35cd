// Stand-in helper for AndEngine's Alpha/Move/ScaleModifier (no rendering): eases two values from start to end over a duration.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class BaseTweenShapeModifier extends BaseShapeModifier {
	private final float mDuration;
	private final float mFromA, mToA, mFromB, mToB;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	protected BaseTweenShapeModifier(final float pDuration, final float pFromA, final float pToA, final float pFromB,
			final float pToB, final IEaseFunction pEaseFunction, final IModifier.IModifierListener<IShape> pModifierListener) {
		super(pModifierListener);
		this.mDuration = pDuration;
		this.mFromA = pFromA;
		this.mToA = pToA;
		this.mFromB = pFromB;
		this.mToB = pToB;
		this.mEaseFunction = pEaseFunction != null ? pEaseFunction : IEaseFunction.LINEAR;
	}

	/** Sets the eased values on the shape. */
	protected abstract void onSetValues(IShape pShape, float pA, float pB);

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.isFinished()) {
			return 0;
		}
		final float remaining = Math.max(0, this.mDuration - this.mSecondsElapsed);
		final float used;
		if (pSecondsElapsed >= remaining) {
			used = remaining;
			this.mSecondsElapsed = this.mDuration;
		} else {
			used = Math.max(0, pSecondsElapsed);
			this.mSecondsElapsed += used;
		}
		final boolean done = this.mSecondsElapsed >= this.mDuration;
		final float p = done ? 1 : this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		this.onSetValues(pShape, this.mFromA + (this.mToA - this.mFromA) * p, this.mFromB + (this.mToB - this.mFromB) * p);
		if (done) {
			this.finish(pShape);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
	}
}
