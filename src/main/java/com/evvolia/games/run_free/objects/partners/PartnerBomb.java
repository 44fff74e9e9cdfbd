/*
 * A partner that flies to a fixed point and drops bombs from a pool of twenty when touched.
 * setPosition runs a state machine: from state 1, where the base class keeps it beside the runner,
 * a positive runner speed starts STATE_TO_FLY, which moves it to FLY_POSITION. It then stays in
 * STATE_FLY until the runner dies, and STATE_TO_BACK carries it back to its slot with the back-fly
 * sprites before state 1 returns. A touch in STATE_FLY with energy launches the first idle bomb
 * from the partner's position. Each motion update then advances every dropping bomb and scores its
 * hits. The bombs share the partner's ground layer and sprite lifetime through setLayerRun,
 * createSprites and clearSprites.
 */
package com.evvolia.games.run_free.objects.partners;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.maps.LayerRunningGround;
import com.evvolia.util.CoordinateUtil;

public class PartnerBomb extends Partner {

	// 파트너 - 해파리
	public static final int[][][] RSRCS = {	// RSRCS[oid][index][RSRC_*]
		{	// normal00(N) / slide00(S) / fly00, fly01(back fly00, fly01) / crash00(C)
			{ R.drawable.partner01_normal00, -20,-54, 40,55 }, // normal 
			{ R.drawable.partner01_slide00, -37,-48, 58,49 }, // sliding
			{ R.drawable.partner01_fly00, -33,-48, 51,49 }, // fly00
			{ R.drawable.partner01_fly01, -33,-48, 51,49 }, // fly01
			{ R.drawable.partner01_fly02, -33,-53, 51,54 }, // fly02
			{ R.drawable.partner01_fly03, -33,-48, 51,49 }, // fly03
			{ R.drawable.partner01_crash00, -16,-47, 43,48 }, // crash
			{ R.drawable.partner01_fly00, -33,-48, 51,49, 0x10000000 }, // back fly 00
			{ R.drawable.partner01_fly01, -33,-48, 51,49, 0x10000000 }, // back fly 01
			{ R.drawable.partner01_fly02, -33,-53, 51,54, 0x10000000 }, // back fly 02
			{ R.drawable.partner01_fly03, -33,-48, 51,49, 0x10000000 }, // back fly 03
		}
	};

	/**
	 * State bits used by setPosition's state machine; state 1 is the plain state beside the
	 * runner.
	 */
	public static final int STATE_TO_FLY = 0x00000100;
	public static final int STATE_FLY = 0x00000200;
	public static final int STATE_TO_BACK = 0x00000400;
	
	/**
	 * Step length per tick toward a target, and the distance below which the partner snaps onto
	 * it.
	 */
	private static final int FLY_POSITION_MOVE = 20;
	
	/**
	 * Rows 7 to 10 of RSRCS, the back-fly sprites, used in place of the default motion while
	 * STATE_TO_BACK.
	 */
	public static final int[][] MOTIONS_BACK  = {
		{ 7,0,0 },
		{ 8,0,0 },
		{ 9,0,0 },
		{ 10,0,0 },
	};
	private static final int[] WIDTH_HEIGHT = { 40, 50 };

	private static final float[] FLY_POSITION = { 400, 50 };
	
	/**
	 * Pool of bombs created in the constructor; a bomb is free when its isAvailable is false.
	 */
	private Bomb[] mBombs = null;
	
	
	public PartnerBomb(int chId, Runner runner) {
		super(WIDTH_HEIGHT, 0, MOTIONS_DEFAULT);
		setPartnerDatas(chId, runner);
		createBombs();
	};
	
	private void createBombs()
	{
		// Twenty bombs means at most twenty can be in flight at once; further touches launch
		// nothing until one finishes.
		mBombs = new Bomb[20];
		for(int i=0; i< mBombs.length; i++)
		{
			mBombs[i] = new Bomb(Bomb.BOMB_EGG);
		}
	}
	
	public void clearDatas()
	{	
		super.clearDatas();
		// Returns the partner to state 1, beside the runner.
		setState(1);
	}

	// - - - - - - - - - - - - - - - - - - - - - - - -
	public int setPosition()
	{
		int runSpriteIndex = getRunnerSpriteIndex();
		if( isState( STATE_TO_FLY ) )
		{
			float distance 		= CoordinateUtil.moveDistance(mPosition, FLY_POSITION, true);
			// Snapping when closer than one step avoids overshooting; from (385, 50) the distance
			// 15 is under 20, so it lands on (400, 50).
			if( distance < FLY_POSITION_MOVE )
			{
				mPosition[0] 	= FLY_POSITION[0];
				mPosition[1]	= FLY_POSITION[1];
				setState( STATE_FLY );
			}else
			{
				CoordinateUtil.moveToPosition(mPosition, FLY_POSITION[0], FLY_POSITION[1], FLY_POSITION_MOVE );					 
			}
		}else if( isState( STATE_TO_BACK ) )
		{
			// The return target is worked out again on every tick from the runner's current motion
			// and sprite, so it follows a moving runner.
			int[] pos = POSITIONS[getRunnerMotion()][runSpriteIndex];
			float rX = mRunner.getPositionX() + pos[0];
			float rY = mRunner.getPositionY() + pos[1];
			float distance 		= CoordinateUtil.moveDistance(mPosition, rX, rY, true);
			if( distance < FLY_POSITION_MOVE )
			{
				mPosition[0] 	= rX;
				mPosition[1]	= rY;
				setState( 1 );
			}else
			{
				CoordinateUtil.moveToPosition(mPosition, rX, rY, FLY_POSITION_MOVE );					 
			}
		}else if( isState(STATE_FLY) )
		{
			if(mRunner.isDeath())
			{
				setState( STATE_TO_BACK );
			}
		}else
		{
			runSpriteIndex = super.setPosition();
			// Only the plain state 1 with a positive runner speed starts the flight, and the fly
			// motion is set at the same time.
			if( isState(1) && (mRunner.getMoveSpeed()>0) )
			{
				setState( STATE_TO_FLY );
				setMotion( Runner.MOTION_FLY );
			}
		}
		
		return runSpriteIndex;
	}
	
	public void createTextures() {
		createTextures(RSRCS);
	};
	
	public void createSprites() {
		createSprites(RSRCS);
		createSpritesBombs();
	};
	
	public void clearSprites()
	{
		super.clearSprites();
		for(int i=0; i< mBombs.length; i++)
		{
			mBombs[i].clearSprites();
		}
	}
	
	public void setLayerRun(LayerRunningGround layerRun)
	{
		super.setLayerRun(layerRun);
		for(int i=0; i< mBombs.length; i++)
		{
			mBombs[i].setLayerRun(layerRun);
		}
	}
	
	protected int getSpriteIndex(int frame)
	{
		return ( isState( STATE_TO_BACK ) ? MOTIONS_BACK[frame][0] : super.getSpriteIndex(frame));
	}
	
	protected int setMotionSprite() {
		// Runs the bombs after the partner sprite is set, once per motion update.
		int si = super.setMotionSprite(mSprites[0], RSRCS[0]);
		// bomb
		doActionBomb();
		return si;
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - -
	// Partner Motion Over ride //
	
	@Override
	protected void setExtraMotion(int spriteIndex) {
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void setInvisiblePreSprites() {
		// The null test covers calls before createBombs; setState(0) on each bomb clears its
		// motion and hides its sprites.
		if(mBombs != null) {
			super.setInvisiblePreSprites();
			for(int i=0; i< mBombs.length; i++)
			{
				if(mBombs[i] != null)
				{
					mBombs[i].setState(0);
				}
			}
		}
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - -
	private void createSpritesBombs()
	{
		for(int i=0; i< mBombs.length; i++)
		{
			mBombs[i].createSprites();
		}
	}

	@Override
	protected boolean touchActionDown() {
		super.touchActionDown();
		return initDropBomb();
	}

	// - - - - - - - - - - - - - - - - - - - - - - - -
	// extra state //

	private boolean initDropBomb()
	{
		// Energy is spent only when a bomb is actually launched in STATE_FLY.
		if(isUseEnergy())
		{
			if( isState(STATE_FLY))
			{
				for(int i=0; i< mBombs.length; i++)
				{
					// Takes the first bomb not in its drop state.
					if(!mBombs[i].isAvailable())
					{
						mBombs[i].initDropBomb(mPosition);
 
						useEnergy();
						return true;
					}
				}	
			} 
		}
		return false;
	}
	
	private void doActionBomb()
	{
		for(int i=0; i< mBombs.length; i++)
		{
			if(mBombs[i].isAvailable())
			{
				// Each obstacle hit adds 80 points and counts a bomb hit.
				if(mBombs[i].doActionBomb() != null)
				{
					mRunner.addScore(80L);
					mRunner.addRunData(Runner.RUN_DATA_BOMB_HIT, 1L);
				}
			}
		}
	}
}
