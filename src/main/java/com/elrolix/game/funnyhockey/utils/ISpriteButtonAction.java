/*
 * Callback run by SpriteButton and SpriteChecker on release inside.
 */
package com.elrolix.game.funnyhockey.utils;

public interface ISpriteButtonAction 
{
	public void onClick();
}
