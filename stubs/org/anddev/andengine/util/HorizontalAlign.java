// Stand-in for AndEngine's HorizontalAlign (no rendering): alignment of a text's lines.
package org.anddev.andengine.util;

public enum HorizontalAlign {
	/**
	 * AndEngine's HorizontalAlign also has RIGHT, which this stub lacks.
	 */
	LEFT, CENTER
}
