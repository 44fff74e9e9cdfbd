/*
 * Runs the post-run result screen as a frame-driven state machine. Each doAction call runs
 * setUIAll, which draws the current state and returns the next state (0 means stay);
 * doActionResult then hands that state to setState. The states run in order: slide the panel in,
 * count the mission ring bonus, count the score bonus, count the distance bonus, then show the
 * buttons and the optional ranking. A set of static fields carries the ring count-up and the rank
 * request across frames. Any touch-up after the slide-in jumps straight to the final totals
 * through setResult.
 */
package com.evvolia.games.run_free.ui;

import android.graphics.Color;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.gamedatas.Mission;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.maps.MapManager;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class RunResultUI extends UI {

	// Ui---------------------------------------------------------------
	public static final int UI_RESULT_BG            = 0;
	/**
	 * Each constant from UI_RESULT_BG to UI_RESULT_BTN_WORLDMAP is a row index into RSRCS and
	 * mUiSprites, so the numbering must follow the row order of the table.
	 */
	public static final int UI_RESULT_SCORE_CHECK   = 1;
	public static final int UI_RESULT_DST_CHECK     = 2;
	public static final int UI_RESULT_HIGH_SCORE_NEW = 3;
	public static final int UI_RESULT_HIGH_DST_NEW   = 4;

	public static final int UI_RESULT_BTN_RANK      = 5;
	public static final int UI_RESULT_BTN_RANK_DN      = 6;
	public static final int UI_RESULT_RANK_BG     = 7;

	//ランキング---------------------------------------------------------------
	public static final int UI_RESULT_RANK_LOADING  = 8;
	public static final int UI_RESULT_RANK_SCORE    = 9;
	public static final int UI_RESULT_RANK_SCORE_TXT= 10;
	public static final int UI_RESULT_RANK_SCORE_UP = 11;
	public static final int UI_RESULT_RANK_SCORE_DN = 12;

	public static final int UI_RESULT_RANK_DST      = 13;
	public static final int UI_RESULT_RANK_DST_TXT  = 14;
	public static final int UI_RESULT_RANK_DST_UP   = 15;
	public static final int UI_RESULT_RANK_DST_DN   = 16;

	//リング---------------------------------------------------------------
	public static final int UI_RESULT_RING_PLUS     = 17;
	public static final int UI_RESULT_RING_TXT      = 18;

	public static final int UI_RESULT_BTN_RETRY     = 19;
	public static final int UI_RESULT_BTN_WORLDMAP  = 20;
	// Ui---------------------------------------------------------------

	public static final int[][] RSRCS = new int[][]{
			{R.drawable.ui_result_bg, 72, 105, 657, 351},
			{R.drawable.ui_result_check, 655, 183, 150, 56, 117440771},
			{R.drawable.ui_result_check, 655, 228, 150, 56, 117440771},

			{R.drawable.ui_result_newrec, 90, 195, 328, 38, 118096132},
			{R.drawable.ui_result_newrec, 90, 235, 328, 38, 118096132},
			{R.drawable.ui_result_btn_rank, 102, 284, 597, 40},
			{R.drawable.ui_result_btn_rank_down, 520, 295, 34, 18, 101318914},
			{R.drawable.ui_result_rank_bg, 102, 284, 597, 40},
			{R.drawable.ui_result_rank_loading, 335, 290, 130, 30},
			{R.drawable.ui_result_rank_score, 108, 289, 67, 30},
			{R.drawable.ui_result_rank_txt, 448, 293, 22, 25},
			{R.drawable.ui_result_rank_up, 240, 280, 50, 51, 16777216},
			{R.drawable.ui_result_rank_dn, 240, 280, 50, 50, 16777216},
			{R.drawable.ui_result_rank_dst, 420, 289, 67, 30},
			{R.drawable.ui_result_rank_txt, 669, 293, 22, 25},
			{R.drawable.ui_result_rank_up, 494, 293, 50, 51, 16777216},
			{R.drawable.ui_result_rank_dn, 494, 293, 50, 50, 16777216},
			{R.drawable.ui_result_ring_plus, 295, 337, 20,  19},
			{R.drawable.ui_result_ring_txt, 506, 332, 31,  33},
			{R.drawable.ui_result_btn_retry, 527, 375, 358, 57, 33554690},
			{R.drawable.ui_result_btn_worldmap, 340, 375, 358, 57, 33554690},

	};

	/**
	 * Row indexes into RSRC_NUMS and mUiNumSprites. The current score and distance rows reuse the
	 * high-score drawables, placed at x 485 instead of 170.
	 */
	public static final int UI_RESULT_NUM_HIGH_SCORE = 0;
	public static final int UI_RESULT_NUM_HIGH_DST      = 1;
	public static final int UI_RESULT_NUM_SCORE      = 2;
	public static final int UI_RESULT_NUM_DST      = 3;
	public static final int UI_RESULT_NUM_RANK_SCORE =  4;//ランキング1
	public static final int UI_RESULT_NUM_RANK_DST    =  5;
	public static final int UI_RESULT_NUM_RING       = 6;

	public static final int[][] RSRC_NUMS = new int[][]{
		{
			R.drawable.ui_result_num_score, 170, 208, 150, 19, 50331914},
			{R.drawable.ui_result_num_dst, 170, 248, 150, 19, 50331914},
			{R.drawable.ui_result_num_score, 485, 208, 150, 19, 50331914},
			{R.drawable.ui_result_num_dst, 485, 248, 150, 19, 50331914},
			{R.drawable.ui_result_num_rank, 330, 294, 150, 19, 50331914},
			{R.drawable.ui_result_num_rank, 526, 294, 150, 19, 50331914},
			{R.drawable.ui_result_num_ring, 283, 335, 230, 28, 50331914},
	};


	/**
	 * States are compared by size as well as equality. checkTouch tests mState > UI_STATE_APPEAR,
	 * and setUIAll attaches the partner once mState >= UI_STATE_RING_MISSION, so the values must
	 * keep rising in screen order.
	 */
	public static final int UI_STATE_APPEAR      = 2;
	public static final int UI_STATE_RING_MISSION    = 4;
	public static final int UI_STATE_RING_SCORE    = 8;
	public static final int UI_STATE_RING_DST      =  16;
	public static final int UI_STATE_RESULT        = 32;

	/**
	 * Only these sprite indexes are hit-tested by checkSpriteTouch, and the same list is passed to
	 * the three-argument setVisible.
	 */
	public static final int[] TOUCH_UIS = {
		UI_RESULT_BTN_RANK,
		UI_RESULT_BTN_RETRY,
		UI_RESULT_BTN_WORLDMAP,
	};

	// Touch Action Define
	public static final int TOUCH_ACTION_NONE                =  0;

	public static final int TOUCH_ACTION_RANK                =  1;
	public static final int TOUCH_ACTION_RETRY                =  2;
	public static final int TOUCH_ACTION_MAIN                =  3;
	public static final int TOUCH_ACTION_WORLDMAP           = 4;

	/**
	 * This flag is not a button action. checkTouch sets it so that the counting states can see a
	 * skip request through isTouchAction.
	 */
	public static final int TOUCH_ACTION_RESULT                = 1 << 3;
	public static final int TOUCH_ACTION_STORE                = 1 << 4;

	/**
	 * The one position handed to BirdUI.attachSprites when the screen becomes visible.
	 */
	public static final int[][]BIRD_POSITIONS = new int[][]{
			{136, 312},
	};

	// Sprite ---------------------------------------------------------------
	private static Shape[][] mUiNumSprites = null;

	/**
	 * mBonusRing is the bonus still to be counted, mTotalRing is the number on screen, mUnitRing
	 * is how much one addRing call moves, and mFrameRing counts ring additions to pace the sound.
	 * All are static, so they are shared across instances.
	 */
	private static int mBonusRing = 0;
    private static int mTotalRing = 0;
    private static int mUnitRing = 1;
    private static int mFrameRing = 0;
    private static boolean mIsRank = false;

    /**
     * The counting states wait until frame 10 (FRAME_APPEAR) before adding rings. They leave no
     * earlier than frame 20 (FRAME_CHECK), even when the bonus runs out sooner.
     */
    public static final int FRAME_APPEAR = 10;
    public static final int FRAME_CHECK = FRAME_APPEAR * 2;

	public void createTextures() {
		createTextures(RSRCS);
		SpriteManager.getFont(20, Color.BLACK);
	}

	@Override
	public void createSprites() {
		createSprites(RSRCS);
		// One Shape array per RSRC_NUMS row. clearSprites sets this back to null.
		mUiNumSprites = SpriteManager.createNumSprites(mUiScene, RSRC_NUMS);
		createTouchSprite();
	}

	@Override
	public void clearSprites() {
		super.clearSprites();
		SpriteManager.clearShapes(mUiNumSprites);
		mUiNumSprites = null;
	}

	@Override
	public boolean setState(int state) {
		return super.setState(state);
	}

	/**
	 * Stops running sprite animations before the screen opens in the slide-in state.
	 */
	public void openResult() {
		SpriteManager.stopAnimate();
		super.openUI(UI_STATE_APPEAR);
	}

	@Override
	public void initDatas() {
		// Resets the total and the rank request, but leaves mBonusRing and mUnitRing as they are;
		// setBonusRing or setResult overwrite those later.
		super.initDatas();

        mTotalRing = 0;
        mIsRank = false;
	}

	public void initDatas(int state) {
		// Sets the state before the data reset runs.
		setState(state);
		initDatas();
	}

	@Override
	protected void setVisible() {
		// Checks missions and sets the mission text before drawing. The bird goes in at index
		// childCount - 1, and setUIAll then draws the first frame of the current state.
		Mission.checkCompleteMission(SceneBase.mRunner, true);
		MissionUI.setMissionTxt(SceneBase.mRunner.getMissionText());
		BirdUI.attachSprites(mUiScene, mUiScene.getChildCount() - 1, BIRD_POSITIONS);

		setUIAll();
	}

	public void closeResult() {
		super.closeUI();
		initDatas();
		setInVisibleAll();
        //表示してなければここで消す
        MissionUI.visibleMissionAll(false);
	}

	@Override
	public boolean checkTouch(TouchEvent pTouchEvent) {
		boolean isTouch = false;

		// Once the slide-in is over and until the final state, any touch-up only requests a skip
		// to the totals. In the final state the base class handles the touch as a button press.
		if (!isTouchResult() && pTouchEvent.isActionUp() && mState > UI_STATE_APPEAR) {
			initTouchDatas(TOUCH_ACTION_RESULT);
			isTouch = true;
		} else {
			isTouch = super.checkTouch(pTouchEvent);
		}

		return isTouch;
	}

	@Override
	protected void touchPopup() {
	}

	@Override
	protected void touchDown(float tx, float ty) {
	}

	@Override
	protected void touchUp(float tx, float ty) {
		int touchAction = TOUCH_ACTION_NONE;
		// Retry closes the screen at once, while world map only reports its action. Rank reports
		// TOUCH_ACTION_NONE, and doRank does nothing outside UI_STATE_RESULT.
		switch (mTouchDownUi) {
			case UI_RESULT_BTN_RANK:
				doRank();
				SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
				break;
			case UI_RESULT_BTN_RETRY:
				touchAction = TOUCH_ACTION_RETRY;
				closeResult();
				SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
				break;
			case UI_RESULT_BTN_WORLDMAP:
				touchAction = TOUCH_ACTION_WORLDMAP;
				SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
				break;
		}

		initTouchDatas(touchAction);
	}

	@Override
	public int checkSpriteTouch(float tx, float ty) {
		return checkSpriteTouch(TOUCH_UIS, tx, ty);
	}

	public boolean isTouchResult() {
		return mState == UI_STATE_RESULT;
	}

	public void setInVisibleAll() {
		int i;
		for (i = 0; i < mUiSprites.length; i++) {
			setVisible(i, false);
		}
		// Number-sprite rows may be null and are skipped.
		for (i = 0; i < mUiNumSprites.length; i++) {
			if (mUiNumSprites[i] != null) {
				for (int j = 0; j < mUiNumSprites[i].length; j++) {
					mUiNumSprites[i][j].setVisible(false);
				}
			}
		}
	}

	@Override
	public void setVisible(int ui, boolean isVisible) {
		setVisible(ui, isVisible, TOUCH_UIS);
	}

	public void doRank() {
		if (mState == UI_STATE_RESULT) {
    		SceneBase.mRunner.startUpdateRank();
            mIsRank = true;
    	}
	}

	@Override
	public boolean isAppear() {
		return true;
	}

	@Override
	public void doAction() {
		doActionResult();
	}


	/**
	 * Returns true only when the state really changes to UI_STATE_RESULT. A newState of 0 or a
	 * rejected setState returns false.
	 */
	public boolean doActionResult() {
		int newState = setUIAll();
		super.doAction();

		boolean isResult = false;
		if (newState != 0) {
			if (setState(newState)) {
				if (newState == UI_STATE_RESULT) {
					isResult = true;
				}
			}
		}

		return isResult;
	}


	/***************************************************************************
	 * setUI
	 ***************************************************************************/
	private int setUIAll() {
		int newState = 0;
		final Runner runner = SceneBase.mRunner;
    	int frame = mFrame;


    	// The panel slides from y 480 up to its RSRCS y of 105 in steps of (480-105)/10 = 37.5 px.
    	// At frame 1 it sits at 442.5 and at frame 10 at 105. It is shown at mFrame 0, and mFrame
    	// 9 hands over to the mission count.
    	if (mState == UI_STATE_APPEAR) {
    		if (mFrame < FRAME_APPEAR) {
        		frame = mFrame + 1;
        		MissionUI.appearMission(frame, FRAME_APPEAR);
    			float dx = RSRCS[UI_RESULT_BG][1];
    			float dy = ((480 - RSRCS[UI_RESULT_BG][2]) / (float)FRAME_APPEAR);
    			dy = 480 - (dy * frame);
                mUiSprites[UI_RESULT_BG].setPosition(dx, dy);

    			if (mFrame == FRAME_APPEAR - 1) {
    				newState = UI_STATE_RING_MISSION;
    			} else if (mFrame == 0) {
    				setVisible(UI_RESULT_BG, true);
    			}
    		}
    	} else if (mState == UI_STATE_RING_MISSION) {
    		// On entry the numbers are filled in and the mission bonus is loaded. A skip jumps to
    		// the totals; otherwise rings are added each frame after frame 10, and once none
    		// remain and mFrame >= 20 the score bonus follows.
    		if (mFrame == 0) {
    			setVisibleBase(runner);

    	        setBonusRing(runner.getRingBonusMission());
    		}

        	if (isTouchAction(TOUCH_ACTION_RESULT)) {
        		frame = 11;
        		setResult(runner);
    			newState = UI_STATE_RESULT;
    		} else if (mFrame > FRAME_APPEAR) {
    			if (!addRing()) {
	    			if (mFrame >= FRAME_CHECK) {
	    				newState = UI_STATE_RING_SCORE;
	    			}
    			}
    		}
    		MissionUI.appearMissionResult(frame, FRAME_APPEAR);
    	} else if (mState == UI_STATE_RING_SCORE) {
    		newState = checkRunResult(runner, UI_RESULT_SCORE_CHECK);
    	} else if (mState == UI_STATE_RING_DST) {
    		newState = checkRunResult(runner, UI_RESULT_DST_CHECK);
    	} else if (mState == UI_STATE_RESULT) {
    		//ランキングボタン
    		setTouchUiNoTile(UI_RESULT_BTN_RANK);
			//リトライ
			setTouchUi(UI_RESULT_BTN_RETRY);
			setTouchUi(UI_RESULT_BTN_WORLDMAP);

	    	// After a rank request the button is swapped for the ranking panel once. Until the
	    	// ranking arrives, the loading sprite blinks, shown while mFrame % 8 is 0 to 3.
	    	if (mIsRank) {
	    		if (!mUiSprites[UI_RESULT_RANK_BG].isVisible()) {
	    			setVisible(UI_RESULT_BTN_RANK, false);
	    			setVisible(UI_RESULT_RANK_BG, true);
	    		}

	    		//ランキング受け取りチェック
	    		if (runner.isDoneUpdateRank()) {
	    			// rank[0]: current rank, rank[1]: previous rank
	    			int rank[] = runner.getMyRank();

	    			int uiRankUpDn = -1;
	    			float dposRank = 0;
	    			// A previous rank of 0 or a smaller current rank shows the up arrow; a larger
	    			// one shows the down arrow; an equal one shows neither. For example, rank 5
	    			// after 8 at mFrame 13 draws the up arrow 5 px above its row y.
	    			if (rank[1] == 0 || rank[0] < rank[1]) {
	    				uiRankUpDn = UI_RESULT_RANK_SCORE_UP;
	    				dposRank = - (mFrame % 8);
	    			} else if (rank[0] > rank[1]) {
	    				uiRankUpDn = UI_RESULT_RANK_SCORE_DN;
	    				dposRank = mFrame % 8;
	    			}

		    		if (!mUiSprites[UI_RESULT_RANK_SCORE].isVisible()) {
		    			setVisible(UI_RESULT_RANK_LOADING, false);
		    			setVisible(UI_RESULT_RANK_SCORE, true);
		    			// The value returned for the rank digits, plus 5, becomes the x of the
		    			// rank suffix sprite.
		    			float dx = SpriteManager.setNumSprites(mUiNumSprites[UI_RESULT_NUM_RANK_SCORE], rank[0], 1);
		    			SpriteManager.setSpritePosX(mUiSprites[UI_RESULT_RANK_SCORE_TXT], dx + 5);
		    			setVisible(UI_RESULT_RANK_SCORE_TXT, true);
		    			setVisible(uiRankUpDn, true);
		    		}

		    		if (uiRankUpDn != -1) {
		    			// The arrow bobs 0 to 7 px from its RSRCS y as mFrame advances.
		    			SpriteManager.setSpritePosY(mUiSprites[uiRankUpDn], RSRCS[uiRankUpDn][2] + dposRank);
		    		}
	    		} else {
	    			setVisible(UI_RESULT_RANK_LOADING, mFrame % 8 < 4);
	    		}
	    	}
    	}


		MissionUI.actionMissionClear();

    	// パートナー設定
    	if (mState >= UI_STATE_RING_MISSION) {
    		setPartner(runner);
    	}

    	return newState;
    }

	/**
	 * Shared by the score and distance counts, which differ only in the check sprite and the bonus
	 * source. On entry the check animation starts and the bonus loads. After the count ends and
	 * mFrame >= 20, score leads to distance and distance leads to the result state.
	 */
	private int checkRunResult(final Runner runner,
			final int uiCheck) {
		int newState = 0;

    	if (mFrame == 0) {
    		SpriteManager.startAnimate(mUiSprites[uiCheck], 100, false, false);

    		setBonusRing((uiCheck == UI_RESULT_SCORE_CHECK) ? runner.getRingBonusScore() : runner.getRingBonusDst());
    	}
		if (isTouchAction(TOUCH_ACTION_RESULT)) {
    		setResult(runner);
			newState = UI_STATE_RESULT;
    	} else if (mFrame >= FRAME_APPEAR) {
			boolean isAdd = addRing();
			if (!isAdd) {
				if (mFrame >= FRAME_CHECK) {
					if (uiCheck == UI_RESULT_SCORE_CHECK) {
						newState = UI_STATE_RING_DST;
					} else {
						newState = UI_STATE_RESULT;
					}
				}
			}
    	}

    	setPushScene(9, uiCheck);


    	return newState;
	}

	//checkが上がる画面を押し出し処理
	private void setPushScene(int frame, int uiCheck) {
    	if (mFrame == frame && mUiScene.getY() == 0 && SpriteManager.getTileIndex(mUiSprites[uiCheck]) == 2) {
			mUiScene.setPosition(0.0f, 5.0f);
    	} else if (mFrame == frame + 3 && mUiScene.getY() != 0) {
			mUiScene.setPosition(0.0f, 0.0f);
    	}
	}



	/*----------------------------------------------------------
	 * 初期表示設定（アニメ開始）
	 *----------------------------------------------------------*/
	 public void setVisibleBase(Runner runner) {
		 // Shows the larger of the stored best and this run's value, so the display is right
		 // whatever setHighScore and setHighDst keep. The old values are read first so that the
		 // "new" markers appear only when this run is strictly higher.
		 int score = runner.getRunScore();//結果スコア
		 int dst = RunningUI.getMoveDst();

		 //ハイスコア更新
		 final int szHi = 2;
		 int hiScore = runner.getHighScore();
		 int hiDst = runner.getHighDst();
		 SpriteManager.setNumSprites(mUiNumSprites[UI_RESULT_NUM_HIGH_SCORE], (score > hiScore) ? score : hiScore, szHi);
		 SpriteManager.setNumSprites(mUiNumSprites[UI_RESULT_NUM_HIGH_DST], (dst > hiDst) ? dst : hiDst, szHi);
		 runner.setHighScore(score);
		 runner.setHighDst(dst);

		 setVisible(UI_RESULT_HIGH_SCORE_NEW, score > hiScore);
		 setVisible(UI_RESULT_HIGH_DST_NEW, dst > hiDst);

		 SpriteManager.setNumSprites(mUiNumSprites[UI_RESULT_NUM_SCORE], score, szHi);
		 SpriteManager.setNumSprites(mUiNumSprites[UI_RESULT_NUM_DST], dst, szHi);

		//ランキングボタン
		setVisible(UI_RESULT_BTN_RANK, true);
		setVisible(UI_RESULT_BTN_RANK_DN, true);

		setRing();
		setVisible(UI_RESULT_RING_PLUS, true);

		// When the last main mission is cleared, retry is hidden and the world-map button moves to
		// retry's x of 527. Otherwise it stays at its own x of 340.
		boolean isClearMainMission = isClearMainMission();
		//リトライ
		setVisible(UI_RESULT_BTN_RETRY, !isClearMainMission);
		int rsrc = isClearMainMission ? UI_RESULT_BTN_RETRY : UI_RESULT_BTN_WORLDMAP;
		SpriteManager.setSpritePosX(mUiSprites[UI_RESULT_BTN_WORLDMAP], RSRCS[rsrc][1]);
		setVisible(UI_RESULT_BTN_WORLDMAP, true);

		if (isClearMainMission) {
			SceneBase.playSoundIndex(SceneBase.SND23_MISSION_CLEAR);
		} else {
			SceneBase.playSoundIndex((runner.isMissionState(Mission.STATE_COMPLETE)) ? SceneBase.SND21_MISSION_OK : SceneBase.SND22_MISSION_FAIL);
		}

		MissionUI.visibleMissionClear(isClearMainMission);
	 }
	 private boolean isClearMainMission() {
		 return SceneBase.mMapManager.isTryType(MapManager.TRY_TYPE_MISSION) &&
				 SceneBase.mMapManager.isLastMainMission() &&
				 SceneBase.mRunner.isMissionState(Mission.STATE_COMPLETE);
	 }

	 /** パートナー処理 */
	private void setPartner(Runner runner) {
		BirdUI.doPartner(runner, true);
	 }


	/**
	 * The step size makes large bonuses take about 100 additions. Under 100 the step is 1; 250
	 * gives a step of 250/100 + 1 = 3, which takes 83 steps of 3 and a final step of 1. mFrameRing
	 * is reset so that the first addition plays the sound.
	 */
	private void setBonusRing(int ringBonus) {
    	mBonusRing = ringBonus;

        if (mBonusRing < 100) {
        	mUnitRing = 1;
        } else {
        	mUnitRing = mBonusRing / 100 + 1;
        }

        mFrameRing = 0;
	}


    /**
     * Returns false once nothing is left, which lets the callers move to the next state. The last
     * step adds only the remainder when it is smaller than mUnitRing.
     */
    public boolean addRing() {
    	boolean isAdd = false;

    	if (mBonusRing > 0) {
    		doSoundRing();

        	if (mBonusRing < mUnitRing) {
            	mTotalRing += mBonusRing;
            	mBonusRing = 0;
        	} else {
	         	mBonusRing -= mUnitRing;
	         	mTotalRing += mUnitRing;
        	}
        	setRing();

        	isAdd = true;
    	}

    	return isAdd;
    }


    public void setRing() {
    	//所持リング設定
    	float dx = SpriteManager.setNumSprites(mUiNumSprites[UI_RESULT_NUM_RING], mTotalRing, 2);
    	// The plus sign ends where the digits begin: the returned x minus the plus sprite's width.
    	dx -= mUiSprites[UI_RESULT_RING_PLUS].getWidth();
		SpriteManager.setSpritePosX(mUiSprites[UI_RESULT_RING_PLUS], dx);
    }


	 public void num(Shape[] num) {
		 for (int i = 0; i < num.length; i++) {
		 }
	 }




    /**
     * Replaces any partial count with the sum of all three bonuses. Both check marks are forced to
     * tile 2 and shown, and the scene is reset in case a jolt from setPushScene was in progress.
     */
    public void setResult(Runner runner) {
    	mBonusRing = 0;

    	//結果にリングボーナスも＋
    	mTotalRing = runner.getRingBonusMission();
    	mTotalRing += runner.getRingBonusScore();
    	mTotalRing += runner.getRingBonusDst();

        if (mTotalRing > 0) {
        	doSoundRing();
        }

        setRing();

        	//ミッション
        	MissionUI.appearMissionResult(10.0f, FRAME_APPEAR);
        SpriteManager.setTileIndex(mUiSprites[UI_RESULT_SCORE_CHECK], 2);
        if (!mUiSprites[UI_RESULT_SCORE_CHECK].isVisible()) {
        	setVisible(UI_RESULT_SCORE_CHECK, true);
        }
        SpriteManager.setTileIndex(mUiSprites[UI_RESULT_DST_CHECK], 2);
        if (!mUiSprites[UI_RESULT_DST_CHECK].isVisible()) {
        	setVisible(UI_RESULT_DST_CHECK, true);
        }
        if (mUiScene.getY() != 0) {
			mUiScene.setPosition(0.0f, 0.0f);
        }
	}

    private void doSoundRing() {
    	//4フレーム毎
		if (mFrameRing++ % 4 == 0) {
			SceneBase.playSoundIndex(SceneBase.SND15_GET_RING);
		}
    }

}
