/*
 * Checks that VarEncode, built from three numbers, gives back each int set by key, including a
 * negative one, while its mValues map holds neither value as it was set.
 */
package com.evvolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class VarEncodeTest {
	@Test
	public void givesBackWhatWasSetWithoutHoldingItPlain() {
		VarEncode values = new VarEncode(891341, 1319047, 245904);
		values.setInt("PAY_1000", 1000);
		values.setInt("PAY_5000", -7);
		assertEquals(1000, values.getInt("PAY_1000"));
		assertEquals(-7, values.getInt("PAY_5000"));
		assertFalse(values.mValues.containsValue(1000) || values.mValues.containsValue(-7));
	}
}
