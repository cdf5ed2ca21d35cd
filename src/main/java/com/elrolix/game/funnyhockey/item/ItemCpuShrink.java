/*
 * Animates each CPU object's sprite to 0.6 of its current scale over 0.5 seconds and recreates its
 * body when the animation finishes. recover divides the then-current scale by 0.6 with the same
 * timing, so a full shrink followed by recover returns 1.0 to 0.6 and back to 1.0. Unlike the area
 * items, the scene object that was touched plays no part here.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class ItemCpuShrink extends BaseItem
{
	/**
	 * Shared by takeEffect and recover so the two scale steps stay inverse.
	 */
	private final float mScale = 0.6f;
	private final float mAnimationDuration = 0.5f;
	
	public ItemCpuShrink(GameScene pGameScene, float pEffectiveDuration, float pCoolDownDuration) 
	{
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
	}
	
	public ItemCpuShrink(GameScene pGameScene, boolean pEnabled, float pEffectiveDuration, float pCoolDownDuration)
	{
		super(pGameScene, pEnabled, pEffectiveDuration, pCoolDownDuration);
	}
	
	@Override
	protected void takeEffect(GameScene pGameScene,
			SceneObject pSceneObject, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{
		// Each CPU object gets its own modifier, and the final loop variable lets the listener
		// rebuild that same object's body.
		for(final SceneObject player : pGameScene.getGameManager().getCpuObjects())
		{
			player.getSprite().addShapeModifier(new ScaleModifier(mAnimationDuration, player.getSprite().getScaleX(), 
					mScale * player.getSprite().getScaleX(), player.getSprite().getScaleY(), mScale * player.getSprite().getScaleY(),
					new IShapeModifier.IShapeModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) 
				{
					player.recreateBody();
				}
			}));
		}
	}

	@Override
	protected void recover(GameScene pGameScene,
			SceneObject pSceneObject) 
	{
		for(final SceneObject player : pGameScene.getGameManager().getCpuObjects())
		{
			// The target is read from the sprite's scale at the time recover is called, divided by
			// mScale.
			player.getSprite().addShapeModifier(new ScaleModifier(mAnimationDuration, player.getSprite().getScaleX(),
					player.getSprite().getScaleX() / mScale, player.getSprite().getScaleY(),
					player.getSprite().getScaleY() / mScale, new IShapeModifier.IShapeModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) 
				{
					player.recreateBody();
				}
			}));
		}
	}
}
