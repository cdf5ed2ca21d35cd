// Stand-in for AndEngine's SequenceShapeModifier (no rendering): runs its children one after another; the listener fires after the last.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier extends BaseShapeModifier {
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex;

	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public SequenceShapeModifier(final IShapeModifier.IShapeModifierListener pModifierListener, final IShapeModifier... pShapeModifiers) {
		super(pModifierListener);
		this.mShapeModifiers = pShapeModifiers.clone();
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		float used = 0;
		while (!this.isFinished()) {
			if (this.mCurrentIndex >= this.mShapeModifiers.length) {
				this.finish(pShape);
				break;
			}
			final IShapeModifier current = this.mShapeModifiers[this.mCurrentIndex];
			used += current.onUpdate(Math.max(0, pSecondsElapsed - used), pShape);
			if (!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		for (final IShapeModifier modifier : this.mShapeModifiers) {
			modifier.reset();
		}
	}
}
