// Stand-in for the maker's download layer com.file.downloader (not served): a listener for changes of
// the download queue as a whole, registered with DownloadManager.
package com.file.downloader;

public interface DownloadListener {

    /** A task was queued, started or finished, or the download service (dis)connected. */
    void onQueueChanged();

    /** The last running task finished; nothing is downloading now. */
    void onQueueEmpty();
}
