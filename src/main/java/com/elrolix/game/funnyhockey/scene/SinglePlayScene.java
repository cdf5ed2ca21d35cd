/*
 * Runs the single-player entry menu. It shows the stage and level to play next, a start button,
 * sound and vibrate toggles, and buttons that open a level selector or a shop, or close the menu.
 * AndEngine's BaseGameActivity drives the order: the engine is built first, then resources are
 * loaded, then the scene, then onLoadComplete runs. The stage and level chosen in onLoadScene are
 * read later by the start button, and the preferences opened there are written back by
 * saveSettings on pause and on state save. In the free version the render surface shares the
 * window with an ad banner, and a received ad moves the two bottom buttons up.
 */
package com.elrolix.game.funnyhockey.scene;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.admob.android.ads.SimpleAdListener;
import com.badlogic.gdx.math.Vector2;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.elrolix.game.funnyhockey.Config;
import com.elrolix.game.funnyhockey.gamelevels.LevelSelector;
import com.elrolix.game.funnyhockey.scene.single.Shop;
import com.elrolix.game.funnyhockey.scene.single.ShopItemEntity;
import com.elrolix.game.funnyhockey.scene.single.ShopItemsManager;
import com.elrolix.game.funnyhockey.scene.single.SingleGameSaveCache;
import com.elrolix.game.funnyhockey.scene.single.SingleGameScene;
import com.elrolix.game.funnyhockey.utils.SpriteButton;
import com.elrolix.game.funnyhockey.utils.SpriteChecker;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ease.EaseExponentialIn;
import org.anddev.andengine.entity.shape.modifier.ease.EaseExponentialOut;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class SinglePlayScene extends BaseGameActivity {
    
	/**
	 * Drawn as the scene background through a SpriteBackground in onLoadScene.
	 */
	private TextureRegion mTextureRegionBackground;
	/**
	 * Image for the short animated hint that showNewItemsAvailableReminder adds when shop items
	 * are about to unlock.
	 */
	private TextureRegion mTextureRegionNewItemsReminder;
	/**
	 * The start, more, shop and exit regions are each split into two columns of one row; the sound
	 * and vibrate regions are split into four.
	 */
	private TiledTextureRegion mTextureRegionStart;
	private TiledTextureRegion mTextureRegionSound; 
	private TiledTextureRegion mTextureRegionViberate; 
	private TiledTextureRegion mTextureRegionMore; 
	private TiledTextureRegion mTextureRegionShop; 
	private TiledTextureRegion mTextureRegionExit;
	private Font mFontLevelText;
	private Font mFontLevelValue;
	/**
	 * Shows "stage - level" with room for at most 10 characters; for example "2 - 2" uses 5.
	 */
	private ChangeableText lvlValue;
	/**
	 * Stays null until onLoadScene opens the preferences, which is why saveSettings checks it
	 * before writing.
	 */
	private SharedPreferences mSettings;
	private GoogleAnalyticsTracker tracker;
	
	/**
	 * Kept as fields, not locals, so MyAdListener can move them when a banner arrives.
	 */
	private SpriteButton mButtonShop;
	private SpriteButton mButtonExit;
	
	/**
	 * Kept as fields so saveSettings can read their tile index when the activity pauses.
	 */
	private SpriteChecker btnSound;
	private SpriteChecker btnViberate;
	
    /**
     * stage and level are set in onLoadScene and read when the start button is clicked, to pick
     * the level resource to open.
     */
    private int stage;
    private int level;
	
	@Override
	public void onCreate(Bundle budle) {
		super.onCreate(budle);
        // The tracker is started here and is dispatched and stopped in onDestroy.
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start(Config.GOOGLE_ANALYTICS_ID(), this);
        tracker.trackPageView("/SingleGameEntry");

	}
	
	@Override
	public Engine onLoadEngine() {
	    
	    // Fixed 480x800 portrait camera; RatioResolutionPolicy scales it to the screen while
	    // keeping that aspect ratio, and the first EngineOptions argument asks for full screen.
	    final Vector2 cameraPosition = new Vector2(0, 0);   
		final int cameraWidth = 480;
		final int cameraHeight = 800;
		
		Camera camera = new Camera(cameraPosition.x, cameraPosition.y, cameraWidth, cameraHeight);
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(cameraWidth, cameraHeight),
				camera));
	}

	@Override
	public void onLoadResources() {
		
		// Both fonts come from the same TTF file at sizes 32 and 72, each on its own 256x256
		// texture. The texture must be loaded into the texture manager and the font into the font
		// manager before any text can be drawn.
		Texture fontTextureLevel = new Texture(256,256,TextureOptions.DEFAULT);
		this.mFontLevelText = FontFactory.createFromAsset(fontTextureLevel,this,
				"font/vaille01.ttf",32,true,Color.rgb(255,255,0));
        this.getEngine().getTextureManager().loadTextures(fontTextureLevel);
        this.getEngine().getFontManager().loadFont(this.mFontLevelText); 

        Texture fontTextureValue = new Texture(256,256,TextureOptions.DEFAULT);
		this.mFontLevelValue = FontFactory.createFromAsset(fontTextureValue,this,
				"font/vaille01.ttf",72,true,Color.rgb(255,255,0));
        this.getEngine().getTextureManager().loadTextures(fontTextureValue);
        this.getEngine().getFontManager().loadFont(this.mFontLevelValue); 
        
        // Every texture uses power-of-two sizes, and each image is placed at its top-left corner
        // (0,0).
        Texture mTextureBackground = new Texture(512,1024,TextureOptions.BILINEAR);
		this.mTextureRegionBackground = TextureRegionFactory.createFromAsset(mTextureBackground,this,"gfx/single_game_entry_background.png",0,0);
		mEngine.getTextureManager().loadTexture(mTextureBackground);
        
        Texture mTextureNewItems = new Texture(128, 64, TextureOptions.BILINEAR);
        mTextureRegionNewItemsReminder = TextureRegionFactory.createFromAsset(mTextureNewItems, this, "gfx/single_play_scene_new_items_reminder.png",0,0);
        mEngine.getTextureManager().loadTexture(mTextureNewItems);
        
		Texture textureRegionStart = new Texture(512,128,TextureOptions.BILINEAR);
		this.mTextureRegionStart = TextureRegionFactory.createTiledFromAsset(textureRegionStart,this,"gfx/single_game_entry_start.png",0,0,2,1);
		mEngine.getTextureManager().loadTexture(textureRegionStart);
		
		Texture textureRegionMore = new Texture(256,64,TextureOptions.BILINEAR);
		this.mTextureRegionMore = TextureRegionFactory.createTiledFromAsset(textureRegionMore,this,"gfx/single_game_entry_more.png",0,0,2,1);
		mEngine.getTextureManager().loadTexture(textureRegionMore);
		
		Texture textureRegionShop = new Texture(256,128,TextureOptions.BILINEAR);
		this.mTextureRegionShop = TextureRegionFactory.createTiledFromAsset(textureRegionShop,this,"gfx/single_game_entry_shop.png",0,0,2,1);
		mEngine.getTextureManager().loadTexture(textureRegionShop);
		
		Texture textureRegionExit = new Texture(256,128,TextureOptions.BILINEAR);
		this.mTextureRegionExit = TextureRegionFactory.createTiledFromAsset(textureRegionExit,this,"gfx/single_game_entry_exit.png",0,0,2,1);
		mEngine.getTextureManager().loadTexture(textureRegionExit);
		
		Texture mTextureSound = new Texture(512,32,TextureOptions.BILINEAR);
		// The sound and vibrate strips have four tiles; onLoadScene shows tile 2 or tile 0, and
		// saveSettings treats any index above 1 as enabled.
		mTextureRegionSound = TextureRegionFactory.createTiledFromAsset(mTextureSound,this,"gfx/sound_enabled.png",0,0,4,1);
		mEngine.getTextureManager().loadTexture(mTextureSound);

		Texture mTextureViberate = new Texture(512,32,TextureOptions.BILINEAR);
		mTextureRegionViberate = TextureRegionFactory.createTiledFromAsset(mTextureViberate,this,"gfx/viberate_enabled.png",0,0,4,1);
		mEngine.getTextureManager().loadTexture(mTextureViberate);
	}
	
	@Override
	public Scene onLoadScene() {
	    
	    // Mode 0 opens the file as private to this app; the same file holds the sound, vibrate,
	    // last-level and existing-user keys.
	    mSettings = this.getSharedPreferences("PreferencesName", 0);

		// By default the menu offers the top stage and level recorded in the save cache.
		stage = SingleGameSaveCache.getSaveCache(getApplicationContext()).getTopStage();
	    level = SingleGameSaveCache.getSaveCache(getApplicationContext()).getTopLevel();
	    
	    // A stored flat "LastLevel" counter, with five levels per stage, overrides that. For
	    // example, 12 gives stage 2 and level 2. A multiple of five gives remainder 0, so it moves
	    // back one stage to level 5: 10 gives stage 1 and level 5.
	    int topLevel = mSettings.getInt("LastLevel", -1);
	    if (topLevel >= 0) {
	    	stage = topLevel / 5;
		    level = topLevel % 5;
		    if (level == 0) {
		    	stage = stage - 1;
		    	level = 5;
		    }
	    }

		// The scene has two layers; every entity here goes on the top layer.
		final Scene scene = new Scene(2);
		// Binding keeps a touch sequence with the area that received the first touch;
		// front-to-back traversal tests the topmost area first.
		scene.setTouchAreaBindingEnabled(true);
		scene.setOnAreaTouchTraversalFrontToBack();
		final Sprite background = new Sprite(0, 0, this.mTextureRegionBackground);
		final Text lvlText = new Text(100,350,mFontLevelText,"Level:");
		lvlValue = new ChangeableText(190,320,mFontLevelValue,stage + " - " + level, 10);

		// Before launching, the start button checks whether the chosen stage is locked in the free
		// version.
		final SpriteButton btnStart = new SpriteButton(125,400, 230,80, mTextureRegionStart.clone()){
			@Override
			protected void onClick(){

				// In the paid version every stage is open. In the free version a stage is open
				// only when the stored "ExistingUserPlayedTopStage" value is at least
				// PAID_VERSION_FROM_STAGE; with the default 0, stages from that limit upward stay
				// locked.
				boolean isUnlockedForExistingUser = false;
				if(Config.IS_FREE_VERSION){
					if(mSettings == null){
					    getSharedPreferences("PreferencesName", 0);
					}
					isUnlockedForExistingUser = mSettings.getInt("ExistingUserPlayedTopStage", 0) >= Config.PAID_VERSION_FROM_STAGE;
				}
				else{
					isUnlockedForExistingUser = true;
				}
				
				// For a locked stage a dialog offers the full version; "Yes" opens
				// Config.FULL_VERSION_MARKET_LINK with ACTION_VIEW, and "No" only closes the
				// dialog.
				if(stage >= Config.PAID_VERSION_FROM_STAGE && !isUnlockedForExistingUser){
					new AlertDialog
				       .Builder(SinglePlayScene.this)
				       .setTitle("Get PRO Version")
				       .setMessage("Impressive!\n\nMore challenging levels available in PRO version.\n\nWould you like to download PRO version now?")
				       .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
				           public void onClick(DialogInterface dialog, int which) {
				               Intent intent = new Intent();
				               intent.setAction(Intent.ACTION_VIEW);
				               intent.setData(Uri.parse(Config.FULL_VERSION_MARKET_LINK));
				               startActivity(intent);
				            }
				        })
				       .setNegativeButton("No", null)
				       .show();
				}
				else{
					// Otherwise the game scene gets the level path in the "ResourcePath" extra,
					// such as "mod/level_2-2" for stage 2, level 2. finish() closes the menu, so
					// Back does not return to it.
					Intent intent = new Intent(SinglePlayScene.this, SingleGameScene.class);
					intent.putExtra("ResourcePath", "mod/level_" + stage + "-" + level);
					startActivity(intent);
					finish();
				}
			}
		};
		
		btnSound = new SpriteChecker(175,530, 128,32, mTextureRegionSound);
		// With no stored value the toggle starts disabled (tile 0); a stored true shows tile 2.
		btnSound.setCurrentTileIndex(mSettings.getBoolean("SoundEnabled", false)? 2 : 0);
		btnViberate = new SpriteChecker(175,600,128,32, mTextureRegionViberate);
		btnViberate.setCurrentTileIndex(mSettings.getBoolean("ViberateEnabled", false)? 2 : 0);
		
		// Opens the level selector and closes this menu.
		SpriteButton btnMore = new SpriteButton(355,335,80,55, mTextureRegionMore){
			@Override
			protected void onClick(){
				Intent intent = new Intent(SinglePlayScene.this, LevelSelector.class);
				startActivity(intent);
				finish();
			}
		};
		
		mButtonShop = new SpriteButton(350,650,100,100, mTextureRegionShop){
            @Override
            protected void onClick(){
                Intent intent = new Intent(SinglePlayScene.this, Shop.class);
                startActivity(intent);
                finish();
            }
        };
		
		// Closes the menu only; onPause saves the toggles on the way out.
		mButtonExit = new SpriteButton(30,650,100,100, mTextureRegionExit){
			@Override
			protected void onClick(){
				finish();
			}
		};
		
		final SpriteBackground sceneBackground = new SpriteBackground(background);
		scene.setBackground(sceneBackground);
		scene.getTopLayer().addEntity(lvlText);
		scene.getTopLayer().addEntity(lvlValue);
		
		// Each button is added to the layer so it is drawn and registered as a touch area so it
		// gets input; both steps are needed.
		scene.getTopLayer().addEntity(btnStart);
		scene.registerTouchArea(btnStart);
		
		scene.getTopLayer().addEntity(btnSound);
		scene.registerTouchArea(btnSound);

		scene.getTopLayer().addEntity(btnViberate);
		scene.registerTouchArea(btnViberate);
		
		scene.getTopLayer().addEntity(btnMore);
		scene.registerTouchArea(btnMore);
		
		scene.getTopLayer().addEntity(mButtonShop);
		scene.registerTouchArea(mButtonShop);
		
		scene.getTopLayer().addEntity(mButtonExit);
		scene.registerTouchArea(mButtonExit);
		return scene;
	}

	/**
	 * The argument is one second, which TimerHandler waits before showing the hint.
	 */
	@Override
	public void onLoadComplete() {
      // Show the new items reminder after a short delay
      this.showNewItemsAvailableReminder(1);
	}
	
	@Override
    public void onPause() {
        // Toggles are saved first, then the activity finishes, so leaving the menu always closes
        // it and the next visit rebuilds the scene.
        saveSettings();
        super.onPause();
        this.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving here as well keeps the toggles when the system saves state without a normal pause
        // path.
        saveSettings();
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onSetContentView() {
        // The free version builds the layout by hand to add a banner; the paid version uses the
        // base activity's plain surface.
        if (Config.IS_FREE_VERSION) {
            if (Config.IS_ADS_TESTMODE) {
                AdManager.setTestDevices( new String[] {
                "emulator", 
                "CF95DC53F383F9A836FD749F3EF439CD",
                });
            }
                
            // Inside the RelativeLayout the game surface is centred and the banner is pinned to
            // the bottom, so the banner covers the lower part of the surface.
            final RelativeLayout relativeLayout = new RelativeLayout(this);

            final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

            // Admob
            final AdView admobView = new AdView(this);
            admobView.setAdListener(new MyAdListener());
            admobView.refreshDrawableState();
            admobView.setVisibility(View.VISIBLE);
            admobView.requestFreshAd();

    
            // The base method that would normally create the surface is skipped in this branch, so
            // the surface is created here and bound to the engine's renderer.
            this.mRenderSurfaceView = new RenderSurfaceView(this, this.mEngine);
            this.mRenderSurfaceView.applyRenderer();

            final RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
            surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            
            // The banner starts from the surface parameters but is reset to full width and
            // wrap-content height and aligned to the parent's bottom.
            final RelativeLayout.LayoutParams admobLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
            admobLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            admobLayoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
            admobLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
            relativeLayout.addView(admobView, admobLayoutParams);

            this.setContentView(relativeLayout, relativeLayoutLayoutParams);
        } else {
            super.onSetContentView();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dispatch sends the queued tracking hits before the tracker stops.
        tracker.dispatch();
        tracker.stop();
    }
	
	/**
	 * Each shop item that is about to unlock and is not yet in the shared newAvailableItemsIdsList
	 * is added to that list. Items already listed do not count again, so the hint appears only
	 * when at least one item qualifies for the first time.
	 */
	private void showNewItemsAvailableReminder(float pSecondsDelay) {
	    boolean reminderNeeded = false;
	    for(ShopItemEntity entity : ShopItemsManager.getAllShopItems()) {
	        if(ShopItemsManager.isItemAboutToUnlock(SingleGameSaveCache.getSaveCache(this.getApplicationContext()), entity.Id) 
	                && !ShopItemsManager.newAvailableItemsIdsList.contains(entity.Id)) {
	            reminderNeeded = true;
	            ShopItemsManager.newAvailableItemsIdsList.add(entity.Id);
	        }
	    }
	    
	    if(!reminderNeeded) { return; }
	    
	    // The false flag makes the timer fire once, after pSecondsDelay seconds.
	    this.getEngine().getScene().registerUpdateHandler(new TimerHandler(pSecondsDelay, false, new ITimerCallback() {          
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
            	final Sprite sprite = new Sprite(335, 560, SinglePlayScene.this.mTextureRegionNewItemsReminder);
            	SinglePlayScene.this.getEngine().getScene().getTopLayer().addEntity(sprite);
            	// The hint grows from scale 1 to 1.3 in 0.1 s, settles to 1.1 in 0.2 s, then rises
            	// from y 560 to 520 while fading to alpha 0.8 over 2 s, 2.3 s in all. When the
            	// sequence ends, the sprite is removed on the update thread, so the layer is not
            	// changed while the engine is updating it.
            	SequenceShapeModifier sequenceShapeModifier = new SequenceShapeModifier(
            			new IShapeModifier.IShapeModifierListener() {
                            @Override
                            public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
                                SinglePlayScene.this.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    	SinglePlayScene.this.getEngine().getScene().getTopLayer().removeEntity(sprite);
                                    }
                                });
                            }
                        },
                        new ScaleModifier(0.1f, 1f, 1.3f, EaseExponentialOut.getInstance()), 
    	                new ScaleModifier(0.2f, 1.3f, 1.1f, EaseExponentialOut.getInstance()),
    	                new ParallelShapeModifier(
    	                		new MoveModifier(2, 335, 335, 560, 520, EaseExponentialIn.getInstance()), 
    	                		new AlphaModifier(2, 1, 0.8f, EaseExponentialIn.getInstance())
    	               ));
            	sprite.addShapeModifier(sequenceShapeModifier);
            }
        }));
	}
	
	/**
	 * Reacts to banner events from the ad view set up in onSetContentView.
	 */
	private class MyAdListener extends SimpleAdListener {
        @Override
        public void onReceiveAd(AdView adView) {
            // The buttons exist only after onLoadScene, so an ad that arrives earlier leaves them
            // where they are.
            if(mButtonShop != null && mButtonExit != null){
                // Both bottom buttons move up 30 units over 0.3 s to leave room for the banner
                // aligned to the bottom; the modifiers are added on the update thread that runs them.
                SinglePlayScene.this.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        mButtonShop.addShapeModifier(new SequenceShapeModifier(
                                new MoveModifier(0.3f, mButtonShop.getX(), mButtonShop.getX(), mButtonShop.getY(), mButtonShop.getY()-30)
                            ));               
                        mButtonExit.addShapeModifier(new SequenceShapeModifier(
                                new MoveModifier(0.3f, mButtonExit.getX(), mButtonExit.getX(), mButtonExit.getY(), mButtonExit.getY()-30)
                            ));               
                    }
                });
            }
            // Passes the event on to the base listener after the buttons are handled.
            super.onReceiveAd(adView);
        }
    }

    /**
     * Does nothing until onLoadScene has created the preferences and both toggles, since onPause
     * can run before that. Tiles 2 and 3 count as enabled and tiles 0 and 1 as disabled; for
     * example, index 2 stores true.
     */
    private void saveSettings() {
        if(mSettings != null && btnSound != null && btnViberate != null){
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean("SoundEnabled", (btnSound.getCurrentTileIndex() > 1));
            editor.putBoolean("ViberateEnabled", (btnViberate.getCurrentTileIndex() > 1));
            editor.commit();
        }
    }
}
