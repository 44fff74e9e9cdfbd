package com.evvolia.util;

import java.text.DecimalFormat;

public class StringUtil {

	private static final DecimalFormat THOUSAND_FORMAT		= new DecimalFormat("#,##0");


	/**
	 * 1234567 gives "1,234,567".
	 */
	public static String setThousandUnit(int value)
	{
		synchronized (THOUSAND_FORMAT) {
			return THOUSAND_FORMAT.format(value);
		}
	}


	/**
	 * The unit follows the number, e.g. (2500, "링") gives "2,500링".
	 */
	public static String setThousandUnit(int value, String unit)
	{
		return setThousandUnit(value) + unit;
	}


	public static String setThousandUnit(String value)
	{
		return setThousandUnit(getIntValue(value));
	}


	/**
	 * Parses a decimal int; null or text that is not a number gives 0.
	 */
	public static int getIntValue(String value)
	{
		try {
			return Integer.parseInt(value.trim());
		}
		catch (Exception e) {
			return 0;
		}
	}

}
