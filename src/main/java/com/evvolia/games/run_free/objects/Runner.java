/*
 * Plays one cat through a run and keeps the player's data between runs. Each frame, doAction moves
 * the cat unless it is ready, checks obstacles and pick-ups, draws the current motion frame, steps
 * the frame counters, then lets the chosen partner act and counts down fever. Every state change
 * goes through setState, which also picks the matching motion. Jumps and fever come in through
 * doTouchAction, while ground, obstacles and items come from the running ground set by
 * setLayerRun. Rings, records, partners, trophies and rank data outlive clearDatas; setSaveData
 * and setLoadData write and read them in one fixed order.
 */
package com.evvolia.games.run_free.objects;

import com.evvolia.door.WSEvvoliaDoor;
import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.gamedatas.Mission;
import com.evvolia.games.run_free.gamedatas.Trophy;
import com.evvolia.games.run_free.objects.partners.PartnerAbsorb;
import com.evvolia.games.run_free.objects.partners.PartnerBomb;
import com.evvolia.games.run_free.objects.partners.PartnerDefault;
import com.evvolia.games.run_free.objects.partners.PartnerFly;
import com.evvolia.games.run_free.objects.partners.PartnerMissile;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.games.run_free.scenes.SceneRun;
import com.evvolia.games.run_free.scenes.maps.LayerRunningGround;
import com.evvolia.games.run_free.ui.RunningUI;
import com.evvolia.util.GameUtil;
import com.evvolia.util.IOUtilBinary;

import java.util.Vector;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The player: the cat that runs (jumps, slides, falls, flies with its partner, crashes and dies)
 * and everything the player keeps between runs (rings, partners, items, records, trophies and the
 * rank the door server answered).
 */
public class Runner extends com.evvolia.games.run_free.objects.Object {
	/**
	 * States are single bits; partners and scenes test them by value.
	 */
	public static final int
		STATE_READY = 1,
		STATE_RUN = 2,
		STATE_JUMP = 4,
		STATE_DOUBLE_JUMP = 8,
		STATE_SLIDE = 16,
		STATE_QUICK_DROP = 32,
		STATE_DROP = 64,
		STATE_FLY = 128,
		STATE_CRASH = 2048,
		STATE_KO = 4096,
		STATE_DEATH = 16384;

	/**
	 * Motions, also the rows of RSRCS and of Partner.MOTIONS_DEFAULT and Partner.POSITIONS.
	 */
	public static final int
		MOTION_READY = 0,
		MOTION_RUN = 1,
		MOTION_JUMP = 2,
		MOTION_DOUBLE_JUMP = 3,
		MOTION_SLIDE = 4,
		MOTION_QUICK_DROP = 5,
		MOTION_CRASH = 6,
		MOTION_FLY = 7,
		MOTION_KO = 8;

	/**
	 * Run data counters (addRunData); Mission and Trophy read them by these indexes.
	 * RUN_DATA_PARTNER_DEFAULT counts slides and quick drops; callers count 22 plays, 27 other-game
	 * clicks and 28 free charges by number.
	 */
	public static final int
		RUN_DATA_DISTANCE = 0,
		RUN_DATA_SCORE = 1,
		RUN_DATA_FEVER = 2,
		RUN_DATA_FEVER_COMBO = 3,
		RUN_DATA_JUMP = 4,
		RUN_DATA_DOUBLE_JUMP = 5,
		RUN_DATA_FEVER_JUMP = 6,
		RUN_DATA_FEVER_DOUBLE_JUMP = 7,
		RUN_DATA_RING_BRONZE = 8,
		RUN_DATA_RING_SILVER = 9,
		RUN_DATA_RING_GOLD = 10,
		RUN_DATA_TUNA_SMALL = 11,
		RUN_DATA_MISSILE_HIT = 16,
		RUN_DATA_BOMB_HIT = 17,
		RUN_DATA_ABSORB = 18,
		RUN_DATA_FLY_DISTANCE = 19,
		RUN_DATA_TAKE_ITEM = 20,
		RUN_DATA_PARTNER_DEFAULT = 21,
		RUN_DATA_DEATH = 23,
		RUN_DATA_CRASH = 24,
		RUN_DATA_RING = 25,
		RUN_DATA_PARTNER_ACTION = 26,
		COUNT_RUN_DATA = 29;

	/**
	 * Screen x of the cat's centre. It never changes during a run: the world scrolls past it.
	 */
	public static final float RUNNER_X = 160;
	public static final float MOVE_SPEED = 14;
	public static final float SPEED_UP = 2;
	public static final float SPEED_MAX = 26;
	/**
	 * Meters between two speed-ups.
	 */
	public static final int SPEED_UP_DST = 100;

	/**
	 * Pixels a frame: a jump rises about 120 px, a double jump 100 px more.
	 */
	public static final float JUMP_SPEED = 22;
	/**
	 * In doMove gravity is added before each move, so a jump moves -20, -18, … 0 px and peaks
	 * after 11 frames, 110 px up.
	 */
	public static final float DOUBLE_JUMP_SPEED = 20;
	/**
	 * Added to mVSpeed every frame off the ground, up to FALL_SPEED_MAX, or QUICK_DROP_SPEED
	 * during a quick drop.
	 */
	public static final float GRAVITY = 2;
	public static final float FALL_SPEED_MAX = 24;
	public static final float QUICK_DROP_SPEED = 28;
	/**
	 * During flight mFlyDst grows by this each frame and is clamped to ±FLY_SPEED_MAX. From 0 the
	 * cat sinks 1, 2, … and then 6 px a frame until the partner pushes it up again.
	 */
	public static final float FLY_GRAVITY = 1;
	public static final float FLY_SPEED_MAX = 6;
	public static final float FLY_TOP = 0;

	/**
	 * Frame counts read against mFrame, which setState resets. A slide becomes running again after
	 * 20 frames, a crash after 16, and a knock-out turns into death after 14.
	 */
	public static final int SLIDE_FRAME = 20;
	public static final int CRASH_FRAME = 16;
	public static final int KO_FRAME = 14;
	/**
	 * After a crash that leaves hearts, the cat cannot be hit again for 45 frames. setMotionSprite
	 * blinks it in that time.
	 */
	public static final int INVINCIBLE_FRAME = 45;

	public static final int LIFE_DEFAULT = 2;

	public static final float FEVER_MAX = 100;
	/**
	 * A fever lasts 240 frames; doFever counts it down once per doAction.
	 */
	public static final int FEVER_FRAME = 240;
	public static final int FEVER_COMBO_MAX = 99;

	/**
	 * Score per meter run; score and meters that earn one bonus ring at the result.
	 */
	public static final int SCORE_DST = 20;
	/**
	 * At the result, every 100 points of score and every 5 meters give one ring; for example, 2350
	 * points and 512 m give 23 + 102.
	 */
	public static final int RING_BONUS_SCORE = 100;
	public static final int RING_BONUS_DST = 5;
	/**
	 * addRing clamps the total between 0 and this.
	 */
	public static final int RING_MAX = 99999999;

	/**
	 * Per TakeItem.ITEM_*: rings, score and fever gauge a pick-up gives.
	 */
	public static final int[] TAKEITEM_RINGS = { 0, 1, 5, 10, 0, 0, 0, 0 };
	public static final int[] TAKEITEM_SCORES = { 50, 10, 30, 50, 30, 30, 100, 200 };
	public static final float[] TAKEITEM_FEVERS = { 5, 1, 2, 3, 5, 5, 0, 0 };
	/**
	 * Share of the partner's energy the apples give back.
	 */
	public static final float[] TAKEITEM_ENERGYS = { 0, 0, 0, 0, 0.25f, 0.5f, 0, 0 };

	/**
	 * The white cat's rows by MOTION_*; the other colours' images follow in R in the same order,
	 * RSRC_COLOR_STEP ids apart.
	 */
	public static final int[][][] RSRCS = {
		{ // ready
			{ R.drawable.runner00_run00, -45, -80, 90, 80 },
		},
		{ // run
			{ R.drawable.runner00_run00, -45, -80, 90, 80 },
			{ R.drawable.runner00_run01, -45, -80, 90, 80 },
			{ R.drawable.runner00_run02, -45, -80, 90, 80 },
			{ R.drawable.runner00_run03, -45, -80, 90, 80 },
			{ R.drawable.runner00_run04, -45, -80, 90, 80 },
			{ R.drawable.runner00_run05, -45, -80, 90, 80 },
			{ R.drawable.runner00_run06, -45, -80, 90, 80 },
			{ R.drawable.runner00_run07, -45, -80, 90, 80 },
		},
		{ // jump
			{ R.drawable.runner00_jump00, -45, -84, 90, 84 },
			{ R.drawable.runner00_jump01, -45, -84, 90, 84 },
			{ R.drawable.runner00_jump02, -45, -84, 90, 84 },
			{ R.drawable.runner00_jump03, -45, -84, 90, 84 },
			{ R.drawable.runner00_jump04, -45, -84, 90, 84 },
			{ R.drawable.runner00_jump05, -45, -84, 90, 84 },
			{ R.drawable.runner00_jump06, -45, -84, 90, 84 },
			{ R.drawable.runner00_jump07, -45, -84, 90, 84 },
		},
		{ // double jump
			{ R.drawable.runner00_jump200, -42, -84, 84, 84 },
			{ R.drawable.runner00_jump201, -42, -84, 84, 84 },
			{ R.drawable.runner00_jump202, -42, -84, 84, 84 },
			{ R.drawable.runner00_jump203, -42, -84, 84, 84 },
			{ R.drawable.runner00_jump204, -42, -84, 84, 84 },
			{ R.drawable.runner00_jump205, -42, -84, 84, 84 },
			{ R.drawable.runner00_jump206, -42, -84, 84, 84 },
			{ R.drawable.runner00_jump207, -42, -84, 84, 84 },
			{ R.drawable.runner00_jump208, -42, -84, 84, 84 },
			{ R.drawable.runner00_jump209, -42, -84, 84, 84 },
			{ R.drawable.runner00_jump210, -42, -84, 84, 84 },
		},
		{ // slide
			{ R.drawable.runner00_sliding00, -50, -48, 100, 48 },
			{ R.drawable.runner00_sliding01, -50, -48, 100, 48 },
			{ R.drawable.runner00_sliding02, -50, -48, 100, 48 },
			{ R.drawable.runner00_sliding03, -50, -48, 100, 48 },
			{ R.drawable.runner00_sliding04, -50, -48, 100, 48 },
		},
		{ // quick drop
			{ R.drawable.runner00_jump07, -45, -84, 90, 84 },
		},
		{ // crash
			{ R.drawable.runner00_crash00, -48, -80, 96, 80 },
			{ R.drawable.runner00_crash01, -48, -80, 96, 80 },
			{ R.drawable.runner00_crash02, -48, -80, 96, 80 },
			{ R.drawable.runner00_crash03, -48, -80, 96, 80 },
			{ R.drawable.runner00_crash04, -48, -80, 96, 80 },
			{ R.drawable.runner00_crash05, -48, -80, 96, 80 },
			{ R.drawable.runner00_crash06, -48, -80, 96, 80 },
			{ R.drawable.runner00_crash07, -48, -80, 96, 80 },
		},
		{ // fly
			{ R.drawable.runner00_fly00, -48, -88, 96, 88 },
			{ R.drawable.runner00_fly01, -48, -88, 96, 88 },
		},
		{ // ko
			{ R.drawable.runner00_ko00, -50, -72, 100, 72 },
			{ R.drawable.runner00_ko01, -50, -72, 100, 72 },
			{ R.drawable.runner00_ko02, -50, -72, 100, 72 },
			{ R.drawable.runner00_ko03, -50, -72, 100, 72 },
			{ R.drawable.runner00_ko04, -50, -72, 100, 72 },
			{ R.drawable.runner00_ko05, -50, -72, 100, 72 },
			{ R.drawable.runner00_ko06, -50, -72, 100, 72 },
		},
	};
	/**
	 * Offset between two colours' ids. getRsrcs adds it once per runner index, so colour 2 uses
	 * each white id plus twice this.
	 */
	public static final int RSRC_COLOR_STEP = R.drawable.runner01_crash00 - R.drawable.runner00_crash00;

	/**
	 * Object size handed to the base class; the sprite rows in RSRCS carry their own sizes.
	 */
	private static final int[] WIDTH_HEIGHT = { 60, 80 };

	/**
	 * MOTIONS[motion][frame] = { sprite index, dx, dy }: each motion shows its row in order.
	 */
	public static final int[][][] MOTIONS = new int[RSRCS.length][][];
	static {
		// Builds identity motions: frame j shows sprite j with no offset, so every row of RSRCS
		// plays in order.
		for (int i = 0; i < RSRCS.length; i++) {
			MOTIONS[i] = new int[RSRCS[i].length][];
			for (int j = 0; j < RSRCS[i].length; j++) {
				MOTIONS[i][j] = new int[] { j, 0, 0 };
			}
		}
	}


	/**
	 * Rank update states (isDoneUpdateRank).
	 */
	public static final int
		RANK_STATE_UPDATE = 128,
		RANK_STATE_FAIL = 256,
		RANK_STATE_DONE = 512,
		RANK_STATE_FAIL_NETWORK = 1024;
	/**
	 * Number of top rows taken from the ranking answer. getRankData uses the index COUNT_RANK for
	 * the player's own row.
	 */
	public static final int COUNT_RANK = 3;

	/**
	 * Static, so isFever() can be asked without a Runner. clearDatas and doDeath reset it.
	 */
	private static boolean mIsFever = false;

	/**
	 * Set by the test keys of SceneRun: the world stops scrolling.
	 */
	public boolean mIsStopRunner = false;

	// the run
	private int[][][] mRsrcs = RSRCS;
	/**
	 * Vertical speed in pixels a frame; negative is up, since y grows downward.
	 */
	private float mVSpeed = 0;
	private boolean mIsGround = true;
	/**
	 * Vertical speed while flying; doHighDrop and doCrash hand it on to mVSpeed so the fall starts
	 * at that speed.
	 */
	private float mFlyDst = 0;
	private int mLife = LIFE_DEFAULT;
	private int mLifeMax = LIFE_DEFAULT;
	/**
	 * Counts down in doMove; while above 0, isInvincible ignores obstacles.
	 */
	private int mInvincibleFrame = 0;
	private long mScore = 0;
	private long mDistance = 0;
	private long mFlyDistance = 0;
	/**
	 * Fever gauge 0..FEVER_MAX. Each overflow in addFever turns into one combo; the gauge keeps
	 * only the remainder.
	 */
	private float mFever = 0;
	private int mFeverCombo = 0;
	private int mFeverFrame = 0;
	/**
	 * Counters of this run, cleared by clearDatas. addRunData adds each value here and to
	 * mTotalDatas together.
	 */
	private long[] mRunDatas = new long[COUNT_RUN_DATA];

	// the player
	private int mRunnerIndex = 0;
	private Partner[] mPartners = new Partner[Partner.COUNT_PARTNER];
	private int mPartnerIndex = 0;
	private Item mItem = new Item();
	private int mRing = 0;
	private int mHighScore = 0;
	private int mHighDst = 0;
	/**
	 * Lifetime counters that are saved and read by trophies; they are never cleared by clearDatas.
	 */
	private long[] mTotalDatas = new long[COUNT_RUN_DATA];
	private int[] mTrophyPercents = new int[Trophy.COUNT_TROPHY];
	private boolean[] mIsNewCmpltTrophys = new boolean[Trophy.COUNT_TROPHY];
	private boolean[] mIsAwards = new boolean[Trophy.COUNT_AWARD];
	private boolean[] mIsNewAwards = new boolean[Trophy.COUNT_AWARD];

	// rank
	private volatile int mRankState = 0;
	/**
	 * 0 until getMyRankData draws a random id; the id is then saved and kept.
	 */
	private int mRankId = 0;
	/**
	 * {current rank, previous rank, total}. updateRank shifts the current rank into the previous
	 * slot before writing the new one.
	 */
	private int[] mMyRank = new int[3];
	private int[][] mRankDatas = new int[COUNT_RANK][4];
	private String[] mRankPhones = new String[COUNT_RANK];

	/**
	 * Builds all five partners once, each bound to this runner. Only the one at mPartnerIndex acts
	 * during a run.
	 */
	public Runner(int runnerIndex) {
		super(WIDTH_HEIGHT, 0, MOTIONS);
		mRunnerIndex = runnerIndex;
		mPartners[Partner.PARTNER_DEFAULT] = new PartnerDefault(Partner.PARTNER_DEFAULT, this);
		mPartners[Partner.PARTNER_BOMB] = new PartnerBomb(Partner.PARTNER_BOMB, this);
		mPartners[Partner.PARTNER_ABSORB] = new PartnerAbsorb(Partner.PARTNER_ABSORB, this);
		mPartners[Partner.PARTNER_FLY] = new PartnerFly(Partner.PARTNER_FLY, this);
		mPartners[Partner.PARTNER_MISSILE] = new PartnerMissile(Partner.PARTNER_MISSILE, this);
	}

	/**
	 * The rows of a runner colour.
	 */
	private static int[][][] getRsrcs(int runnerIndex) {
		// Deep copy: each row is cloned so changing the ids never touches the shared RSRCS table.
		int[][][] rsrcs = new int[RSRCS.length][][];
		for (int i = 0; i < RSRCS.length; i++) {
			rsrcs[i] = new int[RSRCS[i].length][];
			for (int j = 0; j < RSRCS[i].length; j++) {
				rsrcs[i][j] = RSRCS[i][j].clone();
				// Column 0 is the drawable id; the offsets and sizes in columns 1 to 4 stay the
				// same for every colour.
				rsrcs[i][j][0] += RSRC_COLOR_STEP * runnerIndex;
			}
		}
		return rsrcs;
	}

	/**
	 * textures and sprites
	 */
	public void createTextures() {
		// Rebuilt here and again in createSprites, so both use the current mRunnerIndex even if
		// setRunnerIndex changed it in between.
		mRsrcs = getRsrcs(mRunnerIndex);
		createTextures(mRsrcs);
		for (int i = 0; i < mPartners.length; i++) {
			mPartners[i].createTextures();
		}
	}

	@Override
	public void createSprites() {
		// Must run after setLayerRun, since the base createSprites takes the scene from the
		// running ground.
		mRsrcs = getRsrcs(mRunnerIndex);
		createSprites(mRsrcs);
		for (int i = 0; i < mPartners.length; i++) {
			mPartners[i].createSprites();
			// Partner sprites start hidden; a partner only shows once its drawMotion runs.
			mPartners[i].setInvisiblePreMotions();
		}
	}

	@Override
	public void clearSprites() {
		super.clearSprites();
		for (int i = 0; i < mPartners.length; i++) {
			mPartners[i].clearSprites();
		}
	}

	@Override
	public void setLayerRun(LayerRunningGround layerRun) {
		super.setLayerRun(layerRun);
		for (int i = 0; i < mPartners.length; i++) {
			mPartners[i].setLayerRun(layerRun);
		}
	}

	/**
	 * A new run: ready on the ground, nothing counted yet.
	 */
	public void clearDatas() {
		initDatas();
		setState(STATE_READY);
		setMotion(MOTION_READY);
		// Without a ground yet, the cat starts at y 0; otherwise its feet are put on the ground
		// under RUNNER_X.
		float y = mRunGround == null ? 0 : mRunGround.getGroundY(RUNNER_X);
		setPosition(RUNNER_X, y);
		mMoveSpeed = 0;
		mVSpeed = 0;
		mIsGround = true;
		mFlyDst = 0;
		mLifeMax = LIFE_DEFAULT;
		mLife = mLifeMax;
		mInvincibleFrame = 0;
		mScore = 0;
		mDistance = 0;
		mFlyDistance = 0;
		// Fever is static, so a fever still running when the last run ended would carry over
		// without this.
		mIsFever = false;
		mFever = 0;
		mFeverCombo = 0;
		mFeverFrame = 0;
		mIsStopRunner = false;
		for (int i = 0; i < mRunDatas.length; i++) {
			mRunDatas[i] = 0;
		}
		// Hides whatever each partner drew last; partners without sprites are skipped.
		for (int i = 0; i < mPartners.length; i++) {
			if (mPartners[i].mSprites != null) {
				mPartners[i].setInvisiblePreSprites();
			}
		}
		// Comes last: Partner.clearDatas places the partner from the runner's position and motion,
		// which must already be reset.
		getPartner().clearDatas();
	}

	/**
	 * The run starts after READY and GO.
	 */
	public void doRun() {
		if (isState(STATE_READY)) {
			setState(STATE_RUN);
			// Speed is 0 in ready, so the world only scrolls once GO starts the run.
			mMoveSpeed = MOVE_SPEED;
		}
	}

	@Override
	public boolean setState(int state) {
		// Setting the current state again changes nothing: mFrame and the motion keep running.
		if (!super.setState(state)) {
			return false;
		}
		switch (state) {
		case STATE_READY: setMotion(MOTION_READY); break;
		case STATE_RUN: setMotion(MOTION_RUN); break;
		case STATE_JUMP: setMotion(MOTION_JUMP); break;
		case STATE_DOUBLE_JUMP: setMotion(MOTION_DOUBLE_JUMP); break;
		// A fall off a ledge or out of flight reuses the jump pictures.
		case STATE_DROP: setMotion(MOTION_JUMP); break;
		case STATE_SLIDE: setMotion(MOTION_SLIDE); break;
		case STATE_QUICK_DROP: setMotion(MOTION_QUICK_DROP); break;
		case STATE_FLY: setMotion(MOTION_FLY); break;
		case STATE_CRASH: setMotion(MOTION_CRASH); break;
		// Knock-out and death share the knock-out motion; setMotion leaves it unchanged on KO to
		// DEATH, so it keeps holding the last picture.
		case STATE_KO:
		case STATE_DEATH: setMotion(MOTION_KO); break;
		}
		return true;
	}

	/**
	 * touch
	 */
	public void doTouchAction(TouchEvent touchEvent) {
		doTouchAction();
	}

	/**
	 * The left control jumps, the right one is the partner's, the fever button starts fever.
	 */
	public void doTouchAction() {
		// A jump and fever can both start from one touch; each control is queried separately.
		if (RunningUI.isTouchAction(RunningUI.TOUCH_ACTION_RUNNER) && isCanJump()) {
			doJump();
		}
		if (RunningUI.isTouchAction(RunningUI.TOUCH_ACTION_FEVER)) {
			startFever();
		}
		if (!isState(STATE_READY)) {
			getPartner().checkTouch();
		} else {
			// While ready the partner is not asked; the partner control is still queried, and its
			// result is not used.
			RunningUI.isTouchAction(RunningUI.TOUCH_ACTION_PARTNER);
		}
	}

	/**
	 * actions
	 */
	public boolean isCanJump() {
		// DOUBLE_JUMP is missing here, so after a double jump no further jump is possible until
		// the cat lands.
		return isState(STATE_RUN) || isState(STATE_SLIDE) || isState(STATE_JUMP) || isState(STATE_DROP);
	}

	/**
	 * On the ground a jump; in the air, once, a double jump.
	 */
	private void doJump() {
		// A slide can be cut short by a jump; from JUMP or DROP the else branch gives the double
		// jump.
		if (isState(STATE_RUN) || isState(STATE_SLIDE)) {
			setState(STATE_JUMP);
			mVSpeed = -JUMP_SPEED;
			addRunData(RUN_DATA_JUMP, 1L);
			if (isFever()) addRunData(RUN_DATA_FEVER_JUMP, 1L);
		} else {
			// The double jump replaces the current upward or falling speed with -20, whatever it
			// was.
			setState(STATE_DOUBLE_JUMP);
			mVSpeed = -DOUBLE_JUMP_SPEED;
			addRunData(RUN_DATA_DOUBLE_JUMP, 1L);
			if (isFever()) addRunData(RUN_DATA_FEVER_DOUBLE_JUMP, 1L);
		}
		mIsGround = false;
		SceneBase.playSoundIndex(SceneBase.SND25_JUMP);
	}

	public boolean isCanSliding() {
		return isState(STATE_RUN);
	}

	public void doSliding() {
		setState(STATE_SLIDE);
		SceneBase.playSoundIndex(SceneBase.SND26_SLIDING);
	}

	public boolean isCanQuickDrop() {
		return isState(STATE_JUMP) || isState(STATE_DOUBLE_JUMP) || isState(STATE_DROP);
	}

	public void doQuickDrop() {
		setState(STATE_QUICK_DROP);
		mVSpeed = QUICK_DROP_SPEED;
		SceneBase.playSoundIndex(SceneBase.SND27_QUICK_DROP);
	}

	/**
	 * The flying partner carries the cat while its control is held.
	 */
	public void doFly() {
		if (!isDeath() && !isState(STATE_READY) && !isState(STATE_CRASH)) {
			setState(STATE_FLY);
			mFlyDst = 0;
			mIsGround = false;
		}
	}

	/**
	 * The flight ends: the cat falls from where it is.
	 */
	public void doHighDrop() {
		if (isState(STATE_FLY)) {
			setState(STATE_DROP);
			// The fall starts at the current flight speed rather than at rest.
			mVSpeed = mFlyDst;
			mIsGround = false;
		}
	}

	public void setFlyDst(float flyDst) {
		mFlyDst = flyDst;
	}

	public void addFlyDst(float flyDst) {
		mFlyDst += flyDst;
	}

	public boolean isDeath() {
		return isState(STATE_KO) || isState(STATE_DEATH);
	}

	/**
	 * A frame of the run: move, meet obstacles and pick-ups, draw, then the partner.
	 */
	@Override
	public void doAction(int mode, final float... actions) {
		// Nothing runs before createSprites, since drawing and the crash checks need the sprites.
		if (mSprites == null) {
			return;
		}
		// In ready the cat stands still and nothing can hit it; it is only drawn.
		if (!isState(STATE_READY)) {
			doMove();
			checkCrash();
		}
		// checkCrash above used mDrawSprite as the previous frame placed it, so hits are tested
		// before this frame's picture moves.
		drawMotion();
		setFrame();
		mFrame++;
		// The partner acts after the runner's draw, so it reads the runner's new motion and sprite
		// index for its position.
		getPartner().doAction(0);
		doFever();
	}

	private void doMove() {
		// Timed states end first, so the rest of doMove already uses the state they return to.
		if (isState(STATE_SLIDE) && mFrame >= SLIDE_FRAME) {
			setState(STATE_RUN);
		} else if (isState(STATE_CRASH) && mFrame >= CRASH_FRAME) {
			// A crash in the air goes on as a fall; on the ground it goes back to running.
			setState(mIsGround ? STATE_RUN : STATE_DROP);
		} else if (isState(STATE_KO) && mFrame >= KO_FRAME) {
			setState(STATE_DEATH);
		}
		if (mInvincibleFrame > 0) {
			mInvincibleFrame--;
		}

		// Flight ignores mVSpeed and ground following. moveY still lands it, but it stays in
		// STATE_FLY.
		if (isState(STATE_FLY)) {
			// Example: mFlyDst -3 becomes -2; 6 stays 6 because of the clamp.
			mFlyDst = Math.max(-FLY_SPEED_MAX, Math.min(FLY_SPEED_MAX, mFlyDst + FLY_GRAVITY));
			moveY(mFlyDst);
			// Never above the top of the screen; hitting it stops the climb.
			if (mPosition[1] < FLY_TOP) {
				mPosition[1] = FLY_TOP;
				mFlyDst = 0;
			}
		} else if (mIsGround) {
			// On the ground the feet follow the ground height under the cat each frame.
			float groundY = mRunGround.getGroundY(mPosition[0]);
			// A larger y is lower, so ground below the feet means the cat ran off an edge; the
			// fall starts at speed 0.
			if (groundY > mPosition[1]) {
				// the ground ends: fall
				mIsGround = false;
				mVSpeed = 0;
				if (isState(STATE_RUN) || isState(STATE_SLIDE)) {
					setState(STATE_DROP);
				}
			} else {
				mPosition[1] = groundY;
			}
		} else {
			// Example: falling at 22, the speed becomes 24 and stays there; in a quick drop it may
			// reach 28.
			mVSpeed = Math.min(mVSpeed + GRAVITY, isState(STATE_QUICK_DROP) ? QUICK_DROP_SPEED : FALL_SPEED_MAX);
			moveY(mVSpeed);
		}

		// A fall below the screen kills at once, hearts or not; the state check keeps doDeath from
		// running twice.
		if (mPosition[1] > SceneRun.LIMIT_BOTTOM && !isState(STATE_DEATH)) {
			// fell into a pit
			mLife = 0;
			setState(STATE_DEATH);
			doDeath();
		}
	}

	/**
	 * Lands when the feet pass the ground top from above.
	 */
	private void moveY(float dy) {
		float preY = mPosition[1];
		mPosition[1] += dy;
		float groundY = mRunGround.getGroundY(mPosition[0]);
		// Only a downward move that crosses the ground top lands the cat, so rising through ground
		// or starting below it does not snap it up.
		if (dy >= 0 && preY <= groundY && mPosition[1] >= groundY) {
			mPosition[1] = groundY;
			mVSpeed = 0;
			// A flying cat touching the ground only stops sinking; it is not grounded and stays in
			// flight.
			if (isState(STATE_FLY)) {
				mFlyDst = 0;
			} else {
				mIsGround = true;
				if (isState(STATE_JUMP) || isState(STATE_DOUBLE_JUMP) || isState(STATE_QUICK_DROP) || isState(STATE_DROP)) {
					setState(STATE_RUN);
				}
			}
		}
	}

	/**
	 * Obstacles cost a heart, items (and obstacles turned into items) are taken; the partner
	 * takes items too.
	 */
	private void checkCrash() {
		if (isDeath() || mDrawSprite == null) {
			return;
		}
		// The partner's sprite also takes items and turned obstacles, but only the cat's sprite is
		// hurt by obstacles.
		Shape partner = getPartner().getDrawSprite();
		Vector<Obstacle> obss = mRunGround.getObstacles();
		for (int i = 0, size = obss.size(); i < size; i++) {
			Obstacle obs = obss.elementAt(i);
			if (!obs.isAvailable() || obs.isCrash()) {
				continue;
			}
			// An obstacle in item state, as fever makes it, is taken instead of hurting; its score
			// is multiplied by the combo, at least 1.
			if (obs.isItemState()) {
				if (obs.isCrashRunner(mDrawSprite) || obs.isCrashRunner(partner)) {
					obs.changeItemGet();
					takeItem(obs.getItemIndex(), obs.isPulled());
					addScore(obs.getObstacleScore() * Math.max(1, mFeverCombo));
				}
			} else if (!isInvincible() && obs.isCrashRunner(mDrawSprite)) {
				doCrash();
			}
		}
		// Plain pick-ups are taken by either sprite; ones already taken are skipped by isCrash.
		Vector<TakeItem> items = mRunGround.getItems();
		for (int i = 0, size = items.size(); i < size; i++) {
			TakeItem item = items.elementAt(i);
			if (item.isAvailable() && !item.isCrash() && (item.isCrashRunner(mDrawSprite) || item.isCrashRunner(partner))) {
				takeItem(item.getItem(), item.isPulled());
			}
		}
	}

	private boolean isInvincible() {
		// Also true during the crash and knock-out themselves, so one obstacle cannot hit twice in
		// a row.
		return mInvincibleFrame > 0 || isState(STATE_CRASH) || isDeath();
	}

	/**
	 * An obstacle hit: a heart goes; the last one knocks the cat out.
	 */
	private void doCrash() {
		mLife--;
		addRunData(RUN_DATA_CRASH, 1L);
		// A crash in flight keeps the flight's vertical speed for the fall that follows.
		if (isState(STATE_FLY)) {
			mVSpeed = mFlyDst;
		}
		SceneBase.playSoundIndex(SceneBase.SND24_CRASH);
		// With the default 2 hearts the second hit knocks out; the knock-out becomes death after
		// KO_FRAME frames.
		if (mLife <= 0) {
			mLife = 0;
			setState(STATE_KO);
			doDeath();
		} else {
			setState(STATE_CRASH);
			mInvincibleFrame = INVINCIBLE_FRAME;
		}
	}

	private void doDeath() {
		mMoveSpeed = 0;
		mIsFever = false;
		mFeverFrame = 0;
		addRunData(RUN_DATA_DEATH, 1L);
		SceneBase.playSoundIndex(SceneBase.SND35_DEATH);
	}

	public int getLife() {
		return mLife;
	}

	public int getLifeMax() {
		return mLifeMax;
	}

	/**
	 * A pick-up (TakeItem.ITEM_*) gives its rings, score, fever and energy; one the absorbing
	 * partner pulled in is counted too.
	 */
	public void takeItem(int item, boolean isPulled) {
		int ring = TAKEITEM_RINGS[item];
		// With an equip rate of 0.3, about three ring pick-ups in ten count double.
		if (ring > 0 && GameUtil.getRandom(0f, 1f) < mItem.getEquipRate(Item.ITEM_LUCKY_BAG)) {
			ring *= 2;
		}
		if (ring > 0) {
			addRing(ring);
			addRunData(RUN_DATA_RING, ring);
			// Selects the bronze, silver or gold counter by the item's distance from
			// TakeItem.ITEM_RING_BRONZE.
			addRunData(RUN_DATA_RING_BRONZE + item - TakeItem.ITEM_RING_BRONZE, 1L);
		}
		if (item == TakeItem.ITEM_HEART) {
			// A heart never raises life past mLifeMax.
			mLife = Math.min(mLifeMax, mLife + 1);
		} else if (item == TakeItem.ITEM_TUNA_SMALL) {
			addRunData(RUN_DATA_TUNA_SMALL, 1L);
		}
		// Apples refill a share of the partner's maximum energy: 0.5 of a level-2 bird's 1200
		// gives 600, capped by addEnergy.
		if (TAKEITEM_ENERGYS[item] > 0) {
			Partner partner = getPartner();
			partner.addEnergy(partner.getEnergyMax() * TAKEITEM_ENERGYS[item]);
			RunningUI.initGaugeUp();
		}
		// Outside fever the multiplier is 1; during fever it is the combo, or 1 if the combo is 0.
		addScore(TAKEITEM_SCORES[item] * Math.max(1, isFever() ? mFeverCombo : 1));
		// The gauge does not fill during fever; addFever would also refuse it.
		if (!isFever()) {
			addFever(TAKEITEM_FEVERS[item] * (1f + mItem.getEquipRate(Item.ITEM_FEVER)));
		}
		addRunData(RUN_DATA_TAKE_ITEM, 1L);
		if (isPulled) {
			addRunData(RUN_DATA_ABSORB, 1L);
		}
		SceneBase.playSoundIndex(ring > 0 ? 33 : 34);
	}

	/**
	 * score and distance
	 */
	public void addScore(long score) {
		mScore += score;
		addRunData(RUN_DATA_SCORE, score);
	}

	public int getRunScore() {
		return (int) mScore;
	}

	/**
	 * The run goes on by dst (240 a meter): meters score, count, and speed the run up.
	 */
	public void addDistance(int dst) {
		// Meters are compared before and after, so only whole meters crossed in this call count.
		int meter = RunningUI.getDstToMeter(mDistance);
		mDistance += dst;
		if (isState(STATE_FLY)) {
			int flyMeter = RunningUI.getDstToMeter(mFlyDistance);
			mFlyDistance += dst;
			addRunData(RUN_DATA_FLY_DISTANCE, RunningUI.getDstToMeter(mFlyDistance) - flyMeter);
		}
		// Several meters can be crossed in one step; each is scored and checked for a speed-up.
		int add = RunningUI.getDstToMeter(mDistance) - meter;
		if (add > 0) {
			addRunData(RUN_DATA_DISTANCE, add);
			addScore(add * SCORE_DST);
			// Example: going from meter 99 to 101 checks 100 and 101; 100 raises the speed from 14
			// to 16. After six speed-ups it stays at 26.
			for (int m = meter + 1; m <= meter + add; m++) {
				if (m % SPEED_UP_DST == 0 && mMoveSpeed > 0 && mMoveSpeed < SPEED_MAX) {
					mMoveSpeed = Math.min(SPEED_MAX, mMoveSpeed + SPEED_UP);
					RunningUI.initSpeedUp();
				}
			}
		}
	}

	/**
	 * fever: the gauge fills with pick-ups; each fill raises the combo, the fever button starts
	 * fever, which turns obstacles into items and multiplies the score by the combo.
	 */
	public void addFever(float fever) {
		if (isFever() || isDeath()) {
			return;
		}
		mFever += fever;
		// A large gain can fill the gauge more than once: 98 + 205 gives two combos and leaves 103
		// - 100 = 3.
		while (mFever >= FEVER_MAX) {
			mFever -= FEVER_MAX;
			if (mFeverCombo < FEVER_COMBO_MAX) {
				mFeverCombo++;
			}
			SceneBase.playSoundIndex(SceneBase.SND36_FEVER_READY);
		}
	}

	private void startFever() {
		if (isFeverFull() && !isFever() && !isDeath()) {
			mIsFever = true;
			mFeverFrame = FEVER_FRAME;
			addRunData(RUN_DATA_FEVER, 1L);
			// The best combo of this run and of all runs are only raised, never lowered.
			if (mFeverCombo > mRunDatas[RUN_DATA_FEVER_COMBO]) {
				mTotalDatas[RUN_DATA_FEVER_COMBO] = Math.max(mTotalDatas[RUN_DATA_FEVER_COMBO], mFeverCombo);
				mRunDatas[RUN_DATA_FEVER_COMBO] = mFeverCombo;
			}
			SceneBase.playSoundIndex(SceneBase.SND37_FEVER);
		}
	}

	private void doFever() {
		// Fever ends when its timer runs out; the gauge and the combo are emptied, so a new fever
		// needs a new fill.
		if (mIsFever && --mFeverFrame <= 0) {
			mIsFever = false;
			mFever = 0;
			mFeverCombo = 0;
		}
	}

	public static boolean isFever() {
		return mIsFever;
	}

	public boolean isFeverFull() {
		return mFeverCombo > 0;
	}

	public float getRateFever() {
		// During fever the gauge shows the time left, otherwise how full it is; both are 0..1.
		return isFever() ? mFeverFrame / (float) FEVER_FRAME : mFever / FEVER_MAX;
	}

	public int getFeverCombo() {
		return mFeverCombo;
	}

	/**
	 * run data
	 */
	public void addRunData(int index, long value) {
		mRunDatas[index] += value;
		// The same value goes to this run and to the lifetime totals.
		mTotalDatas[index] += value;
	}

	/**
	 * Counted outside a run (isCheckTrophy: the trophies are looked at again).
	 */
	public void addRunData(int index, long value, boolean isCheckTrophy) {
		addRunData(index, value);
		if (isCheckTrophy) {
			setTrophyProgress();
		}
	}

	public long getRunData(int index) {
		return mRunDatas[index];
	}

	public long getTotalData(int index) {
		return mTotalDatas[index];
	}

	/**
	 * rings
	 */
	public int getRing() {
		return mRing;
	}

	public void addRing(int ring) {
		// Negative values spend rings; the result is clamped between 0 and RING_MAX.
		mRing = Math.max(0, Math.min(RING_MAX, mRing + ring));
	}

	public int getRingBonusMission() {
		return Mission.getRingBonus();
	}

	public int getRingBonusScore() {
		// Integer division: 199 points give 1 ring.
		return getRunScore() / RING_BONUS_SCORE;
	}

	public int getRingBonusDst() {
		// Meters, not raw distance, are divided: 512 m give 102 rings.
		return RunningUI.getDstToMeter(mDistance) / RING_BONUS_DST;
	}

	/**
	 * The result's bonuses go to the rings.
	 */
	public void addBonusRing() {
		// The bonus rings also count as rings of this run.
		int ring = getRingBonusMission() + getRingBonusScore() + getRingBonusDst();
		addRing(ring);
		addRunData(RUN_DATA_RING, ring);
	}

	/**
	 * items
	 */
	public Item getItem() {
		return mItem;
	}

	public int getItemCnt(int item) {
		return mItem.getItemCnt(item);
	}

	public void addItem(int item, int count) {
		mItem.addItem(item, count);
	}

	public void setEquipItem(int item) {
		if (mItem.setEquipItem(item)) {
			SceneBase.playSoundIndex(SceneBase.SND05_EQUIP);
		}
	}

	/**
	 * The run starts: equipped items are used up and give their hearts.
	 */
	public void useEquipItems() {
		mItem.useEquipItems();
		// The equipped heart rate is cut to whole extra hearts on top of the default 2; life
		// starts full.
		mLifeMax = LIFE_DEFAULT + (int) mItem.getEquipRate(Item.ITEM_HEART);
		mLife = mLifeMax;
	}

	/**
	 * partners
	 */
	public Partner getPartner() {
		return mPartners[mPartnerIndex];
	}

	public Partner getPartner(int index) {
		return mPartners[index];
	}

	public int getPartnerIndex() {
		return mPartnerIndex;
	}

	/**
	 * Chooses a hatched partner; -1 takes the next hatched one.
	 */
	public void setPartner(int index) {
		// Walks forward with wrap-around to the next hatched partner. The default partner is
		// always hatched, so the loop ends; if only the current one is hatched, it comes back to
		// it.
		if (index == -1) {
			index = mPartnerIndex;
			do {
				index = (index + 1) % mPartners.length;
			} while (!mPartners[index].isCompleteHatch());
		}
		// Unhatched or already chosen partners change nothing, and no sound plays.
		if (!mPartners[index].isCompleteHatch() || index == mPartnerIndex) {
			return;
		}
		Partner old = getPartner();
		mPartnerIndex = index;
		// With sprites built, the old partner is hidden and the new one is reset, placed at the
		// runner and given full energy.
		if (old.mSprites != null) {
			old.setInvisiblePreSprites();
			getPartner().clearDatas();
		}
		SceneBase.playSoundIndex(SceneBase.SND07_SELECT_BIRD0 + index);
	}

	/**
	 * runner colour
	 */
	public int getRunnerIndex() {
		return mRunnerIndex;
	}

	public void setRunnerIndex(int runnerIndex) {
		mRunnerIndex = runnerIndex;
	}

	/**
	 * records
	 */
	public int getHighScore() {
		return mHighScore;
	}

	public void setHighScore(int score) {
		mHighScore = Math.max(mHighScore, score);
	}

	public int getHighDst() {
		return mHighDst;
	}

	public void setHighDst(int dst) {
		mHighDst = Math.max(mHighDst, dst);
	}

	/**
	 * mission
	 */
	public boolean isMissionState(int state) {
		return Mission.isMissionState(state);
	}

	public String getMissionText() {
		return Mission.getMissionText();
	}

	public static long[] getProgressValues() {
		return Mission.getProgressValues();
	}

	/**
	 * trophies: a trophy reaching 100% is marked new; as the share of completed trophies grows,
	 * the awards (Trophy.BONUS_INFOS) give their rings or items.
	 */
	public void setTrophyProgress() {
		// Each stored percent only grows; a trophy crossing 100 now is flagged new.
		for (int i = Trophy.COUNT_TROPHY - 1; i >= 0; i--) {
			int percent = Math.min(100, Trophy.getPercent(i, this));
			// The new flag is only set on the first crossing, since the stored percent is already
			// 100 afterwards.
			if (percent >= 100 && mTrophyPercents[i] < 100) {
				mIsNewCmpltTrophys[i] = true;
			}
			mTrophyPercents[i] = Math.max(mTrophyPercents[i], percent);
		}
		int percentAll = getPercentAll();
		for (int i = 0; i < Trophy.COUNT_AWARD; i++) {
			// Each award is given once. Column 1 of -1 means rings, otherwise an item id; column 2
			// is the amount.
			if (!mIsAwards[i] && percentAll >= Trophy.BONUS_INFOS[i][0]) {
				mIsAwards[i] = true;
				mIsNewAwards[i] = true;
				if (Trophy.BONUS_INFOS[i][1] == -1) {
					addRing(Trophy.BONUS_INFOS[i][2]);
				} else {
					addItem(Trophy.BONUS_INFOS[i][1], Trophy.BONUS_INFOS[i][2]);
				}
			}
		}
	}

	/**
	 * The share of completed trophies, in percent.
	 */
	private int getPercentAll() {
		int cmplts = 0;
		for (int i = 0; i < Trophy.COUNT_TROPHY; i++) {
			if (mTrophyPercents[i] >= 100) cmplts++;
		}
		// Integer percent: 7 completed out of 20 gives 35.
		return cmplts * 100 / Trophy.COUNT_TROPHY;
	}

	public int getPercentValue(int trophy) {
		return mTrophyPercents[trophy];
	}

	public boolean isNewCmpltTrophy(int trophy) {
		return mIsNewCmpltTrophys[trophy];
	}

	public boolean isNewAnyCmpltTrophy() {
		for (int i = 0; i < Trophy.COUNT_TROPHY; i++) {
			if (mIsNewCmpltTrophys[i]) return true;
		}
		return false;
	}

	public void setCheckNewCmpltAll() {
		for (int i = 0; i < Trophy.COUNT_TROPHY; i++) {
			mIsNewCmpltTrophys[i] = false;
		}
	}

	public boolean isAward(int award) {
		return mIsAwards[award];
	}

	/**
	 * True once for an award just given.
	 */
	public boolean isNewAward(int award) {
		// Reading clears the flag, so a second call gives false.
		boolean isNew = mIsNewAwards[award];
		mIsNewAwards[award] = false;
		return isNew;
	}

	/**
	 * rank: the high score is registered on the door server (RunRunRun.doUpdateRanking), which
	 * answers in updateRank.
	 */
	public void startUpdateRank() {
		mRankState = RANK_STATE_UPDATE;
		// The request goes out through the app's handler; mRankState stays UPDATE until updateRank
		// sets a final state.
		GameUtil.setHandlerMessage(GameUtil.HANDLE_VALUE_UPDATE_RANKING, true);
	}

	public boolean isDoneUpdateRank() {
		return isDoneUpdateRank(RANK_STATE_FAIL | RANK_STATE_DONE | RANK_STATE_FAIL_NETWORK);
	}

	public boolean isDoneUpdateRank(int state) {
		// The rank states are separate bits, so several can be tested with one mask.
		return (mRankState & state) != 0;
	}

	/**
	 * {user id, high score, packed data (distance, trophy percent, partner), compare mode}.
	 */
	public int[] getMyRankData() {
		// The id is drawn once between 1 and 99999999 and then reused; setSaveData keeps it.
		if (mRankId == 0) {
			mRankId = GameUtil.getRandomInt(1, 99999999);
		}
		return new int[] { mRankId, mHighScore, packRankData(mHighDst, getPercentAll(), mPartnerIndex), WSEvvoliaDoor.RANK_GT };
	}

	private static int packRankData(int dst, int trophy, int partner) {
		// Partner in bits 0 to 2, trophy percent in bits 3 to 9, distance from bit 10. For
		// example, 500 m, 40% and partner 2 give 512000 + 320 + 2 = 512322.
		return (dst << 10) | (trophy << 3) | partner;
	}

	public void updateRank(WSEvvoliaDoor.MX_RANKLIST rankList) {
		if (rankList == null) {
			mRankState = RANK_STATE_FAIL_NETWORK;
		} else if (rankList.RET != WSEvvoliaDoor.RET_OK) {
			mRankState = RANK_STATE_FAIL;
		} else {
			// The previous rank is kept before the answer overwrites the current one.
			mMyRank[1] = mMyRank[0];
			mMyRank[0] = rankList.MYRANK;
			mMyRank[2] = rankList.TOTAL;
			for (int i = 0; i < COUNT_RANK; i++) {
				// A shorter list leaves the missing rows' phone null and their numbers as they
				// were.
				WSEvvoliaDoor.MX_RANK rank = (rankList.LIST != null && i < rankList.LIST.length) ? rankList.LIST[i] : null;
				mRankPhones[i] = rank == null ? null : rank.PHONE;
				if (rank != null) {
					mRankDatas[i][0] = rank.SCORE;
					// Undoes packRankData: shift 10 for distance, 7 bits for the percent and 3
					// bits for the partner.
					mRankDatas[i][1] = rank.DATA >> 10;
					mRankDatas[i][2] = (rank.DATA >> 3) & 0x7f;
					mRankDatas[i][3] = rank.DATA & 0x7;
				}
			}
			mRankState = RANK_STATE_DONE;
		}
	}

	/**
	 * {rank, previous rank, ranks registered}; 0 before the first answer.
	 */
	public int[] getMyRank() {
		return mMyRank;
	}

	/**
	 * {score, distance, trophy percent, partner} of the top rows; row COUNT_RANK is the player.
	 */
	public int[] getRankData(int index) {
		if (index >= COUNT_RANK) {
			// The player's own row comes from the local records, not from the server.
			return new int[] { mHighScore, mHighDst, getPercentAll(), mPartnerIndex };
		}
		return mRankDatas[index];
	}

	public String getRankPhone(int index) {
		return mRankPhones[index];
	}

	/**
	 * save and load, inside the block SceneTitle opens
	 */
	public void setSaveData() {
		// setLoadData reads these values back in exactly this order and type, so any change here
		// must be made there too.
		IOUtilBinary.setSaveInt(mRing);
		IOUtilBinary.setSaveInt(mRunnerIndex);
		IOUtilBinary.setSaveInt(mPartnerIndex);
		IOUtilBinary.setSaveInt(mHighScore);
		IOUtilBinary.setSaveInt(mHighDst);
		for (int i = 0; i < mPartners.length; i++) {
			IOUtilBinary.setSaveInt(mPartners[i].mHatch);
			IOUtilBinary.setSaveInt(mPartners[i].mTraining);
		}
		mItem.setSaveData();
		for (int i = 0; i < COUNT_RUN_DATA; i++) {
			IOUtilBinary.setSaveLong(mTotalDatas[i]);
		}
		for (int i = 0; i < Trophy.COUNT_TROPHY; i++) {
			// A percent of at most 100 fits in 7 bits; bit 128 carries the new flag.
			IOUtilBinary.setSaveByte(mTrophyPercents[i] | (mIsNewCmpltTrophys[i] ? 128 : 0));
		}
		for (int i = 0; i < Trophy.COUNT_AWARD; i++) {
			// Bit 1 is given and bit 2 is new.
			IOUtilBinary.setSaveByte((mIsAwards[i] ? 1 : 0) | (mIsNewAwards[i] ? 2 : 0));
		}
		IOUtilBinary.setSaveInt(mRankId);
		for (int i = 0; i < mMyRank.length; i++) {
			IOUtilBinary.setSaveInt(mMyRank[i]);
		}
	}

	/**
	 * Reads the layout setSaveData writes, field by field in the same order.
	 */
	public void setLoadData() {
		mRing = IOUtilBinary.getLoadInt();
		mRunnerIndex = IOUtilBinary.getLoadInt();
		mPartnerIndex = IOUtilBinary.getLoadInt();
		mHighScore = IOUtilBinary.getLoadInt();
		mHighDst = IOUtilBinary.getLoadInt();
		for (int i = 0; i < mPartners.length; i++) {
			// Hatching only grows, so the default bird, hatched in its constructor, stays hatched
			// whatever the saved value is.
			mPartners[i].mHatch = Math.max(mPartners[i].mHatch, IOUtilBinary.getLoadInt());
			mPartners[i].mTraining = IOUtilBinary.getLoadInt();
		}
		mItem.setLoadData();
		for (int i = 0; i < COUNT_RUN_DATA; i++) {
			mTotalDatas[i] = IOUtilBinary.getLoadLong();
		}
		for (int i = 0; i < Trophy.COUNT_TROPHY; i++) {
			// Masked to 0..255 so the flag bit 128 is read whatever sign the byte comes back with.
			int value = IOUtilBinary.getLoadByte() & 0xff;
			mTrophyPercents[i] = value & 127;
			mIsNewCmpltTrophys[i] = (value & 128) != 0;
		}
		for (int i = 0; i < Trophy.COUNT_AWARD; i++) {
			int value = IOUtilBinary.getLoadByte();
			mIsAwards[i] = (value & 1) != 0;
			mIsNewAwards[i] = (value & 2) != 0;
		}
		mRankId = IOUtilBinary.getLoadInt();
		for (int i = 0; i < mMyRank.length; i++) {
			mMyRank[i] = IOUtilBinary.getLoadInt();
		}
	}

	/**
	 * Object
	 */
	@Override
	public boolean isAvailable() {
		return !isState(STATE_DEATH);
	}

	/**
	 * Jumps, falls and the knock-out hold their last picture; the rest loop.
	 */
	@Override
	protected void setMotion() {
		// Called by setFrame after it wrapped to 0. Crash holds its last picture too; run, slide,
		// fly and the rest start again.
		if (mMotion == MOTION_JUMP || mMotion == MOTION_DOUBLE_JUMP || mMotion == MOTION_KO || mMotion == MOTION_CRASH) {
			// Holding means sitting on the last frame; each later setFrame passes the end again
			// and comes back here.
			mMotionFrame = getMotions().length - 1;
		}
	}

	@Override
	protected int setMotionSprite() {
		int index = setMotionSprite(mSprites[mMotion], mRsrcs[mMotion]);
		// blinks while it cannot be hit again
		mDrawSprite.setAlpha(mInvincibleFrame > 0 && mInvincibleFrame % 4 < 2 ? 0.4f : 1f);
		return index;
	}

	@Override
	protected void setExtraMotion(int spriteIndex) {
	}
}
