package com.elrolix.game.funnyhockey.scene.two;

import com.elrolix.game.funnyhockey.scene.GameSceneManager;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * 2-Player Game Scene Manager
 */
public class TwoGameSceneManager extends GameSceneManager {
	
	/**
	 * Goal tallies for each side; refereeMatch increments them and nothing resets them.
	 */
	int mPlayerTopGoal = 0, mPlayerBottomGoal = 0;
	ChangeableText mPassScoreText;
	/**
	 * Shown once per goal: grows from 1x to 2x over 0.4 s, then fades to transparent over 0.5 s,
	 * about 0.9 s in all.
	 */
	SequenceShapeModifier mScoreModifier = new SequenceShapeModifier(
			// change scale. When finished, hide 
			new IShapeModifier.IShapeModifierListener() {
			    @Override
			    public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
			    	// The listener is the sequence's first argument, so it fires after both steps
			    	// have run, and only then is the text hidden.
			    	mPassScoreText.setVisible(false);
			    }
			},
			new ScaleModifier(0.4f, 1.0f, 2.0f),
			new AlphaModifier(0.5f, 1.0f, 0.0f)
	);

	ChangeableText mComboText;
	SequenceShapeModifier mComboModifier;
	
	public TwoGameSceneManager(TwoGameScene pGameScene) {
		
		super(pGameScene);

		// score prompt text
		mScoreModifier.setRemoveWhenFinished(true);
		
		// Built in the constructor rather than at the field, unlike mScoreModifier: scales 1x to
		// 3x over 0.3 s, then fades over 0.4 s.
		mComboModifier = new SequenceShapeModifier(
				// change scale. When finished, hide
				new IShapeModifier.IShapeModifierListener() {
				    @Override
				    public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				    	mComboText.setVisible(false);
				    }
				},
				new ScaleModifier(0.3f, 1.0f, 3.0f),
				new AlphaModifier(0.4f, 1.0f, 0.0f)
		);
		// Removed from the shape once finished, so each combo display has to add it again.
		mComboModifier.setRemoveWhenFinished(true);		
	}
	  
	@Override
	public void onGoal() {
		super.onGoal();
		// update ui scores
		if (mGameScene instanceof TwoGameScene) {
			((TwoGameScene)mGameScene).updateScoresTexts();
		}
	}

	/**
	 * Judge, if a goal scored.
	 * For 2players, if a ball exceeds the boundary, it's a goal
	 */
	@Override
	public void refereeMatch() {

		// only referee when game is not frozen
		if(!isGameFrozen()) {
      
			// judge whether there are balls to play in game
			boolean hasBallToPlay = false;
			// Any ball that is not hidden counts as in play; if there are no balls, the list is
			// empty, which also leads to a new round.
			for (int i = 0; i < this.getBallObjects().size(); i++) {
				SceneObject obj = mGameScene.getGameManager().getBallObjects().get(i);
				if (!obj.getHidden()) {
					hasBallToPlay = true;
				}
		  	}
		  		  	
			// if all hidden? game not started, start a new game
			if (!hasBallToPlay) {
				// Order matters here: reset positions, refresh the score texts, freeze for the
				// pause between rounds, then show the balls again.
				this.resetActiveSceneObjects();
				this.onGoal();
				// freeze game for a time, that's the interval between two games
				this.freezeGame();
				// make ball appearance
				for (int i = 0; i < this.getBallObjects().size(); i++) {
					mGameScene.getGameManager().getBallObjects().get(i).setHidden(false);
				}
				// Stop here so the balls that were just shown are not checked for a goal in the
				// same tick.
				return; // exit here!!!
			}
			
			// judge balls' position is out of boundary
			for (int i = 0; i < this.getBallObjects().size(); i++) {
				SceneObject obj = mGameScene.getGameManager().getBallObjects().get(i);
				
				if (!obj.getHidden()) {
					// The ball has left the court completely past the top edge, so the bottom
					// player scores.
					if (obj.getSprite().getY() + obj.getSprite().getHeight() < mGameScene.getCourtTop()) {
						mPlayerBottomGoal++;
						obj.setHidden(true);						
						// At most one goal is counted per call; any other ball that is out is
						// counted on a later tick.
						return; // only one goal for a ball
					}
					// Same rule at the bottom, measured from the scene height minus the bottom
					// margin; this scores for the top player.
					if (obj.getSprite().getY() > mGameScene.getSceneHeight() - mGameScene.getCourtBottom()) {
						mPlayerTopGoal++;
						obj.setHidden(true);						
						return; // only one goal for a ball
					}
				}
		  	}	    		    	
	  	}	  
	}

    /**
     * freeze the game, and wait for next time play
     */
    public void freezeGame() {
    	super.freezeGame();
	    
	    // Masks go on the layer at the main top layer's z-index, so they draw over the items.
	    int zIndex = mGameScene.getLayerMainGameTop().getZIndex();
	    
    	// mask the items so they can't be used
	    SceneObject sceneObject;
	    for (int i = 0; i < getItemObjects().size(); i++) {
	    	sceneObject = getItemObjects().get(i);
	    	// Items that already have a mask are skipped, which keeps repeated freezes from
	    	// redrawing it.
	    	if (!sceneObject.getMaskIsOn()) {
	    		sceneObject.drawMaskBox(1.0f, 0.5f, zIndex);
	    	}
	    }
    }

    /**
     * defreeze game
     */
    public void defreezeGame() {
    	// perform parent's defreeze actions
    	super.defreezeGame();
    	
    	// remove the mask box of each item
	    for (int i = 0; i < getItemObjects().size(); i++) {
	    	SceneObject sceneObject = getItemObjects().get(i);
	    	// Hides the mask of every item, including items that were never masked.
	    	sceneObject.removeMaskBox();
	    }
    }
    
    @Override
    public void onTimeOut() {
    	
		// stop player association actions
		for (int i = 0; i < getPlayerObjects().size(); i++) {
			// Tile 0 is the frame the players rest on while the game is frozen.
			getPlayerObjects().get(i).getSprite().stopAnimation();
			getPlayerObjects().get(i).getSprite().setCurrentTileIndex(0);
			// Stop the players' controls from unfreezing the game after time out.
			if (getPlayerObjects().get(i).getControlClass() != null)
				getPlayerObjects().get(i).getControlClass().setCanDefreezePermanentFrozenGame(false);
		}
	
		// lock the game
		freezeGame();
    }
}
