/*
 * Runs the pre-run screen where the player picks a partner bird and equip items before starting a
 * run or going to the store. Sprites are built from RSRCS in the same order as the UI_ constants,
 * so each constant is both a row index and a sprite index. openPrepare opens the screen. doAction
 * plays the world-map music, lets the appear animation finish, and then calls setUIAll every frame
 * to rebuild visibility from the runner's partner and item state. touchUp turns the touched sprite
 * index into changes on the runner, or closes the screen with a touch action. The static
 * mUiNumSprites lives from createSprites until clearSprites.
 */
package com.evvolia.games.run_free.ui;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Item;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.GameUtil;

import org.anddev.andengine.entity.shape.Shape;

//게임준비 화면
public class GamePrepare extends UI{
	/**
	 * Each constant is the previous one plus one, which gives ranges such as UI_BG0..UI_BG5 that
	 * loops and setVisible(from, to, ...) walk; a new RSRCS row needs a constant inserted at the
	 * same position.
	 */
	public static final int UI_BG0 = 0;
	public static final int UI_BG1 = UI_BG0+1;
	public static final int UI_BG2 = UI_BG1+1;
	public static final int UI_BG3 = UI_BG2+1;
	public static final int UI_BG4 = UI_BG3+1;
	public static final int UI_BG5 = UI_BG4+1;
	public static final int UI_BTN_CLOSE = UI_BG5+1;
	
	/**
	 * A slot's offset from UI_BIRD_BG00 is the partner index passed to setPartner, and
	 * BIRD_POSITIONS has one entry per slot.
	 */
	public static final int UI_BIRD_BG00 = UI_BTN_CLOSE+1;
	public static final int UI_BIRD_BG01 = UI_BIRD_BG00+1;
	public static final int UI_BIRD_BG02 = UI_BIRD_BG01+1;
	public static final int UI_BIRD_BG03 = UI_BIRD_BG02+1;
	public static final int UI_BIRD_BG04 = UI_BIRD_BG03+1;
	/**
	 * One marker is moved onto the equipped partner's slot; its RSRCS x and y (-3, -2) are offsets
	 * added to that slot's position, not screen coordinates.
	 */
	public static final int UI_BIRD_EQUIP = UI_BIRD_BG04+1;
	/**
	 * A slot's offset from UI_ITEM_UNIT00 is the item index used with Item and with mUiNumSprites.
	 */
	public static final int UI_ITEM_UNIT00 = UI_BIRD_EQUIP+1;
	public static final int UI_ITEM_UNIT01 = UI_ITEM_UNIT00+1;
	public static final int UI_ITEM_UNIT02 = UI_ITEM_UNIT01+1;
	public static final int UI_ITEM_UNIT03 = UI_ITEM_UNIT02+1;
	public static final int UI_ITEM_UNIT04 = UI_ITEM_UNIT03+1;
	public static final int UI_ITEM_UNIT05 = UI_ITEM_UNIT04+1;
	public static final int UI_ITEM_UNIT06 = UI_ITEM_UNIT05+1;
	public static final int UI_ITEM_UNIT07 = UI_ITEM_UNIT06+1;
	/**
	 * doItem shows the highlight only for items that are owned and equipped.
	 */
	public static final int UI_ITEM_EQUIP00 = UI_ITEM_UNIT07+1;
	public static final int UI_ITEM_EQUIP01 = UI_ITEM_EQUIP00+1;
	public static final int UI_ITEM_EQUIP02 = UI_ITEM_EQUIP01+1;
	public static final int UI_ITEM_EQUIP03 = UI_ITEM_EQUIP02+1;
	public static final int UI_ITEM_EQUIP04 = UI_ITEM_EQUIP03+1;
	public static final int UI_ITEM_EQUIP05 = UI_ITEM_EQUIP04+1;
	public static final int UI_ITEM_EQUIP06 = UI_ITEM_EQUIP05+1;
	public static final int UI_ITEM_EQUIP07 = UI_ITEM_EQUIP06+1;
	/**
	 * The overlay is shown while the matching item count is zero or less.
	 */
	public static final int UI_ITEM_NO_HAVE00 = UI_ITEM_EQUIP07+1;
	public static final int UI_ITEM_NO_HAVE01 = UI_ITEM_NO_HAVE00+1;
	public static final int UI_ITEM_NO_HAVE02 = UI_ITEM_NO_HAVE01+1;
	public static final int UI_ITEM_NO_HAVE03 = UI_ITEM_NO_HAVE02+1;
	public static final int UI_ITEM_NO_HAVE04 = UI_ITEM_NO_HAVE03+1;
	public static final int UI_ITEM_NO_HAVE05 = UI_ITEM_NO_HAVE04+1;
	public static final int UI_ITEM_NO_HAVE06 = UI_ITEM_NO_HAVE05+1;
	public static final int UI_ITEM_NO_HAVE07 = UI_ITEM_NO_HAVE06+1;
	/**
	 * doCat shows UI_CAT_VIEW00 plus the runner index.
	 */
	public static final int UI_CAT_VIEW_BG = UI_ITEM_NO_HAVE07+1;
	public static final int UI_CAT_VIEW00 = UI_CAT_VIEW_BG+1;
	public static final int UI_CAT_VIEW01 = UI_CAT_VIEW00+1;
	public static final int UI_CAT_VIEW02 = UI_CAT_VIEW01+1;
	public static final int UI_CAT_VIEW03 = UI_CAT_VIEW02+1;
	public static final int UI_CAT_VIEW04 = UI_CAT_VIEW03+1;
	/**
	 * doCat shows the first heartCnt of these four.
	 */
	public static final int UI_CAT_VIEW_HEART00 = UI_CAT_VIEW04+1;
	public static final int UI_CAT_VIEW_HEART01= UI_CAT_VIEW_HEART00+1;
	public static final int UI_CAT_VIEW_HEART02 = UI_CAT_VIEW_HEART01+1;
	public static final int UI_CAT_VIEW_HEART03 = UI_CAT_VIEW_HEART02+1;
	/**
	 * Each icon stands for a pair of items: 0/1, 2/3 and 4/5.
	 */
	public static final int UI_CAT_VIEW_ITEM_ICON00 = UI_CAT_VIEW_HEART03+1;
	public static final int UI_CAT_VIEW_ITEM_ICON01 = UI_CAT_VIEW_ITEM_ICON00+1;
	public static final int UI_CAT_VIEW_ITEM_ICON02 = UI_CAT_VIEW_ITEM_ICON01+1;
	public static final int UI_BTN_STORE = UI_CAT_VIEW_ITEM_ICON02+1;
	public static final int UI_BTN_START = UI_BTN_STORE+1;
	
	/**
	 * Columns 1 and 2 are read as x and y by doPartner and createSprites. For example, bird slot 2
	 * is row UI_BIRD_BG02 at (350, 20); adding the marker's (-3, -2) puts UI_BIRD_EQUIP at (347,
	 * 18).
	 */
	public static final int[][] RSRCS = {
						//Item UI
						{R.drawable.ui_store_bg00, 0, 0, 237, 85},
						{R.drawable.ui_store_bg01, 0, 83, 237, 85},
						{R.drawable.ui_store_bg02, 0, 167, 237, 85},
						{R.drawable.ui_store_bg00, 0, 249, 237, 85},
						{R.drawable.ui_store_bg01, 0, 332, 237, 85},
						{R.drawable.ui_store_bg02, 0, 415, 237, 85},
						{R.drawable.ui_store_btn_close, 726, 3, 152, 74, 33554690},

						{R.drawable.ui_unit_bg, 90, 20, 102, 105},
						{R.drawable.ui_unit_bg, 220, 20, 102, 105},
						{R.drawable.ui_unit_bg, 350, 20, 102, 105},
						{R.drawable.ui_unit_bg, 480, 20, 102, 105},
						{R.drawable.ui_unit_bg, 610, 20, 102, 105},
						{R.drawable.ui_unit_equip, -3, -2, 106, 107},
						{R.drawable.ui_store_item_grass00, 30, 160, 102, 105},
						{R.drawable.ui_store_item_grass01, 155, 160, 102, 105},
						{R.drawable.ui_store_item_wing00, 280, 160, 102, 105},
						{R.drawable.ui_store_item_wing01, 405, 160, 102, 105},
						{R.drawable.ui_store_item_pocket00, 30, 280, 102, 105},
						{R.drawable.ui_store_item_pocket01, 155, 280, 102, 105},
						{R.drawable.ui_store_item_life02, 280, 280, 102, 105},
						{R.drawable.ui_store_item_life01, 405, 280, 102, 105},
						{R.drawable.ui_unit_equip, 27, 158, 106, 107},
						{R.drawable.ui_unit_equip, 152, 158, 106, 107},
						{R.drawable.ui_unit_equip, 277, 158, 106, 107},
						{R.drawable.ui_unit_equip, 402, 158, 106, 107},
						{R.drawable.ui_unit_equip, 27, 278, 106, 107},
						{R.drawable.ui_unit_equip, 152, 278, 106, 107},
						{R.drawable.ui_unit_equip, 277, 278, 106, 107},
						{R.drawable.ui_unit_equip, 402, 278, 106, 107},
						{R.drawable.ui_item_no, 30, 160, 104, 104},
						{R.drawable.ui_item_no, 155, 160, 104, 104},
						{R.drawable.ui_item_no, 280, 160, 104, 104},
						{R.drawable.ui_item_no, 405, 160, 104, 104},
						{R.drawable.ui_item_no, 30, 280, 104, 104},
						{R.drawable.ui_item_no, 155, 280, 104, 104},
						{R.drawable.ui_item_no, 280, 280, 104, 104},
						{R.drawable.ui_item_no, 405, 280, 104, 104},
						
						//Cat
						{R.drawable.ui_store_unit_view_bg, 530, 160, 250, 303},
						{R.drawable.ui_store_cat_view00, 547, 203, 217, 242},
						{R.drawable.ui_store_cat_view01, 547, 203, 217, 242},
						{R.drawable.ui_store_cat_view02, 547, 203, 217, 242},
						{R.drawable.ui_store_cat_view03, 547, 203, 217, 242},
						{R.drawable.ui_store_cat_view04, 547, 203, 217, 242},
						{R.drawable.ui_run_life_heart, 545, 175, 56, 27, 33554690},
						{R.drawable.ui_run_life_heart, 575, 175, 56, 27, 33554690},
						{R.drawable.ui_run_life_heart, 605, 175, 56, 27, 33554690},
						{R.drawable.ui_run_life_heart, 635, 175, 56, 27, 33554690},
						{R.drawable.ui_run_icon_item00, 665, 170, 33, 34},
						{R.drawable.ui_run_icon_item01, 700, 170, 34, 33},
						{R.drawable.ui_run_icon_item02, 735, 170, 33, 33},
							
						//store btn
						{R.drawable.ui_btn_go_store, 40, 405, 424, 72, 33554690},
						{R.drawable.ui_btn_game_start, 280, 405, 424, 72, 33554690},
						};

	/**
	 * touchUp passes one of these to initTouchDatas, or -1 when the touch only changed the runner
	 * or closed the screen.
	 */
	public static final int TOUCH_ACTION_START = 0;
	public static final int TOUCH_ACTION_STORE = TOUCH_ACTION_START+1;
	
	//Touch UI
	public static final int[] TOUCH_UIS = {UI_BTN_CLOSE,
									UI_BIRD_BG00, UI_BIRD_BG01, UI_BIRD_BG02, UI_BIRD_BG03, UI_BIRD_BG04,
									UI_ITEM_UNIT00, UI_ITEM_UNIT01, UI_ITEM_UNIT02, UI_ITEM_UNIT03, 
									UI_ITEM_UNIT04, UI_ITEM_UNIT05, UI_ITEM_UNIT06, UI_ITEM_UNIT07,
									UI_BTN_START, UI_BTN_STORE};
	
	/**
	 * Passed to SpriteManager.createNumSprite to build each item's count display.
	 */
	public static final int[] RSRC_NUMS = { R.drawable.ui_result_num_ring,
												15, 80, 230, 28, 
												 50331914 };
	
	/**
	 * Passed to BirdUI.attachSprites; each x is 4 more than the matching bird slot's x in RSRCS.
	 */
	public static final int[][] BIRD_POSITIONS = {{94, 6}, {224, 6}, {354, 6}, {484, 6}, {614, 6} };
	
	/**
	 * Static and shared by every instance; it is null outside createSprites..clearSprites, and
	 * doItem indexes it, so setUIAll must not run before createSprites.
	 */
	private static Shape[][] mUiNumSprites = null;

	public GamePrepare(){}

	public void createTextures(){createTextures(RSRCS);}
	
	/**
	 * The base sprites must exist first because the width loop and the count sprites read
	 * mUiSprites and mUiScene.
	 */
	public void createSprites(){
		createSprites(RSRCS);
		/*창 쫙퍼지기*/
		for(int i=0; i<=UI_BG5; i++)
			SpriteManager.setWidthSprite(mUiSprites[i], getUIBGWidth());
		
		//아이템 개수표시 Sprite
		mUiNumSprites = new Shape[Item.COUNT_EQUIP_ITEM][];
		// Counter i is anchored at the x and y of row UI_ITEM_UNIT00+i, so it sits on item slot i.
		for(int i=0; i<mUiNumSprites.length; i++)
			mUiNumSprites[i] = SpriteManager.createNumSprite(mUiScene, RSRC_NUMS, 4, RSRCS[UI_ITEM_UNIT00+i][1], RSRCS[UI_ITEM_UNIT00+i][2]);
		
		// Touch sprites are made after every visible sprite exists.
		createTouchSprite();
	}

	/**
	 * Nulls the static array after release so a later createSprites starts fresh.
	 */
	public void clearSprites(){
		super.clearSprites();
		SpriteManager.clearShapes(mUiNumSprites);
		mUiNumSprites = null;
	}
	
	/**
	 * initEquipItems runs on every opening, after openUI.
	 */
	public void openPrepare(){
		openUI();
		SceneBase.mRunner.getItem().initEquipItems();
	}
	
	/**
	 * The close button and back key pass true; the popup's yes passes false, so confirming closes
	 * the screen instead of reopening the popup. On a locked map with true, the screen stays open
	 * behind the popup.
	 */
	public void closePrepare(boolean isCheckUseTicket){
		//잠긴 맵이면 티켓 사용 팝업.
		if(isCheckUseTicket && SceneBase.mMapManager.isLockedMap())
			Popup.openPopup(Popup.POPUP_BACK_WORLDMAP_TICKET, this);
		else{
			SceneBase.playSoundIndex(SceneBase.SND03_BTN02);
			closeUI();
		}
	}
	
	/**
	 * The range UI_BG0..UI_BIRD_BG04 covers the panel, the close button and the five bird slots.
	 * The marker, overlays, cat view, hearts and icons are left to setUIAll.
	 */
	protected void setVisible(){
		setVisible(UI_BG0, UI_BIRD_BG04, true);
		mUiSprites[UI_CAT_VIEW_BG].setVisible(true);
		setVisible(UI_ITEM_UNIT00, UI_ITEM_UNIT07, true);
		setVisible(UI_BTN_STORE, UI_BTN_START, true);
		
		// Bird sprites are attached after the base sprites are shown and before setUIAll, which
		// drives them through BirdUI.
		BirdUI.attachSprites(mUiScene, mUiScene.getChildCount()-1, BIRD_POSITIONS);
		setUIAll();
		appearUI();
	}

	/**
	 * The back key behaves like the close button, including the locked-map check.
	 */
	protected void keyBack(){
		closePrepare(true);
	}
   
	protected void touchDown(float touchX, float touchY){}

	/**
	 * mTouchDownUi is the index checkSpriteTouch found, so only TOUCH_UIS entries reach this
	 * switch. initTouchDatas runs on every path, with -1 unless start or store was hit.
	 */
	protected void touchUp(float touchX, float touchY){
		Runner runner = SceneBase.mRunner;
		int touchAction = -1;
		
		switch(mTouchDownUi){
		case UI_BTN_CLOSE:
			closePrepare(true);
			break;
			
		case UI_BIRD_BG00:
		case UI_BIRD_BG01:
		case UI_BIRD_BG02:
		case UI_BIRD_BG03:
		case UI_BIRD_BG04:
			// For example, UI_BIRD_BG03 selects partner 3.
			runner.setPartner(mTouchDownUi-UI_BIRD_BG00);
			break;
			
		case UI_ITEM_UNIT00:
		case UI_ITEM_UNIT01:
		case UI_ITEM_UNIT02:
		case UI_ITEM_UNIT03:
		case UI_ITEM_UNIT04:
		case UI_ITEM_UNIT05:
		case UI_ITEM_UNIT06:
		case UI_ITEM_UNIT07:
			// For example, UI_ITEM_UNIT05 passes item 5.
			runner.setEquipItem(mTouchDownUi-UI_ITEM_UNIT00);
			break;
						
		// Start and store both close the screen; only the recorded touch action tells them apart.
		case UI_BTN_START:
			touchAction = TOUCH_ACTION_START;
			closeUI();
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
				
		case UI_BTN_STORE:
			touchAction = TOUCH_ACTION_STORE;
			closeUI();
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		}
		
		initTouchDatas(touchAction);
	}

	protected int checkSpriteTouch(float touchX, float touchY){
		return checkSpriteTouch(TOUCH_UIS, touchX, touchY);
	}
	
	/**
	 * While the screen is still appearing and appearUI reports progress, only mFrame advances; the
	 * refresh and the base frame logic wait until the animation ends.
	 */
	public void doAction(){
		GameUtil.mOption.playMediaPlayer(SceneBase.BGM02_WORLDMAP);
		
		//창이 나오면서 열리도록
		if(!isAppear() && appearUI())
			mFrame++;
		else{
			setUIAll();
			super.doAction();
		}
	}
	
	/*
	 * 화면 전체 UI 갱신.
	 */
	private void setUIAll(){
		// setUIAll runs every frame, so all partner, item and cat visibility comes from the
		// runner's current state rather than from touch handlers.
		Runner runner = SceneBase.mRunner;
		setTouchTile(UI_BTN_CLOSE);
		for(int i=0; i<Partner.COUNT_PARTNER; i++)
			doPartner(runner, i);
		doItem(runner.getItem());
		doCat(runner.getRunnerIndex(), runner.getItem());
		setTouchTile(UI_BTN_START);
		setTouchTile(UI_BTN_STORE);
	}
	
	/**
	 * The equipped partner is found by reference comparison with runner.getPartner(). Only a
	 * hatched partner gets setTouchUiNoTile on its slot; an egg is animated through doPartnerEgg
	 * instead.
	 */
	private void doPartner(Runner runner, int index){
		Partner partner = runner.getPartner(index);
		boolean isEquip = false;
		
		if(runner.getPartner()==partner){
			isEquip = true;
			float x = RSRCS[UI_BIRD_BG00+index][1]+RSRCS[UI_BIRD_EQUIP][1];
			float y = RSRCS[UI_BIRD_BG00+index][2]+RSRCS[UI_BIRD_EQUIP][2];
			mUiSprites[UI_BIRD_EQUIP].setVisible(true);
			mUiSprites[UI_BIRD_EQUIP].setPosition(x, y);
		}
		
		if(!partner.isCompleteHatch())
			BirdUI.doPartnerEgg(partner, mFrame);
		else{
			BirdUI.doPartnerBird(partner, mFrame, isEquip);
			setTouchUiNoTile(index+UI_BIRD_BG00);
		}
	}
	
	/**
	 * For each equip item, a count of zero or less shows the overlay and forces the highlight off.
	 * A positive count hides the overlay, marks the slot with setTouchUiNoTile and redraws its
	 * count, and the highlight follows isEquipItem.
	 */
	private void doItem(Item item){
		boolean isEquip;
		int itemCnt;

		for(int i=0; i<Item.COUNT_EQUIP_ITEM; i++) {
			itemCnt = item.getItemCnt(i);
			isEquip = false;

			if (itemCnt <= 0) {
				setVisible(UI_ITEM_NO_HAVE00 + i, true);
			} else {
				setVisible(UI_ITEM_NO_HAVE00 + i, false);
				if (item.isEquipItem(i))
					isEquip = true;

				setTouchUiNoTile(i + UI_ITEM_UNIT00);
				SpriteManager.setNumSprites(mUiNumSprites[i], itemCnt, 2);
			}

			setVisible(UI_ITEM_EQUIP00 + i, isEquip);
		}
	}
	
	/*
	 * 고양이 정보
	 */
	private void doCat(int cat, Item item){
		// The hearts come from 2 plus the attribute of item 6, or item 7 if 6 is not equipped, cut
		// down by the int cast. An attribute of 1.5 gives 3 hearts; with neither item equipped, 2
		// show. There are only four sprites, so any count above 4 shows all four.
		setVisible(UI_CAT_VIEW00+cat, true);
		
		float rate;
		int heartCnt;
		if(item.isEquipItem(6)) rate = Item.ATTRIBUTS[6];
		else if(item.isEquipItem(7)) rate = Item.ATTRIBUTS[7];
		else rate = 0;
		heartCnt = 2+(int)rate;
		
		// j is the heart's 0-based position, counted alongside the sprite index i.
		for(int i=UI_CAT_VIEW_HEART00, j=0; i<=UI_CAT_VIEW_HEART03; i++, j++)
			setVisible(i, j<heartCnt);
		
		setVisible(UI_CAT_VIEW_ITEM_ICON00, item.isEquipItem(0) || item.isEquipItem(1));
		setVisible(UI_CAT_VIEW_ITEM_ICON01, item.isEquipItem(2) || item.isEquipItem(3));
		setVisible(UI_CAT_VIEW_ITEM_ICON02, item.isEquipItem(4) || item.isEquipItem(5));
	}
	
	/**
	 * Only a yes on the ticket popup acts; it closes without repeating the lock check.
	 */
	protected void touchPopup(){
		if(Popup.isTouchAction(Popup.TOUCH_ACTION_YES) && Popup.isPopup(Popup.POPUP_BACK_WORLDMAP_TICKET))
			closePrepare(false);
	}
	
	/**
	 * Every single-sprite visibility change in this class passes TOUCH_UIS to the base class.
	 */
	protected void setVisible(int ui, boolean isVisible){
		super.setVisible(ui, isVisible, TOUCH_UIS);
	}
}
