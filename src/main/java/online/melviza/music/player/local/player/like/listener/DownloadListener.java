package online.melviza.music.player.local.player.like.listener;

import com.file.downloader.DownloadTask;

/**
 * Per-task download events. Sizes are int values, so each one is capped at Integer.MAX_VALUE.
 */
public interface DownloadListener {
    void onStart(DownloadTask task);

    void onProgress(DownloadTask task, int downloadSize, int totalSize);

    void onConnected(DownloadTask task, String etag, boolean isChunked, int flag, int totalSize);

    void onFailure(DownloadTask task, Throwable throwable);

    void onSuccess(DownloadTask task);

    void onPause(DownloadTask task, int pauseSize, int downloadSize);

    void onResume(DownloadTask task, int startSize, int downloadSize);
}
