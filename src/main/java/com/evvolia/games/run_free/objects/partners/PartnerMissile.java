/*
 * Fires a missile from the partner that homes on the nearest crashable obstacle ahead, or swings
 * along a circular arc when none is in range, and then flies back. A touch calls initFireMissile,
 * and setMotionSprite then runs doActionMissile each frame. That method moves mMotionMissile
 * through the fire, crash and return states and draws the missile sprite at mPositionMissile.
 * While a missile is out, isOutOfControl is true, so no second missile fires and the normal
 * partner motion is not drawn. With no missile out, the partner retargets every frame and spends 2
 * energy per use with a target, 1 without.
 */
package com.evvolia.games.run_free.objects.partners;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.objects.Obstacle;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.util.CoordinateUtil;
import com.evvolia.util.GameUtil;

import java.util.Vector;

import org.anddev.andengine.entity.shape.Shape;

public class PartnerMissile extends Partner {
	public static final int[][][] RSRCS = {
		{// drawable, x offset, y offset, width, height
		{ R.drawable.partner04_normal00, -20, -48, 42, 49,}
		, { R.drawable.partner04_slide00, -37, -43, 56, 44}
		, { R.drawable.partner04_fly00, -33, -43, 49, 44}
		, { R.drawable.partner04_fly01, -33, -44, 49, 45}
		, { R.drawable.partner04_fly02, -33, -49, 49, 50}
		, { R.drawable.partner04_fly03, -33, -44, 49, 45}
		, { R.drawable.partner04_crash00, -16, -47, 42, 49}
		, { R.drawable.partner04_fly00, -33, -43, 49, 44 ,0x10000000}
		, { R.drawable.partner04_fly01, -33, -44, 49, 45 ,0x10000000}
		, { R.drawable.partner04_fly02, -33, -49, 49, 50 ,0x10000000}
		, { R.drawable.partner04_fly03, -33, -44, 49, 45 ,0x10000000}
		}};

	/**
	 * Sprite indices into RSRCS[0] for each missile state, indexed by MISSILE_FIRE through
	 * MISSILE_RETURN2; frames cycle by mFrameMissile modulo the row length.
	 */
	public static final int[][][] MOTION_MISSILES = {
	{ { 1, 0, 0 } }
	, { { 1, 0, 0 } }
	, { { 2, 0, 0 }, { 3, 0, 0 }, { 4, 0, 0 }, { 5, 0, 0 } }
	, { { 7, 0, 0 }, { 8, 0, 0 }, { 9, 0, 0 }, { 10, 0, 0 } }
	};

	/**
	 * Angle step taken off at frame 0 of an untargeted flight; it shrinks by 0.002 each frame.
	 */
	private static final float MISSILE_ORBIT_RADIAN = 0.1f;
	private static final int MISSILE_ORBIT_RADIUS = 400;

	public static final int MISSILE_NONE = -1;
	public static final int MISSILE_FIRE = 0;
	public static final int MISSILE_CRASH = 1;
	public static final int MISSILE_RETURN = 2;
	public static final int MISSILE_RETURN2 = 3;
	private static final float MISSILE_TARGER_SPEED = 30;

	private static final int[] WIDTH_HEIGHT = {
	40, 50
	};

	/**
	 * Orbit angle and center are used only when firing with no target; the center sits
	 * MISSILE_ORBIT_RADIUS from the launch point in y.
	 */
	private float mRadianOrbit = (float) Math.PI;
	private float[] mCenterOrbit = new float[2];
	private float[] mPositionMissile = new float[2];
	private int mMotionMissile = MISSILE_NONE;
	private int mFrameMissile = 0;
	private Obstacle mTarget = null;

	public PartnerMissile(int code, Runner runner) {
		super(WIDTH_HEIGHT, 0, MOTIONS_DEFAULT);

		setPartnerDatas(code, runner);
	}

	@Override
	public void clearDatas() {
		super.clearDatas();
		setMotionMissile(MISSILE_NONE);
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
	protected void setExtraMotion(int spriteIndex) {
	}

	@Override
	protected int setMotionSprite() {
		int spriteIndex;
		if (MISSILE_NONE == mMotionMissile) {
			setTarget();
			spriteIndex = super.setMotionSprite(mSprites[0], RSRCS[0]);
		} else {
			spriteIndex = doActionMissile();
		}
		return spriteIndex;
	}

	@Override
	public void useEnergy() {
		useEnergy(null == mTarget ? 1 : 2);
	}

	@Override
	public boolean isOutOfControl() {
		return super.isOutOfControl() || MISSILE_NONE != mMotionMissile;
	}

	@Override
	protected boolean touchActionDown() {
		super.touchActionDown();
		if (!isOutOfControl()) {
			initFireMissile();
			return true;
		}
		return false;
	}

	private void setMotionMissile(int motion) {
		// Returning from ahead of the partner switches to MISSILE_RETURN2, whose sprites are rows
		// 7 to 10 of RSRCS. Any state change restarts the frame count.
		mMotionMissile = MISSILE_RETURN == motion && mPositionMissile[0] > mPosition[0] ? MISSILE_RETURN2 : motion;
		mFrameMissile = 0;
	}

	// picks the nearest crashable obstacle ahead within range
	private void setTarget() {
		if (null != mTarget) {
			mTarget.setTarget(false);
			mTarget = null;
		}
		// Checks the base state only: initFireMissile calls this after setting MISSILE_FIRE, so
		// this class's override would always return here.
		if (super.isOutOfControl()) {
			return;
		}
		Vector<Obstacle> obstacles = mRunGround.getObstacles();
		int length = obstacles.size();
		// Any obstacle within 300 beats the 999 start, so the nearest one in range wins and ties
		// keep the earlier one.
		float targetDistance = 999f;
		for (int i = 0; i < length; i++) {
			Obstacle obstacle = obstacles.elementAt(i);
			float[] pos = obstacle.getPosition();
			if (obstacle.isCanCrash() && mPosition[0] < pos[0]) {
				float distance = CoordinateUtil.moveDistance(mPosition, pos, true);
				if (distance <= 300 && targetDistance > distance) {
					mTarget = obstacle;
					targetDistance = distance;
				}
			}
		}
		if (null != mTarget) {
			mTarget.setTarget(true);
		}
	}

	private void initFireMissile() {
		setMotionMissile(MISSILE_FIRE);
		mPositionMissile[0] = mPosition[0];
		mPositionMissile[1] = mPosition[1];

		setTarget();
		if (null == mTarget) {
			mRadianOrbit = (float) Math.PI;
			mCenterOrbit[0] = mPositionMissile[0];
			mCenterOrbit[1] = mPositionMissile[1] + MISSILE_ORBIT_RADIUS;
		}
		SceneBase.playSoundIndex(SceneBase.SND28_MISSILE_FIRE);
		useEnergy();
	}

	private int doActionMissile() {

		setPosition();
		int motionLength = MOTION_MISSILES[mMotionMissile].length;
		int motionIndex = mFrameMissile % motionLength;
		int spriteIndex = MOTION_MISSILES[mMotionMissile][motionIndex][0];

		if (MISSILE_FIRE == mMotionMissile) {
			if (null == mTarget) {
				// The step shrinks as the flight goes on: 0.1 at frame 0, 0.05 at frame 25, zero
				// at frame 50, then it grows the other way.
				mRadianOrbit -= (MISSILE_ORBIT_RADIAN - 0.002f * mFrameMissile);
				CoordinateUtil.getRadianToPosition(mRadianOrbit,
						MISSILE_ORBIT_RADIUS, mCenterOrbit[0], mCenterOrbit[1], mPositionMissile);
			} else if (!mTarget.isAvailable() || mTarget.isCrash()) {
				// The target vanished or has already crashed, so the missile heads back at once
				// with no hit test.
				setMotionSpriteMissile(spriteIndex);
				setMotionMissile(MISSILE_RETURN);
				return spriteIndex;
			} else {
				CoordinateUtil.moveToPosition(mPositionMissile, mTarget.getPositionX(), mTarget.getPositionY(),
						MISSILE_TARGER_SPEED);
			}
			setMotionSpriteMissile(spriteIndex);

			// More than 360 ahead of the partner in x, the missile turns back.
			if (mPositionMissile[0] > mPosition[0] + 360) {
				setMotionMissile(MISSILE_RETURN);
				return spriteIndex;
			}

			Vector<Obstacle> obstacles = mRunGround.getObstacles();
			int length = obstacles.size();
			for (int i = 0; i < length; i++) {
				Obstacle obstacle = obstacles.elementAt(i);
				// The hit test uses mDrawSprite, which setMotionSpriteMissile has just placed at
				// the missile position.
				if (obstacle.isCanCrash() && obstacle.isCrashAttack(mDrawSprite)) {
					doCrashMissile(obstacle);
					return spriteIndex;
				}
			}
		} else if (MISSILE_CRASH == mMotionMissile) {
			setMotionSpriteMissile(spriteIndex);
			// The crash row has one frame, so frame 0 already equals motionLength - 1 and the
			// return starts after a single crash frame.
			if (mFrameMissile == motionLength - 1) {
				setMotionMissile(MISSILE_RETURN);
				return spriteIndex;
			}
		} else if (MISSILE_RETURN == mMotionMissile || MISSILE_RETURN2 == mMotionMissile) {
			boolean stopMissile = false;

			int speed = 20;
			int distance = (int) CoordinateUtil.moveDistance(mPositionMissile, mPosition, true);
			// Within one step of 20, the missile snaps onto the partner and the state goes back to
			// MISSILE_NONE.
			if (distance < speed) {
				mPositionMissile[0] = mPosition[0];
				mPositionMissile[1] = mPosition[1];
				stopMissile = true;
			} else {
				CoordinateUtil.moveToPosition(mPositionMissile, mPosition[0], mPosition[1], speed);
			}
			setMotionSpriteMissile(spriteIndex);
			if (stopMissile) {
				setMotionMissile(MISSILE_NONE);
				return spriteIndex;
			}
		}
		// Reached only when the state did not change, since setMotionMissile has already reset the
		// count otherwise.
		mFrameMissile++;
		return spriteIndex;
	}

	protected int setMotionSpriteMissile(int spriteIndex) {
		// Row 0 of the sprite table, column spriteIndex; the position uses the same RSRCS offsets
		// as the partner's own sprites.
		mDrawSpriteIndex[0] = 0;
		mDrawSpriteIndex[1] = spriteIndex;
		try {
			Shape sprite = mSprites[0][spriteIndex];
			sprite.setPosition(
					mPositionMissile[0] + RSRCS[0][spriteIndex][1],
					mPositionMissile[1] + RSRCS[0][spriteIndex][2]);
			mDrawSprite = sprite;
		} catch (Exception ex) {
			ex.printStackTrace();
			GameUtil.logE("setMotionSpriteMissile : " + mMotion + ", spriteIndex : " + spriteIndex);
		}
		return spriteIndex;
	}

	private void doCrashMissile(Obstacle obstacle) {
		setMotionMissile(MISSILE_CRASH);
		if (null != obstacle) {
			obstacle.doCrashBomb();
			SceneBase.playSoundIndex(SceneBase.SND29_MISSILE_HIT);
			// A hit scores 50 and counts one missile hit in the run data.
			mRunner.addScore(50L);
			mRunner.addRunData(Runner.RUN_DATA_MISSILE_HIT, 1L);
		} else {
			SceneBase.playSoundIndex(SceneBase.SND30_MISSILE_CRASH);
		}
	}
}
