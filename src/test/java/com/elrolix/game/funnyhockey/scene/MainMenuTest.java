/*
 * Sets sound on and vibration off, taps both toggles, drags the match-time handle to the end of
 * its track, then pauses the menu. Pausing writes the preferences, so sound ends off, vibration on
 * and TwoPlayerTime at 90.
 */
package com.elrolix.game.funnyhockey.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.elrolix.game.funnyhockey.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends GameTestSupport {

	@Test
	public void tapsFlipTheTogglesAndLeavingSavesThemWithTheTwoPlayerTime() {
		SharedPreferences prefs = context().getSharedPreferences("PreferencesName", 0);
		prefs.edit().putBoolean("SoundEnabled", true).putBoolean("ViberateEnabled", false).commit();
		// setup runs the menu through create, start and resume before any tap.
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		idle(0.1f);

		tap(menu, 239, 366);
		tap(menu, 239, 486);
		// The handle dragged to the end of the track sets the longest match.
		drag(menu, 100, 696, 470, 696);
		// Nothing is asserted before this, as the values are read back only after the pause.
		controller.pause();

		assertFalse(prefs.getBoolean("SoundEnabled", true));
		assertTrue(prefs.getBoolean("ViberateEnabled", false));
		assertEquals(90, prefs.getInt("TwoPlayerTime", 0));
	}
}
