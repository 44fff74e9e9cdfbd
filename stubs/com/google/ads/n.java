// Stand-in for the ad service's handler of a message from an ad's web page, as the class o implements it.
package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

public interface n {

	void a(com.google.ads.internal.d webView, HashMap<String, String> params, WebView target);

}
