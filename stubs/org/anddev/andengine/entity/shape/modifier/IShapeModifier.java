// Stand-in for AndEngine's IShapeModifier (no rendering): a modifier of a shape.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.IModifier;

public interface IShapeModifier extends IModifier<IShape> {
	public interface IShapeModifierListener extends IModifier.IModifierListener<IShape> {
	}
}
