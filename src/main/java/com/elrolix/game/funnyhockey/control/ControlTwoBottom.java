/*
 * Control active from 0.51 to 1.0 of the court height.
 */
package com.elrolix.game.funnyhockey.control;

public class ControlTwoBottom extends DefaultControl {
	public ControlTwoBottom() {
		super(new float[]{0.51f,1.0f});
	}
}
