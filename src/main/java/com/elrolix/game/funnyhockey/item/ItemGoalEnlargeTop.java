/*
 * Widens the top goal by sliding apart the physics bodies of the walls named WallTopLeft and
 * WallTopRight, along with the gate patch bodies next to them. takeEffect locates the walls once,
 * records their centre positions in pixels and moves the bodies outward. recover puts them back at
 * those recorded centres, so it depends on takeEffect having found both walls first.
 */
package com.elrolix.game.funnyhockey.item;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import java.util.List;

import org.anddev.andengine.input.touch.TouchEvent;

public class ItemGoalEnlargeTop extends BaseItem {
	/**
	 * Cached after the first successful search, so later calls skip the lookup through the early
	 * break.
	 */
	private SceneObject mWallLeft = null;
	private SceneObject mWallRight = null;
	private float y;
	private float oldXLeft;
	private float oldXRight;
	
	private final float mEnlargeRate;
	public ItemGoalEnlargeTop(GameScene pGameScene, float pEffectiveDuration,
			float pCoolDownDuration) {
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
		mEnlargeRate = 0.3f;
	}
	public ItemGoalEnlargeTop(GameScene pGameScene, boolean pEnabled,
			float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, pEnabled, pEffectiveDuration, pCoolDownDuration);
		mEnlargeRate = 0.3f;
	}

	@Override
	protected void takeEffect(GameScene pGameScene, SceneObject pSceneObject,
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		List<SceneObject> walls = getGameScene().getGameManager().getSceneObjectsByGroup("Wall");
		// Names are compared case-insensitively, so "walltopleft" also matches.
		for(SceneObject wall : walls) {
			if(mWallLeft != null && mWallRight != null) {
				break;
			} else if(wall.getName() != null && wall.getName() != "") {
				if(wall.getName().toLowerCase().equals("WallTopLeft".toLowerCase())) {
					mWallLeft = wall;
				}
				if(wall.getName().toLowerCase().equals("WallTopRight".toLowerCase())) {
					mWallRight = wall;
				}
			}
		}
		
		// Without both walls the item changes nothing.
		if(mWallLeft == null || mWallRight == null) {
			return;
		}
		
		float edgeLeftX = mWallLeft.getSprite().getX() + mWallLeft.getSprite().getWidth();
		float edgeRightX = mWallRight.getSprite().getX();
		// The gap runs from the left wall's right edge to the right wall's left edge.
		float goalWidth = edgeRightX - edgeLeftX;
		// Each wall moves by half of 30% of the gap: a 200 px gap gives 30 px per side and grows
		// to 260 px.
		float move = mEnlargeRate * goalWidth / 2.0f;
		// Bodies are positioned by their centres, so y and both x values are sprite centres rather
		// than top-left corners.
		this.y = mWallLeft.getSprite().getY() + mWallLeft.getSprite().getHeight() / 2.0f;
		oldXLeft = mWallLeft.getSprite().getX() + mWallLeft.getSprite().getWidth() / 2.0f;
		oldXRight = mWallRight.getSprite().getX() + mWallRight.getSprite().getWidth() / 2.0f;
		// pixel to meter conversion (1 / 24)
		mWallLeft.getPhysicsBody().setTransform(
				new Vector2(oldXLeft - move, y).mul(0.041666668f),
				0.0f);
		mWallRight.getPhysicsBody().setTransform(
				new Vector2(oldXRight + move, y).mul(0.041666668f),
				0.0f);
		if(pGameScene.mGatePatchTopLeftBody != null) {
			// The left patch sits against the left wall's inner edge (wall centre plus half the
			// wall's width plus half the patch's width) and shifts left with the wall.
			pGameScene.mGatePatchTopLeftBody.setTransform(
					new Vector2(oldXLeft 
							+ mWallLeft.getSprite().getWidthScaled() / 2.0f
							+ pGameScene.mGatePatchTopLeftSprite.getWidthScaled() / 2.0f
							- move, 
						y).mul(0.041666668f), 0.0f);
		}
		if(pGameScene.mGatePatchTopRightBody != null) {
			// The right patch is placed inward from the right wall's centre in the same way, then
			// shifts right with the wall.
			pGameScene.mGatePatchTopRightBody.setTransform(
					new Vector2(oldXRight 
						- mWallLeft.getSprite().getWidthScaled() / 2.0f
						- pGameScene.mGatePatchTopRightSprite.getWidthScaled() / 2.0f
						+ move, 
						y).mul(0.041666668f),
					0.0f);
		}
	}

	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject) {
		// Restores the centres recorded in takeEffect, which undoes the move exactly.
		mWallLeft.getPhysicsBody().setTransform(
				new Vector2(oldXLeft, y).mul(0.041666668f),
				0.0f);
		mWallRight.getPhysicsBody().setTransform(
				new Vector2(oldXRight, y).mul(0.041666668f),
				0.0f);
		if(pGameScene.mGatePatchTopLeftBody != null) {
			pGameScene.mGatePatchTopLeftBody.setTransform(
					new Vector2(oldXLeft 
							+ mWallLeft.getSprite().getWidthScaled() / 2.0f
							+ pGameScene.mGatePatchTopLeftSprite.getWidthScaled() / 2.0f, 
						y).mul(0.041666668f), 0.0f);
		}
		if(pGameScene.mGatePatchTopRightBody != null) {
			pGameScene.mGatePatchTopRightBody.setTransform(
					new Vector2(oldXRight 
						- mWallLeft.getSprite().getWidthScaled() / 2.0f
						- pGameScene.mGatePatchTopRightSprite.getWidthScaled() / 2.0f,
						y).mul(0.041666668f),
					0.0f);
		}
	}
}
