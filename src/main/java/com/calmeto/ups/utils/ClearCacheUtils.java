/*
 * Walks the app's internal cache folder, and the external one while storage is mounted,
 * recursively. getTotalCacheSize adds up the file lengths and formats the sum; clearAllCache
 * deletes every file and subfolder under each folder. A null or missing folder counts as zero
 * bytes or as nothing to delete.
 */
package com.calmeto.ups.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class ClearCacheUtils {

    /**
     * The total, e.g. "0B", "512B", "1.25KB", "3.40MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null; getFolderSize then adds 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes what both cache folders hold, keeping the folders. True when everything went.
     */
    public static boolean clearAllCache(Context context) {
        boolean cleared = deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The &= keeps a failure from the internal folder even when the external one clears.
            cleared &= deleteContents(context.getExternalCacheDir());
        }
        return cleared;
    }

    private static boolean deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        boolean deleted = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child is deleted only after its own contents are; because of &&, a folder
                // whose contents failed is not tried, yet the loop goes on with its siblings.
                deleted &= deleteContents(child) && child.delete();
            }
        }
        return deleted;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a folder it cannot read, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        if (size < 1024) {
            return size + units[0];
        }
        double value = size;
        int unit = 0;
        // Example: 1,310,720 bytes becomes 1280 and then 1.25, with unit 2, giving "1.25MB"; the
        // unit stops at GB, so 2 TB shows as "2048.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
