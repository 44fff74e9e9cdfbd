// Stand-in for the ad service's messenger to an ad's web page. No ad page is shown, so nothing is
// sent.
package com.google.ads.internal;

import android.webkit.WebView;

import java.util.HashMap;

public class a {

	public static final a a									= new a();


	/** The shared messenger. */
	public a b()
	{
		return this;
	}


	/** Would report which URLs can be opened to the page in target. */
	public void a(WebView target, HashMap<String, Boolean> urlsAreValid)
	{
	}

}
