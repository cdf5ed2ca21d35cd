/*
 * Slows every CPU opponent by the smallest speed ratio among the speed-change items whose effect
 * is on. takeEffect and recover both scan the game manager's item objects for that ratio. They
 * then rescale each CPU AI's attack and defense speeds from their initial values, so overlapping
 * items never compound. recover falls back to the initial speeds and clears the slowing flag once
 * the scan finds no such item active.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.input.touch.TouchEvent;

abstract class ItemCpuSpeedChange extends BaseItem {
	private float mSpeedRatio;
	/**
	 * This constructor leaves mSpeedRatio at Java's default of 0.
	 */
	public ItemCpuSpeedChange(GameScene pGameScene, float pEffectiveDuration,
			float pCoolDownDuration) {
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
	}
	public ItemCpuSpeedChange(GameScene pGameScene, boolean pEnabled,
			float pRatio, float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, pEnabled, pEffectiveDuration, pCoolDownDuration);
		this.mSpeedRatio = pRatio;
	}

	@Override
	protected void takeEffect(GameScene pGameScene, SceneObject pSceneObject,
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// The lowest ratio wins: with active items at 0.5 and 0.8 and an initial attack speed of
		// 10, the CPU's attack speed becomes 5.
		ItemCpuSpeedChange slowestItem = null;
		float minValue = Float.MAX_VALUE;
		
		for(SceneObject obj : pGameScene.getGameManager().getItemObjects()) {
			if(obj.getItemClass() instanceof ItemCpuSpeedChange 
					&& obj.getItemClass().isEffectOn()) {
				if(((ItemCpuSpeedChange)obj.getItemClass()).mSpeedRatio < minValue) {
					minValue = ((ItemCpuSpeedChange)obj.getItemClass()).mSpeedRatio;
					slowestItem = ((ItemCpuSpeedChange)obj.getItemClass());
				}
			}
		}
		
		// Scaling the initial speeds rather than the current ones gives the same result however
		// many times this runs.
		for(SceneObject obj : pGameScene.getGameManager().getCpuObjects()) {
			obj.getAiClass().setAttackSpeed(
					obj.getAiClass().getInitialAttackSpeed() * slowestItem.mSpeedRatio);
			obj.getAiClass().setDefenseSpeed(
					obj.getAiClass().getInitialDefenseSpeed() * slowestItem.mSpeedRatio);
			obj.getAiClass().setIsSlowingDown(true);
		}
		
	}

	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject) {
		ItemCpuSpeedChange slowestItem = null;
		float minValue = Float.MAX_VALUE;
		
		for(SceneObject obj : pGameScene.getGameManager().getItemObjects()) {
			if(obj.getItemClass() instanceof ItemCpuSpeedChange 
					&& obj.getItemClass().isEffectOn()) {
				if(((ItemCpuSpeedChange)obj.getItemClass()).mSpeedRatio < minValue) {
					minValue = ((ItemCpuSpeedChange)obj.getItemClass()).mSpeedRatio;
					slowestItem = ((ItemCpuSpeedChange)obj.getItemClass());
				}
			}
		}
		
		if(slowestItem == null) {
			// There are no ItemCpuSpeedChange being effective
			for(SceneObject obj : pGameScene.getGameManager().getCpuObjects()) {
				obj.getAiClass().setAttackSpeed(
						obj.getAiClass().getInitialAttackSpeed());
				obj.getAiClass().setDefenseSpeed(
						obj.getAiClass().getInitialDefenseSpeed());
				obj.getAiClass().setIsSlowingDown(false);
			}
		} else {
			// Otherwise, there is still some effective ItemCpuSpeedChange
			for(SceneObject obj : pGameScene.getGameManager().getCpuObjects()) {
				// With the 0.5 item no longer on and 0.8 still on, an initial speed of 10 becomes
				// 8 rather than going back to 10.
				float ratio = slowestItem.mSpeedRatio;

				obj.getAiClass().setAttackSpeed(
						obj.getAiClass().getInitialAttackSpeed() * ratio);
				obj.getAiClass().setDefenseSpeed(
						obj.getAiClass().getInitialDefenseSpeed() * ratio);
				// The slowing-down flag stays set while another speed item keeps the reduced ratio.
				obj.getAiClass().setIsSlowingDown(true);
			}
		}
	}
}
