package com.elrolix.game.funnyhockey.entity;

/**
 * Holds sprite drawing and motion settings from CSprite.loadESprite; Width and Height fall back to
 * one tile's share of the image size.
 */
public class ESprite {
	
	public EVector2 Position;
	public float Orientation;
	public String ImagePath;
	public int ImageWidth;
	public int ImageHeight;
	public int PadLeft;
	public int PadTop;
	public int PadRight;
	public int PadBottom;
	public boolean IsRepeatable;
	public int TileRows;
	public int TileColumns;
	public float Width;
	public float Height;
	public int LayerIndex;
	public int ZIndex;
	public EVector2 LinearVelocity;
	public float AngularVelocity;
	public float Scale;
}
