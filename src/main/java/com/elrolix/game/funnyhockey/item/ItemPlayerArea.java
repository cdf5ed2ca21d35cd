/*
 * Shifts element 0 of each player's active-area definition by a fixed amount while the effect
 * lasts. takeEffect subtracts mActiveAreaChange and recover adds it back, so a matched pair leaves
 * the value where it began.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.scene.single.SingleGameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.input.touch.TouchEvent;

abstract class ItemPlayerArea extends BaseItem {
	private float mActiveAreaChange;
	
	/**
	 * Leaves mActiveAreaChange at Java's default of 0, so the effect changes nothing.
	 */
	public ItemPlayerArea(GameScene pGameScene, float pEffectiveDuration,
			float pCoolDownDuration) {
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
	}
	public ItemPlayerArea(GameScene pGameScene, boolean pEnabled,
			float pActiveAreaChange, float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, pEnabled, pEffectiveDuration, pCoolDownDuration);
		this.mActiveAreaChange = pActiveAreaChange;
	}

	@Override
	protected void takeEffect(GameScene pGameScene, SceneObject pSceneObject,
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		for(SceneObject obj : pGameScene.getGameManager().getPlayerObjects()) {
			// Both methods skip players that have no control class.
			if(obj.getControlClass() != null) {
				// With a change of 0.2, a value of 1.0 becomes 0.8 here and returns to 1.0 in
				// recover.
				obj.getControlClass().getActiveAreaDef()[0] += (-mActiveAreaChange);
			}
		}
		if(pGameScene instanceof SingleGameScene) {
			
		}
	}

	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject) {
		for(SceneObject obj : pGameScene.getGameManager().getPlayerObjects()) {
			if(obj.getControlClass() != null) {
				obj.getControlClass().getActiveAreaDef()[0] += (mActiveAreaChange);
			}
		}
		if(pGameScene instanceof SingleGameScene) {
			
		}
	}
}
