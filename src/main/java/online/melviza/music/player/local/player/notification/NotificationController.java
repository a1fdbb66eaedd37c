/*
 * Contract between PlayService and the playback notification: attach first, then feed player
 * events and explicit updates.
 */
package online.melviza.music.player.local.player.notification;

import android.content.Context;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.service.PlayService;

public interface NotificationController {

    /**
     * The contentOnly and loadImage flags are interpreted by the implementation; see
     * MusicNotificationManager.
     */
    void updateNotification(Context context, Music music, boolean playing, boolean forceForeground, boolean contentOnly, boolean loadImage);

    void attach(PlayService service);

    void cancelNotification(boolean removeFromList);

    void onMusicChanged(Music music);

    void onMusicPlayed(Music music);

    void onMusicPaused(Music music);

    void refreshCurrent();
}
