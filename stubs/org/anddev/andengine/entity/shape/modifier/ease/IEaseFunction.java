// Stand-in for AndEngine's ease-function type (no rendering): maps elapsed time to a 0..1 progress.
package org.anddev.andengine.entity.shape.modifier.ease;

public interface IEaseFunction {
	/** Progress without easing. */
	IEaseFunction LINEAR = (pSecondsElapsed, pDuration) -> pSecondsElapsed / pDuration;

	float getPercentage(float pSecondsElapsed, float pDuration);
}
