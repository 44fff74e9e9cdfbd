package com.evvolia.games.run_free.scenes.sprites;

import com.evvolia.base.actMain;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.Shape;

/**
 * Plays the animation words of RSRCS rows (their layout is in SpriteManager) frame by frame:
 * frame 0 is the start, the row's last frame puts the sprite at rest, and a later frame leaves
 * the sprite alone and reports the end. Playing the frames backwards plays the animation in
 * reverse.
 */
public class SpriteAnimate {
	private static final int MOVE_IN = 0x01;
	private static final int MOVE_OUT = 0x10;
	private static final int SIDE_RIGHT = 0x02;
	private static final int SIDE_TOP = 0x04;
	private static final int SIDE_BOTTOM = 0x08;
	private static final int FADE_IN = 0x0100;
	private static final int SCALE_X = 0x00010000;
	private static final int SCALE_Y = 0x00020000;

	/**
	 * Frames of a UI's appear animation (appearUI).
	 */
	private static final int FRAME_APPEAR = 6;

	/**
	 * The frame that ends the row's animation: its number of frames.
	 */
	public static int getAnimateFrame(final int[] rsrc) {
		return SpriteManager.getRsrcValue(rsrc, 7, 0) & 0xFF;
	}

	public static int getAppearFrame() {
		return FRAME_APPEAR;
	}

	/**
	 * Plays the row's own animation words; false once frame is past the last frame.
	 */
	public static boolean animate(final Shape sprite, final int[] rsrc, final float frame) {
		return animate(sprite, rsrc, SpriteManager.getRsrcValue(rsrc, 6, 0), SpriteManager.getRsrcValue(rsrc, 7, 0), frame);
	}

	/**
	 * Plays type and param on the sprite, at rest at the row's x and y.
	 */
	public static boolean animate(final Shape sprite, final int[] rsrc, final int type, final int param, final float frame) {
		final int frames = param & 0xFF;
		if (frame > frames)
			return false;
		if (sprite == null)
			return true;
		final float rate = (frames == 0) ? 1 : Math.max(0, frame) / frames;

		if ((type & (MOVE_IN | MOVE_OUT)) != 0) {
			final boolean isIn = (type & MOVE_IN) != 0;
			final int side = isIn ? type & 0x0E : (type >> 4) & 0x0E;
			float x = rsrc[1], y = rsrc[2];
			final float away = isIn ? 1 - rate : rate;
			switch (side) {
				case SIDE_RIGHT:	x += (actMain.CAMERA_WIDTH - x) * away; break;
				case SIDE_TOP:		y += (-sprite.getHeight() - y) * away; break;
				case SIDE_BOTTOM:	y += (actMain.CAMERA_HEIGHT - y) * away; break;
				default:			x += (-sprite.getWidth() - x) * away; break;
			}
			sprite.setPosition(x, y);
		}
		if ((type & (SCALE_X | SCALE_Y)) != 0) {
			final float scale = (param >>> 16) / 10f;
			final float now = scale + (1 - scale) * rate;
			sprite.setScale((type & SCALE_X) != 0 ? now : 1, (type & SCALE_Y) != 0 ? now : 1);
		}
		if ((type & FADE_IN) != 0)
			sprite.setAlpha(rate);
		return true;
	}

	/**
	 * Slides a UI (a scene or a sprite at rest at 0, 0) in from the right over FRAME_APPEAR
	 * frames; false once frame is past them.
	 */
	public static boolean appearUI(final Entity ui, final float frame) {
		if (frame > FRAME_APPEAR)
			return false;
		ui.setPosition(actMain.CAMERA_WIDTH * (1 - Math.max(0, frame) / FRAME_APPEAR), ui.getY());
		return true;
	}
}
