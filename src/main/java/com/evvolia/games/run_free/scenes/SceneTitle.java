/*
 * Runs the title scene, where the main menu, world map, game prepare, store, ranking, trophy and
 * help overlays share one scene, and saves and loads the base map data and runner data. setOpenUi
 * records a requested overlay, and openUi, called from actionScene, opens it and sets the matching
 * state. Touch input, key input and getPopupOwner all pick the first open overlay in one fixed
 * order: help, game prepare, store, ranking, trophy, world map, then main menu. Starting a run
 * clears the state, closes every overlay and changes to the run scene.
 */
package com.evvolia.games.run_free.scenes;

import com.evvolia.base.actMain;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.maps.MapManager;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.games.run_free.ui.BirdUI;
import com.evvolia.games.run_free.ui.GamePrepare;
import com.evvolia.games.run_free.ui.Help;
import com.evvolia.games.run_free.ui.MainMenu;
import com.evvolia.games.run_free.ui.Popup;
import com.evvolia.games.run_free.ui.Ranking;
import com.evvolia.games.run_free.ui.Store;
import com.evvolia.games.run_free.ui.TrophyUI;
import com.evvolia.games.run_free.ui.WorldMapUI;
import com.evvolia.util.IOUtilBinary;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class SceneTitle extends SceneBase {
	/**
	 * Request codes stored in mOpenUi and switched on in openUi; none of them equals the zero that
	 * openUi uses for no state change.
	 */
	public static final int OPEN_UI_MAIN_MENU = 1;
	public static final int OPEN_UI_STORE = 2;
	public static final int OPEN_UI_WORLD_MAP = 4;
	public static final int OPEN_UI_TROPHY = 16;
	public static final int OPEN_UI_RANKING = 8;
	public static final int OPEN_UI_GAME_PREPARE = 32;
	
	/**
	 * The code tests mState >= STATE_OPEN_MAIN_MENU, so every state here counts as menu-ready,
	 * while smaller values send touches to the base class and ignore keys.
	 */
	public static final int STATE_OPEN_MAIN_MENU = 1;
	public static final int STATE_OPEN_STORE = 16;
	public static final int STATE_OPEN_WORLD_MAP = 2;
	public static final int STATE_OPEN_TROPHY = 64;
	public static final int STATE_OPEN_RANKING = 32;
	public static final int STATE_OPEN_GAME_PREPARE = 128;
	public static final int STATE_CLOSE_GAME = 4096;

	//UI
	private MainMenu mMainMenu = new MainMenu();
	private WorldMapUI mWorldMapUI = new WorldMapUI();
	private GamePrepare mGamePrepare = new GamePrepare();
	private Ranking mRanking = new Ranking();
	private TrophyUI mTrophyUi = new TrophyUI();
	private Help mHelp = new Help();

	public SceneTitle(actMain act, Engine engine) {
		super(act, engine);

		this.mSceneId = SCENE_ID_TITLE;

		// Creates the runner and map manager only when the base constructor left them null.
		if (this.mRunner == null) this.mRunner = new Runner(0);
		if (this.mMapManager == null) this.mMapManager = new MapManager();
	}

	@Override
	protected void createTextures() {
		super.createTextures();

		this.mMainMenu.createTextures();
		this.mWorldMapUI.createTextures();
		this.mGamePrepare.createTextures();
		// mStore is inherited rather than declared in this class, but it is built and cleared
		// together with the overlays declared here.
		this.mStore.createTextures();
		this.mRanking.createTextures();
		this.mTrophyUi.createTextures();
		this.mHelp.createTextures();

		Popup.createTextures();
	}

	@Override
	protected Scene onLoadScene() {
		super.onLoadScene();

		this.mMapManager.initMapTryType();

		// Background is white.
		this.mScene.getBackground().setColor(1f, 1f, 1f);

		// Z-order is reset both before the overlays are attached and again after every sprite is
		// attached.
		SpriteManager.initEntityZIndex();

		this.mMainMenu.createSprites();
		this.mMainMenu.attachUiScene(this.mScene);
		this.mWorldMapUI.createSprites();
		this.mWorldMapUI.attachUiScene(this.mScene);
		this.mGamePrepare.createSprites();
		this.mGamePrepare.attachUiScene(this.mScene);
		this.mStore.createSprites();
		this.mStore.attachUiScene(this.mScene);
		this.mRanking.createSprites();
		this.mRanking.attachUiScene(this.mScene);
		this.mTrophyUi.createSprites();
		this.mTrophyUi.attachUiScene(this.mScene);
		this.mHelp.createSprites();
		this.mHelp.attachUiScene(this.mScene);
		
		BirdUI.createSprites(null, -1, null);
		Popup.createSprites();
		Popup.attachUiScene(this.mScene);
		
		// This setState opens the main menu and updates trophy progress.
		setState(STATE_OPEN_MAIN_MENU);

		this.mScene.registerUpdateHandler(this);

		this.mIsLoadScene = true;

		SpriteManager.initEntityZIndex();

		return this.mScene;
	}

	@Override
	protected void clearSprites() {
		// Overlays are closed before their sprites are cleared.
		closeAllUIs();
		super.clearSprites();

		this.mMainMenu.clearSprites();
		this.mWorldMapUI.clearSprites();
		this.mGamePrepare.clearSprites();
		this.mStore.clearSprites();
		this.mRanking.clearSprites();
		this.mTrophyUi.clearSprites();
		this.mHelp.clearSprites();
		BirdUI.clearSprites();
		Popup.clearSprites();
	}

	protected void closeAllUIs() {
		this.mMainMenu.closeUI();		//MainMenu
		this.mWorldMapUI.closeUI();		//WorldMap
		this.mGamePrepare.closeUI();
		this.mStore.closeUI();
		this.mRanking.closeUI();		//Ranking
		this.mTrophyUi.closeUI();
		this.mHelp.closeUI();
		Popup.closePopup();
	}

	public void openTitle(int openUi) {
		// If a store request is still pending, OPEN_UI_STORE is passed along as an extra value
		// with the new request instead of being dropped.
		if (this.mOpenUi == OPEN_UI_STORE) setOpenUi(openUi, OPEN_UI_STORE);
		else setOpenUi(openUi);
	}

	@Override
	public void setLoadData() {
		// Reads blocks in the same order setSaveData writes them: load index 1 holds base map data
		// and index 2 holds runner data. A missing block (-1) is skipped, and an empty block reads
		// nothing but still skips one byte.
		int index = IOUtilBinary.getLoadIndex(1);
        if (index != -1) {
            if (IOUtilBinary.getDataSize(index) > 0) {
            	loadBaseData();
            }
            IOUtilBinary.skipByte(1);
        }

		index = IOUtilBinary.getLoadIndex(2);
		if (index != -1) {
            if (IOUtilBinary.getDataSize(index) > 0) {
            	this.mRunner.setLoadData();
            }
            IOUtilBinary.skipByte(1);
		}
	}

	protected void loadBaseData() {
		// The mid-block tag 49 matches the one saveBaseData writes, so map data is read only when
		// that block is present.
		if (IOUtilBinary.checkMidDataSize((byte) 49)) {
        	this.mMapManager.setLoadData();
        	IOUtilBinary.skipByte(1);
		}
	}

	@Override
	public void setSaveData() {
		// Two high-level blocks are written, base data and then runner data, and each start call
		// is paired with an end call.
		IOUtilBinary.setSaveHighStart((byte) 48);

		saveBaseData();

		IOUtilBinary.setSaveHighEnd();

		IOUtilBinary.setSaveHighStart((byte) 80);
		this.mRunner.setSaveData();
		IOUtilBinary.setSaveHighEnd();
	}

	protected void saveBaseData() {
		IOUtilBinary.setSaveMidStart((byte) 49);
		this.mMapManager.setSaveData();
		IOUtilBinary.setSaveMidEnd();
	}
	
	@Override
	public void setState(int state) {
		super.setState(state);
		// Only the main-menu state does extra work: it opens the menu if it is closed and
		// refreshes trophy progress.
		switch(this.mState) {
			case STATE_OPEN_MAIN_MENU:
				if (! this.mMainMenu.isOpen()) this.mMainMenu.openMainMenu();			//MainMenu
				
				this.mRunner.setTrophyProgress();
				break;
		}
	}

	@Override
	protected PopupOwner getPopupOwner() {
		// Returns null before the main menu is ready; otherwise returns the first open overlay in
		// input priority, falling back to the main menu.
		return (this.mState >= STATE_OPEN_MAIN_MENU) ? 
			  (this.mHelp.isOpen()) ? this.mHelp
			: (this.mGamePrepare.isOpen()) ? this.mGamePrepare
			: (this.mStore.isOpen()) ? this.mStore
			: (this.mRanking.isOpen()) ? this.mRanking
			: (this.mTrophyUi.isOpen()) ? this.mTrophyUi
			: (this.mWorldMapUI.isOpen()) ? this.mWorldMapUI
			: this.mMainMenu : null;
	}

	protected void openUi() {
		if (this.mOpenUi != OPEN_UI_NONE) {
			int state = 0;
			switch(this.mOpenUi) {
				case OPEN_UI_MAIN_MENU:
					break;
				case OPEN_UI_STORE:			/* O 購入画面 */
					// The number of stored values picks the openStore overload: none opens the
					// default store, one to three pass them through, and more than three uses only
					// the first three.
					if (this.mOpenUiValuesCnt <= 0) this.mStore.openStore();
					else if (this.mOpenUiValuesCnt == 1) this.mStore.openStore(this.mOpenUiValues[0]);
					else if (this.mOpenUiValuesCnt == 2) this.mStore.openStore(this.mOpenUiValues[0], this.mOpenUiValues[1]);
					else if (this.mOpenUiValuesCnt >= 3) this.mStore.openStore(this.mOpenUiValues[0], this.mOpenUiValues[1], this.mOpenUiValues[2]);

					state = STATE_OPEN_STORE;
					break;
				case OPEN_UI_WORLD_MAP:			/* O:ワールドマップ */
					this.mWorldMapUI.openWorldMap();

					state = STATE_OPEN_WORLD_MAP;
					break;
				case OPEN_UI_RANKING:			/* O:ランキング */
					this.mRanking.openRanking();

					state = STATE_OPEN_RANKING;
					break;
				case OPEN_UI_TROPHY:			/* O:トロフィ */
					this.mTrophyUi.openTrophy();

					state = STATE_OPEN_TROPHY;
					break;
				case OPEN_UI_GAME_PREPARE:		/* O ゲーム開始 */
					this.mGamePrepare.openPrepare();

					state = STATE_OPEN_GAME_PREPARE;
					break;
			}

			// A main-menu request leaves state at 0, so the state is not changed, but the request
			// is still cleared.
			if (state != 0) setState(state);

			initOpenUi();
		}
	}

	@Override
	protected boolean applyKeyUp(int keyCode) {
		// Keys are ignored before the scene is shown, and the method always returns false, so the
		// keys are never reported as consumed.
		if (! isShowScene()) return false;

		if (this.mState < STATE_OPEN_MAIN_MENU) {
			
		} else if (this.mHelp.isOpen()) {
			this.mHelp.checkKeyUp(keyCode);
		} else if (this.mGamePrepare.isOpen()) {
			this.mGamePrepare.checkKeyUp(keyCode);
		} else if (this.mStore.isOpen()) {
			this.mStore.checkKeyUp(keyCode);

			// When the store closes after being opened from game prepare, the game-prepare overlay
			// is requested again.
			if (! this.mStore.isOpen() && this.mStore.getCallback() == Store.CALL_BACK_GAME_PREPARE) setOpenUi(OPEN_UI_GAME_PREPARE);
		} else if (this.mRanking.isOpen()) {
			this.mRanking.checkKeyUp(keyCode);
		} else if (this.mTrophyUi.isOpen()) {
			this.mTrophyUi.checkKeyUp(keyCode);
		} else if (this.mWorldMapUI.isOpen()) {
			this.mWorldMapUI.checkKeyUp(keyCode);
		} else {
			this.mMainMenu.checkKeyUp(keyCode);
		}

		return false;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		boolean consume = false;
		if (!isShowScene()) { ; //시작전
		} else if (this.mState < STATE_OPEN_MAIN_MENU) {
			consume = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		} else if (this.mHelp.isOpen()) {
			consume = this.mHelp.checkTouch(pSceneTouchEvent);
		} else if (this.mGamePrepare.isOpen()) {
			consume = this.mGamePrepare.checkTouch(pSceneTouchEvent);

			// Start leaves the title for the run scene. Store opens the store with a game-prepare
			// callback, so closing the store returns here.
			if (this.mGamePrepare.isTouchAction(GamePrepare.TOUCH_ACTION_START)) {
				doRun();
			} else if (this.mGamePrepare.isTouchAction(GamePrepare.TOUCH_ACTION_STORE)) {
				setOpenUi(OPEN_UI_STORE, Store.CALL_BACK_GAME_PREPARE);
			}
		} else if (this.mStore.isOpen()) {
			consume = this.mStore.checkTouch(pSceneTouchEvent);

			if (!this.mStore.isOpen() && this.mStore.getCallback() == Store.CALL_BACK_GAME_PREPARE) setOpenUi(OPEN_UI_GAME_PREPARE);
		} else if (this.mRanking.isOpen()) {
			consume = this.mRanking.checkTouch(pSceneTouchEvent);
		} else if (this.mTrophyUi.isOpen()) {
			consume = this.mTrophyUi.checkTouch(pSceneTouchEvent);
		} else if (this.mWorldMapUI.isOpen()) {
			consume = this.mWorldMapUI.checkTouch(pSceneTouchEvent);

			if (this.mWorldMapUI.isTouchAction(WorldMapUI.TOUCH_ACTION_HELP)) {
				this.mHelp.openHelp(Help.HELP_WORLDMAP);
			} else if (this.mWorldMapUI.isTouchAction(WorldMapUI.TOUCH_ACTION_START)) {
				// The selected map is set before game prepare opens, so the run uses that map.
				this.mMapManager.setMap(this.mWorldMapUI.getSelMap());
				setOpenUi(OPEN_UI_GAME_PREPARE);
			} else if (this.mWorldMapUI.isTouchAction(WorldMapUI.TOUCH_ACTION_STORE)) {
				setOpenUi(OPEN_UI_STORE, Store.CALL_BACK_WORLDMAP);
			} else if (this.mWorldMapUI.isTouchAction(WorldMapUI.TOUCH_ACTION_TICKET)) {
				setOpenUi(OPEN_UI_STORE, Store.CALL_BACK_WORLDMAP, Store.UI_STATE_ITEM);
			} else if (this.mWorldMapUI.isTouchAction(WorldMapUI.TOUCH_ACTION_HATCH)) {
				// The hatch request sends three values, which reach the three-argument openStore.
				setOpenUi(OPEN_UI_STORE, Store.CALL_BACK_WORLDMAP, Store.UI_STATE_BIRD_HATCH, this.mWorldMapUI.getSelMap());
			}
		} else {
			consume = this.mMainMenu.checkTouch(pSceneTouchEvent);

			if (this.mMainMenu.isTouchAction(MainMenu.TOUCH_ACTION_GAME)) {
				setOpenUi(OPEN_UI_WORLD_MAP);
			} else if (this.mMainMenu.isTouchAction(MainMenu.TOUCH_ACTION_RANKING)) {
				setOpenUi(OPEN_UI_RANKING);
			} else if (this.mMainMenu.isTouchAction(MainMenu.TOUCH_ACTION_TROPHY)) {
				setOpenUi(OPEN_UI_TROPHY);
			} else if (this.mMainMenu.isTouchAction(MainMenu.TOUCH_ACTION_STORE)) {
				setOpenUi(OPEN_UI_STORE);
			} else if (this.mMainMenu.isTouchAction(4)) {
				this.mHelp.openHelp(Help.HELP_MAIN);
			}
		}

		return consume;
	}

	/**
	 * Reports a match at most once per touch: a match clears the touch data, so the next call
	 * returns false until a new touch arrives.
	 */
	public boolean isTouchUp(int touchAction) {
		boolean touched = this.mTouchAction == touchAction;
		if (touched) initTouchDatas();
		return touched;
	}

	@Override
	public void actionScene() {
		// The loading check runs first each tick, and its result stops the ad while loading is
		// still finishing.
		boolean isLoading = checkFinishLoading();			//ロード中か？

		if (! isState(STATE_LOADING)) {
			//アドモブ表示
			if (!isLoading && this.mOpenUi != OPEN_UI_NONE && this.mOpenUi != OPEN_UI_STORE) showAddMob();

			openUi();

			if (this.mState >= STATE_OPEN_MAIN_MENU) {
				if (this.mHelp.isOpen()) {
					// Help updates alongside whichever overlay below is open, because help is
					// shown over the world map or main menu.
					this.mHelp.doAction();
				}

				if (this.mGamePrepare.isOpen()) {
					this.mGamePrepare.doAction();
				} else if (this.mStore.isOpen()) {
					this.mStore.doAction();
				} else if (this.mRanking.isOpen()) {
					this.mRanking.doAction();
				} else if (this.mTrophyUi.isOpen()) {
					this.mTrophyUi.doAction();
				} else if (this.mWorldMapUI.isOpen()) {
					this.mWorldMapUI.doAction();
				} else if (this.mMainMenu.isOpen()) {
					// Falling through to the main menu restores the main-menu state when another
					// overlay has just closed.
					if (this.mState != STATE_OPEN_MAIN_MENU) setState(STATE_OPEN_MAIN_MENU);
					this.mMainMenu.doAction();
				}

				// Menu options keep updating while another overlay is on top.
				if (this.mState != STATE_OPEN_MAIN_MENU) this.mMainMenu.actionOption();
			}

			SpriteManager.initEntityZIndex();
		}
	}


	private void doRun() {
		// State is cleared and every overlay is closed before the scene changes to the run scene.
		setState(STATE_NONE);

		closeAllUIs();
		changeScene(SCENE_ID_RUN);
	}

}
