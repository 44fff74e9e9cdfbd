// Stand-in for the engine's single touch controller: only the first pointer's down, move, up and cancel reach the engine.
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.input.touch.TouchEvent;

public class SingleTouchController implements ITouchController {
	@Override
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final Engine pEngine) {
		final int action = pMotionEvent.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				return pEngine.onTouchEvent(TouchEvent.obtain(pMotionEvent.getX(), pMotionEvent.getY(), action, pMotionEvent.getPointerId(0), pMotionEvent));
			default:
				return false;
		}
	}
}
