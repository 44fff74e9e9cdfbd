/*
 * Shows a modal help viewer with a curtain, panel, close button, two arrows and paged images.
 * openHelp chooses the help set and resets to the first page. doAction then runs the appear
 * animation and calls setUIAll each frame to show the current page and the arrows that apply. The
 * arrow touches step mPage through addPage, which clamps it to 0..maxPage().
 */
package com.evvolia.games.run_free.ui;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.scenes.SceneBase;

public class Help extends UI{
	/**
	 * Each constant is a row in RSRCS; the contiguous run UI_BTN_LEFT_ARROW..UI_HELP_MAIN06 lets
	 * setVisible hide all of them in one call.
	 */
	public static final int UI_CURTAIN = 0;
	public static final int UI_BG = UI_CURTAIN+1;
	public static final int UI_BTN_CLOSE = UI_BG+1;
	public static final int UI_BTN_LEFT_ARROW = UI_BTN_CLOSE+1;
	public static final int UI_BTN_RIGHT_ARROW = UI_BTN_LEFT_ARROW+1;
	public static final int UI_HELP_BOX = UI_BTN_RIGHT_ARROW+1;
	public static final int UI_HELP_MAIN00 = UI_HELP_BOX+1;
	public static final int UI_HELP_MAIN01 = UI_HELP_MAIN00+1;
	public static final int UI_HELP_MAIN02 = UI_HELP_MAIN01+1;
	public static final int UI_HELP_MAIN03 = UI_HELP_MAIN02+1;
	public static final int UI_HELP_MAIN04 = UI_HELP_MAIN03+1;
	public static final int UI_HELP_MAIN05 = UI_HELP_MAIN04+1;
	public static final int UI_HELP_MAIN06 = UI_HELP_MAIN05+1;
			
	public static final int[][] RSRCS = {
					{0x80000000, 0, 0, 800, 480, 0x40000000},
					{R.drawable.ui_help_bg, 58, 22, 683, 412},
					{R.drawable.ui_worldmap_btn_close, 694, 33, 142, 71, 33554690},
					
					{R.drawable.ui_help_arrow00, 8, 202, 172, 94, 33554690},
					{R.drawable.ui_help_arrow01, 706, 202, 172, 94, 33554690},
					
					{0x00ffffff, 95, 90, 610, 308, 0x40000000},
					{R.drawable.ui_help_main00, 118, 120, 562, 223},
					{R.drawable.ui_help_main01, 110, 101, 582, 275},
					{R.drawable.ui_help_main02, 110, 102, 582, 275},
					{R.drawable.ui_help_main03, 121, 101, 551, 281},
					{R.drawable.ui_help_main04, 106, 102, 592, 227},
					{R.drawable.ui_help_main05, 123, 101, 553, 292},
					{R.drawable.ui_help_main06, 266, 101, 249, 198},
					};
	
	/**
	 * Only these three sprites can be hit; the pages and box are display only.
	 */
	public static final int[] TOUCH_UIS = new int[]{UI_BTN_CLOSE, UI_BTN_LEFT_ARROW, UI_BTN_RIGHT_ARROW};
	/**
	 * Indexed by mHelp. HELP_MAIN pages run from UI_HELP_MAIN00 to UI_HELP_MAIN06. The null entry
	 * for HELP_WORLDMAP means a single page with no sprites, because maxPage returns 0. With
	 * HELP_NONE (-1), indexing throws, so openHelp must run before setUIAll.
	 */
	public static final int[][] HELP_UIS = {{UI_HELP_MAIN00, UI_HELP_MAIN06}, null };

	/**
	 * These values index HELP_UIS.
	 */
	public static final int HELP_NONE = -1;
	public static final int HELP_MAIN = 0;
	public static final int HELP_WORLDMAP = 1;
	
	private int mHelp = HELP_NONE;
	/**
	 * mPage is a 0-based offset from the first page sprite of the current set.
	 */
	private int mPage = 0;
	
	public Help(){}
	
	public void createTextures(){createTextures(RSRCS);}
	
	public void createSprites(){
		createSprites(RSRCS);
		createTouchSprite();
	}
	
	/**
	 * openHelp resets to page 0, so every opening starts at the first page whatever was viewed
	 * before.
	 */
	public void openHelp(int help){
		mHelp = help;
		mPage = 0;
		openUI();
	}

	protected void setVisible(){
		setVisible(UI_CURTAIN, UI_BTN_CLOSE, true);
		// The arrows and every page start hidden, the box behind the pages shown. setUIAll reveals
		// the arrows that apply and the current page.
		setVisible(UI_BTN_LEFT_ARROW, UI_HELP_MAIN06, false);
		setVisible(UI_HELP_BOX, true);
		appearUI();
	}
	
	public void closeHelp(){
		SceneBase.playSoundIndex(SceneBase.SND03_BTN02);
		closeUI();
	}
   
	protected void keyBack(){
		closeHelp();
	}
   
	protected void touchPopup(){}
   
	protected void touchDown(float touchX, float touchY){}

	/**
	 * The arrow sound plays even when addPage clamps and the page does not change. initTouchDatas
	 * always gets -1 because no touch here produces an action.
	 */
	protected void touchUp(float touchX, float touchY){
		int touchAction = -1;
		
		switch(mTouchDownUi){
		case UI_BTN_CLOSE:
			closeHelp();
			break;
			
		case UI_BTN_LEFT_ARROW:
			addPage(-1);
			SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			break;
			
		case UI_BTN_RIGHT_ARROW:
			addPage(1);
			SceneBase.playSoundIndex(SceneBase.SND01_BTN00);
			break;
		}
		
		initTouchDatas(touchAction);
	}
	
	protected int checkSpriteTouch(float touchX, float touchY){
		return checkSpriteTouch(TOUCH_UIS, touchX, touchY);
	}

	/**
	 * For HELP_MAIN, maxPage() is 6: from page 6, adding 1 gives 7, which clamps back to 6, and
	 * from 0, subtracting 1 clamps to 0.
	 */
	private void addPage(int add){
		mPage += add;
		
		if(mPage<0) mPage = 0;
		else if(mPage>maxPage()) mPage = maxPage();
	}

	/**
	 * The last page index is the sprite range width: 12 - 6 = 6 for HELP_MAIN, which gives seven
	 * pages.
	 */
	private int maxPage(){
		return HELP_UIS[mHelp]!=null ? HELP_UIS[mHelp][1]-HELP_UIS[mHelp][0] : 0;
	}
	
	/**
	 * The appear step only runs while isState(1); in any other state, or once the animation ends,
	 * the page display is refreshed.
	 */
	public void doAction(){
		if(isState(1) && !isAppear() && appearUI())
			mFrame++;
		else{
			setUIAll();
			super.doAction();
		}
	}
	
	/**
	 * The left arrow is hidden on page 0 and the right one on the last page; with HELP_WORLDMAP
	 * both are hidden because the last page is 0. The loop shows only the sprite whose offset
	 * equals mPage: page 2 of HELP_MAIN shows UI_HELP_MAIN02 and hides the other six.
	 */
	private void setUIAll(){
		setTouchTile(UI_BTN_CLOSE);
		
		if(mPage==0) setVisible(UI_BTN_LEFT_ARROW, false);
		else setTouchTile(UI_BTN_LEFT_ARROW, true);
		
		if(mPage==maxPage()) setVisible(UI_BTN_RIGHT_ARROW, false);
		else setTouchTile(UI_BTN_RIGHT_ARROW, true);
		
		if(HELP_UIS[mHelp]!=null)
			for(int i=HELP_UIS[mHelp][0]; i<=HELP_UIS[mHelp][1]; i++)
				setVisible(i, mPage==(i-HELP_UIS[mHelp][0]));
	}
}
