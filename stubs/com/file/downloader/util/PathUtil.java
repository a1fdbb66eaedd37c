// Stand-in for the maker's download layer com.file.downloader (not served): the key that identifies a
// file path.
package com.file.downloader.util;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

public final class PathUtil {

    private PathUtil() {
    }

    /** md5 (hex) of the path; the same path always gives the same key. A null path counts as "". */
    public static String getPathKey(String path) {
        return FileDownloadUtils.md5(path == null ? "" : path);
    }
}
