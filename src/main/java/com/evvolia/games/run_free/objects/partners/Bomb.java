/*
 * Drives one bomb through drop, crash and fade-out phases, using sprites picked by bomb type and
 * motion frame. initDropBomb moves an idle bomb to a given point and into the drop state. After
 * that, doActionBomb runs once per tick: it advances mFrame, moves the bomb down and tests it
 * against the ground's obstacles and ground height. A hit on an obstacle or the ground starts the
 * four-frame crash motion with effect sprites, while falling past y 480 starts the fading gone
 * motion. Both end in setState(0), which clears the motion and hides the sprites, so isAvailable
 * turns false and the bomb can be dropped again.
 */
package com.evvolia.games.run_free.objects.partners;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Obstacle;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;

import java.util.Vector;

public class Bomb extends com.evvolia.games.run_free.objects.Object {
	
	public static final int BOMB_EGG = 0;
	
	// Bomb
	public static final int[][][] RSRCS_BOMB = {	// RSRCS_BOMB[oid][index][RSRC_*]
		{	
			{ R.drawable.partner01_bomb00, -14,-33, 28,34 }, // bomb normal
			{ R.drawable.partner01_bomb_crash00, -18,-37, 37,38 }, // crash
			{ R.drawable.partner01_bomb_crash01, -30,-33, 61,34 }, // crash
		}
		,
	};
	// Bomb Effects
	public static final int[][][] RSRCS_BOMB_EFFECTS = {	// RSRCS_BOMB_EFFECT[oid][index][RSRC_*]
		{	
			{ R.drawable.effect_bomb_crash00, -63,-27, 109,37 },	// crash00 : 0
			{ R.drawable.effect_bomb_crash01, -72,-38, 118,46 },	// crash01 : 1
			{ R.drawable.effect_bomb_crash02, -63,-38, 102,34 },	// crash02 : 2
		}
	};
	
	/**
	 * First index into RSRCS_BOMB, RSRCS_BOMB_EFFECTS, mSprites and mEffectSprites; only BOMB_EGG
	 * (0) has entries in those tables.
	 */
	private int mBombIndex = BOMB_EGG;
	
	// bomb - motion
	public static final int MOTION_NONE  = -1;
	/**
	 * Motion values index the outer arrays of MOTION_BOMBS and MOTION_BOMBS_EFFECTS, so these
	 * numbers and the row order of both tables must match.
	 */
	public static final int MOTION_DROP  = 0;
	public static final int MOTION_CRASH = 1;
	public static final int MOTION_GONE  = 2;
	
	/**
	 * The bit isAvailable tests; it stays set through the drop, crash and gone motions until
	 * setState(0).
	 */
	public static final int STATE_DROP = 0x00000002;
	
	// motions[motion][frame][0] : bomb sprite index
	public static final int[][][] MOTION_BOMBS = {
		// bomb - drop
		{ 
			{ 0,0,0 }, 	// loop0
		}
		,
		// bomb - crash
		{ 
			{ 1,0,0 }, 	// loop0
			{ 1,0,0 }, 	// loop1
			{ 2,0,0 }, 	// loop2
			{ 2,0,0 }, 	// loop3
		}
		,
		// bomb - gone
		{ 
			{ 0,0,0 }, 	// loop0
		}
		,
	};
	
	// effects[motion][frame][0] : effect sprite index, null for no effect
	public static final int[][][] MOTION_BOMBS_EFFECTS = {
		// drop
		null
		,
		// crash
		{
			{ 0,0,0 },	 // 0
			{ 0,0,0 },	 // 1
			{ 1,0,0 },	 // 2
			{ 2,0,0 },	 // 3
		}
		,
		// gone
		null
		,
	};
	
	/**
	 * Pixels added to y on each drop tick; a bomb starting at y 50 passes 480 after 18 ticks (50 +
	 * 18 × 25 = 500).
	 */
	private static final int BOMB_DROP_DST = 25;
	
	public Bomb( int bomb )
	{
		super();
		mBombIndex = bomb;
		initDatas();
	}
	
	public void createTextures() 
	{
		createTextures(RSRCS_BOMB);
		createTextures(RSRCS_BOMB_EFFECTS);
	}
	
	// Sprites
	public void createSprites()
	{
		createSprites(RSRCS_BOMB);
		createEffectSprites(RSRCS_BOMB_EFFECTS);
	}
	
	/**
	 * Only when the state really changes to 0 is the motion set to MOTION_NONE, which makes
	 * doActionBomb draw nothing, and are the earlier sprites hidden.
	 */
	public boolean setState( int state)
	{
		if(super.setState(state)) 
		{
			if(mState == 0) {
				setMotionBomb(MOTION_NONE);
				setInvisiblePreSprites();
			}
			return true;
		}
		return false;
	}
	
	protected void setMotion()
	{
		
	}
	
	protected void setExtraMotion(int spriteIndex){
	
	}
	
	/**
	 * Restarting mFrame at 0 makes every motion begin on its first frame; the crash end check and
	 * the gone fade both count from here.
	 */
	public void setMotionBomb(int motion)
	{
		mMotion = motion;
		mFrame = 0;
	}
	
	/**
	 * Does nothing unless the bomb is idle (state 0), so a bomb already in flight is never
	 * restarted; the two coordinates are copied into mPosition.
	 */
	public void initDropBomb(float[] parterPosition)
	{
		if( mState == 0 ) {
			setState( STATE_DROP );
			setMotionBomb(MOTION_DROP);
			mPosition[0] = parterPosition[0];
			mPosition[1] = parterPosition[1];
			SceneBase.playSoundIndex(SceneBase.SND28_MISSILE_FIRE);
		}
	}
	
	/**
	 * Both sprites are hidden first and only shown again by setPositinSpriteBomb, so a bomb with
	 * MOTION_NONE stays hidden. Returns the obstacle hit on this tick, otherwise null.
	 */
	public Obstacle doActionBomb() 
	{
		SpriteManager.setEntityVisible(mDrawSprite,false);
		SpriteManager.setEntityVisible(mDrawEffectSprite,false);
		if(mSprites != null && mMotion != MOTION_NONE)
		{
			int motionLength = MOTION_BOMBS[mMotion].length;
			// The modulo wraps the frame; for the one-frame drop and gone motions every frame uses
			// sprite 0.
			int motionIndex = mFrame % motionLength;
			int spriteBombIndex = MOTION_BOMBS[mMotion][motionIndex][0];
			mDrawSprite = mSprites[mBombIndex][spriteBombIndex];
			
			if(mMotion == MOTION_DROP)
			{
				float posY	  = mRunGround.getGroundY(mPosition[0]);
				// Records whether the bomb was at or above the ground before moving, so a ground
				// crash needs the bomb to cross the ground on this tick.
				boolean isDrop = mPosition[1]<=posY;
				
				setPositinSpriteBomb(spriteBombIndex,motionIndex);
				
				// move
				mPosition[1] += BOMB_DROP_DST;			
				if(mPosition[1] > 480.0F) 
				{
					setMotionBomb(MOTION_GONE);
					return null;
				}
				
				Vector<Obstacle> items = mRunGround.getObstacles();
				int size = items.size();
				for(int i=0;i<size;i++)
				{
					Obstacle obs = items.elementAt(i);
					if(!obs.isAvailable()) continue;
					// Stops at the first available, not yet crashed obstacle that the bomb sprite
					// hits, so one bomb hits at most one obstacle.
					if(!obs.isCrash() && obs.isCrashAttack(mDrawSprite))
					{
						doCrashBomb(obs);
						return obs;
					}
				}
				
				// The ground height is read again at the same x after the move, before the
				// crossing test.
				posY	  = mRunGround.getGroundY(mPosition[0]);
				if(isDrop && mPosition[1] > posY)
				{
					doCrashBomb(null);
					return null;
				}
				
			}else if(mMotion == MOTION_CRASH)
			{
				setPositinSpriteBomb(spriteBombIndex,motionIndex);
				// With four crash frames, the state resets when mFrame is 3, right after the frame
				// that shows bomb sprite 2 and effect 2.
				if(mFrame==motionLength-1) {
					setState( 0 );
					return null;
				}
			}else if(mMotion == MOTION_GONE)
			{
				setPositinSpriteBomb(spriteBombIndex,motionIndex);
				// Alpha drops by 0.15 per frame from 0.9 (0.9, 0.75, 0.6, …), so it reaches zero
				// after about six frames.
				float alpha = 0.9f - (0.15f * mFrame); 
				mDrawSprite.setAlpha(alpha);
				if(alpha<=0f) {
					setState( 0 );
					return null;
				}
			}
			
			mFrame++;
		}
		return null;
	}
	
	/**
	 * Adds the sprite's x and y offsets from RSRCS_BOMB to the bomb position; for the normal
	 * sprite at x 400 it is drawn from x 386. Alpha is reset to 1 here, so the gone branch sets
	 * its fade after this call.
	 */
	private void setPositinSpriteBomb(int spriteBombIndex, int motionIndex)
	{
		mDrawSprite.setPosition(mPosition[0]+RSRCS_BOMB[mBombIndex][spriteBombIndex][1], 
				mPosition[1]+RSRCS_BOMB[mBombIndex][spriteBombIndex][2]);
		mDrawSprite.setAlpha(1.0f); 
		SpriteManager.setEntityVisible(mDrawSprite, true);
		setBombEffect(motionIndex);
	}
	
	private void setBombEffect(int motionIndex)
	{
		// Drop and gone have null effect rows, so only the crash motion shows an effect sprite.
		if(MOTION_BOMBS_EFFECTS[mMotion] != null && MOTION_BOMBS_EFFECTS[mMotion][motionIndex] != null)
		{
			int spriteIndex = MOTION_BOMBS_EFFECTS[mMotion][motionIndex][0];
			mDrawEffectSprite = mEffectSprites[mBombIndex][spriteIndex];
			
			SpriteManager.setSpritePosition(mDrawEffectSprite, mPosition, RSRCS_BOMB_EFFECTS[mBombIndex][spriteIndex]);
			SpriteManager.setEntityVisible(mDrawEffectSprite,true);
		}
	}
	
	/**
	 * Plays the hit sound and tells the obstacle when one was struck, and the crash sound for a
	 * ground hit.
	 */
	private void doCrashBomb(Obstacle obs)
	{
		setMotionBomb(MOTION_CRASH);
		if(obs != null)
		{
			obs.doCrashBomb();
			SceneBase.playSoundIndex(SceneBase.SND29_MISSILE_HIT);
		}else
		{
			SceneBase.playSoundIndex(SceneBase.SND30_MISSILE_CRASH);
		}
	}

	public boolean isAvailable()
	{
		return isState( STATE_DROP );
	}
	
	public void doAction(int state, float... values) {}
}
