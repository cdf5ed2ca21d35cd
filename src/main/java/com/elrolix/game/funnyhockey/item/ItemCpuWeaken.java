/*
 * Makes every CPU object lighter and semi-transparent while the effect lasts. takeEffect passes
 * 0.3 to each object's changeDensity and sets its sprite alpha to 0.6, and recover passes the
 * reciprocal and restores full opacity.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.input.touch.TouchEvent;

public class ItemCpuWeaken extends BaseItem {
	private final float mWeakenRate;
	public ItemCpuWeaken(GameScene pGameScene, float pEffectiveDuration,
			float pCoolDownDuration) {
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
		mWeakenRate = 0.3f;
	}
	public ItemCpuWeaken(GameScene pGameScene, boolean pEnabled,
			float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, pEnabled, pEffectiveDuration, pCoolDownDuration);
		mWeakenRate = 0.3f;
	}

	@Override
	protected void takeEffect(GameScene pGameScene, SceneObject pSceneObject,
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		for(SceneObject cpu : pGameScene.getGameManager().getCpuObjects()) {
			cpu.changeDensity(mWeakenRate);
			cpu.getSprite().setAlpha(0.6f);
		}
	}

	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject) {
		for(SceneObject cpu : pGameScene.getGameManager().getCpuObjects()) {
			// 1 / 0.3 is about 3.33, so if changeDensity multiplies, applying 0.3 and then 3.33
			// brings back the original density, up to float rounding.
			cpu.changeDensity(1.0f / mWeakenRate);
			cpu.getSprite().setAlpha(1.0f);
		}
	}
}
