/*
 * Looks up the ids, prices and tables for the current mobile carrier or store, chosen by the
 * static TELECOM index, which the getters use directly as an array index. TELECOM must be set
 * first, and setEncPayPrice must run before any price, amount, title or bill-log call, because
 * prices are read only from mEncodedValues. A PAY_TYPE_RING value indexes the five-entry id, key
 * and price lists, so one number picks the product id, price and ring amount. openPay posts the
 * purchase to GameUtil's handler, and sendBillLog reports it through BillLog.
 */
package com.evvolia.telecom;

import android.app.Activity;
import android.content.Intent;

import com.evvolia.arm.ArmCheckKT;
import com.evvolia.arm.ArmCheckLG;
import com.evvolia.arm.ArmCheckSK;
import com.evvolia.door.callShop;
import com.evvolia.util.BillLog;
import com.evvolia.util.GameUtil;
import com.evvolia.util.StringUtil;
import com.evvolia.util.VarEncode;

public class TelecomUtil {

	public static final String GAME_ID 						= "1076";
	
	
	// 이통사
	public static final int TC_NONE							= -1;
	/**
	 * Values 0 to 5 are array indexes, and every per-carrier table below lists its entries in this
	 * order, so adding or moving a constant means changing every table to match.
	 */
	public static final int TC_SK							= 0;
	public static final int TC_SK_FREE						= 1;
	public static final int TC_SK_AIR						= 2;
	public static final int TC_KT							= 3;
	public static final int TC_LG							= 4;
	public static final int TC_GOOGLE						= 5;
	
	/**
	 * The ternaries read GameUtil.IS_FREE once, when this class is initialized, so changing
	 * IS_FREE later does not change these ids.
	 */
	public static final String[] APP_IDS = {	GameUtil.IS_FREE	? "OA00277785" :"OA00277706",	// SK
												"0097556632",									// SK_FREE
												"0097024053",									// SK_AIR
												GameUtil.IS_FREE	? "810103C1" :"810103C5",	// KT
												GameUtil.IS_FREE	? "Q02010154078" :"Q02010154117",	// LG
												null};											// Google
	
	public static final int[] NOTICE_GUBUN = {1, 1, 1, 3, 4, 1};
	
	/**
	 * Each row holds five ids in PAY_TYPE_ order, so PAY_IDS[TELECOM][payType] is the product id,
	 * and getPayTypePayID relies on that order for its reverse lookup.
	 */
	private static final String[][] PAY_IDS = {	GameUtil.IS_FREE	? new String[]{"0900473674", "0900473675", "0900473676", "0900473677", "0900473678"} : new String[]{"0900473102", "0900473103", "0900473104", "0900473105", "0900473106"},		// SK
												new String[]{"0900325804", "0900325805", "0900395024", "0900395025", "0900395026"},	// SK_FREE
												new String[]{"0900325804", "0900325805", "0900395024", "0900395025", "0900395026"},	// SK_AIR
												GameUtil.IS_FREE	? new String[]{"107603001", "107603002", "107603003", "107603004", "107603005"} : new String[]{"107603101", "107603102", "107603103", "107603104", "107603105"},				// KT
												GameUtil.IS_FREE	? new String[]{"Q02D10154112", "Q02D10154113", "Q02D10154114", "Q02D10154115", "Q02D10154116"} : new String[]{"Q02D10154118", "Q02D10154119", "Q02D10154120", "Q02D10154121", "Q02D10154122"},	// LG
												new String[]{"2500ring", "12500ring", "25000ring", "75000ring", "125000ring"}};							// Google (아이템 ID)
	
	private static final int[] PAY_BILL_LOG = {	0,		// SK
												0,		// SK_FREE
												0,		// SK_AIR
												1,		// KT
												2,		// LG
												3};		// Google
	
	private static final int[] ADS_PLATFORM = {	1,		// SK
												1,		// SK_FREE
												1,		// SK_AIR
												3,		// KT
												4,		// LG
												5};		// Google
	

	// 결제 고유ID
	public static final int PAY_TYPE_NONE					= -1;		// None
	public static final int PAY_TYPE_RING2500				= 0;
	public static final int PAY_TYPE_RING12500				= 1;
	public static final int PAY_TYPE_RING25000				= 2;
	public static final int PAY_TYPE_RING75000				= 3;
	public static final int PAY_TYPE_RING125000				= 4;
	
	/**
	 * Static initializers run in text order, so APP_IDS must be declared above this array for
	 * these reads to see its values.
	 */
	public static final String[] APP_PAY_IDS = {	APP_IDS[0],		// SK
													APP_IDS[0],		// SK_FREE
													"0097024053",	// SK_AIR
													APP_IDS[3],		// KT
													APP_IDS[4],		// LG
													APP_IDS[0]};	// Google
	
	/**
	 * The ring amount is price × 2.5, truncated to int: for example, the 5000 price gives 12500
	 * rings, which matches PAY_TYPE_RING12500.
	 */
	public static final float RING_PER_PAY						= 2.5f;			// 1원당 지급할 링의 양
	
	public static int TELECOM								= TC_NONE;
	public static TelecomCallback mTCCallback				= null;
	
	// 결제가격
	static VarEncode mEncodedValues							= new VarEncode(891341, 1319047, 245904);
	/**
	 * The key order follows the PAY_TYPE_ values, so index 2 holds the price key for
	 * PAY_TYPE_RING25000.
	 */
	public static final String[] APP_PAY_KEYS =	{"PAY_1000", "PAY_5000", "PAY_10000", "PAY_30000", "PAY_50000"};


	/**
	 * PAY_PRICES must keep the same length and order as APP_PAY_KEYS, because the two are paired
	 * by index.
	 */
	public static void setEncPayPrice()
	{
		final int[] PAY_PRICES = {1000, 5000, 10000, 30000, 50000};
		
		for (int i = 0; i < APP_PAY_KEYS.length; i++) {
			mEncodedValues.setInt(APP_PAY_KEYS[i], PAY_PRICES[i]);
		}
	}
	
	
	/**
	 * Returns true for TC_NONE and TC_GOOGLE without a check, and returns ArmCheckKT's result for
	 * TC_KT; for TC_SK, TC_SK_AIR and TC_LG it starts a check with the callback and returns false,
	 * so the outcome of those checks is not in the return value.
	 */
	public static boolean checkArm(Activity act, Runnable callback)
	{
		switch (TELECOM) {
		case TC_NONE:
		case TC_GOOGLE:
			return true;
		case TC_SK:
			ArmCheckSK armSK = new ArmCheckSK();
			armSK.checkLicense(act, getAPPID(), callback);
			break;
		case TC_SK_AIR:
			armSK = new ArmCheckSK();
			armSK.checkLicense(act, getAPPID(), callback);
			break;
		case TC_KT:
			return ArmCheckKT.checkLicense(act, callback);
		case TC_LG:
			ArmCheckLG armLG = new ArmCheckLG();
			armLG.checkLicense(act, "AQ00105770", callback);
			break;
		}
		
		return false;
	}

	
	public static void callShop(Activity act)
	{
		final String SHOP_ITEM_ID		= "샘플소프트";

		Intent intent = null;

		switch (TELECOM) {
		case TC_NONE:
			break;
		case TC_SK:
			intent = callShop.shopSearchSK(SHOP_ITEM_ID);
			break;
		case TC_SK_AIR:
			intent = callShop.shopSearchSK(SHOP_ITEM_ID);
			break;
		case TC_KT:
			intent = callShop.shopSearchKT(SHOP_ITEM_ID);
			break;
		case TC_LG:
			intent = callShop.shopSearchLG(act, SHOP_ITEM_ID);
			break;
		case TC_GOOGLE:
			intent = callShop.shopSearchGoogle("samplesoft");
			break;
		}

		if (intent != null) {
			act.startActivity(intent);
		}
	}
	
	
	/**
	 * TELECOM indexes the table directly, so it must hold 0 to 5; TC_NONE (-1) is out of range,
	 * and TC_GOOGLE gives null.
	 */
	public static String getAPPID()
	{
		return APP_IDS[TELECOM];
	}


	public static String getAPPPayID()
	{
		return APP_PAY_IDS[TELECOM];
	}


	public static String getPayID(int payType)
	{
		return getPayIDs()[payType];
	}


	/**
	 * Works as the reverse of getPayID by searching the current row in order; a null or unknown id
	 * gives PAY_TYPE_NONE.
	 */
	public static int getPayTypePayID(String payID)
	{
		if (payID != null) {
			String[] payIDs = getPayIDs();
			
			for (int i = 0; i < payIDs.length; i++) {
				if (payID.equals(payIDs[i])) {
					return i;
				}
			}
		}
		
		return PAY_TYPE_NONE;
	}

	private static String[] getPayIDs()
	{
		return (PAY_IDS[TELECOM] == null) ? PAY_IDS[TC_SK] : PAY_IDS[TELECOM];
	}


	public static String getPayTitle(int payType)
	{
		return StringUtil.setThousandUnit(getPayAmount(payType), "링 구매");
	}


	/**
	 * payType must be 0 to 4.
	 */
	public static int getPayPrice(int payType)
	{
		return mEncodedValues.getInt(APP_PAY_KEYS[payType]);
	}


	public static int getPayAmount(int payType)
	{
		return (int)(getPayPrice(payType) * RING_PER_PAY);
	}


	public static int getBillLog()
	{
		return PAY_BILL_LOG[TELECOM];
	}


	public static int getAdsPlatform()
	{
		return ADS_PLATFORM[TELECOM];
	}

	
	public static int getNoticeGubun()
	{
		return NOTICE_GUBUN[TELECOM];
	}

	
	/**
	 * True only means the pay message was posted, not that the payment went through; payType is
	 * checked only against PAY_TYPE_NONE.
	 */
	public static boolean openPay(int payType)
	{
		if (payType == PAY_TYPE_NONE || TELECOM == TC_NONE) {
			return false;
		}

		GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_PAY, GameUtil.HANDLE_KEY_PAY_TYPE, payType, true);
		
		return true;
	}


	public static void sendBillLog(Activity activity, int payType)
	{
		sendBillLog(activity, payType, null);
	}
	

	/**
	 * A given payID replaces the table id in the log, but payType still picks the price, so it
	 * must be a valid pay type either way; the last argument is true only when IS_STORE is false.
	 */
	public static void sendBillLog(Activity activity, int payType, String payID)
	{
		if (TelecomUtil.getBillLog() != -1) {
			BillLog.sendLog(activity, TelecomUtil.GAME_ID, (payID == null) ? TelecomUtil.getPayID(payType) : payID, TelecomUtil.getPayPrice(payType), TelecomUtil.getBillLog(), GameUtil.IS_STORE? false : true);
		}
	}

}
