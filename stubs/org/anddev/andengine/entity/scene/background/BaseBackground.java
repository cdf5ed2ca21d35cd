// Stand-in for AndEngine's BaseBackground (no rendering): common base of the backgrounds.
package org.anddev.andengine.entity.scene.background;

public abstract class BaseBackground implements IBackground {
}
