/*
 * Drives Mission's static state with a fresh Runner. Each test selects a mission, adds run data,
 * and calls checkCompleteMission, which moves the state between progress, complete and fail. Only
 * completion pays the mission table's ring bonus. The state is static, so each check sets its
 * mission first.
 */
package com.evvolia.games.run_free.gamedatas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvolia.games.run_free.objects.Runner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissionTest {
	@Test
	public void missionCompletesWhenItsRunDataReachesTheGoal() {
		Runner runner = new Runner(0);
		Mission.setStageMission(0, 0);		// 15 jumps
		runner.addRunData(Runner.RUN_DATA_JUMP, 14L);
		Mission.checkCompleteMission(runner);
		assertTrue(Mission.isMissionState(Mission.STATE_PROGRESS));
		// At 14 of 15 jumps, the progress values hold the 14 reached so far.
		assertEquals(14L, Mission.getProgressValues()[1]);
		assertEquals(0, Mission.getRingBonus());

		runner.addRunData(Runner.RUN_DATA_JUMP, 1L);
		Mission.checkCompleteMission(runner);
		assertTrue(Mission.isMissionState(Mission.STATE_COMPLETE));
		// The bonus is mission 0's MISSION_RING entry for stage 0.
		assertEquals(Mission.STAGE_MISSIONS[0][0][Mission.MISSION_RING], Mission.getRingBonus());
	}

	@Test
	public void missionFailsOnItsBrokenConditionOrUnfinishedAtTheEnd() {
		Runner runner = new Runner(0);
		Mission.setMission(38);				// 400 m without fever
		runner.addRunData(Runner.RUN_DATA_FEVER, 1L);
		Mission.checkCompleteMission(runner);
		assertTrue(Mission.isMissionState(Mission.STATE_FAIL));

		// The runner still carries its fever count, and this mission stays in progress with it.
		Mission.setMission(0);				// 100 m
		Mission.checkCompleteMission(runner);
		assertTrue(Mission.isMissionState(Mission.STATE_PROGRESS));
		// The true flag closes the run, and the 100 m not reached turns progress into fail.
		Mission.checkCompleteMission(runner, true);
		assertTrue(Mission.isMissionState(Mission.STATE_FAIL));
	}
}
