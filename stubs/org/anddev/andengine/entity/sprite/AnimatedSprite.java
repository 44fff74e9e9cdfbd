// Stand-in for the engine's animated sprite: a tiled sprite that steps through its tiles as frames pass; nothing is drawn.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
	private boolean mAnimationRunning = false;
	private boolean mLoop;
	private long mFrameDuration;
	private long mElapsedMillis;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	/** Shows the tiles from the first one on, each for the given milliseconds; without loop it stops on the last. */
	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.mFrameDuration = pFrameDurationEach;
		this.mLoop = pLoop;
		this.mElapsedMillis = 0;
		this.setCurrentTileIndex(0);
		this.mAnimationRunning = true;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (this.mAnimationRunning && this.mFrameDuration > 0) {
			this.mElapsedMillis += (long) (pSecondsElapsed * 1000);
			final int frame = (int) (this.mElapsedMillis / this.mFrameDuration);
			final int tileCount = this.getTileCount();
			if (frame < tileCount) {
				this.setCurrentTileIndex(frame);
			} else if (this.mLoop) {
				this.setCurrentTileIndex(frame % tileCount);
			} else {
				this.setCurrentTileIndex(tileCount - 1);
				this.stopAnimation();
			}
		}
	}
}
