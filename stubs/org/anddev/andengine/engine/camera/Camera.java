// Stand-in for the engine's camera: the visible part of the scene; turns render view pixels into scene coordinates.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.input.touch.TouchEvent;

public class Camera {
	private final float mMinX;
	private final float mMinY;
	private final float mWidth;
	private final float mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMinY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void convertSurfaceToSceneTouchEvent(final TouchEvent pSurfaceTouchEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		final float x = this.mMinX + pSurfaceTouchEvent.getX() * this.mWidth / pSurfaceWidth;
		final float y = this.mMinY + pSurfaceTouchEvent.getY() * this.mHeight / pSurfaceHeight;
		pSurfaceTouchEvent.set(x, y);
	}
}
