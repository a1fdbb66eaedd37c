/*
 * Owns the playback queue and the player state (idle, preparing, playing, paused) on top of the
 * inherited equalizer service. It turns the player's callbacks into calls on three listener sets,
 * widget broadcasts, notification updates and reports. Commands arrive as intent actions, either
 * through onStartCommand or, when the service already runs on Android O and later, as intents
 * posted on the event bus to the same subscriber method. A play request picks an index, and playAt
 * hands the track to recordPlay, which records it in the recent-play list and resolves its path.
 * playMusic then prepares the player and marks it preparing, and onPlayStarted finally marks it
 * playing. At creation the queue is rebuilt from the recent-play list or the local library, and
 * one Handler runs delayed work by message code.
 */
package online.melviza.music.player.local.player.service;

import android.Manifest;
import android.app.Activity;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.newborntown.player.PlayerEvent;

import org.greenrobot.eventbus.Subscribe;

import free.music.offline.business.base.BusinessBase;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.IPlayAidlInterface;
import online.melviza.music.player.local.player.alarm.AlarmScheduler;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.notification.NotificationBuilderFactory;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.data.MusicState;
import online.melviza.music.player.local.player.data.TimedCount;
import online.melviza.music.player.local.player.equalizer.EqualizerService;
import online.melviza.music.player.local.player.events.NetworkStateEvent;
import online.melviza.music.player.local.player.events.PlayStateEvent;
import online.melviza.music.player.local.player.event.Sentinel;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;
import online.melviza.music.player.local.player.login.PlayListSyncManager;
import online.melviza.music.player.local.player.notification.HomeNotification;
import online.melviza.music.player.local.player.notification.MusicNotificationHolder;
import online.melviza.music.player.local.player.notification.NoNetworkNotification;
import online.melviza.music.player.local.player.notification.PlayNotification;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.play.PlayFloatManager;
import online.melviza.music.player.local.player.play.PlayManager;
import online.melviza.music.player.local.player.receiver.AlarmReceiver;
import online.melviza.music.player.local.player.receiver.MusicWidgetProvider;
import online.melviza.music.player.local.player.receiver.NoisyAudioStreamReceiver;
import online.melviza.music.player.local.player.receiver.NotificationClickReceiver;
import online.melviza.music.player.local.player.search.interactor.MusicEntityStore;
import online.melviza.music.player.local.player.search.interactor.MusicStore;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;
import online.melviza.music.player.local.player.statistics.PlayStatistics;
import online.melviza.music.player.local.player.statistics.VideoLoadTimer;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.subscriber.MusicCallback;
import online.melviza.music.player.local.player.timer.TimerManager;
import online.melviza.music.player.local.player.types.PlayMode;
import online.melviza.music.player.local.player.types.PlayerState;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.NotificationAlarm;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.BackgroundRunner;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.AlarmJobScheduler;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ServiceRunningChecker;
import online.melviza.music.player.local.player.util.TimeUtils;
import online.melviza.music.player.local.player.util.ToastUtils;
import online.melviza.music.player.local.player.playtrack.ScPlayTracker;
import online.melviza.music.player.local.player.playtrack.SearchScTracker;
import online.melviza.music.player.local.player.playtrack.YtUnlimitedTracker;

public class PlayService extends EqualizerService implements ServiceConnection, SharedPreferences.OnSharedPreferenceChangeListener,
        PlayController {

    /**
     * Supplies an empty updatePlayback so the binder subclass below does not have to implement
     * that interface method.
     */
    abstract class PlaybackCallbackAdapter extends IPlayAidlInterface.Stub {
        @Override
        public void updatePlayback(int what, long position, boolean isPlay, float speed, double volume, String outPutProxy) {
        }
    }

    /**
     * Returned from onBind; a client in the same process calls getService to reach this service
     * instance directly instead of going through the interface.
     */
    public class LocalBinder extends PlaybackCallbackAdapter {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * Tag for this class's own debug log lines; the ProtectService messages log under that class's
     * name instead.
     */
    private static final String TAG2 = PlayService.class.getSimpleName();

    /**
     * The action is set only when it is non-empty; an intent without an action still starts the
     * service, but startCommandCallback then ignores it.
     */
    public static void startWithAction(Context context, String action) {
        Intent intent = new Intent(context, PlayService.class);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        startCompat(context, intent);
    }

    /**
     * On Android O and later the service is started as a foreground service, and onCreate calls
     * startForeground to satisfy that start. An exception from either start call is passed to the
     * crash-report call instead of being thrown back to the caller.
     */
    public static void startCompat(Context context, Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
        }
    }

    public static void startOrQueueAction(Context context, String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ServiceRunningChecker.isServiceRunning(context, PlayService.class)) {
                Intent intent = new Intent(context, PlayService.class);
                intent.setAction(action);
                EventBusManager.getInstance().post(intent);
            } else {
                PlayService.startWithAction(context, action);
            }
        } else {
            Intent intent = new Intent(context, PlayService.class);
            intent.setAction(action);
            context.startService(intent);
        }
    }

    /**
     * Same routing as startOrQueueAction, but for an intent the caller has already built; the
     * plain startService below O is not wrapped in the try block of startCompat.
     */
    public static void startOrQueueIntent(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ServiceRunningChecker.isServiceRunning(context, PlayService.class)) {
                EventBusManager.getInstance().post(intent);
            } else {
                PlayService.startCompat(context, intent);
            }
        } else {
            context.startService(intent);
        }

    }

    /**
     * Wall-clock millis of the last player start, or -1 while no listening interval is open;
     * saveListenTime adds the interval to the running total and resets it to -1.
     */
    private long playStartTime = -1;
    /**
     * The track loaded into the player or restored as paused; stays null until a queue has been
     * loaded and a track chosen.
     */
    private Music currentMusic;
    /**
     * HashSets, so registering the same listener twice keeps one entry; the notify loops iterate
     * them directly on the main thread.
     */
    private Set<PlayServiceCallback> playerListeners = new HashSet<>();
    private Set<PlayServiceCallback.PlaybackListener> progressListeners = new HashSet<>();
    private Set<PlayListSource.PlayerStateListener> searchListeners = new HashSet<>();

    /**
     * Position of currentMusic in playList, -1 before any track is chosen. Callers lower it by one
     * before next() after a removal, so sequential mode lands on the slot the removed track left.
     */
    private int currentIndex = -1;
    /**
     * Kept in a field so the Runnable handed to loadSearchResults in playNext reads it when the
     * page arrives.
     */
    private int nextIndex = -1;
    private PlayerState playerState = PlayerState.STATE_IDLE;
    /**
     * The live queue: it is mutated in place, and getPlayList hands out this same list object.
     */
    private final List<Music> playList = new ArrayList<>();
    /**
     * Full queue saved while YouTube tracks are filtered out, restored by
     * setYouTubeFiltered(false).
     */
    private final List<Music> playListBackup = new ArrayList<>();
    private final List<Music> removedYouTubeMusic = new ArrayList<>();

    /**
     * Loaded from AppPrefs in onCreate and reloaded whenever the "play_mode" preference changes.
     */
    private PlayMode playMode;

    private HomeWatcherReceiver homeWatcherReceiver = null;
    private WifiStateReceiver wifiStateReceiver;
    private NoisyAudioStreamReceiver noisyAudioReceiver;
    private AlarmReceiver alarmReceiver;
    private NotificationClickReceiver notificationClickReceiver;

    /**
     * Both are created in onCreate and released in onDestroy; playbackNotifier.canStart gates
     * every start() call.
     */
    private PlaybackNotifier playbackNotifier;
    private PlaybackReporter playbackReporter;

    /**
     * One MusicState object reused for every widget update broadcast.
     */
    private MusicState musicState;
    private SharedPreferences preferences;

    /**
     * Turns loaded search entities into stored Music rows for loadSearchResults.
     */
    private MusicStore searchInteractor = MusicEntityStore.create();
    /**
     * Non-null when the queue came from a paged source that can supply more tracks; playNext and
     * setSearchPlayList then load further pages through it.
     */
    private PlayListSource searchSource;
    /**
     * Kept so cancelPendingLoad can unsubscribe a page load when the queue is replaced.
     */
    private Subscription playListSubscription;
    /**
     * Guards loadPlayListIfEmpty against starting a second fallback query while one is still in
     * flight.
     */
    private Subscription recentPlayListSubscription;
    /**
     * Pending lookup of a YouTube play URL; pause() and the next recordPlay cancel it so a late
     * URL cannot start playback.
     */
    private Subscription youTubePathSubscription;

    /**
     * When set and the player is paused, the ACTION_PLAY_BACK_ADS_CLOSE command resumes playback
     * and clears it.
     */
    private boolean playBackAdsShowing = false;
    /**
     * Set by pauseForAd; resumeAfterAdIfNeeded resumes once and clears it, and stop() clears it
     * too.
     */
    private boolean resumeAfterAd = false;
    /**
     * Set when pauseForInterstitial paused running playback; enabling the float window preference
     * again resumes playback and clears it.
     */
    private boolean floatPaused = false;
    /**
     * Set when playback was paused for an alarm; while set, canAutoPlay refuses every non-blocked
     * track until ACTION_ALARM_MUSIC_STOP clears it.
     */
    private boolean alarmMusicStarted = false;

    /**
     * Set when the sleep timer ends while a track plays, so onCompletion stops at the end of that
     * track instead of advancing.
     */
    private boolean timerEndPending;

    private ScPlayTracker soundCloudCacheHelper;
    private SearchScTracker soundCloudCacheManager;

    private YtUnlimitedTracker youTubeCacheHelper;
    /**
     * Whether the cache tracker for the current track accepted it in checkCacheFor; start times
     * and resets go to the trackers only while it is set.
     */
    private boolean useCache = false;
    /**
     * True between player info 701 and 702; read by isBuffering and by the tap guard in
     * togglePlayPause.
     */
    private boolean buffering;
    /**
     * Set only when ACTION_MEDIA_PAUSE_LIST_VIDEO paused running playback, so the matching restart
     * action resumes only what that action paused.
     */
    private boolean listVideoPaused;
    /**
     * When set, the INNER_ADS_CLOSED command shows the float switch dialog once and clears it.
     */
    private boolean innerAdsShowing;

    /**
     * Playing-list id read from the recent-play list and stamped on each restored track.
     */
    private String playingListId;

    /**
     * Message codes 1002 to 1006 carry the service's delayed work. Senders remove pending messages
     * of the same code before sending, so a burst of triggers results in one run after the last
     * delay.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent 500 ms after scheduleDelayedPlay; pauseForInterstitial only acts when the
                // current view mode does not allow playback.
                case 1002:
                    // float window switch
                    PlayService.this.pauseForInterstitial(true);
                    break;
                // Arrives 4 s after the last Wi-Fi state broadcast; handleCacheRequired may pause
                // a track that needs Wi-Fi.
                case 1003:
                    // wifi state changed
                    PlayService.this.handleCacheRequired();
                    MusicLikeManager.getInstance().onNetworkChanged(true);
                    break;
                // Arrives 5 s after the last network state broadcast. The sync runs first, and the
                // no-network notification is considered only while no activity is counted as open
                // and nothing plays or prepares.
                case 1004:
                    // network state changed
                    PlayListSyncManager.getInstance().syncIfConnected(PlayService.this);
                    if (IxreVanApplication.initEventBus().getActivityCount() > 0) {
                        return;
                    }

                    if (PlayService.this.isPlaying() || PlayService.this.isPreparing()) {
                        return;
                    }

                    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        // At most two no-network notifications per day: a stored count from before
                        // today's start is reset to 0. Example: count 2 stored yesterday becomes
                        // 0, the notification shows, and 1 is stored with the current time; count
                        // 2 stored today skips it.
                        TimedCount timedCount = DataManager.getTimedCount();
                        if (timedCount != null) {
                            if (timedCount.getTime() < TimeUtils.todayStart().getTime()) {
                                timedCount.setCount(0);
                            }
                        } else {
                            timedCount = new TimedCount();
                        }

                        int count = timedCount.getCount();
                        if (count < 2) {
                            NotificationBuilderFactory.getInstance().createBuilder(new NoNetworkNotification(PlayService.this)).show(7);
                            timedCount.setCount(count + 1);
                            timedCount.setTime(System.currentTimeMillis());
                            DataManager.setTimedCount(timedCount);
                        }
                    }

                    break;
                // Rearmed 60 s after each pause by notifyPaused; a track resumed in the meantime
                // is left alone.
                case 1005:
                    // stop after staying paused
                    if (isPaused()) {
                        stop();
                    }
                    break;
                // Arrives 160 ms after a home key press, unless the press followed the recent-apps
                // screen (see HomeWatcherReceiver).
                case 1006:
                    // home key pressed
                    PlayFloatManager.getInstance().setMode(ViewMode.FLOAT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The service registers on the event bus first, so intents queued by startOrQueueAction reach
     * it. On O and later it enters the foreground with a bare notification and leaves it at once,
     * which answers startForegroundService without keeping a notification up. The queue load runs
     * asynchronously and finishes later on the main thread. SearchScTracker is fetched only when
     * DataManager.isUpdateAvailable is false, so soundCloudCacheManager can stay null, and each
     * use checks it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBusManager.getInstance().register(this);
        PlayFloatManager.getInstance().attachService(this);
        playbackNotifier = new PlaybackNotifier(this);
        playbackReporter = new PlaybackReporter(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "online.offline.music.player.free.music.MUSIC_CHANNEL_ID");
            startForeground(9, builder.build());
            stopForeground(true);
        }

        MusicNotificationHolder.getInstance().attach(this);

        // false: if the recent-play list is empty, the local library fallback runs with no delay.
        loadRecentPlayList(false);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        playMode = PlayMode.of(AppPrefs.getPlayMode());

        // On Lollipop and later the job-based scheduler is used, otherwise the alarm-based one;
        // both get the next alarm time from AlarmReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmJobScheduler.schedule(getApplicationContext(), AlarmReceiver.getNextAlarmTime());
        } else {
            NotificationAlarm.scheduleNotification(getApplicationContext(), AlarmReceiver.getNextAlarmTime());
        }
        updateWidget();
        registerReceivers();
        initEqualizer();
        Logger.debug(TAG2, " PlayService onCreate");
        soundCloudCacheHelper = ScPlayTracker.getInstance();
        youTubeCacheHelper = YtUnlimitedTracker.getInstance();
        if (!DataManager.isUpdateAvailable(getApplicationContext())) {
            soundCloudCacheManager = SearchScTracker.getInstance();
        }

        ListVideoController.getInstance().init();
    }

    /**
     * A new binder is made per bind, but each one's getService returns this same instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * START_NOT_STICKY: if the process is killed, the system does not recreate the service to
     * redeliver a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startCommandCallback(intent);
        return START_NOT_STICKY;
    }

    /**
     * Also receives the Intent objects that startOrQueueAction and startOrQueueIntent post on the
     * event bus. A null intent or one without an action does nothing, including the widget
     * tracking below.
     */
    @Subscribe
    public void startCommandCallback(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                // Non-notification commands use clicked = false, so a YouTube track blocked on a
                // locked or dark screen stays silent instead of showing the locker prompt.
                case "online.melviza.music.player.local.player.ACTION_MEDIA_PLAY_PAUSE":
                    togglePlayback();
                    break;
                case "online.melviza.music.player.local.player.ACTION_MEDIA_PAUSE":
                    pauseOrStop();
                    break;
                case "online.melviza.music.player.local.player.ACTION_MEDIA_PAUSE_LIST_VIDEO":
                    if (isPlaying() || isPreparing()) {
                        listVideoPaused = true;
                        pauseOrStop();
                    }
                    break;
                // Resumes only when the list-video pause is still in effect and the player is
                // paused; onPlayStarted and stop() clear listVideoPaused.
                case "online.melviza.music.player.local.player.ACTION_MEDIA_RESTART_LIST_VIDEO":
                    if (listVideoPaused && isPaused()) {
                        togglePlayback();
                    }
                    break;
                case "online.melviza.music.player.local.player.ACTION_MEDIA_NEXT":
                    next();
                    break;
                case "online.melviza.music.player.local.player.ACTION_MEDIA_PREVIOUS":
                    previous();
                    break;
                case "online.melviza.music.player.local.player.ACTION_SHUFFLE":
                    switchPlayMode();
                    break;
                case "online.melviza.music.player.local.player.ACTION_SEARCH":
                    ActivityNavigator.openSearch(this, null);
                    break;
                case "online.melviza.music.player.local.player.ACTION_PLAY_PAGE":
                    Intent intent1 = new Intent(this, PlayActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    break;
                // Binds ProtectService with this service as the connection; onServiceDisconnected
                // starts and binds it again.
                case "online.melviza.music.player.local.player.ACTION_PROTECT_SERVICE":
                    Logger.debug(ProtectService.class.getSimpleName(), " PlayService onStartCommand");
                    bindService(new Intent(this, ProtectService.class), this, Context.BIND_IMPORTANT);
                    break;
                // With the end-of-track extra, playback continues while a track is playing and
                // onCompletion stops it when the track ends; if nothing plays, it stops at once
                // and the timer is reset and cancelled. Without the extra, playback stops
                // immediately.
                case "online.melviza.music.player.local.player.ACTION_TIMER_CLOSE":
                    boolean autoStop = intent.getBooleanExtra("KEY_TIMER_CLOSE_END", false);
                    if (autoStop) {
                        // autoStop is true on this branch, so the flag equals isPlaying().
                        timerEndPending = isPlaying() && autoStop;
                        if (!isPlaying()) {
                            stop();
                            TimerManager.getInstance().resetTimer();
                            TimerManager.getInstance().cancelTimer();
                        }
                    } else {
                        stop();
                    }
                    break;
                case "online.melviza.music.player.local.player.ACTION_TIMER_RESTART":
                    // The timer was restarted, so the current track may advance normally when it
                    // ends.
                    timerEndPending = false;
                    break;
                case "online.melviza.music.player.local.player.ACTION_WIDGET_ENABLE":
                    updateWidget();
                    break;
                // Skipped while a track plays or prepares; otherwise showTimedNotification decides
                // by the clock whether anything is shown.
                case "online.melviza.music.player.local.player.Notification":
                    if (isPlaying() || isPreparing()) {
                        return;
                    }
                    showTimedNotification();
                    break;
                case "online.melviza.music.player.local.player.INNER_ADS_CLOSED":
                    if (innerAdsShowing) {
                        DialogHelper.getInstance().showFloatSwitchDialog((Context) this);
                        innerAdsShowing = false;
                    }
                    break;
                case "online.melviza.music.player.local.player.ACTION_MEDIA_STOP":
                    stop();
                    break;
                case "online.melviza.music.player.local.player.ACTION_ALARM_MUSIC_START":
                    startAlarmMusic();
                    break;
                case "online.melviza.music.player.local.player.ACTION_ALARM_MUSIC_STOP":
                    stopAlarmMusic();
                    break;
                case "online.melviza.music.player.local.player.ACTION_PLAY_BACK_ADS_CLOSE":
                    if (playBackAdsShowing && isPaused()) {
                        start();
                        playBackAdsShowing = false;
                    }
                    break;
                // The notification variants pass clicked = true, so a blocked YouTube track shows
                // the locker prompt instead of doing nothing.
                case "online.melviza.music.player.local.player.ACTION_MEDIA_PREVIOUS_NOTIFY":
                    playPrevious(true);
                    break;
                case "online.melviza.music.player.local.player.ACTION_MEDIA_NEXT_NOTIFY":
                    playNext(true);
                    break;
                case "online.melviza.music.player.local.player.ACTION_MEDIA_PLAY_PAUSE_NOTIFY":
                    togglePlayPause(true);
                    break;
                default:
                    break;
            }

            // Tracked for any action whose intent carries come_from = "widget", after the action
            // has run.
            if ("widget".equals(intent.getStringExtra("come_from"))) {
                AnalyticsHelper.trackKeyValue(getApplicationContext(), "微件", "点击入口", "微件使用次数");
            }
        }
    }

    /**
     * The event bus is unregistered first, so no intent posted by startOrQueueAction arrives
     * during teardown. Pending handler messages are removed so that no delayed stop, network check
     * or float switch runs on the destroyed service. unbindService throws IllegalArgumentException
     * when ProtectService was never bound, since binding happens only on ACTION_PROTECT_SERVICE;
     * the catch turns that into a printed trace.
     */
    @Override
    public void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        playbackNotifier.release();
        playbackReporter.release();
        MusicNotificationHolder.getInstance().cancelNotification(true);
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        super.onDestroy();
        NotificationAlarm.cancelNotification(this);
        unregisterReceivers();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Cleared before the trackers are reset and dropped, so nothing is reported to them
        // afterwards.
        useCache = false;
        if (soundCloudCacheHelper != null) {
            soundCloudCacheHelper.reset();
            soundCloudCacheHelper = null;
        }

        if (soundCloudCacheManager != null) {
            soundCloudCacheManager.reset();
            soundCloudCacheManager = null;
        }

        if (youTubeCacheHelper != null) {
            youTubeCacheHelper.reset();
            youTubeCacheHelper = null;
        }

        ListVideoController.getInstance().release();

        try {
            unbindService(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG2, " PlayService onDestroy");
    }

    /**
     * Only logs; binding itself needs no setup here.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug(ProtectService.class.getSimpleName(), "PlayService onServiceConnected");
    }

    /**
     * ProtectService is started and bound again as soon as the connection drops; a failure, such
     * as a refused background start, is printed and the service carries on.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug(ProtectService.class.getSimpleName(), "PlayService onServiceDisconnected");
        try {
            startService(new Intent(PlayService.this, ProtectService.class));
            bindService(new Intent(PlayService.this, ProtectService.class), this, Context.BIND_IMPORTANT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The buffering flag follows the player's info codes 701 and 702. Listeners get every info
     * event except while the service is idle, and the method returns true for all codes.
     */
    @Override
    public boolean onInfo(PlayerEvent mp, int what, int extra) {
        switch (what) {
            case 701:
                // buffering started
                buffering = true;
                break;
            case 702:
                // buffering ended
                buffering = false;
                break;
            default:
                break;
        }

        if (!isIdle()) {
            for (PlayServiceCallback listener : playerListeners) {
                listener.onPlayerInfo(mp, what, extra);
            }
        }

        return true;
    }

    /**
     * Only a track that is preparing or paused finishes its load timer and tells listeners
     * onPlayResumed; the playing state is set later in onPlayStarted.
     */
    @Override
    public void onPrepared(PlayerEvent player) {
        if (isPreparing() || isPaused()) {
            VideoLoadTimer.getInstance().finishLoading(currentMusic);
            for (PlayServiceCallback listener : playerListeners) {
                listener.onPlayResumed();
            }
        }
    }

    /**
     * The buffered percentage is forwarded unchanged: to player listeners as secondary progress
     * and to playback listeners as buffer progress.
     */
    @Override
    public void onBufferingUpdate(PlayerEvent mediaPlayer, int percent) {
        for (PlayServiceCallback listener : playerListeners) {
            listener.onSecondaryProgressChanged(percent);
        }
        for (PlayServiceCallback.PlaybackListener listener : progressListeners) {
            listener.onBufferProgress(percent);
        }
    }

    /**
     * The finished interval is added to the listening total first. A pending timer end stops here
     * and resets the timer; otherwise next() advances with clicked = false.
     */
    @Override
    public void onCompletion(PlayerEvent mediaPlayer) {
        PlayStatistics.countCompletePlay();
        saveListenTime();
        if (timerEndPending) {
            timerEndPending = false;
            TimerManager.getInstance().cancelTimer();
            TimerManager.getInstance().resetTimer();
            stop();
        } else {
            next();
        }
    }

    /**
     * Listening time is saved before the track is dropped. Other errors only take the track out of
     * the queue. Offline, playback stops with a toast. Online, currentIndex is lowered by one so
     * sequential next() plays the track that moved into the freed slot: current index 3 fails,
     * becomes 2, and next plays the new index 3, formerly index 4. True is returned in every case.
     */
    @Override
    public boolean onError(PlayerEvent mp, int what, int extra) {
        saveListenTime();
        // unsupported or malformed media: drop the track
        if (extra == -1010 || extra == -1007) {
            deleteCurrentMusic();
        } else {
            // Only the queue entry is removed here; the library row and cached file stay, unlike
            // in deleteCurrentMusic.
            playList.remove(currentMusic);
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                stop();
                Toast.makeText(getApplicationContext(), R.string.online_config_load_error, Toast.LENGTH_SHORT).show();
            } else {
                currentIndex--;
                next();
            }
        }

        return true;
    }

    /**
     * These predicates read playerState only. PLAYING is set in onPlayStarted, and PAUSE in
     * pause() and onPlayPaused. PREPARING is set in playMusic and by loadSearchResults on an empty
     * queue, and IDLE by stop() and by pausing a preparing track.
     */
    @Override
    public boolean isPlaying() {
        return playerState == PlayerState.STATE_PLAYING;
    }

    public boolean isPaused() {
        return playerState == PlayerState.STATE_PAUSE;
    }

    @Override
    public boolean isPreparing() {
        return playerState == PlayerState.STATE_PREPARING;
    }

    public boolean isIdle() {
        return playerState == PlayerState.STATE_IDLE;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * A preparing track is stopped rather than paused, since nothing has started yet. An idle or
     * already paused player is left as it is.
     */
    @Override
    public void pauseOrStop() {
        if (isPlaying()) {
            pause();
        } else if (isPreparing()) {
            stop();
        }
    }

    public void stop() {
        stop(false);
    }

    @Override
    public void togglePlayback() {
        togglePlayPause(false);
    }

    /**
     * An empty queue starts the fallback load and returns, so a second tap is needed once it has
     * filled. A tap while playing is ignored while the first data is still buffering at position
     * 0. A paused track resumes only if canAutoPlay allows it and no Wi-Fi restriction paused it
     * again. From idle, currentIndex -1 wraps to the last track: in a queue of 5, canAutoPlay
     * checks index 4 and playAt(-1) also plays index 4.
     */
    public void togglePlayPause(boolean clicked) {
        if (loadPlayListIfEmpty()) {
            return;
        }

        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            if (buffering && getPosition() == 0) {
                return;
            }
            pause();
        } else if (isPaused()) {
            if (canAutoPlay(playList.get(wrapIndex(getCurrentIndex())), 0, clicked) && !handleCacheRequired()) {
                if (isPlayAllowed()) {
                    start();
                    EventBusManager.getInstance().post(new PlayStateEvent());
                }
                // Rearms message 1002 so the view-mode check runs 500 ms after the resume attempt,
                // even when isPlayAllowed refused it.
                scheduleDelayedPlay();
            }
        } else if (canAutoPlay(playList.get(wrapIndex(getCurrentIndex())), 0, clicked)) {
            playAt(getCurrentIndex());
        }
    }

    /**
     * A repeated callback while already PLAYING, or one with no current track, stops after the
     * list-video reset. The real transition stores the YouTube duration, refreshes the float
     * player, notification, widget and report, and then notifies both listener sets.
     */
    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        listVideoPaused = false;
        ListVideoController.getInstance().togglePlayback();
        if (isPlaying() || currentMusic == null) {
            return;
        }

        playerState = PlayerState.STATE_PLAYING;
        // When a YouTube track still holds duration 100 and the player knows a positive duration,
        // the real value replaces it and is written to the music table asynchronously.
        if (currentMusic.getMusicType() == Music.MusicType.YOUTUBE && currentMusic.getDuration() == 100
                && getPlayer().getDuration() > 0) {
            currentMusic.setDuration(getPlayer().getDuration());
            MusicLibraryHolder.getInstance().getSession().getMusicDao().rx().update(currentMusic)
                    .subscribe(new BaseObserver<Music>());
        }
        if (!PlayFloatManager.getInstance().isAttached()) {
            PlayFloatManager.getInstance().refresh();
        }
        BackgroundRunner.runAsync(new Runnable() {
            @Override
            public void run() {
                MusicNotificationHolder.getInstance().onMusicPlayed(currentMusic);
            }
        });
        updateWidget();
        playbackReporter.report();

        for (PlayServiceCallback listener : playerListeners) {
            listener.onPlayStarted();
        }
        for (PlayServiceCallback.PlaybackListener listener : progressListeners) {
            listener.onPlaybackStarted();
        }

        // Start times go to the cache trackers only for a fresh start at position 0, not for a
        // resume, and only when checkCacheFor accepted the track.
        if (useCache && getPosition() == 0) {
            if (currentMusic != null && currentMusic.getMusicType() == Music.MusicType.SOUND_CLOUD) {
                if (soundCloudCacheHelper != null) {
                    soundCloudCacheHelper.setStartTime(System.currentTimeMillis());
                }

                if (soundCloudCacheManager != null) {
                    soundCloudCacheManager.setStartTime(System.currentTimeMillis());
                }
            } else if (currentMusic != null && currentMusic.getMusicType() == Music.MusicType.YOUTUBE) {
                if (youTubeCacheHelper != null) {
                    youTubeCacheHelper.setStartTime(System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * pause() sets PAUSE before pausing the player, so this callback returns early for those
     * pauses and notifyPaused runs once. A pause that came from the player alone is mirrored into
     * the state here.
     */
    @Override
    public void onPlayPaused() {
        super.onPlayPaused();
        if (isPaused() || currentMusic == null) {
            return;
        }

        playerState = PlayerState.STATE_PAUSE;
        notifyPaused(false);
    }

    /**
     * Both listener sets get the player's current position read again here, not the value passed
     * in.
     */
    @Override
    public void onPlayProgress(int currentPosition) {
        super.onPlayProgress(currentPosition);
        for (PlayServiceCallback listener : playerListeners) {
            listener.onProgressChanged(getPlayer().getCurrentPosition());
        }
        for (PlayServiceCallback.PlaybackListener listener : progressListeners) {
            listener.onPlaybackProgress(getPlayer().getCurrentPosition());
        }
    }

    /**
     * A play-mode change reloads the mode, shows its title, informs listeners and refreshes the
     * widget. A Wi-Fi-only change re-checks the current track at once. Turning the float window on
     * resumes playback only if floatPaused records an earlier pause; turning it off cancels the
     * pending 1002 check and pauses without the dialog.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("play_mode".equals(key)) {
            playMode = PlayMode.of(AppPrefs.getPlayMode());
            Toast.makeText(PlayService.this, getString(playMode.titleResId), Toast.LENGTH_SHORT).show();

            for (PlayServiceCallback callback : playerListeners) {
                callback.onPlayModeChanged(playMode);
            }
            updateWidget();
        } else if ("VIDEO_WIFI_ONLY".equals(key)) {
            handleCacheRequired();
        } else if ("settings_float_window_key".equals(key)) {
            if (DataManager.isFloatWindowEnabled()) {
                if (floatPaused) {
                    togglePlayback();
                    floatPaused = false;
                }
            } else {
                if (isPlaying() || isPreparing()) {
                    handler.removeMessages(1002);
                    pauseForInterstitial(false);
                }
            }
        }
    }

    /**
     * The equalizer counts as active only while a track is playing or preparing.
     */
    @Override
    protected boolean isEqualizerActive() {
        return super.isEqualizerActive() && (isPlaying() || isPreparing());
    }

    /**
     * Filtering first pauses a YouTube track that is playing (pauseForAd), then moves every
     * YouTube track out of the queue, saving the full queue as backup. Without YouTube tracks it
     * returns and leaves queue and backup as they were. Unfiltering restores the backup.
     * currentIndex is then found again, with 0 as fallback. Example: [Y1, B, C] playing Y1 becomes
     * [B, C], currentIndex 0, and B is played.
     */
    @Override
    public void setYouTubeFiltered(boolean filtered) {
        boolean playingYouTube;
        if (filtered) {
            if (playList.size() <= 0) {
                return;
            }
            playingYouTube = pauseForAd();
            removedYouTubeMusic.clear();
            for (int i = 0; i < playList.size(); i++) {
                Music music = playList.get(i);
                if (music.getMusicType() == Music.MusicType.YOUTUBE) {
                    removedYouTubeMusic.add(music);
                }
            }

            if (removedYouTubeMusic.size() <= 0) {
                return;
            }
            playListBackup.clear();
            playListBackup.addAll(playList);
            playList.removeAll(removedYouTubeMusic);
        } else {
            if (playListBackup.size() <= 0) {
                return;
            }
            playList.clear();
            playList.addAll(playListBackup);
            playListBackup.clear();
            playingYouTube = false;
        }

        if (currentMusic != null) {
            currentIndex = playList.indexOf(currentMusic);
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }

        if (playingYouTube && playList.size() > 0) {
            playAt(currentIndex);
        }
    }

    /**
     * Starts only a preparing or paused track and only when playbackNotifier allows it. Any open
     * listening interval is closed before the new start time is taken, so the same time is not
     * counted twice.
     */
    void start() {
        Logger.error("PlayService", "start()");
        if (!isPreparing() && !isPaused()) {
            return;
        }

        if (playbackNotifier.canStart()) {
            saveListenTime();
            playStartTime = System.currentTimeMillis();
            getPlayer().start();
        }
    }

    public void pause() {
        pause(false);
    }

    /**
     * A pending YouTube URL lookup is cancelled so it cannot start the track after the pause. A
     * playing track becomes PAUSE before the player pauses, and its interval is saved; a preparing
     * track becomes IDLE, since there is nothing to resume. notifyPaused runs in every state, and
     * fromAlarm keeps the notification unchanged.
     */
    private void pause(boolean fromAlarm) {
        Logger.error("PlayService", "pause()");
        if (getPlayer() == null) {
            return;
        }

        if (youTubePathSubscription != null && !youTubePathSubscription.isUnsubscribed()) {
            youTubePathSubscription.unsubscribe();
        }

        if (isPlaying()) {
            playerState = PlayerState.STATE_PAUSE;
            getPlayer().pause();
            saveListenTime();
        } else if (isPreparing()) {
            playerState = PlayerState.STATE_IDLE;
        }
        notifyPaused(fromAlarm);
        // Cache trackers are reset only when the current track was accepted for caching.
        if (useCache) {
            if (soundCloudCacheHelper != null){
                soundCloudCacheHelper.reset();
            }

            if (soundCloudCacheManager != null){
                soundCloudCacheManager.reset();
            }

            if (youTubeCacheHelper != null) {
                youTubeCacheHelper.reset();
            }
        }
    }

    /**
     * pause runs first (its state set before the player pauses, so the player's own pause callback is a repeat
     * and fromAlarm keeps the notification away), then the float player is hidden; listeners see
     * onPlayPause before onStop. All resume flags are cleared so no pending path restarts
     * playback.
     */
    public void stop(boolean fromAlarm) {
        Logger.error("PlayService", "stop()");
        // An idle service returns here, so listeners are not told onPlayStopped a second time.
        if (isIdle()) {
            return;
        }
        pause(fromAlarm);
        PlayFloatManager.getInstance().hidePlayer();
        floatPaused = false;
        resumeAfterAd = false;
        alarmMusicStarted = false;
        listVideoPaused = false;
        // Forgets the stored last play time set by addRecentPlay.
        clearSavedPosition();
        playerState = PlayerState.STATE_IDLE;
        for (PlayServiceCallback listener : playerListeners) {
            listener.onPlayStopped();
        }
        for (PlayServiceCallback.PlaybackListener listener : progressListeners) {
            listener.onPlaybackStopped();
        }
    }

    /**
     * Seeking needs a prepared track. Both listener sets get the target position at once instead
     * of waiting for the next progress tick.
     */
    public void seekTo(int position) {
        if (isPlaying() || isPaused()) {
            getPlayer().seekTo(position);
            playbackReporter.report();
            for (PlayServiceCallback listener : playerListeners) {
                listener.onProgressChanged(position);
            }
            for (PlayServiceCallback.PlaybackListener listener : progressListeners) {
                listener.onPlaybackProgress(position);
            }
        }
    }

    /**
     * 0 while idle or preparing, since the player holds no seekable track then.
     */
    public int getPosition() {
        if (!isPlaying() && !isPaused()) return 0;
        return getPlayer().getCurrentPosition();
    }

    /**
     * Wraps one step at each end: with 5 tracks, -1 gives 4, 5 gives 0, and 7 also gives 0 (not
     * 2). On an empty queue -1 stays -1, so callers check for an empty queue first.
     */
    public int wrapIndex(int index) {
        index = index < 0 ? playList.size() - 1 : index;
        index = index >= playList.size() ? 0 : index;
        return index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * autoStopState tells canAutoPlay which locker action to take if the track is blocked: 0 play,
     * 1 next, 2 previous.
     */
    public void playAtIndex(final boolean clicked, final int autoStopState, int index) {
        index = wrapIndex(index);
        Music music = playList.get(index);
        if (!canAutoPlay(music, autoStopState, clicked)) {
            return;
        }
        playAt(index);
    }

    /**
     * Shuffle draws any index, the current one included; single repeats the current index.
     * Sequential mode takes currentIndex + 1 and wraps past the end, unless the source can load
     * more. Example: 10 tracks, currentIndex 9, more results available, so the next page loads and
     * index 10 plays, the first new track. With no more results, index 10 wraps to 0.
     */
    public void playNext(final boolean clicked) {
        if (loadPlayListIfEmpty()) {
            return;
        }

        nextIndex = -1;
        switch (playMode) {
            case SHUFFLE:
                nextIndex = new Random().nextInt(playList.size());
                playAtIndex(clicked, 1, nextIndex);
                break;
            case SINGLE:
                nextIndex = currentIndex;
                playAtIndex(clicked, 1, nextIndex);
                break;
            default:
                nextIndex = currentIndex + 1;
                if (playList.size() == nextIndex && hasMoreSearchResults()) {
                    loadSearchResults(new Runnable() {
                        @Override
                        public void run() {
                            playAtIndex(clicked, 1, nextIndex);
                        }
                    });
                } else {
                    playAtIndex(clicked, 1, nextIndex);
                }
                break;
        }
    }

    public void next() {
        playNext(false);
    }

    /**
     * Sequential mode steps back one; from index 0, wrapIndex turns -1 into the last track.
     */
    public void playPrevious(final boolean clicked) {
        if (loadPlayListIfEmpty()) {
            return;
        }

        int previousIndex;
        switch (playMode) {
            case SHUFFLE:
                previousIndex = new Random().nextInt(playList.size());
                break;
            case SINGLE:
                previousIndex = currentIndex;
                break;
            default:
                previousIndex = currentIndex - 1;
                break;
        }
        playAtIndex(clicked, 2, previousIndex);
    }

    public void previous() {
        playPrevious(false);
    }

    /**
     * PlayStateEvent is posted before the index changes. The music id is stored so restorePosition
     * can find the track after a restart.
     */
    public void playAt(int index) {
        if (loadPlayListIfEmpty()) {
            return;
        }

        EventBusManager.getInstance().post(new PlayStateEvent());
        currentIndex = wrapIndex(index);
        Music music = playList.get(currentIndex);

        if (music.getMusicId() != null) {
            AppPrefs.setMusicId(music.getMusicId().longValue());
        }

        savePlayListId(music);
        recordPlay(music);
    }

    /**
     * Returns true when the queue is empty, and the caller must then abort. At most one fallback
     * query for the LOCAL_PLAY_LIST_ID tracks runs at a time. Its results go through setPlayList,
     * which starts playback at index 0. If the queue is still empty when the query ends,
     * successfully or with an error, a toast says so.
     */
    private boolean loadPlayListIfEmpty() {
        if (playList.isEmpty()) {
            if (recentPlayListSubscription == null || recentPlayListSubscription.isUnsubscribed()) {
                recentPlayListSubscription = MusicUtils.queryMusicsByPlayListId("LOCAL_PLAY_LIST_ID")
                        .subscribe(new BaseObserver<List<Music>>() {
                            @Override
                            public void onNext(List<Music> entities) {
                                super.onNext(entities);
                                if (entities != null && entities.size() > 0) {
                                    setPlayList(entities);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                if (PlayService.this.playList.size() <= 0) {
                                    Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                onCompleted();
                            }
                        });
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Arms message 1002 before any work, so the view-mode check runs 500 ms after the switch. On
     * the io thread the track is saved and its row in the recent-play list is inserted, or its
     * create time refreshed. Insert sends RECENT_PLAY_ADD_EVENT and refresh sends
     * RECENT_PLAY_UPDATE_EVENT. currentMusic is set before the path is resolved, so the callbacks
     * below can compare against it.
     */
    void recordPlay(final Music music) {
        ListVideoController.getInstance().togglePlayback();
        scheduleDelayedPlay();
        final DaoSession session = MusicLibraryHolder.getInstance().getSession();
        session.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.RECENT_PLAY.ordinal()))
                .rx()
                .unique()
                .map(new Func1<PlayList, Boolean>() {
                    @Override
                    public Boolean call(PlayList playList) {
                        MusicUtils.saveMusic(music);

                        PlayMusicTableDao playMusicTableDao = session.getPlayMusicTableDao();
                        PlayMusicTable table = playMusicTableDao.queryBuilder()
                                .where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()), PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId()))
                                .unique();
                        if (table == null) {
                            playMusicTableDao.insert(new PlayMusicTable(null, playList.getPlayListId(), 0L, System.currentTimeMillis(), music.getMusicId(), 0L, 0L));
                            return true;
                        } else {
                            table.setPlayMusicCreateTime(System.currentTimeMillis());
                            playMusicTableDao.update(table);
                        }

                        return false;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        String action = aBoolean ? "RECENT_PLAY_ADD_EVENT" : "RECENT_PLAY_UPDATE_EVENT";
                        postEvent(action);
                    }
                });

        if (music.getMusicType() != Music.MusicType.LOCAL_MP3) {
            if (music.isDownloaded()) {
                AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放喜欢音乐", "点击入口", "播放喜欢音乐的次数");
            }
        }

        // Counts plays by source type; every type other than YouTube and SoundCloud falls into the
        // last bucket.
        String sourceTrack;
        switch (music.getMusicType()) {
            case YOUTUBE:
                sourceTrack = "YT音乐";
                break;
            case SOUND_CLOUD:
                sourceTrack = "SC音乐";
                break;
            default:
                sourceTrack = "本地音乐";
                break;
        }
        AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放歌曲来源", "点击入口", sourceTrack);

        this.currentMusic = music;

        // Without the inherited external-player requirement, a YouTube track first goes through
        // playMusic with no path, which marks it preparing and shows it while the URL is looked
        // up. A result arriving after the user moved to another track is ignored by the identity
        // check. An error of the BusinessBase type deletes the track; any other error stops
        // playback when offline and moves on when online.
        if (!externalPlayerRequired && currentMusic.getMusicType() == Music.MusicType.YOUTUBE) {
            playMusic(currentMusic, null);
            if (youTubePathSubscription != null && !youTubePathSubscription.isUnsubscribed()) {
                youTubePathSubscription.unsubscribe();
            }

            this.youTubePathSubscription = music.getYouTubePath(this, new MusicCallback<String>(music) {
                @Override
                public void onNext(String playUrl) {
                    super.onNext(playUrl);
                    if (getMusic() == currentMusic) {
                        playMusic(currentMusic, playUrl);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getMusic() == currentMusic) {
                        if (e instanceof BusinessBase) {
                            deleteCurrentMusic();
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                                stop();
                                Toast.makeText(getApplicationContext(), R.string.online_config_load_error, Toast.LENGTH_SHORT).show();
                            } else {
                                next();
                            }
                        }
                    }
                }
            });
        } else {
            // Other tracks, and YouTube tracks when the external player is required, resolve their
            // path at once.
            playMusic(music, music.getMusicPlayPath(this));
        }

        // Counts each play request in the "score_play_count" preference.
        AppPrefs.putInt("score_play_count", AppPrefs.getInt("score_play_count", 0) + 1);
    }

    /**
     * Video tracks (YouTube, LOCAL_MP4), or no track, refresh the float player; audio hides it.
     * With an empty path the player is not prepared, but the state still becomes PREPARING and
     * listeners, notification, widget and reports all see the new track. An IOException deletes
     * the track from the library when storage can be read; otherwise it only leaves the queue. An
     * IllegalStateException resets the player and records the same track again.
     */
    private void playMusic(final Music music, String musicPlayPath) {
        try {
            if (currentMusic == null || currentMusic.getMusicType() == Music.MusicType.YOUTUBE || currentMusic.getMusicType() == Music.MusicType.LOCAL_MP4) {
                PlayFloatManager.getInstance().refresh();
            } else {
                PlayFloatManager.getInstance().hidePlayer();
            }

            removeProgressListenersIfNeeded();
            addRecentPlay(this.currentMusic);

            // buffering is cleared before the new source is set, so a flag left from the previous
            // track cannot block togglePlayPause.
            if (!TextUtils.isEmpty(musicPlayPath)) {
                buffering = false;
                setDataSource(musicPlayPath);
                getPlayer().prepare();
                PlayStatistics.countTotalPlay();
            }

            playerState = PlayerState.STATE_PREPARING;
            notifyMusicChanged(music);
            VideoLoadTimer.getInstance().beginLoading(currentMusic);
            checkCacheFor(music);
            BackgroundRunner.runAsync(new Runnable() {
                @Override
                public void run() {
                    MusicNotificationHolder.getInstance().onMusicChanged(music);
                }
            });
            updateWidget();
            playbackReporter.report(currentMusic, playList.size());
            playbackReporter.report();
            if (DataManager.isUpdateAvailable(this)) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    AnalyticsHelper.trackKeyValue(getApplicationContext(), "断网播放(线下)", "点击入口", "断网后播放缓存音乐的人数");
                }

                AnalyticsHelper.trackKeyValue(getApplicationContext(), "总的音乐播放(线下)", "点击入口", "总的音乐播放的人数");
            }

            // Runs last, so a track that needs Wi-Fi on a restricted network is paused right after
            // it was set up.
            handleCacheRequired();

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                deleteCurrentMusic();
            } else {
                playList.remove(currentMusic);
                playAfterDelete();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            clearPlayListIfNeeded();
            recordPlay(currentMusic);
        }
    }

    /**
     * Both listener sets hear of the pause first. The notification update is skipped when the
     * pause came from an alarm stop. Message 1005 is rearmed, so playback stops after 60 s of
     * staying paused.
     */
    private void notifyPaused(boolean fromAlarm) {
        for (PlayServiceCallback listener : playerListeners) {
            listener.onPlayPaused();
        }
        for (PlayServiceCallback.PlaybackListener listener : progressListeners) {
            listener.onPlaybackPaused();
        }
        if (!fromAlarm) {
            BackgroundRunner.runAsync(new Runnable() {
                @Override
                public void run() {
                    MusicNotificationHolder.getInstance().onMusicPaused(currentMusic);
                }
            });
        }
        updateWidget();
        playbackReporter.report();
        // stop playback if it stays paused for a minute
        handler.removeMessages(1005);
        handler.sendEmptyMessageDelayed(1005, 60000);
        PlayManager.refreshState();
    }

    /**
     * The track is inserted at currentIndex when that lies in 0 to size-2, otherwise at 0, and
     * then played. Example: 5 tracks with currentIndex 2 puts it at 2 and moves the old current
     * track to 3; with currentIndex 4 (the last) it goes to 0.
     */
    public void addBeforeCurrent(Music music) {
        if (music == null) return;
        int insertIndex = currentIndex >= 0 && currentIndex < playList.size() - 1 ? currentIndex : 0;
        playList.add(insertIndex, music);
        currentIndex = playList.indexOf(music);
        playIndexSafe(currentIndex);
    }

    /**
     * Inserted at currentIndex + 1, or at 0 when no track is chosen; currentIndex stays.
     * playIndexSafe then leaves a track that is already playing untouched. Example: 5 tracks with
     * currentIndex 2 puts it at 3. With currentIndex -1 it goes to 0, and playIndexSafe(-1) plays
     * it.
     */
    public void addAfterCurrent(Music music) {
        if (music == null) return;
        int insertIndex = currentIndex >= 0 && currentIndex <= playList.size() - 1 ? currentIndex + 1 : 0;
        playList.add(insertIndex, music);
        playIndexSafe(currentIndex);
    }

    /**
     * Same placement as addAfterCurrent for a whole collection; a null or empty collection changes
     * nothing.
     */
    public void addAllAfterCurrent(Collection<Music> musics) {
        if (musics == null || musics.size() <= 0) {
            return;
        }
        int insertIndex = currentIndex >= 0 && currentIndex <= playList.size() - 1 ? currentIndex + 1 : 0;
        playList.addAll(insertIndex, musics);
        playIndexSafe(currentIndex);
    }

    /**
     * Both wrappers clear searchSource by passing null, so a plain list never pages in more
     * tracks.
     */
    public void setPlayList(final List<Music> playList) {
        setPlayListAt(playList, 0);
    }

    public void setPlayListAt(List<Music> playList, int startIndex) {
        setSearchPlayList(null, playList, startIndex);
    }

    /**
     * Any page load still in flight is cancelled before the queue is replaced. Only playable
     * tracks are copied, and startIndex is re-aimed at the same track in the filtered queue.
     * Example: [X unplayable, B, C] with startIndex 2 picks C, which sits at 1 after filtering.
     * With an empty list and a source, the queue is cleared and the first page loaded. With an
     * empty list and no source, nothing else changes.
     */
    public void setSearchPlayList(PlayListSource searchInteractor, final List<Music> playList, int startIndex) {
        this.searchSource = searchInteractor;

        cancelPendingLoad();
        if (playList != null && playList.size() > 0) {
            this.playList.clear();

            for (Music music : playList) {
                if (MusicUtils.isPlayable((MusicEntity) music)) {
                    this.playList.add(music);
                }
            }

            if (playList.size() > startIndex) {
                Music music = playList.get(startIndex);
                int alignedIndex = this.playList.indexOf(music);
                if (alignedIndex >= 0) {
                    startIndex = alignedIndex;
                }
            }

            if (this.playList.size() > 0) {
                playIndexSafe(startIndex);
            }
        } else if (searchSource != null) {
            this.playList.clear();
            final int finalStartIndex = startIndex;
            loadSearchResults(new Runnable() {
                @Override
                public void run() {
                    if (PlayService.this.playList.size() > 0) {
                        playIndexSafe(finalStartIndex);
                    }
                }
            });
        }
    }

    /**
     * The queue is emptied before stop(), then the index and track are cleared. Listeners get
     * onPlayCompleted, and the widget shows no track.
     */
    public void clearPlayList() {
        playList.clear();
        stop();
        currentIndex = -1;
        currentMusic = null;
        clearSavedPositionAll();
        updateWidget();
    }

    /**
     * Clears the stored last play time, like clearSavedPosition, and also tells player listeners
     * onPlayCompleted.
     */
    private void clearSavedPositionAll() {
        AppPrefs.setLastPlayTime(Long.MIN_VALUE);
        for (PlayServiceCallback listener : playerListeners) {
            listener.onPlayCompleted();
        }
    }

    /**
     * useCache is decided per track by the tracker's canJudge. The SoundCloud search tracker hears
     * of the track only when the first tracker accepted it. Track types other than SoundCloud and
     * YouTube turn caching off.
     */
    private void checkCacheFor(Music music) {
        if (music != null && music.getMusicType() == Music.MusicType.SOUND_CLOUD) {
            if (soundCloudCacheHelper != null) {
                this.useCache = soundCloudCacheHelper.canJudge(getApplicationContext());
                if (useCache) {
                    soundCloudCacheHelper.onMusicChanged(music, getApplicationContext());
                }
            }

            if (soundCloudCacheManager != null && useCache) {
                soundCloudCacheManager.onMusicChanged(music, getApplicationContext());
            }
        } else if (music != null && music.getMusicType() == Music.MusicType.YOUTUBE) {
            if (youTubeCacheHelper != null) {
                this.useCache = youTubeCacheHelper.canJudge(getApplicationContext());
                if (useCache) {
                    youTubeCacheHelper.onMusicChanged(music, getApplicationContext());
                }
            }
        } else {
            this.useCache = false;
        }
    }

    /**
     * A null track is ignored. Player listeners get a banner update and playback listeners get
     * onMusicChanged.
     */
    private void notifyMusicChanged(Music music) {
        if (music == null) {
            return;
        }

        for (PlayServiceCallback listener : playerListeners) {
            listener.updateBanner(music);
        }
        for (PlayServiceCallback.PlaybackListener listener : progressListeners) {
            listener.onMusicChanged(music);
        }
    }

    /**
     * Linear search by equals; returns the first match, or -1 when the track is absent.
     */
    public int indexOfMusic(List<Music> musics, Music music) {
        for (int i = 0; i < musics.size(); i++) {
            if (music.equals(musics.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the elapsed interval to the running total, counting a negative interval (clock set
     * back) as 0. Example: started at 1000, now 4000, so 3000 ms are added. Resetting
     * playStartTime to -1 makes a second call add nothing.
     */
    public void saveListenTime() {
        if (playStartTime > 0) {
            long totalPlayTime = AppPrefs.getLong("PREFS_KEY_MUSIC_PLAY_TIME", 0L);
            long currentTime = System.currentTimeMillis() - playStartTime;
            AppPrefs.putLong("PREFS_KEY_MUSIC_PLAY_TIME", totalPlayTime + (currentTime < 0 ? 0 : currentTime));
            playStartTime = -1;
        }
    }

    private void cancelPendingLoad() {
        if (playListSubscription != null && !playListSubscription.isUnsubscribed()) {
            playListSubscription.unsubscribe();
        }
    }

    /**
     * An index out of range, or 0 or below, becomes 0. A track that is not the one playing is
     * played. The playing track is not restarted; only a changed playlist id is copied onto it,
     * saved and announced.
     */
    private void playIndexSafe(int index) {
        if (playList.size() <= index || index <= 0) {
            index = 0;
        }
        if (!isCurrentlyPlaying(playList.get(index))) {
            playAt(index);
        } else if (playList.size() > index) {
            Music music = playList.get(index);
            if (music != null && currentMusic != null && music.equals(currentMusic)) {
                if (!TextUtils.equals(music.playListId, currentMusic.playListId)) {
                    currentMusic.playListId = music.playListId;
                    savePlayListId(currentMusic);
                    notifyMusicChanged(currentMusic);
                }
            }
        }
    }

    private boolean isCurrentlyPlaying(Music music) {
        return music != null && isPlaying() && currentMusic != null && currentMusic.equals(music);
    }

    /**
     * Reloads the queue only while it is empty; true delays the local-library fallback by 15 s.
     */
    @Subscribe
    public void addMusicPlayLists(Sentinel sentinel) {
        if (playList.isEmpty()) {
            loadRecentPlayList(true);
        }
    }

    /**
     * Finds the recent-play list, stores its playing-list id and streams its rows ordered by play
     * order, then create time, both descending. A row whose track is gone is deleted, and
     * unplayable tracks are skipped. Tracks reach the queue in batches of up to 500 and are
     * appended to it, not replacing it. Work is subscribed on the io thread and results arrive on
     * the main thread.
     */
    public void loadRecentPlayList(final boolean locationUpdated) {
        final DaoSession session = MusicLibraryHolder.getInstance().getSession();
        final PlayListDao playListDao = session.getPlayListDao();
        final PlayMusicTableDao playMusicTableDao = session.getPlayMusicTableDao();

        playListDao.queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.RECENT_PLAY.ordinal()))
                .rx()
                .unique()
                .flatMap(new Func1<PlayList, Observable<PlayMusicTable>>() {
                    @Override
                    public Observable<PlayMusicTable> call(PlayList playList) {
                        playingListId = playList.getPlayingListId();
                        return playMusicTableDao.queryBuilder()
                                .where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()))
                                .orderDesc(PlayMusicTableDao.Properties.PlayMusicOrder, PlayMusicTableDao.Properties.PlayMusicCreateTime)
                                .rx()
                                .oneByOne();
                    }
                })
                .onBackpressureBuffer()
                .filter(new Func1<PlayMusicTable, Boolean>() {
                    @Override
                    public Boolean call(PlayMusicTable table) {
                        Music music = table.getMusic();
                        if (music == null) {
                            playMusicTableDao.delete(table);
                            return false;
                        }
                        return MusicUtils.isPlayable((MusicEntity) music);
                    }
                })
                .map(new Func1<PlayMusicTable, Music>() {
                    @Override
                    public Music call(PlayMusicTable playMusicTable) {
                        Music music = playMusicTable.getMusic();
                        music.playListId = playingListId;
                        return music;
                    }
                })
                .buffer(500)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<Music>>() {
                    @Override
                    public void onNext(List<Music> items) {
                        playList.addAll(items);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (!playList.isEmpty()) {
                            restoreCurrent();
                        } else {
                            // If no recent tracks were found, the local library is loaded: at once
                            // at startup, or after 15000 ms when triggered by a Sentinel event, if
                            // the queue is still empty by then.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (playList.isEmpty()) loadLocalMusic();
                                }
                            }, locationUpdated ? 15000 : 0);
                        }
                        for (PlayServiceCallback listener : playerListeners) {
                            listener.onPlayReset();
                        }
                    }
                });

    }

    /**
     * Needs a non-empty queue, because restorePosition reads by index. The restored track is shown
     * as paused in the notification and widget and is not started.
     */
    private void restoreCurrent() {
        restorePosition();
        currentMusic = playList.get(currentIndex);
        BackgroundRunner.runAsync(new Runnable() {
            @Override
            public void run() {
                MusicNotificationHolder.getInstance().onMusicPaused(currentMusic);
            }
        });
        updateWidget();
    }

    /**
     * Loads local MP3 and MP4 tracks plus downloaded ones, tags each with LOCAL_PLAY_LIST_ID,
     * appends them, restores the saved track if any arrived, and tells listeners to reset and
     * redraw the banner.
     */
    private void loadLocalMusic() {
        MusicLibraryHolder.getInstance().getSession().getMusicDao().queryBuilder()
                .whereOr(MusicDao.Properties.MusicType.eq(Music.MusicType.LOCAL_MP3.ordinal()),
                        MusicDao.Properties.MusicType.eq(Music.MusicType.LOCAL_MP4.ordinal()),
                        MusicDao.Properties.Downloaded.eq(true))
                .rx()
                .list()
                .map(new Func1<List<Music>, List<Music>>() {
                    @Override
                    public List<Music> call(List<Music> musics) {
                        if (musics != null && musics.size() > 0) {
                            for (Music music : musics) {
                                music.playListId = "LOCAL_PLAY_LIST_ID";
                            }
                        }
                        return musics;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Music>>() {
                    @Override
                    public void onNext(List<Music> musics) {
                        super.onNext(musics);
                        playList.addAll(musics);
                        if (!playList.isEmpty()) {
                            restoreCurrent();
                        }
                        for (PlayServiceCallback listener : playerListeners) {
                            listener.onPlayReset();
                            listener.updateBanner(currentMusic);
                        }
                    }
                });
    }

    /**
     * A track not in the queue changes nothing, and removing the last one clears everything.
     * Removing the current track lowers currentIndex; a playing track then moves on with next(),
     * and a stopped one shows the track before it. Example: [A, B, C] playing B at 1 becomes [A,
     * C], currentIndex 0, and next plays C; if not playing, A becomes current. Removing another
     * track only finds the current index again.
     */
    public void removeFromPlayList(Music music) {
        if (music == null) return;
        if (playList.contains(music)) {
            playList.remove(music);
            if (playList.isEmpty()) {
                clearPlayList();
            } else {
                if (currentMusic != null) {
                    if (currentMusic.equals(music)) {
                        currentIndex--;
                        if (isPlaying() || isPreparing()) {
                            next();
                        } else {
                            currentIndex = currentIndex >= 0 && currentIndex <= playList.size() ? currentIndex : 0;
                            currentMusic = playList.get(currentIndex);
                            notifyMusicChanged(currentMusic);
                        }
                    } else {
                        currentIndex = playList.indexOf(currentMusic);
                    }
                }
            }
        }
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    public List<Music> getPlayList() {
        return playList;
    }

    /**
     * Searches for the stored music id and falls back to index 0 when none matches. The chosen
     * track's id and playing-list id are then written back. The queue must not be empty.
     */
    public void restorePosition() {
        long musicId = AppPrefs.getMusicId();
        int index = 0;
        for (int i = 0; i < playList.size(); i++) {
            Music music = playList.get(i);
            if (music.getMusicId() == musicId) {
                index = i;
                break;
            }
        }
        currentIndex = index;

        Music music = playList.get(currentIndex);
        AppPrefs.setMusicId(music.getMusicId().longValue());
        savePlayListId(music);
    }

    /**
     * The track leaves the queue at once. On the io thread its cached file, music row and every
     * playlist row linking to it are deleted. When that finishes, or fails, playAfterDelete runs
     * on the main thread.
     */
    private void deleteCurrentMusic() {
        playList.remove(currentMusic);
        Observable.just(currentMusic)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Music, Music>() {
                    @Override
                    public Music call(Music music) {
                        music.deleteCached(getApplicationContext());
                        MusicLibraryHolder.getInstance().getSession().getMusicDao().delete(music);

                        PlayMusicTableDao playMusicTableDao = MusicLibraryHolder.getInstance().getSession().getPlayMusicTableDao();
                        playMusicTableDao.deleteInTx(playMusicTableDao.queryBuilder()
                                .where(PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId())).list());
                        return music;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<Music>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        playAfterDelete();
                    }
                });
    }

    /**
     * An empty queue is cleared. Otherwise the index steps back one so next() plays the track that
     * moved into the freed slot, and listeners then get onPlayError.
     */
    private void playAfterDelete() {
        if (playList.size() <= 0) {
            clearPlayList();
            return;
        }
        if (currentIndex >= 0) {
            currentIndex--;
        }
        next();
        for (PlayServiceCallback listener : playerListeners) {
            listener.onPlayError();
        }
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    /**
     * Only the preference is written, stepping to the next mode and wrapping from the last to 0;
     * with three modes, 2 becomes 0. playMode itself changes when the "play_mode" preference
     * change reaches onSharedPreferenceChanged.
     */
    public void switchPlayMode() {
        AppPrefs.setPlayMode((playMode.ordinal() + 1) >= PlayMode.values().length ? 0 : playMode.ordinal() + 1);
    }

    /**
     * A preparing track is shown as playing. The broadcast is sent only when at least one widget
     * of this provider exists.
     */
    protected void updateWidget() {
        Intent updateIntent = new Intent(this, MusicWidgetProvider.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        if (musicState == null) {
            musicState = new MusicState();
        }
        musicState.setMusic(currentMusic);
        musicState.setPlaying(isPlaying() || isPreparing());
        musicState.setPlayModeEnum(playMode);

        updateIntent.putExtra("WIDGET_STATE", musicState);

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        int[] widgetIds = manager.getAppWidgetIds(new ComponentName(this, MusicWidgetProvider.class));
        if (widgetIds != null && widgetIds.length > 0) {
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            sendBroadcast(updateIntent);
        }
    }

    /**
     * 0 while idle or preparing, since the player has no duration to report yet.
     */
    public int getDuration() {
        return isIdle() || isPreparing() ? 0 : getPlayer().getDuration();
    }

    /**
     * Acts only on a YouTube track that is playing or preparing: it pauses or stops it, marks it
     * for resuming, shows the dialog and returns true. Any other case returns false with no
     * change.
     */
    public boolean pauseForAd() {
        if (currentMusic != null && currentMusic.getMusicType() == Music.MusicType.YOUTUBE &&
                (isPlaying() || isPreparing())) {
            pauseOrStop();
            resumeAfterAd = true;
            DialogHelper.getInstance().showYoutubePauseDialog(this);
            return true;
        }
        return false;
    }

    public boolean isResumePending() {
        return resumeAfterAd;
    }

    public void setResumePending(boolean resumePending) {
        this.resumeAfterAd = resumePending;
    }

    /**
     * Does nothing while the current view mode allows playback. Otherwise a running track is
     * marked floatPaused, the float view removed and playback paused. force, true from message
     * 1002 and false from the preference change, also shows the float switch dialog.
     */
    public void pauseForInterstitial(boolean force) {
        if (!isPlayAllowed()) {
            if (isPlaying() || isPreparing()) {
                floatPaused = true;
            }

            PlayFloatManager.getInstance().removeFloatView();
            pauseOrStop();
            if (force) {
                DialogHelper.getInstance().showFloatSwitchDialog((Context) this);
            }
        }
    }

    public void scheduleDelayedPlay() {
        handler.removeMessages(1002);
        handler.sendEmptyMessageDelayed(1002, 500);
    }

    /**
     * Playback is allowed with no track, for any type other than YouTube and LOCAL_MP4, in view
     * mode NONE or PLAY, or when the float window setting is on.
     */
    public boolean isPlayAllowed() {
        ViewMode mode = PlayFloatManager.getInstance().getMode();
        return currentMusic == null ||
                (currentMusic.getMusicType() != Music.MusicType.YOUTUBE && currentMusic.getMusicType() != Music.MusicType.LOCAL_MP4) ||
                mode == ViewMode.NONE || mode == ViewMode.PLAY ||
                DataManager.isFloatWindowEnabled();
    }

    /**
     * A YouTube track is blocked while the keyguard is locked or the screen is off; with notify
     * set, the locker action for autoStopState runs instead. Other tracks play unless alarm music
     * paused playback.
     */
    public boolean canAutoPlay(Music music, int autoStopState, boolean notify) {
        boolean canPlay;
        if (music != null && music.getMusicType() == Music.MusicType.YOUTUBE &&
                (DeviceUtils.isKeyguardLocked(getApplicationContext()) || DeviceUtils.isScreenOff(getApplicationContext()))) {
            canPlay = false;
            if (notify) {
                handleLockerAction(autoStopState);
            }
        } else {
            canPlay = !alarmMusicStarted;
        }
        return canPlay;
    }

    /**
     * 0 shows the locker prompt, 1 and 2 look for a non-YouTube track in the next or previous
     * direction.
     */
    private void handleLockerAction(int autoStopState) {
        if (autoStopState == 0) {
            handleLockerPlay(autoStopState);
        } else if (autoStopState == 1) {
            handleLockerNext(autoStopState);
        } else if (autoStopState == 2) {
            handleLockerPrevious(autoStopState);
        }
    }

    /**
     * Picks a non-YouTube track for the mode: a random one, the current one in single mode, or the
     * nearest earlier one. If none qualifies (-1), the play page opens with the locker extra and a
     * toast is shown.
     */
    private void handleLockerPrevious(int autoStopState) {
        int index;
        switch (playMode) {
            case SHUFFLE:
                index = randomIndex();
                break;

            case SINGLE:
                index = -1;
                if (this.currentIndex != -1 && currentIndex < playList.size()) {
                    Music music = playList.get(currentIndex);
                    if (music.getMusicType() != Music.MusicType.YOUTUBE) {
                        index = this.currentIndex;
                    }
                }
                break;

            default:
                index = previousNonAdIndex();
                break;
        }

        if (index != -1) {
            playAt(index);
        } else {
            showLockerNotify(autoStopState);
            ToastUtils.showSystemToast(R.string.locker_notify_play);
        }
    }

    /**
     * Nothing is chosen for a plain play request; the play page opens with the locker extra and a
     * toast is shown.
     */
    private void handleLockerPlay(int autoStopState) {
        showLockerNotify(autoStopState);
        ToastUtils.showSystemToast(R.string.locker_notify_play);
    }

    /**
     * Same as handleLockerPrevious, searching forward with nextNonAdIndex in sequential mode.
     */
    private void handleLockerNext(int autoStopState) {
        int index;
        switch (playMode) {
            case SHUFFLE:
                index = randomIndex();
                break;

            case SINGLE:
                index = -1;
                if (this.currentIndex != -1 && currentIndex < playList.size()) {
                    Music music = playList.get(currentIndex);
                    if (music.getMusicType() != Music.MusicType.YOUTUBE) {
                        index = this.currentIndex;
                    }
                }
                break;

            default:
                index = nextNonAdIndex();
                break;
        }

        if (index != -1) {
            playAt(index);
        } else {
            showLockerNotify(autoStopState);
            ToastUtils.showSystemToast(R.string.locker_notify_play);
        }
    }

    /**
     * Maps dense positions to the real indexes of non-YouTube tracks and draws one uniformly.
     * Example: [Y, A, Y, B] gives {0→1, 1→3}; drawing 1 returns 3. Returns -1 when every track is
     * YouTube or the queue is empty.
     */
    public int randomIndex() {
        int index = -1;
        Map<Integer, Integer> musicsMap = new HashMap<>();
        if (playList != null && !playList.isEmpty()) {
            int actualIndex = 0;
            for (int i = 0; i < playList.size(); i++) {
                Music music = playList.get(i);
                if (music.getMusicType() != Music.MusicType.YOUTUBE) {
                    musicsMap.put(actualIndex, i);
                    actualIndex++;
                }
            }
            if (!musicsMap.isEmpty()) {
                Random random = new Random();
                int randomNumber = random.nextInt(actualIndex);
                index = musicsMap.get(randomNumber);
            }
        }
        return index;
    }

    /**
     * Searches forward from currentIndex + 1, then wraps from 0 up to currentIndex inclusive, so
     * the current track is the last candidate. Example: [A, Y, Y] with currentIndex 0 finds
     * nothing ahead and returns 0. With no current track, the first non-YouTube track is returned.
     */
    public int nextNonAdIndex() {
        int index = -1;
        if (playList != null && !playList.isEmpty()) {
            if (currentIndex == -1) {
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).getMusicType() != Music.MusicType.YOUTUBE) {
                        index = i;
                        break;
                    }
                }
            } else {
                for (int i = currentIndex + 1; i < playList.size(); i++) {
                    if (playList.get(i).getMusicType() != Music.MusicType.YOUTUBE) {
                        index = i;
                        break;
                    }
                }

                if (index == -1) {
                    for (int i = 0; i <= currentIndex; i++) {
                        if (playList.get(i).getMusicType() != Music.MusicType.YOUTUBE) {
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * Searches backward from currentIndex - 1, then from the end down to currentIndex inclusive.
     * Example: [Y, A, Y] with currentIndex 0 finds nothing behind and returns 1 from the end pass.
     */
    public int previousNonAdIndex() {
        int index = -1;
        if (playList != null && !playList.isEmpty()) {
            if (currentIndex == -1) {
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).getMusicType() != Music.MusicType.YOUTUBE) {
                        index = i;
                        break;
                    }
                }
            } else {
                for (int i = currentIndex - 1; i >= 0; i--) {
                    if (currentIndex >= 0 && playList.get(i).getMusicType() != Music.MusicType.YOUTUBE) {
                        index = i;
                        break;
                    }
                }

                if (index == -1) {
                    for (int i = playList.size() - 1; i >= currentIndex; i--) {
                        if (playList.get(i).getMusicType() != Music.MusicType.YOUTUBE) {
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * The play page gets autoStopState as its locker extra. If the pending intent was cancelled,
     * the activity is started directly instead.
     */
    private void showLockerNotify(int autoStopState) {
        Intent playIntent = new Intent(this, PlayActivity.class);
        playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        playIntent.putExtra("KEY_LOCKER_NOTIFY", autoStopState);
        PendingIntent intent = PendingIntent.getActivity(IxreVanApplication.initEventBus(), 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            startActivity(playIntent);
        }
    }

    /**
     * Returns true only when it paused playback itself. Local MP3 tracks, downloaded tracks,
     * cached tracks or a disabled Wi-Fi-only setting pass with false, and an idle player is left
     * alone. Network type 4 pauses with the Wi-Fi settings dialog; types 0 and 1 pause with a
     * toast; other types pass.
     */
    private boolean handleCacheRequired() {
        if (currentMusic == null) {
            return false;
        }
        if (currentMusic.getMusicType() != Music.MusicType.LOCAL_MP3) {
            if (currentMusic.isDownloaded()) {
                return false;
            }

            if (DataManager.isVideoWifiOnly()) {
                if (currentMusic.isCached(this)) {
                    return false;
                }
                int networkType = NetworkUtils.getNetworkType(this);
                if (!isIdle()) {
                    if (networkType == 4) {
                        pauseOrStop();
                        DialogHelper.getInstance().showWifiSettingsDialog(this);
                        return true;
                    }

                    switch (networkType) {
                        case 0:
                        case 1:
                            pauseOrStop();
                            Toast.makeText(getApplicationContext(), R.string.online_config_load_error, Toast.LENGTH_SHORT).show();
                            return true;
                        default:
                            break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * More can be loaded only when a source is set and reports that it needs a refresh.
     */
    public boolean hasMoreSearchResults() {
        return searchSource != null && searchSource.isRefreshNeeded();
    }

    public void loadMoreSearchResults() {
        loadSearchResults((Runnable) null);
    }

    /**
     * An empty queue is marked PREPARING so the UI shows loading while the page arrives. Loaded
     * entities are stored, filtered to playable tracks and appended, and then the callback runs.
     * Search listeners hear true after a page, including an empty one, and false on error or when
     * no more can be loaded.
     */
    private void loadSearchResults(final Runnable callback) {
        if (searchSource != null && searchSource.isRefreshNeeded()) {
            if (playList.size() <= 0) {
                this.playerState = PlayerState.STATE_PREPARING;
            }
            cancelPendingLoad();
            playListSubscription = searchSource.loadMusics()
                    .map(new Func1<List<MusicEntity>, List<Music>>() {
                        @Override
                        public List<Music> call(List<MusicEntity> entities) {
                            return searchInteractor.saveAll(entities, false);
                        }
                    }).map(new Func1<List<Music>, List<Music>>() {
                        @Override
                        public List<Music> call(List<Music> entities) {
                            if (entities != null && entities.size() > 0) {
                                List<Music> result = new ArrayList<>();
                                for (Music entity : entities) {
                                    if (MusicUtils.isPlayable((MusicEntity) entity)) {
                                        result.add(entity);
                                    }
                                }
                                return result;
                            }
                            return entities;
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<Music>>() {
                        @Override
                        public void onNext(List<Music> entities) {
                            super.onNext(entities);
                            if (entities != null && entities.size() > 0) {
                                playList.addAll(entities);
                            }
                            if (callback != null) {
                                callback.run();
                            }
                            notifySearchListeners(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            notifySearchListeners(false);
                        }
                    });
        } else {
            notifySearchListeners(false);
        }
    }

    private void notifySearchListeners(boolean result) {
        for (PlayListSource.PlayerStateListener listener : searchListeners) {
            listener.onStateChanged(result);
        }
    }

    /**
     * The recent-play notification is considered only from 11:00 to 11:59, as hour must exceed 10
     * and stay below 12. It shows the newest recent-play track only if that row was created after
     * today's start; online songs are refreshed on the way. The alarm-window home notification is
     * checked separately, so both can appear.
     */
    private void showTimedNotification() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        if (hour > 10 && hour < 12) {
            DaoSession session = MusicLibraryHolder.getInstance().acquireSession(false);
            final PlayListDao playListDao = session.getPlayListDao();
            final PlayMusicTableDao playMusicTableDao = session.getPlayMusicTableDao();

            playListDao.queryBuilder()
                    .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.RECENT_PLAY.ordinal()))
                    .rx()
                    .unique()
                    .map(new Func1<PlayList, Music>() {
                        @Override
                        public Music call(PlayList playList) {
                            List<PlayMusicTable> playMusicTables = playMusicTableDao.queryBuilder()
                                    .where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()))
                                    .orderDesc(PlayMusicTableDao.Properties.PlayMusicOrder, PlayMusicTableDao.Properties.PlayMusicCreateTime)
                                    .list();
                            if (playMusicTables != null && playMusicTables.size() > 0) {
                                PlayMusicTable latest = playMusicTables.get(0);
                                if (latest.getPlayMusicCreateTime() > TimeUtils.todayStart().getTime()) {
                                    return latest.getMusic();
                                }
                            }
                            return null;
                        }
                    })
                    .map(new Func1<Music, Music>() {
                        @Override
                        public Music call(Music music) {
                            MusicUtils.refreshOnlineSongs(PlayService.this);
                            return music;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<Music>() {
                        @Override
                        public void onNext(Music music) {
                            super.onNext(music);
                            if (music == null) {
                                return;
                            }
                            NotificationBuilderFactory.getInstance().createBuilder(new PlayNotification(PlayService.this, music)).show(2);
                            AppPrefs.putLong("last_notification", System.currentTimeMillis());
                        }
                    });
        }

        if (AlarmReceiver.isInAlarmWindow(hour, minute)) {
            NotificationBuilderFactory.getInstance().createBuilder(new HomeNotification(getApplicationContext())).show(2);
            AppPrefs.putLong("last_notification", System.currentTimeMillis());
        }
    }

    /**
     * Resumes only from idle or paused. The flag is cleared either way, so the resume happens at
     * most once per pauseForAd.
     */
    public void resumeAfterAdIfNeeded() {
        if (resumeAfterAd) {
            if (isIdle() || isPaused()) {
                togglePlayback();
            }
            resumeAfterAd = false;
        }
    }

    /**
     * Only a running track is paused, and only then is the flag set; from idle or paused nothing
     * is marked.
     */
    private void startAlarmMusic() {
        if (isPlaying() || isPreparing()) {
            pauseOrStop();
            alarmMusicStarted = true;
        }
    }

    /**
     * The flag is cleared before toggling, because canAutoPlay refuses playback while it is set.
     */
    private void stopAlarmMusic() {
        if (alarmMusicStarted) {
            alarmMusicStarted = false;
            togglePlayback();
        }
    }

    /**
     * The source's playing-list id takes priority; without a source, the track's own id is stored.
     */
    private void savePlayListId(Music music) {
        if (searchSource != null) {
            AppPrefs.setPlayingListId(searchSource.getPlayingListId());
        } else {
            AppPrefs.setPlayingListId(music.playListId);
        }
    }

    /**
     * Null is ignored; the set keeps one entry per listener.
     */
    public void addPlayStateListener(PlayListSource.PlayerStateListener playerStateListener) {
        if (playerStateListener == null) return;
        if (!searchListeners.contains(playerStateListener)) {
            searchListeners.add(playerStateListener);
        }
    }

    public void removePlayStateListener(PlayListSource.PlayerStateListener playerStateListener) {
        if (searchListeners.contains(playerStateListener)) {
            searchListeners.remove(playerStateListener);
        }
    }

    /**
     * Null is ignored; the set keeps one entry per listener.
     */
    public void addPlayerListener(PlayServiceCallback listener) {
        if (listener == null) return;
        if (!playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    public void removePlayerListener(PlayServiceCallback listener) {
        if (playerListeners.contains(listener)) {
            playerListeners.remove(listener);
        }
    }

    /**
     * Null is ignored; the set keeps one entry per listener.
     */
    public void addProgressListener(PlayServiceCallback.PlaybackListener listener) {
        if (listener == null) {
            return;
        }

        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    public void removeProgressListener(PlayServiceCallback.PlaybackListener listener) {
        if (progressListeners.contains(listener)) {
            progressListeners.remove(listener);
        }
    }

    /**
     * The home watcher, network and noisy-audio receivers are registered on every version, adding
     * the headset plug action only from Lollipop on. On O and later the custom notification and
     * notification-click actions are received through receivers registered here at runtime.
     */
    private void registerReceivers() {
        homeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter closeDialogs = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, closeDialogs);

        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter filter0 = new IntentFilter();
        filter0.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter0.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter0.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiStateReceiver, filter0);

        noisyAudioReceiver = new NoisyAudioStreamReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filter1.addAction(Intent.ACTION_HEADSET_PLUG);
        }
        filter1.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(noisyAudioReceiver, filter1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AlarmScheduler.getInstance().registerReceiver2();

            alarmReceiver = new AlarmReceiver();
            IntentFilter filter3 = new IntentFilter("online.melviza.music.player.local.player.Notification");
            registerReceiver(alarmReceiver, filter3);

            notificationClickReceiver = new NotificationClickReceiver();
            IntentFilter filter4 = new IntentFilter("online.melviza.music.player.local.player.NOTIFICATION_CLICK");
            registerReceiver(notificationClickReceiver, filter4);
        }
    }

    /**
     * One try block covers all receivers; an exception from unregistering is printed instead of
     * thrown. The notification click receiver exists only on O and later, and its null check
     * covers older versions.
     */
    private void unregisterReceivers() {
        try {
            if (homeWatcherReceiver != null) {
                unregisterReceiver(homeWatcherReceiver);
            }

            if (wifiStateReceiver != null) {
                unregisterReceiver(wifiStateReceiver);
            }

            if (noisyAudioReceiver != null) {
                unregisterReceiver(noisyAudioReceiver);
            }

            if (notificationClickReceiver != null) {
                unregisterReceiver(notificationClickReceiver);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (alarmReceiver != null) {
                    unregisterReceiver(alarmReceiver);
                }

                AlarmScheduler.getInstance().unregisterReceiver2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the playback listeners whose screen is already finishing, so a new track is not
     * announced to a page that is going away.
     */
    private void removeProgressListenersIfNeeded() {
        Iterator<PlayServiceCallback.PlaybackListener> iterator = progressListeners.iterator();
        while (iterator.hasNext()) {
            PlayServiceCallback.PlaybackListener listener = iterator.next();
            if (listener instanceof Activity && ((Activity) listener).isFinishing()) {
                iterator.remove();
            }
        }
    }

    /**
     * Stores when a track was last started; clearSavedPosition forgets it again.
     */
    private void addRecentPlay(Music music) {
        if (music != null) {
            AppPrefs.setLastPlayTime(System.currentTimeMillis());
        }
    }

    /**
     * Long.MIN_VALUE is the value stored when no last play time is kept.
     */
    private void clearSavedPosition() {
        AppPrefs.setLastPlayTime(Long.MIN_VALUE);
    }

    /**
     * The player refused the track in its current state; it is reset so the next attempt starts
     * from a clean player.
     */
    private void clearPlayListIfNeeded() {
        getPlayer().reset();
    }

    /**
     * From here to removeSearchListener the methods forward to the ones above. The play/pause
     * aliases pass clicked = true, so a blocked YouTube track shows the locker prompt; prev goes
     * through previous with clicked = false.
     */
    public Music getPlayingMusic() {
        return getCurrentMusic();
    }

    public List<Music> getMusicList() {
        return getPlayList();
    }

    public PlayerState getState() {
        return getPlayerState();
    }

    public PlayerState getPlayState() {
        return getPlayerState();
    }

    public int getCurrentPosition() {
        return getPosition();
    }

    public boolean isPausing() {
        return isPaused();
    }

    /**
     * Prepared means the player holds a track it can seek in and report a duration for.
     */
    public boolean isPrepared() {
        return isPlaying() || isPaused();
    }

    /**
     * A track that is still preparing, or playing but waiting for data (info 701 until 702).
     */
    public boolean isBuffering() {
        return isPreparing() || (isPlaying() && buffering);
    }

    public void playPause() {
        togglePlayPause(true);
    }

    public void togglePlay() {
        togglePlayPause(true);
    }

    public void togglePlayPause() {
        togglePlayPause(true);
    }

    public void prev() {
        previous();
    }

    public void stopPlayback() {
        stop();
    }

    /**
     * The flag is passed on as fromAlarm, so the paused notification is left unchanged.
     */
    public void stopInternal(boolean fromNotification) {
        stop(fromNotification);
    }

    /**
     * Plays the track now: it takes the current slot in the queue.
     */
    public void playMusic(Music music) {
        addBeforeCurrent(music);
    }

    /**
     * Same as playMusic(Music): the track is inserted at the current slot and played.
     */
    public void play(Music music) {
        addBeforeCurrent(music);
    }

    public void play(List<Music> musics, int startIndex) {
        setPlayListAt(musics, startIndex);
    }

    public void play(PlayListSource source, List<Music> musics, int startIndex) {
        setSearchPlayList(source, musics, startIndex);
    }

    public void playAll(List<Music> musics) {
        setPlayList(musics);
    }

    public void playList(List<Music> musics) {
        setPlayList(musics);
    }

    public void playList(List<Music> musics, int startIndex) {
        setPlayListAt(musics, startIndex);
    }

    public void playMusicList(List<Music> musics) {
        setPlayList(musics);
    }

    public void playMusicList(PlayListSource source, List<Music> musics, int startIndex) {
        setSearchPlayList(source, musics, startIndex);
    }

    public void playInteractor(PlayListSource source, List<Music> musics, int startIndex) {
        setSearchPlayList(source, musics, startIndex);
    }

    public void addNext(Music music) {
        addAfterCurrent(music);
    }

    public void playNext(Music music) {
        addAfterCurrent(music);
    }

    public void addToNext(Collection<Music> musics) {
        addAllAfterCurrent(musics);
    }

    public void removeFromQueue(Music music) {
        removeFromPlayList(music);
    }

    public void removeMusic(Music music) {
        removeFromPlayList(music);
    }

    /**
     * Confirming the low-power tips resumes playback that pauseForAd held back.
     */
    public void onLowPowerTipsConfirmed() {
        resumeAfterAdIfNeeded();
    }

    public void addCallback(PlayServiceCallback listener) {
        addPlayerListener(listener);
    }

    public void addPlaybackListener(PlayServiceCallback.PlaybackListener listener) {
        addProgressListener(listener);
    }

    public void removePlaybackListener(PlayServiceCallback.PlaybackListener listener) {
        removeProgressListener(listener);
    }

    public void addSearchListener(PlayListSource.PlayerStateListener listener) {
        addPlayStateListener(listener);
    }

    public void removeSearchListener(PlayListSource.PlayerStateListener listener) {
        removePlayStateListener(listener);
    }

    /**
     * The player draws its video into this container.
     */
    public void setPlayView(ViewGroup playView) {
        getPlayer().setContainer(playView);
    }

    /**
     * Puts the video into its container again, so it is drawn at the container's new size.
     */
    public void refreshPlayerView() {
        ViewGroup container = getPlayer().getContainer();
        if (container != null) {
            getPlayer().clearDisplay();
            getPlayer().setContainer(container);
        }
    }

    /**
     * The float window shows a track as long as one is loaded and playing is allowed in the
     * current view mode.
     */
    public boolean isReadyToFloat() {
        return currentMusic != null && !isIdle() && isPlayAllowed();
    }

    /**
     * Hides when nothing is loaded, or while the list-video pause is in effect.
     */
    public boolean shouldHideFloat() {
        return isIdle() || listVideoPaused;
    }

    /**
     * True while the video shows in the small floating window.
     */
    public boolean isFloating() {
        ViewMode mode = PlayFloatManager.getInstance().getMode();
        return PlayFloatManager.getInstance().isAttached()
                && (mode == ViewMode.FLOAT || mode == ViewMode.FLOAT_NO_CONTROLLER);
    }

    /**
     * The video moves from the floating window back to the play page.
     */
    public void dismissFloat() {
        PlayFloatManager.getInstance().setMode(ViewMode.PLAY);
    }

    /**
     * Returns the service itself as the context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A home key press switches to float mode after 160 ms, and repeated presses collapse into one
     * message 1006. Opening recent apps switches at once and sets a flag, so the home key reason
     * that follows is swallowed once.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private boolean recentAppsShown;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals("homekey", reason)) {
                    if (recentAppsShown) {
                        recentAppsShown = false;
                        return;
                    }

                    handler.removeMessages(1006);
                    handler.sendEmptyMessageDelayed(1006, 160);
                } else if (TextUtils.equals("recentapps", reason)) {
                    PlayFloatManager.getInstance().setMode(ViewMode.FLOAT);
                    recentAppsShown = true;
                }
            }
        }
    }

    /**
     * Wi-Fi and network state changes wait 4 s and 5 s, with repeats collapsed into one message; a
     * connectivity change posts a NetworkStateEvent at once with the current availability.
     */
    public class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                handler.removeMessages(1003);
                handler.sendEmptyMessageDelayed(1003, 4000);
            } else if (TextUtils.equals(action, WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                handler.removeMessages(1004);
                handler.sendEmptyMessageDelayed(1004, 5000);
            } else if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                EventBusManager.getInstance().post(
                        new NetworkStateEvent(NetworkUtils.isNetworkAvailable(getApplicationContext())));
            }
        }
    }

}
