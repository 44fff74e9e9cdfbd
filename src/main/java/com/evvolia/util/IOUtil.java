package com.evvolia.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Whole-file save and load in the app's own storage (Context.getFilesDir).
 */
public class IOUtil {

	/**
	 * Writes data as the whole file; null data deletes the file.
	 */
	public static boolean saveDataFile(Context context, String fileName, byte[] data)
	{
		if (data == null) {
			context.deleteFile(fileName);
			return true;
		}

		try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			out.write(data);
			return true;
		}
		catch (IOException e) {
			GameUtil.logE("saveDataFile " + fileName + " : " + e);
			return false;
		}
	}


	/**
	 * The whole file, or null when it is missing or unreadable.
	 */
	public static byte[] loadDataFile(Context context, String fileName)
	{
		try (FileInputStream in = context.openFileInput(fileName)) {
			ByteArrayOutputStream data	= new ByteArrayOutputStream();
			byte[] buf					= new byte[4096];

			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				data.write(buf, 0, n);
			}

			return data.toByteArray();
		}
		catch (IOException e) {
			return null;
		}
	}

}
