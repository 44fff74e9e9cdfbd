/*
 * Drives the scrolling trophy panel: a list of trophy rows with a bonus board near the top, a
 * draggable scroll bar with a randomly chosen thumb icon, and a close button. Layout lives in
 * RSRCS. The list is drawn with six recycled row slots. Each time the offset mListTop changes,
 * setScrollList repositions those slots and refills them from the runner's progress and the Trophy
 * text. Touch handlers and doAction feed offsets into setScrollList. doAction also applies a
 * decaying fling after a drag and opens one award popup at a time.
 */
package com.evvolia.games.run_free.ui;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.gamedatas.Trophy;
import com.evvolia.games.run_free.objects.Item;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.GameUtil;

public class TrophyUI extends UI {
	/**
	 * Indices into RSRCS and mUiSprites. SCROLL0 to SCROLL4 are alternative thumb icons, and only
	 * one of them is shown at a time.
	 */
	public static final int UI_TROPHY_BG = 0;
	public static final int UI_TROPHY_BTN_CLOSE = 1;
	public static final int UI_TROPHY_LIST_BOUND = 2;
	public static final int UI_TROPHY_SCROLL_BOUND = 3;
	public static final int UI_TROPHY_SCROLL_BAR = 4;
	public static final int UI_TROPHY_SCROLL0 = 5;
	public static final int UI_TROPHY_SCROLL1 = 6;
	public static final int UI_TROPHY_SCROLL2 = 7;
	public static final int UI_TROPHY_SCROLL3 = 8;
	public static final int UI_TROPHY_SCROLL4 = 9;
	
	/**
	 * Each per-row group holds six entries. Adding 6, 12, 18, 24 or 30 to a UI_TROPHY_BG_PRGRS
	 * index reaches the same row's completed background, progress text, title, comment and new
	 * mark.
	 */
	public static final int UI_TROPHY_BG_PRGRS0 = 10;
	public static final int UI_TROPHY_BG_PRGRS1 = 11;
	public static final int UI_TROPHY_BG_PRGRS2 = 12;
	public static final int UI_TROPHY_BG_PRGRS3 = 13;
	public static final int UI_TROPHY_BG_PRGRS4 = 14;
	public static final int UI_TROPHY_BG_PRGRS5 = 15;
	public static final int UI_TROPHY_BG_CMPLT0 = 16;
	public static final int UI_TROPHY_BG_CMPLT1 = 17;
	public static final int UI_TROPHY_BG_CMPLT2 = 18;
	public static final int UI_TROPHY_BG_CMPLT3 = 19;
	public static final int UI_TROPHY_BG_CMPLT4 = 20;
	public static final int UI_TROPHY_BG_CMPLT5 = 21;
	public static final int UI_TROPHY_PROGRESS0 = 22;
	public static final int UI_TROPHY_PROGRESS1 = 23;
	public static final int UI_TROPHY_PROGRESS2 = 24;
	public static final int UI_TROPHY_PROGRESS3 = 25;
	public static final int UI_TROPHY_PROGRESS4 = 26;
	public static final int UI_TROPHY_PROGRESS5 = 27;
	public static final int UI_TROPHY_TITLE0 = 28;
	public static final int UI_TROPHY_TITLE1 = 29;
	public static final int UI_TROPHY_TITLE2 = 30;
	public static final int UI_TROPHY_TITLE3 = 31;
	public static final int UI_TROPHY_TITLE4 = 32;
	public static final int UI_TROPHY_TITLE5 = 33;
	public static final int UI_TROPHY_COMMENT0 = 34;
	public static final int UI_TROPHY_COMMENT1 = 35;
	public static final int UI_TROPHY_COMMENT2 = 36;
	public static final int UI_TROPHY_COMMENT3 = 37;
	public static final int UI_TROPHY_COMMENT4 = 38;
	public static final int UI_TROPHY_COMMENT5 = 39;
	public static final int UI_TROPHY_MARK_NEW0 = 40;
	public static final int UI_TROPHY_MARK_NEW1 = 41;
	public static final int UI_TROPHY_MARK_NEW2 = 42;
	public static final int UI_TROPHY_MARK_NEW3 = 43;
	public static final int UI_TROPHY_MARK_NEW4 = 44;
	public static final int UI_TROPHY_MARK_NEW5 = 45;
	public static final int UI_TROPHY_BG_BONUS = 46;
	public static final int UI_TROPHY_REWARD0 = 47;
	public static final int UI_TROPHY_REWARD1 = 48;
	public static final int UI_TROPHY_REWARD2 = 49;
	public static final int UI_TROPHY_REWARD3 = 50;
	public static final int UI_TROPHY_REWARD4 = 51;
	public static final int UI_TROPHY_REWARD5 = 52;
		
	/**
	 * One row per index constant, in the same order. Code here reads column 2 as a Y position and
	 * column 4 as a height. Per-row Y values step by 112. The scroll icons sit at Y 73, so
	 * setScrollList can add the scrolled fraction of the bar's 364 height to it.
	 */
	public static final int[][] RSRCS = {
		{R.drawable.ui_rank_bg, 0, 0, 161, 481},	// UI_TROPHY_BG,
		{R.drawable.ui_store_btn_close, 726, 3, 152, 74, 33554690},  			// UI_TROPHY_BTN_CLOSE,
		{0, 0, 0, 720, 480, 1073741824},										// UI_TROPHY_LIST_BOUND,
		{0, 720, 80, 80, 400, 1073741824},										// UI_TROPHY_SCROLL_BOUND,
		{R.drawable.ui_trophy_scrollbar, 740, 95, 20, 364},						// UI_TROPHY_SCROLL_BAR,
		{R.drawable.ui_run_icon_partner00, 730, 73, 44, 47},					// UI_TROPHY_SCROLL0,
		{R.drawable.ui_run_icon_partner01, 730, 73, 37, 48},					// UI_TROPHY_SCROLL1,
		{R.drawable.ui_run_icon_partner02, 730, 73, 35, 44},					// UI_TROPHY_SCROLL2,
		{R.drawable.ui_run_icon_partner03, 730, 73, 37, 44},					// UI_TROPHY_SCROLL3,
		{R.drawable.ui_run_icon_partner04, 730, 73, 39, 45},					// UI_TROPHY_SCROLL4,
		{R.drawable.ui_trophy_bg_prgrs, 12, 5, 701, 99},						// UI_TROPHY_BG_PRGRS0,
		{R.drawable.ui_trophy_bg_prgrs, 12, 117, 701, 99},						// UI_TROPHY_BG_PRGRS1,
		{R.drawable.ui_trophy_bg_prgrs, 12, 229, 701, 99},						// UI_TROPHY_BG_PRGRS2,
		{R.drawable.ui_trophy_bg_prgrs, 12, 341, 701, 99},						// UI_TROPHY_BG_PRGRS3,
		{R.drawable.ui_trophy_bg_prgrs, 12, 453, 701, 99},						// UI_TROPHY_BG_PRGRS4,
		{R.drawable.ui_trophy_bg_prgrs, 12, 565, 701, 99},						// UI_TROPHY_BG_PRGRS5,
		{R.drawable.ui_trophy_bg_cmplt, 12, 5, 701, 99},						// UI_TROPHY_BG_CMPLT0,
		{R.drawable.ui_trophy_bg_cmplt, 12, 117, 701, 99},						// UI_TROPHY_BG_CMPLT1,
		{R.drawable.ui_trophy_bg_cmplt, 12, 229, 701, 99},						// UI_TROPHY_BG_CMPLT2,
		{R.drawable.ui_trophy_bg_cmplt, 12, 341, 701, 99},						// UI_TROPHY_BG_CMPLT3,
		{R.drawable.ui_trophy_bg_cmplt, 12, 453, 701, 99},						// UI_TROPHY_BG_CMPLT4,
		{R.drawable.ui_trophy_bg_cmplt, 12, 565, 701, 99},						// UI_TROPHY_BG_CMPLT5,
		{0, 30, 33, 110, 40, 1},												// UI_TROPHY_PROGRESS0,
		{0, 30, 145, 110, 40, 1},												// UI_TROPHY_PROGRESS1,
		{0, 30, 257, 110, 40, 1},												// UI_TROPHY_PROGRESS2,
		{0, 30, 369, 110, 40, 1},												// UI_TROPHY_PROGRESS3,
		{0, 30, 481, 110, 40, 1},												// UI_TROPHY_PROGRESS4,
		{0, 30, 593, 110, 40, 1},												// UI_TROPHY_PROGRESS5,
		{0, 170, 16, 485, 35, 1},												// UI_TROPHY_TITLE0,
		{0, 170, 128, 485, 35, 1},												// UI_TROPHY_TITLE1,
		{0, 170, 240, 485, 35, 1},												// UI_TROPHY_TITLE2,
		{0, 170, 352, 485, 35, 1},												// UI_TROPHY_TITLE3,
		{0, 170, 464, 485, 35, 1},												// UI_TROPHY_TITLE4,
		{0, 170, 576, 485, 35, 1},												// UI_TROPHY_TITLE5,
		{0, 170, 65, 485, 25, 1},												// UI_TROPHY_COMMENT0,
		{0, 170, 177, 485, 25, 1},												// UI_TROPHY_COMMENT1,
		{0, 170, 289, 485, 25, 1},												// UI_TROPHY_COMMENT2,
		{0, 170, 401, 485, 25, 1},												// UI_TROPHY_COMMENT3,
		{0, 170, 513, 485, 25, 1},												// UI_TROPHY_COMMENT4,
		{0, 170, 625, 485, 25, 1},												// UI_TROPHY_COMMENT5,
		{R.drawable.ui_mark_new, 39, -9, 340, 67, 100663556},					// UI_TROPHY_MARK_NEW0,
		{R.drawable.ui_mark_new, 39, 103, 340, 67, 100663556},					// UI_TROPHY_MARK_NEW1,
		{R.drawable.ui_mark_new, 39, 215, 340, 67, 100663556},					// UI_TROPHY_MARK_NEW2,
		{R.drawable.ui_mark_new, 39, 327, 340, 67, 100663556},					// UI_TROPHY_MARK_NEW3,
		{R.drawable.ui_mark_new, 39, 439, 340, 67, 100663556},					// UI_TROPHY_MARK_NEW4,
		{R.drawable.ui_mark_new, 39, 551, 340, 67, 100663556},					// UI_TROPHY_MARK_NEW5,
		{R.drawable.ui_trophy_bonus_board, 15, 110, 694, 224},					// UI_TROPHY_BG_BONUS,
		{R.drawable.ui_trophy_reward, 25, 152, 155, 87},						// UI_TROPHY_REWARD0,
		{R.drawable.ui_trophy_reward, 252, 152, 161, 481},						// UI_TROPHY_REWARD1,
		{R.drawable.ui_trophy_reward, 473, 152, 161, 481},						// UI_TROPHY_REWARD2,
		{R.drawable.ui_trophy_reward, 25, 240, 161, 481},						// UI_TROPHY_REWARD3,
		{R.drawable.ui_trophy_reward, 252, 240, 161, 481},						// UI_TROPHY_REWARD4,
		{R.drawable.ui_trophy_reward, 473, 240, 161, 481},						// UI_TROPHY_REWARD5,
	};
	
	public static final int[] TOUCH_UIS = {
		UI_TROPHY_BTN_CLOSE, UI_TROPHY_LIST_BOUND, UI_TROPHY_SCROLL_BOUND
	};
	
	//touch
	private float mListTop = 0, mVisibleItemTop = 0;
	/**
	 * Thumb icon index in SCROLL0..SCROLL4, chosen again in initDatas.
	 */
	private int mScroll = UI_TROPHY_SCROLL0;
	/**
	 * mTouchY is the last touch Y. mTouchMove is the last drag step; after release it is kept as
	 * the fling speed that doAction decays to zero. mListTop, the list offset, stays between
	 * LIST_TOP_LIMIT and 0.
	 */
	private float mTouchY = 0, mTouchMove = 0;

	public void createTextures() {
		createTextures(RSRCS);
		// Preloads a font for each TXT_INFOS pair so text rows can be built later.
		for (int i = 0; i < TXT_INFOS.length; i++) {
			SpriteManager.getFont(TXT_INFOS[i][0], TXT_INFOS[i][1]);
		}
	}

	public void createSprites() {
		createSprites(RSRCS);
		// Stretches the background to the width returned by getUIBGWidth.
		SpriteManager.setWidthSprite(mUiSprites[UI_TROPHY_BG], getUIBGWidth());
		createTouchSprite();
	}
	
	/**
	 * Text styles as {first getFont argument, ARGB colour}, selected by the TXT_INFO_* indices.
	 */
	public static final int[][] TXT_INFOS = {
		{40, 0xFFFFFFFF},
		{30, 0xFF6D3400},
		{20, 0xFFFFFFFF},
	};
	
	public static final int TXT_INFO_PROGRESS = 0;
	public static final int TXT_INFO_TITLE = 1;
	public static final int TXT_INFO_COMMENT = 2;

	/**
	 * LIST_TOP is 5 and ITEM_HEIGHT is 117 - 5 = 112.
	 */
	public static final int LIST_TOP = RSRCS[UI_TROPHY_BG_PRGRS0][2];
	public static final int ITEM_HEIGHT = RSRCS[UI_TROPHY_BG_PRGRS1][2] - LIST_TOP;
	/**
	 * The list spans COUNT_TROPHY + 2 slots because the bonus board, 224 high, fills two slots
	 * after the first trophy. LIST_TOP_LIMIT is the most negative offset, which brings the list
	 * bottom to screen Y 480.
	 */
	public static final int LIST_BOTTOM = LIST_TOP + ITEM_HEIGHT * (Trophy.COUNT_TROPHY + 2);
	public static final int LIST_TOP_LIMIT = 480 - LIST_BOTTOM;
	
	public void openTrophy() {
		// Clears leftover fling speed so the list does not drift when the panel reopens.
		mTouchMove = 0;
		openUI();
	}
	
	public void initDatas() {
		super.initDatas();
		mListTop = 0;
		mVisibleItemTop = 0;
		mTouchY = 0;
		mTouchMove = 0;
		// Picks which of the five icons serves as the scroll thumb for this opening.
		mScroll = GameUtil.getRandomInt(UI_TROPHY_SCROLL0, UI_TROPHY_SCROLL4);
	}
		
	public void closeTrophy() {
		// Plays the button sound and calls the runner's setCheckNewCmpltAll before closeUI;
		// keyBack and the close button both end here.
		SceneBase.playSoundIndex(SceneBase.SND03_BTN02);
		SceneBase.mRunner.setCheckNewCmpltAll();
		closeUI();
	}
	
	protected void setVisible() {
		setVisible(UI_TROPHY_BG, UI_TROPHY_SCROLL_BAR, true);
		// Finds the first award not yet given, index i, and shows the bonus board together with
		// the i reward sprites before it. setScrollList later moves only that visible run. When
		// every award is given, none of these are shown.
		for (int i = 0; i < Trophy.COUNT_AWARD; i++) {
			if (!SceneBase.mRunner.isAward(i)) {
				setVisible(UI_TROPHY_BG_BONUS, UI_TROPHY_BG_BONUS + i, true);
				break;
			}
		}
		// Only the chosen thumb icon is visible.
		for (int i = UI_TROPHY_SCROLL0; i <= UI_TROPHY_SCROLL4; i++) {
			if (mScroll == i) {
				setVisible(i, true);
			} else {
				setVisible(i, false);
			}
		}
		// A zero move clamps and lays out the list at the current offset before the panel appears.
		setScrollList(0);
		appearUI();
	}

	protected void keyBack() {
		closeTrophy();
	}

	protected void touchPopup() {}
	
	protected void touchDown(float tx, float ty) {
		// Tapping the scroll track jumps the list. The touch Y relative to the bar top (95),
		// divided by the bar height (364), is taken as a fraction of LIST_TOP_LIMIT. For ty = 277
		// the rate is 0.5 and the list goes to half of LIST_TOP_LIMIT; values outside the bar are
		// clamped by setScrollList.
		if (mTouchDownUi == UI_TROPHY_SCROLL_BOUND) { 
			float touchY = ty - RSRCS[UI_TROPHY_SCROLL_BAR][2];
			float rate = touchY / RSRCS[UI_TROPHY_SCROLL_BAR][4];
			// Reset so the move passed below acts as an absolute offset rather than a relative
			// one.
			mListTop = 0;
			setScrollList(rate * LIST_TOP_LIMIT);
		}
		mTouchY = ty;
		mTouchMove = 0;
	}
	
	protected void touchMove(float tx, float ty) {
		if (mTouchDownUi == UI_TROPHY_BTN_CLOSE) {
			super.touchMove(tx, ty);
		} else if (mTouchDownUi == UI_TROPHY_LIST_BOUND) {
			// Delta since the previous event, because mTouchY is updated at the end of every move.
			mTouchMove = ty - mTouchY;
			setScrollList(mTouchMove);
		} else if (mTouchDownUi == UI_TROPHY_SCROLL_BOUND) {
			// Dragging on the track re-seeks to the finger's position on each move.
			touchDown(tx, ty);
		}
		mTouchY = ty;
	}
	
	protected void touchUp(float tx, float ty) {
		switch (mTouchDownUi) {
		case UI_TROPHY_BTN_CLOSE :
			closeTrophy();
			break;
		case UI_TROPHY_LIST_BOUND :
			break;
		default :
			break;
		}
		// A release from the list keeps the last drag step as fling speed; any other release
		// cancels it.
		if (mTouchDownUi != UI_TROPHY_LIST_BOUND) {
			mTouchMove = 0;
		}
		mTouchY = 0;
		initTouchDatas();
	}

	protected int checkSpriteTouch(float tx, float ty) {
		return checkSpriteTouch(TOUCH_UIS, tx, ty);
	}
	
	/**
	 * Adds move to the offset and clamps it, then updates the thumb, the bonus board and the six
	 * recycled rows.
	 */
	private void setScrollList(float move) {
		mListTop += move;
		if (mListTop > 0) {
			mListTop = 0;
		} else if (mListTop < LIST_TOP_LIMIT) {
			mListTop = LIST_TOP_LIMIT;
		}
		
		// Thumb Y runs from 73 at the top (mListTop 0) to 73 + 364 = 437 at LIST_TOP_LIMIT.
		float scrollY = RSRCS[mScroll][2] + (mListTop / LIST_TOP_LIMIT) * RSRCS[UI_TROPHY_SCROLL_BAR][4];
		SpriteManager.setSpritePosY(mUiSprites[mScroll], scrollY);
		
		// Finds the first slot at or above the screen top and its Y. For mListTop = -300, -295 /
		// 112 truncates to -2, so the first slot is 2, and mVisibleItemTop becomes -295 + 224 =
		// -71.
		mVisibleItemTop = mListTop + LIST_TOP;
		int itemSIndex = Math.abs((int)(mVisibleItemTop / ITEM_HEIGHT));
		mVisibleItemTop += ITEM_HEIGHT * itemSIndex;
		
		// Stops at the first hidden sprite, relying on setVisible having shown a contiguous run
		// starting at the board.
		for (int ui = UI_TROPHY_BG_BONUS; ui <= UI_TROPHY_REWARD5; ui++) {
			if (!mUiSprites[ui].isVisible()) {
				break;
			} else {
				SpriteManager.setSpritePosY(mUiSprites[ui], mListTop + RSRCS[ui][2]);
			}
		}
		
		// index keeps the slot number, while itemSIndex becomes the trophy index by skipping the
		// two bonus slots. Slot 0 is trophy 0, slots 1 and 2 are the board, and slot n from 3 on
		// is trophy n - 2. Starting on slot 1 or 2 leaves trophy 1, which is reached at slot 3.
		int index = itemSIndex;
		if (itemSIndex >= 3) {
			itemSIndex -= 2;
		} else if (itemSIndex >= 2) {
			itemSIndex -= 1;
		}
		
		for (int i = UI_TROPHY_BG_PRGRS0; i <= UI_TROPHY_BG_PRGRS5; i++) {
			boolean isVisibleNew = false;
			// Board slots hide every sprite of that row, and itemSIndex is not advanced.
			if (index == 1 || index == 2) {
				setVisibleItem(i + 6, false);
				setVisibleItem(i, false);
				setVisibleItem(i + 12, false);
				setVisibleItem(i + 18, false);
				setVisibleItem(i + 24, false);
			} else {
				int prgrs = SceneBase.mRunner.getPercentValue(itemSIndex);
				// Under 100 percent shows the progress background with the percent text; otherwise
				// it shows the completed background, plus the new mark if the runner flags the
				// trophy.
				if (prgrs < 100) {
					setVisibleItem(i, true);
					setTxtSprites(i + 12, prgrs, "%", TXT_INFOS[TXT_INFO_PROGRESS], true);
					setVisibleItem(i + 6, false);
				} else {
					setVisibleItem(i + 6, true);
					setVisibleItem(i, false);
					setVisibleItem(i + 12, false);
					if (SceneBase.mRunner.isNewCmpltTrophy(itemSIndex)) {
						isVisibleNew = true;
						setVisibleItem(i + 30, isVisibleNew);
					}
				}
				setTxtSprites(i + 18, Trophy.getText(itemSIndex, 0), TXT_INFOS[TXT_INFO_TITLE], true);
				setTxtSprites(i + 24, Trophy.getText(itemSIndex, 1), TXT_INFOS[TXT_INFO_COMMENT], true);
				itemSIndex++;
			}
			// Animates the new mark only when it was shown in this pass. index advances for every
			// row so the board check follows the slots.
			SpriteManager.setAnimateSprite(mUiSprites[i + 30], 80, isVisibleNew);
			index++;
		}
	}
	
	/**
	 * Places a row sprite at mVisibleItemTop plus its own layout Y, but only when showing it; a
	 * null sprite is skipped.
	 */
	private void setVisibleItem(int ui, boolean isVisible) {
		if (mUiSprites[ui] != null) {
			if (isVisible) {
				SpriteManager.setSpritePosY(mUiSprites[ui], mVisibleItemTop + RSRCS[ui][2]);
			}
			mUiSprites[ui].setVisible(isVisible);
		}
	}
	
	/**
	 * Builds the text from the number and suffix, so 42 and "%" give "42%".
	 */
	private void setTxtSprites(int ui, int value, String addTxt, int[] txtInfo, boolean isVisible) {
		setTxtSprites(ui, value + addTxt, txtInfo, isVisible);
	}
	
	/**
	 * Rebuilds the text sprite with the row's RSRCS entry, then positions and shows or hides it.
	 */
	private void setTxtSprites(int ui, String text, int[] txtInfo, boolean isVisible) {
		super.setTxtSprites(ui, text, txtInfo, RSRCS[ui]);
		setVisibleItem(ui, isVisible);
	}
		
	public void doAction() {
		// Because of short-circuiting, appearUI() runs only while isAppear() is false. The panel
		// logic runs when either appearance is done or appearUI returns false; otherwise only
		// mFrame advances.
		if (isAppear() || !appearUI()) {
			Runner runner = SceneBase.mRunner;
			
			// At most one award popup opens per call, for the lowest-index new award, and none
			// opens while this panel already has a popup open.
			if (!Popup.isOpenPopup(this)) {
				for (int i = 0; i < Trophy.COUNT_AWARD; i++) {
					if (runner.isNewAward(i)) {
						String strItem;
						// In a BONUS_INFOS row, [1] is an Item index or -1, [2] an amount, and [0]
						// is passed as the popup's first text. With -1 the amount gets a unit
						// suffix; any other value prefixes the item name.
						int item = Trophy.BONUS_INFOS[i][1];
						if (item == -1) {
							strItem = Trophy.BONUS_INFOS[i][2] + "링";
						} else {
							strItem = Item.NAMES[item] + " " + Trophy.BONUS_INFOS[i][2] + "개";
						}
						Popup.openPopup(Popup.POPUP_AWARD_TROPHY, this, String.valueOf(Trophy.BONUS_INFOS[i][0]), null, strItem);
						break;
					}
				}
			}
			// Fling: while no touch is held (mTouchDownUi == -1), the last drag step keeps
			// scrolling and shrinks toward zero, by 2 per call at magnitude 20 or more and by 1
			// below that. From 25 the steps are 25, 23, 21, 19, 18, and so on down to 0. The
			// clamps stop fractional values from overshooting past zero.
			if (mTouchMove != 0 && mTouchDownUi == -1) {
				setScrollList(mTouchMove);
				if (mTouchMove < 0) {
					mTouchMove += (mTouchMove > -20 ? 1 : 2);
					if (mTouchMove > 0) {
						mTouchMove = 0;
					}
				} else {
					mTouchMove -= (mTouchMove < 20 ? 1 : 2);
					if (mTouchMove < 0) {
						mTouchMove = 0;
					}
				}
			}
			// Shows the close button's pressed tile while it is held.
			SpriteManager.setTileIndex(mUiSprites[UI_TROPHY_BTN_CLOSE], (mTouchDownUi == UI_TROPHY_BTN_CLOSE ? 1 : 0));
			super.doAction();
		} else {
			mFrame++;
		}
	}
	
}
