/*
 * A touch-draggable animated sprite that the user drops onto one of a shared list of
 * SpriteDropable targets. onAreaTouched runs the gesture: on down it saves the start position and
 * lifts the z-index, on move it follows the finger, picks the nearest eligible colliding target,
 * highlights it and dims that target's occupant, and on up it drops, destroys, or animates the
 * sprite back. dropSprite chooses between merging with an occupant of equal id (summing counts),
 * swapping with a different occupant, or taking an empty target. moveSprite animates the placement
 * and sets the two-way link between mSpriteSittingOn and the target's getSpriteOnTop. Subclasses
 * react through the empty hooks onPressed, onDragBegin, onDragCancel, onValidDrop and onDestroy.
 */
package com.elrolix.game.funnyhockey.sceneobject;

import com.elrolix.game.funnyhockey.andengineext.ChangeableTextExt;
import com.elrolix.game.funnyhockey.utils.MathHelper;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.ease.EaseExponentialOut;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class SpriteDragable extends AnimatedSprite {
	// ===========================================================
	// Fields
	// ===========================================================
	private SpriteDropable lastDropableSprite;
	/**
	 * Position saved at drag start, which the cancel animation returns to; a press while a
	 * modifier is running keeps the earlier value rather than a mid-animation point.
	 */
	public float mOriginalX;
	public float mOriginalY;
	/**
	 * Z-index from before the drag raised it to 999; restored only on the cancel path.
	 */
	protected int mOriginalZIndex;

	/**
	 * Occupant of the current target, drawn at alpha 0.3 while hovered to show it would be swapped
	 * or merged; set back to 1.0 when the target changes or the touch ends.
	 */
	private SpriteDragable mSpriteToReplace;
	protected SpriteDropable mSpriteDropTo = null;// the target to drop to
	/**
	 * Target highlighted on the previous move event, so its highlight can be switched off once the
	 * finger leaves it.
	 */
	protected SpriteDropable mSpriteDropToLast = null;// remember the last
														// mSpriteDropTo
	protected boolean mIsTouchEnabled = true;
	private boolean mDragable = true;
	private boolean mTextLoaded = false;
	/**
	 * True while this sprite's move animation runs; set by moveSprite and the cancel path and
	 * cleared in their listeners.
	 */
	protected boolean mModifierIsRunning = false;

	protected BaseGameActivity mGameActivity;

	/**
	 * Kept as the caller's list and scanned on every move event.
	 */
	protected List<SpriteDropable> mAllDropableSprites;// the all posible drop
														// sprites
	private List<SpriteDropable> mCurrentDropableSprites;// a list of all drop
															// sprites which lay
															// under this sprite
	protected SpriteDropable mSpriteSittingOn;// the sprite which lay under this
												// dragsprite, if it's not under
												// dropsprite/null, then it
												// mean it's just created, and
												// never moved before

	protected int mDragingLayerIndex;

	/**
	 * May be null; every use of it is guarded.
	 */
	protected ChangeableTextExt mTextNumber;// a text showing the count of this sprite
	protected int mCount;// how many items this sprite stands for
	private String mId;// a id used to identify a sprite

	/**
	 * Defaults to false, so an unplaced drop animates back unless a caller enables destruction.
	 */
	private boolean mDestroyIfNoWhereToDrop;// if destroy the sprite if no
											// wehere to drop

	// ===========================================================
	// Constructors
	// ===========================================================

	public SpriteDragable(List<SpriteDropable> pDorpableSpriteList, SpriteDropable pSpriteSittingOn,
			int pDragingLayerIndex,

			BaseGameActivity pGameActivity, float pX, float pY, float pWidth,
			float pHeight, TiledTextureRegion pTextureRegion,
			ChangeableTextExt pTextNumber)
	{
		super(pX, pY, pWidth, pHeight, pTextureRegion);
		this.mGameActivity = pGameActivity;

		this.mAllDropableSprites = pDorpableSpriteList;
		this.mCurrentDropableSprites = new ArrayList<SpriteDropable>();

		this.mSpriteSittingOn = pSpriteSittingOn;

		this.mDragingLayerIndex = pDragingLayerIndex;

		this.mTextNumber = pTextNumber;

		// With a count of 1 the number text stays hidden until setCount receives a value above 1.
		this.mCount = 1;

		this.mId = null;
	}

	public boolean getTouchEnabled() {
		return mIsTouchEnabled;
	}

	public void setTouchEnabled(boolean pTouchEnabled) {
		this.mIsTouchEnabled = pTouchEnabled;
	}

	public void setDragable(boolean pDragable) {
		this.mDragable = pDragable;
	}

	public boolean getDragable() {
		return mDragable;
	}

	public ChangeableText getTextNumber() {
		return this.mTextNumber;
	}

	public void setId(String pId) {
		this.mId = pId;
	}

	public String getId() {
		return this.mId;
	}

	/**
	 * 
	 * @param pCount
	 *            : if pCount >1, show it on the right buttom of sprite, if <=1
	 *            do not show
	 */
	public void setCount(int pCount) {
		this.mCount = pCount;
		if (mTextNumber != null) {
			// The text is added to the dragging layer only on the first call, so repeated calls
			// never add it twice; the scene must already exist here.
			if (!mTextLoaded) {
				this.getDragingLayer().addEntity(mTextNumber);
				mTextLoaded = true;
			}

			this.mTextNumber.setText(Integer.toString(pCount));
			// For example setCount(3) shows "3", while setCount(1) still writes "1" but hides it.
			if (this.mCount > 1) {
				this.mTextNumber.setVisible(true);
			}
			else {
				this.mTextNumber.setVisible(false);
			}
		}
	}

	public int getCount() {
		return mCount;
	}

	public BaseGameActivity getGameActivity() {
		return this.mGameActivity;
	}

	public ILayer getDragingLayer() {
		// Looked up on each call from the engine's current scene by index rather than cached.
		return this.getGameActivity().getEngine().getScene()
				.getLayer(mDragingLayerIndex);
	}

	public SpriteDropable getSpriteDroppedTo() {
		return this.mSpriteDropTo;
	}

	/**
	 * @param pDestroyIfNoWhereToDrop
	 *            : if true, destoy the sprite if no wehere to drop
	 */
	public void setDestroyIfNoWhereToDrop(boolean pDestroyIfNoWhereToDrop) {
		this.mDestroyIfNoWhereToDrop = pDestroyIfNoWhereToDrop;
	}

	public boolean getDestroyIfNoWhereToDrop() {
		return this.mDestroyIfNoWhereToDrop;
	}

	/**
	 * 1. pressed: touch happens; 2. dragbegin: touched while dragable, start
	 * to drag; 3. dragcancel: released with no place to drop, move back
	 */
	protected void onPressed() {
	}

	protected void onDragBegin() {
	}

	protected void onDragCancel() {
	}

	public void setSpriteSittingOn(SpriteDropable pSprite) {
		this.mSpriteSittingOn = pSprite;
	}

	public SpriteDropable getSpriteSittingOn() {
		return mSpriteSittingOn;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// When touch is disabled, as during the return animation, the event is still consumed
		// because the method ends by returning true.
		if (this.mIsTouchEnabled) {
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
				onPressed();
			}

			if (this.mDragable) // Drag is avaliable now
			{
				// if dragbegin, initialize the drag procedure
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					onDragBegin();
					this.mSpriteDropTo = null;

					this.mOriginalZIndex = this.getZIndex();
					// Keeps a running animation from replacing the resting position with an
					// in-between point.
					if (!mModifierIsRunning) {
						this.mOriginalX = this.getX();
						this.mOriginalY = this.getY();
					}

					// The count text is placed one level above so it stays drawn over the lifted
					// sprite.
					this.setZIndex(999);// put this sprite as high as possible
					if (mTextNumber != null) {
						this.mTextNumber.setZIndex( this.getZIndex() +1 );
					}
					this.getDragingLayer().sortEntities();
				}
				// Cleared on every event, but mSpriteDropTo is not, so the up event reuses the
				// target chosen on the last move; a press and release with no move leaves it null
				// from the down reset.
				mCurrentDropableSprites.clear();
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					// find the target to drop to
					mSpriteDropTo = null;
					// Centers the sprite under the finger.
					this.setPosition(pSceneTouchEvent.getX() - this.getWidth()
							/ 2, pSceneTouchEvent.getY() - this.getHeight()
							/ 2);
					// A colliding target is eligible if it is empty, if its occupant has this
					// sprite's id (merge), or if this sprite already sits somewhere (swap); a
					// never-placed sprite cannot land on a target holding a different id. A target
					// meeting both occupied rules is added twice, which only sends it through the
					// distance loop.
					for (SpriteDropable sprite : mAllDropableSprites) {
						if (this.collidesWith(sprite)) {
							if (sprite.getSpriteOnTop() != null) {
								if (sprite.getSpriteOnTop().getId().equals(
										this.getId())) {
									mCurrentDropableSprites.add(sprite);
								}

								// an occupied target only counts if this is
								// already sitting on some one
								if (this.getSpriteSittingOn() != null) {
									mCurrentDropableSprites.add(sprite);
								}
							}
							else {
								mCurrentDropableSprites.add(sprite);
							}
						}
					}
					// Nearest wins by MathHelper.getDistance; strict less-than keeps the earlier
					// entry on a tie.
					float dis = Float.MAX_VALUE;
					if (mCurrentDropableSprites.size() == 1) {
						mSpriteDropTo = mCurrentDropableSprites.get(0);
					}
					else if (mCurrentDropableSprites.size() > 1) {
						for (SpriteDropable sprite : mCurrentDropableSprites) {
							float curDis = MathHelper.getDistance(sprite, this);
							if (curDis < dis) {
								mSpriteDropTo = sprite;
								dis = curDis;
							}
						}
					}
					if (mSpriteDropTo != null) {
						// fade the sprite which would be replaced
						if (mSpriteToReplace != mSpriteDropTo.getSpriteOnTop()
								&& mSpriteToReplace != null) {
							mSpriteToReplace
									.setAlpha(1.0f);
						}
						mSpriteToReplace = mSpriteDropTo.getSpriteOnTop();
						// Hovering the sprite's own seat does not dim the sprite itself.
						if (mSpriteToReplace != null
								&& mSpriteToReplace != this) {
							mSpriteToReplace.setAlpha(0.3f);
						}

						// the target has changed
						if (mSpriteDropToLast != mSpriteDropTo
								&& mSpriteDropToLast != null) {
							mSpriteDropToLast.stopShowDropable();
							mSpriteDropToLast = null;
						}

						mSpriteDropToLast = mSpriteDropTo;
						mSpriteDropTo.showDropable();// where to drop to will be
														// marked
					}
					else// if there is not any target to drop, the last target
						// is no longer valid
					{
						if (mSpriteDropToLast != null) {
							mSpriteDropToLast.stopShowDropable();
							mSpriteDropToLast = null;
						}

						if (mSpriteToReplace != null) {
							mSpriteToReplace
									.setAlpha(1.0f);
						}
					}
				}

				// dragend:
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (mSpriteToReplace != null) {
						mSpriteToReplace.setAlpha(1.0f);
					}
					// A target was found on the last move event.
					if (mSpriteDropTo != null) {// a dropable is found:
						dropSprite(mSpriteDropTo);
						this.getDragingLayer().sortEntities();
						mSpriteDropTo.stopShowDropable();
						mSpriteDropToLast = null;
					}
					else {
						// If the release is still over its own seat, the sprite is left where it
						// was released, without moving back or restoring its z-index.
						if (getDestroyIfNoWhereToDrop()) {
							// is sitting on sb/sth?

							if (this.getSpriteSittingOn() != null) {
								// still over the sprite it sits on, keep it
								if (this.collidesWith(this
										.getSpriteSittingOn())) {
									return true;
								}
								// Otherwise its seat is freed before the sprite goes away.
								this.getSpriteSittingOn().setSpriteOnTop(null);
							}

							this.setSpriteSittingOn(null);

							// removal is deferred to the update thread
							this.getDragingLayer().unregisterTouchArea(this);
							mGameActivity.runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									// Moved far off-screen so nothing is visible even before
									// removal.
									SpriteDragable.this.setPosition(-99999,
											-999999);
									SpriteDragable.this
											.getDragingLayer()
											.removeEntity(SpriteDragable.this);
									SpriteDragable.this.getDragingLayer()
											.removeEntity(
													SpriteDragable.this.mTextNumber);
								}
							});
							
							// Called immediately, before the queued removal has run.
							onDestroy();
						}
						else {
							// Blocks a new press from overwriting mOriginalX/Y until the listener
							// clears it.
							mModifierIsRunning = true;
							onDragCancel();
							MoveModifier modifierM = new MoveModifier(0.3f,
									this.getX(), this.mOriginalX,
									this.getY(), this.mOriginalY,
									EaseExponentialOut.getInstance());
							modifierM.setRemoveWhenFinished(true);
							modifierM
									.setModifierListener(new IShapeModifier.IShapeModifierListener() {

										@Override
										public void onModifierFinished(
												IModifier<IShape> pModifier,
												IShape pItem) {
											SpriteDragable.this.mModifierIsRunning = false;
											// Touch is re-enabled only when the return animation
											// finishes.
											SpriteDragable.this.mIsTouchEnabled = true;
										}

									});
							this.mIsTouchEnabled = false;// no touch while moving back
							this.addShapeModifier(modifierM);// move back to
																// the original
																// position

							this.setZIndex(mOriginalZIndex);
							if (mTextNumber != null) {
								this.mTextNumber.setZIndex( this.getZIndex() +1 );
							}
							this.getDragingLayer().sortEntities();
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Pins the count text to the scaled sprite's bottom-right corner, 8 px in from the right and
	 * 3.5 px up from the bottom, measured from the center so scaling is accounted for; only done
	 * once the sprite sits on a target. Example: x=100, width=64, scale 0.5, text width 10 gives
	 * center 132, right edge 148, text x 130.
	 */
	@Override
	public void onPositionChanged()
	{
		float centerX;
		float centerY;
		
		if (mTextNumber != null && this.getSpriteSittingOn() != null)
		{
			centerX = this.getX() + this.getWidth() / 2f;
			centerY = this.getY() + this.getHeight() / 2f;
			this.mTextNumber.setPosition(
					centerX + this.getWidthScaled() / 2f
							- this.mTextNumber.getWidthScaled() - 8,
					centerY + this.getHeightScaled() / 2f
							- this.mTextNumber.getHeightScaled() - 3.5f);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void dropSprite(final SpriteDropable pSpriteDropTo) {
		// Saved because moveSprite overwrites mSpriteSittingOn, and the old seat's link must be
		// cleared afterwards.
		lastDropableSprite = getSpriteSittingOn();
		

		if (pSpriteDropTo.getSpriteOnTop() != null) {
			if (pSpriteDropTo.getSpriteOnTop().getId().equals(this.getId()))// remove
																			// the
																			// sprite
																			// on
																			// top
																			// and
																			// add
																			// its
																			// count
																			// to
																			// this
			{
				// Merge runs on the update thread and reads the occupant when it runs: the
				// occupant is hidden and removed, its count is added to this one, this sprite
				// takes the seat, the old seat is freed and onValidDrop fires.
				if (pSpriteDropTo.getSpriteOnTop() != this) {
					this.mGameActivity.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							pSpriteDropTo.getSpriteOnTop().setPosition(-99999,
									-999999);

							SpriteDragable.this.getDragingLayer()
									.unregisterTouchArea(
											pSpriteDropTo.getSpriteOnTop());
							SpriteDragable.this.getDragingLayer().removeEntity(
									pSpriteDropTo.getSpriteOnTop().mTextNumber);
							SpriteDragable.this.getDragingLayer().removeEntity(
									pSpriteDropTo.getSpriteOnTop());

							SpriteDragable.this.setCount(pSpriteDropTo
									.getSpriteOnTop().getCount()
									+ SpriteDragable.this.getCount());
							SpriteDragable.this.moveSprite(
									SpriteDragable.this, pSpriteDropTo);
							if(lastDropableSprite != null){
								lastDropableSprite.setSpriteOnTop(null);
							}
							SpriteDragable.this.onValidDrop();
						}
					});
				}
				else {
					// Dropped back onto its own seat: it is animated into place again and the seat
					// keeps this sprite.
					moveSprite(this, pSpriteDropTo);
				}
			}
			else {
				// Swap: this sprite takes the target and the occupant moves to this sprite's
				// former seat, which the candidate rules make non-null here; no link is cleared
				// because both seats are re-linked, and onValidDrop is not called.
				SpriteDropable spriteDrop = this.getSpriteSittingOn();
				SpriteDragable spriteDrag = pSpriteDropTo.getSpriteOnTop();
				moveSprite(this, pSpriteDropTo);
				moveSprite(spriteDrag, spriteDrop);
			}
		}
		else {
			// onValidDrop fires only for a sprite's first placement, not when it moves between
			// targets.
			if (this.getSpriteSittingOn() == null)// it's on nothing, we say
													// it's valid to drop
			{
				this.onValidDrop();
			}
			moveSprite(this, pSpriteDropTo);
			if (lastDropableSprite != null) {
				lastDropableSprite.setSpriteOnTop(null);
			}
		}
		// In the merge path this runs before the queued moveSprite, so it layers against the old
		// seat.
		if (this.getSpriteSittingOn() != null) {
			this.setZIndex(this.getSpriteSittingOn().getZIndex() + 1);
			if (mTextNumber != null) {
				this.mTextNumber.setZIndex( this.getZIndex() +1 );

			}
		}
	}

	protected void onValidDrop() {

	}
	
	protected void onDestroy() {

	}
	
	/**
	 * Animates any given sprite, not only this one, into the target's drop area: scale goes to
	 * drop width and height over sprite size (drop width 48 on a 64-wide sprite gives 0.75) in 0.1
	 * s and position moves in 0.3 s, both with exponential ease-out.
	 */
	public void moveSprite(SpriteDragable pSpriteDraged,
			SpriteDropable pSpriteDroped) {
		pSpriteDraged.mModifierIsRunning = true;
		float[] dropAreaTo = pSpriteDroped.getDropArea();
		float scaleXTo = dropAreaTo[2] / pSpriteDraged.getWidth();
		float scaleYTo = dropAreaTo[3] / pSpriteDraged.getHeight();
		ScaleModifier modifierS = new ScaleModifier(0.1f,
				pSpriteDraged.getScaleX(), scaleXTo, pSpriteDraged.getScaleY(),
				scaleYTo, EaseExponentialOut.getInstance());
		modifierS.setRemoveWhenFinished(true);
		pSpriteDraged.addShapeModifier(modifierS);

		MoveModifier modifierM = new MoveModifier(0.3f, pSpriteDraged.getX(),
				dropAreaTo[0], pSpriteDraged.getY(), dropAreaTo[1],
				EaseExponentialOut.getInstance());
		modifierM.setRemoveWhenFinished(true);
		modifierM.setModifierListener(new IShapeModifier.IShapeModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IShape> pModifier,
					IShape pItem) {
				// The flag is the moved sprite's, which in a swap is not the one that called
				// moveSprite.
				pSpriteDraged.mModifierIsRunning = false;
			}

		});
		pSpriteDraged.addShapeModifier(modifierM);
		// Links and z-index are set at once, before the animations finish.
		pSpriteDraged.setZIndex(pSpriteDroped.getZIndex() + 1);
		if (pSpriteDraged.mTextNumber != null) {
			// The count text takes the new scale instantly rather than animating.
			pSpriteDraged.mTextNumber.setScaleX(scaleXTo);
			pSpriteDraged.mTextNumber.setScaleY(scaleYTo);
			pSpriteDraged.mTextNumber.setZIndex(pSpriteDraged.getZIndex() + 1);
		}
		

		// Sets both directions of the link; clearing the previous seat is left to the caller.
		pSpriteDraged.setSpriteSittingOn(pSpriteDroped);
		pSpriteDroped.setSpriteOnTop(pSpriteDraged);
	}
}
