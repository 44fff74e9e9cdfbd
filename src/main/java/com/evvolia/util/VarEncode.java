package com.evvolia.util;

import java.util.HashMap;

/**
 * Keeps int values under keys in encoded form, so that a plain value cannot be found in memory.
 * The three seeds make each instance's encoding its own.
 */
public class VarEncode {

	private final int mXor;
	private final int mAdd;
	private final int mShift;
	final HashMap<String, Integer> mValues			= new HashMap<String, Integer>();


	public VarEncode(final int xor, final int add, final int shift)
	{
		mXor	= xor;
		mAdd	= add;
		mShift	= shift & 31;
	}


	public synchronized void setInt(final String key, final int value)
	{
		mValues.put(key, Integer.rotateLeft(value ^ mXor ^ key.hashCode(), mShift) + mAdd);
	}


	/**
	 * A key never set gives 0.
	 */
	public synchronized int getInt(final String key)
	{
		final Integer code	= mValues.get(key);

		return (code == null) ? 0 : Integer.rotateRight(code - mAdd, mShift) ^ mXor ^ key.hashCode();
	}

}
