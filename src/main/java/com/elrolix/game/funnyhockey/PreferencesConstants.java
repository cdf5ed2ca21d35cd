/*
 * Gathers the shared-preferences file name and the key strings under which settings and progress
 * are stored. The constants are only names; the type and meaning of each stored value are set by
 * the code that reads and writes it.
 */
package com.elrolix.game.funnyhockey;

public class PreferencesConstants {
	// Setting preferences
	public static final String PREFS_NAME 				= "PreferencesName";
	/**
	 * Each value is the literal key on disk and can differ from the constant's name. Renaming a
	 * constant is harmless, but editing a string makes values saved under the old key unreachable.
	 */
	public static final String NEED_TO_SHOW_SINGLE_GAME_HINT = "NeedToShowGameHint";
	public static final String LAST_SINGLE_GAME_RESTART_TIME = "LastSingleGameRestartTime";
	public static final String SHOW_TIPS_PLAY_NEXT_TIME = "ShowTipsPlayNextTime";
	public static final String VIBERATE_ENABLED 		= "ViberateEnabled";
	public static final String SOUND_ENABLED 			= "SoundEnabled";	
	public static final String SHOW_DOWNLOAD_PROVERSION_IN_LEVEL_SELECTOR = "ShowDownloadProVersionInLevelSelector";
	public static final String SINGLE_GAME_ITEMS_USED_TIMES = "SingleGameItemsUsedTimes";
	public static final String EXISTING_USER_PLAYED_TOP_STAGE = "ExistingUserPlayedTopStage";
	public static final String BUY_ITEMS_TO_WIN_REMINDED = "BuyItemsToWinReminded";

	public static final String SHOW_TIPS_SHOP_NEXT_TIME = "ShowTipsShopNextTime";
	
	public static final String LAST_LEVEL = "LastLevel";
		

}
