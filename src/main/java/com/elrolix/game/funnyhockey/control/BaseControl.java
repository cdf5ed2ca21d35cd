/*
 * Turns touches on a scene object into movement on every engine tick. One pointer at a time claims
 * the control. An update handler registered with the engine then calls the subclass's doControl
 * each tick with the last touched position. The owning pointer's release or cancel unregisters
 * that handler. The active area is a pair of fractions of the court height, measured from the
 * court top, that limits where a move can claim the control. A claim can also defreeze a frozen
 * game, and while control is disabled each touch event stops the object.
 */
package com.elrolix.game.funnyhockey.control;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class BaseControl implements ITouchAreaControl {

	/**
	 * this offset is for placing the finger a little above the object. So the
	 * object is not hidden by the finger
	 */
	protected float mFingerOffset = 0.2f;

	/**
	 * -1 means no pointer owns the control; otherwise it holds the id of the pointer that claimed
	 * it.
	 */
	private int mPointerId = -1;

	protected boolean mControlEnabled; // to disable the control

	protected boolean mCanDefreezePermanentFrozenGame; // a game might be frozen
														// for some reason. So
														// on touch we check
														// this

	private float mLastTouchedX, mLastTouchedY;

	/**
	 * Two fractions of the court height: index 0 is the upper bound and index 1 the lower bound of
	 * the active area, both counted down from the court top.
	 */
	private float[] mActiveAreaDef;

	private boolean mIsUnderControll;

	private IUpdateHandler mControlUpdateHandler;

	public BaseControl(float[] pActiveAreaDef) {
		this(pActiveAreaDef, true);
	}

	public BaseControl(float[] pActiveAreaDef,
			boolean pCanDefreezPermanentFronzenGame) {
		super();
		mActiveAreaDef = pActiveAreaDef;
		mControlEnabled = true;
		mCanDefreezePermanentFrozenGame = pCanDefreezPermanentFronzenGame;
		mIsUnderControll = false;
	}

	/**
	 * Writes into the existing array when there is one, so it changes the array given to the
	 * constructor.
	 */
	public void setActiveArea(float pActiveAreaFrom, float pActiveAreaTo) {
		if (mActiveAreaDef == null) {
			mActiveAreaDef = new float[2];
		}
		mActiveAreaDef[0] = pActiveAreaFrom;
		mActiveAreaDef[1] = pActiveAreaTo;
	}

	public float[] getActiveAreaDef() {
		return mActiveAreaDef;
	}

	public boolean isUnderControll() {
		return mIsUnderControll;
	}

	public abstract void doControl(final GameScene gameScene,
			final SceneObject pSceneObject, float pTouchedX, float pTouchedY,
			float pSecondsElapsed);

	@Override
	public final boolean onAreaTouched(final GameScene gameScene,
			final SceneObject pSceneObject, final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Positions from other pointers are ignored once a pointer owns the control, so a second
		// finger cannot pull the object away.
		if (mPointerId == -1 || mPointerId == pSceneTouchEvent.getPointerID()) {
			mLastTouchedX = pSceneTouchEvent.getX();
			mLastTouchedY = pSceneTouchEvent.getY();
		}

		// For example, with active area {0.5, 1.0}, court top 100 and court height 800, a touch
		// counts as inside only when its Y lies strictly between 500 and 900 and its X lies
		// strictly between the two side walls.
		boolean isOutOfTouchArea = (pSceneTouchEvent.getX() <= gameScene.mWallThick)
				|| (pSceneTouchEvent.getX() >= gameScene.getSceneWidth()
						- gameScene.mWallThick)
				|| (pSceneTouchEvent.getY() <= gameScene.getCourtTop()
						+ getActiveAreaDef()[0] * gameScene.getCourtHeight())
				|| (pSceneTouchEvent.getY() >= gameScene.getCourtTop()
						+ getActiveAreaDef()[1] * gameScene.getCourtHeight());

		// touch on the scene (on pad which can be controlled by the
		// touch-area-script)
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE
				&& !isOutOfTouchArea && mPointerId == -1) {

			// A move inside the active area claims a free control, so a drag can take over even
			// without a claimed down.
			mPointerId = pSceneTouchEvent.getPointerID();

			stopAnimation(pSceneObject);
			pSceneObject.getSprite().stopAnimation();
			pSceneObject.getSprite().setCurrentTileIndex(0);

			mIsUnderControll = true;

			// Needs both the per-control flag and a frozen game. Re-enabling here undoes any
			// earlier disableControl.
			if (mCanDefreezePermanentFrozenGame
					&& gameScene.getGameManager().isGameFrozen()) {
				if (gameScene.getGameManager().isGameFrozen()) {
					gameScene.getGameManager().defreezeGame();
					mControlEnabled = true;
				}
			}

			// The handler reads mLastTouchedX and mLastTouchedY on each engine tick, so the object
			// keeps following the finger even on frames with no touch event, while control is
			// enabled.
			mControlUpdateHandler = new IUpdateHandler() {
				@Override
				public void reset() {
				}

				@Override
				public void onUpdate(float pSecondsElapsed) {
					if (mControlEnabled)
						doControl(gameScene, pSceneObject, mLastTouchedX,
								mLastTouchedY, pSecondsElapsed);
				}
			};

			gameScene.getEngine().registerUpdateHandler(mControlUpdateHandler);
		}

		// A down claims a free control even outside the active area, because no isOutOfTouchArea
		// check applies to it.
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN
				&& mPointerId == -1) {

			stopAnimation(pSceneObject);
			pSceneObject.getSprite().stopAnimation();
			pSceneObject.getSprite().setCurrentTileIndex(0);

			mIsUnderControll = true;

			if (mCanDefreezePermanentFrozenGame
					&& gameScene.getGameManager().isGameFrozen()) {
				if (gameScene.getGameManager().isGameFrozen()) {
					gameScene.getGameManager().defreezeGame();
					mControlEnabled = true;
				}
			}

				mPointerId = pSceneTouchEvent.getPointerID();

				mControlUpdateHandler = new IUpdateHandler() {
					@Override
					public void reset() {
					}

					@Override
					public void onUpdate(float pSecondsElapsed) {
						if (mControlEnabled)
							doControl(gameScene, pSceneObject, mLastTouchedX,
									mLastTouchedY, pSecondsElapsed);
					}
				};

				gameScene.getEngine().registerUpdateHandler(
						mControlUpdateHandler);
		}

		// Only the owning pointer's release, or the system cancelling its gesture, frees the
		// control, so lifting a second finger leaves the drag running.
		if ((pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP
				|| pSceneTouchEvent.getAction() == MotionEvent.ACTION_CANCEL)
				&& mPointerId == pSceneTouchEvent.getPointerID()) {
			mPointerId = -1;
			// The looping animation resumes on release only for controls that are allowed to
			// defreeze the game.
			if (mCanDefreezePermanentFrozenGame) {
				startAnimation(pSceneObject);
			}
			mIsUnderControll = false;
			// Without this the old handler would keep calling doControl with the last position
			// after the finger is lifted.
			gameScene.getEngine().unregisterUpdateHandler(mControlUpdateHandler);
		}

		// if control is disabled we have to stop the controlled object
		if (!mControlEnabled) {
			// Runs on every touch event while control is disabled, including events from other
			// pointers. It zeroes the motion of both the physics body and the sprite.
			if (pSceneObject.getPhysicsBody() != null) {
				pSceneObject.getPhysicsBody().setLinearVelocity(
						new Vector2(0, 0));
				pSceneObject.getPhysicsBody().setAngularDamping(0);
			}
			if (pSceneObject.getSprite() != null) {
				pSceneObject.getSprite().setAcceleration(0, 0);
				pSceneObject.getSprite().setVelocity(0, 0);
				pSceneObject.getSprite().setAngularVelocity(0);
			}
		}

		// Always reports the touch as handled.
		return true;
	}

	public void releaseControl() {
	}

	public void disableControl() {
		mControlEnabled = false;
	}

	public void enableControl() {
		mControlEnabled = true;
	}

	public void startAnimation(SceneObject pSceneObject) {
		if (pSceneObject != null && pSceneObject.getSprite() != null) {
		// Loops tiles 1 to 2 with frame times of 300 and 400 ms.
		pSceneObject.getSprite().animate(new long[] { 300, 400 }, 1, 2, true);
		}
	}

	public void stopAnimation(SceneObject pSceneObject) {
		if (pSceneObject != null && pSceneObject.getSprite() != null) {
		// Tile 0 is the still frame shown while the object is being dragged.
		pSceneObject.getSprite().setCurrentTileIndex(0);
		pSceneObject.getSprite().stopAnimation();
		}
	}

	/**
	 * Returns whether control is currently enabled.
	 */
	public boolean getControllabe() {
		return mControlEnabled;
	}

	public boolean getCanDefreezePermanentFrozenGame() {
		return mCanDefreezePermanentFrozenGame;
	}

	public void setCanDefreezePermanentFrozenGame(boolean pCanDefreezeGame) {
		mCanDefreezePermanentFrozenGame = pCanDefreezeGame;
	}
}
