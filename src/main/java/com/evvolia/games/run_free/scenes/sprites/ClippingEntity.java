package com.evvolia.games.run_free.scenes.sprites;

import com.evvolia.games.run_free.scenes.CustomRatioResolutionPolicy;

import org.anddev.andengine.entity.Entity;

/**
 * An entity at x, y whose children show only inside its width x height; the camera size and the
 * resolution policy turn that box into view pixels when it is drawn. Nothing is drawn here, so it
 * keeps the box.
 */
public class ClippingEntity extends Entity {
	private final float mClipWidth;
	private final float mClipHeight;
	private final float mCameraWidth;
	private final float mCameraHeight;
	private final CustomRatioResolutionPolicy mResolutionPolicy;

	public ClippingEntity(final float x, final float y, final float width, final float height,
						  final float cameraWidth, final float cameraHeight, final CustomRatioResolutionPolicy policy) {
		super(x, y);
		mClipWidth = width;
		mClipHeight = height;
		mCameraWidth = cameraWidth;
		mCameraHeight = cameraHeight;
		mResolutionPolicy = policy;
	}
}
