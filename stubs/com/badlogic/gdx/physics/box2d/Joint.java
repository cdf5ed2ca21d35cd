// Stand-in for libGDX's Box2D Joint: wraps the jbox2d joint World.createJoint made.
package com.badlogic.gdx.physics.box2d;

public class Joint {
	final org.jbox2d.dynamics.joints.Joint mJoint;

	Joint(org.jbox2d.dynamics.joints.Joint joint) {
		mJoint = joint;
	}
}
