// Stand-in for libGDX's Box2D Body: the one wrapper of a jbox2d Body (kept in its user data), so bodies compare with ==.
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import org.jbox2d.common.Vec2;

public class Body {
	final org.jbox2d.dynamics.Body mBody;
	private final World mWorld;
	private final List<Fixture> mFixtures = new ArrayList<Fixture>();
	private Object mUserData;
	boolean mDestroyed;

	Body(World world, org.jbox2d.dynamics.Body body) {
		mWorld = world;
		mBody = body;
		body.setUserData(this);
	}

	/** Copies the shape data, so the caller may dispose the shape and reuse the FixtureDef. */
	public Fixture createFixture(FixtureDef def) {
		org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
		d.shape = def.shape.toJbox2d();
		d.density = def.density;
		d.friction = def.friction;
		d.restitution = def.restitution;
		d.isSensor = def.isSensor;
		org.jbox2d.dynamics.Fixture f = mBody.createFixture(d);
		if (f == null) {
			return null;
		}
		Fixture fixture = new Fixture(this, f);
		mFixtures.add(fixture);
		return fixture;
	}

	/** The fixtures in creation order. */
	public List<Fixture> getFixtureList() {
		return Collections.unmodifiableList(mFixtures);
	}

	/** A fresh copy on every call. */
	public Vector2 getPosition() {
		// libGDX returns one reused Vector2 per body, overwritten by the next call; this stub
		// returns a new one each time.
		Vec2 p = mBody.getPosition();
		return new Vector2(p.x, p.y);
	}

	/** A fresh copy on every call. */
	public Vector2 getWorldCenter() {
		Vec2 p = mBody.getWorldCenter();
		return new Vector2(p.x, p.y);
	}

	/** A fresh copy on every call. */
	public Vector2 getLinearVelocity() {
		Vec2 v = mBody.getLinearVelocity();
		return new Vector2(v.x, v.y);
	}

	public float getAngle() {
		return mBody.getAngle();
	}

	public float getAngularVelocity() {
		return mBody.getAngularVelocity();
	}

	public BodyType getType() {
		switch (mBody.getType()) {
		case STATIC:
			return BodyType.StaticBody;
		case KINEMATIC:
			return BodyType.KinematicBody;
		default:
			return BodyType.DynamicBody;
		}
	}

	public World getWorld() {
		return mWorld;
	}

	public void setTransform(Vector2 position, float angle) {
		mBody.setTransform(new Vec2(position.x, position.y), angle);
	}

	public void setLinearVelocity(Vector2 v) {
		mBody.setLinearVelocity(new Vec2(v.x, v.y));
	}

	public void setAngularVelocity(float omega) {
		mBody.setAngularVelocity(omega);
	}

	public void setLinearDamping(float damping) {
		mBody.setLinearDamping(damping);
	}

	public void setAngularDamping(float damping) {
		mBody.setAngularDamping(damping);
	}

	/** false takes the body out of simulation and collision (jbox2d drops its contacts). */
	public void setActive(boolean active) {
		if (mDestroyed || mBody.isActive() == active) {
			return;
		}
		mBody.setActive(active);
		mWorld.contactsChanged();
	}

	public void setBullet(boolean bullet) {
		mBody.setBullet(bullet);
	}

	public void setUserData(Object userData) {
		mUserData = userData;
	}

	public Object getUserData() {
		return mUserData;
	}
}
