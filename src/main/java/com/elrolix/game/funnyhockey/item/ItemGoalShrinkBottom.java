/*
 * Narrows the bottom goal by sliding the physics bodies of the walls named WallBottomLeft and
 * WallBottomRight toward each other, together with the gate patch bodies beside them. takeEffect
 * finds the walls once, records their pixel centres and moves the bodies inward. recover returns
 * them to those recorded centres, so it relies on an earlier takeEffect that found both walls.
 */
package com.elrolix.game.funnyhockey.item;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import java.util.List;

import org.anddev.andengine.input.touch.TouchEvent;

public class ItemGoalShrinkBottom extends BaseItem {
	/**
	 * Cached on first find, so later activations break out of the search loop at once.
	 */
	private SceneObject mWallLeft = null;
	private SceneObject mWallRight = null;
	private float y;
	private float oldXLeft;
	private float oldXRight;
	
	/**
	 * Narrows the goal: 0.4 on a 200 px gap moves each wall 40 px, leaving 120 px.
	 */
	private final float mShrinkRate;
	public ItemGoalShrinkBottom(GameScene pGameScene, float pEffectiveDuration,
			float pCoolDownDuration) {
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
		mShrinkRate = 0.4f;
	}
	public ItemGoalShrinkBottom(GameScene pGameScene, boolean pEnabled,
			float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, pEnabled, pEffectiveDuration, pCoolDownDuration);
		mShrinkRate = 0.4f;
	}

	@Override
	protected void takeEffect(GameScene pGameScene, SceneObject pSceneObject,
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		List<SceneObject> walls = getGameScene().getGameManager().getSceneObjectsByGroup("Wall");
		for(SceneObject wall : walls) {
			if(mWallLeft != null && mWallRight != null) {
				break;
			} else if(wall.getName() != null && wall.getName() != "") {
				// Matching ignores case, so any capitalisation of WallBottomLeft is accepted.
				if(wall.getName().toLowerCase().equals("WallBottomLeft".toLowerCase())) {
					mWallLeft = wall;
				}
				if(wall.getName().toLowerCase().equals("WallBottomRight".toLowerCase())) {
					mWallRight = wall;
				}
			}
		}
		
		// Without both walls nothing is moved.
		if(mWallLeft == null || mWallRight == null) {
			return;
		}
		
		float edgeLeftX = mWallLeft.getSprite().getX() + mWallLeft.getSprite().getWidth();
		float edgeRightX = mWallRight.getSprite().getX();
		// Measured between the walls' facing edges, not between their centres.
		float goalWidth = edgeRightX - edgeLeftX;
		float move = mShrinkRate * goalWidth / 2.0f;
		// These are centres because each body is positioned by its centre.
		this.y = mWallLeft.getSprite().getY() + mWallLeft.getSprite().getHeight() / 2.0f;
		oldXLeft = mWallLeft.getSprite().getX() + mWallLeft.getSprite().getWidth() / 2.0f;
		oldXRight = mWallRight.getSprite().getX() + mWallRight.getSprite().getWidth() / 2.0f;
		// pixel to meter conversion (1 / 24)
		mWallLeft.getPhysicsBody().setTransform(
				new Vector2(oldXLeft + move, y).mul(0.041666668f),
				0.0f);
		// Moving left by move mirrors the left wall's shift, so the gap shrinks by twice move.
		mWallRight.getPhysicsBody().setTransform(
				new Vector2(oldXRight - move, y).mul(0.041666668f),
				0.0f);
		if(pGameScene.mGatePatchBottomLeftBody != null) {
			// The left patch keeps touching the left wall's inner edge (wall centre plus half wall
			// width plus half patch width) and shifts right with the wall.
			pGameScene.mGatePatchBottomLeftBody.setTransform(
					new Vector2(oldXLeft 
							+ mWallLeft.getSprite().getWidthScaled() / 2.0f
							+ pGameScene.mGatePatchBottomLeftSprite.getWidthScaled() / 2.0f
							+ move, 
						y).mul(0.041666668f), 0.0f);
		}
		if(pGameScene.mGatePatchBottomRightBody != null) {
			// Placed inward from the right wall's centre in the same way, then shifted left with
			// the wall.
			pGameScene.mGatePatchBottomRightBody.setTransform(
					new Vector2(oldXRight 
						- mWallLeft.getSprite().getWidthScaled() / 2.0f
						- pGameScene.mGatePatchBottomRightSprite.getWidthScaled() / 2.0f
						- move, 
						y).mul(0.041666668f),
					0.0f);
		}
	}

	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject) {
		// Moves back to the recorded centres, undoing the shift from takeEffect.
		mWallLeft.getPhysicsBody().setTransform(
				new Vector2(oldXLeft, y).mul(0.041666668f),
				0.0f);
		mWallRight.getPhysicsBody().setTransform(
				new Vector2(oldXRight, y).mul(0.041666668f),
				0.0f);
		if(pGameScene.mGatePatchBottomLeftBody != null) {
			pGameScene.mGatePatchBottomLeftBody.setTransform(
					new Vector2(oldXLeft 
							+ mWallLeft.getSprite().getWidthScaled() / 2.0f
							+ pGameScene.mGatePatchBottomLeftSprite.getWidthScaled() / 2.0f, 
						y).mul(0.041666668f), 0.0f);
		}
		if(pGameScene.mGatePatchBottomRightBody != null) {
			pGameScene.mGatePatchBottomRightBody.setTransform(
					new Vector2(oldXRight 
						- mWallLeft.getSprite().getWidthScaled() / 2.0f
						- pGameScene.mGatePatchBottomRightSprite.getWidthScaled() / 2.0f,
						y).mul(0.041666668f),
					0.0f);
		}
	}
}
