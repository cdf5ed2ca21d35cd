/*
 * Adds ten seconds to the total timer when played in a single-player scene. In any other scene it
 * does nothing. There is no effect to undo.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.scene.single.SingleGameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.input.touch.TouchEvent;

public class ItemTimeTenPlus extends BaseItem {

	public ItemTimeTenPlus(GameScene pGameScene, float pEffectiveDuration,
			float pCoolDownDuration) {
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
	}

	@Override
	protected void takeEffect(GameScene pGameScene, SceneObject pSceneObject,
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// The cast is guarded by instanceof, so other scene types skip the bonus silently.
		if(pGameScene instanceof SingleGameScene)
		{
			((SingleGameScene)pGameScene).addTotalTimer(10.0f);
		}
	}

	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject) {
		// nothing need to recover.
	}

}
