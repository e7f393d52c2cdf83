package com.brightcove.template.app.android.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.brightcove.backer.bgs.offline.sdk.getOfflineCatalog
import com.brightcove.template.app.android.ui.UIPreferences
import java.io.File

/**
 * 1024 * 1024 * 1024 = 1073741824, which still fits in Int.
 */
private const val GIGABYTE_IN_BYTES = 1024 * 1024 * 1024
private const val MEGABYTE_IN_BYTES = 1024 * 1024

/**
 * @return the total internal storage space in gigabytes
 */
val internalStorageSpace: Float
    get() {
        val stat = StatFs(Environment.getDataDirectory().absolutePath)
        // Converting to Float before multiplying prevents Long overflow but loses precision for
        // large byte counts.
        return (stat.blockCountLong.toFloat() * stat.blockSizeLong / GIGABYTE_IN_BYTES)
    }

/**
 * @return the amount of free space on device in gigabytes
 */
val internalFreeSpaceInGigs: Float
    get() = internalFreeSpaceInBytes / GIGABYTE_IN_BYTES

/**
 * @return the amount of free space on device in megabytes
 */
val internalFreeSpaceInMegs: Float
    get() = internalFreeSpaceInBytes / MEGABYTE_IN_BYTES

/**
 * @return the amount of free space on device in bytes
 */
val internalFreeSpaceInBytes: Float
    get() {
        val stat = StatFs(Environment.getDataDirectory().absolutePath)
        return stat.availableBlocksLong.toFloat() * stat.blockSizeLong
    }

/**
 * @return the amount of internal memory space being used on the device in gigabytes
 */
val internalUsedSpace: Float
    get() = internalStorageSpace - internalFreeSpaceInGigs

/**
 * This will give the total dir size of the directory where the offline videos are downloaded.
 *
 * @return gigs of space
 */
fun getVideoDownloadDirectorySize(context: Context): Float {
    val directory = getOfflineCatalog(
      context,
      UIPreferences.videoCloudAccountId,
      UIPreferences.videoCloudPolicyKey
    ).downloadPath
    // Throws if the offline catalog reports no download path.
    return getFolderSize(directory!!).toFloat() / GIGABYTE_IN_BYTES
}

/**
 * Get the size of the specified directory.
 *
 * @param dir to get the size of
 * @return size in bytes of the directory
 */
private fun getFolderSize(dir: File): Long {
    var size: Long = 0
    if (dir.isDirectory) {
        // listFiles can return null for unreadable directories, which would throw at the loop.
        val filesList = dir.listFiles()
        for (f in filesList) {
            size += if (f.isDirectory) {
                getFolderSize(f)
            }
            else {
                f.length()
            }
        }
    }
    else {
        // A plain file's own length is used; a missing path gives 0.
        size = dir.length()
    }
    return size
}

fun formatFileSize(bytes: Float): String {
    // The divided Float is printed unrounded, e.g. 1572864 bytes gives "1.5MB".
    return "${bytes / MEGABYTE_IN_BYTES}MB"
}
