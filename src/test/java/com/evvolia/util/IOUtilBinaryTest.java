/*
 * Writes a save file into app storage through IOUtilBinary's start, section and save calls, then
 * reads it back block by block and checks the sizes and values. The second test cuts the file
 * short and checks that only blocks still complete in the file can be found.
 */
package com.evvolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The save file in SceneTitle's layout: high blocks 48 and 80 around a mid block 49.
 */
@RunWith(RobolectricTestRunner.class)
public class IOUtilBinaryTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	private void save() {
		// startIO must succeed before any setSave call; the calls then nest as high start, mid
		// start, values, mid end, high end.
		assertTrue(IOUtilBinary.startIO());
		IOUtilBinary.setSaveVersion();
		IOUtilBinary.setSaveHighStart((byte) 48);
		IOUtilBinary.setSaveMidStart((byte) 49);
		IOUtilBinary.setSaveInt(123456);
		IOUtilBinary.setSaveLong(-5L);
		IOUtilBinary.setSaveMidEnd();
		IOUtilBinary.setSaveHighEnd();
		IOUtilBinary.setSaveHighStart((byte) 80);
		IOUtilBinary.setSaveByte(7);
		IOUtilBinary.setSaveHighEnd();
		// The file lands in the app's files directory, which the first test checks through
		// getFilesDir.
		assertTrue(IOUtilBinary.saveDataFile(mContext, "run.sav"));
	}

	@Test
	public void sectionsComeBackWithTheirSizesFromAppStorage() {
		save();
		assertTrue(new File(mContext.getFilesDir(), "run.sav").isFile());

		IOUtilBinary.loadDataFile(mContext, "run.sav");
		// getLoadIndex(1) finds the first high block (48); 12 of its 18 bytes are the 4-byte int
		// and the 8-byte long.
		int index = IOUtilBinary.getLoadIndex(1);
		assertEquals(5 + 12 + 1, IOUtilBinary.getDataSize(index));
		// Asked with the wrong mid id and then the right one, only 49 matches.
		assertFalse(IOUtilBinary.checkMidDataSize((byte) 50));
		assertTrue(IOUtilBinary.checkMidDataSize((byte) 49));
		assertEquals(123456, IOUtilBinary.getLoadInt());
		assertEquals(-5L, IOUtilBinary.getLoadLong());
		IOUtilBinary.skipByte(1);
		IOUtilBinary.skipByte(1);

		index = IOUtilBinary.getLoadIndex(2);
		assertEquals(1, IOUtilBinary.getDataSize(index));
		assertEquals(7, IOUtilBinary.getLoadByte());
		// There are only two high blocks, so asking for a third gives -1, as does any block of a
		// missing file.
		assertEquals(-1, IOUtilBinary.getLoadIndex(3));
	}

	@Test
	public void missingOrCutFileLoadsAsAbsent() throws Exception {
		IOUtilBinary.loadDataFile(mContext, "none.sav");
		assertEquals(-1, IOUtilBinary.getLoadIndex(1));

		save();
		File file = new File(mContext.getFilesDir(), "run.sav");
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// Dropping the last byte breaks only the final block (80): block 1 still loads, and
			// block 2 gives -1.
			raf.setLength(raf.length() - 1);
		}
		IOUtilBinary.loadDataFile(mContext, "run.sav");
		assertTrue(IOUtilBinary.getLoadIndex(1) != -1);
		assertEquals(-1, IOUtilBinary.getLoadIndex(2));

		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// At 10 bytes even the first block is incomplete, so nothing loads.
			raf.setLength(10);
		}
		IOUtilBinary.loadDataFile(mContext, "run.sav");
		assertEquals(-1, IOUtilBinary.getLoadIndex(1));
	}
}
