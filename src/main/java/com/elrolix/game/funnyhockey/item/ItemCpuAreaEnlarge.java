/*
 * Adds 0.15 to the CPU active area and, while the effect lasts, registers itself as a per-frame
 * handler that damps balls. In a SingleGameScene it also sets SlowingPuckEffectIsOn and shows the
 * indicator. recover undoes both and resets ball tints.
 */
package com.elrolix.game.funnyhockey.item;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.scene.single.SingleGameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.input.touch.TouchEvent;

public class ItemCpuAreaEnlarge extends ItemCpuArea implements IUpdateHandler
{

	public ItemCpuAreaEnlarge(GameScene pGameScene, float pEffectiveDuration, float pCoolDownDuration) 
	{
		super(pGameScene, true, 0.15f, pEffectiveDuration, pCoolDownDuration);
	}
	
	@Override
	protected void takeEffect(GameScene pGameScene, SceneObject pSceneObject, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// The area change and handler registration happen together, so recover must unregister
		// this handler.
		super.takeEffect(pGameScene, pSceneObject, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		//balls in the lower half are slowed down
		pGameScene.getEngine().registerUpdateHandler(this);
		
		if(getGameScene() instanceof SingleGameScene)
		{
			((SingleGameScene) getGameScene()).SlowingPuckEffectIsOn = true;
			((SingleGameScene) getGameScene()).showSlowingPuckIndicator();
		}
	}
	
	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject)
	{
		super.recover(pGameScene, pSceneObject);
		//unregister update handler
		pGameScene.getEngine().unregisterUpdateHandler(this);
		//change color back to normal
		for(SceneObject obj : getGameScene().getGameManager().getBallObjects())
		{
			obj.getSprite().setColor(1.0f, 1.0f, 1.0f);
		}
		
		if(getGameScene() instanceof SingleGameScene)
		{
			((SingleGameScene) getGameScene()).SlowingPuckEffectIsOn = false;
			((SingleGameScene) getGameScene()).hideSlowingPuckIndicator();
		}
	}

	@Override
	public void reset() {
		
	}

	/**
	 * Reused each frame: its y is scaled and written back through setLinearVelocity.
	 */
	private Vector2 mVelocity = null;
	@Override
	public void onUpdate(float pSecondsElapsed) 
	{
		//slow balls in the lower half
		for(SceneObject obj : getGameScene().getGameManager().getBallObjects())
		{
			// Only balls whose sprite Y is past the court's vertical midpoint are affected.
			if(obj.getSprite().getY() > getGameScene().getCourtTop() + getGameScene().getCourtHeight() / 2.0f)
			{
				mVelocity = obj.getPhysicsBody().getLinearVelocity();
				// A y velocity above 3 is multiplied by 0.94 each frame and the ball is tinted
				// red. Starting from 10, it takes 20 frames to drop to 3 or below, and the tint
				// then returns to white.
				if(mVelocity.y > 3)
				{
					mVelocity.y *= 0.94f;
					obj.getPhysicsBody().setLinearVelocity(mVelocity);
					obj.getSprite().setColor(1.0f,0.5f,0.5f);
				}
				else
				{
					obj.getSprite().setColor(1.0f, 1.0f, 1.0f);
				}
			}
			else
			{
				obj.getSprite().setColor(1.0f, 1.0f, 1.0f);
			}
		}
	}
}
