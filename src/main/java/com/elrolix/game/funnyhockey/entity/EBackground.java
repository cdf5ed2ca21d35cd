/*
 * Holds a background as a packed color int plus an optional image description.
 */
package com.elrolix.game.funnyhockey.entity;

public class EBackground {

	public int Color;
	public EBackgroundImage Image;
}
