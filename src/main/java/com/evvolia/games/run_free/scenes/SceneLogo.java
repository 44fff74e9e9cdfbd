/*
 * Runs the opening sequence of the game as a frame-driven state machine: actionScene is called
 * each frame and dispatches on the current state. The states run from the logo animation to a
 * notice check that waits for setNotice, then to an optional scrollable notice panel. Next the
 * logo animates out, and the title screen waits for a touch on its background to change scene. All
 * states share the frame counter mFrame, which setState resets, and the mSprites array, whose
 * slots are the sprite constants below. Touch and key handlers act on the notice and title through
 * mTouchDownUi and the current state.
 */
package com.evvolia.games.run_free.scenes;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.evvolia.base.actMain;
import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.scenes.sprites.ClippingEntity;
import com.evvolia.games.run_free.scenes.sprites.SpriteAnimate;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.games.run_free.ui.Popup;
import com.evvolia.games.run_free.ui.Scroll;
import com.evvolia.util.GameUtil;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public class SceneLogo extends SceneBase {
	/**
	 * Each sprite constant is both a row index into RSRCS and a slot in mSprites, so RSRCS rows
	 * must stay in this order. SPRITE_NOTICE_SCROLL0..4 must stay consecutive, because mScroll is
	 * picked from that range.
	 */
	public static final int SPRITE_VERSION 				= 0;
	public static final int SPRITE_LOGO					= 1;
	public static final int SPRITE_NOTICE_BG0			= 2;
	public static final int SPRITE_NOTICE_BG1			= 3;
	public static final int SPRITE_NOTICE_BTN_CLOSE 		= 4;
	public static final int SPRITE_NOTICE_SCROLL_BAR		= 5;
	public static final int SPRITE_NOTICE_SCROLL0		= 6;
	public static final int SPRITE_NOTICE_SCROLL1		= 7;
	public static final int SPRITE_NOTICE_SCROLL2		= 8;
	public static final int SPRITE_NOTICE_SCROLL3		= 9;
	public static final int SPRITE_NOTICE_SCROLL4		= 10;
	public static final int SPRITE_NOTICE_BOUND			= 11;
	public static final int SPRITE_NOTICE_SCROLL_BOUND	= 12;
	public static final int SPRITE_NOTICE_CONTENTS		= 13;
	public static final int UI_TITLE_BG					= 14;
	public static final int UI_TITLE_GAME_RATE			= 15;
	public static final int UI_TITLE_TITLE				= 16;
	public static final int UI_TITLE_TOUCH				= 17;

	/**
	 * State values are distinct bits; STATE_LOADING, used in actionScene, comes from the base
	 * class.
	 */
	public static final int STATE_OPEN_LOGO			= 1;
	public static final int STATE_LOGO				= 2;
	public static final int STATE_CHECK_NOTICE		= 4;
	public static final int STATE_NOTICE				= 8;
	public static final int STATE_TITLE				= 16;

	public static final int STATE_CHANGE_SCENE		= 32;

	/**
	 * Length in frames of the logo exit: STATE_LOGO counts frame = 20 - mFrame down to 0.
	 * showTitle uses the same length for the title slide-in.
	 */
	public static final int FRAME_LOGO_APPEAR 	 	= 20;

	/**
	 * Rows start with a drawable id (0 for none) followed by x, y, width and height, as read
	 * through indices 1..4 below. Any further values go to SpriteAnimate and SpriteManager. The
	 * rating image is loaded only when GameUtil.LANGUAGE is 0.
	 */
	public static final int[][] RSRCS = {
			//SPRITE_VERSION
			{0, 700, 450, 90, 30, 2},
			//SPRITE_LOGO
			{R.drawable.logo, 165, 168,   470, 145, 0,
				0x80014100,
				0x00140214 },
			//SPRITE_NOTICE_BG0
			{0, 80, 40, 640, 400, 0x40000000, 0x00030000, 0x00020003},
			//SPRITE_NOTICE_BG1
			{R.drawable.ui_store_bird_view_bg, 80, 40, 382, 261},
			//SPRITE_NOTICE_BTN_CLOSE
			{R.drawable.ui_worldmap_btn_close, 640, 50, 142, 71, 0x02000102},
			//SPRITE_NOTICE_SCROLL_BAR
			{R.drawable.ui_trophy_scrollbar, 650, 145, 20, 364},
			//SPRITE_NOTICE_SCROLL0
			{R.drawable.ui_run_icon_partner00, 640, 120, 44, 47},
			//SPRITE_NOTICE_SCROLL1
			{R.drawable.ui_run_icon_partner01, 640, 120, 37, 48},
			//SPRITE_NOTICE_SCROLL2
			{R.drawable.ui_run_icon_partner02, 640, 120, 35, 44},
			//SPRITE_NOTICE_SCROLL3
			{R.drawable.ui_run_icon_partner03, 640, 120, 37, 44},
			//SPRITE_NOTICE_SCROLL4
			{R.drawable.ui_run_icon_partner04, 640, 120, 39, 45},
			//SPRITE_NOTICE_BOUND
			{0, 100, 60, 530, 360, 0x40000000},
			//SPRITE_NOTICE_SCROLL_BOUND
			{0, 635, 125, 65, 300, 0x40000000},
			//SPRITE_NOTICE_CONTENTS
			{0, 10, 5, 510, 410, 0},
			//UI_TITLE_BG
			{ R.drawable.title_bg, 0, 0, 801, 481 },
			//UI_TITLE_GAME_RATE
			{(GameUtil.LANGUAGE == 0)? R.drawable.title_rating:0,
				715, 5, 80, 94},
			//UI_TITLE_TITLE
			{R.drawable.title_title, 93, 67, 342, 280,0, 0x80000001, 10 },
			//UI_TITLE_TOUCH
			{R.drawable.title_touch, 365, 392, 222, 80, 0x06100102, 0x80010000, 0x0064000A},

	};

	/**
	 * Rating badge animation rows: row 0 is used while the logo opens and closes, row 1 on the
	 * title screen.
	 */
	public static final int[][] GAME_RATE_ANI_DATAS = {
		{0, 715, 5, 80, 94,0, 0x80000003, 20},
		{0,   5, 5, 80, 94,0, 0x80000001, 20},
	};
	/**
	 * Scroll bar track. Its height of 260 replaces the 364 from RSRCS when the notice sprites are
	 * built.
	 */
	public static final int[] SCROLLBAR_BOUND = { R.drawable.ui_trophy_scrollbar, 650, 142, 20, 260 };
	/**
	 * Only these sprites are hit-tested, so mTouchDownUi in the touch handlers holds one of these
	 * values.
	 */
	public static final int[] TOUCH_UIS	 = {
			SPRITE_NOTICE_BTN_CLOSE,
			SPRITE_NOTICE_BOUND,
			SPRITE_NOTICE_SCROLL_BOUND,
			UI_TITLE_BG,
	};

	/**
	 * Text size and ARGB colour (opaque black), shared by the version label and the notice body.
	 */
	public static final int[] NOTICE_TXT_INFO = {25, 0xFF000000};

	/**
	 * Deadline in epoch milliseconds for the check-notice popup; it is static, so every instance
	 * shares it.
	 */
	static long mTimer = 0;

	private ClippingEntity mClip = null;
	private Scroll mScrollNotice = null;
	private String mNotice = null;
	/**
	 * Index into RSRCS and mSprites of the partner icon used as the scroll thumb.
	 */
	private int mScroll = 0;

	/**
	 * Drives the title bob cycle. setState does not reset it, unlike mFrame.
	 */
	private int mFrameTitle = 0;

	public SceneLogo(actMain act, Engine engine) {
		super(act, engine);
		mSceneId = SCENE_ID_LOGO;
	}

	@Override
	protected void createTextures() {
		super.createTextures();
	}

	@Override
	protected Scene onLoadScene(){
		super.onLoadScene();
		mScene.getBackground().setColor(1.0f, 1.0f, 1.0f);
		//create sprite
		createSprites();
		mScene.registerUpdateHandler(this);
		mIsLoadScene = true;
		// Runs after the sprites exist, so the first state, STATE_OPEN_LOGO, can animate them at
		// once.
		initData();

		return mScene;
	}

	protected void createSprites() {
		// Builds one sprite per RSRCS row. The version slot is then replaced by a text sprite
		// showing GAME_VERSION at row 0's position.
		mSprites = SpriteManager.createSprites(mScene, RSRCS, 0, 0);

		//ver. *.*.*
		mSprites[SPRITE_VERSION] = SpriteManager.createTxtSprite(mScene, GameUtil.GAME_VERSION, NOTICE_TXT_INFO[0], NOTICE_TXT_INFO[1], RSRCS[SPRITE_VERSION]);
	}

	@Override
	protected void clearSprites() {
		super.clearSprites();
		mClip = null;
		mScrollNotice = null;
	}

	protected void initData() {
		setState(STATE_OPEN_LOGO);
		// Chooses one of the partner icons between SPRITE_NOTICE_SCROLL0 and SPRITE_NOTICE_SCROLL4
		// as the scroll thumb.
		mScroll = GameUtil.getRandomInt(SPRITE_NOTICE_SCROLL0, SPRITE_NOTICE_SCROLL4);
		setFPS(GameUtil.FPS_FULL);
	}

	@Override
	public void setState(int state){
		super.setState(state);
		// Only a move from STATE_NOTICE to STATE_LOGO hides the notice panel.
		if(state == STATE_LOGO && mOldState == STATE_NOTICE){
			setVisibleNotice(false);
		}
		// Every state change restarts the frame count, so each state's animations begin at frame
		// 0.
		mFrame = 0;
	}
	private void closeNotice(){
		setState(STATE_LOGO);
		SceneBase.playSoundIndex(SND03_BTN02);
	}

	@Override
	protected boolean applyKeyUp(int keyCode){
		if(isState(STATE_NOTICE)){
			// Back closes the notice only after more than 10 frames in STATE_NOTICE. Returning
			// true consumes every key in every state.
			if(mFrame > 10){
				if(keyCode == KeyEvent.KEYCODE_BACK){
					closeNotice();
				}
			}
		}
		return true;
	}

	@Override
	protected int checkSpriteTouch(float tX, float tY) {
		return checkSpriteTouch(TOUCH_UIS, tX, tY);
	}

	@Override
	protected void touchDown(float tX, float tY) {
		// The scroller exists only for notices taller than the notice bound. Touches in the text
		// area or the scroll bar strip go to the matching scroll handler.
		if (mScrollNotice != null) {
			if (mTouchDownUi == SPRITE_NOTICE_BOUND)
				mScrollNotice.touchDownScrollArea(tX, tY);
			else if (mTouchDownUi == SPRITE_NOTICE_SCROLL_BOUND)
				mScrollNotice.touchDownScrollBarArea(tX, tY);
			mScrollNotice.initTouchMove();
		}
	}

	@Override
	protected void touchMove(float tX, float tY) {
		// A drag that began on the close button goes to the base handling instead of the scroller.
		if (mTouchDownUi == SPRITE_NOTICE_BTN_CLOSE) {
			super.touchMove(tX, tY);
		} else if (mScrollNotice != null) {
			if (mTouchDownUi == SPRITE_NOTICE_BOUND)
				mScrollNotice.touchMoveScrollArea(tX, tY);
			else if (mTouchDownUi == SPRITE_NOTICE_SCROLL_BOUND)
				mScrollNotice.touchMoveScrollBarArea(tX, tY);
		}
	}

	@Override
	protected void touchUp(float tX, float tY) {
		// A release closes the notice or leaves the scene, depending on where the touch began.
		// Touch data is cleared after any release.
		switch (mTouchDownUi) {
			case SPRITE_NOTICE_BTN_CLOSE:
				closeNotice();
				break;
			case UI_TITLE_BG:
				goMainMenu();
				break;
		}
		initTouchDatas();
	}

	public void setNotice(String notice) {
		mNotice = notice;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
	}

	@Override
	public void actionScene() {
		checkFinishLoading();

		// Nothing else runs until loading has finished.
		if(isState(STATE_LOADING)){
			return;
		}

		int newState = 0;

		if(isState(STATE_OPEN_LOGO)){
			newState = openLogo();
		}else if(isState(STATE_CHECK_NOTICE)){
			newState = checkNotice();
		}else if(isState(STATE_NOTICE)){
			showNotice();
		}else if(isState(STATE_LOGO)){
			// Runs the logo and badge animations backwards: at mFrame 5 the frame is 15, and at
			// mFrame 20 it reaches 0. The badge then moves left off screen by its width of 80, and
			// the scene switches to the title with the version hidden.
			int frame = FRAME_LOGO_APPEAR - mFrame;
			SpriteAnimate.animate(mSprites[SPRITE_LOGO], RSRCS[SPRITE_LOGO], frame);
			SpriteAnimate.animate(mSprites[UI_TITLE_GAME_RATE], GAME_RATE_ANI_DATAS[0], frame );
			if(frame <= 0){
				SpriteManager.setSpritePosX(mSprites[UI_TITLE_GAME_RATE], -RSRCS[UI_TITLE_GAME_RATE][3]);
				SystemClock.sleep(100);
				newState = STATE_TITLE;
				setVisible(SPRITE_VERSION, false);
			}
		}else if(isState(STATE_TITLE)){
			showTitle();
		}

		// A new state resets mFrame through setState; otherwise setFrame steps the frame for the
		// next call.
		if(newState != 0){
			setState(newState);
		}else{
			setFrame();
		}
	}

	/**
	 * Once the logo animation reports it has finished, this plays the logo sound, blocks for 1.5 s
	 * and moves to the notice check. Frame 0 shows the logo, and frame 1 builds the notice sprites
	 * before the check needs them.
	 */
	private int openLogo(){
		int newState = 0;

		SpriteAnimate.animate(mSprites[UI_TITLE_GAME_RATE], GAME_RATE_ANI_DATAS[0], mFrame );
		setVisible(UI_TITLE_GAME_RATE, true);
		setVisible(SPRITE_VERSION, true);
		if(!SpriteAnimate.animate(mSprites[SPRITE_LOGO], RSRCS[SPRITE_LOGO], mFrame)){
			SceneBase.playSoundIndex(SND00_LOGO);
			SystemClock.sleep(1500);
			newState = STATE_CHECK_NOTICE;
		}else{
			if(mFrame == 0){
				setVisible(SPRITE_LOGO, true);
			}
			else if(mFrame == 1)
				createNoticeSprites();
		}
		return newState;
	}

	/**
	 * Tints the first background translucent and sizes the second to the first's 640x400. It also
	 * builds the check-notice popup and attaches it to this scene.
	 */
	private void createNoticeSprites(){
		SpriteManager.getFont(NOTICE_TXT_INFO[0], NOTICE_TXT_INFO[1]);
		SpriteManager.setSpriteColor(mSprites[SPRITE_NOTICE_BG0], 0xB0FFFFFF);
		SpriteManager.setWidthHeightSprite(mSprites[SPRITE_NOTICE_BG1], RSRCS[SPRITE_NOTICE_BG0][3], RSRCS[SPRITE_NOTICE_BG0][4]);
		SpriteManager.setHeightSprite(mSprites[SPRITE_NOTICE_SCROLL_BAR], SCROLLBAR_BOUND[4]);
		Popup.createTextures();
		Popup.createSprites(Popup.POPUP_CHECK_NOTICE);
		Popup.attachUiScene(mScene);
	}

	/**
	 * Waits for isLoadDone. While mNotice is null, the popup is opened once with a 5 s deadline,
	 * then each frame runs the popup's action until the deadline passes. The popup then closes and
	 * the notice is skipped. Once mNotice is set, any open popup is closed: an empty string goes
	 * to STATE_LOGO, and any other text goes to STATE_NOTICE.
	 */
	private int checkNotice(){
		int newState = 0;
		if(isLoadDone()){
			if(mNotice == null){
				if(!Popup.isOpenPopup(this, Popup.POPUP_CHECK_NOTICE)){
					Popup.openPopup(Popup.POPUP_CHECK_NOTICE, this );
					mTimer = System.currentTimeMillis()+5000;
				}else{
					if(mTimer < System.currentTimeMillis()){
						Popup.closePopup();
						newState = STATE_LOGO;
					}else{
						Popup.doAction();
					}
				}
			}else{
				if(Popup.isOpenPopup(this, Popup.POPUP_CHECK_NOTICE)) {
					Popup.closePopup();
				}
				if("".equals(mNotice)){
					newState = STATE_LOGO;
				}else{
					newState = STATE_NOTICE;
				}
			}
		}
		return newState;
	}
	/**
	 * Both backgrounds animate with the SPRITE_NOTICE_BG0 row. Once the second one finishes, the
	 * clip, the text sprite and the scroller are each created only once.
	 */
	private void showNotice(){
		setVisible(SPRITE_NOTICE_BG0, true);
		setVisible(SPRITE_NOTICE_BG1, true);
		SpriteAnimate.animate(mSprites[SPRITE_NOTICE_BG0], RSRCS[SPRITE_NOTICE_BG0], mFrame);
		if(!SpriteAnimate.animate(mSprites[SPRITE_NOTICE_BG1], RSRCS[SPRITE_NOTICE_BG0], mFrame)){
			if (mClip == null) {
				mClip = new ClippingEntity(RSRCS[SPRITE_NOTICE_BOUND][1], RSRCS[SPRITE_NOTICE_BOUND][2],
										   RSRCS[SPRITE_NOTICE_BOUND][3], RSRCS[SPRITE_NOTICE_BOUND][4], actMain.CAMERA_WIDTH, actMain.CAMERA_HEIGHT,
					(CustomRatioResolutionPolicy) mEngine.getEngineOptions().getResolutionPolicy());
				mScene.attachChild(mClip);
			}

			if (mSprites[SPRITE_NOTICE_CONTENTS] == null && mNotice != null && !"".equals(mNotice)) {

				// Fits the notice to the SPRITE_NOTICE_CONTENTS row at the notice text size. The
				// text sprite is added to mClip, so its drawing is limited to the 530x360 bound at
				// (100, 60).
				mNotice = SpriteManager.getBoundString(mNotice, RSRCS[SPRITE_NOTICE_CONTENTS],
					NOTICE_TXT_INFO[0]);
				mSprites[SPRITE_NOTICE_CONTENTS] = SpriteManager.createTxtSprite(mClip, mNotice,
					 NOTICE_TXT_INFO[0], NOTICE_TXT_INFO[1], RSRCS[SPRITE_NOTICE_CONTENTS]);
			}

			if (mScrollNotice == null) {
				float heightContents = mSprites[SPRITE_NOTICE_CONTENTS].getHeight();
				// scroll only when the text is taller than the notice area
				if (heightContents > RSRCS[SPRITE_NOTICE_BOUND][4]) {
					mScrollNotice = new Scroll();
					// The scroller is given the text area, the scroll bar strip, the track and the
					// full text height, which here exceeds 360.
					mScrollNotice.initScroll(1,RSRCS[SPRITE_NOTICE_BOUND], RSRCS[SPRITE_NOTICE_SCROLL_BOUND], SCROLLBAR_BOUND, heightContents);
				}
			}
			setVisibleNotice(true);
		}
		// Each frame the text follows getScrollTop. The thumb's y is its RSRCS y of 120 plus the
		// scroll position.
		if (mScrollNotice != null) {
			if (mSprites[SPRITE_NOTICE_CONTENTS] != null)
				SpriteManager.setSpritePosY(mSprites[SPRITE_NOTICE_CONTENTS], mScrollNotice.getScrollTop());
			float fY = RSRCS[mScroll][2] + mScrollNotice.getScrollPosition();
			SpriteManager.setSpritePosY(mSprites[mScroll], fY);
			mScrollNotice.setTouchMove();
		}
	}
	/**
	 * Scroll parts are shown or hidden only when a scroller exists, so a short notice shows no
	 * bar.
	 */
	private void setVisibleNotice(boolean visible) {
		setVisible(SPRITE_NOTICE_BG0, visible);
		setVisible(SPRITE_NOTICE_BG1, visible);
		setVisible(SPRITE_NOTICE_CONTENTS, visible);
		setVisible(SPRITE_NOTICE_BTN_CLOSE, visible);
		if (mScrollNotice != null) {
			setVisible(SPRITE_NOTICE_SCROLL_BAR, visible);
			setVisible(mScroll, visible);
			setVisible(SPRITE_NOTICE_BOUND, visible);
			setVisible(SPRITE_NOTICE_SCROLL_BOUND, visible);
		}
	}

	/**
	 * The background appears first and the title starts at x = CAMERA_WIDTH. For 20 frames the
	 * title moves left by (CAMERA_WIDTH + width) / 20 each frame; for example, a width of 342 on a
	 * camera 800 wide gives steps of 57.1.
	 */
	private void showTitle(){
		GameUtil.mOption.playMediaPlayer(BGM00_TITLE);
		if( SpriteAnimate.appearUI(mSprites[UI_TITLE_BG], mFrame) ){
			if(mFrame == 0){
				setVisible(UI_TITLE_BG, true);

				SpriteManager.setSpritePosX(mSprites[UI_TITLE_TITLE], actMain.CAMERA_WIDTH);
				setVisible(UI_TITLE_TITLE, true);
			}
		}
		SpriteAnimate.animate(mSprites[UI_TITLE_GAME_RATE], GAME_RATE_ANI_DATAS[1], mFrame);
		int frame = FRAME_LOGO_APPEAR;
		float moveStep = (actMain.CAMERA_WIDTH + mSprites[UI_TITLE_TITLE].getWidth())/frame;
		if(mFrame < frame){
			SpriteManager.moveSprite(mSprites[UI_TITLE_TITLE], -moveStep, 0);

		}else{
			if(mFrame == frame){
				setVisible(UI_TITLE_TOUCH, true);
			}
			// The title's own animation restarts at frame 0 after the slide. When it ends, the
			// title bobs in 40-frame cycles: counts 1..19 move it up 0.2, counts 20..39 move it
			// down 0.2, and count 0 snaps it back to its RSRCS position.
			frame = mFrame - frame;
			if(!SpriteAnimate.animate(mSprites[UI_TITLE_TITLE], RSRCS[UI_TITLE_TITLE], frame)){
				int updn = mFrameTitle%40;
				if(updn == 0){
					SpriteManager.setSpritePosition(mSprites[UI_TITLE_TITLE], RSRCS[UI_TITLE_TITLE]);
				}else{
					SpriteManager.moveSprite(mSprites[UI_TITLE_TITLE], 0, (updn<20)? -0.2f:0.2f);
				}
				mFrameTitle++;
			}
			SpriteAnimate.animate(mSprites[UI_TITLE_TOUCH], RSRCS[UI_TITLE_TOUCH], frame);
		}
	}
	/**
	 * Reached only by releasing a touch that began on the title background.
	 */
	private void goMainMenu(){
		changeScene(SCENE_ID_TITLE);
	}
}
