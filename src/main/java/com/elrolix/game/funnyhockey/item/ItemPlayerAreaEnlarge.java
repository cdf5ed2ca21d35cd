/*
 * Player-area item that starts enabled and shifts each player's active-area element 0 by 0.2.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;

public class ItemPlayerAreaEnlarge extends ItemPlayerArea {
	public ItemPlayerAreaEnlarge(GameScene pGameScene,
			float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, true, 0.2f, pEffectiveDuration, pCoolDownDuration);
	}
}
