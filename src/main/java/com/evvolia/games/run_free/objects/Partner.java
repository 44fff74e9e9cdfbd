package com.evvolia.games.run_free.objects;

import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.ui.RunningUI;

import org.anddev.andengine.entity.shape.Shape;

/**
 * Base of the five partner birds: the egg and its hatching, the training level, the energy its
 * action spends, the right-hand touch control and following the runner.
 */
public abstract class Partner extends Object {
	public static final int PARTNER_DEFAULT = 0;
	public static final int PARTNER_BOMB = 1;
	public static final int PARTNER_ABSORB = 2;
	public static final int PARTNER_FLY = 3;
	public static final int PARTNER_MISSILE = 4;
	public static final int COUNT_PARTNER = 5;

	public static final int HATCH_MAX = 100;
	public static final int TRAINING_MAX = 5;

	/**
	 * Energy of an untrained bird; each training level adds a tenth, as the gauge grows in
	 * RunningUI.
	 */
	public static final float ENERGY_MAX = 1000f;
	public static final float ENERGY_RECOVER = 0.5f;

	/**
	 * mAttributs columns.
	 */
	public static final int ATTR_ENERGY_USE = 0;

	/**
	 * Indexed by the runner's motion (Runner.MOTION_*): { sprite index, dx, dy } per frame over the
	 * sprites normal(0), slide(1), fly(2..5) and crash(6) every partner's RSRCS row holds.
	 */
	public static final int[][][] MOTIONS_DEFAULT = {
		{ { 0, 0, 0 } }, // ready
		{ { 2, 0, 0 }, { 3, 0, 0 }, { 4, 0, 0 }, { 5, 0, 0 } }, // run
		{ { 2, 0, 0 }, { 3, 0, 0 }, { 4, 0, 0 }, { 5, 0, 0 } }, // jump
		{ { 2, 0, 0 }, { 3, 0, 0 }, { 4, 0, 0 }, { 5, 0, 0 } }, // double jump
		{ { 1, 0, 0 } }, // slide
		{ { 2, 0, 0 }, { 3, 0, 0 }, { 4, 0, 0 }, { 5, 0, 0 } }, // quick drop
		{ { 6, 0, 0 } }, // crash
		{ { 2, 0, 0 }, { 3, 0, 0 }, { 4, 0, 0 }, { 5, 0, 0 } }, // fly
		{ { 6, 0, 0 } }, // ko
	};

	/**
	 * POSITIONS[runner motion][runner sprite index] = partner offset from the runner's position.
	 * Rows are as long as the runner's motions.
	 */
	public static final int[][][] POSITIONS = {
		{ { -50, 0 } }, // ready: standing beside the cat
		{ { -55, -60 }, { -55, -62 }, { -55, -64 }, { -55, -62 }, { -55, -60 }, { -55, -58 }, { -55, -56 }, { -55, -58 } }, // run
		{ { -55, -60 }, { -55, -60 }, { -55, -60 }, { -55, -60 }, { -55, -60 }, { -55, -60 }, { -55, -60 }, { -55, -60 } }, // jump
		{ { -55, -70 }, { -55, -70 }, { -55, -70 }, { -55, -70 }, { -55, -70 }, { -55, -70 }, { -55, -70 }, { -55, -70 }, { -55, -70 }, { -55, -70 }, { -55, -70 } }, // double jump
		{ { 10, -30 }, { 10, -30 }, { 10, -30 }, { 10, -30 }, { 10, -30 } }, // slide: riding on the cat
		{ { -40, -80 } }, // quick drop
		{ { -60, -40 }, { -60, -40 }, { -60, -40 }, { -60, -40 }, { -60, -40 }, { -60, -40 }, { -60, -40 }, { -60, -40 } }, // crash
		{ { 0, -62 }, { 0, -64 } }, // fly: carrying the cat
		{ { -60, 0 }, { -60, 0 }, { -60, 0 }, { -60, 0 }, { -60, 0 }, { -60, 0 }, { -60, 0 } }, // ko
	};

	protected Runner mRunner = null;
	protected int mPartner = 0;
	protected int mHatch = 0;
	protected int mTraining = 0;
	protected float mEnergy = ENERGY_MAX;
	protected float[] mAttributs = { 10f };

	/**
	 * Slot in RunningUI's touch table of the finger held on the partner control, or -1.
	 */
	protected int mTouchIndex = -1;
	protected int mActionFrame = 0;

	public Partner(int[] wh, float speed, int[][][] motions) {
		super(wh, speed, motions);
	}

	protected void setPartnerDatas(int partner, Runner runner) {
		mPartner = partner;
		mRunner = runner;
		// the first bird comes hatched
		if (partner == PARTNER_DEFAULT) {
			mHatch = HATCH_MAX;
		}
	}

	public abstract void createTextures();

	/**
	 * A new run: full energy, following the runner, no touch.
	 */
	public void clearDatas() {
		initDatas();
		setState(1);
		mEnergy = getEnergyMax();
		initTouch();
		mActionFrame = 0;
		setPosition();
	}

	public int getPartner() {
		return mPartner;
	}

	/**
	 * egg
	 */
	public int getHatch() {
		return mHatch;
	}

	public void doHatch(int hatch) {
		mHatch = Math.min(HATCH_MAX, mHatch + hatch);
	}

	public boolean isCompleteHatch() {
		return mHatch >= HATCH_MAX;
	}

	/**
	 * training
	 */
	public int getTraining() {
		return mTraining;
	}

	public void doTraining(int training) {
		mTraining = Math.min(TRAINING_MAX, mTraining + training);
	}

	public boolean isCompleteTraining() {
		return mTraining >= TRAINING_MAX;
	}

	/**
	 * energy
	 */
	public float getEnergyMax() {
		return ENERGY_MAX * (1f + mTraining / 10f);
	}

	public float getEnergyRate() {
		return mEnergy / getEnergyMax();
	}

	public boolean isUseEnergy() {
		return mEnergy >= mAttributs[ATTR_ENERGY_USE];
	}

	public void useEnergy() {
		useEnergy(1f);
	}

	public void useEnergy(float rate) {
		boolean isUse = isUseEnergy();
		mEnergy = Math.max(0f, mEnergy - mAttributs[ATTR_ENERGY_USE] * rate);
		if (isUse && !isUseEnergy()) {
			SceneBase.playSoundIndex(SceneBase.SND38_ACTION_GAUGE_MIN);
		}
	}

	public void addEnergy(float energy) {
		mEnergy = Math.min(getEnergyMax(), mEnergy + energy);
	}

	/**
	 * touch
	 */
	public void initTouch() {
		mTouchIndex = -1;
	}

	/**
	 * Follows the finger on the partner control: a new press or a release hands over to
	 * doTouchAction.
	 */
	public void checkTouch() {
		int touch = RunningUI.checkTouch(RunningUI.UI_CTRL_BTN10 + mRunner.getPartnerIndex());
		if (touch == -1) {
			if (mTouchIndex != -1) {
				initTouch();
				doTouchAction();
			}
		} else if (RunningUI.isTouchAction(RunningUI.TOUCH_ACTION_PARTNER)) {
			mTouchIndex = touch;
			doTouchAction();
		}
	}

	public void doTouchAction() {
		if (mTouchIndex != -1 && touchActionDown()) {
			startAction();
		}
	}

	/**
	 * The partner's action on a press; true when something happened.
	 */
	protected boolean touchActionDown() {
		return false;
	}

	protected void startAction() {
		mActionFrame = 0;
		mRunner.addRunData(Runner.RUN_DATA_PARTNER_ACTION, 1L);
	}

	protected void setActionFrame() {
		mActionFrame++;
	}

	public boolean isOutOfControl() {
		return !isUseEnergy() || mRunner.isDeath() || mRunner.isState(Runner.STATE_READY);
	}

	/**
	 * following the runner
	 */
	protected int getRunnerMotion() {
		return mRunner.getMotion();
	}

	protected int getRunnerSpriteIndex() {
		return Math.min(mRunner.mDrawSpriteIndex[1], POSITIONS[getRunnerMotion()].length - 1);
	}

	/**
	 * Places the partner at its offset from the runner and takes the runner's motion. Returns the
	 * runner's sprite index.
	 */
	public int setPosition() {
		int runSpriteIndex = getRunnerSpriteIndex();
		int[] pos = POSITIONS[getRunnerMotion()][runSpriteIndex];
		mPosition[0] = mRunner.getPositionX() + pos[0];
		mPosition[1] = mRunner.getPositionY() + pos[1];
		setMotion(getRunnerMotion());
		return runSpriteIndex;
	}

	@Override
	protected int setMotionSprite(Shape[] sprites, int[][] rsrcs) {
		setPosition();
		return super.setMotionSprite(sprites, rsrcs);
	}

	@Override
	protected void setMotion() {
	}

	@Override
	public void doAction(int mode, final float... actions) {
		if (mSprites == null) {
			return;
		}
		addEnergy(ENERGY_RECOVER * (1f + mRunner.getItem().getEquipRate(Item.ITEM_FEATHER)));
		drawMotion();
		setFrame();
		mFrame++;
	}
}
