/*
 * A partner whose held touch pulls nearby items and obstacles toward it while energy lasts.
 * Besides the partner sprites in RSRCS it builds the shapes in RSRC_ABSORBS: the mouse00 shape,
 * placed by setExtraMotion with offsets per partner sprite, and an effect shape resized to the
 * absorb area. On each motion update setMotionSprite calls doAbsorb. While isAbsorb holds,
 * doAbsorb shows the effect and moves every available, uncrashed item and obstacle that meets the
 * oval area toward the partner. It spends energy on each such tick, and isAbsorb drops the touch
 * once energy runs out or the runner crashes, is KO'd or dies.
 */
package com.evvolia.games.run_free.objects.partners;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Obstacle;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.objects.TakeItem;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;

import java.util.Vector;

import org.anddev.andengine.entity.shape.Shape;

public class PartnerAbsorb extends Partner {

	// 파트너- 쟝쟝이
	public static final int[][][] RSRCS = {	// RSRCS[oid][index][RSRC_*]
		{	// normal00(N) / slide00(S) / fly00(F), fly01(F) / crash00(C)
			{ R.drawable.partner02_normal00, -20,-47, 38,48 }, // N normal 
			{ R.drawable.partner02_slide00, -37,-41, 57,42 }, // S sliding
			{ R.drawable.partner02_fly00, -33,-40, 48,41 }, // F fly00
			{ R.drawable.partner02_fly01, -33,-41, 48,42 }, // F fly01
			{ R.drawable.partner02_fly02, -33,-48, 48,49 }, // F fly02
			{ R.drawable.partner02_fly03, -33,-41, 48,42 }, // F fly03
			{ R.drawable.partner02_crash00, -16,-44, 37,45 }, // C crash
		}
	};
	
	/**
	 * Row 0 is the shape shown during a touch, row 1 the area effect; createSprites resizes every
	 * row after the first to ABSORB_BOUND's width and height.
	 */
	public static final int[][] RSRC_ABSORBS = {
			{ R.drawable.partner02_mouse00, 0,0, 12,16 },	// mouse00
			{ R.drawable.effect_absorb00, 0,0, 930,189, 101318915 },	// 이펙
	};
	
	// MOTION_ABSORBS[0][spriteIndex] : mouse x, y offset per partner sprite
	public static final int[][][] MOTION_ABSORBS = {
		{
			{ 7,-27 },		 // N normal
			{ 10,-23 },		 // S slide00
			{ 6,-21 },		 // F fly00
			{ 6,-21 },		 // F fly01
			{ 6,-27 },		 // F fly02
			{ 5,-21 },		 // F fly03
			{ 11,-27 },		 // C crash00
		}
		,
		{
			{ 1,0,0 },
		}
		,
	};
	
	/**
	 * Size handed to the Partner constructor.
	 */
	private static final int[] WIDTH_HEIGHT = { 40, 50 };

	// absorb : x, y, w, h
	private static final int[] ABSORB_BOUND = { 10,-195, 400,300 };
	
	/**
	 * Built in createSprites and set to null in clearSprites; setInvisiblePreSprites tests it, so
	 * that call does nothing before sprites exist.
	 */
	private Shape[] mSpriteAbsorbs = null;
	private Shape mDrawSpriteAbsorb = null;
	
	public PartnerAbsorb(int chId, Runner runner) {
		super(WIDTH_HEIGHT, 0, MOTIONS_DEFAULT);
		setPartnerDatas(chId, runner);
	};

	public void createTextures() {
		createTextures(RSRCS);
		SpriteManager.createTextures(RSRC_ABSORBS);
	};

	public void createSprites() {
		createSprites(RSRCS);
		
		mSpriteAbsorbs = SpriteManager.createSprites(mRunGround.getLayerScene(),RSRC_ABSORBS, mPosition[0], mPosition[1]);
		// Starts at 1 so the mouse00 shape keeps its own 12 by 16 size.
		for(int i=1;i<mSpriteAbsorbs.length;i++) {
			SpriteManager.setWidthHeightSprite(mSpriteAbsorbs[i], ABSORB_BOUND[2], ABSORB_BOUND[3]);
		}
	};
	
	public void clearSprites()
	{
		super.clearSprites();
		SpriteManager.clearShapes(mSpriteAbsorbs);
		mSpriteAbsorbs = null;
		
		mDrawSpriteAbsorb = null;
	}
	
	/**
	 * The partner sprite is placed first, so doAbsorb reads this tick's position.
	 */
	protected int setMotionSprite() {
		int si = super.setMotionSprite(mSprites[0], RSRCS[0]);
		// absorb
		doAbsorb();
		
		return si;
	}
	
	
	// - - - - - - - - - - - - - - - - - - - - - - - -
	// Partner Motion Over ride //
	
	@Override
	protected void setExtraMotion(int spriteIndex) {
		// absorb 
		SpriteManager.setEntityVisible(mSpriteAbsorbs[0], false);
		// A touch index other than -1 means a touch is held; only then is the mouse00 shape shown.
		if(mTouchIndex != -1) { 
			// Offsets are picked by the partner sprite index, so for the normal sprite the shape
			// sits 7 right of and 27 above the partner position.
			int[] poss = MOTION_ABSORBS[0][spriteIndex];
			SpriteManager.setEntityVisible(mSpriteAbsorbs[0], true);
			mSpriteAbsorbs[0].setPosition(mPosition[0] + poss[0], 
					mPosition[1] + poss[1]);
		}
	}

	/**
	 * Always false, unlike Bomb, which reports its drop state.
	 */
	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void setInvisiblePreSprites() {
		if(mSpriteAbsorbs != null) {
			super.setInvisiblePreSprites();
			SpriteManager.setEntityVisible(mSpriteAbsorbs[0], false);
			SpriteManager.setEntityVisible(mDrawSpriteAbsorb,false);
		}
	}

	/**
	 * Returns whether absorbing can start for this touch.
	 */
	@Override
	protected boolean touchActionDown() {
		super.touchActionDown();
		return isAbsorb();
	}

	// - - - - - - - - - - - - - - - - - - - - - - - -
	// extra state // 

	public boolean isAbsorb() {
		// When energy is gone or the runner is crashed, KO'd or dead, initTouch ends the touch, so
		// absorbing stays off until the next touch.
		if(mTouchIndex != -1) {
			if( isUseEnergy() && 
				!mRunner.isState(Runner.STATE_CRASH)&&
				!mRunner.isState(Runner.STATE_KO)&&
				!mRunner.isState(Runner.STATE_DEATH)) {
				return true;
			}
			initTouch();
		}
		return false;
	}

	private void doAbsorb() {
		SpriteManager.setEntityVisible(mDrawSpriteAbsorb,false);
		if(isAbsorb()) {
			int absorbIndex = 1;
			mDrawSpriteAbsorb = mSpriteAbsorbs[absorbIndex];
			mDrawSpriteAbsorb.setPosition(mPosition[0] + ABSORB_BOUND[0], 
					mPosition[1] + ABSORB_BOUND[1]);
			SpriteManager.setEntityVisible(mDrawSpriteAbsorb,true);
			
			
			
			// The tested box starts at the partner's x, though the effect is drawn 10 to the
			// right; for a partner at (100, 300) it spans x 100 to 500 and y 105 to 405.
			float X = mPosition[0];
			float Y = mPosition[1]+ABSORB_BOUND[1];
			float W = ABSORB_BOUND[2];
			float H = ABSORB_BOUND[3];
			float MX= mPosition[0];
			float MY= mPosition[1];
			float AV= 30f;
			
			Vector<TakeItem> items = mRunGround.getItems();
			for(int i=0, size = items.size(); i < size; i++) {
				TakeItem item = items.elementAt(i);
				if(item.isAvailable() && !item.isCrash() && 
						SpriteManager.intersectsOval(item.getDrawSprite(), X, Y, W, H, true)) {
					item.moveToPosition(MX, MY, AV); 
				}
			}
			
			Vector<Obstacle> obss = mRunGround.getObstacles();
			for(int i=0, size = obss.size(); i < size; i++) {
				Obstacle obs = obss.elementAt(i);
				if(obs.isAvailable() && !obs.isCrash() && 
						SpriteManager.intersectsOval(obs.getDrawSprite(), X, Y, W, H, true)) {
					// Obstacles in item state are pulled at the item speed of 30, others at a
					// quarter of it, 7.5.
					obs.moveToPosition(MX, MY, obs.isItemState()?AV:AV/4f); 
				}
			}
			
			useEnergy(); 
			
			// Plays the absorb sound on every tenth action frame.
			if(mActionFrame %10 == 0)
				SceneBase.playSoundIndex(SceneBase.SND31_ABSORB);
			
			setActionFrame();
		}
	}
}
