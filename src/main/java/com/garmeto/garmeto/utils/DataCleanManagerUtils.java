/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize sums
 * file lengths recursively through getFolderSize and formats the total with getFormatSize.
 * clearAllCache walks the same two roots with deleteDir, which removes their contents but keeps
 * the root folders. The external cache is skipped whenever getExternalCacheDir returns null.
 */
package com.garmeto.garmeto.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除缓存（内部缓存和外部缓存目录）.
 */
public class DataCleanManagerUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** 删除目录下的全部内容，目录本身保留 */
    private static void deleteDir(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion there.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because a directory must be empty before delete can
            // remove it.
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            // A plain file contributes its own length; a null root contributes 0.
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : children) {
            // Only file lengths are added; the size of the directory entries themselves is not
            // counted.
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /** 格式化大小，如 0.0B、12.50KB、1.20MB */
    public static String getFormatSize(double size) {
        // For example, 1536 bytes is 1.5 KB, which gives "1.50KB". Values under 1024 skip
        // BigDecimal, so 500 prints as "500.0B".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
