// Stand-in for AndEngine's Shape (no rendering): position, size, scale, rotation, colour, z-index, own motion, modifiers, touch hooks.
package org.anddev.andengine.entity.shape;

import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * getX/getY are the unscaled top-left; getWidth/getHeight the unscaled size. Scaling is about the
 * scale centre (local, unscaled coordinates; the shape's centre until set), rotation (degrees) about
 * the centre. Velocity and acceleration are in units per second, angular velocity in degrees per
 * second; they move the shape in onUpdate only while updatePhysics is true.
 */
public abstract class Shape implements IShape {
	private float mX, mY;
	private float mWidth, mHeight;
	private float mRotation;
	private float mScaleX = 1, mScaleY = 1;
	private boolean mScaleCenterXSet, mScaleCenterYSet;
	private float mScaleCenterX, mScaleCenterY;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private boolean mVisible = true;
	private int mZIndex;
	private boolean mIgnoreUpdate;
	private boolean mUpdatePhysics = true;
	private boolean mCullingEnabled;
	private float mVelocityX, mVelocityY;
	private float mAccelerationX, mAccelerationY;
	private float mAngularVelocity;
	private final CopyOnWriteArrayList<IShapeModifier> mShapeModifiers = new CopyOnWriteArrayList<IShapeModifier>();

	protected Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// ===== Geometry =====

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	/** Changes the unscaled size (texts follow their text). */
	protected void updateSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidthScaled() {
		return this.getWidth() * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.getHeight() * this.mScaleY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
		this.onPositionChanged();
	}

	/** Copies the other shape's top-left. */
	public void setPosition(final IShape pOtherShape) {
		this.setPosition(pOtherShape.getX(), pOtherShape.getY());
	}

	/** Called after every position change. */
	public void onPositionChanged() {
	}

	/** The centre in scene coordinates, after scaling about the scale centre. */
	public float[] getSceneCenterCoordinates() {
		final float scaleCenterX = this.getScaleCenterX();
		final float scaleCenterY = this.getScaleCenterY();
		return new float[] { this.mX + scaleCenterX + (this.getWidth() / 2 - scaleCenterX) * this.mScaleX,
				this.mY + scaleCenterY + (this.getHeight() / 2 - scaleCenterY) * this.mScaleY };
	}

	/** {left, top, right, bottom} of the scaled bounds in scene coordinates (rotation ignored). */
	private float[] getScaledBounds() {
		final float scaleCenterX = this.getScaleCenterX();
		final float scaleCenterY = this.getScaleCenterY();
		final float x1 = this.mX + scaleCenterX - scaleCenterX * this.mScaleX;
		final float x2 = this.mX + scaleCenterX + (this.getWidth() - scaleCenterX) * this.mScaleX;
		final float y1 = this.mY + scaleCenterY - scaleCenterY * this.mScaleY;
		final float y2 = this.mY + scaleCenterY + (this.getHeight() - scaleCenterY) * this.mScaleY;
		return new float[] { Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2) };
	}

	/** Whether the scaled bounding boxes overlap. */
	public boolean collidesWith(final Shape pOtherShape) {
		// Overlap of axis-aligned boxes only. Rotation is ignored here, unlike AndEngine, which
		// tests the rotated corners.
		final float[] a = this.getScaledBounds();
		final float[] b = pOtherShape.getScaledBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	/** Hit test of the scaled bounds; colour, alpha and visibility do not matter. */
	public boolean contains(final float pSceneX, final float pSceneY) {
		// Rotation is not taken into account here, unlike AndEngine's hit test.
		final float[] bounds = this.getScaledBounds();
		return pSceneX >= bounds[0] && pSceneX <= bounds[2] && pSceneY >= bounds[1] && pSceneY <= bounds[3];
	}

	/** The point relative to the unscaled top-left. */
	public float[] convertSceneToLocalCoordinates(final float pSceneX, final float pSceneY) {
		// Scale and rotation are not undone here, unlike AndEngine, which inverts the full
		// transformation.
		return new float[] { pSceneX - this.mX, pSceneY - this.mY };
	}

	// ===== Rotation and scale =====

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		this.mScaleY = pScaleY;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.setScaleCenterX(pScaleCenterX);
		this.setScaleCenterY(pScaleCenterY);
	}

	public void setScaleCenterX(final float pScaleCenterX) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterXSet = true;
	}

	public void setScaleCenterY(final float pScaleCenterY) {
		this.mScaleCenterY = pScaleCenterY;
		this.mScaleCenterYSet = true;
	}

	public float getScaleCenterX() {
		return this.mScaleCenterXSet ? this.mScaleCenterX : this.getWidth() / 2;
	}

	public float getScaleCenterY() {
		return this.mScaleCenterYSet ? this.mScaleCenterY : this.getHeight() / 2;
	}

	// ===== Colour, visibility, z-order =====

	/** Keeps alpha. */
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	public int getZIndex() {
		return this.mZIndex;
	}

	// ===== Own motion =====

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	public void setVelocityX(final float pVelocityX) {
		this.mVelocityX = pVelocityX;
	}

	public void setVelocityY(final float pVelocityY) {
		this.mVelocityY = pVelocityY;
	}

	public float getVelocityX() {
		return this.mVelocityX;
	}

	public float getVelocityY() {
		return this.mVelocityY;
	}

	public void setAcceleration(final float pAccelerationX, final float pAccelerationY) {
		this.mAccelerationX = pAccelerationX;
		this.mAccelerationY = pAccelerationY;
	}

	public void setAngularVelocity(final float pAngularVelocity) {
		this.mAngularVelocity = pAngularVelocity;
	}

	public float getAngularVelocity() {
		return this.mAngularVelocity;
	}

	// ===== Update control =====

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	public boolean isIgnoreUpdate() {
		return this.mIgnoreUpdate;
	}

	public void setUpdatePhysics(final boolean pUpdatePhysics) {
		this.mUpdatePhysics = pUpdatePhysics;
	}

	/** Kept only; nothing is drawn. */
	public void setCullingEnabled(final boolean pCullingEnabled) {
		this.mCullingEnabled = pCullingEnabled;
	}

	// ===== Modifiers =====

	/** Adding a modifier that is already attached does nothing. */
	public void addShapeModifier(final IShapeModifier pShapeModifier) {
		this.mShapeModifiers.addIfAbsent(pShapeModifier);
	}

	/**
	 * One frame of the shape's own update: nothing while ignoreUpdate; else the modifiers (finished
	 * ones that are set to be removed are detached), then, while updatePhysics, the own motion.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mIgnoreUpdate) {
			return;
		}
		for (final IShapeModifier modifier : this.mShapeModifiers) { // a snapshot: listeners may add modifiers
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
				this.mShapeModifiers.remove(modifier);
			}
		}
		if (this.mUpdatePhysics) {
			this.mVelocityX += this.mAccelerationX * pSecondsElapsed;
			this.mVelocityY += this.mAccelerationY * pSecondsElapsed;
			if (this.mVelocityX != 0 || this.mVelocityY != 0) {
				this.setPosition(this.mX + this.mVelocityX * pSecondsElapsed, this.mY + this.mVelocityY * pSecondsElapsed);
			}
			this.mRotation += this.mAngularVelocity * pSecondsElapsed;
		}
	}

	// ===== Touch =====

	/** Return true to consume the touch. Local coordinates are relative to the unscaled top-left. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
