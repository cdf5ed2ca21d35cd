/*
 * Taps the entry screen's three buttons, all at x 246 and y 382, 482 and 582, and checks which
 * screen each starts; the two-player button must also pass the map1 resource path.
 */
package com.elrolix.game.funnyhockey;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elrolix.game.funnyhockey.scene.MainMenu;
import com.elrolix.game.funnyhockey.scene.SinglePlayScene;
import com.elrolix.game.funnyhockey.scene.two.TwoGameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntrySceneTest extends GameTestSupport {

	@Test
	public void eachButtonStartsItsScreen() {
		assertEquals(SinglePlayScene.class.getName(), tapButton(382).getComponent().getClassName());

		Intent two = tapButton(482);
		assertEquals(TwoGameScene.class.getName(), two.getComponent().getClassName());
		assertEquals("mod/twoplayer/map1", two.getStringExtra("ResourcePath"));

		assertEquals(MainMenu.class.getName(), tapButton(582).getComponent().getClassName());
	}

	private Intent tapButton(float pY) {
		// A new entry screen per tap, so one tap's started intent cannot be mistaken for the
		// next's.
		EntryScene entry = start(EntryScene.class);
		tap(entry, 246, pY);
		return nextStarted(entry);
	}
}
