/*
 * Interface for handling a touch on a controlled scene object's area. BaseControl implements it
 * and always returns true, marking every touch as handled.
 */
package com.elrolix.game.funnyhockey.control;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.input.touch.TouchEvent;

public interface ITouchAreaControl {
	
	public boolean onAreaTouched(final GameScene gameScene, final SceneObject myControledSceneObject, final TouchEvent pSceneTouchEvent, 
			final float pTouchAreaLocalX, final float pTouchAreaLocalY);
}
