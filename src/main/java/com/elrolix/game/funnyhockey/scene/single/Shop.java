/*
 * Runs the single-player shop screen as an AndEngine activity. It loads the saved cash and item
 * lists, lays out three "using" slots, three inventory slots and a 3x4 grid of shop items, and
 * writes the slot contents and cash back whenever it pauses. The public buyItem, sellItem and
 * showItemInstruction methods, reachable by the ShopItemSprite instances that receive this
 * activity, change mCash and refresh the cash label, each shop item's draggability and a scrolling
 * instruction line. onLoadScene depends on the fonts, textures and six drop slots made in
 * onLoadResources. iniUsingItems and iniInventoryItems must fill their lists before iniShopItems,
 * whose activation pass reads them.
 */
package com.elrolix.game.funnyhockey.scene.single;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.elrolix.game.funnyhockey.Config;
import com.elrolix.game.funnyhockey.andengineext.ChangeableTextExt;
import com.elrolix.game.funnyhockey.scene.SinglePlayScene;
import com.elrolix.game.funnyhockey.sceneobject.ShopItemSprite;
import com.elrolix.game.funnyhockey.sceneobject.SpriteDropable;
import com.elrolix.game.funnyhockey.utils.ISpriteButtonAction;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;
import com.elrolix.game.funnyhockey.utils.SpriteButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ease.EaseExponentialIn;
import org.anddev.andengine.entity.shape.modifier.ease.EaseExponentialOut;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * BaseGameActivity drives this class by calling onLoadEngine, onLoadResources, onLoadScene and
 * onLoadComplete in that order, so fields set in an earlier hook are ready in the later ones.
 */
public class Shop extends BaseGameActivity{
	//-----------------------------------------------------------------------------
	private final int CAMERA_WIDTH = 480;
	/**
	 * Every hard-coded position below is in this 480x800 portrait camera space.
	 */
	private final int CAMERA_HEIGHT = 800;
	/**
	 * Layers are drawn in index order: drop slots first, draggable items over them, and text plus
	 * the tips overlay on top.
	 */
	private final int LAYER_TOTAL = 3;
	private final int LAYER_DROPABLE = 0;
	private final int LAYER_DRAGABLE = 1;
	private final int LAYER_TEXT = 2;
	/**
	 * While false, updateCash keeps any affordable item whose id starts with "free_" and lacks
	 * ".xml" non-draggable.
	 */
	private final boolean SHOW_UNLOCKED_FREE_ITEMS = false;
	//-----------------------------------------------------------
	private TimerHandler rollTextHanlder;
	private IBackground mBackground;
	private Font mFontTextItemNumber;
	private Font mFontTextItemPrice;
	private ChangeableText mTextItemInstruction;
	private ChangeableText mTextPlayerCash;
	private ChangeableText mTextPlayerCashEffect;
	private TiledTextureRegion mTextureRegionShopTips;
	private TiledTextureRegion mTextureRegionBtnOk;
	private TiledTextureRegion mTextureRegionTick;
	private TiledTextureRegion mTextureRegionHelp;
	SharedPreferences mSettings;
	//--------------------------------------------------------
	private float mCash;
	/**
	 * Keeps its default of 1 if the package lookup fails, and 1 falls at or below the splitter.
	 */
	private int currentVersionCode = 1;
	private String currentVersionName = "";
	/**
	 * Version codes above this value use the ShopItemsManager "3" lookups. Codes at or below it
	 * use getShopItemEntity, getAllShopItems2 and the older item use limit.
	 */
	private final int versionCodeSplitter = 48;
	/**
	 * Lets the tips OK button play the unlock effects only on its first press.
	 */
	private boolean mUnlockEffectShowed = false;
	/**
	 * True while the tips overlay is open, so onLoadComplete leaves the unlock effects for the OK
	 * button to start.
	 */
	private boolean mTipIsShowing = false;
	//roll text
	private StringBuilder strBld = new StringBuilder();
	/**
	 * Period of the scroll timer in seconds. TimerCallBack also adds it to the elapsed-delay
	 * counter on every tick.
	 */
	private float mRollInterval = 0.2f;
	/**
	 * With 0.2 s ticks the counter reads 0, 0.2, … on successive ticks and first reaches 1.5 or
	 * more on the ninth tick, at about 1.6, so scrolling starts about 1.8 s after the timer is
	 * registered.
	 */
	private float mTotalSecondsDelayToRoll = 1.5f;
	private float mPassedSecondsDalayToRoll = 0f;

	//Google Analytics
	private GoogleAnalyticsTracker tracker;

	/**
	 * Loaded from preferences here, flipped by the tick box in showTips and saved when OK is
	 * pressed.
	 */
	private boolean mShowTipsNextTime;

	//------------------------------------------------------
	//----All items in shop
	private CopyOnWriteArrayList<ShopItemSprite> mShopItemSprites = new CopyOnWriteArrayList<ShopItemSprite>();
	//shop items that are using
	private List<ShopItemSprite> mUsingItems = new ArrayList<ShopItemSprite>();

	//shop items that are not using but purchased.
	private List<ShopItemSprite> mInventoryItems = new ArrayList<ShopItemSprite>();
	/**
	 * onLoadResources creates six empty slots. Indices 0-2 become the using slots and 3-5 the
	 * inventory slots, and every ShopItemSprite receives the whole list.
	 */
	private List<SpriteDropable> mDropableSprites = new ArrayList<SpriteDropable>();

	/**
	 * Kept in left-to-right order. saveGame stores whatever item sits on each of these slots.
	 */
	private List<SpriteDropable> mUsingItemsContainers = new ArrayList<SpriteDropable>();
	/**
	 * Same as the using containers, but for the inventory row that saveGame writes separately.
	 */
	private List<SpriteDropable> mInventoryItemsContainers = new ArrayList<SpriteDropable>();
	//------------------------------------------------------


	public CopyOnWriteArrayList<ShopItemSprite> getShopItemSprites(){
		// Returns the field itself, so callers share the activity's live list.
		return mShopItemSprites;
	}

	/**
	 * Any key, not only Back, leaves the shop: it opens SinglePlayScene and finishes this activity
	 * before the event goes on. onPause then saves the state.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		Intent intent = new Intent(this,SinglePlayScene.class);
		this.startActivity(intent);
		this.finish();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The preference file and key read here are the same ones the tips OK button writes in
	 * showTips. Mode 0 is MODE_PRIVATE.
	 */
	@Override 
	public void onCreate(Bundle states){
		super.onCreate(states);
		//Get tips settings
		mSettings = getSharedPreferences("PreferencesName", 0);
		// The default of true makes the tips appear on the first visit.
		mShowTipsNextTime = mSettings.getBoolean("ShowTipsShopNextTime", true);
		//Google Analytics
		tracker = GoogleAnalyticsTracker.getInstance();
		// The tracker started here is used by the PRO dialogs in loadShopItem. onDestroy
		// dispatches its queued data and then stops it.
		tracker.start(Config.GOOGLE_ANALYTICS_ID(), this);
		tracker.trackPageView("/ShopScene");

	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		//Send collected tracking data before stopping the tracker.
		tracker.dispatch();
		tracker.stop();
	}

	/**
	 * The cash is read here so that it is set before onLoadScene prints it.
	 */
	@Override
	public Engine onLoadEngine() {		

		mCash = SingleGameSaveCache.getSaveCache(getApplicationContext()).getPlayerCash();

		final Camera mainCamera = new Camera(0,0,CAMERA_WIDTH,CAMERA_HEIGHT);
		// RatioResolutionPolicy keeps the 480:800 aspect ratio on any screen, so the fixed
		// coordinates still line up.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mainCamera));
	}

	/**
	 * Each font gets its own 256x256 texture. Both the texture and the font are loaded into their
	 * managers before any text uses them.
	 */
	@Override
	public void onLoadResources(){
		Texture texutreTextChibiNumber = new Texture(256,256,TextureOptions.BILINEAR);
		mFontTextItemNumber = FontFactory.createFromAsset(texutreTextChibiNumber,this, 
				"font/unispace.ttf", 16, true, Color.WHITE);
		super.mEngine.getTextureManager().loadTextures(texutreTextChibiNumber);
		super.mEngine.getFontManager().loadFont(mFontTextItemNumber);

		Texture texutreTextPrice = new Texture(256,256,TextureOptions.BILINEAR);
		mFontTextItemPrice = FontFactory.createFromAsset(texutreTextPrice,this, 
				"font/unispace.ttf", 13, true, Color.rgb(3,37,237));
		super.mEngine.getTextureManager().loadTextures(texutreTextPrice);
		super.mEngine.getFontManager().loadFont(mFontTextItemPrice);

		Texture mTextureCash = new Texture(256,256,TextureOptions.BILINEAR);
		StrokeFont mFontCash = FontFactory.createStrokeFromAsset(mTextureCash, this, 
				"font/YNWUAY.ttf", 20, true, Color.rgb(38,220, 38),1,Color.rgb(50, 100, 0));
		super.mEngine.getTextureManager().loadTextures(mTextureCash);
		super.mEngine.getFontManager().loadFont(mFontCash);
		// The cash label can hold at most nine characters, such as "$123456.7".
		mTextPlayerCash = new ChangeableText(20,7,mFontCash,"0",9);

		Texture mTextureCashEffect = new Texture(256,256,TextureOptions.BILINEAR);
		StrokeFont mFontCashEffect= FontFactory.createStrokeFromAsset(mTextureCashEffect, this, 
				"font/YNWUAY.ttf", 20, true, Color.WHITE,1,Color.rgb(128, 128, 128));
		super.mEngine.getTextureManager().loadTextures(mTextureCashEffect);
		super.mEngine.getFontManager().loadFont(mFontCashEffect);
		// This start position only matters until updateCash first sets the position from the cash
		// label.
		mTextPlayerCashEffect = new ChangeableText(15,5,mFontCashEffect,"0",9);

		Texture textureTextItemInstruction = new Texture(256,256,TextureOptions.BILINEAR);
		Font fontTextItemInstruction = FontFactory.createFromAsset(textureTextItemInstruction,this, 
				"font/unispace.ttf", 15, true, Color.WHITE);
		super.mEngine.getTextureManager().loadTextures(textureTextItemInstruction);
		super.mEngine.getFontManager().loadFont(fontTextItemInstruction);
		// The instruction line sits near the bottom of the screen and can hold up to 256
		// characters, more than the 32-character scroll window needs.
		mTextItemInstruction = new ChangeableText(55,752,fontTextItemInstruction,"",256);

		//Load background
		final Texture mTextureBg = new Texture(512,1024,TextureOptions.BILINEAR);
		TextureRegion mTextReRegionMainBkg = TextureRegionFactory.createFromAsset(mTextureBg, this, 
				"gfx/background_shop.png", 0, 0);
		Sprite mSpriteBg = new Sprite(0,0,mTextReRegionMainBkg);
		super.mEngine.getTextureManager().loadTexture(mTextureBg);

		final Texture texItemEmpty = new Texture(128,128,TextureOptions.BILINEAR);
		final TextureRegion textureRegionItemEmpty = TextureRegionFactory.createFromAsset(
				texItemEmpty, this, "gfx/shop/item_empty120x120.png", 0,0);
		super.mEngine.getTextureManager().loadTexture(texItemEmpty);
		// Six identical 120x120 empty slots are made here at the origin. onLoadScene moves them
		// into their two rows.
		for(int i=0;i<6;i++){
			this.mDropableSprites.add(new SpriteDropable(this,0,0,120,120,textureRegionItemEmpty));
		}

		mBackground = new SpriteBackground(mSpriteBg);

		final Texture mTextureShopTips = new Texture(512,1024,TextureOptions.BILINEAR);
		// The tips picture is a single tile that fills one 512x1024 texture.
		mTextureRegionShopTips = TextureRegionFactory.createTiledFromAsset(mTextureShopTips, this, 
				"gfx/shop_tips.png",0,0,1,1);
		super.mEngine.getTextureManager().loadTexture(mTextureShopTips);

		final Texture mTextureTipsOk = new Texture(256,32,TextureOptions.BILINEAR);
		// Two tiles of 128x32, matching the size of the OK SpriteButton in showTips.
		mTextureRegionBtnOk = TextureRegionFactory.createTiledFromAsset(mTextureTipsOk, this, 
				"gfx/shop_tips_btn_ok.png",0,0,2,1);
		super.mEngine.getTextureManager().loadTexture(mTextureTipsOk);

		final Texture mTextureTick = new Texture(512,32,TextureOptions.BILINEAR);
		// Four 128x32 tiles. showTips uses 2 and 3 for "show next time" on, normal and pressed,
		// and 0 and 1 for off.
		mTextureRegionTick = TextureRegionFactory.createTiledFromAsset(mTextureTick, this, 
				"gfx/show_next_time.png",0,0,4,1);
		super.mEngine.getTextureManager().loadTexture(mTextureTick);	

		final Texture textureHelp = new Texture(128,64,TextureOptions.BILINEAR);
		// Two 64x64 tiles for the help button placed in onLoadScene.
		mTextureRegionHelp = TextureRegionFactory.createTiledFromAsset(textureHelp, this, 
				"gfx/icon_help.png",0,0,2,1);
		super.mEngine.getTextureManager().loadTexture(textureHelp);
	}

	@Override
	public Scene onLoadScene() {
		//Get App current version info
		try {
			PackageInfo packageInfo;
			// The version read here controls which item catalogue and which lookups the rest of
			// the screen uses. If the lookup throws, the defaults stay in place.
			packageInfo = getPackageManager().getPackageInfo(Config.APP_PACKAGE_NAME(), PackageManager.GET_META_DATA);
			currentVersionCode = packageInfo.versionCode;
			currentVersionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//Versions up to the splitter use the 1_3_11 item use limit.
		if(currentVersionCode <= versionCodeSplitter){
			// Overwrites a shared Config field, so the older limit applies everywhere that reads
			// it from now on.
			Config.FREE_VERSION_ITEMS_MAX_USE_TIME = Config.FREE_VERSION_ITEMS_MAX_USE_TIME_1_3_11;
		}
		final Scene mainScene = new Scene(LAYER_TOTAL);
		// The scene must be set on the engine first, because the slot loops below reach it through
		// getEngine().getScene().
		super.getEngine().setScene(mainScene);
		mainScene.setBackground(mBackground);
		//-------------------------------------------------------------------

		iniUsingItems();
		// Must run before iniShopItems, whose activation pass scans mUsingItems and
		// mInventoryItems.
		iniInventoryItems();
		iniShopItems();
		// move DropableSprites into play field
		for (int i = 0; i < 3; i++) {
			// Put drop area of Using items
			final SpriteDropable pSpriteDrop = this.mDropableSprites.get(i);
			// Slots sit at x = 35, 180 and 325 with a 145 px pitch, in a row at y = 70.
			pSpriteDrop.setPosition(i * 145 + 35, 70);
			mainScene.getLayer(LAYER_DROPABLE).addEntity(pSpriteDrop);
			this.mUsingItemsContainers.add(pSpriteDrop);
			//assign using items
			if (i < this.mUsingItems.size()) {
				super.getEngine().getScene().getLayer(LAYER_DRAGABLE)
						.addEntity(this.mUsingItems.get(i));
				super.getEngine().getScene()
						.registerTouchArea(this.mUsingItems.get(i));
				// Seats the item on its slot through ShopItemSprite.moveSprite, so the slot's
				// getSpriteOnTop can later report it to saveGame.
				this.mUsingItems.get(i).moveSprite(this.mUsingItems.get(i),
						pSpriteDrop);
			}
		}
		// Put drop area of Inventory items
		for (int i = 0; i < 3; i++) {
			// Slots 3-5 form the inventory row at the same x positions, with y = 240.
			final SpriteDropable pSpriteDrop = this.mDropableSprites.get(3+i);
			pSpriteDrop.setPosition(i * 145 + 35, 240);
			
			mainScene.getLayer(LAYER_DROPABLE).addEntity(pSpriteDrop);
			this.mInventoryItemsContainers.add(pSpriteDrop);
			// assign inventory items
			if (i < this.mInventoryItems.size()) {
				super.getEngine().getScene().getLayer(LAYER_DRAGABLE)
						.addEntity(this.mInventoryItems.get(i));
				super.getEngine().getScene()
						.registerTouchArea(this.mInventoryItems.get(i));
				this.mInventoryItems.get(i).moveSprite(
						this.mInventoryItems.get(i), pSpriteDrop);
			}
		}

		// Layout shop items.
		final float scaleTimes = 0.667f;
		// Rows at y = 435, 545 and 655 and columns at x = 50, 150, 250 and 350. A scale of 0.667
		// shrinks the 120 px sprites to about 80 px, leaving 20 px gaps on the 100 px pitch.
		for (int i = 0; i < 3; i++) {
			for (int q = 0; q < 4; q++) {
				float x = 50 + q * 100;
				float y = 435 + i * 110;
				// Index i*4+q covers items 0-11. get throws if the catalogue holds fewer than 12
				// items, and any items past the twelfth are not placed.
				ShopItemSprite pValue = this.mShopItemSprites.get(i*4+q);
				pValue.setPosition(x, y);
				pValue.mOriginalX = x;
				pValue.mOriginalY = y;
				// Scaling about the top-left corner keeps the sprite anchored at (x, y), which the
				// price placement below relies on.
				pValue.setScaleCenter(0, 0);
				pValue.setScale(scaleTimes);
				if(pValue.getTextNumber() != null){
					pValue.getTextNumber().setScale(scaleTimes);	
				}
				
				mainScene.getLayer(LAYER_DRAGABLE).registerTouchArea(pValue);
				mainScene.getLayer(LAYER_DRAGABLE).addEntity(pValue);
				//add price text
				Text textPrice = new Text(x,y,this.mFontTextItemPrice,"$"+pValue.getPrice());
				// Centres the price over the scaled item and puts the text's bottom one pixel
				// below the item's top. For example, a 40 px wide text over an 80 px item starts
				// at x + 20.
				textPrice.setPosition(x+(pValue.getWidthScaled()-textPrice.getWidthScaled())/2,y-textPrice.getHeightScaled()+1);
				mainScene.getLayer(LAYER_DRAGABLE).addEntity(textPrice);

			}

		}
		//Show player's current cash.
		mTextPlayerCash.setText("$"+ Math.round(mCash * 10)/10.0f);
		mTextPlayerCashEffect.setText("$"+ Math.round(mCash * 10)/10.0f);
		// The effect label stays hidden until updateCash animates a change.
		mTextPlayerCashEffect.setVisible(false);
		mainScene.getLayer(LAYER_TEXT).addEntity(mTextPlayerCash);
		mainScene.getLayer(LAYER_TEXT).addEntity(mTextPlayerCashEffect);
		mainScene.getLayer(LAYER_TEXT).addEntity(mTextItemInstruction);
		// Touches are offered to the front-most area first. With binding on, the moves and the
		// release after a touch-down go to the area that took the down, which dragging needs.
		mainScene.setOnAreaTouchTraversalFrontToBack();
		mainScene.setTouchAreaBindingEnabled(true);
		super.getEngine().getScene().getLayer(LAYER_DRAGABLE).sortEntities();
		//Show Tips---------------------------------------
		float helpScale = 0.6f;
		// The help button sits at the right edge of the top bar and is scaled by 0.6 to about 38
		// px. It reopens the tips whenever it is pressed.
		SpriteButton spriteButtonHelp = new SpriteButton(435,0,64,64,mTextureRegionHelp){
			@Override
			public void onDown(){
				showTips();
			}
		};
		spriteButtonHelp.setScaleCenter(0, 0);
		spriteButtonHelp.setScale(helpScale);
		mainScene.getLayer(LAYER_TEXT).addEntity(spriteButtonHelp);
		mainScene.getLayer(LAYER_TEXT).registerTouchArea(spriteButtonHelp);

		//Show if tips are not checked.
		if(mShowTipsNextTime){
			showTips();
		}
		return mainScene;
	}
	/**
	 * If the tips are open, the unlock effects are left for the tips OK button. When they run
	 * here, mUnlockEffectShowed stays false, so the first OK press on tips opened later from the
	 * help button plays them again.
	 */
	@Override
	public void onLoadComplete(){
		//Show the just unlocked items
		if(!mTipIsShowing){
			showAllJustActivatedItemEffects(1.5f);
		}
	}

	/**
	 * Saving here also covers leaving through onKeyDown, which finishes the activity.
	 */
	@Override
	public void onPause(){
		super.onPause();
		saveGame();
	}

	/**
	 * Saves again when the system saves the instance state, writing the same cache state as
	 * onPause.
	 */
	@Override 
	public void onSaveInstanceState(Bundle budle){
		super.onSaveInstanceState(budle);
		saveGame();
	}

	/**
	 * Works in two passes. It turns off touch at once for every item the save cache reports as
	 * about to unlock, then re-checks after the delay and plays the activation animation on those
	 * that still qualify.
	 */
	private void showAllJustActivatedItemEffects(float pSecondsDelay){
		//Disable all items.
		for (final ShopItemSprite pValue : this.mShopItemSprites) {
			//Get just activated ShopItems
			if(ShopItemsManager.isItemAboutToUnlock(
					SingleGameSaveCache.getSaveCache(getApplicationContext()), pValue.getId())){
				pValue.setTouchEnabled(false);
			}
		}
		//Delay show activation effect.
		getEngine().getScene().registerUpdateHandler(new TimerHandler(pSecondsDelay, false, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {		 
				if(mShopItemSprites != null){
					for (final ShopItemSprite pValue : mShopItemSprites) {
						//Get just activated ShopItems
						if(ShopItemsManager.isItemAboutToUnlock(
								SingleGameSaveCache.getSaveCache(getApplicationContext()), pValue.getId())){
							pValue.playActivationAnimation();
						}
					}
				}
			}
		}));


	}

	/**
	 * Saves in order: cash, the using row, the inventory row, then commitSave to write them out.
	 * Empty slots are skipped, so each saved list holds only occupied slots, in left-to-right
	 * order.
	 */
	private void saveGame() {
		// save cash
		SingleGameSaveCache.getSaveCache(getApplicationContext()).setPlayerCash(mCash);
		// save current items on using pane
		List<ItemCarrier> itemCarriers = new ArrayList<ItemCarrier>();

		for (SpriteDropable pValue : mUsingItemsContainers) {
			if (pValue.getSpriteOnTop() != null) {
				itemCarriers.add(new ItemCarrier(pValue.getSpriteOnTop().getId(),pValue.getSpriteOnTop().getCount()));
			}
		}
		SingleGameSaveCache.getSaveCache(getApplicationContext())
				.setPlayerItemCurrent(itemCarriers);
		// save inventory items
		itemCarriers = new ArrayList<ItemCarrier>();
		for (SpriteDropable pValue : mInventoryItemsContainers) {
			if (pValue.getSpriteOnTop() != null) {
				itemCarriers.add(new ItemCarrier(pValue.getSpriteOnTop().getId(), pValue.getSpriteOnTop().getCount()));
			}
		}
		SingleGameSaveCache.getSaveCache(getApplicationContext()).setPlayerItemInventory(itemCarriers);
		//finally apply changes
		SingleGameSaveCache.getSaveCache(getApplicationContext()).commitSave();				
	}

	/**
	 * Callers change mCash first. pIncrement only drives the floating label, and the main label
	 * shows the new total only once the animation ends.
	 */
	public void updateCash(float pIncrement){
		//round to one digit after comma.
		mTextPlayerCashEffect.setText(Float.toString(Math.round(pIncrement * 10)/10.0f));
		// Right-aligns the effect text with the end of the cash label.
		final float oldX =  mTextPlayerCash.getX()+ mTextPlayerCash.getWidthScaled() - mTextPlayerCashEffect.getWidthScaled();
		final float oldY =  mTextPlayerCash.getY();
		float moveDuration = 0.5f;
		// This default, for losses, drops the label 35 px over 0.5 s with an ease-out.
		MoveModifier moveModifier = new MoveModifier(moveDuration,oldX,oldX,oldY,oldY+35,EaseExponentialOut.getInstance());

		// Gains turn the label green and make it rise 35 px into place over 0.8 s. Losses turn it
		// red and keep the falling move.
		if(pIncrement > 0){
			this.mTextPlayerCashEffect.setColor(0.0f, 0.6666667f,0.0f);
			moveDuration = 0.8f;
			moveModifier = new MoveModifier(moveDuration,oldX,oldX,oldY+35,oldY,EaseExponentialIn.getInstance());
		}else if(pIncrement < 0){
			this.mTextPlayerCashEffect.setColor(1f, 0.0f,0.0f);
		}
		
		// A zero increment skips the animation, so the cash label is not rewritten by this call.
		if(pIncrement != 0){
			this.mTextPlayerCashEffect.setVisible(true);
			// Runs the move, then a fade to 0.8 alpha. When the whole sequence ends, the listener
			// puts the label back, hides it and refreshes the main cash text.
			this.mTextPlayerCashEffect.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener(){
						@Override
						public void onModifierFinished(
								IModifier<IShape> pShapeModifier, IShape pShape) {
							mTextPlayerCashEffect.setPosition(oldX, oldY);
							mTextPlayerCashEffect.setVisible(false);
							mTextPlayerCash.setText("$"+ Math.round(mCash * 10)/10.0f);
						}
					},
					moveModifier,
					new AlphaModifier(0.5f, 1f,0.8f)));
		}
		//Disable all out of money items.
		for (final ShopItemSprite pValue : this.mShopItemSprites) {
			//disable item when we don't have enough money
			if(this.mCash < pValue.getPrice()){
				// Any item that costs more than the current cash cannot be dragged.
				pValue.setDragable(false);
			}else{
				// Block not purchased one piece items.
				if(pValue.getId().startsWith("free_") && 
						!pValue.getId().contains(".xml") && !this.SHOW_UNLOCKED_FREE_ITEMS){
					// With SHOW_UNLOCKED_FREE_ITEMS false, affordable "free_" ids without ".xml"
					// stay non-draggable.
					pValue.setDragable(false);
				}else{
					pValue.setDragable(true);
				}
				// Being affordable is enough to activate an item here, including the blocked
				// "free_" ones, using the two-argument setActviated form.
				if(!pValue.getActivated()){
					pValue.setActviated(true, true);
				}
			}
		}
	}//updateCash

	/**
	 * Refunds half the unit price for each unit. For example, 3 units at $5 give 3 × 5 / 2 = 7.5.
	 */
	public void sellItem(ShopItemSprite pValue){
		final float totalValue = pValue.getCount() * pValue.getPrice()/2.0f;
		this.mCash += totalValue;
		updateCash(totalValue);
	}

	/**
	 * Charges one unit at full price. A $4 item lowers mCash by 4 and shows a red, falling "-4.0".
	 */
	public void buyItem(ShopItemSprite pValue){
		final float totalValue = - pValue.getPrice();
		this.mCash += totalValue;
		updateCash(totalValue);
	}

	/**
	 * Any scroll still running is stopped and its counter and buffer cleared, so the new text
	 * starts with a fresh delay.
	 */
	public void showItemInstruction(ShopItemSprite pShopItem){
		//cancel roll text
		mPassedSecondsDalayToRoll = 0f;
		strBld.setLength(0);
		if(rollTextHanlder != null){
			super.getEngine().getScene().unregisterUpdateHandler(rollTextHanlder);
		}

		// An item that is not on a slot and not activated only shows the locked message.
		if(pShopItem.getSpriteSittingOn() == null && ! pShopItem.getActivated()){
			// Text changes are posted to the engine's update thread.
			super.getEngine().runOnUpdateThread(new Runnable(){
				@Override
				public void run() {
					mTextItemInstruction.setText("locked--Score more to unlock.");
				}
			});
		}else{
			final ShopItemEntity pShopItemObj;
			// Picks the same lookup that iniShopItems used for this version code.
			if(currentVersionCode > versionCodeSplitter){
				pShopItemObj = ShopItemsManager.getShopItemEntity3(pShopItem.getId());
			}else{
				pShopItemObj = ShopItemsManager.getShopItemEntity(pShopItem.getId());	
			}
			final String txt =  pShopItemObj.Instruction;
			// Text of up to 32 characters is shown whole. Longer text first shows characters 0-30
			// and then scrolls through a 32-character window.
			if(txt.length() <= 32){
				super.getEngine().runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						mTextItemInstruction.setText(txt);
					}

				});
			}else{
				super.getEngine().runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						mTextItemInstruction.setText(txt.substring(0, 31));
					}

				});
				// Repeats every mRollInterval seconds and runs until the next showItemInstruction
				// call unregisters it.
				rollTextHanlder = new TimerHandler(mRollInterval, true, new TimerCallBack(txt,32));
				super.getEngine().getScene().registerUpdateHandler(rollTextHanlder);
			}
		}

	}
	/**
	 * Builds one sprite for each saved using item. Each sprite gets its own 512x128 texture cut
	 * into three tiles and is given all six slots as drop targets.
	 */
	private void iniUsingItems(){
		for(ItemCarrier pValue : SingleGameSaveCache.getSaveCache(getApplicationContext()).getPlayerItemCurrent()){
			ShopItemEntity pShopItemObj;
			if(currentVersionCode > versionCodeSplitter ){
				pShopItemObj = ShopItemsManager.getShopItemEntity3(pValue.getResourcePath());
			}else{
				pShopItemObj = ShopItemsManager.getShopItemEntity(pValue.getResourcePath());
			}
			final Texture texItemTest = new Texture(512,128,TextureOptions.BILINEAR);
			final TiledTextureRegion textureRegionItemTest = TextureRegionFactory.createTiledFromAsset(
					texItemTest, this, pShopItemObj.ImagePath, 0,0,3,1);
			super.mEngine.getTextureManager().loadTexture(texItemTest);
			ShopItemSprite pShopItem =new ShopItemSprite(this.mDropableSprites,null,LAYER_DRAGABLE,this,
					0,0,120,120,
					textureRegionItemTest,
					new ChangeableTextExt(0,0,mFontTextItemNumber,"0",3)
					);
			pShopItem.setId(pShopItemObj.Id);
			pShopItem.setPrice(pShopItemObj.Price);
			pShopItem.setCount(pValue.getNumber());
			// When destroy-if-nowhere-to-drop is set, the sprite is removed if it is dropped
			// outside every slot.
			pShopItem.setDestroyIfNoWhereToDrop(true);
			this.mUsingItems.add(pShopItem);
		}
	}

	/**
	 * Same as iniUsingItems, except these sprites are also activated and made draggable.
	 */
	private void iniInventoryItems(){
		for(ItemCarrier pValue : SingleGameSaveCache.getSaveCache(getApplicationContext()).getPlayerItemInventory()){
			ShopItemEntity pShopItemObj;
			if(currentVersionCode > versionCodeSplitter){
				pShopItemObj = ShopItemsManager.getShopItemEntity3(pValue.getResourcePath());
			}else{
				pShopItemObj = ShopItemsManager.getShopItemEntity(pValue.getResourcePath());
			}
			
			final Texture texItemTest = new Texture(512,128,TextureOptions.BILINEAR);
			final TiledTextureRegion textureRegionItemTest = TextureRegionFactory.createTiledFromAsset(
					texItemTest, this, pShopItemObj.ImagePath, 0,0,3,1);
			super.mEngine.getTextureManager().loadTexture(texItemTest);
			ShopItemSprite pShopItem =new ShopItemSprite(this.mDropableSprites,null,LAYER_DRAGABLE,this,
					0,0,120,120,
					textureRegionItemTest,
					new ChangeableTextExt(0,0,mFontTextItemNumber,"0",3));
			pShopItem.setId(pShopItemObj.Id);
			pShopItem.setPrice(pShopItemObj.Price);
			pShopItem.setCount(pValue.getNumber());
			pShopItem.setDestroyIfNoWhereToDrop(true);
			pShopItem.setActviated(true);
			pShopItem.setDragable(true);
			this.mInventoryItems.add(pShopItem);
		}
	}
	/**
	 * The version code picks which catalogue fills the grid.
	 */
	private void iniShopItems(){
		if(currentVersionCode > versionCodeSplitter ){
			for(ShopItemEntity pItemObj : ShopItemsManager.getAllShopItems3()){
				this.loadShopItem(pItemObj);
			}
		}else{
			for(ShopItemEntity pItemObj : ShopItemsManager.getAllShopItems2()){
				this.loadShopItem(pItemObj);
			}
			
		}
	}
	/**
	 * Builds one grid sprite and then reruns the activation and draggability pass over every item
	 * added so far. Earlier items are checked again on each call: for 12 items that is 1 + 2 + … +
	 * 12 = 78 checks.
	 */
	private void loadShopItem(final ShopItemEntity pShopItemObj){
		final Texture texItemTest = new Texture(512,128,TextureOptions.BILINEAR);
		final TiledTextureRegion textureRegionItemTest = TextureRegionFactory.createTiledFromAsset(
				texItemTest, this, pShopItemObj.ImagePath, 0,0,3,1);
		super.mEngine.getTextureManager().loadTexture(texItemTest);
		ShopItemSprite pShopItem;
		// Only free-version items in the free version get the onPressed override that offers the
		// PRO version.
		if(Config.IS_FREE_VERSION){
			if(pShopItemObj.isFreeVersionItem()){
				pShopItem =new ShopItemSprite(this.mDropableSprites,null,LAYER_DRAGABLE,this,
						0,0,120,120,
						textureRegionItemTest,
						new ChangeableTextExt(0,0,mFontTextItemNumber,"0",3)
						){
					@Override
					public void onPressed(){
						super.onPressed();
						// Used only for the tracking value (stage − 1) × 5 + level. Stage 3, level
						// 2 gives 12.
						final int totalLevels = 5;
						final int currentStage = SingleGameSaveCache.getSaveCache(
								getApplicationContext()).getTopStage();
						final int currentLevel = SingleGameSaveCache.getSaveCache(
								getApplicationContext()).getTopLevel();
						// The count comes from the same preference file opened in onCreate.
						final int singleGameItemsUsedTimes = mSettings.getInt("SingleGameItemsUsedTimes", 0);
						//update customer var
						tracker.setCustomVar(1, "Model", Build.MODEL, 3);
						tracker.setCustomVar(2, "AppVersion", currentVersionName+","+currentVersionCode, 3);
						tracker.setCustomVar(3, "SingleGameLevel", currentStage+"-"+currentLevel, 3);

						// The PRO dialog opens only for activated items. Pressing a locked item
						// just runs the base onPressed.
						if(this.getActivated()){
							new AlertDialog.Builder(Shop.this)  
							.setTitle("Get PRO Version")  
							.setMessage("To use this item please download PRO version.\n\nWould you like to try PRO version now?")  
							.setPositiveButton("Yes.Now", new DialogInterface.OnClickListener() {  
								@Override  
								public void onClick(DialogInterface dialog, int whichButton) {  
									//Google Analytics	
									tracker.trackEvent("BuyPaidVersion", "MaxItemUseLimit: "+Integer.toString(Config.FREE_VERSION_ITEMS_MAX_USE_TIME),
											"ItemUsedTimes: "+Integer.toString(singleGameItemsUsedTimes), 
											(currentStage-1)*totalLevels+currentLevel);
									//Go to buy pro version
									Intent goToMarket = new Intent();   
									goToMarket.setAction(Intent.ACTION_VIEW); 
									// Campaign parameters added to the market link, with the
									// current version name as the campaign.
									String referrer = "&referrer=utm_source%3DFreeVersion%26utm_medium%3DPaidItem%26utm_campaign%3D" +
											currentVersionName;
									String uri = Config.FULL_VERSION_MARKET_LINK + referrer;
									goToMarket.setData(Uri.parse(uri)); 
									startActivity(goToMarket);   		
								}  
							})  
							.setNegativeButton("Later", new DialogInterface.OnClickListener() {  
								@Override  
								public void onClick(DialogInterface dialog, int which) {  
									//Google Analytics
									tracker.trackEvent("RefuseBuyPaidVersion", "MaxItemUseLimit: "+Integer.toString(Config.FREE_VERSION_ITEMS_MAX_USE_TIME),
											"ItemUsedTimes: "+Integer.toString(singleGameItemsUsedTimes), 
											(currentStage-1)*totalLevels+currentLevel);
								}  
							})  
							.show();  

						}	
					}

				};
			}else{
				// In the free version, items that are not free-version items get a plain sprite
				// with no PRO prompt.
				pShopItem =new ShopItemSprite(this.mDropableSprites,null,LAYER_DRAGABLE,this,
						0,0,120,120,
						textureRegionItemTest,
						new ChangeableTextExt(0,0,mFontTextItemNumber,"0",3)
						);
			}
		}else{
			// In the paid version every item is a plain sprite.
			pShopItem =new ShopItemSprite(this.mDropableSprites,null,LAYER_DRAGABLE,this,
					0,0,120,120,
					textureRegionItemTest,
					new ChangeableTextExt(0,0,mFontTextItemNumber,"0",3)
					);
		}
		pShopItem.setId(pShopItemObj.Id);
		pShopItem.setPrice(pShopItemObj.Price);
		// Added to the list before the pass below, so the new item is checked along with the
		// earlier ones.
		this.mShopItemSprites.add(pShopItem);
		//-------------------------------------------------------------------------
		//Disable all items for just activating items.
		pShopItem.setActviated(false);		
		//-------------------------------------------------------------------------
		//reset ShopItems as they were placed before
		//all shop items
		for (final ShopItemSprite pValue : this.mShopItemSprites) {
			//Check if it can be activated
			for(String id:SingleGameSaveCache.getSaveCache(getApplicationContext()).getActivatedItemIds()){
				// An id on the save cache's activated list unlocks the item.
				if(id.equals(pValue.getId())){
					pValue.setActviated(true);
					break;//no need to keep search.
				}
			}
			//Check in using items
			for(final ShopItemSprite value : this.mUsingItems){
				if(pValue.getId().equals(value.getId())){
					// Items that sit in a slot count as activated, and their ids are written back
					// to the cache.
					pValue.setActviated(true);
					//save it just in case when  activated ids have no record of it.
					SingleGameSaveCache.getSaveCache(getApplicationContext()).addActivatedItem(pValue.getId());
				}
			}
			//Check in inventory items
			for(final ShopItemSprite value : this.mInventoryItems){
				if(pValue.getId().equals(value.getId())){
					// The inventory row works the same way as the using row.
					pValue.setActviated(true);
					//save it just in case when  activated ids have no record of it.
					SingleGameSaveCache.getSaveCache(getApplicationContext()).addActivatedItem(pValue.getId());
				}
			}
			//Set if it's dragable
			if(this.mCash >= pValue.getPrice()){		
				// Block not purchased one piece items.
				if(Config.IS_FREE_VERSION && pValue.getId().startsWith("free_") && 
						!pValue.getId().contains(".xml")){
					// Here the one-piece block depends on Config.IS_FREE_VERSION, while updateCash
					// uses SHOW_UNLOCKED_FREE_ITEMS.
					pValue.setDragable(false);
				}else if(pValue.getActivated()){
					// An affordable item that is not activated keeps whatever draggable state it
					// already had.
					pValue.setDragable(true);
				}
			}else{
				// An item that costs more than the current cash cannot be dragged.
				pValue.setDragable(false);
			}
		}//reset shopItems for use, inventory, etc. items
	}

	/**
	 * Moves a window of maxLength characters across txt, wrapping to the start after a ". "
	 * separator. It shares the delay counter and buffer fields with showItemInstruction.
	 */
	class TimerCallBack implements ITimerCallback{
		private String txt;
		private int index = 0;
		private int maxLength ;
		private TimerCallBack(String pTxt, int pMaxLength){
			super();
			txt = pTxt;
			maxLength = pMaxLength;
		}
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			
			// Until the shared delay has passed, each tick only advances the counter.
			if(mPassedSecondsDalayToRoll >= mTotalSecondsDelayToRoll){
				// Index moves one character per tick and returns to 0 after the last position.
				index = (index+1)%txt.length();
				// With a 40-character text and a window of 32, indices 1-8 still fit as a single
				// substring.
				if(index+maxLength <= txt.length()){
					strBld.setLength(0);
					strBld.append(txt.substring(index,index+maxLength));
				}else{
					strBld.setLength(0);
					strBld.append(txt.substring(index,txt.length()));
					// At index 9 the window takes the 31-character tail, adds ". " unless the tail
					// ends with ".", then takes (9 + 32) % 40 = 1 character from the start.
					if(!strBld.toString().endsWith(".")){
						strBld.append(". ");
					}
					strBld.append(txt.substring(0,Math.max(0, (index+maxLength)%txt.length())));
				}
				mTextItemInstruction.setText(strBld.toString());
			}
			// The counter keeps growing after the delay has passed, so the delay check stays true.
			mPassedSecondsDalayToRoll += mRollInterval;

		}

	}
	/**
	 * Shows a full-screen overlay on the top layer: a dark cover, the tips picture, a "show next
	 * time" tick box and an OK button. Only the OK button removes them.
	 */
	private void showTips(){
		mTipIsShowing = true;
		// Reads the stored preference again, so the tick box starts from the last saved value.
		mShowTipsNextTime = mSettings.getBoolean("ShowTipsShopNextTime", true);
		//control layer
		final Rectangle coverLayer = new Rectangle(0,0,CAMERA_WIDTH,CAMERA_HEIGHT){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Returning true marks each touch that reaches the cover as handled.
				return true;
			}
		};
		final float coverAlpha = 0.85f;
		coverLayer.setColor(0.1f, 0.1f, 0.1f, coverAlpha);
		getEngine().getScene().getTopLayer().addEntity(coverLayer);
		getEngine().getScene().getTopLayer().registerTouchArea(coverLayer);
		//mShopTips
		final AnimatedSprite tipSprite = new AnimatedSprite(40,100,400,600,mTextureRegionShopTips);
		getEngine().getScene().getTopLayer().addEntity(tipSprite);
		//tick box
		final AnimatedSprite spriteTick = new AnimatedSprite(180,620,120,20,mTextureRegionTick){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean isIn = false;
				// The hit box runs from 0 to 116 by 0 to 18 in local coordinates, slightly inside
				// the 120x20 sprite.
				if(pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= 116 && pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= 18){
					isIn = true;
				}else{
					isIn = false;
				}
				// A press inside shows the pressed tile for the current state: 3 when on, 1 when
				// off.
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && isIn){
					//pulse order is important
					if(mShowTipsNextTime){
						mTextureRegionTick.setCurrentTileIndex(3);
					}else{
						mTextureRegionTick.setCurrentTileIndex(1);
					}
				}else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || !isIn){
					if(mShowTipsNextTime){
						mTextureRegionTick.setCurrentTileIndex(2);
					}else{
						mTextureRegionTick.setCurrentTileIndex(0);
					}
				}
				// A release inside then overrides that tile with the opposite state's tile and
				// flips the flag. When on, a tap shows 3, then 2, and ends on 0 with the flag
				// false.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP 
						&& isIn){
					if(mShowTipsNextTime){
						mTextureRegionTick.setCurrentTileIndex(0);
					}else{
						mTextureRegionTick.setCurrentTileIndex(2);
					}
					mShowTipsNextTime = !mShowTipsNextTime;
				}
				return true;
			}			
		};
		// Starts on the normal tile for the stored value.
		if(mShowTipsNextTime){
			spriteTick.setCurrentTileIndex(2);
		}else{
			spriteTick.setCurrentTileIndex(0);
		}
		getEngine().getScene().getTopLayer().addEntity(spriteTick);
		getEngine().getScene().getTopLayer().registerTouchArea(spriteTick);
		//button OK
		final SpriteButton spriteButtonOk = new SpriteButton(180,650,128,32,mTextureRegionBtnOk);
		spriteButtonOk.setOnClick(
				new ISpriteButtonAction(){

					@Override
					public void onClick() {
						// Removes the overlay pieces on the update thread rather than inside the
						// click callback.
						getEngine().runOnUpdateThread(new Runnable(){
							@Override
							public void run() {
								getEngine().getScene().getTopLayer().unregisterTouchArea(coverLayer);
								getEngine().getScene().getTopLayer().removeEntity(coverLayer);
								getEngine().getScene().getTopLayer().removeEntity(tipSprite);
								getEngine().getScene().getTopLayer().unregisterTouchArea(spriteTick);
								getEngine().getScene().getTopLayer().removeEntity(spriteTick);
								getEngine().getScene().getTopLayer().unregisterTouchArea(spriteButtonOk);
								getEngine().getScene().getTopLayer().removeEntity(spriteButtonOk);

							}});
						//save change preference.
						SharedPreferences.Editor editor = mSettings.edit();
						editor.putBoolean("ShowTipsShopNextTime", mShowTipsNextTime);
						editor.commit();

						mTipIsShowing = false;
						//show all just unlocked items' effects
						if(!mUnlockEffectShowed){
							showAllJustActivatedItemEffects(1f);
							mUnlockEffectShowed = true;
						}
					}
				});
		getEngine().getScene().getTopLayer().addEntity(spriteButtonOk);
		getEngine().getScene().getTopLayer().registerTouchArea(spriteButtonOk);

	}

}
