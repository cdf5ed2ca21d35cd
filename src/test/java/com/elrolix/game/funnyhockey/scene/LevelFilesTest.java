/*
 * Loads each of the 8 x 5 single-player levels with all twelve items carried, plus the two-player
 * map, and checks that the scene objects number the scene_object_ files plus the carried items.
 * Each object must have a sprite and exactly the body and AI, control and item classes its XML
 * names. A second test swaps a map's background image for a colour before the scene is built and
 * reads back the colour.
 */
package com.elrolix.game.funnyhockey.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Color;

import com.elrolix.game.funnyhockey.GameTestSupport;
import com.elrolix.game.funnyhockey.entity.EScene;
import com.elrolix.game.funnyhockey.scene.single.SingleGameScene;
import com.elrolix.game.funnyhockey.scene.two.TwoGameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelFilesTest extends GameTestSupport {
	/**
	 * Each id is carried once, so every level should add exactly this many objects.
	 */
	private static final String[] ITEM_IDS = { "item_cpu_weaken.xml", "item_cpu_area_shrink.xml",
			"item_cpu_area_enlarge.xml", "item_player_area_enlarge.xml", "item_player_enlarge.xml", "item_cpu_shrink.xml",
			"item_puck_sticker.xml", "item_goal_shrink_bottom.xml", "item_goal_enlarge_top.xml", "item_cpu_slow.xml",
			"item_cpu_freeze.xml", "item_goal_keeper_bottom.xml" };

	@Test
	public void everyLevelTheTwoPlayerMapAndEveryItemLoadCompleteSceneObjects() throws Exception {
		List<ItemCarrier> items = new ArrayList<ItemCarrier>();
		for (String id : ITEM_IDS)
			items.add(new ItemCarrier(id, 1));
		writeSave(8, 5, 0f, items.toArray(new ItemCarrier[0]));

		for (int stage = 1; stage <= 8; stage++)
			for (int level = 1; level <= 5; level++)
				assertComplete(SingleGameScene.class, "mod/level_" + stage + "-" + level, ITEM_IDS.length);
		// The two-player match carries no items.
		assertComplete(TwoGameScene.class, "mod/twoplayer/map1", 0);
	}

	@Test
	public void aSceneWithoutAnImageHasItsPackedColourAsTheBackground() {
		Intent intent = new Intent(context(), TwoGameScene.class).putExtra("ResourcePath", "mod/twoplayer/map1");
		// Only create runs first, so mEScene is available but the scene is not yet built; its
		// background is changed before the rest of the lifecycle runs.
		ActivityController<TwoGameScene> controller = Robolectric.buildActivity(TwoGameScene.class, intent).create();
		EScene scene = field(controller.get(), "mEScene");
		scene.BackgroundImage = null;
		scene.BackgroundColor = Color.argb(255, 51, 102, 204);
		controller.start().postCreate(null).resume().visible();

		ColorBackground background = (ColorBackground) controller.get().getSceneBackground();
		// 51, 102 and 204 of 255 give 0.2, 0.4 and 0.8; alpha 255 gives 1.
		assertEquals(0.2f, (Float) field(background, "mRed"), 0.001f);
		assertEquals(0.4f, (Float) field(background, "mGreen"), 0.001f);
		assertEquals(0.8f, (Float) field(background, "mBlue"), 0.001f);
		assertEquals(1f, (Float) field(background, "mAlpha"), 0.001f);
	}

	/** Each file is one object with a sprite, and with the body and classes its file names. */
	private static void assertComplete(Class<? extends GameScene> pScene, String pPath, int pItems) throws Exception {
		GameScene scene = start(pScene, new Intent(context(), pScene).putExtra("ResourcePath", pPath));
		int files = 0;
		// Only files named scene_object_ in the level directory count.
		for (String name : context().getAssets().list(pPath))
			if (name.startsWith("scene_object_"))
				files++;
		List<SceneObject> objects = scene.getGameManager().getAllSceneObjects();
		assertEquals(pPath, files + pItems, objects.size());
		for (SceneObject object : objects) {
			String xml = read(object.getResourcePath());
			assertNotNull(object.getResourcePath(), object.getSprite());
			// The check is a plain text search, so a tag anywhere in the file counts as naming it.
			assertEquals(object.getResourcePath(), xml.contains("<Body>"), object.getPhysicsBody() != null);
			assertEquals(object.getResourcePath(), xml.contains("<AiClassName>"), object.getAiClass() != null);
			assertEquals(object.getResourcePath(), xml.contains("<ControlClassName>"), object.getControlClass() != null);
			assertEquals(object.getResourcePath(), xml.contains("<ItemClassName>"), object.getItemClass() != null);
		}
		// Each match is finished before the next level is started.
		scene.finish();
	}

	private static String read(String pAsset) throws Exception {
		try (InputStream in = context().getAssets().open(pAsset)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
