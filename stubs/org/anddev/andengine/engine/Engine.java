// Stand-in for AndEngine's Engine (no rendering): while started, ticks every 1/60 s on the main Looper (so Robolectric's clock drives it), running queued runnables, its update handlers, then the scene.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	/**
	 * AndEngine's Engine has no fixed rate, but this one ticks every 1/60 s, so elapsed times are
	 * near 0.0167 s.
	 */
	private static final double FRAME_MILLISECONDS = 1000.0 / 60.0;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};

	private Scene mScene;
	private MultiTouchController mTouchController;
	private boolean mRunning;
	private long mLastTickMilliseconds;
	private double mNextTickMilliseconds;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	/**
	 * This returns a manager even when needsSound is false, whereas AndEngine's Engine throws
	 * IllegalStateException then.
	 */
	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	/** Recorded only: RenderSurfaceView hands every pointer to the scene either way. */
	public void setTouchController(final MultiTouchController pTouchController) {
		this.mTouchController = pTouchController;
	}

	public MultiTouchController getTouchController() {
		return this.mTouchController;
	}

	public Scene getScene() {
		return this.mScene;
	}

	/** Takes effect at once. */
	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	/** Runs the runnable once at the start of the next tick, outside every update iteration. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	// ===========================================================
	// Frame loop
	// ===========================================================

	public boolean isRunning() {
		return this.mRunning;
	}

	public void start() {
		if (this.mRunning) {
			return;
		}
		this.mRunning = true;
		final long now = SystemClock.uptimeMillis();
		this.mLastTickMilliseconds = now;
		this.mNextTickMilliseconds = now;
		this.scheduleNextTick(now);
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	private void scheduleNextTick(final long pNow) {
		this.mNextTickMilliseconds += FRAME_MILLISECONDS;
		if (this.mNextTickMilliseconds <= pNow) {
			this.mNextTickMilliseconds = pNow + FRAME_MILLISECONDS; // fell behind: do not replay missed frames
		}
		this.mHandler.postDelayed(this.mTick, Math.max(1, Math.round(this.mNextTickMilliseconds) - pNow));
	}

	private void onTick() {
		if (!this.mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickMilliseconds) / 1000f;
		this.mLastTickMilliseconds = now;
		this.scheduleNextTick(now);
		this.onUpdate(secondsElapsed);
	}

	/**
	 * One frame: the runnables queued by runOnUpdateThread, the engine's update handlers (in
	 * registration order, as registered when the frame started, skipping any unregistered
	 * meanwhile), then the scene's onManagedUpdate.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}

		for (final IUpdateHandler updateHandler : this.mUpdateHandlers) {
			if (this.mUpdateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}

		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onManagedUpdate(pSecondsElapsed);
		}
	}

	// ===========================================================
	// Touch
	// ===========================================================

	/** A touch in scene coordinates, from RenderSurfaceView; handed to the current scene. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene scene = this.mScene;
		return scene != null && scene.onSceneTouchEvent(pSceneTouchEvent);
	}
}
