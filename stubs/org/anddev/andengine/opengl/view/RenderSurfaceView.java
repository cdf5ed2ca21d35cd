// Stand-in for AndEngine's RenderSurfaceView (draws nothing): a plain View that turns its MotionEvents into scene TouchEvents for the engine.
package org.anddev.andengine.opengl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private final Engine mEngine;

	public RenderSurfaceView(final Context pContext, final Engine pEngine) {
		super(pContext);
		this.mEngine = pEngine;
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	/** Nothing to render. */
	public void applyRenderer() {
	}

	/**
	 * View pixels become camera units (camera size over view size; 1:1 while the view has no size).
	 * Each pointer gives its own event with its pointer id: DOWN/POINTER_DOWN give DOWN and
	 * UP/POINTER_UP give UP for the pointer concerned; MOVE and CANCEL give one event per pointer.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				this.dispatch(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				this.dispatch(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.dispatch(pMotionEvent, i, TouchEvent.ACTION_MOVE);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.dispatch(pMotionEvent, i, TouchEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_OUTSIDE:
				this.dispatch(pMotionEvent, 0, TouchEvent.ACTION_OUTSIDE);
				break;
			default:
				return false;
		}
		return true;
	}

	private void dispatch(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction) {
		final Camera camera = this.mEngine.getCamera();
		final float scaleX = (this.getWidth() > 0) ? camera.getWidth() / this.getWidth() : 1f;
		final float scaleY = (this.getHeight() > 0) ? camera.getHeight() / this.getHeight() : 1f;
		final float sceneX = camera.getMinX() + pMotionEvent.getX(pPointerIndex) * scaleX;
		final float sceneY = camera.getMinY() + pMotionEvent.getY(pPointerIndex) * scaleY;
		this.mEngine.onSceneTouchEvent(TouchEvent.obtain(sceneX, sceneY, pAction,
				pMotionEvent.getPointerId(pPointerIndex), pMotionEvent));
	}
}
