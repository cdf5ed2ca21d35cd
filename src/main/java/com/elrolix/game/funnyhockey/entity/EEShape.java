package com.elrolix.game.funnyhockey.entity;

/**
 * Body shapes; CBody matches XML text to these names exactly, with Circle as the fallback.
 */
public enum EEShape {
	Box,
	Circle,
	Polygon
}
