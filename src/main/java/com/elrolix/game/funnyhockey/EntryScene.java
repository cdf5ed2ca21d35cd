/*
 * Launcher-style menu activity built on AndEngine's BaseGameActivity, which calls onLoadEngine,
 * onLoadResources, onLoadScene and then onLoadComplete in that order. onLoadResources fills the
 * texture-region fields that onLoadScene later reads to build a background and three buttons. Each
 * button starts another activity and then finishes this one, so this menu is not left behind it.
 */
package com.elrolix.game.funnyhockey;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.scene.MainMenu;
import com.elrolix.game.funnyhockey.scene.SinglePlayScene;
import com.elrolix.game.funnyhockey.scene.two.TwoGameScene;
import com.elrolix.game.funnyhockey.utils.SpriteButton;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class EntryScene extends BaseGameActivity {
	private TextureRegion mTextureRegionBackground;
	private TiledTextureRegion mTextureRegionBtnSingle;
	private TiledTextureRegion mTextureRegionBtnTwo;
	private TiledTextureRegion mTextureRegionBtnExit;

	@Override
	public Engine onLoadEngine() {
		
		// The camera sits at the origin and covers a fixed 480x800 logical area, so every sprite
		// position below is in these units whatever the device resolution.
		Vector2 mCameraPos = new Vector2(0, 0);
		int sceneWidth = 480;
		int sceneHeight = 800;
		Camera mCamera = new Camera(mCameraPos.x, mCameraPos.y, sceneWidth, sceneHeight);
		// The leading true requests full screen. RatioResolutionPolicy scales the 480:800 (3:5)
		// area to the screen while keeping that ratio.
		return new Engine(new EngineOptions(true,	EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(sceneWidth, sceneHeight), mCamera));
	}

	@Override
	public void onLoadResources() {
		// The background image is placed at the texture's origin, so it must fit within the
		// 512x1024 texture.
		Texture mTextureBackground = new Texture(512, 1024, TextureOptions.BILINEAR);
		this.mTextureRegionBackground = TextureRegionFactory.createFromAsset(mTextureBackground, this, "gfx/entry_background.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTextureBackground);
		
		Texture mTextureBtn = new Texture(512, 128, TextureOptions.BILINEAR);
		// The image is cut into 1 column by 2 rows, giving the button two tiles stacked
		// vertically.
		this.mTextureRegionBtnSingle = TextureRegionFactory.createTiledFromAsset(mTextureBtn, this, "gfx/entry_btn_single.png", 0, 0, 1, 2);
		mEngine.getTextureManager().loadTexture(mTextureBtn);
		
		// Each button gets its own texture because every image is placed at 0,0; sharing one
		// texture would draw them over each other.
		mTextureBtn = new Texture(512, 128, TextureOptions.BILINEAR);
		this.mTextureRegionBtnTwo = TextureRegionFactory.createTiledFromAsset(mTextureBtn, this, "gfx/entry_btn_two.png", 0, 0, 1, 2);
		mEngine.getTextureManager().loadTexture(mTextureBtn);
		
		mTextureBtn = new Texture(512, 128, TextureOptions.BILINEAR);
		this.mTextureRegionBtnExit = TextureRegionFactory.createTiledFromAsset(mTextureBtn, this, "gfx/entry_btn_exit.png", 0, 0, 1, 2);
		mEngine.getTextureManager().loadTexture(mTextureBtn);
	}

	@Override
	public Scene onLoadScene() {
		// The scene is created with two layers, and all three buttons go on the top one.
		Scene scene = new Scene(2);
		// With binding on, move and up events keep going to the area that received the down event,
		// even if the finger slides off it.
		scene.setTouchAreaBindingEnabled(true);
		scene.setOnAreaTouchTraversalFrontToBack();
		
		Sprite spriteBackground = new Sprite(0, 0, mTextureRegionBackground);
		SpriteBackground background = new SpriteBackground(spriteBackground);
		scene.setBackground(background);
		
		// Each button spans x 96 to 396, centred to within a few units on the 480-wide scene. The
		// rows sit at y 350, 450 and 550, leaving 36 units between 64-high buttons.
		SpriteButton btnSingle = new SpriteButton(96, 350, 300, 64, mTextureRegionBtnSingle) {
			@Override
			protected void onClick() {
				Intent intent = new Intent(EntryScene.this, SinglePlayScene.class);
				startActivity(intent);
				// Finishing here removes the menu from the back stack, so Back from the game does
				// not return to it.
				EntryScene.this.finish();
			}
		};
		
		SpriteButton btnTwo = new SpriteButton(96, 450, 300, 64, mTextureRegionBtnTwo) {
			@Override
			protected void onClick() {
				Intent intent = new Intent(EntryScene.this, TwoGameScene.class);
				// The two-player scene receives the map folder under the "ResourcePath" key.
				intent.putExtra("ResourcePath", "mod/twoplayer/map1");
				startActivity(intent);
				EntryScene.this.finish();
			}
		};
		
		SpriteButton btnExit = new SpriteButton(96, 550, 300, 64, mTextureRegionBtnExit) {
			@Override
			protected void onClick() {
				// The exit button opens MainMenu rather than ending the process.
				Intent intent = new Intent(EntryScene.this, MainMenu.class);
				startActivity(intent);
				EntryScene.this.finish();
			}
		};
		
		// Both steps are needed: registering routes touches to the button, and adding it to a
		// layer makes it drawn.
		scene.registerTouchArea(btnSingle);
		scene.getTopLayer().addEntity(btnSingle);
		
		scene.registerTouchArea(btnTwo);
		scene.getTopLayer().addEntity(btnTwo);
		
		scene.registerTouchArea(btnExit);
		scene.getTopLayer().addEntity(btnExit);
		
		return scene;
	}

	/**
	 * Nothing is left to do once the scene is up.
	 */
	@Override
	public void onLoadComplete() {

	}

}
