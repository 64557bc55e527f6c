/*
 * Converts density-independent sizes and fractions of the screen width to pixels, picks the
 * start-page folder on external storage, and zips a single file.
 */
package com.calrofen.groupon.common;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DimenUtils {

    /**
     * Truncates toward zero: 10dp at density 2.75 is 27.5, returned as 27.
     */
    public static int dpToPx(Context ct, float dp) {
        final float scale = ct.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    public static int getHalfScreenWidth(Context ct) {
        // Truncated after the division: a screen 1080 pixels wide gives 544.
        return (int) (ct.getResources().getDisplayMetrics().widthPixels / 1.9841269841269842);
    }

    public static int getSmallImageWidth(Context ct) {
        return (int) (ct.getResources().getDisplayMetrics().widthPixels / 4.166666666666667);
    }


    public static int getWidthByRatio(Context ct, double ratioW, double ratioH) {
        // Equals widthPixels * ratioH / ratioW, truncated: a 1080-wide screen at 16:9 gives 607. A
        // zero ratioW makes the divisor zero, and the cast then yields Integer.MAX_VALUE.
        return (int) (ct.getResources().getDisplayMetrics().widthPixels / (ratioW / ratioH));
    }

	public static String getStartPageDir() {
		File zzDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/calrofen");
		String dirPath;
		if (zzDir.exists()) {
			dirPath = zzDir.getPath() + "/start page/";
		} else {
			// The replace only changes paths that contain "/sdcard/", such as "/sdcard/calrofen";
			// other storage roots pass through unchanged.
			dirPath = zzDir.getPath().replace("/sdcard/", "/sdcard-ext/") + "/start page/";
		}
		File dir = new File(dirPath);
		if (!dir.exists())
			dir.mkdirs();
		// File drops the trailing slash, so the returned path has no separator at the end.
		return dir.getAbsolutePath();
	}

	/**
	 * Writes resFile as the only entry of a new archive at res, named by resFile's bare file name
	 * and deflated at level 5; an existing res is replaced.
	 */
	public static void zipFile(File resFile, File res, String name) throws IOException {

		ZipOutputStream zipoutputstream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(res)));
		BufferedInputStream origin = null;
		try {
			try {
				ZipEntry zipEntry = new ZipEntry(resFile.getName());
				zipEntry.setMethod(ZipEntry.DEFLATED);
				zipoutputstream.setLevel(5);
				zipoutputstream.putNextEntry(zipEntry);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			origin = new BufferedInputStream(new FileInputStream(resFile));
			int count;
			byte[] buffer = new byte[BUFFER_SIZE];

			while ((count = origin.read(buffer)) != -1) {
				zipoutputstream.write(buffer, 0, count);
			}

			origin.close();
			zipoutputstream.flush();
			zipoutputstream.closeEntry();
			zipoutputstream.close();
		} finally {
			// Closed again on an error path too; a second close does nothing.
			IoUtils.closeQuietly(origin);
			IoUtils.closeQuietly(zipoutputstream);
		}
	}
	/**
	 * A 2 MiB read buffer, allocated on each call.
	 */
	private static final int BUFFER_SIZE = 2097152;

}
