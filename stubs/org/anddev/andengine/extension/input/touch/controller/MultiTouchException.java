// Stand-in for AndEngine's MultiTouchException: thrown when multi-touch is unavailable (never, here).
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MultiTouchException() {
	}
}
