/*
 * Runs the shop screen, which has four tabs: bird (hatching and training partners), cat (choosing
 * the runner), item (buying item bundles with rings) and ring (buying rings through TelecomUtil
 * payment). State bit flags pick the tab and its sub-state, and mSelectUnit holds the highlighted
 * slot within that tab. After the appear animation, each doAction call runs setUIAll, which hides
 * every tab sprite and redraws only the current tab from SceneBase.mRunner's data. Touches are
 * hit-tested against TOUCH_UIS and handled in touchUp, which changes the tab, moves the selection
 * or spends rings through checkPayRing. Prices live in mv under PRICE_KEYS, so setEncPrices must
 * run before any price is read.
 */
package com.evvolia.games.run_free.ui;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.gamedatas.TextData;
import com.evvolia.games.run_free.objects.Item;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.PopupOwner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteAnimate;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.telecom.TelecomUtil;
import com.evvolia.util.GameUtil;
import com.evvolia.util.StringUtil;
import com.evvolia.util.VarEncode;

import org.anddev.andengine.entity.shape.Shape;

public class Store extends UI
{
	/**
	 * Stored in mCallback by openStore and returned by getCallback; setState also reads it,
	 * opening the item tab on slot 8 when the store was entered with CALL_BACK_WORLDMAP.
	 */
	public static final int CALL_BACK_TITLE			= 0;
	public static final int CALL_BACK_WORLDMAP		= 1;
	public static final int CALL_BACK_GAME_PREPARE	= 2;
	public static final int CALL_BACK_RETRY_PREPARE	= 3;
	
	// UI STORE BG
	public static final int UI_STORE_BG0 				= 0;
	public static final int UI_STORE_BG1 				= 1;
	public static final int UI_STORE_BG2 				= 2;
	public static final int UI_STORE_BG3 				= 3;
	public static final int UI_STORE_BG4 				= 4;
	public static final int UI_STORE_BG5				= 5;
	public static final int UI_STORE_HAVE_RING_BG		= 6;
	public static final int UI_STORE_TAB_BIRD 			= 7;
	public static final int UI_STORE_TAB_CAT 			= 8;
	public static final int UI_STORE_TAB_ITEM 			= 9;
	public static final int UI_STORE_TAB_RING 			= 10;
	public static final int UI_STORE_BTN_FREE_CHARGE 	= 11;
	public static final int UI_STORE_BTN_CLOSE 			= 12;
	public static final int UI_STORE_TAB_SEL0 			= 13;
	public static final int UI_STORE_TAB_SEL1 			= 14;
	
	// UI BIRD TAB
	public static final int UI_STORE_BIRD_EGG_BG = 15;
	public static final int UI_STORE_BIRD_ARROW_LEFT = 16;
	public static final int UI_STORE_BIRD_ARROW_RIGHT = 17;
	public static final int UI_STORE_BIRD_PRGRS_BG = 18;
	public static final int UI_STORE_BIRD_VIEW_BG = 19;
	public static final int UI_STORE_BIRD_INFO_BG = 20;
	
	public static final int UI_STORE_BIRD_PRGRS_HATCH_TXT = 21;
	public static final int UI_STORE_BIRD_PRGRS_HATCH_STEP0_OFF = 22;
	public static final int UI_STORE_BIRD_PRGRS_HATCH_STEP1_OFF = 23;
	public static final int UI_STORE_BIRD_PRGRS_HATCH_STEP2_OFF = 24;
	public static final int UI_STORE_BIRD_PRGRS_HATCH_STEP3_OFF = 25;
	public static final int UI_STORE_BIRD_PRGRS_HATCH_STEP0_ON = 26;
	public static final int UI_STORE_BIRD_PRGRS_HATCH_STEP1_ON = 27;
	public static final int UI_STORE_BIRD_PRGRS_HATCH_STEP2_ON = 28;
	public static final int UI_STORE_BIRD_PRGRS_HATCH_STEP3_ON = 29;
	public static final int UI_STORE_BIRD_PRGRS_BTN_HATCH = 30;
	
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_TXT = 31;
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_STEP0_OFF = 32;
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_STEP1_OFF = 33;
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_STEP2_OFF = 34;
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_STEP3_OFF = 35;
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_STEP4_OFF = 36;
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_STEP0_ON = 37;
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_STEP1_ON = 38;
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_STEP2_ON = 39;
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_STEP3_ON = 40;
	public static final int UI_STORE_BIRD_PRGRS_TRAIN_STEP4_ON = 41;
	
	public static final int UI_STORE_BIRD_PRGRS_BTN_TRAIN = 42;
	public static final int UI_STORE_BIRD_PRGRS_COMPLETE_TRAIN = 43;
	public static final int UI_STORE_BIRD_VIEW_HATCH = 44;
	public static final int UI_STORE_BIRD_VIEW_HATCH_RING_ICON = 45;
	public static final int UI_STORE_BIRD_VIEW_HATCH_PRICE = 46;
	public static final int UI_STORE_BIRD_VIEW_TRAIN00 = 47;
	public static final int UI_STORE_BIRD_VIEW_TRAIN01 = 48;
	public static final int UI_STORE_BIRD_VIEW_TRAIN02 = 49;
	public static final int UI_STORE_BIRD_VIEW_TRAIN03 = 50;
	public static final int UI_STORE_BIRD_VIEW_TRAIN04 = 51;
	public static final int UI_STORE_BIRD_VIEW_TRAIN_RING_ICON = 52;
	public static final int UI_STORE_BIRD_VIEW_TRAIN_PRICE = 53;
	
	// UI CAT TAB
	public static final int UI_STORE_CAT_UNIT00 = 54;
	public static final int UI_STORE_CAT_UNIT01 = 55;
	public static final int UI_STORE_CAT_UNIT02 = 56;
	public static final int UI_STORE_CAT_UNIT03 = 57;
	public static final int UI_STORE_CAT_UNIT04 = 58; 
	public static final int UI_STORE_CAT_EQUIP	= 59;
	public static final int UI_STORE_CAT_UNIT_SEL = 60;
	public static final int UI_STORE_CAT_VIEW_BG = 61;
	public static final int UI_STORE_CAT_INFO_BG = 62;
	
	public static final int UI_STORE_CAT_VIEW00 = 63;
	public static final int UI_STORE_CAT_VIEW01 = 64;
	public static final int UI_STORE_CAT_VIEW02 = 65;
	public static final int UI_STORE_CAT_VIEW03 = 66;
	public static final int UI_STORE_CAT_VIEW04 = 67;
	public static final int UI_STORE_CAT_PRICE_RING_ICON = 68;
	public static final int UI_STORE_CAT_PRICE_RING_TXT = 69;
	public static final int UI_STORE_CAT_BTN_APPLY = 70;
	
	// UI ITEM TAB
	public static final int UI_STORE_ITEM_UNIT00 = 71;
	public static final int UI_STORE_ITEM_UNIT01 = 72;
	public static final int UI_STORE_ITEM_UNIT02 = 73;
	public static final int UI_STORE_ITEM_UNIT03 = 74;
	public static final int UI_STORE_ITEM_UNIT04 = 75;
	public static final int UI_STORE_ITEM_UNIT05 = 76;
	public static final int UI_STORE_ITEM_UNIT06 = 77;
	public static final int UI_STORE_ITEM_UNIT07 = 78;
	public static final int UI_STORE_ITEM_UNIT08 = 79;
	public static final int UI_STORE_ITEM_UNIT_SEL = 80;
	
	public static final int UI_STORE_ITEM_CNT_UNIT00 = 81;
	public static final int UI_STORE_ITEM_CNT_UNIT01 = 82;
	public static final int UI_STORE_ITEM_CNT_UNIT02 = 83;
	public static final int UI_STORE_ITEM_CNT_UNIT03 = 84;
	public static final int UI_STORE_ITEM_CNT_UNIT04 = 85;
	public static final int UI_STORE_ITEM_CNT_UNIT05 = 86;
	public static final int UI_STORE_ITEM_CNT_UNIT06 = 87;
	public static final int UI_STORE_ITEM_CNT_UNIT07 = 88;
	public static final int UI_STORE_ITEM_CNT_UNIT08 = 89;
	public static final int UI_STORE_ITEM_VIEW_BG = 90;
	public static final int UI_STORE_ITEM_PRICE_RING_ICON = 91;
	public static final int UI_STORE_ITEM_PRICE_RING_TXT = 92;
	public static final int UI_STORE_ITEM_BTN_BUY = 93;
	public static final int UI_STORE_ITEM_SALE35 = 94;
	public static final int UI_STORE_ITEM_SALE40 = 95;
	
	// UI RING TAB
	public static final int UI_STORE_RING_BG = 96;
	public static final int UI_STORE_RING_ARROW_LEFT = 97;
	public static final int UI_STORE_RING_ARROW_RIGHT = 98;
	public static final int UI_STORE_RING_BTN_BUY = 99;
	public static final int UI_STORE_RING_ICON00 = 100;
	public static final int UI_STORE_RING_ICON01 = 101;
	public static final int UI_STORE_RING_ICON02 = 102;
	public static final int UI_STORE_RING_ICON03 = 103;
	public static final int UI_STORE_RING_ICON04 = 104;
	public static final int UI_STORE_RING_UNIT1000 = 105;
	public static final int UI_STORE_RING_UNIT5000 = 106;
	public static final int UI_STORE_RING_UNIT10000 = 107;
	public static final int UI_STORE_RING_UNIT30000 = 108;
	public static final int UI_STORE_RING_UNIT50000 = 109;
	
	// INFO
	public static final int STORE_BIRD_HATCH			= 0;
	public static final int STORE_BIRD_TRAINING			= 1;
	public static final int STORE_CAT					= 2;
	public static final int STORE_ITEM					= 3;
	public static final int STORE_ITEM_CNT				= 4;
	
	public static final int ITEM_INFO_ITEM				= 0;
	public static final int ITEM_INFO_SALE_UI			= 1;
	
	// UI_STATE
	public static final int UI_STATE_BIRD				= 1<<0;
	/**
	 * Each sub-state is built by OR-ing its own bit onto its parent's bits, so every bird
	 * sub-state still carries the UI_STATE_BIRD bit. setState and doBird depend on this when they
	 * test a parent mask while a sub-state is active.
	 */
	public static final int UI_STATE_BIRD_HATCH			= UI_STATE_BIRD | 1<<1;
	public static final int UI_STATE_BIRD_HATCH_APPLY	= UI_STATE_BIRD_HATCH | 1<<2;
	public static final int UI_STATE_BIRD_HATCH_COMPLETE= UI_STATE_BIRD_HATCH | 1<<3;	
	public static final int UI_STATE_BIRD_TRAINING		= UI_STATE_BIRD | 1<<4;
	public static final int UI_STATE_BIRD_TRAINING_APPLY= UI_STATE_BIRD_TRAINING | 1<<5;
	public static final int UI_STATE_CAT				= 1<<8;
	public static final int UI_STATE_ITEM				= 1<<12;
	public static final int UI_STATE_RING				= 1<<16;
	public static final int UI_STATE_APPEAR				= 1<<20;
	
	/**
	 * This equals the number of ring icons, ring unit images and RING_PAY_TYPE entries, and the
	 * ring arrows keep mSelectUnit within 0..COUNT_RING_UNIT-1.
	 */
	public static final int COUNT_RING_UNIT				= 5;
	
	/**
	 * doBird fades the egg out over frames 0..20 at 0.05 alpha per frame, fades the bird in over
	 * frames 21..40, then switches to UI_STATE_BIRD_TRAINING once mFrame reaches twice this value.
	 */
	public static final int FRAME_HATCH_COMPLETE = 20;
	public static final int FRAME_TOUCH = 8;
	
	// TOUCH
	public static final int TOUCH_ACTION_NONE= 0;
	
	// NUMS
	public static final int UI_STORE_NUM_RING_HAVE =  0;
	/**
	 * These index both RSRC_NUMS and mUiNumSprites: the ring balance, the bird-tab price, and the
	 * price shared by the cat and item tabs.
	 */
	public static final int UI_STORE_NUM_RING_PRICE0 = 1;
	public static final int UI_STORE_NUM_RING_PRICE1 = 2;
	
	/**
	 * These index TXT_INFOS, mTxtSprites and TextData.STORE_TXTS together, so all three must keep
	 * the same row order.
	 */
	public static final int TXT_HATCH_INFO = 0;
	public static final int TXT_HATCH_INFO_RATE_CURR = 1;
	/**
	 * doBirdTraining selects its row as mSelectUnit+1, so these five values must stay consecutive
	 * and follow TXT_HATCH_INFO in bird order.
	 */
	public static final int TXT_TRAINING_INFO0 = 1;
	public static final int TXT_TRAINING_INFO1 = 2;
	public static final int TXT_TRAINING_INFO2 = 3;
	public static final int TXT_TRAINING_INFO3 = 4;
	public static final int TXT_TRAINING_INFO4 = 5;
	
	public static final int TXT_CAT_INFO = 6;
	
	public static final int TXT_ITEM_INFO0 = 7;
	public static final int TXT_ITEM_INFO1 = 8;
	public static final int TXT_ITEM_INFO2 = 9;
	public static final int TXT_ITEM_INFO3 = 10;
	public static final int TXT_ITEM_INFO4 = 11;
	public static final int TXT_ITEM_INFO5 = 12;
	public static final int TXT_ITEM_INFO6 = 13;
	public static final int TXT_ITEM_INFO7 = 14;
	public static final int TXT_ITEM_INFO8 = 15;
	public static final int TXT_ITEM_COUNT = 16;

	/**
	 * Sets the outer size of mTxtSprites. It must equal the number of TXT_INFOS rows (1 hatch + 5
	 * training + 1 cat + 9 item + 1 count = 17), and TextData.STORE_TXTS needs at least this many
	 * rows.
	 */
	public static final int TXT_COUNT = 17;
	
	/**
	 * createTextures builds a size-20 font for each of these colours ahead of time, and
	 * setVisibleText later draws text at that same size.
	 */
	public static final int TXT_COLOR_HATCH_TRAINING = -199519;
	public static final int TXT_COLOR_ITEM_INFO = -12904704;
	public static final int TXT_COLOR_HIGHLIGHT = -65536;
	public static final int TXT_COLOR_POPUP = -1;
	
	/**
	 * Holds one row per UI_STORE_* constant, indexed by that constant's value, so a row inserted
	 * here must be matched by renumbering the constants. selectUnit reads columns 1 and 2 as x and
	 * y offsets, which is why the EQUIP and UNIT_SEL rows have negative values: they are added to
	 * the position of the unit being marked. The free-charge row has drawable 0, and createSprites
	 * replaces that sprite only in one configuration.
	 */
	public static final int[][] RSRCS =
	{
			/*UI_STORE_BG0: */{R.drawable.ui_store_bg00, 0, 0, 237, 85,},
			/*UI_STORE_BG1: */{R.drawable.ui_store_bg01, 0, 83, 237, 85,},
			/*UI_STORE_BG2: */{R.drawable.ui_store_bg02, 0, 167, 237, 85,},
			/*UI_STORE_BG3: */{R.drawable.ui_store_bg00, 0, 249, 237, 85,},
			/*UI_STORE_BG4: */{R.drawable.ui_store_bg01, 0, 332, 237, 85,},
			/*UI_STORE_BG5: */{R.drawable.ui_store_bg02, 0, 415, 237, 85,},
			/*UI_STORE_HAVE_RING_BG: */{R.drawable.ui_store_have_ring_bg, 452, 10, 270, 62,},
			/*UI_STORE_TAB_BIRD: */{R.drawable.ui_store_tab00_bird, 18, 2, 194, 111, 33554690,},
			/*UI_STORE_TAB_CAT: */{R.drawable.ui_store_tab01_cat, 135, 7, 176, 100, 33554690,},
			/*UI_STORE_TAB_ITEM: */{R.drawable.ui_store_tab02_item, 239, 7, 184, 101, 33554690,},
			/*UI_STORE_TAB_RING: */{R.drawable.ui_store_tab03_ring, 345, 12, 174, 91, 33554690,},
			/*UI_STORE_BTN_FREE_CHARGE: */{0, 554, 62, 198, 51, 33554690,},
			/*UI_STORE_BTN_CLOSE: */{R.drawable.ui_store_btn_close, 726, 3, 152, 74, 33554690,},
			/*UI_STORE_TAB_SEL0: */{R.drawable.ui_store_tab_sel00, 0, 3, 272, 118, 33554690,},
			/*UI_STORE_TAB_SEL1: */{R.drawable.ui_store_tab_sel01, 0, 3, 272, 118, 33554690,},
			/*UI_STORE_BIRD_EGG_BG: */{R.drawable.ui_store_bird_egg_bg, 101, 123, 202, 159,},
			/*UI_STORE_BIRD_ARROW_LEFT: */{R.drawable.ui_store_bird_arrow00, 10, 172, 162, 74, 33554690,},
			/*UI_STORE_BIRD_ARROW_RIGHT: */{R.drawable.ui_store_bird_arrow01, 314, 172, 162, 74, 33554690,},
			/*UI_STORE_BIRD_PRGRS_BG: */{R.drawable.ui_store_bird_upgrad_bg, 12, 292, 385, 173,},
			/*UI_STORE_BIRD_VIEW_BG: */{R.drawable.ui_store_bird_view_bg, 409, 113, 382, 261,},
			/*UI_STORE_BIRD_INFO_BG: */{R.drawable.ui_store_bird_info_bg, 411, 396, 382, 68,},
			
			/*UI_STORE_BIRD_PRGRS_HATCH_TXT: */{R.drawable.ui_store_bird_txt_hatch, 29, 309, 163, 52},
			/*UI_STORE_BIRD_PRGRS_HATCH_STEP0_OFF: */{R.drawable.ui_store_bird_train00, 187, 304, 48, 65},
			/*UI_STORE_BIRD_PRGRS_HATCH_STEP1_OFF: */{R.drawable.ui_store_bird_train00, 236, 304, 48, 65},
			/*UI_STORE_BIRD_PRGRS_HATCH_STEP2_OFF: */{R.drawable.ui_store_bird_train00, 285, 304, 48, 65},
			/*UI_STORE_BIRD_PRGRS_HATCH_STEP3_OFF: */{R.drawable.ui_store_bird_train00, 335, 304, 48, 65},
			
			/*UI_STORE_BIRD_PRGRS_HATCH_STEP0_ON: */{R.drawable.ui_store_bird_train01, 187, 305, 96, 65, 33554690},
			/*UI_STORE_BIRD_PRGRS_HATCH_STEP1_ON: */{R.drawable.ui_store_bird_train01, 236, 305, 96, 65, 33554690},
			/*UI_STORE_BIRD_PRGRS_HATCH_STEP2_ON: */{R.drawable.ui_store_bird_train01, 285, 305, 96, 65, 33554690},
			/*UI_STORE_BIRD_PRGRS_HATCH_STEP3_ON: */{R.drawable.ui_store_bird_train01, 335, 305, 96, 65, 33554690},
			/*UI_STORE_BIRD_PRGRS_BTN_HATCH: */{R.drawable.ui_store_bird_btn_hatch, 120, 380, 344, 72, 33554690},
			
			/*UI_STORE_BIRD_PRGRS_TRAIN_TXT: */{R.drawable.ui_store_bird_txt_train, 29, 309, 156, 56},
			
			/*UI_STORE_BIRD_PRGRS_TRAIN_STEP0_OFF: */{R.drawable.ui_store_bird_train00, 187, 304, 48, 65},
			/*UI_STORE_BIRD_PRGRS_TRAIN_STEP1_OFF: */{R.drawable.ui_store_bird_train00, 224, 304, 48, 65},
			/*UI_STORE_BIRD_PRGRS_TRAIN_STEP2_OFF: */{R.drawable.ui_store_bird_train00, 261, 304, 48, 65},
			/*UI_STORE_BIRD_PRGRS_TRAIN_STEP3_OFF: */{R.drawable.ui_store_bird_train00, 298, 304, 48, 65},
			/*UI_STORE_BIRD_PRGRS_TRAIN_STEP4_OFF: */{R.drawable.ui_store_bird_train00, 335, 304, 48, 65},
			
			/*UI_STORE_BIRD_PRGRS_TRAIN_STEP0_ON: */{R.drawable.ui_store_bird_train01, 187, 305, 96, 65, 33554690},
			/*UI_STORE_BIRD_PRGRS_TRAIN_STEP1_ON: */{R.drawable.ui_store_bird_train01, 224, 305, 96, 65, 33554690},
			/*UI_STORE_BIRD_PRGRS_TRAIN_STEP2_ON: */{R.drawable.ui_store_bird_train01, 261, 305, 96, 65, 33554690},
			/*UI_STORE_BIRD_PRGRS_TRAIN_STEP3_ON: */{R.drawable.ui_store_bird_train01, 298, 305, 96, 65, 33554690},
			/*UI_STORE_BIRD_PRGRS_TRAIN_STEP4_ON: */{R.drawable.ui_store_bird_train01, 335, 305, 96, 65, 33554690},
			
			/*UI_STORE_BIRD_PRGRS_BTN_TRAIN: */{R.drawable.ui_store_bird_btn_train, 120, 380, 344, 72, 33554690},
			/*UI_STORE_BIRD_PRGRS_COMPLETE_TRAIN: */{R.drawable.ui_store_bird_train_cmplt, 47, 380, 317, 75,},
			/*UI_STORE_BIRD_VIEW_HATCH: */{R.drawable.ui_store_bird_view_hatch, 452, 170, 299, 198,},
			/*UI_STORE_BIRD_VIEW_HATCH_RING_ICON: */{R.drawable.ui_store_icon_ring, 415, 118, 48, 50,},
			/*UI_STORE_BIRD_VIEW_HATCH_PRICE: */{R.drawable.ui_store_bird_price_hatch, 463, 125, 165, 34,},
			/*UI_STORE_BIRD_VIEW_TRAIN00: */{R.drawable.ui_store_bird_view_train00, 432, 169, 312, 178,},
			/*UI_STORE_BIRD_VIEW_TRAIN01: */{R.drawable.ui_store_bird_view_train01, 543, 164, 119, 200,},
			/*UI_STORE_BIRD_VIEW_TRAIN02: */{R.drawable.ui_store_bird_view_train02, 449, 167, 336, 180,},
			/*UI_STORE_BIRD_VIEW_TRAIN03: */{R.drawable.ui_store_bird_view_train03, 507, 172, 204, 179,},
			/*UI_STORE_BIRD_VIEW_TRAIN04: */{R.drawable.ui_store_bird_view_train04, 450, 199, 305, 128,},	
			/*UI_STORE_BIRD_VIEW_TRAIN_RING_ICON: */{R.drawable.ui_store_icon_ring, 415, 118, 48, 50,},
			/*UI_STORE_BIRD_VIEW_TRAIN_PRICE: */{R.drawable.ui_store_bird_price_train, 463, 125, 165, 34,},
			 
			/*UI_STORE_CAT_UNIT00: */{R.drawable.ui_store_cat_unit00, 25, 125, 102, 105},
			/*UI_STORE_CAT_UNIT01: */{R.drawable.ui_store_cat_unit01, 150, 125, 102, 105},
			/*UI_STORE_CAT_UNIT02: */{R.drawable.ui_store_cat_unit02, 275, 125, 102, 105},
			/*UI_STORE_CAT_UNIT03: */{R.drawable.ui_store_cat_unit03, 400, 125, 102, 105},
			/*UI_STORE_CAT_UNIT04: */{R.drawable.ui_store_cat_unit04, 25, 243, 102, 105},
			/*UI_STORE_CAT_EQUIP: */{R.drawable.ui_unit_equip, -3, -2, 106, 107},
			/*UI_STORE_CAT_UNIT_SEL: */{R.drawable.ui_store_unit_sel, -18, -18, 276, 138, 33554690},
			/*UI_STORE_CAT_VIEW_BG: */{R.drawable.ui_store_unit_view_bg, 524, 130, 250, 303},
			/*UI_STORE_CAT_INFO_BG: */{R.drawable.ui_store_bird_info_bg, 25, 364, 382, 68},
			/*UI_STORE_CAT_VIEW00: */{R.drawable.ui_store_cat_view00, 541, 173, 217, 242},
			/*UI_STORE_CAT_VIEW01: */{R.drawable.ui_store_cat_view01, 541, 173, 217, 242},
			/*UI_STORE_CAT_VIEW02: */{R.drawable.ui_store_cat_view02, 541, 173, 217, 242},
			/*UI_STORE_CAT_VIEW03: */{R.drawable.ui_store_cat_view03, 541, 173, 217, 242},
			/*UI_STORE_CAT_VIEW04: */{R.drawable.ui_store_cat_view04, 541, 173, 217, 242},
			/*UI_STORE_CAT_PRICE_RING_ICON: */{R.drawable.ui_store_icon_ring, 532, 134, 48, 50},
			/*UI_STORE_CAT_PRICE_RING_TXT: */{R.drawable.ui_store_txt_ring, 0, 142, 31, 32,},
			/*UI_STORE_CAT_BTN_APPLY: */{R.drawable.ui_store_cat_btn_apply, 568, 407, 344, 72, 33554690},

			/*UI_STORE_ITEM_UNIT00: */{R.drawable.ui_store_item_grass00, 25, 125, 102, 105},
			/*UI_STORE_ITEM_UNIT01: */{R.drawable.ui_store_item_grass01, 150, 125, 102, 105},
			/*UI_STORE_ITEM_UNIT02: */{R.drawable.ui_store_item_wing00, 275, 125, 102, 105},
			/*UI_STORE_ITEM_UNIT03: */{R.drawable.ui_store_item_wing01, 400, 125, 102, 105},
			/*UI_STORE_ITEM_UNIT04: */{R.drawable.ui_store_item_pocket00, 25, 243, 102, 105},
			/*UI_STORE_ITEM_UNIT05: */{R.drawable.ui_store_item_pocket01, 150, 243, 102, 105},
			/*UI_STORE_ITEM_UNIT06: */{R.drawable.ui_store_item_life02, 275, 243, 102, 105},			
			/*UI_STORE_ITEM_UNIT07: */{R.drawable.ui_store_item_life01, 400, 243, 102, 105},
			/*UI_STORE_ITEM_UNIT08: */{R.drawable.ui_store_item_ticket, 25, 361, 102, 105},
			
			/*UI_STORE_ITEM_UNIT_SEL: */{R.drawable.ui_store_unit_sel, -18, -18, 276, 138, 33554690},

			/*UI_STORE_ITEM_CNT_UNIT00: */{R.drawable.ui_store_intem_cnt100, 32, 199, 89, 36},
			/*UI_STORE_ITEM_CNT_UNIT01: */{R.drawable.ui_store_intem_cnt10, 168, 199, 68, 36},
			/*UI_STORE_ITEM_CNT_UNIT02: */{R.drawable.ui_store_intem_cnt100, 283, 199, 89, 36},
			/*UI_STORE_ITEM_CNT_UNIT03: */{R.drawable.ui_store_intem_cnt10, 419, 199, 68, 36},
			/*UI_STORE_ITEM_CNT_UNIT04: */{R.drawable.ui_store_intem_cnt100, 32, 317, 89, 36},
			/*UI_STORE_ITEM_CNT_UNIT05: */{R.drawable.ui_store_intem_cnt10, 168, 317, 68, 36},			
			/*UI_STORE_ITEM_CNT_UNIT06: */{R.drawable.ui_store_intem_cnt100, 283, 317, 89, 36},
			/*UI_STORE_ITEM_CNT_UNIT07: */{R.drawable.ui_store_intem_cnt10, 419, 317, 68, 36},
			/*UI_STORE_ITEM_CNT_UNIT08: */{R.drawable.ui_store_intem_cnt10, 43, 435, 68, 36},
			
			/*UI_STORE_ITEM_VIEW_BG: */{R.drawable.ui_store_unit_view_bg, 524, 130, 250, 303},
			/*UI_STORE_ITEM_PRICE_RING_ICON: */{R.drawable.ui_store_icon_ring, 532, 134, 48, 50},
			/*UI_STORE_ITEM_PRICE_RING_TXT: */{R.drawable.ui_store_txt_ring, 0, 142, 31, 32,},
			/*UI_STORE_ITEM_BTN_BUY: */{R.drawable.ui_store_btn_buy, 568, 407, 344, 72, 33554690},
			/*UI_STORE_ITEM_SALE35: */{R.drawable.ui_store_item_sale, 682, 83, 117, 113},
			/*UI_STORE_ITEM_SALE40: */{R.drawable.ui_store_item_sale, 682, 83, 117, 113},
			
			/*UI_STORE_RING_BG: */{R.drawable.ui_store_ring_bg, 183, 125, 434, 285},
			/*UI_STORE_RING_ARROW_LEFT: */{R.drawable.ui_store_bird_arrow00, 69, 226, 162, 74, 33554690},
			/*UI_STORE_RING_ARROW_RIGHT: */{R.drawable.ui_store_bird_arrow01, 649, 226, 162, 74, 33554690},
			/*UI_STORE_RING_BTN_BUY: */{R.drawable.ui_store_btn_buy, 315, 407, 344, 72, 33554690},
			/*UI_STORE_RING_ICON00: */{R.drawable.ui_store_ring_icon00, 350, 161, 99, 63},
			/*UI_STORE_RING_ICON01: */{R.drawable.ui_store_ring_icon01, 334, 148, 130, 76},
			/*UI_STORE_RING_ICON02: */{R.drawable.ui_store_ring_icon02, 318, 148, 164, 78},
			/*UI_STORE_RING_ICON03: */{R.drawable.ui_store_ring_icon03, 305, 149, 190, 80},
			/*UI_STORE_RING_ICON04: */{R.drawable.ui_store_ring_icon04, 274, 150, 252, 78},
			/*UI_STORE_RING_UNIT1000: */{R.drawable.ui_store_ring_p1000, 265, 236, 270, 144},
			/*UI_STORE_RING_UNIT5000: */{R.drawable.ui_store_ring_p5000, 265, 236, 270, 144},
			/*UI_STORE_RING_UNIT10000: */{R.drawable.ui_store_ring_p10000, 265, 236, 270, 144},
			/*UI_STORE_RING_UNIT30000: */{R.drawable.ui_store_ring_p30000, 265, 236, 270, 144},
			/*UI_STORE_RING_UNIT50000: */{R.drawable.ui_store_ring_p50000, 265, 236, 270, 144},
	};
	
	/**
	 * checkSpriteTouch hit-tests only these UI indices, and the private setVisible passes the same
	 * list to the base class. A new button must be added here, or touchUp will never receive it.
	 */
	public static final int[] TOUCH_UIS =
	{
		UI_STORE_TAB_BIRD,
		UI_STORE_TAB_CAT,
		UI_STORE_TAB_ITEM,
		UI_STORE_TAB_RING,
		UI_STORE_BTN_FREE_CHARGE,
		UI_STORE_BTN_CLOSE,
		
		UI_STORE_BIRD_ARROW_LEFT,
		UI_STORE_BIRD_ARROW_RIGHT,
		UI_STORE_BIRD_PRGRS_BTN_HATCH,
		UI_STORE_BIRD_PRGRS_BTN_TRAIN,
		
		UI_STORE_CAT_UNIT00,
		UI_STORE_CAT_UNIT01,
		UI_STORE_CAT_UNIT02,
		UI_STORE_CAT_UNIT03,
		UI_STORE_CAT_UNIT04,
		UI_STORE_CAT_BTN_APPLY,
		
		UI_STORE_ITEM_UNIT00,
		UI_STORE_ITEM_UNIT01,
		UI_STORE_ITEM_UNIT02,
		UI_STORE_ITEM_UNIT03,
		UI_STORE_ITEM_UNIT04,
		UI_STORE_ITEM_UNIT05,
		UI_STORE_ITEM_UNIT06,
		UI_STORE_ITEM_UNIT07,
		UI_STORE_ITEM_UNIT08,
		UI_STORE_ITEM_BTN_BUY,
		
		UI_STORE_RING_ARROW_LEFT,
		UI_STORE_RING_ARROW_RIGHT,
		UI_STORE_RING_BG,
		UI_STORE_RING_BTN_BUY,
	};
	
	/**
	 * Each row builds one digit-sprite group in createSprites, and its position in this table
	 * matches the UI_STORE_NUM_* constants.
	 */
	public static final int[][] RSRC_NUMS =
	{
			{R.drawable.ui_result_num_ring, 482, 25, 230, 28, 50331914},
			{R.drawable.ui_result_num_ring, 635, 130, 230, 28, 50331914},
			{R.drawable.ui_result_num_ring, 576, 143, 230, 28, 50331914},
	};
	
	/**
	 * Each text group has one layout row per sub-text. setVisibleText uses the colour in column 0
	 * to pick the font and columns 1 and 2 as x and y. A sub-text without its own row reuses the
	 * group's last row and is placed below the previous sub-text.
	 */
	public static final int[][][] TXT_INFOS =
	{
			// TXT_HATCH_INFO
			{
				{TXT_COLOR_HATCH_TRAINING, 423, 407, 356, 46, 0},
				{TXT_COLOR_HATCH_TRAINING, 570, 434, 356, 46, 0},
				{TXT_COLOR_HIGHLIGHT, 680, 434, 356, 46, 0},
			},
			// TXT_TRAINING_INFO0
			{
				{TXT_COLOR_HATCH_TRAINING, 423, 407, 356, 46, 0},
			},
			// TXT_TRAINING_INFO1
			{
				{TXT_COLOR_HATCH_TRAINING, 423, 407, 356, 46, 0},
			},
			// TXT_TRAINING_INFO2
			{
				{TXT_COLOR_HATCH_TRAINING, 423, 407, 356, 46, 0},
			},
			// TXT_TRAINING_INFO3
			{
				{TXT_COLOR_HATCH_TRAINING, 423, 407, 356, 46, 0},
			},
			// TXT_TRAINING_INFO4
			{
				{TXT_COLOR_HATCH_TRAINING, 423, 407, 356, 46, 0},
			},

			// TXT_CAT_INFO
			{
				{TXT_COLOR_HATCH_TRAINING, 37, 375, 356, 46, 0},
			},
			// TXT_ITEM_INFO0
			{
				{TXT_COLOR_ITEM_INFO, 540, 180, 220, 190, 1},
			},
			// TXT_ITEM_INFO1
			{
				{TXT_COLOR_ITEM_INFO, 540, 180, 220, 190, 1},
			},
			// TXT_ITEM_INFO2
			{
				{TXT_COLOR_ITEM_INFO, 540, 180, 220, 190, 1},
			},
			// TXT_ITEM_INFO3
			{
				{TXT_COLOR_ITEM_INFO, 540, 180, 220, 190, 1},
			},
			// TXT_ITEM_INFO4
			{
				{TXT_COLOR_ITEM_INFO, 540, 180, 220, 190, 1},
			},
			// TXT_ITEM_INFO5
			{
				{TXT_COLOR_ITEM_INFO, 540, 180, 220, 190, 1},
			},
			// TXT_ITEM_INFO6
			{
				{TXT_COLOR_ITEM_INFO, 540, 180, 220, 190, 1},
			},
			// TXT_ITEM_INFO7
			{
				{TXT_COLOR_ITEM_INFO, 540, 180, 220, 190, 1},
			},		
			// TXT_ITEM_INFO8
			{
				{TXT_COLOR_ITEM_INFO, 540, 180, 220, 190, 1},
			},	
			// TXT_ITEM_COUNT
			{
				{TXT_COLOR_HIGHLIGHT, 540, 360, 220, 20, 1},
			},	
	};
	
	/**
	 * The first row maps each item-tab slot to the item id given to Runner.addItem and getItemCnt,
	 * and here each slot maps to itself. The second row gives each slot's sale badge UI, or -1 for
	 * a slot without one.
	 */
	public static final int[][] ITEM_INFOS =
	{
			// ITEM_INFO_ITEM
			{0, 1, 2, 3, 4, 5, 6, 7, 8,},
			// ITEM_INFO_SALE_UI
			{UI_STORE_ITEM_SALE35, -1,
			 UI_STORE_ITEM_SALE35, -1,
			 UI_STORE_ITEM_SALE40, -1,
			 UI_STORE_ITEM_SALE40, -1,
			 -1, },
	};
	
	/**
	 * Maps a ring-tab slot to the pay type passed to TelecomUtil.openPay, going through mPayIndex.
	 */
	public static final int[] RING_PAY_TYPE =
	{
			0,
			1,
			2,
			3,
			4,
	};

	/**
	 * Holds every price, stored with setInt under a PRICE_KEYS string and read back with getInt.
	 */
	static VarEncode mv = new VarEncode(891341, 1319047, 245904);
	/**
	 * Rows are indexed by the STORE_* constants and columns by the unit or item slot, so
	 * getPrice(store, index) resolves through the key at that position.
	 */
	public static final String[][] PRICE_KEYS =
	{
		{"HATCH_0", "HATCH_1", "HATCH_2", "HATCH_3", "HATCH_4"},
		{"TRAIN_0", "TRAIN_1", "TRAIN_2", "TRAIN_3", "TRAIN_4"},
		{"CAT_0",},
		{"ITEM_0", "ITEM_1", "ITEM_2", "ITEM_3", "ITEM_4", "ITEM_5", "ITEM_6", "ITEM_7", "ITEM_8"},
		{"ITEM_CNT0", "ITEM_CNT1", "ITEM_CNT2", "ITEM_CNT3", "ITEM_CNT4", "ITEM_CNT5", "ITEM_CNT6", "ITEM_CNT7", "ITEM_CNT8"},
	}; 
	/**
	 * Writes each PRICES entry under the key at the same position in PRICE_KEYS, so the two tables
	 * must have the same shape or the loop goes out of bounds. Row 0 is a per-point hatch rate
	 * that the instance getPrice multiplies by up to 25, and row 4 is the bundle size that
	 * getItemCount returns.
	 */
	public static void setEncPrices(){ 
		final int[][] PRICES =
		{
				{0, 20, 30, 45, 55},
				{600, 500, 1000, 1000, 800,},
				{500},
				{3250, 500, 3250, 500, 3900, 600, 6500, 1000, 1000},
				{100, 10, 100, 10, 100, 10, 100, 10, 10},
		};
		for(int i = 0 ; i < PRICES.length ; i++)
		 for(int j = 0 ; j < PRICES[i].length ; j++) 
		  mv.setInt(PRICE_KEYS[i][j], PRICES[i][j]);
	}
	
	/**
	 * A store or index outside PRICE_KEYS throws ArrayIndexOutOfBoundsException. Before
	 * setEncPrices has run, the value comes from whatever mv holds for a key that was never set.
	 */
	public static int getPrice(int store, int index){
		return mv.getInt(PRICE_KEYS[store][index]) ;
	}
	
	/**
	 * Passed to BirdUI.attachSprites when the store becomes visible.
	 */
	public final static int[][] BIRD_POSITIONS =
	{
			{157, 146},
	};
	
	/**
	 * Created in createSprites and set to null in clearSprites. setInVisibleAll and setUIAll read
	 * it without a null check, so they must not run between those two calls.
	 */
	private static Shape[][] mUiNumSprites = null;
	/**
	 * The inner arrays are sized from TextData.STORE_TXTS and start with null entries.
	 * setVisibleText fills a slot with a text sprite when changeText reports that the text needs
	 * building.
	 */
	private static Shape[][] mTxtSprites = null;
	
	/**
	 * These fields are static, so every Store instance shares them and they keep their values from
	 * one openStore to the next.
	 */
	private static int mCallback = CALL_BACK_TITLE;
	/**
	 * setUIAll resets this to 1 each frame. Only the hatch-complete fade changes it, and the
	 * private setVisible applies it to every sprite it shows.
	 */
	private static float mAlpha = 1.0f;
	/**
	 * Its meaning depends on the tab: partner 0..4 on bird, runner 0..4 on cat, item slot 0..8 on
	 * item, ring pay slot 0..4 on ring. openStore may set it to -1, and setState then moves it to
	 * a real slot.
	 */
	private static int mSelectUnit = 0;	
	/**
	 * Stays -1 until openPayConfirmPopup records a slot. openPay indexes RING_PAY_TYPE with it, so
	 * openPay must come after a popup has been opened.
	 */
	private static int mPayIndex = -1;
	
	public void createTextures()
	{	
		createTextures(RSRCS);

		SpriteManager.getFont(20, TXT_COLOR_HATCH_TRAINING);
		SpriteManager.getFont(20, TXT_COLOR_ITEM_INFO);
		SpriteManager.getFont(20, TXT_COLOR_HIGHLIGHT);
		SpriteManager.getFont(20, TXT_COLOR_POPUP);
	}
		
	@Override
	public void createSprites()
	{		
		createSprites(RSRCS);
		
		// Stretches the six background strips to the width given by getUIBGWidth.
		for(int i = UI_STORE_BG0 ; i <= UI_STORE_BG5 ; i++)
		{
			SpriteManager.setWidthSprite(mUiSprites[i], getUIBGWidth());
		}
		
		// The free-charge button gets its real drawable only when all three conditions hold.
		// Otherwise the slot keeps the sprite createSprites made from the RSRCS row whose drawable
		// is 0.
		if(GameUtil.LANGUAGE == 0 
				&& GameUtil.IS_NETWORK 
				&& TelecomUtil.TELECOM == 0)
		{
			mUiSprites[UI_STORE_BTN_FREE_CHARGE] = 
				SpriteManager.createSprite(mUiScene, R.drawable.ui_store_free_charge, RSRCS[UI_STORE_BTN_FREE_CHARGE]);
		}
		
		mUiNumSprites = SpriteManager.createNumSprites(mUiScene, RSRC_NUMS, -2, 0, 0);
		
		// Each group gets as many slots as TextData.STORE_TXTS has strings for it. The sprites
		// themselves are made later, on first display.
		mTxtSprites = new Shape[TXT_COUNT][];
		for(int i = 0 ; i < mTxtSprites.length ; i++)
			mTxtSprites[i] = new Shape[TextData.STORE_TXTS[i].length];
		
		createTouchSprite();
	}
	
	public void setVisibleText(int uiTxt, int uiSubTxt, int value)
	{
		setVisibleText(uiTxt, uiSubTxt, String.valueOf(value));
	}
	
	/**
	 * Replaces every "##" in the stored string with replaceStr. Because String.replaceAll is used,
	 * a '$' or '\' in replaceStr is read as replacement syntax. uiTxt is range-checked and
	 * silently ignored when out of range, but uiSubTxt is not.
	 */
	public void setVisibleText(int uiTxt, int uiSubTxt, String replaceStr)
	{
		if(uiTxt >= 0 && uiTxt < mTxtSprites.length)
		{
			String str = replaceStr != null ? TextData.STORE_TXTS[uiTxt][uiSubTxt].replaceAll("##", replaceStr) : TextData.STORE_TXTS[uiTxt][uiSubTxt];
			Shape txtSp = mTxtSprites[uiTxt][uiSubTxt];
			
			// The sprite is rebuilt and stored back only when changeText returns true. Otherwise
			// the existing sprite is just made visible.
			if(SpriteManager.changeText(txtSp, str))
			{
				int fontSize = 20; 
				
				// sub texts without their own layout are placed below the previous one
				int lastIndex = TXT_INFOS[uiTxt].length-1;
				// TXT_HATCH_INFO has three layout rows, so sub-texts 0..2 use their own rows. A
				// fourth sub-text would take row 2's x and the bottom edge of sub-text 2 as its y.
				// This branch is reached only when uiSubTxt exceeds the last index (which is at
				// least 0), so uiSubTxt-1 is always a valid slot.
				boolean bExistInfo = uiSubTxt <= lastIndex;
				int[] txtInfo = TXT_INFOS[uiTxt][bExistInfo ? uiSubTxt : lastIndex];
				float x = txtInfo[1];
				float y = bExistInfo ? txtInfo[2] : SpriteManager.getSpriteBottom(mTxtSprites[uiTxt][uiSubTxt-1]);
				txtSp = SpriteManager.createTxtSprite(mUiScene, str, fontSize, txtInfo, x, y);
				mTxtSprites[uiTxt][uiSubTxt] = txtSp;
			}
			
			txtSp.setVisible(true);
		}
	}
	
	/**
	 * Applies values to every sub-text of the group in order 0, 1, 2…, which guarantees that a
	 * sub-text placed below the previous one finds that sprite already built. Positions past the
	 * end of strs get null and show their text unchanged.
	 */
	public void setVisibleText(int uiTxt, int...strs)
	{
		if(uiTxt >= 0 && uiTxt < mTxtSprites.length)
		{
			for(int i = 0 ; i < mTxtSprites[uiTxt].length ; i++)
			{
				String str = strs != null && i < strs.length ? String.valueOf(strs[i]) : null;
				setVisibleText(uiTxt, i, str);
			}
		}
	}
	
	/**
	 * Called with a null followed by a value, as doBirdHatch does, this leaves sub-text 0 as
	 * stored and fills "##" in sub-text 1. A call with a single value, as doItem's count uses,
	 * fills sub-text 0.
	 */
	public void setVisibleText(int uiTxt, String...strs)
	{
		if(uiTxt >= 0 && uiTxt < mTxtSprites.length)
		{
			for(int i = 0 ; i < mTxtSprites[uiTxt].length ; i++)
			{
				String str = strs != null && i < strs.length ? strs[i] : null;
				setVisibleText(uiTxt, i, str);
			}
		}
	}
		
	/**
	 * Only the number sprites are dropped here. mTxtSprites keeps its array until the next
	 * createSprites replaces it.
	 */
	@Override
	public void clearSprites()
	{
		super.clearSprites();
		SpriteManager.clearShapes(mUiNumSprites);
		
		mUiNumSprites = null;
	}
	
	/**
	 * After the base class accepts the state, this chooses the starting slot for the tab. Plain
	 * UI_STATE_BIRD resets to partner 0, and setStatePartner then calls setState again with the
	 * hatch or training sub-state; that inner call does not pass the equality test, so the
	 * recursion stops there.
	 */
	@Override
	public boolean setState(int state)
	{
		boolean isSet = super.setState(state);
		if(isSet)
		{
			if(isState(UI_STATE_BIRD))
			{
				if(mState == UI_STATE_BIRD)
				{
					mSelectUnit = 0;
					setStatePartner();
				}
				else if(isState(UI_STATE_APPEAR) && mSelectUnit < 0)
				{
					mSelectUnit = 0;
				}
			}
			else if(isState(UI_STATE_CAT))
			{ 
				// The cat tab always opens on the runner that is currently equipped, whatever slot
				// openStore was given.
				mSelectUnit = SceneBase.mRunner.getRunnerIndex();
				SceneBase.playSoundIndex(SceneBase.SND13_TAB_CAT);
			}
			else if(isState(UI_STATE_ITEM))
			{
				if(isState(UI_STATE_APPEAR))
				{
					mSelectUnit = mCallback == CALL_BACK_WORLDMAP ? 8 : 0;
				}
				else
				{
					mSelectUnit = 0;
				}
				SceneBase.playSoundIndex(SceneBase.SND14_TAB_ITEM);
			}
			else if(isState(UI_STATE_RING))
			{
				// The ring tab always opens on the last, largest slot, which is index 4.
				mSelectUnit = RING_PAY_TYPE.length-1;
				SceneBase.playSoundIndex(SceneBase.SND15_GET_RING);
			}
		}
		
		// This clamp runs even when the base class rejected the state, so a -1 left by openStore
		// never survives the call.
		if(mSelectUnit < 0)
		{
			mSelectUnit = 0;
		}
		
		return isSet;
	}
	
	public void openStore()
	{
		openStore(CALL_BACK_TITLE);
	}
	
	public void openStore(int callback)
	{
		openStore(callback, UI_STATE_BIRD_TRAINING);
	}
	
	public void openStore(int callback, int uiState)
	{
		openStore(callback, uiState, -1);
	}
		
	/**
	 * mCallback and mSelectUnit are set before openUI, because the setState branches read both.
	 * The tab state is combined with UI_STATE_APPEAR so doAction runs the appear animation first.
	 */
	public void openStore(int callback, int uiState, int selectUnit)
	{
		mCallback = callback;
		
		mSelectUnit = selectUnit;
		
		openUI(UI_STATE_APPEAR | uiState);
		
		GameUtil.mOption.playMediaPlayer(SceneBase.BGM01_MAINMENU);		
	}
	
	@Override
	public void initDatas()
	{
		super.initDatas();
	}
	
	public int getCallback()
	{
		return mCallback;
	}
	
	/**
	 * Shows the always-present sprites (backgrounds through the close button), attaches the bird
	 * sprites above the scene's existing last child, draws the current tab once, and then starts
	 * the appear animation at mFrame.
	 */
	@Override
	protected void setVisible()
	{
		setVisible(0, UI_STORE_BTN_CLOSE, true);
		BirdUI.attachSprites(mUiScene, mUiScene.getChildCount()-1, BIRD_POSITIONS);
		setUIAll();
		
		SpriteAnimate.appearUI(mUiScene, mFrame);
	}
	
	/**
	 * Hides everything from UI_STORE_TAB_SEL0 upward, which leaves the backgrounds, tabs and close
	 * button as they were. It also hides every digit and text sprite, with null checks because
	 * text slots are created on demand.
	 */
	public void setInVisibleAll()
	{
		setVisible(UI_STORE_TAB_SEL0, mUiSprites.length-1, false);
		BirdUI.initUIAll();
		
		for(int i = 0 ; i < mUiNumSprites.length ; i++)
		{
			if(mUiNumSprites[i] != null)
			{
				for(int j = 0 ; j < mUiNumSprites[i].length ; j++)
				{
					if(mUiNumSprites[i][j] != null)
					{
						mUiNumSprites[i][j].setVisible(false);
					}
				}
			}
		}
		
		for(int i = 0 ; i < mTxtSprites.length ; i++)
		{
			if(mTxtSprites[i] != null)
			{
				for(int j = 0 ; j < mTxtSprites[i].length ; j++)
				{
					if(mTxtSprites[i][j] != null)
					{
						mTxtSprites[i][j].setVisible(false);
					}
				}
			}
		}
	}
	
	@Override
	protected int checkSpriteTouch(float touchX, float touchY)
	{
		return checkSpriteTouch(TOUCH_UIS, touchX, touchY);
	}
	
	/**
	 * On a yes, the pay-confirm popup starts payment with the mPayIndex recorded when it opened. A
	 * yes on the lack-ring popup switches to the ring tab instead.
	 */
	@Override
	protected void touchPopup()
	{ 
		if(Popup.isTouchAction(Popup.TOUCH_ACTION_YES))
		{
			if(Popup.isPopup(Popup.POPUP_PAY_CONFIRM))
			{
				openPay();
			}
			else if(Popup.isPopup(Popup.POPUP_LACK_RING))
			{
				setState(UI_STATE_RING);
			}
		}
	}
	
	public static void openPay()
	{
		TelecomUtil.openPay(RING_PAY_TYPE[mPayIndex]);
	}
	
	@Override
	protected void touchDown(float touchX, float touchY)
	{
		
	}
	
	/**
	 * Acts on the UI that was under the finger at touch-down, as recorded in mTouchDownUi. Tab
	 * touches are ignored when that tab is already active, so setState does not reset the
	 * selection.
	 */
	@Override
	protected void touchUp(float touchX, float touchY)
	{
		switch(mTouchDownUi)
		{
		case UI_STORE_TAB_BIRD:
			if(!isState(UI_STATE_BIRD)) setState(UI_STATE_BIRD);
			break;
		case UI_STORE_TAB_CAT:
			if(!isState(UI_STATE_CAT)) setState(UI_STATE_CAT);
			break;
		case UI_STORE_TAB_ITEM:
			if(!isState(UI_STATE_ITEM)) setState(UI_STATE_ITEM);
			break;
		case UI_STORE_TAB_RING:
			if(!isState(UI_STATE_RING)) setState(UI_STATE_RING);
			break;
		case UI_STORE_BTN_FREE_CHARGE:
			GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_FREE_CHARGE, false);
			SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			break;
		case UI_STORE_BTN_CLOSE:
			closeUI();
			SceneBase.playSoundIndex(SceneBase.SND03_BTN02);
			break;
		case UI_STORE_CAT_UNIT00:
		case UI_STORE_CAT_UNIT01:
		case UI_STORE_CAT_UNIT02:
		case UI_STORE_CAT_UNIT03:
		case UI_STORE_CAT_UNIT04:
			{
				// The slot is the offset from the first unit; for example UI_STORE_CAT_UNIT03 (57)
				// minus UI_STORE_CAT_UNIT00 (54) gives runner 3.
				mSelectUnit = mTouchDownUi - UI_STORE_CAT_UNIT00;
				SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			}
			break;
		case UI_STORE_CAT_BTN_APPLY:
			// checkPayRing(true) deducts the price and returns it, or returns 0 after opening the
			// shortage popup. The runner changes only when payment went through.
			if(checkPayRing(true) > 0)
			{
				SceneBase.mRunner.setRunnerIndex(mSelectUnit);
			}
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_STORE_ITEM_UNIT00:
		case UI_STORE_ITEM_UNIT01:
		case UI_STORE_ITEM_UNIT02:
		case UI_STORE_ITEM_UNIT03:
		case UI_STORE_ITEM_UNIT04:
		case UI_STORE_ITEM_UNIT05:
		case UI_STORE_ITEM_UNIT06:
		case UI_STORE_ITEM_UNIT07:
		case UI_STORE_ITEM_UNIT08:
		mSelectUnit = mTouchDownUi - UI_STORE_ITEM_UNIT00;
			SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			break;
		case UI_STORE_ITEM_BTN_BUY:
			// The && evaluates checkItemCnt first, so an item already at its cap opens the
			// cannot-buy popup without charging. For slot 1 the table prices give 500 rings for a
			// bundle of 10.
			if(checkItemCnt() && checkPayRing(true) > 0)
			{
				SceneBase.mRunner.addItem(ITEM_INFOS[ITEM_INFO_ITEM][mSelectUnit], getItemCount(mSelectUnit));
			}
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		// The bird arrows wrap around through doChangePartner, while the ring arrows below stop at
		// 0 and COUNT_RING_UNIT-1.
		case UI_STORE_BIRD_ARROW_LEFT:
			doChangePartner(false);
			SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			break;
		case UI_STORE_BIRD_ARROW_RIGHT:
			doChangePartner(true);
			SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			break;
		case UI_STORE_BIRD_PRGRS_BTN_HATCH:
		case UI_STORE_BIRD_PRGRS_BTN_TRAIN:
			doUpgradePartner();
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_STORE_RING_BG:
		case UI_STORE_RING_BTN_BUY:
				// The ring slot shown becomes the pay index, and openPay uses it once the popup is
				// answered with yes.
				openPayConfirmPopup(this, null, mSelectUnit);
				SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_STORE_RING_ARROW_LEFT:
			mSelectUnit--;
			if(mSelectUnit < 0)
			{
				mSelectUnit = 0;
			}
			SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			break;
		case UI_STORE_RING_ARROW_RIGHT:
			mSelectUnit++;
			if(mSelectUnit >= COUNT_RING_UNIT)
			{
				mSelectUnit = COUNT_RING_UNIT-1;
			}
			SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			break;
		}
		
		// Clears the touch-down record after every release, handled or not, so the pressed tile
		// state does not carry over to the next frame.
		initTouchDatas();
	}
	
	/**
	 * Opens the pay-confirm popup with a fixed message and pay slot 2. A yes there goes straight
	 * to openPay for that slot.
	 */
	public static void openPayConfirmPopupLackRing(PopupOwner parent)
	{
		openPayConfirmPopup(parent, " \n \u6212\u6307\u6570\u91cf\u4e0d\u8db3\uff0c\u65e0\u6cd5\u8d2d\u4e70\uff01", 2);
	}
	
	public static void openPayConfirmPopup(PopupOwner parent, String str, int payIndex)
	{
		// Must be recorded before the popup opens, because touchPopup and openPay read it later
		// without getting the index passed in.
		mPayIndex = payIndex;
		
		if(GameUtil.LANGUAGE == 1)
		{
			String[] strs = {str, null, null,
				StringUtil.setThousandUnit(TelecomUtil.getPayAmount(payIndex), "\ub9c1")};
			strs[strs.length-1] = null;
			Popup.openPopup(Popup.POPUP_PAY_CONFIRM, parent, strs);
		}
		else
		{
			String[] strs = {str, StringUtil.setThousandUnit(TelecomUtil.getPayAmount(payIndex), "\ub9c1"), null, null};
			strs[1] = null;
			strs[strs.length-1] = StringUtil.setThousandUnit(TelecomUtil.getPayPrice(payIndex));
			strs[strs.length-1] = null;
			Popup.openPopup(Popup.POPUP_PAY_CONFIRM, parent, strs);
		}
	}
	
	/**
	 * Wraps the partner index around the range 0..4, so moving right from 4 gives 0 and moving
	 * left from 0 gives 4, then picks the hatch or training view for the new partner.
	 */
	public void doChangePartner(boolean isRight)
	{
		if(isRight)
		{
			mSelectUnit++;
		}
		else
		{
			mSelectUnit--;
		}
		
		if(mSelectUnit < 0)
		{
			mSelectUnit = 4;
		}
		else if(mSelectUnit > 4)
		{
			mSelectUnit = 0;
		}
		
		setStatePartner();
	}
	
	/**
	 * A hatched partner shows the training view and plays its own select sound at
	 * SND07_SELECT_BIRD0 offset by the partner index. An unhatched partner shows the hatch view.
	 */
	public void setStatePartner()
	{
		if(SceneBase.mRunner.getPartner(mSelectUnit).isCompleteHatch())
		{
			setState(UI_STATE_BIRD_TRAINING);
			SceneBase.playSoundIndex(SceneBase.SND07_SELECT_BIRD0+mSelectUnit);
		}
		else
		{
			setState(UI_STATE_BIRD_HATCH);
		}
	}
	
	/*
	 * STORE_BIRD_HATCH			= 0;
	  * STORE_BIRD_TRAINING			= 1;
	  * STORE_CAT					= 2;
	  * STORE_ITEM					= 3;
	  */
	private int getPrice()
	{
		// The ring tab returns 0. For hatching, the remaining percentage 100-hatch is capped at 25
		// and multiplied by that partner's rate. For example, partner 1 at hatch 90 costs 20×10 =
		// 200, while at hatch 0 it costs 20×25 = 500.
		int price = 0;
		if(isState(UI_STATE_BIRD_HATCH))
		{
			Partner bird = SceneBase.mRunner.getPartner(mSelectUnit);
			int hatchPrice = 100-bird.getHatch();
			if(hatchPrice > 25)
			{
				hatchPrice = 25;
			}
			price = getPrice(STORE_BIRD_HATCH, mSelectUnit)*hatchPrice;
		}
		else if(isState(UI_STATE_BIRD_TRAINING))
		{
			price = getPrice(STORE_BIRD_TRAINING, mSelectUnit);
		}
		else if(isState(UI_STATE_CAT))
		{
			price = getPrice(STORE_CAT, 0);
		}
		else if(isState(UI_STATE_ITEM))
		{
			price = getPrice(STORE_ITEM, mSelectUnit);
		}	
		return price;
	}
	
	/**
	 * checkPayRing(false) only confirms the balance, and the rings are deducted only when an
	 * upgrade actually happens. A fully trained bird therefore costs nothing. Each hatch adds 25
	 * points, which matches the 25-point cap in getPrice and the 25-per-step progress bar.
	 */
	public void doUpgradePartner()
	{		
		int price = checkPayRing(false);
		if(price != 0)
		{
			Partner bird = SceneBase.mRunner.getPartner(mSelectUnit);
			int newState = 0;
			boolean isUpgrade = false;
			if(isState(UI_STATE_BIRD_HATCH))
			{
				isUpgrade = !bird.isCompleteHatch();
				if(isUpgrade)
				{
					bird.doHatch(25);
					newState = bird.isCompleteHatch() ? UI_STATE_BIRD_HATCH_COMPLETE : UI_STATE_BIRD_HATCH_APPLY;
				}
			}
			else
			{
				isUpgrade = bird.isCompleteHatch() && !bird.isCompleteTraining();
				if(isUpgrade)
				{
					bird.doTraining(1);
					newState = UI_STATE_BIRD_TRAINING_APPLY;
				}
			}
			
			if(isUpgrade)
			{
				SceneBase.mRunner.addRing(-price);
			}
			
			// The new sub-state drives the upgrade effect or the hatch-complete fade in doBird,
			// and it also selects which sound plays.
			if(newState != 0)
			{
				setState(newState);
				
				if(newState == UI_STATE_BIRD_HATCH_COMPLETE)
				{
					SceneBase.playSoundIndex(SceneBase.SND18_BIRD_HATCH_CMPLT);
				}
				else
				{
					SceneBase.playSoundIndex(SceneBase.SND17_BIRD_UPGRADE);
				}
			}
		}
	}
	
	/**
	 * Rejects the purchase when the current count plus the bundle size would exceed
	 * Item.ITEM_CNT_MAX. mSelectUnit is passed straight as the item id, which matches
	 * ITEM_INFOS[ITEM_INFO_ITEM] as long as that row maps each slot to itself.
	 */
	public boolean checkItemCnt()
	{
		if(Item.ITEM_CNT_MAX < SceneBase.mRunner.getItemCnt(mSelectUnit) + getItemCount(mSelectUnit))
		{
			initTouchDatas();
			Popup.openPopup(Popup.POPUP_DONOT_BUY_ITEM, this);
			return false;
		}
		
		return true;
	}
		
	/**
	 * Returns the price, or 0 when rings are short; in that case it clears the touch and opens the
	 * shortage popup. For example, with 400 rings and a price of 500 it returns 0 and leaves the
	 * balance untouched. A real price of 0 also returns 0, so callers cannot tell the two cases
	 * apart.
	 */
	public int checkPayRing(boolean isPay)
	{
		int price = getPrice();
		
		if(SceneBase.mRunner.getRing() < price)
		{
			initTouchDatas();
			openPayConfirmPopupLackRing(this);
			price = 0;
		}
		else if(isPay)
		{
			SceneBase.mRunner.addRing(-price);
		}
		
		return price;
	}
	
	/**
	 * Finds the slot whose item id equals item (the last match wins) and returns row `data` at
	 * that slot, or -1 when no slot holds the item.
	 */
	private static int getItemValue(int data, int item)
	{
		
		int subScript = -1;
		for(int i = 0 ; i < ITEM_INFOS[ITEM_INFO_ITEM].length ; i++)
		{
			if(ITEM_INFOS[ITEM_INFO_ITEM][i] == item)
			{
				subScript = i;
			}
		}
		return subScript < 0 ? -1 : ITEM_INFOS[data][subScript];
	}
	
	public static int getItemCount(int item)
	{
		return getPrice(STORE_ITEM_CNT, item);
	}
	
	public static int getItemPrice(int item)
	{
		return getPrice(STORE_ITEM, item);
	}
	
	@Override
	public void doAction()
	{
		// While UI_STATE_APPEAR is set, mFrame advances only on frames where appearUI returns
		// true, and the flag is removed once isAppear reports the animation done. From then on,
		// every frame redraws through setUIAll before the base doAction runs.
		if(isState(UI_STATE_APPEAR) && !isAppear() && SpriteAnimate.appearUI(mUiScene, mFrame))
		{
			mFrame++;
			
			if(isAppear())
			{
				removeState(UI_STATE_APPEAR);
			}
		}
		else
		{
			setUIAll();
			
			super.doAction();
		}
	}
	
	private void setUIAll()
	{
		Runner runner = SceneBase.mRunner;
		// Hiding everything first means only the current tab's sprites end up visible. Resetting
		// mAlpha means the fade only takes effect while doBird sets it.
		setInVisibleAll();
		
		mAlpha = 1.0f;

		// The tab or button under the current touch-down shows tile 1, and all the others show
		// tile 0.
		for(int ui = UI_STORE_TAB_BIRD ; ui <= UI_STORE_BTN_CLOSE ; ui++)
			SpriteManager.setTileIndex(mUiSprites[ui], mTouchDownUi == ui ? 1 : 0);
		SpriteManager.setNumSprites(mUiNumSprites[UI_STORE_NUM_RING_HAVE], runner.getRing(), 2);
		
		if(isState(UI_STATE_BIRD))
			doBird(runner);
		else if(isState(UI_STATE_CAT))
			doCat(runner);
		else if(isState(UI_STATE_ITEM))
			doItem(runner);
		else if(isState(UI_STATE_RING))
			doRing(runner);
	}

	private void doBird(Runner runner)
	{					
		Partner partner = runner.getPartner(mSelectUnit);
		SpriteManager.setSpritePositionCenterSprite(mUiSprites[UI_STORE_TAB_SEL0], 1, mUiSprites[UI_STORE_TAB_BIRD]);
		setVisible(UI_STORE_TAB_SEL0, true);
		for(int ui = UI_STORE_BIRD_EGG_BG ; ui <= UI_STORE_BIRD_INFO_BG ; ui++)
			setVisible(ui, true);
		
		// For example, at mFrame 10 the egg is drawn at alpha 0.5, and at mFrame 30 the hatched
		// bird is drawn at alpha 0.5.
		if(isState(UI_STATE_BIRD_HATCH_COMPLETE))
		{
			// fade the egg out, then fade the hatched bird in
			if(mFrame <= FRAME_HATCH_COMPLETE)
			{
				mAlpha = 1.0f-(mFrame*0.05f);
				doBirdHatch(partner);
			}
			else
			{
				mAlpha = (mFrame-FRAME_HATCH_COMPLETE)*0.05f;
				doBirdTraining(partner);
				
				if(mFrame >= FRAME_HATCH_COMPLETE*2)
					setState(UI_STATE_BIRD_TRAINING);
			}
			
			BirdUI.applyCmpltHatch(mFrame, mAlpha);
		}
		else
		{
			if(isState(UI_STATE_BIRD_TRAINING))
			{
				doBirdTraining(partner);
			}
			else
			{
				if(partner.getPartner() == 0)
					GameUtil.logD("PARTNER_DEFAULT Hathch!!!!!!!!!!!!!!!!!");
				doBirdHatch(partner);
			}
			
			// setNumSprites returns an x coordinate, and the ring glyph is placed there so it
			// follows the price digits whatever their count.
			float x = SpriteManager.setNumSprites(mUiNumSprites[UI_STORE_NUM_RING_PRICE0], getPrice(), 0);
			SpriteManager.setSpritePosition(mUiSprites[UI_STORE_ITEM_PRICE_RING_TXT], x, -14.0f, RSRCS[UI_STORE_ITEM_PRICE_RING_TXT]);
			setVisible(UI_STORE_ITEM_PRICE_RING_TXT, true);
		}
	}
	
	private void doBirdHatch(Partner partner)
	{
		mUiScene.setAlpha(1.0f);
		BirdUI.doPartnerEgg(partner, mFrame, 0, mAlpha);
		setVisible(UI_STORE_BIRD_PRGRS_HATCH_TXT, UI_STORE_BIRD_PRGRS_HATCH_STEP3_OFF, true);
		
		// Hatch progress grows in steps of 25, so 50 gives step 2, which lights STEP0_ON and
		// STEP1_ON; 100 gives step 4 and lights all four.
		int hatchStep = partner.getHatch()/25;
		
		if(hatchStep >= 1)
		{
			setVisible(UI_STORE_BIRD_PRGRS_HATCH_STEP0_ON, UI_STORE_BIRD_PRGRS_HATCH_STEP0_ON+hatchStep-1, true);
		}
		
		// The hatch-apply sub-state goes back to plain hatch once BirdUI reports the upgrade
		// effect finished for this frame.
		if(isState(UI_STATE_BIRD_HATCH_APPLY) && BirdUI.effectUpgradeBird(mFrame))
		{
			setState(UI_STATE_BIRD_HATCH);
		}
		
		// Resolves to the String varargs overload, so sub-text 0 shows unchanged and the hatch
		// value fills "##" in sub-text 1.
		setVisibleText(TXT_HATCH_INFO, null, String.valueOf(partner.getHatch()));
		
		setVisible(UI_STORE_BIRD_PRGRS_BTN_HATCH, true);
		
		setVisible(UI_STORE_BIRD_VIEW_HATCH, true);
		setVisible(UI_STORE_BIRD_VIEW_HATCH_RING_ICON, true);
		setVisible(UI_STORE_BIRD_VIEW_HATCH_PRICE, true);
	}
	
	private void doBirdTraining(Partner partner)
	{
		BirdUI.doPartnerBird(partner, mFrame, true);

		if(isState(UI_STATE_BIRD_TRAINING_APPLY) && BirdUI.effectUpgradeBird(mFrame)) 
			setState(UI_STATE_BIRD_TRAINING);
		
		setVisible(UI_STORE_BIRD_PRGRS_TRAIN_TXT, UI_STORE_BIRD_PRGRS_TRAIN_STEP4_OFF, true);
		
		// The training level lights that many ON steps, from 0 up to the five that exist.
		int trainStep = partner.getTraining();
		if(trainStep >= 1)
		{
			setVisible(UI_STORE_BIRD_PRGRS_TRAIN_STEP0_ON, UI_STORE_BIRD_PRGRS_TRAIN_STEP0_ON+trainStep-1, true);
		}

		// Row mSelectUnit+1 is TXT_TRAINING_INFO0..4, one description per partner.
		setVisibleText(mSelectUnit+1, 0, null);
		
		if(partner.isCompleteTraining())
		{
			setVisible(UI_STORE_BIRD_PRGRS_COMPLETE_TRAIN, true);
		}
		else
		{
			setVisible(UI_STORE_BIRD_PRGRS_BTN_TRAIN, true);
		}
		
		setVisible(UI_STORE_BIRD_VIEW_TRAIN00+mSelectUnit, true);
		setVisible(UI_STORE_BIRD_VIEW_HATCH_RING_ICON, true);
		setVisible(UI_STORE_BIRD_VIEW_TRAIN_PRICE, true);
	}

	private void doCat(Runner runner)
	{
		SpriteManager.setSpritePositionCenterSprite(mUiSprites[UI_STORE_TAB_SEL0], 1, mUiSprites[UI_STORE_TAB_CAT]);
		setVisible(UI_STORE_TAB_SEL0, true);

		// Both values are converted to UI indices so selectUnit can place the equip mark and the
		// selection frame over the matching unit sprite.
		int equipUnit = runner.getRunnerIndex()+UI_STORE_CAT_UNIT00;
		int sel = mSelectUnit+UI_STORE_CAT_UNIT00;
		
		// Covers the five units, the equip mark, the selection frame and the view background. The
		// two marks are moved into place before being shown.
		for(int ui = UI_STORE_CAT_UNIT00 ; ui <= UI_STORE_CAT_VIEW_BG ; ui++)
		{
			if(ui == UI_STORE_CAT_UNIT_SEL)
				selectUnit(UI_STORE_CAT_UNIT_SEL, sel);
			else if(ui == UI_STORE_CAT_EQUIP)
				selectUnit(UI_STORE_CAT_EQUIP, equipUnit);
			setVisible(ui, true);
		}
		
		setVisible(UI_STORE_CAT_INFO_BG, true);
		setVisibleText(TXT_CAT_INFO, 0, null);
		setVisible(mSelectUnit + UI_STORE_CAT_VIEW00, true);
		setVisible(UI_STORE_CAT_PRICE_RING_ICON, true);

		float x = SpriteManager.setNumSprites(mUiNumSprites[UI_STORE_NUM_RING_PRICE1], getPrice(), 0);
		SpriteManager.setSpritePosition(mUiSprites[UI_STORE_CAT_PRICE_RING_TXT], x, 0.0f, RSRCS[UI_STORE_CAT_PRICE_RING_TXT]);
		setVisible(UI_STORE_CAT_PRICE_RING_TXT, true);
		
		// The apply button appears only when the highlighted runner differs from the one currently
		// equipped.
		if(mSelectUnit != equipUnit-UI_STORE_CAT_UNIT00)
			setVisible(UI_STORE_CAT_BTN_APPLY, true);
	}

	private void doItem(Runner runner)
	{
		SpriteManager.setSpritePositionCenterSprite(mUiSprites[UI_STORE_TAB_SEL0], 1, mUiSprites[UI_STORE_TAB_ITEM]);
		setVisible(UI_STORE_TAB_SEL0, true);

		int sel = mSelectUnit+UI_STORE_ITEM_UNIT00;
		// Covers the nine item units, the selection frame, the nine count badges and the view
		// background.
		for(int ui = UI_STORE_ITEM_UNIT00 ; ui <= UI_STORE_ITEM_VIEW_BG ; ui++)
		{	
			if(ui == UI_STORE_ITEM_UNIT_SEL)
				selectUnit(UI_STORE_ITEM_UNIT_SEL, sel);
			
			setVisible(ui, true);
		}

		setVisibleText(TXT_ITEM_INFO0+mSelectUnit, null, null);
		setVisibleText(TXT_ITEM_COUNT, String.valueOf(runner.getItemCnt(ITEM_INFOS[ITEM_INFO_ITEM][mSelectUnit])));
		setVisible(UI_STORE_ITEM_PRICE_RING_ICON, true);
		
		float x = SpriteManager.setNumSprites(mUiNumSprites[UI_STORE_NUM_RING_PRICE1], getPrice(STORE_ITEM, mSelectUnit), 0);
		SpriteManager.setSpritePosition(mUiSprites[UI_STORE_ITEM_PRICE_RING_TXT], x, 0.0f, RSRCS[UI_STORE_ITEM_PRICE_RING_TXT]);
		setVisible(UI_STORE_ITEM_PRICE_RING_TXT, true);
		setVisible(UI_STORE_ITEM_BTN_BUY, true);
		setVisible(ITEM_INFOS[ITEM_INFO_SALE_UI][mSelectUnit], true);
	}
	
	private void selectUnit(int ui, int unitUi)
	{
		// Blinks by switching tiles every two frames: mFrame%4 gives 0 or 1 for tile 0 and 2 or 3
		// for tile 1. The mark is then offset from the unit it marks; for a unit at (150, 125) the
		// frame goes to (132, 107).
		SpriteManager.setTileIndex(mUiSprites[ui], mFrame%4 < 2 ? 0 : 1);
		float x = mUiSprites[unitUi].getX()+RSRCS[ui][1];
		float y = mUiSprites[unitUi].getY()+RSRCS[ui][2];
		mUiSprites[ui].setPosition(x, y);
	}
	
	private void doRing(Runner runner)
	{
		SpriteManager.setSpritePositionCenterSprite(mUiSprites[UI_STORE_TAB_SEL0], 1, mUiSprites[UI_STORE_TAB_RING]);
		setVisible(UI_STORE_TAB_SEL0, true);

		for(int ui = UI_STORE_RING_BG ; ui <= UI_STORE_RING_BTN_BUY ; ui++)
		{
			// Hides the left arrow on slot 0 and the right arrow on the last slot, so the arrows
			// show only where movement is possible.
			if((ui == UI_STORE_RING_ARROW_LEFT && mSelectUnit == 0) 
				|| (ui == UI_STORE_RING_ARROW_RIGHT && mSelectUnit == COUNT_RING_UNIT-1)) 
				continue;
			
			setVisible(ui, true);
		}
		
		setVisible(UI_STORE_RING_ICON00+mSelectUnit, true);
		setVisible(UI_STORE_RING_UNIT1000+mSelectUnit, true);
	}
	
	/**
	 * Sends every single-sprite visibility change through the alpha-aware version, so the
	 * hatch-complete fade reaches every sprite the tab shows.
	 */
	@Override
	protected void setVisible(int ui, boolean isVisible)
	{
		setVisible(ui, isVisible, true);
	}
	
	private void setVisible(int ui, boolean isVisible, boolean isApplyAlpha)
	{
		// mAlpha is applied only when the base setVisible call returns true and the caller asks
		// for alpha.
		if(setVisible(ui, isVisible, TOUCH_UIS) && isApplyAlpha)
			mUiSprites[ui].setAlpha(mAlpha);
	}
}
