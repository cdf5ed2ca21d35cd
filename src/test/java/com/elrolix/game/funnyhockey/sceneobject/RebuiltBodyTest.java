/*
 * Checks that the CPU mallet's sprite keeps tracking its physics body, both while the weaken item
 * is active and after its effect ends. The test taps the item, moves the body and compares the
 * sprite centre with the body position after one short frame. It unfreezes play before each step,
 * since the game may be frozen at that point.
 */
package com.elrolix.game.funnyhockey.sceneobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.GameTestSupport;
import com.elrolix.game.funnyhockey.scene.single.SingleGameScene;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RebuiltBodyTest extends GameTestSupport {

	@Test
	public void cpuSpriteFollowsItsBodyAfterTheWeakenItemAndAfterItsEffectEnds() {
		writeSave(1, 1, 0f, new ItemCarrier("item_cpu_weaken.xml", 1));
		SingleGameScene match = start(SingleGameScene.class,
				new Intent(context(), SingleGameScene.class).putExtra("ResourcePath", "mod/level_1-1"));
		unfreeze(match);
		SceneObject item = match.getGameManager().getItemObjects().get(0);
		SceneObject cpu = match.getGameManager().getCpuObjects().get(0);

		tap(match, item.getSprite().getX() + 24, item.getSprite().getY() + 24);
		assertTrue(item.getItemClass().isEffectOn());
		assertFollows(cpu);

		// Up to 30 one-second waits, each unfreezing first, until the effect ends; the assertion
		// below fails if the effect is still on.
		for (int second = 0; second < 30 && item.getItemClass().isEffectOn(); second++) {
			unfreeze(match);
			idle(1f);
		}
		assertFalse(item.getItemClass().isEffectOn());
		assertFollows(cpu);
	}

	/** The body is moved; after the next frame the sprite's centre stands on it. */
	private static void assertFollows(SceneObject pObject) {
		unfreeze(pObject.getGameScene());
		pObject.getPhysicsBody().setTransform(new Vector2(120 / 24f, 200 / 24f), 0);
		idle(0.02f);
		// The body position in physics units times 24 gives pixels, comparable with the sprite
		// centre.
		Vector2 body = pObject.getPhysicsBody().getPosition().mul(24f);
		assertEquals(body.x, pObject.getSprite().getX() + pObject.getSprite().getWidth() / 2, 1f);
		assertEquals(body.y, pObject.getSprite().getY() + pObject.getSprite().getHeight() / 2, 1f);
		// The 40 px slack around 120 checks that the body itself stayed near where it was set.
		assertEquals(120f, body.x, 40f);
	}

	private static void unfreeze(com.elrolix.game.funnyhockey.scene.GameScene pMatch) {
		if (pMatch.getGameManager().isGameFrozen())
			grabBottomMallet(pMatch);
	}
}
