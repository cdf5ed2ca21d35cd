/*
 * With the top progress at stage 2, level 3, a tap on a later level's card starts nothing, while a
 * tap on the top level's card starts SingleGameScene with that level's resource path. A back key
 * on the selector returns to the single-player menu.
 */
package com.elrolix.game.funnyhockey.gamelevels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.KeyEvent;

import com.elrolix.game.funnyhockey.GameTestSupport;
import com.elrolix.game.funnyhockey.scene.SinglePlayScene;
import com.elrolix.game.funnyhockey.scene.single.SingleGameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectorTest extends GameTestSupport {

	@Test
	public void unlockedCardOpensItsLevelAndLockedCardDoesNothing() {
		writeSave(2, 3, 0f);
		LevelSelector selector = start(LevelSelector.class);

		// Stage 3, level 1 lies past the top level.
		tap(selector, 60, 253);
		// Null because the locked card started no activity.
		assertNull(nextStarted(selector));

		// Stage 2, level 3 is the top level.
		tap(selector, 240, 154);
		Intent match = nextStarted(selector);
		assertEquals(SingleGameScene.class.getName(), match.getComponent().getClassName());
		assertEquals("mod/level_2-3", match.getStringExtra("ResourcePath"));
	}

	@Test
	public void backReturnsToTheSinglePlayerMenu() {
		writeSave(1, 1, 0f);
		LevelSelector selector = start(LevelSelector.class);
		// The key is sent straight to onKeyDown rather than through the view.
		selector.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SinglePlayScene.class.getName(), nextStarted(selector).getComponent().getClassName());
	}
}
