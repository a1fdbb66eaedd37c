package online.melviza.music.player.local.player.data;

import free.music.offline.business.video.VideoResolution;

/**
 * An item that the like managers can download: where it comes from and goes to, its FileDownloader
 * id and status, and what is kept about it once downloaded.
 */
public interface Downloadable extends Selectable {

    String getTitle();

    /**
     * Key of the item among the downloaded ones.
     */
    String getPrimarykey();

    String getDownloadUrl();

    String getDownloadPath();

    /**
     * FileDownloader id of the item's task; 0 when none was given yet.
     */
    int getDownloadId();

    void setDownloadId(int downloadId);

    /**
     * FileDownloader status of the item's task (e.g. 1 pending, 3 progress, -3 completed, -2 paused).
     */
    int getStatus();

    boolean isDownloaded();

    void setDownloaded(boolean downloaded);

    long getFileSize();

    void setFileSize(long fileSize);

    /**
     * Whether the user may pick a stream quality for it.
     */
    boolean isSupportQuality();

    void setQuality(VideoResolution resolution);
}
