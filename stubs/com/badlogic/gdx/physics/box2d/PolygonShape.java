// Stand-in for libGDX's Box2D PolygonShape: a convex polygon (up to 8 vertices, in metres), backed by jbox2d's PolygonShape.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape {
	private final org.jbox2d.collision.shapes.PolygonShape mShape = new org.jbox2d.collision.shapes.PolygonShape();

	public PolygonShape() {
	}

	/** Copies the vertex values; later changes to the array do not reach the shape. */
	public void set(Vector2[] vertices) {
		Vec2[] copy = new Vec2[vertices.length];
		for (int i = 0; i < vertices.length; i++) {
			copy[i] = new Vec2(vertices[i].x, vertices[i].y);
		}
		mShape.set(copy, copy.length);
	}

	@Override
	org.jbox2d.collision.shapes.Shape toJbox2d() {
		return mShape;
	}
}
