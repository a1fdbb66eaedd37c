/*
 * Lazily created singleton whose createBuilder returns a new NotificationBuilder for each config;
 * nothing is cached between calls.
 */
package online.melviza.music.player.local.player.base.notification;

public class NotificationBuilderFactory {

  private static NotificationBuilderFactory instance;

  private NotificationBuilderFactory() {
  }

  public static NotificationBuilderFactory getInstance() {
    if (instance == null) {
      synchronized (NotificationBuilderFactory.class) {
        // The second null check inside the lock keeps two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
          instance = new NotificationBuilderFactory();
        }
      }
    }
    return instance;
  }

  public NotificationBuilder createBuilder(NotificationConfig config) {
    return new NotificationBuilder(config);
  }

}
