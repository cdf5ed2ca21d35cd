package com.elrolix.game.funnyhockey.entity;

/**
 * Holds dashboard layout: position and size, score, clock and item positions, and a background
 * color or image with its size and repeat flag.
 */
public class EDashboard {
	public EVector2 Position;
	public int Width;
	public int Height;
	public EVector2 ScorePosition;
	public EVector2 ClockPosition;
	public EVector2 ItemPosition;
	
	public int BackgroundColor;
	public boolean BackgroundImageRepeatable;
	public int BackgroundImageWidth,BackgroundImageHeight;
	public String BackgroundImage;
}
