package com.elrolix.game.funnyhockey.sceneobject;

import com.elrolix.game.funnyhockey.andengineext.ChangeableTextExt;
import com.elrolix.game.funnyhockey.scene.single.Shop;
import com.elrolix.game.funnyhockey.scene.single.SingleGameSaveCache;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * A draggable item sprite shown in the shop. This class extends
 * SpriteDragable, which provides most of the functions this class needs.
 */
public class ShopItemSprite extends SpriteDragable {

	/**
	 * Tile frames used by this class: 0 draggable and active, 1 active but not draggable, 2
	 * inactive.
	 */
	private boolean mActivated = false;

	/**
	 * Copy left behind on the shelf while this sprite is dragged; null unless a drag began from
	 * the shelf.
	 */
	private ShopItemSprite copySprite = null;

	// true if the item was picked up from the shelf and is bought when dropped
	private boolean isSellingItem = false;

	private float mPrice;

	private List<Runnable> mActivateEvents;

	private List<Runnable> mInactivateEvents;

	/**
	 * Constructor
	 * 
	 * @param pDorpableSpriteList
	 *            Sprites that accept the drop
	 * @param pSpriteSittingOn
	 *            The dropable sprite this sprite is sitting on, or null
	 */
	public ShopItemSprite(List<SpriteDropable> pDorpableSpriteList, SpriteDropable pSpriteSittingOn, int pDragingLayerIndex,
			Shop gameActivity, float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTextureRegion,
			ChangeableTextExt pTextNumber) {
		super(pDorpableSpriteList, pSpriteSittingOn, pDragingLayerIndex, gameActivity, pX, pY, pWidth, pHeight, pTextureRegion, pTextNumber);
	}

	/**
	 * @param pPrice
	 *            the price to set
	 */
	public void setPrice(float pPrice) {
		mPrice = pPrice;
	}

	/**
	 * @return the price
	 */
	public float getPrice() {
		return mPrice;
	}

	/**
	 * @param pActivated
	 *            the mActivated to set
	 */
	public void setActviated(boolean pActivated) {

		// Changes state without the activation animation.
		setActviated(pActivated, false);
	}

	/**
	 * @param pActivated
	 *            the mActivated to set
	 * @param pPlayActivatedAnimation
	 *            whether to play the activation animation
	 */
	public void setActviated(boolean pActivated, boolean pPlayActivatedAnimation) {

		// The frame only changes when activating from inactive, or when deactivating; activating
		// an already active item only updates the flag.
		if (!mActivated && pActivated) {

			if (pPlayActivatedAnimation) {

				playActivationAnimation();

			} else if (getDragable()) {

				// draggable, active
				setCurrentTileIndex(0);
			} else {

				// undraggable, active 
				setCurrentTileIndex(1);
			}

		} else if (!pActivated) {
			
			// not active
			setCurrentTileIndex(2);
		}

		mActivated = pActivated;
	}
	
	
	/**
	 * Activates the item and plays a shrink-and-grow animation
	 */
	public void playActivationAnimation() {
		
		// Touch stays disabled until the grow step finishes, so the item cannot be dragged while
		// it is animating.
		mIsTouchEnabled = false;
		mModifierIsRunning = true;
		
		// The flag is set before the animation so the re-entrant call does not start the animation
		// a second time.
		setActviated(true);
		
		SingleGameSaveCache.getSaveCache(mGameActivity.getApplicationContext()).addActivatedItem(this.getId());

		// Starts on the inactive frame and switches to the active one once shrunk to zero, so the
		// swap is hidden.
		setCurrentTileIndex(2);

		final float scaleX = this.getScaleX();
		final float scaleY = this.getScaleY();
		final float oldScaleCenterX = this.getScaleCenterX();
		final float oldScaleCenterY = this.getScaleCenterY();
		
		final float oldX = this.getX();
		final float oldY = this.getY();
		
		// 将中心点设置到图形中心便于计算修改位置
		this.setScaleCenterX(this.getWidth() / 2.0f);
		this.setScaleCenterY(this.getHeight() / 2.0f);

		// 实际位置也偏离到中心位置
		final float newX = this.getX() - (this.getWidth() - this.getWidthScaled()) / 2.0f;
		final float newY = this.getY() - (this.getHeight() - this.getHeightScaled()) / 2.0f;
		this.setPosition(newX, newY);

		ScaleModifier shrinkModifier = new ScaleModifier(0.5f, scaleX, scaleX, scaleY, 0.0f);
		
		shrinkModifier.setRemoveWhenFinished(true);
		shrinkModifier.setModifierListener(new IShapeModifier.IShapeModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				
				if (ShopItemSprite.this.getDragable()) {

					// draggable, active
					setCurrentTileIndex(0);
				} else {

					// undraggable, active
					setCurrentTileIndex(1);
				}
				
				// grow
				ScaleModifier popModifier = new ScaleModifier(0.5f, scaleX, scaleX, 0.0f, scaleY);

				popModifier.setRemoveWhenFinished(true);
				popModifier.setModifierListener(new IShapeModifier.IShapeModifierListener() {

					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {

						ShopItemSprite.this.mIsTouchEnabled = true;
						ShopItemSprite.this.mModifierIsRunning = false;
						
						// The original scale center and position are restored only after both
						// steps, because the animation relies on the centered pivot.
						ShopItemSprite.this.setScaleCenter(oldScaleCenterX, oldScaleCenterY);
						ShopItemSprite.this.setPosition(oldX, oldY);
					}
				});

				ShopItemSprite.this.addShapeModifier(popModifier);
			}
		});

		this.addShapeModifier(shrinkModifier);
	}

	public boolean getActivated() {
		return mActivated;
	}

	/**
	 * Callback invoked after a sprite is dropped successfully
	 */
	@Override
	protected void onValidDrop() {

		super.onValidDrop();

		if (isSellingItem) {

			((Shop) getGameActivity()).buyItem(this);
		}

		// Cleared on every valid drop so a later move between drop targets is not charged again.
		isSellingItem = false;

		// From now on, a drop outside any target destroys the item, and onDestroy sells it back.
		setDestroyIfNoWhereToDrop(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		((Shop) getGameActivity()).sellItem(this);
	}

	@Override
	public void setDragable(boolean pDragable) {

		super.setDragable(pDragable);

		if (pDragable) {

			setCurrentTileIndex(0);
		} else if (mActivated) {

			setCurrentTileIndex(1);
		} else {

			setCurrentTileIndex(2);
		}
	}

	@Override
	protected void onDragBegin() {
		if (this.getSpriteSittingOn() == null) {
			// Dragging from the shelf leaves a clone in its place, and the clone replaces this
			// sprite in the shop's item list.
			copySprite = this.clone();
			getDragingLayer().addEntity(copySprite);
			getGameActivity().getEngine().getScene().registerTouchArea(copySprite);
			((Shop) getGameActivity()).getShopItemSprites().remove(this);
			((Shop) getGameActivity()).getShopItemSprites().add(copySprite);
		}
	}

	@Override
	protected void onPressed() {
		((Shop) getGameActivity()).showItemInstruction(this);
		// Pressing an item that is not sitting on a target, that is one on the shelf, marks it as
		// a purchase for the next valid drop.
		isSellingItem = getSpriteSittingOn() == null ? true : false;
	}

	@Override
	protected void onDragCancel() {
		if (copySprite != null) {
			((Shop) getGameActivity()).getShopItemSprites().remove(copySprite);
			((Shop) getGameActivity()).getShopItemSprites().add(this);

			// keep the copy, copySprite is cleared before the runnable runs
			final ShopItemSprite copy = copySprite;
			// Removing from the scene is queued to the update thread, so the entity is not removed
			// while the scene is being updated or drawn.
			mGameActivity.runOnUpdateThread(new Runnable() {

				@Override
				public void run() {

					getGameActivity().getEngine().getScene().unregisterTouchArea(copy);
					getDragingLayer().removeEntity(copy);
				}
			});

			copySprite = null;
		}
	}

	@Override
	public ShopItemSprite clone() {

		ChangeableTextExt textNumber = new ChangeableTextExt(mTextNumber.getX(), mTextNumber.getY(), mTextNumber.getFont(), mTextNumber.getText(),
				mTextNumber.getCharacterCount());
		// The texture region and the count text are duplicated, so the clone does not share their
		// frame state with this sprite.
		ShopItemSprite sprite = new ShopItemSprite(mAllDropableSprites, mSpriteSittingOn, mDragingLayerIndex, (Shop) mGameActivity, this.getX(), this.getY(), this.getWidth(), this.getHeight(), this.getTextureRegion().clone(), textNumber);
		
		sprite.setPosition(this);
		sprite.setCount(getCount());
		sprite.setTouchEnabled(getTouchEnabled());
		sprite.setScaleCenter(getScaleCenterX(), getScaleCenterY());
		sprite.setScale(getScaleX(), getScaleY());
		sprite.setZIndex(this.getZIndex());
		sprite.setColor(getRed(), getGreen(), getBlue(), getAlpha());
		sprite.setId(getId());
		sprite.setPrice(mPrice);
		// Set before setDragable, whose frame choice depends on the activated flag.
		sprite.setActviated(mActivated);
		sprite.setDragable(this.getDragable());
		
		return sprite;
	}

	/*
	 * Events
	 */
	/**
	 * Register a event to trigger after the item is activated
	 * 
	 * @param pRunnable
	 *            to be executed
	 */
	public void registerOnActivated(Runnable pRunnable) {

		if (mActivateEvents == null) {
			mActivateEvents = new ArrayList<Runnable>();
		}

		mActivateEvents.add(pRunnable);
	}

	/**
	 * Unregister an event triggered after the item is activated
	 * 
	 * @param pRunnable
	 *            to be removed
	 */
	public void unregisterOnActivated(Runnable pRunnable) {

		if (mActivateEvents != null) {
			mActivateEvents.remove(pRunnable);
		}
	}

	/**
	 * Remove all events triggered after the item is activated
	 */
	public void clearOnActivated() {

		if (mActivateEvents != null) {
			mActivateEvents.clear();
		}
	}

	/**
	 * Register a event to trigger after the item is inactivated
	 * 
	 * @param pRunnable
	 *            to be executed
	 */
	public void registerOnInactivated(Runnable pRunnable) {

		if (mInactivateEvents == null) {
			mInactivateEvents = new ArrayList<Runnable>();
		}

		mInactivateEvents.add(pRunnable);
	}

	/**
	 * Unregister an event triggered after the item is inactivated
	 * 
	 * @param pRunnable
	 *            to be removed
	 */
	public void unregisterOnInactivated(Runnable pRunnable) {

		if (mInactivateEvents != null) {
			mInactivateEvents.remove(pRunnable);
		}
	}

	/**
	 * Remove all events triggered after the item is inactivated
	 */
	public void clearOnInactivated() {

		if (mInactivateEvents != null) {
			mInactivateEvents.clear();
		}
	}
}
