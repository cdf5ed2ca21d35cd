/*
 * Per-frame CPU paddle controller that sets the paddle's physics velocity directly. Each update
 * first counts touching contacts between any ball and the paddle within a one-second window. After
 * more than eight, it backs off at six times defense speed for half a second, unless the ball is
 * jammed in the top tenth of the court. It then chases the first visible ball that lies in its
 * active area, outside the top-corner dead zones, and is not already being driven away downward;
 * the chase ends the update. When no ball is chased, aiGoBack steers the paddle toward a home
 * line, leaning toward the topmost ball. Speeds are divided by 24, which the field comments treat
 * as a per-frame rate.
 */
package com.elrolix.game.funnyhockey.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import java.util.List;

public class CpuAI1_1 extends BaseAI {
    /**
     * This field hides BaseAI's field of the same name, so code in this class compares against
     * 250, not 800.
     */
    protected float mSpeedDownStop = 250;
    /**
     * Field initializers run after the super constructor, so getGameScene() is already set. The
     * home point is the horizontal centre at y 80.
     */
    protected Vector2 POSITION_AI_BACK = new Vector2(this.getGameScene().getSceneWidth() / 2, 80);
    /**
     * Touching-contact observations in the current window; once above collideLimit, it also counts
     * on through a retreat.
     */
    protected int continuousCollide = 0;
    protected float timer = 0;//toColliding
    protected float timeLimit = 1f;
    protected int collideLimit = 8;
    protected float timeKeepGoBack = 0.5f;
    protected float timeGoingBack = 0f;
    /**
     * Width of the square dead zones in the two top corners, used by isIgnoreInDeadZone.
     */
    protected  final float zoneWith = 120; //dead zone
    protected final float speedMin = 2.5f; //pixels per second
    private float secondsAfterLastCollide = 0;
    private float secondsLimitAfterLastCollide = 3;//seconds
    /**
     * 50/24, about 2.08, compared against the ball body's linear speed.
     */
    private float velocityLimitToStrike = (50/24f); //pixels per frame
    
    private Vector2 vecTmp = new Vector2();
    private Vector2 vecTmp2 = new Vector2();
    public CpuAI1_1(GameScene gameScene, SceneObject cpuObject, float defenseAreaPercent) {
        super(gameScene, cpuObject, defenseAreaPercent);
        // These overridable getters run before any subclass fields are initialised, so overrides
        // must return constants as they do now.
        setAttackSpeed(getAttackingSpeed());
        setDefenseSpeed(getDefendingSpeed());
    }
    
    protected float getAttackingSpeed() {
    	return 450;
    }
    
    protected float getDefendingSpeed() {
    	return 150;
    }

    public CpuAI1_1(GameScene gameScene, SceneObject cpuObject) {
        this (gameScene, cpuObject, 0.5f); //top area is half of the court's height
    }

    @Override
    public void doUpdate(float pSecondsElapsed) {

        doAi(getActiveArea(), pSecondsElapsed);
    }

    protected void doAi(float r, float pSecondsElapsed) {
        // The timer wraps every timeLimit seconds, so the timer < timeLimit check below is always
        // true right after this; hits count within one window, and a retreat keeps its count.
        timer = timer + pSecondsElapsed;
        if (timer >= timeLimit) {
            timer = 0;
            if (continuousCollide <= collideLimit) {
                continuousCollide = 0;
            }
        }
        // With no ball list there is nothing to act on, and the paddle keeps its last velocity.
        if (getGameScene().getGameManager().getBallObjects() == null)
            return;
        List<SceneObject> listBall = getGameScene().getGameManager().getBallObjects();
        if (listBall.size() > 0) {
            for (int i = 0; i < listBall.size(); i++) {

                final SceneObject ball = listBall.get(i);
                Contact c = null;
                // Each touching ball-paddle contact adds one per frame, so more than eight such
                // observations in one window start a retreat, whether or not they come in a row.
                for (int j = 0; j < mGameScene.getPhysicsWorld().getContactList().size(); j++) {
                    c = mGameScene.getPhysicsWorld().getContactList().get(j);
                    if ((c.getFixtureA().getBody() == ball.getPhysicsBody() && c.getFixtureB().getBody() == getCpuObject().getPhysicsBody() ||
                            c.getFixtureB().getBody() == ball.getPhysicsBody() && c.getFixtureA().getBody() == getCpuObject().getPhysicsBody())) {
                        if (c.isTouching() && timer < timeLimit) {
                            continuousCollide++;
                            secondsAfterLastCollide = 0;
                        }
                    }
                }

                if (continuousCollide > collideLimit) {
                    //check position
                    if (ball.getSprite().getY() > getGameScene().getCourtHeight() * 0.1f + getGameScene().getCourtTop()) {
                        //AI keep go back for a while
                        if (timeGoingBack < timeKeepGoBack) {
                            timeGoingBack += pSecondsElapsed;
                            if (!getIsSlowingDown()) {
                                setDefenseSpeed(getDefendingSpeed() * 6);
                            }
                            // Skipping the chase for this ball lets aiGoBack, after the loop, use
                            // the boosted defense speed: 150 becomes 900 for this class. A
                            // slowing-down state keeps whatever defense speed is already set.
                            continue;
                        } else {
                            //update defense speed back to normal
                            setDefenseSpeed(getDefendingSpeed());
                            timeGoingBack = 0;
                            continuousCollide = 0;
                        }
                    } else {
                        //update defense speed back to normal
                        setDefenseSpeed(getDefendingSpeed());
                        timeGoingBack = 0;
                        continuousCollide = 0;
                    }
                }
                if (ball.getSprite().isVisible()) {

                    // The area boundary is courtTop + (sceneHeight - courtTop) * r; with a court
                    // top of 0, a scene height of 800 and r 0.5, a ball above y 400 is in play.
                    if (ball.getSprite().getY() < (this.getGameScene().getSceneHeight() - mGameScene.getCourtTop()) * r
                            + mGameScene.getCourtTop() && !isIgnoreInDeadZone(ball)) {
                    	// Grows only while a ball stays in the area, and is reset by any paddle
                    	// contact or when the ball leaves.
                    	secondsAfterLastCollide += pSecondsElapsed;
                    	
                    	// The ball is left alone when it moves downward faster than 250/24 (about
                    	// 10.4), is below the paddle, and was hit within 3 seconds or is still
                    	// fast. Control then falls through to the next ball, or to aiGoBack.
                    	if (ball.getSprite().getVelocityY() > (mSpeedDownStop / 24f) 
                    			&& (ball.getPhysicsBody().getPosition().y > getCpuObject().getPhysicsBody().getPosition().y)
                    			&& (secondsAfterLastCollide <= secondsLimitAfterLastCollide 
                    				|| ball.getPhysicsBody().getLinearVelocity().len() >= velocityLimitToStrike)) {
                    		//将冰球驱赶到下方
                    	}
                    	else {
                    		float x0 = ball.getSprite().getX() + ball.getSprite().getWidth()/2;
                    		float y0 = ball.getSprite().getY() + ball.getSprite().getHeight()/2;
                    		float x1 = getCpuObject().getSprite().getX() + getCpuObject().getSprite().getWidth()/2;
                    		float y1 = getCpuObject().getSprite().getY() + getCpuObject().getSprite().getHeight()/2;
                    		// Aims at where the ball centre will be after one more step of its
                    		// current velocity. With the ball at (200, 300), no velocity and the
                    		// paddle at (240, 100), the direction is (-40, 200), scaled after
                    		// normalising to 450/24 = 18.75.
                    		float vx = ball.getSprite().getVelocityX() * pSecondsElapsed + x0 - x1;
                    		float vy = ball.getSprite().getVelocityY() * pSecondsElapsed + y0 - y1;
                    		vecTmp.x = vx;
                    		vecTmp.y = vy;
                    		vecTmp = vecTmp.nor();
                    		getCpuObject().getPhysicsBody().setLinearVelocity(vecTmp.mul(getAttackSpeed() / 24));
                    		getCpuObject().getPhysicsBody().setAngularVelocity(0);
	                        // Returning here means only the first chased ball drives the paddle
	                        // this frame, and aiGoBack is skipped.
	                        return;
                    	}
                    	
                    } else {
                        // Leaving the area, or sitting in a dead zone, restarts the since-last-hit
                        // clock.
                        secondsAfterLastCollide = 0;
                    }
                }
            }
            // Runs only when no ball was chased this frame, including after a retreat's continue.
            aiGoBack(r);
        }
    }

    /**
     * Returns true only when the puck lies wholly inside a top corner (within 120 of the top wall
     * and within 120 of the left or right wall) and its body speed exceeds 2.5. A slow puck there
     * is still chased.
     */
    protected boolean isIgnoreInDeadZone(final SceneObject puck) {
        boolean ignore = false;
        if (puck.getSprite().getY() + puck.getSprite().getHeightScaled() < mGameScene.mWallThick + getGameScene().getCourtTop() + zoneWith) {
            if (puck.getSprite().getX() + puck.getSprite().getWidthScaled() < mGameScene.mWallThick + zoneWith
                    || puck.getSprite().getX() > mGameScene.getSceneWidth() - mGameScene.mWallThick - zoneWith) {
                ignore = true;
            }
        }
        if (!ignore)
            return false;
        //check the speed limit
        return puck.getPhysicsBody().getLinearVelocity().len() > speedMin;
    }

    /**
     * Picks the visible ball with the smallest y, the one nearest the paddle's end. It steers to a
     * target on the home line whose x is pulled from centre toward that ball, by up to 80% as the
     * ball nears the active-area boundary. If no ball is visible, the velocity is left unchanged.
     */
    protected void aiGoBack(float r) {
        float x = POSITION_AI_BACK.x;
        SceneObject nearestBall = null;
        for (int i = 0; i < getGameScene().getGameManager().getBallObjects().size(); i++) {
            final SceneObject ball = getGameScene().getGameManager().getBallObjects().get(i);
            if (ball.getSprite().isVisible()) {
                if (nearestBall == null) {
                    nearestBall = ball;
                } else {
                    if (ball.getSprite().getY() < nearestBall.getSprite().getY()) {
                        nearestBall = ball;
                    }
                }
            }

        }

        if (nearestBall != null) {
            x = POSITION_AI_BACK.x - nearestBall.getSprite().getX() - nearestBall.getSprite().getWidth() / 2f;
            final float h = (this.getGameScene().getSceneHeight() - mGameScene.getCourtTop()) * r + mGameScene.getCourtTop() - POSITION_AI_BACK.y;
            // The factor is 0.8 * clamp((ballY - 80) / h, 0, 1). On a 480-wide scene, a ball
            // centred at x 340 at or past the boundary gives the target 240 + 0.8 * 100 = 320. A
            // ball at or above y 80 keeps the target at 240.
            x *= 0.8f * Math.max(0f, Math.min(h, nearestBall.getSprite().getY() - POSITION_AI_BACK.y) / h);
            x = POSITION_AI_BACK.x - x;
            
            // Horizontal error uses the paddle's centre, while vertical error uses its sprite top
            // against the home y.
            vecTmp2.x = x - getCpuObject().getSprite().getX() - getCpuObject().getSprite().getWidth()/2;
            vecTmp2.y = POSITION_AI_BACK.y - getCpuObject().getSprite().getY();
            
            final float dis = vecTmp2.len();
            if(dis >= 5){
                // Speed grows with distance: at 100 units away with defense speed 150, the length
                // is 1 * 150 / 24 = 6.25. Within 5 units the paddle stops, so it does not jitter
                // around the target.
                vecTmp2 = vecTmp2.nor().mul(dis/100 * getDefenseSpeed() / 24);
            } else {
            	vecTmp2.x = 0;
            	vecTmp2.y = 0;
            }
            getCpuObject().getPhysicsBody().setLinearVelocity(vecTmp2);
            getCpuObject().getPhysicsBody().setAngularVelocity(0);
            
        }
    }

    /**
     * Nothing is cleared here, so the collision counters and timers carry over.
     */
    @Override
    public void reset() {

    }

}
