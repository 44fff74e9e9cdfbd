package com.evvolia.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The door server replacement: ranks computed from the users' registered scores, the gift given once.
 */
public class WSEvvoliaDoorTest {
	@Before
	public void setUp() {
		WSEvvoliaDoor.mRanks.clear();
		WSEvvoliaDoor.mGiftsReceived.clear();
	}

	@After
	public void tearDown() {
		System.clearProperty("door.notice");
		System.clearProperty("door.gift");
		System.clearProperty("door.gift.comment");
	}

	private static WSEvvoliaDoor.MX_RANKLIST register(int userID, int score, int compareMode) {
		return WSEvvoliaDoor.EvvoliaRankRegister(1, userID, score, 42, compareMode, "", 3);
	}

	@Test
	public void rankCountsTheScoresAheadByCompareMode() {
		WSEvvoliaDoor.EvvoliaSetUserInfo(null, "app", 5, "01012345678", false);
		assertEquals(1, register(1, 100, WSEvvoliaDoor.RANK_GT).MYRANK);
		assertEquals(1, register(2, 300, WSEvvoliaDoor.RANK_GT).MYRANK);
		assertEquals(2, register(3, 200, WSEvvoliaDoor.RANK_GT).MYRANK);
		assertEquals(2, register(4, 200, WSEvvoliaDoor.RANK_GT).MYRANK);

		// User 4 again: its row is replaced, so only users 2 and 3 are ahead of it.
		WSEvvoliaDoor.MX_RANKLIST list = register(4, 200, WSEvvoliaDoor.RANK_EQ);
		assertEquals(3, list.MYRANK);
		assertEquals(4, list.TOTAL);
		assertEquals(3, list.LIST.length);
		assertEquals(300, list.LIST[0].SCORE);
		assertEquals(200, list.LIST[2].SCORE);
		assertEquals(42, list.LIST[2].DATA);
		assertEquals("01012345678", list.LIST[2].PHONE);
	}

	@Test
	public void noticeAndGiftComeFromSettingsAndTheGiftOnlyOnce() {
		WSEvvoliaDoor.MX_DOORINFO info = WSEvvoliaDoor.EvvoliaDoorInfo(true, true, true, "", 15, 72, 480);
		assertEquals(1, info.RET);
		assertEquals("", info.NOTIFY);
		assertNull(info.GIFT);

		System.setProperty("door.notice", "Welcome");
		System.setProperty("door.gift", "500");
		System.setProperty("door.gift.comment", "A gift");
		info = WSEvvoliaDoor.EvvoliaDoorInfo(true, true, true, "", 15, 72, 480);
		assertEquals("Welcome", info.NOTIFY);
		assertEquals("500", info.GIFT.GIFT);
		assertEquals("A gift", info.GIFT.COMMENT);

		WSEvvoliaDoor.EvvoliaGiftReceived(info.GIFT.GIFTID);
		info = WSEvvoliaDoor.EvvoliaDoorInfo(true, true, true, "", 15, 72, 480);
		assertEquals("Welcome", info.NOTIFY);
		assertNull(info.GIFT);
	}
}
