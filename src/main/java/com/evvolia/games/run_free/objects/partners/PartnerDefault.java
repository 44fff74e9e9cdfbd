/*
 * A partner whose touch, when energy allows, makes the runner slide or quick-drop. Sliding is
 * tried first, and quick drop is passed 2.0f to useEnergy where sliding uses the no-argument form.
 * Each action taken is counted in the runner's run data. isOutOfControl also reports true when the
 * runner can do neither action.
 */
package com.evvolia.games.run_free.objects.partners;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;

public class PartnerDefault extends Partner {

	// 파트너 - 달구리
	public static final int[][][] RSRCS = {	// RSRCS[oid][index][RSRC_*]
		{	// normal00(N) / slide00(S) / fly00(F), fly01(F) / crash00(C)
			{ R.drawable.partner00_normal00, -20,-50, 49,51 }, // N normal 
			{ R.drawable.partner00_slide00, -37,-42, 67,43 }, // S sliding
			{ R.drawable.partner00_fly00, -33,-44, 61,45 }, // F fly00
			{ R.drawable.partner00_fly01, -33,-44, 61,45 }, // F fly01
			{ R.drawable.partner00_fly02, -33,-50, 61,51 }, // F fly02
			{ R.drawable.partner00_fly03, -33,-44, 61,45 }, // F fly03
			{ R.drawable.partner00_crash00, -16,-48, 51,49 }, // C crash
		}
	};
	
	private static final int[] WIDTH_HEIGHT = { 40, 50 };

	public PartnerDefault(int chId, Runner runner) {
		super(WIDTH_HEIGHT, 0, MOTIONS_DEFAULT);
		setPartnerDatas(chId, runner);
		mAttributs[0] = 100;
	};

	public void createTextures() {
		createTextures(RSRCS);
	};

	public void createSprites() {
		createSprites(RSRCS);
	};

	protected int setMotionSprite() {
		return super.setMotionSprite(mSprites[0], RSRCS[0]);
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
	protected boolean touchActionDown() {
		super.touchActionDown();
		boolean isAction = false;
		// Sliding has priority; quick drop is tried only when the runner cannot slide.
		if( isUseEnergy())
		{
			if( mRunner.isCanSliding() )
			{
				mRunner.doSliding();
				useEnergy();
				isAction = true;
			} else if( mRunner.isCanQuickDrop() )
			{
				mRunner.doQuickDrop();
				useEnergy(2.0f);
				isAction = true;
			}
		}
		if(isAction)
		{
			// Counts only touches that started an action.
			mRunner.addRunData(Runner.RUN_DATA_PARTNER_DEFAULT, 1L);
		}
		return isAction;
	}

	// - - - - - - - - - - - - - - - - - - - - - - - -
	// extra state // 

	public boolean isOutOfControl() {
		// Also out of control when the runner can neither slide nor quick-drop, since a touch
		// would then do nothing.
		return super.isOutOfControl()|| 
				( !mRunner.isCanSliding() && !mRunner.isCanQuickDrop() );
	};
	
	
}
