package com.evvolia.games.run_free.scenes;

import com.evvolia.base.actMain;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.games.run_free.ui.BirdUI;
import com.evvolia.games.run_free.ui.Popup;
import com.evvolia.games.run_free.ui.Store;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Store scene (id 6), opened from a run's retry screen (SceneRun.backToStore). It shows the store
 * with callback 3; once the store closes, the run (id 5) is loaded again and its retry screen,
 * still open, comes back.
 */
public class SceneStore extends SceneBase {

	public SceneStore(actMain act, Engine engine) {
		super(act, engine);
		this.mSceneId = SCENE_ID_STORE;
	}

	@Override
	protected void createTextures() {
		super.createTextures();
		this.mStore.createTextures();
		Popup.createTextures();
	}

	@Override
	protected Scene onLoadScene() {
		super.onLoadScene();

		this.mScene.getBackground().setColor(1f, 1f, 1f);

		this.mStore.createSprites();
		this.mStore.attachUiScene(this.mScene);
		BirdUI.createSprites(null, -1, null);
		Popup.createSprites();
		Popup.attachUiScene(this.mScene);

		// Clears the loading state left by the last visit.
		setState(STATE_NONE);
		this.mStore.openStore(Store.CALL_BACK_RETRY_PREPARE);

		this.mScene.registerUpdateHandler(this);
		this.mIsLoadScene = true;

		SpriteManager.initEntityZIndex();

		return this.mScene;
	}

	@Override
	protected void clearSprites() {
		this.mStore.closeUI();
		Popup.closePopup();
		super.clearSprites();

		this.mStore.clearSprites();
		BirdUI.clearSprites();
		Popup.clearSprites();
	}

	@Override
	protected PopupOwner getPopupOwner() {
		return this.mStore.isOpen() ? this.mStore : null;
	}

	@Override
	protected boolean applyKeyUp(int keyCode) {
		if (isShowScene() && this.mStore.isOpen()) {
			this.mStore.checkKeyUp(keyCode);
			backToRun();
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		boolean consume = false;
		if (isShowScene() && this.mStore.isOpen()) {
			consume = this.mStore.checkTouch(pSceneTouchEvent);
			backToRun();
		}
		return consume;
	}

	/**
	 * Once the store has closed, goes back to the run.
	 */
	private void backToRun() {
		if (! this.mStore.isOpen() && ! isState(STATE_LOADING)) changeScene(SCENE_ID_RUN);
	}

	@Override
	public void actionScene() {
		checkFinishLoading();

		if (! isState(STATE_LOADING)) {
			if (this.mStore.isOpen()) this.mStore.doAction();
			SpriteManager.initEntityZIndex();
		}
	}
}
