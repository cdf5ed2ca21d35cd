// Stand-in for libGDX's Box2D JointDef: base of joint definitions; each one builds its jbox2d counterpart for World.createJoint.
package com.badlogic.gdx.physics.box2d;

public abstract class JointDef {
	/** Builds the jbox2d definition (called by World.createJoint). */
	protected abstract org.jbox2d.dynamics.joints.JointDef toJbox2d();

	/** The jbox2d body behind a Body, for subclasses in other packages. */
	protected static org.jbox2d.dynamics.Body jbox2dBody(Body body) {
		return body.mBody;
	}
}
