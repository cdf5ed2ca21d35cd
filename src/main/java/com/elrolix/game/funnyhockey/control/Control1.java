/*
 * Default control, active over the court's lower half (0.5 to 1.0).
 */
package com.elrolix.game.funnyhockey.control;

public class Control1 extends DefaultControl {
}
