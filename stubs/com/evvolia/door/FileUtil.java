// Stand-in for the door SDK's FileUtil: the network check, read from the real connectivity.
package com.evvolia.door;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FileUtil {

	public static boolean isNetworkConnected(Context context)
	{
		final ConnectivityManager cm	= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info			= (cm == null) ? null : cm.getActiveNetworkInfo();

		return info != null && info.isConnected();
	}

}
