/*
 * Drives the home-screen music widget from a MusicState parcel that arrives as an extra on
 * broadcasts to this provider. onReceive stores that state before the framework dispatches to
 * onUpdate, which wires every widget button to a PlayService action and fills in play state,
 * title, artist and cover. Title and artist need the track's database relations, so they are
 * resolved on an IO thread and applied on the main thread, and each widget's in-flight load is
 * kept in a static map so a newer update cancels the older one. Covers go straight into the widget
 * through Glide's AppWidgetTarget.
 */
package online.melviza.music.player.local.player.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.HashMap;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicState;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.util.CoverUtils;

public class MusicWidgetProvider extends AppWidgetProvider {

    /**
     * Static so it spans provider instances; keyed by widget id, each entry is the latest load
     * started for that widget.
     */
    private static HashMap<Integer, Subscription> pendingLoads = new HashMap<>();

    /**
     * Per instance and set only in onReceive; with no state, onUpdate leaves the widgets as they
     * are.
     */
    private MusicState musicState;

    @Override
    public void onUpdate(final Context context, AppWidgetManager widgetManager,
                         int[] appWidgetIds) {
        if (musicState == null) {
            return;
        }
        final Music music = musicState.getMusic();

        // With no current track the widgets are left unchanged.
        if (music != null) {
            for (int appWidgetId : appWidgetIds) {
                RemoteViews widgetView = new RemoteViews(context.getPackageName(),
                        R.layout.music_widget);
                widgetView.setOnClickPendingIntent(R.id.btn_play_pause,
                        buildActionIntent("online.melviza.music.player.local.player.ACTION_MEDIA_PLAY_PAUSE", context));
                widgetView.setOnClickPendingIntent(R.id.next,
                        buildActionIntent("online.melviza.music.player.local.player.ACTION_MEDIA_NEXT", context));
                widgetView.setOnClickPendingIntent(R.id.prev,
                        buildActionIntent("online.melviza.music.player.local.player.ACTION_MEDIA_PREVIOUS", context));
                widgetView.setOnClickPendingIntent(R.id.search,
                        buildActionIntent("online.melviza.music.player.local.player.ACTION_SEARCH", context));
                widgetView.setOnClickPendingIntent(R.id.iv_cover,
                        buildActionIntent("online.melviza.music.player.local.player.ACTION_PLAY_PAGE", context));
                widgetView.setOnClickPendingIntent(R.id.tv_title,
                        buildActionIntent("online.melviza.music.player.local.player.ACTION_PLAY_PAGE", context));
                widgetView.setOnClickPendingIntent(R.id.tv_artist,
                        buildActionIntent("online.melviza.music.player.local.player.ACTION_PLAY_PAGE", context));

                // Play state is set before this first push; the async load pushes the same
                // RemoteViews again once title and artist are ready.
                updateWidget(context, music, widgetView, appWidgetId);
                widgetManager.updateAppWidget(appWidgetId, widgetView);
            }
        }
    }

    private void updateWidget(final Context context, final Music music, final RemoteViews widgetView, final int widgetId) {
        if (music == null) {
            showDefaultWidget(context, widgetView, widgetId);
            return;
        }
        widgetView.setImageViewResource(R.id.btn_play_pause,
                musicState.isPlaying() ? R.drawable.icon_widget_pause : R.drawable.icon_widget_play);

        // Cancel a cover load still running for this widget.
        if (pendingLoads.containsKey(widgetId)) {
            Subscription subscription = pendingLoads.get(widgetId);
            if (subscription != null) {
                subscription.unsubscribe();
            }
            pendingLoads.remove(widgetId);
        }

        // Runs off the main thread: attaching the DAO session lets getAlbum and getArtistName load
        // related rows from the database. The emitted value is ignored and only signals
        // completion.
        Subscription subscription = Observable.just(music).map(new Func1(){
            @Override
            public Object call(Object o) {
                Music music = (Music) o;
                music.__setDaoSession(MusicLibraryHolder.getInstance().getSession());
                music.getAlbum();
                music.getArtistName();
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);

                widgetView.setTextViewText(R.id.tv_title, music.getTitle());
                widgetView.setTextViewText(R.id.tv_artist, music.getArtistName() == null ? "" : music.getArtistName());
                // Text is pushed before the cover request, so title and artist show while the
                // image is still loading.
                AppWidgetManager.getInstance(context).updateAppWidget(widgetId, widgetView);
                AppWidgetTarget widgetCoverTarget = new AppWidgetTarget(context, R.id.iv_cover, widgetView, widgetId);
                // The application context is used for the Glide request; the bitmap is sized to
                // 64dp and center-cropped.
                Glide.with(context.getApplicationContext())
                        .asBitmap().load(CoverUtils.getCoverSource(music)).apply(
                        new RequestOptions()
                                .override(context.getResources().getDimensionPixelSize(R.dimen.common_size_64dp))
                                .centerCrop())
                        .into(widgetCoverTarget);
            }
        });

        // Any earlier entry for this widget was removed above, so this stores the new
        // subscription.
        if (!pendingLoads.containsKey(widgetId)) {
            pendingLoads.put(widgetId, subscription);
        }
    }

    private void showDefaultWidget(Context context, RemoteViews widgetView, int widgetId) {
        widgetView.setTextViewText(R.id.tv_title, context.getResources().getString(R.string.widget_title));
        widgetView.setTextViewText(R.id.tv_artist, context.getResources().getString(R.string.play_list_tab_artist));
        widgetView.setImageViewResource(R.id.iv_cover, R.drawable.image_default_widget_cover);
        widgetView.setImageViewResource(R.id.btn_play_pause, R.drawable.icon_widget_play);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // The enable broadcast only starts the service's widget action; every other broadcast
            // with extras replaces musicState, with null when WIDGET_STATE is absent.
            if (action != null && action.equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
                PlayService.startOrQueueAction(context, "online.melviza.music.player.local.player.ACTION_WIDGET_ENABLE");
            } else {
                if (intent.getExtras() != null) {
                    musicState = intent.getExtras().getParcelable("WIDGET_STATE");
                }
            }
        }
        // Called last so that onUpdate, dispatched by the superclass, sees the state just read.
        super.onReceive(context, intent);
    }

    private PendingIntent buildActionIntent(String action, Context context) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        intent.putExtra("come_from", "widget");
        // All buttons share request code 0, but their Intents differ by action, so each button
        // gets its own PendingIntent.
        return PendingIntent.getService(context, 0, intent, 0);
    }
}
