// Stand-in for AndEngine's MathUtils (no rendering): angle conversion.
package org.anddev.andengine.util;

public class MathUtils {
	private MathUtils() {
	}

	public static float degToRad(final float pDegrees) {
		return (float) Math.toRadians(pDegrees);
	}
}
