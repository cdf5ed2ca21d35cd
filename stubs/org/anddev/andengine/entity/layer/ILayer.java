// Stand-in for AndEngine's ILayer: one draw level of a Scene holding entities and touch areas.
package org.anddev.andengine.entity.layer;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;

public interface ILayer {
	void addEntity(Shape pEntity);

	/** Removing an entity that is not on the layer is harmless and returns false. */
	boolean removeEntity(IShape pEntity);

	/** Reorders the entities by Shape.getZIndex() ascending; equal z-indices keep their order. */
	void sortEntities();

	void registerTouchArea(Shape pTouchArea);

	/** Unregistering an area that is not registered is harmless. */
	void unregisterTouchArea(IShape pTouchArea);

	/** The layer's index in its Scene (0 = bottom). */
	int getZIndex();
}
