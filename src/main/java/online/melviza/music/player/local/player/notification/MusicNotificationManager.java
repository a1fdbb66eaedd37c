/*
 * Builds and posts the media-style playback notification under id 1 for the attached PlayService.
 * Each update starts a fresh NotificationState and makes it latestState. The large icon, the
 * title/text and the favorite flag are then filled in, partly by Glide and RxJava callbacks that
 * may arrive later. Every step calls postNotification, which posts only once all parts are ready
 * and the state is still the newest. The first qualifying post promotes the service to foreground;
 * later ones go through NotificationManager.notify. Pausing drops foreground so the next
 * qualifying post can promote it again.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaSessionCompat;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.FileUtils;
import online.melviza.music.player.local.player.util.RecycleUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class MusicNotificationManager extends MusicNotificationManagerBase {

    /**
     * Created lazily on the first update and reused, so every notification carries the same
     * session token until release() frees it.
     */
    private MediaSessionCompat notificationMediaSession;

    /**
     * Identity of the most recent update's state. postNotification compares against it to discard
     * callbacks from superseded updates.
     */
    private NotificationState latestState;

    /**
     * Rebuilds the notification for the given music. The text and cover are filled asynchronously,
     * so nothing is posted until postNotification sees every part set. The playing argument picks
     * the play or pause icon and is saved for the analytics label in onReceive.
     */
    @Override
    public void updateNotification(final Context context, final Music music, final boolean playing,
                                   final boolean forceForeground, final boolean contentOnly, final boolean loadImage) {
        this.playing = playing;
        currentMusic = music;
        final NotificationState state = new NotificationState();
        // Must be set before any callback can run, otherwise an early callback would fail the
        // latestState check and be dropped.
        latestState = state;
        state.setMusic(music);
        state.setForceForeground(forceForeground);
        // The state's playing slot is filled from contentOnly, and postNotification reads that
        // slot when deciding whether to start foreground.
        state.setPlaying(contentOnly);

        Intent intent = new Intent(context, PlayActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // Every button broadcast below shares request code 1, and the different actions keep them
        // apart. FLAG_UPDATE_CURRENT reuses each PendingIntent across updates.
        PendingIntent playPending = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, new Intent("online.offline.music.player.free.music.notification.ACTION_PLAY_PAUSE"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent favoritePendingIntent = PendingIntent.getBroadcast(context, 1, new Intent("online.offline.music.player.free.music.notification.ACTION_FAVORITE"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, 1, new Intent("online.offline.music.player.free.music.notification.ACTION_PREV"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 1, new Intent("online.offline.music.player.free.music.notification.ACTION_NEXT"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 1, new Intent("online.offline.music.player.free.music.notification.ACTION_CANCEL"), PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "online.offline.music.player.free.music.MUSIC_CHANNEL_ID")
                .setSmallIcon(R.drawable.notification_small_icon);

        android.support.v4.media.app.NotificationCompat.MediaStyle style = new android.support.v4.media.app.NotificationCompat.MediaStyle();
        if (notificationMediaSession == null) {
            notificationMediaSession = new MediaSessionCompat(service, "MediaSession");
        }
        MediaSessionCompat mediaSessionCompat = notificationMediaSession;
        MediaSessionCompat.Token token = mediaSessionCompat.getSessionToken();
        // Action indices depend on the buttons added below. On N and later the order is favorite
        // 0, prev 1, play 2, next 3, so 0, 2, 3 is shown. Below N there is no prev button, so 0,
        // 1, 2 picks the same favorite, play and next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            style.setShowActionsInCompactView(0, 2, 3);
        } else {
            style.setShowActionsInCompactView(0, 1, 2);
        }
        style.setShowCancelButton(true);
        style.setCancelButtonIntent(cancelPendingIntent);
        style.setMediaSession(token);

        // The cancel PendingIntent doubles as the delete intent, so swiping the notification away
        // runs the same ACTION_CANCEL path as the cancel button.
        builder.setContentIntent(playPending)
                .setDeleteIntent(cancelPendingIntent)
                .setStyle(style)
                .setShowWhen(false)
                .setPriority(4);

        int pauseIcon = R.mipmap.notification_pause;
        int favoriteIcon = R.mipmap.notification_favorite;
        int nextIcon = R.mipmap.notification_next;
        // Favorite must be decided here, because postNotification refuses to post while it is
        // null. With no music it is set to false after the buttons are added.
        if (music != null) {
            // A heart in the unfavorite style is shown when the library holder already contains
            // this track.
            boolean favorite = MusicLibraryHolder.getInstance().containsMusic(music);
            state.setFavorite(favorite);
            builder.addAction(favorite ? R.mipmap.notification_unfavorite : favoriteIcon, "", favoritePendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.addAction(R.mipmap.notification_previous, "", prevPendingIntent);
            }
            builder.addAction(!playing ? R.mipmap.notification_play : pauseIcon, "", pendingIntent)
                    .addAction(nextIcon, "", nextPendingIntent);
            postNotification(state, builder);
        } else {
            builder.addAction(favoriteIcon, "", favoritePendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.addAction(R.mipmap.notification_previous, "", prevPendingIntent);
            }
            builder.addAction(!playing ? R.mipmap.notification_play : pauseIcon, "", pendingIntent)
                    .addAction(nextIcon, "", nextPendingIntent);
            state.setFavorite(false);
        }

        // With no music, only the default icon is needed, so the icon step is marked done at once.
        if (music == null) {
            builder.setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.mipmap.notification_default_large_icon));
            state.setLargeIconSet(true);
        } else {
            // With loadImage true, the default icon is shown immediately and a post is attempted.
            // The Glide result then replaces the icon and posts again. With loadImage false,
            // nothing counts as having an icon until Glide answers.
            if (loadImage) {
                builder.setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.mipmap.notification_default_large_icon));
                state.setLargeIconSet(true);
                postNotification(state, builder);
            }
            // Loads the cover at 92dp square in RGB_565 at low priority, skipping the memory cache
            // but caching on disk. The same builder is shared with the text callback, so whichever
            // finishes last triggers the real post.
            com.bumptech.glide.Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(CoverUtils.getCoverSource(music))
                    .apply(com.bumptech.glide.request.RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565).skipMemoryCache(true)
                            .override(ScreenMetrics.dpToPx(92.0F), ScreenMetrics.dpToPx(92.0F))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).priority(com.bumptech.glide.Priority.LOW))
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(ScreenMetrics.dpToPx(92.0F), ScreenMetrics.dpToPx(92.0F)) {

                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // The bitmap is used only when RecycleUtils.isRecycled3 reports false.
                            // Either way the icon step is marked done, so the text alone can still
                            // unblock posting.
                            if (!RecycleUtils.isRecycled3(bitmap)) {
                                builder.setLargeIcon(bitmap);
                            }
                            state.setLargeIconSet(true);
                            postNotification(state, builder);
                        }

                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            super.onLoadFailed(placeholder);
                            // Load failure falls back to the default icon, so a missing cover
                            // never leaves the notification unposted.
                            builder.setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.mipmap.notification_default_large_icon));
                            state.setLargeIconSet(true);
                            postNotification(state, builder);
                        }
                    });
        }

        // Unsubscribes the previous text lookup so its result cannot write into the builder after
        // this update has started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // With no music, the text is set synchronously. Icon and favorite are already set too, so
        // this call is the one that posts.
        if (music == null) {
            builder.setContentTitle(service.getString(R.string.notification_empty_content));
            builder.setContentText("");
            state.setContentSet(true);
            postNotification(state, builder);
        } else {
            // Reads the track fields on the io scheduler, so any loading those getters do happens
            // off the main thread. The subscriber then fills the text on the main thread.
            subscription = rx.Observable.just(music)
                    .map(new rx.functions.Func1<Music, Music>() {
                        @Override
                        public Music call(Music music) {
                            music.getArtistName();
                            music.getAlbum();
                            return music;
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Music>() {
                        @Override
                        public void onNext(Music music) {
                            super.onNext(music);
                            String title = music.getTitle();
                            String artistNameBackup = null;
                            // Album may be null. In that case null is passed as the second part to
                            // joinArtistAlbum, which builds the text line from the artist and this
                            // album name.
                            if (music.getAlbum() != null) {
                                artistNameBackup = music.getAlbum().getAlbum();
                            }
                            String message = FileUtils.joinArtistAlbum(music.getArtistName(), artistNameBackup);
                            builder.setContentTitle(title);
                            builder.setContentText(message);
                            state.setContentSet(true);
                            postNotification(state, builder);
                        }
                    });
        }
    }

    /**
     * Posts only when everything is ready: the service is attached, the large icon and the text
     * are set, and favorite is decided. The state must be the one from the latest update, and its
     * music must also still equal currentMusic, so a late callback for an older update is dropped.
     * Null music skips the music check.
     */
    private void postNotification(NotificationState state, NotificationCompat.Builder builder) {
        // release() nulls service, so callbacks that arrive after release stop here.
        if (service == null) {
            return;
        }
        if (!state.isLargeIconSet()) {
            return;
        }
        if (!state.isContentSet()) {
            return;
        }
        if (state.getFavorite() == null) {
            return;
        }
        if (state != latestState) {
            return;
        }
        if (state.getMusic() != null && !state.getMusic().equals(currentMusic)) {
            return;
        }
        // Foreground starts only when it has not started yet, forceForeground is false and the
        // state's playing slot (filled from contentOnly) is false. Paused updates pass
        // forceForeground true, so they always go through notify instead.
        if (!foregroundStarted && !state.isForceForeground() && !state.isPlaying()) {
            foregroundStarted = true;
            service.startForeground(1, builder.build());
        } else {
            try {
                // Uses id 1, the same id as startForeground, so this replaces the foreground
                // notification rather than adding a second one.
                notificationManager.notify(1, builder.build());
            } catch (RuntimeException ex) {
                // Posting errors are sent to the crash reporter and swallowed, so a bad
                // notification does not crash playback.
                com.tencent.bugly.crashreport.CrashReport.postCatchedException(ex);
            }
        }
    }

    @Override
    public void release() {
        // The session is released before super.release() clears service; the next update would
        // create a new one.
        if (notificationMediaSession != null) {
            notificationMediaSession.release();
            notificationMediaSession = null;
        }
        super.release();
    }

    @Override
    public void onMusicPaused(Music music) {
        if (service == null) {
            return;
        }
        // stopForeground(false) keeps the notification visible but lets it be dismissed. Clearing
        // foregroundStarted lets the next qualifying update call startForeground again.
        if (foregroundStarted) {
            service.stopForeground(false);
            foregroundStarted = false;
        }
        // forceForeground true sends this update down the notify path, so pausing never
        // re-promotes the service.
        updateNotification(service, music, false, true, false, false);
    }

}
