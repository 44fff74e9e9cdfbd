package com.evvolia.games.run_free.ui;

/**
 * Scrolls contents taller than their box: a drag in the box moves the contents, a touch or drag
 * on the scroll bar moves its thumb. The contents' top stays between 0 and the box height less
 * the contents height, and the thumb within the bar.
 */
public class Scroll {
	private float mRate = 1;
	private float mBarTop = 0;
	private float mBarHeight = 0;
	private float mMaxScroll = 0;

	private float mTop = 0;
	private float mMove = 0;
	private float mTouchY = 0;

	/**
	 * @param rate how far the contents move for a pixel dragged in the box
	 * @param bound the box {.., x, y, width, height}
	 * @param scrollBound the bar's touch area, hit tested by the caller
	 * @param scrollBar the bar the thumb runs along {.., x, y, width, height}
	 */
	public void initScroll(final int rate, final int[] bound, final int[] scrollBound, final int[] scrollBar, final float heightContents) {
		mRate = rate;
		mBarTop = scrollBar[2];
		mBarHeight = scrollBar[4];
		mMaxScroll = Math.max(0, heightContents - bound[4]);
		mTop = 0;
		mMove = 0;
	}

	public void touchDownScrollArea(final float x, final float y) {
		mTouchY = y;
	}

	/**
	 * The thumb jumps to the touch.
	 */
	public void touchDownScrollBarArea(final float x, final float y) {
		mTouchY = y;
		setTop(-(y - mBarTop) / mBarHeight * mMaxScroll);
	}

	public void initTouchMove() {
		mMove = 0;
	}

	public void touchMoveScrollArea(final float x, final float y) {
		mMove += (y - mTouchY) * mRate;
		mTouchY = y;
	}

	public void touchMoveScrollBarArea(final float x, final float y) {
		mMove -= (y - mTouchY) / mBarHeight * mMaxScroll;
		mTouchY = y;
	}

	/**
	 * Applies the moves since the last frame.
	 */
	public void setTouchMove() {
		setTop(mTop + mMove);
		mMove = 0;
	}

	private void setTop(final float top) {
		mTop = Math.max(-mMaxScroll, Math.min(0, top));
	}

	/**
	 * The contents' y in the box.
	 */
	public float getScrollTop() {
		return mTop;
	}

	/**
	 * The thumb's offset along the bar.
	 */
	public float getScrollPosition() {
		return (mMaxScroll == 0) ? 0 : -mTop / mMaxScroll * mBarHeight;
	}
}
