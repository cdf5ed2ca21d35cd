// Stand-in for AndEngine's Layer (no rendering): thread-safe entity and touch-area lists; updates its entities each frame.
package org.anddev.andengine.entity.layer;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;

public class Layer implements ILayer {
	private static final Comparator<Shape> Z_INDEX_COMPARATOR = new Comparator<Shape>() {
		@Override
		public int compare(final Shape pA, final Shape pB) {
			return Integer.compare(pA.getZIndex(), pB.getZIndex());
		}
	};

	private final int mZIndex;
	private final CopyOnWriteArrayList<Shape> mEntities = new CopyOnWriteArrayList<Shape>();
	private final CopyOnWriteArrayList<Shape> mTouchAreas = new CopyOnWriteArrayList<Shape>();

	public Layer(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	@Override
	public void addEntity(final Shape pEntity) {
		this.mEntities.add(pEntity);
	}

	@Override
	public boolean removeEntity(final IShape pEntity) {
		return this.mEntities.remove(pEntity);
	}

	@Override
	public void sortEntities() {
		this.mEntities.sort(Z_INDEX_COMPARATOR); // a stable sort on a snapshot
	}

	@Override
	public void registerTouchArea(final Shape pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	@Override
	public void unregisterTouchArea(final IShape pTouchArea) {
		this.mTouchAreas.remove(pTouchArea);
	}

	/** The entities in draw order (a live, thread-safe list; iterating it sees a snapshot). */
	public List<Shape> getEntities() {
		return this.mEntities;
	}

	/** The touch areas in registration order. */
	public List<Shape> getTouchAreas() {
		return this.mTouchAreas;
	}

	/** One frame: Shape.onUpdate for every entity present when the frame started. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final Shape entity : this.mEntities) {
			entity.onUpdate(pSecondsElapsed);
		}
	}
}
