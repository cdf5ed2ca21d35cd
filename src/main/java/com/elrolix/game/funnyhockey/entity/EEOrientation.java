package com.elrolix.game.funnyhockey.entity;

/**
 * Screen orientations; CScene matches XML text to these names exactly, with PORTRAIT as the
 * fallback.
 */
public enum EEOrientation {
	Any,
	PORTRAIT,
	LANDSCAPE
}
