/*
 * ItemCpuSpeedChange with the item enabled and a value of 0.3f, where ItemCpuFreeze passes 0.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;

public class ItemCpuSlow extends ItemCpuSpeedChange
{
	public ItemCpuSlow(GameScene pGameScene, float pEffectiveDuration, float pCoolDownDuration)
	{
		super(pGameScene, true, 0.3f, pEffectiveDuration, pCoolDownDuration);
	}
}
