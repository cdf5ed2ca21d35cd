// Stand-in for AndEngine's IShape (no rendering): what a shape modifier changes on its shape.
package org.anddev.andengine.entity.shape;

public interface IShape {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setScale(float pScaleX, float pScaleY);

	void setAlpha(float pAlpha);
}
