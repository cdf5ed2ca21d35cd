/*
 * Makes pucks stick to a controlled player and then flings them off when control ends. takeEffect
 * registers an engine update handler. On each frame the handler scans the physics contact list for
 * touching puck–player pairs and disables those contacts. If the player is under control, it
 * records each puck with a fixed offset from that player's center. Recorded pucks are then moved
 * to the player's center plus their offset and given the player's velocity. When the holding
 * player is no longer under control, the pucks are shot outward at speed 1000, the effect flag is
 * cleared and the handler unregisters itself, which is why recover is empty.
 */
package com.elrolix.game.funnyhockey.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.input.touch.TouchEvent;

public class ItemPunkSticker extends BaseItem{
	/**
	 * Kept in a field so the anonymous handler can unregister itself by reference.
	 */
	private IUpdateHandler mStickerHandler;
	
	public ItemPunkSticker(GameScene pGameScene,
			float pEffectiveDuration, float pCoolDownDuration) {
		super(pGameScene, pEffectiveDuration, pCoolDownDuration);
	}

	@Override
	protected void takeEffect(final GameScene pGameScene, SceneObject pSceneObject,
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		mStickerHandler = new IUpdateHandler(){
			private List<SceneObject> mPucks = new ArrayList<SceneObject>();
			// First controlled player found touching a puck; every later puck attaches to this
			// same player, even one touched by another controlled player.
			private SceneObject mPlayer = null;
			// offset of each stuck puck from the player's center, in physics units
			private List<Vector2> mOffsets = new ArrayList<Vector2>();
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				List<Contact> contactList = pGameScene.getPhysicsWorld().getContactList();
				// Release is checked before the contact scan, so no new pucks are collected on the
				// frame control ends.
				if(mPlayer != null && !mPlayer.getControlClass().isUnderControll())
				{
					// player released: shoot the pucks away along their offsets
					for(int i = 0; i < mPucks.size(); i++)
					{
						// nor() and mul() change the stored offset in place, turning it into a
						// velocity of length 1000 in the offset direction; the lists are cleared
						// right after, so the changed vectors are not used again.
						mPucks.get(i).getPhysicsBody().setLinearVelocity(mOffsets.get(i).nor().mul(1000.0f));
					}
					mPucks.clear();
					mOffsets.clear();
					mPlayer = null;
					ItemPunkSticker.this.setIsEffectOn(false);
					pGameScene.getEngine().unregisterUpdateHandler(mStickerHandler);
					return;
				}
				
				for(int k = 0; k < contactList.size(); k ++)
				{
					Contact c = contactList.get(k);
					// A contact that is not touching is skipped; the scan goes on to the later ones.
					if(!c.isTouching())
						continue;
					
					for(int i = 0; i < pGameScene.getGameManager().getBallObjects().size(); i ++)
					{
						SceneObject puck = pGameScene.getGameManager().getBallObjects().get(i);
						for(int j = 0; j < pGameScene.getGameManager().getPlayerObjects().size(); j ++)
						{
							SceneObject player = pGameScene.getGameManager().getPlayerObjects().get(j);
							
							if((puck.getPhysicsBody() == c.getFixtureA().getBody() && player.getPhysicsBody() == c.getFixtureB().getBody())
								|| (puck.getPhysicsBody() == c.getFixtureB().getBody() && player.getPhysicsBody() == c.getFixtureA().getBody()))
							{
								// The Box2D contact is disabled so the solver does not push the
								// puck and player apart, whether or not the player is under
								// control.
								c.setEnabled(false);
								
								if(player.getControlClass() != null && player.getControlClass().isUnderControll())
								{
									if(mPlayer == null)
									{
										mPlayer = player;
									}
									// mPlayer is always set by this point; contains() stops the
									// same puck from being added twice across frames.
									if(mPlayer != null
											&& !mPucks.contains(puck))
									{
										mPucks.add(puck);
										Vector2 dir = puck.getPhysicsBody().getWorldCenter().sub(mPlayer.getPhysicsBody().getWorldCenter()).nor();
										// Offset length is the sum of both half widths divided by
										// 24: a 48-wide puck and a 72-wide player give (24 + 36) /
										// 24 = 2.5.
										mOffsets.add(dir.mul((puck.getSprite().getWidthScaled() / 2.0f + mPlayer.getSprite().getWidthScaled() / 2.0f) / 24.0f));
									}
								}
							}
						}
					}
				}
				
				// mPucks is never null, and it is non-empty only after mPlayer has been set, so
				// mPlayer can be dereferenced inside the loop.
				if(mPucks != null)
				{
					for(int i = 0; i < mPucks.size(); i ++)
					{
						mPucks.get(i).getPhysicsBody().setAngularVelocity(0);
						// The position is reset each frame rather than joined with a constraint,
						// and angular velocity is zeroed so the stuck puck does not spin.
						mPucks.get(i).getPhysicsBody().setTransform(mPlayer.getPhysicsBody().getWorldCenter().add(mOffsets.get(i)), mPucks.get(i).getPhysicsBody().getAngle());
						mPucks.get(i).getPhysicsBody().setLinearVelocity(mPlayer.getPhysicsBody().getLinearVelocity());
					}
				}
			}

			@Override
			public void reset() {
			}};
			
		pGameScene.getEngine().registerUpdateHandler(mStickerHandler);
	}
	@Override
	protected void recover(GameScene pGameScene, SceneObject pSceneObject) {
	}
}
