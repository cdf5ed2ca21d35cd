/*
 * Raises only the speeds of CpuAI2_1, to 650 attacking and 250 defending, so the retreat runs at
 * 1500; the two-argument constructor keeps the 0.6 active area.
 */
package com.elrolix.game.funnyhockey.ai;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

public class CpuAI2_2 extends CpuAI2_1{
	
	@Override
	protected float getAttackingSpeed(){
		return 650;
	}
	
	@Override
	protected float getDefendingSpeed(){
		return 5*50f;
	}
	
	public CpuAI2_2(GameScene pGameScene, SceneObject pCpuObject){
		this(pGameScene, pCpuObject, 0.6f);
	}

	public CpuAI2_2(GameScene pGameScene, SceneObject pCpuObject, float pActiveArea) {
		super(pGameScene, pCpuObject, pActiveArea);
	}
	

}
