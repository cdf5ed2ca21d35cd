/*
 * CpuAI3_1 with a faster attack (800) and slower defense (250, so the retreat runs at 1500), over
 * a 0.5 active area.
 */
package com.elrolix.game.funnyhockey.ai;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

public class CpuAI3_2 extends CpuAI3_1{
	
	@Override
	protected float getAttackingSpeed(){
		return 800;
	}
	
	@Override
	protected float getDefendingSpeed(){
		return 250f;
	}
	
	public CpuAI3_2(GameScene pGameScene, SceneObject pCpuObject){
		super(pGameScene, pCpuObject, 0.5f);
	}

}
