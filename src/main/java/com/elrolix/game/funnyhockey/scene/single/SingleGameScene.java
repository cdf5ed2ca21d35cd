/*
 * Sets up and times one single-player level: the stage and level come from the resource directory,
 * the carried items and starting cash from the save, and the HUD texts go on the main game top
 * layer once the scene exists. An update handler counts mTimeLeft down while the manager reports
 * the game unfrozen. When it reaches zero, the handler writes the result before calling the
 * manager's onTimeOut. Each use of a carried item writes the remaining counts to the save at once,
 * while earned cash is only shown until time-out. drawTextPerfect grows a PERFECT text, then swaps
 * it for a score board whose OK button returns to SinglePlayScene.
 */
package com.elrolix.game.funnyhockey.scene.single;

import android.content.Intent;
import android.graphics.Color;

import com.elrolix.game.funnyhockey.data.SinglePlaySave;
import com.elrolix.game.funnyhockey.item.IItemListener;
import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.scene.MyScene;
import com.elrolix.game.funnyhockey.scene.SinglePlayScene;
import com.elrolix.game.funnyhockey.sceneobject.FadeOutBox;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;
import com.elrolix.game.funnyhockey.utils.SpriteButton;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The single-player match against the CPU on GameScene's court, started with ResourcePath
 * "mod/level_S-L". It keeps the match texts, the timer, the carried items and, at time-out, the
 * result in the save.
 */
public class SingleGameScene extends GameScene {
	public boolean SlowingPuckEffectIsOn = false;

	/**
	 * Bounds the progression in saveResult; 8 stages of 5 levels each.
	 */
	private static final int LAST_STAGE = 8;
	/**
	 * Also packs stage and level into one LastLevel number as stage * 5 + level.
	 */
	private static final int LEVELS_PER_STAGE = 5;

	private SinglePlaySave mSave;
	private ScoreSystem mScoreSystem;
	/**
	 * Cash in the save before this match; the cash text adds the earned score to it, so the save
	 * itself changes only at time-out.
	 */
	private float mCashAtStart;
	/**
	 * Seconds left, starting at getTimerTotalSeconds() and raised by addTotalTimer.
	 */
	private float mTimeLeft;
	private boolean mTimeIsOut = false;

	private Font mFontHud;
	private Font mFontBig;
	private TiledTextureRegion mTextureRegionOk;
	private ChangeableText mTextScore;
	private ChangeableText mTextToGo;
	private ChangeableText mTextCash;
	private ChangeableText mTextTimer;
	private Text mTextSlowingPuck;

	/*
	 * Runs before scene.xml is read, so the stage and level come from the resource path.
	 */
	@Override
	protected void assignGameSceneManager() {
		// Takes the text after the last '_' and splits it on '-': "mod/level_2-3" gives "2-3", so
		// stage 2, level 3.
		String[] stageLevel = getSceneResourcesDirectory()
				.substring(getSceneResourcesDirectory().lastIndexOf('_') + 1).split("-");
		mCurrentStage = Integer.parseInt(stageLevel[0]);
		mCurrentLevel = Integer.parseInt(stageLevel[1]);
		mSave = SingleGameSaveCache.getSaveCache(getApplicationContext());
		mScoreSystem = new ScoreSystem(mCurrentStage, mCurrentLevel);
		setGameManager(new SingleGameSceneManager(this));
	}

	/**
	 * Compares stage first, then level: with top progress 2-3, levels 1-5 and 2-2 count as passed,
	 * 2-3 does not.
	 */
	public boolean IsPassed() {
		return mSave.getTopStage() > mCurrentStage
				|| (mSave.getTopStage() == mCurrentStage && mSave.getTopLevel() > mCurrentLevel);
	}

	public ScoreSystem getScoreSystem() {
		return mScoreSystem;
	}

	@Override
	public void onLoadResources() {
		// GameScene loads these carried items after the scene objects.
		mItemsCarrier = mSave.getPlayerItemCurrent();
		// Read before the match so drawCashText can show start plus earned without writing the
		// save mid-match.
		mCashAtStart = mSave.getPlayerCash();
		super.onLoadResources();

		// Each font gets its own texture, and both the texture and the font are loaded into the
		// engine's managers before any text uses them.
		final Texture fontTextureHud = new Texture(256, 256, TextureOptions.BILINEAR);
		mFontHud = FontFactory.createFromAsset(fontTextureHud, this, "font/unispace.ttf", 20, true, Color.WHITE);
		final Texture fontTextureBig = new Texture(256, 256, TextureOptions.BILINEAR);
		mFontBig = FontFactory.createFromAsset(fontTextureBig, this, "font/unispace.ttf", 36, true, Color.YELLOW);
		getEngine().getTextureManager().loadTextures(fontTextureHud);
		getEngine().getFontManager().loadFont(mFontHud);
		getEngine().getTextureManager().loadTextures(fontTextureBig);
		getEngine().getFontManager().loadFont(mFontBig);

		final Texture textureOk = new Texture(256, 32, TextureOptions.BILINEAR);
		// The button image is cut into two tiles side by side, 2 columns by 1 row.
		mTextureRegionOk = TextureRegionFactory.createTiledFromAsset(textureOk, this, "gfx/shop_tips_btn_ok.png", 0, 0, 2, 1);
		getEngine().getTextureManager().loadTexture(textureOk);
	}

	@Override
	public MyScene onLoadScene() {
		MyScene scene = super.onLoadScene();
		ILayer hud = getLayerMainGameTop();

		// Each ChangeableText holds at most 10 characters, which bounds the score, to-go, cash and
		// timer strings.
		mTextScore = new ChangeableText(24, 24, mFontHud, "", 10);
		mTextToGo = new ChangeableText(24, 50, mFontHud, "", 10);
		mTextCash = new ChangeableText(340, 24, mFontHud, "", 10);
		mTextTimer = new ChangeableText(340, 50, mFontHud, "", 10);
		mTextSlowingPuck = new Text(24, 740, mFontHud, "Slowing puck");
		mTextSlowingPuck.setVisible(false);

		// The cast holds because assignGameSceneManager installs a SingleGameSceneManager; the
		// manager's combo and pass-score texts are built here because the big font belongs to this
		// scene.
		SingleGameSceneManager gm = (SingleGameSceneManager) getGameManager();
		gm.mComboText = new ChangeableText(150, 300, mFontBig, "", 10);
		gm.mComboText.setVisible(false);
		gm.mPassScoreText = new ChangeableText(0, 0, mFontBig, "", 10);
		gm.mPassScoreText.setVisible(false);

		hud.addEntity(mTextScore);
		hud.addEntity(mTextToGo);
		hud.addEntity(mTextCash);
		hud.addEntity(mTextTimer);
		hud.addEntity(mTextSlowingPuck);
		hud.addEntity(gm.mComboText);
		hud.addEntity(gm.mPassScoreText);

		// The HUD is filled once here so it shows values before the first update or goal.
		mTimeLeft = getTimerTotalSeconds();
		updateScore();
		updateSoreToAchieveText();
		drawCashText();
		drawTimerText();
		return scene;
	}

	/*
	 * Lays the carried items side by side along the bottom wall, jumping over the goal gap.
	 */
	@Override
	public void onAfterLoadAllSceneObjects() {
		SceneObject gateLeft = getGameManager().getSceneObjectByName("WallBottomLeft");
		SceneObject gateRight = getGameManager().getSceneObjectByName("WallBottomRight");
		// Example: with mWallThick 10, the left wall ending at 160, the right wall starting at 320
		// and items 60 wide, items land at 14 and 78; the third, at 142, would reach 202, past
		// 160, so it moves to 324.
		float x = mWallThick + 4;
		for (final SceneObject item : getGameManager().getItemObjects()) {
			float width = item.getSprite().getWidthScaled();
			// If either bottom wall is absent, no jump is made and items simply run on.
			if (gateLeft != null && gateRight != null && x < gateRight.getSprite().getX()
					&& x + width > gateLeft.getSprite().getX() + gateLeft.getSprite().getWidth()) {
				x = gateRight.getSprite().getX() + 4;
			}
			// Each item sits 4 units above the bottom wall's inner edge.
			item.getSprite().setPosition(x, getSceneHeight() - mWallThick - item.getSprite().getHeightScaled() - 4);
			x += width + 4;

			// Every use of an item persists its remaining count immediately, so a match left early
			// still keeps the items spent.
			item.getItemClass().registerOnTakeEffectListener(new IItemListener() {
				@Override
				public void onTakeEffect() {
					saveItemsLeft(item);
				}

				@Override
				public void onRecover() {
				}
			});
		}
	}

	@Override
	public void onBeforeLoadAllSceneObjects() {
	}

	@Override
	public void onLoadComplete() {
		super.onLoadComplete();
		// The clock runs only while the game is not frozen, and times out once.
		getScene().registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (mTimeIsOut || getGameManager().isGameFrozen())
					return;
				mTimeLeft -= pSecondsElapsed;
				if (mTimeLeft <= 0) {
					// Clamped so the timer never shows a negative number.
					mTimeLeft = 0;
					mTimeIsOut = true;
					// The result is in the save before the manager reacts to the time-out.
					saveResult();
					getGameManager().onTimeOut();
				}
				drawTimerText();
			}

			@Override
			public void reset() {
			}
		});
	}

	/**
	 * Every carrier whose resource path matches the used item takes its current count; then the
	 * whole list is committed, and SingleGameItemsUsedTimes in the preferences rises by one per
	 * use.
	 */
	private void saveItemsLeft(SceneObject pItem) {
		for (ItemCarrier carrier : mItemsCarrier)
			if (carrier.getResourcePath().equals(pItem.getResourcePath()))
				carrier.setNumber(pItem.getNumberCurrent());
		mSave.setPlayerItemCurrent(mItemsCarrier);
		mSave.commitSave();
		mPreferences.edit().putInt("SingleGameItemsUsedTimes", mPreferences.getInt("SingleGameItemsUsedTimes", 0) + 1)
				.commit();
	}

	/*
	 * Adds the earned cash, moves the top level on after a pass of the top level, and points
	 * LastLevel at the level the menu's Start runs next.
	 */
	private void saveResult() {
		// Passed when the goal difference reaches the target: 5:2 against a target of 3 passes,
		// 4:2 does not.
		boolean passed = mScoreSystem.getPlayerGoal() - mScoreSystem.getCpuGoal() >= getNextLevelScore();
		int nextStage = mCurrentStage;
		int nextLevel = mCurrentLevel;
		// A pass moves 2-3 to 2-4, and 2-5 to 3-1; at 8-5 it stays at 8-5, and a failed match
		// leaves the level unchanged.
		if (passed && mCurrentLevel < LEVELS_PER_STAGE) {
			nextLevel++;
		} else if (passed && mCurrentStage < LAST_STAGE) {
			nextStage++;
			nextLevel = 1;
		}
		// The top progress moves only when this match was the top level, so replaying 1-4 with the
		// top at 2-3 leaves 2-3.
		if (mSave.getTopStage() == mCurrentStage && mSave.getTopLevel() == mCurrentLevel) {
			mSave.setTopStage(nextStage);
			mSave.setTopLevel(nextLevel);
		}
		// Earned cash is added whether or not the level was passed.
		mSave.setPlayerCash(mSave.getPlayerCash() + mScoreSystem.getScoreTotal(true));
		mSave.commitSave();
		// For example, a pass of 2-3 stores 2 * 5 + 4 = 14.
		mPreferences.edit().putInt("LastLevel", nextStage * LEVELS_PER_STAGE + nextLevel).commit();
	}

	public void updateScore() {
		mTextScore.setText(mScoreSystem.getPlayerGoal() + " : " + mScoreSystem.getCpuGoal());
	}

	public void updateSoreToAchieveText() {
		// Target minus goal difference: a target of 3 at 1:0 shows "2 To Go"; a difference at or
		// above the target shows "Passed".
		int toGo = getNextLevelScore() - (mScoreSystem.getPlayerGoal() - mScoreSystem.getCpuGoal());
		mTextToGo.setText(toGo > 0 ? toGo + " To Go" : "Passed");
	}

	public void drawCashText() {
		// Start cash plus this match's earnings, truncated to a whole number.
		mTextCash.setText("$" + (int) (mCashAtStart + mScoreSystem.getScoreTotal(true)));
	}

	private void drawTimerText() {
		// Rounded up, so 0.3 seconds left shows 1 and 0 appears only at time-out.
		mTextTimer.setText(Integer.toString((int) Math.ceil(mTimeLeft)));
	}

	public void addTotalTimer(float pSeconds) {
		// Time added after time-out is shown but does not restart the clock, because the time-out
		// flag stays set.
		mTimeLeft += pSeconds;
		drawTimerText();
	}

	public void showSlowingPuckIndicator() {
		mTextSlowingPuck.setVisible(true);
	}

	public void hideSlowingPuckIndicator() {
		mTextSlowingPuck.setVisible(false);
	}

	public void drawTextPerfect(int pX, int pY) {
		Text perfect = new Text(pX, pY, mFontBig, "PERFECT");
		// Scales the text from 1 to 1.5 on both axes over one second.
		perfect.addShapeModifier(new ScaleModifier(1f, 1f, 1.5f, 1f, 1.5f, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, final IShape pItem) {
				// Posted to the update thread so the text is not removed while the engine is still
				// updating it; only then does the board appear at 40,120, 400 by 600.
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						getScene().getTopLayer().removeEntity(pItem);
						showScoreBoard(40, 120, 400, 600);
					}
				});
			}
		}));
		getScene().getTopLayer().addEntity(perfect);
	}

	public void showScoreBoard(int pX, int pY, int pWidth, int pHeight) {
		ILayer top = getScene().getTopLayer();
		top.addEntity(new FadeOutBox(pX, pY, pWidth, pHeight, 0.5f, 0f, 0.8f));
		// Five lines, 60 apart, starting 40 below the box top, so lines fall at y 160 to 400 for
		// the board drawn after PERFECT.
		String[] lines = { "Goals  " + mScoreSystem.getPlayerGoal() + " : " + mScoreSystem.getCpuGoal(),
				"Combo  " + (int) mScoreSystem.getScoreCombo(), "Perfect  " + (int) mScoreSystem.getScorePerfect(),
				"Total  " + (int) mScoreSystem.getScoreTotal(false),
				"Cash earned  $" + (int) mScoreSystem.getScoreTotal(true) };
		for (int i = 0; i < lines.length; i++)
			top.addEntity(new Text(pX + 30, pY + 40 + i * 60, mFontHud, lines[i]));

		// Centred near the bottom of the box: for 40,120,400,600 the button lands at x 176, y 640.
		SpriteButton btnOk = new SpriteButton(pX + (pWidth - 128) / 2, pY + pHeight - 80, 128, 32, mTextureRegionOk) {
			@Override
			protected void onClick() {
				// Opens the single-player menu and closes this match.
				startActivity(new Intent(SingleGameScene.this, SinglePlayScene.class));
				finish();
			}
		};
		top.addEntity(btnOk);
		// The button gets taps only once registered as a touch area of the scene.
		getScene().registerTouchArea(btnOk);
	}
}
