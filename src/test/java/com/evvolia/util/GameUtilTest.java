/*
 * Checks three GameUtil helpers under Robolectric. Two handler messages posted back to back must
 * reach GameUtil.mHandler separately, each with its own action and data. getTodayMS must give the
 * current day's local midnight. A lone touch outside the given area must not count as a double
 * touch.
 */
package com.evvolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The handler messages the scenes post, the day in milliseconds, and the double-touch check.
 */
@RunWith(RobolectricTestRunner.class)
public class GameUtilTest {

	@Test
	public void messagesPostedTogetherKeepTheirOwnActionAndData() {
		final List<Bundle> handled = new ArrayList<Bundle>();
		// The handler runs on the main looper, so the posted messages collect in handled in the
		// order they were delivered.
		GameUtil.mHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				handled.add(msg.getData());
			}
		};
		GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_CHANGE_SCENE, GameUtil.HANDLE_KEY_LOAD_SCENE, 3, true);
		GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_STOP_LOADING, true);
		// Nothing is delivered until the looper is idled; handled.get(0) is the scene change
		// because it was posted first.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(GameUtil.HANDLE_VALUE_CHANGE_SCENE, handled.get(0).getInt(GameUtil.HANDLE_KEY_ACTION));
		assertEquals(3, handled.get(0).getInt(GameUtil.HANDLE_KEY_LOAD_SCENE));
		assertEquals(GameUtil.HANDLE_VALUE_STOP_LOADING, handled.get(1).getInt(GameUtil.HANDLE_KEY_ACTION));
	}

	@Test
	public void todayIsTheStartOfTheLocalDay() {
		// Calendar.getInstance uses the default time zone, so the expected value is local
		// midnight, not UTC midnight.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		assertEquals(cal.getTimeInMillis(), GameUtil.getTodayMS());
	}

	@Test
	public void aSingleTouchOutsideTheAreaIsNoDoubleTouch() {
		// A down event at (500, 400), far outside the 100 by 100 rect at the origin.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 400, 0);
		assertFalse(GameUtil.checkDoubleTouch(down, new RectF(0, 0, 100, 100)));
	}
}
