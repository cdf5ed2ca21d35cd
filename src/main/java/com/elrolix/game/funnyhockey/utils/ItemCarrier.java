/*
 * Mutable pair of a resource path and an item number, set by the constructor and replaceable
 * through the setters.
 */
package com.elrolix.game.funnyhockey.utils;

public class ItemCarrier
{
	private String mResourcePath;
	private int mNumber;
	
	public String getResourcePath() {
		return mResourcePath;
	}
	public void setResourcePath(String pResourcePath) {
		this.mResourcePath = pResourcePath;
	}
	public int getNumber() {
		return mNumber;
	}
	public void setNumber(int pNumber) {
		this.mNumber = pNumber;
	}
	public ItemCarrier(String pResourcePath, int pItemNumber)
	{
		mResourcePath =pResourcePath;		
		mNumber =pItemNumber;
	}
}
