package com.elrolix.game.funnyhockey.entity;

/**
 * Holds scene settings from CScene.loadEScene; BackgroundColor is set only when no background
 * image is given.
 */
public class EScene {

	public boolean ShowFps;
	public int Stage;
	public int Level;
	public int NextLevelScore;
	public EVector2 CameraPosition;
	public int SceneWidth, SceneHeight;
	public int CameraWidth, CameraHeight;
	public EEOrientation Orientation;
	public int LayerCount;
	public EVector2 Gravity;
	public int BackgroundColor;
	public String BackgroundImage;
	public int BackgroundImageWidth, BackgroundImageHeight;
	public boolean BackgroundImageRepeatable;
	public int GameSeconds;
}
