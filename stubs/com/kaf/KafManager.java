// Stand-in for KT's licence manager and its server, which cannot be had: it always refuses.
package com.kaf;

import android.app.Activity;

public class KafManager {

	/** Initialize's answer for an application without a licence. */
	public static final int RESULT_NOT_LICENSED				= -3;

	private static final KafManager mInstance				= new KafManager();


	public static KafManager getInstance()
	{
		return mInstance;
	}


	public int Initialize(Activity act, int mode)
	{
		return RESULT_NOT_LICENSED;
	}

}
