/*
 * Top control (0.0 to 0.49) with the finger offset flipped to point the other way.
 */
package com.elrolix.game.funnyhockey.control;

public class ControlTwoTop extends DefaultControl {
	public ControlTwoTop() {
		super(new float[]{0.0f,0.49f});
		mFingerOffset = -mFingerOffset;
	}
}
