// Stand-in for libGDX's Box2D Contact: wraps a jbox2d contact for the current step (World.getContactList builds them).
package com.badlogic.gdx.physics.box2d;

public class Contact {
	final org.jbox2d.dynamics.contacts.Contact mContact;
	private final World mWorld;
	private final Fixture mFixtureA;
	private final Fixture mFixtureB;

	Contact(World world, org.jbox2d.dynamics.contacts.Contact contact) {
		mWorld = world;
		mContact = contact;
		mFixtureA = (Fixture) contact.getFixtureA().getUserData();
		mFixtureB = (Fixture) contact.getFixtureB().getUserData();
	}

	public Fixture getFixtureA() {
		return mFixtureA;
	}

	public Fixture getFixtureB() {
		return mFixtureB;
	}

	public boolean isTouching() {
		return mContact.isTouching();
	}

	public boolean isEnabled() {
		return mContact.isEnabled();
	}

	/** false: the solver ignores this contact during the next World.step (jbox2d re-enables contacts each step, so World re-disables it in pre-solve). */
	public void setEnabled(boolean enabled) {
		// Here a disable lasts through the next step; Box2D re-enables contacts at each update.
		mContact.setEnabled(enabled);
		mWorld.flagDisabled(this, !enabled);
	}
}
