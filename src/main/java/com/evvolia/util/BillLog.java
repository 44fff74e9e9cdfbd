package com.evvolia.util;

import android.app.Activity;
import android.util.Log;

/**
 * The billing log: one line for each completed payment.
 */
public class BillLog {

	public static final String TAG_BILL						= "BillLog";


	/**
	 * @param platform the carrier's bill-log code (TelecomUtil.getBillLog)
	 * @param isTest true in test builds, which also show the line as a toast
	 */
	public static void sendLog(Activity activity, String gameID, String payID, int price, int platform, boolean isTest)
	{
		final String log	= "game=" + gameID + ", pay=" + payID + ", price=" + price + ", platform=" + platform
								+ ", phone=" + GameUtil.mPhoneNo;

		Log.i(TAG_BILL, log);

		if (isTest) {
			GameUtil.showToast(log, activity);
		}
	}

}
