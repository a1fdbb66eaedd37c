/*
 * Receives the lifecycle events of a DownloadTask from the com.file.downloader library: start,
 * connection, pending, progress, pause, completion and error, with sizes passed as int values.
 */
package online.melviza.music.player.local.player.like.listener;

import com.file.downloader.DownloadTask;

public interface DownloadListener {
    void onStarted(DownloadTask task);

    void onProgress(DownloadTask task, int downloadSize, int totalSize);

    void onConnected(DownloadTask task, String etag, boolean isChunked, int flag, int totalSize);

    void onError(DownloadTask task, Throwable throwable);

    void onCompleted(DownloadTask task);

    void onPaused(DownloadTask task, int pauseSize, int downloadSize);

    void onPending(DownloadTask task, int startSize, int downloadSize);
}
