package online.melviza.music.player.local.player.data;

/**
 * What the downloading notification shows: how many items of the batch are done, of how many,
 * the title being downloaded, and which download page a click opens (0 music, 1 short videos,
 * 2 subscription videos).
 */
public class DownloadingStatus {

    public final int currentCount;

    public final int totalCount;

    public final String detail;

    public final int enterPage;

    public DownloadingStatus(int currentCount, int totalCount, String detail, int enterPage) {
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.detail = detail;
        this.enterPage = enterPage;
    }
}
