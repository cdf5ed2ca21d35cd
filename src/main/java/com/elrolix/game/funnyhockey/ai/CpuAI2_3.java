/*
 * Uses the CpuAI2_2 speeds (650 and 250) with the defended band narrowed to 0.5.
 */
package com.elrolix.game.funnyhockey.ai;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

public class CpuAI2_3 extends CpuAI2_2{

	public CpuAI2_3(GameScene pGameScene, SceneObject pCpuObject) {
		super(pGameScene, pCpuObject, 0.5f);
	}

}
