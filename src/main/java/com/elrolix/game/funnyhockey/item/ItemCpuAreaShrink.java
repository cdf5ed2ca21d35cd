/*
 * Adds -0.15 to the CPU active area and shrinks every ball to 0.8 of its size. The polygon
 * vertices are scaled at once, while the sprite scale animates over 0.5 seconds, and the body is
 * rebuilt when the animation ends. ballScaleFlags records which ball positions were shrunk, so
 * recover divides by 0.8 only for those. A scale of 1.2 goes to 0.96 and back to 1.2.
 */
package com.elrolix.game.funnyhockey.item;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class ItemCpuAreaShrink extends ItemCpuArea
{
	private float mScale = 0.8f;
	/**
	 * Indexed by position in getBallObjects(). recover walks the current ball list and reads this
	 * list at the same index.
	 */
	private List<Boolean> ballScaleFlags = null;
	
	public ItemCpuAreaShrink(GameScene pGameScene, float pEffectiveDuration, float pCoolDownDuration)
	{
		super(pGameScene, true, -0.15f, pEffectiveDuration, pCoolDownDuration);
	}
	
	@Override
	protected void takeEffect(GameScene pGameScene, SceneObject pSceneObject, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		super.takeEffect(pGameScene, pSceneObject, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		//shrink the balls
		
		//record which balls are scaled so they can be restored when effect ends
		ballScaleFlags = new ArrayList<Boolean>(pGameScene.getGameManager().getBallObjects().size());
		// Every flag starts false, so the loop below shrinks each ball once for this use.
		for(int i=0; i<pGameScene.getGameManager().getBallObjects().size(); i++)
		{
			ballScaleFlags.add(false);
		}
		
		for(int i=0;i<pGameScene.getGameManager().getBallObjects().size();i++)
		{
			if(!ballScaleFlags.get(i))
			{
				final SceneObject ball = pGameScene.getGameManager().getBallObjects().get(i);
				
				ballScaleFlags.set(i,true);
				
				//scale polygon vertices
				if(ball.getVertices() != null && ball.getVertices().length > 0)
				{
					// Vertex vectors are scaled in place immediately. recreateBody runs only when
					// the sprite animation finishes.
					for(Vector2 vec : ball.getVertices())
					{
						//shrink
						vec.x *= mScale;
						vec.y *= mScale;
					}
				}
				
				// Animates each axis from its current scale to mScale times that scale.
				ball.getSprite().addShapeModifier(new ScaleModifier(0.5f, ball.getSprite().getScaleX(), mScale * ball.getSprite().getScaleX(), 
						ball.getSprite().getScaleY(), mScale * ball.getSprite().getScaleY(), new IShapeModifier.IShapeModifierListener()
				{
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier,
							IShape pItem) 
					{
						ball.recreateBody();
					}
					
				}));
			}
		}
	}

	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject)
	{
		super.recover(pGameScene, pSceneObject);
		//recover each ball scale
		for(int i=0; i<pGameScene.getGameManager().getBallObjects().size(); i++)
		{
			// The flag is cleared as the ball is restored, so a second recover does not enlarge it
			// again.
			if(ballScaleFlags.get(i))
			{
				final SceneObject ball = pGameScene.getGameManager().getBallObjects().get(i);
				ballScaleFlags.set(i, false);
				
				//scale polygon vertices back
				if(ball.getVertices() != null && ball.getVertices().length > 0)
				{
					for(Vector2 vec : ball.getVertices())
					{
						vec.x /= mScale;
						vec.y /= mScale;
					}
				}
				
				// Dividing by mScale reverses the shrink: 0.96 / 0.8 = 1.2.
				ball.getSprite().addShapeModifier(new ScaleModifier(0.5f, ball.getSprite().getScaleX(), ball.getSprite().getScaleX() / mScale, 
						ball.getSprite().getScaleY(), ball.getSprite().getScaleY() / mScale, new IShapeModifier.IShapeModifierListener()
				{
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier,
							IShape pItem) 
					{
						ball.recreateBody();
					}
					
				}));
			}
		}
	}
}
