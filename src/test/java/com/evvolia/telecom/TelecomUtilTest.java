/*
 * Tests TelecomUtil's carrier-dependent behaviour under Robolectric: the licence check for each
 * carrier in CARRIERS, the store search that callShop starts for each carrier, and the amounts and
 * titles of the pay types. Each test sets the static TelecomUtil.TELECOM, and tearDown puts it
 * back to TC_NONE so that no carrier carries over into the next test.
 */
package com.evvolia.telecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TelecomUtilTest {
	private static final int[] CARRIERS = {TelecomUtil.TC_SK, TelecomUtil.TC_SK_AIR, TelecomUtil.TC_KT, TelecomUtil.TC_LG};

	@After
	public void tearDown() {
		TelecomUtil.TELECOM = TelecomUtil.TC_NONE;
	}

	private static Activity newActivity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void checkArmEndsInTheLicenceRefusalThatClosesTheGame() {
		for (int carrier : CARRIERS) {
			// A fresh activity is built on each turn because the previous one is left finishing
			// once its dialog is confirmed.
			Activity act = newActivity();
			boolean[] passed = {false};
			TelecomUtil.TELECOM = carrier;

			// checkArm answers false and never runs the callback; the refusal shows up as a dialog
			// only after the main looper runs its queued work.
			assertFalse(TelecomUtil.checkArm(act, () -> passed[0] = true));
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue("carrier " + carrier, dialog.isShowing());
			// Confirming the refusal must finish the activity, which closes the game, and the
			// callback still must not have run.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(act.isFinishing());
			assertFalse(passed[0]);
		}
	}

	@Test
	public void callShopOpensEachCarriersStoreSearch() {
		Activity act = newActivity();
		for (int carrier : CARRIERS) {
			TelecomUtil.TELECOM = carrier;
			TelecomUtil.callShop(act);
			Intent intent = shadowOf(act).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEARCH, intent.getAction());
			// Only checks that some store package is set, not which one.
			assertTrue(intent.getPackage().length() > 0);
			assertEquals("샘플소프트", intent.getStringExtra(SearchManager.QUERY));
		}
		TelecomUtil.TELECOM = TelecomUtil.TC_GOOGLE;
		TelecomUtil.callShop(act);
		assertEquals("market://search?q=samplesoft", shadowOf(act).getNextStartedActivity().getDataString());

		// TC_SK_FREE starts no activity at all, so getNextStartedActivity gives null.
		TelecomUtil.TELECOM = TelecomUtil.TC_SK_FREE;
		TelecomUtil.callShop(act);
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void payAmountsAndTitlesComeFromTheEncodedPrices() {
		// Called first so the getters read the prices it sets; 125000 comes back in the title as
		// "125,000링 구매", with its thousands grouped.
		TelecomUtil.setEncPayPrice();
		assertEquals(2500, TelecomUtil.getPayAmount(TelecomUtil.PAY_TYPE_RING2500));
		assertEquals(125000, TelecomUtil.getPayAmount(TelecomUtil.PAY_TYPE_RING125000));
		assertEquals("125,000링 구매", TelecomUtil.getPayTitle(TelecomUtil.PAY_TYPE_RING125000));
	}
}
