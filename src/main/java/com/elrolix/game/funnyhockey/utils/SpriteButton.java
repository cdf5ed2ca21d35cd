/*
 * Two-tile touch button: onAreaTouched shows tile 1 while pressed and tile 0 otherwise. On a
 * release inside its scaled bounds it fires the registered listener, then the onClick hook.
 * Subclasses can override onDown, onMove and onClick.
 */
package com.elrolix.game.funnyhockey.utils;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class SpriteButton extends AnimatedSprite
{

	/**
	 * May be null, in which case only the onClick hook runs.
	 */
	ISpriteButtonAction mAction;
	public SpriteButton(float pX, float pY,TiledTextureRegion pTiledTextureRegion)
	{
		super(pX, pY, pTiledTextureRegion);
		
	}
	

	public SpriteButton(float pX, float pY, float pTileWidth,	float pTileHeight, 		TiledTextureRegion pTiledTextureRegion)
	{
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);

		
	}
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{

		// Local coordinates are tested against the scaled size, edges included.
		boolean inside =false;
		if (pTouchAreaLocalX >=0 && 
				pTouchAreaLocalX <= this.getWidthScaled()
				)
		{
			if (pTouchAreaLocalY >=0 && 
					pTouchAreaLocalY <= this.getHeightScaled()
					)
			{
				inside = true;
			}
		}
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		{
			onDown();
			this.setCurrentTileIndex(1);
		}
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
		{
			onMove(pTouchAreaLocalX,pTouchAreaLocalY);
		}
		// Any event outside the bounds, even a move, restores tile 0, so dragging off removes the
		// pressed look.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL ||
				pSceneTouchEvent.getAction() == TouchEvent.ACTION_OUTSIDE ||
				pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP ||
				inside ==false
				)
		{
			this.setCurrentTileIndex(0);
		}
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && inside)
		{
			if (mAction!=null)
				mAction.onClick();
			onClick();
		}
		// Every event counts as handled, inside or not.
		return true;		
	}
	
		

	protected void onMove(float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
	}


	protected void onClick() {
		
	}


	protected void onDown() {
		
	}

	public void setOnClick(ISpriteButtonAction action)
	{
		mAction = action;		
	}
}
