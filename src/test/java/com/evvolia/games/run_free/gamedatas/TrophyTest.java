/*
 * Trophy percentages follow the runner's totals. With 100 jumps, the first-jump trophy is at 100,
 * the 200-jump one at 100/200 = 50, and the 5000-jump one at 100/5000 = 2. setTrophyProgress pays
 * a completed trophy's award rings once and marks the award new for one read.
 */
package com.evvolia.games.run_free.gamedatas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvolia.games.run_free.objects.Runner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrophyTest {
	@Test
	public void progressFollowsTheRunnersTotals() {
		Runner runner = new Runner(0);
		runner.addRunData(Runner.RUN_DATA_JUMP, 100L);
		assertEquals(100, Trophy.getPercent(5, runner));	// first jump
		assertEquals(50, Trophy.getPercent(6, runner));		// 200 jumps
		assertEquals(2, Trophy.getPercent(7, runner));		// 5000 jumps
	}

	@Test
	public void completedTrophiesGiveTheirAwardOnce() {
		Runner runner = new Runner(0);
		int ring = runner.getRing();
		runner.addRunData(Runner.RUN_DATA_JUMP, 5000L);
		runner.addRunData(Runner.RUN_DATA_DOUBLE_JUMP, 1000L);
		runner.setTrophyProgress();
		assertEquals(100, runner.getPercentValue(10));
		// Trophy 0 counts the other trophies completed, here six of COUNT_TROPHY − 1, in integer
		// percent.
		assertEquals(6 * 100 / (Trophy.COUNT_TROPHY - 1), runner.getPercentValue(0));
		assertTrue(runner.isNewCmpltTrophy(5));
		assertEquals(ring + Trophy.BONUS_INFOS[0][2], runner.getRing());

		assertTrue(runner.isNewAward(0));
		// isNewAward reports an award once; a second read answers false.
		assertFalse(runner.isNewAward(0));
		assertFalse(runner.isNewAward(1));
		runner.setTrophyProgress();
		// A second setTrophyProgress adds no rings again.
		assertEquals(ring + Trophy.BONUS_INFOS[0][2], runner.getRing());
	}
}
