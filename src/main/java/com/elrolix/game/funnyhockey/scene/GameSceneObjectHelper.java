/*
 * Keeps one master list of scene objects plus one list each for CPUs, balls, players, items and
 * obstacles. addSceneObjects and removeSceneObjects route an object to the list for its type, and
 * addSceneObjects also marks ball bodies as bullets. The getters return the live lists, so callers
 * read and change the same storage. Members other than the constructor are package-private, so
 * only the scene package reaches them.
 */
package com.elrolix.game.funnyhockey.scene;

import com.elrolix.game.funnyhockey.sceneobject.SceneObject;
import com.elrolix.game.funnyhockey.sceneobject.SceneObjectType;

import java.util.ArrayList;
import java.util.List;

public class GameSceneObjectHelper {
	/**
	 * Holds every object; each typed list is a subset, and the add/remove pairs keep the two in
	 * step.
	 */
	private List<SceneObject> mAllSceneObjects;
	private List<SceneObject> mCpuSceneObjects;
	private List<SceneObject> mBallSceneObjects;
	private List<SceneObject> mPlayerSceneObjects;
	private List<SceneObject> mItemSceneObjects;
	private List<SceneObject> mObstacleSceneObjects;
	
	public GameSceneObjectHelper()
	{
		mAllSceneObjects = new ArrayList<SceneObject>();
		mCpuSceneObjects = new ArrayList<SceneObject>();
		mBallSceneObjects = new ArrayList<SceneObject>();
		mPlayerSceneObjects = new ArrayList<SceneObject>();
		mItemSceneObjects = new ArrayList<SceneObject>();
		mObstacleSceneObjects = new ArrayList<SceneObject>();
	}
	
	List<SceneObject> getAllSceneObjects()
	{
		return mAllSceneObjects;
	}
	
	void addSceneObjects(SceneObject obj)
	{
		// Every object goes into the master list, even one whose type matches none of the checks
		// below.
		mAllSceneObjects.add(obj);
		if(obj.getType() == SceneObjectType.Cpu)
		{
			mCpuSceneObjects.add(obj);
		}
		if(obj.getType() == SceneObjectType.Ball)
		{
			mBallSceneObjects.add(obj);
			if(obj.getPhysicsBody() != null)
				obj.getPhysicsBody().setBullet(true);
		}
		if(obj.getType() == SceneObjectType.Player)
		{
			mPlayerSceneObjects.add(obj);
		}
		if(obj.getType() == SceneObjectType.Item)
		{
			mItemSceneObjects.add(obj);
		}
		if(obj.getType() == SceneObjectType.Obstacle)
		{
			mObstacleSceneObjects.add(obj);
		}
	}
	
	void removeSceneObjects(SceneObject obj)
	{
		// ArrayList.remove drops only the first equal entry, so an object added twice stays listed
		// once.
		mAllSceneObjects.remove(obj);
		if(obj.getType() == SceneObjectType.Cpu)
			mCpuSceneObjects.remove(obj);
		if(obj.getType() == SceneObjectType.Ball)
			mBallSceneObjects.remove(obj);
		if(obj.getType() == SceneObjectType.Player)
			mPlayerSceneObjects.remove(obj);
		if(obj.getType() == SceneObjectType.Item)
			mItemSceneObjects.remove(obj);
		if(obj.getType() == SceneObjectType.Obstacle)
			mObstacleSceneObjects.remove(obj);
	}
	
	List<SceneObject> getCpuObjects()
	{
		return mCpuSceneObjects;
	}
	
	void addCpu(SceneObject cpuObject)
	{
		// Typed adders ignore objects of another type, and unlike addSceneObjects, addBall does
		// not set bullet mode.
		if(cpuObject.getType() == SceneObjectType.Cpu)
		{
			mCpuSceneObjects.add(cpuObject);
			mAllSceneObjects.add(cpuObject);
		}
	}
	
	void removeCpu(SceneObject cpuObject)
	{
		if(cpuObject.getType() == SceneObjectType.Cpu)
		{
			mCpuSceneObjects.remove(cpuObject);
			mAllSceneObjects.remove(cpuObject);
		}
	}
	
	List<SceneObject> getBallObjects()
	{
		return mBallSceneObjects;
	}
	
	void addBall(SceneObject ballObject)
	{
		if(ballObject.getType() == SceneObjectType.Ball)
		{
			mBallSceneObjects.add(ballObject);
			mAllSceneObjects.add(ballObject);
		}
	}
	
	void removeBall(SceneObject ballObject)
	{
		if(ballObject.getType() == SceneObjectType.Ball)
		{
			mBallSceneObjects.remove(ballObject);
			mAllSceneObjects.remove(ballObject);
		}
	}
	
	List<SceneObject> getPlayerObjects()
	{
		return mPlayerSceneObjects;
	}
	
	void addPlayer(SceneObject playerObj)
	{
		if(playerObj.getType() == SceneObjectType.Player)
		{
			mPlayerSceneObjects.add(playerObj);
			mAllSceneObjects.add(playerObj);
		}
	}
	
	void removePlayer(SceneObject playerObj)
	{
		if(playerObj.getType() == SceneObjectType.Player)
		{
			mPlayerSceneObjects.remove(playerObj);
			mAllSceneObjects.remove(playerObj);
		}
	}
	
	List<SceneObject> getItemSceneObjects()
	{
		return mItemSceneObjects;
	}
	
	void addItem(SceneObject itemObject)
	{
		if(itemObject.getType() == SceneObjectType.Item)
		{
			mItemSceneObjects.add(itemObject);
			mAllSceneObjects.add(itemObject);
		}
	}
	
	void removeItem(SceneObject itemObject)
	{
		if(itemObject.getType() == SceneObjectType.Item)
		{
			mItemSceneObjects.remove(itemObject);
			mAllSceneObjects.remove(itemObject);
		}
	}
	
	List<SceneObject> getObstacleSceneObjects()
	{
		return mObstacleSceneObjects;
	}
	
	void addObstacle(SceneObject obstacleObject)
	{
		if(obstacleObject.getType() == SceneObjectType.Obstacle)
		{
			mObstacleSceneObjects.add(obstacleObject);
			mAllSceneObjects.add(obstacleObject);
		}
	}
	
	void removeObstacle(SceneObject obstacleObject)
	{
		if(obstacleObject.getType() == SceneObjectType.Obstacle)
		{
			mObstacleSceneObjects.remove(obstacleObject);
			mAllSceneObjects.remove(obstacleObject);
		}
	}
	
	SceneObject getSceneObject(SceneObject pObject)
	{
		for(int i = 0; i < getAllSceneObjects().size(); i ++)
		{
			// Compares by identity and returns the same reference, so in effect this is a
			// membership test that yields null when absent.
			if(getAllSceneObjects().get(i) == pObject)
				return getAllSceneObjects().get(i);
		}
		
		return null;
	}
	
	SceneObject getSceneObjectByName(String pName)
	{
		for(int i = 0; i < getAllSceneObjects().size(); i ++)
		{
			// Case-sensitive exact match; unlike the manager's version, it does not guard against
			// null names.
			if(getAllSceneObjects().get(i).getName().equals(pName))
				return getAllSceneObjects().get(i);
		}
		
		return null;
	}
	
	List<SceneObject> getSceneObjectsByGroup(String pGroup)
	{
		List<SceneObject> objs = new ArrayList<SceneObject>();
		for(int i = 0; i < getAllSceneObjects().size(); i ++)
		{
			// Exact, case-sensitive match on the group, whereas the manager's lookup lowercases
			// both sides and skips null groups.
			if(getAllSceneObjects().get(i).getGroup().equals(pGroup))
				objs.add(getAllSceneObjects().get(i));
		}
		
		return objs;
	}
}
