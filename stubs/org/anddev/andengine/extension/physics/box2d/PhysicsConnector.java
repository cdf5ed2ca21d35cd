// Stand-in for AndEngine's Box2D PhysicsConnector: after each step copies a body's state onto its shape (24 px per metre).
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.shape.Shape;

public class PhysicsConnector {
	/**
	 * Fixed at 24 here, unlike AndEngine, which takes a ratio per connector and defaults to 32.
	 */
	static final float PIXEL_TO_METER_RATIO = 24f;

	private final Shape mShape;
	private final Body mBody;
	private final boolean mUpdatePosition;
	private final boolean mUpdateRotation;
	private final boolean mUpdateLinearVelocity;
	private final boolean mUpdateAngularVelocity;

	public PhysicsConnector(final Shape pShape, final Body pBody, final boolean pUpdatePosition,
			final boolean pUpdateRotation, final boolean pUpdateLinearVelocity, final boolean pUpdateAngularVelocity) {
		this.mShape = pShape;
		this.mBody = pBody;
		this.mUpdatePosition = pUpdatePosition;
		this.mUpdateRotation = pUpdateRotation;
		this.mUpdateLinearVelocity = pUpdateLinearVelocity;
		this.mUpdateAngularVelocity = pUpdateAngularVelocity;
	}

	public Shape getShape() {
		return this.mShape;
	}

	public Body getBody() {
		return this.mBody;
	}

	/**
	 * Shape top-left = body position * 24 - half the unscaled size; rotation = body angle in
	 * degrees; velocity = body velocity * 24 (px/s); angular velocity in degrees per second.
	 */
	public void onUpdate() {
		final Shape shape = this.mShape;
		final Body body = this.mBody;
		if (this.mUpdatePosition) {
			final Vector2 position = body.getPosition();
			shape.setPosition(position.x * PIXEL_TO_METER_RATIO - shape.getWidth() / 2,
					position.y * PIXEL_TO_METER_RATIO - shape.getHeight() / 2);
		}
		if (this.mUpdateRotation) {
			shape.setRotation((float) Math.toDegrees(body.getAngle()));
		}
		if (this.mUpdateLinearVelocity) {
			final Vector2 velocity = body.getLinearVelocity();
			shape.setVelocity(velocity.x * PIXEL_TO_METER_RATIO, velocity.y * PIXEL_TO_METER_RATIO);
		}
		if (this.mUpdateAngularVelocity) {
			shape.setAngularVelocity((float) Math.toDegrees(body.getAngularVelocity()));
		}
	}
}
