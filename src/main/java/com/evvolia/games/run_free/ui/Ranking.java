/*
 * Draws the ranking screen: a graph with markers for the player's current and previous rank, a
 * table of the top three entries, and a row for the player's own entry. Textures and sprites are
 * built from the RSRCS layout table, and setVisible then fills the texts from SceneBase.mRunner
 * and starts the appear animation. doAction runs per frame: once the appear step ends it asks the
 * runner to update the rank and opens an update popup with a five-second deadline, then either
 * refreshes the table or opens a failure popup. It also places the rank markers and tracks the
 * close button, the only touchable sprite.
 */
package com.evvolia.games.run_free.ui;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.gamedatas.TextData;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.GameUtil;

public class Ranking extends UI {
	/**
	 * Column offsets inside each ten-slot table row; they match the j offsets used by
	 * setTxtSprites() (1 is the phone, 2 to 4 are values).
	 */
	public final static int RANK_RANK = 			0;
	public final static int RANK_PHONE = 			1;
	public final static int RANK_SCORE = 			2;
	public final static int RANK_DISTANCE =			3;
	public final static int RANK_TROPHY =			4;
	/**
	 * Indexes into RSRCS and mUiSprites; both arrays share this numbering.
	 */
	public final static int UI_RANK_BG =			0;
	public final static int UI_RANK_BTN_CLOSE =		1;
	public final static int UI_RANK_GRAPH =			2;
	public final static int UI_RANK_TABLE =			3;
	public final static int UI_RANK_MY_BG =			4;
	public final static int UI_RANK_POS0 =			5;
	public final static int UI_RANK_POS1 =			6;
	public final static int UI_RANK_ICON_OLD =		7;
	public final static int UI_RANK_ICON_NEW =		8;
	/**
	 * Each table row spans ten slots: rank, phone, score, distance, trophy, then five partner
	 * icons, so row n starts at 9 + 10 * n.
	 */
	public final static int UI_RANK_1_RANK =		9;
	public final static int UI_RANK_1_PHONE =		10;
	public final static int UI_RANK_1_SCORE =		11;
	public final static int UI_RANK_1_DISTANCE =	12;
	public final static int UI_RANK_1_TROPHY =		13;
	public final static int UI_RANK_1_PARTNER0 =	14;
	public final static int UI_RANK_1_PARTNER1 =	15;
	public final static int UI_RANK_1_PARTNER2 =	16;
	public final static int UI_RANK_1_PARTNER3 =	17;
	public final static int UI_RANK_1_PARTNER4 =	18;
	public final static int UI_RANK_2_RANK =		19;
	public final static int UI_RANK_2_PHONE =		20;
	public final static int UI_RANK_2_SCORE =		21;
	public final static int UI_RANK_2_DISTANCE =	22;
	public final static int UI_RANK_2_TROPHY =		23;
	public final static int UI_RANK_2_PARTNER0 =	24;
	public final static int UI_RANK_2_PARTNER1 =	25;
	public final static int UI_RANK_2_PARTNER2 =	26;
	public final static int UI_RANK_2_PARTNER3 =	27;
	public final static int UI_RANK_2_PARTNER4 =	28;
	public final static int UI_RANK_3_RANK =		29;
	public final static int UI_RANK_3_PHONE =		30;
	public final static int UI_RANK_3_SCORE =		31;
	public final static int UI_RANK_3_DISTANCE =	32;
	public final static int UI_RANK_3_TROPHY =		33;
	public final static int UI_RANK_3_PARTNER0 =	34;
	public final static int UI_RANK_3_PARTNER1 =	35;
	public final static int UI_RANK_3_PARTNER2 =	36;
	public final static int UI_RANK_3_PARTNER3 =	37;
	public final static int UI_RANK_3_PARTNER4 =	38;
	public final static int UI_RANK_MY_RANK =		39;
	public final static int UI_RANK_MY_PHONE =		40;
	public final static int UI_RANK_MY_SCORE =		41;
	public final static int UI_RANK_MY_DISTANCE =	42;
	public final static int UI_RANK_MY_TROPHY =		43;
	public final static int UI_RANK_MY_PARTNER0 =	44;
	public final static int UI_RANK_MY_PARTNER1 =	45;
	public final static int UI_RANK_MY_PARTNER2 =	46;
	public final static int UI_RANK_MY_PARTNER3 =	47;
	public final static int UI_RANK_MY_PARTNER4 =	48;
	/**
	 * Each entry holds a drawable id (0 for a text slot), then x, y, width and height; text rows
	 * differ only in their y value.
	 */
	public final static int[][] RSRCS = {
		{R.drawable.ui_rank_bg, 0, 0, 161, 481},								// 0
		{R.drawable.ui_store_btn_close, 726, 3, 152, 74, 0x02000102 },		// 1
		{R.drawable.ui_rank_graph, 48, 10, 671, 208},						// 2
		{R.drawable.ui_rank_table, 38, 220, 732, 198},						// 3
		{R.drawable.ui_rank_my_bg, 6, 419, 789, 56},						// 4
		{R.drawable.ui_rank_pos00, -90, 45, 102, 69},							// 5
		{R.drawable.ui_rank_pos01, -1, 45, 102, 70},							// 6
		{R.drawable.ui_rank_icon_old, 8, 37, 80, 61},					// 7
		{R.drawable.ui_rank_icon_new, 8, 37, 80, 61},					// 8
		{0, 55, 280, 125, 20,		1},	// 9
		{0, 190, 280, 85, 20,		1},	// 10
		{0, 285, 285, 175, 20,		2},	// 11
		{0, 470, 280, 170, 20,		2},	// 12
		{0, 653, 280, 100, 20,		1},		// 13
		{R.drawable.ui_run_icon_partner00, 20, 265, 44, 47},// 14
		{R.drawable.ui_run_icon_partner01, 20, 265, 37, 48},// 15
		{R.drawable.ui_run_icon_partner02, 20, 265, 35, 44},// 16
		{R.drawable.ui_run_icon_partner03, 20, 265, 37, 44},// 17
		{R.drawable.ui_run_icon_partner04, 20, 265, 39, 45},// 18
		{0, 55, 323, 125, 20,		1},	// 19
		{0, 190, 323, 85, 20,		1},	// 20
		{0, 285, 323, 175, 20,		2},	// 21
		{0, 470, 323, 170, 20,		2},	// 22
		{0, 653, 323, 100, 20,		1},		// 23
		{R.drawable.ui_run_icon_partner00, 20, 308, 44, 47},// 24
		{R.drawable.ui_run_icon_partner01, 20, 308, 37, 48},// 25
		{R.drawable.ui_run_icon_partner02, 20, 308, 35, 44},// 26
		{R.drawable.ui_run_icon_partner03, 20, 308, 37, 44},// 27
		{R.drawable.ui_run_icon_partner04, 20, 308, 39, 45},// 28
		{0, 55, 366, 125, 20,		1},	// 29
		{0, 190, 366, 85, 20,		1},	// 30
		{0, 285, 366, 175, 20,		2},	// 31
		{0, 470, 366, 170, 20,		2},	// 32
		{0, 653, 366, 100, 20,		1},		// 33
		{R.drawable.ui_run_icon_partner00, 20, 351, 44, 47},// 34
		{R.drawable.ui_run_icon_partner01, 20, 351, 37, 48},// 35
		{R.drawable.ui_run_icon_partner02, 20, 351, 35, 44},// 36
		{R.drawable.ui_run_icon_partner03, 20, 351, 37, 44},// 37
		{R.drawable.ui_run_icon_partner04, 20, 351, 39, 45},// 38
		{0, 55, 432, 125, 20,		1},	// 39
		{0, 190, 432, 85, 20,		1},	// 40
		{0, 285, 432, 175, 20,		2},	// 41
		{0, 470, 432, 170, 20,		2},	// 42
		{0, 653, 432, 100, 20,		1},		// 43
		{R.drawable.ui_run_icon_partner00, 20, 420, 44, 47},// 44
		{R.drawable.ui_run_icon_partner01, 20, 420, 37, 48},// 45
		{R.drawable.ui_run_icon_partner02, 20, 420, 35, 44},// 46
		{R.drawable.ui_run_icon_partner03, 20, 420, 37, 44},// 47
		{R.drawable.ui_run_icon_partner04, 20, 420, 39, 45},// 48
	};
	/**
	 * Only the close button is hit-tested by checkSpriteTouch.
	 */
	public final static int[] TOUCH_UIS = {
		UI_RANK_BTN_CLOSE,
	};
	public final static String[] TEXTS = TextData.RANK_TEXTS;
	/**
	 * Graph x for the lowest rank ratio and the span the markers move across; see doAction.
	 */
	public final static int[] GRAPH_DATA = {623, 482};
	/**
	 * One colour per table row: the three top entries, then the player's own row.
	 */
	public final static int[] COLOR_TXTS = {0xffe60011, 0xffec6841, 0xfffc9b56, 0xffffffff};
	/**
	 * After loading the layout textures, a size-20 font is requested for each row colour.
	 */
	public void createTextures() {
		createTextures(RSRCS);
		// 추가 font
		for (int i=0; i<COLOR_TXTS.length; i++) {
			SpriteManager.getFont(20, COLOR_TXTS[i]);
		}
	}
	public Ranking() {}
	/**
	 * The background is stretched to getUIBGWidth(), and the top three rank labels are fixed texts
	 * "1", "2" and "3" that are never rewritten.
	 */
	public void createSprites() {
		createSprites(RSRCS);
		SpriteManager.setWidthSprite(mUiSprites[UI_RANK_BG], getUIBGWidth());
		setTxtSprites(UI_RANK_1_RANK, 1, TEXTS[0], COLOR_TXTS[0], true);
		setTxtSprites(UI_RANK_2_RANK, 2, TEXTS[0], COLOR_TXTS[1], true);
		setTxtSprites(UI_RANK_3_RANK, 3, TEXTS[0], COLOR_TXTS[2], true);
		createTouchSprite();
	}
	/**
	 * Refreshes the own-rank label and every phone, value and partner cell of the four table rows
	 * from the runner's rank data.
	 */
	public void setTxtSprites() {
		setTxtSprites(UI_RANK_MY_RANK, SceneBase.mRunner.getMyRank()[0], TEXTS[0], COLOR_TXTS[3], true);
		int numText = TEXTS.length;
		// index is the row's rank slot; indexPartner points at the row's first partner icon, five
		// slots later.
		int index = UI_RANK_1_RANK, indexPartner = index+5; 
		String strPhone = null;
		// Runs four times (index 9, 19, 29, 39), where i = 3 is the player's own row, whose phone
		// comes from GameUtil.mPhoneNo.
		for (int i=0; index<=UI_RANK_MY_RANK; i++, index+=10, indexPartner+=10) {
			int[] intRank = SceneBase.mRunner.getRankData(i);
			for (int j=1; j<numText; j++) {
				if (j == 1) {
					if (i == 3)
						strPhone = GameUtil.mPhoneNo;
					else strPhone = SceneBase.mRunner.getRankPhone(i);
					// An empty or missing phone ends the row: its value texts are not set and,
					// through the check below, its partner icons keep their previous visibility.
					if (strPhone == null || "".equals(strPhone))
						break;
					strPhone = getPhoneStr(strPhone);
					setTxtSprites(index+j, strPhone, COLOR_TXTS[i], true);
				} else {
					// Slots 2 to 4 take intRank[0] to intRank[2], each followed by its unit text
					// from TEXTS[j].
					int value = intRank[j-2];
					setTxtSprites(index+j, value, TEXTS[j], COLOR_TXTS[i], true);	
				}
			}
			if (strPhone == null || "".equals(strPhone))
				continue;
			// partner	
			for (int j=0; j<Partner.COUNT_PARTNER; j++) {
				// intRank[3] picks which partner icon is shown; all others in the row are hidden.
				if (j == intRank[3])
					mUiSprites[indexPartner+j].setVisible(true);
				else mUiSprites[indexPartner+j].setVisible(false);
			}
		}
	}
	/**
	 * When SpriteManager.changeText returns true, a new text sprite is created and replaces the
	 * slot in mUiSprites.
	 */
	public void setTxtSprites(int index, String txt, int color, boolean isVisible) {
		if (SpriteManager.changeText(mUiSprites[index], txt, RSRCS[index]))
			mUiSprites[index] = 
				SpriteManager.createTxtSprite(mUiScene, txt, 20, 
					color, RSRCS[index]);
		mUiSprites[index].setVisible(isVisible);
	}
	public void setTxtSprites(int index, int num, String txt, int color, boolean isVisible) {
		setTxtSprites(index, num+txt, color, isVisible);
	}
	/**
	 * Keeps the last four characters, e.g. "01012345678" gives "5678"; four or fewer are returned
	 * as is, and null becomes "".
	 */
	public String getPhoneStr(String strPhone) {
		if (strPhone == null)
			strPhone = "";
		else {
			int numPhone = strPhone.length();
			if (numPhone > 4)
			strPhone = strPhone.substring(numPhone - 4);
		}
		return strPhone;
	}
	public void openRanking() {
		openUI();
	}
	/**
	 * Shows slots from the background to the own-row background, fills the table, then starts the
	 * appear animation.
	 */
	protected void setVisible() {
		setVisible(UI_RANK_BG, UI_RANK_MY_BG, true);
		setTxtSprites();
		appearUI();
	}
	/**
	 * Static, so the deadline is shared by all instances.
	 */
	static long mTimer = 0;
	public void doAction() {
		Runner runner = SceneBase.mRunner;
		// While appearing, the rest of the frame is skipped; the rank update starts only on the
		// frame the appearance completes.
		if (!isAppear() && appearUI()) {
			mFrame ++;
			if (isAppear()) {
				SceneBase.mRunner.startUpdateRank();
				Popup.openPopup(Popup.POPUP_UPDATE, this);
				mTimer = System.currentTimeMillis() + 5000;
			}
			return;
		}
		if (Popup.isOpenPopup(this, Popup.POPUP_UPDATE)) {
			// The result is acted on only once the popup really closes, so a pending close is
			// retried next frame.
			if (runner.isDoneUpdateRank()) {
				if (Popup.closePopup()) {
					// A fail or network-fail state opens the failure popup; any other finished
					// state reloads the table texts.
					if (runner.isDoneUpdateRank(Runner.RANK_STATE_FAIL | Runner.RANK_STATE_FAIL_NETWORK))
						Popup.openPopup(Popup.POPUP_RANK_UPDATE_FAIL, this);
					else setTxtSprites();
				}
			} else if (mTimer < System.currentTimeMillis()) {
				if (Popup.closePopup())
					Popup.openPopup(Popup.POPUP_RANK_UPDATE_FAIL, this);
			}
		}
		// Tile 1 shows the pressed close button while it is held down.
		SpriteManager.setTileIndex(mUiSprites[UI_RANK_BTN_CLOSE], (mTouchDownUi == UI_RANK_BTN_CLOSE)? 1 : 0);
		int[] intRank = runner.getMyRank();
		int numAll = intRank[2];
		// getMyRank() gives current rank, previous rank and total count; the ratio runs from 0 for
		// first place to 1 for last, and is 0 with fewer than two ranked players.
		float rate = (numAll<2)? 0 : (float)(intRank[0]-1)/(float)(numAll-1);
		// Example with graph data 623 and 482: rank 1 of 101 gives 623, rank 51 gives 382, rank
		// 101 gives 141.
		float posNew = GRAPH_DATA[0] - (GRAPH_DATA[1] * rate);
		int newIndex=UI_RANK_POS1, oldIndex=UI_RANK_POS0;
		if (intRank[1] > 0) {
			rate = (numAll<2)? 0 : (float)(intRank[1]-1)/(float)(numAll-1);
			float posOld = GRAPH_DATA[0] - (GRAPH_DATA[1] * rate);
			// By default the new rank uses POS1 and the old uses POS0; they swap when the old
			// marker sits further right, i.e. the old rank was better.
			if (posOld > posNew) {
				newIndex=UI_RANK_POS0;
				oldIndex=UI_RANK_POS1;
			}
			SpriteManager.setSpritePosX(mUiSprites[oldIndex], RSRCS[oldIndex][1] + posOld);
			mUiSprites[oldIndex].setVisible(true);
			// The icon follows the marker, offset by the icon's own x from RSRCS.
			SpriteManager.setSpritePosX(mUiSprites[UI_RANK_ICON_OLD], mUiSprites[oldIndex].getX() + RSRCS[UI_RANK_ICON_OLD][1]);
			mUiSprites[UI_RANK_ICON_OLD].setVisible(true);
		} else {
			// Without a previous rank, newIndex is still POS1, so hiding POS0 cannot hide the new
			// marker.
			mUiSprites[UI_RANK_ICON_OLD].setVisible(false);
			mUiSprites[UI_RANK_POS0].setVisible(false);
		}
		// A current rank of 0 or less hides the new marker and its icon.
		if (intRank[0] > 0) {
			SpriteManager.setSpritePosX(mUiSprites[newIndex], RSRCS[newIndex][1] + posNew);
			mUiSprites[newIndex].setVisible(true);
			SpriteManager.setSpritePosX(mUiSprites[UI_RANK_ICON_NEW], mUiSprites[newIndex].getX() + RSRCS[UI_RANK_ICON_NEW][1]);
			mUiSprites[UI_RANK_ICON_NEW].setVisible(true);
		} else {
			mUiSprites[UI_RANK_ICON_NEW].setVisible(false);
			mUiSprites[newIndex].setVisible(false);
		}
		super.doAction();
	}
	protected void touchDown(float x, float y) {
	}
	
	/**
	 * Releasing on the close button closes the UI, clears touch state and plays the button sound.
	 */
	protected void touchUp(float x, float y) {
		switch (mTouchDownUi) {
		case UI_RANK_BTN_CLOSE:
			closeUI();
			initTouchDatas();
			SceneBase.playSoundIndex(SceneBase.SND03_BTN02);
			break;
		}
	}
	
	protected void touchPopup() {
		
	}
	protected int checkSpriteTouch(float x, float y) {
		return checkSpriteTouch(TOUCH_UIS, x, y);
	}
}
