/*
 * Defines the shop catalogue in code: getShopItemEntity and getShopItemEntity3 map an item id to a
 * freshly built ShopItemEntity with its image, instruction text and price, and the three
 * getAllShopItems variants assemble display lists by calling that lookup with fixed ids. Ids
 * ending in .xml are the real items; free_-prefixed ids are full-version placeholders that reuse
 * the matching real item's price but show a pay image and BUY_FULL_VERSION_TEXT.
 * isItemAboutToUnlock combines a catalogue price with a SinglePlaySave's cash and activated ids.
 * All members are static, so no instance is needed.
 */
package com.elrolix.game.funnyhockey.scene.single;

import com.elrolix.game.funnyhockey.Config;
import com.elrolix.game.funnyhockey.data.SinglePlaySave;

import java.util.ArrayList;
import java.util.List;

public class ShopItemsManager {
	/**
	 * Public and static, so every caller shares, and can modify, the same list of ids.
	 */
	public static List<String> newAvailableItemsIdsList = new ArrayList<String>();
	/**
	 * Instruction text shared by every free_ placeholder entry, so each placeholder shows the same
	 * full-version line instead of its effect.
	 */
	private static final String BUY_FULL_VERSION_TEXT = "Only availabe in full version.";
	
	/**
	 * True when the player can afford the item but has not activated it yet, and false for a null
	 * save. E.g. a price of 80 with 100 cash and the id not among the activated ids gives true;
	 * the same with 50 cash, or with the id already activated, gives false.
	 */
	public static boolean isItemAboutToUnlock(SinglePlaySave pSave, String pItemId) {
		if(pSave == null) return false;
		// An id that matches no catalogue entry comes back with a price of 0, so it passes this
		// check whenever cash is zero or more.
		if(getShopItemEntity(pItemId).Price <= pSave.getPlayerCash()) {
			for(int i = 0; i < pSave.getActivatedItemIds().length; i++) {
				// The match here is case-sensitive with equals, whereas the catalogue lookup
				// ignores case.
				if(pSave.getActivatedItemIds()[i].equals(pItemId)) return false;
			}
			// Reached only after scanning every activated id without finding a match.
			return true;
		}
		return false;
	}
	
	/**
	 * Builds a new entity on every call, so callers may change its fields without affecting
	 * others. Ids are compared ignoring case, and each id can match at most one branch, so the if
	 * chain acts as a switch. An id matching none keeps only Id set, with null ImagePath and
	 * Instruction and a Price of 0.
	 */
	public static ShopItemEntity getShopItemEntity(String pId) {
		ShopItemEntity res = new ShopItemEntity();
		res.Id =pId;
		// Real items are priced upward from 30 to 800, in the same order the list builders add
		// them.
		if(pId.equalsIgnoreCase("item_cpu_weaken.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_weaken.png";
			res.Instruction = "Make CPU lighter(weaker) when hitting the puck.";
			res.Price = 30;
		}
		if(pId.equalsIgnoreCase("item_cpu_area_shrink.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_area_shrink.png";
			res.Instruction = "Shrink the puck.";
			res.Price =  50;
		}
		if(pId.equalsIgnoreCase("item_cpu_area_enlarge.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_area_enlarge.png";
			res.Instruction = "Slow the puck sliding downwards in player's area.";
			res.Price = 80;
		}
		if(pId.equalsIgnoreCase("item_player_area_enlarge.xml")) {
			// Id is the key isItemAboutToUnlock compares with the save's activated ids, so
			// renaming it would break that match; the image and text chosen here are independent
			// of it.
			res.ImagePath = "gfx/shop/item_time_ten_plus.png";
			res.Instruction = "Get extra 10 seconds.";
			res.Price = 110;
		}
		
		// Placeholder for the full-version item below. It has the same price, so list prices stay
		// identical across versions, but it uses the pay image and the shared full-version text.
		if(pId.equalsIgnoreCase("free_item_player_enlarge")) {
			// Every free_ id lacks .xml, which is what ShopItemEntity.isFreeVersionItem relies on
			// to recognise these placeholders.
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 150;
		}
		if(pId.equalsIgnoreCase("item_player_enlarge.xml")) {
			res.ImagePath = "gfx/shop/item_player_enlarge.png";
			res.Instruction = "Enlarge plyaer's mallet.";
			res.Price = 150;
		}
		
		if(pId.equalsIgnoreCase("free_item_cpu_shrink")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 200;
		}
		if(pId.equalsIgnoreCase("item_cpu_shrink.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_shrink.png";
			res.Instruction = "Shrink CPU's mallet.";
			res.Price = 200;
		}
		
		if(pId.equalsIgnoreCase("free_item_puck_sticker")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 250;
		}
		if(pId.equalsIgnoreCase("item_puck_sticker.xml")) {
			res.ImagePath = "gfx/shop/item_puck_sticker.png";
			res.Instruction = "Stick the puck until releasing the mallet to shoot.";
			res.Price = 250;
		}
		
		if(pId.equalsIgnoreCase("item_goal_shrink_bottom.xml")) {
			res.ImagePath = "gfx/shop/item_goal_shrink_bottom.png";
			res.Instruction = "Shrink player's goal.";
			res.Price = 300;
		}
		if(pId.equalsIgnoreCase("free_item_goal_shrink_bottom")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 300;
		}

		
		if(pId.equalsIgnoreCase("item_goal_enlarge_top.xml")) {
			res.ImagePath = "gfx/shop/item_goal_enlarge_top.png";
			res.Instruction = "Enlarge CPU's goal.";
			res.Price = 400;
		}
		if(pId.equalsIgnoreCase("free_item_goal_enlarge_top")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 400;
		}

		
		if(pId.equalsIgnoreCase("item_cpu_slow.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_slow.png";
			res.Instruction = "Slow down CPU's mallet.";
			res.Price = 500;
		}
		if(pId.equalsIgnoreCase("free_item_cpu_slow")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 500;
		}

		
		if(pId.equalsIgnoreCase("item_cpu_freeze.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_stop.png";
			res.Instruction = "Stop CPU's mallet.";
			res.Price = 600;
		}
		if(pId.equalsIgnoreCase("free_item_cpu_freeze")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 600;
		}

		if(pId.equalsIgnoreCase("item_goal_keeper_bottom.xml")) {
			res.ImagePath = "gfx/shop/item_goal_keeper_bottom.png";
			res.Instruction = "Goal keeper for player(block player's goal).";
			res.Price = 800;
		}
		if(pId.equalsIgnoreCase("free_item_goal_keeper_bottom")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 800;
		}

		
		return res;
	}
	
	/**
	 * Twelve entries in ascending price order. The first seven are the real items in both
	 * versions, and only the last five switch to free_ placeholders when Config.IS_FREE_VERSION is
	 * set, so every slot keeps the same price either way.
	 */
	public static List<ShopItemEntity> getAllShopItems() {
		List<ShopItemEntity> items = new ArrayList<ShopItemEntity>();

		items.add(getShopItemEntity("item_cpu_weaken.xml"));
		items.add(getShopItemEntity("item_cpu_area_shrink.xml"));
		items.add(getShopItemEntity("item_cpu_area_enlarge.xml"));
		items.add(getShopItemEntity("item_player_area_enlarge.xml"));
		items.add(getShopItemEntity("item_player_enlarge.xml"));
		items.add(getShopItemEntity("item_cpu_shrink.xml"));
		items.add(getShopItemEntity("item_puck_sticker.xml"));
		if(Config.IS_FREE_VERSION) {
			items.add(getShopItemEntity("free_item_goal_shrink_bottom"));
			items.add(getShopItemEntity("free_item_goal_enlarge_top"));
			items.add(getShopItemEntity("free_item_cpu_slow"));
			items.add(getShopItemEntity("free_item_cpu_freeze"));
			items.add(getShopItemEntity("free_item_goal_keeper_bottom"));
		}else {
			items.add(getShopItemEntity("item_goal_shrink_bottom.xml"));
			items.add(getShopItemEntity("item_goal_enlarge_top.xml"));
			items.add(getShopItemEntity("item_cpu_slow.xml"));
			items.add(getShopItemEntity("item_cpu_freeze.xml"));
			items.add(getShopItemEntity("item_goal_keeper_bottom.xml"));
		}
		
		return items;
	}
	
	/**
	 * Returns all twelve real items in the same order as getAllShopItems, ignoring
	 * Config.IS_FREE_VERSION entirely.
	 */
	public static List<ShopItemEntity> getAllShopItems2() {
		List<ShopItemEntity> items = new ArrayList<ShopItemEntity>();

		items.add(getShopItemEntity("item_cpu_weaken.xml"));
		items.add(getShopItemEntity("item_cpu_area_shrink.xml"));
		items.add(getShopItemEntity("item_cpu_area_enlarge.xml"));
		items.add(getShopItemEntity("item_player_area_enlarge.xml"));

        items.add(getShopItemEntity("item_player_enlarge.xml"));
        items.add(getShopItemEntity("item_cpu_shrink.xml"));
        items.add(getShopItemEntity("item_puck_sticker.xml"));
        
			items.add(getShopItemEntity("item_goal_shrink_bottom.xml"));
			items.add(getShopItemEntity("item_goal_enlarge_top.xml"));
			items.add(getShopItemEntity("item_cpu_slow.xml"));
			items.add(getShopItemEntity("item_cpu_freeze.xml"));
			items.add(getShopItemEntity("item_goal_keeper_bottom.xml"));
		
		return items;
	}
	
	/**
	 * Same twelve slots and order, but the free version replaces eight entries with placeholders
	 * instead of five, leaving only the four cheapest items (30 to 110) real.
	 */
	public static List<ShopItemEntity> getAllShopItems3() {
		List<ShopItemEntity> items = new ArrayList<ShopItemEntity>();

		items.add(getShopItemEntity("item_cpu_weaken.xml"));
		items.add(getShopItemEntity("item_cpu_area_shrink.xml"));
		items.add(getShopItemEntity("item_cpu_area_enlarge.xml"));
		items.add(getShopItemEntity("item_player_area_enlarge.xml"));
		if(Config.IS_FREE_VERSION) {
			items.add(getShopItemEntity("free_item_player_enlarge"));
			items.add(getShopItemEntity("free_item_cpu_shrink"));
			items.add(getShopItemEntity("free_item_puck_sticker"));
			items.add(getShopItemEntity("free_item_goal_shrink_bottom"));
			items.add(getShopItemEntity("free_item_goal_enlarge_top"));
			items.add(getShopItemEntity("free_item_cpu_slow"));
			items.add(getShopItemEntity("free_item_cpu_freeze"));
			items.add(getShopItemEntity("free_item_goal_keeper_bottom"));
		}else {
			items.add(getShopItemEntity("item_player_enlarge.xml"));
			items.add(getShopItemEntity("item_cpu_shrink.xml"));
			items.add(getShopItemEntity("item_puck_sticker.xml"));
			items.add(getShopItemEntity("item_goal_shrink_bottom.xml"));
			items.add(getShopItemEntity("item_goal_enlarge_top.xml"));
			items.add(getShopItemEntity("item_cpu_slow.xml"));
			items.add(getShopItemEntity("item_cpu_freeze.xml"));
			items.add(getShopItemEntity("item_goal_keeper_bottom.xml"));
		}
		
		return items;
	}
	
	/**
	 * Yields the same fields as getShopItemEntity for every id handled there. Only the order of
	 * the checks differs, which cannot change the result because each id matches at most one
	 * branch.
	 */
	public static ShopItemEntity getShopItemEntity3(String pId) {
		ShopItemEntity res = new ShopItemEntity();
		res.Id =pId;
		if(pId.equalsIgnoreCase("item_cpu_weaken.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_weaken.png";
			res.Instruction = "Make CPU lighter(weaker) when hitting the puck.";
			res.Price = 30;
		}
		if(pId.equalsIgnoreCase("item_cpu_area_shrink.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_area_shrink.png";
			res.Instruction = "Shrink the puck.";
			res.Price =  50;
		}
		if(pId.equalsIgnoreCase("item_cpu_area_enlarge.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_area_enlarge.png";
			res.Instruction = "Slow the puck sliding downwards in player's area.";
			res.Price = 80;
		}
		if(pId.equalsIgnoreCase("item_player_area_enlarge.xml")) {
			res.ImagePath = "gfx/shop/item_time_ten_plus.png";
			res.Instruction = "Get extra 10 seconds.";
			res.Price = 110;
		}
		
		if(pId.equalsIgnoreCase("item_player_enlarge.xml")) {
			res.ImagePath = "gfx/shop/item_player_enlarge.png";
			res.Instruction = "Enlarge plyaer's mallet.";
			res.Price = 150;
		}
		if(pId.equalsIgnoreCase("free_item_player_enlarge")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 150;
		}		

		if(pId.equalsIgnoreCase("item_cpu_shrink.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_shrink.png";
			res.Instruction = "Shrink CPU's mallet.";
			res.Price = 200;
		}
		if(pId.equalsIgnoreCase("free_item_cpu_shrink")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 200;
		}

		if(pId.equalsIgnoreCase("item_puck_sticker.xml")) {
			res.ImagePath = "gfx/shop/item_puck_sticker.png";
			res.Instruction = "Stick the puck until releasing the mallet to shoot.";
			res.Price = 250;
		}
		if(pId.equalsIgnoreCase("free_item_puck_sticker")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 250;
		}
		
		
		if(pId.equalsIgnoreCase("item_goal_shrink_bottom.xml")) {
			res.ImagePath = "gfx/shop/item_goal_shrink_bottom.png";
			res.Instruction = "Shrink player's goal.";
			res.Price = 300;
		}
		if(pId.equalsIgnoreCase("free_item_goal_shrink_bottom")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 300;
		}

		if(pId.equalsIgnoreCase("item_goal_enlarge_top.xml")) {
			res.ImagePath = "gfx/shop/item_goal_enlarge_top.png";
			res.Instruction = "Enlarge CPU's goal.";
			res.Price = 400;
		}
		if(pId.equalsIgnoreCase("free_item_goal_enlarge_top")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 400;
		}

		
		if(pId.equalsIgnoreCase("item_cpu_slow.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_slow.png";
			res.Instruction = "Slow down CPU's mallet.";
			res.Price = 500;
		}
		if(pId.equalsIgnoreCase("free_item_cpu_slow")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 500;
		}

		
		if(pId.equalsIgnoreCase("item_cpu_freeze.xml")) {
			res.ImagePath = "gfx/shop/item_cpu_stop.png";
			res.Instruction = "Stop CPU's mallet.";
			res.Price = 600;
		}
		if(pId.equalsIgnoreCase("free_item_cpu_freeze")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 600;
		}

		if(pId.equalsIgnoreCase("item_goal_keeper_bottom.xml")) {
			res.ImagePath = "gfx/shop/item_goal_keeper_bottom.png";
			res.Instruction = "Goal keeper for player(block player's goal).";
			res.Price = 800;
		}
		if(pId.equalsIgnoreCase("free_item_goal_keeper_bottom")) {
			res.ImagePath = "gfx/shop/item_pay.png";
			res.Instruction = BUY_FULL_VERSION_TEXT;
			res.Price = 800;
		}

		
		// Unknown ids fall through every branch here too, coming back with only Id set.
		return res;
	}
}
