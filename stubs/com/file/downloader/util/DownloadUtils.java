// Stand-in for the maker's download layer com.file.downloader (not served): path and network helpers
// over FileDownloader's utilities.
package com.file.downloader.util;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

public final class DownloadUtils {

    private DownloadUtils() {
    }

    /** Where FileDownloader keeps the unfinished download of targetPath ("targetPath.temp"). */
    public static String getTempPath(String targetPath) {
        return FileDownloadUtils.getTempPath(targetPath);
    }

    /** The partial-download file kept beside targetPath; the same file as getTempPath. */
    public static String getTempFilePath(String targetPath) {
        return FileDownloadUtils.getTempPath(targetPath);
    }

    /** Key of a path, as PathUtil.getPathKey. */
    public static String getKey(String path) {
        return PathUtil.getPathKey(path);
    }

    /** Key of a file path, as PathUtil.getPathKey. */
    public static String getFileKey(String path) {
        return PathUtil.getPathKey(path);
    }

    /** True when the active network is not Wi-Fi, or there is no active network. */
    public static boolean isNetworkNotOnWifi() {
        return FileDownloadUtils.isNetworkNotOnWifiType();
    }
}
