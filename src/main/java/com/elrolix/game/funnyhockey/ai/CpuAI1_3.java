package com.elrolix.game.funnyhockey.ai;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

/**
 * Raises attack speed to 500 and keeps defense at 300. Its one constructor always uses an active
 * area of half the court.
 */
public class CpuAI1_3 extends CpuAI1_2 {
    @Override
    protected float getAttackingSpeed() {
        return 500;
    }

    @Override
    protected float getDefendingSpeed() {
        return 300;
    }

    public CpuAI1_3(GameScene gameScene, SceneObject cpuObject) {
        super (gameScene, cpuObject, 0.5f); //top area is half of the court's height
    }
}
