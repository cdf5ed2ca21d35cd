/*
 * Starts the free launcher on a clean install and checks it writes default preferences and a save
 * with three item kinds, two of each, then opens the single-player menu and finishes. A later
 * launch over a changed save keeps that save and turns NeedToShowGameHint off.
 */
package com.elrolix.game.funnyhockey.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.elrolix.game.funnyhockey.GameTestSupport;
import com.elrolix.game.funnyhockey.data.SinglePlaySave;
import com.elrolix.game.funnyhockey.scene.SinglePlayScene;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameTestSupport {

	@Test
	public void firstRunWritesDefaultsAndOpensTheSinglePlayerMenu() {
		LauncherFree launcher = start(LauncherFree.class);

		// The preferences file the game uses, opened in private mode.
		SharedPreferences prefs = launcher.getSharedPreferences("PreferencesName", 0);
		assertTrue(prefs.getBoolean("ShowTipsShopNextTime", false));
		assertTrue(prefs.getBoolean("SoundEnabled", false));
		assertTrue(prefs.getBoolean("ViberateEnabled", false));
		assertEquals(0, prefs.getInt("ExistingUserPlayedTopStage", -1));
		assertEquals(0, prefs.getInt("SingleGameItemsUsedTimes", -1));

		SinglePlaySave save = readSave();
		assertEquals(1, save.getTopStage());
		assertEquals(1, save.getTopLevel());
		assertEquals(0f, save.getPlayerCash(), 0f);
		// Order matters here, as itemsText joins the carriers in list order.
		assertEquals("item_cpu_weaken.xml:2,item_cpu_area_shrink.xml:2,item_cpu_area_enlarge.xml:2",
				itemsText(save));

		Intent next = nextStarted(launcher);
		assertEquals(SinglePlayScene.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		// The menu it opens loads its scene.
		SinglePlayScene menu = start(SinglePlayScene.class, next);
		assertNotNull(menu.getEngine().getScene());
	}

	@Test
	public void laterRunKeepsTheSaveAndTurnsTheHintOffOnceItemsDiffer() {
		// The first launch writes defaults, then writeSave replaces them with 2-3, 120 cash and
		// one weaken item, so the second launch sees items that differ from the defaults.
		start(LauncherFree.class);
		writeSave(2, 3, 120f, new ItemCarrier("item_cpu_weaken.xml", 1));

		LauncherFree launcher = start(LauncherFree.class);

		SharedPreferences prefs = launcher.getSharedPreferences("PreferencesName", 0);
		assertFalse(prefs.getBoolean("NeedToShowGameHint", true));
		SinglePlaySave save = readSave();
		assertEquals(2, save.getTopStage());
		assertEquals(3, save.getTopLevel());
		assertEquals(120f, save.getPlayerCash(), 0f);
		assertEquals("item_cpu_weaken.xml:1", itemsText(save));
	}

	/**
	 * Joins items as "path:count" with commas, e.g. "item_cpu_weaken.xml:1".
	 */
	private static String itemsText(SinglePlaySave pSave) {
		StringBuilder text = new StringBuilder();
		for (ItemCarrier item : pSave.getPlayerItemCurrent())
			text.append(text.length() > 0 ? "," : "").append(item.getResourcePath()).append(':').append(item.getNumber());
		return text.toString();
	}
}
