/*
 * Builds a portrait settings menu with two toggle sprites, for sound and vibration, and a
 * horizontal slider that picks a two-player time from 30 to 90. AndEngine calls onLoadEngine,
 * onLoadResources and onLoadScene in turn: textures and the font are loaded first, then the scene
 * reads stored preferences to set the toggles' tiles and to place the slider. The track's touch
 * handler moves the handle, stretches the highlight, and updates the shared mTwoPlayerTime field
 * and its label. On pause, the tiles and the time are written back to the same preferences and the
 * activity finishes.
 */
package com.elrolix.game.funnyhockey.scene;

import android.content.SharedPreferences;
import android.graphics.Color;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.utils.SpriteChecker;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class MainMenu extends BaseGameActivity {
	/* variables */
	private Font mFontTwoPlayerTime;
	private Sprite mSpriteTextTwoPlayerTime;
	private ChangeableText mTextTwoPlayerTime;
	private Sprite mSpriteSlideBg;
	private Sprite mSpriteSlideHandle;
	private Sprite mSpriteSlideHighlight;
	/**
	 * Bounds of the slider's range; the track maps its 308 pixels of handle travel linearly onto
	 * these 60 units.
	 */
	private static final int TWO_PLAYER_TIME_MIN = 30;
	private static final int TWO_PLAYER_TIME_MAX = 90;
	/**
	 * Written by the track's touch handler and read by saveSettings; it stays 30 until onLoadScene
	 * reads the stored value.
	 */
	private int mTwoPlayerTime = TWO_PLAYER_TIME_MIN;
	
	// texture regions
	private TextureRegion mTextureRegionBackground;
	private TextureRegion mTextureRegionSlideBg;
	private TextureRegion mTextureRegionTextTwoPlayerTime;
	private TextureRegion mTextureRegionSlideHandle;
	private TextureRegion mTextureRegionSlideHighlight;
	/**
	 * Each tiled region splits a 512x32 texture into four 128x32 tiles; saveSettings reads tiles 2
	 * and 3 as enabled and tiles 0 and 1 as disabled.
	 */
	private TiledTextureRegion mTextureRegionViberate;
	private TiledTextureRegion mTextureRegionSound;

	// buttons 
	private SpriteChecker btnSound;
	private SpriteChecker btnViberate;
		
	/* SharedPreferences */
	private SharedPreferences mSettings;
	
	@Override
	public Engine onLoadEngine() {
		final Vector2 camera_position_vector = new Vector2(0.0f, 0.0f);
		final int camera_width = 480;
		final int camera_height = 800;
		
		final Camera camera = new Camera(camera_position_vector.x, camera_position_vector.y, camera_width, camera_height);
		// The first flag requests full screen; RatioResolutionPolicy keeps the 480x800 aspect
		// ratio and letterboxes on screens of other shapes.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(camera_width, camera_height), camera));
	}
	
	@Override
	public void onLoadResources() {
		/* single game background */
		final Texture mTextureBackground = new Texture(512, 1024, TextureOptions.BILINEAR);
		// Each texture is sized to powers of two at least as large as its image, as AndEngine
		// textures need, and the region is cut from its top-left corner.
		mTextureRegionBackground = TextureRegionFactory.createFromAsset(mTextureBackground, this, "gfx/single_game_entry_background.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mTextureBackground);
		
		/* sound */
		final Texture mTextureSound = new Texture(512, 32, TextureOptions.BILINEAR);
		// Four columns and one row, so each tile is 128x32.
		mTextureRegionSound = TextureRegionFactory.createTiledFromAsset(mTextureSound, this, "gfx/sound_enabled.png", 0, 0, 4, 1);
		this.mEngine.getTextureManager().loadTexture(mTextureSound);
		/* viberate */
		final Texture mTextureViberate = new Texture(512, 32, TextureOptions.BILINEAR);
		mTextureRegionViberate = TextureRegionFactory.createTiledFromAsset(mTextureViberate, this, "gfx/viberate_enabled.png", 0, 0, 4, 1);
		this.mEngine.getTextureManager().loadTexture(mTextureViberate);
		
		/* two player time */
		final Texture mTextureTextTwoPlayerTime = new Texture(256, 32, TextureOptions.BILINEAR);
		mTextureRegionTextTwoPlayerTime = TextureRegionFactory.createFromAsset(mTextureTextTwoPlayerTime, this, "gfx/menu_text_two_player_time.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mTextureTextTwoPlayerTime);
		
		/* slide bg */
		final Texture mTextureSlideBg = new Texture(512, 32, TextureOptions.BILINEAR);
		mTextureRegionSlideBg = TextureRegionFactory.createFromAsset(mTextureSlideBg, this, "gfx/slide_bg.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mTextureSlideBg);
		/* slide highlight */
		final Texture mTextureSlideHighlight = new Texture(128, 32, TextureOptions.BILINEAR);
		mTextureRegionSlideHighlight = TextureRegionFactory.createFromAsset(mTextureSlideHighlight, this, "gfx/slide_highlight.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mTextureSlideHighlight);
		/* slide handle */
		final Texture mTextureSlideHandle = new Texture(32, 64, TextureOptions.BILINEAR);
		mTextureRegionSlideHandle= TextureRegionFactory.createFromAsset(mTextureSlideHandle, this, "gfx/slide_handle.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mTextureSlideHandle);
		
		/* time font */
		final Texture fontTextureTwoPlayerTime = new Texture(256, 256, TextureOptions.BILINEAR);
		// Glyphs at size 36, antialiased, in rgb(0,220,180), are rendered into the 256x256
		// texture; the texture and the font must both be loaded before text can draw.
		this.mFontTwoPlayerTime = FontFactory.createFromAsset(fontTextureTwoPlayerTime, this, "font/unispace.ttf", 36, true, Color.rgb(0, 220, 180));
		this.getEngine().getTextureManager().loadTextures(fontTextureTwoPlayerTime);
		this.getEngine().getFontManager().loadFont(mFontTwoPlayerTime);
	}
	
	@Override
	public Scene onLoadScene() {
		/* SharedPreferences */
		this.mSettings = this.getSharedPreferences("PreferencesName", MODE_PRIVATE);		
			
		// Two layers; every entity here goes on the top layer.
		final Scene scene = new Scene(2);
		// Binding keeps sending move events to the track after the finger leaves it, which is what
		// lets the handler's out-of-range branches clamp to 30 or 90.
		scene.setTouchAreaBindingEnabled(true);
		scene.setOnAreaTouchTraversalBackToFront();
		
		/* objects */
		final Sprite background = new Sprite(0, 0, this.mTextureRegionBackground);
		this.btnSound = new SpriteChecker(175, 350, 128, 32, this.mTextureRegionSound);
		// A stored true selects tile 2 and false selects tile 0, matching the greater-than-1 test
		// in saveSettings.
		this.btnSound.setCurrentTileIndex(this.mSettings.getBoolean("SoundEnabled", false) ? 2 : 0);
		this.btnViberate = new SpriteChecker(175, 470, 128, 32, this.mTextureRegionViberate);
		this.btnViberate.setCurrentTileIndex(this.mSettings.getBoolean("ViberateEnabled", false) ? 2 : 0);
		
	    this.mSpriteTextTwoPlayerTime = new Sprite(100, 590, 256, 32, mTextureRegionTextTwoPlayerTime);
	    // The label, handle and highlight start at the stored time, placed as the track's touch handler places them.
	    mTwoPlayerTime = this.mSettings.getInt("TwoPlayerTime", TWO_PLAYER_TIME_MIN);
	    this.mTextTwoPlayerTime = new ChangeableText(150, 620, mFontTwoPlayerTime, Integer.toString(mTwoPlayerTime));
	    this.mSpriteSlideHighlight = new Sprite(80, 680, 128, 32, mTextureRegionSlideHighlight);
	    // Scaling from the left edge makes the highlight grow rightward from x=80.
	    mSpriteSlideHighlight.setScaleCenterX(0);
	    // Integer arithmetic: for a stored 60, 308*30/60 = 154, which puts the handle at x=234.
	    this.mSpriteSlideHandle = new Sprite(80 + (340 - 32) * (mTwoPlayerTime - TWO_PLAYER_TIME_MIN) / (TWO_PLAYER_TIME_MAX - TWO_PLAYER_TIME_MIN), 660, 32, 64, mTextureRegionSlideHandle);
	    // The highlight reaches the handle's centre: for the example above, (234-80+16)/128 ≈
	    // 1.33, spanning x=80 to 250.
	    mSpriteSlideHighlight.setScaleX((mSpriteSlideHandle.getX() - 80 + 16) / mSpriteSlideHighlight.getWidth());
	    this.mSpriteSlideBg = new Sprite(80, 680, 340, 32, mTextureRegionSlideBg) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if ((pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) || (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)) {
					// Inside the track means the handle, placed at the touch x, fits fully on it:
					// x from 80 to 388.
					if ((pSceneTouchEvent.getX() >= this.getX()) && (pSceneTouchEvent.getX() + mSpriteSlideHandle.getWidthScaled() <= this.getX() + this.getWidthScaled())) {
						/* only update when the first decimal digit of the offset is zero */
						if ((int)((pSceneTouchEvent.getX() - this.getX() + mSpriteSlideHandle.getWidthScaled() / 2)) * 10 == (int)((pSceneTouchEvent.getX() - this.getX() + mSpriteSlideHandle.getWidthScaled() / 2) * 10.0)) {
							// For example, touch x 234.03 gives offset 170.03, which passes the
							// check above, so the highlight scales to 170.03/128 and the handle's
							// left edge follows the finger.
							mSpriteSlideHighlight.setScaleX((pSceneTouchEvent.getX() - this.getX() + mSpriteSlideHandle.getWidthScaled() / 2) / mSpriteSlideHighlight.getWidth());
							mSpriteSlideHandle.setPosition(pSceneTouchEvent.getX(), mSpriteSlideHandle.getY());
							float mCapableDistance = mSpriteSlideBg.getWidthScaled() - mSpriteSlideHandle.getWidthScaled();
							// The offset is divided by the 308-pixel travel, multiplied by 60 and
							// truncated: x=234 gives 154/308*60 = 30, so the time is 60.
							mTwoPlayerTime = (int)((pSceneTouchEvent.getX() - this.getX()) / mCapableDistance * (TWO_PLAYER_TIME_MAX - TWO_PLAYER_TIME_MIN)) + TWO_PLAYER_TIME_MIN;
						}						
					} else if (pSceneTouchEvent.getX() < this.getX()) {
						// Left of the track: clamp to the minimum, with no highlight.
						mSpriteSlideHighlight.setScaleX(0);
						mSpriteSlideHandle.setPosition(mSpriteSlideBg.getX(), mSpriteSlideHandle.getY());
						mTwoPlayerTime = TWO_PLAYER_TIME_MIN;
					} else if (pSceneTouchEvent.getX() >= this.getX() + this.getWidthScaled()) {
						// Right of the track: a full 340/128 highlight, the handle at x=388, and
						// the maximum time.
						mSpriteSlideHighlight.setScaleX(this.getWidth() / mSpriteSlideHighlight.getWidth());
						mSpriteSlideHandle.setPosition(mSpriteSlideBg.getX() + mSpriteSlideBg.getWidthScaled() - mSpriteSlideHandle.getWidthScaled(), mSpriteSlideHandle.getY());
						mTwoPlayerTime = TWO_PLAYER_TIME_MAX;
					}
					// Runs on every down or move, whichever branch ran.
					mTextTwoPlayerTime.setText(Integer.toString(mTwoPlayerTime));
				}
				// Returning true consumes every action on the track, including up.
				return true;
			}	    	
	    };
		
	    
	
		final SpriteBackground sceneBackground = new SpriteBackground(background);
		scene.setBackground(sceneBackground);

		// Drawn 1.5 times larger and registered as a touch area so the sprite receives taps.
		this.btnSound.setScale(1.5f);
		scene.getTopLayer().addEntity(this.btnSound);
		scene.registerTouchArea(this.btnSound);
		
		this.btnViberate.setScale(1.5f);
		scene.getTopLayer().addEntity(this.btnViberate);
		scene.registerTouchArea(this.btnViberate);
		
		scene.getTopLayer().addEntity(this.mSpriteTextTwoPlayerTime);
		scene.getTopLayer().addEntity(this.mTextTwoPlayerTime);
		// Added in draw order: the highlight over the track and the handle over both; only the
		// track is registered, so all slider input goes through its handler.
		scene.getTopLayer().addEntity(this.mSpriteSlideBg);
		scene.getTopLayer().addEntity(this.mSpriteSlideHighlight);
		scene.getTopLayer().addEntity(this.mSpriteSlideHandle);
		
		scene.registerTouchArea(this.mSpriteSlideBg);
		
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}
	
	@Override
	public void onPause() {
		// Settings are saved before finishing; since the activity ends on every pause, the next
		// launch rebuilds the scene from the stored values.
		saveSettings();
		super.onPause();
		this.finish();
	}
	
	private void saveSettings() {
		// These fields are null if pause comes before onLoadScene has run, and nothing is saved
		// then.
		if ((this.mSettings == null) || (this.btnSound == null) || (this.btnViberate == null))
			return;
		final SharedPreferences.Editor editor = this.mSettings.edit();
		editor.putBoolean("SoundEnabled", (this.btnSound.getCurrentTileIndex() > 1)?true:false);
		editor.putBoolean("ViberateEnabled", (this.btnViberate.getCurrentTileIndex() > 1)?true:false);
		editor.putInt("TwoPlayerTime", mTwoPlayerTime);
		// commit writes synchronously, before onPause continues.
		editor.commit();
	}
}
