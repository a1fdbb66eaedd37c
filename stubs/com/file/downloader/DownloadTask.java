// Stand-in for the maker's download layer com.file.downloader (not served): a download task, a thin
// view of a FileDownloader BaseDownloadTask.
package com.file.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class DownloadTask {

    private final BaseDownloadTask task;

    public DownloadTask(BaseDownloadTask task) {
        this.task = task;
    }

    public int getId() {
        return task.getId();
    }

    public Object getTag(int key) {
        return task.getTag(key);
    }

    public int getSoFarBytes() {
        return task.getSmallFileSoFarBytes();
    }

    public int getTotalBytes() {
        return task.getSmallFileTotalBytes();
    }
}
