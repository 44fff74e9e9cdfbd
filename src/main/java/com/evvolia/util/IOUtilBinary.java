package com.evvolia.util;

import android.content.Context;

import java.util.Arrays;

/**
 * The save file's block format. The file starts with the save version (an int); after it come
 * high blocks, and a high block can hold mid blocks. Each block is its tag (a byte), the size of
 * its data (an int), the data, and one end byte. Numbers are big-endian.
 * Saving: startIO, setSaveVersion, blocks and values, saveDataFile. Loading: loadDataFile, then
 * getLoadIndex finds a high block by its order and reads on from its data.
 */
public class IOUtilBinary {

	public static final int SAVE_VERSION					= 1;
	public static final byte BLOCK_END						= (byte) 0xff;
	static final int HEADER_SIZE							= 4;
	static final int BLOCK_HEAD_SIZE						= 5;

	// Save
	static boolean mIsIO									= false;
	static byte[] mSaveBuf									= new byte[1024];
	static int mSaveSize									= 0;
	static int[] mBlockStarts								= new int[8];
	static int mBlockDepth									= 0;

	// Load
	static byte[] mLoadBuf									= null;
	static int mLoadPos										= HEADER_SIZE;


	/**
	 * Starts a new save; false while another one is still being written.
	 */
	public static synchronized boolean startIO()
	{
		if (mIsIO) {
			return false;
		}

		mIsIO		= true;
		mSaveSize	= 0;
		mBlockDepth	= 0;

		return true;
	}


	public static void setSaveVersion()
	{
		setSaveInt(SAVE_VERSION);
	}


	public static void setSaveHighStart(byte tag)
	{
		setSaveBlockStart(tag);
	}


	public static void setSaveHighEnd()
	{
		setSaveBlockEnd();
	}


	public static void setSaveMidStart(byte tag)
	{
		setSaveBlockStart(tag);
	}


	public static void setSaveMidEnd()
	{
		setSaveBlockEnd();
	}


	static void setSaveBlockStart(byte tag)
	{
		setSaveByte(tag);
		mBlockStarts[mBlockDepth++]	= mSaveSize;
		setSaveInt(0);
	}


	static void setSaveBlockEnd()
	{
		final int start	= mBlockStarts[--mBlockDepth];
		final int end	= mSaveSize;

		mSaveSize	= start;
		setSaveInt(end - start - 4);
		mSaveSize	= end;
		setSaveByte(BLOCK_END);
	}


	public static void setSaveByte(int value)
	{
		if (mSaveSize == mSaveBuf.length) {
			mSaveBuf	= Arrays.copyOf(mSaveBuf, mSaveBuf.length * 2);
		}

		mSaveBuf[mSaveSize++]	= (byte) value;
	}


	public static void setSaveInt(int value)
	{
		for (int shift = 24; shift >= 0; shift -= 8) {
			setSaveByte(value >> shift);
		}
	}


	public static void setSaveLong(long value)
	{
		setSaveInt((int) (value >> 32));
		setSaveInt((int) value);
	}


	/**
	 * Writes what was saved since startIO as the whole file and ends the save.
	 */
	public static synchronized boolean saveDataFile(Context context, String fileName)
	{
		final boolean isSaved	= IOUtil.saveDataFile(context, fileName, Arrays.copyOf(mSaveBuf, mSaveSize));

		mIsIO	= false;

		return isSaved;
	}


	/**
	 * Reads the file for loading. A missing file, or one of another version, loads as no data.
	 */
	public static void loadDataFile(Context context, String fileName)
	{
		mLoadBuf	= IOUtil.loadDataFile(context, fileName);

		if (mLoadBuf != null && (mLoadBuf.length < HEADER_SIZE || readInt(0) != SAVE_VERSION)) {
			mLoadBuf	= null;
		}

		clearLoadIndex();
	}


	public static void clearLoadData()
	{
		mLoadBuf	= null;
		clearLoadIndex();
	}


	/**
	 * Puts the read position back on the first high block.
	 */
	public static void clearLoadIndex()
	{
		mLoadPos	= HEADER_SIZE;
	}


	/**
	 * Finds the high block of this order (1 is the first) and puts the read position on its data.
	 * @return the block's index for getDataSize, or -1 when the data holds no whole block there
	 */
	public static int getLoadIndex(int order)
	{
		int index	= HEADER_SIZE;

		for (int i = 1; mLoadBuf != null && index + BLOCK_HEAD_SIZE <= mLoadBuf.length; i++) {
			final int size	= readInt(index + 1);

			if (size < 0 || index + BLOCK_HEAD_SIZE + size + 1 > mLoadBuf.length) {
				break;
			}

			if (i == order) {
				mLoadPos	= index + BLOCK_HEAD_SIZE;
				return index;
			}

			index	+= BLOCK_HEAD_SIZE + size + 1;
		}

		return -1;
	}


	public static int getDataSize(int index)
	{
		return readInt(index + 1);
	}


	/**
	 * When a whole mid block with this tag and some data starts at the read position, moves onto
	 * its data and returns true; otherwise the position stays.
	 */
	public static boolean checkMidDataSize(byte tag)
	{
		if (mLoadBuf == null || mLoadPos + BLOCK_HEAD_SIZE > mLoadBuf.length || mLoadBuf[mLoadPos] != tag) {
			return false;
		}

		final int size	= readInt(mLoadPos + 1);

		if (size <= 0 || mLoadPos + BLOCK_HEAD_SIZE + size + 1 > mLoadBuf.length) {
			return false;
		}

		mLoadPos	+= BLOCK_HEAD_SIZE;

		return true;
	}


	public static void skipByte(int count)
	{
		mLoadPos	+= count;
	}


	/**
	 * Values past the end of the data read as 0.
	 */
	public static byte getLoadByte()
	{
		return (mLoadBuf != null && mLoadPos < mLoadBuf.length) ? mLoadBuf[mLoadPos++] : 0;
	}


	public static int getLoadInt()
	{
		int value	= 0;

		for (int i = 0; i < 4; i++) {
			value	= (value << 8) | (getLoadByte() & 0xff);
		}

		return value;
	}


	public static long getLoadLong()
	{
		return ((long) getLoadInt() << 32) | (getLoadInt() & 0xffffffffL);
	}


	static int readInt(int index)
	{
		return ((mLoadBuf[index] & 0xff) << 24) | ((mLoadBuf[index + 1] & 0xff) << 16)
				| ((mLoadBuf[index + 2] & 0xff) << 8) | (mLoadBuf[index + 3] & 0xff);
	}

}
