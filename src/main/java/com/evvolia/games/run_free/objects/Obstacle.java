/*
 * Defines twenty obstacle kinds for a running game as parallel per-kind tables, plus the per-frame
 * behaviour of one obstacle. createObstacle places an instance through setPositionOnGround. Each
 * frame, doAction advances its state, and getMotionSprite moves it, makes it hop, turns ground
 * kinds at drops and places the sprite. While the runner is in fever, an obstacle becomes an item;
 * after fever it blinks for FRAME_FEVER_AFTER frames and then reverts. isCrashRunner,
 * isCrashAttack and doCrashBomb start the crash path, which fades the sprite over CRASH_FRAME
 * frames and ends in STATE_CRASH_DEATH.
 */
package com.evvolia.games.run_free.objects;

import com.evvolia.games.run_free.R;
import com.evvolia.games.run_free.scenes.maps.LayerRunningGround;
import com.evvolia.games.run_free.scenes.sprites.SpriteManager;
import com.evvolia.util.CoordinateUtil;
import com.evvolia.util.GameUtil;

import org.anddev.andengine.entity.shape.Shape;

public class Obstacle extends com.evvolia.games.run_free.objects.Object {
	/**
	 * Number of kinds. Every per-kind array below has this many entries, indexed by the OBSTACLE_
	 * constants.
	 */
	public static final int COUNT_OBSTACLES = 20;
	public static final int
		OBSTACLE_BEE = 0,
		OBSTACLE_EAGLE = 1,
		OBSTACLE_PIGEON = 2,
		OBSTACLE_PARROT = 3,
		OBSTACLE_SEAGULL = 4,
		OBSTACLE_BSEAGULL = 5,
		OBSTACLE_OWL = 6,
		OBSTACLE_SLUG = 7,
		OBSTACLE_CAT = 8,
		OBSTACLE_TURTLE = 9,
		OBSTACLE_HERMITCRAB = 10,
		OBSTACLE_DOG = 11,
		OBSTACLE_SEAL = 12,
		OBSTACLE_MARMOT = 13,
		OBSTACLE_FERRET = 14,
		OBSTACLE_PENGUIN = 15,
		OBSTACLE_SCOLLPION = 16,
		OBSTACLE_COBRA = 17,
		OBSTACLE_GOOSE = 18,
		OBSTACLE_FOX = 19;
	
	public static final int
		GUBUN_SKY = 0,
		GUBUN_GROUND = 1;
	/**
	 * Maps a kind index to its lane: indexes 0 to 6 are sky kinds and 7 to 19 are ground kinds.
	 */
	private static final int[] GUBUNS = {
		GUBUN_SKY,
		GUBUN_SKY,
		GUBUN_SKY,
		GUBUN_SKY,
		GUBUN_SKY,
		GUBUN_SKY,
		GUBUN_SKY,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
		GUBUN_GROUND,
	};
	/**
	 * Width and height per kind, passed to setDatas as the object's size.
	 */
	private static final int[][] WIDTH_HEIGHT = {
		{ 54, 55 },
		{ 70, 45 },
		{ 50, 45 },
		{ 70, 65 },
		{ 85, 35 },
		{ 85, 35 },
		{ 80, 67 },
		{ 80, 70 },
		{ 88, 75 },
		{ 95, 65 },
		{ 85, 75 },
		{ 120, 95 },
		{ 115, 60 },
		{ 55, 122 },
		{ 133, 55 },
		{ 35, 67 },
		{ 95, 85 },
		{ 105, 90 },
		{ 68, 98 },
		{ 88, 82 }
	};
	/**
	 * Horizontal speed per kind. setDatas takes the absolute value, while the sign sets the
	 * heading in setPositionOnGround.
	 */
	private static final float[] SPEED = {
		1f,
		-4f,
		2f,
		-3f,
		3f,
		-3f,
		2f,
		0.5f,
		2f,
		1f,
		1f,
		3f,
		0f,
		0f,
		2f,
		1f,
		1f,
		1f,
		1f,
		3f,
	};
	/**
	 * State flags beyond the plain obstacle state, which this code writes as the literal 1.
	 */
	public static final int
		STATE_ITEM = 16,
		STATE_ITEM_GET = 32,
		STATE_DROP = 256,
		STATE_CRASH_BOMB = 512,
		STATE_CRASH_DEATH = 1024;
	/**
	 * Per-kind index into TakeItem.RSRCS. It picks the sprite an obstacle shows in STATE_ITEM and
	 * is the value getItemIndex returns.
	 */
	public static final int[] ITEM_OBSTACLE = {
		7,
		7,
		7,
		7,
		7,
		7,
		7,
		6,
		6,
		6,
		6,
		7,
		6,
		6,
		6,
		6,
		6,
		6,
		7,
		7,
	};
	/**
	 * motions config
	 */
	public static final int
	MOTION_STOP = 0,
	MOTION_KO = 1,
	MOTION_ITEM = 2,
	MOTION_ITEM_GET = 3;
	/**
	 * Sprite rows per kind for the four motions, in MOTION_ order. In each row, entries 1 and 2
	 * are the x and y offsets that getMotionSprite adds to the anchor. The two item motions reuse
	 * TakeItem's tables.
	 */
	public static final int[][][][] RSRCS = {
		{ // bee
			{{ R.drawable.obstacle_sky01_bee00, -43, -69, 204, 75, 50331906 }}, // stop
			{{ R.drawable.obstacle_sky01_bee00, -43, -69, 204, 75, 50331906 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_BEE]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // eagle
			{{ R.drawable.obstacle_sky02_eagle00, -55, -62, 416, 76, 50331908 }}, // stop
			{{ R.drawable.obstacle_sky02_eagle00, -55, -62, 416, 76, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_EAGLE]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // pigeon
			{{ R.drawable.obstacle_sky03_pigeon00, -47, -54, 336, 55, 50331908 }}, // stop
			{{ R.drawable.obstacle_sky03_pigeon00, -47, -54, 336, 55, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_PIGEON]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // parrot
			{{ R.drawable.obstacle_sky04_parrot00, -45, -75, 428, 84, 50331908 }}, // stop
			{{ R.drawable.obstacle_sky04_parrot00, -45, -75, 428, 84, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_PARROT]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // seagull
			{{ R.drawable.obstacle_sky05_seagull00, -64, -103, 468, 96, 50331908 }}, // stop
			{{ R.drawable.obstacle_sky05_seagull00, -64, -103, 468, 96, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_SEAGULL]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // bseagull
			{{ R.drawable.obstacle_sky06_bseagull00, -61, -85, 488, 101, 50331908 }}, // stop
			{{ R.drawable.obstacle_sky06_bseagull00, -61, -85, 488, 101, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_BSEAGULL]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // owl
			{{ R.drawable.obstacle_sky07_owl00, -49, -88, 456, 121, 50331908 }}, // stop
			{{ R.drawable.obstacle_sky07_owl00, -49, -88, 456, 121, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_OWL]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // slug
			{{ R.drawable.obstacle_ground00_slug00, -59, -76, 375, 77, 50331907 }}, // stop
			{{ R.drawable.obstacle_ground00_slug00, -59, -76, 375, 77, 50331907 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_SLUG]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // cat
			{{ R.drawable.obstacle_ground01_cat00, -44, -82, 460, 83, 50331908 }}, // stop
			{{ R.drawable.obstacle_ground01_cat00, -44, -82, 460, 83, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_CAT]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // turtle
			{{ R.drawable.obstacle_ground03_turtle, -68, -68, 492, 70, 50331908 }}, // stop
			{{ R.drawable.obstacle_ground03_turtle, -68, -68, 492, 70, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_TURTLE]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // hermitcrab
			{{ R.drawable.obstacle_ground04_hermitcrab00, -85, -78, 405, 80, 50331907 }}, // stop
			{{ R.drawable.obstacle_ground04_hermitcrab00, -85, -78, 405, 80, 50331907 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_HERMITCRAB]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // dog
			{{ R.drawable.obstacle_ground05_dog00, -78, -110, 178, 666, 50333185 }}, // stop
			{{ R.drawable.obstacle_ground05_dog00, -78, -110, 178, 666, 50333185 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_DOG]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // seal
			{{ R.drawable.obstacle_ground06_seal00, -95, -81, 516, 82, 50331907 }}, // stop
			{{ R.drawable.obstacle_ground06_seal00, -95, -81, 516, 82, 50331907 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_SEAL]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // marmot
			{{ R.drawable.obstacle_ground07_marmot00, -39, -124, 515, 125, 50331909 }}, // stop
			{{ R.drawable.obstacle_ground07_marmot00, -39, -124, 515, 125, 50331909 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_MARMOT]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // ferret
			{{ R.drawable.obstacle_ground08_ferret00, -87, -114, 234, 580, 50332929 }}, // stop
			{{ R.drawable.obstacle_ground08_ferret00, -87, -114, 234, 580, 50332929 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_FERRET]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // penguin
			{{ R.drawable.obstacle_ground09_penguin00, -29, -73, 264, 75, 50331908 }}, // stop
			{{ R.drawable.obstacle_ground09_penguin00, -29, -73, 264, 75, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_PENGUIN]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // scollpion
			{{ R.drawable.obstacle_ground10_scollpion00, -74, -100, 504, 103, 50331908 }}, // stop
			{{ R.drawable.obstacle_ground10_scollpion00, -74, -100, 504, 103, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_SCOLLPION]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // cobra
			{{ R.drawable.obstacle_ground11_cobra, -58, -98, 435, 99, 50331907 }}, // stop
			{{ R.drawable.obstacle_ground11_cobra, -58, -98, 435, 99, 50331907 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_COBRA]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // goose
			{{ R.drawable.obstacle_ground12_goose00, -53, -103, 420, 106, 50331908 }}, // stop
			{{ R.drawable.obstacle_ground12_goose00, -53, -103, 420, 106, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_GOOSE]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
		{ // fox
			{{ R.drawable.obstacle_ground13_fox00, -66, -100, 652, 102, 50331908 }}, // stop
			{{ R.drawable.obstacle_ground13_fox00, -66, -100, 652, 102, 50331908 }}, // ko
			TakeItem.RSRCS[ITEM_OBSTACLE[OBSTACLE_FOX]][0], // item normal
			TakeItem.RSRCS_DEFAULT[1] // item get
		},
	};
	/**
	 * Step rows read as motions[motionIndex][1] and [2] and added to the position. The first
	 * motion has four rows and the others have one; every value is zero.
	 */
	public static final int[][][] MOTIONS_DEFAULT = {
		{
			new int[3],
			new int[3],
			new int[3],
			new int[3],
		},
		{
			new int[3]
		},
		{
			new int[3]
		},
		{
			new int[3]
		}
	};
	/**
	 * All twenty entries refer to the same MOTIONS_DEFAULT array object, so writing into one
	 * kind's entry changes every kind.
	 */
	public static final int[][][][] MOTIONS = {
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
		MOTIONS_DEFAULT,
	};
	public static final int[] OBSTACLE_SCORE = {
		5,
		5,
		5,
		5,
		5,
		5,
		5,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
		10,
	};
	/**
	 * Probe offset for isDropBottom. Entry [0] is used when heading in direction 1 and [1] in
	 * direction 0; a null entry makes the probe sit at the kind's own x.
	 */
	public static final int[][] OBSTACLE_CHECK_LIMIT_GROUND = {
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		{ -40, 40 },
		{ -27, 27 },
		{ -44, 44 },
		{ -42, 42 },
		{ -75, 75 },
		null,
		null,
		{ -50, 50 },
		{ -15, 15 },
		{ -35, 35 },
		{ -35, 35 },
		{ -15, 15 },
		{ -35, 35 },
	};

	public static final int[][][] RSRC_EFFECTS = {
		// TARGET
		{
			{ R.drawable.effect_target_crosshair, -43, -43, 258, 86, 100663555 }
		},
		// CRASH
		{
			{ R.drawable.effect_obstacle_crash, -65, -69, 390, 138, 100663555 }
		},
	};

	/**
	 * Indexes into RSRC_EFFECTS and mEffectSprites.
	 */
	public static final int EFFECT_TARGET = 0;
	public static final int EFFECT_CRASH = 1;
	/**
	 * Number of frames a STATE_CRASH_BOMB obstacle fades before doAction turns it into
	 * STATE_CRASH_DEATH.
	 */
	public static final int CRASH_FRAME = 9;

	/**
	 * Length of the post-fever blink. When mFrameAfter equals this value, no blink is running.
	 */
	protected static final int FRAME_FEVER_AFTER = 30;

	/**
	 * Candidate heights; one is picked at random for each sky placement.
	 */
	public static final int[] HEIGHTS = { 50, 100, 150, 200, 250 };

	/**
	 * Hop modes: none, looping, started by a random draw, or started once the runner's x reaches
	 * the obstacle's x minus 400.
	 */
	public static final int
		VMOVE_UPDN_NONE = 0,
		VMOVE_UPDN_ALL = 1,
		VMOVE_UPDN_RANDOM = 2,
		VMOVE_UPDN_RUNNER = 3;
	/**
	 * Seagull, owl, penguin and goose loop their hop, fox hops at random, and every other kind
	 * never hops.
	 */
	protected static final int[] OBSTACLE_VMOVE_UPDN = {
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_ALL,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_ALL,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_ALL,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_NONE,
		VMOVE_UPDN_ALL,
		VMOVE_UPDN_RANDOM,
	};
	/**
	 * Hop profiles stored as {height, frame count, unit}. The unit equals the sum of the per-frame
	 * steps over a quarter cycle (sky) or a half cycle (ground), so the sprite travels exactly the
	 * height. For example, 20 ground frames give steps 1..10, which sum to 55.
	 */
	protected static final int[][][] VMOVE_DATAS = {
		{
			{
				120, // height
				40, // frame count
				55, // unit
			},
			{
				120, // height
				60, // frame count
				120, // unit
			},
		},
		{
			{
				90, // height
				20, // frame count
				55, // unit
			},
			{
				90, // height
				30, // frame count
				120, // unit
			},
		}
	};
	public static final int
		VMOVE_DATA_HEIGHT = 0,
		VMOVE_DATA_FRAME = 1,
		VMOVE_DATA_UNIT = 2;
	/**
	 * Sky kinds use the 40-frame profile, ground kinds the 20-frame one, and the goose the
	 * 30-frame one.
	 */
	protected static final int[][] OBSTACLE_VMOVE = {
		VMOVE_DATAS[0][0], // bee
		VMOVE_DATAS[0][0], // eagle
		VMOVE_DATAS[0][0], // pigeon
		VMOVE_DATAS[0][0], // parrot
		VMOVE_DATAS[0][0], // seagull
		VMOVE_DATAS[0][0], // bseagull
		VMOVE_DATAS[0][0], // owl
		VMOVE_DATAS[1][0], // slug
		VMOVE_DATAS[1][0], // cat
		VMOVE_DATAS[1][0], // turtle
		VMOVE_DATAS[1][0], // hermitcrab
		VMOVE_DATAS[1][0], // dog
		VMOVE_DATAS[1][0], // seal
		VMOVE_DATAS[1][0], // marmot
		VMOVE_DATAS[1][0], // ferret
		VMOVE_DATAS[1][0], // penguin
		VMOVE_DATAS[1][0], // scollpion
		VMOVE_DATAS[1][0], // cobra
		VMOVE_DATAS[1][1], // goose
		VMOVE_DATAS[1][0], // fox
	};

	protected int mObstacle = 0;
	protected boolean mIsCrash = false;
	protected boolean mIsTarget = false;
	/**
	 * Direction 1 moves toward negative x with the sprite unflipped; direction 0 moves toward
	 * positive x with the sprite flipped.
	 */
	protected int mDirection = 1;

	/**
	 * Blink counter: 0 to 29 while the post-fever blink runs, FRAME_FEVER_AFTER otherwise.
	 */
	protected int mFrameAfter = FRAME_FEVER_AFTER;

	protected int mVMove = VMOVE_UPDN_NONE;
	protected int mVPosition = 0;
	/**
	 * Hop counter: 0 or more is the frame within a hop, -1 waits for initFrameVMove to decide, and
	 * values below -1 count up through a pause.
	 */
	protected int mFrameVMove = -1;

	public Obstacle() {
	}

	/**
	 * mObstacle is set before setDatas and mRunGround before setPositionOnGround, because those
	 * calls read them.
	 */
	public Obstacle(int obstacle, LayerRunningGround runGround, float left, float groundY) {
		mObstacle = obstacle;
		mRunGround = runGround;

		setDatas();
		setPositionOnGround(left, groundY);
	}

	/**
	 * Builds textures for every kind and both effects from the static tables, without needing an
	 * instance.
	 */
	public static void createTextures() {
		SpriteManager.createTextures(RSRCS);
		SpriteManager.createTextures(RSRC_EFFECTS);
	}
	
	public static Obstacle createObstacle(int obstacle, LayerRunningGround runGround, float left, float groundY) {
		Obstacle obs = new Obstacle(obstacle, runGround, left, groundY);
		obs.createSprites();
		
		return obs;
	}

	/**
	 * For a sky kind this returns the random height itself, not ground minus height as
	 * setPositionOnGround computes. For a ground kind it returns the ground line at left.
	 */
	public static float getPositionY(int obstacle, float left, LayerRunningGround runGround) {
		return isGubun(obstacle, GUBUN_SKY) ? GameUtil.getRandomIntArray(HEIGHTS) : runGround.getGroundY(left);
	}

	/**
	 * Draws random kinds until one has the requested lane. gubun must therefore be GUBUN_SKY or
	 * GUBUN_GROUND, because no other value appears in GUBUNS and the loop would never stop.
	 */
	public static int getRandomObstacle(int gubun) {
		int obs = 0;
		do {
			obs = GameUtil.getRandomInt(0, GUBUNS.length - 1);
		} while (gubun != GUBUNS[obs]);

		return obs;
	}

	protected void setDatas() {
		setDatas(WIDTH_HEIGHT[mObstacle], Math.abs(SPEED[mObstacle]), MOTIONS[mObstacle]);
	}

	@Override
	public void initDatas() {
		// Requests the plain state and clears the crash flag, so a reused instance starts fresh.
		super.initDatas();
		setState(1);
		mIsCrash = false;
	}
	@Override
	public boolean setState(int state) {
		boolean flg = false;
		
		// Only when the parent accepts the state does this pick the matching motion and end any
		// blink. Crash states keep the current motion.
		if (super.setState(state)) {
			switch (state) {
				case 1 :
					setMotion(MOTION_STOP);
					break;
				case STATE_ITEM :
					setMotion(MOTION_ITEM);
					break;
				case STATE_ITEM_GET :
					setMotion(MOTION_ITEM_GET);
					break;
			}
			mFrameAfter = FRAME_FEVER_AFTER;
			
			flg = true;
		}
		
		return flg;
	}

	/**
	 * run config
	 */
	public void setPositionOnGround(float left, float groundY) {
		// Resetting first lets a pooled instance be placed again.
		initDatas();

		float top = groundY;

		mVMove = OBSTACLE_VMOVE_UPDN[mObstacle];
		initFrameVMove();

		if (isGubun(GUBUN_SKY)) {
			// A sky kind rises a random height above groundY, but its top never goes below 100.
			// For example, groundY 300 with height 250 gives 50, which is clamped to 100.
			top -= GameUtil.getRandomIntArray(HEIGHTS);
			if (top < 100) {
				top = 100;
			}
		}

		setPosition(left, top);

		// Only kinds with positive speed can head toward positive x. Zero-speed kinds (seal,
		// marmot) and negative-speed kinds always get direction 1.
		if (SPEED[mObstacle] > 0) {
			mDirection = GameUtil.getRandomInt(0, 1);
		} else {
			mDirection = 1;
		}
	}
	public void setUseless() {
		setInvisiblePreMotions();
		// Setting x to exactly -2*width fails the strict test in isAvailable, which retires the
		// obstacle.
		mPosition[0] = -mWH[0] * 2;
	}
	public int getGubun() {
		return getGubun(mObstacle);
	}
	public static int getGubun(int obstacle) {
		return GUBUNS[obstacle];
	}
	public boolean isGubun(int gubun) {
		return isGubun(mObstacle, gubun);
	}
	public static boolean isGubun(int obstacle, int gubun) {
		return GUBUNS[obstacle] == gubun;
	}

	@Override
	public boolean isAvailable() {
		// The obstacle stays alive while x is above minus two widths, while y minus twice the
		// height is under 600, and until it reaches STATE_CRASH_DEATH.
		return mPosition[0] > -mWH[0] * 2 && mPosition[1] - mWH[1] * 2 < 600.0f && !isState(STATE_CRASH_DEATH);
	}
	public boolean isCrash() {
		return mIsCrash;
	}
	public int getObstacle() {
		return mObstacle;
	}
	public boolean isObstacle(int obstacle) {
		return mObstacle == obstacle;
	}
	public boolean isCanCrash() {
		// Items and crash states are excluded; only an alive, not yet crashed obstacle in the
		// plain state counts.
		return isAvailable() && !isCrash() && isObstacleState();
	}

	/**
	 * config
	 */
	@Override
	public void createSprites() {
		createSprites(RSRCS[mObstacle]);
		createEffectSprites(RSRC_EFFECTS);
	}
	@Override
	public void moveToPosition(float x, float y, float step) {
		if (isGubun(GUBUN_SKY)) {
			super.moveToPosition(x, y, step);
		} else {
			// Ground kinds move only horizontally. atan2 takes dx first, so sin gives dx divided
			// by the distance: dx 30, dy 40 and step 10 move x by 6.
			float radian = (float)Math.atan2(x - mPosition[0], y - mPosition[1]);
			mPosition[0] += (float)Math.sin(radian) * step;
		}
	}

	/**
	 * item
	 */
	public int getItemIndex() {
		return ITEM_OBSTACLE[mObstacle];
	}
	public boolean isItemState() {
		return isState(STATE_ITEM);
	}
	public boolean isItemGetState() {
		return isState(STATE_ITEM_GET);
	}
	public boolean isObstacleState() {
		return isState(1);
	}
	/**
	 * item action
	 */
	public void changeItem() {
		// Transitions run obstacle to item to item-get, and an item can fall back to obstacle.
		// Each change is ignored from any other state.
		if (isObstacleState()) {
			setState(STATE_ITEM);
		}
	}
	public void changeItemGet() {
		if (isItemState()) {
			setState(STATE_ITEM_GET);
		}
	}
	public void changeObstacle() {
		if (isItemState()) {
			setState(1);
		}
	}

	public void changeFeverAfter() {
		// A running blink is not restarted, so the count starts from 0 only once per item.
		if (isItemState() && !isFeverAfter()) { // after fever 시작하고
			mFrameAfter = 0;
		}
	}
	public boolean isFeverAfter() {
		return mFrameAfter < FRAME_FEVER_AFTER;
	}

	// obstacle moving
	@Override
	public void doAction(int mode, final float... actions) {
		// Once the crash fade finishes, the obstacle becomes dead, its motions are hidden, and
		// nothing else runs that frame.
		if (isState(STATE_CRASH_BOMB) && mFrame >= CRASH_FRAME) {
			setState(STATE_CRASH_DEATH);
			setInvisiblePreMotions();
		} else {
			if (Runner.isFever()) {
				changeItem();
			} else {
				changeFeverAfter();
			}
			if (isFeverAfter()) {
				// Alternates motions every 3 frames: counts 0-2 show stop and 3-5 show item,
				// giving five cycles over 30 frames. Reaching 30 turns the item back into an
				// obstacle.
				if (mFrameAfter % 6 < 3) {
					setMotion(MOTION_STOP);
				} else {
					setMotion(MOTION_ITEM);
				}
				mFrameAfter++;

				if (!isFeverAfter()) {
					changeObstacle();
				}
			}

			drawMotion();
			mFrame++;

			// An item being picked up plays its tiles once and retires on the last tile. Every
			// other state advances through setFrame.
			if (isItemGetState()) {
				if (SpriteManager.isLastTileSprite(mDrawSprite)) {
					setUseless();
				}
			} else {
				setFrame();
			}
		}
	}
	@Override
	protected int setMotionSprite() {
		return getMotionSprite(RSRCS[mObstacle]);
	}
	/**
	 * Moves the anchor one frame (horizontal step, hop offset) and then places the sprite,
	 * flipping it, mirroring its offset, turning ground kinds at drops and updating tiles or alpha
	 * by state. Returns the sprite row index, or -1 when there are no motions.
	 */
	protected int getMotionSprite(int[][][] rsrcs) {
		int index = -1;

		int[][] motions = getMotions();
		if (motions != null) {
			int motionIndex = getMotionIndex();
			index = getSpriteIndex(motionIndex);

			Shape sprite = mSprites[mMotion][index];

			boolean flipped = mDirection == 1;

			float x = mMoveSpeed;
			float y = 0;

			if (mVMove != VMOVE_UPDN_NONE) {
				if (mFrameVMove >= 0) {
					int frame = mFrameVMove;
					int frames = OBSTACLE_VMOVE[mObstacle][VMOVE_DATA_FRAME];
					int hframe = frames / 2; // up half
					int div = 0;
					// Ground hop over 20 frames: steps run -10..-1 and then +1..+10. Each step
					// scales by 90/55 ≈ 1.636, so the peak is exactly 90 up and the sprite lands
					// back at its start.
					if (isGubun(GUBUN_GROUND)) {
						if (mFrameVMove < hframe) {
							div = -(hframe - mFrameVMove);
						} else {
							div = mFrameVMove - hframe + 1;
						}
					} else {
						// Sky hop over 40 frames: steps +1..+10 and +10..+1 dip 120 and return,
						// then -1..-10 and -10..-1 rise 120 and return.
						int qrtFrame = hframe / 2;
						if (mFrameVMove < hframe) {
							if (mFrameVMove < qrtFrame) {
								div = mFrameVMove + 1;
							} else {
								div = hframe - mFrameVMove;
							}
						} else {
							div = mFrameVMove - hframe;
							if (div < qrtFrame) {
								div += 1;
							} else {
								div = hframe - div;
							}
							div = -div;
						}
					}
					y = div * 
						(OBSTACLE_VMOVE[mObstacle][VMOVE_DATA_HEIGHT] / (float)OBSTACLE_VMOVE[mObstacle][VMOVE_DATA_UNIT]);
					mFrameVMove++;

					if (mFrameVMove >= OBSTACLE_VMOVE[mObstacle][VMOVE_DATA_FRAME]) {
						// A looping kind restarts at 0. Other kinds pause from -20 up to -1, which
						// takes 19 frames, before initFrameVMove decides again.
						initFrameVMoveTerm();
					}
					if (isGubun(GUBUN_GROUND)) {
						// Ground kinds stand still while they hop.
						x = 0;
					}
				} else if (mFrameVMove == -1) {
					initFrameVMove();
				} else {
					mFrameVMove++;
				}
			}
			// Only the plain and item states move horizontally; direction 1 negates the step.
			if (!isState(1) && !isState(STATE_ITEM)) {
				x = 0;
			} else {
				x *= flipped ? -1 : 1;
			}

			// The sprite is flipped only while moving, so it faces its heading.
			if (x != 0) {
				boolean flip = SpriteManager.isFlipHorizontalSprite(sprite);
				if (flipped && flip) {
					SpriteManager.setFlippedHorizontalSprite(sprite, false);
				} else if (!flipped && !flip) {
					SpriteManager.setFlippedHorizontalSprite(sprite, true);
				}
			}

			mPosition[0] += motions[motionIndex][1] + x;
			mPosition[1] += motions[motionIndex][2] + y;

			// set sprite position
			float offset = rsrcs[mMotion][index][1];
			// Heading toward positive x mirrors the row's x offset across the anchor: an offset of
			// -43 on a 68-wide sprite becomes -25.
			if (!flipped) {
				offset = -(offset + sprite.getWidth());
			} // if
			y = mPosition[1] + rsrcs[mMotion][index][2];
			sprite.setPosition(mPosition[0] + offset, y);

			// A moving ground kind that finds a drop at its leading probe reverses direction, so
			// it turns at ledges.
			if (isGubun(GUBUN_GROUND) && x != 0 && isDropBottom()) {
				if (flipped) {
					mDirection = 0;
				} else {
					mDirection = 1;
				}
			}

			// In item-get, the tile follows mFrame. In crash bomb, alpha drops by 0.1 per frame,
			// from 0.9 at mFrame 0 to 0.1 at mFrame 8. In the plain state, the tile advances on
			// the fourth step row and the sprite stays opaque.
			if (isItemGetState()) {
				SpriteManager.setNextTileSprite(sprite, mFrame);
			} else if (isState(STATE_CRASH_BOMB)) {
				sprite.setAlpha((CRASH_FRAME - mFrame) * 10 / 100f);
			} else { // obstacle motion
				if (isObstacleState() && motionIndex == 3) {
					SpriteManager.setNextTileSprite(sprite);
				}
				sprite.setAlpha(1f);
			} // if

			// The drawn sprite is kept for collision tests and for centring the effects.
			mDrawSprite = sprite;
		} // if

		return index;
	}

	private void initFrameVMove() {
		// Starts a hop for looping kinds, for random kinds when the draw reaches 99 on the 0-100
		// range, or for runner kinds once the runner is close. Otherwise the counter waits at -1.
		if ((mVMove == VMOVE_UPDN_ALL)
		|| (mVMove == VMOVE_UPDN_RANDOM && GameUtil.getRandom(0f, 100f) >= 99)
		|| (mVMove == VMOVE_UPDN_RUNNER && mRunGround.getRunnerPosition()[0] >= mPosition[0] - 400)) {
			mFrameVMove = 0;
		} else {
			mFrameVMove  = -1;
		}
	}
	private void initFrameVMoveTerm() {
		if (mVMove == VMOVE_UPDN_ALL) {
			mFrameVMove = 0;
		} else {
			mFrameVMove = -20;
		}
	}
	public boolean isDropBottom() {
		float left = mPosition[0];
		// Probes the leading edge. For example, the cat at x 300 probes 273 in direction 1 and 327
		// in direction 0.
		if (OBSTACLE_CHECK_LIMIT_GROUND[mObstacle] != null) {
			left += OBSTACLE_CHECK_LIMIT_GROUND[mObstacle][mDirection == 1 ? 0 : 1];
		}
		return mRunGround.isDropBottom(left);
	}

	@Override
	protected void setExtraMotion(int index) {
		if (isState(STATE_CRASH_BOMB)) {
			// The burst starts as a one-shot 80 ms animation and stays hidden until it is
			// positioned below.
			if (mFrame == 0) { // crash effect 동작중 - 시작할때
				// set animate
				SpriteManager.startAnimate(mEffectSprites[EFFECT_CRASH][0], 80L, false);
				SpriteManager.setEntityVisible(mEffectSprites[EFFECT_CRASH][0], false);
			}
			// crash effect 동작중 - 중간
			if (!SpriteManager.isEndAnimated(mEffectSprites[EFFECT_CRASH][0])) {
				// set preset position
				SpriteManager.setSpritePositionCenterSprite(mEffectSprites[EFFECT_CRASH][0], 3, mDrawSprite);
				SpriteManager.setEntityVisible(mEffectSprites[EFFECT_CRASH][0], true);
			}
		}

		// 마지막은 target처리
		SpriteManager.setAnimateSprite(mEffectSprites[EFFECT_TARGET][0], 80, mIsTarget);
		// Shows and centres the crosshair on the drawn sprite while the obstacle is targeted.
		if (mIsTarget) {
			SpriteManager.setSpritePositionCenterSprite(mEffectSprites[EFFECT_TARGET][0], 3, mDrawSprite);
			SpriteManager.setEntityVisible(mEffectSprites[EFFECT_TARGET][0], true);
		}
	}

	public void moveObstacle(float x) {
		// Shifts x directly, outside the per-frame motion.
		mPosition[0] += x;
	}

	/**
	 * Left empty; motion is chosen through setState and the blink in doAction.
	 */
	@Override
	protected void setMotion() {
	}
	/**
	 * Returns true only on the call that first detects a crash. Items test an oval against the
	 * drawn sprite. Plain obstacles test the runner's 0.5-scaled bounds, written into the shared
	 * CoordinateUtil.TEMP_BOUND, against an oval of the obstacle's size whose bottom-centre is the
	 * anchor.
	 */
	public boolean isCrashRunner(Shape target) {
		boolean flg = false;

		if (!isCrash()) {
			if (isItemState()) {
				mIsCrash = SpriteManager.intersectsOval(target, mDrawSprite);
			} else if (isObstacleState()) {
				SpriteManager.getSpriteScaleBound(target, 0.5f, CoordinateUtil.TEMP_BOUND);
				mIsCrash = CoordinateUtil.intersectsOval(CoordinateUtil.TEMP_BOUND,
						mPosition[0] - mWH[0] / 2.0f, mPosition[1] - mWH[1],
						mWH[0], mWH[1], false);
			}

			flg = isCrash();
		}

		return flg;
	}
	/**
	 * Skipped once the obstacle is bombed. The method returns the stored flag, so an earlier
	 * runner crash also reads as a hit.
	 */
	public boolean isCrashAttack(Shape target) {
		boolean flg = false;

		if (!isState(STATE_CRASH_BOMB)) {
			if (isObstacleState()) {
				mIsCrash = SpriteManager.intersectsOval(target, mDrawSprite, false);
			}

			flg = isCrash();
		}

		return flg;
	}
	/**
	 * The crash flag is set together with the fade state so that later crash checks see it, and
	 * the crosshair is dropped.
	 */
	public void doCrashBomb() {
		setState(STATE_CRASH_BOMB);
		mIsCrash = true;
		setTarget(false);
	}
	public int getObstacleScore() {
		return getObstacleScore(mObstacle);
	}
	public static int getObstacleScore(int obstacle) {
		return OBSTACLE_SCORE[obstacle];
	}
	public void setTarget(boolean isTarget) {
		mIsTarget = isTarget;
	}
}
