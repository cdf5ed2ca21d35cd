// Stand-in for libGDX's Box2D Fixture: the one wrapper of a jbox2d Fixture (kept in its user data).
package com.badlogic.gdx.physics.box2d;

public class Fixture {
	final org.jbox2d.dynamics.Fixture mFixture;
	private final Body mBody;

	Fixture(Body body, org.jbox2d.dynamics.Fixture fixture) {
		mBody = body;
		mFixture = fixture;
		fixture.setUserData(this);
	}

	/** The very Body object that created this fixture. */
	public Body getBody() {
		return mBody;
	}

	public float getDensity() {
		return mFixture.getDensity();
	}

	public float getRestitution() {
		return mFixture.getRestitution();
	}

	public float getFriction() {
		return mFixture.getFriction();
	}
}
