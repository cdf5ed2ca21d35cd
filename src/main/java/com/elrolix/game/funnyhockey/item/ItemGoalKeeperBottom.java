/*
 * Puts a temporary static barrier across the bottom goal mouth. takeEffect finds the walls named
 * WallBottomLeft and WallBottomRight and stretches a 64x8 keeper sprite to span the gap just above
 * the left wall. It then gives the sprite a static Box2D box body, adds it to the wall's layer and
 * fades it in. recover, on the update thread, unregisters the connector, destroys the body and
 * detaches the sprite, while the sprite and texture stay cached for the next use.
 */
package com.elrolix.game.funnyhockey.item;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import java.util.List;

import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.ease.EaseBounceOut;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class ItemGoalKeeperBottom extends BaseItem {
	/**
	 * Found once and cached, so later calls leave the search loop on its first pass.
	 */
	private SceneObject mWallLeft = null;
	private SceneObject mWallRight = null;
	private TextureRegion mTextureRegionGoalKeeper = null;
	private Sprite mSpriteGoalKeeper = null;
	private Body mBodyGoalKeeper = null;
	private PhysicsConnector mConnectorGoalKeeper = null;
	
	public ItemGoalKeeperBottom(GameScene pGameScene, float pEffectiveDuration,
			float pCoolDownDuration) {
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
	}
	public ItemGoalKeeperBottom(GameScene pGameScene, boolean pEnabled,
			float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, pEnabled, pEffectiveDuration, pCoolDownDuration);
	}

	@Override
	protected void takeEffect(GameScene pGameScene, SceneObject pSceneObject,
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		List<SceneObject> walls = getGameScene().getGameManager().getSceneObjectsByGroup("Wall");
		for(SceneObject wall : walls) {
			if(mWallLeft != null && mWallRight != null) {
				break;
			}
			
			if(wall.getName().toLowerCase().equals("WallBottomLeft".toLowerCase())) {
				mWallLeft = wall;
			}
			if(wall.getName().toLowerCase().equals("WallBottomRight".toLowerCase())) {
				mWallRight = wall;
			}
		}
		
		if(mWallLeft == null || mWallRight == null) {
			return;
		}
		
		// The texture is loaded and the sprite built only on first use, so repeated activations
		// reuse the same sprite.
		if(mSpriteGoalKeeper == null) {
			final Texture texGoalKeeper = new Texture(64, 8, TextureOptions.BILINEAR);
			mTextureRegionGoalKeeper = TextureRegionFactory.createFromAsset(
					texGoalKeeper, getGameScene(), "gfx/item_goal_keeper64x8.png", 0, 0);
			getGameScene().getEngine().getTextureManager().loadTexture(texGoalKeeper);
			mSpriteGoalKeeper = new Sprite(0, 0, mTextureRegionGoalKeeper.getWidth(),
					mTextureRegionGoalKeeper.getHeight(), mTextureRegionGoalKeeper);
		}
		
		// Stretches the sprite to the goal gap: a 192 px gap over a 64 px sprite gives scaleX 3.
		float scaleX = (mWallRight.getSprite().getX() - mWallLeft.getSprite().getX() - mWallLeft.getSprite().getWidth())
				/ (mSpriteGoalKeeper.getWidth());
		float scaleY = (mWallLeft.getSprite().getHeight()) / (mSpriteGoalKeeper.getHeight());
		// Scaling is about the sprite's centre, so x is shifted by half the added width. With
		// scaleX 3, offsetX is 64, and the scaled sprite then runs from the wall's inner edge
		// across the whole gap.
		float offsetX = (mSpriteGoalKeeper.getWidth() * (scaleX - 1.0f)) / (2.0f);
		mSpriteGoalKeeper.setScaleX(scaleX);
		mSpriteGoalKeeper.setScaleY(scaleY);
		mSpriteGoalKeeper.setPosition(
				mWallLeft.getSprite().getX() + mWallLeft.getSprite().getWidth() + offsetX, 
				mWallLeft.getSprite().getY() - mSpriteGoalKeeper.getHeight());
		
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0.5f, 0.5f);
		// A new static body is created from the sprite on every activation, and recover destroys
		// it.
		mBodyGoalKeeper = PhysicsFactory.createBoxBody(
				getGameScene().getPhysicsWorld(), 
				mSpriteGoalKeeper, 
				BodyDef.BodyType.StaticBody, 
				objectFixtureDef);
		mSpriteGoalKeeper.setUpdatePhysics(false);
		
		getGameScene().getScene().getLayer(mWallLeft.getSprite().getLayerIndex()).addEntity(mSpriteGoalKeeper);
		// With all four flags false, the connector does not move or rotate the sprite to follow
		// the body.
		mConnectorGoalKeeper = new PhysicsConnector(mSpriteGoalKeeper, mBodyGoalKeeper, false, false, false, false);
		getGameScene().getPhysicsWorld().registerPhysicsConnector(mConnectorGoalKeeper);
		
		// Fades the keeper from transparent to opaque over 3 seconds with a bounce ease.
		mSpriteGoalKeeper.addShapeModifier(new AlphaModifier(3.0f, 0.0f, 1.0f, EaseBounceOut.getInstance()));
	}

	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject) {
		getGameScene().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Destroying the body and detaching the sprite happen on the update thread before
				// the next frame's physics step, never during one.
				getGameScene().getPhysicsWorld().unregisterPhysicsConnector(mConnectorGoalKeeper);
				// The connector is unregistered before its body is destroyed, so no later
				// connector update reads the destroyed body.
				getGameScene().getPhysicsWorld().destroyBody(mBodyGoalKeeper);
				boolean runSuccessfully = false;
				// retry until the entity can be removed from the layer
				while(!runSuccessfully) {
					try {
						getGameScene().getScene().getLayer(mWallLeft.getSprite().getLayerIndex())
								.removeEntity(mSpriteGoalKeeper);
						runSuccessfully = true;
					} catch(Exception e) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
	}

}
