/*
 * A drop target sprite for SpriteDragable that holds one occupant reference, tells where and at
 * what size a dropped sprite is placed, and tints itself green while a drag hovers over it.
 * showDropable saves the current color before tinting and stopShowDropable restores it, so the two
 * work as a pair. Touches on it are consumed and otherwise ignored.
 */
package com.elrolix.game.funnyhockey.sceneobject;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class SpriteDropable extends Sprite {
	// ===========================================================
	// Fields
	// ===========================================================
	private BaseGameActivity mGameActivity;
	private SpriteDragable mSpriteOnTop;

	/**
	 * Float.MAX_VALUE in mDropX means no drop area was set.
	 */
	private float mDropX, mDropY, mDropWidth, mDropHeight;// where to place a
															// dropped sprite

	private float mRedOld, mGreenOld, mBlueOld;
	private float mAlphaOld;

	// ===========================================================
	// Constructors
	// ===========================================================

	public SpriteDropable(BaseGameActivity pGameActivity, float pX, float pY,
			float pWidth, float pHeight, TextureRegion pTextureRegion)
	{
		super(pX, pY, pWidth, pHeight, pTextureRegion);

		this.mGameActivity = pGameActivity;

		this.mSpriteOnTop = null;

		ini();
	}

	private void ini() {
		// no drop area
		mDropX = Float.MAX_VALUE;
		mDropY = Float.MAX_VALUE;
		mDropWidth = Float.MAX_VALUE;
		mDropHeight = Float.MAX_VALUE;

		mRedOld = -1f;
		mGreenOld = -1f;
		mBlueOld = -1f;
		mAlphaOld = -1f;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public BaseGameActivity getGameActivity() {
		return this.mGameActivity;
	}

	public void setSpriteOnTop(SpriteDragable pSpriteOnTop) {
		this.mSpriteOnTop = pSpriteOnTop;

	}

	public SpriteDragable getSpriteOnTop() {
		return mSpriteOnTop;
	}

	public void setDropArea(float pX, float pY, float pWidth, float pHeight) {
		// where to place a dropped sprite, relative to this sprite
		this.mDropX = pX;
		this.mDropY = pY;
		this.mDropWidth = pWidth;
		this.mDropHeight = pHeight;
	}

	public float[] getDropArea() {
		// Only mDropX is tested for the unset marker. Example: setDropArea(4, 4, 56, 56) on a
		// sprite at (100, 200) gives {104, 204, 56, 56}; only the position is offset.
		if (this.mDropX == Float.MAX_VALUE) {
			return // no drop area set, use the whole sprite
			new float[] { this.getX(), this.getY(), this.getWidth(),
					this.getHeight() };
		}
		else {
			return // the drop area in scene coordinates
			new float[] { mDropX + this.getX(), mDropY + this.getY(),
					mDropWidth, mDropHeight };
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return true;
	}

	public void showDropable() {
		// The guard keeps repeated calls on each move event from saving the green tint as the
		// color to restore; alpha is left unchanged by the tint.
		if (mRedOld == -1f) {
			mRedOld = this.getRed();
			mGreenOld = this.getGreen();
			mBlueOld = this.getBlue();
			mAlphaOld = this.getAlpha();
			this.setColor(0.5f, 1f, 0.5f);
		}
	}

	public void stopShowDropable() {
		// No-op when not highlighted; otherwise restores color and alpha and clears the saved
		// values.
		if (mRedOld != -1f) {
			this.setColor(mRedOld, mGreenOld, mBlueOld, mAlphaOld);
			mRedOld = -1f;
			mGreenOld = -1f;
			mBlueOld = -1f;
			mAlphaOld = -1f;
		}
	}
}
