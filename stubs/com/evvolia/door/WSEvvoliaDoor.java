// Stand-in for the maker's door SDK and its game server (notice, gift, rankings, ads, free charge):
// a small working replacement kept in this process. The notice and gift come from the Java system
// properties door.notice, door.gift (rings), door.gift.comment and door.gift.id (default 1).
package com.evvolia.door;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashSet;

public class WSEvvoliaDoor {

	public static final int RET_OK							= 1;
	/** Compare modes of EvvoliaRankRegister: who is ranked ahead of the caller. */
	public static final int RANK_EQ							= 1;
	public static final int RANK_GT							= 3;

	public static class MX_DOORINFO {
		public int RET;
		public String RETSTRING;
		/** The notice, "" when there is none. */
		public String NOTIFY;
		/** The gift not yet received, or null. */
		public MX_GIFT GIFT;
	}

	public static class MX_GIFT {
		public long GIFTID;
		/** The rings given, as text. */
		public String GIFT;
		public String COMMENT;
	}

	public static class MX_ADSINFO {
		public Bitmap IMAGE;
		public String IMAGEFILE;
	}

	/** A user's row: the score it last registered. */
	public static class MX_RANK {
		public int USERID;
		public int SCORE;
		public int DATA;
		public String PHONE;
		public String PROFILE;
	}

	public static class MX_RANKLIST {
		public int RET;
		public String RETSTRING;
		/** The caller's rank, from 1. */
		public int MYRANK;
		/** How many users are registered. */
		public int TOTAL;
		/** The best scores, best first. */
		public MX_RANK[] LIST;
	}

	static final ArrayList<MX_RANK> mRanks					= new ArrayList<MX_RANK>();
	static final HashSet<Long> mGiftsReceived				= new HashSet<Long>();
	static String mPhoneNo									= "";


	/**
	 * Keeps the user's phone number; scores registered later carry it.
	 */
	public static void EvvoliaSetUserInfo(Context context, String appID, int platform, String phoneNo, boolean isTest)
	{
		mPhoneNo	= (phoneNo == null) ? "" : phoneNo;
	}


	public static MX_DOORINFO EvvoliaDoorInfo(boolean isNotice, boolean isGift, boolean isAds, String version, int gameID, int width, int height)
	{
		final MX_DOORINFO info	= new MX_DOORINFO();
		final String gift		= System.getProperty("door.gift");

		info.RET		= RET_OK;
		info.RETSTRING	= "";
		info.NOTIFY		= System.getProperty("door.notice", "");

		if (gift != null) {
			final long id	= Long.parseLong(System.getProperty("door.gift.id", "1"));

			synchronized (mGiftsReceived) {
				if (!mGiftsReceived.contains(id)) {
					info.GIFT			= new MX_GIFT();
					info.GIFT.GIFTID	= id;
					info.GIFT.GIFT		= gift;
					info.GIFT.COMMENT	= System.getProperty("door.gift.comment");
				}
			}
		}

		return info;
	}


	/**
	 * The gift is not given again.
	 */
	public static void EvvoliaGiftReceived(long giftID)
	{
		synchronized (mGiftsReceived) {
			mGiftsReceived.add(giftID);
		}
	}


	/**
	 * Registers the score, in place of the user's row when it has one, and answers the caller's
	 * rank among the users registered, with the best topCount rows.
	 * @param compareMode RANK_GT: only greater scores are ahead of the caller; RANK_EQ: equal ones too
	 */
	public static MX_RANKLIST EvvoliaRankRegister(int appID, int userID, int score, int data, int compareMode, String profile, int topCount)
	{
		final MX_RANK rank			= new MX_RANK();
		final MX_RANKLIST list		= new MX_RANKLIST();

		rank.USERID		= userID;
		rank.SCORE		= score;
		rank.DATA		= data;
		rank.PHONE		= mPhoneNo;
		rank.PROFILE	= profile;

		synchronized (mRanks) {
			mRanks.removeIf(other -> other.USERID == userID);

			int ahead	= 0;

			for (MX_RANK other : mRanks) {
				if (other.SCORE > score || (compareMode == RANK_EQ && other.SCORE == score)) {
					ahead++;
				}
			}

			// Equal scores keep the order they came in.
			int at		= 0;

			while (at < mRanks.size() && mRanks.get(at).SCORE >= score) {
				at++;
			}

			mRanks.add(at, rank);

			list.RET		= RET_OK;
			list.RETSTRING	= "";
			list.MYRANK		= ahead + 1;
			list.TOTAL		= mRanks.size();
			list.LIST		= new MX_RANK[Math.min(topCount, mRanks.size())];

			for (int i = 0; i < list.LIST.length; i++) {
				list.LIST[i]		= mRanks.get(i);
			}
		}

		return list;
	}


	/**
	 * The server has no ad.
	 */
	public static MX_ADSINFO AdsLoadLocal(Activity activity)
	{
		return null;
	}


	public static void AdsClicked(Activity activity, MX_ADSINFO ads)
	{
	}


	/**
	 * Free charge: no offer wall is started.
	 */
	public static void ChargeActivity(Activity activity, int requestCode)
	{
	}


	/**
	 * The rings earned by free charge: none.
	 */
	public static int ChargeCheckComplete(Activity activity)
	{
		return 0;
	}

}
