/*
 * Exercises MapManager through a runner shared via SceneBase. The tests clear map 0's main
 * missions in order, unlock map 1 once its partner hatches, and spend a ticket to try a locked
 * map. They also write map progress to a save file with IOUtilBinary and read it into a new
 * MapManager. clearMainMission needs a prior setMap, because clearing acts on the current map.
 */
package com.evvolia.games.run_free.scenes.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvolia.games.run_free.gamedatas.Mission;
import com.evvolia.games.run_free.objects.Item;
import com.evvolia.games.run_free.objects.Partner;
import com.evvolia.games.run_free.objects.Runner;
import com.evvolia.games.run_free.scenes.SceneBase;
import com.evvolia.util.IOUtilBinary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {
	private Runner mRunner;
	private MapManager mMaps;

	@Before
	public void setUp() {
		mRunner = new Runner(0);
		// Hatching a partner on mRunner is what unlocks map 1 below, so the shared field must
		// point at this runner before MapManager is built.
		SceneBase.mRunner = mRunner;
		mMaps = new MapManager();
	}

	/**
	 * The mission condition is set from the runner, then the mission is marked complete, and only
	 * then cleared.
	 */
	private void clearMainMission() {
		mMaps.setMissionCondition(mRunner);
		Mission.setMissionState(Mission.STATE_COMPLETE);
		mMaps.clearMainMission();
	}

	@Test
	public void clearedMainMissionsLeadToTheNextOneAndTheLastOpensTheNextMapOnceItsPartnerHatched() {
		int stages = Mission.STAGE_MISSIONS[0].length;
		assertTrue(mMaps.isLockedMap(1));
		mMaps.setMap(0);
		for (int stage = 0; stage < stages; stage++) {
			mMaps.setMissionCondition(mRunner);
			assertEquals(Mission.getStageText(0, stage), Mission.getMissionText());
			// Only the final stage reports as the last main mission.
			assertEquals(stage == stages - 1, mMaps.isLastMainMission());
			assertTrue(mMaps.isLockedMap(1));
			clearMainMission();
		}
		assertTrue(mMaps.isClearMap(0));
		assertTrue(mMaps.isMapTryType(0, MapManager.TRY_TYPE_FREE));
		// Clearing map 0 and switching it to free tries still leaves map 1 locked until partner 1
		// has hatched.
		assertTrue(mMaps.isLockedMap(1));

		mRunner.getPartner(1).doHatch(Partner.HATCH_MAX);
		assertFalse(mMaps.isLockedMap(1));
		assertTrue(mMaps.isMapTryType(1, MapManager.TRY_TYPE_MISSION));
		assertTrue(mMaps.isLockedMap(2));
	}

	@Test
	public void aTicketTriesALockedMapOnceWithoutClearingIt() {
		// Without a ticket in the runner's items, useTicket refuses.
		assertFalse(mMaps.useTicket(1));
		mRunner.getItem().addItem(Item.ITEM_TICKET, 1);
		assertTrue(mMaps.useTicket(1));
		assertEquals(0, mRunner.getItem().getItemCnt(Item.ITEM_TICKET));

		mMaps.setMap(1);
		clearMainMission();
		assertTrue(mMaps.isTryType(MapManager.TRY_TYPE_TICKET));
		assertTrue(mMaps.isLockedMap());
		// A mission cleared on a ticket try leaves the map locked, and its progress stays at 0
		// percent.
		assertEquals(0, mMaps.getMainMissionPercent(1));

		// Resetting the try types returns map 1 to TRY_TYPE_NONE.
		mMaps.initMapTryType();
		assertTrue(mMaps.isMapTryType(1, MapManager.TRY_TYPE_NONE));
	}

	@Test
	public void mapsSurviveSaveAndLoad() {
		mMaps.setMap(0);
		for (int stage = 0; stage < Mission.STAGE_MISSIONS[0].length; stage++) clearMainMission();
		mRunner.getPartner(1).doHatch(Partner.HATCH_MAX);
		mMaps.setMap(1);
		clearMainMission();

		IOUtilBinary.startIO();
		// Blocks nest: the high block 48 opens, then the mid block 49, then the map data; the
		// blocks close in reverse order.
		IOUtilBinary.setSaveVersion();
		IOUtilBinary.setSaveHighStart((byte) 48);
		IOUtilBinary.setSaveMidStart((byte) 49);
		mMaps.setSaveData();
		IOUtilBinary.setSaveMidEnd();
		IOUtilBinary.setSaveHighEnd();
		IOUtilBinary.saveDataFile(RuntimeEnvironment.getApplication(), "maps.sav");

		IOUtilBinary.loadDataFile(RuntimeEnvironment.getApplication(), "maps.sav");
		IOUtilBinary.getLoadIndex(1);
		// Before MapManager reads, the loader must find mid block 49 with the size that was
		// written.
		assertTrue(IOUtilBinary.checkMidDataSize((byte) 49));
		MapManager loaded = new MapManager();
		loaded.setLoadData();

		assertTrue(loaded.isClearMap(0));
		// One of N missions on map 1 cleared gives 100 / N in integer division; with 3 missions
		// that is 33.
		assertEquals(100 / Mission.STAGE_MISSIONS[1].length, loaded.getMainMissionPercent(1));
		assertEquals(0, loaded.getMainMissionPercent(2));
	}
}
