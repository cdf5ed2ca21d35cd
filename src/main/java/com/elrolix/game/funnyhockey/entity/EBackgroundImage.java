package com.elrolix.game.funnyhockey.entity;

/**
 * Holds a background image path, its pixel size and whether it repeats.
 */
public class EBackgroundImage {

	public String ImagePath;
	public int ImageWidth;
	public int ImageHeight;
	public boolean IsImageRepeatable;
}
