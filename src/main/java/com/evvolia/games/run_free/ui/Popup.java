/*
 * Runs one shared modal popup over the game scene, all through static state. createTextures builds
 * the popup scene and fonts, createSprites fills it with the dimming curtain, the background and
 * buttons from RSRCS and the text pieces from MSG, and attachUiScene hangs it hidden under a
 * parent scene. openPopup fills in the text and shows the scene; doAction, called once per frame,
 * plays the background's appear animation and then shows the buttons and text listed for that
 * popup. checkTouch and checkKeyUp turn a button release or the back key into a close with a touch
 * action, which the owner reads once through isTouchAction.
 */
package com.evvolia.games.run_free.ui;

import android.view.KeyEvent;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.gamedatas.TextData;
import com.evvolia.games.run_free.scenes.PopupOwner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteAnimate;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.GameUtil;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Popup {

	/**
	 * Each UI_ value is both the row in RSRCS and the index of the matching shape in mSprites, so
	 * the two must stay in the same order.
	 */
	public static final int UI_POPUP_NONE = -1;
	public static final int UI_POPUP_BG = 0;
	public static final int UI_POPUP_TEXT = 1;
	public static final int UI_POPUP_BTN_YES = 2;
	public static final int UI_POPUP_BTN_OK = 3;
	public static final int UI_POPUP_BTN_NO = 4;
	public static final int UI_LOADING_ICON = 5;

	/**
	 * Each POPUP_ id indexes VISIBLE_UIS, TXT_INFOS, MSG and mTxtSprites. POPUP_NONE is a bit
	 * OR-ed onto the current id to mark the popup closed, so 5 becomes 261 and the id survives in
	 * the low bits.
	 */
	public static final int POPUP_LOAD = 0;
	public static final int POPUP_UPDATE = 1;
	public static final int POPUP_CHECK_NOTICE = 2;
	public static final int POPUP_DONOT_BUY_ITEM = 3;
	public static final int POPUP_LACK_RING = 4;
	public static final int POPUP_PAY_CONFIRM = 5;
	public static final int POPUP_PAY_FAIL = 6;
	public static final int POPUP_AWARD_TROPHY = 7;
	public static final int POPUP_CLOSE_GAME = 8;
	public static final int POPUP_NO_TICKET = 9;
	public static final int POPUP_USE_TICKET = 10;
	public static final int POPUP_RANK_UPDATE_FAIL = 11;
	public static final int POPUP_BACK_WORLDMAP_TICKET = 12;
	public static final int POPUP_TRY_HATCH = 13;
	public static final int POPUP_OFFLINE = 14;
	public static final int POPUP_ALREADY_USED_TICKET = 15;
	public static final int POPUP_TRY_HATCH_COMPLETE = 16;
	public static final int POPUP_CHECK_GIFT = 17;
	public static final int POPUP_NONE = 256;

	/**
	 * Bit flags read from index 6 of a TXT_INFOS row and combined with |; a row without index 6 is
	 * read as FLAG_NONE.
	 */
	public static final int FLAG_NONE = 0;
	public static final int FLAG_SET_POSITION_START = 1;
	public static final int FLAG_SET_POSITION_END = 2;
	public static final int FLAG_SET_POSITION_NOW = 4;
	public static final int FLAG_REPLACE_TEXT = 16;

	public static final int TEXT_SIZE = 22;
	public static final int COLOR_TEXT = 0xFFFFFFFF;
	public static final int COLOR_HIGHLIGHT0 = 0xFFFFFF00;	// Yellow
	public static final int COLOR_HIGHLIGHT1 = 0xFFFF0000;	// Red
	public static final int COLOR_HIGHLIGHT2 = 0xFF00FF00;	// Green

	/**
	 * Result left in mTouchAction when a popup closes, for the owner to consume through
	 * isTouchAction.
	 */
	public static final int TOUCH_ACTION_NONE = 0;
	public static final int TOUCH_ACTION_YES = 1;
	public static final int TOUCH_ACTION_OK = 2;
	public static final int TOUCH_ACTION_NO = 3;

	/**
	 * Rows are handed to SpriteManager.createSprites in UI_ order; the UI_POPUP_TEXT row has
	 * resource 0.
	 */
	public static final int[][] RSRCS = new int[][] {
		new int[] {R.drawable.ui_popup_bg, 164, 78 , 473, 323, 0, -2147287040, 131075},
		new int[] {0, 205, 120, 390, 170},
		new int[] {R.drawable.ui_popup_btn_yes, 209, 296, 320, 68, 33554690},
		new int[] {R.drawable.ui_popup_btn_ok, 319, 296, 320, 68, 33554690},
		new int[] {R.drawable.ui_popup_btn_no, 431, 296, 320, 68, 33554690},
		new int[] {R.drawable.ui_dialog_loading00, 245, 215, 448, 56, 101318920},
	};

	/**
	 * Button hit-test order in checkSpriteTouch and the buttons whose tile is refreshed each
	 * frame.
	 */
	public static final int[] TOUCH_UIS = new int[] {UI_POPUP_BTN_YES, UI_POPUP_BTN_OK, UI_POPUP_BTN_NO};

	/**
	 * One row per POPUP_ id, in the same order: the shapes made visible once the background has
	 * finished appearing.
	 */
	public static final int[][] VISIBLE_UIS = new int[][] {
		{UI_LOADING_ICON},								//POPUP_LOAD
		{UI_LOADING_ICON},								//POPUP_UPDATE
		{UI_LOADING_ICON},								//POPUP_CHECK_NOTICE
		{UI_POPUP_BTN_OK},								//POPUP_DONOT_BUY_ITEM
		{UI_POPUP_BTN_YES, UI_POPUP_BTN_NO},			//POPUP_LACK_RING
		{UI_POPUP_BTN_YES, UI_POPUP_BTN_NO},			//POPUP_PAY_CONFIRM
		{UI_POPUP_BTN_OK},								//POPUP_PAY_FAIL
		{UI_POPUP_BTN_OK},								//POPUP_AWARD_TROPHY
		{UI_POPUP_BTN_YES, UI_POPUP_BTN_NO},			//POPUP_CLOSE_GAME
		{UI_POPUP_BTN_YES, UI_POPUP_BTN_NO},			//POPUP_NO_TICKET
		{UI_POPUP_BTN_YES, UI_POPUP_BTN_NO},			//POPUP_USE_TICKET
		{UI_POPUP_BTN_OK},								//POPUP_RANK_UPDATE_FAIL
		{UI_POPUP_BTN_YES, UI_POPUP_BTN_NO},			//POPUP_BACK_WORLDMAP_TICKET
		{UI_POPUP_BTN_YES, UI_POPUP_BTN_NO},			//POPUP_TRY_HATCH
		{UI_POPUP_BTN_OK},								//POPUP_OFFLINE
		{UI_POPUP_BTN_OK},								//POPUP_ALREADY_USED_TICKET
		{UI_POPUP_BTN_YES, UI_POPUP_BTN_NO},			//POPUP_TRY_HATCH_COMPLETE
		{UI_POPUP_BTN_OK},								//POPUP_CHECK_GIFT
	};

	/**
	 * MSG[popup][i] is the text of piece i, and TXT_INFOS[popup] must have at least as many rows
	 * as MSG[popup] has pieces.
	 */
	public static final String[][] MSG = TextData.POPUP_MSG;

	public static final int LINE_GAP = 27;
	// {color, x, y, width, height, align (1: center, 2: right), flag}
	public static final int[][][] TXT_INFOS = new int[][][] {
		new int[][] {	// ui_popup_load
				new int[] {COLOR_TEXT, 205, 230, 390, 170, 1},
		},
		new int[][] {	// ui_popup_update
				new int[] {COLOR_TEXT, 205, 230, 390, 170, 1},
		},
		new int[][] {	// ui_popup_check_notice
				new int[] {COLOR_TEXT, 205, 230, 390, 170, 1},
		},
		new int[][] {	// ui_popup_donot_buy_item
				new int[] {COLOR_TEXT, 205, 150, 390, 170, 1},
		},
		new int[][] {	// ui_popup_lack_ring
				new int[] {COLOR_TEXT, 205, 180, 390, 170, 1},
		},
		GameUtil.LANGUAGE == 1 ? new int[][] {	// ui_popup_pay_confirm
				new int[] {COLOR_HIGHLIGHT1, 205, 133, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_NOW},
				new int[] {COLOR_TEXT, 205, 190, 390, 170, 1},
				new int[] {COLOR_TEXT, 205, 217, 390, 170, 1, FLAG_SET_POSITION_START},
				new int[] {COLOR_HIGHLIGHT0, 205, 217, 390, 170, 1, FLAG_REPLACE_TEXT},
				new int[] {COLOR_TEXT, 205, 217, 390, 170, 1, FLAG_SET_POSITION_END},
			} : GameUtil.LANGUAGE == 2 ? new int[][] {	// ui_popup_pay_confirm
				new int[] {COLOR_HIGHLIGHT1, 205, 133, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_NOW},
				new int[] {COLOR_HIGHLIGHT0, 205, 190, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_START},
				new int[] {COLOR_TEXT, 205, 190, 390, 170, 1, FLAG_SET_POSITION_END},
			} : new int[][] {	// ui_popup_pay_confirm
				new int[] {COLOR_HIGHLIGHT1, 205, 108, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_NOW},
				new int[] {COLOR_HIGHLIGHT0, 205, 140, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_START},
				new int[] {COLOR_TEXT, 205, 140, 390, 170, 1, FLAG_SET_POSITION_END},
				new int[] {COLOR_HIGHLIGHT1, 205, 167, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_START},
				new int[] {COLOR_TEXT, 205, 167, 390, 170, 1},
				new int[] {COLOR_HIGHLIGHT2, 205, 167, 390, 170, 1},
				new int[] {COLOR_TEXT, 205, 167, 390, 170, 1, FLAG_SET_POSITION_END},
				new int[] {COLOR_TEXT, 205, 194, 390, 170, 1},
			},
		new int[][] {	// ui_popup_pay_fail
				new int[] {COLOR_TEXT, 205, 180, 390, 170, 1},
		},
		new int[][] {	// ui_popup_award_trophy
				new int[] {COLOR_HIGHLIGHT0, 205, 150, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_START},
				new int[] {COLOR_TEXT, 205, 150, 390, 170, 1, FLAG_SET_POSITION_END},
				new int[] {COLOR_HIGHLIGHT1, 205, 200, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_START},
				new int[] {COLOR_TEXT, 205, 200, 390, 170, 1, FLAG_SET_POSITION_END},
				new int[] {COLOR_TEXT, 205, 227, 390, 170, 1},
		},
		new int[][] {	// ui_popup_close_game
				new int[] {COLOR_TEXT, 205, 180, 390, 170, 1},
		},
		GameUtil.LANGUAGE == 1 ? new int[][] {	// ui_popup_no_ticket
				new int[] {COLOR_TEXT, 205, 125, 390, 170, 1},
				new int[] {COLOR_TEXT, 205, 233, 390, 170, 1},
				new int[] {COLOR_HIGHLIGHT1, 205, 260, 390, 170, 1, FLAG_SET_POSITION_START},
				new int[] {COLOR_TEXT, 205, 260, 390, 170, 1},
				new int[] {COLOR_HIGHLIGHT0, 205, 260, 390, 170, 1},
				new int[] {COLOR_TEXT, 205, 260, 390, 170, 1, FLAG_SET_POSITION_END},
				new int[] {COLOR_TEXT, 205, 260, 390, 170, 1},
			} : new int[][] {	// ui_popup_no_ticket
				new int[] {COLOR_TEXT, 205, 125, 390, 170, 1},
				new int[] {COLOR_TEXT, 205, 233, 390, 170, 1, FLAG_SET_POSITION_START},
				new int[] {COLOR_HIGHLIGHT1, 205, 233, 390, 170, 1},
				new int[] {COLOR_TEXT, 205, 233, 390, 170, 1},
				new int[] {COLOR_HIGHLIGHT0, 205, 233, 390, 170, 1},
				new int[] {COLOR_TEXT, 205, 233, 390, 170, 1, FLAG_SET_POSITION_END},
				new int[] {COLOR_TEXT, 205, 260, 390, 170, 1},
		},
		new int[][] {	// ui_popup_use_ticket
				new int[] {COLOR_TEXT, 205, 130, 390, 170, 1},
		},
		new int[][] {	// ui_popup_rank_update_fail
				new int[] {COLOR_TEXT, 205, 180, 390, 170, 1},
		},
		new int[][] {	// ui_popup_back_worldmap_ticket
				new int[] {COLOR_TEXT, 205, 130, 390, 170, 1},
		},
		new int[][] {	// ui_popup_try_hatch
				new int[] {COLOR_TEXT, 205, 180, 390, 170, 1},
		},
		new int[][] {	// ui_popup_offline
				new int[] {COLOR_TEXT, 205, 180, 390, 170, 1},
		},
		new int[][] {	// ui_popup_already_used_ticket
				new int[] {COLOR_TEXT, 205, 180, 390, 170, 1},
		},
		new int[][] {	// ui_popup_try_hatch_complete
				new int[] {COLOR_TEXT, 205, 180, 390, 170, 1},
				new int[] {COLOR_HIGHLIGHT0, 205, 207, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_START},
				new int[] {COLOR_TEXT, 205, 207, 390, 170, 1, FLAG_SET_POSITION_END},
		},
		new int[][] {	// ui_popup_check_gift
				new int[] {COLOR_HIGHLIGHT2, 205, 130, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_NOW},
				new int[] {COLOR_HIGHLIGHT0, 205, 200, 390, 170, 1, FLAG_REPLACE_TEXT | FLAG_SET_POSITION_START},
				new int[] {COLOR_TEXT, 205, 200, 390, 170, 1, FLAG_SET_POSITION_END},
		},
	};

	/**
	 * Shared by every caller; nothing else may be used before createTextures and createSprites
	 * have run.
	 */
	private static Scene mPopupScene = null;
	public static PopupOwner mPopupOwner = null;
	private static Rectangle mCurtain = null;
	private static Shape[] mSprites = null;
	private static Shape[][] mTxtSprites = null;
	/**
	 * Open while the POPUP_NONE bit is clear; closing only sets that bit.
	 */
	private static int mPopup = POPUP_NONE;
	/**
	 * Frames since openPopup, advanced by doAction; it decides when the popup has appeared and
	 * when a loading popup may close.
	 */
	private static int mFrame = 0;
	/**
	 * Pointer id that pressed a button, -1 when nothing is held.
	 */
	private static int mTouchPoint = -1;
	/**
	 * Button under the press, -1 when the press missed every button.
	 */
	private static int mTouchDownUi = -1;
	private static int mTouchAction = 0;

	/**
	 * Must run first, because every later method uses mPopupScene. A font is requested for each of
	 * the four colours used in TXT_INFOS at TEXT_SIZE; the returned fonts are not kept.
	 */
	public static void createTextures() {
		mPopupScene = SpriteManager.createScene(0, false);
		SpriteManager.getFont(TEXT_SIZE, COLOR_HIGHLIGHT0);
		SpriteManager.getFont(TEXT_SIZE, COLOR_HIGHLIGHT1);
		SpriteManager.getFont(TEXT_SIZE, COLOR_HIGHLIGHT2);
		SpriteManager.getFont(TEXT_SIZE, COLOR_TEXT);
	}

	/**
	 * Builds text sprites for every popup id, so any popup can open later.
	 */
	public static void createSprites() {
		createBaseSprites();
		createTxtSprites();
	}

	/**
	 * The curtain dims the whole screen at half alpha; it is not part of mSprites, so openPopup
	 * does not hide it.
	 */
	private static void createBaseSprites() {
		mCurtain = SpriteManager.createFullRectangle(mPopupScene);
		mCurtain.setColor(0, 0, 0, 0.5f);
		mSprites = SpriteManager.createSprites(mPopupScene, RSRCS, true);
		SpriteManager.setScaleCenterSprite(mSprites[0], RSRCS[0]);
	}

	/**
	 * One array per MSG entry, built in id order.
	 */
	private static void createTxtSprites() {
		mTxtSprites = new Shape[MSG.length][];
		for (int i = 0; i < mTxtSprites.length; i++) {
			createTxtSprites(i);
		}
	}

	/**
	 * Text comes straight from MSG; setTexts later swaps in the substituted text and x positions.
	 */
	private static void createTxtSprites(int popup) {
		mTxtSprites[popup] = new Shape[MSG[popup].length];
		for (int i = 0; i < mTxtSprites[popup].length; i++) {
			mTxtSprites[popup][i] = SpriteManager.createTxtSprite(mPopupScene, MSG[popup][i], TEXT_SIZE, TXT_INFOS[popup][i]);
		}
	}

	/**
	 * Builds text only for the given popup and leaves every other row null; setTexts then skips
	 * those other ids.
	 */
	public static void createSprites(int popup) {
		createBaseSprites();
		mTxtSprites = new Shape[MSG.length][];
		createTxtSprites(popup);
	}

	/**
	 * After this, mPopupScene is null, so attachUiScene does nothing and openPopup fails until
	 * createTextures and createSprites run again.
	 */
	public static void clearSprites() {
		SpriteManager.clearShapes(mSprites);
		mSprites = null;
		SpriteManager.clearShapes(mTxtSprites);
		mTxtSprites = null;
		mPopupScene = null;
		mCurtain = null;
	}

	/**
	 * The scene starts hidden; openPopup shows it.
	 */
	public static void attachUiScene(Scene parent) {
		if (mPopupScene != null) {
			parent.attachChild(mPopupScene);
			mPopupScene.setVisible(false);
		}
	}

	/**
	 * The null array leaves every "##" marker replaced by an empty string.
	 */
	public static void openPopup(int popup, PopupOwner owner) {
		openPopup(popup, owner, (String[])null);
	}

	/**
	 * Texts are set before mPopup changes, so the substitution uses the requested id. All
	 * mSprites, background included, are hidden and mFrame restarts at 0 so that doAction replays
	 * the appear animation.
	 */
	public static void openPopup(int popup, PopupOwner owner, String... strAdds) {
		setTexts(strAdds, popup);

		mPopup = popup;
		mPopupOwner = owner;
		mFrame = 0;
		initTouchDatas();
		SpriteManager.setVisibleSprites(mSprites, false);
		mPopupScene.setVisible(true);
		SceneBase.playSoundIndex(SceneBase.SND04_POPUP_OPEN);
	}

	/**
	 * Substitutes "##" markers and lays out the pieces that share one line, then hides every piece
	 * until setUiAll shows them.
	 */
	private static void setTexts(String[] strAdds, int popup) {
		if (mTxtSprites[popup] != null) {
			float w = 0;
			int first = 0;
			// w holds the width of the run so far and first holds its first piece index.
			for (int j = 0; j < mTxtSprites[popup].length; j++) {
				if (mTxtSprites[popup][j] != null) {
					int[] txtInfo = TXT_INFOS[popup][j];
					int flag = SpriteManager.getRsrcValue(txtInfo, 6, FLAG_NONE);
					// strAdds is indexed by piece position j, not by count of replaced pieces, so
					// the caller's array must put each value at that piece's index.
					if (GameUtil.isAndValue(flag, FLAG_REPLACE_TEXT)) {
						String strReplace = null;
						if (strAdds != null && j < strAdds.length) {
							strReplace = strAdds[j];
						}
						SpriteManager.changeText(mTxtSprites[popup][j], MSG[popup][j].replaceAll("##", strReplace == null ? "" : strReplace));
					}

					float x;
					// A NOW piece is aligned on its own at once and ends any run in progress.
					if (GameUtil.isAndValue(flag, FLAG_SET_POSITION_NOW)) {
						x = getTxtSpriteX(txtInfo, mTxtSprites[popup][j].getWidth());
						SpriteManager.setSpritePosX(mTxtSprites[popup][j], x);
						first = j + 1;
						w = 0;
					} else if (GameUtil.isAndValue(flag, FLAG_SET_POSITION_END)) {
						w += mTxtSprites[popup][j].getWidth();
						if (w > 0) {
							x = getTxtSpriteX(txtInfo, w);
							for (int k = first; k <= j; k++) {
								SpriteManager.setSpritePosX(mTxtSprites[popup][k], x);
								x += mTxtSprites[popup][k].getWidth();
							}
						}
						first = j + 1;
						w = 0;
					} else if (GameUtil.isAndValue(flag, FLAG_SET_POSITION_START)) {
						first = j;
						w = mTxtSprites[popup][j].getWidth();
					} else {
						w += mTxtSprites[popup][j].getWidth();
					}
					mTxtSprites[popup][j].setVisible(false);
				}
			}
		}
	}

	/**
	 * Index 1 is the box x, index 3 its width and index 5 the alignment; any alignment other than
	 * 1 or 2 keeps the box x (left).
	 */
	public static float getTxtSpriteX(int[] txtInfo, float w) {
		float x = txtInfo[1];
		if (txtInfo[5] == 1) {
			x += (txtInfo[3] - w) / 2;	// (전체폭 - 텍스트의 폭) / 2
		} else if (txtInfo[5] == 2) {
			x += txtInfo[3] - w;	// 전체폭 - 텍스트의 폭
		}
		return x;
	}

	/**
	 * While open, only the current id matches. Once closed, the last id is checked through
	 * GameUtil.removeAndValue with POPUP_NONE, so callers can still ask which popup was last
	 * shown.
	 */
	public static boolean isPopup(int popup) {
		boolean isPopup = true;
		if (isOpenPopup()) {
			if (mPopup != popup) {
				isPopup = false;
			}
		} else if (GameUtil.removeAndValue(mPopup, POPUP_NONE) != popup) {
			isPopup = false;
		}
		return isPopup;
	}

	/**
	 * Back key behaviour: the first OK or NO button in VISIBLE_UIS decides the action, so a YES/NO
	 * popup closes as NO and a loading popup closes with TOUCH_ACTION_NONE.
	 */
	public static boolean closePopup() {
		if (isOpenPopup()) {
			int action = TOUCH_ACTION_NONE;
			for (int i = 0; i < VISIBLE_UIS[mPopup].length; i++) {
				if (VISIBLE_UIS[mPopup][i] == UI_POPUP_BTN_OK) {
					action = TOUCH_ACTION_OK;
					break;
				} else if (VISIBLE_UIS[mPopup][i] == UI_POPUP_BTN_NO) {
					action = TOUCH_ACTION_NO;
					break;
				}
			}
			return closePopup(action);
		}
		return false;
	}

	/**
	 * Returns true only when the popup is actually hidden.
	 */
	public static boolean closePopup(int action) {
		boolean result = false;
		if (isOpenPopup()) {
			// The action is recorded even when the close below is refused.
			initTouchDatas(action);
			// Loading and update popups stay up for at least 10 frames; other popups close at
			// once.
			if ((mPopup != POPUP_LOAD && mPopup != POPUP_UPDATE) || mFrame >= 10) {

				if (mPopup < mTxtSprites.length && mTxtSprites[mPopup] != null) {
					SpriteManager.setVisibleSprites(mTxtSprites[mPopup], false);
				}
				// Sets the closed bit and keeps the id in the low bits.
				mPopup |= POPUP_NONE;
				mPopupScene.setVisible(false);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Checks the POPUP_NONE bit of mPopup through GameUtil.isAndValue.
	 */
	private static boolean isOpenPopup() {
		return !GameUtil.isAndValue(mPopup, POPUP_NONE);
	}

	/**
	 * Compares the owner by reference, so only the object that opened the popup gets true.
	 */
	public static boolean isOpenPopup(PopupOwner owner) {
		return isOpenPopup() && owner == mPopupOwner;
	}

	public static boolean isOpenPopup(PopupOwner owner, int popup) {
		return isOpenPopup(owner) && Popup.isPopup(popup);
	}

	/**
	 * True only after doAction has passed the background's last appear frame; input is ignored
	 * before that.
	 */
	public static boolean isAppearPopup() {
		return mFrame > SpriteAnimate.getAnimateFrame(RSRCS[UI_POPUP_BG]);
	}

	private static void initTouchDatas() {
		initTouchDatas(TOUCH_ACTION_NONE);
	}

	/**
	 * Clears the pressed pointer and button and sets the pending action.
	 */
	private static void initTouchDatas(int touchAction) {
		mTouchPoint = -1;
		mTouchDownUi = -1;
		mTouchAction = touchAction;
	}

	/**
	 * Only the back key is handled, and only after the popup has appeared.
	 */
	public static void checkKeyUp(int keyCode) {
		if (isOpenPopup() && isAppearPopup()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				closePopup();
				break;
			}
		}
	}

	/**
	 * Returns true whenever an appeared popup is open, so the caller can treat the event as
	 * consumed even if it missed every button.
	 */
	public static boolean checkTouch(TouchEvent pTouchEvent) {
		boolean result = true;
		if (Popup.isOpenPopup() && Popup.isAppearPopup()) {
			float tx = pTouchEvent.getX();
			float ty = pTouchEvent.getY();
			int point = pTouchEvent.getPointerID();
			if (pTouchEvent.isActionDown()) {
				// A second finger going down while a button is held is ignored.
				if (mTouchDownUi == -1) {
					mTouchPoint = point;
					mTouchDownUi = checkSpriteTouch(tx, ty);
					mTouchAction = TOUCH_ACTION_NONE;
				}
			} else if (point == mTouchPoint && mTouchDownUi != -1) {
				if (pTouchEvent.isActionMove()) {
					// Sliding off the pressed button cancels the press, so lifting afterwards does
					// nothing.
					if (!SpriteManager.contains(mSprites[mTouchDownUi], tx, ty)) {
						initTouchDatas();
					}
				} else if (pTouchEvent.isActionUp()) {
					switch(mTouchDownUi) {
					case Popup.UI_POPUP_BTN_YES:
						Popup.closePopup(Popup.TOUCH_ACTION_YES);
						SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
						break;
					case Popup.UI_POPUP_BTN_OK:
						Popup.closePopup(Popup.TOUCH_ACTION_OK);
						SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
						break;
					case Popup.UI_POPUP_BTN_NO:
						Popup.closePopup(Popup.TOUCH_ACTION_NO);
						SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
						break;
					}
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * One-shot read: a match resets the action to NONE, so a second call returns false.
	 */
	public static boolean isTouchAction(int touchAction) {
		boolean isAction = mTouchAction == touchAction;
		if (isAction) {
			initTouchDatas();
		}
		return isAction;
	}

	/**
	 * Returns the first visible button containing the point in TOUCH_UIS order, or -1; hidden
	 * buttons are skipped, so only the current popup's buttons can be pressed.
	 */
	public static int checkSpriteTouch(float tx, float ty) {
		int touchUi, i;
		for (i = 0; i < TOUCH_UIS.length; i++) {
			touchUi = TOUCH_UIS[i];
			if (mSprites[touchUi].isVisible() && SpriteManager.contains(mSprites[touchUi], tx, ty)) {
				return touchUi;
			}
		}
		return -1;
	}

	/**
	 * Meant to be called once per frame; it does nothing until sprites exist.
	 */
	public static void doAction() {
		if (mSprites != null) {
			int frameAppear = SpriteAnimate.getAnimateFrame(RSRCS[UI_POPUP_BG]);
			// Up to and including the appear frame the background animates: it is shown at frame
			// 0, and at the last frame the buttons and text appear.
			if (mFrame <= frameAppear) {
				SpriteAnimate.animate(mSprites[UI_POPUP_BG], RSRCS[UI_POPUP_BG], mFrame);
				if (mFrame == 0) {
					mSprites[UI_POPUP_BG].setVisible(true);
				} else if (mFrame == frameAppear) {
					setUiAll();
				}
			} else {
				// After appearing, the held button shows tile 1 and the others tile 0.
				setTouchUiTile();
			}

			mFrame++;
			// Wrapping back to 100 keeps mFrame from growing without bound and keeps it above the
			// 10-frame loading guard in closePopup.
			if (mFrame >= 10000) {
				mFrame = 100;
			}
		}
	}

	/**
	 * Resets each listed button to tile 0 before showing it, then shows the popup's text pieces.
	 */
	private static void setUiAll() {
		for (int i = 0, ui; i < VISIBLE_UIS[mPopup].length; i++) {
			ui = VISIBLE_UIS[mPopup][i];
			SpriteManager.setTileIndex(mSprites[ui], 0);
			mSprites[ui].setVisible(true);
		}
		SpriteManager.setVisibleSprites(mTxtSprites[mPopup], true);
	}

	/**
	 * Only visible buttons are retiled, so buttons of other popups stay hidden.
	 */
	private static void setTouchUiTile() {
		for (int i = 0, ui; i < TOUCH_UIS.length; i++) {
			ui = TOUCH_UIS[i];
			if (mSprites[ui].isVisible()) {
				SpriteManager.setTileIndex(mSprites[ui], (ui == mTouchDownUi ? 1 : 0));
			}
		}
	}

}
