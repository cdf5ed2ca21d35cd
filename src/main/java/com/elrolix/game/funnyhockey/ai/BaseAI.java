/*
 * Base for CPU opponents that run as engine update handlers. onUpdate forwards each frame to the
 * subclass's doUpdate only while the AI is enabled, so enableAi and disableAi pause or resume the
 * opponent without unregistering it. It keeps current attack and defense speeds alongside the
 * first value ever set for each, plus an active-area fraction that subclasses read as the share of
 * the court they defend.
 */
package com.elrolix.game.funnyhockey.ai;

import com.elrolix.game.funnyhockey.scene.GameScene;
import com.elrolix.game.funnyhockey.sceneobject.SceneObject;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public abstract class BaseAI implements IUpdateHandler {
    //-------------------------------------
    // VARIABLES
    //-------------------------------------
    protected GameScene mGameScene;
    protected SceneObject mCpuObject;
    protected float MAX_IDLE_SECONDS = 3;
    protected float mIdleSeconds = 0;
    protected float mSpeedDownStop = 800;
    private boolean mAiEnabled;
    /**
     * These stay NaN until the first setter call, then keep that first value for good.
     */
    private float mInitialAttackSpeed;
    private float mInitialDefenseSpeed;
    private float mAttackSpeed;
    private float mDefenseSpeed;
    private boolean mIsSlowingDown = false;
    /**
     * Holds the fraction passed to the constructor; CpuAI1_1 uses it as the share of court height,
     * from the court top, that it treats as its own.
     */
    private float mActiveArea;

    //-------------------------------------
    // FUNCTIONS
    //-------------------------------------

    public void setIsSlowingDown(boolean isSlowingDown){
        this.mIsSlowingDown = isSlowingDown;
    }

    public boolean getIsSlowingDown(){
        return this.mIsSlowingDown;
    }

    public void setActiveArea(float activeArea) {
        this.mActiveArea = activeArea;
    }

    public float getActiveArea() {
        return  this.mActiveArea;
    }

    public void setAttackSpeed(float attackSpeed) {
        this.mAttackSpeed = attackSpeed;
        // NaN is never equal to itself, so isNaN is the only way to test the sentinel. Calling
        // setAttackSpeed(450) then setAttackSpeed(900) leaves initial 450 and current 900.
        if (Float.isNaN(mInitialAttackSpeed))
            mInitialAttackSpeed = attackSpeed;
    }

    public float getAttackSpeed() {
        return this.mAttackSpeed;
    }

    public float getInitialAttackSpeed() {
        return mInitialAttackSpeed;
    }

    public void setDefenseSpeed(float defendSpeed) {
        this.mDefenseSpeed = defendSpeed;
        if (Float.isNaN(mInitialDefenseSpeed))
            mInitialDefenseSpeed = defendSpeed;
    }

    public float getDefenseSpeed() {
        return this.mDefenseSpeed;
    }

    public float getInitialDefenseSpeed() {
        return mInitialDefenseSpeed;
    }

    public GameScene getGameScene() {
        return this.mGameScene;
    }

    public SceneObject getCpuObject() {
        return this.mCpuObject;
    }

    public BaseAI(GameScene gameScene, SceneObject cpuObject, float defenseAreaPercent) {
        this.mGameScene = gameScene;
        this.mCpuObject = cpuObject;
        mAiEnabled = true;
        // The sentinel is set before any subclass constructor runs, so the subclass's first setter
        // call is the one that becomes the initial value.
        mInitialAttackSpeed = Float.NaN;
        mInitialDefenseSpeed = Float.NaN;
        mActiveArea = defenseAreaPercent;
    }

    @Override
    public final void onUpdate(float pSecondsElapsed) {
        if(mAiEnabled){
            doUpdate(pSecondsElapsed);
        }
    }

    public void enableAi(){
        mAiEnabled = true;
    }

    public void disableAi(){
        mAiEnabled = false;
    }

    public abstract void doUpdate(float pSecondsElapsed);
}
