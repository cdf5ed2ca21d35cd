// Stand-in for libGDX's Box2D Shape: base of CircleShape and PolygonShape, holding a jbox2d shape that fixtures copy.
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
	/** The jbox2d shape; jbox2d's Fixture clones it, so fixtures never share it. */
	abstract org.jbox2d.collision.shapes.Shape toJbox2d();

	/** Nothing to free: the data lives on the Java heap. */
	public void dispose() {
	}
}
