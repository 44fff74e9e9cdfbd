/*
 * Checks SpriteManager's static helpers, which create sprites from table rows and manage tiles,
 * touches, z-order, digit and text sprites, and tile animations. Each test starts from cleared
 * static data and a fresh scene set as SpriteManager.mScene. Sprites come out hidden until they
 * are shown or animated. Hit tests use the width of one tile, not the whole row. Animation timing
 * advances only through the shape's onUpdate.
 */
package com.evvolia.games.run_free.scenes.sprites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteManagerTest {
	// Rows as the game's tables give them (drawable ids aside).
	static final int[] BUTTON = {1, 209, 296, 320, 68, 0x02000102};		// Popup's yes button
	static final int[] LOADING = {2, 245, 215, 448, 56, 0x060A0108};	// Popup's loading icon
	static final int[] DIGITS = {3, 15, 80, 230, 28, 0x0300010A};		// RetryPrePare's ring digits
	static final int[] EFFECT = {4, 7, 342, 776, 146, 0x07000104};		// RunningUI's button flash
	static final int[] VERSION = {0, 700, 450, 90, 30, 2};				// SceneLogo's version label

	Scene mScene;

	@Before
	public void setUp() {
		// SpriteManager keeps its data on the class, so it is cleared before each test to keep
		// sprites from earlier tests out.
		SpriteManager.clearDatas();
		mScene = new Scene();
		SpriteManager.mScene = mScene;
	}

	@Test
	public void tileSizesAndTileChanges() {
		Shape button = SpriteManager.createSprite(mScene, BUTTON, 0, 0);
		// The 320 px row gives a 160 px sprite, so the row's width is split across the sprite's
		// tiles.
		assertEquals(160, button.getWidth(), 0);
		assertFalse(button.isVisible());
		SpriteManager.setTileIndex(button, 1);
		assertEquals(1, SpriteManager.getTileIndex(button));
		SpriteManager.setTileIndex(button, 2);
		// Index 2 lies outside the button's tiles, so the set is ignored and the index stays at 1.
		assertEquals(1, SpriteManager.getTileIndex(button));

		Shape loading = SpriteManager.createSprite(mScene, LOADING, 0, 0);
		// The row's 448 px width gives 56 px tiles, eight across.
		assertEquals(56, loading.getWidth(), 0);
		assertFalse(SpriteManager.isEndAnimated(loading));
		loading.onUpdate(0.25f);
		// The loading icon animates without startAnimate: after 0.25 s it shows tile 2.
		assertEquals(2, SpriteManager.getTileIndex(loading));
	}

	@Test
	public void hitTestsOnTheVisibleTile() {
		Shape button = SpriteManager.createSprite(mScene, BUTTON, 0, 0);
		assertTrue(SpriteManager.contains(button, 209 + 159, 300));
		// The edge is the tile's right side: 209 + 159 hits and 209 + 161 misses, for the shape
		// and for the raw row alike.
		assertFalse(SpriteManager.contains(button, 209 + 161, 300));
		assertTrue(SpriteManager.contains(BUTTON, 209 + 159, 300));
		assertFalse(SpriteManager.contains(BUTTON, 209 + 161, 300));
		// isSpriteTouch also requires the sprite to be visible, so the same point only counts
		// after setVisible(true).
		assertFalse(SpriteManager.isSpriteTouch(button, 209 + 10, 300));
		button.setVisible(true);
		assertTrue(SpriteManager.isSpriteTouch(button, 209 + 10, 300));
	}

	@Test
	public void zOrderFollowsZIndexDownTheTree() {
		Scene ui = SpriteManager.createScene(0, false);
		mScene.attachChild(ui);
		Shape curtain = SpriteManager.createFullRectangle(mScene);
		Shape back = SpriteManager.createSprite(ui, BUTTON, 0, 0);
		Shape front = SpriteManager.createSprite(ui, LOADING, 0, 0);
		curtain.setZIndex(9999);
		back.setZIndex(1);
		// Sorting goes down into nested scenes. In mScene the curtain at 9999 moves behind ui to
		// index 1; in ui, back at 1 moves after front, which keeps its default.
		SpriteManager.initEntityZIndex();
		assertSame(curtain, mScene.getChild(1));
		assertSame(back, ui.getChild(1));
	}

	@Test
	public void numberSprites() {
		Shape[] digits = SpriteManager.createNumSprite(mScene, DIGITS, 4, 190, 230);
		// The first digit sits at 190 plus the row's x of 15, which is 205; each next digit is 23
		// px on, the 230 px row over ten tiles.
		assertEquals(205, digits[0].getX(), 0);
		assertEquals(228, digits[1].getX(), 0);

		// With 2, 42 is right-aligned on digits 2 and 3, the unused digit is hidden, and the left
		// edge of the first shown digit is returned.
		float left = SpriteManager.setNumSprites(digits, 42, 2);
		assertFalse(digits[1].isVisible());
		assertEquals(4, SpriteManager.getTileIndex(digits[2]));
		assertEquals(2, SpriteManager.getTileIndex(digits[3]));
		assertEquals(digits[2].getX(), left, 0);

		// With 0, 7 is left-aligned on digit 0, the rest are hidden, and the right edge is
		// returned: 205 + 23 = 228.
		float right = SpriteManager.setNumSprites(digits, 7, 0);
		assertTrue(digits[0].isVisible());
		assertFalse(digits[3].isVisible());
		assertEquals(228, right, 0);
	}

	@Test
	public void textSprites() {
		Shape version = SpriteManager.createTxtSprite(mScene, "ver. 1.0.1", 25, 0xFF000000, VERSION);
		// The label is right-aligned to the row's x plus width, 700 + 90 = 790, and the longer
		// text keeps that edge.
		assertEquals(790, version.getX() + version.getWidth(), 0.5f);
		assertFalse(SpriteManager.changeText(version, "ver. 1.0.10", VERSION));
		assertEquals("ver. 1.0.10", ((Text) version).getText());
		assertEquals(790, version.getX() + version.getWidth(), 0.5f);
		assertTrue(SpriteManager.changeText(null, "new"));

		StringBuilder notice = new StringBuilder();
		for (int i = 0; i < 1200; i++)
			notice.append(i % 10 == 9 ? ' ' : 'a');
		int[] contents = {0, 10, 5, 510, 410, 0};
		// The text is words of nine letters with spaces between; wrapping to the 510 px contents
		// width only adds line breaks, so removing them gives the text back.
		String bound = SpriteManager.getBoundString(notice.toString(), contents, 25);
		assertEquals(notice.toString(), bound.replace("\n", ""));
		assertTrue(bound.contains("\n"));
		for (String line : bound.split("\n"))
			assertTrue(SpriteManager.getFont(25, 0).getStringWidth(line) <= 510);
	}

	@Test
	public void tileAnimationEnds() {
		Shape flash = SpriteManager.createSprite(mScene, EFFECT, 0, 0);
		// Runs once at 40 ms per tile; by 0.2 s it has ended and the sprite is hidden again.
		SpriteManager.startAnimate(flash, 40L, false);
		assertTrue(flash.isVisible());
		flash.onUpdate(0.2f);
		assertTrue(SpriteManager.isEndAnimated(flash));
		assertFalse(flash.isVisible());

		SpriteManager.startAnimate(flash, 40L, false, false);
		// stopAnimate pauses the tile animations, so the update makes no progress until
		// startAnimate() resumes them.
		SpriteManager.stopAnimate();
		flash.onUpdate(0.2f);
		assertFalse(SpriteManager.isEndAnimated(flash));
		SpriteManager.startAnimate();
		flash.onUpdate(0.2f);
		assertTrue(SpriteManager.isLastTileSprite(flash));
		// With the last argument false, the sprite stays visible on its final tile.
		assertTrue(flash.isVisible());
	}
}
