/*
 * Body outlines; changeDensity and changeElastic use them to pick the matching physics body
 * factory.
 */
package com.elrolix.game.funnyhockey.sceneobject;

public enum ESceneObjectShape {
	Box,
	Circle,
	Polygon
}
