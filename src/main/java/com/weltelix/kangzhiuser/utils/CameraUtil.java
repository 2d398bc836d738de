package com.weltelix.kangzhiuser.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtil {

	/** Pictures are written back at most this size, in bytes. */
	private static final int MAX_SIZE = 200 * 1024;

	/**
	 * The file path behind a picked picture: a file Uri's own path, or the file column of a content
	 * Uri.
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Rewrites the picture at path as a JPEG, lowering the quality until it fits MAX_SIZE.
	 */
	public static void compressImage(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > MAX_SIZE && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		try {
			FileOutputStream file = new FileOutputStream(path);
			out.writeTo(file);
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
