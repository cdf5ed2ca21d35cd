/*
 * Runs a two-sided air-hockey style game as an Android activity on AndEngine with Box2D physics,
 * and subclasses supply the scene manager and the hooks around object loading. The engine calls
 * its methods in lifecycle order: onLoadEngine reads preferences and the scene description,
 * onLoadResources loads fonts, textures, sounds, the background and every scene object into the
 * manager, onLoadScene places them on layers and wires physics, touch control, anchors and wall
 * patches, and onLoadComplete freezes the game and starts per-tick handlers. Those handlers keep
 * mallets inside the court and play collision feedback. The parsed scene description, the physics
 * world and the manager are shared across all these steps.
 */
package com.elrolix.game.funnyhockey.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.elrolix.game.funnyhockey.LogInfo;
import com.elrolix.game.funnyhockey.entity.CScene;
import com.elrolix.game.funnyhockey.entity.EScene;
import com.elrolix.game.funnyhockey.sceneobject.RectangleControllable;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;
import com.elrolix.game.funnyhockey.sceneobject.SceneObjectXmlLoader;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.background.BaseBackground;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.RepeatingSpriteBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchException;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.MathUtils;

/**
 * Abstract base activity for one game scene; each later lifecycle step reads state filled in by
 * the earlier ones, so the engine's call order must be kept.
 */
public abstract class GameScene extends BaseGameActivity {

	/**
	 * Filled in by the subclass inside assignGameSceneManager during onLoadEngine; every later
	 * step reads scene objects, players, CPU objects, balls and walls through it.
	 */
	private GameSceneManager mGameSceneManager;

	// ===========================================================
	// Constants
	// ===========================================================

	public static final String INTENT_KEY_RESOURCE_PATH = "ResourcePath";

	protected static final float COLOR_BLUE_R = 0.11764706f;
	protected static final float COLOR_BLUE_G = 0.50980395f;
	protected static final float COLOR_BLUE_B = 1f;

	protected static final float COLOR_RED_R = 1f;
	protected static final float COLOR_RED_G = 0.27450982f;
	protected static final float COLOR_RED_B = 0f;

	// pixels per physics meter
	private static final float PIXEL_TO_METER_RATIO = 24f;

	// ===========================================================
	// Fields
	// ===========================================================

	private Font mFontItemsNumber;
	/**
	 * Created in onLoadEngine from the scene's gravity; all bodies, joints and connectors in this
	 * class live in this world, and it is stepped by being registered as a scene update handler.
	 */
	private PhysicsWorld mPhysicsWorld;

	/**
	 * Opened in onLoadEngine and opened again by later lifecycle methods if still null.
	 */
	protected SharedPreferences mPreferences;

	/**
	 * Parsed scene description; onLoadResources dereferences it for the background, so loading
	 * scene.xml in onLoadEngine must have succeeded.
	 */
	private EScene mEScene;

	/**
	 * Region for the four wall corner sprites, created in onLoadResources and placed with
	 * rotations in onLoadScene.
	 */
	private TextureRegion mTextureRegionWallCornerPatch;
	/**
	 * Region for the gate patch sprites; its width is also the distance each named wall is shifted
	 * in updateWallGatePatches.
	 */
	private TextureRegion mTextureRegionWallGatePatch;
	/**
	 * Region drawn vertically centred on the court in the bottom layer.
	 */
	private TextureRegion mTextureRegionMiddleCircle;

	/**
	 * Chosen in onLoadResources as a colour, tiled image or single sprite background, then applied
	 * to the scene in onLoadScene.
	 */
	private BaseBackground mSceneBackground;
	private String mSceneResourcesDirectory;
	private int mSceneWidth;
	private int mSceneHeight;
	private float mTimerTotalSeconds;
	/**
	 * Taken from the scene description; a value below 1 makes onLoadScene count layers from the
	 * objects' z-indices instead.
	 */
	private int mSceneLayerCount;
	/**
	 * Copied from the scene description and exposed through getters for subclasses.
	 */
	protected int mNextLevelScore;
	protected int mCurrentStage;
	protected int mCurrentLevel;
	/**
	 * The scene built in onLoadScene; getLayerMainGameTop and the update handlers work on it.
	 */
	private MyScene mScene;
	public GoogleAnalyticsTracker tracker;

	/**
	 * Sound played through getSoundDrop; the two collision sounds below are chosen in
	 * doCollideEffectAndAdjustPuckOnWall by whether a static body is involved.
	 */
	private Sound mSoundDrop;
	private Sound mSoundCollisionGeneral;
	private Sound mSoundCollisionAganstWalls;

	/**
	 * The gate patch fields stay null until updateWallGatePatches creates a patch for the matching
	 * named wall, and the null check there stops a second patch for the same wall.
	 */
	public Sprite mGatePatchTopLeftSprite;
	public Body mGatePatchTopLeftBody;
	public Sprite mGatePatchTopRightSprite;
	public Body mGatePatchTopRightBody;
	public Sprite mGatePatchBottomLeftSprite;
	public Body mGatePatchBottomLeftBody;
	public Sprite mGatePatchBottomRightSprite;
	public Body mGatePatchBottomRightBody;

	/**
	 * Scratch vector for wall centres, created on first use in updateWallGatePatches and reused
	 * for each wall.
	 */
	private Vector2 tmpWallPosition;

	/**
	 * Extra layers added on top of those needed by the scene objects; the lowest of them is
	 * returned by getLayerMainGameTop.
	 */
	private final int RESERVE_LAYER_COUNT = 3;

	public static final float PUCK_MAX_SPEED = 999999f;
	/**
	 * In physics velocity units; relative speeds at or below it give no sound or vibration, and it
	 * is also the minimum speed the puck is pushed away from a wall with.
	 */
	private static final float MIN_COLLISION_SPEED = 0.1f;
	/**
	 * Minimum gap in milliseconds between two vibrations and between two collision sounds.
	 */
	private static final long COLLIDE_TAKEN_EFFECT_INTERVAL = 50;// msec
	/**
	 * While true, collisions give no sound or vibration.
	 */
	protected boolean mMenuIsShowing = false;
	protected static float MAX_PUCK_SPEED = 9999f;
	/**
	 * Static, so the throttle is shared across all instances of the activity; 0 means no vibration
	 * has been made yet.
	 */
	private static long mLastVibrateTakenTime = 0;
	private static long mLastSoundTakenTime = 0;

	protected Sprite mPlayerLine;
	protected Sprite mOpponentLine;
	/**
	 * Read only in onLoadResources; each entry adds one extra scene object with its item count,
	 * and null adds none.
	 */
	protected List<ItemCarrier> mItemsCarrier;
	/**
	 * Wall thickness in pixels, used to place the right and bottom corner patches and to widen the
	 * bottom limit for mallets.
	 */
	public float mWallThick = 16f;
	/**
	 * False until onLoadEngine sets it, and it gates both the scene.xml parse and the object
	 * loading.
	 */
	private boolean mLoadSceneObjectsFromXml = false;
	/**
	 * Both flags are overwritten from preferences in onLoadEngine, where a missing key reads as
	 * false.
	 */
	boolean mSoundEnabled = true;
	boolean mViberateEnabled = true;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setScene(MyScene pScene) {
		mScene = pScene;
	}

	public MyScene getScene() {
		return mScene;
	}

	public Sound getSoundDrop() {
		return mSoundDrop;
	}

	public ILayer getLayerMainGameTop() {
		// With 6 layers in the scene this returns layer 3, the first of the three reserved layers
		// above the object layers.
		return getScene().getLayer(getScene().getLayerCount() - RESERVE_LAYER_COUNT);
	}

	public void setSceneWidth(int pSceneWidth) {
		this.mSceneWidth = pSceneWidth;
	}

	public int getSceneWidth() {
		return this.mSceneWidth;
	}

	public void setSceneHeight(int pSceneHeight) {
		this.mSceneHeight = pSceneHeight;
	}

	public int getSceneHeight() {
		return this.mSceneHeight;
	}

	public String getSceneResourcesDirectory() {
		return this.mSceneResourcesDirectory;
	}

	public int getSceneLayerCount() {
		return this.mSceneLayerCount;
	}

	public int getCurrentStage() {
		return this.mCurrentStage;
	}

	public int getCurrentLevel() {
		return this.mCurrentLevel;
	}

	public int getNextLevelScore() {
		return this.mNextLevelScore;
	}

	public void setSceneBackground(BaseBackground pBackground) {
		this.mSceneBackground = pBackground;
	}

	public BaseBackground getSceneBackground() {
		return this.mSceneBackground;
	}

	public void setPhyscisWorld(PhysicsWorld pPhysicsWorld) {
		this.mPhysicsWorld = pPhysicsWorld;
	}

	public PhysicsWorld getPhysicsWorld() {
		return this.mPhysicsWorld;
	}

	public void setGameManager(GameSceneManager pGameManager) {
		mGameSceneManager = pGameManager;
	}

	public GameSceneManager getGameManager() {
		return mGameSceneManager;
	}

	public void setFontItemsNumber(Font pFont) {
		mFontItemsNumber = pFont;
	}

	public Font getFontItemsNumber() {
		return mFontItemsNumber;
	}

	public float getTimerTotalSeconds() {
		return this.mTimerTotalSeconds;
	}

	public void setTimerTotalSeconds(float pTotalSeconds) {
		this.mTimerTotalSeconds = pTotalSeconds;
	}

	public float getCourtTop() {
		// Court edges default to the scene edges; subclasses can override these to leave room at
		// the top or bottom, and all court placement below is measured from them.
		return 0;
	}

	public float getCourtBottom() {
		return 0;
	}

	public float getCourtHeight() {
		// For a scene 800 pixels high with both defaults at 0 this gives 800.
		return this.getSceneHeight() - this.getCourtTop() - this.getCourtBottom();
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	/*
	 * Constructs the engine with the scene information read from the scene.xml
	 * of the scene resources directory.
	 */
	@Override
	public Engine onLoadEngine() {
		// Preferences are read first, since the sound and vibration flags are needed before any
		// collision is handled.
		mPreferences = getSharedPreferences("PreferencesName", Context.MODE_PRIVATE);
		mSoundEnabled = mPreferences.getBoolean("SoundEnabled", false);
		mViberateEnabled = mPreferences.getBoolean("ViberateEnabled", false);

		// The launching intent must carry the resource directory under INTENT_KEY_RESOURCE_PATH;
		// scene.xml and all scene object files are read from it.
		mSceneResourcesDirectory = getIntent().getExtras().getString(INTENT_KEY_RESOURCE_PATH);
		mLoadSceneObjectsFromXml = true;

		// Must run before onLoadResources, which adds loaded objects to the manager set here.
		assignGameSceneManager();

		// Display size and origin centre are used if the scene description cannot be read.
		Vector2 cameraCenter = new Vector2(0, 0);
		int cameraWidth = getWindowManager().getDefaultDisplay().getWidth();
		int cameraHeight = getWindowManager().getDefaultDisplay().getHeight();

		if (mLoadSceneObjectsFromXml) {
			try {
				// Any failure from here, in opening, parsing or reading values, is only printed,
				// leaving mEScene and the physics world as they were before the attempt.
				InputStream is = this.getAssets().open(this.getSceneResourcesDirectory() + "/scene.xml");
				mEScene = CScene.loadEScene(DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(is).getDocumentElement());

				this.mCurrentStage = mEScene.Stage;
				this.mCurrentLevel = mEScene.Level;
				this.mNextLevelScore = mEScene.NextLevelScore;

				// A negative width or height in the description means use the display size.
				this.mSceneWidth = mEScene.SceneWidth;
				if (this.mSceneWidth < 0) {
					this.mSceneWidth = this.getWindowManager().getDefaultDisplay().getWidth();
				}

				this.mSceneHeight = mEScene.SceneHeight;
				if (this.mSceneHeight < 0) {
					this.mSceneHeight = this.getWindowManager().getDefaultDisplay().getHeight();
				}

				// Camera size defaults to the scene size when negative, so a description with all
				// negative sizes gives a camera covering the display.
				cameraCenter = new Vector2(mEScene.CameraPosition.X, mEScene.CameraPosition.Y);
				cameraWidth = mEScene.CameraWidth;
				if (cameraWidth < 0) {
					cameraWidth = this.mSceneWidth;
				}
				cameraHeight = mEScene.CameraHeight;
				if (cameraHeight < 0) {
					cameraHeight = this.mSceneHeight;
				}

				this.mSceneLayerCount = mEScene.LayerCount;
				this.mTimerTotalSeconds = mEScene.GameSeconds;

				// Gravity comes from the description; the second argument leaves bodies unable to
				// sleep.
				mPhysicsWorld = new PhysicsWorld(new Vector2(mEScene.Gravity.X, mEScene.Gravity.Y), false);

				is.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The ratio resolution policy below keeps the camera's aspect ratio on the device screen.
		Camera camera = new Camera(cameraCenter.x, cameraCenter.y, cameraWidth, cameraHeight);

		mEngine = new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(cameraWidth, cameraHeight), camera).setNeedsSound(true));

		try {
			// When multi-touch is not supported no controller is set and the engine keeps its
			// default single-touch one.
			if (MultiTouch.isSupported(this)) {
				mEngine.setTouchController(new MultiTouchController());
			}
		} catch (final MultiTouchException e) {
			Toast.makeText(this,
					"Sorry your Android Version does NOT support MultiTouch!\n\n(Falling back to SingleTouch.)",
					Toast.LENGTH_LONG).show();
		}

		return mEngine;
	}

	/**
	 * Subclasses must call setGameManager here.
	 */
	abstract protected void assignGameSceneManager();

	/**
	 * Called in onLoadScene after the middle circle is added and before any scene object is
	 * placed.
	 */
	abstract public void onBeforeLoadAllSceneObjects();

	/**
	 * Called in onLoadScene after all objects and the physics world are registered, and before the
	 * manager and wall patches are set up.
	 */
	abstract public void onAfterLoadAllSceneObjects();

	/*
	 * Loads the scene resources.
	 */
	@Override
	public void onLoadResources() {
		if (mPreferences == null) {
			mPreferences = getSharedPreferences("PreferencesName", Context.MODE_PRIVATE);
		}

		// This font is loaded into the engine but kept in no field.
		final Texture fontTextureFps = new Texture(256, 256, TextureOptions.DEFAULT);
		final Font fontFps = new Font(fontTextureFps, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 18, true,
				Color.BLUE);
		getEngine().getTextureManager().loadTextures(fontTextureFps);
		getEngine().getFontManager().loadFont(fontFps);

		// Font for item counts, exposed through getFontItemsNumber.
		final Texture fontTextureItemsNumber = new Texture(256, 256, TextureOptions.DEFAULT);
		mFontItemsNumber = FontFactory.createFromAsset(fontTextureItemsNumber, this, "font/unispace.ttf", 12, true,
				Color.WHITE);
		getEngine().getTextureManager().loadTextures(fontTextureItemsNumber);
		getEngine().getFontManager().loadFont(mFontItemsNumber);

		// Each texture is sized to hold its image and loaded into the texture manager right after
		// its region is created from the asset.
		final Texture mTextureCornerPatch = new Texture(16, 16, TextureOptions.BILINEAR);
		this.mTextureRegionWallCornerPatch = TextureRegionFactory.createFromAsset(mTextureCornerPatch, this,
				"gfx/wall_corner_patch_top_left.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTextureCornerPatch);

		final Texture mTextureGatePatch = new Texture(16, 16, TextureOptions.BILINEAR);
		this.mTextureRegionWallGatePatch = TextureRegionFactory.createFromAsset(mTextureGatePatch, this,
				"gfx/wall_gate_patch_top_left.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTextureGatePatch);

		final Texture mTextureMiddleCircle = new Texture(512, 128, TextureOptions.BILINEAR);
		this.mTextureRegionMiddleCircle = TextureRegionFactory.createFromAsset(mTextureMiddleCircle, this,
				"gfx/middle_circle.png", 0, 0);
		mEngine.getTextureManager().loadTexture(mTextureMiddleCircle);

		// With no background image, the packed BackgroundColor is split into its channels, each
		// scaled to 0-1. A repeatable image is tiled over the scene size; any other image is shown
		// as a single sprite.
		if (mEScene.BackgroundImage == null) {
			// For example a channel value of 255 gives 1.0 and 0 gives 0.0.
			mSceneBackground = new ColorBackground(Color.red(mEScene.BackgroundColor) / 255f,
					Color.green(mEScene.BackgroundColor) / 255f, Color.blue(mEScene.BackgroundColor) / 255f,
					Color.alpha(mEScene.BackgroundColor) / 255f);
		} else {
			if (mEScene.BackgroundImageRepeatable)
				mSceneBackground = new RepeatingSpriteBackground(getSceneWidth(), getSceneHeight(), mEngine
						.getTextureManager(), new AssetTextureSource(this, mEScene.BackgroundImage));
			else {
				// Texture size is worked out by the loader's getMinFigure from the image size
				// given in the description.
				Texture tex = new Texture(SceneObjectXmlLoader.getMinFigure(mEScene.BackgroundImageWidth),
						SceneObjectXmlLoader.getMinFigure(mEScene.BackgroundImageHeight), TextureOptions.DEFAULT);
				TextureRegion textureRegion = TextureRegionFactory.createFromAsset(tex, this, mEScene.BackgroundImage,
						0, 0);

				Sprite sprite = new Sprite(0, 0, textureRegion);
				// The texture must be loaded for the sprite background to draw.
				mEngine.getTextureManager().loadTexture(tex);
				mSceneBackground = new SpriteBackground(sprite);
			}
		}

		if (mLoadSceneObjectsFromXml) {
			try {
				// load scene objects
				SceneObjectXmlLoader sceneObjectLoader = new SceneObjectXmlLoader();
				// Every asset in the resource directory whose name begins with scene_object_
				// becomes one scene object, in the order the asset list returns them.
				String[] fileNames = this.getAssets().list(this.getSceneResourcesDirectory());
				for (String fileName : fileNames)
					if (fileName.startsWith("scene_object_"))
						this.getGameManager().addSceneObject(
								sceneObjectLoader.Load(this, this.getSceneResourcesDirectory() + "/" + fileName));

				// Items are loaded after the scene objects, and each starts with its current and
				// initial number both set to the carrier's number.
				if (mItemsCarrier != null)
					for (int i = 0; i < mItemsCarrier.size(); i++) {
						ItemCarrier itemCarrier = mItemsCarrier.get(i);
						SceneObject item = sceneObjectLoader.Load(this, itemCarrier.getResourcePath());
						item.setNumberCurrent(itemCarrier.getNumber());
						item.setNumberInitial(itemCarrier.getNumber());
						this.getGameManager().addSceneObject(item);
					}

			} catch (Exception e) {
				// A failing file ends the loop, so objects loaded before it stay in the manager
				// and those after it are skipped; only the stack trace is logged.
				for (StackTraceElement stackLine : e.getStackTrace())
					Log.e(LogInfo.TAG, stackLine.toString());
			}
		}

		// If any of these three fails to load, the ones after it stay null.
		try {
			mSoundCollisionAganstWalls = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,
					"mfx/hitwall.wav");
			mSoundCollisionGeneral = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,
					"mfx/collision.wav");
			mSoundDrop = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "mfx/goal.wav");
		} catch (final IOException e) {
			Debug.e("Error", e);
		}
	}

	/*
	 * Builds the scene from the loaded scene objects.
	 */
	@Override
	public MyScene onLoadScene() {
		if (mPreferences == null) {
			mPreferences = getSharedPreferences("PreferencesName", Context.MODE_PRIVATE);
		}

		// Copies the background chosen in onLoadResources into the field the getter returns.
		this.setSceneBackground(mSceneBackground);

		// Example: objects with z-indices 0, 0, 1 and 5 give 3 distinct values, so the scene gets
		// 3 + 3 = 6 layers.
		if (this.getSceneLayerCount() < 1) {
			// find out how many layers are in the scene
			ArrayList<Integer> layerIndicesList = new ArrayList<Integer>();
			for (int i = 0; i < this.getGameManager().getAllSceneObjects().size(); i++) {
				SceneObject obj = this.getGameManager().getAllSceneObjects().get(i);
				if (!layerIndicesList.contains(obj.getSprite().getZIndex())) {
					layerIndicesList.add(obj.getSprite().getZIndex());
				}
			}

			this.mSceneLayerCount = layerIndicesList.size() + RESERVE_LAYER_COUNT;
		}

		// The layer count must be known here, since the scene is built with a fixed number of
		// layers.
		mScene = new MyScene(this.getSceneLayerCount());
		mScene.setBackground(this.getSceneBackground());

		// add middle circle into the background
		Sprite circle = new Sprite(0, this.getCourtTop()
				+ (getCourtHeight() - mTextureRegionMiddleCircle.getHeight()) / 2f, mTextureRegionMiddleCircle);
		// A very low z-index puts the circle behind other entities in the bottom layer.
		circle.setZIndex(-99999999);
		// Centred vertically on the court: with court top 0, court height 800 and a 128-pixel
		// texture the circle sits at y 336.
		mScene.getBottomLayer().addEntity(circle);

		// From here each object is placed on the layer given by its sprite's layer index, not its
		// z-index.
		this.onBeforeLoadAllSceneObjects();

		for (int i = 0; i < this.getGameManager().getAllSceneObjects().size(); i++) {
			SceneObject obj = this.getGameManager().getAllSceneObjects().get(i);

			// The object's texture is loaded here, just before its sprite enters a layer.
			mEngine.getTextureManager().loadTexture(obj.getSprite().getTextureRegion().getTexture());

			mScene.getLayer(obj.getSprite().getLayerIndex()).addEntity(obj.getSprite());

			// The connector's four flags come from the object and decide which of position,
			// rotation and the two velocities the body passes to the sprite.
			if (obj.getPhysicsBody() != null)
				this.getPhysicsWorld().registerPhysicsConnector(
						new PhysicsConnector(obj.getSprite(), obj.getPhysicsBody(), obj.getUpdatePosition(), obj
								.getUpdateRotation(), obj.getUpdateLinearVelocity(), obj.getUpdateAngularVelocity()));

			// The AI runs as a scene update handler, once per frame.
			if (obj.getAiClass() != null)
				mScene.registerUpdateHandler(obj.getAiClass());

			// The active area definition holds two fractions of the court height; with [0.5, 1.0]
			// and an 800-pixel court the touch rectangle starts at y 400 and is 400 high, over the
			// full scene width.
			if (obj.getControlClass() != null) { // register control area
				RectangleControllable spriteTouchDef = new RectangleControllable(this, obj, 0,
						this.getCourtTop() + obj.getControlClass().getActiveAreaDef()[0] * this.getCourtHeight(), this
								.getSceneWidth(),
						(obj.getControlClass().getActiveAreaDef()[1] - obj.getControlClass().getActiveAreaDef()[0])
								* this.getCourtHeight());
				// Fully transparent, so the rectangle only catches touches and draws nothing
				// visible.
				spriteTouchDef.setColor(0, 0, 0, 0); // transparent
				mScene.getLayer(obj.getSprite().getLayerIndex()).addEntity(spriteTouchDef);
				spriteTouchDef.registerControlFunction(obj.getControlClass());
				mScene.registerTouchArea(spriteTouchDef);

				// Loops frames 1 and 2 with 300 and 400 ms durations.
				obj.getSprite().animate(new long[] { 300, 400 }, 1, 2, true);
			}

			// Item objects get their item behaviour as the sprite's control function.
			if (obj.getItemClass() != null) {
				obj.getSprite().registerControlFunction(obj.getItemClass());
			}

			obj.getSprite().setUpdatePhysics(false);

			// Only sprites that have touch events are registered as touch areas.
			if (obj.getSprite().getTouchAreaEventsList().size() > 0)
				mScene.registerTouchArea(obj.getSprite());

			// An anchored object with a body is pinned by a revolute joint to a static circle at
			// its centre, so it can rotate but not move.
			if (obj.getAnchored() && obj.getPhysicsBody() != null) {
				// High density 9999, restitution 0.5, friction 0.5.
				final FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(9999, 0.5f, 0.5f);
				final BodyDef circleBodyDef = new BodyDef();
				circleBodyDef.type = BodyDef.BodyType.StaticBody;
				// Sprite centre in pixels converted to meters: a centre at 240 pixels becomes 10
				// m.
				float[] position = obj.getSprite().getSceneCenterCoordinates();
				circleBodyDef.position.x = position[0] / PIXEL_TO_METER_RATIO;
				circleBodyDef.position.y = position[1] / PIXEL_TO_METER_RATIO;
				circleBodyDef.angle = MathUtils.degToRad(obj.getSprite().getRotation());
				circleBodyDef.linearVelocity.set(obj.getSprite().getVelocityX(), obj.getSprite().getVelocityY());
				circleBodyDef.angularVelocity = obj.getSprite().getAngularVelocity();

				// Anchor body uses the sprite's rotation and velocities, though as a static body
				// it does not move.
				Body anchorBody = mPhysicsWorld.createBody(circleBodyDef);

				final CircleShape circlePoly = new CircleShape();
				fixtureDef.shape = circlePoly;
				// Radius is the smaller scaled side in meters: a 48 by 96 sprite gives 48 / 24 = 2
				// m.
				circlePoly.setRadius(Math.min(obj.getSprite().getWidthScaled(), obj.getSprite().getHeightScaled())
						/ PIXEL_TO_METER_RATIO);

				anchorBody.createFixture(fixtureDef);

				// attach the anchor body with the rectangle body
				RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
				// The joint pivots at the anchor's centre, which is the object's sprite centre.
				revoluteJointDef.initialize(anchorBody, obj.getPhysicsBody(), anchorBody.getWorldCenter());
				// A motor is added only when both speed and maximum torque are non-zero; otherwise
				// the object spins freely.
				if (obj.getMotorSpeed() != 0 && obj.getMaxMotorTorque() != 0) {// add the motor
					revoluteJointDef.enableMotor = true;
					revoluteJointDef.motorSpeed = obj.getMotorSpeed();
					revoluteJointDef.maxMotorTorque = obj.getMaxMotorTorque();
				}
				mPhysicsWorld.createJoint(revoluteJointDef);

				// The fixture has been created from the shape, so the native shape can be
				// released.
				circlePoly.dispose();
			}

			// Every object is also updated once per frame.
			mScene.registerUpdateHandler(obj);
		}

		// Registered after all objects, so the world steps after their own updates in the scene's
		// handler order.
		mScene.registerUpdateHandler(mPhysicsWorld);

		this.onAfterLoadAllSceneObjects();

		// Manager updates run after the physics world in each frame.
		mScene.registerUpdateHandler(this.mGameSceneManager);

		// wall corner patches

		Sprite patchTopLeft = new Sprite(0, this.getCourtTop(), mTextureRegionWallCornerPatch);
		// Corner patches go on the first reserved layer, above the object layers, at the four
		// court corners.
		this.getLayerMainGameTop().addEntity(patchTopLeft);

		// Each corner is offset by the wall thickness and rotated so the same image fits its
		// corner.
		Sprite patchTopRight = new Sprite(getSceneWidth() - mWallThick, this.getCourtTop(), mTextureRegionWallCornerPatch);
		patchTopRight.setRotation(90);
		this.getLayerMainGameTop().addEntity(patchTopRight);

		Sprite patchBottomRight = new Sprite(getSceneWidth() - mWallThick, getSceneHeight() - this.getCourtBottom()
				- mWallThick, mTextureRegionWallCornerPatch);
		patchBottomRight.setRotation(180);
		this.getLayerMainGameTop().addEntity(patchBottomRight);

		Sprite patchBottomLeft = new Sprite(0, getSceneHeight() - this.getCourtBottom() - mWallThick,
				mTextureRegionWallCornerPatch);
		patchBottomLeft.setRotation(-90);
		this.getLayerMainGameTop().addEntity(patchBottomLeft);

		// Needs the walls already in the manager and the layers built, which is why it runs this
		// late.
		this.updateWallGatePatches();

		// Touch areas are tested from the front entity backwards, and binding keeps a touch on the
		// area it started in.
		mScene.setOnAreaTouchTraversalFrontToBack();
		getScene().setTouchAreaBindingEnabled(true);

		return mScene;
	}

	/*
	 * Called when the scene loading is complete.
	 */
	@Override
	public void onLoadComplete() {
		// The game starts frozen; unfreezing is left to the manager.
		this.getGameManager().freezeGame();

		// keep the mallets inside the court
		this.getScene().registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {
			// Runs every 0.05 seconds and repeats, on the scene rather than the engine.
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				adjustMalletGoingOut();
			}
		}));

		// This handler is on the engine, so it runs on every engine update.
		this.getEngine().registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// A player mallet that is not being touched is stopped at once each tick, so it
				// does not drift after release.
				for (int i = 0; i < getGameManager().getPlayerObjects().size(); i++) {
					if (!getGameManager().getPlayerObjects().get(i).getControlClass().isUnderControll()) {
						getGameManager().getPlayerObjects().get(i).getPhysicsBody().setLinearVelocity(
								getGameManager().getPlayerObjects().get(i).getPhysicsBody().getLinearVelocity()
										.mul(0f));
					}
				}

				// Sound, vibration and the puck's wall nudge run after the mallet velocities are
				// cleared.
				doCollideEffectAndAdjustPuckOnWall();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks before finishing the activity; returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setMessage("Are you sure to exit?").setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							GameScene.this.finish();
						}
					}).setNegativeButton("No", null).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	/**
	 * Walls named WallTopLeft, WallTopRight, WallBottomLeft or WallBottomRight, compared without
	 * case, are shifted outwards by one gate patch width, and a patch sprite with its own static
	 * body is placed in the gap at the wall's inner end. Each corner is handled once, since its
	 * patch field then stays non-null.
	 */
	public void updateWallGatePatches(){
		List<SceneObject> walls = this.getGameManager().getSceneObjectsByGroup("Wall");
		// Created on first call and reused afterwards.
		if(tmpWallPosition == null) tmpWallPosition = new Vector2();
		for (int i = 0; i < walls.size(); i++) {
			SceneObject wall = walls.get(i);
			// Unnamed walls are skipped; other names match none of the four cases below.
			if (wall.getName() != null && wall.getName() != "") {
				// The body's angle is kept when it is moved.
				float angle = wall.getPhysicsBody().getAngle();
				// Wall centre in pixels, taken from the sprite before any shift.
				tmpWallPosition.x = wall.getSprite().getX() + wall.getSprite().getWidth() / 2f;
				tmpWallPosition.y = wall.getSprite().getY() + wall.getSprite().getHeight() / 2f;
				// Left walls move left by the patch width.
				if (wall.getName().toLowerCase().equals("WallTopLeft".toLowerCase()) && mGatePatchTopLeftSprite == null) {
					tmpWallPosition.x = tmpWallPosition.x - mTextureRegionWallGatePatch.getWidth();
					// mul changes tmpWallPosition in place to meters, which is why the centre is
					// recomputed at the start of each wall.
					wall.getPhysicsBody()
							.setTransform(
									tmpWallPosition.mul(1f / PIXEL_TO_METER_RATIO),
									angle);
					// Placed from the sprite's unshifted position: for a wall sprite at x 0, 200
					// wide, with a 16-pixel patch, the body centre moves from 100 to 84 pixels
					// (3.5 m) and the patch sprite is placed at x 184, at the right end of the
					// wall.
					mGatePatchTopLeftSprite = new Sprite(wall.getSprite().getX() - mTextureRegionWallGatePatch.getWidth()
							+ wall.getSprite().getWidth(), wall.getSprite().getY(), mTextureRegionWallGatePatch);
					this.getLayerMainGameTop().addEntity(mGatePatchTopLeftSprite);
					// The patch body is built from this sprite's centre and the wall's first
					// fixture, and the connector below moves the sprite with it.
					mGatePatchTopLeftBody = this.createPathGateBody(wall, mGatePatchTopLeftSprite);
					this.getPhysicsWorld().registerPhysicsConnector(
							new PhysicsConnector(mGatePatchTopLeftSprite, mGatePatchTopLeftBody, true, true, true, true));
				}
				// Right walls move right by the patch width, and their patch stays at the wall's
				// left x.
				if (wall.getName().toLowerCase().equals("WallTopRight".toLowerCase()) && mGatePatchTopRightSprite == null) {
					tmpWallPosition.x = tmpWallPosition.x + mTextureRegionWallGatePatch.getWidth();
					wall.getPhysicsBody()
							.setTransform(
									tmpWallPosition.mul(1f / PIXEL_TO_METER_RATIO),
									angle);
					// Flipping is done on a clone so the shared region used by the left patches is
					// unchanged.
					TextureRegion tg = mTextureRegionWallGatePatch.clone();
					tg.setFlippedHorizontal(true);
					mGatePatchTopRightSprite = new Sprite(wall.getSprite().getX(), wall.getSprite().getY(), tg);
					// Shifts the sprite by the region width minus the sprite width.
					mGatePatchTopRightSprite.setPosition(mGatePatchTopRightSprite.getX()
							+ mTextureRegionWallGatePatch.getWidth() - mGatePatchTopRightSprite.getWidth(),
							mGatePatchTopRightSprite.getY());
					this.getLayerMainGameTop().addEntity(mGatePatchTopRightSprite);
					mGatePatchTopRightBody = this.createPathGateBody(wall,  mGatePatchTopRightSprite);
					this.getPhysicsWorld().registerPhysicsConnector(
							new PhysicsConnector(mGatePatchTopRightSprite, mGatePatchTopRightBody, true, true, true, true));
				}
				// Bottom-left uses the same placement as top-left with the image flipped
				// vertically.
				if (wall.getName().toLowerCase().equals("WallBottomLeft".toLowerCase()) && mGatePatchBottomLeftSprite == null) {
					tmpWallPosition.x = tmpWallPosition.x - mTextureRegionWallGatePatch.getWidth();
					wall.getPhysicsBody()
							.setTransform(
									tmpWallPosition.mul(1f / PIXEL_TO_METER_RATIO),
									angle);
					TextureRegion tg = mTextureRegionWallGatePatch.clone();
					tg.setFlippedVertical(true);
					mGatePatchBottomLeftSprite = new Sprite(wall.getSprite().getX() - mTextureRegionWallGatePatch.getWidth()
							+ wall.getSprite().getWidth(), wall.getSprite().getY(), tg);
					this.getLayerMainGameTop().addEntity(mGatePatchBottomLeftSprite);
					mGatePatchBottomLeftBody = this.createPathGateBody(wall,  mGatePatchBottomLeftSprite);
					this.getPhysicsWorld().registerPhysicsConnector(
							new PhysicsConnector(mGatePatchBottomLeftSprite, mGatePatchBottomLeftBody, true, true, true, true));
				}
				// Bottom-right combines the right-side placement with both flips.
				if (wall.getName().toLowerCase().equals("WallBottomRight".toLowerCase()) && mGatePatchBottomRightSprite == null) {
					tmpWallPosition.x = tmpWallPosition.x + mTextureRegionWallGatePatch.getWidth();
					wall.getPhysicsBody()
							.setTransform(
									tmpWallPosition.mul(1f / PIXEL_TO_METER_RATIO),
									angle);
					TextureRegion tg = mTextureRegionWallGatePatch.clone();
					tg.setFlippedHorizontal(true);
					tg.setFlippedVertical(true);
					mGatePatchBottomRightSprite = new Sprite(wall.getSprite().getX(), wall.getSprite().getY(), tg);
					mGatePatchBottomRightSprite.setPosition(mGatePatchBottomRightSprite.getX()
							+ mTextureRegionWallGatePatch.getWidth() - mGatePatchBottomRightSprite.getWidth(),
							mGatePatchBottomRightSprite.getY());
					this.getLayerMainGameTop().addEntity(mGatePatchBottomRightSprite);
					mGatePatchBottomRightBody = this.createPathGateBody(wall,  mGatePatchBottomRightSprite);
					this.getPhysicsWorld().registerPhysicsConnector(
							new PhysicsConnector(mGatePatchBottomRightSprite, mGatePatchBottomRightBody, true, true, true, true));
				}
			}
		}
	}
	
	/**
	 * Builds a static circular body at the patch sprite's centre with a radius of a quarter of the
	 * sprite's scaled width, and gives it the material of the wall's first fixture.
	 */
	private Body createPathGateBody(SceneObject obj, Sprite patchSprite){

		final BodyDef circleBodyDef = new BodyDef();
		circleBodyDef.type = BodyDef.BodyType.StaticBody;
		float[] position = patchSprite.getSceneCenterCoordinates();
		circleBodyDef.position.x = position[0] / PIXEL_TO_METER_RATIO;
		circleBodyDef.position.y = position[1] / PIXEL_TO_METER_RATIO;
		circleBodyDef.angle = MathUtils.degToRad(patchSprite.getRotation());
		// Velocities are copied from the wall sprite, though a static body does not move.
		circleBodyDef.linearVelocity.set(obj.getSprite().getVelocityX(), obj.getSprite().getVelocityY());
		circleBodyDef.angularVelocity = obj.getSprite().getAngularVelocity();

		Body circleBody = mPhysicsWorld.createBody(circleBodyDef);

		final CircleShape circlePoly = new CircleShape();
		FixtureDef fixtureDef;
		// Density, restitution and friction come from the wall's first fixture; a wall body with
		// no fixtures gets 999, 0.5 and 0.5.
		if (obj.getPhysicsBody().getFixtureList().size() > 0) {
			fixtureDef = PhysicsFactory.createFixtureDef(obj.getPhysicsBody().getFixtureList().get(0).getDensity(), obj
					.getPhysicsBody().getFixtureList().get(0).getRestitution(), obj.getPhysicsBody().getFixtureList()
					.get(0).getFriction());
		} else {
			fixtureDef = PhysicsFactory.createFixtureDef(999, 0.5f, 0.5f);
		}

		fixtureDef.shape = circlePoly;
		// A 16-pixel patch gives a radius of 4 pixels, about 0.167 m.
		circlePoly.setRadius(patchSprite.getWidthScaled() * 0.25f / PIXEL_TO_METER_RATIO);
		circleBody.createFixture(fixtureDef);

		// The fixture has been created, so the native shape is released here.
		circlePoly.dispose();
		
		return circleBody;
	}

	/**
	 * Scratch vectors reused on each tick.
	 */
	private final Vector2 vecTmp1 = new Vector2();
	private final Vector2 vecTmp11 = new Vector2();
	private final Vector2 vecTmp2 = new Vector2();

	/**
	 * Player mallets past the top or bottom limit are moved back to the limit by setting their
	 * body's y, keeping x and angle; CPU objects outside the court are reset instead.
	 */
	private void adjustMalletGoingOut() {
		float centerY;
		float posYTop, posYBottom;
		for (int i = 0; i < this.getGameManager().getPlayerObjects().size(); i++) {
			SceneObject obj = this.getGameManager().getPlayerObjects().get(i);

			// keep the mallet below the top border
			centerY = obj.getSprite().getY() + obj.getSprite().getHeight() / 2f;
			// Limits are half the mallet's scaled height inside the court, in meters: with court
			// top 0 and a 64-pixel mallet the top limit is 32 pixels, about 1.33 m.
			posYTop = (this.getCourtTop() + obj.getSprite().getHeightScaled() / 2f) / PIXEL_TO_METER_RATIO;
			posYBottom = (this.getSceneHeight() - this.getCourtBottom() - obj.getSprite().getHeightScaled() / 2f)
					/ PIXEL_TO_METER_RATIO;
			
			// Objects with no body are left where they are.
			if (centerY < this.getCourtTop() + obj.getSprite().getHeightScaled() / 2f) {
				if (obj.getPhysicsBody() != null) {
					vecTmp1.x = obj.getPhysicsBody().getPosition().x;
					vecTmp1.y = posYTop;
					obj.getPhysicsBody().setTransform(vecTmp1, obj.getPhysicsBody().getAngle());
				}
			}

			// keep the mallet above the bottom border
			centerY = obj.getSprite().getY() + obj.getSprite().getHeight() / 2f;
			// The bottom test allows an extra wall thickness past the limit, but the body is put
			// back on the limit without it: scene height 800, mallet 64, wall 16 triggers above
			// 784 pixels and moves the centre to 768 pixels, 32 m.
			if (centerY > this.getSceneHeight() - this.getCourtBottom()
					- obj.getSprite().getHeightScaled() / 2f + mWallThick) {
				if (obj.getPhysicsBody() != null) {
					vecTmp11.x = obj.getPhysicsBody().getPosition().x;
					vecTmp11.y = posYBottom;
					obj.getPhysicsBody().setTransform(vecTmp11, obj.getPhysicsBody().getAngle());
				}
			}
		}

		// CPU objects are reset when their centre is above the court top or below court height
		// minus court bottom; with both edges at 0 that is outside 0 to the scene height.
		for (int i = 0; i < this.getGameManager().getCpuObjects().size(); i++) {
			SceneObject obj = this.getGameManager().getCpuObjects().get(i);
			centerY = obj.getSprite().getY() + obj.getSprite().getHeight() / 2f;
			if (centerY < this.getCourtTop()
					|| centerY > this.getCourtHeight() - this.getCourtBottom()) {
				obj.resetObject();
			}
		}
	}

	/**
	 * Runs over the world's current contacts; for each touching one it gives sound and vibration
	 * by relative speed, then pushes any ball resting against a static body away from it.
	 */
	private void doCollideEffectAndAdjustPuckOnWall() {
		List<Contact> contacts = this.getPhysicsWorld().getContactList();
		if (contacts.size() > 0) {
			for (int i = 0; i < contacts.size(); i++) {
				Contact c = contacts.get(i);
				// Disabled contacts and ones whose fixtures are not touching are skipped.
				if (c.isEnabled() && c.isTouching()) {

					// skip contacts between a mallet and a static body
					Body b1 = c.getFixtureA().getBody();
					Body b2 = c.getFixtureB().getBody();
					// Relative velocity of the two bodies; its length drives the effect threshold,
					// vibration length and volume.
					final Vector2 diff = b1.getLinearVelocity().sub(b2.getLinearVelocity());

					// A contact between a static body and a player or CPU mallet skips the rest of
					// this contact, both the effects and the ball check.
					boolean goNextCheck = false;
					if (b1.getType() == BodyDef.BodyType.StaticBody) {
						for (int k = 0; k < this.getGameManager().getPlayerObjects().size(); k++) {
							SceneObject player = this.getGameManager().getPlayerObjects().get(k);
							if (player.getPhysicsBody() == b2) {
								diff.mul(0f);
								goNextCheck = true;
								break;
							}
						}

						for (int k = 0; k < this.getGameManager().getCpuObjects().size(); k++) {
							SceneObject cpu = this.getGameManager().getCpuObjects().get(k);
							if (cpu.getPhysicsBody() == b2) {
								diff.mul(0f);
								goNextCheck = true;
								break;
							}
						}
					}
					if (b2.getType() == BodyDef.BodyType.StaticBody) {
						for (int k = 0; k < this.getGameManager().getPlayerObjects().size(); k++) {
							SceneObject player = this.getGameManager().getPlayerObjects().get(k);
							if (player.getPhysicsBody() == b1) {
								diff.mul(0f);
								goNextCheck = true;
								break;
							}
						}

						for (int k = 0; k < this.getGameManager().getCpuObjects().size(); k++) {
							SceneObject cpu = this.getGameManager().getCpuObjects().get(k);
							if (cpu.getPhysicsBody() == b1) {
								diff.mul(0f);
								goNextCheck = true;
								break;
							}
						}
					}

					if (goNextCheck)
						continue;

					// Effects need a relative speed above the minimum and no menu showing.
					if (diff.len() > MIN_COLLISION_SPEED && !mMenuIsShowing) {

						// vibrate when the player's mallet collides
						if (mViberateEnabled && (mLastVibrateTakenTime == 0 || System.currentTimeMillis() - mLastVibrateTakenTime > COLLIDE_TAKEN_EFFECT_INTERVAL)) {
							// Vibration only when a player mallet is one of the two bodies; the
							// length is the speed divided by 3 up to 200 ms, so a relative speed
							// of 90 gives 30 ms and 900 gives 200 ms.
							for (int k = 0; k < this.getGameManager().getPlayerObjects().size(); k++) {
								SceneObject player = this.getGameManager().getPlayerObjects().get(k);
								if (player.getPhysicsBody() == b1 || player.getPhysicsBody() == b2) {
									GameSceneRescouresCache.getVibrator(this).vibrate(
											Math.min((int) (diff.len() / 3), 200));
									mLastVibrateTakenTime = System.currentTimeMillis();													
									break;
								}
							}
						}

						// collision sound, depending on whether a static body is involved
						if (mSoundEnabled && (mLastSoundTakenTime == 0 || System.currentTimeMillis() - mLastSoundTakenTime > COLLIDE_TAKEN_EFFECT_INTERVAL)) {
							// Volume is the speed divided by 100, so a relative speed of 50 plays
							// at 0.5.
							mSoundCollisionAganstWalls.setVolume(diff.len() / 100f);
							mSoundCollisionGeneral.setVolume(diff.len() / 100f);
							
							// Two moving bodies play the general collision sound; a contact with a
							// static body plays the wall sound.
							if(b1.getType() != BodyDef.BodyType.StaticBody && b2.getType() != BodyDef.BodyType.StaticBody){
								mSoundCollisionGeneral.play();
							    mLastSoundTakenTime = System.currentTimeMillis();
							}
							else{
								mSoundCollisionAganstWalls.play();
								mLastSoundTakenTime = System.currentTimeMillis();
							}							
						}
					}

					// For every ball touching a static body, the wall's position in pixels is
					// compared with thirds of the scene size to tell which side it is on.
					for (int j = 0; j < this.getGameManager().getBallObjects().size(); j++) {
						SceneObject puck = this.getGameManager().getBallObjects().get(j);
						Body bPuck = puck.getPhysicsBody();
						Body bWall = null;
						// Each test checks one fixture order; at most one matches because the ball
						// is not static.
						if (puck.getPhysicsBody() == c.getFixtureA().getBody()
								&& c.getFixtureB().getBody().getType() == BodyDef.BodyType.StaticBody) {
							bWall = c.getFixtureB().getBody();
						}
						if (puck.getPhysicsBody() == c.getFixtureB().getBody()
								&& c.getFixtureA().getBody().getType() == BodyDef.BodyType.StaticBody) {
							bWall = c.getFixtureA().getBody();
						}

						// Thirds use integer division: a 480-pixel width gives limits 160 and 320.
						if (bWall != null) {
							// check left wall
							if (bWall.getPosition().x * PIXEL_TO_METER_RATIO < mSceneWidth
									/ 3
									&& Math.abs(bPuck.getLinearVelocity().x) < MIN_COLLISION_SPEED) {
								// A ball almost still along x against a left wall is given the
								// minimum speed to the right, keeping its y speed; the other three
								// cases do the same towards the court.
								vecTmp2.x = MIN_COLLISION_SPEED;
								vecTmp2.y = bPuck.getLinearVelocity().y;
								bPuck.setLinearVelocity(vecTmp2);
							}

							// check right wall
							if (bWall.getPosition().x * PIXEL_TO_METER_RATIO > mSceneWidth
									/ 3 * 2
									&& Math.abs(bPuck.getLinearVelocity().x) < MIN_COLLISION_SPEED) {
								// Right wall pushes the ball left.
								vecTmp2.x = -MIN_COLLISION_SPEED;
								vecTmp2.y = bPuck.getLinearVelocity().y;
								bPuck.setLinearVelocity(vecTmp2);
							}

							// check top wall
							if (bWall.getPosition().y * PIXEL_TO_METER_RATIO < mSceneHeight
									/ 3
									&& Math.abs(bPuck.getLinearVelocity().y) < MIN_COLLISION_SPEED) {
								// Top wall pushes the ball down in y; the bottom wall below pushes
								// it up.
								vecTmp2.x = bPuck.getLinearVelocity().x;
								vecTmp2.y = MIN_COLLISION_SPEED;
								bPuck.setLinearVelocity(vecTmp2);
							}

							// check bottom wall
							if (bWall.getPosition().y * PIXEL_TO_METER_RATIO > mSceneHeight
									/ 3 * 2
									&& Math.abs(bPuck.getLinearVelocity().y) < MIN_COLLISION_SPEED) {
								vecTmp2.x = bPuck.getLinearVelocity().x;
								vecTmp2.y = -MIN_COLLISION_SPEED;
								bPuck.setLinearVelocity(vecTmp2);
							}
						}
					}
				}
			}
		}
	}

}
