/*
 * Lazily creates one shared MusicCustomNotificationManager and returns it as the
 * NotificationController; the class lock guards that first creation.
 */
package online.melviza.music.player.local.player.notification;

public class MusicNotificationHolder {

    public static NotificationController instance;

    public static NotificationController getInstance() {
        if (instance == null) {
            synchronized (MusicNotificationHolder.class) {
                if (instance == null) {
                    instance = new MusicCustomNotificationManager();
                }
            }
        }
        return instance;
    }
}
