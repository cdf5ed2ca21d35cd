/*
 * Referees a single-player puck game each frame: it spots pucks that leave the court, credits the
 * goal to the player or the CPU in the shared ScoreSystem, and plays the combo and score-to-go
 * text effects. Once every puck is hidden, it freezes play and puts the pucks back, shifted toward
 * one end depending on who scored last. Freezing masks the item objects and hides the slowing-puck
 * indicator, and unfreezing undoes both. A time-out stops the player sprites, freezes the game and
 * shows either the perfect text or the score board. The two text fields must be set before the
 * first goal, since both effects use them without a null check.
 */
package com.elrolix.game.funnyhockey.scene.single;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.scene.GameSceneManager;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;
import com.elrolix.game.funnyhockey.utils.Utils;

import java.util.List;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.util.modifier.IModifier;

public class SingleGameSceneManager extends GameSceneManager{
	ChangeableText mComboText;
	ChangeableText mPassScoreText;
	private boolean mPlayerWinLastGame = true;//who win last game controls where to put the puck for next game
	
	//whether the level is already passed; if so, the score-to-go effect is not shown
	private boolean passed = false;
	/**
	 * Reused on every reset; both parts are rewritten before use, so negating it after a player
	 * win does not carry over to the next reset.
	 */
	private Vector2 vecResetOffset = new Vector2();
	/**
	 * Taken from the scene at construction; setScoreSystem can replace it later.
	 */
	private ScoreSystem mScoreSystem = null;
	public SingleGameSceneManager(SingleGameScene pGameScene) {
		super(pGameScene);
		passed = ((SingleGameScene)mGameScene).IsPassed();
		mScoreSystem = ((SingleGameScene)mGameScene).getScoreSystem();
		// mScoreModifier is built by its field initializer before this body runs; removing it when
		// finished detaches it from the text, so it can be added again on the next goal.
		mScoreModifier.setRemoveWhenFinished(true);
		// Combo pop: scales 1 to 2 over 0.2 s, then shrinks to 1.618 while fading to 0.9 alpha
		// over 0.3 s, and the listener hides the text at the end.
		mComboModifier = new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {
					public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
						mComboText.setVisible(false);
					}
				},new ScaleModifier(0.2f, 1f, 2f),
				  new ParallelShapeModifier(new ScaleModifier(0.3f, 2f, 1.618f),
                                            new AlphaModifier(0.3f, 1f, 0.9f))
                );
		mComboModifier.setRemoveWhenFinished(true);
	}
	
	
	public void setScoreSystem(ScoreSystem pScoreSystem){
		mScoreSystem = pScoreSystem;
	}
	@Override
	public void onGoal() {
		super.onGoal();
    	if (mGameScene instanceof SingleGameScene){
    		((SingleGameScene)mGameScene).updateScore();
    		((SingleGameScene)mGameScene).updateSoreToAchieveText();
    		((SingleGameScene)mGameScene).drawCashText();
    	}
	}
	@Override
	public void refereeMatch() {
        // While frozen nothing is refereed, so pucks stay where they were placed until play
        // resumes.
        if (!this.isGameFrozen()){
        	// A puck is active while not hidden; a scored puck is hidden, so once all are scored
        	// the reset branch runs.
        	boolean noActiveBall = true;
    		List<SceneObject> balls = mGameScene.getGameManager().getBallObjects();
    		for (int i=0; i<balls.size(); i++){
    			SceneObject ball = balls.get(i);
    			if (!ball.getHidden()){
    				noActiveBall = false;
    				break;
    			}
    		}
			if (!noActiveBall){
        		for(int i=0; i<balls.size(); i++){
        			SceneObject ball = balls.get(i);
        			if (ball.getHidden()){
        				continue;
        			}
        			//check whether player make a goal
        			if (ball.getSprite().getY() + ball.getSprite().getHeight() < mGameScene.getCourtTop()){
        				ball.setHidden(true);
        				// The count is raised before showCombo and the score-to-go text, so both
        				// read the new totals.
        				mScoreSystem.setPlayerGoal(mScoreSystem.getPlayerGoal() + 1);
        				showCombo();
        				if (!passed)
        					showSocreToGoEffect();
        				mPlayerWinLastGame = true;
        				onGoal();
    				// Only one goal is handled per call; any other puck out of bounds is caught on
    				// a later frame.
    				return;
    			}
        			//check whether CPU make a goal
        			else if (ball.getSprite().getY() > mGameScene.getSceneHeight() - mGameScene.getCourtBottom()){
        				ball.setHidden(true);
        				mScoreSystem.setCpuGoal(mScoreSystem.getCpuGoal() + 1);
        				if (!passed)
        					showSocreToGoEffect();
        				mPlayerWinLastGame = false;
        				onGoal();
        				return;
        			}       			
        		}
    		}
			else{
				//no ball to play, reset the puck
    			resetActiveSceneObjects();
        		
        		this.freezeGame();
        		vecResetOffset.x = 0;
    			// Example: court height 600 gives 600 * 0.2 / 24 = 5 on y, negated to -5 after a
    			// player win, so the sign picks the end the puck moves toward.
    			vecResetOffset.y = mGameScene.getCourtHeight() * 0.2f / 24;
    			if (mPlayerWinLastGame)
    				vecResetOffset.mul(-1);
    			for (int i = 0; i < balls.size(); i++) {
    				SceneObject ball = balls.get(i);
    				// Unhiding makes the pucks active again, so the next pass referees them
    				// normally.
    				ball.setHidden(false);
    				ball.getPhysicsBody().setTransform(
    						ball.getPhysicsBody().getPosition().add(vecResetOffset), 
    						ball.getPhysicsBody().getAngle());
    			}
			        	
			}
        }
	}
	
	@Override
	public void freezeGame(){
		super.freezeGame();
		int zIndex = mGameScene.getLayerMainGameTop().getZIndex();
		for(int i=0; i< getItemObjects().size(); i++){
			// Items that already have a mask are skipped, so freezing twice does not stack masks;
			// each mask is drawn at the top layer's z index.
			if (!getItemObjects().get(i).getMaskIsOn())
				getItemObjects().get(i).drawMaskBox(1f, 0.5f, zIndex);
		}
		
		if (mGameScene instanceof SingleGameScene)
			((SingleGameScene)mGameScene).hideSlowingPuckIndicator();
	}
	
	@Override
	public void defreezeGame(){
		super.defreezeGame();
		for(int i=0; i< getItemObjects().size(); i++){
			getItemObjects().get(i).removeMaskBox();
		}
		
		// The indicator comes back only if the slowing effect is still on; freezeGame hid it
		// unconditionally.
		if ((mGameScene instanceof SingleGameScene) && ((SingleGameScene)mGameScene).SlowingPuckEffectIsOn)
			((SingleGameScene)mGameScene).showSlowingPuckIndicator();	
	}

	@Override
	public void onTimeOut() {
		for (int i = 0; i < getPlayerObjects().size(); i++) {
			SceneObject obj = getPlayerObjects().get(i);
			obj.getSprite().stopAnimation();
			obj.getSprite().setCurrentTileIndex(0);
			if (obj.getControlClass() != null){
				// Blocks the control class from unfreezing the game, so the time-out freeze holds.
				obj.getControlClass().setCanDefreezePermanentFrozenGame(false);
				obj.getControlClass().stopAnimation(obj);
			}
		}
		freezeGame();
		
		if (((SingleGameScene)mGameScene).getScoreSystem().getScorePerfect() > 0)
			((SingleGameScene)mGameScene).drawTextPerfect(185, 380);
		else
			((SingleGameScene)mGameScene).showScoreBoard(40,120,400,600);
	}
	
	private void showSocreToGoEffect(){
		mScoreModifier.reset();
		int nextScore = ((SingleGameScene)mGameScene).getNextLevelScore();
		// Example: next level score 5, player 3 and CPU 1 give 5 - (3 - 1) = 3, shown as "3 To Go"
		// with ratio 0.6 for the colour.
		int scoreToGo = nextScore - (mScoreSystem.getPlayerGoal() - mScoreSystem.getCpuGoal());
		float x = ( mGameScene.getSceneWidth() - mPassScoreText.getWidth() ) / 2;
		float y = mGameScene.getCourtTop() + ( mGameScene.getCourtHeight() - mPassScoreText.getHeight() ) / 2;
		float[] rgb = Utils.getRGBByRatio( (float)scoreToGo / nextScore );
		mPassScoreText.setColor(rgb[0], rgb[1], rgb[2]);
		mPassScoreText.setVisible(true);
		mPassScoreText.setPosition(x, y);
		mPassScoreText.setAlpha(1.0f);
		// The modifier is added before the text is chosen; when the goal difference is already
		// past the target, the text is hidden at once.
		mPassScoreText.addShapeModifier(mScoreModifier);
		if (scoreToGo > 0){
    		mPassScoreText.setText(scoreToGo + " To Go");
		}
		else if (scoreToGo == 0){
			mPassScoreText.setText("PASS!!!");
		}
		else
			mPassScoreText.setVisible(false);
	}

	/**
	 * Score pop: scales 1 to 2 over 0.2 s, then shrinks to 1.618 over 0.5 s while fading to 0.9
	 * alpha over 0.4 s.
	 */
	SequenceShapeModifier mScoreModifier = new SequenceShapeModifier(
			new IShapeModifier.IShapeModifierListener() {
				public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
					mPassScoreText.setVisible(false);
				}
			},new ScaleModifier(0.2f, 1f, 2f),
			  new ParallelShapeModifier(new ScaleModifier(0.5f, 2f, 1.618f),
                                        new AlphaModifier(0.4f, 1f, 0.9f))
            );
	
	private void showCombo(){
		mComboModifier.reset();
		// The modifier is always reset, but the text only shows for a combo of 2 or more.
		if (mScoreSystem.getLastComboNumber() > 1){
			mComboText.setText("+"+mScoreSystem.getLastComboNumber()+" Combo");
			mComboText.setVisible(true);
			mComboText.setAlpha(1.0f);
			mComboText.addShapeModifier(mComboModifier);
		}
	}
	SequenceShapeModifier mComboModifier ;
}
