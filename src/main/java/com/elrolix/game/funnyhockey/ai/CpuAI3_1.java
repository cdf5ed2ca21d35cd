/*
 * A per-frame paddle controller that aims shots. When a visible ball is in the defended band, the
 * paddle heads for a point just behind the ball on the line from an aim target, so its push sends
 * the ball toward the far end's centre. After a coin flip on touch, the target is instead a point
 * mirrored outside a side wall, giving a bank shot. Touch counting, the six-times retreat, the
 * overtake flags and aiGoBack work as in CpuAI2_1, but without one-frame prediction. doAi returns
 * after the first ball it attacks; otherwise it falls back to aiGoBack.
 */
package com.elrolix.game.funnyhockey.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import java.util.List;
import java.util.Random;

public class CpuAI3_1 extends BaseAI{
	
	/**
	 * Picks which wall the bank shot mirrors past; nextFloat() is under 1, so at 1 the first
	 * branch is taken every time.
	 */
	private float probabilityHittingFromSameSide = 1f;
	
	
	/**
	 * Home point for aiGoBack and the overtake exit: scene centre x, y = 80; evaluated after
	 * super(...) returns.
	 */
	protected Vector2 POSITION_AI_BACK = new Vector2(getGameScene().getSceneWidth()/2,80);
	protected float mSpeedDownStop = 250;
	
	/**
	 * Touches counted per timer window; more than collideLimit starts a retreat lasting
	 * timeKeepGoBack seconds at six times defense speed.
	 */
	protected int continuousCollide = 0;
	protected float timer = 0;
	protected float timeLimit = 1;
	protected int collideLimit = 8;
	protected float timeKeepGoBack = 0.5f, timeGoingBack = 0;
	
	protected float surpassBodyCount = 2;
	/**
	 * Always set as opposites; they mark an overtake, where the paddle chases a ball that has got
	 * under it and moves toward negative y.
	 */
	protected boolean isOverTaking = false;
	protected boolean isInPosition = true;
	
	protected float strikeDistance = 5*2f/3;
	
	/**
	 * Seconds in the band since the last touch; after 3 s a ball slower than 400/192 ≈ 2.08 is
	 * struck even when past the paddle.
	 */
	private float secondsAfterLastCollide = 0;
	private float secondsLimitAfterLastCollide=3f;
	private float velocityLimitToStrike = 400/192f;
	
	private Vector2 vecTmp = new Vector2();
	/**
	 * Whether the next shot is a bank shot; rerolled by a coin flip on every touching paddle-ball
	 * contact and kept until the next touch.
	 */
	private boolean sideHit = false;
	
	private Random ran = new Random();
	
	private Vector2 dir = new Vector2();
	private Vector2 vecTmp1 = new Vector2();
	private Vector2 vecTmp2 = new Vector2();
	
	
	/**
	 * Speeds come from overridable getters, so subclass values apply here and in the retreat
	 * rescale.
	 */
	public CpuAI3_1(GameScene pGameScene, SceneObject pCpuObject, float ActiveArea) {
		super(pGameScene, pCpuObject, ActiveArea);
		setAttackSpeed(getAttackingSpeed());
		setDefenseSpeed(getDefendingSpeed());
	}
	
	protected float getAttackingSpeed(){
		return 550;
	}
	
	protected float getDefendingSpeed(){
		return 300f;
	}
	
	/**
	 * Defaults the active area to 0.5.
	 */
	public CpuAI3_1(GameScene pGameScene, SceneObject pCpuObject){
		this(pGameScene, pCpuObject, 0.5f);
	}

	@Override
	public void doUpdate(float pSecondsElapsed) {
		doAi(getActiveArea(), pSecondsElapsed);
	}

	
	@Override
	public void reset() {
	}
	
	@SuppressWarnings("unused")
	protected void doAi(float pDefenserAreaPercent, float pSecondsElapsed){
		timer += pSecondsElapsed;
		// Hits count within one timeLimit window; a retreat under way keeps its count.
		if( timer >= timeLimit ){
			timer = 0;
			if( continuousCollide <= collideLimit ) continuousCollide = 0;
		}
		// Set when a touch is counted this frame; it makes the paddle aim straight at the ball's
		// body instead of behind it.
		boolean collided = false;
		if( getGameScene().getGameManager().getBallObjects() !=null){
			List<SceneObject> balls = getGameScene().getGameManager().getBallObjects();
			if( balls.size()>0){
				for( int i=0; i< balls.size(); i++){
					SceneObject ball = balls.get(i);
					float ballX = ball.getSprite().getX()+ball.getSprite().getWidth()/2f;
					float ballY = ball.getSprite().getY()+ball.getSprite().getHeight()/2f;
					// Any world contact pairing this ball with the paddle body, in either fixture
					// order, counts as a touch.
					for( int j=0; j< mGameScene.getPhysicsWorld().getContactList().size(); j++){
						Contact c = mGameScene.getPhysicsWorld().getContactList().get(j);
						if(  ( c.getFixtureA().getBody() == ball.getPhysicsBody()
								&& c.getFixtureB().getBody() == this.getCpuObject().getPhysicsBody() ) 
							|| ( c.getFixtureB().getBody() == ball.getPhysicsBody() 
									&& c.getFixtureA().getBody() == this.getCpuObject().getPhysicsBody())){
							if(c.isTouching() ){
								if( timer < timeLimit ) {
									continuousCollide++;
									secondsAfterLastCollide=0;
									collided=true;
								}
								sideHit = ran.nextBoolean();
							}
						}
					}
					// too many hits in a row: fall back faster for a short while
					if( continuousCollide > collideLimit){
						if( timeGoingBack < timeKeepGoBack){
							timeGoingBack += pSecondsElapsed;
							if( !this.getIsSlowingDown() )
								this.setDefenseSpeed(getDefendingSpeed()*6f);
							continue;
						}else{
							this.setDefenseSpeed(getDefendingSpeed());
							timeGoingBack = 0;
							continuousCollide = 0;
						}
					}
					if( ball.getSprite().isVisible() ){
						// Band check: ball centre under courtTop + (sceneHeight - courtTop) *
						// pDefenserAreaPercent, e.g. 50 + 750 * 0.5 = 425.
						if( ball.getSprite().getY()+ball.getSprite().getHeight()/2f < (getGameScene().getSceneHeight()-mGameScene.getCourtTop())*pDefenserAreaPercent+mGameScene.getCourtTop()){
							secondsAfterLastCollide+=pSecondsElapsed;
							// Skips a ball moving toward larger y faster than 250/24 ≈ 10.4 and
							// already past the paddle, unless it has sat over 3 s untouched and is
							// slow.
							if( ball.getSprite().getVelocityY() >mSpeedDownStop/24f && ball.getPhysicsBody().getPosition().y>getCpuObject().getPhysicsBody().getPosition().y
									&& !(secondsAfterLastCollide>secondsLimitAfterLastCollide && ball.getPhysicsBody().getLinearVelocity().len()<velocityLimitToStrike))
								continue;
							
							float cpuX = this.getCpuObject().getSprite().getX()+this.getCpuObject().getSprite().getWidth()/2f;
							float cpuY = this.getCpuObject().getSprite().getY()+this.getCpuObject().getSprite().getHeight()/2f;
							
							// aim point: the opponent's goal, or a point mirrored beyond a side wall for a bank shot
							float desX = mGameScene.getSceneWidth()/2;
							// Default target y lies half a wall thickness inside sceneHeight -
							// courtBottom.
							float dexY = mGameScene.getSceneHeight()-mGameScene.getCourtBottom() - mGameScene.mWallThick/2f;
							// For a bank shot the target x moves outside the wall on the ball's
							// side: with width 480 and wall 20, it becomes -220 when the ball is
							// left of or level with the paddle centre, and 700 when it is right.
							if( sideHit){
								if( ran.nextFloat() <= probabilityHittingFromSameSide){
									if( ballX <= cpuX ){
										desX = -desX+mGameScene.mWallThick;
									}else{
										desX = 3*desX-mGameScene.mWallThick;
									}
								}else{
									if( ballX > cpuX ){
										desX =  3*desX - mGameScene.mWallThick;
										
									}else{
										desX =  -desX+mGameScene.mWallThick;
									}
								}
							}
							// dir points from the target to the ball, and mul scales it in place
							// into the offset. Scaled by half the summed heights, it puts the aim
							// point behind the ball: ball (240, 300), target (240, 760) and
							// heights 40 and 60 give aim (240, 250).
							dir.x = ballX-desX;
							dir.y = ballY-dexY;
							dir = dir.nor();
							Vector2 offset = dir.mul((ball.getSprite().getHeightScaled()+this.getCpuObject().getSprite().getHeightScaled())/2f);
							ballX += offset.x;
							ballY += offset.y;
							
							float vx = ballX - cpuX;
							float vy = ballY - cpuY;
							vecTmp.x = vx;
							vecTmp.y = vy;
							vecTmp = vecTmp.nor();
							// Right after a touch the paddle instead moves along the line between
							// the two body centres, pushing on through the ball.
							if(collided){
								vecTmp = ball.getPhysicsBody().getPosition().sub(this.getCpuObject().getPhysicsBody().getPosition()).nor();
							}
							// ballY has been shifted by the offset, so the unshifted centre is
							// recomputed for the overtake checks.
							if(ball.getSprite().getY()+ball.getSprite().getHeight()/2f < cpuY){
								if( ball.getPhysicsBody().getLinearVelocity().y < 0){
									if(!isOverTaking){
										isInPosition = false;
										isOverTaking = true;
									}
								}else{
									isInPosition = true;
									isOverTaking = false;
								}
							}
							if( isOverTaking && !isInPosition){
								// The overtake ends when the paddle is under the home y, the ball
								// nearly stops, the paddle touches a static body, or it is
								// surpassBodyCount ball heights under the ball centre.
								if( cpuY<POSITION_AI_BACK.y || ball.getPhysicsBody().getLinearVelocity().len() < 1 ){
									isInPosition = true;
									isOverTaking = false;
								}else{
									List<Contact> contacts = mGameScene.getPhysicsWorld().getContactList();
									for( int k=0; k<contacts.size(); k++){
										Contact c = contacts.get(k);
										if(  ( c.getFixtureA().getBody() == getCpuObject().getPhysicsBody()
												&& c.getFixtureB().getBody().getType() == BodyDef.BodyType.StaticBody ) 
											|| ( c.getFixtureB().getBody() == getCpuObject().getPhysicsBody() 
													&& c.getFixtureA().getBody().getType() == BodyDef.BodyType.StaticBody)){
											isInPosition = true;
											isOverTaking = false;
											break;
										}
									}
									if(!isInPosition)
									if( ball.getSprite().getY()+ball.getSprite().getHeight()/2f - ball.getSprite().getHeight()*surpassBodyCount >=cpuY){
										isInPosition = true;
										isOverTaking = false;
									}else{
										isInPosition = false;
										isOverTaking = true;
									}
								}
							}
							// mul scales vecTmp in place, so vecTmp1.x is the scaled x; an
							// overtake swaps y for five times the ball's y velocity. Speed is then
							// capped at attackSpeed/24 (550/24 ≈ 22.9), and returning skips
							// aiGoBack.
							getCpuObject().getPhysicsBody().setLinearVelocity(vecTmp.mul(getAttackSpeed()/24f));
							
							if( !isInPosition && isOverTaking){
								vecTmp1.x = vecTmp.x;
								vecTmp1.y = ball.getPhysicsBody().getLinearVelocity().y*5f;
								getCpuObject().getPhysicsBody().setLinearVelocity(vecTmp1);
							}
							if (getCpuObject().getPhysicsBody().getLinearVelocity().len() > getAttackSpeed()/24f)
								getCpuObject().getPhysicsBody().setLinearVelocity(getCpuObject().getPhysicsBody().getLinearVelocity().nor().mul(getAttackSpeed()/24f));
							getCpuObject().getPhysicsBody().setAngularVelocity(0);
							return;
						}else{
							secondsAfterLastCollide=0;
						}
					}
				}
				aiGoBack(pDefenserAreaPercent);
			}
		}
	}
	
	/**
	 * Targets the home row, moving x from home toward the visible ball of smallest sprite Y by 0.8
	 * × gap × clamp(height above home / band height, 0, 1). E.g. home 240, ball centre 340, band
	 * 345, ball 172.5 above home gives 280. The velocity is left unchanged if no ball is visible.
	 */
	protected void aiGoBack(float pDefenserAreaPercent){
		float x = POSITION_AI_BACK.x;
		float y = POSITION_AI_BACK.y;
		SceneObject ball = null;
		for( int i=0; i<getGameScene().getGameManager().getBallObjects().size(); i++){
			SceneObject puck = getGameScene().getGameManager().getBallObjects().get(i);
			if( puck.getSprite().isVisible()){
				if( ball == null) ball = puck;
				else
					if( puck.getSprite().getY() < ball.getSprite().getY())
						ball = puck;
			}
		}
		if( ball !=null){
			float x1 = POSITION_AI_BACK.x - ball.getSprite().getX()  - ball.getSprite().getWidth()/2f;
			float y1 = getGameScene().getSceneHeight()-mGameScene.getCourtTop();
			y1 *= pDefenserAreaPercent;
			y1 += mGameScene.getCourtTop() - POSITION_AI_BACK.y;
			y = ball.getSprite().getY()-POSITION_AI_BACK.y;
			x = POSITION_AI_BACK.x - (0.8f)*x1*Math.max(0, Math.min(y1, y)/y1);
			// The y error uses the sprite's bottom edge. Speed is dis/100 × defenseSpeed/24, e.g.
			// 100 px at 300 gives 12.5; under 5 px the paddle stops.
			vecTmp2.x = x -getCpuObject().getSprite().getX()-getCpuObject().getSprite().getWidth()/2f;
			vecTmp2.y = POSITION_AI_BACK.y -getCpuObject().getSprite().getY();
			float dis = vecTmp2.len();
			if( dis >= 5){
				vecTmp2 = vecTmp2.nor().mul(dis/100f*getDefenseSpeed()/24f);
			}else{
				vecTmp2.x = 0;
				vecTmp2.y = 0;
			}
			getCpuObject().getPhysicsBody().setLinearVelocity(vecTmp2);
			getCpuObject().getPhysicsBody().setAngularVelocity(0);
		}
	}
}
