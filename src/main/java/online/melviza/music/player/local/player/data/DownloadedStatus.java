package online.melviza.music.player.local.player.data;

/**
 * What the downloaded notification shows once a batch is over: how many items succeeded and
 * failed, and which download page a click opens (0 music, 1 short videos, 2 subscription videos).
 */
public class DownloadedStatus {

    public final int successCount;

    public final int failedCount;

    public final int enterPage;

    public DownloadedStatus(int successCount, int failedCount, int enterPage) {
        this.successCount = successCount;
        this.failedCount = failedCount;
        this.enterPage = enterPage;
    }
}
