/*
 * Grows every player's sprite by a fixed factor over a half-second scale animation when the item
 * takes effect, and shrinks each sprite back by the same factor when it recovers. Both directions
 * start from the sprite's current scale and add one ScaleModifier per player. When each animation
 * finishes, that player's physics body is recreated. takeEffect and recover override BaseItem
 * hooks, so the order in which they fire is set outside this class.
 */
package com.elrolix.game.funnyhockey.item;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class ItemPlayerEnlarge extends BaseItem {
	/**
	 * Multiplicative factor: takeEffect multiplies by it and recover divides by it, so a sprite at
	 * 1.0 goes to 1.35 and back to 1.0 only when nothing else rescales it in between.
	 */
	private final float mScale = 1.35f;
	private final float mAnimationDuration = 0.5f;

	public ItemPlayerEnlarge(GameScene pGameScene,
			float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
	}
	public ItemPlayerEnlarge(GameScene pGameScene,boolean pEnabled, float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene,pEnabled, pEffectiveDuration, pCoolDownDuration);
	}
	
	@Override
	protected void takeEffect(GameScene pGameScene,SceneObject pSceneObject,
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
		// The target is derived from the current scale, so triggering again before recovery
		// compounds the size: 1.0 becomes 1.35, then 1.8225.
		for(final SceneObject player: pGameScene.getGameManager().getPlayerObjects())
		{
			ScaleModifier scaleModifier = new ScaleModifier(mAnimationDuration, 
					player.getSprite().getScaleX(), player.getSprite().getScaleX()*mScale, 
					player.getSprite().getScaleY(), player.getSprite().getScaleY()*mScale, 
					new IShapeModifier.IShapeModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IShape> pModifier,
								IShape pItem) {
							// The body is recreated once, when the animation has finished, not on
							// each frame of the half second.
							player.recreateBody();
						}
					});
			player.getSprite().addShapeModifier(scaleModifier);
		}
	}

	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject) {
		for(final SceneObject player: pGameScene.getGameManager().getPlayerObjects())
		{
			// Dividing the current scale undoes one multiply: 1.35 / 1.35 gives 1.0, and 1.8225 /
			// 1.35 gives 1.35.
			ScaleModifier scaleModifier = new ScaleModifier(mAnimationDuration, 
					player.getSprite().getScaleX(), player.getSprite().getScaleX()/mScale, 
					player.getSprite().getScaleY(), player.getSprite().getScaleY()/mScale, 
					new IShapeModifier.IShapeModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IShape> pModifier,
								IShape pItem) {
							// As in takeEffect, the body is rebuilt only after the shrink
							// animation ends.
							player.recreateBody();
						}
					});
			player.getSprite().addShapeModifier(scaleModifier);
		}
	}
}
