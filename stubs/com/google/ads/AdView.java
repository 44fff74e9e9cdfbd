// Stand-in for the ad service's banner view: a view that loads and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitID)
	{
		super(activity);
	}


	/**
	 * No ad is fetched.
	 */
	public void loadAd(AdRequest request)
	{
	}


	public void destroy()
	{
	}

}
