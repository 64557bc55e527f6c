/*
 * Holds shared storage settings: a mutable cache root, a sticker version key and the sticker
 * camera folder.
 */
package com.calrofen.groupon.common;

import android.os.Environment;

public class StorageConfig {

    public static String cacheRoot;
    public static final String stickerVersionKey = "sticker_version";
    public static final String stickerCameraDir = Environment.getExternalStorageDirectory()
            + "/StickerCamera";
}
