/*
 * Entry activity of the free build: it marks the shared Config as free, prepares saved data and
 * preferences, then starts SinglePlayScene and closes itself. The file "save_single" in app
 * storage decides the path. When it is absent, the launch is treated as a first install: one
 * analytics page view is reported, default preferences are written, and a fresh save with the
 * starting items is created. When it is present, only missing or stale preference keys are
 * updated. Preferences written here, such as ExistingUserPlayedTopStage, are read later by
 * LevelSelector.
 */
package com.elrolix.game.funnyhockey.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.elrolix.game.funnyhockey.Config;
import com.elrolix.game.funnyhockey.data.SinglePlaySave;
import com.elrolix.game.funnyhockey.scene.SinglePlayScene;
import com.elrolix.game.funnyhockey.scene.single.ShopItemsManager;
import com.elrolix.game.funnyhockey.scene.single.SingleGameSaveCache;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LauncherFree extends Activity {
	/**
	 * Created and used only during first-install reporting inside ini.
	 */
	private GoogleAnalyticsTracker tracker;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before any scene starts, because LevelSelector reads this static flag to load the
		// pay-card texture and lock paid stages.
		Config.IS_FREE_VERSION = true;

		// checkCompatibility returns true, so setup and the jump to SinglePlayScene always run,
		// and finish() takes the launcher off the back stack.
		if (checkCompatibility()) {
			this.ini();
			Intent intent = new Intent(LauncherFree.this, SinglePlayScene.class);
			this.startActivity(intent);
			this.finish();
		}
	}
	
	/**
	 * If the user returns to this activity after the game has started, it closes at once instead
	 * of staying on top.
	 */
	public void onRestart() {
		super.onRestart();
		this.finish();
	}

	private boolean checkCompatibility() {
		return true;
	}

	private void ini() {
		// The editor collects every change made in this run; nothing reaches storage until commit
		// is called.
		SharedPreferences mSettings = getSharedPreferences("PreferencesName", MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();
		File saveFile = getFileStreamPath("save_single");
		// First install
		if (!saveFile.exists()) {
			// Wipes all stored preferences so no earlier value survives into a fresh save; the
			// clear only takes effect with the commit further down.
			editor.clear();
			
			// Tracking section
			this.tracker = GoogleAnalyticsTracker.getInstance();
			// Start the tracker in manual dispatch mode...
			tracker.start(Config.GOOGLE_ANALYTICS_ID(), this);
			// Custom variable slots 1 and 2, both with scope 1; the version value joins
			// versionName and versionCode with a comma.
			tracker.setCustomVar(1, "Model", Build.MODEL, 1);
			PackageInfo packageInfo;
			try {
				packageInfo = this.getPackageManager().getPackageInfo(Config.APP_PACKAGE_NAME(), PackageManager.GET_META_DATA);
				tracker.setCustomVar(2, "AppVersion", packageInfo.versionName + "," + Integer.toString(packageInfo.versionCode), 1);
			} catch (PackageManager.NameNotFoundException e1) {
				// A missing package only loses the version variable; the page view is still
				// tracked.
				e1.printStackTrace();
			}
			tracker.trackPageView("/GameEntry_FirstInstall");
			// dispatch sends the queued hit right away, because the tracker is stopped on the next
			// line.
			tracker.dispatch();
			tracker.stop();

			try {
				// The empty file marks the install as done, so later launches take the else
				// branch. If this throws IOException, the default preferences and save below are
				// skipped, and the earlier clear is never committed.
				saveFile.createNewFile();
				// Assign default values for non-core settings
				editor.putBoolean("ShowTipsShopNextTime", true);
				editor.putBoolean("SoundEnabled", true);
				editor.putBoolean("ViberateEnabled", true);
				// A fresh install has not played any stage yet
				editor.putInt("ExistingUserPlayedTopStage", 0);
				editor.putInt("SingleGameItemsUsedTimes", 0);
				editor.commit();
				// getSaveCache returns the shared save object. A new player starts at stage 1
				// level 1 with no cash and the three starting items from getIniItems.
				SinglePlaySave saveCache = SingleGameSaveCache.getSaveCache(this.getApplicationContext());
				try {
					// Assign default values for core settings
					saveCache.setTopLevel(1);
					saveCache.setTopStage(1);
					saveCache.setPlayerItemCurrent(getIniItems());
					saveCache.setPlayerCash(0f);
					saveCache.commitSave();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// 已经安装过，但是可能 save 有更新
			// 如果没有最后阶段的信息，那么就在这里记载玩过的最高阶段
			if (!mSettings.contains("ExistingUserPlayedTopStage")) {
				SinglePlaySave saveCache = SingleGameSaveCache.getSaveCache(this.getApplicationContext());
				editor.putInt("ExistingUserPlayedTopStage", saveCache.getTopStage());
			}
			// Turn off the game hint when the saved items differ from the initial items
			if (mSettings.getBoolean("NeedToShowGameHint", true)) {
				try {
					if (!hasIdenticalItems(getIniItems())) {
						editor.putBoolean("NeedToShowGameHint", false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A single commit covers both updates above.
			editor.commit();
		}
	}

	/**
	 * Returns the starting inventory, two of each of three items. As a side effect it appends the
	 * same three ids to ShopItemsManager.newAvailableItemsIdsList on every call, so a second call
	 * in the same process appends them again.
	 */
	private List<ItemCarrier> getIniItems() {
		List<ItemCarrier> ic = new ArrayList<ItemCarrier>();
		ic.add(new ItemCarrier("item_cpu_weaken.xml", 2));
		ShopItemsManager.newAvailableItemsIdsList.add("item_cpu_weaken.xml");
		ic.add(new ItemCarrier("item_cpu_area_shrink.xml", 2));
		ShopItemsManager.newAvailableItemsIdsList.add("item_cpu_area_shrink.xml");
		ic.add(new ItemCarrier("item_cpu_area_enlarge.xml", 2));
		ShopItemsManager.newAvailableItemsIdsList.add("item_cpu_area_enlarge.xml");
		return ic;
	}

	/**
	 * True when the save holds as many items as iniItems and every saved item whose path matches
	 * an initial item has the same count. A saved item whose path matches no initial item is not
	 * compared. Example: saved weaken 2, shrink 2, enlarge 1 gives false when the enlarge counts
	 * are compared.
	 */
	private boolean hasIdenticalItems(final List<ItemCarrier> iniItems) {
		SinglePlaySave saveCache = SingleGameSaveCache.getSaveCache(this.getApplicationContext());
		if (saveCache.getPlayerItemCurrent() == null) {
			return false;
		}
		if (saveCache.getPlayerItemCurrent().size() == iniItems.size()) {
			for (ItemCarrier ic : saveCache.getPlayerItemCurrent()) {
				for (ItemCarrier iCo : iniItems) {
					if (iCo.getResourcePath().equals(ic.getResourcePath())) {
						if (iCo.getNumber() != ic.getNumber()) {
							return false;
						}
					}
				}
			}
		} else {
			return false;
		}
		return true;
	}

	// 作弊
	private void testIt(int stage, int level) {
		// Overwrites the save with the given top stage and level and 3000 cash, then commits it.
		SinglePlaySave saveCache = SingleGameSaveCache.getSaveCache(this.getApplicationContext());
		try {
			saveCache.setTopLevel(level);
			saveCache.setTopStage(stage);
			saveCache.setPlayerCash(3000f);
			saveCache.commitSave();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
