package com.elrolix.game.funnyhockey.data;

/**
 * Empty class with no members; nothing in the shown code refers to it.
 */
public class Dictionary{
	

}
