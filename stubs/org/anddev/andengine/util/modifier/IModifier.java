// Stand-in for AndEngine's IModifier (no rendering): a timed change applied to an item, with a finish listener.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by up to pSecondsElapsed and returns the seconds actually used (less once it finishes). */
	float onUpdate(float pSecondsElapsed, T pItem);

	/** Rewinds to the start, so the modifier can run again. */
	void reset();

	boolean isFinished();

	void setRemoveWhenFinished(boolean pRemoveWhenFinished);

	boolean isRemoveWhenFinished();

	/** Replaces any earlier listener. */
	void setModifierListener(IModifierListener<T> pModifierListener);

	public interface IModifierListener<T> {
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
