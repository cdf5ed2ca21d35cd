/*
 * An AnimatedSprite tied to a SceneObject that stores the object's starting position, orientation
 * and velocities plus a layer index. It passes each touch on to a list of ITouchAreaControl
 * handlers, in registration order, along with the scene and the associated scene object. A touch
 * counts as handled only when at least one handler is registered.
 */
package com.elrolix.game.funnyhockey.sceneobject;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.control.ITouchAreaControl;
import com.elrolix.game.funnyhockey.scene.GameScene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class SpriteControllable extends AnimatedSprite {

	/**
	 * The Ini fields stay null or zero until their setters are called. The Vector2 setters keep
	 * the caller's object itself, so later changes to it show through the getters.
	 */
	private Vector2 mIniPosition;
	private float mIniOrientation;
	private Vector2 mIniLinearVelocity;
	private float mIniAngularVelocity;
	private int mLayerIndex;

	// The corresponding SceneObject
	private SceneObject mSceneObjectAssociated;

	/**
	 * Created empty in the constructor and never replaced, so the getter hands out the live list.
	 */
	private List<ITouchAreaControl> mTouchAreaEventsList;

	private GameScene mGameScene;

	public SpriteControllable(GameScene pGameScene, SceneObject pSceneObject, float pX, float pY, float pWidth, float pHeight,
			TiledTextureRegion pTextureRegion) {

		super(pX, pY, pWidth, pHeight, pTextureRegion);
		mGameScene = pGameScene;
		mSceneObjectAssociated = pSceneObject;
		mTouchAreaEventsList = new ArrayList<ITouchAreaControl>();
	}

	public List<ITouchAreaControl> getTouchAreaEventsList() {
		return mTouchAreaEventsList;
	}

	public void setIniPosition(Vector2 pPosition) {
		mIniPosition = pPosition;
	}

	public Vector2 getIniPosition() {
		return mIniPosition;
	}

	public void setIniOrientation(float pOrientation) {
		mIniOrientation = pOrientation;
	}

	public float getIniOrientation() {
		return mIniOrientation;
	}

	/**
	 * @param pSceneObject
	 *            the mSceneObjectAssociated to set
	 */
	public void setSceneObjectAssociated(SceneObject pSceneObject) {

		mSceneObjectAssociated = pSceneObject;
	}

	/**
	 * @return the mSceneObjectAssociated
	 */
	public SceneObject getSceneObjectAssociated() {

		return mSceneObjectAssociated;
	}

	/**
	 * @param pLinearVelocity
	 *            the mIniLinearVelocity to set
	 */
	public void setIniLinearVelocity(Vector2 pLinearVelocity) {

		mIniLinearVelocity = pLinearVelocity;
	}

	/**
	 * @return the mIniLinearVelocity
	 */
	public Vector2 getIniLinearVelocity() {

		return mIniLinearVelocity;
	}

	/**
	 * @param pAngularVelocity
	 *            the mIniAngularVelocity to set
	 */
	public void setIniAngularVelocity(float pAngularVelocity) {

		mIniAngularVelocity = pAngularVelocity;
	}

	/**
	 * @return the mIniAngularVelocity
	 */
	public float getIniAngularVelocity() {

		return mIniAngularVelocity;
	}

	public void setLayerIndex(int pLayerIndex) {

		mLayerIndex = pLayerIndex;
	}

	public int getLayerIndex() {
		return mLayerIndex;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		// Returning true consumes the touch; with no handlers false is returned so the scene can
		// offer the touch to other areas.
		if (mTouchAreaEventsList.size() > 0) {

			// The size is read again on each pass, so a handler registered during dispatch is
			// called for the same touch.
			for (int i = 0; i < mTouchAreaEventsList.size(); i++) {

				mTouchAreaEventsList.get(i).onAreaTouched(mGameScene, mSceneObjectAssociated, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}

			return true;
		}

		return false;
	}

	public void registerControlFunction(ITouchAreaControl controlFunction) {

		mTouchAreaEventsList.add(controlFunction);
	}

	public void unregisterControlFunction(ITouchAreaControl controlFunction) {

		// Removes only the first matching entry, so a handler registered twice remains once.
		mTouchAreaEventsList.remove(controlFunction);
	}

	public void clearControlFunction() {

		mTouchAreaEventsList.clear();
	}
}
