package com.elrolix.game.funnyhockey.data;

/**
 * Empty class with no members; nothing refers to it.
 */
public class Dictionary{
	

}
