/*
 * Runs PayActivity for one pay type and checks two outcomes. A charge whose billing service cannot
 * be reached must report a failure event and dismiss its progress dialog. Cancelling the pay
 * dialog must finish the activity with the cancel result code combined with the pay type. The
 * charge reports back on the main looper, so the test polls while idling it.
 */
package com.evvolia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.evvolia.telecom.TelecomUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	@Test
	public void aRefusedChargeEndsInItsFailureEventAndACancelInTheCancelResult() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		intent.putExtra(PayActivity.KEY_PAY_TYPE, TelecomUtil.PAY_TYPE_RING25000);
		// setup drives the activity through its lifecycle with the pay type in its intent.
		PayActivity act = Robolectric.buildActivity(PayActivity.class, intent).setup().get();

		// The billing service is not bound (an implicit service intent is refused), so no host is looked up;
		// the address given is this machine's all the same. The charge starts after its 1 s timer.
		int[] event = {0};
		LguCharge.charge((type, code) -> event[0] = type, act, "APP", "127.0.0.1", 47599, "GAME", "CHARGE", 2500, 2, true);
		// The progress dialog that charge shows is kept, so it can be checked after the failure.
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls at most 100 times at 50 ms, about 5 s, idling the main looper each time so the
		// timer and the callback can run.
		for (int i = 0; i < 100 && event[0] == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A refused charge reports event type -1, and its progress dialog is no longer showing.
		assertEquals(-1, event[0]);
		assertFalse(progress.isShowing());

		act.doShowPayDlg(TelecomUtil.PAY_TYPE_RING25000);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
		// The result code ORs the cancel flag with the pay type that was offered.
		assertEquals(PayActivity.PAY_RESULT_CODE_CANCEL | TelecomUtil.PAY_TYPE_RING25000, shadowOf(act).getResultCode());
	}
}
