/*
 * Checks that Scroll keeps its content top and bar position within bounds under drags in the
 * content area and on the bar. With 900 px of content in a 360 px box, the top ranges from 0 to
 * -540 and the bar from 0 to 260.
 */
package com.evvolia.games.run_free.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScrollTest {
	// SceneLogo's notice: box 360 high, bar 260 long from y 142, contents 900 high.
	static final int[] BOUND = {0, 100, 60, 530, 360};
	static final int[] SCROLL_BOUND = {0, 635, 125, 65, 300};
	static final int[] BAR = {0, 650, 142, 20, 260};

	@Test
	public void staysWithinItsBounds() {
		Scroll scroll = new Scroll();
		scroll.initScroll(1, BOUND, SCROLL_BOUND, BAR, 900);

		scroll.touchDownScrollArea(300, 400);
		scroll.initTouchMove();
		// Dragging up 1000 px would pass the end, so the top stops at -540 and the bar at its full
		// 260.
		scroll.touchMoveScrollArea(300, -600);
		scroll.setTouchMove();
		assertEquals(-540, scroll.getScrollTop(), 0);
		assertEquals(260, scroll.getScrollPosition(), 0);

		scroll.touchMoveScrollArea(300, 900);
		scroll.setTouchMove();
		assertEquals(0, scroll.getScrollTop(), 0);
		assertEquals(0, scroll.getScrollPosition(), 0);

		scroll.touchDownScrollBarArea(660, 272);
		// Touching the bar at y 272 puts it at 272 - 142 = 130, half of 260, so the top jumps to
		// half of -540.
		assertEquals(-270, scroll.getScrollTop(), 0);
		scroll.initTouchMove();
		scroll.touchMoveScrollBarArea(660, 1000);
		scroll.setTouchMove();
		assertEquals(-540, scroll.getScrollTop(), 0);
	}
}
