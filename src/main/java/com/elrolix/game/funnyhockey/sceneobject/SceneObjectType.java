/*
 * Kinds of scene object; the AI, control and item setters assign Cpu, Player and Item.
 */
package com.elrolix.game.funnyhockey.sceneobject;

public enum SceneObjectType {
	Ball,
	Cpu,
	Item,
	Player,
	Obstacle,
	Ohters
}
