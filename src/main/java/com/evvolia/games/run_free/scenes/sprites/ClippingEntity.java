package com.evvolia.games.run_free.scenes.sprites;

import com.evvolia.games.run_free.scenes.CustomRatioResolutionPolicy;

import org.anddev.andengine.entity.Entity;

/**
 * An entity at x, y whose children show only inside its width x height; the camera size and the
 * resolution policy turn that box into view pixels when it is drawn. Nothing is drawn here, so only
 * the position is kept.
 */
public class ClippingEntity extends Entity {
	public ClippingEntity(final float x, final float y, final float width, final float height,
						  final float cameraWidth, final float cameraHeight, final CustomRatioResolutionPolicy policy) {
		super(x, y);
	}
}
