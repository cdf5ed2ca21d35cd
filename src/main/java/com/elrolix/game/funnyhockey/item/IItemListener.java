/*
 * BaseItem calls onTakeEffect before takeEffect and onRecover after recover.
 */
package com.elrolix.game.funnyhockey.item;

public interface IItemListener 
{
	public void onRecover();
	
	public void onTakeEffect();
}
