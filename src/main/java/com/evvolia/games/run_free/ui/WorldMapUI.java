/*
 * Draws the world map of five maps and keeps it in step with the map manager and the runner's
 * items. Each frame, doAction plays the map music and then either lets the map appear or calls
 * setUIAll, which shows each map's path, cloud, lock and clear marks and the selected map's
 * mission or unlock conditions. Touches are turned into a touch action or a popup in touchUp, and
 * popup answers come back through touchPopup. The only state of its own is the selected map, set
 * by touching a map, and the ticket counter sprites, which live between createSprites and
 * clearSprites.
 */
package com.evvolia.games.run_free.ui;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.gamedatas.TextData;
import com.evvolia.games.run_free.objects.Item;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.maps.MapManager;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.GameUtil;

import org.anddev.andengine.entity.shape.Shape;

/**
 * The world map: five maps, each locked, open or cleared. The selected map's mission is shown;
 * a locked map shows what opens it and can be entered once with a ticket.
 */
public class WorldMapUI extends UI {
	/**
	 * Each group below takes five consecutive rows of RSRCS, so a COUNT_MAP above five would run
	 * into the next group's rows.
	 */
	public static final int COUNT_MAP = MapManager.COUNT_MAP;

	/**
	 * Indexes into RSRCS and mUiSprites; a map's sprite of any group is its group base plus the
	 * map index, e.g. map 2's lock is UI_LOCK00 + 2 = 23.
	 */
	public static final int UI_BG = 0;
	public static final int UI_PATH00 = 1;
	public static final int UI_MAP00 = 6;
	public static final int UI_CLOUD00 = 11;
	public static final int UI_TITLE00 = 16;
	public static final int UI_LOCK00 = 21;
	public static final int UI_CLEAR00 = 26;
	public static final int UI_SEL = 31;
	public static final int UI_MISSION = 32;
	public static final int UI_MISSION_TXT = 33;
	public static final int UI_OPENC_BG = 34;
	public static final int UI_OPENC_TXT0 = 35;
	public static final int UI_OPENC_TXT1 = 36;
	public static final int UI_OPENC_MARK0 = 37;
	public static final int UI_OPENC_MARK1 = 38;
	public static final int UI_OPENC_BTN = 39;
	public static final int UI_BTN_STORE = 40;
	public static final int UI_BTN_TICKET = 41;
	public static final int UI_BTN_HELP = 42;
	public static final int UI_BTN_CLOSE = 43;
	public static final int UI_BTN_START = 44;
	public static final int UI_BTN_USE_TICKET = 45;

	/**
	 * Rows follow the UI_ constants. Rows with resource 0 are texts (align 1 centres).
	 */
	public static final int[][] RSRCS = {
		{R.drawable.ui_worldmap_bg, 0, 0, 800, 480},
		{R.drawable.ui_worldmap_map00_path, 0, 330, 40, 30},
		{R.drawable.ui_worldmap_map01_path, 120, 230, 100, 60},
		{R.drawable.ui_worldmap_map02_path, 280, 130, 90, 40},
		{R.drawable.ui_worldmap_map03_path, 440, 130, 90, 40},
		{R.drawable.ui_worldmap_map04_path, 580, 240, 90, 50},
		{R.drawable.ui_worldmap_map00, 30, 260, 150, 110},
		{R.drawable.ui_worldmap_map01, 185, 130, 150, 110},
		{R.drawable.ui_worldmap_map02, 330, 60, 150, 110},
		{R.drawable.ui_worldmap_map03, 475, 130, 150, 110},
		{R.drawable.ui_worldmap_map04, 625, 245, 150, 110},
		{R.drawable.ui_worldmap_cloud00, 20, 255, 170, 120},
		{R.drawable.ui_worldmap_cloud01, 175, 125, 170, 120},
		{R.drawable.ui_worldmap_cloud02, 320, 55, 170, 120},
		{R.drawable.ui_worldmap_cloud03, 465, 125, 170, 120},
		{R.drawable.ui_worldmap_cloud04, 615, 240, 170, 120},
		{R.drawable.ui_worldmap_map00_title, 45, 368, 120, 28},
		{R.drawable.ui_worldmap_map01_title, 200, 238, 120, 28},
		{R.drawable.ui_worldmap_map02_title, 345, 168, 120, 28},
		{R.drawable.ui_worldmap_map03_title, 490, 238, 120, 28},
		{R.drawable.ui_worldmap_map04_title, 640, 353, 120, 28},
		{R.drawable.ui_worldmap_map_lock, 80, 290, 50, 50},
		{R.drawable.ui_worldmap_map_lock, 235, 160, 50, 50},
		{R.drawable.ui_worldmap_map_lock, 380, 90, 50, 50},
		{R.drawable.ui_worldmap_map_lock, 525, 160, 50, 50},
		{R.drawable.ui_worldmap_map_lock, 675, 275, 50, 50},
		{R.drawable.ui_worldmap_map_clear, 125, 250, 60, 50},
		{R.drawable.ui_worldmap_map_clear, 280, 120, 60, 50},
		{R.drawable.ui_worldmap_map_clear, 425, 50, 60, 50},
		{R.drawable.ui_worldmap_map_clear, 570, 120, 60, 50},
		{R.drawable.ui_worldmap_map_clear, 720, 235, 60, 50},
		{R.drawable.ui_worldmap_sel_mission, 50, -45, 50, 45},
		{R.drawable.ui_worldmap_mission, 10, 395, 590, 80},
		{0, 25, 405, 560, 60, 1},
		{R.drawable.ui_worldmap_openc_bg, 110, 290, 400, 100},
		{0, 125, 300, 300, 40, 1},
		{0, 125, 345, 300, 40, 1},
		{R.drawable.ui_worldmap_openc_mark, 430, 300, 40, 40},
		{R.drawable.ui_worldmap_openc_mark, 430, 345, 40, 40},
		{R.drawable.ui_worldmap_openc_btn, 470, 320, 160, 56, 33554690},
		{R.drawable.ui_worldmap_btn_store, 10, 8, 240, 70, 33554690},
		{R.drawable.ui_worldmap_btn_ticket, 140, 8, 240, 70, 33554690},
		{R.drawable.ui_mmenu_btn_option_help, 640, 8, 75, 75},
		{R.drawable.ui_worldmap_btn_close, 720, 8, 142, 71, 33554690},
		{R.drawable.ui_worldmap_btn_start, 610, 395, 360, 80, 33554690},
		{R.drawable.ui_worldmap_btn_use_ticket, 610, 395, 360, 80, 33554690},
	};

	/**
	 * The only sprites checkSpriteTouch tests. Start and use-ticket share one rectangle; setUIAll
	 * sets the first by whether the selected map is open and the second by whether it is locked.
	 */
	public static final int[] TOUCH_UIS = {
		UI_BTN_CLOSE, UI_BTN_HELP, UI_BTN_STORE, UI_BTN_TICKET, UI_BTN_START, UI_BTN_USE_TICKET, UI_OPENC_BTN,
		UI_MAP00, UI_MAP00 + 1, UI_MAP00 + 2, UI_MAP00 + 3, UI_MAP00 + 4,
	};

	/** The held tickets, right of the ticket button. */
	public static final int[] RSRC_NUMS = {R.drawable.ui_result_num_ring, 262, 29, 230, 28, 50331914};
	/**
	 * Font arguments passed to SpriteManager.getFont, then reused by setText for every text row.
	 */
	public static final int[] TXT_INFO = {20, 0xFFFFFFFF};

	/**
	 * Values handed to initTouchDatas; touchUp passes -1 when a touch needs no action.
	 */
	public static final int TOUCH_ACTION_START = 0;
	public static final int TOUCH_ACTION_STORE = 2;
	public static final int TOUCH_ACTION_TICKET = 3;
	public static final int TOUCH_ACTION_HATCH = 4;
	public static final int TOUCH_ACTION_HELP = 5;

	/**
	 * Kept apart from mUiSprites, so clearSprites must release it on its own; null outside
	 * createSprites and clearSprites.
	 */
	private Shape[] mTicketNums = null;
	/**
	 * Index from 0 to COUNT_MAP - 1, changed only by touching a map in touchUp.
	 */
	private int mSelMap = 0;

	public void createTextures() {
		createTextures(RSRCS);
		SpriteManager.getFont(TXT_INFO[0], TXT_INFO[1]);
	}

	public void createSprites() {
		createSprites(RSRCS);
		mTicketNums = SpriteManager.createNumSprite(mUiScene, RSRC_NUMS, 4, 0, 0);
		createTouchSprite();
	}

	public void clearSprites() {
		super.clearSprites();
		SpriteManager.clearShapes(mTicketNums);
		mTicketNums = null;
	}

	public void openWorldMap() {
		openUI();
	}

	public int getSelMap() {
		return mSelMap;
	}

	/**
	 * Shows only the parts that never depend on map state; paths, clouds, marks, texts and the
	 * start buttons are left to setUIAll, which runs before the map appears.
	 */
	protected void setVisible() {
		setVisible(UI_BG, UI_BG, true);
		setVisible(UI_MAP00, UI_MAP00 + COUNT_MAP - 1, true);
		setVisible(UI_TITLE00, UI_TITLE00 + COUNT_MAP - 1, true);
		setVisible(UI_SEL, UI_MISSION, true);
		setVisible(UI_BTN_STORE, UI_BTN_CLOSE, true);
		setUIAll();
		appearUI();
	}

	/**
	 * Only a yes answer acts. A ticket is spent and the map started only when useTicket reports
	 * success; a yes to having no tickets leads to the ticket action instead.
	 */
	protected void touchPopup() {
		if (Popup.isTouchAction(Popup.TOUCH_ACTION_YES)) {
			if (Popup.isPopup(Popup.POPUP_USE_TICKET)) {
				if (SceneBase.mMapManager.useTicket(mSelMap)) initTouchDatas(TOUCH_ACTION_START);
			} else if (Popup.isPopup(Popup.POPUP_NO_TICKET)) {
				initTouchDatas(TOUCH_ACTION_TICKET);
			}
		}
	}

	protected void touchDown(float touchX, float touchY) {}

	/**
	 * mTouchDownUi is the sprite found at touch-down. The close and use-ticket cases leave
	 * touchAction at -1, so initTouchDatas gets no action for them.
	 */
	protected void touchUp(float touchX, float touchY) {
		int touchAction = -1;
		switch (mTouchDownUi) {
		case UI_BTN_CLOSE:
			keyBack();
			break;
		case UI_BTN_HELP:
			touchAction = TOUCH_ACTION_HELP;
			SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			break;
		case UI_BTN_STORE:
			touchAction = TOUCH_ACTION_STORE;
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_BTN_TICKET:
			touchAction = TOUCH_ACTION_TICKET;
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_OPENC_BTN:
			touchAction = TOUCH_ACTION_HATCH;
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_BTN_START:
			touchAction = TOUCH_ACTION_START;
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_BTN_USE_TICKET:
			// A locked map is entered with a ticket; without one the popup offers to buy some.
			Popup.openPopup(getTicketCnt() > 0 ? Popup.POPUP_USE_TICKET : Popup.POPUP_NO_TICKET, this);
			break;
		default:
			// Selecting a map only stores its index; the next setUIAll moves the marker and
			// rewrites the mission for it.
			if (mTouchDownUi >= UI_MAP00 && mTouchDownUi < UI_MAP00 + COUNT_MAP) {
				mSelMap = mTouchDownUi - UI_MAP00;
				SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			}
			break;
		}
		// Runs for every touch, including ones that hit no listed case, then with -1.
		initTouchDatas(touchAction);
	}

	protected int checkSpriteTouch(float touchX, float touchY) {
		return checkSpriteTouch(TOUCH_UIS, touchX, touchY);
	}

	public void doAction() {
		GameUtil.mOption.playMediaPlayer(SceneBase.BGM02_WORLDMAP);
		// Until the map has appeared, a true from appearUI only advances the frame. Once it has
		// appeared, or appearUI returns false, the map is refreshed and the base class acts.
		// playMediaPlayer ignores a request for the music already playing, so calling it each
		// frame is harmless.
		if (!isAppear() && appearUI())
			mFrame++;
		else {
			setUIAll();
			super.doAction();
		}
	}

	/**
	 * Rebuilds every state-dependent sprite from the map manager each frame, so changes made
	 * elsewhere, such as a ticket bought in the store, show without any notice.
	 */
	private void setUIAll() {
		MapManager maps = SceneBase.mMapManager;
		Runner runner = SceneBase.mRunner;
		for (int i = 0; i < COUNT_MAP; i++) {
			boolean isLocked = maps.isLockedMap(i);
			setVisible(UI_PATH00 + i, !isLocked);
			setVisible(UI_CLOUD00 + i, isLocked);
			setVisible(UI_LOCK00 + i, isLocked);
			setVisible(UI_CLEAR00 + i, maps.isClearMap(i));
			setTouchUiNoTile(UI_MAP00 + i);
		}
		// The marker hops over the selected map.
		float y = RSRCS[UI_MAP00 + mSelMap][2] + RSRCS[UI_SEL][2] - ((mFrame % 8 < 4) ? 0 : 4);
		mUiSprites[UI_SEL].setPosition(RSRCS[UI_MAP00 + mSelMap][1] + RSRCS[UI_SEL][1], y);

		boolean isLocked = maps.isLockedMap(mSelMap);
		if (isLocked) {
			// Clamped so map 0 names and checks itself as the map to clear.
			int prev = Math.max(mSelMap - 1, 0);
			boolean isHatch = runner.getPartner(mSelMap).isCompleteHatch();
			setText(UI_MISSION_TXT, TextData.WORLDMAP_TEXT_LOCK_MISSIONS[0] + "\n" + TextData.WORLDMAP_TEXT_LOCK_MISSIONS[1]);
			setText(UI_OPENC_TXT0, TextData.MAP_NAMES[prev] + TextData.WORLDMAP_TEXT_UNLOCK_CASES[0]);
			setText(UI_OPENC_TXT1, TextData.PARTNER_NAMES[1][mSelMap] + TextData.WORLDMAP_TEXT_UNLOCK_CASES[1]);
			setVisible(UI_OPENC_MARK0, maps.isClearMap(prev));
			setVisible(UI_OPENC_MARK1, isHatch);
			// Whether the hatch button takes touches follows the partner's hatch being incomplete.
			setTouchTile(UI_OPENC_BTN, !isHatch);
		} else {
			setText(UI_MISSION_TXT, maps.getMainMissionTxt(mSelMap));
			// Hides the range from the two condition texts to the hatch button. The locked branch
			// re-shows the texts through setText and each mark by its own condition.
			setVisible(UI_OPENC_TXT0, UI_OPENC_BTN, false);
		}
		setVisible(UI_OPENC_BG, isLocked);
		// Exactly one of the start and use-ticket buttons is active, chosen by the selected map's
		// lock.
		setTouchTile(UI_BTN_START, !isLocked);
		setTouchTile(UI_BTN_USE_TICKET, isLocked);
		setTouchTile(UI_BTN_STORE);
		setTouchTile(UI_BTN_TICKET);
		setTouchTile(UI_BTN_CLOSE);
		setTouchUiNoTile(UI_BTN_HELP);
		// Redrawn each frame because tickets can be spent through the popup or bought elsewhere.
		SpriteManager.setNumSprites(mTicketNums, getTicketCnt(), 0);
	}

	/**
	 * Used both for the counter and to choose between the use-ticket and no-ticket popups.
	 */
	private int getTicketCnt() {
		return SceneBase.mRunner.getItem().getItemCnt(Item.ITEM_TICKET);
	}

	/**
	 * Lays the text into the box of the row's own RSRCS entry, then shows it, which undoes the
	 * range hide done for open maps.
	 */
	private void setText(int ui, String text) {
		setTxtSprites(ui, text, TXT_INFO, RSRCS[ui]);
		setVisible(ui, true);
	}
}
