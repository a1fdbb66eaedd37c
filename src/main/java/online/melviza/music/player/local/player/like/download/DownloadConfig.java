/*
 * Holds what a download manager gets from createConfig: the entity store, the ids of the progress
 * and summary notifications, and a count passed into both notification statuses.
 */
package online.melviza.music.player.local.player.like.download;

public class DownloadConfig {

    public EntityStore store;

    /**
     * Specify a notification id for downloading-notification.
     */
    public int activeNotificationId;

    /**
     * Specify a notification id for downloaded-notification.
     */
    public int completedNotificationId;

    /**
     * Passed as is into DownloadingStatus and DownloadedStatus; the manager's own queue runs tasks
     * one at a time.
     */
    public int maxConcurrent;

    public DownloadConfig(EntityStore store, int activeNotificationId, int completedNotificationId, int maxConcurrent) {
        this.store = store;
        this.activeNotificationId = activeNotificationId;
        this.completedNotificationId = completedNotificationId;
        this.maxConcurrent = maxConcurrent;
    }

}
