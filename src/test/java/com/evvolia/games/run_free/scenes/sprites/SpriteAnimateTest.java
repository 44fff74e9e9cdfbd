/*
 * Checks SpriteAnimate's frame-indexed animations, driven by a table row and a frame number. Cases
 * covered are a scale-in, a slide in and out across the screen, and a UI scene sliding in. animate
 * and appearUI return true while the frame lies within the animation and false once it has passed.
 * After the end, the shape keeps whatever position it was last given.
 */
package com.evvolia.games.run_free.scenes.sprites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;

public class SpriteAnimateTest {
	static final int[] POPUP_BG = {1, 164, 78, 473, 323, 0, 0x80030000, 0x00020003};	// Popup's background
	/**
	 * As the assertions show, row entries 1 to 4 are x, y, width and height.
	 */
	static final int[] TITLE = {2, 93, 67, 342, 280, 0, 0x80000001, 10};				// SceneLogo's title
	static final int[] OPTION_BG = {3, 703, 82, 94, 386, 0, 9, 10};						// MainMenu's option panel

	@Test
	public void animationLengthAndEnd() {
		Shape bg = SpriteManager.createSprite(new Scene(), POPUP_BG, 0, 0);
		// Three frames means frames 0 to 3 all animate: scale 0.2 at frame 0 and 1 at frame 3,
		// while frame 4 returns false.
		assertEquals(3, SpriteAnimate.getAnimateFrame(POPUP_BG));
		assertTrue(SpriteAnimate.animate(bg, POPUP_BG, 0));
		assertEquals(0.2f, bg.getScaleX(), 0.001f);
		assertTrue(SpriteAnimate.animate(bg, POPUP_BG, 3));
		assertEquals(1f, bg.getScaleY(), 0.001f);
		assertFalse(SpriteAnimate.animate(bg, POPUP_BG, 4));
	}

	@Test
	public void movesInAndOutAndLeavesTheSpriteAfterTheEnd() {
		Shape title = SpriteManager.createSprite(new Scene(), TITLE, 0, 0);
		SpriteAnimate.animate(title, TITLE, 0);
		// The slide starts one sprite width off the left edge (-342) and reaches the row's x of 93
		// at frame 10.
		assertEquals(-342, title.getX(), 0);
		SpriteAnimate.animate(title, TITLE, 10);
		assertEquals(93, title.getX(), 0);
		SpriteManager.moveSprite(title, 0, -0.2f);
		assertFalse(SpriteAnimate.animate(title, TITLE, 11));
		// Past the end, animate leaves the shape alone, so the manual move survives: y goes from
		// 67 to 66.8.
		assertEquals(66.8f, title.getY(), 0.001f);

		// MainMenu opens its option panel from the bottom (9) and closes it out at the top (80).
		Shape option = SpriteManager.createSprite(new Scene(), OPTION_BG, 0, 0);
		SpriteAnimate.animate(option, OPTION_BG, 0);
		assertEquals(480, option.getY(), 0);
		// Five-argument form: the closing animation 80 over 10 frames; frame 0 is still at the
		// row's y of 82, and frame 10 is one height above the top (-386).
		SpriteAnimate.animate(option, OPTION_BG, 80, 10, 0);
		assertEquals(82, option.getY(), 0);
		assertTrue(SpriteAnimate.animate(option, OPTION_BG, 80, 10, 10));
		assertEquals(-386, option.getY(), 0);
	}

	@Test
	public void appearUISlidesInOverTheAppearFrames() {
		Scene ui = new Scene();
		assertTrue(SpriteAnimate.appearUI(ui, 0));
		// appearUI starts the scene 800 px to the right and brings it to 0 at getAppearFrame; one
		// frame later it returns false.
		assertEquals(800, ui.getX(), 0);
		assertTrue(SpriteAnimate.appearUI(ui, SpriteAnimate.getAppearFrame()));
		assertEquals(0, ui.getX(), 0);
		assertFalse(SpriteAnimate.appearUI(ui, SpriteAnimate.getAppearFrame() + 1));
	}
}
