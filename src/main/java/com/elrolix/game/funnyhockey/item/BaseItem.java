/*
 * Runs a touch-driven timed item. A press and then a release on the item's scene object is
 * accepted when the item is enabled and cooled down. On acceptance the object's count drops by
 * one, listeners are notified, the subclass's takeEffect runs and engine update handlers are
 * registered. EffectTimer counts unfrozen seconds until the effective duration passes, then calls
 * recover. CoolDownTimer greys the sprite and draws a shrinking mask, then restores it and sets
 * the forced cool-down flag so the item can be used again. Both timers read and write the outer
 * class's accumulators and flags.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class BaseItem implements ITouchAreaItem{
	/**
	 * When false, onAreaTouched ignores every touch but still returns true.
	 */
	private boolean mItemEnabled;									//is item enabled
	
	private GameScene mGameScene;									//the game scene
	
	/**
	 * Both durations are in seconds. An effective duration of zero or less means no EffectTimer is
	 * started. A negative cool-down keeps the item locked until forceCoolDown is called.
	 */
	private float mEffectiveDuration;								//time duration effect on
	private float mCoolDownDuration;								//time for item to wake up
	private float mEffectiveSecondsAccumulation;					//effective time accumulation
	private float mCoolDownSecondsAccumulation;						//cooldown time accumulation
	
	/**
	 * Starts true so the first release is accepted. It is cleared on each accepted use and set
	 * again by finishCoolDown or forceCoolDown.
	 */
	private boolean mForcedCoolDown;
	private boolean mIsEffectOn;
	/**
	 * Set on ACTION_DOWN and required on ACTION_UP, so a release counts only after a down on this
	 * item.
	 */
	private boolean mPressed;
	
	private CoolDownTimer mCoolDownTimerRef;
	private EffectTimer mEffectTimerRef;
	
	private boolean mCanDefreezeGame = false;//whether using this item defreezes the game
	
	/**
	 * mItemListner is created in the constructor. The defreeze list is created lazily and nulled
	 * by clearItemDefreezeGameListener, so it is null-checked before use.
	 */
	private List<IItemListener> mItemListner;//to deal with some callback action
	private List<ItemDefreezeGameListener> mItemDefreezeGameListener;
	
	public BaseItem(GameScene pGameScene, boolean pEnabled, float pEffectiveDuration, float pCoolDownDuration)
	{
		mGameScene = pGameScene;
		mItemEnabled = pEnabled;
		mEffectiveDuration = pEffectiveDuration;//seconds
		mCoolDownDuration = pCoolDownDuration;
		mEffectiveSecondsAccumulation = 0;
		mCoolDownSecondsAccumulation = 0;
		mForcedCoolDown = true;
		mIsEffectOn = false;
		mPressed = false;
		mItemListner = new ArrayList<IItemListener>();
	}
	
	public void setCanDefreezeGame(boolean canDefreezeGame)
	{
		mCanDefreezeGame = canDefreezeGame;
	}
	
	public boolean getCanDefreezeGame()
	{
		return mCanDefreezeGame;
	}
	
	public void setEffectiveDuration(float pVal)
	{
		mEffectiveDuration = pVal;
	}
	
	public float getEffectiveDuration()
	{
		return mEffectiveDuration;
	}
	
	public void setCoolDownDuration(float pVal)
	{
		mCoolDownDuration = pVal;
	}
	
	public float getCoolDownDuration()
	{
		return mCoolDownDuration;
	}
	
	public void setEnabled(boolean pVal)
	{
		mItemEnabled = pVal;
	}
	
	public boolean getEnabled()
	{
		return mItemEnabled;
	}
	
	public GameScene getGameScene()
	{
		return mGameScene;
	}
	
	public BaseItem(GameScene pGameScene, float pEffectiveDuration, float pCoolDownDuration)
	{
		this(pGameScene, true, pEffectiveDuration, pCoolDownDuration);
	}
	
	/**
	 * The forced flag is checked before the negative-duration case, so forceCoolDown unlocks even
	 * an item with infinite cool-down. With a duration of 5, an accumulation of 3 gives false, 5.1
	 * gives true and 0 gives true.
	 */
	public boolean isCooledDown()
	{
		//return if the cool down duration has passed
		if(mForcedCoolDown) return true;
		if(mCoolDownDuration < 0) return false;
		return (mCoolDownSecondsAccumulation <= 0)? true : (mCoolDownSecondsAccumulation > mCoolDownDuration);
	}
	
	public void forceCoolDown()
	{
		mForcedCoolDown = true;
	}
	
	public boolean isEffectOn()
	{
		return mIsEffectOn;
	}
	
	public void setIsEffectOn(boolean bVal)
	{
		mIsEffectOn = bVal;
	}
	
	//abstract functions
	protected abstract void takeEffect(GameScene pGameScene, SceneObject pSceneObject, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	protected abstract void recover(GameScene pGameScene, SceneObject pSceneObject);
	
	/**
	 * Returns true on every path, including when the item is disabled, so every touch is consumed.
	 */
	@Override
	public boolean onAreaTouched(GameScene pGameScene, SceneObject pSceneObject, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if(mItemEnabled)
		{
			if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
			{
				//make sure touch down and up action on the same item
				mPressed = true;
			}
			
			//do something only if this item is enabled
			if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mPressed == true)
			{
				mPressed = false;
				if(isCooledDown())
				{
					// With the forced flag cleared, later checks depend on the accumulator and the
					// duration.
					this.mForcedCoolDown = false;
					// With a count of 1 the count becomes 0, so the cool-down timer still starts
					// and finishCoolDown then removes the object. With a count of 0 the count
					// becomes -1 and no cool-down timer starts.
					pSceneObject.setNumberCurrent(pSceneObject.getNumberCurrent() - 1);
					this.mIsEffectOn = true;
					
					//call on take effect listener
					for(IItemListener l : mItemListner)
					{
						l.onTakeEffect();
					}			
									
					takeEffect(pGameScene, pSceneObject, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					// When the effective duration is not positive, this class never calls recover.
					if(mEffectiveDuration > 0)//means that item has effective mechanism
					{
						mEffectTimerRef = new EffectTimer(pGameScene, pSceneObject);
						pGameScene.getEngine().registerUpdateHandler(mEffectTimerRef);
					}
					if(pSceneObject.getNumberCurrent() >= 0)
					{
						mCoolDownTimerRef = new CoolDownTimer(pGameScene, pSceneObject);
						pGameScene.getEngine().registerUpdateHandler(mCoolDownTimerRef);
					}
					// The game manager is defreezed before the defreeze listeners run. Those
					// listeners run on every accepted use, whether or not mCanDefreezeGame is set.
					if(mCanDefreezeGame) 
					{
						pGameScene.getGameManager().defreezeGame();
					}
					
					if(mItemDefreezeGameListener != null)
					{
						for(int i=0; i<mItemDefreezeGameListener.size(); i++)
						{
							mItemDefreezeGameListener.get(i).doAction();
						}
					}
					return true;
				}
			}
			return true;
		}
		//nothing happenes if item is disabled
		return true;
	}
	
	public interface ItemDefreezeGameListener
	{
		public void doAction();
	}
	
	public void registerItemDefreezeGameListener(ItemDefreezeGameListener pListener)
	{
		if(mItemDefreezeGameListener == null)
		{
			mItemDefreezeGameListener = new ArrayList<ItemDefreezeGameListener>();
		}
		
		mItemDefreezeGameListener.add(pListener);
	}
	
	public void unregisterItemDefreezeGameListener(ItemDefreezeGameListener pListener)
	{
		if(mItemDefreezeGameListener != null)
		{
			mItemDefreezeGameListener.remove(pListener);
		}
	}
	
	public void clearItemDefreezeGameListener()
	{
		if(mItemDefreezeGameListener != null)
		{
			mItemDefreezeGameListener.clear();
			mItemDefreezeGameListener = null;
		}
	}
	
	public void registerOnTakeEffectListener(IItemListener pListener)
	{
		if(mItemListner == null)
		{
			mItemListner = new ArrayList<IItemListener>();
		}
		mItemListner.add(pListener);
	}
	
	/**
	 * Per-frame handler created for one accepted use. It unregisters itself when the cool-down
	 * ends.
	 */
	private class CoolDownTimer implements IUpdateHandler
	{
		GameScene mGameScene;
		SceneObject mSceneObject;
		/**
		 * Makes sure the grey tint is applied once per cool-down, not on every frame.
		 */
		boolean mGrayedOut;
		
		public CoolDownTimer(GameScene pGameScene, SceneObject pSceneObject)
		{
			mGameScene = pGameScene;
			mSceneObject = pSceneObject;
		}
		
		@Override
		public void onUpdate(float pSecondsElapsed) 
		{
			if(mCoolDownDuration >= 0)
			{
				// Frozen time does not count toward the cool-down. The mask fraction is 1 -
				// accumulation/duration: with a duration of 4 and an accumulation of 1, the mask
				// is 0.75.
				if(!mGameScene.getGameManager().isGameFrozen())//if game is frozen, no accumulation is needed.
				{
					mCoolDownSecondsAccumulation += pSecondsElapsed;
				}
				
				if(isCooledDown())
				{
					finishCoolDown();
				}
				else
				{
					beginCoolDown(1 - mCoolDownSecondsAccumulation/mCoolDownDuration);
				}
			}
			else//less than zero means infinity.
			{
				// A negative duration never accumulates. The mask stays full until forceCoolDown
				// sets the forced flag.
				if(isCooledDown())
				{
					finishCoolDown();
				}
				else
				{
					beginCoolDown(1);
				}
			}
		}

		@Override
		public void reset() {}
		
		private void beginCoolDown(float percentage)
		{
			//begin cool down period
			//gray out sprite
			if(!mGrayedOut && mSceneObject.getNumberCurrent() >= 0)
			{
				mSceneObject.getSprite().setColor(0.5f, 0.3f, 0.3f);
				mGrayedOut = true;
			}
			
			//draw the black box mask
			mSceneObject.drawMaskBox(percentage, 0.1f, mGameScene.getLayerMainGameTop().getZIndex() );
		}
		
		/**
		 * Resets the accumulator and the visuals. It sets the forced flag so the next release is
		 * accepted, then detaches this handler.
		 */
		private void finishCoolDown()
		{
			//cool down completely
			//reset cool down accumulation time
			mCoolDownSecondsAccumulation = 0;
			
			//retrieve color to normal
			mSceneObject.getSprite().setColor(1.0f, 1.0f, 1.0f);
			mGrayedOut = false;
			//remove mask box
			mSceneObject.removeMaskBox();
			// A count below 1 means no uses remain, so the object is removed from the game
			// manager.
			if(mSceneObject.getNumberCurrent() < 1)//means that the sprite will be removed forever
			{
				mGameScene.getGameManager().removeSceneObject(mSceneObject);
			}
			
			mForcedCoolDown = true;
			
			mGameScene.getEngine().unregisterUpdateHandler(this);
			mCoolDownTimerRef = null;
		}
	}
	
	/**
	 * Only unfrozen seconds count. With a duration of 3 and updates of 1 second each, the
	 * accumulation is 3 after the third update (not past 3). The fourth update brings it to 4,
	 * which triggers recovery.
	 */
	private class EffectTimer implements IUpdateHandler
	{
		GameScene mGameScene;
		SceneObject mSceneObject;
		public EffectTimer(GameScene pGameScene, SceneObject pSceneObject)
		{
			mGameScene = pGameScene;
			mSceneObject = pSceneObject;
		}
		@Override
		public void onUpdate(float pSecondsElapsed) 
		{
			if(!mGameScene.getGameManager().isGameFrozen())
			{
				mEffectiveSecondsAccumulation += pSecondsElapsed;
			}
			if(mEffectiveSecondsAccumulation > mEffectiveDuration)
			{
				//recover status
				mIsEffectOn = false;
				mEffectiveSecondsAccumulation = 0;
				recover(mGameScene, mSceneObject);
				
				//call on recover listener
				for(IItemListener l : mItemListner)
				{
					l.onRecover();
				}
				mGameScene.getEngine().unregisterUpdateHandler(this);
			}
		}

		@Override
		public void reset() {}
	}
}
