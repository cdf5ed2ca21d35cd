/*
 * CpuAI3_1 attacking at 900 and defending at only 120 (retreat 720), with a wider 0.6 active area.
 */
package com.elrolix.game.funnyhockey.ai;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

public class CpuAI3_3 extends CpuAI3_1{

	public CpuAI3_3(GameScene pGameScene, SceneObject pCpuObject) {
		super(pGameScene, pCpuObject, 0.6f);
	}
	
	@Override
	protected float getAttackingSpeed(){
		return 900f;
	}
	
	@Override
	protected float getDefendingSpeed(){
		return 120;
	}

}
