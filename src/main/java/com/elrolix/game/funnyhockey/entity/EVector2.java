package com.elrolix.game.funnyhockey.entity;

/**
 * Mutable pair of floats; the no-argument constructor leaves X and Y at 0.
 */
public class EVector2 {
	public float X,Y;
	
	public EVector2(){}
	
	public EVector2(float pX, float pY){
		this.X = pX;
		this.Y = pY;
	}
	

}
