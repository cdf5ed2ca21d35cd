/*
 * Toggle button over four tiles: 0 and 1 form one state and 2 and 3 the other, with the odd tile
 * shown while pressed. onAreaTouched raises to the pressed tile on down and lowers it on release
 * or on leaving the scaled bounds. On a release inside it fires the listener and the onClick hook,
 * then switches state.
 */
package com.elrolix.game.funnyhockey.utils;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class SpriteChecker extends AnimatedSprite
{

	ISpriteButtonAction mAction;
	public SpriteChecker(float pX, float pY, float pTileWidth,	float pTileHeight, 		TiledTextureRegion pTiledTextureRegion)
	{
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);

		
	}
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{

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
			// 0 becomes 1, never 2, so at most one branch applies.
			if (this.getCurrentTileIndex()==0)
				this.setCurrentTileIndex(1);
			if (this.getCurrentTileIndex()==2)
				this.setCurrentTileIndex(3);
		}
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
		{
			onMove(pTouchAreaLocalX,pTouchAreaLocalY);
		}
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL ||
				pSceneTouchEvent.getAction() == TouchEvent.ACTION_OUTSIDE ||
				pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP ||
				inside ==false
				)
		{
			// On an up inside, this runs before the toggle, so the toggle starts from tile 0 or 2.
			if (this.getCurrentTileIndex()==1)
				this.setCurrentTileIndex(0);
			if (this.getCurrentTileIndex()==3)
				this.setCurrentTileIndex(2);			
		}
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && inside)
		{
			// Listener and hook run before the toggle, so they see the old state's tile.
			if (mAction!=null)
				mAction.onClick();
			onClick();
			// E.g. tile 1 was reset to 0 above and now becomes 2.
			if (this.getCurrentTileIndex()==1 || this.getCurrentTileIndex()==0  )
				this.setCurrentTileIndex(2);
			else if (this.getCurrentTileIndex()==3 || this.getCurrentTileIndex()==2  )
				this.setCurrentTileIndex(0);
		}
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
