/*
 * A rectangle touch area that passes each touch to its registered handlers, along with the game
 * scene and the scene object it stands for. Handlers can be added, removed or cleared at run time,
 * and the layer index is only stored here.
 */
package com.elrolix.game.funnyhockey.sceneobject;

import com.elrolix.game.funnyhockey.control.ITouchAreaControl;
import com.elrolix.game.funnyhockey.scene.GameScene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * 可以被控制的矩形
 */
public class RectangleControllable extends Rectangle {
	private GameScene mGameScene;
	private SceneObject mSceneObjectAssociated;
	/**
	 * Starts empty, so a new rectangle ignores touches until a handler is registered.
	 */
	private List<ITouchAreaControl> mTouchAreaEventsList;
	private int mLayerIndex;
	
	public RectangleControllable(GameScene pGameScene, SceneObject pSceneObject, float pX, float pY, float pWidth,
			float pHeight) {
		super(pX, pY, pWidth, pHeight);
		mGameScene = pGameScene;
		mSceneObjectAssociated = pSceneObject;
		mTouchAreaEventsList = new ArrayList<ITouchAreaControl>();
	}

    public List<ITouchAreaControl> getTouchAreaEventsList() {
    	return mTouchAreaEventsList;
    }
	
	public void setSceneObjectAssociated(SceneObject pSceneObject) {
		mSceneObjectAssociated = pSceneObject;
	}

	public SceneObject getSceneObjectAssociated() {
		return mSceneObjectAssociated;
	}

	public void setLayerIndex(int pLayerIndex) {
		mLayerIndex = pLayerIndex;
	}		
	
	public int getLayerIndex() {
		return mLayerIndex;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// Every handler gets the event in registration order, and their results are not read; true
		// claims the touch, while false (no handlers) lets it pass on.
		if(mTouchAreaEventsList.size() > 0) {
		  for (int i = 0; i < mTouchAreaEventsList.size(); i++) {
		    mTouchAreaEventsList.get(i).onAreaTouched(mGameScene, mSceneObjectAssociated, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		  }
		  return true;
		}	
		return false;
	}

	/**
	 * The same handler added twice is called twice, and each unregister call removes one copy.
	 */
	public void registerControlFunction(ITouchAreaControl controlFunction) {
		mTouchAreaEventsList.add(controlFunction);
    }
	
	public void unregisterControlFunction(ITouchAreaControl controlFunction) {
		mTouchAreaEventsList.remove(controlFunction);
    }
	
	public void clearControlFunction() {
		mTouchAreaEventsList.clear();
    }
	
}
