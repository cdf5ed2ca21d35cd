/*
 * Keeps single-player progress (top stage and level, cash, item lists and activated item ids) as
 * key=value lines in a private app file. The whole text lives in one cached string. Getters scan
 * it for the first line that starts with a key, and setters rewrite it in memory. Only commitSave
 * writes it back, replacing the file. The cache is loaded from the file whenever it is read while
 * empty. One StringBuilder is shared by loading, item encoding and saving, so each use clears it
 * first and the order of those steps matters.
 */
package com.elrolix.game.funnyhockey.data;

import android.content.Context;

import com.elrolix.game.funnyhockey.utils.ItemCarrier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SinglePlaySave {

	public static final String SAVE_FILE_PATH = "save_single";
	
	private static final String CODING = "UTF-8";
	private static final String TOP_STAGE_PASSED = "TopStagePassed";
	private static final String TOP_LEVEL_PASSED = "TopLevelPassed";
	private static final String PLAYER_CASH = "PlayerCash";
	private static final String PLAYER_ITEM_CURRENT = "PlayerItemCurrent";
	private static final String PLAYER_ITEM_IVENTORY = "PlayerItemInventory";
	private static final String AVTIVATED_ITEMS = "ActivatedItems";
	private static final String DILIMITER = "=";
	private static final String NL = "\n";
	
	private Context mContext;
	/**
	 * Full save text with every line ending in a newline; empty means not loaded yet, so
	 * getSaveTextContent rereads the file.
	 */
	private String mSaveCache = "";
	
	private StringBuilder bld = new StringBuilder();
	
	public SinglePlaySave(Context pContext){
		this.mContext = pContext;
		// A new file gets cash 0, level 1 and stage 1 in the cache only; they reach disk on the
		// next commitSave, and if createNewFile throws no defaults are set.
		File _saveFile = mContext.getFileStreamPath(SAVE_FILE_PATH);
		if(! _saveFile.exists()){
			try {
				_saveFile.createNewFile();
				iniSave();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void iniSave(){
		this.setPlayerCash(0);
		this.setTopLevel(1);
		this.setTopStage(1);
	}
	
	public void setTopStage(int pStage){
		saveValue(TOP_STAGE_PASSED, Integer.toString(pStage));
	}
	
	public int getTopStage(){
		// Stays -1 when the key is missing, since Integer.parseInt(null) throws
		// NumberFormatException, or when the stored text is not an integer.
		int _stage = -1;
		try{
			_stage = Integer.parseInt(getValue(TOP_STAGE_PASSED));
		}catch(NumberFormatException nm){
			nm.printStackTrace();
		}
		return _stage;
	}
	
	public void setTopLevel(int pLevel){
		saveValue(TOP_LEVEL_PASSED, Integer.toString(pLevel));
	}
	
	public int getTopLevel(){
		int _result = -1;
		try{
			_result = Integer.parseInt(getValue(TOP_LEVEL_PASSED));
		}catch(NumberFormatException nm){
			nm.printStackTrace();
		}
		return _result;
	}
	
	public void setPlayerCash(float pCash){
		saveValue(PLAYER_CASH, Float.toString(pCash));
	}
	
	/**
	 * Note: it is more efficient to retrieve cash once and pass it over
	 * instead of call this method multiple times.
	 */
	public float getPlayerCash(){
		// NaN marks a missing or unparsable value; the null check is needed because
		// Float.parseFloat(null) throws NullPointerException rather than NumberFormatException.
		float _playerCash = Float.NaN;
		try{
			String _cash = getValue(PLAYER_CASH);
			if(_cash != null) _playerCash = Float.parseFloat(_cash);
		}catch(NumberFormatException nf){
			nf.printStackTrace();
		}
		return _playerCash;
	}
	
	public void setPlayerItemCurrent(List<ItemCarrier> pItems){
		saveValue(PLAYER_ITEM_CURRENT, convertItemsToString(pItems));
	}
	
	public List<ItemCarrier> getPlayerItemCurrent(){
		return this.convertStringToItemCarriers(this.getValue(PLAYER_ITEM_CURRENT));
	}
	
	public void setPlayerItemInventory(List<ItemCarrier> pItems){
		this.saveValue(PLAYER_ITEM_IVENTORY, convertItemsToString(pItems));
	}
	
	public List<ItemCarrier> getPlayerItemInventory(){
		return this.convertStringToItemCarriers(this.getValue(PLAYER_ITEM_IVENTORY));
	}
	
	public String getSaveTextContent(){
		// After any setter runs the cache is non-empty, so the file is no longer reread.
		if(mSaveCache == null||mSaveCache.equals("")){
			this.loadSaveCache();
		}
		
		return this.mSaveCache;
	}
	
	private void loadSaveCache(){
		bld.setLength(0);
		String tmpLine;
		BufferedReader br = null;
		try {
			br = new BufferedReader(
					new InputStreamReader(mContext.openFileInput(SAVE_FILE_PATH)));
			tmpLine = br.readLine();
			while(tmpLine != null){
				// readLine strips line endings, so each is re-added to keep one key per line.
				bld.append(tmpLine + NL);
				tmpLine = br.readLine();
			}
			mSaveCache = bld.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Encodes items as resourcePath:count pairs joined by commas, skipping counts of zero or less;
	 * items (a,2), (b,0), (c,1) give "a:2,c:1".
	 */
	private String convertItemsToString(List<ItemCarrier> pItems){
		bld.setLength(0);
		int counter = 0;
		for(int j = 0; j<pItems.size();j++){
			ItemCarrier tmpItem = pItems.get(j);
			if(tmpItem.getNumber()>0){
				if(counter>0){
					bld.append(",");
				}
				
				bld.append(tmpItem.getResourcePath());
				bld.append(":");
				bld.append(tmpItem.getNumber());
				counter++;
			}
		}
		return bld.toString();
	}
	
	/**
	 * Reverses convertItemsToString: "a:2,c:1" gives items (a,2) and (c,1), while a null or empty
	 * string gives an empty list.
	 */
	private List<ItemCarrier> convertStringToItemCarriers(String pString){
		List<ItemCarrier> _rst = new ArrayList<ItemCarrier>();
		if(pString != null){
			String[] strs;
			Scanner scanner = new Scanner(pString);
			scanner.useDelimiter(",");
			while(scanner.hasNext()){
				strs = scanner.next().split(":");
				_rst.add(new ItemCarrier(strs[0],Integer.parseInt(strs[1])));
			}
			
			return _rst;
		}else{
			return _rst;
		}
	}

	private static final String ACTIVATED_ITEM_DELIMITER = ";";
	/**
	 * Ids are stored as "x;y;" and split drops the trailing empty part, giving [x, y]; a missing
	 * key or an empty value, both reported as null by getValue, gives an empty array.
	 */
	public String[] getActivatedItemIds(){
		if(this.getValue(AVTIVATED_ITEMS) == null){
			return new String[]{};
		}else{
			return this.getValue(AVTIVATED_ITEMS).split(ACTIVATED_ITEM_DELIMITER);
		}
	}
	
	public void addActivatedItem(String pItemId){
		String[] ids = this.getActivatedItemIds();
		boolean isExisting = false;
		for(String id:ids){
			// A duplicate id leaves the stored list unchanged.
			if(id.equals(pItemId))isExisting = true;
		}
		if(!isExisting){
			String res = this.getValue(AVTIVATED_ITEMS);
			if(res == null) res = "";
			saveValue(AVTIVATED_ITEMS, res+pItemId + ACTIVATED_ITEM_DELIMITER);
		}
	}
	
	public void removeActivatedItem(String pItemId){
		String[] ids = this.getActivatedItemIds();
		// Cleared only after getActivatedItemIds, whose read may load the cache through this same
		// builder; bld.toString() is evaluated before saveValue clears it again.
		bld.setLength(0);
		for(String id:ids){
			if(!id.equals(pItemId)){
				bld.append(id + ACTIVATED_ITEM_DELIMITER);
			}
		}
		saveValue(AVTIVATED_ITEMS,bld.toString());
	}
	
	/**
	 * Returns the text after the first "=" on the first line starting with the key, or null if no
	 * line matches or nothing follows; "PlayerCash=0.0" gives "0.0".
	 */
	private String getValue(String pPrefix){
		String tmpStr = "";
		Scanner scanner = new Scanner(getSaveTextContent());
		boolean hasThisLine = false;
		while(scanner.hasNextLine()){
			tmpStr = scanner.nextLine();
			if(tmpStr.startsWith(pPrefix)){
				hasThisLine = true;
				break;
			}
		}
		scanner.close();
		
		if(!hasThisLine) return null;
		return tmpStr.split(DILIMITER).length > 1 ? tmpStr.split(DILIMITER)[1] : null;
	}
	
	private void saveValue(String pPrefix, String pValue){
		// The cache is fetched before the builder is cleared, because loading it fills the same
		// builder.
		Scanner scanner = new Scanner(getSaveTextContent());
		bld.setLength(0);
		boolean hasThisLine = false;
		String tmpStr;
		while(scanner.hasNextLine()){
			tmpStr = scanner.nextLine();
			// Every matching line gets the new value and keeps its own key text; other lines are
			// copied as they are.
			if(!tmpStr.startsWith(pPrefix)){
				bld.append(tmpStr);
			}else{
				hasThisLine = true;
				bld.append(tmpStr.split(DILIMITER)[0]);
				bld.append(DILIMITER);
				bld.append(pValue);
			}
			bld.append(NL);
		}
		
		// A key not found is appended as a new last line.
		if(!hasThisLine){
			bld.append(pPrefix);
			bld.append(DILIMITER);
			bld.append(pValue);
			bld.append(NL);
		}
		scanner.close();
		// Only the cache changes here; commitSave must be called to persist it.
		mSaveCache = bld.toString();
	}
	
	public void commitSave(){
		OutputStreamWriter out = null;
		try {
			// Private mode replaces the whole file with the current cache.
			out = new OutputStreamWriter(mContext.openFileOutput(SAVE_FILE_PATH, Context.MODE_PRIVATE), 
					CODING);
			out.write(mSaveCache);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
