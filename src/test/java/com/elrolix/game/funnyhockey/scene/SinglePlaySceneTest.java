/*
 * Checks the single-player menu: Start runs the save's top level, or the level LastLevel names
 * once it is set. More and Shop open their screens, and the sound toggle is written when the menu
 * pauses.
 */
package com.elrolix.game.funnyhockey.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.elrolix.game.funnyhockey.GameTestSupport;
import com.elrolix.game.funnyhockey.gamelevels.LevelSelector;
import com.elrolix.game.funnyhockey.scene.single.Shop;
import com.elrolix.game.funnyhockey.scene.single.SingleGameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SinglePlaySceneTest extends GameTestSupport {

	@Test
	public void startRunsTheTopLevelOrTheLevelThatLastLevelNames() {
		writeSave(2, 3, 0f);
		// No LastLevel is stored yet, so Start runs the save's top level, 2-3.
		Intent match = tapOnMenu(240, 440);
		assertEquals(SingleGameScene.class.getName(), match.getComponent().getClassName());
		assertEquals("mod/level_2-3", match.getStringExtra("ResourcePath"));

		// 10 is the last level of stage 1, not level 0 of stage 2.
		prefs().edit().putInt("LastLevel", 10).commit();
		// Matches SingleGameScene's packing of stage * 5 + level, read back with level 5 as the
		// last of a stage.
		assertEquals("mod/level_1-5", tapOnMenu(240, 440).getStringExtra("ResourcePath"));
	}

	@Test
	public void moreAndShopOpenTheirScreens() {
		writeSave(1, 1, 0f);
		// The More button opens the level selector, and the button at 400,700 opens the shop.
		assertEquals(LevelSelector.class.getName(), tapOnMenu(395, 362).getComponent().getClassName());
		assertEquals(Shop.class.getName(), tapOnMenu(400, 700).getComponent().getClassName());
	}

	@Test
	public void togglesAreSavedOnPause() {
		writeSave(1, 1, 0f);
		prefs().edit().putBoolean("SoundEnabled", true).putBoolean("ViberateEnabled", true).commit();
		ActivityController<SinglePlayScene> controller = Robolectric.buildActivity(SinglePlayScene.class).setup();
		idle(0.1f);

		// One tap flips sound only; vibration stays on.
		tap(controller.get(), 239, 546);
		controller.pause();

		assertFalse(prefs().getBoolean("SoundEnabled", true));
		assertTrue(prefs().getBoolean("ViberateEnabled", false));
	}

	private static SharedPreferences prefs() {
		return context().getSharedPreferences("PreferencesName", 0);
	}

	private static Intent tapOnMenu(float pX, float pY) {
		// A new menu per tap, so each check reads only that tap's started intent.
		SinglePlayScene menu = start(SinglePlayScene.class);
		tap(menu, pX, pY);
		return nextStarted(menu);
	}
}
