/*
 * ItemCpuSpeedChange with the item enabled and a value of 0, where ItemCpuSlow passes 0.3f.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;

public class ItemCpuFreeze extends ItemCpuSpeedChange
{
	public ItemCpuFreeze(GameScene pGameScene, float pEffectiveDuration, float pCoolDownDuration) 
	{
		super(pGameScene, true, 0, pEffectiveDuration, pCoolDownDuration);
	}
}
