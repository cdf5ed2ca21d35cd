// Stand-in for libGDX's Box2D FixtureDef: plain data read by Body.createFixture.
package com.badlogic.gdx.physics.box2d;

public class FixtureDef {
	public Shape shape;
	public float density;
	public float friction;
	public float restitution;
	public boolean isSensor;
}
