// Stand-in for AndEngine's IUpdateHandler: something the engine or a scene calls once per frame.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
