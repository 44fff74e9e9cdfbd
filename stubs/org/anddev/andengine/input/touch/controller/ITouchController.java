// Stand-in for the engine's touch controller: turns a MotionEvent into touch events for the engine.
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;

public interface ITouchController {
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final Engine pEngine);
}
