package com.google.ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * A {@link n} that checks whether each URL of a canOpenURLs gmsg can be opened
 * by some activity, and reports the results back to the WebView.
 */
public class o implements n {

	private static final com.google.ads.internal.a a = com.google.ads.internal.a.a.b();

	@Override
	public void a(com.google.ads.internal.d webView, HashMap<String, String> urlsToValidate,
			WebView target) {
		String parameter = urlsToValidate.get("urls");
		// Without a "urls" parameter nothing is reported back to the WebView at all. An empty
		// string still splits into one entry, the empty URL.
		if (parameter == null) {
			com.google.ads.util.b.e("Could not get the urls param from canOpenURLs gmsg.");
			return;
		}

		// Comma separated list of urls passed in as a parameter.
		String[] uris = parameter.split(",");

		// The result of checking all the valid URLs.
		HashMap<String, Boolean> urlsAreValid = new HashMap<String, Boolean>();
		PackageManager manager = target.getContext().getPackageManager();

		for (String urlAndAction : uris) {
			// Each entry is a URL, optionally followed by ";" and the intent action.
			// Without an action, ACTION_VIEW is used.
			String[] actionAndUrl = urlAndAction.split(";", 2);
			String urlToValidate = actionAndUrl[0];
			// The split limit of 2 keeps any further ";" inside the action rather than dropping
			// it.
			String action = (actionAndUrl.length >= 2) ? actionAndUrl[1] : Intent.ACTION_VIEW;

			// Verify if the URL can be launched with the action.
			Uri uriToValidate = Uri.parse(urlToValidate);
			Intent intent = new Intent(action, uriToValidate);
			// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are
			// the ones an implicit startActivity could reach.
			boolean isValid = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;

			// Keyed by the whole entry, as only the URL and action together are unique.
			urlsAreValid.put(urlAndAction, isValid);
		}

		// Duplicate entries collapse into one map key.
		a.a(target, urlsAreValid);
	}
}
