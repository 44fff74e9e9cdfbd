package com.evvolia.games.run_free.objects;

import com.evvolia.games.run_free.gamedatas.TextData;
import com.evvolia.util.IOUtilBinary;

/**
 * The equip items the store sells: how many the player holds, which are equipped for the next
 * run, and what each gives. Items come in pairs (the big pack first): fever gauge faster,
 * partner gauge faster, more rings, more hearts; the ticket opens a locked map once.
 */
public class Item {
	public static final int ITEM_FEVER = 0;
	public static final int ITEM_FEATHER = 2;
	public static final int ITEM_LUCKY_BAG = 4;
	public static final int ITEM_HEART = 6;
	public static final int ITEM_TICKET = 8;
	public static final int COUNT_ITEM = 9;
	public static final int COUNT_EQUIP_ITEM = 8;
	public static final int ITEM_CNT_MAX = 9999;

	public static final String[] NAMES = TextData.ITEM_NAMES;

	/**
	 * Gauge and ring rates for items 0 to 5, extra hearts for items 6 and 7 (TextData.STORE_TXTS).
	 */
	public static final float[] ATTRIBUTS = {
		0.08f, 0.05f, // fever gauge speed
		0.08f, 0.05f, // partner gauge speed
		0.12f, 0.08f, // ring chance
		2f, 1f, // hearts
		0f, // ticket
	};

	private int[] mItemCnts = new int[COUNT_ITEM];
	private boolean[] mIsEquips = new boolean[COUNT_EQUIP_ITEM];

	public int getItemCnt(int item) {
		return mItemCnts[item];
	}

	public void addItem(int item, int count) {
		mItemCnts[item] = Math.max(0, Math.min(ITEM_CNT_MAX, mItemCnts[item] + count));
	}

	/**
	 * Takes one item; false when there is none.
	 */
	public boolean useItem(int item) {
		if (mItemCnts[item] <= 0) {
			return false;
		}
		mItemCnts[item]--;
		return true;
	}

	/**
	 * equip
	 */
	public void initEquipItems() {
		for (int i = 0; i < mIsEquips.length; i++) {
			mIsEquips[i] = false;
		}
	}

	public boolean isEquipItem(int item) {
		return item < COUNT_EQUIP_ITEM && mIsEquips[item];
	}

	/**
	 * Toggles an item the player holds; returns whether it is equipped now.
	 */
	public boolean setEquipItem(int item) {
		mIsEquips[item] = !mIsEquips[item] && mItemCnts[item] > 0;
		return mIsEquips[item];
	}

	/**
	 * A run starts: each equipped item is used up by one.
	 */
	public void useEquipItems() {
		for (int i = 0; i < mIsEquips.length; i++) {
			if (mIsEquips[i]) {
				mIsEquips[i] = useItem(i);
			}
		}
	}

	/**
	 * The rate of the equipped item of a pair (the first of the pair wins), or 0.
	 */
	public float getEquipRate(int item) {
		if (isEquipItem(item)) {
			return ATTRIBUTS[item];
		}
		return isEquipItem(item + 1) ? ATTRIBUTS[item + 1] : 0f;
	}

	/**
	 * save
	 */
	public void setSaveData() {
		for (int i = 0; i < COUNT_ITEM; i++) {
			IOUtilBinary.setSaveInt(mItemCnts[i]);
		}
	}

	public void setLoadData() {
		for (int i = 0; i < COUNT_ITEM; i++) {
			mItemCnts[i] = IOUtilBinary.getLoadInt();
		}
	}
}
