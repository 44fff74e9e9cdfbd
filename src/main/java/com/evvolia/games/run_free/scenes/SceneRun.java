/*
 * Runs the running-game scene: it builds the running HUD, pause, result and retry-prepare
 * overlays, resets per-run data, and on every update tick handles exactly one of result, retry,
 * pause or live play. Touch and key input follow the same priority (result, retry prepare, pause,
 * then play), so an open overlay takes input that would otherwise reach the runner. Setting
 * mIsInitCreateDatas makes the next actionScene call rerun initCreateDatas(true), which is how a
 * retry restarts the run. backToStore sets STATE_GO_STORE, which makes initCreateDatas skip the
 * per-run reset.
 */
package com.evvolia.games.run_free.scenes;

import android.view.KeyEvent;

import com.evvolia.base.actMain;
import com.evvolia.games.run_free.gamedatas.Mission;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.games.run_free.ui.BirdUI;
import com.evvolia.games.run_free.ui.MissionUI;
import com.evvolia.games.run_free.ui.PauseUI;
import com.evvolia.games.run_free.ui.RetryPrePare;
import com.evvolia.games.run_free.ui.RunResultUI;
import com.evvolia.games.run_free.ui.RunningUI;
import com.evvolia.util.CoordinateUtil;
import com.evvolia.util.GameUtil;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class SceneRun extends SceneBase {
	public static final int LIMIT_TOP = -120 * 2;
	public static final int LIMIT_BOTTOM = 300 * 2;

	public static final int OPEN_UI_RETRY_PREPARE = 1;

	/**
	 * Distinct power-of-two state values passed to setState and isState.
	 */
	public static final int STATE_READY = 1;
	public static final int STATE_RUN = 2;
	public static final int STATE_PAUSE = 4;
	public static final int STATE_RESULT = 8;
	public static final int STATE_GO_STORE = 16;

	/**
	 * Test-only touch regions checked in index order by onSceneTouchEvent: a hit on index 0 calls
	 * setPartner(-1), a hit on index 1 adds 1000 fever, and either hit ends touch handling for
	 * that event.
	 */
	static final float[][] BOUND_TOUCHS = {
		{ 35, 19, 44, 47 }
		,{ 400, 0, 800, 100 }
	};

	TimerHandler mTimer = null;
	/**
	 * When true, the next actionScene call runs initCreateDatas(true) instead of a normal frame;
	 * the retry start touch sets it and initCreateDatas clears it. onLoadScene clears it through
	 * initCreateDatas(false), so the initial true never triggers a retry reset.
	 */
	boolean mIsInitCreateDatas = true;


	//UI
	private PauseUI mPauseUi = new PauseUI();
	private RunResultUI mResultUi = new RunResultUI();
	private RetryPrePare mRetryPrepare = new RetryPrePare();

	public SceneRun(actMain act, Engine engine) {
		super(act, engine);
		this.mSceneId = SCENE_ID_RUN;
	}

	/* (non-Javadoc)
	 * @see com.evvolia.games.run_free.scenes.SceneBase#createTextures()
	 */
	@Override
	protected void createTextures() {
		super.createTextures();
		// Background layers are built from the runner, so mRunner must already exist when textures
		// are created.
		this.mMapManager.createBGLayers(this.mRunner);

		RunningUI.createTextures();
		this.mPauseUi.createTextures();
		this.mResultUi.createTextures();
		this.mRetryPrepare.createTextures();

		MissionUI.createTexture();
	}

	/* (non-Javadoc)
	 * @see com.evvolia.games.run_free.scenes.SceneBase#onLoadScene()
	 */
	@Override
	protected Scene onLoadScene() {
		super.onLoadScene();

		createSpriteDatas();

		// Sprites are created and attached first, so the data reset below can work on sprites that
		// already exist.
		initCreateDatas(false);

		return mScene;
	}

	protected void createSpriteDatas() {
		RunningUI.initDatas();
		this.mMapManager.createBGLayersSprites(this.mScene);
		RunningUI.createSprites();
		RunningUI.attachUiScene(this.mScene);

		this.mPauseUi.createSprites();
		this.mPauseUi.attachUiScene(this.mScene);

		this.mResultUi.createSprites();
		this.mResultUi.attachUiScene(this.mScene);

		this.mRetryPrepare.createSprites();
		this.mRetryPrepare.attachUiScene(this.mScene);

		BirdUI.createSprites(null, -1, null);

		MissionUI.createSprites(this.mScene);

		// The scene updates itself directly until setTimerHandler swaps this handler for a timer.
		this.mScene.registerUpdateHandler(this);

		this.mIsLoadScene = true;
	}

	/**
	 * isRetry true resets the HUD and background data before the shared reset. The first load
	 * passes false because createSpriteDatas has just built those.
	 */
	public void initCreateDatas(boolean isRetry) {
		if (isRetry) {
			// Each retry asks the handler to save data before the run is reset.
			GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_SAVE_DATAS, true);

			RunningUI.initDatas();
			this.mMapManager.initCreateBGLayersDatas();

		}

		if (! isState(STATE_GO_STORE)) {
			// Only the first entry starts in the tutorial state; retries begin without it.
			if (! isRetry) RunningUI.setRunState(RunningUI.RUN_STATE_TUTORIAL);

			this.mMapManager.setMissionCondition(this.mRunner);
			this.mRunner.clearDatas();
			this.mRunner.addRunData(22, 1L);
			RunningUI.initMissionDatas();

			this.mPauseUi.initDatas();
			this.mResultUi.initDatas(0);
			this.mRetryPrepare.initDatas();
			setState(STATE_READY);
		} else {
			setState(STATE_RESULT);
		}
		setState(STATE_READY);
		this.mIsInitCreateDatas = false;
	}

	@Override
	protected void clearSprites() {
		super.clearSprites();
		this.mMapManager.clearBGLayersSprites();
		RunningUI.clearSprites();

		this.mPauseUi.clearSprites();
		this.mResultUi.clearSprites();
		this.mRetryPrepare.clearSprites();
		BirdUI.clearSprites();

		// Dropping the timer lets setTimerHandler build a fresh one, since it only creates a timer
		// while mTimer is null.
		if (this.mTimer != null) {
			this.mScene.unregisterUpdateHandler(this.mTimer);
			this.mTimer = null;
		}
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();

		// Coming back from an Android pause always tries to show the pause overlay.
		openPauseUi();
	}

	public void openPauseUi() {
		// Does nothing while the result or retry overlay is open or the game is already paused, so
		// the pause overlay never stacks on them.
		if (this.mResultUi.isOpen() || this.mRetryPrepare.isOpen() || this.mPauseUi.isPause()) return;

		this.mPauseUi.setPause(true);
		RunningUI.showCurtain(true);
	}

	public void doResumeRun() {
		this.mPauseUi.setPause(false);
	}

	@Override
	protected boolean applyKeyUp(int keyCode) {
		// While paused, keys go only to the pause overlay. The method always returns true, so
		// every key-up counts as consumed.
		if (this.mPauseUi.isPause()) {
			this.mPauseUi.checkKeyUp(keyCode);
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (GameUtil.IS_TEST) {
					//TEST_MISSION
					if (this.mRunner.mIsStopRunner) {
						this.mRunner.mIsStopRunner = false; 
					} else {
						this.mRunner.mIsStopRunner = true;
					}
					Mission.setMissionState(Mission.STATE_COMPLETE);
					RunningUI.initEspTime();
				} else {
					// Back first gives setLastTutorial a chance to handle the key; the pause
					// overlay opens only when that returns false.
					if (! RunningUI.setLastTutorial()) openPauseUi();
				}
				break;
			case KeyEvent.KEYCODE_MENU:
				if (GameUtil.IS_TEST) {
					RunningUI.addDistance((int) RunningUI.getDstFromMeter(50));
				} else {
					openPauseUi();
				}
				break;
			case KeyEvent.KEYCODE_SEARCH:
				if (GameUtil.IS_TEST) {
					if (RunningUI.mFPS == 0) {
						run();
					} else {
						this.mRunner.setPartner(-1);
					}
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Builds a repeating timer whose period comes from RunningUI.getTimeFPS(); each firing queues
	 * this scene on the engine's update thread. The direct update handler is removed so each tick
	 * is driven only by the timer.
	 */
	private void setTimerHandler() {
		if (this.mTimer == null) {
			this.mTimer = new TimerHandler(RunningUI.getTimeFPS(), true, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					mEngine.runOnUpdateThread(SceneRun.this);
				}
			});

			this.mScene.unregisterUpdateHandler(this);
			this.mScene.registerUpdateHandler(this.mTimer);
		}
	}

	/*  イベント
	 *  @see org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener#onSceneTouchEvent(org.anddev.andengine.entity.scene.Scene, org.anddev.andengine.input.touch.TouchEvent)
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		boolean consume = false;

		if (!isShowScene()) { 

		} else if (this.mResultUi.isOpen()) {
			consume = this.mResultUi.checkTouch(pSceneTouchEvent);

			if (this.mResultUi.isTouchAction(RunResultUI.TOUCH_ACTION_RETRY)) {
				setOpenUi(OPEN_UI_RETRY_PREPARE);
				RunningUI.showCurtain(true);
			} else if (this.mResultUi.isTouchAction(RunResultUI.TOUCH_ACTION_MAIN)) {
			    backToTitle();
			} else if (this.mResultUi.isTouchAction(RunResultUI.TOUCH_ACTION_WORLDMAP)) {
			    backToWorldMap();
			}
		} else if (this.mRetryPrepare.isOpen()) {
			consume = this.mRetryPrepare.checkTouch(pSceneTouchEvent);

			if (this.mRetryPrepare.isTouchAction(RetryPrePare.TOUCH_ACTION_START)) {
				this.mIsInitCreateDatas = true;
			} else if (this.mRetryPrepare.isTouchAction(RetryPrePare.TOUCH_ACTION_STORE)) {
				backToStore();
			}
		} else if (this.mPauseUi.isPause()) {
			consume = this.mPauseUi.checkTouch(pSceneTouchEvent);
		} else if (RunningUI.isRunReady() && pSceneTouchEvent.isActionDown()) {
			// READY中のタッチした押下を無視

		} else {
			consume = true;

			if (GameUtil.IS_TEST && pSceneTouchEvent.isActionDown()) {
				for (int i = 0; i < BOUND_TOUCHS.length; i++) {
					if (CoordinateUtil.contains(BOUND_TOUCHS[i], pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						if (i == 0) {
							this.mRunner.setPartner(-1);
						} else if (i == 1) {
							//FEVER
							this.mRunner.addFever(1000.0F);
						}
						// A test-region hit returns before RunningUI and the runner see the touch.
						return consume;
					}
				}
			}

			//処理
			RunningUI.checkTouch(pSceneTouchEvent);

			//PLAYER
			this.mRunner.doTouchAction(pSceneTouchEvent);
		}

		return consume;
	}

	@Override
	public void actionScene() {
		if (this.mIsInitCreateDatas) {
			initCreateDatas(true);
		} else if (! isState(STATE_LOADING) && ! isState(STATE_GO_STORE)) {
			checkFinishLoading();

			openUi();

			// A menu tap on the running HUD opens pause from the update loop rather than from the
			// touch handler.
			if (RunningUI.isTouchAction(RunningUI.TOUCH_ACTION_MENU)) openPauseUi();

			if (this.mResultUi.isOpen()) {				//結果
				// Rings are added only on ticks where doActionResult reports true, and the main
				// mission is cleared only when the runner's mission is complete.
				if (this.mResultUi.doActionResult()) {
					this.mRunner.addBonusRing();
					if (this.mRunner.isMissionState(Mission.STATE_COMPLETE)) this.mMapManager.clearMainMission();
				}
			} else if (this.mRetryPrepare.isOpen()) {	//リトライ
				if (this.mRetryPrepare.isFirst()) {
					// Play is advanced one more step on the first retry-prepare frame, before the
					// overlay's own action runs.
					actionRun();
				}
				this.mRetryPrepare.doAction();
			} else if (this.mPauseUi.isPause()) {		//休止
				if (this.mPauseUi.isTouchAction(PauseUI.TOUCH_ACTION_MAIN)) {
					doResumeRun();
					backToTitle();
				} else {
					this.mPauseUi.doAction(this.mRunner);
				}
			} else {
				RunningUI.showCurtain(false);
				actionRun();
				SpriteManager.initEntityZIndex();
				setFrame();
				
				// While the runner is ready: after the start sequence it starts running, during
				// the tutorial only the BGM starts, and on run init the BGM starts, the HUD moves
				// to ready and equipped items are applied.
				if (this.mRunner.isState(Runner.STATE_READY)) {
					if (RunningUI.isRunStartEnd()) {
						this.mRunner.doRun();
					} else if (RunningUI.isTutorial()) {
						startBGM();
					} else if (RunningUI.isRunInit()) {
						startBGM();
						RunningUI.setRunReady();
						this.mRunner.useEquipItems();
					}
				}
			}

		}
	}

	protected void actionRun() {
		// Fever is sampled before this step so that a change during the step can switch the music
		// below.
		boolean isFever = Runner.isFever();

		this.mRunner.doTouchAction();

		// Vertical scene offset keeps the runner between y 220 and 400. Runner y 150 gives +70; y
		// 600 gives -200, clamped to -120; y 300 gives 0.
		float sceneY = 0;
		if (this.mRunner.getPositionY() < 220.0F) {
			sceneY = 220.0F - this.mRunner.getPositionY();
		} else if (this.mRunner.getPositionY() > 400.0F) {
			sceneY = 400.0F - this.mRunner.getPositionY();
			if (sceneY < -120) sceneY = -120;
		}

		// Shake the scene during the first frames of these runner states
		if (this.mRunner.isState(Runner.STATE_CRASH) || this.mRunner.isState(Runner.STATE_KO)) {
			int frame = this.mRunner.getFrame();
			// Frames 0, 2 and 4 move the scene up 5 and frames 1, 3 and 5 move it down 5, so the
			// shake lasts six frames.
			if (frame < 6) sceneY = sceneY + ((frame % 2 < 1) ? -5 : 5);
		}

		int runnerSpeed = (int) this.mRunner.getMoveSpeed();
		if (this.mRunner.mIsStopRunner) runnerSpeed = 0;

		this.mMapManager.actionBGLayers(sceneY, runnerSpeed);
		RunningUI.doAction(runnerSpeed, this.mRunner);

		if (this.mRunner.isDeath()) {
			// mFrame is moved to -30, so music is stopped only once per death; the result opens
			// only on the tick where mFrame equals -1.
			if (this.mFrame >= 0) {
				GameUtil.mOption.stopMediaPlayer();
				this.mFrame = -30;
			}

			if (this.mFrame == -1) {
				RunningUI.showCurtain(true);
				this.mResultUi.openResult();			//結果に入る
			}
		} else {
			// Switches to fever BGM when fever starts during this step and back to map BGM when it
			// ends; unchanged fever leaves the music as is.
			if (! isFever) {			//Not FEVER
				if (Runner.isFever()) startBGMFever();
			} else {					//FEVERの場合
				if (! Runner.isFever()) startBGM();
			}
		}
	}

	protected void openUi() {
		// Handles a pending retry-prepare request, then clears it so the overlay is opened only
		// once.
		if (this.mOpenUi == OPEN_UI_RETRY_PREPARE) {
			this.mRetryPrepare.openPrepare();

			initOpenUi();
		}
	}

	@Override
	public void startBGM() {
		startBGM(this.mMapManager.getBgm());
	}

	public void startBGMFever() {
		startBGM(BGM03_FEVER);
	}

	public void backToTitle() {
	    changeScene(SCENE_ID_TITLE);
	}
	public void backToWorldMap() {
	    changeScene();
	    // Changes scene with no target id, then posts a world-map request to the handler.
	    GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_GO_WORLDMAP, true);
	}
	public void backToStore() {
		changeScene();
		// STATE_GO_STORE makes a later initCreateDatas take its non-reset branch.
		setState(STATE_GO_STORE);

		GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_GO_STORE, true);
	}
}
