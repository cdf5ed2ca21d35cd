// Stand-in helper for AndEngine's shape modifiers (no rendering): finish state, listener and remove flag.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class BaseShapeModifier implements IShapeModifier {
	private IModifier.IModifierListener<IShape> mModifierListener;
	/**
	 * False by default in this stub, so finished modifiers stay attached to their shape; in
	 * AndEngine it defaults to true.
	 */
	private boolean mRemoveWhenFinished;
	private boolean mFinished;

	protected BaseShapeModifier(final IModifier.IModifierListener<IShape> pModifierListener) {
		this.mModifierListener = pModifierListener;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mFinished = false;
	}

	@Override
	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		this.mRemoveWhenFinished = pRemoveWhenFinished;
	}

	@Override
	public boolean isRemoveWhenFinished() {
		return this.mRemoveWhenFinished;
	}

	@Override
	public void setModifierListener(final IModifier.IModifierListener<IShape> pModifierListener) {
		this.mModifierListener = pModifierListener;
	}

	/** Marks this modifier finished and tells the listener once. */
	protected void finish(final IShape pShape) {
		this.mFinished = true;
		if (this.mModifierListener != null) {
			this.mModifierListener.onModifierFinished(this, pShape);
		}
	}
}
