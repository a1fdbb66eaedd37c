/*
 * Shared base for the playback notification: it wires an attached PlayService to the system
 * NotificationManager and listens for the notification's button broadcasts. Player events and
 * button presses are turned into updateNotification calls or PlayService actions. attach() must
 * run first, since the others do nothing while service is null, and release() undoes registration.
 * NotificationState is the per-update checklist subclasses fill in before posting.
 */
package online.melviza.music.player.local.player.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import rx.Subscription;

import online.offline.music.player.free.music.R;
import free.music.offline.business.stats.AnalyticsHelper;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.service.PlayService;

/**
 * Music 通知栏
 */

public abstract class MusicNotificationManagerBase extends BroadcastReceiver implements NotificationController {

    /**
     * Null before attach() and after release(); most methods check it before acting.
     */
    protected PlayService service;
    protected NotificationManager notificationManager;
    /**
     * Holds the pending text lookup of the latest update, so the next update can unsubscribe it.
     */
    protected Subscription subscription;
    protected PlayMusicTableDao musicTableDao;
    protected Music currentMusic;
    /**
     * True once startForeground has been called with id 1, and cleared whenever foreground is
     * stopped.
     */
    protected boolean foregroundStarted;
    /**
     * Last playing value passed to updateNotification, read by onReceive to label the play/pause
     * analytics event.
     */
    protected boolean playing;

    @Override
    public void attach(PlayService service) {
        this.service = service;
        notificationManager = ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        musicTableDao = MusicLibraryHolder.getInstance().getSession().getPlayMusicTableDao();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("online.offline.music.player.free.music.notification.ACTION_FAVORITE");
        intentFilter.addAction("online.offline.music.player.free.music.notification.ACTION_NEXT");
        intentFilter.addAction("online.offline.music.player.free.music.notification.ACTION_PREV");
        intentFilter.addAction("online.offline.music.player.free.music.notification.ACTION_PLAY_PAUSE");
        intentFilter.addAction("online.offline.music.player.free.music.notification.ACTION_CANCEL");
        // Registered on the application context, and release() unregisters it from the same
        // context, so both calls must stay paired.
        service.getApplicationContext()
                .registerReceiver(this, intentFilter);
        // NotificationChannel exists only from Android O, so the channel is created only there,
        // before the first post.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createChannel();
        }
        // Posts an empty-music notification right after attaching, so the service has a
        // notification as soon as it is attached.
        refresh();
    }

    public void refresh() {
        if (service != null) {
            // Null music with contentOnly true: the subclass shows the empty-content text and
            // default icon.
            updateNotification(service, null, false, false, true, false);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        if (service != null) {
            // A track change passes loadImage true, so the default cover shows at once while the
            // real one loads.
            updateNotification(service, music, true, false, false, true);
        }
    }

    @Override
    public void onMusicPlayed(Music music) {
        if (service != null) {
            updateNotification(service, music, true, false, false, false);
        }
    }

    @Override
    public void onMusicPaused(Music music) {
        if (service == null) {
            return;
        }
        updateNotification(service, music, false, true, false, false);
    }

    @Override
    public void refreshCurrent() {
        if (service == null) {
            return;
        }
        // Shows as playing while the service is either playing or still preparing the current
        // track.
        updateNotification(service, service.getCurrentMusic(), service.isPlaying() || service.isPreparing(), false, false, false);
    }

    @Override
    public void cancelNotification(boolean removeFromList) {
        if (service != null) {
            // Stops playback first, then stopForeground(true) removes the foreground notification
            // and cancel(1) clears any copy posted through notify.
            service.stopInternal(true);
        }
        if (service != null) {
            service.stopForeground(true);
            foregroundStarted = false;
        }
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
        // The cancel button passes false, so the receiver stays registered and later updates can
        // post again; only true detaches through release().
        if (removeFromList) {
            release();
        }
    }

    public void addToFavorites() {
        if (service != null) {
            Music music = service.getCurrentMusic();
            if (music == null) {
                return;
            }
            // Does nothing when there is no current track. Otherwise MusicUtils toggles favorite,
            // so the same button both adds and removes.
            MusicUtils.toggleFavorite(music);
        }
    }

    /**
     * Safe to call twice: unregistering happens only while service is set, and service is cleared
     * right after.
     */
    public void release() {
        if (service != null) {
            service.getApplicationContext().unregisterReceiver(this);
            service = null;
        }
        notificationManager = null;
        musicTableDao = null;
        // Drops the reference only; the subscription itself is not unsubscribed here.
        subscription = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with no action are ignored; each known action is matched exactly below.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String act = intent.getAction();
        // Logs an analytics event before toggling favorite.
        if (TextUtils.equals("online.offline.music.player.free.music.notification.ACTION_FAVORITE", act)) {
            AnalyticsHelper.trackKeyValue(context, "\u901a\u77e5\u680f", "\u70b9\u51fb\u5165\u53e3", "\u6536\u85cf");
            addToFavorites();
        } else if (TextUtils.equals("online.offline.music.player.free.music.notification.ACTION_PREV", act)) {
            AnalyticsHelper.trackKeyValue(context, "\u901a\u77e5\u680f", "\u70b9\u51fb\u5165\u53e3", "\u4e0a\u4e00\u66f2");
            PlayService.startOrQueueAction(context, "online.melviza.music.player.local.player.ACTION_MEDIA_PREVIOUS_NOTIFY");
        } else if (TextUtils.equals("online.offline.music.player.free.music.notification.ACTION_PLAY_PAUSE", act)) {
            // Play/pause is forwarded to PlayService. The analytics label is chosen from the
            // playing flag saved by the latest updateNotification.
            PlayService.startOrQueueAction(context, "online.melviza.music.player.local.player.ACTION_MEDIA_PLAY_PAUSE_NOTIFY");
            AnalyticsHelper.trackKeyValue(context, "\u901a\u77e5\u680f", "\u70b9\u51fb\u5165\u53e3", playing ? "\u6682\u505c" : "\u64ad\u653e");
        } else if (TextUtils.equals("online.offline.music.player.free.music.notification.ACTION_NEXT", act)) {
            AnalyticsHelper.trackKeyValue(context, "\u901a\u77e5\u680f", "\u70b9\u51fb\u5165\u53e3", "\u4e0b\u4e00\u66f2");
            PlayService.startOrQueueAction(context, "online.melviza.music.player.local.player.ACTION_MEDIA_NEXT_NOTIFY");
        } else if (TextUtils.equals("online.offline.music.player.free.music.notification.ACTION_CANCEL", act)) {
            cancelNotification(false);
        }
    }

    protected void createChannel() {
        NotificationChannel channel = notificationManager.getNotificationChannel("online.offline.music.player.free.music.MUSIC_CHANNEL_ID");
        // An existing channel is left as is, so settings the user changed on it are kept across
        // attaches.
        if (channel == null) {
            channel = new NotificationChannel("online.offline.music.player.free.music.MUSIC_CHANNEL_ID", service.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(service.getString(R.string.notification_channel_description));
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Per-update readiness record. postNotification needs largeIconSet, contentSet and a non-null
     * favorite before it posts, and a new instance is created for every update.
     */
    protected class NotificationState {

        private Music music;
        private boolean playing;
        private boolean forceForeground;
        /**
         * A boxed Boolean, so null can mean "not decided yet", which blocks posting until a value
         * is set.
         */
        private Boolean favorite;
        private boolean largeIconSet;
        private boolean contentSet;

        public Music getMusic() {
            return music;
        }

        public void setMusic(Music music) {
            this.music = music;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public boolean isForceForeground() {
            return forceForeground;
        }

        public void setForceForeground(boolean forceForeground) {
            this.forceForeground = forceForeground;
        }

        public Boolean getFavorite() {
            return favorite;
        }

        public void setFavorite(Boolean favorite) {
            this.favorite = favorite;
        }

        public boolean isLargeIconSet() {
            return largeIconSet;
        }

        public void setLargeIconSet(boolean largeIconSet) {
            this.largeIconSet = largeIconSet;
        }

        public boolean isContentSet() {
            return contentSet;
        }

        public void setContentSet(boolean contentSet) {
            this.contentSet = contentSet;
        }
    }
}
