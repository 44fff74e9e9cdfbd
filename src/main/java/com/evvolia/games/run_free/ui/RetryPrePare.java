/*
 * Runs a pre-run preparation screen where the player picks a partner bird from five slots, equips
 * items from a row that shows four at a time, and then starts the run or opens the store.
 * createSprites builds every sprite from the RSRCS tables. openPrepare resets equipped items and
 * the scroll position, and setVisible shows the panels and fills in the ring count and mission
 * text. Each doAction call first plays the appear animation, then redraws partners and items from
 * the Runner through setUIAll. touchUp turns the touched sprite index into a partner, item, scroll
 * or button action and hands it to initTouchDatas.
 */
package com.evvolia.games.run_free.ui;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Item;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.maps.MapManager;
import com.evvolia.games.run_free.scenes.sprites.SpriteAnimate;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;

import org.anddev.andengine.entity.shape.Shape;

public class RetryPrePare extends UI {
	public static final int TOUCH_ACTION_START = 0;
	public static final int TOUCH_ACTION_STORE = 1;
	/**
	 * Each row is a drawable, then x, y, width and height, and the UI_* constants below index
	 * these rows; the UI_BIRD_EQUIP row holds an offset of (-3, -2) that doPartner adds to a bird
	 * slot's position, not an absolute place.
	 */
	public static final int[][] RSRCS = {
		{ R.drawable.ui_unit_bg,				140,110,	102,105},
		{ R.drawable.ui_unit_bg,				250,110,	102,105},
		{ R.drawable.ui_unit_bg,				360,110,	102,105},
		{ R.drawable.ui_unit_bg,				470,110,	102,105},
		{ R.drawable.ui_unit_bg,				580,110,	102,105},
		{ R.drawable.ui_unit_equip,				0-3,0-2,	106,107},
		{ R.drawable.ui_store_bird_arrow00,		100,250,	162, 74, 33554690 },
		{ R.drawable.ui_store_bird_arrow01,		635,250,	162, 74, 33554690 },
		{ R.drawable.ui_store_item_grass00,		190,230,	102,105},
		{ R.drawable.ui_store_item_grass01,		300,230,	102,105},
		{ R.drawable.ui_store_item_wing00,		410,230,	102,105},
		{ R.drawable.ui_store_item_wing01,		520,230,	102,105},
		{ R.drawable.ui_store_item_pocket00,	630,230,	102,105},
		{ R.drawable.ui_store_item_pocket01,	740,230,	102,105},
		{ R.drawable.ui_store_item_life02,		850,230,	102,105},
		{ R.drawable.ui_store_item_life01,		960,230,	102,105},
		{ R.drawable.ui_unit_equip,				0+187,0+228,106,107},
		{ R.drawable.ui_unit_equip,				0+297,0+228,106,107},
		{ R.drawable.ui_unit_equip,				0+407,0+228,106,107},
		{ R.drawable.ui_unit_equip,				0+517,0+228,106,107},
		{ R.drawable.ui_item_no,				0+190,0+230,104,104},
		{ R.drawable.ui_item_no,				0+300,0+230,104,104},
		{ R.drawable.ui_item_no,				0+410,0+230,104,104},
		{ R.drawable.ui_item_no,				0+520,0+230,104,104},
		{ R.drawable.ui_btn_go_store,			155,340,	424,72, 33554690 },
		{ R.drawable.ui_btn_game_start,			430,340,	424,72, 33554690 },
		{ R.drawable.ui_have_ring_bg,			472,433,	326,48},
	};
	public static final int UI_BIRD_BG00 = 0;
	public static final int UI_BIRD_BG01 = 1;
	public static final int UI_BIRD_BG02 = 2;
	public static final int UI_BIRD_BG03 = 3;
	public static final int UI_BIRD_BG04 = 4;
	public static final int UI_BIRD_EQUIP = 5;
	public static final int UI_ITEM_ARROW_LEFT = 6;
	public static final int UI_ITEM_ARROW_RIGHT = 7;
	public static final int UI_ITEM_UNIT00 = 8;
	public static final int UI_ITEM_UNIT01 = 9;
	public static final int UI_ITEM_UNIT02 = 10;
	public static final int UI_ITEM_UNIT03 = 11;
	public static final int UI_ITEM_UNIT04 = 12;
	public static final int UI_ITEM_UNIT05 = 13;
	public static final int UI_ITEM_UNIT06 = 14;
	public static final int UI_ITEM_UNIT07 = 15;
	public static final int UI_ITEM_EQUIP00 = 16;
	public static final int UI_ITEM_EQUIP01 = 17;
	public static final int UI_ITEM_EQUIP02 = 18;
	public static final int UI_ITEM_EQUIP03 = 19;
	public static final int UI_ITEM_NO_HAVE00 = 20;
	public static final int UI_ITEM_NO_HAVE01 = 21;
	public static final int UI_ITEM_NO_HAVE02 = 22;
	public static final int UI_ITEM_NO_HAVE03 = 23;
	public static final int UI_BTN_STORE = 24;
	public static final int UI_BTN_START = 25;
	public static final int UI_RING_BG = 26;
	/**
	 * These index mUiNumSprites: row 4 is the ring counter, and rows 0 to 3 are the counts for the
	 * four visible item slots.
	 */
	public static final int UI_NUM_RING = 4;
	public static final int UI_NUM_ITEM_CNT = 0;
	
	/**
	 * checkSpriteTouch hit-tests only these indices; the equip frames, the no-item overlays and
	 * the ring background are not in the list.
	 */
	public static final int[] TOUCH_UIS = {UI_BIRD_BG00, UI_BIRD_BG01, UI_BIRD_BG02, UI_BIRD_BG03, UI_BIRD_BG04,
									UI_ITEM_ARROW_LEFT, UI_ITEM_ARROW_RIGHT,
									UI_ITEM_UNIT00, UI_ITEM_UNIT01, UI_ITEM_UNIT02, UI_ITEM_UNIT03,
									UI_ITEM_UNIT04, UI_ITEM_UNIT05, UI_ITEM_UNIT06, UI_ITEM_UNIT07,
									UI_BTN_START, UI_BTN_STORE};
	
	/**
	 * Each bird sits 4 px right of and 14 px above its slot background, e.g. slot 0 at 140,110
	 * gives 144,96.
	 */
	public static final int[][] BIRD_POSITIONS = {{144,96},{254,96},{364,96},{474,96},{584,96}};
	/**
	 * Also the largest mItemFirst, so with eight item unit sprites the window runs from items 0-3
	 * up to items 4-7.
	 */
	public static final int COUNT_VIEW_ITEM = 4;
	public static final int[][] RSRCS_BG = {
			{ R.drawable.ui_result_bg,				77,78,	657,351},
			{ 0,									97,98,	615,310,	1073741824 },
	};
	public static final int[] RSRC_NUMS = { R.drawable.ui_result_num_ring,	15,80,	230,28,	50331914 };
	private static Shape[] mBgSprites = null;
	private static Shape[][] mUiNumSprites = null;
	/**
	 * Leftmost item in the visible window; it is static like the sprite arrays, so all instances
	 * share it, and only openPrepare resets it.
	 */
	private static int mItemFirst = 0;
	
	public void createTextures() {
		createTextures(RSRCS_BG);
	}
	
	@Override
	public void createSprites() {
		mBgSprites = SpriteManager.createSprites(mUiScene, RSRCS_BG, false);
		SpriteManager.setSpriteColor(mBgSprites[1], 0xfffff3b9);
		mUiSprites = SpriteManager.createSprites(mUiScene, RSRCS, 0.0F, 0.0F);
		// Rows 0-3 are four-digit item counters and row 4 is the ten-digit ring counter.
		mUiNumSprites = new Shape[5][];
		for ( int ii = 0; ii < mUiNumSprites.length; ii++ ) {
			if ( ii == UI_NUM_RING ) { // have box
					mUiNumSprites[ii] = SpriteManager.createNumSprite( mUiScene, RSRC_NUMS, 10, 515, 365 );
			} else { // item
				// The count digits stay at the first four slot positions (x 190 to 520) while the
				// items scroll, so doItem fills them by window position, not by item number.
				mUiNumSprites[ii] = SpriteManager.createNumSprite( mUiScene, RSRC_NUMS, 4, RSRCS[UI_ITEM_UNIT00+ii][1], RSRCS[UI_ITEM_UNIT00+ii][2] );
			}
		}
		createTouchSprite();
	}
	@Override
	public void clearSprites() {
		super.clearSprites();
		SpriteManager.clearShapes(mBgSprites);
		mBgSprites = null;
		SpriteManager.clearShapes(mUiNumSprites);
		mUiNumSprites = null;
	}
	
	public void openPrepare() {
		// Equip state is reset and the window returns to the first four items before the screen is
		// shown.
		SceneBase.mRunner.getItem().initEquipItems();
		mItemFirst = 0;
		openUI();
	}
	public void closePrepare() {
		super.closeUI();
		MissionUI.visibleMissionAll(false);
	}
	
	@Override
	protected void setVisible() {
		mBgSprites[0].setVisible(true);
		mBgSprites[1].setVisible(true);
		// Range form: bird slots 0-4, then the store button through the ring background (24-26);
		// doItem sets item sprite visibility.
		setVisible(UI_BIRD_BG00, UI_BIRD_BG04, true);
		setVisible(UI_BTN_STORE,UI_RING_BG, true);
		BirdUI.attachSprites(mUiScene, mUiScene.getChildCount()-1, BIRD_POSITIONS);
		if ( isViewMission() ) {
			SceneBase.mMapManager.setMainMissionCondition(SceneBase.mRunner);
			MissionUI.setMissionTxt(SceneBase.mMapManager.getMainMissionTxt());
		}
		SpriteManager.setNumSprites(mUiNumSprites[UI_NUM_RING], SceneBase.mRunner.getRing(), 2);
		setUIAll();		
		appearUI();
	}
	
	@Override
	protected void touchPopup() {}
	@Override
	protected void touchDown(float pX, float pY) { }
	@Override
	protected void touchUp(float pX, float pY) {
		// -1 stays the action for every touch except the two buttons and goes to initTouchDatas
		// unchanged.
		int action = -1;
		Runner runner = SceneBase.mRunner;
		switch(mTouchDownUi) {
			case UI_BIRD_BG00:
			case UI_BIRD_BG01:
			case UI_BIRD_BG02:
			case UI_BIRD_BG03:
			// Slot index is the partner number, e.g. UI_BIRD_BG02 selects partner 2.
			case UI_BIRD_BG04:		runner.setPartner(mTouchDownUi-UI_BIRD_BG00); break;
			// The click sound plays even when the window is already at an end and does not move.
			case UI_ITEM_ARROW_LEFT:		if ( mItemFirst > 0 ) itemScroll(true); SceneBase.playSoundIndex(SceneBase.SND01_BTN00); break;
			case UI_ITEM_ARROW_RIGHT:	if ( mItemFirst < COUNT_VIEW_ITEM ) itemScroll(false); SceneBase.playSoundIndex(SceneBase.SND01_BTN00); break;
			case UI_ITEM_UNIT00:
			case UI_ITEM_UNIT01:
			case UI_ITEM_UNIT02:
			case UI_ITEM_UNIT03:
			case UI_ITEM_UNIT04:
			case UI_ITEM_UNIT05:
			case UI_ITEM_UNIT06:
			// Item unit sprites match items one to one, so UI_ITEM_UNIT05 (13) equips item 5
			// however far the row is scrolled.
			case UI_ITEM_UNIT07: runner.setEquipItem(mTouchDownUi-UI_ITEM_UNIT00); break;
			case UI_BTN_STORE:				action = TOUCH_ACTION_STORE; SceneBase.playSoundIndex( SceneBase.SND02_BTN01 ); break;
			// Only the start button closes the screen here; the store button just reports its
			// action.
			case UI_BTN_START:					action = TOUCH_ACTION_START; closePrepare(); SceneBase.playSoundIndex( SceneBase.SND02_BTN01 ); break;
		}
		initTouchDatas(action);
	}
	@Override
	protected int checkSpriteTouch(float pX,float pY) {
		return checkSpriteTouch(TOUCH_UIS,pX,pY);
	}
	
	/**
	 * Only shifts mItemFirst by one; doItem recomputes the sprite positions from it on the next
	 * setUIAll.
	 */
	private void itemScroll(boolean isLeft) {
		int move = RSRCS[UI_ITEM_UNIT01][1]-RSRCS[UI_ITEM_UNIT00][1];
		if ( isLeft ) {
			mItemFirst--;
		} else {
			mItemFirst++;
			move = move * -1;
		}
	}
	/**
	 * Opens the screen and returns true only when the UI scene is hidden; if it is already shown,
	 * nothing happens and false is returned.
	 */
	public boolean isFirst() {
		boolean isFirst = false;
		if ( !mUiScene.isVisible() ) {
			isFirst = true;
			openPrepare();
		}
		return isFirst;
	}
	
	private boolean isViewMission() {
		return SceneBase.mMapManager.isMapTryType(MapManager.TRY_TYPE_MISSION);
	}
	@Override
	public void doAction() {
		// appearUI runs only while isAppear is false; while it returns true, the mission panel
		// animates with mFrame, and after that every call refreshes the UI from the runner.
		if ( !isAppear() && appearUI() ) {
			if ( isViewMission() ) MissionUI.appearMission(mFrame, SpriteAnimate.getAppearFrame());
			mFrame++;
		} else {	
			setUIAll();
			super.doAction();
		}
	}
	
	private void setUIAll() {
		Runner runner = SceneBase.mRunner;
		for ( int ii = 0; ii < Partner.COUNT_PARTNER; ii++ ) {
			doPartner(runner, ii);
		}
		doItem(runner.getItem());
		setTouchTile(UI_BTN_START);
		setTouchTile(UI_BTN_STORE);
	}
	
	private void doPartner(Runner runner, int which) {
		Partner partner = runner.getPartner(which);
		// The partner counts as equipped when the runner's current partner is this same object.
		boolean isEquip = runner.getPartner() == partner;
		if ( isEquip ) {
			// E.g. partner 1: x = 250 - 3 = 247, y = 110 - 2 = 108.
			float x = RSRCS[UI_BIRD_BG00+which][1]+RSRCS[UI_BIRD_EQUIP][1];
			float y = RSRCS[UI_BIRD_BG00+which][2]+RSRCS[UI_BIRD_EQUIP][2];
			mUiSprites[UI_BIRD_EQUIP].setVisible(true);
			mUiSprites[UI_BIRD_EQUIP].setPosition(x,y);
		}
		// An unhatched partner draws only as an egg and skips setTouchUiNoTile for its slot.
		if ( !partner.isCompleteHatch() ) {
			BirdUI.doPartnerEgg(partner, mFrame);
		} else {
			BirdUI.doPartnerBird(partner, mFrame, isEquip);
			setTouchUiNoTile(UI_BIRD_BG00+which);
		}
	}
	
	private void doItem(Item item) {
		if ( mItemFirst > 0  ) {
			setVisible(UI_ITEM_ARROW_LEFT, true);
		} else {
			setVisible(UI_ITEM_ARROW_LEFT, false);
		}
		if ( mItemFirst < COUNT_VIEW_ITEM ) {
			setVisible(UI_ITEM_ARROW_RIGHT, true);
		} else {
			setVisible(UI_ITEM_ARROW_RIGHT, false);
		}
		boolean isVisible = false;
		int move = RSRCS[UI_ITEM_UNIT01][1]-RSRCS[UI_ITEM_UNIT00][1];
		// Item ii ends at 190 + (ii - mItemFirst) * 110; with mItemFirst 2, item 2 lands at 190,
		// item 5 at 520 and item 0 at -30, off the row.
		float x = RSRCS[UI_ITEM_UNIT00][1] - mItemFirst * move;
		int itemLast = mItemFirst+4;
		for ( int ii = 0; ii < Item.COUNT_EQUIP_ITEM; ii++ ) {
			isVisible = false;
			// Only items in the window [mItemFirst, mItemFirst + 4) become visible; all others are
			// hidden and still positioned.
			if ( ii >= mItemFirst && ii < itemLast ) {
				isVisible = true;
				int index = ii-mItemFirst;
				int itemCnt = item.getItemCnt(ii);
				boolean isEquip = false;
				// A zero or negative count shows the no-item overlay, hides the digits and never
				// shows the equip frame.
				if ( itemCnt <= 0 ) {
					setVisible(UI_ITEM_NO_HAVE00+index,true);
					SpriteManager.setVisibleSprites(mUiNumSprites[index],false);
				} else {
					setVisible(UI_ITEM_NO_HAVE00+index,false);
					isEquip = item.isEquipItem(ii);
					// Touch setup uses the absolute item index, while the overlay, counter and
					// equip sprites use the window slot index.
					setTouchUiNoTile(UI_ITEM_UNIT00+ii);
					SpriteManager.setNumSprites(mUiNumSprites[index],itemCnt,2);
				}
				setVisible(UI_ITEM_EQUIP00+index,isEquip);
			}
			SpriteManager.setSpritePosX(mUiSprites[UI_ITEM_UNIT00+ii],x);
			// This calls the base two-argument form directly and skips this class's override that
			// passes TOUCH_UIS.
			super.setVisible(UI_ITEM_UNIT00+ii,isVisible);
			x += move;
		}
	}
	@Override
	protected void setVisible(int uiIndex, boolean isVisible) {
		// Every single-index visibility change in this class goes through here with the TOUCH_UIS
		// list attached.
		super.setVisible(uiIndex, isVisible, TOUCH_UIS);
	}		
}
