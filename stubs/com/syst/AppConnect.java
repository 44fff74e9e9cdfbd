// Stand-in for an offer-wall ad service: not published, so no points are ever earned.
package com.syst;

import android.content.Context;

public class AppConnect {

	public static final String CURRENCY_NAME				= "points";

	private static final AppConnect mInstance				= new AppConnect();


	public static AppConnect getInstance(String appID, String channel, Context context)
	{
		return mInstance;
	}


	public static AppConnect getInstance(Context context)
	{
		return mInstance;
	}


	/**
	 * Answers 0 points.
	 */
	public void getPoints(UpdatePointsNotifier notifier)
	{
		notifier.getUpdatePoints(CURRENCY_NAME, 0);
	}


	/**
	 * Nothing to spend: the total stays 0.
	 */
	public void spendPoints(int points, UpdatePointsNotifier notifier)
	{
		notifier.getUpdatePoints(CURRENCY_NAME, 0);
	}


	/**
	 * Ends the session; there is none to end.
	 */
	@Override
	public void finalize()
	{
	}

}
