/*
 * Shows the single-player level grid: eight stage rows of five level cards on a 480 by 800
 * portrait camera, all built once in onLoadScene. Whether a card is playable depends on the top
 * stage and level in the shared save cache and, in the free build, on preferences written by
 * LauncherFree. A playable card opens SingleGameScene with a "mod/level_<stage>-<level>" resource
 * path and closes the selector. A locked card is a grey tile that ignores touches. When the pro
 * preference is set, a card in a paid stage offers to open the full version's store page. Back
 * returns to SinglePlayScene.
 */
package com.elrolix.game.funnyhockey.gamelevels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.elrolix.game.funnyhockey.Config;
import com.elrolix.game.funnyhockey.scene.SinglePlayScene;
import com.elrolix.game.funnyhockey.scene.single.SingleGameSaveCache;
import com.elrolix.game.funnyhockey.scene.single.SingleGameScene;
import com.elrolix.game.funnyhockey.utils.SpriteButton;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

public class LevelSelector extends BaseGameActivity {
	/**
	 * Three tiles side by side from gfx/level_card.png; tile 2 is the locked look set on disabled
	 * cards.
	 */
	private TiledTextureRegion mTextureRegionLevelCard;
	/**
	 * Enabled labels use this white font with a light stroke; disabled labels use the plain grey
	 * mFontLevelDisabled.
	 */
	private Font mFontLevel;
	/**
	 * Two-tile card for paid stages; it is loaded only in the free build and stays null otherwise.
	 */
	private TiledTextureRegion mTextureRegionLevelCardPay;
	private Font mFontLevelDisabled;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts SinglePlayScene and finishes this activity, then still passes the key on to
		// the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(LevelSelector.this, SinglePlayScene.class);
			this.startActivity(intent);
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public Engine onLoadEngine() {
		Vector2 cameraOrigin = new Vector2(0.0f, 0.0f);
		int cameraWidth = 480;
		int cameraHeight = 800;
		Camera camera = new Camera(cameraOrigin.x, cameraOrigin.y, cameraWidth, cameraHeight);

		// RatioResolutionPolicy keeps the 480:800 ratio on any screen, so the card layout below
		// can use fixed camera coordinates.
		return new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(cameraWidth,
				cameraHeight), camera));
	}

	@Override
	public void onLoadResources() {
		// Each font gets its own 256 by 256 texture and must be loaded into both the texture
		// manager and the font manager before any Text uses it.
		Texture fontTexture = new Texture(256, 256, TextureOptions.BILINEAR);
		this.mFontLevel = FontFactory.createStrokeFromAsset(fontTexture, this, "font/unispace.ttf", 25,
				true, Color.WHITE, 1, Color.rgb(215, 223, 225));

		this.getEngine().getTextureManager().loadTextures(fontTexture);
		this.getEngine().getFontManager().loadFont(this.mFontLevel);

		Texture fontTextureDisabled = new Texture(256, 256, TextureOptions.BILINEAR);
		this.mFontLevelDisabled = FontFactory.createFromAsset(fontTextureDisabled, this, "font/unispace.ttf", 25, true,
				Color.rgb(88, 89, 91));
		this.getEngine().getTextureManager().loadTextures(fontTextureDisabled);
		this.getEngine().getFontManager().loadFont(this.mFontLevelDisabled);

		BuildableTexture txtureLevelCard = new BuildableTexture(512, 128, TextureOptions.BILINEAR);
		// The image placed at 0,0 is split into 3 tiles across and 1 down.
		this.mTextureRegionLevelCard = TextureRegionFactory.createTiledFromAsset(txtureLevelCard, this,
				"gfx/level_card.png", 0, 0, 3, 1);
		this.getEngine().getTextureManager().loadTexture(txtureLevelCard);
		if (Config.IS_FREE_VERSION) {
			BuildableTexture txtureLevelCardPay = new BuildableTexture(256, 128, TextureOptions.BILINEAR);
			this.mTextureRegionLevelCardPay = TextureRegionFactory.createTiledFromAsset(txtureLevelCardPay, this,
					"gfx/level_card_pay.png", 0, 0, 2, 1);
			this.getEngine().getTextureManager().loadTexture(txtureLevelCardPay);
		}

	}

	@Override
	public Scene onLoadScene() {
		// The scene has two layers, and every card and label is added to the top layer. With touch
		// area binding enabled, a touch that starts on a card keeps reporting to that card until
		// it ends.
		Scene scene = new Scene(2);
		scene.setTouchAreaBindingEnabled(true);

		Texture textureBg = new Texture(512, 1024, TextureOptions.BILINEAR);
		TextureRegion textureRegionBg = TextureRegionFactory.createFromAsset(textureBg, this,
				"gfx/background_global.png", 0, 0);
		Sprite spriteBg = new Sprite(0, 0, textureRegionBg);
		this.mEngine.getTextureManager().loadTexture(textureBg);
		SpriteBackground spriteBackground = new SpriteBackground(spriteBg);
		scene.setBackground(spriteBackground);

		// Card (i, j) sits at x = 20 + 90j, y = 10 + 99i. Stage 3 level 4 (i 2, j 3) gives x 290,
		// y 208. The last card, at i 7 and j 4, spans x 380 to 460 and y 703 to 793, inside the
		// 480 by 800 camera.
		int deltaX = 20;
		int deltaY = 10;
		int gapXSpriteCards = 10;
		int gapYSpriteCards = 9;
		int widthSpriteCard = 80;
		int heightSpriteCard = 90;
		int widthSpriteCardWithGap = widthSpriteCard + gapXSpriteCards;
		int heightSpriteCardWithGap = heightSpriteCard + gapYSpriteCards;
		// Free version players who already reached the paid stages may keep playing them
		final boolean playOverPayLevel;
		// In the free build, a player whose recorded top stage is at least PAID_VERSION_FROM_STAGE
		// keeps the paid stages; the stage counts as 0 when the key is missing. The paid build
		// always allows them. Because playOverPayLevel is true outside the free build, the pay
		// branch below, the only user of mTextureRegionLevelCardPay, is reached only when that
		// region was loaded.
		if (Config.IS_FREE_VERSION) {
			SharedPreferences mSettings = this.getSharedPreferences("PreferencesName", MODE_PRIVATE);
			int topPlayedStage = mSettings.getInt("ExistingUserPlayedTopStage", 0);
			if (topPlayedStage >= Config.PAID_VERSION_FROM_STAGE) {
				playOverPayLevel = true;
			} else {
				playOverPayLevel = false;
			}
		} else {
			playOverPayLevel = true;
		}
		
		for (int i = 0; i < 8; ++i) {
			for (int j = 0; j < 5; ++j) {
				boolean levelEnabled = false;
				final int stage = i + 1;
				final int level = j + 1;
				// Unlock rule: every level of a stage below the saved top stage, levels up to the
				// top level in the top stage, and nothing above. With top stage 3 and top level 2,
				// stages 1 and 2 are fully open, 3-1 and 3-2 are open, and 3-3 onward is locked.
				if (stage < SingleGameSaveCache.getSaveCache(getApplicationContext()).getTopStage()) {
					levelEnabled = true;
				} else if (stage == SingleGameSaveCache.getSaveCache(getApplicationContext()).getTopStage()) {
					if (level <= SingleGameSaveCache.getSaveCache(getApplicationContext()).getTopLevel()) {
						levelEnabled = true;
					} else {
						levelEnabled = false;
					}
				} else {
					levelEnabled = false;
				}
				SharedPreferences mPreferences = getSharedPreferences("PreferencesName", MODE_PRIVATE);
				boolean showDownloadProVersionInLevelSelector = mPreferences.getBoolean(
						"ShowDownloadProVersionInLevelSelector", false);
				// The preference defaults to false; in that case paid stages get no special card
				// and only the unlock rule applies.
				if (showDownloadProVersionInLevelSelector) {
					// 看看是否是超过最高可玩版面或是所处版面处于可玩版面之上
					if (stage >= Config.PAID_VERSION_FROM_STAGE && !playOverPayLevel) {
						SpriteButton btnLevel = new SpriteButton(j * widthSpriteCardWithGap + deltaX, i
								* heightSpriteCardWithGap + deltaY, widthSpriteCard, heightSpriteCard,
								mTextureRegionLevelCardPay.clone()) {
							@Override
							protected void onClick() {
								String title = "Get PRO Version";
								String message = "More challenging levels available in PRO version.\n\n"
										+ "Would you like to challenge more levels in PRO version?";
								new AlertDialog.Builder(LevelSelector.this).setTitle(title).setMessage(message)
										.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												Intent intent = new Intent();
												intent.setAction("android.intent.action.VIEW");
												// Opens FULL_VERSION_MARKET_LINK with a VIEW intent;
												// the No button has no listener and only closes the
												// dialog.
												Uri content_url = Uri.parse(Config.FULL_VERSION_MARKET_LINK);
												intent.setData(content_url);
												startActivity(intent);
											}
										}).setNegativeButton("No", null).show();
							}
						};
						scene.getTopLayer().addEntity(btnLevel);
						// Registering the touch area is what makes onClick reachable; the disabled
						// cards below are added without it.
						scene.registerTouchArea(btnLevel);
					} else {
						if (levelEnabled) {
							SpriteButton btnLevel = new SpriteButton(j * widthSpriteCardWithGap + deltaX, i
									* heightSpriteCardWithGap + deltaY, widthSpriteCard, heightSpriteCard,
									mTextureRegionLevelCard.clone()) {
								@Override
								protected void onClick() {
									Intent intent = new Intent(LevelSelector.this, SingleGameScene.class);
									// stage and level are final copies of the loop counters, so
									// each card's click builds its own path, such as
									// "mod/level_3-2".
									intent.putExtra("ResourcePath", "mod/level_" + stage + "-" + level);
									LevelSelector.this.startActivity(intent);
									LevelSelector.this.finish();
								}
							};
							scene.registerTouchArea(btnLevel);
							// The label sits 11 right and 25 down from the card corner and is
							// added to the same layer after the card.
							Text txtLevel = new Text(j * widthSpriteCardWithGap + deltaX + 11, i
									* heightSpriteCardWithGap + deltaY + 25, mFontLevel, String.valueOf(i + 1) + "-"
									+ String.valueOf(j + 1), HorizontalAlign.CENTER);
							scene.getTopLayer().addEntity(btnLevel);
							txtLevel.setZIndex(1000);
							scene.getTopLayer().addEntity(txtLevel);
						} else {
							AnimatedSprite asLevelDisabled = new AnimatedSprite(j * widthSpriteCardWithGap + deltaX, i
									* heightSpriteCardWithGap + deltaY, mTextureRegionLevelCard.clone());
							// Tile 2 of the level card is the locked look; the sprite is never
							// registered as a touch area, so it ignores touches.
							asLevelDisabled.setCurrentTileIndex(2);
							Text txtLevelDisabled = new Text(j * widthSpriteCardWithGap + deltaX + 11, i
									* heightSpriteCardWithGap + deltaY + 25, mFontLevelDisabled, String.valueOf(i + 1)
									+ "-" + String.valueOf(j + 1), HorizontalAlign.CENTER);
							scene.getTopLayer().addEntity(asLevelDisabled);
							txtLevelDisabled.setZIndex(1000);
							scene.getTopLayer().addEntity(txtLevelDisabled);
						}
					}
				} else {
					// Builds the same enabled and locked cards as above, used when the pro
					// preference is off.
					if (levelEnabled) {
						SpriteButton btnLevel = new SpriteButton(j * widthSpriteCardWithGap + deltaX, i
								* heightSpriteCardWithGap + deltaY, widthSpriteCard, heightSpriteCard,
								mTextureRegionLevelCard.clone()) {
							@Override
							protected void onClick() {
								Intent intent = new Intent(LevelSelector.this, SingleGameScene.class);
								intent.putExtra("ResourcePath", "mod/level_" + stage + "-" + level);
								LevelSelector.this.startActivity(intent);
								LevelSelector.this.finish();
							}
						};
						scene.registerTouchArea(btnLevel);
						Text txtLevel = new Text(j * widthSpriteCardWithGap + deltaX + 11, i * heightSpriteCardWithGap
								+ deltaY + 25, mFontLevel, String.valueOf(i + 1) + "-" + String.valueOf(j + 1),
								HorizontalAlign.CENTER);
						scene.getTopLayer().addEntity(btnLevel);
						txtLevel.setZIndex(1000);
						scene.getTopLayer().addEntity(txtLevel);
					} else {
						AnimatedSprite asLevelDisabled = new AnimatedSprite(j * widthSpriteCardWithGap + deltaX, i
								* heightSpriteCardWithGap + deltaY, mTextureRegionLevelCard.clone());
						asLevelDisabled.setCurrentTileIndex(2);
						Text txtLevelDisabled = new Text(j * widthSpriteCardWithGap + deltaX + 11, i
								* heightSpriteCardWithGap + deltaY + 25, mFontLevelDisabled, String.valueOf(i + 1)
								+ "-" + String.valueOf(j + 1), HorizontalAlign.CENTER);
						scene.getTopLayer().addEntity(asLevelDisabled);
						txtLevelDisabled.setZIndex(1000);
						scene.getTopLayer().addEntity(txtLevelDisabled);
					}
				}
			}
		}
		return scene;
	}

	@Override
	public void onLoadComplete() {

	}

}
