// Stand-in for libGDX's Box2D World: hands the simulation to jbox2d's World (pure Java) and wraps its bodies and contacts.
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;

public class World {
	private final org.jbox2d.dynamics.World mWorld;
	/** Contacts of the current step, built on demand; dropped when a step or a body change alters jbox2d's list. */
	private List<Contact> mContacts;
	/** jbox2d contacts disabled through Contact.setEnabled(false) since the last step, with the wrapper (to check the fixture pair). */
	private final Map<org.jbox2d.dynamics.contacts.Contact, Contact> mDisabled = new IdentityHashMap<org.jbox2d.dynamics.contacts.Contact, Contact>();

	public World(Vector2 gravity, boolean doSleep) {
		mWorld = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
		mWorld.setSleepingAllowed(doSleep);
		// jbox2d sets every contact enabled again in Contact.update, right before pre-solve; disable the flagged ones there.
		mWorld.setContactListener(new ContactListener() {
			@Override
			public void preSolve(org.jbox2d.dynamics.contacts.Contact contact, Manifold oldManifold) {
				Contact flagged = mDisabled.get(contact);
				if (flagged != null && flagged.getFixtureA().mFixture == contact.getFixtureA()
						&& flagged.getFixtureB().mFixture == contact.getFixtureB()) {
					contact.setEnabled(false);
				}
			}

			@Override
			public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
			}

			@Override
			public void endContact(org.jbox2d.dynamics.contacts.Contact contact) {
			}

			@Override
			public void postSolve(org.jbox2d.dynamics.contacts.Contact contact, ContactImpulse impulse) {
			}
		});
	}

	public Body createBody(BodyDef def) {
		org.jbox2d.dynamics.BodyDef d = new org.jbox2d.dynamics.BodyDef();
		switch (def.type) {
		case StaticBody:
			d.type = org.jbox2d.dynamics.BodyType.STATIC;
			break;
		case KinematicBody:
			d.type = org.jbox2d.dynamics.BodyType.KINEMATIC;
			break;
		default:
			d.type = org.jbox2d.dynamics.BodyType.DYNAMIC;
			break;
		}
		d.position.set(def.position.x, def.position.y);
		d.angle = def.angle;
		d.linearVelocity.set(def.linearVelocity.x, def.linearVelocity.y);
		d.angularVelocity = def.angularVelocity;
		d.linearDamping = def.linearDamping;
		d.angularDamping = def.angularDamping;
		d.bullet = def.bullet;
		d.allowSleep = def.allowSleep;
		d.active = def.active;
		d.fixedRotation = def.fixedRotation;
		org.jbox2d.dynamics.Body b = mWorld.createBody(d);
		return b == null ? null : new Body(this, b);
	}

	/** Removes the body, its contacts and its joints; a second call is ignored. */
	public void destroyBody(Body body) {
		if (body.mDestroyed || mWorld.isLocked()) {
			return;
		}
		mWorld.destroyBody(body.mBody);
		body.mDestroyed = true;
		contactsChanged();
	}

	public Joint createJoint(JointDef def) {
		org.jbox2d.dynamics.joints.Joint j = mWorld.createJoint(def.toJbox2d());
		return j == null ? null : new Joint(j);
	}

	public void step(float timeStep, int velocityIterations, int positionIterations) {
		mWorld.step(timeStep, velocityIterations, positionIterations);
		mDisabled.clear();
		contactsChanged();
	}

	/** The current contacts (touching or not), the same List until the next step or body change. */
	public List<Contact> getContactList() {
		if (mContacts == null) {
			List<Contact> list = new ArrayList<Contact>(mWorld.getContactCount());
			for (org.jbox2d.dynamics.contacts.Contact c = mWorld.getContactList(); c != null; c = c.getNext()) {
				list.add(new Contact(this, c));
			}
			mContacts = Collections.unmodifiableList(list);
		}
		return mContacts;
	}

	public int getContactCount() {
		return getContactList().size();
	}

	void contactsChanged() {
		mContacts = null;
	}

	void flagDisabled(Contact contact, boolean disabled) {
		if (disabled) {
			mDisabled.put(contact.mContact, contact);
		} else {
			mDisabled.remove(contact.mContact);
		}
	}
}
