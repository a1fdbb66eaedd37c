package online.melviza.music.player.local.player.receiver;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import online.melviza.music.player.local.player.base.notification.NotificationBuilderFactory;
import online.melviza.music.player.local.player.notification.MusicAddedNotification;
import online.melviza.music.player.local.player.util.AppContext;

/**
 * Watches the audio rows of the media store. Each changed track is remembered until the user
 * opens the local music list from the "tracks added" notification, and the notification shows
 * how many there are.
 */
public class MediaStoreObserver extends ContentObserver {

    /**
     * Uris of the changed tracks not yet seen by the user.
     */
    public static final Set<Uri> pendingChanges = new HashSet<>();

    public MediaStoreObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    /**
     * Only changes that name one track (a uri ending in its row id) are counted.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String rowId = uri == null ? null : uri.getLastPathSegment();
        if (TextUtils.isEmpty(rowId) || !TextUtils.isDigitsOnly(rowId)) {
            return;
        }
        if (pendingChanges.add(uri)) {
            NotificationBuilderFactory.getInstance()
                    .createBuilder(new MusicAddedNotification(AppContext.getContext(), pendingChanges.size()))
                    .show(4);
        }
    }
}
