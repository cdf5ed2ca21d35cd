/*
 * Drives a CPU paddle each frame by setting its Box2D body's velocity directly. doUpdate passes
 * getActiveArea() to doAi. If a visible ball is inside the defended band (the part of the court
 * under a threshold set by that fraction), doAi charges at where the ball will be one frame ahead
 * and returns. Otherwise the loop falls through to aiGoBack, which steers toward a home point at y
 * = 80 that slides sideways with the lowest ball. Counters that persist across frames track
 * touches and time: more than collideLimit touches starts a short retreat at six times defense
 * speed. Subclasses tune the paddle only by overriding the two speed getters.
 */
package com.elrolix.game.funnyhockey.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import java.util.List;

public class CpuAI2_1 extends BaseAI{
	/**
	 * Home point for aiGoBack and the overtake exit: scene centre x, y = 80 in sprite coordinates.
	 * As a field initializer it is evaluated after super(...) returns.
	 */
	protected Vector2 POSITION_AI_BACK = new Vector2(getGameScene().getSceneWidth()/2,80);
	/**
	 * Threshold on the ball's sprite Y velocity, divided by 24 where it is used (250/24 ≈ 10.4).
	 */
	protected float mSpeedDownStop = 250;
	
	/**
	 * Touches counted in the current timer window; exceeding collideLimit starts the retreat,
	 * which clears it when it ends.
	 */
	protected int continuousCollide = 0;
	protected float timer = 0;
	protected float timeLimit = 1;
	protected int collideLimit = 8;
	/**
	 * timeGoingBack adds up frame time during a retreat until it reaches timeKeepGoBack (0.5 s).
	 */
	protected float timeKeepGoBack = 0.5f, timeGoingBack = 0;
	
	/**
	 * Number of ball heights the paddle must get under the ball's centre before an overtake counts
	 * as done.
	 */
	protected float surpassBodyCount = 2;
	/**
	 * doAi always sets these two as opposites; together they mark an overtake, where a ball has
	 * got under the paddle and is moving toward negative y, so the paddle races past it instead of
	 * striking.
	 */
	protected boolean isOverTaking = false;
	protected boolean isInPosition = true;
	
	/**
	 * Seconds the ball has spent in the band since the last touch; reset on a touch or when the
	 * ball leaves the band. Past 3 s, a ball slower than 400/192 ≈ 2.08 is struck even when it is
	 * beyond the paddle.
	 */
	private float secondsAfterLastCollide = 0;
	private float secondsLimitAfterLastCollide=3f;
	private float velocityLimitToStrike = 400/192f;
	
	/**
	 * Scratch vectors reused every frame rather than allocated: vecTmp holds the attack direction,
	 * vecTmp1 the overtake velocity, vecTmp2 the go-back velocity.
	 */
	private Vector2 vecTmp = new Vector2();
	private Vector2 vecTmp1 = new Vector2();
	private Vector2 vecTmp2 = new Vector2();
	/**
	 * Reads the speeds through overridable getters, so a subclass's values take effect; the
	 * retreat also rescales from getDefendingSpeed(), not from the stored speed.
	 */
	public CpuAI2_1(GameScene pGameScene, SceneObject pCpuObject, float ActiveArea) {
		super(pGameScene, pCpuObject, ActiveArea);
		setAttackSpeed(getAttackingSpeed());
		setDefenseSpeed(getDefendingSpeed());
	}
	
	protected float getAttackingSpeed(){
		return 550;
	}
	
	protected float getDefendingSpeed(){
		return 5*40f;
	}
	
	/**
	 * Defaults the active area to 0.6.
	 */
	public CpuAI2_1(GameScene pGameScene, SceneObject pCpuObject){
		this(pGameScene, pCpuObject, 0.6f);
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
		// Since the timer is wrapped back to zero here, the timer < timeLimit check below always
		// passes. Hits are counted on every frame they touch, within one timeLimit window; a
		// retreat under way keeps its count until it ends.
		if( timer >= timeLimit ){
			timer = 0;
			if( continuousCollide <= collideLimit ) continuousCollide = 0;
		}
		// The paddle is not steered when the ball list is null or empty.
		if( getGameScene().getGameManager().getBallObjects() !=null){
			List<SceneObject> balls = getGameScene().getGameManager().getBallObjects();
			if( balls.size()>0){
				for( int i=0; i< balls.size(); i++){
					SceneObject ball = balls.get(i);
					// Scans every world contact for each ball, counting a touch between this ball
					// and the paddle body in either fixture order.
					for( int j=0; j< mGameScene.getPhysicsWorld().getContactList().size(); j++){
						Contact c = mGameScene.getPhysicsWorld().getContactList().get(j);
						if(  ( c.getFixtureA().getBody() == ball.getPhysicsBody()
								&& c.getFixtureB().getBody() == this.getCpuObject().getPhysicsBody() ) 
							|| ( c.getFixtureB().getBody() == ball.getPhysicsBody() 
									&& c.getFixtureA().getBody() == this.getCpuObject().getPhysicsBody())){
							if(c.isTouching()){
								if( timer < timeLimit ) {
									continuousCollide++;
									secondsAfterLastCollide=0;
								}
							}
						}
					}
					// too many hits in a row: fall back faster for a short while
					if( continuousCollide > collideLimit){
						// While the retreat lasts, continue skips this ball's attack, so unless
						// another ball returns early the frame ends in aiGoBack at six times
						// defense speed (not while slowing down). After 0.5 s normal speed is
						// restored, the counters are cleared and this frame goes on to the attack
						// check.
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
						// Ball centre must lie under courtTop + (sceneHeight - courtTop) *
						// pDefenserAreaPercent, e.g. 50 + 750 * 0.6 = 500 for an 800-high scene
						// with courtTop 50.
						if( ball.getSprite().getY()+ball.getSprite().getHeight()/2f < (getGameScene().getSceneHeight()-mGameScene.getCourtTop())*pDefenserAreaPercent+mGameScene.getCourtTop()){
							secondsAfterLastCollide+=pSecondsElapsed;
							// Leaves alone a ball moving toward larger y faster than 250/24 and
							// already past the paddle, unless it has sat over 3 s untouched and is
							// slow.
							if( ball.getSprite().getVelocityY() >mSpeedDownStop/24f && ball.getPhysicsBody().getPosition().y>getCpuObject().getPhysicsBody().getPosition().y
									&& !(secondsAfterLastCollide>secondsLimitAfterLastCollide && ball.getPhysicsBody().getLinearVelocity().len()<velocityLimitToStrike))
								continue;
							float ballX = ball.getSprite().getX()+ball.getSprite().getWidth()/2f;
							float ballY = ball.getSprite().getY()+ball.getSprite().getHeight()/2f;
							float cpuX = this.getCpuObject().getSprite().getX()+this.getCpuObject().getSprite().getWidth()/2f;
							float cpuY = this.getCpuObject().getSprite().getY()+this.getCpuObject().getSprite().getHeight()/2f;
							float vx = ball.getSprite().getVelocityX()*pSecondsElapsed + ballX - cpuX;
							float vy = ball.getSprite().getVelocityY()*pSecondsElapsed + ballY - cpuY;
							vecTmp.x = vx;
							vecTmp.y = vy;
							vecTmp = vecTmp.nor();
							// A ball under the paddle moving toward negative y starts an overtake;
							// one moving any other way ends it.
							if( ballY<cpuY){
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
								// nearly stops (speed under 1), the paddle touches any static
								// body, or the paddle is surpassBodyCount ball heights under the
								// ball centre, e.g. cpuY 220 or less for a 40-high ball at 300.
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
									if( ballY - ball.getSprite().getHeight()*surpassBodyCount >=cpuY){
										isInPosition = true;
										isOverTaking = false;
									}else{
										isInPosition = false;
										isOverTaking = true;
									}
								}
							}
							// mul scales vecTmp in place, so vecTmp1.x reuses the scaled x; during
							// an overtake y becomes five times the ball's y velocity. Speed is
							// then capped at attackSpeed/24 (550/24 ≈ 22.9), and the return means
							// only the first qualifying ball steers the paddle.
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
	 * Takes the visible ball with the smallest sprite Y and moves the target x from home toward it
	 * by 0.8 × gap × clamp(height above home / band height, 0, 1). E.g. home 240, ball centre 340,
	 * band 420, ball 210 above home: 240 + 0.8 × 100 × 0.5 = 280. If no ball is visible the
	 * velocity is left unchanged.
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
			// The y error uses the sprite's bottom edge, not its centre. Speed grows with distance
			// (dis/100 × defenseSpeed/24, e.g. 100 px at 200 ≈ 8.3), and under 5 px the paddle
			// stops.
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
