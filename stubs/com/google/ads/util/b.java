// Stand-in for the ad service's log.
package com.google.ads.util;

import android.util.Log;

public class b {

	public static void e(String msg)
	{
		Log.e("Ads", msg);
	}

}
