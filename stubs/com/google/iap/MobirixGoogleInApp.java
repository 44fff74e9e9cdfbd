// Stand-in for the store's in-app billing: unpaid. No purchase goes through; only a test's own
// call to addPurchase puts one in.
package com.google.iap;

import android.app.Activity;

import java.util.ArrayList;

public class MobirixGoogleInApp {

	public interface PurchaseListener {
		void onPurchased(String productId, String orderId);
	}

	static final ArrayList<String[]> mPurchases				= new ArrayList<String[]>();


	/**
	 * For tests only: a purchase that the next PurchaseProcess reports.
	 */
	public static synchronized void addPurchase(String productId, String orderId)
	{
		mPurchases.add(new String[] {productId, orderId});
	}


	/**
	 * Reports each purchase not yet reported.
	 */
	public static void PurchaseProcess(Activity activity, PurchaseListener listener)
	{
		final ArrayList<String[]> purchases;

		synchronized (MobirixGoogleInApp.class) {
			purchases	= new ArrayList<String[]>(mPurchases);
			mPurchases.clear();
		}

		for (String[] purchase : purchases) {
			listener.onPurchased(purchase[0], purchase[1]);
		}
	}


	/**
	 * The store is not reached: nothing is bought.
	 */
	public static void CallPurchaseActivity(Activity activity, String productId, int requestCode)
	{
	}

}
