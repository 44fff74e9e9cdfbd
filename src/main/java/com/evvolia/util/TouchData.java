package com.evvolia.util;

/**
 * One recorded touch event, as GameUtil.checkSeqTouch reads it.
 */
public class TouchData {

	public int mAction;
	public long mEventTime;
	/** The pointer index of the action in tXs and tYs. */
	public int mActionIndex;
	public float[] tXs;
	public float[] tYs;

}
