// Stand-in for AndEngine's Scene (no rendering): layers (0 = bottom), background holder, update handlers, touch areas and their dispatch.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene {
	private final Layer[] mLayers;
	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final CopyOnWriteArrayList<Shape> mTouchAreas = new CopyOnWriteArrayList<Shape>();
	/** Per pointer id, the area that took that pointer's DOWN (only while binding is enabled). */
	private final HashMap<Integer, Shape> mBoundTouchAreas = new HashMap<Integer, Shape>();
	private IBackground mBackground;
	private boolean mTouchAreaBindingEnabled;
	private boolean mOnAreaTouchTraversalBackToFront = true;

	public Scene(final int pLayerCount) {
		if (pLayerCount < 1) {
			throw new IllegalArgumentException("A scene needs at least one layer: " + pLayerCount);
		}
		this.mLayers = new Layer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			this.mLayers[i] = new Layer(i);
		}
	}

	/** The capacities only sized the real engine's arrays; the lists here grow as needed. */
	public Scene(final int pLayerCount, final boolean pFixedCapacityLayers, final int[] pLayerCapacities) {
		this(pLayerCount);
	}

	// ===========================================================
	// Layers and background
	// ===========================================================

	public ILayer getLayer(final int pLayerIndex) {
		return this.mLayers[pLayerIndex];
	}

	public int getLayerCount() {
		return this.mLayers.length;
	}

	public ILayer getBottomLayer() {
		return this.mLayers[0];
	}

	public ILayer getTopLayer() {
		return this.mLayers[this.mLayers.length - 1];
	}

	public void setBackground(final IBackground pBackground) {
		this.mBackground = pBackground;
	}

	public IBackground getBackground() {
		return this.mBackground;
	}

	// ===========================================================
	// Updates
	// ===========================================================

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	/**
	 * One frame of the scene: its update handlers (in registration order, as registered when the
	 * frame started, skipping any unregistered meanwhile), then every layer's entities, bottom first.
	 */
	public void onManagedUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler updateHandler : this.mUpdateHandlers) {
			if (this.mUpdateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}
		for (final Layer layer : this.mLayers) {
			layer.onUpdate(pSecondsElapsed);
		}
	}

	// ===========================================================
	// Touch
	// ===========================================================

	public void registerTouchArea(final Shape pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	/** Unregistering an area that is not registered is harmless. */
	public void unregisterTouchArea(final IShape pTouchArea) {
		this.mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
		if (!pTouchAreaBindingEnabled) {
			this.mBoundTouchAreas.clear();
		}
	}

	/** The area drawn on top (top layer, later in its layer's draw order) gets a touch first. */
	public void setOnAreaTouchTraversalFrontToBack() {
		this.mOnAreaTouchTraversalBackToFront = false;
	}

	/** The area drawn at the bottom gets a touch first. */
	public void setOnAreaTouchTraversalBackToFront() {
		this.mOnAreaTouchTraversalBackToFront = true;
	}

	/**
	 * Offers a touch (in scene coordinates) to the touch areas registered on the scene or on its
	 * layers that contain the point, in traversal order, until one's onAreaTouched returns true.
	 * With binding enabled, the area that took a pointer's DOWN gets that pointer's later MOVE/UP/
	 * CANCEL even outside it, until its UP or CANCEL.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final Integer pointerID = Integer.valueOf(pSceneTouchEvent.getPointerID());

		if (action == TouchEvent.ACTION_DOWN) {
			this.mBoundTouchAreas.remove(pointerID);
		} else if (this.mTouchAreaBindingEnabled) {
			final Shape boundTouchArea;
			if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				boundTouchArea = this.mBoundTouchAreas.remove(pointerID);
			} else {
				boundTouchArea = this.mBoundTouchAreas.get(pointerID);
			}
			if (boundTouchArea != null && this.isTouchAreaRegistered(boundTouchArea)) {
				return Scene.onAreaTouchEvent(boundTouchArea, pSceneTouchEvent);
			}
		}

		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (final Shape touchArea : this.getTouchAreasInTraversalOrder()) {
			if (touchArea.contains(x, y) && Scene.onAreaTouchEvent(touchArea, pSceneTouchEvent)) {
				if (this.mTouchAreaBindingEnabled && action == TouchEvent.ACTION_DOWN) {
					this.mBoundTouchAreas.put(pointerID, touchArea);
				}
				return true;
			}
		}
		return false;
	}

	private static boolean onAreaTouchEvent(final Shape pTouchArea, final TouchEvent pSceneTouchEvent) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}

	private boolean isTouchAreaRegistered(final Shape pTouchArea) {
		if (this.mTouchAreas.contains(pTouchArea)) {
			return true;
		}
		for (final Layer layer : this.mLayers) {
			if (layer.getTouchAreas().contains(pTouchArea)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * All registered areas (each once), ordered by where they are drawn: by the layer holding the
	 * area as an entity, then by its place in that layer's entity list. An area on no layer counts
	 * as below the entities of the layer it was registered on (below all layers if registered on
	 * the scene); ties keep registration order. Reversed for front-to-back.
	 */
	private List<Shape> getTouchAreasInTraversalOrder() {
		final ArrayList<DrawPosition> positions = new ArrayList<DrawPosition>();
		this.collectTouchAreas(this.mTouchAreas, -1, positions);
		for (final Layer layer : this.mLayers) {
			this.collectTouchAreas(layer.getTouchAreas(), layer.getZIndex(), positions);
		}
		positions.sort(Comparator.comparingInt((DrawPosition pPosition) -> pPosition.mLayerIndex)
				.thenComparingInt(pPosition -> pPosition.mEntityIndex)); // stable: ties keep registration order

		final ArrayList<Shape> result = new ArrayList<Shape>(positions.size());
		for (final DrawPosition position : positions) {
			result.add(position.mTouchArea);
		}
		if (!this.mOnAreaTouchTraversalBackToFront) {
			Collections.reverse(result);
		}
		return result;
	}

	private void collectTouchAreas(final List<Shape> pTouchAreas, final int pRegisteredLayerIndex,
			final ArrayList<DrawPosition> pPositions) {
		nextArea:
		for (final Shape touchArea : pTouchAreas) {
			for (final DrawPosition position : pPositions) {
				if (position.mTouchArea == touchArea) {
					continue nextArea;
				}
			}
			final DrawPosition position = new DrawPosition(touchArea, pRegisteredLayerIndex, -1);
			for (int i = this.mLayers.length - 1; i >= 0 && position.mEntityIndex < 0; i--) {
				int entityIndex = 0;
				for (final Shape entity : this.mLayers[i].getEntities()) {
					if (entity == touchArea) {
						position.mLayerIndex = i;
						position.mEntityIndex = entityIndex;
						break;
					}
					entityIndex++;
				}
			}
			pPositions.add(position);
		}
	}

	private static class DrawPosition {
		final Shape mTouchArea;
		int mLayerIndex;
		int mEntityIndex;

		DrawPosition(final Shape pTouchArea, final int pLayerIndex, final int pEntityIndex) {
			this.mTouchArea = pTouchArea;
			this.mLayerIndex = pLayerIndex;
			this.mEntityIndex = pEntityIndex;
		}
	}
}
