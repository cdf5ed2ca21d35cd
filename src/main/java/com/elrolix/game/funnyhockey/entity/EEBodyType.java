package com.elrolix.game.funnyhockey.entity;

/**
 * Body kinds; CBody matches XML text to these names exactly, with DynamicBody as the fallback.
 */
public enum EEBodyType {
		StaticBody,
		DynamicBody,
		KinematicBody
}
