package com.elrolix.game.funnyhockey.entity;

/**
 * Kinds of scene object; ESceneObject.Type itself is stored as a plain string.
 */
public enum EESceneObjectType {
	Ball,
	Cpu,
	Item,
	Player,
	Obstacle,
	Ohters
}
