/*
 * Checks a new save's defaults and that items with a count of zero are dropped when the save is
 * written and read back. It also checks that activated item ids keep their first-added order
 * without duplicates, and how the save behaves for two orders of reading and writing.
 */
package com.elrolix.game.funnyhockey.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrolix.game.funnyhockey.GameTestSupport;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The save file every screen reads: its defaults, items and activated ids. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlaySaveTest extends GameTestSupport {

	@Test
	public void newSaveStartsAtTheFirstLevelAndDropsEmptyItems() {
		SinglePlaySave save = new SinglePlaySave(context());
		assertEquals(1, save.getTopStage());
		assertEquals(1, save.getTopLevel());
		assertEquals(0f, save.getPlayerCash(), 0f);

		// The slow item with 0 is dropped on reread; the shrink item with 3 is kept.
		save.setPlayerItemCurrent(Arrays.asList(new ItemCarrier("item_cpu_slow.xml", 0), new ItemCarrier("item_cpu_shrink.xml", 3)));
		save.commitSave();

		SinglePlaySave reread = readSave();
		assertEquals(1, reread.getPlayerItemCurrent().size());
		assertEquals("item_cpu_shrink.xml", reread.getPlayerItemCurrent().get(0).getResourcePath());
		assertEquals(3, reread.getPlayerItemCurrent().get(0).getNumber());
		assertTrue(reread.getPlayerItemInventory().isEmpty());
	}

	@Test
	public void activatedIdsAreKeptOnceAndRemovedByName() {
		SinglePlaySave save = new SinglePlaySave(context());
		save.addActivatedItem("item_cpu_weaken.xml");
		save.addActivatedItem("item_cpu_slow.xml");
		// Adding the weaken id a second time keeps one copy at its first place.
		save.addActivatedItem("item_cpu_weaken.xml");
		assertArrayEquals(new String[] { "item_cpu_weaken.xml", "item_cpu_slow.xml" }, save.getActivatedItemIds());

		save.removeActivatedItem("item_cpu_weaken.xml");
		assertArrayEquals(new String[] { "item_cpu_slow.xml" }, save.getActivatedItemIds());
	}

	@Test
	public void aSetterBeforeAnyGetterReplacesTheValueOfAnExistingSave() {
		// The file already holds 5 cash; setting 8 before any getter must win over the stored
		// value.
		writeSave(2, 3, 5f);
		SinglePlaySave save = readSave();
		save.setPlayerCash(8f);
		assertEquals(8f, save.getPlayerCash(), 0f);
	}

	@Test
	public void aSaveFileWithoutCashGivesNaN() {
		// A save object made but never given values or committed; reading it back yields NaN cash,
		// unlike the 0 a fresh object reports.
		new SinglePlaySave(context());
		assertTrue(Float.isNaN(readSave().getPlayerCash()));
	}
}
