// Stand-in for AndEngine's ParallelShapeModifier (no rendering): runs its children together; finished when all are.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ParallelShapeModifier extends BaseShapeModifier {
	private final IShapeModifier[] mShapeModifiers;

	public ParallelShapeModifier(final IShapeModifier... pShapeModifiers) {
		super(null);
		this.mShapeModifiers = pShapeModifiers.clone();
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.isFinished()) {
			return 0;
		}
		float used = 0;
		boolean allFinished = true;
		for (final IShapeModifier modifier : this.mShapeModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pShape));
				allFinished &= modifier.isFinished();
			}
		}
		if (allFinished) {
			this.finish(pShape);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		for (final IShapeModifier modifier : this.mShapeModifiers) {
			modifier.reset();
		}
	}
}
