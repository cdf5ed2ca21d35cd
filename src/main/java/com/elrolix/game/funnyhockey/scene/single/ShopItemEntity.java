/*
 * Holds one shop item's display data; ids starting with free_ and lacking .xml count as
 * full-version placeholders.
 */
package com.elrolix.game.funnyhockey.scene.single;

public class ShopItemEntity {
	public String Id;
	public String ImagePath;
	public String Instruction;
	public float Price;
	
	public boolean isFreeVersionItem() {
		return this.Id.startsWith("free_") && !this.Id.contains(".xml");
	}
}
