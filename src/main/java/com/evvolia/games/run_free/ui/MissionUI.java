/*
 * Static helper that builds and animates the mission panel: a background bar with partner icons
 * and mission text, a result badge, and a clear banner with a cycling flame effect. All state
 * lives in static fields shared by every caller, so createSprites must run before any other
 * method, and clearSprites drops the sprite array afterwards. The appear and disappear methods
 * drive SpriteAnimate from a frame number, either the internal mFrame or a caller's frame scaled
 * to FRAME_APPEAR, and switch to final visibility once the animation reports it is done.
 * actionMissionClear advances the banner and flames one step per call.
 */
package com.evvolia.games.run_free.ui;

import android.graphics.Color;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.gamedatas.Mission;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteAnimate;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;

public class MissionUI {

	public static final int UI_MISSION_BG			= 0;
	public static final int UI_MISSION_RESULT	= 1;
	public static final int UI_MISSION_PARTNER0	= 2;
	public static final int UI_MISSION_PARTNER1	= 3;
	public static final int UI_MISSION_PARTNER2	= 4;
	public static final int UI_MISSION_PARTNER3	= 5;
	public static final int UI_MISSION_PARTNER4	= 6;
	public static final int UI_MISSION_TXT		= 7;

	public static final int UI_RESULT_CLEAR			= 8;
	public static final int UI_RESULT_CLEAR_FLAME0	= 9;
	public static final int UI_RESULT_CLEAR_FLAME1	= 10;
	public static final int UI_RESULT_CLEAR_FLAME2	= 11;
	public static final int UI_RESULT_CLEAR_FLAME3	= 12;
	public static final int UI_RESULT_CLEAR_FLAME4	= 13;
	public static final int UI_RESULT_CLEAR_FLAME5	= 14;
	public static final int UI_RESULT_CLEAR_FLAME6	= 15;
	public static final int UI_RESULT_CLEAR_FLAME7	= 16;

	public static final int FRAME_APPEAR = 6;

	/**
	 * Rows are indexed by the UI_ constants; columns 1 and 2 give the text position (row 7) and
	 * the offset added to each flame spot, and the whole row is handed to SpriteAnimate. Row 7 is
	 * built as a text shape, so its drawable column is never loaded.
	 */
	public static final int RSRCS_MISSION[][] =
	{
		{R.drawable.ui_pause_mission_bg			, 0, 23, 611, 49, 0, 1, 6},
		{R.drawable.ui_pause_mission_result		, 530, 2, 188, 93, 50331906, 5, 6},
		{R.drawable.ui_run_icon_partner00		, 90, -4, 44, 47},
		{R.drawable.ui_run_icon_partner01		, 90, -4, 37, 48},
		{R.drawable.ui_run_icon_partner02		, 90, -4, 35, 44},
		{R.drawable.ui_run_icon_partner03		, 90, -4, 37, 44},
		{R.drawable.ui_run_icon_partner04		, 90, -4, 39, 45},
		{0, 90, 12, 390, 20},
		{R.drawable.ui_result_flag_clear		, 114, 57, 569, 124, 0, -2147418112, 1310726},
		{R.drawable.ui_flame00					, 0, 0, 42, 80},
		{R.drawable.ui_flame01					, -9, -83, 60, 118},
		{R.drawable.ui_flame02					, -37, -127, 116, 128},
		{R.drawable.ui_flame03					, -77, -181, 180, 173},
		{R.drawable.ui_flame04					, -90, -210, 210, 212},
		{R.drawable.ui_flame05					, -113, -240, 253, 247},
		{R.drawable.ui_flame06					, -115, -222, 255, 250},
		{R.drawable.ui_flame07					, -115, -189, 255, 250},
	};

	/**
	 * Three spots where the flame sequence plays in turn, picked by step / 8 in
	 * actionMissionClear.
	 */
	public static final int POSITION_FLAMES[][]	=
	{
		{610, 270},
		{131, 201},
		{373, 438},
	};

	/**
	 * Indexed by the UI_ constants; null before createSprites and after clearSprites.
	 */
	private static Shape	mUiMissionSprites[]	= null;
	/**
	 * Appear frame counter: 0 at the start of the appear animation, FRAME_APPEAR when fully shown.
	 */
	private static int	mFrame		= 0;
	private static int	mFrameClear	= 0;
	/**
	 * Tick counter for the flames; each flame image lasts three ticks.
	 */
	private static int	mFrameFlame	= 0;

	public static void createTexture() {
		SpriteManager.getFont(20, Color.BLACK);
	}

	/**
	 * Background and result go on the scene, partner icons and text take the background as parent,
	 * and the banner and flames go on the scene; the text starts hidden.
	 */
	public static void createSprites(Scene parentScene) {
		mUiMissionSprites	= SpriteManager.createSprites(parentScene, null, RSRCS_MISSION, UI_MISSION_BG	, UI_MISSION_RESULT, 0, 0);
		SpriteManager.createSprites(mUiMissionSprites[UI_MISSION_BG], mUiMissionSprites, RSRCS_MISSION, UI_MISSION_PARTNER0, UI_MISSION_PARTNER4, 0, 0);
		mUiMissionSprites[UI_MISSION_TXT] = SpriteManager.createTextShape(mUiMissionSprites[UI_MISSION_BG], 60, "", 20, Color.BLACK
				, RSRCS_MISSION[UI_MISSION_TXT][1], RSRCS_MISSION[UI_MISSION_TXT][2]);
		setVisible(UI_MISSION_TXT, false);
		SpriteManager.createSprites(parentScene, mUiMissionSprites, RSRCS_MISSION, UI_RESULT_CLEAR	, UI_RESULT_CLEAR_FLAME7, 0, 0);
	}

	public static void clearSprites() {
		SpriteManager.clearShapes(mUiMissionSprites);
		mUiMissionSprites	= null;
	}

	/**
	 * false places the counter at the fully shown end so disappearMissionAll can count down from
	 * it.
	 */
	public static void initMissionFrame(boolean isAppear) {
		if (isAppear)
			mFrame = 0;
		else
			mFrame = FRAME_APPEAR;
	}

	public static void setMissionTxt(String mission) {
		// Rewinding makes the panel replay its appear animation for the new text.
		initMissionFrame(true);
		if (!SpriteManager.changeText(mUiMissionSprites[UI_MISSION_TXT], mission)) {
		}
	}

	public static void visibleMissionAll(boolean isVisibleMission) {
		visibleMission(isVisibleMission);
		visibleMissionResult(isVisibleMission);
	}

	public static void visibleMission(boolean isVisibleMission) {
		SpriteManager.setEntityVisible(mUiMissionSprites[UI_MISSION_BG], isVisibleMission);
		// Partner slots span indices 2 to 6, so the loop needs Partner.COUNT_PARTNER to be at most
		// five; icon i shows only when the map marks partner i for this mission.
		for (int i = 0; i < Partner.COUNT_PARTNER; i++) {
			setVisible(i+UI_MISSION_PARTNER0, isVisibleMission && SceneBase.mMapManager.isMissionPartner(i));
		}
		setVisible(UI_MISSION_TXT, isVisibleMission);
	}

	public static void visibleMissionResult(boolean isVisibleMission) {
		if (isVisibleMission) {
			// A mission still in progress keeps the badge hidden even when showing is requested.
			if (!SceneBase.mRunner.isMissionState(Mission.STATE_PROGRESS)) {
				// Tile 0 marks complete and 1 any other finished state; it is chosen only when the
				// badge is first revealed.
				if (!mUiMissionSprites[UI_MISSION_RESULT].isVisible()) {
					SpriteManager.setTileIndex(mUiMissionSprites[UI_MISSION_RESULT], (SceneBase.mRunner.isMissionState(Mission.STATE_COMPLETE)) ? 0 : 1);
				}
			} else {
				isVisibleMission = false;
			}
		}
		SpriteManager.setEntityVisible(mUiMissionSprites[UI_MISSION_RESULT], isVisibleMission);
	}

	public static void visibleMissionClear(boolean isVisibleMission) {
		if (isVisibleMission) {
			// Showing the banner restarts both the banner and flame animations.
			mFrameClear	= 0;
			mFrameFlame	= 0;
		}
		SpriteManager.setEntityVisible(mUiMissionSprites[UI_RESULT_CLEAR], isVisibleMission);
	}

	public static void visibleMissionClearFlame(boolean isVisibleMission) {
		for (int i = UI_RESULT_CLEAR_FLAME0; i <= UI_RESULT_CLEAR_FLAME7; i++) {
			SpriteManager.setEntityVisible(mUiMissionSprites[i], isVisibleMission);
		}
	}

	private static void setVisible(int ui, boolean isVisible) {
		if (mUiMissionSprites[ui] != null)
			mUiMissionSprites[ui].setVisible(isVisible);
	}

	/**
	 * mFrame advances only while the animation reports more frames, so it stops at its final
	 * value.
	 */
	public static void appearMissionAll() {
		if (appearMissionAll(mFrame)) {
			mFrame++;
		}
	}

	/**
	 * Maps a caller's frame onto 0..FRAME_APPEAR; e.g. frame 10 of appearFrame 20 gives 6 * 10 /
	 * 20 = 3.0, kept as a float.
	 */
	public static boolean appearMissionAll(float frame, int appearFrame) {
		return appearMissionAll(FRAME_APPEAR * frame / appearFrame);
	}

	/**
	 * Returns true while the background still animates, animating the badge alongside; when done
	 * it settles both into final visibility and returns false.
	 */
	public static boolean appearMissionAll(float frame) {
		boolean isAppear = true;
		if (appearMission(frame)) {
			appearMissionResult(frame);
		} else {
			isAppear = false;
			visibleMission(true);
			visibleMissionResult(true);
		}
		return isAppear;
	}

	public static void disappearMissionAll() {
		// At mFrame 0 the last step still returns true, so mFrame reaches -1; the next call hides
		// everything and stops decrementing.
		if (disappearMissionAll(mFrame)) {
			mFrame--;
		}
	}

	public static boolean disappearMissionAll(float frame, int appearFrame) {
		return disappearMissionAll(FRAME_APPEAR * frame / appearFrame);
	}

	/**
	 * A negative frame ends the disappearance; other frames replay the appear animation at that
	 * point, so falling frames play it backwards.
	 */
	public static boolean disappearMissionAll(float frame) {
		boolean isAppear = true;
		if (frame < 0) {
			isAppear = false;
			visibleMission(false);
			visibleMissionResult(false);
		} else {
			appearMission(frame);
			appearMissionResult(frame);
		}
		return isAppear;
	}

	public static boolean appearMission() {
		return appearMission(mFrame);
	}

	public static boolean appearMission(float frame, int appearFrame) {
		return appearMission(FRAME_APPEAR * frame / appearFrame);
	}

	public static boolean appearMission(float frame) {
		boolean isAppear = appearMissionUi(UI_MISSION_BG, frame);
		// Runs every step so partner icons and text follow the current mission during the
		// animation.
		visibleMission(true);
		return isAppear;
	}

	public static boolean appearMissionResult() {
		return appearMissionResult(mFrame);
	}

	public static boolean appearMissionResult(float frame, int appearFrame) {
		return appearMissionResult(FRAME_APPEAR * frame / appearFrame);
	}

	public static boolean appearMissionResult(float frame) {
		boolean isAppear = appearMissionUi(UI_MISSION_RESULT, frame);
		visibleMissionResult(true);
		return isAppear;
	}

	public static boolean appearMissionUi(int ui, float frame) {
		// Callers treat a true result as the animation still running.
		return SpriteAnimate.animate(mUiMissionSprites[ui], RSRCS_MISSION[ui], frame);
	}

	public static void actionMissionClear() {
		int frameFlame;

		// Nothing advances while the banner is hidden.
		if (mUiMissionSprites[UI_RESULT_CLEAR].isVisible()) {
			if (SpriteAnimate.animate(mUiMissionSprites[UI_RESULT_CLEAR], RSRCS_MISSION[UI_RESULT_CLEAR], mFrameClear))
				mFrameClear++;

			// 24 steps cover eight flame images at each of three spots.
			frameFlame	= mFrameFlame / 3;
			// Step 24 leaves every flame hidden for three ticks; the next step resets the counter
			// and the cycle starts over.
			if (frameFlame <= 24) {
				// Hiding all first leaves only the current image visible.
				visibleMissionClearFlame(false);
				if (frameFlame < 24) {
					// e.g. mFrameFlame 40 gives step 13, spot 13 / 8 = 1 and row 13 % 8 + 9 = 14
					// (FLAME5), placed at (131 - 113, 201 - 240) = (18, -39).
					int pos		= frameFlame / (UI_RESULT_CLEAR_FLAME7 - UI_RESULT_CLEAR_FLAME0 + 1);
					int resId	= frameFlame % (UI_RESULT_CLEAR_FLAME7 - UI_RESULT_CLEAR_FLAME0 + 1) + UI_RESULT_CLEAR_FLAME0;
					mUiMissionSprites[resId].setPosition(POSITION_FLAMES[pos][0] + RSRCS_MISSION[resId][1], POSITION_FLAMES[pos][1] + RSRCS_MISSION[resId][2]);
					setVisible(resId, true);
				}
				mFrameFlame++;
			} else {
				mFrameFlame	= 0;
			}
		}
	}
}
