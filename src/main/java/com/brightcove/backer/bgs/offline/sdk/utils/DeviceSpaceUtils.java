package com.brightcove.backer.bgs.offline.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager;
import com.brightcove.backer.bgs.offline.sdk.database.LocalOfflineDatabase;
import com.brightcove.player.edge.OfflineCatalog;

import java.io.File;

/**
 * Utility methods for performing various file and disk size operations.
 *
 */
public final class DeviceSpaceUtils {

    /**
     * 1024 * 1024 * 1024 = 1,073,741,824, which still fits in an int.
     */
    public static final int GIGABYTE_IN_BYTES = 1024 * 1024 * 1024;
    public static final int MEGABYTE_IN_BYTES = 1024 * 1024;

    private DeviceSpaceUtils() {
    }

    /**
     * Get the total internal storage space in the device.
     *
     * @return internal device storage space
     */
    public static float getInternalStorageSpace() {
        StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // The cast to float before multiplying avoids long overflow on the division path; for
        // example, 4,000,000 blocks of 4096 bytes gives about 15.26 GB.
        return (float) stats.getBlockCountLong() * stats.getBlockSizeLong() / GIGABYTE_IN_BYTES;
    }

    /**
     * Get the remaining free space in GB.
     *
     * @return free space of the internal device
     */
    public static float getInternalFreeSpaceInGigs() {
        // The division is done in float on the float byte count, so fractions of a gigabyte are
        // kept.
        return getInternalFreeSpaceInBytes() / GIGABYTE_IN_BYTES;
    }

    /**
     * Get the remaining free space in MB.
     *
     * @return free space of the internal space
     */
    public static float getInternalFreeSpaceInMegs() {
        return getInternalFreeSpaceInBytes() / MEGABYTE_IN_BYTES;
    }

    /**
     * Gets the free space in bytes. See {@link StatFs#getAvailableBlocksLong()} for more details.
     *
     * @return internal space in bytes
     */
    public static float getInternalFreeSpaceInBytes() {
        float freeSpace;
        float blockSize;
        StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // The long variants exist only from API 18; the int versions can overflow on large
        // volumes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            freeSpace = stats.getAvailableBlocksLong();
            blockSize = stats.getBlockSizeLong();
        } else {
            freeSpace = stats.getAvailableBlocks();
            blockSize = stats.getBlockSize();
        }
        return freeSpace * blockSize;
    }

    /**
     * Get the total video download directory size.
     *
     * @param context the context to use
     * @return total video download directory size
     */
    public static float getVideoDownloadDirectorySize(Context context) {
        OfflineCatalog offlineCatalog;
        // The first cached catalog is used because only its download path is needed, and it is
        // taken to be shared across catalogs.
        if (!LocalOfflineDatabase.getCatalogMap().isEmpty()) {
            offlineCatalog = LocalOfflineDatabase.getCatalogMap().values().iterator().next();
        } else {
            offlineCatalog = LocalOfflineDatabase.getOfflineCatalog(context, "", "");
        }

        if (offlineCatalog != null) {
            return (float) getFolderSize(
                    offlineCatalog.getDownloadPath()) / GIGABYTE_IN_BYTES;
        } else {
            return 0;
        }
    }

    /**
     * Get the offline images total direcotry size.
     *
     * @param context the context to use
     * @return the total offline images cache directory size
     */
    public static float getOfflineImagesDirectorySize(Context context) {
        String offlineImagesPath = context.getFilesDir().getAbsolutePath() + BgsDownloadManager.OFFLINE_IMAGES_PATH;
        return (float) getFolderSize(new File(offlineImagesPath)) / GIGABYTE_IN_BYTES;
    }

    /**
     * Get the total offline downloaded content size.
     *
     * @param context the context to use
     * @return the total offline downloaded content size
     */
    public static float getTotalDownloadedContentSize(Context context) {
        return getVideoDownloadDirectorySize(context) + getOfflineImagesDirectorySize(context);
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            // listFiles returns null if the directory cannot be read, which would throw here.
            for (File file : dir.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size = dir.length();
        }
        return size;
    }

    /**
     * Get used internal space.
     *
     * @return used internal space of the device
     */
    public static float getInternalUsedSpace() {
        return getInternalStorageSpace() - getInternalFreeSpaceInGigs();
    }

    /**
     * Formats a long representing bytes to a human readable format in MB.
     *
     * @param fileSize file size
     * @return file size in MB
     */
    public static String formatFileSize(long fileSize) {
        // Integer division truncates: 1,572,864 bytes shows as "1 MB".
        return String.valueOf(fileSize / MEGABYTE_IN_BYTES).concat(" MB");
    }
}
