/*
 * Holds one game piece: its sprite, an optional Box2D body, optional AI, control or item behavior
 * loaded by class name, and setup values such as counts and motor settings. Hiding switches sprite
 * updates, visibility and body activity together. As an update handler it redraws an item's
 * remaining count beside its sprite at most every 100 ms. resetObject returns the piece to the
 * sprite's stored starting pose and speeds, and the density and elasticity changes rebuild the
 * body and link it to the sprite again.
 */
package com.elrolix.game.funnyhockey.sceneobject;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.elrolix.game.funnyhockey.ai.BaseAI;
import com.elrolix.game.funnyhockey.control.BaseControl;
import com.elrolix.game.funnyhockey.item.BaseItem;
import com.elrolix.game.funnyhockey.scene.GameScene;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.util.MathUtils;

/**
 * 游戏对象类
 */
public class SceneObject implements IUpdateHandler {
	// offset of the item number text from the sprite's bottom-right corner
    private final int ITEM_NUMBER_TEXT_OFFSET_X = 5, ITEM_NUMBER_TEXT_OFFSET_Y = 2;
	// 游戏场景
	private GameScene mGameScene;
	// 资源ID
	String mResourcePath;
	// 当前数
	private int mNumberCurrent;
	// 初始数
	private int mNumberInitial;
	// 名字
	private String mName;
	// 分组
	private String mGroup;
	// 对象类型
	protected SceneObjectType mType;
	// 图形
	private ESceneObjectShape mShape;
	// 多边形顶点坐标
	private Vector2[] mVertices;
	// 精灵
	private SpriteControllable mSprite;
	// Box2D的刚体
	private Body mPhysicsBody;
	// 是否固定
	private boolean mAnchored = false;
	// AI对角
	private BaseAI mAiClass;
	// 控制类
	private BaseControl mControlClass;
	// 道具效果类
	private BaseItem mItemClass;

	// 马达速度
	private float mMotorSpeed;
	// 最大扭矩
	private float mMaxMotorTorque;
	
	// 是否更新坐标值
	private boolean mUpdatePosition;
	// 是否更新旋转角度值
	private boolean mUpdateRotation;
	// 是否更新线性速度值
	private boolean mUpdateLinearVelocity;
	// 是否更新角速度值
	private boolean mUpdateAngularVelocity;
	// 隐藏
	private boolean mIsHidden;

	/**
	 * Count label for items; it is made in the constructor but added to the top layer only on the
	 * first draw, which the next flag records.
	 */
	private ChangeableText mChangeTextItemNumber;
	private boolean mTextItemNumberAlreadyDrawn;

	// item mask sprite
	private Shape mMaskBox;
	/**
	 * True while the mask is shown; the box itself is kept after removal and reused.
	 */
	private boolean mMaskIsOn;

	// to refresh the item number display
	private long mLastNumberDrawTime = 0;
	
	// get GameScene
	public GameScene getGameScene() {
		return mGameScene;
	}
	
	// get ResourcePath
	public String getResourcePath() {
		return mResourcePath;
	}

	// 设置当前数
	public void setNumberCurrent(int pNumber) {
		mNumberCurrent = pNumber;
	}

	// 得到当前数
	public int getNumberCurrent() {
		return mNumberCurrent;
	}

	// 设置初始数
	public void setNumberInitial(int pNumber) {
		mNumberInitial = pNumber;
	}

	// 得到初始数
	public int getNumberInitial() {
		return mNumberInitial;
	}

	// 设置名字
	public void setName(String pName) {
		mName = pName;
	}

	// 得到名字
	public String getName() {
		return mName;
	}
	
	// 设置分组
	public void setGroup(String pGroup) {
		mGroup = pGroup;
	}
	
	// 得到分组
	public String getGroup() {
		return mGroup;
	}

	// 设置对象类型
	public void setType(SceneObjectType pType) {
		mType = pType;
	}

	// 得到对象类型
	public SceneObjectType getType() {
		return mType;
	}

	// 设置图形
	public void setShape(ESceneObjectShape pShape) {
		mShape = pShape;
	}

	// 得到图形
	public ESceneObjectShape getShape() {
		return mShape;
	}

	// 设置多边形顶点坐标
	public void setVertices(Vector2[] pVertices) {
		mVertices = pVertices;
	}

	// 得到多边形顶点坐标
	public Vector2[] getVertices() {
		return mVertices;
	}

	// 得到隐藏
	public boolean getHidden() {
		return mIsHidden;
	}

	// 设置隐藏
	public void setHidden(boolean pIsHidden) {
		mIsHidden = pIsHidden;
		// Hiding stops the sprite's own updates and drawing and deactivates the body, so it takes
		// no part in the physics step; each part is skipped if it is not yet set.
		if (mIsHidden) {
			if (this.getSprite() != null) {
				this.getSprite().setIgnoreUpdate(true);
				this.getSprite().setVisible(false);				
			}
			if (this.getPhysicsBody() != null) {
				this.getPhysicsBody().setActive(false);							
			}					
		} else {
			if (this.getSprite() != null) {
				this.getSprite().setIgnoreUpdate(false);
				this.getSprite().setVisible(true);
			}
			if (this.getPhysicsBody() != null) {
				this.getPhysicsBody().setActive(true);
			}					
		}
	}

	// 设置精灵
	public void setSprite(SpriteControllable pSprite) {
		mSprite = pSprite;
	}

	// 得到精灵
	public SpriteControllable getSprite() {
		return mSprite;
	}

	// 设置刚体
	public void setPhysicsBody(Body pBody) {
		mPhysicsBody = pBody;
	}

	// 得到刚体
	public Body getPhysicsBody() {
		return mPhysicsBody;
	}

	// 设置AI类
	public void setAiClass(GameScene pGameScene, String pAiClassName)
		throws ClassNotFoundException, IllegalAccessException, InstantiationException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
		// A null, empty or blank name clears the AI and leaves mType as it was.
		if (pAiClassName != null && !pAiClassName.trim().isEmpty()){
			// The name is a simple class name in the ai package, and that class needs a public
			// constructor taking (GameScene, SceneObject), or NoSuchMethodException is thrown.
			Class<?> c = Class.forName("com.elrolix.game.funnyhockey.ai." +  pAiClassName);
	        Constructor<?> con=c.getConstructor(GameScene.class, SceneObject.class);
	        mAiClass = (BaseAI) con.newInstance(pGameScene, this);
	        // Whichever of the AI, control or item setters runs last with a name decides mType.
	        mType = SceneObjectType.Cpu;
		} else {
			mAiClass = null;
		}
	}

	// 得到AI类
	public BaseAI getAiClass() {
		return mAiClass;
	}

	// 设置控制类(用户可以操作，也可以是AI)
	public void setControlClass(String pControlClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		if (pControlClassName != null && !pControlClassName.trim().isEmpty()){
			// Control classes are built with their public no-argument constructor.
			Class<?> c = Class.forName("com.elrolix.game.funnyhockey.control." +  pControlClassName);
        	mControlClass = (BaseControl) c.newInstance();
        	mType = SceneObjectType.Player;
		} else {
			mControlClass = null;
		}
	}

	// 得到控制类
	public BaseControl getControlClass() {
		return mControlClass;
	}

	// 设置道具效果类
	public void setItemClass(String pItemClassName, float pEffectiveDuration, float pCoolDownDuration)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
		if (pItemClassName != null && !pItemClassName.trim().isEmpty()){
			// The item gets the scene stored in this object, and its class needs a (GameScene,
			// float, float) constructor that takes the two durations.
			Class<?> c = Class.forName("com.elrolix.game.funnyhockey.item." +  pItemClassName);
	        Constructor<?> con=c.getConstructor(GameScene.class, float.class, float.class);
        	mItemClass = (BaseItem) con.newInstance(mGameScene, pEffectiveDuration, pCoolDownDuration);
	        // Item type is what makes onUpdate draw the count label.
	        mType = SceneObjectType.Item;
		} else {
			mItemClass = null;
		}
	}
	
	// 得到道具效果类
	public BaseItem getItemClass() {
		return mItemClass;
	}

	// 设置是否更新坐标值
	public void setUpdatePosition(boolean pUpdatePosition) {
		mUpdatePosition = pUpdatePosition;
	}

	// 得到是否更新坐标值
	public boolean getUpdatePosition() {
		return mUpdatePosition;
	}

	// 设置是否更新旋转角度值
	public void setUpdateRotation(boolean pUpdateRotation) {
		mUpdateRotation = pUpdateRotation;
	}

	// 得到是否更新旋转角度值
	public boolean getUpdateRotation() {
		return mUpdateRotation;
	}

	// 设置是否更新线性速度值
	public void setUpdateLinearVelocity(boolean pUpdateLinearVelocity) {
		mUpdateLinearVelocity = pUpdateLinearVelocity;
	}

	// 得到是否更新线性速度值
	public boolean getUpdateLinearVelocity() {
		return mUpdateLinearVelocity;
	}

	// 设置是否更新角速度值
	public void setUpdateAngularVelocity(boolean pUpdateAngularVelocity) {
		mUpdateAngularVelocity = pUpdateAngularVelocity;
	}

	// 得到是否更新角速度值
	public boolean getUpdateAngularVelocity() {
		return mUpdateAngularVelocity;
	}

	// 设置是否固定
	public void setAnchored(boolean pAnchored) {
		mAnchored = pAnchored;
	}

	// 得到是否固定
	public boolean getAnchored() {
		return mAnchored;
	}

	// 设置马达速度
	public void setMotorSpeed(float pMotorSpeed) {
		mMotorSpeed = pMotorSpeed;
	}

	// 得到马达速度
	public float getMotorSpeed() {
		return mMotorSpeed;
	}

	// 设置最大扭矩
	public void setMaxMotorTorque(float pMaxMotorTorque) {
		mMaxMotorTorque = pMaxMotorTorque;
	}

	// 得到最大扭矩
	public float getMaxMotorTorque() {
		return mMaxMotorTorque;
	}
	
	public boolean getMaskIsOn() {
		return mMaskIsOn;
	}
	
	public Shape getMaskBox() {
		return mMaskBox;
	}
	
	// 类构造函数
	public SceneObject(GameScene pGameScene) {

		mGameScene = pGameScene;
		// One of each by default; resetObject copies the initial count back into the current one.
		mNumberCurrent = 1; // 默认都是1个
		mNumberInitial = 1; // 默认都是1个
		mName = ""; // 默认空
		mGroup = ""; // 默认空
		mSprite = null; // 默认空
		mPhysicsBody = null; // 默认空
		mAiClass = null; // 默认空
		mControlClass = null; // 默认空
		mUpdatePosition = true; // 默认开
		mUpdateRotation = true; // 默认开
		mUpdateLinearVelocity = true; // 默认开
		mUpdateAngularVelocity = true; // 默认开
		mIsHidden = false; // 默认显示 

		// Room for three characters; the label gets its real place on each draw.
		mChangeTextItemNumber = new ChangeableText(Float.MIN_VALUE, 0, pGameScene.getFontItemsNumber(), "00", 3);
		mTextItemNumberAlreadyDrawn = false;		
	}
	
	private void drawNumberText() {
		// Only items get a label; for other types this does nothing.
		if (this.getType() == SceneObjectType.Item) {
	        // The label is added to the layer once, and later calls only change its text and
	        // place.
	        if (!mTextItemNumberAlreadyDrawn) {
	        	mGameScene.getLayerMainGameTop().addEntity(mChangeTextItemNumber);
	        	mTextItemNumberAlreadyDrawn = true;
	        }

	        mChangeTextItemNumber.setText(String.valueOf(this.getNumberCurrent()));
	        // Right-aligns the label inside the sprite's bottom-right corner, inset 5 and 2 px: a
	        // 48×48 sprite at (100,200) with a 10×12 label puts the label at (133,234).
	        mChangeTextItemNumber.setPosition(
	          mSprite.getX() + mSprite.getWidth() - mChangeTextItemNumber.getWidth() - ITEM_NUMBER_TEXT_OFFSET_X, // right-bottom
	          mSprite.getY() + mSprite.getHeight() - mChangeTextItemNumber.getHeight() - ITEM_NUMBER_TEXT_OFFSET_Y);	        
		}
	}

	// 更新事件
	@Override
	public void onUpdate(float pSecondsElapsed) {
		
	    // draw number
	    if (System.currentTimeMillis() - mLastNumberDrawTime > 100) {
			// Throttled to one redraw per 100 ms of wall time; because the last draw time starts
			// at 0, the first update always draws.
			this.drawNumberText();
		    mLastNumberDrawTime = System.currentTimeMillis();
	    }
	}
	
	// 复位事件
	@Override
	public void reset() {}

	// remove Text Number
	public void removeChangeableTextItemNumber() {
		if (this.getType() == SceneObjectType.Item && mChangeTextItemNumber != null) {
			mChangeTextItemNumber.setVisible(false);
			// The label is hidden at once, but its removal from the layer waits for a one-shot
			// runnable that the engine runs on an update pass, after which the handler unregisters
			// itself.
			RunnableHandler removeThread = new RunnableHandler();
        	removeThread.postRunnable(new Runnable() {
				@Override
            	public void run() {
					mGameScene.getLayerMainGameTop().removeEntity(mChangeTextItemNumber);
					mGameScene.getEngine().unregisterUpdateHandler(removeThread);
				}
        	});
        	mGameScene.getEngine().registerUpdateHandler(removeThread);
        }
    }
	
	public void resetObject() {
		// The count is restored first, then pose and speeds, by one path for pieces with a body
		// and another for pieces without.
		this.setNumberCurrent(this.getNumberInitial());
		if (this.getPhysicsBody() != null) {
			// Static bodies are left where they are.
			if (this.getPhysicsBody().getType() != BodyDef.BodyType.StaticBody) {
				// The body is placed by its center, so half the sprite size is added to the stored
				// top-left: (100,200) with a 48×48 sprite gives (124,224), and the scaling makes
				// that about (5.17, 9.33).
				Vector2 pos = new Vector2(
						this.getSprite().getIniPosition().x + this.getSprite().getWidth() / 2,
						this.getSprite().getIniPosition().y + this.getSprite().getHeight() / 2);
				// The stored orientation is in degrees and becomes radians for the body.
				this.getPhysicsBody().setTransform(
						pos.mul(0.041666668f),
						MathUtils.degToRad(this.getSprite().getIniOrientation()));
				Vector2 linVel = new Vector2(
						this.getSprite().getIniLinearVelocity().x,
						this.getSprite().getIniLinearVelocity().y);
				// Linear velocity gets the same scale factor as position.
				this.getPhysicsBody().setLinearVelocity(
						linVel.mul(0.041666668f));					
				// The angular velocity has no length unit; it only goes from degrees to radians.
				this.getPhysicsBody().setAngularVelocity(MathUtils.degToRad(this.getSprite().getIniAngularVelocity()));
				if (this.getControlClass() != null) {
					this.getControlClass().releaseControl();
				}
			}
		} else {
			// Without a body the sprite is reset directly, in pixels and degrees with no scaling.
			this.getSprite().setPosition(this.getSprite().getIniPosition().x, this.getSprite().getIniPosition().y);
			this.getSprite().setRotation(this.getSprite().getIniOrientation());
			this.getSprite().setVelocityX (this.getSprite().getIniLinearVelocity().x);
			this.getSprite().setVelocityY(this.getSprite().getIniLinearVelocity().y);
			this.getSprite().setAngularVelocity(this.getSprite().getIniAngularVelocity());
		}		
	}

	// 遮罩
	public void drawMaskBox(float pMaskPercentage, float pAlpha, int pZIndex) {
		
		// The box is built once, over the sprite's bounds at the first call; later calls reuse it,
		// so pAlpha and pZIndex only count the first time.
		if (mMaskBox == null) {
			if (this.getSprite() != null) {
				mMaskBox = new Rectangle(this.getSprite().getX(), this.getSprite().getY(), this.getSprite().getWidth(), this.getSprite().getHeight());
				mMaskBox.setColor(0.390625f, 0.390625f, 0.390625f, pAlpha); // gray color
				// Scaling about the bottom edge keeps that edge fixed: pMaskPercentage 0.5 leaves
				// the box over the lower half of the sprite, and 1.0 covers all of it.
				mMaskBox.setScaleCenterY(this.getSprite().getHeight());
			  	// pZIndex is used as the index of the scene layer.
			  	mGameScene.getScene().getLayer(pZIndex).addEntity(mMaskBox);				
			  }
		}
		mMaskBox.setScaleY(pMaskPercentage);
		// Visibility and the flag change only when the mask was off; a call on a shown mask just
		// changes its height.
		if (!mMaskIsOn) {
			mMaskBox.setVisible(true);
			mMaskIsOn = true;
		}
	}

	// remove mask box
	public void removeMaskBox() {
		// The box stays in its layer, hidden, ready for the next drawMaskBox.
		if (mMaskBox != null) mMaskBox.setVisible(false);
		mMaskIsOn = false;
	}
	
	// recreate body
	public void recreateBody() {
		// A factor of 1 keeps the density, so this only rebuilds the body and its connector.
		changeDensity(1);
	}
	
	// change body density
	public void changeDensity(float pDensity) {
		// Does nothing without a body or fixture; only the first fixture's density, restitution
		// and friction carry over to the new body.
		if (this.getPhysicsBody() != null && this.getPhysicsBody().getFixtureList().size() > 0) {
		    Fixture fixture = this.getPhysicsBody().getFixtureList().get(0);
		    // Factors compound: density 0.5 times 2 gives 1.0, and a second call with 2 gives 2.0;
		    // passing 0.5 then returns it to 1.0.
		    FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(
		    		fixture.getDensity() * pDensity,
		    		fixture.getRestitution(),
		    		fixture.getFriction());
			// The type is read before the old body is destroyed so the new body keeps it.
			BodyDef.BodyType type = this.getPhysicsBody().getType();
			mGameScene.getPhysicsWorld().destroyBody(this.getPhysicsBody());			
			// The shape picks the factory; the sprite supplies size and place, and polygons also
			// use the stored vertices.
			if (this.getShape() == ESceneObjectShape.Box) {
				this.setPhysicsBody(PhysicsFactory.createBoxBody(mGameScene.getPhysicsWorld(),
						this.getSprite(), type, fixtureDef));
			}
			if (this.getShape() == ESceneObjectShape.Circle) {
				this.setPhysicsBody(PhysicsFactory.createCircleBody(mGameScene.getPhysicsWorld(),
						this.getSprite(), type, fixtureDef));
			}
			if (this.getShape() == ESceneObjectShape.Polygon) {
				this.setPhysicsBody(PhysicsFactory.createPolygonBody(mGameScene.getPhysicsWorld(),
						this.getSprite(), this.getVertices(), type, fixtureDef));
			}
			// The new body is linked to the sprite using the update flags stored in this object.
			connectPhysicsBody();
		}		
	}

	// the rebuilt body drives the sprite with the same update flags as the first one
	private void connectPhysicsBody() {
		mGameScene.getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(this.getSprite(),
				this.getPhysicsBody(), mUpdatePosition, mUpdateRotation, mUpdateLinearVelocity, mUpdateAngularVelocity));
	}

	// change body elastic
	public void changeElastic(float pElastic) {
		if (this.getPhysicsBody() != null && this.getPhysicsBody().getFixtureList().size() > 0) {
		    Fixture fixture = this.getPhysicsBody().getFixtureList().get(0);
		    // Same rebuild as changeDensity, but restitution is scaled instead: 0.8 with a factor
		    // of 0.5 gives 0.4, and repeated calls compound.
		    FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(
		    		fixture.getDensity(),
		    		fixture.getRestitution() * pElastic,
		    		fixture.getFriction());
			BodyDef.BodyType type = this.getPhysicsBody().getType();
			mGameScene.getPhysicsWorld().destroyBody(this.getPhysicsBody());			
			if (this.getShape() == ESceneObjectShape.Box) {
				this.setPhysicsBody(PhysicsFactory.createBoxBody(mGameScene.getPhysicsWorld(),
						this.getSprite(), type, fixtureDef));
			}
			if (this.getShape() == ESceneObjectShape.Circle) {
				this.setPhysicsBody(PhysicsFactory.createCircleBody(mGameScene.getPhysicsWorld(),
						this.getSprite(), type, fixtureDef));
			}
			if (this.getShape() == ESceneObjectShape.Polygon) {
				this.setPhysicsBody(PhysicsFactory.createPolygonBody(mGameScene.getPhysicsWorld(),
						this.getSprite(), this.getVertices(), type, fixtureDef));
			}
			connectPhysicsBody();
		}		
	}
}
