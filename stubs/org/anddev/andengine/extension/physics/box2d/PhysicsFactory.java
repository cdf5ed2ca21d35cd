// Stand-in for AndEngine's Box2D PhysicsFactory: fixture definitions and bodies built from a shape (24 px per metre).
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.shape.Shape;

public class PhysicsFactory {
	/**
	 * The same fixed 24. AndEngine's factory methods also take a pixel-to-metre ratio, defaulting
	 * to 32.
	 */
	private static final float PIXEL_TO_METER_RATIO = PhysicsConnector.PIXEL_TO_METER_RATIO;

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	/** A box of the shape's scaled size. */
	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		final float halfWidth = pShape.getWidthScaled() / 2 / PIXEL_TO_METER_RATIO;
		final float halfHeight = pShape.getHeightScaled() / 2 / PIXEL_TO_METER_RATIO;
		final PolygonShape box = new PolygonShape();
		box.set(new Vector2[] {
				new Vector2(-halfWidth, -halfHeight),
				new Vector2(halfWidth, -halfHeight),
				new Vector2(halfWidth, halfHeight),
				new Vector2(-halfWidth, halfHeight) });
		return PhysicsFactory.createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
	}

	/** A circle whose radius is half the shape's scaled width. */
	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef) {
		final CircleShape circle = new CircleShape();
		circle.setRadius(pShape.getWidthScaled() / 2 / PIXEL_TO_METER_RATIO);
		return PhysicsFactory.createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, circle);
	}

	/** The vertices are in metres relative to the shape's centre; their values are copied. */
	public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final Vector2[] pVertices,
			final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final Vector2[] vertices = new Vector2[pVertices.length];
		for (int i = 0; i < pVertices.length; i++) {
			vertices[i] = new Vector2(pVertices[i].x, pVertices[i].y);
		}
		final PolygonShape polygon = new PolygonShape();
		polygon.set(vertices);
		return PhysicsFactory.createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, polygon);
	}

	/**
	 * The body sits at the shape's scene centre / 24, turned by its rotation (degrees to radians),
	 * moving with its velocity / 24 and its angular velocity (degrees to radians), with one
	 * fixture of the given definition and box2d shape.
	 */
	private static Body createBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef, final com.badlogic.gdx.physics.box2d.Shape pBox2dShape) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		final float[] sceneCenter = pShape.getSceneCenterCoordinates();
		bodyDef.position.x = sceneCenter[0] / PIXEL_TO_METER_RATIO;
		bodyDef.position.y = sceneCenter[1] / PIXEL_TO_METER_RATIO;
		bodyDef.angle = (float) Math.toRadians(pShape.getRotation());
		bodyDef.linearVelocity.x = pShape.getVelocityX() / PIXEL_TO_METER_RATIO;
		bodyDef.linearVelocity.y = pShape.getVelocityY() / PIXEL_TO_METER_RATIO;
		bodyDef.angularVelocity = (float) Math.toRadians(pShape.getAngularVelocity());

		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pBox2dShape;
		body.createFixture(pFixtureDef);
		pBox2dShape.dispose();
		return body;
	}
}
