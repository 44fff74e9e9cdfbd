package com.evvolia.games.run_free.scenes;

import android.view.View.MeasureSpec;

import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * Sizes the render view to the largest size of the given ratio (800 x 480) that fits the space offered, and keeps
 * that size so the game can turn camera coordinates into view pixels.
 */
public class CustomRatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;
	private int mWidth = 0;
	private int mHeight = 0;

	public CustomRatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	@Override
	public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final int specWidth = MeasureSpec.getSize(pWidthMeasureSpec);
		final int specHeight = MeasureSpec.getSize(pHeightMeasureSpec);
		if (specWidth < specHeight * this.mRatio) {
			this.mWidth = specWidth;
			this.mHeight = Math.round(specWidth / this.mRatio);
		} else {
			this.mWidth = Math.round(specHeight * this.mRatio);
			this.mHeight = specHeight;
		}
		pRenderSurfaceView.setMeasuredDimensionProxy(this.mWidth, this.mHeight);
	}

	/** The render view's width in pixels. */
	public int getWidth() {
		return this.mWidth;
	}

	/** The render view's height in pixels. */
	public int getHeight() {
		return this.mHeight;
	}
}
