// Stand-in for the door SDK's callShop: the intents that open each store's search for a keyword.
package com.evvolia.door;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;

public class callShop {

	public static final String STORE_SK						= "com.skt.skaf.A000Z00040";
	public static final String STORE_KT						= "com.kt.olleh.storefront";
	public static final String STORE_LG						= "android.lgt.appstore";


	public static Intent shopSearchSK(String keyword)
	{
		return storeSearch(STORE_SK, keyword);
	}


	public static Intent shopSearchKT(String keyword)
	{
		return storeSearch(STORE_KT, keyword);
	}


	public static Intent shopSearchLG(Activity act, String keyword)
	{
		return storeSearch(STORE_LG, keyword);
	}


	public static Intent shopSearchGoogle(String keyword)
	{
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(keyword)));
	}


	static Intent storeSearch(String storePackage, String keyword)
	{
		return new Intent(Intent.ACTION_SEARCH).setPackage(storePackage).putExtra(SearchManager.QUERY, keyword);
	}

}
