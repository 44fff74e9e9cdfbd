/*
 * Pause overlay with four option and menu buttons along the bottom and a resume button, shown
 * together with the MissionUI panel. setPause opens or closes it; doAction, called each tick,
 * raises mFrame in the appear state, lowers it after closePause, and once fully shown keeps button
 * tiles matched to the saved options. Touches count only after mFrame passes FRAME_APPEAR, and
 * touchUp acts on the button held in mTouchDownUi.
 */
package com.evvolia.games.run_free.ui;

import android.graphics.Color;
import android.view.KeyEvent;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteAnimate;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.GameUtil;

import org.anddev.andengine.input.touch.TouchEvent;

public class PauseUI extends UI {

	public static final int UI_PAUSE_BTN_BGM		= 0;
	public static final int UI_PAUSE_BTN_SND		= 1;
	public static final int UI_PAUSE_BTN_VIBRATE	= 2;
	public static final int UI_PAUSE_BTN_MAIN		= 3;
	public static final int UI_PAUSE_BTN_RESUME		= 4;

	public static final int UI_PAUSE_NONE			= -1;

	public static final int TOUCH_ACTION_BGM		= 0;
	public static final int TOUCH_ACTION_SND		= 1;
	public static final int TOUCH_ACTION_VIBRATE	= 2;
	public static final int TOUCH_ACTION_MAIN		= 3;
	public static final int TOUCH_ACTION_RESUME		= 4;

	/**
	 * The resume row has fewer values and no animation columns.
	 */
	public static final int RSRCS[][] =
	{
		{R.drawable.ui_pause_btn_bgm			, 8		, 409, 336, 67, 33554690, 9, 6},
		{R.drawable.ui_pause_btn_snd			, 190	, 409, 336, 67, 33554690, 9, 6},
		{R.drawable.ui_pause_btn_vibrate		, 372	, 409, 336, 67, 33554690, 9, 6},
		{R.drawable.ui_pause_btn_main			, 610	, 409, 336, 67, 33554690, 9, 6},
		{R.drawable.ui_pause_btn_resume			, 351	, 191, 220, 110, 33554690},
	};

	public static final int UI_STATE_APPEAR		= 2;
	public static final int UI_STATE_PAUSE		= 4;
	public static final int UI_STATE_CLOSE		= 8;

	/**
	 * Buttons tested by checkSpriteTouch and refreshed by setTileSprite.
	 */
	public static final int TOUCH_UIS[]	=
	{
		UI_PAUSE_BTN_BGM,
		UI_PAUSE_BTN_SND,
		UI_PAUSE_BTN_VIBRATE,
		UI_PAUSE_BTN_MAIN,
		UI_PAUSE_BTN_RESUME,
	};

	public static final int FRAME_APPEAR	= 6;

	public void createTextures() {
		createTextures(RSRCS);
		SpriteManager.getFont(20, Color.BLACK);
	}

	public void createSprites() {
		createSprites(RSRCS);
		createTouchSprite();
	}

	public void setPause(boolean isPause) {
		if (isPause) {
			SpriteManager.stopAnimate();
			openUI(UI_STATE_APPEAR);
		} else {
			// Closing posts a save of the options changed through the buttons; mFrame -1 keeps
			// isAppear false.
			GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_SAVE_OPTION, false);
			closeUI();
			mFrame = UI_PAUSE_NONE;	// タッチ無効
			SpriteManager.startAnimate();
		}
	}

	protected void setVisible() {
		MissionUI.setMissionTxt(SceneBase.mRunner.getMissionText());
		// Only the four bottom buttons show here; resume stays hidden until the appear finishes.
		// Setting the mission text also rewinds MissionUI's frame.
		setVisible(UI_PAUSE_BTN_BGM, UI_PAUSE_BTN_MAIN, true);
		setTileSprite();
		doAppearUI();
	}

	public void closePause() {
		// Repeated back presses or resume taps start the close only once.
		if (!isState(UI_STATE_CLOSE)) {
			setState(UI_STATE_CLOSE);
			// FRAME_APPEAR is not above itself, so isAppear turns false and doAction counts down
			// from here; resume hides at once.
			mFrame = FRAME_APPEAR;
			setVisibleEtc(false);
		}
	}

	public boolean isPause() {
		return isOpen();
	}

	public void checkKeyUp(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			closePause();
			break;
		}
	}

	public boolean checkTouch(TouchEvent pTouchEvent) {
		// Touches are ignored while appearing or disappearing.
		return (!isAppear()) ? false : super.checkTouch(pTouchEvent);
	}

	protected void touchPopup() {
	}

	protected void touchDown(float touchX, float touchY) {
	}

	protected void touchUp(float touchX, float touchY) {
		int touchAction= -1;	// この時点ではタッチ処理実行しない

		// Toggle buttons change the option at once; their tiles follow on the next doAction via
		// setTileSprite.
		switch (mTouchDownUi) {
		case UI_PAUSE_BTN_BGM:
			GameUtil.mOption.changePlayMusic(SceneBase.mMapManager.getBgm());
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_PAUSE_BTN_SND:
			GameUtil.mOption.changePlaySound();
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_PAUSE_BTN_VIBRATE:
			GameUtil.mOption.changeVibrate();
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_PAUSE_BTN_MAIN:
			// Main is the only button whose action reaches initTouchDatas; the others pass -1.
			touchAction	= TOUCH_ACTION_MAIN;
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		case UI_PAUSE_BTN_RESUME:
			closePause();
			SceneBase.playSoundIndex(SceneBase.SND02_BTN01);
			break;
		}
		initTouchDatas(touchAction);	// この時点でのタッチ処理
	}

	public int checkSpriteTouch(float touchX, float touchY) {
		return checkSpriteTouch(TOUCH_UIS, touchX, touchY);
	}

	public boolean isAppear() {
		return mFrame > FRAME_APPEAR;
	}

	public void doAction(Runner runner) {
		if (isPause()) {
			if (!isAppear()) {
				doAppearUI();
				// Appear adds 2 per tick, so from 0 mFrame reaches 8 on the fourth tick and passes
				// FRAME_APPEAR. Buttons animate with the frame before this tick's change, the
				// mission panel with the new one.
				if (isState(UI_STATE_APPEAR)) {
					// 出現
					mFrame+= 2;
					MissionUI.appearMissionAll(mFrame);
				} else {
					// 消失
					if (mFrame == 0) {
						closeUI();
					} else {
						mFrame--;
					}
					MissionUI.disappearMissionAll(mFrame);
					actionTouchSprite();
				}
			} else {
				// Tiles are refreshed every tick so option and press state show without extra
				// calls.
				setVisibleEtc(true);
				setTileSprite();
				actionTouchSprite();
			}
		}
	}

	private void setVisibleEtc(boolean isVisible) {
		setVisible(UI_PAUSE_BTN_RESUME, isVisible);
	}

	private void doAppearUI() {
		// The resume row has six values, so it is never animated here and appears through
		// setVisibleEtc instead.
		for (int i = 0; i < RSRCS.length; i++) {
			// only entries with animation parameters are animated
			if (RSRCS[i].length > 7) {
				SpriteAnimate.animate(mUiSprites[i], RSRCS[i], mFrame);
			}
		}
	}

	private void setTileSprite() {
		for (int i = 0; i < TOUCH_UIS.length; i++) {
			// Tile 0 means the option is on and 1 off; main and resume start at 0.
			int tile = 0;
			switch (TOUCH_UIS[i]) {
			case UI_PAUSE_BTN_BGM:
				if (!GameUtil.mOption.isPlayMusic())
					tile++;
				break;
			case UI_PAUSE_BTN_SND:
				if (!GameUtil.mOption.isPlaySound())
					tile++;
				break;
			case UI_PAUSE_BTN_VIBRATE:
				if (!GameUtil.mOption.isVibrate())
					tile++;
				break;
			default:
				tile = 0;
				break;
			}
			// A held button shows the other tile as press feedback; e.g. music off (tile 1) while
			// BGM is held shows tile 0.
			if (mTouchDownUi == TOUCH_UIS[i]) {
				tile = (tile == 0) ? 1 : 0;
			}
			SpriteManager.setTileIndex(mUiSprites[TOUCH_UIS[i]], tile);
		}
	}
}
