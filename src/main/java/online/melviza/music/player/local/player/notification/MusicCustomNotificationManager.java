/*
 * Builds the player's ongoing notification from two custom RemoteViews layouts and posts it for
 * the playback service. The compact layout has play/pause, next and close buttons. The expanded
 * layout adds favorite and previous. updateNotification fills the layouts in two asynchronous
 * parts: Glide loads the cover, and an RxJava io task prepares the title, artist/album text and
 * favorite icon. Each part calls showNotification when it finishes. A NotificationState shared by
 * both parts records which pieces are ready, so a post only happens once all of them are set and
 * the track still matches currentMusic. The fields service, notificationManager, currentMusic,
 * playing, subscription and foregroundStarted are inherited.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.FileUtils;
import online.melviza.music.player.local.player.util.RecycleUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class MusicCustomNotificationManager extends MusicNotificationManagerBase {

    @Override
    public void updateNotification(Context context, Music music, boolean isPlaying, boolean hasNext, boolean hasPrev,
                                   boolean forceForeground) {
        // These must be set before the layouts are built. bindControlActions reads playing, and
        // showNotification compares each state's music against currentMusic.
        currentMusic = music;
        playing = isPlaying;

        // Each call gets a fresh state. Callbacks still pending from an earlier call keep their
        // own state, and showNotification drops them once currentMusic holds a different track.
        NotificationState notificationState = new NotificationState();
        notificationState.setMusic(music);
        Intent intent = new Intent(context, PlayActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // Request code 1 with FLAG_UPDATE_CURRENT makes repeated calls reuse and update one
        // PendingIntent for the activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Both layouts are built once per call. The Glide and Rx callbacks then write into them
        // before each post that follows.
        RemoteViews remoteViews = createContentView(context);
        RemoteViews bigRemoteViews = createBigContentView(context);

        // This builder is shared by every showNotification call made for this update. Each post
        // builds a new Notification from it.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setCustomBigContentView(bigRemoteViews)
                .setCustomContentView(remoteViews)
                .setChannelId("online.offline.music.player.free.music.MUSIC_CHANNEL_ID")
                .setPriority(4);

        // With no track there is nothing to load, so the default cover goes in at once and the
        // image part is marked ready.
        if (music == null) {
            remoteViews.setImageViewBitmap(R.id.play_notify_cover, BitmapFactory.decodeResource(service.getResources(), R.mipmap.notification_default_large_icon));
            bigRemoteViews.setImageViewBitmap(R.id.play_notify_cover, BitmapFactory.decodeResource(service.getResources(), R.mipmap.notification_default_large_icon));
            notificationState.setLargeIconSet(true);
            showNotification(notificationState, builder);
        } else {
            // Sets the default cover at once so the image part counts as ready before Glide
            // answers. showNotification still waits for the text part.
            if (forceForeground) {
                remoteViews.setImageViewBitmap(R.id.play_notify_cover, BitmapFactory.decodeResource(service.getResources(), R.mipmap.notification_default_large_icon));
                bigRemoteViews.setImageViewBitmap(R.id.play_notify_cover, BitmapFactory.decodeResource(service.getResources(), R.mipmap.notification_default_large_icon));
                notificationState.setLargeIconSet(true);
                showNotification(notificationState, builder);
            }
            // RGB_565 takes 2 bytes per pixel instead of the 4 that ARGB_8888 takes. If dpToPx(92)
            // returned 276, one cover would be 276 × 276 × 2 = 152,352 bytes.
            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(music == null ? R.mipmap.notification_default_large_icon : CoverUtils.getCoverSource(music))
                    .apply(com.bumptech.glide.request.RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565).skipMemoryCache(true)
                            .override(ScreenMetrics.dpToPx(92.0F), ScreenMetrics.dpToPx(92.0F))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).priority(com.bumptech.glide.Priority.LOW));


            requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(ScreenMetrics.dpToPx(92.0F), ScreenMetrics.dpToPx(92.0F)) {

                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // When RecycleUtils.isRecycled3 reports true, the views keep whatever cover
                    // they already hold. The image part is still marked ready below, so the post
                    // is not held back.
                    if (RecycleUtils.isRecycled3(resource)) {

                    } else {
                        remoteViews.setImageViewBitmap(R.id.play_notify_cover, resource);

                        bigRemoteViews.setImageViewBitmap(R.id.play_notify_cover, Bitmap.createBitmap(resource));
                    }
                    notificationState.setLargeIconSet(true);
                    showNotification(notificationState, builder);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);
                    remoteViews.setImageViewBitmap(R.id.play_notify_cover, BitmapFactory.decodeResource(service.getResources(), R.mipmap.notification_default_large_icon));
                    bigRemoteViews.setImageViewBitmap(R.id.play_notify_cover, BitmapFactory.decodeResource(service.getResources(), R.mipmap.notification_default_large_icon));
                    notificationState.setLargeIconSet(true);
                    showNotification(notificationState, builder);
                }
            });
        }

        // Stops the text work of an earlier call, so its onNext can no longer fill and post that
        // call's views.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // With no track, the text part is filled synchronously. The image part was already marked
        // ready above, so this post goes out as long as service is set.
        if (music == null) {
            remoteViews.setTextViewText(R.id.play_notify_name, context.getString(R.string.notification_empty_content));
            remoteViews.setTextViewText(R.id.play_notify_arts, "");
            bigRemoteViews.setTextViewText(R.id.play_notify_name, context.getString(R.string.notification_empty_content));
            bigRemoteViews.setTextViewText(R.id.play_notify_arts, "");

            bigRemoteViews.setImageViewResource(R.id.play_notify_favorite, R.mipmap.notification_favorite_custom);
            // The favorite flag marks that the text part ran, not whether the track is a favorite.
            // It is false here and true in onNext, and showNotification only checks that it is
            // non-null.
            notificationState.setFavorite(false);
            notificationState.setContentSet(true);
            showNotification(notificationState, builder);
        } else {
            // The subscription is kept so that the next updateNotification call can cancel it
            // before starting its own.
            subscription = rx.Observable.just(music)
                    .map(new rx.functions.Func1<Music, Music>() {
                        @Override
                        public Music call(Music music) {
                            return prepare(music);
                        }

                        // Touches the lazily loaded artist and album off the main thread
                        Music prepare(Music music) {
                            music.getArtistName();
                            music.getAlbum();
                            return music;
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Music>() {
                        @Override
                        public void onNext(Music output) {
                            super.onNext(output);
                            String title = output.getTitle();
                            String arts = output.getAlbum() != null ? output.getAlbum().getAlbum() : null;

                            // arts is null when the track has no album, and
                            // FileUtils.joinArtistAlbum then builds the line from the artist name
                            // and that value.
                            arts = FileUtils.joinArtistAlbum(output.getArtistName(), arts);
                            if (!TextUtils.isEmpty(title)) {
                                // Drops one leading space, so " Song" becomes "Song". A title made
                                // of a single space stays as it is, because the length must be at
                                // least 2.
                                if (title.startsWith(" ") && title.length() >= 2) {
                                    title = title.substring(1);
                                }
                            }
                            remoteViews.setTextViewText(R.id.play_notify_name, title);
                            remoteViews.setTextViewText(R.id.play_notify_arts, arts);
                            bigRemoteViews.setTextViewText(R.id.play_notify_name, title);
                            bigRemoteViews.setTextViewText(R.id.play_notify_arts, arts);

                            bigRemoteViews.setImageViewResource(R.id.play_notify_favorite,
                                    !MusicLibraryHolder.getInstance().containsMusic(output) ? R.mipmap.notification_favorite_custom : R.mipmap.notification_unfavorite_custom);
                            notificationState.setFavorite(true);
                            notificationState.setContentSet(true);
                            showNotification(notificationState, builder);
                        }
                    });
        }
    }

    // Posts only once cover, texts and favorite state are set and the state still belongs to the current track
    private void showNotification(NotificationState state, NotificationCompat.Builder builder) {
        // The music check uses equals, so a state left from an earlier call for an equal track
        // still passes.
        if (service != null &&
                state.isLargeIconSet()
                && state.isContentSet()
                && state.getFavorite() != null
                && (state.getMusic() == null || state.getMusic().equals(currentMusic))) {
            // The first qualifying post promotes the service with startForeground, and later ones
            // replace notification 1 through notify. The flag flips only after the call succeeds,
            // so a failing startForeground is tried again on the next post; meanwhile the
            // notification goes out through notify.
            if (!foregroundStarted) {
                try {
                    // startForeground and notify both use id 1, so every post replaces the same
                    // notification.
                    service.startForeground(1, builder.build());
                    foregroundStarted = true;
                } catch (RuntimeException e) {
                    com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
                    notificationManager.notify(1, builder.build());
                }
            } else {
                try {
                    notificationManager.notify(1, builder.build());
                } catch (IllegalStateException e) {
                    com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
                }
            }
        }
    }

    /**
     * The compact layout carries only the shared play/pause, next and close controls.
     */
    private RemoteViews createContentView(Context context) {
        RemoteViews iopRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_contentview);
        bindControlActions(context, iopRemoteViews);
        return iopRemoteViews;
    }

    /**
     * The favorite icon starts as notification_favorite_custom until the text part sets the final
     * icon.
     */
    private RemoteViews createBigContentView(Context context) {
        RemoteViews iopRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_big_contentview);
        // Every broadcast uses request code 1 but a different action. Because the actions differ,
        // the intents do not match, so each button gets its own PendingIntent instead of
        // overwriting another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 1,
                new Intent("online.offline.music.player.free.music.notification.ACTION_FAVORITE"), PendingIntent.FLAG_UPDATE_CURRENT);
        iopRemoteViews.setOnClickPendingIntent(R.id.play_notify_favorite, pendingIntent);
        pendingIntent = PendingIntent.getBroadcast(
                context, 1,
                new Intent("online.offline.music.player.free.music.notification.ACTION_PREV"), PendingIntent.FLAG_UPDATE_CURRENT);
        iopRemoteViews.setOnClickPendingIntent(R.id.play_notify_pre, pendingIntent);
        iopRemoteViews.setImageViewResource(R.id.play_notify_pre, R.drawable.notification_previous_custom_selector);
        iopRemoteViews.setImageViewResource(R.id.play_notify_favorite, R.mipmap.notification_favorite_custom);
        bindControlActions(context, iopRemoteViews);
        return iopRemoteViews;
    }

    /**
     * The play button shows the pause selector while playing and the play selector otherwise. This
     * reads the playing value that updateNotification set before building the views.
     */
    private void bindControlActions(Context context, RemoteViews iopRemoteViews) {
        PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getBroadcast(
                context, 1,
                new Intent("online.offline.music.player.free.music.notification.ACTION_PLAY_PAUSE"), PendingIntent.FLAG_UPDATE_CURRENT);
        iopRemoteViews.setOnClickPendingIntent(R.id.play_notify_play, pendingIntent);

        pendingIntent = PendingIntent.getBroadcast(
                context, 1,
                new Intent("online.offline.music.player.free.music.notification.ACTION_NEXT"), PendingIntent.FLAG_UPDATE_CURRENT);
        iopRemoteViews.setOnClickPendingIntent(R.id.play_notify_next, pendingIntent);
        pendingIntent = PendingIntent.getBroadcast(
                context, 1,
                new Intent("online.offline.music.player.free.music.notification.ACTION_CANCEL"), PendingIntent.FLAG_UPDATE_CURRENT);
        iopRemoteViews.setOnClickPendingIntent(R.id.play_notify_close, pendingIntent);
        iopRemoteViews.setImageViewResource(R.id.play_notify_play, playing ? R.drawable.notification_pause_custom_selector
                : R.drawable.notification_play_custom_selector);
        iopRemoteViews.setImageViewResource(R.id.play_notify_next, R.drawable.notification_next_custom_selector);
        iopRemoteViews.setImageViewResource(R.id.play_notify_close, R.drawable.notification_close_custom_selector);
    }
}
