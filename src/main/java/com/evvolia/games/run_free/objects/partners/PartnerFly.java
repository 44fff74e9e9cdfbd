/*
 * Lets the runner fly while a touch is held and drops it when the touch ends or energy runs out.
 * Each frame, setMotionSprite draws the partner, runs doFly and then records in mIsRunnerFly
 * whether a touch is held. doTouchAction reads that flag to tell a release, which drops the
 * runner, from a fresh press, which starts flight for 15 energy.
 */
package com.evvolia.games.run_free.objects.partners;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;

public class PartnerFly extends Partner {
	public static final int[][][] RSRCS = {
		{// drawable, x offset, y offset, width, height
		{ R.drawable.partner03_normal00, -20, -47, 40, 48 }
		, { R.drawable.partner03_slide00, -37, -41, 55, 42 }
		, { R.drawable.partner03_fly00, -33, -41, 48, 42 }
		, { R.drawable.partner03_fly01, -33, -41, 48, 42 }
		, { R.drawable.partner03_fly02, -33, -46, 48, 47 }
		, { R.drawable.partner03_fly03, -33, -42, 48, 43 }
		, { R.drawable.partner03_crash00, -16, -47, 38, 48 }
		}
		};
	private static final int[] WIDTH_HEIGHT = {
	40, 50
	};

	private boolean mIsRunnerFly = false;

	public PartnerFly(int code, Runner runner) {
		super(WIDTH_HEIGHT, 0, MOTIONS_DEFAULT);

		setPartnerDatas(code, runner);
	}

	@Override
	public void createTextures() {
		createTextures(RSRCS);
	}

	@Override
	public void createSprites() {
		createSprites(RSRCS);
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void setInvisiblePreSprites() {
		if (null != mSprites) {
			super.setInvisiblePreSprites();
			// Hiding the sprites while a touch is still held ends the flight.
			if (-1 != mTouchIndex) {
				doHighDrop();
			}

		}
	}

	@Override
	public void doTouchAction() {
		// mIsRunnerFly still holds the previous frame's touch state here. A release after a held
		// frame drops the runner, and a press after an unheld frame starts flight.
		if (mIsRunnerFly) {
			if (-1 == mTouchIndex) {
				doHighDrop();
			}
		} else {
			if (-1 != mTouchIndex) {
				mRunner.doFly();
				useEnergy(15.0f);
				startAction();
			}
		}
	}

	@Override
	protected void setExtraMotion(int spriteIndex) {
	}

	@Override
	protected int setMotionSprite() {
		int spriteIndex = super.setMotionSprite(mSprites[0], RSRCS[0]);
		doFly();
		mIsRunnerFly = -1 != mTouchIndex;
		return spriteIndex;
	}

	private void doFly() {
		if (-1 == mTouchIndex) {
			if (mRunner.isState(Runner.STATE_FLY)) {
				doHighDrop();
			}
		} else {
			// Out of energy the runner drops, yet the rest of this branch still runs this frame.
			if (!isUseEnergy()) {
				doHighDrop();
			}
			// A held touch while the runner is not flying resets the touch and zeroes the
			// fly distance.
			if (!mRunner.isState(Runner.STATE_FLY)) {
				initTouch();
				mRunner.setFlyDst(0);
			} else {
				// Each flying frame takes 2 off the fly distance and spends energy. The fly sound
				// plays when mActionFrame is 0, 10, 20 and so on.
				mRunner.addFlyDst(-2);
				useEnergy();
				if (0 == mActionFrame % 10) {
					SceneBase.playSoundIndex(SceneBase.SND32_FLY);
				}
				setActionFrame();
			}
		}
	}

	private void doHighDrop() {
		mRunner.doHighDrop();
	}
}
