/*
 * Checks that the running ground starts flat and empty under the runner, and that scrolling it for
 * 600 frames keeps ground laid ahead of the screen. It also checks that pits stay jumpable and
 * that new obstacles and items appear only past the right edge. setUp links the runner and the
 * ground to each other before either creates sprites. The runner's data is cleared last, so the
 * runner starts standing on the first ground top.
 */
package com.evvolia.games.run_free.scenes.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvolia.games.run_free.objects.Runner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerRunningGroundTest {
	private Runner mRunner;
	private LayerRunningGround mGround;

	@Before
	public void setUp() {
		mRunner = new Runner(0);
		mGround = new LayerRunningGround(0, mRunner);
		// The ground was built holding the runner; giving the runner the ground as well makes the
		// link two-way before any sprites exist.
		mRunner.setLayerRun(mGround);
		mGround.createSprites();
		mRunner.createSprites();
		// Cleared after both sets of sprites exist; the first test expects the runner's Y to equal
		// GROUND_TOPS[0] after this call.
		mRunner.clearDatas();
	}

	@Test
	public void runStartsOnFlatGroundWithNothingInTheWay() {
		// Samples every 10 px across the start width, and each sample must match the first ground
		// top exactly (delta 0).
		for (float x = 0; x < LayerRunningGround.START_WIDTH; x += 10) {
			assertEquals(LayerRunningGround.GROUND_TOPS[0], mGround.getGroundY(x), 0f);
		}
		assertEquals(LayerRunningGround.GROUND_TOPS[0], mRunner.getPositionY(), 0f);
		assertTrue(mGround.getObstacles().isEmpty());
		assertTrue(mGround.getItems().isEmpty());
	}

	@Test
	public void scrollingKeepsJumpableGroundWithObstaclesAndItemsLaidAhead() {
		// Widest pit allowed at the highest level, so the bound holds whichever level the loop
		// reaches.
		int maxGap = LayerRunningGround.GAP_MIN + LayerRunningGround.LEVEL_MAX * LayerRunningGround.GAP_LEVEL;
		for (int frame = 0; frame < 600; frame++) {
			// The level rises by one every 100 frames: 0 for frames 0 to 99, up to 5 for frames
			// 500 to 599.
			mGround.setLevel(frame / 100);
			// The counts are taken before the step, so the loops below check only what this
			// frame's doAction added.
			int obstacles = mGround.getObstacles().size();
			int items = mGround.getItems().size();
			mGround.doAction(-Runner.MOVE_SPEED, 0);

			// However far the ground has moved, laid ground must still reach at least
			// LAYOUT_AHEAD.
			assertTrue(rightOfLaidGround() >= LayerRunningGround.LAYOUT_AHEAD);
			// What is added comes in beyond the screen's right edge.
			for (int i = obstacles; i < mGround.getObstacles().size(); i++) {
				assertTrue(mGround.getObstacles().elementAt(i).getPositionX() > LayerBackGround.LAYER_WIDTH);
			}
			for (int i = items; i < mGround.getItems().size(); i++) {
				assertTrue(mGround.getItems().elementAt(i).getPositionX() > LayerBackGround.LAYER_WIDTH);
			}
		}
		int gap = 0;
		for (float x = 0; x < LayerRunningGround.LAYOUT_AHEAD; x++) {
			// Counts consecutive 1 px drop-bottom samples and resets on solid ground; a pit one
			// pixel wider than maxGap fails the assert.
			gap = mGround.isDropBottom(x) ? gap + 1 : 0;
			assertTrue(gap <= maxGap);
		}
		// After 600 frames at least one obstacle or item must have been laid.
		assertFalse(mGround.getObstacles().isEmpty() && mGround.getItems().isEmpty());
	}

	/**
	 * Where the laid ground ends: no pit is that wide.
	 */
	private float rightOfLaidGround() {
		float x = 0;
		while (x < 10000 && (!mGround.isDropBottom(x) || !mGround.isDropBottom(x + 300))) x += 10;
		return x;
	}
}
