package com.elrolix.game.funnyhockey.entity;

/**
 * Holds one scene object's settings from CSceneObject.loadESceneObject, with sprite and body
 * nested and class names kept as strings.
 */
public class ESceneObject{
	public String Name;
	public String Group;
	public String Type;
	public ESprite Sprite;
	public EBody Body;
	public String AiClassName;
	public String ControlClassName;
	public int ItemEffectiveSeconds;
	public int ItemCoolDownSeconds;
	public String ItemClassName;
	public float SpeedRatio;
	
	public boolean UpdatePosition;
	public boolean UpdateRotation;
	public boolean UpdateLinearVelocity;
	public boolean UpdateAngularVelocity;
}
