/*
 * Sprite geometry: getDistance measures the straight-line distance between the centres from
 * getSpriteCenter.
 */
package com.elrolix.game.funnyhockey.utils;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.sprite.BaseSprite;

public class MathHelper 
{
	public static float getDistance(BaseSprite pSprite1, BaseSprite pSprite2){
		return getSpriteCenter(pSprite1).dst(getSpriteCenter(pSprite2));
	}
		
	/**
	 * Uses unscaled size: a 40x60 sprite at (10,20) centres at (30,50).
	 */
	public static Vector2 getSpriteCenter(BaseSprite sprite) {
		return new Vector2 (sprite.getX() + sprite.getWidth()/2, sprite.getY() + sprite.getHeight()/2);
	}
}
