// Stand-in for libGDX's Box2D RevoluteJointDef: pins two bodies at a world point, optionally with a motor, via jbox2d.
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointDef;

import org.jbox2d.common.Vec2;

public class RevoluteJointDef extends JointDef {
	public boolean enableMotor;
	public float motorSpeed;
	public float maxMotorTorque;

	private final org.jbox2d.dynamics.joints.RevoluteJointDef mDef = new org.jbox2d.dynamics.joints.RevoluteJointDef();

	public RevoluteJointDef() {
	}

	/** Takes the local anchors and reference angle from the bodies' current placement, as Box2D does. */
	public void initialize(Body bodyA, Body bodyB, Vector2 worldAnchor) {
		// Unlike libGDX, this sets no public anchor or angle fields.
		mDef.initialize(jbox2dBody(bodyA), jbox2dBody(bodyB), new Vec2(worldAnchor.x, worldAnchor.y));
	}

	@Override
	protected org.jbox2d.dynamics.joints.JointDef toJbox2d() {
		mDef.enableMotor = enableMotor;
		mDef.motorSpeed = motorSpeed;
		mDef.maxMotorTorque = maxMotorTorque;
		return mDef;
	}
}
