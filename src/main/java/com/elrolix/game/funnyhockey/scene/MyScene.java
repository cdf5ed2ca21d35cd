/*
 * A scene whose per-frame update runs on a scaled clock, so everything the scene updates can be
 * slowed down or sped up together.
 */
package com.elrolix.game.funnyhockey.scene;

import org.anddev.andengine.entity.scene.Scene;

public class MyScene extends Scene{
	private float mUpdateSpeed = 1.0f;
	public MyScene(int pLayerCount) {
		super(pLayerCount);
	}

	public MyScene(int pLayerCount, boolean pFixedCapacityLayers,
			int[] pLayerCapacities) throws IllegalArgumentException {
		super(pLayerCount, pFixedCapacityLayers, pLayerCapacities);
	}
	public void setUpdateSpeed(float pUpdateSpeed) {
		this.mUpdateSpeed = pUpdateSpeed;
	}
	
	public float getUpdateSpeed() {
		return this.mUpdateSpeed;
	}
	
	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		// A speed of 0.5 turns a 0.016 s frame into 0.008 s for everything updated below.
		super.onManagedUpdate(this.mUpdateSpeed*pSecondsElapsed);
	}

}
