/*
 * Runs the in-game heads-up display from one static scene of sprites: control buttons, menu,
 * energy and fever gauges, hearts, score and distance digits, mission status, a speed-up banner,
 * the start countdown and tutorial boxes. createTextures makes the scene, createSprites fills it
 * from the table constants (rows of drawable id, x, y, width, height and an optional extra value
 * passed to SpriteManager), attachUiScene hangs it on a parent scene, and clearSprites drops it.
 * Each frame, doAction advances time and distance and then redraws every element from the Runner's
 * state. checkTouch maps touch events into three pointer slots and a bit set of pending actions,
 * which callers consume through isTouchAction. The run start, fever button and tutorial are small
 * state machines in static fields, and mFrameFever serves as the frame counter for both the fever
 * button and the start countdown.
 */
package com.evvolia.games.run_free.ui;

import android.graphics.Color;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.gamedatas.Mission;
import com.evvolia.games.run_free.objects.Item;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteAnimate;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.GameUtil;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Every member is static, so the process holds one HUD at a time, and all callers share its touch
 * slots and state machines.
 */
public class RunningUI {
	public static final int TOUCH_UI = 0;
	
	//UI用
	public static final int UI_NONE = -1;
	/**
	 * The UI_ constants index both RSRCS and mUiSprites, so their order must match the table rows.
	 * Code elsewhere walks index ranges such as UI_SPEED_UP00..UI_SPEED_UP07 and
	 * UI_MISSION_STATUS_COMPLETE..UI_TUTORIAL_TOUCH. It also computes UI_CTRL_BTN10 + partner
	 * index.
	 */
	public static final int UI_CTRL_BTN00 = 0;
	public static final int UI_CTRL_BTN10 = 1;
	public static final int UI_CTRL_BTN11 = 2;
	public static final int UI_CTRL_BTN12 = 3;
	public static final int UI_CTRL_BTN13 = 4;
	public static final int UI_CTRL_BTN14 = 5;
	public static final int UI_MENU = 6;
	public static final int UI_GAUGE_ENERGY_BG0 = 7;
	public static final int UI_GAUGE_ENERGY_BG1 = 8;
	public static final int UI_GAUGE_ENERGY_EMP = 9;
	public static final int UI_GAUGE_ENERGY = 10;
	public static final int UI_GAUGE_ENERGY_UP0 = 11;
	public static final int UI_GAUGE_ENERGY_UP1 = 12;
	public static final int UI_ICON_ITEM0 = 13;
	public static final int UI_ICON_ITEM1 = 14;
	public static final int UI_ICON_ITEM2 = 15;
	public static final int UI_ICON_PARTNER0 = 16;
	public static final int UI_ICON_PARTNER1 = 17;
	public static final int UI_ICON_PARTNER2 = 18;
	public static final int UI_ICON_PARTNER3 = 19;
	public static final int UI_ICON_PARTNER4 = 20;
	public static final int UI_SCORE = 21;
	public static final int UI_MOVE_DST_M = 22;
	public static final int UI_GAUGE_FEVER_BG = 23;
	public static final int UI_GAUGE_FEVER_TXT = 24;
	public static final int UI_GAUGE_FEVER_BAR = 25;
	public static final int UI_FEVER_FULL_BTN1 = 26;
	public static final int UI_FEVER_FULL_BTN2 = 27;
	public static final int UI_FEVER_TXT_X = 28;
	public static final int UI_MISSION_STATUS_TEXT = 29;
	public static final int UI_MISSION_STATUS_SLASH = 30;
	public static final int UI_MISSION_STATUS_COMPLETE = 31;
	public static final int UI_MISSION_STATUS_COMPLETE_EFFECT = 32;
	public static final int UI_MISSION_STATUS_FAIL = 33;
	public static final int UI_SPEED_UP00 = 34;
	public static final int UI_SPEED_UP01 = 35;
	public static final int UI_SPEED_UP02 = 36;
	public static final int UI_SPEED_UP03 = 37;
	public static final int UI_SPEED_UP04 = 38;
	public static final int UI_SPEED_UP05 = 39;
	public static final int UI_SPEED_UP06 = 40;
	public static final int UI_SPEED_UP07 = 41;
	public static final int UI_TUTORIAL_BIRD00 = 42;
	public static final int UI_TUTORIAL_BIRD01 = 43;
	public static final int UI_TUTORIAL_BIRD02 = 44;
	public static final int UI_TUTORIAL_BIRD03 = 45;
	public static final int UI_TUTORIAL_BIRD04 = 46;
	public static final int UI_TUTORIAL_FEVER = 47;
	public static final int UI_TUTORIAL_JUMP = 48;
	public static final int UI_TUTORIAL_SCORE = 49;
	public static final int UI_TUTORIAL_ENERGY = 50;
	public static final int UI_TUTORIAL_LIFE = 51;
	public static final int UI_TUTORIAL_PAUSE = 52;
	public static final int UI_TUTORIAL_TOUCH = 53;
	/**
	 * Each row is drawable id, x, y, width, height and an optional extra value passed on to
	 * SpriteManager. createSprites builds the rows up to UI_SPEED_UP07 first and the tutorial rows
	 * in a second call.
	 */
	public static final int[][] RSRCS = {
		{R.drawable.ui_run_ctrl_btn00,	50,		370,	330,	88,		33554691,	}, //共通
		{R.drawable.ui_run_ctrl_btn10,	640,	370,	330,	88,		33554691,	}, //しろ
		{R.drawable.ui_run_ctrl_btn11,	640,	370,	330,	88,		33554691,	}, //しろ翼
		{R.drawable.ui_run_ctrl_btn12,	640,	370,	330,	88,		33554691,	}, //きゅんきゅんき
		{R.drawable.ui_run_ctrl_btn13,	640,	370,	330,	88,		33554691,	}, //きりん
		{R.drawable.ui_run_ctrl_btn14,	640,	370,	330,	88,		33554691,	}, //チワワ
		{R.drawable.ui_run_menu_btn,	-2,		-2,		96,		47,		33554690,	}, //共通
		{R.drawable.ui_run_gauge_energy00, 66, 40, 147, 21,},
		{R.drawable.ui_run_gauge_energy01, 212, 40, 8, 21,},
		{R.drawable.ui_run_gauge_energy_emp, 66, 46, 149, 7,},
		{R.drawable.ui_run_gauge_energy10, 66, 45, 149, 10,},
		{R.drawable.ui_run_gauge_up00, -30, 24, 65, 40,},
		{R.drawable.ui_run_gauge_up01, -21, 35, 47, 29,},
		
		{R.drawable.ui_run_icon_item00, 200, 4, 33, 34,},
		{R.drawable.ui_run_icon_item01, 240, 4, 33, 34,},
		{R.drawable.ui_run_icon_item02, 280, 4, 33, 34,},
			
		{R.drawable.ui_run_icon_partner00, 35, 19, 44, 47,},
		{R.drawable.ui_run_icon_partner01, 35, 19, 37, 48,},
		{R.drawable.ui_run_icon_partner02, 35, 19, 35, 44,},
		{R.drawable.ui_run_icon_partner03, 35, 19, 37, 44,},
		{R.drawable.ui_run_icon_partner04, 35, 19, 39, 45,},
		
		{R.drawable.ui_run_txt_score, 600, 5, 30, 35,},
		{R.drawable.ui_run_txt_dst, 770, 14, 27, 23,},
		
		{R.drawable.ui_run_gauge_fever00, 274, 434, 252, 22,},
		{R.drawable.ui_run_gauge_fever_txt, 375, 435, 98, 19, 101712130},
		{R.drawable.ui_run_gauge_fever01, 276, 437, 248, 15,},
		
		{R.drawable.ui_run_btn_fever00, 331, 382, 123, 94,},
		{R.drawable.ui_run_btn_fever01, 334, 390, 115, 91,},
		{R.drawable.ui_txt_x, 456, 383, 55, 60,},
		
		{R.drawable.ui_run_txt_mission, 10, 65, 57, 35,},
		{R.drawable.ui_run_slash_mission, 0, 97, 21, 29},
		{R.drawable.ui_run_mission_cmplt, 15, 70, 113, 57},
		{R.drawable.ui_run_mission_cmplt_effect, -5, 15, 676, 164, 100663556},
		{R.drawable.ui_run_mission_fail, 15, 70, 399, 57, 100663555},

		{R.drawable.ui_run_speedup_txt00, 25, 128, 50, 50, },
		{R.drawable.ui_run_speedup_txt01, 57, 129, 55, 47, },
		{R.drawable.ui_run_speedup_txt02, 98, 128, 50, 50, },
		{R.drawable.ui_run_speedup_txt02, 135, 128, 50, 50, },
		{R.drawable.ui_run_speedup_txt03, 171, 128, 52, 48, },
		{R.drawable.ui_run_speedup_txt04, 222, 122, 57, 58, },
		{R.drawable.ui_run_speedup_txt05, 278, 135, 52, 32, },
		{R.drawable.ui_run_speedup_txt06, 327, 123, 36, 52, },

		{R.drawable.ui_tutorial_run00, 553, 253, 241, 149, },
		{R.drawable.ui_tutorial_run01, 553, 253, 241, 149, },
		{R.drawable.ui_tutorial_run02, 553, 253, 241, 149, },
		{R.drawable.ui_tutorial_run03, 553, 253, 241, 149, },
		{R.drawable.ui_tutorial_run04, 553, 253, 241, 149, },
		{R.drawable.ui_tutorial_run10, 267, 299, 265, 140, },
		{R.drawable.ui_tutorial_run11, 24, 270, 225, 119, },
		{R.drawable.ui_tutorial_run12, 486, 50, 255, 97, },
		{R.drawable.ui_tutorial_run13, 175, 50, 257, 115, },
		{R.drawable.ui_tutorial_run14, 163, 8, 324, 74, },
		{R.drawable.ui_tutorial_run15, 6, 33, 172, 92, },
		{R.drawable.ui_txt_touch, 222, 195, 353, 50, },
	};
	/**
	 * Only these three sprites are hit-tested when a pointer goes down. Any other touch falls
	 * through to the left or right control half in checkTouch.
	 */
	public static final int[] TOUCH_UIS = {UI_MENU, UI_FEVER_FULL_BTN1, UI_FEVER_FULL_BTN2};
	
	//数字用
	public static final int UI_NUM_SCORE = 0;
	public static final int UI_NUM_MOVE_DST = 1;
	public static final int UI_NUM_MISSION0 = 2;
	public static final int UI_NUM_MISSION1 = 3;
	public static final int UI_NUM_FEVER_COMBO = 4;
	/**
	 * These are digit-strip rows indexed by the UI_NUM_ constants, and both mission rows use the
	 * same drawable. The x of the second mission row is replaced every frame by setMissionStatus,
	 * which places it after the slash.
	 */
	public static final int[][] RSRC_NUMS = {
		{R.drawable.ui_run_num_score, 390, 10, 220, 27, 50331914,},
		{R.drawable.ui_run_num_dst, 560, 10, 220, 27, 50331914,},
		{R.drawable.ui_run_num_mission, 10, 97, 230, 27, 50331914,},
		{R.drawable.ui_run_num_mission, 0, 97, 230, 27, 50331914,},
		{R.drawable.ui_num_fever, 495, 385, 480, 54, 50331914,},
	};
	
	//HP用ハート
	public static final int[] RSRC_HEARTS = {R.drawable.ui_run_life_heart, 79, 9, 56, 27, 50331906};
	
	//フィーバー
	public static final int FEVER_STATE_NONE = -1;
	/**
	 * These values index FRAME_EFFECTS. FEVER_STATE_NONE has no row there and is only passed to
	 * setPositionFeverSprites as the state to fall back to.
	 */
	public static final int FEVER_STATE_BTN_APPEAR = 0;
	public static final int FEVER_STATE_BTN = 1;
	public static final int FEVER_STATE_BTN_DOWN = 2;
	/**
	 * Rows 0 to 3 are the appear sequence and row 4 is the button bitmap. FRAME_EFFECTS refers to
	 * these rows by their index.
	 */
	public static final int[][] RSRCS_EFFECT_FEVER = {
		{R.drawable.ui_run_btn_fever_appear00, 198, 307, 386, 173,},
		{R.drawable.ui_run_btn_fever_appear01, 222, 323, 338, 157,},
		{R.drawable.ui_run_btn_fever_appear02, 245, 338, 292, 142,},
		{R.drawable.ui_run_btn_fever_appear03, 288, 364, 207, 116,},
		{R.drawable.ui_run_btn_fever02, 362, 357, 63, 44,},
	};
	//スプライト番号、X補正、Y補正
	public static final int[][][][] FRAME_EFFECTS = {
		{//FEVER_STATE_BTN_APPEAR
			{{0, 0, 0,},},
			{{1, 0, 0,},},
			{{2, 0, 0,},},
			{{3, 0, 0,},},
		},
		{//FEVER_STATE_BTN
			{{4, 0, 0,},},
			{{4, 0, 10,},},
			{{4, 0, 20,},},
			{{4, 0, 30,},},
		},
		{//FEVER_STATE_BTN_DOWN
			{{4, 0, 30,},},
		},
	};
	
	//イベント排出ボタン
	public static final int EFFECT_BTN_FEVER = 0;
	/**
	 * The EFFECT_BTN_ values index mIsEffectBtns and the second dimension of RSRCS_EFFECT_BTN.
	 */
	public static final int EFFECT_BTN_RUNNER = 1;
	public static final int EFFECT_BTN_PARTNER = 2;
	/**
	 * These are end counts for the gauge-arrow and speed-up animations. A counter at or above its
	 * end count means that animation is idle. initGaugeUp and initSpeedUp set the counter to 0 to
	 * start it.
	 */
	public static final int FRAME_GAUGE_UP = 10;
	public static final int FRAME_SPEED_UP = 15;
	/**
	 * The first index is 0 for the normal set and 1 for the fever set, as chosen by
	 * startEffectBtn. The normal set has no fever entry. The fever flag is set only inside the
	 * Runner.isFever() branch of setFever, so it is consumed while the fever set is selected.
	 */
	public static final int[][][] RSRCS_EFFECT_BTN = {
		{//共通
			null,
			{R.drawable.ui_run_ctrl_btn_effect, 7, 342, 776, 146, 117440772},
			{R.drawable.ui_run_ctrl_btn_effect, 597, 342, 776, 146, 117440772},
		},
		{//Fever
			{R.drawable.ui_run_btn_fever_effect, 219, 295, 975, 570, 117441027},
			{R.drawable.ui_run_btn_fever_effect, -59, 274, 975, 570, 117441027},
			{R.drawable.ui_run_btn_fever_effect, 531, 274, 975, 570, 117441027},
		},
	};
	
	//スタート
	public static final int[][][] RSRCS_RUN_START = {
		{
			{R.drawable.ui_run_ready00, 213, 149, 60, 74},
			{R.drawable.ui_run_ready01, 273, 149, 59, 78},
			{R.drawable.ui_run_ready02, 333, 149, 63, 71},
			{R.drawable.ui_run_ready03, 393, 149, 66, 77},
			{R.drawable.ui_run_ready04, 453, 149, 64, 75},
			{R.drawable.ui_run_ready05, 513, 167, 61, 41},
			{R.drawable.ui_run_ready05, 573, 167, 61, 41},
		},
		{//GO
			{R.drawable.ui_run_start00, 195, 114, 459, 129},
			{R.drawable.ui_run_start01, 209, 134, 439, 92},
			{R.drawable.ui_run_start02, 217, 132, 418, 100},
			{R.drawable.ui_run_start03, 217, 137, 418, 90},
		},
	};
	/**
	 * These are indexes into the GO row. setRunStart shows each one for 3 frames, so the six
	 * entries last 18 frames.
	 */
	public static final int[] RUN_START_FRAMES = {0, 1, 2, 3, 2, 3,};
	/**
	 * READY and START also serve as row indexes into RSRCS_RUN_START and mRunStartSprites. The run
	 * moves READY -> START -> START_END in setRunStart, then to RUN when isRunStartEnd is read.
	 * TUTORIAL is entered only through setRunState.
	 */
	public static final int RUN_STATE_NONE = -1;
	public static final int RUN_STATE_READY = 0;
	public static final int RUN_STATE_START = 1; 
	public static final int RUN_STATE_START_END = 2;
	public static final int RUN_STATE_RUN = 3;
	public static final int RUN_STATE_TUTORIAL = 4;
	

	/**
	 * These fields stay null until createTextures and createSprites run, and clearSprites sets
	 * them back to null. Any per-frame method called in between would dereference null.
	 */
	private static Scene mUiScene = null;
	private static Shape[] mUiSprites = null;
	private static Shape[][] mUiNumSprites = null;
	private static Shape[] mHeartSprites = null;
	private static Shape[] mEffectFeverSprites = null;
	private static Shape[][] mEffectBtnSprites = null;
	private static Shape[][] mRunStartSprites = null;
	/**
	 * A half-transparent black full-screen rectangle. It is built only when the field is null.
	 */
	private static Rectangle mCurtain = null;//暗幕
	/**
	 * This array is allocated only in test mode, by setFPSTxt.
	 */
	private static Shape[] mUiFPSs = null;
	
	//touch
	public static final int TOUCH_ACTION_NONE = 0;
	/**
	 * These are bit flags OR-ed into mTouchAction, so several actions can be pending at once.
	 */
	public static final int TOUCH_ACTION_RUNNER = 0x1;
	public static final int TOUCH_ACTION_PARTNER = 0x2;
	public static final int TOUCH_ACTION_FEVER = 0x4;
	public static final int TOUCH_ACTION_MENU = 0x8;
	public static int mTouchAction = TOUCH_ACTION_NONE;
	
	/**
	 * Column indexes into each mTouchUi row. Column 0 holds the UI id the pointer is pressing, or
	 * UI_NONE if the slot is free.
	 */
	public static final int TOUCH_POINT_ID = 1;
	public static final int TOUCH_ACTION = 2; //DOWN or UP
	
	/**
	 * Three slots, so at most three pointers are tracked. Each row is [UI id, pointer id, last
	 * TouchEvent action].
	 */
	private static int[][] mTouchUi = new int[3][3]; //TOUCH用
	/**
	 * checkSpriteTouch writes this hit result, and checkTouch reads it right after the call.
	 */
	private static int mHitTouchUi = -1;
	/**
	 * This is the tutorial page counter. Its starting value of 7 is past the last page
	 * (setTutorial stops above 6), so nothing shows until setRunState(RUN_STATE_TUTORIAL) resets
	 * it to 0.
	 */
	private static int mTouchCount = 7;
	
	public static float mFPS = 30f;
	/**
	 * Static initialization runs in textual order, so mFPS is already 30 here: 1000/30 gives 33
	 * ms.
	 */
	public static long mTimeMillisFPS = getTimeMillisFPS();
	/**
	 * Measured in internal distance units, 240 per meter (see getDstToMeter).
	 */
	public static long mDistance = 0;
	public static long mTime = 0;
	/**
	 * General frame counter. It drives the 8-frame gauge blink and the 20-frame tutorial bob.
	 */
	private static int mFrame = 0;
	/**
	 * Starting both animation counters at their end values keeps the speed-up and gauge-up
	 * animations idle until they are started.
	 */
	private static float mFrameSpeedUp = FRAME_SPEED_UP;
	private static float mFrameGaugeUp = FRAME_GAUGE_UP;
	private static int mRunStartState = RUN_STATE_NONE;
	private static int mFrameFever = 0;
	private static int mFeverState = FEVER_STATE_NONE;
	/**
	 * Set by setPositionFeverSprites to the step that was drawn. setVisibleFeverSprites uses it on
	 * the next frame to hide exactly those sprites.
	 */
	private static int[][] mDrawFeverFrame = null;
	private static boolean[] mIsEffectBtns = new boolean[3];
	/**
	 * Holds one animation counter per tutorial box. Index 0 is the partner bird box, and indexes 1
	 * to 6 are the boxes UI_TUTORIAL_FEVER through UI_TUTORIAL_PAUSE.
	 */
	private static int[] mFrameTutorialBoxes = new int[7];
	
	
	/**
	 * mSumEspTime and mCnt hold a running sum and a count of elapsed times. The test FPS readout
	 * divides them to get an average.
	 */
	static long mCnt = 0;
	static double mSumEspTime = 0;
	/**
	 * Holds the down time of the previous tutorial touch, so a quick second tap can be detected.
	 */
	private static long mTouchTime = 0;
	
	/**
	 * Restarts the FPS average. It is called from initDatas and again when the GO countdown ends.
	 */
	public static void initEspTime() {
		mSumEspTime = 0;
		mCnt = 0;
	}
	
	public static void addEspTime(float espTime) {
		mSumEspTime += espTime;
		mCnt++;
	}
	
	//**************************
	//画像
	//**************************
	public static void createTextures() {
		// Must run before createSprites, which builds every sprite into this scene. The two font
		// requests cover the red and blue 20-size text that setFPSTxt draws.
		mUiScene = SpriteManager.createScene(0f, false);
		SpriteManager.getFont(20, Color.RED);
		SpriteManager.getFont(20, Color.BLUE);
	}
	
	public static void createSprites() {
		// Fills rows 0 through UI_SPEED_UP07. The tutorial rows are added to this same array by a
		// later createSprites call that receives mUiSprites.
		mUiSprites = SpriteManager.createSprites(mUiScene, null, RSRCS, 0, UI_SPEED_UP07, 0, 0);
		
		//ハートPos設定
		mHeartSprites = new Shape[10];
		// Each heart starts at the summed width of the hearts before it, so they sit edge to edge.
		// With ten sprites, setLife can show at most ten hearts.
		float spX = 0f;
		for(int i=0; i<mHeartSprites.length; i++){
			mHeartSprites[i] = SpriteManager.createSprite(mUiScene, RSRC_HEARTS, spX, 0);
			spX += mHeartSprites[i].getWidth();
		}
		
		//フィーパー個別Sprites
		mEffectFeverSprites = SpriteManager.createSprites(mUiScene, RSRCS_EFFECT_FEVER, 0, 0);
		
		//BTN
		mEffectBtnSprites = SpriteManager.createSprites(mUiScene, RSRCS_EFFECT_BTN, 0, 0);
		
		//数字用
		mUiNumSprites = SpriteManager.createNumSprites(mUiScene, RSRC_NUMS);
		// Puts the first mission number at its table x with a gap of -2. The second mission number
		// is placed each frame by setMissionStatus.
		SpriteManager.setPositionNumSprites(mUiNumSprites[UI_NUM_MISSION0], RSRC_NUMS[UI_NUM_MISSION0][1], 0, -2);
		// Spreads the fever combo digits 35 px apart, starting from the first digit's x. For
		// example, digits whose first x is 495 end up at 495, 530, 565 and so on.
		final float margin = 35f;
		float psX = mUiNumSprites[UI_NUM_FEVER_COMBO][0].getX();
		for(int i=0; i<mUiNumSprites[UI_NUM_FEVER_COMBO].length; i++){
			SpriteManager.setSpritePosX(mUiNumSprites[UI_NUM_FEVER_COMBO][i], psX);
			psX += margin;
		}
			
		//runState
		mRunStartSprites = SpriteManager.createSprites(mUiScene, RSRCS_RUN_START, 0, 0);
		
		//Tutorial
		SpriteManager.createSprites(mUiScene, mUiSprites, RSRCS, UI_TUTORIAL_BIRD00, UI_TUTORIAL_TOUCH, 0, 0);
		
		// The curtain is built once and reused. Only clearSprites sets it back to null, so it is
		// recreated only after a clear.
		if(mCurtain == null){
			mCurtain = SpriteManager.createFullRectangle(mUiScene);
			mCurtain.setColor(0f, 0f, 0f, 0.5f);
		}
		
		initUIs(); //最初全部隠す
				
	}
	
	/**
	 * Releases every sprite group and the scene. The curtain is not passed to clearShapes; only
	 * its field is set to null. createSprites must run again before doAction or showCurtain.
	 */
	public static void clearSprites() {
		SpriteManager.clearShapes(mUiSprites); mUiSprites = null;
		SpriteManager.clearShapes(mUiNumSprites); mUiNumSprites = null;
		SpriteManager.clearShapes(mHeartSprites); mHeartSprites = null;
		SpriteManager.clearShapes(mEffectFeverSprites); mEffectFeverSprites = null;
		SpriteManager.clearShapes(mEffectBtnSprites); mEffectBtnSprites = null;
		SpriteManager.clearShapes(mRunStartSprites); mRunStartSprites = null;
		mCurtain = null;
		SpriteManager.clearShapes(mUiFPSs); mUiFPSs = null;
		
		mUiScene = null;
	}
	
	public static void attachUiScene(Scene parentScene){
		// Does nothing before createTextures or after clearSprites.
		if(mUiScene != null) parentScene.attachChild(mUiScene);
	}

	
	//**************************
	//初期値設定
	//**************************
	public static void setRunState(int stateRun){
		// Acts only on a real change. So a repeated call with RUN_STATE_TUTORIAL does not restart
		// the tutorial pages or box animations.
		if(mRunStartState != stateRun){
			mRunStartState = stateRun;
			if(isTutorial()){
				mTouchCount = 0;
				for(int i=0; i<mFrameTutorialBoxes.length; i++){
					mFrameTutorialBoxes[i] = 0;
				}
			}
		}
	}

	public static void initDatas(){
		initDatas(RUN_STATE_NONE);
	}
	
	/**
	 * Resets frame counters, the fever state, the touch slots and the FPS average, and hides the
	 * transient UI. The run state goes through setRunState, so the tutorial reset applies here
	 * too.
	 */
	public static void initDatas(int stateRun){
		initRunDatas();

		mFrame = 0;

		mFrameSpeedUp = FRAME_SPEED_UP;
		
		setRunState(stateRun);
		mFrameFever = 0;
		mFeverState = FEVER_STATE_NONE;
		
		initTouchDatas();
		
		initEspTime();
		
		initUIs();
	}
	
	public static void initRunDatas(){
		mDistance = 0;
		mTime = 0;
	}
	
	public static void initTouchDatas(){
		// The pointer-id column is left as it is. getTouchIndex ignores it whenever column 0 is
		// UI_NONE.
		for(int i=0; i<mTouchUi.length; i++){
			mTouchUi[i][0] = UI_NONE;
			mTouchUi[i][TOUCH_ACTION] = 0;
		}
		mTouchAction = TOUCH_ACTION_NONE;
	}
	
	public static void initMissionDatas(){
		// Requires SceneBase.mRunner to be set, since the mission text comes from it.
		MissionUI.setMissionTxt(SceneBase.mRunner.getMissionText());
		MissionUI.initMissionFrame(false);
	}
		
	/**
	 * The frame time in seconds. At 30 fps this is 0.0333.
	 */
	public static float getTimeFPS() {
		return 1f/mFPS;
	}
	/**
	 * The frame time in whole milliseconds, truncated. At 30 fps this is 33, the amount doAction
	 * adds to mTime each frame.
	 */
	public static long getTimeMillisFPS() {
		return (long)(1000f/mFPS);
	}
	
	public static float setFPS(float fps){
		// A negative rate is clamped to 0. At 0, getTimeFPS returns Infinity and getTimeMillisFPS
		// returns Long.MAX_VALUE (from the float-to-long cast).
		mFPS = fps < 0 ? 0f : fps;
		mTimeMillisFPS = getTimeMillisFPS();
		return getTimeFPS();
	}
	
	//**************************
	//距離　メーター
	//**************************
	public static int getMoveDst(){ return getDstToMeter(mDistance); }
	
	/**
	 * Applies the same delta to the HUD total, the runner and the map layer, so the three stay in
	 * step.
	 */
	public static void addDistance(int dst){
		mDistance += dst;
		SceneBase.mRunner.addDistance(dst);
		SceneBase.mMapManager.setLayerInfo(dst);
	}
	
	/**
	 * 240 units make one meter, truncated, and negatives count by their magnitude. For example,
	 * 1000 gives 4 and -1000 also gives 4.
	 */
	public static int getDstToMeter(long dst){ return (int)(Math.abs(dst)/240L); }
	
	/**
	 * The inverse conversion. For example, 5 m gives 1200 units. Converting back from units
	 * truncates, so getDstToMeter(getDstFromMeter(m)) == m for non-negative m.
	 */
	public static long getDstFromMeter(int meter){ return meter*240L; }
	
	public static void initSpeedUp(){
		// Setting the counter to 0 makes the next setSpeedUp call begin the banner from its
		// slide-in phase.
		mFrameSpeedUp = 0f;
	}
	
	public static void initGaugeUp(){
		// Puts both arrow sprites relative to the right edge of the energy fill bar and shows only
		// the first one. setGaugeUp swaps in the second arrow at count 4 and fades it out.
		mFrameGaugeUp = 0f;
		
		float x = SpriteManager.getSpriteRight(mUiSprites[UI_GAUGE_ENERGY]);
		SpriteManager.setSpritePosition(mUiSprites[UI_GAUGE_ENERGY_UP0], x, 0, RSRCS[UI_GAUGE_ENERGY_UP0]);
		SpriteManager.setSpritePosition(mUiSprites[UI_GAUGE_ENERGY_UP1], x, 0, RSRCS[UI_GAUGE_ENERGY_UP1]);
		
		setVisible(UI_GAUGE_ENERGY_UP0, true);
		setVisible(UI_GAUGE_ENERGY_UP1, false);
	}
	
	
	public static boolean isTouchDown(int touchUi) {
		int i = checkTouch(touchUi);
		return i != -1;
	}
	
	/**
	 * Returns the first slot pressing touchUi, or -1 if none is.
	 */
	public static int checkTouch(int touchUi) {
		int ret = -1;
		for(int i=0; i<mTouchUi.length; i++){
			if(mTouchUi[i][0] == touchUi){
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Frees the slot only if it still holds that UI. It also clears any pending action bit for
	 * that UI. Control buttons map to 0 and clear nothing.
	 */
	public static void setTouchUiNone(int touch, int touchUi) {
		if( touch >= 0 && touch < mTouchUi.length){
			if(mTouchUi[touch][0] == touchUi){
				initTouchAction(getTouchAction(touchUi));
				mTouchUi[touch][0] = UI_NONE;
			}
		}
	}
	
	/**
	 * Only the menu and the two fever buttons map to an action bit. Everything else gives 0, which
	 * checkSpriteTouch treats as a miss.
	 */
	private static int getTouchAction(int ui) {
		int ret = 0;
		switch (ui) {
		case UI_MENU:
			ret = TOUCH_ACTION_MENU;
			break;
		case UI_FEVER_FULL_BTN1:
		case UI_FEVER_FULL_BTN2:
			ret = TOUCH_ACTION_FEVER;
			break;
		}
		return ret;
	}
	
	public static boolean isTouchAction(int touchAction, int touch){
		// Compares the last TouchEvent action stored in the slot. A slot of -1 or one out of range
		// gives false.
		return touch != -1 && touch < mTouchUi.length ? mTouchUi[touch][TOUCH_ACTION] == touchAction : false;
	}
	
	public static int checkTouch(int touchUi, int touchAction) {
		int touch = checkTouch(touchUi);
		if(!isTouchAction(touchAction, touch)){
			touch = -1;
		}
		return touch;
	}
	
	/**
	 * Jumps to page 6, the last one, where all six boxes show. The next ordinary touch raises the
	 * count to 7, and setTutorial then ends the tutorial.
	 */
	public static boolean setLastTutorial() {
		if(isTutorial()){
			mTouchCount = 5+1;
			return true;
		}
		return false;
	}
	
	/**
	 * During the tutorial, only down events count, each one turning a page, and false is returned.
	 * Otherwise the event goes to a pointer slot. It returns false only when no slot is free,
	 * meaning three other pointers are already held.
	 */
	public static boolean checkTouch(TouchEvent pTouchEvent) {
		if(isTutorial()){
			if(pTouchEvent.isActionDown()){
				// The down time comes from the Android MotionEvent in milliseconds. A down within
				// 200 ms of the previous one jumps to the last page instead of moving one page.
				// Repeated fast taps stay on page 6, so a slower tap is needed to finish.
				long downTime = pTouchEvent.getMotionEvent().getDownTime();
				
				//素早い連続タッチでチュートリアルを最後まで進める
				if(downTime - mTouchTime < 200){
					setLastTutorial();
				} else {
					mTouchCount++;
				}
				mTouchTime = downTime;
			}
			return false;
		}
		
		// Reuses the slot this pointer already owns. Otherwise it takes the first free slot.
		final int touch = getTouchIndex(pTouchEvent.getPointerID(), true);
		if(touch == -1) return false;

		float tX = pTouchEvent.getX();
		float tY = pTouchEvent.getY();
		
		// Touches left of x=400 drive the runner and the rest drive the partner. Sprite buttons
		// are checked before this split.
		final int centerX = 400;
		boolean isClear = false;
		// The action is recorded on every event, including moves, so isTouchAction(action, touch)
		// always sees the latest one.
		mTouchUi[touch][TOUCH_ACTION] = pTouchEvent.getAction();
		if( pTouchEvent.isActionDown() ){
			mTouchUi[touch][TOUCH_POINT_ID] = pTouchEvent.getPointerID();
			
			if(checkSpriteTouch(tX, tY) != 0){
				mTouchUi[touch][0] = mHitTouchUi;
			} else if(tX < centerX){
				mTouchUi[touch][0] = UI_CTRL_BTN00;
				mTouchAction |= TOUCH_ACTION_RUNNER;
				mIsEffectBtns[EFFECT_BTN_RUNNER] = true;
			} else {
				// The partner index picks one of UI_CTRL_BTN10..14, so the index must stay between
				// 0 and 4.
				mTouchUi[touch][0] = UI_CTRL_BTN10 + SceneBase.mRunner.getPartnerIndex();
				mTouchAction |= TOUCH_ACTION_PARTNER;
				mIsEffectBtns[EFFECT_BTN_PARTNER] = true;
			}
			
		} else {
			final int touchUi = mTouchUi[touch][0];
			if( pTouchEvent.isActionMove() ){
				//Sprite移動
				switch(touchUi){
				// Dragging a control press across x=400 releases it and wipes every pending action
				// bit, not just the one for this button.
				case UI_CTRL_BTN00:
					if(tX > centerX) {
						isClear = true;
						mTouchAction = TOUCH_ACTION_NONE;
					}
					break;
				case UI_CTRL_BTN10:
				case UI_CTRL_BTN11:
				case UI_CTRL_BTN12:
				case UI_CTRL_BTN13:
				case UI_CTRL_BTN14:
					if(tX < centerX) {
						isClear = true;
						mTouchAction = TOUCH_ACTION_NONE;
					}
					break;
				// For the menu and fever buttons, moving off the sprite frees the slot without
				// firing the action. A move on a free slot also lands here, and the slot simply
				// stays free.
				default:
					if(!isOnSpriteTouch(tX, tY, touch))
						isClear = true;
					break;
				}
				
			} else if( touchUi != UI_NONE && pTouchEvent.isActionUp() ){
				
				// On release, control buttons clear all pending bits. The menu plays its click and
				// falls through to set the menu bit, and the fever buttons set the fever bit. The
				// slot is freed in every case. So the menu and fever buttons fire only when the
				// finger is lifted while still on the sprite.
				switch(touchUi){
				case UI_CTRL_BTN00:
				case UI_CTRL_BTN10:
				case UI_CTRL_BTN11:
				case UI_CTRL_BTN12:
				case UI_CTRL_BTN13:
				case UI_CTRL_BTN14:
					mTouchAction = TOUCH_ACTION_NONE;
					break;
				case UI_MENU:
					SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
				default:
					mTouchAction |= getTouchAction(touchUi);
					break;
				}
				
				isClear = true;
			}
			if(isClear) clearTouch(touch);
		}
		return true;
	}
	
	/**
	 * Reading consumes the action. When GameUtil.isAndValue reports the bits, they are removed, so
	 * each pending action is reported once.
	 */
	public static boolean isTouchAction(int touchAction){
		boolean ret = GameUtil.isAndValue(mTouchAction, touchAction);
		if(ret){
			initTouchAction(touchAction);
		}
		return ret;
	}
	
	private static void initTouchAction(int touchAction) {
		mTouchAction = GameUtil.removeAndValue(mTouchAction, touchAction);
	}
	
	private static void clearTouch(int touch) {
		mTouchUi[touch][0] = UI_NONE;
	}
	
	/**
	 * Searches the occupied slots for the pointer id first. Failing that, and if isCheckNone is
	 * set, it returns the first free slot. For example, with slots [BTN00 by pointer 0, free,
	 * free], a new pointer 1 gets slot 1.
	 */
	private static int getTouchIndex(int touchPointId, boolean isCheckNone) {
		int indexNone = -1;
		int id = -1;
		for(int i=0; i< mTouchUi.length; i++){
			if(mTouchUi[i][0] != UI_NONE){ //TOUCH
				if(mTouchUi[i][TOUCH_POINT_ID] == touchPointId){
					id = i;
					break;
				}
			} else { //何かを押せる時
				if(isCheckNone && indexNone == -1) indexNone = i;
			}
		}
		return id != -1 ? id : indexNone;
	}
	
	/**
	 * A nonzero result means a hit. The hit UI id is left in mHitTouchUi for the caller, and the
	 * first match in TOUCH_UIS order wins.
	 */
	private static int checkSpriteTouch(float tX, float tY) {
		// Cleared first so that a miss does not leave an earlier hit in place.
		mHitTouchUi = -1;
		int action = 0;
		for(int i=0; i<TOUCH_UIS.length; i++){
			if(SpriteManager.isSpriteTouch(mUiSprites[TOUCH_UIS[i]], tX, tY) ){
				mHitTouchUi = TOUCH_UIS[i];
				action = getTouchAction(mHitTouchUi);
				break;
			}
		}
		return action;
	}
	
	/**
	 * Uses SpriteManager.contains to test the sprite the slot is holding. The down hit-test in
	 * checkSpriteTouch uses isSpriteTouch instead.
	 */
	private static boolean isOnSpriteTouch(float tX, float tY, int touch) {
		boolean is = false;
		if( touch >= 0 && touch < mTouchUi.length && mTouchUi[touch][0] != UI_NONE){
			return SpriteManager.contains(mUiSprites[mTouchUi[touch][0]], tX, tY);
		}
		return is;
	}
	
	/**
	 * Hides the gauge arrows and every row from UI_MISSION_STATUS_COMPLETE to UI_TUTORIAL_TOUCH,
	 * which covers mission fail, speed-up and the tutorial. This relies on the constant order.
	 */
	private static void initUIs() {
		if(mUiSprites == null) return;
		
		//GAUGE
		setVisible(UI_GAUGE_ENERGY_UP0, UI_GAUGE_ENERGY_UP1, false);
		
		//ミッション達成
		setVisible(UI_MISSION_STATUS_COMPLETE, UI_TUTORIAL_TOUCH, false);

	}
	
	/**
	 * Requires createSprites to have built the curtain.
	 */
	public static void showCurtain(boolean visible){
		mCurtain.setVisible(visible);
	}
	
	//**************************
	//SETTING
	//**************************
	public static void doAction(int runCount, Runner runner) {
		
		// Time and distance advance only while the runner is alive. runCount is the distance in
		// units for this frame.
		if(!runner.isDeath()){
			mTime += getTimeMillisFPS();
			addDistance(runCount);
		}
		
		
		// Draws text only when GameUtil.IS_TEST is set.
		setFPSTxt(runCount);
		
		setCtrlBtn(runner);
		setMenu();
		setLife(runner.getLife(), runner.getLifeMax());
		
		setGaugeEnergy(runner);
		setGaugeUp();
		setIcons(runner);
		
		setScore(runner.getRunScore());
		setMoveDst(getMoveDst());
		
		setMissionStatus(runner);
		setFever(runner);
		
		// setRunStart runs after setFever, and both advance mFrameFever.
		setRunStart();
		setSpeedUp();
		
		setTutorial(runner);
		
		//暗幕
		if(mCurtain.isVisible()){
			SpriteManager.setEntityVisible(mCurtain, true);
		}
		
		
		// The wrap at 100000 is a multiple of both 8 and 20, so the blink and bob cycles continue
		// without a jump.
		mFrame++;
		if(mFrame >= 100000) mFrame = 0;
	}

	private static void setFPSTxt(int runCount) {
		if(GameUtil.IS_TEST){
			//FPS
			if(mUiFPSs == null) mUiFPSs = new Shape[2];
			// The rate is the reciprocal of the average elapsed value. For example, a sum of 1.0
			// over 30 calls gives 1/(1.0/30) = 30.
			String s = String.valueOf((int)(1/(mSumEspTime/mCnt))) + "FPS, " + mFPS;
			float posX = 10, posY = 120;
			// The text shape is rebuilt through createTextShape and shown only when
			// SpriteManager.changeText reports a change.
			if(SpriteManager.changeText(mUiFPSs[0], s)){
				mUiFPSs[0] = SpriteManager.createTextShape(mUiFPSs[0], s, 20, Color.RED, posX, posY);
				mUiFPSs[0].setVisible(true);
			}
			
			s = String.valueOf(runCount);
			posY += 25;
			if(SpriteManager.changeText(mUiFPSs[1], s)){
				mUiFPSs[1] = SpriteManager.createTextShape(mUiFPSs[1], s, 20, Color.BLUE, posX, posY);
				mUiFPSs[1].setVisible(true);
			}
		}
	}
	
	/**
	 * The jump button's tile shows whether the runner can jump. Partner button i matches partner
	 * index i-1 because UI_CTRL_BTN10 equals 1. The other partner buttons are hidden, and the
	 * effects flagged by checkTouch are started.
	 */
	private static void setCtrlBtn(Runner runner) {
		//BTN
		setTouchCtrl(UI_CTRL_BTN00, runner.isCanJump());
		
		final int indexPartner = runner.getPartnerIndex() + 1;
		for(int i=1; i<=5; i++){
			if(i == indexPartner)
				setTouchCtrl(indexPartner, !runner.getPartner().isOutOfControl());
			else
				setVisible(i, false);
		}
		
		//エフェクト
		startEffectBtn(EFFECT_BTN_RUNNER);
		startEffectBtn(EFFECT_BTN_PARTNER);
	}
	
	private static void setMenu() {
		// Shows tile 1 while a pointer holds the menu and tile 0 otherwise.
		final int index = isTouchDown(UI_MENU) ? 1 : 0;
		SpriteManager.setTileIndex(mUiSprites[UI_MENU], index, true);
	}
	
	/**
	 * The gauge grows with the partner's training. The background width is 147-1 = 146, so a
	 * training of 5 adds 5*146/10 = 73 and gives a width of 219. The sprites are resized only when
	 * the width differs by more than 5 px. The end cap then moves to the new right edge, and the
	 * empty and fill bars get the same extra length on their own base widths of 148.
	 */
	private static void setGaugeEnergy(Runner runner) {
		//GAUGE ガイド伸び
		float w = RSRCS[UI_GAUGE_ENERGY_BG0][3]-1;
		float energy = runner.getPartner().getTraining() * w / 10f;
		if(Math.abs(w+energy - mUiSprites[UI_GAUGE_ENERGY_BG0].getWidth()) > 5) {
			SpriteManager.setWidthSprite(mUiSprites[UI_GAUGE_ENERGY_BG0], w+energy);
			
			float pX = SpriteManager.getSpriteRight(mUiSprites[UI_GAUGE_ENERGY_BG0]);
			SpriteManager.setSpritePosX(mUiSprites[UI_GAUGE_ENERGY_BG1], pX);
			
			w = RSRCS[UI_GAUGE_ENERGY_EMP][3]-1;
			SpriteManager.setWidthSprite(mUiSprites[UI_GAUGE_ENERGY_EMP], w+energy);
			
			w = RSRCS[UI_GAUGE_ENERGY][3]-1;
			SpriteManager.setWidthSprite(mUiSprites[UI_GAUGE_ENERGY], w+energy);
		}
		// The empty-bar overlay shows, or blinks, while the partner is not using energy.
		setGauge(UI_GAUGE_ENERGY_BG0, UI_GAUGE_ENERGY, runner.getPartner().getEnergyRate(), UI_GAUGE_ENERGY_EMP, !runner.getPartner().isUseEnergy());
		setVisible(UI_GAUGE_ENERGY_BG1, true);
	}
	
	private static void setIcons(Runner runner) {		
		//アイテム・パートナー
		Item item = runner.getItem();
		// Item slots pair up with icons: slots 0 and 1 light icon 0, slots 2 and 3 light icon 1,
		// and slots 4 and 5 light icon 2.
		setVisible(UI_ICON_ITEM0, item.isEquipItem(0) || item.isEquipItem(1));
		setVisible(UI_ICON_ITEM1, item.isEquipItem(2) || item.isEquipItem(3));
		setVisible(UI_ICON_ITEM2, item.isEquipItem(4) || item.isEquipItem(5));
		
		// Only the icon for the current partner index is shown.
		final int indexPartner = runner.getPartnerIndex() + UI_ICON_PARTNER0;
		for(int i=UI_ICON_PARTNER0; i<=UI_ICON_PARTNER4; i++){
			setVisible(i, i == indexPartner);
		}
		
	}
	

	/**
	 * Hearts below lifeMax are visible. Those below lifeImage use tile 0 and the rest use tile 1.
	 * For example, life 3 of 5 gives three tile-0 hearts, two tile-1 hearts and five hidden ones.
	 */
	private static void setLife(int lifeImage, int lifeMax) {
		for(int i=0; i<mHeartSprites.length; i++){
			boolean isVisible = false;
			if(i < lifeMax){
				isVisible = true;
				if(i < lifeImage){
					SpriteManager.setTileIndex(mHeartSprites[i], 0);
				} else {
					SpriteManager.setTileIndex(mHeartSprites[i], 1);
				}
			}
			SpriteManager.setEntityVisible(mHeartSprites[i], isVisible);
		}
	}
	
	private static void setScore(long score){
		// The score is cast to int before it is drawn.
		setNums(UI_NUM_SCORE, (int) score);
		setVisible(UI_SCORE, true);
	}
	
	private static void setMoveDst(int moveDst){
		setNums(UI_NUM_MOVE_DST, moveDst);
		setVisible(UI_MOVE_DST_M, true);
	}
	
	
	private static void setMissionStatus(Runner runner) {
		// Mission completion is checked only during RUN_STATE_RUN, never during the countdown or
		// tutorial.
		if(mRunStartState == RUN_STATE_RUN) Mission.checkCompleteMission(runner);
		
		if(Mission.isMissionState(Mission.STATE_PROGRESS)){
			setVisible(UI_MISSION_STATUS_TEXT, true);
			// Draws values[1], then the slash, then values[0]. The slash goes to the x returned
			// for the first number, and the second number starts after the slash's width.
			long[] values = Runner.getProgressValues();
			float posX = setNums(UI_NUM_MISSION0, (int)values[1], 0);
			SpriteManager.setSpritePosX(mUiSprites[UI_MISSION_STATUS_SLASH], posX);
			setVisible(UI_MISSION_STATUS_SLASH, true);
			posX += mUiSprites[UI_MISSION_STATUS_SLASH].getWidth();
			SpriteManager.setPositionNumSprites(mUiNumSprites[UI_NUM_MISSION1], posX, 0, -2);
			setNums(UI_NUM_MISSION1, (int)values[0], 0);
		} else {
			setVisible(UI_MISSION_STATUS_TEXT, false);
			// The slash's visibility marks whether the progress display is still up, so the number
			// strips are hidden only once.
			if(mUiSprites[UI_MISSION_STATUS_SLASH].isVisible()){
				SpriteManager.setInVisibleSprites(mUiNumSprites[UI_NUM_MISSION0]);
				SpriteManager.setInVisibleSprites(mUiNumSprites[UI_NUM_MISSION1]);
				setVisible(UI_MISSION_STATUS_SLASH, false);
			}
			if(Mission.isMissionState(Mission.STATE_FAIL)){
				// Guarded by the fail sprite's visibility, so the animation starts only while the
				// sprite is hidden.
				if(!mUiSprites[UI_MISSION_STATUS_FAIL].isVisible()){
					setVisible(UI_MISSION_STATUS_COMPLETE, false);
					setVisible(UI_MISSION_STATUS_COMPLETE_EFFECT, false);
					SpriteManager.startAnimate(mUiSprites[UI_MISSION_STATUS_FAIL], 100L, false, false);
				}
			} else{ //COMPLETE
				// Any state other than progress or fail is drawn as complete.
				if(!mUiSprites[UI_MISSION_STATUS_COMPLETE].isVisible()){
					setVisible(UI_MISSION_STATUS_FAIL, false);
					setVisible(UI_MISSION_STATUS_COMPLETE, true);
					SpriteManager.startAnimate(mUiSprites[UI_MISSION_STATUS_COMPLETE_EFFECT], 100L, false);
				}
			}
		}

	}
	
	/**
	 * Tile 0 is idle, tile 1 is pressed and tile 2 is unusable.
	 */
	private static void setTouchCtrl(int ui, boolean isUse) {
		int index = 0;
		
		if(isUse){
			if(isTouchDown(ui)) index = 1;
		} else {
			index = 2;
		}
		
		SpriteManager.setTileIndex(mUiSprites[ui], index, true);
	}
	
	/**
	 * Align 2 is the default here. The fever and mission calls pass 0.
	 */
	private static float setNums(int indexOrig, int numValue){
		return setNums(indexOrig, numValue, 2);
	}
	
	private static float setNums(int indexOrig, int numValue, int align){
		return setNums(indexOrig, numValue, align, 0);
	}
	
	/**
	 * A nonzero gap repositions the digits from the returned x with that spacing. The returned x
	 * is the same in both cases.
	 */
	private static float setNums(int indexOrig, int numValue, int align, float gap){
		float posX = SpriteManager.setNumSprites(mUiNumSprites[indexOrig], numValue, align);
		if(gap != 0){
			SpriteManager.setPositionNumSprites(mUiNumSprites[indexOrig], posX, align, gap);
		}
		return posX; 
	}

	
	private static void setGauge(int indexBG, int indexGauge, float rate){
		setGauge(indexBG, indexGauge, rate, -1, false);
	}
	
	/**
	 * The background is always shown. A tiled empty sprite advances one tile per call. A plain
	 * one, when isChange is set, blinks 4 frames on and 4 off, using mFrame % 8 < 4. The fill
	 * sprite is then sized to the rate from its table x and y.
	 */
	private static void setGauge(int indexBG, int indexGauge, float rate, int empIndex, boolean isChange) {
		setVisible(indexBG, true);
		if(empIndex != -1){
			if(SpriteManager.isTiledSprite(mUiSprites[empIndex])){
				SpriteManager.setNextTileSprite(mUiSprites[empIndex]);
			} else if(!SpriteManager.isAnimatedSprite(mUiSprites[empIndex]) && isChange){
				//点滅
				isChange = mFrame % 8 < 4;
			}
			setVisible(empIndex, isChange);
		}
		int[] p = RSRCS[indexGauge];
		SpriteManager.setSpriteGauge(mUiSprites[indexGauge], p[1], p[2], rate);
	}

	//Fever
	private static void setFever(Runner runner){
		setGauge(UI_GAUGE_FEVER_BG, UI_GAUGE_FEVER_BAR, runner.getRateFever());
		setVisible(UI_GAUGE_FEVER_TXT, true);
		
		// Every frame starts by hiding all fever sprites, the combo count and the X mark. The
		// branches below show again only what applies.
		setVisibleFeverSprites(false);
		// When fever starts while the button is idle, the button switches to its down state and
		// the burst effect is flagged. The down state draws one step for 6 frames and then falls
		// back to FEVER_STATE_NONE.
		if(Runner.isFever()){
			if(isFeverState(FEVER_STATE_BTN)){
				setFeverState(FEVER_STATE_BTN_DOWN);
				mIsEffectBtns[EFFECT_BTN_FEVER] = true;
			}
			if(isFeverState(FEVER_STATE_BTN_DOWN)){
				setFeverBtnDown(true);
				setPositionFeverSprites(FEVER_STATE_BTN_DOWN, 6, FEVER_STATE_NONE, false);
			}
			setVisible(UI_FEVER_TXT_X, true);
			setNums(UI_NUM_FEVER_COMBO, runner.getFeverCombo(), 0);
		} else if(runner.isFeverFull()){
			if(isFeverState(FEVER_STATE_NONE)){ //意味最初
				setFeverState(FEVER_STATE_BTN_APPEAR);
			}
			
			if(isFeverState(FEVER_STATE_BTN_APPEAR)){
				setPositionFeverSprites(FEVER_STATE_BTN_APPEAR, 2, FEVER_STATE_BTN, false);
			} else if(isFeverState(FEVER_STATE_BTN)){
				if(isTouchDown(UI_FEVER_FULL_BTN1) || isTouchDown(UI_FEVER_FULL_BTN2)){
					setFeverBtnDown(true);
					setPositionFeverSprites(FEVER_STATE_BTN_DOWN, 0, FEVER_STATE_NONE, true);
				} else {
					// On the eighth frame of each 8-frame cycle, the second button sprite is shown
					// in place of the first.
					setFeverBtnDown(mFrameFever%8 == 7);
					setPositionFeverSprites(FEVER_STATE_BTN, 2, FEVER_STATE_NONE, true);
				}
				
			}
			setVisible(UI_FEVER_TXT_X, true);
			setNums(UI_NUM_FEVER_COMBO, runner.getFeverCombo(), 0);
		} else {
			if(!isFeverState(FEVER_STATE_NONE)){
				setFeverState(FEVER_STATE_NONE);
			}
		}
		
		//effect
		startEffectBtn(EFFECT_BTN_FEVER);
		startEffectBtn(EFFECT_BTN_RUNNER);
		startEffectBtn(EFFECT_BTN_PARTNER);
	}
	
	private static void setFeverBtnDown(boolean visible) {
		setVisible(UI_FEVER_FULL_BTN1, !visible);
		setVisible(UI_FEVER_FULL_BTN2, visible);
	}
	
	/**
	 * Starts the effect once per raised flag and then clears the flag. The fever set is used while
	 * fever is active.
	 */
	private static void startEffectBtn(int ui){
		if(mIsEffectBtns[ui]){
			SpriteManager.startAnimate(mEffectBtnSprites[Runner.isFever() ? 1 : 0][ui], 40L, false);
			mIsEffectBtns[ui] = false;
		}
	}
	
	private static int getFeverEffectLength(int feverState) {
		return FRAME_EFFECTS[feverState].length;
	}
	
	/**
	 * Hides the fever sprites recorded last frame and forgets them. This is why the record must be
	 * taken in setPositionFeverSprites.
	 */
	private static void setVisibleFeverSprites(boolean isVisible){
		setVisible(UI_FEVER_FULL_BTN1, false);
		setVisible(UI_FEVER_FULL_BTN2, false);
		if(mDrawFeverFrame != null){
			for(int i=0; i<mDrawFeverFrame.length; i++){
				SpriteManager.setEntityVisible(mEffectFeverSprites[mDrawFeverFrame[i][0]], isVisible);
			}
			mDrawFeverFrame = null;
		}
		setVisible(UI_FEVER_TXT_X, false);
		SpriteManager.setInVisibleSprites(mUiNumSprites[UI_NUM_FEVER_COMBO]);
	}
	
	private static void setPositionFeverSprites(int feverState, int frameUnit, int nextFeverState, boolean isLoop){
		// When looping, the counter is taken modulo steps*frameUnit. For example, in
		// FEVER_STATE_BTN, 13 % (4*2) = 5 gives step 2 and a y offset of +20. Without looping the
		// raw counter is used, and nextFrame changes state before it runs past the last step. A
		// frameUnit of 0 always picks step 0.
		int frame = isLoop && frameUnit != 0 ? mFrameFever % (getFeverEffectLength(feverState) * frameUnit) : mFrameFever;
		mDrawFeverFrame = FRAME_EFFECTS[feverState][frameUnit == 0 ? 0 : frame/frameUnit];
		if(mDrawFeverFrame != null){
			for(int i=0; i<mDrawFeverFrame.length; i++){
				int index = mDrawFeverFrame[i][0];
				float x = RSRCS_EFFECT_FEVER[index][1] + mDrawFeverFrame[i][1];
				float y = RSRCS_EFFECT_FEVER[index][2] + mDrawFeverFrame[i][2];
				Shape sprite = mEffectFeverSprites[index];
				sprite.setPosition(x, y);
				SpriteManager.setEntityVisible(sprite, true);
			}
		}
		
		nextFrame(feverState, frameUnit, nextFeverState, isLoop);
	}
	
	/**
	 * Looping counters wrap at 10000, which is a multiple of the 8-frame button cycle. Non-looping
	 * ones switch to nextFeverState after steps*frameUnit calls: for example, 8 calls for the
	 * appear sequence.
	 */
	private static void nextFrame(int feverState, int frameUnit, int nextFeverState, boolean isLoop) {
		mFrameFever++;
		if(isLoop){
			if(mFrameFever >= 10000) mFrameFever = 0;
		} else {
			if(mFrameFever >= getFeverEffectLength(feverState) * frameUnit){
				setFeverState(nextFeverState);
			}
		}
	}
	
	/**
	 * Changing state always restarts the shared counter, so the new state begins at its first
	 * step.
	 */
	private static void setFeverState(int feverState) {
		mFeverState = feverState;
		mFrameFever = 0;
	}
	
	private static boolean isFeverState(int feverState) {
		return mFeverState == feverState;
	}
	
	//Run START
	private static void setRunStart() {
		// READY shows seven letters, 5 frames each, with the current letter raised 10 px. After 35
		// frames the letters hide, the start sound plays and the state becomes START. START then
		// shows the RUN_START_FRAMES sequence and hides the previous entry each step.
		if(mRunStartState == RUN_STATE_READY || mRunStartState == RUN_STATE_START){
			final int FRAMES = 5;
			int frame = mFrameFever/FRAMES;
			int len;
			if(mRunStartState == RUN_STATE_READY){
				len = mRunStartSprites[RUN_STATE_READY].length;
				if(frame >= len){
					for(int i=0; i<len; i++) SpriteManager.setEntityVisible(mRunStartSprites[RUN_STATE_READY][i], false);
					// Resetting the counter here lets the START branch below show its first GO
					// sprite in this same call.
					setRunState(RUN_STATE_START);
					mFrameFever = 0;
					
					SceneBase.playSoundIndex(SceneBase.SND20_RUN_START);
				} else {
					for(int i=0; i<len; i++){
						Shape sprite = mRunStartSprites[RUN_STATE_READY][i];
						SpriteManager.setEntityVisible(sprite, true);
						float posY = RSRCS_RUN_START[RUN_STATE_READY][i][2] - (i == frame ? 10 : 0);
						SpriteManager.setSpritePosY(sprite, posY);
					}
				}
				
				// The mission panels are asked to appear on every READY frame. During GO they are
				// asked to disappear, and they are hidden when GO ends.
				MissionUI.appearMissionAll();
			}
			if(mRunStartState == RUN_STATE_START){ //GO!
				frame = mFrameFever/3;
				len = RUN_START_FRAMES.length;
				if(frame >= len){
					setRunState(RUN_STATE_START_END);
					MissionUI.visibleMissionAll(false);
					
					initEspTime(); //FPS
				} else {
					SpriteManager.setEntityVisible(mRunStartSprites[RUN_STATE_START][RUN_START_FRAMES[frame]], true);
					if(frame < len) MissionUI.disappearMissionAll();
				}
				// When frame reaches the length, this also hides the last GO sprite.
				if(frame > 0) SpriteManager.setEntityVisible(mRunStartSprites[RUN_STATE_START][RUN_START_FRAMES[frame-1]], false);
			}
			
			mFrameFever++;
		}
	}
	
	/**
	 * The counter rises 0.25 per call; these quarter steps are exact in binary floating point, so
	 * the == tests on whole numbers do hit. Up to 3, all letters slide in from pX = f*(327/3) -
	 * 327, for example -163.5 at f = 1.5. From 4 to 11, each whole step raises one letter by 10
	 * px. From 12 on, the letters fade 0.1 and rise 8 px per call until hidden, then the counter
	 * parks at FRAME_SPEED_UP.
	 */
	private static void setSpeedUp(){
		if(mFrameSpeedUp >= FRAME_SPEED_UP) return;
		
		float spAddY = 0.25f;
		
		float xStart = 3;
		if(mFrameSpeedUp <= xStart){
			float maxX = RSRCS[UI_SPEED_UP07][1];
			
			float pX;
			if(mFrameSpeedUp == xStart)
				pX = 0;
			else
				pX = mFrameSpeedUp*(maxX/xStart) - maxX;
				
			for(int i=UI_SPEED_UP00; i<=UI_SPEED_UP07; i++){
				if(mFrameSpeedUp == 0){
					setVisible(i, true);
					mUiSprites[i].setAlpha(1);
				}
				setPosition(i, pX, 0);
			}
		} else if(mFrameSpeedUp < 12){
			if(mFrameSpeedUp == (int)mFrameSpeedUp){
				// For example, f = 4 picks UI_SPEED_UP00 and f = 11 picks UI_SPEED_UP07. The
				// letter raised on the previous step is put back down first.
				int i = UI_SPEED_UP00 + ((int)mFrameSpeedUp - (int)xStart - 1);
				if(i > UI_SPEED_UP00) setPosition(i-1, 0, 0);
				setPosition(i, 0, -10);
			}
		} else {
			if(mFrameSpeedUp == 12) setPosition(UI_SPEED_UP07, 0, 0); //一応
			
			float alpha = mUiSprites[UI_SPEED_UP00].getAlpha() - 0.1f;
			if(alpha <= 0){
				for(int i=UI_SPEED_UP00; i<=UI_SPEED_UP07; i++){
					setVisible(i, false);
				}
				mFrameSpeedUp = FRAME_SPEED_UP;
			} else {
				for(int i=UI_SPEED_UP00; i<=UI_SPEED_UP07; i++){
					mUiSprites[i].setAlpha(alpha);
					SpriteManager.moveSprite(mUiSprites[i], 0, -8);
				}
			}
		}
		
		mFrameSpeedUp += spAddY;
	}
	
	/**
	 * For counts 0 to 3 the first arrow shows as placed by initGaugeUp. At 4 it swaps to the
	 * second arrow at full opacity, which then fades 0.2 and rises 5 px per call. When the alpha
	 * reaches 0 it is hidden and the counter parks at FRAME_GAUGE_UP.
	 */
	private static void setGaugeUp() {
		if(mFrameGaugeUp >= FRAME_GAUGE_UP) return;
		
		float gaugeUpY = 1f;
		
		float yStart = 4;
		if(mFrameGaugeUp >= yStart){
			if(mFrameGaugeUp == yStart){
				setVisible(UI_GAUGE_ENERGY_UP0, false);
				setVisible(UI_GAUGE_ENERGY_UP1, true);
				mUiSprites[UI_GAUGE_ENERGY_UP1].setAlpha(1);
			} else{
				float alpha = mUiSprites[UI_GAUGE_ENERGY_UP1].getAlpha() - 0.2f;
				if(alpha <= 0){
					setVisible(UI_GAUGE_ENERGY_UP1, false);
					mFrameGaugeUp = FRAME_GAUGE_UP;
				} else {
					mUiSprites[UI_GAUGE_ENERGY_UP1].setAlpha(alpha);
					SpriteManager.moveSprite(mUiSprites[UI_GAUGE_ENERGY_UP1], 0, -gaugeUpY*5);
				}
			}
		}
		
		mFrameGaugeUp += gaugeUpY;
	}
	
	//TUTORIAL
	private static void setTutorial(Runner runner){
		// Page 0 shows the current partner's bird box and the touch prompt. Pages 1 to 6 show the
		// boxes cumulatively, so page 3 shows FEVER, JUMP and SCORE. Past page 6 the run state
		// drops to NONE and every tutorial row is hidden.
		if(!isTutorial()) return;
		
		if(mTouchCount > 6){
			setRunState(RUN_STATE_NONE);
			setVisible(UI_TUTORIAL_BIRD00, UI_TUTORIAL_TOUCH, false);
		} else {
			if(mTouchCount == 0){
				animateTutorialBox(UI_TUTORIAL_BIRD00 + runner.getPartnerIndex(), 0);
				setVisible(UI_TUTORIAL_TOUCH, true);
			}else {
				int box = 1;
				for(int i=UI_TUTORIAL_FEVER; i<=UI_TUTORIAL_PAUSE; i++, box++){
					if(box > mTouchCount) break;
					animateTutorialBox(i, box);
				}
			}
			
			// The prompt snaps back to its table position every 20 frames. Between snaps it rises
			// 1 px per frame for mod values 1 to 9 and falls 1 px for 10 to 19, so it bobs.
			int mod = mFrame % 20;
			if(mod == 0)
				SpriteManager.setSpritePosition(mUiSprites[UI_TUTORIAL_TOUCH], RSRCS[UI_TUTORIAL_TOUCH]);
			else 
				SpriteManager.moveSprite(mUiSprites[UI_TUTORIAL_TOUCH], 0, mod >= 10 ? 1 : -1);
		}
	}
	
	/**
	 * The box's counter advances only when SpriteAnimate.animate returns true. A hidden box is
	 * made visible.
	 */
	private static void animateTutorialBox(int indexUI, int indexBox) {
		//アニメーション種類とパラメータ
		if(SpriteAnimate.animate(mUiSprites[indexUI], RSRCS[indexUI], -2147287040, 131075, mFrameTutorialBoxes[indexBox])){
			mFrameTutorialBoxes[indexBox]++;
		}
		if(!mUiSprites[indexUI].isVisible()) setVisible(indexUI, true);
	}
	
	private static void setPosition(int ui, float x, float y) {
		// Positions are offsets from the table position, and a null sprite is skipped.
		if(mUiSprites[ui] != null) mUiSprites[ui].setPosition(RSRCS[ui][1] + x, RSRCS[ui][2] + y);
	}
	
	private static void setVisible(int ui, boolean isVisible){
		SpriteManager.setEntityVisible(mUiSprites[ui], isVisible);
	}
	
	/**
	 * Both ends of the range are included.
	 */
	private static void setVisible(int ui1, int ui2, boolean isVisible){
		for(int i=ui1;i<=ui2;i++) setVisible(i, isVisible);
	}
	
	/**
	 * Starts the countdown from its first letter by resetting the shared counter, and plays the
	 * ready sound.
	 */
	public static void setRunReady(){
		setRunState(RUN_STATE_READY);
		mFrameFever = 0;
		
		SceneBase.playSoundIndex(SceneBase.SND19_RUN_READY);
	}
	
	/**
	 * Stays true from READY until isRunStartEnd moves the state to RUN.
	 */
	public static boolean isRunReady() {
		return mRunStartState == RUN_STATE_READY || mRunStartState == RUN_STATE_START || mRunStartState == RUN_STATE_START_END;
	}
	
	/**
	 * Reading consumes START_END: the first call after the countdown returns true and switches to
	 * RUN, and later calls return false.
	 */
	public static boolean isRunStartEnd(){
		boolean is = false;
		if(mRunStartState == RUN_STATE_START_END){
			setRunState(RUN_STATE_RUN);
			is = true;
		}
		return is;
	}
	
	public static boolean isRunInit(){
		return mRunStartState == RUN_STATE_NONE;
	}
	
	public static boolean isTutorial() {
		return mRunStartState == RUN_STATE_TUTORIAL;
	}
	
}
