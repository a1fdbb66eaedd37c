/*
 * Callbacks for download-list changes: item added or removed, refresh requests, and start or pause
 * tips.
 */
package online.melviza.music.player.local.player.like.listener;

import online.melviza.music.player.local.player.data.Downloadable;

public interface DownloadCallback {
    void onDownloadAdded(Downloadable item);

    void onDownloadRemoved(Downloadable item);

    void scheduleRefresh();

    void showDownloadStartedTip();

    void showDownloadPausedTip();
}
