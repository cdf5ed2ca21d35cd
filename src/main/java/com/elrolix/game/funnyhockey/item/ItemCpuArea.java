/*
 * Adds mActiveAreaChange to the AI active area of each CPU object on takeEffect, and subtracts it
 * on recover. A matched pair leaves each area where it started. CPU objects without an AI class
 * are skipped in both directions.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.scene.single.SingleGameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.input.touch.TouchEvent;

abstract class ItemCpuArea extends BaseItem
{
	/**
	 * Set only by the five-argument constructor. The three-argument constructor leaves it at 0, so
	 * the area is unchanged. With a change of 0.15, an area of 0.5 becomes 0.65 and then returns
	 * to 0.5.
	 */
	private float mActiveAreaChange;
	
	public ItemCpuArea(GameScene pGameScene, float pEffectiveDuration, float pCoolDownDuration)
	{
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
	}
	
	public ItemCpuArea(GameScene pGameScene, boolean pEnabled, float pActiveAreaChange, float pEffectiveDuration, float pCoolDownDuration)
	{
		super(pGameScene, pEnabled, pEffectiveDuration, pCoolDownDuration);
		
		mActiveAreaChange = pActiveAreaChange;
	}
	
	@Override
	protected void takeEffect(GameScene pGameScene,
			SceneObject pSceneObject, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{
		//change the cpu players' active area
		for(SceneObject obj : pGameScene.getGameManager().getCpuObjects())
		{
			if(obj.getAiClass() != null)
			{
				// Added to the current value, not set outright, so other changes to the area made
				// in the meantime are kept.
				obj.getAiClass().setActiveArea(obj.getAiClass().getActiveArea() + mActiveAreaChange);
			}
		}
		
		if(pGameScene instanceof SingleGameScene)
		{
			
		}
	}

	@Override
	protected void recover(GameScene pGameScene,
			SceneObject pSceneObject) 
	{
		//change the cpu players' active area back
		for(SceneObject obj : pGameScene.getGameManager().getCpuObjects())
		{
			if(obj.getAiClass() != null)
			{
				obj.getAiClass().setActiveArea(obj.getAiClass().getActiveArea() - mActiveAreaChange);
			}
		}
		
		if(pGameScene instanceof SingleGameScene)
		{
			
		}
	}
}
