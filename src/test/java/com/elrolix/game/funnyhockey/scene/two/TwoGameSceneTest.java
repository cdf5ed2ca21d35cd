/*
 * Drives a two-player match on mod/twoplayer/map1 through the shared test support: each test
 * starts the match, most grab the bottom mallet to start play, then move bodies or drag and check
 * the score texts, the mallet position, freezing or the scene's object list. One test first sets
 * the match length in the main menu and reads it back from the shared preferences, so it relies on
 * the menu storing that value on pause.
 */
package com.elrolix.game.funnyhockey.scene.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.GameTestSupport;
import com.elrolix.game.funnyhockey.scene.MainMenu;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TwoGameSceneTest extends GameTestSupport {

	@Test
	public void puckOutThroughTheBottomGoalCountsForTheTopPlayerOnBothDashboards() {
		TwoGameScene match = startMatch();
		startPlay(match);

		SceneObject puck = match.getGameManager().getBallObjects().get(0);
		// The puck is put at (240, 680) px moving toward higher y at 20 units per second (480
		// px/s), out through the bottom goal within one second of play.
		puck.getPhysicsBody().setTransform(new Vector2(240 / 24f, 680 / 24f), 0);
		puck.getPhysicsBody().setLinearVelocity(new Vector2(0, 20));
		play(1f);

		// The top dashboard faces the top player; the bottom one shows the same score swapped.
		assertEquals("1", textOf(field(match, "mTextScorePlayerTop")));
		assertEquals("0", textOf(field(match, "mTextScorePlayerBottom")));
		assertEquals("0", textOf(field(match, "mTextScorePlayerTop2")));
		assertEquals("1", textOf(field(match, "mTextScorePlayerBottom2")));
	}

	@Test
	public void theTopMalletStopsAtTheEndOfItsHalf() {
		TwoGameScene match = startMatch();
		startPlay(match);
		SceneObject top = match.getGameManager().getSceneObjectByName("PlayerTop");

		// The finger drags the top mallet from y = 168 to 668, past the middle of the court.
		drag(match, 240, 168, 240, 668);

		// The limit lies 49% of the court height below the court's top; the mallet centre may pass
		// it by at most 1 px.
		float limit = match.getCourtTop() + 0.49f * match.getCourtHeight();
		assertTrue(top.getSprite().getY() + top.getSprite().getHeight() / 2 <= limit + 1);
	}

	@Test
	public void matchFreezesAfterTheTimeStoredByTheSettingsMenu() {
		ActivityController<MainMenu> settings = Robolectric.buildActivity(MainMenu.class).setup();
		idle(0.1f);
		// The handle dragged to the start of the track: the shortest match.
		drag(settings.get(), 300, 696, 10, 696);
		// Pausing the menu stores the chosen time, which reads back as 30 below.
		settings.pause();
		assertEquals(30, context().getSharedPreferences("PreferencesName", 0).getInt("TwoPlayerTime", 0));

		TwoGameScene match = startMatch();
		startPlay(match);
		// Still running after 29 s and frozen after 31 s, so the 30 s match ends between the two
		// checks.
		idle(29f);
		assertFalse(match.getGameManager().isGameFrozen());
		idle(2f);
		assertTrue(match.getGameManager().isGameFrozen());

		// The time is up: a grab on the bottom mallet no longer starts play again.
		grabBottomMallet(match);
		assertTrue(match.getGameManager().isGameFrozen());
	}

	@Test
	public void removingAnObjectThatNoNameMatchedLeavesTheSceneAsItIs() {
		TwoGameScene match = startMatch();
		int objects = match.getGameManager().getAllSceneObjects().size();

		// No object is named NoSuchObject, so whatever the lookup returns goes to removal; the
		// object count must not change.
		match.getGameManager().removeSceneObject(match.getGameManager().getSceneObjectByName("NoSuchObject"));

		assertEquals(objects, match.getGameManager().getAllSceneObjects().size());
	}

	private static TwoGameScene startMatch() {
		Intent intent = new Intent(context(), TwoGameScene.class).putExtra("ResourcePath", "mod/twoplayer/map1");
		return start(TwoGameScene.class, intent);
	}

	private static void startPlay(TwoGameScene pMatch) {
		grabBottomMallet(pMatch);
		assertFalse(pMatch.getGameManager().isGameFrozen());
	}
}
