/*
 * Moves a controlled physics body toward the finger by setting a velocity each tick. That velocity
 * is the one that would close the gap in one tick. It is then clamped to the vertical margins of
 * the active area, cut along directions where a touching contact and a wall zone block motion, and
 * bounded at the court's top and bottom edges. isInvalidTouchArea classifies the object and finger
 * against the walls into one of eight directions, and doControl uses that result to decide which
 * velocity components to drop.
 */
package com.elrolix.game.funnyhockey.control;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

public class DefaultControl extends BaseControl {

	/**
	 * Multiplies the final velocity; at 1.0 it is skipped.
	 */
	private float mSpeedRate = 1.0f;

	public DefaultControl() {
		super(new float[] { 0.5f, 1.0f });
	}

	public DefaultControl(float[] activePercentageDef) {
		super(activePercentageDef);
	}

	public void setSpeedRate(float pSpeedRate) {
		mSpeedRate = pSpeedRate;
	}

	public float getSpeedRate() {
		return mSpeedRate;
	}

	/**
	 * Reused on every tick so that doControl creates no new vectors.
	 */
	private Vector2 vecTmp1 = new Vector2();
	private Vector2 vecTmp2 = new Vector2();

	/**
	 * Example margins: with scene height 1000, court height 800, court bottom 100 and active area
	 * {0.5, 1.0}, topMargin = 1000 - 400 - 100 = 500 and bottomMargin = 1000 - 0 - 100 = 900.
	 */
	@Override
	public void doControl(final GameScene pGameScene,
			final SceneObject pSceneObject, float pTouchedX, float pTouchedY,
			float pSecondsElapsed) {

		// Pad movement should not cross the middle row (where is the center
		// circle lays) - from the activeArea[0] percentage parameter for the
		// bottom controler, and from the activeArea[1] percentage parameter
		// for the top controler
		float topMargin = pGameScene.getSceneHeight()
				- pGameScene.getCourtHeight() * (1 - getActiveAreaDef()[0])
				- pGameScene.getCourtBottom();
		float bottomMargin = pGameScene.getSceneHeight()
				- pGameScene.getCourtHeight() * (1 - getActiveAreaDef()[1])
				- pGameScene.getCourtBottom();

		float controlledX = pSceneObject.getSprite().getX()
				+ pSceneObject.getSprite().getWidth() / 2;
		// The point compared with the finger is the sprite centre shifted by mFingerOffset times
		// the scaled height, so the object settles that far away from the finger.
		float controlledY = pSceneObject.getSprite().getY()
				+ pSceneObject.getSprite().getHeight()
				/ 2
				+ pSceneObject.getSprite().getHeightScaled()
				* mFingerOffset;

		// The velocity that would reach the finger in one tick. For example, a 12 px gap over
		// 0.016 s gives 750 px/s, which becomes 31.25 after the scaling below.
		float vx = (pTouchedX - controlledX) / pSecondsElapsed;
		float vy = (pTouchedY - controlledY) / pSecondsElapsed;

		// 24.0f is the physics world scale (pixels per meter)
		vx /= 24.0f;
		vy /= 24.0f;

		// this is to prevent, that a pad is crossing the topMargin border
		if (controlledY - pSceneObject.getSprite().getHeightScaled()
				* mFingerOffset < topMargin) {
			if (vy < 0)
				vy = 0;
		} else {
			if (controlledY
					+ 24.0f * vy * pSecondsElapsed
					- pSceneObject.getSprite().getHeightScaled()
					* mFingerOffset < topMargin) {
				vy = (topMargin - controlledY + pSceneObject.getSprite()
						.getHeightScaled() * mFingerOffset)
						/ pSecondsElapsed / 24.0f;
			}
		}

		// the same for the bottomMargin border
		if (controlledY - pSceneObject.getSprite().getHeightScaled()
				* mFingerOffset > bottomMargin) {
			if (vy > 0)
				vy = 0;
		} else {
			if (controlledY
					+ 24.0f * vy * pSecondsElapsed
					- pSceneObject.getSprite().getHeightScaled()
					* mFingerOffset > bottomMargin) {
				vy = (bottomMargin - controlledY + pSceneObject.getSprite()
						.getHeightScaled() * mFingerOffset)
						/ pSecondsElapsed / 24.0f;
			}
		}

		if (mSpeedRate != 1.0f) {
			vx *= mSpeedRate;
			vy *= mSpeedRate;
		}

		vecTmp1.x = vx;
		vecTmp1.y = vy;

		// here we iterate through possible contacts with the body
		for (int j = 0; j < pGameScene.getPhysicsWorld().getContactList()
				.size(); j++) {
			Contact c = pGameScene.getPhysicsWorld().getContactList().get(j);
			if (c.isTouching() && (c.getFixtureA().getBody() == pSceneObject.getPhysicsBody() || c.getFixtureB().getBody() == pSceneObject.getPhysicsBody())) {
				// WE HAVE CONTACT
				switch (isInvalidTouchArea(pGameScene, pSceneObject, pTouchedX,
						pTouchedY)) {

				case 0:
					vecTmp1.y = 0;
					break;
				case 1:
					vecTmp1.mul(0);
					break;
				case 2:
					vecTmp1.x = 0;
					break;
				case 3:
					vecTmp1.mul(0);
					break;
				case 4:
					vecTmp1.y = 0;
					break;
				case 5:
					vecTmp1.mul(0);
					break;
				case 6:
					vecTmp1.x = 0;
					break;
				case 7:
					vecTmp1.mul(0);
					break;

				}
			}

		}

		// When the sprite reaches the court top and the finger is not below it, the body is placed
		// half a height below the top, with its x and angle kept, and its vertical motion is
		// dropped.
		if (pSceneObject.getSprite().getY() <= pGameScene.getCourtTop()
				&& pTouchedY <= controlledY) {
			float y = (pGameScene.getCourtTop() + pSceneObject.getSprite()
					.getHeightScaled() / 2)
					/ 24.0f;
			vecTmp2.x = pSceneObject.getPhysicsBody().getPosition().x;
			vecTmp2.y = y;
			pSceneObject.getPhysicsBody().setTransform(
					vecTmp2,
					pSceneObject.getPhysicsBody()
							.getAngle());
			vecTmp1.y = 0;
		}

		// Does the same at the court bottom when the finger is at or below the object.
		if (pSceneObject.getSprite().getY()
				+ (pSceneObject.getSprite().getHeight() + pSceneObject
						.getSprite().getHeightScaled()) / 2 >= pGameScene
				.getSceneHeight() - pGameScene.getCourtBottom()
				&& pTouchedY >= controlledY) {
			float y = (pGameScene.getSceneHeight()
					- pGameScene.getCourtBottom() - pSceneObject.getSprite()
					.getHeightScaled() / 2)
					/ 24.0f;
			vecTmp2.x = pSceneObject.getPhysicsBody().getPosition().x;
			vecTmp2.y = y;
			pSceneObject.getPhysicsBody().setTransform(
					vecTmp2,
					pSceneObject.getPhysicsBody()
							.getAngle());
			vecTmp1.y = 0;
		}

		pSceneObject.getPhysicsBody().setLinearVelocity(vecTmp1);
	}

	/**
	 * @return -1 - no wrong direction, 0 - top, 1 - top-right, 2 - right,
	 *         3 - bottom-right, 4 - bottom, 5 - bottom-left, 6 - left,
	 *         7 - top-left
	 */
	protected int isInvalidTouchArea(GameScene pGameScene,
			SceneObject pSceneObject, float pTouchX, float pTouchY) {
		// Each bound is moved inward by the wall thickness plus half the scaled width plus 1 px.
		float r = pSceneObject.getSprite().getWidthScaled() / 2 + 1;
		float left = pGameScene.mWallThick + r;
		float right = pGameScene.getSceneWidth() - pGameScene.mWallThick - r;
		float bottom = pGameScene.getSceneHeight()
				- pGameScene.getCourtBottom() - pGameScene.mWallThick - r;
		float top = pGameScene.getCourtTop() + pGameScene.mWallThick + r;

		// Uses the unscaled sprite centre with no finger offset.
		float x = pSceneObject.getSprite().getX()
				+ pSceneObject.getSprite().getWidth() / 2;
		float y = pSceneObject.getSprite().getY()
				+ pSceneObject.getSprite().getHeight() / 2;

		float x1 = pTouchX;
		float y1 = pTouchY;

		int res = -1;

		// top
		if (y <= top) {
			if (y1 <= top) {
				res = 0;
			}

			// right
			if (x >= right) {
				if (x1 >= right) {
					res = 1;
				}
				if (y1 >= top) {
					res = 2;
				}
			}

			// left
			if (x <= left) {
				if (x1 <= left) {
					res = 7;
				}
				if (y1 >= top) {
					res = 6;
				}
			}
		} else {
			// middle
			if (y <= bottom) {
				if (x > right) {
					if (x1 >= right) {
						res = 2;
					}
				}
				if (x <= left) {
					if (x1 <= left) {
						res = 6;
					}
				}
			} else { // bottom
				// In the bottom zone a direction is reported only when the finger is at or below
				// the bottom bound.
				if (y1 >= bottom) {
					res = 4;
					// bottom-right
					if (x >= right) {
						if (x1 >= right) {
							res = 3;
						}
					}

					// bottom-left
					if (x <= left) {
						if (x1 <= left) {
							res = 5;
						}
					}

				}
			}
		}
		return res;
	}
}
