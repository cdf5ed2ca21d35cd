/*
 * Same behaviour as CpuAI1_1 with the attack speed kept at 450 and the defense speed doubled to
 * 300. The base constructor reads these overrides, so both the current and the initial speeds take
 * these values.
 */
package com.elrolix.game.funnyhockey.ai;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

public class CpuAI1_2 extends CpuAI1_1 {

    @Override
    protected float getAttackingSpeed() {
        return 450;
    }

    @Override
    protected float getDefendingSpeed() {
        return 300;
    }

    public CpuAI1_2(GameScene gameScene, SceneObject cpuObject) {
        this (gameScene, cpuObject, 0.5f); //top area is half of the court's height
    }

    public CpuAI1_2(GameScene gameScene, SceneObject cpuObject, float defenseAreaPercent) {
        super(gameScene, cpuObject, defenseAreaPercent);
    }
}
