/*
 * Saves a Bitmap as a JPEG at quality 90 into the SDPATH folder on external storage, creating the
 * folder first.
 */
package com.weltelix.kangzhiuser.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** Folder of the photos taken in the app, ending in a separator. */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	public static void saveBitmap(Bitmap bm, String name) {
		// mkdirs returns false when the folder already exists; that result is ignored.
		new File(SDPATH).mkdirs();
		try {
			// For example, the name "a" is written to SDPATH + "a.JPEG".
			FileOutputStream out = new FileOutputStream(SDPATH + name + ".JPEG");
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
