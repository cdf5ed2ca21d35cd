/*
 * Sets every player's density through changeDensity, passing 50 when the item takes effect and
 * 0.02 when it recovers. The two values are reciprocals (50 × 0.02 = 1).
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.input.touch.TouchEvent;

public class ItemPlayerStrengthen extends BaseItem{
	/**
	 * Value passed on activation; it pairs with the literal 0.02 used in recover.
	 */
	private final float mStrengthenRate = 50;
	public ItemPlayerStrengthen(GameScene pGameScene,
			float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
	}
	public ItemPlayerStrengthen(GameScene pGameScene, boolean pEnabled,
			float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, pEnabled, pEffectiveDuration, pCoolDownDuration);
	}

	@Override
	protected void takeEffect(GameScene pGameScene, SceneObject pSceneObject,
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		for(SceneObject player: pGameScene.getGameManager().getPlayerObjects())
		{
			player.changeDensity(mStrengthenRate);
		}
	}

	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject) {
		for(SceneObject player: pGameScene.getGameManager().getPlayerObjects())
		{
			// 0.02 is 1 / mStrengthenRate written out by hand, so changing mStrengthenRate leaves
			// this value as it is.
			player.changeDensity(0.02f);
		}
	}
}
