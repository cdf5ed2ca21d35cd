package com.elrolix.game.funnyhockey.entity;

/**
 * Holds physics body settings that CBody.loadEBody fills from XML; it has no behavior of its own.
 */
public class EBody {

	public float Density, Elasticity, Friction;
	public EEBodyType Type;
	public EEShape Shape;
	public EVector2[] Vertices;
	public float LinearDamping, AngularDamping;
	public boolean Anchored;
	public float MotorSpeed, MaxMotorTorque;
}
