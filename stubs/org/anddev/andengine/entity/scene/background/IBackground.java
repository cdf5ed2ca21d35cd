// Stand-in for AndEngine's IBackground (no rendering): what a Scene draws behind its layers.
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
}
