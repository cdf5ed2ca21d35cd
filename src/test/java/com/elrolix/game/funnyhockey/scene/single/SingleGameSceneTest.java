/*
 * Drives a single-player level through the shared test support: each test writes a save for stage
 * 1 level 1, starts the scene on mod/level_1-1 and mostly grabs the bottom mallet to unfreeze play
 * before acting. Actions are touches, taps and direct moves of physics bodies, whose positions are
 * pixel values divided by 24, and time then passes through idle or play. Results are read back
 * from the score system, the game manager's objects, private fields, the save and the shared
 * preferences, so each test depends on both the scene's behaviour and what it persists.
 */
package com.elrolix.game.funnyhockey.scene.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.GameTestSupport;
import com.elrolix.game.funnyhockey.ai.BaseAI;
import com.elrolix.game.funnyhockey.data.SinglePlaySave;
import com.elrolix.game.funnyhockey.scene.SinglePlayScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleGameSceneTest extends GameTestSupport {

	@Test
	public void puckOutThroughTheCpuGoalCountsForThePlayer() {
		writeSave(1, 1, 0f);
		SingleGameScene match = startLevel();
		grabAndReleaseMallet(match);

		shootPuckIntoCpuGoal(match);

		assertEquals(1, match.getScoreSystem().getPlayerGoal());
		assertEquals("1 : 0", textOf(field(match, "mTextScore")));
		assertEquals("Passed", textOf(field(match, "mTextToGo")));
		// A goal freezes the game; tests that need play afterwards grab the mallet again, as
		// runOutTheClock does.
		assertTrue(match.getGameManager().isGameFrozen());
	}

	@Test
	public void playerMalletFollowsTheFingerAndTheCpuGoesForAPuckInItsHalf() {
		writeSave(1, 1, 0f);
		SingleGameScene match = startLevel();
		SceneObject player = match.getGameManager().getPlayerObjects().get(0);
		SceneObject cpu = match.getGameManager().getCpuObjects().get(0);
		SceneObject puck = match.getGameManager().getBallObjects().get(0);

		touch(match, MotionEvent.ACTION_DOWN, 240, 632);
		// Ten moves, 0.05 s apart, walk the finger from (240, 632) to (120, 682): x drops 12 px
		// per step, so the mallet's centre should settle within 16 px of x = 120.
		for (int i = 1; i <= 10; i++) {
			idle(0.05f);
			touch(match, MotionEvent.ACTION_MOVE, 240 - 12 * i, 632 + 5 * i);
		}
		idle(0.5f);
		assertEquals(120f, player.getSprite().getX() + player.getSprite().getWidth() / 2, 16f);

		float cpuHomeX = cpu.getSprite().getX();
		// The puck is put at (360, 250) px, divided by 24 into physics units; within one second
		// the CPU sprite must move more than 30 px right of where it waited.
		puck.getPhysicsBody().setTransform(new Vector2(360 / 24f, 250 / 24f), 0);
		idle(1f);
		assertTrue(cpu.getSprite().getX() > cpuHomeX + 30);
	}

	@Test
	public void aGoalScoredWhileTheFingerHoldsTheMalletStopsItWhileTheGameIsFrozen() {
		writeSave(1, 1, 0f);
		SingleGameScene match = startLevel();
		grabAndReleaseMallet(match);
		SceneObject player = match.getGameManager().getPlayerObjects().get(0);
		touch(match, MotionEvent.ACTION_DOWN, 240, 632);
		shootPuckIntoCpuGoal(match);
		assertTrue(match.getGameManager().isGameFrozen());
		// Position at the freeze; the later finger move must change neither it nor the body's
		// speed.
		float frozenX = player.getSprite().getX();

		touch(match, MotionEvent.ACTION_MOVE, 120, 700);
		idle(0.5f);

		// Exactly zero: while frozen, the held mallet must not chase the finger to (120, 700).
		assertEquals(0f, player.getPhysicsBody().getLinearVelocity().len(), 0f);
		assertEquals(frozenX, player.getSprite().getX(), 0f);
	}

	@Test
	public void tapOnACarriedItemUsesOneAndTheTimeItemAddsTenSeconds() {
		// Two pieces of one item, so a single tap should leave one both in the scene and in the
		// save.
		writeSave(1, 1, 0f, new ItemCarrier("item_player_area_enlarge.xml", 2));
		SingleGameScene match = startLevel();
		grabAndReleaseMallet(match);
		SceneObject item = match.getGameManager().getItemObjects().get(0);
		float before = field(match, "mTimeLeft");

		// The tap lands 24 px in from the item sprite's x and y.
		tap(match, item.getSprite().getX() + 24, item.getSprite().getY() + 24);

		assertEquals(1, item.getNumberCurrent());
		assertEquals(1, readSave().getPlayerItemCurrent().get(0).getNumber());
		// The tap also counts one use under SingleGameItemsUsedTimes.
		assertEquals(1, context().getSharedPreferences("PreferencesName", 0).getInt("SingleGameItemsUsedTimes", 0));
		float after = field(match, "mTimeLeft");
		// Time left read before and after the tap, for example 60 s becoming 70 s; the 0.5 s slack
		// allows for time passing between the two reads.
		assertEquals(before + 10f, after, 0.5f);
		// The cool-down mask shrinks toward the item's bottom edge.
		idle(3f);
		// A point one pixel inside the sprite's lower-left corner must still lie inside the mask
		// after 3 s.
		assertTrue(item.getMaskBox().contains(item.getSprite().getX() + 1, item.getSprite().getY() + item.getSprite().getHeight() - 1));
	}

	@Test
	public void aResetTurnsThePuckToItsStartOrientationGivenInDegrees() {
		writeSave(1, 1, 0f);
		SceneObject puck = startLevel().getGameManager().getBallObjects().get(0);
		puck.getSprite().setIniOrientation(90);

		puck.resetObject();

		// The start orientation is set in degrees but the body angle is in radians: 90 becomes
		// π/2, about 1.5708.
		assertEquals(Math.PI / 2, puck.getPhysicsBody().getAngle(), 0.001);
	}

	@Test
	public void theCpuAreaItemsShrinkAndWidenTheCpuActiveArea() {
		writeSave(1, 1, 0f, new ItemCarrier("item_cpu_area_shrink.xml", 1), new ItemCarrier("item_cpu_area_enlarge.xml", 1));
		SingleGameScene match = startLevel();
		grabAndReleaseMallet(match);
		BaseAI ai = match.getGameManager().getCpuObjects().get(0).getAiClass();
		float area = ai.getActiveArea();

		tapItem(match, "item_cpu_area_shrink");
		// Each tap moves the active area by 0.15: shrink takes it down, and enlarge then brings it
		// back to the start value.
		assertEquals(area - 0.15f, ai.getActiveArea(), 0.0001f);
		tapItem(match, "item_cpu_area_enlarge");
		assertEquals(area, ai.getActiveArea(), 0.0001f);
	}

	@Test
	public void thePuckStickerHoldsAPuckThatHitsTheHeldMalletWhileAnotherContactIsNotTouching() {
		writeSave(1, 1, 0f, new ItemCarrier("item_puck_sticker.xml", 1));
		SingleGameScene match = startLevel();
		grabAndReleaseMallet(match);
		tapItem(match, "item_puck_sticker");
		SceneObject player = match.getGameManager().getPlayerObjects().get(0);
		SceneObject puck = match.getGameManager().getBallObjects().get(0);
		touch(match, MotionEvent.ACTION_DOWN, 240, 645);
		// Gives the held mallet 0.1 s to settle before its centre is read.
		idle(0.1f);
		Vector2 mallet = player.getPhysicsBody().getWorldCenter();

		// The puck comes near the mallet first; then the CPU mallet stops 1.5 px short of a wall,
		// a contact that is not touching; then the puck hits the held mallet.
		puck.getPhysicsBody().setTransform(new Vector2(mallet.x, mallet.y - 57.5f / 24), 0);
		match.getGameManager().getCpuObjects().get(0).getPhysicsBody().setTransform(new Vector2(100 / 24f, 49.5f / 24), 0);
		// The puck starts 55 px from the mallet centre on the lower-y side, moving toward it at 5
		// units per second (120 px/s), so it reaches the mallet within the 0.3 s.
		puck.getPhysicsBody().setTransform(new Vector2(mallet.x, mallet.y - 55f / 24), 0);
		puck.getPhysicsBody().setLinearVelocity(new Vector2(0, 5));
		idle(0.3f);

		float distance = puck.getPhysicsBody().getWorldCenter().sub(player.getPhysicsBody().getWorldCenter()).len();
		// The puck must end 56 px from the mallet centre, within 0.05 units (1.2 px).
		assertEquals(56f / 24, distance, 0.05f);
	}

	@Test
	public void timeOutAfterAPassSavesCashAndTheNextLevelAndTheBoardReturnsToTheMenu() {
		writeSave(1, 1, 5f);
		SingleGameScene match = startLevel();
		grabAndReleaseMallet(match);
		shootPuckIntoCpuGoal(match);
		// The total with the difficulty factor, read before the time-out; the saved cash must grow
		// by exactly this.
		float earned = match.getScoreSystem().getScoreTotal(true);

		runOutTheClock(match);

		SinglePlaySave save = readSave();
		// Cash of 5 plus the match's earnings, and the top level moves from 1-1 to 1-2.
		assertEquals(5f + earned, save.getPlayerCash(), 0.01f);
		assertEquals(1, save.getTopStage());
		assertEquals(2, save.getTopLevel());
		// LastLevel is stored as stage × 5 + level: 1 × 5 + 2 = 7, the next level.
		assertEquals(1 * 5 + 2, context().getSharedPreferences("PreferencesName", 0).getInt("LastLevel", -1));
		// The perfect text gives way to the board; its button returns to the menu.
		idle(2f);
		tap(match, 240, 656);
		// The board's button at (240, 656) must start SinglePlayScene.
		assertEquals(SinglePlayScene.class.getName(), nextStarted(match).getComponent().getClassName());
	}

	@Test
	public void timeOutWithoutAPassKeepsTheTopLevel() {
		writeSave(1, 1, 0f);
		SingleGameScene match = startLevel();
		grabAndReleaseMallet(match);

		runOutTheClock(match);

		// No goal, so the top level stays 1 and LastLevel is 1 × 5 + 1 = 6, the level just played.
		assertEquals(1, readSave().getTopLevel());
		assertEquals(1 * 5 + 1, context().getSharedPreferences("PreferencesName", 0).getInt("LastLevel", -1));
	}

	private static SingleGameScene startLevel() {
		// The level path matches the stage 1 level 1 that each test writes to the save.
		Intent intent = new Intent(context(), SingleGameScene.class).putExtra("ResourcePath", "mod/level_1-1");
		return start(SingleGameScene.class, intent);
	}

	/** The player's grab on the mallet starts play. */
	static void grabAndReleaseMallet(SingleGameScene pMatch) {
		grabBottomMallet(pMatch);
		// Fails at once if the grab did not unfreeze play, instead of in a later, less clear
		// assertion.
		assertFalse(pMatch.getGameManager().isGameFrozen());
	}

	private static void tapItem(SingleGameScene pMatch, String pName) {
		SceneObject item = pMatch.getGameManager().getSceneObjectByName(pName);
		tap(pMatch, item.getSprite().getX() + 24, item.getSprite().getY() + 24);
	}

	static void shootPuckIntoCpuGoal(SingleGameScene pMatch) {
		SceneObject puck = pMatch.getGameManager().getBallObjects().get(0);
		// The puck starts at (240, 60) px moving at −20 units per second (−480 px/s) toward lower
		// y; the first test shows one second of play takes it out through the CPU goal.
		puck.getPhysicsBody().setTransform(new Vector2(240 / 24f, 60 / 24f), 0);
		puck.getPhysicsBody().setLinearVelocity(new Vector2(0, -20));
		play(1f);
	}

	/** The clock is set to its last half second and run down while the game is not frozen. */
	private static void runOutTheClock(SingleGameScene pMatch) {
		// After a goal the game is frozen, so a grab must restart play before the clock can run
		// down.
		if (pMatch.getGameManager().isGameFrozen())
			grabAndReleaseMallet(pMatch);
		// Adds the difference to half a second: with 60 s left it adds −59.5, so the result holds
		// whatever mTimeLeft was.
		pMatch.addTotalTimer(0.5f - (Float) field(pMatch, "mTimeLeft"));
		idle(1f);
		// One second later the time-out must have frozen the game.
		assertTrue(pMatch.getGameManager().isGameFrozen());
	}
}
