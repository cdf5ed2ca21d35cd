package com.elrolix.game.funnyhockey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elrolix.game.funnyhockey.data.SinglePlaySave;
import com.elrolix.game.funnyhockey.scene.GameSceneManager;
import com.elrolix.game.funnyhockey.scene.GameSceneRescouresCache;
import com.elrolix.game.funnyhockey.scene.single.SingleGameSaveCache;
import com.elrolix.game.funnyhockey.scene.single.ShopItemsManager;
import com.elrolix.game.funnyhockey.utils.ItemCarrier;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: clears the game's static caches between tests, starts screens, and
 * touches them through their content view in the 480x800 camera units the game uses.
 */
public abstract class GameTestSupport {
	protected static final float CAMERA_WIDTH = 480f;
	protected static final float CAMERA_HEIGHT = 800f;

	@Before
	public void clearStaticState() throws Exception {
		setStatic(SingleGameSaveCache.class, "mSave", null);
		setStatic(GameSceneManager.class, "refereeMatchTimeStamp", 0L);
		setStatic(GameSceneRescouresCache.class, "mVibrator", null);
		ShopItemsManager.newAvailableItemsIdsList.clear();
	}

	private static void setStatic(Class<?> pClass, String pName, Object pValue) throws Exception {
		Field field = pClass.getDeclaredField(pName);
		field.setAccessible(true);
		field.set(null, pValue);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** A save with the given progress, cash and carried items. */
	protected static SinglePlaySave writeSave(int pTopStage, int pTopLevel, float pCash, ItemCarrier... pItems) {
		// Written through the cached save that screens read, and committed so a fresh instance
		// also finds it.
		SinglePlaySave save = SingleGameSaveCache.getSaveCache(context());
		save.setTopStage(pTopStage);
		save.setTopLevel(pTopLevel);
		save.setPlayerCash(pCash);
		save.setPlayerItemCurrent(Arrays.asList(pItems));
		save.commitSave();
		return save;
	}

	/** The save as a later run reads it back from its file. */
	protected static SinglePlaySave readSave() {
		return new SinglePlaySave(context());
	}

	protected static <T extends Activity> T start(Class<T> pClass, Intent pIntent) {
		T activity = Robolectric.buildActivity(pClass, pIntent).setup().get();
		// Gives the engine its first frames before the test touches the screen.
		idle(0.1f);
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> pClass) {
		return start(pClass, new Intent(context(), pClass));
	}

	/** Lets the engine run for this much time on the main looper's clock. */
	protected static void idle(float pSeconds) {
		// 0.25 becomes 250 ms. Fractions of a millisecond are dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	/** A field of the game's own classes or of an engine text, for reading what a screen shows. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object pObject, String pName) {
		try {
			// Walks up from the runtime class, and the nearest declaration of the name wins.
			for (Class<?> type = pObject.getClass(); type != null; type = type.getSuperclass())
				for (Field field : type.getDeclaredFields())
					if (field.getName().equals(pName)) {
						field.setAccessible(true);
						return (T) field.get(pObject);
					}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + pName);
	}

	/** The text a Text or ChangeableText would draw. */
	protected static String textOf(Object pText) {
		return field(pText, "mText");
	}

	/**
	 * Match time with the wall clock moving along: the referee of a match runs at most once every
	 * 100 ms of System.currentTimeMillis.
	 */
	protected static void play(float pSeconds) {
		// Float steps of 0.1 gather rounding error, so a whole number of seconds can take one step
		// more or fewer.
		for (float played = 0; played < pSeconds; played += 0.1f) {
			idle(0.1f);
			try {
				// 105 ms is just over the referee's 100 ms spacing, so it can run at every step.
				Thread.sleep(105);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static Intent nextStarted(Activity pActivity) {
		return shadowOf(pActivity).getNextStartedActivity();
	}

	protected static void tap(Activity pActivity, float pX, float pY) {
		touch(pActivity, MotionEvent.ACTION_DOWN, pX, pY);
		idle(0.05f);
		touch(pActivity, MotionEvent.ACTION_UP, pX, pY);
		idle(0.05f);
	}

	protected static void drag(Activity pActivity, float pFromX, float pFromY, float pToX, float pToY) {
		touch(pActivity, MotionEvent.ACTION_DOWN, pFromX, pFromY);
		// Ten moves evenly spaced, with the last one exactly on the target.
		for (int i = 1; i <= 10; i++) {
			idle(0.05f);
			touch(pActivity, MotionEvent.ACTION_MOVE, pFromX + (pToX - pFromX) * i / 10, pFromY + (pToY - pFromY) * i / 10);
		}
		touch(pActivity, MotionEvent.ACTION_UP, pToX, pToY);
		idle(0.1f);
	}

	/** A touch on the bottom player's mallet and its release: the grab that starts play in a match. */
	protected static void grabBottomMallet(Activity pMatch) {
		touch(pMatch, MotionEvent.ACTION_DOWN, 240, 632);
		idle(0.1f);
		touch(pMatch, MotionEvent.ACTION_UP, 240, 632);
		idle(0.1f);
	}

	/** One touch at a camera position, turned into the view's pixels. */
	protected static void touch(Activity pActivity, int pAction, float pX, float pY) {
		// The screen must hold a RenderSurfaceView. Otherwise view is null and the dispatch
		// throws.
		View view = findSurface(pActivity.getWindow().getDecorView());
		// Before layout the view measures 0, and camera units pass through unscaled. A 960-wide
		// view gives scale 2.
		float scaleX = view.getWidth() > 0 ? view.getWidth() / CAMERA_WIDTH : 1f;
		float scaleY = view.getHeight() > 0 ? view.getHeight() / CAMERA_HEIGHT : 1f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * scaleX, pY * scaleY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static View findSurface(View pView) {
		// Depth-first: the first surface found in child order is used.
		if (pView instanceof RenderSurfaceView)
			return pView;
		if (pView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				View found = findSurface(((ViewGroup) pView).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
