/*
 * Marker interface adding nothing to ITouchAreaControl; BaseItem implements it.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.control.ITouchAreaControl;

public interface ITouchAreaItem extends ITouchAreaControl
{
}
