package com.evvolia.games.run_free.ui;

import android.view.KeyEvent;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.scenes.PopupOwner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteAnimate;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Base of the screens drawn on their own child scene (menu, world map, prepare, store, ...).
 * A UI is open while its state is not UI_STATE_NONE; its scene is shown by openUI and hidden by
 * closeUI. Touch actions are read once through isTouchAction, and popups it opens are its own.
 */
public abstract class UI implements PopupOwner {
	public static final int UI_STATE_NONE = 0;
	public static final int UI_STATE_OPEN = 1;

	/** Width the background strips are stretched to: the 800 px camera. */
	public static final int UI_BG_WIDTH = 800;

	/** The effect shown where a touchable sprite is pressed, for FRAME_TOUCH frames. */
	public static final int[][] RSRCS_TOUCH = {{R.drawable.ui_store_effect_touch, 0, 0, 80, 80}};
	public static final int FRAME_TOUCH = 8;

	protected Scene mUiScene = null;
	protected Shape[] mUiSprites = null;
	private Shape[] mTouchSprites = null;
	private int mTouchFrame = -1;

	protected int mState = UI_STATE_NONE;
	protected int mFrame = 0;

	protected int mTouchPoint = -1;
	protected int mTouchDownUi = -1;
	/** -1 means no action. */
	protected int mTouchAction = -1;

	public abstract void createTextures();
	public abstract void createSprites();
	/** Shows the sprites of a UI that has just been opened. */
	protected abstract void setVisible();
	protected abstract void touchPopup();
	protected abstract void touchDown(float touchX, float touchY);
	protected abstract void touchUp(float touchX, float touchY);
	protected abstract int checkSpriteTouch(float touchX, float touchY);

	protected void createTextures(int[][] rsrcs) {
		mUiScene = SpriteManager.createScene(0, false);
		SpriteManager.createTextures(rsrcs);
		SpriteManager.createTextures(RSRCS_TOUCH);
	}

	protected void createSprites(int[][] rsrcs) {
		mUiSprites = SpriteManager.createSprites(mUiScene, rsrcs, 0.0F, 0.0F);
	}

	protected void createTouchSprite() {
		mTouchSprites = SpriteManager.createSprites(mUiScene, RSRCS_TOUCH, 0.0F, 0.0F);
		initTouchSprite();
	}

	/**
	 * The open state survives, so a UI left open comes back when its scene is loaded again.
	 */
	public void clearSprites() {
		SpriteManager.clearShapes(mUiSprites);
		mUiSprites = null;
		SpriteManager.clearShapes(mTouchSprites);
		mTouchSprites = null;
		mUiScene = null;
	}

	public void attachUiScene(Scene parent) {
		if (mUiScene != null) {
			parent.attachChild(mUiScene);
			mUiScene.setVisible(false);
		}
	}

	public int getUIBGWidth() {
		return UI_BG_WIDTH;
	}

	public void initDatas() {
		mFrame = 0;
		initTouchDatas();
		initTouchSprite();
	}

	public void openUI() {
		openUI(UI_STATE_OPEN);
	}

	/**
	 * The sprites left shown by the last opening are hidden; texts keep theirs, as a UI sets
	 * some texts once when it makes its sprites.
	 */
	public void openUI(int state) {
		initDatas();
		setState(state);
		for (Shape sprite : mUiSprites)
			if (!(sprite instanceof Text)) SpriteManager.setEntityVisible(sprite, false);
		mUiScene.setVisible(true);
		setVisible();
	}

	public void closeUI() {
		mState = UI_STATE_NONE;
		initTouchDatas();
		initTouchSprite();
		if (mUiScene != null) mUiScene.setVisible(false);
	}

	public boolean isOpen() {
		return mState != UI_STATE_NONE;
	}

	/**
	 * Returns true when the state changed; the frame count then starts again at 0.
	 */
	public boolean setState(int state) {
		if (mState == state) return false;
		mState = state;
		mFrame = 0;
		return true;
	}

	public boolean isState(int state) {
		return (mState & state) == state;
	}

	public void removeState(int state) {
		mState &= ~state;
	}

	/** Runs one step of the scene's appear animation; true while it is still appearing. */
	protected boolean appearUI() {
		return SpriteAnimate.appearUI(mUiScene, mFrame);
	}

	public boolean isAppear() {
		return mFrame > SpriteAnimate.getAppearFrame();
	}

	protected void initTouchDatas() {
		initTouchDatas(-1);
	}

	protected void initTouchDatas(int touchAction) {
		mTouchPoint = -1;
		mTouchDownUi = -1;
		mTouchAction = touchAction;
	}

	/**
	 * One-shot: a match clears the action, so it is acted on once.
	 */
	public boolean isTouchAction(int touchAction) {
		boolean isAction = mTouchAction == touchAction;
		if (isAction) mTouchAction = -1;
		return isAction;
	}

	/**
	 * While a popup of this UI is open, it takes the touches. Otherwise a down on a touchable
	 * sprite starts a press, tracked by its pointer until the up.
	 */
	public boolean checkTouch(TouchEvent pTouchEvent) {
		if (Popup.isOpenPopup(this)) {
			boolean isTouch = Popup.checkTouch(pTouchEvent);
			touchPopup();
			return isTouch;
		}
		float x = pTouchEvent.getX();
		float y = pTouchEvent.getY();
		int point = pTouchEvent.getPointerID();
		if (pTouchEvent.isActionDown()) {
			if (mTouchDownUi == -1) {
				int ui = checkSpriteTouch(x, y);
				if (ui == -1) return false;
				mTouchDownUi = ui;
				mTouchPoint = point;
				mTouchAction = -1;
				startTouchSprite(x, y);
				touchDown(x, y);
			}
		} else if (point == mTouchPoint && mTouchDownUi != -1) {
			if (pTouchEvent.isActionMove()) touchMove(x, y);
			else if (pTouchEvent.isActionUp()) touchUp(x, y);
		}
		return true;
	}

	/** Dragging off the pressed sprite cancels the press. */
	protected void touchMove(float touchX, float touchY) {
		if (!SpriteManager.contains(mUiSprites[mTouchDownUi], touchX, touchY)) initTouchDatas();
	}

	public void checkKeyUp(int keyCode) {
		if (Popup.isOpenPopup(this)) Popup.checkKeyUp(keyCode);
		else if (keyCode == KeyEvent.KEYCODE_BACK) keyBack();
	}

	protected void keyBack() {
		SceneBase.playSoundIndex(SceneBase.SND03_BTN02);
		closeUI();
	}

	protected int checkSpriteTouch(int[] touchUis, float touchX, float touchY) {
		for (int i = 0; i < touchUis.length; i++) {
			if (isSpriteTouch(touchUis[i], touchX, touchY)) return touchUis[i];
		}
		return -1;
	}

	protected boolean isSpriteTouch(int ui, float touchX, float touchY) {
		return SpriteManager.isSpriteTouch(mUiSprites[ui], touchX, touchY);
	}

	/**
	 * Runs the owned popup, the touch effect and the frame count.
	 */
	public void doAction() {
		if (Popup.isOpenPopup(this)) Popup.doAction();
		actionTouchSprite();
		mFrame++;
		if (mFrame >= 1000000) mFrame = 1000;
	}

	private void startTouchSprite(float x, float y) {
		if (mTouchSprites != null) {
			Shape sp = mTouchSprites[0];
			sp.setPosition(x - sp.getWidth() / 2, y - sp.getHeight() / 2);
			mTouchFrame = 0;
		}
	}

	protected void initTouchSprite() {
		mTouchFrame = -1;
		if (mTouchSprites != null) SpriteManager.setEntityVisible(mTouchSprites[0], false);
	}

	/** The effect fades out over FRAME_TOUCH frames. */
	protected void actionTouchSprite() {
		if (mTouchFrame < 0 || mTouchSprites == null) return;
		if (mTouchFrame > FRAME_TOUCH) {
			initTouchSprite();
		} else {
			mTouchSprites[0].setAlpha(1.0f - (float) mTouchFrame / FRAME_TOUCH);
			SpriteManager.setEntityVisible(mTouchSprites[0], true);
			mTouchFrame++;
		}
	}

	protected void setVisible(int ui, boolean isVisible) {
		setVisible(ui, isVisible, null);
	}

	/**
	 * Both ends are inclusive.
	 */
	protected void setVisible(int uiFirst, int uiLast, boolean isVisible) {
		for (int i = uiFirst; i <= uiLast; i++) setVisible(i, isVisible);
	}

	/**
	 * A touchable sprite being shown gets tile 1 if it is held down, else tile 0. Returns false
	 * when there is no such sprite.
	 */
	protected boolean setVisible(int ui, boolean isVisible, int[] touchUis) {
		if (ui < 0 || mUiSprites[ui] == null) return false;
		if (isVisible && touchUis != null) {
			for (int i = 0; i < touchUis.length; i++) {
				if (touchUis[i] == ui) {
					setTouchTile(ui);
					break;
				}
			}
		}
		mUiSprites[ui].setVisible(isVisible);
		return true;
	}

	/** A negative tile ignores the call. */
	protected void setTileUi(int ui, int tile, boolean isVisible) {
		if (ui >= 0 && mUiSprites[ui] != null && tile >= 0) {
			if (isVisible) SpriteManager.setTileIndex(mUiSprites[ui], tile);
			mUiSprites[ui].setVisible(isVisible);
		}
	}

	/** Tile 1 while held, else tile 0; the visibility is kept. */
	protected void setTouchTile(int ui) {
		if (ui >= 0 && mUiSprites[ui] != null)
			SpriteManager.setTileIndex(mUiSprites[ui], (mTouchDownUi == ui) ? 1 : 0);
	}

	protected void setTouchTile(int ui, boolean isVisible) {
		setTileUi(ui, (mTouchDownUi == ui) ? 1 : 0, isVisible);
	}

	protected void setTouchUi(int ui) {
		setTouchTile(ui);
	}

	/** For sprites without a pressed tile: a held one is shaded. */
	protected void setTouchUiNoTile(int ui) {
		if (ui >= 0 && mUiSprites[ui] != null) {
			float c = (mTouchDownUi == ui) ? 0.6f : 1.0f;
			mUiSprites[ui].setColor(c, c, c);
		}
	}

	/**
	 * txtInfo is {font size, colour}; a new text sprite is made only when changeText asks for it.
	 */
	protected void setTxtSprites(int ui, String text, int[] txtInfo, int[] rsrc) {
		if (SpriteManager.changeText(mUiSprites[ui], text, rsrc))
			mUiSprites[ui] = SpriteManager.createTxtSprite(mUiScene, text, txtInfo[0], txtInfo[1], rsrc);
	}
}
