/*
 * Runs one game scene's object bookkeeping and referee loop. Object lists are delegated to a
 * GameSceneObjectHelper; the manager adds name and group lookups, full removal (lists, physics
 * body, sprite layer) and freeze/unfreeze across every category. As an update handler it calls
 * refereeMatch no more than once per 100 ms. refereeMatch, onTimeOut and reset are empty here, and
 * onGoal only plays a sound.
 */
package com.elrolix.game.funnyhockey.scene;

import com.elrolix.game.funnyhockey.sceneobject.SceneObject;
import com.elrolix.game.funnyhockey.sceneobject.SceneObjectType;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class GameSceneManager implements IUpdateHandler, IGameManager {
	protected GameScene mGameScene;
	/**
	 * Milliseconds, compared against System.currentTimeMillis.
	 */
	private static final long REFEREE_MATCH_INTERVAL = 100;
	/**
	 * Static, so every manager instance shares one throttle and the timestamp outlives the manager
	 * that set it.
	 */
	private static long refereeMatchTimeStamp = 0;
	protected GameSceneObjectHelper mObjectHelper;
	private boolean mIsGameFrozen = false;
	
	public GameSceneManager(GameScene pGameScene)
	{
		mGameScene = pGameScene;
		mObjectHelper = new GameSceneObjectHelper();
	}
	
	public List<SceneObject> getAllSceneObjects()
	{
		return mObjectHelper.getAllSceneObjects();
	}
	
	public List<SceneObject> getCpuObjects()
	{
		return mObjectHelper.getCpuObjects();
	}
	
	public List<SceneObject> getBallObjects()
	{
		return mObjectHelper.getBallObjects();
	}
	
	public List<SceneObject> getPlayerObjects()
	{
		return mObjectHelper.getPlayerObjects();
	}
	
	public List<SceneObject> getItemObjects()
	{
		return mObjectHelper.getItemSceneObjects();
	}
	
	public List<SceneObject> getObstacleObjects()
	{
		return mObjectHelper.getObstacleSceneObjects();
	}
	
	public SceneObject getSceneObject(SceneObject pObject)
	{
		return mObjectHelper.getSceneObject(pObject);
	}
	
	/**
	 * Linear scan returning the first object whose name equals pName, or null if none matches.
	 */
	public SceneObject getSceneObjectByName(String pName)
	{
		for(int i = 0; i < getAllSceneObjects().size(); i ++)
		{
			SceneObject obj = getAllSceneObjects().get(i);
			if(obj.getName().equals(pName))
				return obj;
		}
		
		return null;
	}
	
	public List<SceneObject> getSceneObjectsByGroup(String pGroup)
	{
		List<SceneObject> objs = new ArrayList<SceneObject>();
		// A null or empty group returns an empty list without scanning; otherwise matching is
		// case-insensitive ("Red" matches "red"), and objects with a null group are skipped.
		if(pGroup == null || pGroup.isEmpty())
			return objs;
		
		for(int i = 0; i < getAllSceneObjects().size(); i ++)
		{
			SceneObject obj = getAllSceneObjects().get(i);
			if(obj.getGroup() != null && obj.getGroup().toLowerCase().equals(pGroup.toLowerCase()))
				objs.add(obj);
		}
		
		return objs;
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Zero means the referee has never run, so the first update calls it at once; after that,
		// a call at 150 ms past the last stamp runs, and one at 80 ms does not.
		if(refereeMatchTimeStamp == 0 || (System.currentTimeMillis() - refereeMatchTimeStamp) > REFEREE_MATCH_INTERVAL)
		{
			refereeMatch();
			// The stamp is taken after refereeMatch returns, so the interval counts from the end
			// of the previous run.
			refereeMatchTimeStamp = System.currentTimeMillis();
		}
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void onGoal() {
		if(mGameScene.mSoundEnabled)
			mGameScene.getSoundDrop().play();
	}

	@Override
	public void onTimeOut() {
	}

	@Override
	public void refereeMatch() {
	}
	
	public void addSceneObject(SceneObject obj)
	{
		mObjectHelper.addSceneObjects(obj);
	}
	
	/**
	 * Null input is ignored; the object leaves the lists first, then its body is destroyed, and
	 * its sprite is hidden at once but detached from its layer only later on the update thread.
	 */
	public void removeSceneObject(final SceneObject obj)
	{
		if(obj == null)
			return;
		
		mObjectHelper.removeSceneObjects(obj);
		
		if(obj.getPhysicsBody() != null)
			mGameScene.getPhysicsWorld().destroyBody(obj.getPhysicsBody());
		if(obj.getSprite() != null)
		{
			obj.getSprite().clearControlFunction();
			obj.getSprite().setVisible(false);
			// Removing the entity is deferred to the update thread; setVisible(false) hides the
			// sprite until that runs.
			mGameScene.runOnUpdateThread(new Runnable(){
				@Override
				public void run() {
					mGameScene.getScene().getLayer(obj.getSprite().getLayerIndex()).removeEntity(obj.getSprite());
				}
			});
		}
		
		// Item objects also have their item-number text removed.
		if(obj.getType() == SceneObjectType.Item)
			obj.removeChangeableTextItemNumber();
	}

	public boolean isGameFrozen() {
		return mIsGameFrozen;
	}

	public void freezeGame()
	{
		freezeSceneObjects();
		// The flag is set only after every object has been frozen.
		mIsGameFrozen = true;
	}
	
	public void defreezeGame()
	{
		defreezeSceneObjects();
		mIsGameFrozen = false;
	}
	
	/**
	 * Resets every object, including items and obstacles, unlike resetActiveSceneObjects.
	 */
	public void resetAllSceneObjects()
	{
		for(int i = 0; i < getAllSceneObjects().size(); i ++)
		{
			getAllSceneObjects().get(i).resetObject();
		}
	}
	
	/**
	 * Resets only balls, CPUs and players; items and obstacles keep their state.
	 */
	public void resetActiveSceneObjects()
	{
		for(int i = 0; i < getBallObjects().size(); i ++)
		{
			getBallObjects().get(i).resetObject();
		}

		for(int i = 0; i < getCpuObjects().size(); i ++)
		{
			getCpuObjects().get(i).resetObject();
		}

		for(int i = 0; i < getPlayerObjects().size(); i ++)
		{
			getPlayerObjects().get(i).resetObject();
		}
	}
	
	/**
	 * Balls, CPUs and obstacles stop sprite updates and physics; players lose control and physics
	 * but keep sprite updates; items stop sprite updates and are disabled.
	 */
	private void freezeSceneObjects()
	{
		for(int i = 0; i < getBallObjects().size(); i ++)
		{
			SceneObject obj = getBallObjects().get(i);
			obj.getSprite().setIgnoreUpdate(true);
			obj.getPhysicsBody().setActive(false);
		}
		
		for(int i = 0; i < getCpuObjects().size(); i ++)
		{
			SceneObject obj = getCpuObjects().get(i);
			obj.getAiClass().disableAi();
			obj.getSprite().setIgnoreUpdate(true);
			obj.getPhysicsBody().setActive(false);
		}
		
		for(int i = 0; i < getPlayerObjects().size(); i ++)
		{
			SceneObject obj = getPlayerObjects().get(i);
			obj.getControlClass().disableControl();
			obj.getPhysicsBody().setActive(false);
		}
		
		for(int i = 0; i < getItemObjects().size(); i ++)
		{
			SceneObject obj = getItemObjects().get(i);
			obj.getSprite().setIgnoreUpdate(true);
			obj.getItemClass().setEnabled(false);
		}
		
		for(int i = 0; i < getObstacleObjects().size(); i ++)
		{
			SceneObject obj = getObstacleObjects().get(i);
			obj.getSprite().setIgnoreUpdate(true);
			obj.getPhysicsBody().setActive(false);
		}
	}
	
	/**
	 * Undoes freezeSceneObjects in the same category order; players also get
	 * setIgnoreUpdate(false), which freeze never set.
	 */
	private void defreezeSceneObjects()
	{
		for(int i = 0; i < getBallObjects().size(); i ++)
		{
			SceneObject obj = getBallObjects().get(i);
			obj.getSprite().setIgnoreUpdate(false);
			obj.getPhysicsBody().setActive(true);
		}
		
		for(int i = 0; i < getCpuObjects().size(); i ++)
		{
			SceneObject obj = getCpuObjects().get(i);
			obj.getAiClass().enableAi();
			obj.getSprite().setIgnoreUpdate(false);
			obj.getPhysicsBody().setActive(true);
		}
		
		for(int i = 0; i < getPlayerObjects().size(); i ++)
		{
			SceneObject obj = getPlayerObjects().get(i);
			obj.getControlClass().enableControl();
			obj.getSprite().setIgnoreUpdate(false);
			obj.getPhysicsBody().setActive(true);
		}
		
		for(int i = 0; i < getItemObjects().size(); i ++)
		{
			SceneObject obj = getItemObjects().get(i);
			obj.getSprite().setIgnoreUpdate(false);
			obj.getItemClass().setEnabled(true);
		}
		
		for(int i = 0; i < getObstacleObjects().size(); i ++)
		{
			SceneObject obj = getObstacleObjects().get(i);
			obj.getSprite().setIgnoreUpdate(false);
			obj.getPhysicsBody().setActive(true);
		}
	}
}
