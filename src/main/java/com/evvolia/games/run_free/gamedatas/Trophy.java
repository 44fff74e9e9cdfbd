package com.evvolia.games.run_free.gamedatas;

import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;

/**
 * The trophies (TextData.TROPHY_TEXTS): what each one counts and how far the player has got. The
 * Runner keeps the percents, new marks and awards, and gives the BONUS_INFOS rewards.
 */
public class Trophy {
	public static final int COUNT_TROPHY = TextData.TROPHY_TEXTS.length;
	public static final int COUNT_AWARD = 6;

	/**
	 * [completed percent, item (-1 for rings), count]; the item indexes Item.NAMES.
	 */
	public static final int[][] BONUS_INFOS = {
		{ 10, -1, 1000 },
		{ 30, 1, 10 },
		{ 50, 3, 10 },
		{ 70, 5, 10 },
		{ 90, 8, 5 },
		{ 100, -1, 10000 },
	};

	/**
	 * Trophy kinds besides a run data index (Runner.getTotalData).
	 */
	public static final int
		TYPE_ALL = -1,
		TYPE_RANK = -2,
		TYPE_HATCH = -3,
		TYPE_TRAINING = -4,
		TYPE_MAP = -5;

	/**
	 * [run data index or TYPE_*, goal], indexed like TextData.TROPHY_TEXTS. A rank goal is the
	 * rank to reach (0: registered at all), a map goal the map's index.
	 */
	public static final int[][] TROPHIES = {
		{ TYPE_ALL, 0 },		//0
		{ Runner.RUN_DATA_DISTANCE, 1000 },	//1 distance
		{ Runner.RUN_DATA_DISTANCE, 10000 },	//2
		{ Runner.RUN_DATA_DISTANCE, 50000 },	//3
		{ Runner.RUN_DATA_DISTANCE, 200000 },	//4
		{ Runner.RUN_DATA_JUMP, 1 },	//5 jumps
		{ Runner.RUN_DATA_JUMP, 200 },	//6
		{ Runner.RUN_DATA_JUMP, 5000 },	//7
		{ Runner.RUN_DATA_DOUBLE_JUMP, 100 },	//8 double jumps
		{ Runner.RUN_DATA_DOUBLE_JUMP, 200 },	//9
		{ Runner.RUN_DATA_DOUBLE_JUMP, 1000 },	//10
		{ Runner.RUN_DATA_PARTNER_DEFAULT, 50 },	//11 slides and quick drops
		{ Runner.RUN_DATA_PARTNER_DEFAULT, 200 },	//12
		{ Runner.RUN_DATA_PARTNER_DEFAULT, 500 },	//13
		{ Runner.RUN_DATA_TAKE_ITEM, 1000 },	//14 pick-ups
		{ Runner.RUN_DATA_TAKE_ITEM, 50000 },	//15
		{ Runner.RUN_DATA_TAKE_ITEM, 200000 },	//16
		{ Runner.RUN_DATA_FLY_DISTANCE, 100 },	//17 fly distance
		{ Runner.RUN_DATA_FLY_DISTANCE, 1000 },	//18
		{ Runner.RUN_DATA_FLY_DISTANCE, 5000 },	//19
		{ Runner.RUN_DATA_MISSILE_HIT, 100 },	//20 missile hits
		{ Runner.RUN_DATA_MISSILE_HIT, 1000 },	//21
		{ Runner.RUN_DATA_MISSILE_HIT, 5000 },	//22
		{ Runner.RUN_DATA_BOMB_HIT, 10 },	//23 bomb hits
		{ Runner.RUN_DATA_BOMB_HIT, 100 },	//24
		{ Runner.RUN_DATA_BOMB_HIT, 500 },	//25
		{ Runner.RUN_DATA_FEVER, 100 },	//26 fevers
		{ Runner.RUN_DATA_FEVER, 300 },	//27
		{ Runner.RUN_DATA_FEVER, 600 },	//28
		{ Runner.RUN_DATA_RING, 500 },	//29 rings taken
		{ Runner.RUN_DATA_RING, 5000 },	//30
		{ Runner.RUN_DATA_RING, 50000 },	//31
		{ TYPE_RANK, 0 },		//32
		{ TYPE_RANK, 1000 },	//33
		{ TYPE_RANK, 500 },		//34
		{ TYPE_RANK, 100 },		//35
		{ TYPE_RANK, 10 },		//36
		{ TYPE_RANK, 1 },		//37
		{ Runner.RUN_DATA_CRASH, 1 },	//38 crashes
		{ 22, 100 },			//39 plays
		{ Runner.RUN_DATA_DEATH, 100 },	//40 deaths
		{ 27, 1 },				//41 other games
		{ TYPE_HATCH, 0 },		//42
		{ TYPE_TRAINING, 0 },	//43
		{ TYPE_MAP, 0 },		//44
		{ TYPE_MAP, 1 },		//45
		{ TYPE_MAP, 2 },		//46
		{ TYPE_MAP, 3 },		//47
		{ TYPE_MAP, 4 },		//48
	};

	public static String getText(int trophy, int index) {
		return TextData.TROPHY_TEXTS[trophy][index];
	}

	/**
	 * The trophy's progress, 0 to 100. Trophy 0 counts the others the runner has completed, so
	 * their percents are to be set first.
	 */
	public static int getPercent(int trophy, Runner runner) {
		int goal = TROPHIES[trophy][1];
		int count = 0;
		switch (TROPHIES[trophy][0]) {
		case TYPE_ALL:
			for (int i = 0; i < COUNT_TROPHY; i++) {
				if (i != trophy && runner.getPercentValue(i) >= 100) count++;
			}
			return count * 100 / (COUNT_TROPHY - 1);
		case TYPE_RANK:
			int rank = runner.getMyRank()[0];
			return (rank > 0 && (goal == 0 || rank <= goal)) ? 100 : 0;
		case TYPE_HATCH:
			// The first partner comes hatched.
			for (int i = 1; i < Partner.COUNT_PARTNER; i++) {
				if (runner.getPartner(i).isCompleteHatch()) count++;
			}
			return count * 100 / (Partner.COUNT_PARTNER - 1);
		case TYPE_TRAINING:
			for (int i = 0; i < Partner.COUNT_PARTNER; i++) {
				if (runner.getPartner(i).isCompleteTraining()) count++;
			}
			return count * 100 / Partner.COUNT_PARTNER;
		case TYPE_MAP:
			return SceneBase.mMapManager == null ? 0 : SceneBase.mMapManager.getMainMissionPercent(goal);
		default:
			return (int) Math.min(100L, runner.getTotalData(TROPHIES[trophy][0]) * 100L / goal);
		}
	}
}
