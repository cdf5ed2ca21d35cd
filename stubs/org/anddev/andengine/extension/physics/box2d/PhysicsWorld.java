// Stand-in for AndEngine's Box2D PhysicsWorld: an update handler that steps the gdx World (over jbox2d) and then applies its connectors.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	private static final int VELOCITY_ITERATIONS = 8;
	private static final int POSITION_ITERATIONS = 3;
	/** Longer frames are split into equal sub-steps no longer than this. */
	private static final float MAX_STEP_SECONDS = 1f / 30f;

	private final World mWorld;
	private final CopyOnWriteArrayList<PhysicsConnector> mPhysicsConnectors = new CopyOnWriteArrayList<PhysicsConnector>();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this.mWorld = new World(pGravity, pAllowSleep);
	}

	public World getWorld() {
		return this.mWorld;
	}

	/** Steps by the elapsed time (nothing when it is 0, e.g. a frozen scene), then applies the connectors. */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (pSecondsElapsed > 0) {
			// Frames over 1/30 s become equal sub-steps, e.g. 0.1 s gives three of about 0.033 s;
			// AndEngine's PhysicsWorld takes one step of the whole time.
			final int steps = Math.max(1, (int) Math.ceil(pSecondsElapsed / MAX_STEP_SECONDS - 0.0001f));
			final float stepSeconds = pSecondsElapsed / steps;
			for (int i = 0; i < steps; i++) {
				this.mWorld.step(stepSeconds, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
			}
		}
		for (final PhysicsConnector physicsConnector : this.mPhysicsConnectors) {
			physicsConnector.onUpdate();
		}
	}

	@Override
	public void reset() {
	}

	public Body createBody(final BodyDef pBodyDef) {
		return this.mWorld.createBody(pBodyDef);
	}

	/** Also drops the connectors of that body. */
	public void destroyBody(final Body pBody) {
		for (final PhysicsConnector physicsConnector : this.mPhysicsConnectors) {
			if (physicsConnector.getBody() == pBody) {
				this.mPhysicsConnectors.remove(physicsConnector);
			}
		}
		this.mWorld.destroyBody(pBody);
	}

	public Joint createJoint(final JointDef pJointDef) {
		return this.mWorld.createJoint(pJointDef);
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectors.add(pPhysicsConnector);
	}

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectors.remove(pPhysicsConnector);
	}

	public List<Contact> getContactList() {
		return this.mWorld.getContactList();
	}

	public int getContactCount() {
		return this.mWorld.getContactCount();
	}
}
