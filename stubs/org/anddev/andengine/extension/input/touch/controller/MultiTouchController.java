// Stand-in for AndEngine's MultiTouchController: marks an engine as taking every pointer (RenderSurfaceView delivers them all).
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchController {
	public MultiTouchController() throws MultiTouchException {
	}
}
