package com.evvolia.games.run_free.gamedatas;

import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.util.GameUtil;

/**
 * The mission of the current run: a goal on one of the runner's run data counters, checked every
 * frame while running and once more at the result. STATE_* values are single bits, as callers
 * test them with isMissionState.
 */
public class Mission {
	public static final int
		STATE_NONE = 0,
		STATE_PROGRESS = 1,
		STATE_COMPLETE = 2,
		STATE_FAIL = 4;

	/**
	 * Conditions that fail the mission once broken.
	 */
	public static final int
		CONDITION_NONE = 0,
		CONDITION_NO_PARTNER = 1,
		CONDITION_NO_FEVER = 2;

	public static final int
		MISSION_RUN_DATA = 0,
		MISSION_GOAL = 1,
		MISSION_CONDITION = 2,
		MISSION_RING = 3;

	/**
	 * [run data, goal, condition, bonus rings], indexed like TextData.MISSION_TEXTS.
	 */
	public static final int[][] MISSIONS = {
		{ Runner.RUN_DATA_DISTANCE, 100, CONDITION_NONE, 50 },			//0
		{ Runner.RUN_DATA_DISTANCE, 200, CONDITION_NONE, 80 },			//1
		{ Runner.RUN_DATA_DISTANCE, 300, CONDITION_NONE, 110 },		//2
		{ Runner.RUN_DATA_DISTANCE, 400, CONDITION_NONE, 140 },		//3
		{ Runner.RUN_DATA_DISTANCE, 500, CONDITION_NONE, 170 },		//4
		{ Runner.RUN_DATA_SCORE, 3000, CONDITION_NONE, 50 },			//5
		{ Runner.RUN_DATA_SCORE, 5000, CONDITION_NONE, 80 },			//6
		{ Runner.RUN_DATA_SCORE, 8000, CONDITION_NONE, 110 },			//7
		{ Runner.RUN_DATA_SCORE, 15000, CONDITION_NONE, 140 },			//8
		{ Runner.RUN_DATA_SCORE, 20000, CONDITION_NONE, 170 },			//9
		{ Runner.RUN_DATA_FEVER, 3, CONDITION_NONE, 80 },				//10
		{ Runner.RUN_DATA_FEVER, 5, CONDITION_NONE, 110 },				//11
		{ Runner.RUN_DATA_FEVER, 7, CONDITION_NONE, 140 },				//12
		{ Runner.RUN_DATA_FEVER_COMBO, 3, CONDITION_NONE, 80 },		//13
		{ Runner.RUN_DATA_FEVER_COMBO, 6, CONDITION_NONE, 110 },		//14
		{ Runner.RUN_DATA_FEVER_COMBO, 12, CONDITION_NONE, 170 },		//15
		{ Runner.RUN_DATA_JUMP, 50, CONDITION_NONE, 50 },				//16
		{ Runner.RUN_DATA_JUMP, 70, CONDITION_NONE, 80 },				//17
		{ Runner.RUN_DATA_JUMP, 100, CONDITION_NONE, 110 },			//18
		{ Runner.RUN_DATA_DOUBLE_JUMP, 50, CONDITION_NONE, 80 },		//19
		{ Runner.RUN_DATA_DOUBLE_JUMP, 70, CONDITION_NONE, 110 },		//20
		{ Runner.RUN_DATA_DOUBLE_JUMP, 100, CONDITION_NONE, 140 },		//21
		{ Runner.RUN_DATA_FEVER_JUMP, 20, CONDITION_NONE, 80 },		//22
		{ Runner.RUN_DATA_FEVER_JUMP, 50, CONDITION_NONE, 140 },		//23
		{ Runner.RUN_DATA_FEVER_DOUBLE_JUMP, 20, CONDITION_NONE, 110 },	//24
		{ Runner.RUN_DATA_FEVER_DOUBLE_JUMP, 55, CONDITION_NONE, 170 },	//25
		{ Runner.RUN_DATA_RING_BRONZE, 100, CONDITION_NONE, 50 },		//26
		{ Runner.RUN_DATA_RING_BRONZE, 200, CONDITION_NONE, 80 },		//27
		{ Runner.RUN_DATA_RING_SILVER, 100, CONDITION_NONE, 80 },		//28
		{ Runner.RUN_DATA_RING_SILVER, 200, CONDITION_NONE, 110 },		//29
		{ Runner.RUN_DATA_RING_GOLD, 50, CONDITION_NONE, 110 },		//30
		{ Runner.RUN_DATA_RING_GOLD, 100, CONDITION_NONE, 140 },		//31
		{ Runner.RUN_DATA_TUNA_SMALL, 6, CONDITION_NONE, 110 },		//32
		{ Runner.RUN_DATA_TUNA_SMALL, 4, CONDITION_NONE, 80 },			//33
		{ Runner.RUN_DATA_DISTANCE, 100, CONDITION_NO_PARTNER, 80 },	//34
		{ Runner.RUN_DATA_DISTANCE, 150, CONDITION_NO_PARTNER, 110 },	//35
		{ Runner.RUN_DATA_SCORE, 1500, CONDITION_NO_PARTNER, 80 },		//36
		{ Runner.RUN_DATA_SCORE, 3000, CONDITION_NO_PARTNER, 110 },	//37
		{ Runner.RUN_DATA_DISTANCE, 400, CONDITION_NO_FEVER, 110 },	//38
		{ Runner.RUN_DATA_DISTANCE, 1000, CONDITION_NO_FEVER, 170 },	//39
		{ Runner.RUN_DATA_SCORE, 10000, CONDITION_NO_FEVER, 110 },		//40
		{ Runner.RUN_DATA_SCORE, 20000, CONDITION_NO_FEVER, 170 },		//41
	};

	/**
	 * The main missions of each map, [map][stage] = [run data, goal, condition, bonus rings],
	 * indexed like TextData.MISSION_STAGE_TEXTS. They are played with the map's partner, whose
	 * icon fills the blank start of the stage text.
	 */
	public static final int[][][] STAGE_MISSIONS = {
		{
			{ Runner.RUN_DATA_JUMP, 15, CONDITION_NONE, 100 },
			{ Runner.RUN_DATA_DISTANCE, 100, CONDITION_NONE, 100 },
			{ Runner.RUN_DATA_SCORE, 3500, CONDITION_NONE, 150 },
			{ Runner.RUN_DATA_PARTNER_DEFAULT, 16, CONDITION_NONE, 200 },
		},
		{
			{ Runner.RUN_DATA_BOMB_HIT, 10, CONDITION_NONE, 150 },
			{ Runner.RUN_DATA_DOUBLE_JUMP, 12, CONDITION_NONE, 150 },
			{ Runner.RUN_DATA_SCORE, 5000, CONDITION_NONE, 200 },
			{ Runner.RUN_DATA_DISTANCE, 150, CONDITION_NONE, 200 },
			{ Runner.RUN_DATA_FEVER, 3, CONDITION_NONE, 250 },
		},
		{
			{ Runner.RUN_DATA_ABSORB, 150, CONDITION_NONE, 200 },
			{ Runner.RUN_DATA_RING_BRONZE, 150, CONDITION_NONE, 200 },
			{ Runner.RUN_DATA_RING_SILVER, 150, CONDITION_NONE, 250 },
			{ Runner.RUN_DATA_FEVER_COMBO, 3, CONDITION_NONE, 250 },
			{ Runner.RUN_DATA_DISTANCE, 200, CONDITION_NONE, 300 },
		},
		{
			{ Runner.RUN_DATA_FLY_DISTANCE, 70, CONDITION_NONE, 250 },
			{ Runner.RUN_DATA_TUNA_SMALL, 8, CONDITION_NONE, 250 },
			{ Runner.RUN_DATA_TUNA_SMALL, 16, CONDITION_NONE, 300 },
			{ Runner.RUN_DATA_DISTANCE, 250, CONDITION_NO_FEVER, 300 },
			{ Runner.RUN_DATA_SCORE, 7000, CONDITION_NO_FEVER, 350 },
		},
		{
			{ Runner.RUN_DATA_MISSILE_HIT, 60, CONDITION_NONE, 300 },
			{ Runner.RUN_DATA_FEVER, 4, CONDITION_NONE, 300 },
			{ Runner.RUN_DATA_FEVER_COMBO, 4, CONDITION_NONE, 350 },
			{ Runner.RUN_DATA_DISTANCE, 300, CONDITION_NO_FEVER, 350 },
			{ Runner.RUN_DATA_SCORE, 9000, CONDITION_NO_FEVER, 400 },
		},
	};

	private static int mState = STATE_NONE;
	private static int[] mMission = null;
	private static String mText = TextData.TXT_EMPTY;
	/**
	 * The partner whose icon goes with the mission, -1 for none.
	 */
	private static int mPartner = -1;
	/**
	 * {goal, current} for the running UI's progress numbers.
	 */
	private static final long[] mProgressValues = new long[2];

	/**
	 * Sets one of MISSIONS for the coming run.
	 */
	public static void setMission(int mission) {
		setMission(MISSIONS[mission], TextData.MISSION_TEXTS[mission], -1);
	}

	/**
	 * Sets a random one of MISSIONS.
	 */
	public static void setRandomMission() {
		setMission(GameUtil.getRandomInt(0, MISSIONS.length - 1));
	}

	/**
	 * Sets the stage-th main mission of map for the coming run, played with the map's partner.
	 */
	public static void setStageMission(int map, int stage) {
		setMission(STAGE_MISSIONS[map][stage], getStageText(map, stage), map);
	}

	public static String getStageText(int map, int stage) {
		return TextData.MISSION_STAGE_TEXTS[map][stage];
	}

	private static void setMission(int[] mission, String text, int partner) {
		mMission = mission;
		mText = text;
		mPartner = partner;
		mProgressValues[0] = mission[MISSION_GOAL];
		mProgressValues[1] = 0;
		mState = STATE_PROGRESS;
	}

	public static void checkCompleteMission(Runner runner) {
		checkCompleteMission(runner, false);
	}

	/**
	 * Compares the runner's run data with the goal: reaching it completes the mission, breaking
	 * its condition fails it, and at the end of the run (isEnd) a mission still in progress fails.
	 * Only a mission in progress changes state.
	 */
	public static void checkCompleteMission(Runner runner, boolean isEnd) {
		if (!isMissionState(STATE_PROGRESS)) return;

		long value = runner.getRunData(mMission[MISSION_RUN_DATA]);
		mProgressValues[1] = Math.min(value, mProgressValues[0]);

		int condition = mMission[MISSION_CONDITION];
		if ((condition == CONDITION_NO_PARTNER && runner.getRunData(Runner.RUN_DATA_PARTNER_ACTION) > 0)
				|| (condition == CONDITION_NO_FEVER && runner.getRunData(Runner.RUN_DATA_FEVER) > 0)) {
			setMissionState(STATE_FAIL);
		} else if (value >= mProgressValues[0]) {
			setMissionState(STATE_COMPLETE);
		} else if (isEnd) {
			setMissionState(STATE_FAIL);
		}
	}

	public static boolean isMissionState(int state) {
		return mState == state;
	}

	public static void setMissionState(int state) {
		mState = state;
	}

	public static String getMissionText() {
		return mText;
	}

	public static long[] getProgressValues() {
		return mProgressValues;
	}

	public static int getPartner() {
		return mPartner;
	}

	/**
	 * The rings a completed mission gives at the result; 0 otherwise.
	 */
	public static int getRingBonus() {
		return (isMissionState(STATE_COMPLETE) && mMission != null) ? mMission[MISSION_RING] : 0;
	}
}
