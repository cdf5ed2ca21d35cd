/*
 * Runs a two-player match on one screen, with a dashboard at each end showing both scores from
 * that player's side. The top dashboard and its texts are turned 180 degrees to face the top
 * player. Resources are loaded first, then the scene and score texts, and only after loading are
 * the two mallets found by name and a per-frame handler registered. That handler counts unfrozen
 * play time up to the stored match length and calls onTimeOut once. It also keeps the mallets from
 * pushing into each other. The Back key asks before leaving for SinglePlayScene.
 */
package com.elrolix.game.funnyhockey.scene.two;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.scene.MyScene;
import com.elrolix.game.funnyhockey.scene.SinglePlayScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.HorizontalAlign;

public class TwoGameScene extends GameScene {
	private TextureRegion mTextureRegionDashboard;
	
	private Font mFontScore;
	private Font mFontScoreLabel;
	private Text mTxtPlayerTop;
	private ChangeableText mTextScorePlayerTop;
	private Text mTxtPlayerBottom;
	private ChangeableText mTextScorePlayerBottom;
	
	private SceneObject mPlayerTop;
	private SceneObject mPlayerBottom;
	
	/**
	 * The court starts 80 below the top and ends 80 above the bottom; drawDashBoards places the
	 * bottom dashboard with the same margin.
	 */
	@Override
	public float getCourtTop(){
		return 80.0f;
	}
	
	@Override
	public float getCourtBottom(){
		return 80.0f;
	}
	
	//call when player press BACK button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
	    if (keyCode == KeyEvent.KEYCODE_BACK) 	    	
	    {	    	
	    	// Yes opens SinglePlayScene and finishes this activity; No only closes the dialog.
	    	new AlertDialog.Builder(TwoGameScene.this)
   			.setTitle("Quit this match")
   			.setMessage("The score you gained in this match will be lost. Are you sure to exit?")
   			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				Intent intent = new Intent(TwoGameScene.this, SinglePlayScene.class);
    		        startActivity(intent);
    				TwoGameScene.this.finish();
    			}
   			})
   			.setNegativeButton("No", null)
   			.show();
	    	// Returning true consumes the key, so the default Back handling does not close the
	    	// activity.
	    	return true; 
	    }
	    else
	    {
	    	return super.onKeyDown(keyCode, event); 
	    }
	} 
	
    @Override
    public Engine onLoadEngine() {
    	return super.onLoadEngine();
    }
    
    @Override
	 public void onLoadResources() {
		    super.onLoadResources();

			Texture mTextureDashboard = new Texture(512, 128, TextureOptions.BILINEAR);
			mTextureRegionDashboard = TextureRegionFactory.createFromAsset(mTextureDashboard, this, "gfx/dashboard.png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(mTextureDashboard);

		    final Texture fontTextureScore = new Texture(256, 256, TextureOptions.BILINEAR);
		    // Stroke font for the digits, 28 high; the label font is a bold system face at 16.
		    mFontScore = FontFactory.createStrokeFromAsset(fontTextureScore, this, "font/DigitalReadoutHeavy.ttf", 28, true, Color.WHITE, 1, Color.BLACK);
		    
		    final Texture fontTextureLabel = new Texture(256, 256, TextureOptions.BILINEAR);
		    mFontScoreLabel = new Font(fontTextureLabel, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 16, true, Color.WHITE);
		    
		    // Each font's texture is loaded together with the font, or its glyphs would have no
		    // texture to draw from.
		    getEngine().getTextureManager().loadTextures(fontTextureScore);
		    getEngine().getFontManager().loadFont(mFontScore);
		    getEngine().getTextureManager().loadTextures(fontTextureLabel);
		    getEngine().getFontManager().loadFont(mFontScoreLabel);
		 }

	 @Override
	    public MyScene onLoadScene() {
	        
	        // The base scene has to exist first, since every entity below is added to its top
	        // layer.
	        setScene( super.onLoadScene() );

	        this.drawDashBoards();
	        
	        // Top dashboard texts; the later 180-degree turn makes them readable from the top
	        // player's side.
	        mTxtPlayerTop = new Text(440, 50, this.mFontScoreLabel, "You", HorizontalAlign.LEFT);
	        mTextScorePlayerTop = new ChangeableText(445, 15, mFontScore, "0", 3);
	        Text textDash = new Text(430, 15, mFontScore, " - ", HorizontalAlign.CENTER);
	        mTxtPlayerBottom = new Text(370, 50, this.mFontScoreLabel, "Opp", HorizontalAlign.LEFT);
	        mTextScorePlayerBottom = new ChangeableText(380, 15, mFontScore, "0", 3);
	        
	        //make the top dashboard scores face the top player
	        mTxtPlayerTop.setRotation(180);
	        // Each colour marks the same player's goals on both dashboards.
	        mTxtPlayerTop.setColor(1f, 0.27450982f, 0f);
	        mTextScorePlayerTop.setRotation(180);
	        mTextScorePlayerTop.setColor(1f, 0.27450982f, 0f);
	        textDash.setRotation(180);
	        mTxtPlayerBottom.setRotation(180);
	        mTxtPlayerBottom.setColor(0.11764706f, 0.50980395f, 1f);
	        mTextScorePlayerBottom.setRotation(180);
	        mTextScorePlayerBottom.setColor(0.11764706f, 0.50980395f, 1f);
	        
	        getLayerMainGameTop().addEntity(mTxtPlayerTop);
	        getLayerMainGameTop().addEntity(mTextScorePlayerTop);
	        getLayerMainGameTop().addEntity(textDash);
  	        getLayerMainGameTop().addEntity(mTxtPlayerBottom);
	        getLayerMainGameTop().addEntity(mTextScorePlayerBottom);

	        // Right-aligns each score to its label's right edge: label x 440, width 30 and score
	        // width 14 give x = 456.
	        mTextScorePlayerTop.setPosition(mTxtPlayerTop.getX() + mTxtPlayerTop.getWidth() - mTextScorePlayerTop.getWidth(), mTextScorePlayerTop.getY());
	        mTextScorePlayerBottom.setPosition(mTxtPlayerBottom.getX() + mTxtPlayerBottom.getWidth() - mTextScorePlayerBottom.getWidth(), mTextScorePlayerBottom.getY());

	        
	        // The bottom dashboard is not rotated; its "You" column shows the bottom player's
	        // goals, and its "Opp" column the top player's.
	        Text txtPlayerTop2 = new Text(10, 735, this.mFontScoreLabel, "You", HorizontalAlign.LEFT);
	        mTextScorePlayerTop2 = new ChangeableText(10, 758, mFontScore, "0", 3);
	        Text textDash2 = new Text(30, 758, mFontScore, " - ", HorizontalAlign.CENTER);
	        Text txtPlayerBottom2 = new Text(80, 735, this.mFontScoreLabel, "Opp", HorizontalAlign.LEFT);
	        mTextScorePlayerBottom2 = new ChangeableText(80, 758, mFontScore, "0", 3);
	        
	        txtPlayerTop2.setColor(0.11764706f, 0.50980395f, 1f);
	        mTextScorePlayerTop2.setColor(0.11764706f, 0.50980395f, 1f);
	        txtPlayerBottom2.setColor(1f, 0.27450982f, 0f);
	        mTextScorePlayerBottom2.setColor(1f, 0.27450982f, 0f);
	        
	        getLayerMainGameTop().addEntity(txtPlayerTop2);
	        getLayerMainGameTop().addEntity(mTextScorePlayerTop2);
	        getLayerMainGameTop().addEntity(textDash2);
	        getLayerMainGameTop().addEntity(txtPlayerBottom2);
	        getLayerMainGameTop().addEntity(mTextScorePlayerBottom2);
	      
	        // Called only after all four score texts exist, because updateScoresTexts writes to
	        // each of them.
	        updateScoresTexts();
	        
	        getScene().getBottomLayer().sortEntities();
	        return getScene();
	    }
	 
	 @Override
	 public void onLoadComplete() {
		 super.onLoadComplete();
		 
		// Mallets are found by name; if either name is missing, its field stays null and
		// adjustMalletColliding fails on it every frame.
		for (int j = 0; j < getGameManager().getPlayerObjects().size(); j++) {
			if (getGameManager().getPlayerObjects().get(j).getName().equals("PlayerTop")) {
				mPlayerTop = getGameManager().getPlayerObjects().get(j);
			} else if (getGameManager().getPlayerObjects().get(j).getName().equals("PlayerBottom")) {
				mPlayerBottom = getGameManager().getPlayerObjects().get(j);
			}
		}
		 
		// The match lasts the time stored by the settings menu, counted while the game is not frozen.
		setTimerTotalSeconds(mPreferences.getInt("TwoPlayerTime", 30));
		// Time is added only while the game is not frozen and the total is not yet reached.
		mEngine.registerUpdateHandler(new IUpdateHandler() {
			private float mPlayedSeconds = 0;

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Example: total 30 s, 29.98 played, frame 0.033 gives 30.013 >= 30, so onTimeOut
				// fires once; after that the first check fails and time stops growing.
				if (!getGameManager().isGameFrozen() && mPlayedSeconds < getTimerTotalSeconds()
						&& (mPlayedSeconds += pSecondsElapsed) >= getTimerTotalSeconds())
					getGameManager().onTimeOut();
				// Runs every frame, frozen or not.
				adjustMalletColliding();
			}
		});
		 

	 }

	
		@Override
		protected void assignGameSceneManager() {
			// updateScoresTexts casts the game manager to TwoGameSceneManager, so this assignment
			// is needed for it to work.
			setGameManager(new TwoGameSceneManager(this));
		}
			
		@Override
		public void onBeforeLoadAllSceneObjects(){
		}
		
		@Override
		public void onAfterLoadAllSceneObjects(){
		}
		
		private ChangeableText mTextScorePlayerTop2;
		 private ChangeableText mTextScorePlayerBottom2;
	    /**
	     * Score widths change with the digit count, so the top dashboard scores are right-aligned
	     * again after each change; the bottom ones keep their left position.
	     */
	    public void updateScoresTexts(){
	    	TwoGameSceneManager gm = (TwoGameSceneManager)getGameManager();
			mTextScorePlayerTop.setText(Integer.toString(gm.mPlayerTopGoal));
			mTextScorePlayerTop.setPosition(mTxtPlayerTop.getX() + mTxtPlayerTop.getWidth() - mTextScorePlayerTop.getWidth(), mTextScorePlayerTop.getY());
			mTextScorePlayerBottom.setText(Integer.toString(gm.mPlayerBottomGoal));
			mTextScorePlayerBottom.setPosition(mTxtPlayerBottom.getX() + mTxtPlayerBottom.getWidth() - mTextScorePlayerBottom.getWidth(), mTextScorePlayerBottom.getY());
			
			// Swapped on the bottom dashboard, so "You" there shows the bottom player's goals.
			mTextScorePlayerTop2.setText(Integer.toString(gm.mPlayerBottomGoal));
			mTextScorePlayerBottom2.setText(Integer.toString(gm.mPlayerTopGoal));
			
		}
	    
		//draw 2 dashboards
	    private void drawDashBoards(){
	    	// The top dashboard is turned 180 degrees so it faces the top player.
	    	Sprite dashboardTop = new Sprite(0, 0, mTextureRegionDashboard);
	    	dashboardTop.setRotation(180);
	    	this.getLayerMainGameTop().addEntity(dashboardTop);
	    	Sprite dashboardBottom = new Sprite(0, this.getSceneHeight() - this.getCourtBottom(), mTextureRegionDashboard);
	    	this.getLayerMainGameTop().addEntity(dashboardBottom);
	    }
	    
	    /**
	     * When the two mallets touch, it removes from each one only the part of its velocity that
	     * points at the other. Sideways motion and motion apart are kept, so neither can shove the
	     * other.
	     */
	    private void adjustMalletColliding(){
	    	for(int i=0;i<getPhysicsWorld().getContactCount();i++) {
				Contact c = getPhysicsWorld().getContactList().get(i);
				// The contact may list the two mallets in either order, so both orders are
				// checked.
				if( ( c.getFixtureA().getBody() == mPlayerTop.getPhysicsBody() && c.getFixtureB().getBody() == mPlayerBottom.getPhysicsBody()) ||  
						c.getFixtureB().getBody() == mPlayerTop.getPhysicsBody() && c.getFixtureA().getBody() == mPlayerBottom.getPhysicsBody() ) {
					
					if( c.isTouching() ) {
						// Unit vector from the bottom mallet to the top one; a positive dot
						// product means the bottom mallet moves toward the top one.
						Vector2 v = mPlayerTop.getPhysicsBody().getPosition().sub(mPlayerBottom.getPhysicsBody().getPosition()).nor();
						Vector2 velBottom = mPlayerBottom.getPhysicsBody().getLinearVelocity();
						float dotBottom = velBottom.dot(v);
						// Example: v = (0, 1) and bottom velocity (2, 3) give dot 3, and (2, 3) -
						// (0, 3) = (2, 0).
						if (dotBottom > 0){
							velBottom = velBottom.sub(v.mul(dotBottom));
						}
						
						// mul scales v in place, so the opposite direction is worked out again
						// from the positions.
						v = mPlayerBottom.getPhysicsBody().getPosition().sub(mPlayerTop.getPhysicsBody().getPosition()).nor();
						Vector2 velTop = mPlayerTop.getPhysicsBody().getLinearVelocity();
						float dotTop = velTop.dot(v);							
						if (dotTop > 0){
							velTop = velTop.sub(v.mul(dotTop));
						}
						
						mPlayerTop.getPhysicsBody().setLinearVelocity(velTop);
						mPlayerBottom.getPhysicsBody().setLinearVelocity(velBottom);
						
						// Only one touching mallet contact can exist, so the search stops there.
						break;
					}
				}
			}
	    }
	    
}
