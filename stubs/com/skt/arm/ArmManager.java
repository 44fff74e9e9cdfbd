// Stand-in for SK's licence (ARM) plug-in and its server, which cannot be had: it always refuses.
package com.skt.arm;

import android.content.Context;

public class ArmManager {

	/** nNetState of a refused check (1 would be passed). */
	public static final int STATE_REFUSED					= 3;

	public int nNetState									= 0;
	public String sResMsg									= null;

	private ArmListener mListener							= null;


	public ArmManager(Context context)
	{
	}


	public void setArmListener(ArmListener listener)
	{
		mListener	= listener;
	}


	/**
	 * No licence server answers here, so the check is refused.
	 */
	public void ARM_Plugin_ExecuteARM(String appID)
	{
		nNetState	= STATE_REFUSED;
		sResMsg		= "사용권한을 확인할 수 없습니다.";

		if (mListener != null) {
			mListener.onArmResult();
		}
	}

}
