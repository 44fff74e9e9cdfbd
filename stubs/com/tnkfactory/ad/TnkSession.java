// Stand-in for an offer-wall ad service: not published, so no ad list and no points; its
// callbacks answer 0.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

public class TnkSession {

	/** The publish state answered: 0, not published (1 and 2 would be published). */
	public static final int STATE_NOT_PUBLISHED				= 0;


	public static void queryPublishState(Context context, boolean showProgress, ServiceCallback callback)
	{
		callback.onReturn(context, STATE_NOT_PUBLISHED);
	}


	/**
	 * Answers 0 points.
	 */
	public static void queryPoint(Context context, boolean showProgress, ServiceCallback callback)
	{
		callback.onReturn(context, 0);
	}


	public static void purchaseItem(Activity activity, int point, String itemID)
	{
	}


	public static void showAdList(Activity activity, String title)
	{
	}

}
