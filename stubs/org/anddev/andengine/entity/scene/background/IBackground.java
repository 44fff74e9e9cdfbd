// Stand-in for the engine's scene background.
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
	public void setColor(final float pRed, final float pGreen, final float pBlue);
}
