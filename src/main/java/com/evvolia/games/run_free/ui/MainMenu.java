/*
 * Runs the game's main menu screen: sprites built from the RSRCS table, per-call animation, touch
 * handling and a slide-out options panel. createTextures and createSprites build everything from
 * RSRCS, adding charge and ad sprites only when the language, network and telecom checks pass.
 * Each doAction call first runs the appear animation, then applies any pending gift and calls
 * setUIAll, which sets bird blinks, button tiles and the options panel. checkSpriteTouch resolves
 * a touch to one UI index, and touchUp turns the index in mTouchDownUi into a sound, an action and
 * an open or close of the panel. mIsOption and mFrameOption hold the panel state shared by
 * touchUp, actionOption and checkSpriteTouch.
 */
package com.evvolia.games.run_free.ui;

import com.evvolia.door.WSEvvoliaDoor;
import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteAnimate;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.telecom.TelecomUtil;
import com.evvolia.util.GameUtil;
import com.evvolia.util.StringUtil;

public class MainMenu extends UI
{
	/**
	 * Each UI_MENU_* value is both a row index into RSRCS and a slot in mUiSprites, so the order
	 * of these constants must match the order of the RSRCS rows.
	 */
	public static final int UI_MENU_BG 				= 0;
	public static final int UI_MENU_CAT 			= 1;
	public static final int UI_MENU_CAT_FOOT 		= 2;
	public static final int UI_MENU_BIRD0_0		 	= 3;
	public static final int UI_MENU_BIRD0_1		 	= 4;
	public static final int UI_MENU_BIRD1 			= 5;
	public static final int UI_MENU_BIRD2 			= 6;
	public static final int UI_MENU_BIRD3 			= 7;
	public static final int UI_MENU_BIRD4_0 		= 8;
	public static final int UI_MENU_BIRD4_1 		= 9;
	public static final int UI_MENU_TEXT_GAME 		= 10;
	public static final int UI_MENU_ITEM_GAME 		= 11;
	public static final int UI_MENU_ITEM_RANK 		= 12;
	public static final int UI_MENU_ITEM_TROPHY 	= 13;
	public static final int UI_MENU_ITEM_STORE 		= 14;
	public static final int UI_MENU_OPTION_BG 		= 15;
	public static final int UI_MENU_OPTION_HELP 	= 16;
	public static final int UI_MENU_OPTION_MUSIC 	= 17;
	public static final int UI_MENU_OPTION_MUSIC_OFF = 18;
	public static final int UI_MENU_OPTION_SOUND 	= 19;
	public static final int UI_MENU_OPTION_SOUND_OFF = 20;
	public static final int UI_MENU_OPTION_VIBE 	= 21;
	public static final int UI_MENU_OPTION_VIBE_OFF = 22;
	public static final int UI_MENU_OPTION 			= 23;
	public static final int UI_MENU_FREE_CHARGE 	= 24;
	public static final int UI_MENU_TNK_CHARGE 		= 25;
	public static final int UI_MENU_ITEM_TROPHY_NEW = 26;
	public static final int UI_MENU_ADS 			= 27;
	
	/**
	 * Length of the panel's slide animation in frames; mFrameOption above this value means the
	 * panel is fully out.
	 */
	public static final int FRAME_OPTION			= 10;
	
	/**
	 * True from the touch that opens the panel until the touch that closes it, including the
	 * opening animation.
	 */
	private boolean mIsOption   					= false;
	/**
	 * Panel animation frame: -1 is closed and idle, 0 to FRAME_OPTION is mid-slide, and above
	 * FRAME_OPTION is fully open.
	 */
	private int mFrameOption   						= -1;
	
	public static final int TOUCH_ACTION_GAME 		= 0;
	public static final int TOUCH_ACTION_RANKING 	= 1;
	public static final int TOUCH_ACTION_TROPHY   	= 2;
	public static final int TOUCH_ACTION_STORE 		= 3;
	public static final int TOUCH_ACTION_HELP 		= 4;

	/**
	 * Each row is drawable id, x, y, width, height, then optional extra values; y (column 2) is
	 * also used as an offset from the panel background. Rows with drawable 0 either get their
	 * image in createSprites (free charge, TNK charge, ads) or act only as hit rectangles (game
	 * item, music, sound, vibe).
	 */
	public static final int[][] RSRCS = {
		{ R.drawable.ui_mmenu_bg,		0,   0,		801,  481 },
		{ R.drawable.ui_mmenu_cat,		340, 118,	197,  246 },
		{ R.drawable.ui_mmenu_cat_foot,	363, 244,	252,   41, 101712132 },
		{ R.drawable.ui_result_partner00,580, 138,	 84,   89, 268435456 },
		{ R.drawable.ui_store_bird00_view00,580, 138,	 84,   89, 268435456 },
		{ R.drawable.ui_mmenu_bird01,	725, 203,	152,   97, -2113928958 },
		{ R.drawable.ui_mmenu_bird02,	 87, 223,	142,   79, 33554690 },
		{ R.drawable.ui_mmenu_bird03,	584, 347,	194,  137, 33554690 },
		{ R.drawable.ui_mmenu_bird04,	215, 225,	 97,  141 },
		{ R.drawable.ui_store_bird04_view01,	250, 231,	138,   69, 33554690 },
		{ R.drawable.ui_mmenu_item00,	135,  54,	492,   66, -2113928958 },
		{ 0,							110,  24,	280,  150 },
		{ R.drawable.ui_mmenu_item01,	 72, 320,	308,  130, 33554690 },
		{ R.drawable.ui_mmenu_item02,	231, 347,	304,  126, 33554690 },
		{ R.drawable.ui_mmenu_item03,	399, 340,	344,  140, 33554690 },
		{ R.drawable.ui_mmenu_option_bg,703,  82,	 94,  386,  0,  9,  10 },
		{ R.drawable.ui_mmenu_btn_option_help,712, 91,	 75,   75 },
		{ 0,							712, 164,	 75,   75 },
		{ R.drawable.ui_mmenu_option_off,714, 83,	 76,   77 },
		{ 0,							712, 237,	 75,   75 },
		{ R.drawable.ui_mmenu_option_off,714,156,	 76,   77 },
		{ 0,							712, 311,	 75,   75 },
		{ R.drawable.ui_mmenu_option_off,714,230,	 76,   77 },
		{ R.drawable.ui_mmenu_btn_option,700, 386,	202,   95, 33554690 },
		{ 0,							675,   0,	250,   69, 33554690,  5, 10 },
		{ 0,							555,   0,	236,   66, 33554690,  5, 10 },
		{ R.drawable.ui_mark_new,275, 312,	340,   67, 100663556 },
		{ 0,							  0,   0,	 72,  480,	0,  1, 10 },
	};
	
	/**
	 * checkSpriteTouch tries these in order and returns the first hit, so items and option entries
	 * win over the cat and birds behind them.
	 */
	public static final int[] TOUCH_UIS = {
		UI_MENU_ITEM_GAME,
		UI_MENU_ITEM_RANK,
		UI_MENU_ITEM_TROPHY,
		UI_MENU_ITEM_STORE,
		UI_MENU_OPTION,
		UI_MENU_OPTION_HELP,
		UI_MENU_OPTION_MUSIC,
		UI_MENU_OPTION_SOUND,
		UI_MENU_OPTION_VIBE,
		UI_MENU_FREE_CHARGE,
		UI_MENU_TNK_CHARGE,
		UI_MENU_ADS,
		UI_MENU_CAT,
		UI_MENU_BIRD0_0,		
		UI_MENU_BIRD0_1,		
		UI_MENU_BIRD1,		
		UI_MENU_BIRD2,		
		UI_MENU_BIRD3,		
		UI_MENU_BIRD4_0,		
	};
	
	public void createTextures()	{
		super.createTextures(RSRCS);
	}
	
	/**
	 * Only the rows whose drawable is 0 are filled in here, and only after super.createSprites has
	 * built the table rows; createTouchSprite runs last so it sees these extra sprites.
	 */
	public void createSprites() 	{
		super.createSprites(RSRCS);
		if( GameUtil.LANGUAGE == 0 && GameUtil.IS_NETWORK ) {
			if( TelecomUtil.TELECOM == 0 ) {
				// 무료 충전소
				mUiSprites[UI_MENU_FREE_CHARGE] = SpriteManager.createSprite(	mUiScene, 
																				  R.drawable.ui_mmenu_free_charge, 
																				  RSRCS[UI_MENU_FREE_CHARGE] );
				// TnK Mobile충전소
				if( mIsTnkCharge ) {
					mUiSprites[UI_MENU_TNK_CHARGE] = SpriteManager.createSprite(	mUiScene, 
																					  R.drawable.ui_mmenu_tnk_charge, 
																					  RSRCS[UI_MENU_TNK_CHARGE] );
				}
			}
			// mAds must already be set when this runs, otherwise no ad sprite exists and setUIAll
			// skips it; an in-memory IMAGE takes precedence over IMAGEFILE.
			if( mAds != null ) {
				if ( mAds.IMAGE != null ) {
					mUiSprites[UI_MENU_ADS] = SpriteManager.createSprite(	mUiScene, 
																			  mAds.IMAGE, 
																			  RSRCS[UI_MENU_ADS] );
				} else {
					mUiSprites[UI_MENU_ADS] = SpriteManager.createSprite(	mUiScene, 
																			  mAds.IMAGEFILE, 
																			  RSRCS[UI_MENU_ADS] );
				}
			}
		}

		super.createTouchSprite();
	}

	public void openMainMenu() {
		mIsOption     = false;
		// Frame 0 with mIsOption false makes isOpenOption true, so the first actionOption calls
		// run the closing animation from its start; the panel state only settles once mFrameOption
		// drops below 0.
		mFrameOption  = 0;		
		openUI();
	}
	

	
	protected void setVisible() {
		setVisible( 0, UI_MENU_BIRD0_0, true );
		
		// OPTION
		setVisible( FRAME_OPTION, UI_MENU_OPTION, true );
		
		// setUIAll runs before appearUI so the frame-driven tiles and the option OFF sprites are
		// set before the menu starts appearing.
		setUIAll();
		
		appearUI();
	}

	protected void keyBack() { 
		Popup.openPopup( Popup.POPUP_CLOSE_GAME, this );
	}
	
	/**
	 * Only a YES on the close-game popup opened by keyBack posts the save-and-close message; any
	 * other answer leaves the menu open.
	 */
	protected void touchPopup() {
		if( Popup.isPopup( Popup.POPUP_CLOSE_GAME ) ) {
			if( Popup.isTouchAction( Popup.TOUCH_ACTION_YES ) ) { 
				GameUtil.setHandlerMessage(	GameUtil.HANDLE_VALUE_SAVE_CLOSE_GAME, false );
			}
		}
	}

	protected void touchDown(float x, float y) { // Nothing
	}

	protected void touchMove(float x, float y) {
		// The game item and the option entries are hit-tested against their raw RSRCS rectangles,
		// as checkSpriteTouch does, so a drag that leaves the rectangle cancels the press;
		// mTouchDownUi only takes values from TOUCH_UIS, so the OFF indices in this range never
		// match.
		if( ( mTouchDownUi == UI_MENU_ITEM_GAME ) || ( ( mTouchDownUi >= UI_MENU_OPTION_HELP ) && ( mTouchDownUi <= UI_MENU_OPTION_VIBE ) ) ) {
			if( !SpriteManager.contains( RSRCS[mTouchDownUi], x,y) ) {
				initTouchDatas();
			}
		} else {
			super.touchMove( x, y );
		}
	}

	@Override
	protected void touchUp(float x, float y) {
		// isOpenOption is the state the panel should have after this touch: the cat, the birds and
		// the four items leave it false and so close the panel, while the default, charge and ad
		// cases keep the current state.
		int action = -1;
		boolean isOpenOption = false;
		int soundIndex = -1;
		switch( mTouchDownUi ) {
		case UI_MENU_CAT: // ACTION
			action = TOUCH_ACTION_GAME;
			soundIndex = SceneBase.SND13_TAB_CAT;
			break;
		case UI_MENU_BIRD0_0:
		case UI_MENU_BIRD0_1:
			soundIndex = SceneBase.SND07_SELECT_BIRD0;
			break;
		case UI_MENU_BIRD1:
			soundIndex = SceneBase.SND08_SELECT_BIRD1;
			break;
		case UI_MENU_BIRD2:
			soundIndex = SceneBase.SND09_SELECT_BIRD2;
			break;
		case UI_MENU_BIRD3:
			soundIndex = SceneBase.SND10_SELECT_BIRD3;
			break;
		case UI_MENU_BIRD4_0:
			soundIndex = SceneBase.SND11_SELECT_BIRD4;
			break;
		case UI_MENU_ITEM_GAME: // ACTION
			action = TOUCH_ACTION_GAME;
			soundIndex = SceneBase.SND01_BTN00;
			break;
		case UI_MENU_ITEM_RANK: // ACTION
			action = TOUCH_ACTION_RANKING;
			soundIndex = SceneBase.SND01_BTN00;
			break;
		case UI_MENU_ITEM_TROPHY: // ACTION
			action = TOUCH_ACTION_TROPHY;
			soundIndex = SceneBase.SND01_BTN00;
			break;
		case UI_MENU_ITEM_STORE: // ACTION
			action = TOUCH_ACTION_STORE;
			soundIndex = SceneBase.SND01_BTN00;
			break;
		case UI_MENU_OPTION:
			if( mIsOption ) {
				isOpenOption = false;
			} else {
				isOpenOption = true;
			}
			soundIndex = SceneBase.SND01_BTN00;
			break;
		case UI_MENU_OPTION_HELP: // ACTION
			isOpenOption = true;
			action = TOUCH_ACTION_HELP;
			soundIndex = SceneBase.SND01_BTN00;
			break;
		case UI_MENU_OPTION_MUSIC:
			isOpenOption = true;
			GameUtil.mOption.changePlayMusic();
			soundIndex = SceneBase.SND01_BTN00;
			break;
		case UI_MENU_OPTION_SOUND:
			isOpenOption = true;
			GameUtil.mOption.changePlaySound();
			soundIndex = SceneBase.SND01_BTN00;
			break;
		case UI_MENU_OPTION_VIBE:
			isOpenOption = true;
			GameUtil.mOption.changeVibrate();
			soundIndex = SceneBase.SND01_BTN00;
			break;
		case UI_MENU_FREE_CHARGE:
			GameUtil.setHandlerMessage( GameUtil.HANDLE_VALUE_FREE_CHARGE, false );
			soundIndex = SceneBase.SND01_BTN00;
			isOpenOption = mIsOption;
			break;
		case UI_MENU_TNK_CHARGE:
			GameUtil.setHandlerMessage( GameUtil.HANDLE_VALUE_TNK_CHARGE, false );
			soundIndex = SceneBase.SND01_BTN00;
			isOpenOption = mIsOption;
			break;
		case UI_MENU_ADS:
			// The run-data entry is recorded before the message that opens the ad is posted.
			SceneBase.mRunner.addRunData( 27, 1L, true );
			GameUtil.setHandlerMessage( GameUtil.HANDLE_VALUE_OPEN_ADS, false );
			soundIndex = SceneBase.SND01_BTN00;
			isOpenOption = mIsOption;
			break;
		default:
			isOpenOption = mIsOption;
			break;
		}			
		// Opening always restarts the slide at frame 1. Closing clamps a fully open panel back to
		// FRAME_OPTION and saves the options; a panel closed mid-slide reverses from its current
		// frame without saving. For example, closing at frame 6 starts the close animation at step
		// FRAME_OPTION - 6 = 4.
		if( !mIsOption && isOpenOption ) {
			mIsOption = true;
			mFrameOption = 1;
		} else if( mIsOption && !isOpenOption ) {
			mIsOption = false;
			if( mFrameOption > FRAME_OPTION ) {
				mFrameOption = FRAME_OPTION;
				GameUtil.setHandlerMessage( GameUtil.HANDLE_VALUE_SAVE_OPTION, false );
			}
		}
		
		// soundIndex is still -1 for touches handled by the default case.
		SceneBase.playSoundIndex(soundIndex);

		initTouchDatas( action );
	}
	
	public boolean isOpenOption() {
		// Also true while the panel is still sliding closed, so actionOption keeps animating it
		// until mFrameOption passes below 0.
		return mIsOption || ( !mIsOption && ( mFrameOption >= 0 ) );
	}
	
	
	protected void initTouchDatas(int action) {
		super.initTouchDatas(action);
		// Touch sprites are reset only for touches that produced an action.
		if( action != -1 ) {
			super.initTouchSprite();
		}
	}
	
	protected int checkSpriteTouch(float x, float y) {
		int tuid; 
		for( int i = 0; i < TOUCH_UIS.length; i++ ) {
			tuid = TOUCH_UIS[i];
			if( tuid == UI_MENU_ITEM_GAME ) {
				if( SpriteManager.contains( RSRCS[tuid], x, y) )
					return tuid;
			} else if( ( tuid >= UI_MENU_OPTION_HELP ) && ( tuid <= UI_MENU_OPTION_VIBE ) ) {
				// Option entries can only be hit while the panel is open and fully out, so taps
				// during the slide fall through to lower entries.
				if( mIsOption && ( mFrameOption > FRAME_OPTION ) ) {
					if( SpriteManager.contains( RSRCS[tuid], x, y) )
						return tuid;
				}
			} else {
				if( super.isSpriteTouch( tuid, x, y) )
					return tuid;
			}
		}
		return -1;
	}

	public void doAction() {		
		
		GameUtil.mOption.playMediaPlayer( SceneBase.BGM01_MAINMENU );
		// Until the appear animation ends, the call only advances mFrame, so gifts and per-frame
		// UI wait for it.
		if( !isAppear() && appearUI() ) {
			mFrame++;
		} else {
			if( mGIFT != null ) {
				if( mGIFT.GIFT != null ) {
					String strGift = mGIFT.GIFT.trim();
					int gift =  StringUtil.getIntValue( strGift );
					String comment = mGIFT.COMMENT;
					// GIFT is cleared before the amount is checked, so each gift string is handled
					// once even when it is zero or negative; mGIFT itself stays set until
					// getGiftID takes its id.
					mGIFT.GIFT = null;
					if( gift > 0 ) {
						if( comment == null ) {
							comment = "";
						} else {
							// The comment is fitted to the width of the gift popup's text area at
							// the popup's text size.
							comment = SpriteManager.getBoundString( comment,  Popup.TXT_INFOS[Popup.POPUP_CHECK_GIFT][0], Popup.TEXT_SIZE );
						}
						SceneBase.mRunner.addRing(gift);
						GameUtil.setHandlerMessage( GameUtil.HANDLE_VALUE_CHECK_GIFT, false );
						Popup.openPopup( Popup.POPUP_CHECK_GIFT, this, comment, StringUtil.setThousandUnit( strGift ) );
					}
				}
			}
			setUIAll();
			super.doAction();
		}
	}

	private void setUIAll() {
		boolean visible = false, touch = false;
		
		Runner runner = SceneBase.mRunner;
		// mFrame % 24 gives a 24-frame cycle. Bird 0 shows its alternate sprite on frames 0 to 3;
		// hatched birds 1, 2 and 3 switch to tile 1 on frames 20 to 23, 16 to 19 and 12 to 15,
		// which staggers their blinks. For example, mFrame 50 gives frame 2, so only bird 0 is
		// switched.
		int frame = mFrame % 24;
		
		visible = touch = frame < 4;
		setVisible( UI_MENU_BIRD0_0, !touch );
		setVisible( UI_MENU_BIRD0_1, touch );
		
		if( runner.getPartner(1).isCompleteHatch() ) {
			visible = touch = (frame > 19 && frame < 24);
			SpriteManager.setTileIndex( mUiSprites[UI_MENU_BIRD1], (visible) ? 1 : 0 , true );
		}
		if( runner.getPartner(2).isCompleteHatch() ) {
			visible = touch = (frame > 15 && frame < 20);
			SpriteManager.setTileIndex(  mUiSprites[UI_MENU_BIRD2], (visible) ? 1 : 0, true );
		} if( runner.getPartner(3).isCompleteHatch() ) {
			visible = touch = (frame > 11 && frame < 16);
			SpriteManager.setTileIndex( mUiSprites[UI_MENU_BIRD3], (visible) ? 1 : 0, true );
		} if( runner.getPartner(4).isCompleteHatch() ) {
			setVisible( UI_MENU_BIRD4_0, true );
			// Bird 4's second sprite is shown only on frames 8 to 11, using tile 0 on frames 8 and
			// 9 and tile 1 on frames 10 and 11.
			touch = (frame > 7 && frame < 12);
			SpriteManager.setTileIndex( mUiSprites[UI_MENU_BIRD4_1], (frame < 10) ? 0 : 1, touch );
		}
		
		touch = ( mTouchDownUi == UI_MENU_ITEM_GAME ) || ( mTouchDownUi == UI_MENU_CAT );
		// While the game item or the cat is pressed, the game text shows tile 1 steadily;
		// otherwise it blinks, visible for 4 frames out of every 8.
		visible = touch || ( mFrame % 8 < 4 );
		
		setTileUi( UI_MENU_TEXT_GAME, touch ? 1 : 0, visible );
		setTouchTile(UI_MENU_ITEM_RANK);
		setTouchTile(UI_MENU_ITEM_TROPHY );
		setTouchTile(UI_MENU_ITEM_STORE );
		
		actionOption();
		
		setTouchTile(UI_MENU_OPTION );
		
		// Trophy
		visible = runner.isNewAnyCmpltTrophy();
		SpriteManager.setAnimateSprite(mUiSprites[UI_MENU_ITEM_TROPHY_NEW], 80, visible );
		
		// The ad and charge sprites start their own animations only after the shared appear frame
		// count; once animate returns false they switch to their touch-tile state. Each stays null
		// unless createSprites built it.
		frame = mFrame - SpriteAnimate.getAppearFrame();
		if( frame > 0 ) {
			if( mUiSprites[UI_MENU_ADS] != null ) {
				if( !SpriteAnimate.animate( mUiSprites[UI_MENU_ADS] , RSRCS[UI_MENU_ADS], frame ) ) {
					setTouchUiNoTile( UI_MENU_ADS );
				}
			}
			if( mUiSprites[UI_MENU_FREE_CHARGE] != null ) {
				setVisible( UI_MENU_FREE_CHARGE, true );
				if( !SpriteAnimate.animate( mUiSprites[UI_MENU_FREE_CHARGE], RSRCS[UI_MENU_FREE_CHARGE], frame )){
					setTouchTile( UI_MENU_FREE_CHARGE );
				}
			}
			if( mUiSprites[UI_MENU_TNK_CHARGE] != null ) {
				setVisible( UI_MENU_TNK_CHARGE, true );
				if( !SpriteAnimate.animate( mUiSprites[UI_MENU_TNK_CHARGE], RSRCS[UI_MENU_TNK_CHARGE], frame )){
					setTouchTile( UI_MENU_TNK_CHARGE );
				}
			}
		}
	}
	public void actionOption() {
		if( isOpenOption() ) {
			if( mIsOption ) {
				// While opening, mFrameOption advances each time animate returns true. While
				// closing, the step passed is FRAME_OPTION - mFrameOption, so frame 10 maps to
				// step 0 and frame 0 maps to step 10.
				if( SpriteAnimate.animate( mUiSprites[UI_MENU_OPTION_BG], RSRCS[UI_MENU_OPTION_BG], mFrameOption ) ) { // OptionBG Animate
					mFrameOption++;
				}
			} else {
				if( SpriteAnimate.animate( mUiSprites[UI_MENU_OPTION_BG], RSRCS[UI_MENU_OPTION_BG], 80, 10, FRAME_OPTION - mFrameOption ) ) { // OptionBG Animate
					mFrameOption--;
				}
			}
			actionOptionUnit();
		}
	}
	private void actionOptionUnit() {

		setVisible( UI_MENU_OPTION_HELP, ( mTouchDownUi == UI_MENU_OPTION_HELP ) );
		// The OFF sprites are positioned from the background's current y, so they slide with the
		// panel.
		float y = mUiSprites[UI_MENU_OPTION_BG].getY();
		
		setPositionOptionItem( UI_MENU_OPTION_MUSIC, y, GameUtil.mOption.isPlayMusic() );
		setPositionOptionItem( UI_MENU_OPTION_SOUND, y, GameUtil.mOption.isPlaySound() );
		setPositionOptionItem( UI_MENU_OPTION_VIBE , y, GameUtil.mOption.isVibrate() );
	}
	private void setPositionOptionItem( int ui, float optionBGY, boolean isOn ) {
		boolean pos = false;
		// A pressed entry shows the state it will switch to, so the OFF sprite appears or
		// disappears on press, before touchUp changes the option.
		if( mTouchDownUi == ui ) {
			pos = !isOn;
		} else {
			pos = isOn;
		}
		// the OFF sprite follows directly after its option item
		ui++;
		if( !pos ) {
			SpriteManager.setSpritePosY( mUiSprites[ui], RSRCS[ui][2] + optionBGY );
		}
		setVisible( ui, !pos );
	}

	/**
	 * 광고 정보 
	 */	
	public static WSEvvoliaDoor.MX_ADSINFO mAds = null;

	/**
	 * Read only in createSprites, so it must be set before then for the TNK charge sprite to
	 * appear.
	 */
	public static boolean mIsTnkCharge = false;
	
	public static WSEvvoliaDoor.MX_GIFT mGIFT = null;	
	/**
	 * Returns 0 when there is no gift; otherwise it clears mGIFT, so the id can be taken only
	 * once.
	 */
	public static long getGiftID() {
		long id = 0;
		if( mGIFT != null) {
			id = mGIFT.GIFTID;
			mGIFT = null;
		}
		return id;
	}
}
