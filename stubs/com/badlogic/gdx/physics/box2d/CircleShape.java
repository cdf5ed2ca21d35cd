// Stand-in for libGDX's Box2D CircleShape: a circle at the body origin, backed by jbox2d's CircleShape.
package com.badlogic.gdx.physics.box2d;

public class CircleShape extends Shape {
	private final org.jbox2d.collision.shapes.CircleShape mShape = new org.jbox2d.collision.shapes.CircleShape();

	public CircleShape() {
	}

	public void setRadius(float radius) {
		mShape.m_radius = radius;
	}

	@Override
	org.jbox2d.collision.shapes.Shape toJbox2d() {
		return mShape;
	}
}
