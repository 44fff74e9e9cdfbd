/*
 * Base class for the game's scenes: it connects the actScene lifecycle, a per-frame update, key
 * and touch routing, and static state shared across scenes (map manager, runner, callback, pending
 * open-UI request). Loading is tracked by three flags: sprites and fonts are polled from
 * SpriteManager by isLoadTexture, and the third is mIsLoadScene. onUpdate calls the subclass's
 * actionScene only once all three are set, and input is handled only when mIsFinishLoading is also
 * set by checkFinishLoading. A touch presses one UI sprite, an index into mSprites, by switching
 * its tile to 1; initTouchDatas switches it back to 0. changeScene shows an opaque curtain, enters
 * STATE_LOADING and posts a scene-change message to GameUtil's handler.
 */
package com.evvolia.games.run_free.scenes;

import android.view.KeyEvent;

import com.evvolia.base.EngineFPS;
import com.evvolia.base.actMain;
import com.evvolia.base.actScene;
import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.maps.MapManager;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.games.run_free.ui.Popup;
import com.evvolia.games.run_free.ui.RunningUI;
import com.evvolia.games.run_free.ui.Store;
import com.evvolia.telecom.TelecomUtil;
import com.evvolia.util.GameUtil;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;

public abstract class SceneBase extends actScene implements IUpdateHandler, Runnable, PopupOwner {

    /**
     * Scene ids 0 through 6 give SCENE_SIZE its count of 7; SCENE_ID_NONE (-1) is outside that
     * range.
     */
    public final static int SCENE_ID_NONE           = -1;
    public final static int SCENE_ID_LOGO           = 0;
    public final static int SCENE_ID_LOADING        = 1;
    public final static int SCENE_ID_TITLE          = 2;
    public final static int SCENE_ID_INTRO          = 3;
    public final static int SCENE_ID_OPENNING       = 4;
    public final static int SCENE_ID_RUN            = 5;
    public final static int SCENE_ID_STORE          = 6;
    
    protected boolean mIsLoadScene = false;
    protected boolean mIsLoadSprites = false;
    protected boolean mIsLoadFonts = false;
    protected boolean mIsFinishLoading = false;
    /**
     * mState is a bit mask tested with isState; mOldState keeps the previous mask for isOldState
     * and backOldState.
     */
    protected int mState = 0;
    protected int mOldState = 0;
    public final static int STATE_NONE = 0;
    protected int mFrame = 0;
    protected boolean mIsResume = false;
    

    protected int mSceneId = SCENE_ID_NONE;
    
    /**
     * These statics are shared by every SceneBase instance, so a runner or map manager set by one
     * scene is the same object the next scene sees.
     */
    public static SceneCallBack mSceneCallback = null;
    public static MapManager mMapManager = null;
    public static Runner mRunner = null;
    public final static int OPEN_UI_NONE = 0;
    /**
     * The open-UI request is static so it outlives the scene that set it; changeScene clears it
     * through initOpenUi, and only the first mOpenUiValuesCnt entries of mOpenUiValues belong to
     * the latest setOpenUi call.
     */
    protected static int mOpenUi = OPEN_UI_NONE;
    protected static int mOpenUiValuesCnt = 0;
    protected static int[] mOpenUiValues = new int[3];
    
    protected Rectangle mCurtain = null;
    protected Shape[] mSprites = null;
    
    /**
     * mTouchPoint is the pointer id that started the current press and mTouchDownUi the pressed
     * index in mSprites; -1 in either means no press is active.
     */
    protected int mTouchPoint = -1;
    protected int mTouchDownUi = -1;
    protected int mTouchAction = TOUCH_ACTION_NONE;
    public final static int TOUCH_ACTION_NONE = 0;

    protected Store mStore;

    /**
     * Set by changeScene while the next scene loads; as a single high bit it can be combined with
     * lower state bits and still be found by isState.
     */
    public final static int STATE_LOADING       = 0X00010000;
    
    static float mElapsedTime = 0;
    
    public final static int SCENE_SIZE =  7;
    
    public final static int BGM00_TITLE         = 0;
    public final static int BGM01_MAINMENU      = 1;
    public final static int BGM02_WORLDMAP      = 2;
    public final static int BGM03_FEVER         = 3;
    public final static int BGM04_BEACH         = 4;
    public final static int BGM05_SOUTHPOLE     = 5;
    public final static int BGM06_MOUNTAIN      = 6;
    public final static int BGM07_DESERT        = 7;
    
    /**
     * Positions in this array must follow the BGM constants above, so a track is added by
     * appending both a constant and a resource.
     */
    public final static int[] BGM_RSRCS =
    {
        R.raw.bgm00_title,
        R.raw.bgm01_menu_main,
        R.raw.bgm02_worldmap,
        R.raw.bgm03_fever,
        R.raw.bgm04_beach,
        R.raw.bgm05_ice,
        R.raw.bgm06_mountain,
        R.raw.bgm07_desert
    };

    public final static int SND00_LOGO          = 0;
    public final static int SND01_BTN00         = 1;
    public final static int SND02_BTN01         = 2;
    public final static int SND03_BTN02         = 3;
    public final static int SND04_POPUP_OPEN    = 4;
    public final static int SND05_EQUIP         = 5;
    public final static int SND06_SELECT_DONOT  = 6;
    public final static int SND07_SELECT_BIRD0  = 7;
    public final static int SND08_SELECT_BIRD1  = 8;
    public final static int SND09_SELECT_BIRD2  = 9;
    public final static int SND10_SELECT_BIRD3  = 10;
    public final static int SND11_SELECT_BIRD4  = 11;
    public final static int SND12_TAB_BIRD      = 12;
    public final static int SND13_TAB_CAT       = 13;
    public final static int SND14_TAB_ITEM      = 14;
    public final static int SND15_GET_RING      = 15;
    public final static int SND16_BTN_ADD_SUB   = 16;
    public final static int SND17_BIRD_UPGRADE  = 17;
    public final static int SND18_BIRD_HATCH_CMPLT  = 18;

    public final static int SND19_RUN_READY           = 19;
    public final static int SND20_RUN_START           = 20;
    public final static int SND21_MISSION_OK          = 21;
    public final static int SND22_MISSION_FAIL        = 22;
    public final static int SND23_MISSION_CLEAR       = 23;
    public final static int SND24_CRASH               = 24;
    public final static int SND25_JUMP                = 25;
    public final static int SND26_SLIDING             = 26;
    public final static int SND27_QUICK_DROP          = 27;
    public final static int SND28_MISSILE_FIRE        = 28;
    public final static int SND29_MISSILE_HIT         = 29;
    public final static int SND30_MISSILE_CRASH       = 30;
    public final static int SND31_ABSORB              = 31;
    public final static int SND32_FLY                 = 32;
    public final static int SND33_GET_CAN             = 33;
    public final static int SND34_GET_LIFE            = 34;
    public final static int SND35_DEATH               = 35;
    public final static int SND36_FEVER_READY         = 36;
    public final static int SND37_FEVER               = 37;
    public final static int SND38_ACTION_GAUGE_MIN    = 38;
    
    public final static int SND_STORE_BUY    = 39;
    
    
    /**
     * Positions in this array line up with the SND constants 0 through 39, so the two lists must
     * grow together.
     */
    public final static int[] SND_RSRCS =
    {
        R.raw.snd00_logo,
        R.raw.snd01_btn00,
        R.raw.snd02_btn01,
        R.raw.snd03_btn02,
        R.raw.snd04_popup_open,
        R.raw.snd05_item_equip,
        R.raw.snd06_select_donot,
        R.raw.snd07_select_bird0,
        R.raw.snd08_select_bird1,
        R.raw.snd09_select_bird2,
        R.raw.snd10_select_bird3,
        R.raw.snd11_select_bird4,
        0,
        R.raw.snd13_tab_cat,
        R.raw.snd14_tab_bird,
        R.raw.snd15_tab_ring,
        R.raw.snd16_btn_add_sub,
        R.raw.snd17_bird_upgrade,
        R.raw.snd18_bird_hatch,

        R.raw.snd19_run_ready,
        R.raw.snd20_run_start,
        R.raw.snd21_mission_ok,
        R.raw.snd22_mission_fail,
        R.raw.snd23_mission_clear,
        R.raw.snd24_crash,
        R.raw.snd25_jump,
        R.raw.snd26_slide,
        R.raw.snd27_qdrop,
        R.raw.snd28_attack,
        R.raw.snd29_hit,
        R.raw.snd30_hit_egg,
        R.raw.snd31_absorb,
        R.raw.snd32_fly,
        R.raw.snd33_item_get00,
        R.raw.snd34_item_get01,
        R.raw.snd35_death,
        R.raw.snd36_fever_ready,
        R.raw.snd37_fever,
        R.raw.snd38_action_gauge_min,
        
        R.raw.snd_store_buy
    };
    
    /**
     * sTime is stamped by changeScene and read by checkFinishLoading to log how long loading took.
     */
    static long sTime = 0;
    static long sleep = -1;
    static long tTime = 0;
    static long t1Time = 0;
    
    public SceneBase(actMain act, Engine engine) {
        super(act, engine);
        
        // Each scene instance gets its own Store.
        mStore = new Store();
    }
    
    public int getSceneId() {
        return mSceneId;
    }
    
    public void setLoadData() {};
    public void setSaveData() {};
    
    protected abstract boolean applyKeyUp(int keyCode);
    
    /**
     * Only flags still false are polled, so once SpriteManager reports sprites or fonts loaded the
     * answer is kept until createTextures or initLoadCheckData resets it; the result is true only
     * when both are loaded.
     */
    public boolean isLoadTexture() {
        if (mIsLoadSprites == false)
            mIsLoadSprites = SpriteManager.isLoadAllSprites(mScene);

        if (mIsLoadFonts == false)
            mIsLoadFonts = SpriteManager.isLoadAllFont();

        return mIsLoadSprites && mIsLoadFonts;
    }
    
    protected void createTextures() {
        // Clearing both flags makes the next isLoadTexture call poll SpriteManager again for the
        // textures about to be created.
        mIsLoadSprites = false;
        mIsLoadFonts = false;
    }

    @Override
    protected void onLoadResources() {
        // The scene flag is cleared first so isLoadAll stays false until the new resources are
        // ready.
        mIsLoadScene = false;
        createTextures();
    }
    
    @Override
    protected Scene onLoadScene() {
        mIsFinishLoading = false;
        SpriteManager.initEntityZIndex();
        
        // An existing scene is reused; clearSprites nulls mScene so a released scene is rebuilt
        // here.
        if (mScene == null)
            mScene = super.onLoadScene();

        // SpriteManager keeps the scene in a static field, so its helpers act on whichever scene
        // loaded last.
        SpriteManager.mScene = mScene;
        
        setFPS(GameUtil.FPS_DEFAULT);
        
        return mScene;
    }

    @Override
    protected void onLoadComplete() {
        // The curtain is built once per scene object as a full-screen black rectangle at half
        // alpha and starts hidden.
        if (mCurtain == null) {
            mCurtain = SpriteManager.createFullRectangle(mScene);
            mCurtain.setColor(0, 0, 0, 0.5f);
            SpriteManager.setEntityVisible(mCurtain, false);
        }
    }
    
    @Override
    protected void onRelease() {
        // Sprites are released before System.gc so the freed textures and shapes are no longer
        // referenced when collection is requested.
        clearSprites();
        
        System.gc();
    }

    protected void clearSprites() {
        SpriteManager.unloadSprite(mScene);
    
        SpriteManager.clearDatas();
        SpriteManager.clearShapes(mSprites);
        
        // Nulling mScene and mCurtain makes onLoadScene and onLoadComplete create fresh ones on
        // the next load.
        mSprites = null;
        mCurtain = null;
        mScene = null;
    }

    public void initLoadCheckData() {
        mIsLoadSprites = false;
        mIsLoadFonts = false;
        mIsLoadScene = false;
    }

    public void pause() {
        pauseMedia();
    }
    public void resume() {
        // Clearing mIsFinishLoading hides the scene from input until checkFinishLoading runs
        // again, and mIsResume tells that call to resume paused media.
        mIsFinishLoading = false;
        mIsResume = true;
    }
    
    public void pauseMedia() {
        GameUtil.mOption.pauseSound();
        GameUtil.mOption.pauseMediaPlayer();
    }
    
    public void stopMedia() {
        GameUtil.mOption.clearMedia();
    }

    public void resumeMedia() {
        GameUtil.mOption.resumeSound();
        GameUtil.mOption.resumeMediaPlayer();
    }
    
    public void resultHandle(int... values) {
    }
    
    /**
     * 증감량값을 반환하도록 한다.
     */
    public int donePay(int payType, int result) {
        // ring stays 0 unless the first branch pays out: when GameUtil.isAndValue accepts result
        // with 256 and payType is 0 through 4, TelecomUtil's amount is added to the runner and
        // returned, so payType 5 returns 0 with no rings added.
        int ring = 0;
        if (GameUtil.isAndValue(result, 256) == true) {
            if (payType >= 0 && payType <= 4) {
                ring = TelecomUtil.getPayAmount(payType);
                mRunner.addRing(ring);
            }
        }
        else if (GameUtil.isAndValue(result, 2560) == true && getPopupOwner() != null)
            Popup.openPopup(14, getPopupOwner());

        return ring;
    }
    
    /**
     * Returning null here turns off the popup branch of donePay for scenes that do not override
     * it.
     */
    protected PopupOwner getPopupOwner() {
        return null;
    }

    /**
     * Adds the charged rings and records one unit of run data 28 for the runner, passing true as
     * the third argument.
     */
    public void doneFreeCharge(int charge) {
        mRunner.addRing(charge);
        mRunner.addRunData(28, 1L, true);
    }

    public boolean applyKeyEvent(KeyEvent event) {
        boolean isAction = false;
        // Keys are ignored until the scene is loaded and shown, and only key-up events are acted
        // on.
        if (isShowScene() == true) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        // In test builds up and down adjust the frame rate by one; the down case
                        // needs mFPS above 1, so from 2 it goes to 1 and at 1 it stays.
                        if (GameUtil.IS_TEST == true)
                            setFPS(RunningUI.mFPS + 1);
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (GameUtil.IS_TEST == true && RunningUI.mFPS > 1)
                            setFPS(RunningUI.mFPS - 1);
                        break;
                }
                // The subclass sees every key-up, including the ones just used for frame-rate
                // changes.
                isAction = applyKeyUp(event.getKeyCode());
            }
        }
        return isAction;
    }
    
    /**
     * EngineFPS receives the rate truncated to int while RunningUI keeps the float, and the
     * elapsed-time reset stops time gathered at the old rate from carrying over.
     */
    public void setFPS(float fps) {
        if (mEngine instanceof EngineFPS)
            ((EngineFPS)mEngine).setFPS((int)fps);
        
        RunningUI.setFPS(fps);
        
        RunningUI.initEspTime();
    }
    
    protected void initTouchDatas() {
        // The pressed sprite is drawn back at tile 0 before the press data is cleared.
        if (mTouchDownUi != -1)
            SpriteManager.setTileIndex(mSprites[mTouchDownUi], 0);

        mTouchPoint = -1;
        mTouchDownUi = -1;
        mTouchAction = TOUCH_ACTION_NONE;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        boolean isTouch = false;
        if (isShowScene() == true) {
            // While a popup is open every touch goes to the popup, and the scene's own sprites get
            // none.
            boolean isTouchPopup = Popup.isOpenPopup(this);
            if (isTouchPopup == true) {
                isTouch = Popup.checkTouch(pSceneTouchEvent);
                touchPopup();
            }
            else {
                float tx = pSceneTouchEvent.getX();
                float ty = pSceneTouchEvent.getY();
                int point = pSceneTouchEvent.getPointerID();
    
                if (pSceneTouchEvent.isActionDown()) {
                    // A second finger going down while a press is active is ignored, so only one
                    // UI element is pressed at a time.
                    if (mTouchDownUi == -1) {
                        mTouchDownUi = checkSpriteTouch(tx, ty);
                        
                        // A down that hits no sprite returns false; every other touch while the
                        // scene is shown returns true.
                        if (mTouchDownUi == -1)
                            return false;
                        mTouchPoint = point;
                        mTouchAction = TOUCH_ACTION_NONE;
    
                        SpriteManager.setTileIndex(mSprites[mTouchDownUi], 1);
                        touchDown(tx, ty);
                    }
                }
                else if (point == mTouchPoint && mTouchDownUi != -1) {
                    if (pSceneTouchEvent.isActionMove()) {
                        touchMove(tx, ty);
                    }
                    else if (pSceneTouchEvent.isActionUp()) {
                        touchUp(tx, ty);
                    }
                }
                isTouch = true;
            }
        }
        return isTouch;
    }

    protected void touchPopup() {
    }

    protected void touchDown(float tx, float ty) {
    }

    /**
     * Dragging off the pressed sprite cancels the press, so a later touchUp outside it finds no
     * active press.
     */
    protected void touchMove(float tx, float ty) {
        if (SpriteManager.contains(mSprites[mTouchDownUi], tx, ty) == false)
            initTouchDatas();
    }

    protected void touchUp(float tx, float ty) {
    }

    /**
     * The base version finds nothing, so a scene without an override never starts a press.
     */
    protected int checkSpriteTouch(float tx, float ty) {
        return -1;
    }
    
    protected int checkSpriteTouch(int[] touchUis, float tx, float ty) {
        int touchUi = -1;
        // The first index in touchUis whose sprite is hit wins, so list order sets priority among
        // overlapping sprites.
        for (int i = 0; i < touchUis.length; i++) {
            touchUi = touchUis[i];
            if (isSpriteTouch(touchUi, tx, ty) == true)
                return touchUi;
        }
        return -1;
    }

    protected boolean isSpriteTouch(int touchUi, float tx, float ty) {
        // A null or hidden sprite can never be touched.
        return (mSprites[touchUi] != null && mSprites[touchUi].isVisible() == true && SpriteManager.contains(mSprites[touchUi], tx, ty) == true);
    }
    
	@Override
    public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
        
    }

    public boolean isState(int state) {
        // True only when every bit of state is set, for example mState 0x00010001 with state
        // 0x00010000; a state of 0 is always true.
        return ((mState & state) == state);
    }
    
    public boolean isOldState(int state) {
        return ((mOldState & state) == state);
    }
    
    public void setState(int state) {
        // Setting the current state again leaves mOldState untouched, so the real previous state
        // is not lost.
        if (mState != state) {
            mOldState = mState;
            mState = state;
        }
    }
    
    public void backOldState() {
        // mOldState is left as it was, so a second backOldState has no further effect.
        mState = mOldState;
    }

    public abstract void actionScene();
    
    public void startBGM() {
    }

    public static void startBGM(int mediaPlayerId) {
        GameUtil.mOption.playMediaPlayer(mediaPlayerId);
    }
    
    public static void playSoundIndex(int id) {
        GameUtil.mOption.playSoundIndex(id);
    }
    
    public boolean isLoadDone() {
        // Texture loading is polled only while the scene is not fully loaded, so a loaded scene
        // skips the SpriteManager checks.
        boolean isLoad = isLoadAll();

        if (isLoad == false) {
            isLoadTexture();
            isLoad = isLoadAll();
        }
        
        return isLoad;
    }
    
    protected boolean isLoadAll() {
        return mIsLoadSprites && mIsLoadFonts && mIsLoadScene;
    }

    protected boolean isShowScene() {
        return isLoadAll() && mIsFinishLoading;
    }

    public void showCurtain(boolean isShow) {
        // The z-index changes only when visibility changes: 9999 while shown, 999999 while hidden.
        if (mCurtain.isVisible() != isShow) {
            mCurtain.setVisible(isShow);
            if (isShow)
                mCurtain.setZIndex(9999);
            else
                mCurtain.setZIndex(999999);
        }
    }
    
    protected void changeScene(int sceneId) {
        changeScene();
        // After the common steps the target scene id is posted to GameUtil's handler as a
        // scene-change message.
        GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_CHANGE_SCENE, GameUtil.HANDLE_KEY_LOAD_SCENE, sceneId, true);
    }
    
    protected void changeScene() {
        initOpenUi();
        // Alpha 1 makes the curtain fully opaque over the old scene while the next one loads.
        showCurtain(1, true);

        setState(SceneBase.STATE_LOADING);
        
        GameUtil.mOption.stopMediaPlayer();
        
        sTime = System.currentTimeMillis();
    }    
    
    public void showCurtain(float alpha, boolean isVisible) {
        // Alpha is applied only when showing, so hiding keeps the last color for the next
        // showCurtain(true).
        if (isVisible)
            mCurtain.setColor(0, 0, 0, alpha);

        showCurtain(isVisible);
    }
    
    public void run() {
    }
    
    public void onUpdate(float pSecondsElapsed) {
        // Until loading is done each frame only polls loading, and elapsed time is gathered and
        // actionScene run only afterwards.
        if (isLoadDone() == true) {
            /*
             * Engine에서 지연된 초를 백업한다.
             */
            RunningUI.addEspTime(pSecondsElapsed);

            actionScene();
        }
    }

    public void reset() {
    }

    
    protected boolean checkFinishLoading() {
        // Returns true only on the first call after loading; it posts the stop-loading message,
        // logs milliseconds since sTime and resumes media after a resume.
        boolean isNewlyFinished = true;
        
        if (mIsFinishLoading == false) {
            GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_STOP_LOADING, true);
            
            mIsFinishLoading = true;
            
            long time = System.currentTimeMillis();
            
            GameUtil.logD(this + " - Loading Time = " + (time - sTime));
            
            if (mIsResume == true) {
                resumeMedia();
                mIsResume = false;
            }
        }
        else
            isNewlyFinished = false;
        
        return isNewlyFinished;
    }
    
    /**
     * The counter wraps to 1000 rather than 0, for example 999999 becomes 1000000 and is reset to
     * 1000.
     */
    protected void setFrame() {
        mFrame++;
        if (mFrame >= 1000000)
            mFrame = 1000;
    }

    protected boolean setVisible(int sprite, boolean isVisible) {
        return setVisible(sprite, isVisible, null);
    }

    /**
     * Returns false for index -1 or a null sprite; when showing a sprite listed in touchUis its
     * tile is set to 1 if it is the pressed one and 0 otherwise.
     */
    protected boolean setVisible(int sprite, boolean isVisible, int[] touchUis) {
        boolean isFound = false;
        if (sprite != -1 && mSprites[sprite] != null) {
            isFound = true;
            
            if (isVisible == true && touchUis != null) {
                for (int i = 0; i < touchUis.length; i++) {
                    if (touchUis[i] == sprite) {
                        SpriteManager.setTileIndex(mSprites[sprite], (mTouchDownUi == sprite) ? 1 : 0);
                        break;
                    }
                }
            }
            mSprites[sprite].setVisible(isVisible);
        }
        return isFound;
    }
    
    protected void setTileUi(int sprite, int tile, boolean isVisible) {
        // A negative tile skips the call entirely, so even hiding does nothing in that case.
        if (sprite != -1 && mSprites[sprite] != null && tile >= 0) {
            if (isVisible) {
                SpriteManager.setTileIndex(mSprites[sprite], tile);
                mSprites[sprite].setVisible(true);
            }
            else
                mSprites[sprite].setVisible(false);
        }
    }
    
    
    protected void initOpenUi() {
        setOpenUi(OPEN_UI_NONE);
    }

    /**
     * With no extra arguments values has length 0, so the count becomes 0; an explicit null array
     * also gives 0.
     */
    protected void setOpenUi(int id, int... values) {
        mOpenUi = id;
        if (values != null) {
            mOpenUiValuesCnt = values.length;
            for (int i = 0; i < mOpenUiValuesCnt; i++)
                mOpenUiValues[i] = values[i];
        }
        else
            mOpenUiValuesCnt = 0;
    }
    
    protected void showAddMob() {
        // Posts an ad-display message to GameUtil's handler with the fixed data value 1281.
        GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_SHOW_ADDMOB, GameUtil.HANDLE_KEY_ADDMOB_DATA, 1281, true);
    }
}
