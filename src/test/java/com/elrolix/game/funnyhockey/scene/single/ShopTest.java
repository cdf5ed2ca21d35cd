package com.elrolix.game.funnyhockey.scene.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.elrolix.game.funnyhockey.GameTestSupport;
import com.elrolix.game.funnyhockey.data.SinglePlaySave;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends GameTestSupport {

	@Test
	public void buyingAndSellingMoveTheCashAndPauseSavesBothPanes() {
		// Tips are turned off so the tips pane does not take the drags below.
		prefs().edit().putBoolean("ShowTipsShopNextTime", false).commit();
		SinglePlaySave save = writeSave(1, 1, 100f);
		// Two pieces of a $50 item, which sell for $25 each.
		save.setPlayerItemInventory(java.util.Arrays.asList(new ItemCarrier("item_cpu_area_shrink.xml", 2)));
		save.commitSave();
		ActivityController<Shop> controller = Robolectric.buildActivity(Shop.class).setup();
		Shop shop = controller.get();
		// The shelf items the cash affords are activated after a short effect.
		idle(3f);

		// The first shelf item ($30) onto the first slot of the using pane.
		drag(shop, 90, 475, 95, 130);
		// Both pieces in the inventory pane dragged off every slot sell for half price each.
		drag(shop, 95, 300, 240, 760);
		idle(1f);
		// Pausing the activity is what writes the save read below.
		controller.pause();

		SinglePlaySave saved = readSave();
		// 100 - 30 for the purchase + 2 × 25 from the sale = 120.
		assertEquals(100f - 30f + 2 * 50f / 2, saved.getPlayerCash(), 0.01f);
		assertEquals(1, saved.getPlayerItemCurrent().size());
		assertEquals("item_cpu_weaken.xml", saved.getPlayerItemCurrent().get(0).getResourcePath());
		assertEquals(1, saved.getPlayerItemCurrent().get(0).getNumber());
		assertTrue(saved.getPlayerItemInventory().isEmpty());
	}

	@Test
	public void tipsOkStoresTheShowNextTimeChoice() {
		writeSave(1, 1, 0f);
		Shop shop = start(Shop.class);

		// Untick "show next time", then OK.
		tap(shop, 230, 628);
		tap(shop, 244, 666);

		assertFalse(prefs().getBoolean("ShowTipsShopNextTime", true));
	}

	private static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; the name must match the file the game reads.
		return context().getSharedPreferences("PreferencesName", 0);
	}
}
