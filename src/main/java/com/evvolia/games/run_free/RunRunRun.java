/*
 * Hosts the game's Android activity: it builds the loading overlay, banner views, message handler
 * and scene table at startup, then drives scene switching, saving, purchases and point-charge
 * rewards. Scenes and other code post messages through the shared GameUtil.mHandler, and doHandle
 * turns each action code into a scene change, save, purchase or ad call. mSceneId and the mScenes
 * array are the shared state, with -1 meaning no current scene. Pending purchase and charge
 * rewards build up in mPayRing and mChargeRing and are only shown and cleared when loading stops.
 */
package com.evvolia.games.run_free;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.iap.MobirixGoogleInApp;
import com.evvolia.base.actMain;
import com.evvolia.base.actScene;
import com.evvolia.door.FileUtil;
import com.evvolia.door.WSEvvoliaDoor;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.SceneCallBack;
import com.evvolia.games.run_free.scenes.SceneLogo;
import com.evvolia.games.run_free.scenes.SceneRun;
import com.evvolia.games.run_free.scenes.SceneStore;
import com.evvolia.games.run_free.scenes.SceneTitle;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.games.run_free.ui.MainMenu;
import com.evvolia.games.run_free.ui.Store;
import com.evvolia.pay.PayActivity;
import com.evvolia.telecom.TelecomUtil;
import com.evvolia.util.GameUtil;
import com.evvolia.util.IOUtil;
import com.evvolia.util.IOUtilBinary;
import com.evvolia.util.OptionDatas;
import com.evvolia.util.StringUtil;
import com.syst.AppConnect;
import com.syst.UpdatePointsNotifier;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkSession;

import o.a.Initializer;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;

/**
 * Scene callbacks and point-update callbacks both land here, so reward counters are changed from
 * several entry points.
 */
public class RunRunRun extends actMain implements SceneCallBack, UpdatePointsNotifier {
    public static final int DEFAULT_ADDMOB_TIME = 5;
	static final int ADDMOB_TYPE_EXCEPT = 0x100;
    /**
     * Shared by every instance because the field is static; starts at DEFAULT_ADDMOB_TIME, which
     * is 5.
     */
    private static  int mAddMobShowTimeMS = DEFAULT_ADDMOB_TIME;

    private static  int mAddmobType = 0;
    private static  int mAddmobCnt = 0;
    private AdView[] mAddMobView = null;
    private ImageView mLoadingView;
    private BitmapDrawable[] mDrawLoadings = null;
    private AnimationDrawable mAniDraw = null;
    private RelativeLayout mLoadingLayout = null;
    static final String OPTION_FILE = "option.sav";
    static final String SAVE_FILE = "run.sav";
    public static final int GAME_STATE_NONE = 0;
    public static final int GAME_STATE_LOADING = 1;
    public static final int GAME_STATE_LOGO = 2;
    public static final int GAME_STATE_TITLE = 4;
    public static final int GAME_STATE_OPENNING = 8;
    private PowerManager.WakeLock mWakeLock;
    private boolean mIsArmOK = false;

    AudioManager mAudioManager = null;
    /**
     * Indexed directly by the SceneBase.SCENE_ID_* constants; a slot stays null until changeScene
     * first builds that scene.
     */
    SceneBase[] mScenes = null;
    /**
     * Holds -1 until the logo scene is chosen, and finish() sets it back to -1, so
     * checkCurrentScene() turns false after closing.
     */
    int mSceneId = -1;
    boolean mIsSystemResume = false;//홈키누름 -> 다시 앱 사용의 경우를 위한 체크

    /**
     * Rings granted by the last purchase, held until showPayResult() shows them and resets the
     * count to zero.
     */
    private int mPayRing = 0;
    /**
     * Charge rings gathered from point deltas and the FREE_CHARGE activity result;
     * showChargeResult() pays them out and then resets the count.
     */
    private int mChargeRing = 0;
    private boolean mISTnkCharge=false;
    
    /**
     * Used as the request code for the charge activity, so onActivityResult can tell its result
     * apart from a purchase result.
     */
    static final int FREE_CHARGE = 999;
    
    private Intent mPayActivity = null;
    KeyguardManager keyguardManager = null;
    
    private WSEvvoliaDoor.MX_DOORINFO mDoorInfo = null;
    /**
     * Last point total reported by getUpdatePoints; it is the baseline for computing the next
     * delta.
     */
    public int mPointTotal = 0;
    
    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // 公共启动 初始化
        new Initializer().init(this);
        
        // Fixed to 5 before initGame, so each TELECOM == 5 branch below (banners, in-app purchase)
        // is taken on this build.
        TelecomUtil.TELECOM=5;
        
        initGame();
    }
    
    public void  initGame(){
    	AppConnect.getInstance("YOUR_APP_CONNECT_ID", "other",this);
        mLoadingView = (ImageView)findViewById(R.id.loadingView);

            if (mAniDraw == null) {
                final int dur = 50;
                mAniDraw = new AnimationDrawable();
                mAniDraw.setBounds(100, 100, 200, 200);
                mDrawLoadings = new BitmapDrawable[7];
                for (int i=0; i<mDrawLoadings.length; i++) {
                    // Relies on the seven frame resources loading00 onward having consecutive
                    // resource IDs, because frame i is looked up as loading00 + i.
                    mDrawLoadings[i] = (BitmapDrawable)getResources().getDrawable(R.drawable.loading00 + i);
                    // Seven frames at 50 ms each give one 350 ms loop, which repeats because
                    // one-shot is turned off below.
                    mAniDraw.addFrame(mDrawLoadings[i], dur);
                }
                mAniDraw.setOneShot(false);
                mLoadingView.setBackgroundDrawable(mAniDraw);
            }
            mLoadingLayout = (RelativeLayout)findViewById(R.id.loadingLayout);
            // Kept hidden until startLoading() shows it and stopLoading() hides it again.
            mLoadingLayout.setVisibility(View.GONE);
            
            if (TelecomUtil.TELECOM == 5 && GameUtil.IS_FREE) {
                final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
                final AdRequest adRequest = new AdRequest();
                final AdSize[] size = {AdSize.IAB_BANNER, AdSize.BANNER};
                // Index 0 holds the IAB-size banner and index 1 the standard banner; hideAddMob
                // uses these same indices.
                mAddMobView = new AdView[2];
                for(int ii=0; ii< mAddMobView.length; ii++){
                	mAddMobView[ii] = new AdView(this, size[ii], MY_AD_UNIT_ID);
                	 final RelativeLayout addmobLayout = (RelativeLayout)findViewById(R.id.admobLayout);
                     addmobLayout.addView(mAddMobView[ii]);
                     mAddMobView[ii].loadAd(adRequest);
                     // Each banner is requested at once but kept invisible, so it has content
                     // ready for later display.
                     mAddMobView[ii].setVisibility(View.GONE);
                }
            }
            final PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
            this.mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, this.getClass().getName());
            
            SpriteManager.mAct = this;
           
            //phone number
    		GameUtil.setPhoneNo(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());

            GameUtil.mOption = new OptionDatas();
            // Built on the thread running onCreate, so every message posted to GameUtil.mHandler
            // is handled by doHandle on that thread.
            GameUtil.mHandler = new Handler() 
            { 
                public void handleMessage(final Message msg) { 
                    doHandle(msg); 
                } 
            }; 
            
            WSEvvoliaDoor.EvvoliaSetUserInfo(RunRunRun.this,"YOUR_APP_ID", TelecomUtil.getAdsPlatform(), GameUtil.mPhoneNo,!GameUtil.IS_STORE);
            
            // enables TNK charging when ads are available
        	TnkSession.queryPublishState(this, false, new ServiceCallback() {
        		public void onReturn(final Context context, final Object obj) {
        			final int state = (Integer)obj;
        			GameUtil.logD("queryPublishState onReturn : " + state+ " - "+ context.getPackageName());

        			// Only a state of 1 or 2 sets MainMenu.mIsTnkCharge; any other value leaves
        			// the flag as it was.
        			if(state==1 || state==2){
            			try {
            				MainMenu.mIsTnkCharge=true;
            			}catch (Exception e) {
            				e.printStackTrace();
            			}
            		}
        		}
        		
    		});
        	
            SceneBase.mSceneCallback = this;
            // Seven slots, one per scene ID; only the logo, title, run and store IDs are ever
            // filled by changeScene.
            mScenes = new SceneBase[7];
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Clears the binary load index before any scene can read saved data.
            IOUtilBinary.clearLoadIndex();
            
            GameUtil.checkHeap();    
            
            TelecomUtil.setEncPayPrice();
            Store.setEncPrices();
    }

	@Override
	protected void onDestroy() {
		if (mAddMobView != null) {
			for(int ii=0; ii<mAddMobView.length; ii++){
				if (mAddMobView[ii] != null) {
					mAddMobView[ii].destroy();
					mAddMobView[ii] = null;
				}
			}
		}
		// Uses mLoadingView without a null check, so initGame must have run before the activity is
		// destroyed.
		this.mLoadingView.destroyDrawingCache();
		
		AppConnect.getInstance(this).finalize();
		
		super.onDestroy();
		GameUtil.logD("onDestroy!!!!");
		// After finish() has set mSceneId to -1 this check fails, so closing through doCloseGame
		// ends the whole process here.
		if(!checkCurrentScene()) System.exit(0);
	}
	
	protected void startLoading() {
        // Type 0 and time 5 are passed through, but showAddMob has an empty body, so nothing is
        // shown.
        showAddMob(0, 5);
        
        mAniDraw.start();
        mLoadingLayout.setVisibility(View.VISIBLE);
        
    	// The point total arrives later through getUpdatePoints, which turns it into a delta added
    	// to mChargeRing.
    	AppConnect.getInstance(this).getPoints(this);
	}
	
	@Override
	public void getUpdatePoints(final String currencyName, final int pointTotal) {
		// Adds only the change since the last report: with mPointTotal 100 and a new total of 130,
		// mChargeRing grows by 30.
		mChargeRing += pointTotal - mPointTotal;
		mPointTotal=pointTotal;
	}

	@Override
	public void getUpdatePointsFailed(final String error) {	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean ret = true;
        // mIsArmOK turns true only in onLoadEngine, so every key event before that goes through
        // the default dispatch.
        if (!mIsArmOK) {
            ret = super.dispatchKeyEvent(event);
        } else {
            // The volume keys change the music stream only when sound or music is enabled, and the
            // event still goes on to the scene afterwards.
            if (null != mAudioManager && (GameUtil.mOption.isPlaySound() || GameUtil.mOption.isPlayMusic())) {
                final int action = event.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    final int keyCode = event.getKeyCode();
                    switch (keyCode) {
                      case KeyEvent.KEYCODE_VOLUME_UP:
                          mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                          break;
                      case KeyEvent.KEYCODE_VOLUME_DOWN:
                          mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                          break;
                    }
                }
            }
            // With no current scene, ret stays true and the event counts as consumed without
            // reaching any scene.
            if(checkCurrentScene()) ret = mScenes[mSceneId].applyKeyEvent(event);
        }
        
        return ret;
    }
    
	@Override
	public Engine onLoadEngine() {
    	// Set before the engine is built so that later key events are handed to scenes.
    	mIsArmOK = true;
        super.onLoadEngine();
        
        // enable Multitouch
		try {
			if(MultiTouch.isSupported(this)) {
				// Touch events go to the multi-touch controller only when the device reports
				// support; otherwise the engine's default controller stays.
				mEngine.setTouchController(new MultiTouchController());
				if(MultiTouch.isSupportedDistinct(this)) {
					toast("MultiTouch detected --> Both controls will work properly!");
				} else {
					toast("MultiTouch detected, but your device has problems distinguishing between fingers.\n\n" +
							"Controls are placed at different vertical locations.");
				}
    		} else {
    			toast("Sorry your device does NOT support MultiTouch!\n\n" +
				"(Falling back to SingleTouch.)\n\n" +
				"Controls are placed at different vertical locations.");
    		}
		} catch (final MultiTouchException e) 
		{
			toast("Sorry your Android Version does NOT support MultiTouch!" +
			"\n\n(Falling back to SingleTouch.)\n\nControls are placed at different " +
			"vertical locations.");
		}
    	return mEngine;
    }

	private void toast(final String msg) {
	}
	
	@Override
	public void onLoadResources() {
    	super.onLoadResources();
    }

	
	@Override
	public Scene onLoadScene() {
    	return super.onLoadScene();
    }

	
	@Override
	public void onLoadComplete() {
        super.onLoadComplete();
    }

	
	@Override
	protected void onResume() {
        GameUtil.logD("onResume !!!!! ");
        
        super.onResume();
        // On the first resume this only fetches the keyguard service, so resume() is not called
        // that time and mIsSystemResume stays false.
        if(null == keyguardManager)
        {
           keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        }
        else
        {
           // If the lock screen still limits input, resume() is put off until onResumeGame sees
           // the flag set.
           mIsSystemResume = keyguardManager.inKeyguardRestrictedInputMode();
           if(!mIsSystemResume)
           {
               resume();           
           }
        }
    }
    
	@Override
	public void onResumeGame() {
        GameUtil.logD("onResumeGame !!!!!"+mIsSystemResume);

        super.onResumeGame();
        // Picks up the resume that onResume put off while the device was locked.
        if(mIsSystemResume)//진입시 락상태였다면 해제되었을때 여기서 호출
        {
            resume();
        }
    }

    private void resume() {
        // Cleared first so that onResumeGame does not run the same resume again.
        this.mIsSystemResume = false;
        if(checkCurrentScene()){
        	if(TelecomUtil.TELECOM == 5){
            	MobirixGoogleInApp.PurchaseProcess(this,new MobirixGoogleInApp.PurchaseListener() {
    				@Override
    				public void onPurchased(final String productId, final String orderId) {
    					final int payType = TelecomUtil.getPayTypePayID(productId);
    					if(payType>=0){
    						// orderId must have at least 10 characters, or substring throws before
    						// the purchase result is recorded.
    						doPayResult(payType,256, orderId.substring(0, 10) ,false);
    					}
    				}
    			});
            }
            // Shows the loading overlay and requests a fresh point total before the scene resumes.
            startLoading();
            
            mScenes[mSceneId].resume();
        }
    }

	@Override
	protected void onPause()
    {
        GameUtil.logD("onPause !!!!! ");

        super.onPause();

        pause();
    }
    
	@Override
	public void onPauseGame() {
        GameUtil.logD("onPauseGame !!!!! ");
        super.onPauseGame();
    }

    private void pause() {
        if(checkCurrentScene()){
            mScenes[mSceneId].pause();            
        	// Saves only for scene IDs at or above SCENE_ID_TITLE, so this relies on the logo ID
        	// being lower than the title ID.
        	if(mSceneId >= SceneBase.SCENE_ID_TITLE) doSaveGameDatas() ;            
        }

    }

    /*
     * actMain Override functions
     */
	@Override
    protected int getLayoutID() {
        return R.layout.main;
    }
    
	@Override
    protected int getRenderSurfaceViewID() {
        return R.id.RenderSurfaceView_Main;
    }
    
	@Override
    protected void onLoadGlobalResources() { }
    
	@Override
    protected void onLoadGlobalRelease() { }
    
	@Override
    protected actScene firstScene() {
        // startGame sets mSceneId to the logo ID through changeScene, so the logo scene is
        // returned here.
        startGame();
        return mScenes[mSceneId];
    }
    
    /*
     * Auxiliary functions
     */
    protected boolean checkCurrentScene() {
    	// A valid scene needs both a set ID and a built object in that slot.
    	return mSceneId!=-1 && mScenes[mSceneId]!=null ;
    }
    protected void startGame() {
        // Guarded so that running it again while a scene is active does not reload options or
        // restart at the logo.
        if(!checkCurrentScene()) 
        {
        	System.gc();
            
            OptionDatas.BGM_RSRCS = SceneBase.BGM_RSRCS;
            OptionDatas.SND_RSRCS = SceneBase.SND_RSRCS;
            // Options are read from option.sav before initOptions, so saved settings are used in
            // place of the defaults.
            GameUtil.mOption.setLoadData(IOUtil.loadDataFile(this, OPTION_FILE));        	
        	GameUtil.mOption.initOptions(getBaseContext());
        	// An empty values array means no title panel is opened, and the logo case ignores
        	// values anyway.
        	changeScene(SceneBase.SCENE_ID_LOGO, new int[0]);
        	// Notice fetching starts only after the logo scene exists, because setNotice writes
        	// into that scene.
        	initFront();
        }
    }
    
    
    /**
     * Single-value actions are matched in turn first; any other action code is treated as bit
     * flags, so one message can ask for save, option save, clear and close together.
     */
    void doHandle(final Message msg) {
        final Bundle bundle=msg.getData();
        final int action = bundle.getInt("action");
        if(action == GameUtil.HANDLE_VALUE_PAY) {
            doPay(bundle);
        } else if(action == GameUtil.HANDLE_VALUE_RECOMMEND_GAME) {
        	TelecomUtil.callShop(this);
        } else  if(action == GameUtil.HANDLE_VALUE_LOAD_SCENE) {
        	// nothing to do for this action
        } else if(action == GameUtil.HANDLE_VALUE_CHANGE_SCENE) {
            final int sceneId = bundle.getInt("SCENE");
            changeScene(sceneId, new int[0]);
        } else if(action == GameUtil.HANDLE_VALUE_GO_WORLDMAP) {
        	changeScene(SceneBase.SCENE_ID_TITLE, SceneTitle.OPEN_UI_WORLD_MAP);
        } else if(action == GameUtil.HANDLE_VALUE_GO_STORE) {
        	changeScene(SceneBase.SCENE_ID_STORE, new int[0]);
        } else if(action == GameUtil.HANDLE_VALUE_STOP_LOADING) {
            stopLoading(bundle);
        } else  if(action == GameUtil.HANDLE_VALUE_UPDATE_RANKING) {
            doUpdateRanking();
        } else if(action == GameUtil.HANDLE_VALUE_OPEN_ADS) {
        	// Opens the ad only when networking is enabled, door info has arrived from initFront
        	// and an ad has been loaded.
        	if (GameUtil.IS_NETWORK && mDoorInfo != null && MainMenu.mAds != null) {
        		WSEvvoliaDoor.AdsClicked(this, MainMenu.mAds);
        	}

        } else if(action == GameUtil.HANDLE_VALUE_FREE_CHARGE) {
			// Free Charge
			WSEvvoliaDoor.ChargeActivity(this, FREE_CHARGE);

        } else if(action == GameUtil.HANDLE_VALUE_TNK_CHARGE) {
			// TNK Charge
        	doTnkCharge();
			
        } else if(action == GameUtil.HANDLE_VALUE_CHECK_GIFT) {
        	long id = MainMenu.getGiftID();
			// A gift ID of 0 means there is no gift to report.
			if(id!=0) WSEvvoliaDoor.EvvoliaGiftReceived(id);
        } else if(action == GameUtil.HANDLE_VALUE_SHOW_ADDMOB) {
        	int addData = bundle.getInt("ADDMOB_DATA");
        	// The low byte is the banner type and the next byte the time: 0x0503 gives type 3 and
        	// time 5.
        	final int addType = addData & 0xff;
        	final int time = (addData >> 8) & 0xff;
        	showAddMob(addType, time);
		} else if(action == GameUtil.HANDLE_VALUE_HIDE_ADDMOB) {
			hideAddMob(bundle.getInt("ADDMOB_DATA"));
				
		} else {
            // The flag checks run in the order save, option save, clear, close, so data is written
            // before a close in the same message.
            if(GameUtil.isAndValue(action, GameUtil.HANDLE_VALUE_SAVE_DATAS)) 
            {
                doSaveGameDatas();
            } 

            if(GameUtil.isAndValue(action, GameUtil.HANDLE_VALUE_SAVE_OPTION)) 
            {
                doSaveOptionData();
            } 

            if(GameUtil.isAndValue(action, GameUtil.HANDLE_VALUE_CLEAR_DATAS)) 
            {
                doClearGameDatas();
            } 
            if(GameUtil.isAndValue(action, GameUtil.HANDLE_VALUE_CLOSE)) {
                doCloseGame();
            }
        }            
    }

    public void finish() {
        super.finish();
        // Reset after super.finish() so that checkCurrentScene() fails from then on, which makes
        // onDestroy end the process.
        mSceneId = -1;
        GameUtil.logD("finish !!!!!!!!!!");
    }
    
	void doCloseGame() {
		if(checkCurrentScene()) {    
			// Media is stopped only when a scene is active; font data is cleared either way.
			mScenes[mSceneId].stopMedia();
		}
		SpriteManager.clearFontDatas();
		finish();
	}
	
    public void loadGameData() {
    	IOUtilBinary.loadDataFile(this, SAVE_FILE);
    }
    
    void doSaveGameDatas() {
        // Nothing is written when startIO returns false; otherwise each built scene writes its
        // part before the file is saved.
        if(IOUtilBinary.startIO()) {
            IOUtilBinary.setSaveVersion();
            for(int i=0; i<mScenes.length; i++) {
                if(mScenes[i] != null) {
                    mScenes[i].setSaveData();
                }
            }
            IOUtilBinary.saveDataFile(this, SAVE_FILE);
            GameUtil.logD("doSaveGameDatas !!!!!!!!!!");
        }
    }
    
    void doSaveOptionData() {
        IOUtil.saveDataFile(this, OPTION_FILE, GameUtil.mOption.getSaveData());
        GameUtil.logD("doSaveOptionData !!!!!!!!!!");
    }
    
    void doClearGameDatas() {
        if(checkCurrentScene()) {
            // Runs only with an active scene; it overwrites the save file, drops loaded data, then
            // lets the current scene react to the clear.
            IOUtil.saveDataFile(this, SAVE_FILE, null);
            IOUtilBinary.clearLoadData();

            mScenes[mSceneId].resultHandle(GameUtil.HANDLE_VALUE_CLEAR_DATAS);
        }                
    }
    
	void doPay(final Bundle bundle) {
		final int payType = bundle.getInt("PAYTYPE");
		// Nothing happens when GameUtil.IS_PAY is false; when true, the result is recorded at once
		// with value 256 and shown immediately.
		if(GameUtil.IS_PAY) {
			doPayResult(payType, 256, true);
		}
	}

	protected void doPurchase(final int payType) {
		if(!FileUtil.isNetworkConnected(this)){
			// With no network the result is recorded with payType -1 and value 2560, so the
			// scene's donePay sees a failed purchase.
			doPayResult(-1,2560);
		}else{
			if(TelecomUtil.TELECOM == 5){
					// The in-app flow uses request code 9009, which onActivityResult does not
					// match, so its result comes back through the PurchaseProcess listener in
					// resume().
					MobirixGoogleInApp.CallPurchaseActivity(this, TelecomUtil.getPayID(payType),9009);
			}else{
				
				mPayActivity = new Intent(this, PayActivity.class);
				mPayActivity.putExtra("APP_ID",TelecomUtil.getAPPPayID());
				mPayActivity.putExtra("PAY_ID",TelecomUtil.getPayID(payType));
				mPayActivity.putExtra("TITLE",TelecomUtil.getPayTitle(payType));
				mPayActivity.putExtra("TYPE",payType);
				
				showToastTest(TelecomUtil.getAPPPayID()+", "+TelecomUtil.getPayID(payType));
				
				// Request code 4096 sends the result to onActivityResult, which takes the pay type
				// from the low byte of resultCode.
				startActivityForResult(mPayActivity, 4096);
			}
		}
	}
    
    //충전하기 시작
    private final void doTnkCharge() {
    	if(FileUtil.isNetworkConnected(this)){//네트워크가 켜져 있을때만
			/** My Point 광고창을 출력합니다. */
        	TnkSession.showAdList(this, "무료 포인트 받기");
        	// The flag makes the next stopLoading run checkTnkChargeResult once.
        	mISTnkCharge=true;
    	}
    }
    
    private void checkTnkChargeResult(){
    	if(mISTnkCharge){
    		// Cleared before the query, so each charge session is checked only once.
    		mISTnkCharge=false;

    		/** 포인트를 충전합니다. */
        	TnkSession.queryPoint(this, false, new ServiceCallback() {
    			public void onReturn(final Context context, final Object obj) {
   		    	    final int point = (Integer)obj;
   		    	    GameUtil.logD("queryPoint onReturn : " + point);
   		    	    if(point>0){
   		    	    	// The points are credited through showChargeResult (times 2.5), and the
   		    	    	// same number of points is then asked to be deducted.
   		    	    	showChargeResult(point);	
   		    	    	/** 포인트를 차감 요청합니다. */
            	    	TnkSession.purchaseItem(RunRunRun.this, point, "YOUR_APP_ID");
   		    	    }
   		    	}
   		    		
   				});
        }
    }
    //충전하기 끝
    
    @Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if(requestCode == FREE_CHARGE)
		{
			// The returned ring count is added to any amount still waiting and is shown when
			// loading next stops.
			mChargeRing += WSEvvoliaDoor.ChargeCheckComplete(this);//광고 충전 반지  
		}else   if(requestCode == 4096) {
			// For a resultCode of 0x103 the pay type is 3, and the full resultCode is passed on as
			// the result value.
			doPayResult(resultCode&0xff,resultCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
	protected void doPayResult(final int payType, final int payResult) {
		doPayResult(payType, payResult, false);
	}
	
	protected void doPayResult(final int payType, final int payResult, final boolean showPayRingNow) {
		doPayResult(payType, payResult, null, showPayRingNow) ;
	}
		
	protected void doPayResult(final int payType, final int payResult, final String payID, final boolean showPayRingNow) {
		// Cleared so that a later purchase builds a new intent.
		mPayActivity = null;
		if(checkCurrentScene()) {
			// Only the scene active at that moment handles the result; if there is none, the
			// purchase is neither recorded nor logged.
			mPayRing = mScenes[mSceneId].donePay(payType, payResult);
			// Bit 256 marks success (doPayResult with a boolean maps success to 256 and failure to
			// 512), which triggers the bill log and a save.
			if(GameUtil.isAndValue(payResult, 256)) {
				TelecomUtil.sendBillLog(this, payType, payID);
				doSaveGameDatas();
			}
		
			// Otherwise the rings wait in mPayRing until stopLoading shows them.
			if(showPayRingNow) showPayResult();
		}
    }
		
	protected void doPayResult(final int payType, final boolean isSuccess) {
		doPayResult(payType, isSuccess ? 256 : 512);
	}
			
    
    protected void doUpdateRanking() {
        // The network call runs off the UI thread; if it throws, ret stays null and updateRank
        // still receives that null.
        new Thread(new Runnable() {
            public void run() {
                WSEvvoliaDoor.MX_RANKLIST ret = null;
                try{
                	// getMyRankData must return at least four values, used in order as user ID,
                	// score, an extra value and the rank condition.
                	final int[] rankData = SceneBase.mRunner.getMyRankData();
                	ret = WSEvvoliaDoor.EvvoliaRankRegister(1 //앱아이디
                			, rankData[0] //랭킹 사용자아이디
                			, rankData[1] //랭킹 사용자스코어
                			, rankData[2]
                			, rankData[3] //랭킹순위지정 (1=eq 3=gt)
                			, ""//(String)사용자푸로파일...(UTF-16)
                			, 3
            				);
                }catch (Exception e) {
					e.printStackTrace();
				}
				SceneBase.mRunner.updateRank(ret);
            }
        }).start();
        
    }    
    
    public void changeScene(final int sceneId, final int... values) {
        switch(sceneId) {
        case SceneBase.SCENE_ID_LOGO:
            // The logo is chosen directly, without the loading overlay or changeSceneLoading.
            mSceneId = sceneId;
            if(mScenes[sceneId] == null){
            	mScenes[sceneId] = new SceneLogo(this, mEngine);
            }
            break;
        case SceneBase.SCENE_ID_TITLE:
            if(mScenes[sceneId] == null) {
                // On first entry to the title, ads are loaded, the scene is built and saved data
                // is read into it; on later entries the current data is saved instead.
                setAds();            	
                mScenes[sceneId] = new SceneTitle(this, mEngine);
                loadGameData();
                mScenes[sceneId].setLoadData();
            } else {
            	doSaveGameDatas() ;
            }
            
            // A value passed in opens that title panel; for example, the world-map message passes
            // SceneTitle.OPEN_UI_WORLD_MAP.
            if(values!=null && values.length>0){
            	((SceneTitle)mScenes[sceneId]).openTitle(values[0]);
            }
            changeSceneLoading(sceneId);
            break;
        case SceneBase.SCENE_ID_RUN:
            if(mScenes[sceneId] == null) {
                mScenes[sceneId] = new SceneRun(this, mEngine);
            }
            // Progress is saved every time the run scene is entered, whether or not it was just
            // built.
            doSaveGameDatas() ;
            changeSceneLoading(sceneId);
            break;
        case SceneBase.SCENE_ID_STORE:
            if(mScenes[sceneId] == null) {
                mScenes[sceneId] = new SceneStore(this, mEngine);
            }
            changeSceneLoading(sceneId);
            break;
        // Unknown IDs leave mSceneId and the scene table as they were.
        default: 
        	break;
        }
    }
    
	protected void changeSceneLoading(final int sceneId) {
        startLoading();
        // The outgoing scene's load-check data is reset before mSceneId moves to the new scene.
        if(checkCurrentScene()) mScenes[mSceneId].initLoadCheckData();
        mSceneId = sceneId;
        // Hands the scene object to the changeScene overload that takes a scene, which is a
        // different method from the ID-based one above.
        changeScene(mScenes[sceneId]);
    }
    
	protected void stopLoading(final Bundle bundle) {
        mAniDraw.stop();
        mLoadingLayout.setVisibility(View.GONE);
		
        // Pending rewards are shown only once the loading overlay is gone.
        showPayResult();
        
        showChargeResult();
        checkTnkChargeResult();
    }
	
    protected void showPayResult() {
		if(mPayRing > 0) {
			showToast(StringUtil.setThousandUnit(mPayRing)+"링을 구매하였습니다.");			
			mPayRing = 0;
			SceneBase.playSoundIndex(SceneBase.SND15_GET_RING);
		}
    }
    
    protected void showChargeResult() {
    	showChargeResult(mChargeRing);
    	// Reset after the call, so rings gathered while no scene is active are dropped.
    	mChargeRing=0;
    }
    
    protected void showChargeResult(int amount) {
    	if(amount>0 && checkCurrentScene()){
    		// The compound assignment casts back to int: 10 gives 25, and 3 gives 7 because 7.5 is
    		// cut down.
    		amount *= 2.5f;
			mScenes[mSceneId].doneFreeCharge(amount);
			
            // Spends the whole last reported point total and zeroes the baseline, so the next
            // getUpdatePoints delta starts again from zero.
            AppConnect.getInstance(this).spendPoints(mPointTotal, this);
            mPointTotal=0;
            
			showToast(StringUtil.setThousandUnit(amount)+"戒指 成功获取！");
			SceneBase.playSoundIndex(SceneBase.SND15_GET_RING);
    	}
    }
    
	protected void showAddMob(final int type, final int time) {
    }
    
	protected void hideAddMob(final int type) {
        if (mAddMobView == null) {
        	return;
        }
        // With the 0x100 bit set, the low byte names the one banner to keep: 0x101 hides index 0
        // and leaves index 1.
        final boolean isTypeExcept = ((type & ADDMOB_TYPE_EXCEPT) != 0);
        if(isTypeExcept) {
        	final int exceptIndex = (type & 0xff);
        	for (int ii=0; ii < mAddMobView.length; ii++) {
        		
        		if (mAddMobView[ii] != null && ii != exceptIndex) {
        			mAddMobView[ii].setVisibility(View.GONE);
        		}
        	}
        } else 	if (mAddMobView[type] != null) {
        	mAddMobView[type].setVisibility(View.GONE);
        }
    }

    public void initFront() {
    	if(GameUtil.IS_NETWORK && FileUtil.isNetworkConnected(this)) {
            new Thread(new Runnable() {
            	public void run(){
            		String notice = "";
            		try {
						// Runs on a background thread; on failure or a non-1 RET the notice stays
						// empty and no gift is stored.
						mDoorInfo = WSEvvoliaDoor.EvvoliaDoorInfo(true, true, true, "", 15,72,480);
						if(mDoorInfo.RET != 1)
						{
	                		showToastTest(mDoorInfo.RETSTRING);
						} else {
							notice = mDoorInfo.NOTIFY;
							MainMenu.mGIFT  = mDoorInfo.GIFT;
						}
					} catch (final Exception e) { }
	                setNotice(notice);
                }
            }).start();
    	}else {
    		// Offline, the logo scene gets an empty notice through the null-to-empty mapping in
    		// setNotice.
    		setNotice(null);
		}
    }

	private void setNotice(final String notice) {
		// Skipped when the logo scene has not been built yet.
		if(mScenes[SceneBase.SCENE_ID_LOGO] != null){
			((SceneLogo)mScenes[SceneBase.SCENE_ID_LOGO]).setNotice(notice==null ? "" : notice);
		}
	}

	public void setAds() {
		// Loads local ads once; after MainMenu.mAds is set, later calls do nothing.
		if(GameUtil.IS_NETWORK&& MainMenu.mAds == null) {
			runOnUiThread(new Runnable() {
	    		public void run() {	    		
	    			try {
	    				MainMenu.mAds = WSEvvoliaDoor.AdsLoadLocal(RunRunRun.this);
	            	} catch(final Exception e) { }
	    		}
	    	});
		}
	}

	public void showToastTest(final String msg) {
		GameUtil.showToastTest(msg, RunRunRun.this);
	}
	
	public void showToast(final String msg) {
		GameUtil.showToast(msg, RunRunRun.this);
	}
	
	/**
	 * Sleeps for mShowTimeMS, counts mCnt down by one, and posts a hide message for mType only
	 * when the count reaches zero or below.
	 */
	class AddMobTimer implements Runnable {
		public AddMobTimer() {
		}
		public int mShowTimeMS = 0;
		public int mType = -1;
		public int mCnt = 0;
		@Override
		public void run() {
			SystemClock.sleep(mShowTimeMS);
			mCnt--;
			if (mCnt <= 0) {
				GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_HIDE_ADDMOB, "ADDMOB_DATA", mType, true);
			}
		}
	}
}
