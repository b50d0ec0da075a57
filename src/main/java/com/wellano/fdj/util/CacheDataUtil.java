/*
 * Measures and empties the internal and external cache directories by walking them recursively.
 * The size is summed over files and formatted for display.
 */
package com.wellano.fdj.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders: internal and external.
 */
public class CacheDataUtil {

    /**
     * "0.0M" when empty, else the size in K or M with one decimal.
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        if (size == 0) {
            return "0.0M";
        }
        // Below 1 MiB the size is shown in K, so 1536 bytes gives 1.5K; from 1048576 bytes on it
        // is shown in M, so 3145728 gives 3.0M.
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fM", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // A null external cache dir, as when external storage is unavailable, counts as zero.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children are emptied before they are deleted, because a directory deletes only
                // when empty; the cache roots themselves are kept.
                deleteContents(child);
                child.delete();
            }
        }
    }
}
