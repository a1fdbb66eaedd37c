/*
 * Runs the full-screen player page. It binds to the playback service through the base class,
 * copies the current track's title, artist, cover, progress and play state into the layout, and
 * turns taps, seek-bar drags and a swipe-down gesture into service calls. Work arrives three ways:
 * launch intents (a push payload, a content URI, a home-screen shortcut or a locker notification
 * action), PlaybackListener callbacks from the service, and EventBus events. An intent that
 * arrives before the service is bound leaves state behind in pendingMusic or lockerNotifyAction,
 * which onServiceReady and onResume pick up later. Ads are picked in onCreate and shown on back
 * press, and the per-track ad trackers are fed only while the page is resumed.
 */
package online.melviza.music.player.local.player.play;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.newborntown.player.PlayerEvent;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.common.event.EventBusManager;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.impl.BannerAd;
import online.melviza.music.player.local.player.ads.base.AdsItem;
import online.melviza.music.player.local.player.ads.manager.AdsController;
import online.melviza.music.player.local.player.ads.manager.FullScreenAds;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BasePlayerActivity;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.binding.PlayPageBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.Music.MusicType;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.FloatLayoutConfig;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.types.PlayMode;
import online.melviza.music.player.local.player.types.PlayerState;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.equalizer.EqualizerActivity;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.firebase.push.PushMessage;
import online.melviza.music.player.local.player.firebase.push.SoundMessage;
import online.melviza.music.player.local.player.transform.BlurTransformation;
import online.melviza.music.player.local.player.event.Toggle;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.RecycleUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.util.TimeUtils;
import online.melviza.music.player.local.player.playtrack.SearchYtTracker;
import online.melviza.music.player.local.player.playtrack.YtPlayTracker;
import online.melviza.music.player.local.player.locker.ScreenLockViewActivity;
import online.melviza.music.player.local.player.mainpage.MainActivity;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.service.PlayServiceCallback;
import online.melviza.music.player.local.player.timer.TimerFragment;
import online.melviza.music.player.local.player.widget.slide.SlideActionListener;
import online.melviza.music.player.local.player.widget.slide.SlideGestureListener;

public class PlayActivity extends BasePlayerActivity<PlayPageBinding>
    implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayServiceCallback.PlaybackListener {

  private final String TAG = "PlayActivity";
  private Handler handler;
  /**
   * Last progress value written to the current-time label. updateUi resets it to 0, and
   * onPlaybackStarted treats 0 as "track just began" when it stamps the ad trackers' start time.
   */
  private int lastProgressSecond;
  /**
   * Holds a track decoded from a content URI when the service was not yet bound; onServiceReady
   * plays it once and clears it.
   */
  private Music pendingMusic;
  /**
   * True while the user drags the seek bar, so onPlaybackProgress does not move the thumb under
   * the finger.
   */
  private boolean isTrackingTouch;
  private PlayMusicTableDao playMusicTableDao;
  private MusicDao musicDao;
  /**
   * Starts from the tracker's canJudge result in initDaos. It is cleared when a non-video track
   * plays while resumed and in onDestroy. No code path sets it back to true.
   */
  private boolean isPlayingAdEnabled = false;
  private YtPlayTracker adBannerHolder;
  private SearchYtTracker adNativeHolder;
  /**
   * One-shot mode for the floating view, applied in onPause and then reset to FLOAT. Menu and
   * button handlers set it just before leaving the page: NONE for the screen lock or YouTube, PLAY
   * for the playlist picker or timer.
   */
  private ViewMode playModeOnPause = ViewMode.FLOAT;
  /**
   * Set in onResume and cleared in onPause. Playback callbacks check it so ad trackers react only
   * while the page is in front.
   */
  private boolean isResumed = false;
  private GestureDetector gestureDetector;
  private SlideGestureListener slideListener;
  private RequestOptions defaultCoverOptions;
  private RequestOptions coverOptions;
  /**
   * Pending blurred-background request. loadCover keeps it so it can cancel the previous track's
   * request before starting a new one.
   */
  private FutureTarget<Drawable> coverRequest;
  private TransitionDrawable transitionDrawable;
  /**
   * Chosen at random in chooseAdType. onBackPressedSupport reads it to decide between the
   * interstitial and native back-press ad.
   */
  private boolean showInterstitialAd;

  /**
   * Opens the page from another activity. SINGLE_TOP reuses an instance already on top, which then
   * gets onNewIntent instead of onCreate.
   */
  public static void start(final Activity activity) {
    Intent starter = new Intent(activity, PlayActivity.class);
    starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    activity.startActivity(starter);
  }

  public static void start(Context context, Bundle args) {
    context.startActivity(createIntent(context, args));
  }

  /**
   * Builds the intent for push-driven launches. The action string is also the extras key that
   * handleIntent reads the payload from. NEW_TASK lets a non-activity context start it.
   */
  public static Intent createIntent(Context context, Bundle args) {
    Intent intent = new Intent(context, PlayActivity.class);
    intent.setAction("PLAY_MUSIC_ACTION");
    intent.putExtras(args);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }

  /**
   * Called once the service is bound. The listener is registered before updateUi so no callback is
   * missed. A queued URI track is then played, the launch intent's payload handled, and any
   * floating video view closed, since the page itself now shows playback.
   */
  @Override
  protected void onServiceReady() {
    playService.addPlaybackListener(this);
    updateUi(playService.getCurrentMusic());

    updatePlayStateImage(playService.getPlayMode());
    if (pendingMusic != null) {
      playService.playMusic(pendingMusic);
      pendingMusic = null;
    }

    handleIntent(getIntent());

    pauseIfPlaying();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Opts this page out of the base class's theme handling.
    themeAware = false;

    initDaos();

    initViews();

    binding.albumCoverView.setVisibility(View.VISIBLE);
    binding.adFrameLayout.setVisibility(View.GONE);

    // The ad type is drawn once per activity. onBackPressedSupport relies on the showInterstitialAd
    // field set here.
    chooseAdType();
    showBannerAd();

    // A data URI means the page was opened to play a file. Playback runs only after the
    // read-storage check, and the permission flag records whether a request is still in progress.
    if (getIntent() != null && getIntent().getData() != null) {
      PermissionUtils.setActivityPermissionFlag(this,
          PermissionUtils.runThenCheckPermission(this, new Runnable() {
            @Override
            public void run() {
              PlayPermissionHelper.playWithStoragePermission(PlayActivity.this, getIntent());
            }
          }, Manifest.permission.READ_EXTERNAL_STORAGE));

    }

    // Analytics and notification-driven playback; it runs on every launch, with or without a URI.
    trackEntry(getIntent());

    handleShortcut();
  }

  /**
   * Handles a pushed message attached under the PLAY_MUSIC_ACTION key. Only SoundMessage payloads
   * are acted on and any other type is ignored. The list plays only if its first track is
   * playable; otherwise that track's path is used as a YouTube video id and opened outside the
   * app. An empty or null list does nothing.
   */
  private void handleIntent(Intent intent) {
    if (intent == null) return;

    PushMessage payload = null;
    if ("PLAY_MUSIC_ACTION".equals(intent.getAction())) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        payload = (PushMessage) bundle.getSerializable("PLAY_MUSIC_ACTION");
      }
    }

    if (payload == null) return;

    if (payload.getTargetClass() == SoundMessage.class) {
      SoundMessage soundMessage = (SoundMessage) payload;
      soundMessage.getObservable(getApplicationContext())
          .subscribe(new BaseObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> value) {
              super.onNext(value);

              if (value != null && value.size() > 0) {
                Music current = value.get(0);
                if (MusicUtils.isPlayable(current)) {
                  // The observable may emit after the service disconnects, so the null check drops
                  // the list rather than failing.
                  if (playService != null) {
                    playService.playList(value);
                  }
                } else {
                  ActivityNavigator.openYoutubePlaylist(PlayActivity.this,
                      "https://m.youtube.com/watch?v=" + current.getPath());
                }
              }
            }
          });
    }
  }

  /**
   * Returns true only when a floating video view was showing and has been dismissed. onResume uses
   * the false case to switch the float manager into in-page mode and schedule the locker check.
   */
  private boolean pauseIfPlaying() {
    if (playService == null) return false;

    if (playService.isFloating()) {
      PlayFloatManager.getInstance().removeFloatView();
      playService.dismissFloat();
      return true;
    }

    return false;
  }

  /**
   * Runs only for launches that carry the form_shortcut extra set to true. It loads the local
   * playlist and plays it when it is non-empty.
   */
  private void handleShortcut() {
    Intent intent = getIntent();
    if (intent == null) return;

    if (!intent.getBooleanExtra("form_shortcut", false)) return;

    AnalyticsHelper.trackKeyValue(getApplicationContext(), "桌面小部件", "点击入口", "播放可离线的歌曲");
    Observable<List<Music>> localMusics = MusicUtils.queryMusicsByPlayListId("LOCAL_PLAY_LIST_ID");

    localMusics.subscribe(new BaseObserver<List<Music>>() {
      @Override
      public void onNext(List<Music> value) {
        super.onNext(value);

        if (value != null && value.size() > 0) {
          playService.playList(value);
        }
      }
    });
  }

  /**
   * Records the entry event with both AppsFlyer and the analytics helper before the null check, so
   * every open is counted. Notification launches add a second event keyed by the notification
   * source, and one specific source also starts playback of recently played YouTube tracks.
   */
  private void trackEntry(Intent intent) {

    HashMap<String, Object> eventMap = new HashMap<>();
    eventMap.put("点击入口", "进入播放器页总数");
    AppsFlyerLib.getInstance()
        .trackEvent(getApplicationContext(), "进入播放器页总数", eventMap);
    AnalyticsHelper.trackKeyValue(getApplicationContext(), "进入播放器页总数", "点击入口", "进入播放器页总数");
    if (intent == null) return;

    String fromNotification = intent.getStringExtra("come_from_notification");
    if (!TextUtils.isEmpty(fromNotification)) {
      AnalyticsHelper.trackKeyValue(getApplicationContext(), "推送通知点击", "点击入口",
          fromNotification);
    }

    if (TextUtils.equals(fromNotification, "11点")) {
      boolean listenToday = intent.getBooleanExtra("extra_has_listen_today", false);
      AnalyticsHelper.trackKeyValue(getApplicationContext(), "推送通知点击", "点击入口",
          listenToday ? "11点(听过)" : "11点(未听)");

      // The query runs on the IO scheduler and the result is delivered on the main thread, because
      // playList and the UI must be called from there.
      MusicUtils.loadRecentYouTubeMusics()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new BaseObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> value) {
              super.onNext(value);
              if (playService != null && value != null && value.size() > 0) {
                // Start from the second song when the first one is marked as selected
                if (value.get(0).isSelected) {
                  playService.playList(value, 1);
                } else {
                  playService.playList(value);
                }
              }
            }
          });
    }
  }

  /**
   * Gets launches that reuse the top instance. These repeat onCreate's URI and tracking steps and
   * refresh lockerNotifyAction. The locker action itself runs from the delayed message that
   * onResume schedules.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    if (intent != null && intent.getData() != null) {
      PermissionUtils.setActivityPermissionFlag(this,
          PermissionUtils.runThenCheckPermission(this, new Runnable() {
            @Override
            public void run() {
              PlayPermissionHelper.playWithStoragePermission(PlayActivity.this, intent);
            }
          }, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    trackEntry(intent);

    readLockerNotify(intent);
  }

  /**
   * Called after read-storage permission is granted. The flag is cleared first so the permission
   * flow counts as finished even when the intent or URI is missing. The MediaStore query matches
   * the audio DATA column against the URI path on the IO thread, and the built Music is handled on
   * the main thread.
   */
  public void playFromUri(Intent intent) {
    PermissionUtils.setActivityPermissionFlag(this, false);
    if (intent == null) return;

    final Uri uri = intent.getData();
    if (uri == null) return;

    Observable.create(new Observable.OnSubscribe<Music>() {
      @Override
      public void call(Subscriber<? super Music> subscriber) {
        Cursor cursor = MusicUtils
            .queryAudioMedia(getApplicationContext(), MediaStore.Audio.AudioColumns.DATA + " = ?",
                new String[] {
                    uri.getPath()
                });

        Music music = MusicUtils.getMusicFromCursor(MusicLibraryHolder.getInstance().getSession(), cursor);
        subscriber.onNext(music);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<Music>() {
          @Override
          public void onNext(Music value) {
            super.onNext(value);
            if (value != null) {
              if (playService != null) {
                playService.playMusic(value);
              } else {
                // The service is not ready yet, so the song waits in pendingMusic for
                // onServiceReady.
                pendingMusic = value;
              }
            }
          }
        });
  }

  /**
   * Rationale dialog for read storage. Dismissing clears the in-progress flag; confirming asks
   * again and stores whether a new request started.
   */
  public void showReadStorageRationale() {
    DialogHelper.showMessageDialog(PlayActivity.this, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PermissionUtils.setActivityPermissionFlag(PlayActivity.this, false);
      }
    }, new DialogHelper.ResultCallback() {
      @Override
      public void onResult(Object result) {
        PermissionUtils.setActivityPermissionFlag(PlayActivity.this,
            PermissionUtils.runThenCheckPermission(PlayActivity.this, new Runnable() {
              @Override
              public void run() {
                PlayPermissionHelper.playWithStoragePermission(PlayActivity.this, getIntent());
              }
            }, Manifest.permission.READ_EXTERNAL_STORAGE));
      }
    }, R.string.permission_dialog_storage_content);
  }

  /**
   * Shown after the user chose never to ask again. Both buttons clear the flag, and confirming
   * opens the app's system settings, since a runtime request can no longer succeed.
   */
  public void onReadStorageNeverAskAgain() {
    DialogHelper.showMessageDialog(PlayActivity.this, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PermissionUtils.setActivityPermissionFlag(PlayActivity.this, false);
      }
    }, new DialogHelper.ResultCallback() {

      @Override
      public void onResult(Object result) {
        PermissionUtils.setActivityPermissionFlag(PlayActivity.this, false);
        ActivityNavigator.openAppSettings();
      }
    }, R.string.permission_dialog_storage_content);
  }

  /**
   * Sets up database access and ad trackers. The native tracker is created only when no app update
   * is pending, so adNativeHolder can stay null and every use of it is null-checked.
   */
  private void initDaos() {
    DaoSession daoSession = MusicLibraryHolder.getInstance().getSession();
    playMusicTableDao = daoSession.getPlayMusicTableDao();
    musicDao = daoSession.getMusicDao();

    adBannerHolder = YtPlayTracker.getInstance();
    if (!DataManager.isUpdateAvailable(getApplicationContext())) {
      adNativeHolder = SearchYtTracker.getInstance();
    }

    isPlayingAdEnabled = adBannerHolder.canJudge(getApplicationContext());

    readLockerNotify(getIntent());
  }

  /**
   * Stores the locker notification action extra, or -1 when absent. A null intent leaves the
   * previous value in place.
   */
  private void readLockerNotify(Intent intent){
    if (intent != null) {
      lockerNotifyAction = intent.getIntExtra("KEY_LOCKER_NOTIFY", -1);
    }
  }

  private void initViews() {
    // Message 1 removes any ad view and brings the album cover back. Message 4096 runs the locker
    // action; onResume posts it 200 ms late so the action runs only after the page is fully in
    // front.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 1 :
            binding.adFrameLayout.removeAllViews();
            binding.albumCoverView.setVisibility(View.VISIBLE);
            binding.adFrameLayout.setVisibility(View.GONE);
            break;
          case 4096:
            checkLockerAction();
            break;
          default:
            break;
        }
      }
    };

    binding.backButton.setOnClickListener(this);
    binding.menuButton.setOnClickListener(this);
    binding.fullscreenButton.setOnClickListener(this);
    binding.playPageController.modeView.setOnClickListener(this);
    binding.playPageController.playView.setOnClickListener(this);
    binding.playPageController.prevView.setOnClickListener(this);
    binding.playPageController.nextView.setOnClickListener(this);
    binding.playPageController.playingView.setOnClickListener(this);
    binding.lowPowerIcon.setOnClickListener(this);
    binding.favoritesButton.setOnClickListener(this);
    binding.downloadButton.setOnClickListener(this);
    binding.shareButton.setOnClickListener(this);
    binding.openYoutubeButton.setOnClickListener(this);

    binding.playPageController.seekBar.setOnSeekBarChangeListener(this);
    binding.playPageController.playView.setActivated(true);

    // Credit line; updateUi shows it only for SoundCloud tracks.
    String ccFrom =
        "—— " + getString(R.string.play_developed_with) + " SoundCloud ——";
    binding.musicFromFlag.setText(ccFrom);

    ConstraintLayout.LayoutParams guidelineTopStart =
        (ConstraintLayout.LayoutParams) binding.guidelineTopStart.getLayoutParams();
    ConstraintLayout.LayoutParams guidelineTopEnd =
        (ConstraintLayout.LayoutParams) binding.guidelineTopEnd.getLayoutParams();
    ConstraintLayout.LayoutParams guidelineBottomStart =
        (ConstraintLayout.LayoutParams) binding.guidelineBottomStart.getLayoutParams();
    ConstraintLayout.LayoutParams guidelineBottomEnd =
        (ConstraintLayout.LayoutParams) binding.guidelineBottomEnd.getLayoutParams();

    // Guideline percentages come from the screen-size layout config. In an RTL layout the bottom
    // guidelines take the config values directly; otherwise bottomStart and bottomEnd are swapped.
    FloatLayoutConfig config = ScreenMetrics.getPlayerLayout();
    guidelineTopStart.guidePercent = config.topStart;
    guidelineTopEnd.guidePercent = config.topEnd;
    if (DeviceUtils.isRtlLayout()) {
      guidelineBottomStart.guidePercent = config.bottomStart;
      guidelineBottomEnd.guidePercent = config.bottomEnd;
    } else {
      guidelineBottomStart.guidePercent = config.bottomEnd;
      guidelineBottomEnd.guidePercent = config.bottomStart;
    }


    slideListener = new SlideGestureListener();
    gestureDetector = new GestureDetector(this, slideListener);

    // A downward swipe anywhere on the page that reaches onTouchEvent acts like the back button
    // and is logged.
    slideListener.setListener(new SlideActionListener() {
      @Override
      public void onSwipeDown() {
        onBackPressed();

        AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放banner", "点击入口", "下滑");
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_play;
  }

  /**
   * The mode icon is a level-list drawable indexed by the PlayMode ordinal, so reordering the enum
   * changes which icon shows.
   */
  private void updatePlayStateImage(PlayMode mode) {
    binding.playPageController.modeView.setImageLevel(mode.ordinal());
  }

  @Override
  public void onPlayResumed() {

  }

  /**
   * Refreshes the page for the new track. While resumed, a video track sends the change to the ad
   * trackers if ad tracking is on. An audio track turns ad tracking off for the rest of this
   * activity and resets both trackers.
   */
  @Override
  public void onMusicChanged(Music music) {
    updateUi(music);

    if (isResumed) {
      if (isVideo()) {
        if (music != null && isResumed && isPlayingAdEnabled) {
          if (adBannerHolder != null) {
            adBannerHolder.onMusicChanged(music, getApplicationContext());
          }
          if (adNativeHolder != null) {
            adNativeHolder.onMusicChanged(music, getApplicationContext());
          }
        }
      } else {
        isPlayingAdEnabled = false;
        if (adBannerHolder != null) {
          adBannerHolder.reset();
        }
          if (adNativeHolder != null) {
          adNativeHolder.reset();
        }
      }
    }
  }

  /**
   * Sets the seek range from the service duration and shows the total time. Video types keep the
   * screen on. The ad trackers get a start time only at a fresh start, when lastProgressSecond is
   * still 0 and nothing has moved the label yet.
   */
  @Override
  public void onPlaybackStarted() {
    binding.playPageController.seekBar.setMax(playService.getDuration());
    binding.playPageController.seekBar.setProgress(playService.getPosition());
    binding.playPageController.currentTimeText.setText(R.string.play_time_start);
    binding.playPageController.totalTimeText.setText(formatTime(playService.getDuration()));

    binding.playPageController.progressBar.setVisibility(View.INVISIBLE);
    binding.playPageController.playView.setImageLevel(PlayerState.STATE_PLAYING.ordinal());

    if (playService != null) {
      Music music = playService.getCurrentMusic();
      if (music != null) {
        if (music.getMusicType() == Music.MusicType.YOUTUBE ||
            music.getMusicType() == Music.MusicType.LOCAL_MP4) {
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
      }
    }

    if (isPlayingAdEnabled && lastProgressSecond == 0 && isResumed) {
      if (adBannerHolder != null) {
        adBannerHolder.setStartTime(System.currentTimeMillis());
      }
      if (adNativeHolder != null) {
        adNativeHolder.setStartTime(System.currentTimeMillis());
      }
    }
  }

  /**
   * Shows the paused icon and hides the spinner. The cover is shown again unless a SoundCloud
   * track is paused while the page is in front. The keep-screen-on flag is dropped whatever the
   * track type.
   */
  @Override
  public void onPlaybackPaused() {
    binding.playPageController.playView.setImageLevel(PlayerState.STATE_PAUSE.ordinal());
    binding.playPageController.playView.setVisibility(View.VISIBLE);
    binding.playPageController.progressBar.setVisibility(View.GONE);

    if (!isSoundCloud() || !isResumed) {
      binding.albumCoverView.setVisibility(View.VISIBLE);
    }

    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    if (isPlayingAdEnabled) {
      if (adBannerHolder != null) {
        adBannerHolder.reset();
      }
        if (adNativeHolder != null) {
        adNativeHolder.reset();
      }
    }
  }

  /**
   * True only when the service is bound and its current track is of type SOUND_CLOUD; false if
   * either is missing.
   */
  public boolean isSoundCloud() {
    boolean isSoundCloud = false;
    if (playService != null) {
      Music music = playService.getCurrentMusic();
      if (music != null) {
        if (music.getMusicType() == Music.MusicType.SOUND_CLOUD) {
          isSoundCloud = true;
        }
      }
    }
    return isSoundCloud;
  }

  /**
   * True for YOUTUBE and LOCAL_MP4 tracks only; false when there is no service or no current
   * track.
   */
  public boolean isVideo() {
    boolean isVideo = false;
    if (playService != null) {
      Music music = playService.getCurrentMusic();
      if (music != null) {
        if (music.getMusicType() == Music.MusicType.YOUTUBE || music.getMusicType()
            == Music.MusicType.LOCAL_MP4) {
          isVideo = true;
        }
      }
    }
    return isVideo;
  }

  /**
   * Skipped while the user drags. If the bar has no maximum yet (0 or less, as before a duration
   * was known), it is set from the service first, so progress is not clamped to an empty range.
   */
  @Override
  public void onPlaybackProgress(int progress) {
    if (!isTrackingTouch) {
      int max = binding.playPageController.seekBar.getMax();
      if (max <= 0) {
        binding.playPageController.seekBar.setMax(playService.getDuration());
        binding.playPageController.totalTimeText.setText(formatTime(playService.getDuration()));
      }
      binding.playPageController.seekBar.setProgress(progress);
    }
  }

  /**
   * Turns a buffer percentage into seek-bar units. With max 200000 and percent 25, the secondary
   * progress is 200000 * 25 / 100 = 50000. A percent of 0 or less leaves the previous value
   * unchanged.
   */
  @Override
  public void onBufferProgress(int percent) {
    if (percent > 0) {
      int secondaryProgress = binding.playPageController.seekBar.getMax() * percent / 100;
      binding.playPageController.seekBar.setSecondaryProgress(secondaryProgress);
    }
  }

  @Override
  public void onPlayModeChanged(PlayMode mode) {
    updatePlayStateImage(mode);
  }

  /**
   * Clears the track details, shows the placeholder cover, and closes the page, since there is
   * nothing left to show.
   */
  @Override
  public void onPlaybackStopped() {
    binding.favoritesButton.setSelected(false);
    binding.artistText.setText("");
    binding.titleText.setText("");

    binding.playPageController.seekBar.setProgress(0);
    binding.playPageController.seekBar.setSecondaryProgress(0);

    loadDefaultCover();

    finish();
  }

  /**
   * Code 701 shows the spinner and the preparing icon. Code 702 hides the spinner and restores the
   * icon from the service's actual state. Other codes are ignored.
   */
  @Override
  public void onPlayerInfo(PlayerEvent event, int what, int extra) {
    switch (what) {
      case 701:
        binding.playPageController.progressBar.setVisibility(View.VISIBLE);

        binding.playPageController.playView.setImageLevel(PlayerState.STATE_PREPARING.ordinal());
        break;
      case 702:
        binding.playPageController.progressBar.setVisibility(View.INVISIBLE);

        binding.playPageController.playView.setImageLevel(playService.getState().ordinal());
        break;
      default:
        break;
    }
  }

  /**
   * Only releases the keep-screen-on flag; the rest of the UI keeps its last state.
   */
  @Override
  public void onPlayError() {
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * Uses the application context, so the load is not tied to this activity's Glide lifecycle.
   */
  private void loadDefaultCover() {
    Glide.with(getApplicationContext())
        .load(R.drawable.img_video_place_holder)
        .apply(new RequestOptions()
        .placeholder(R.drawable.img_video_place_holder)
        .error(R.drawable.img_video_place_holder))
        .transition(new DrawableTransitionOptions().crossFade())
        .into(binding.albumCoverView);
  }

  /**
   * One handler for every control wired in initViews, dispatched by view id.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.iv_mode:
        if (playService != null) {
          playService.switchPlayMode();
        }

        AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放器页", "点击入口", "播放模式切换");
        break;
      case R.id.iv_next:
        playNext();
        break;
      case R.id.iv_play:
        // The tips-close event is posted before toggling so any YouTube hint overlay closes on the
        // first play tap.
        EventBusManager.getInstance().post("EVENT_CLOSE_YOUTUBE_TIPS");
        playOrPause();
        break;
      case R.id.iv_prev:
        playPrevious();
        break;
      case R.id.iv_menu:
        if (playService != null) {
          showMoreMenu(playService.getCurrentMusic());
        }
        break;
      case R.id.iv_favorites:
        toggleFavorite();

        AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放器页", "点击入口", "收藏按钮次数");
        break;
      case R.id.iv_low_power:
        // updateUi sets the icon to level 1 for audio and level 0 for video. Level 1 opens the
        // equalizer; anything else, including a missing drawable, opens the screen-lock player.
        Drawable lowPowerDrawable = binding.lowPowerIcon.getDrawable();
        if (lowPowerDrawable != null && lowPowerDrawable.getLevel() == 1) {
          // Without RECORD_AUDIO, current playback is stopped and the float view removed before
          // the equalizer opens.
          if (!PermissionUtils
              .hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            if (playService.isPlaying() || playService.isBuffering()) {
              this.playService.stopPlayback();
              PlayFloatManager.getInstance().removeFloatView();
              binding.albumCoverView.setVisibility(View.VISIBLE);
              binding.openYoutubeButton.setVisibility(View.INVISIBLE);
            }
          }
          ActivityNavigator.startFragmentActivity(this, EqualizerActivity.class, null);

          AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放器页", "点击入口", "均衡器次数");
        } else {
          ScreenLockViewActivity.launch(this, true);

          AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放器页", "点击入口", "省电按钮次数");
          // Leaving for the lock screen must not bring the floating view up, so the next onPause
          // uses NONE.
          playModeOnPause = ViewMode.NONE;

          if (playService != null && playService.getCurrentMusic() != null) {
            if (playService.getCurrentMusic().getMusicType() == Music.MusicType.SOUND_CLOUD
                || playService.getCurrentMusic().getMusicType() == Music.MusicType.LOCAL_MP3) {
              AnalyticsHelper.trackKeyValue(IxreVanApplication
                  .getInstance(), "音频播放器省电模式",
                  "string",
                  "音频播放器省电模式");
              EventLogger.logEvent(IxreVanApplication
                  .getInstance(), "音频播放器省电模式",
                  "string",
                  "音频播放器省电模式");
            }
          }
        }
        break;
      case R.id.iv_share:
        ShareUtils.share(PlayActivity.this, getString(R.string.share_list_video_content,
            "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare"));

        break;
      case R.id.iv_fullscreen:

        Intent intent = new Intent(this, FullScreenActivity.class);
        startActivity(intent);

        AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放器页", "点击入口", "全屏模式");
        break;
      // Does nothing until the service is bound. Without write permission, playing or buffering
      // media is stopped before the request. The actual download starts in onWriteStorageGranted
      // once the permission helper confirms it.
      case R.id.iv_download:
        if (playService == null) {
          break;
        }

        if (!PermissionUtils
            .hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          if (playService.isPlaying() || playService.isBuffering()) {
            this.playService.stopPlayback();
            PlayFloatManager.getInstance().removeFloatView();
            binding.albumCoverView.setVisibility(View.VISIBLE);
            binding.openYoutubeButton.setVisibility(View.INVISIBLE);
          }
        }

        PermissionUtils.setActivityPermissionFlag(this,
            PermissionUtils
                .runThenCheckPermission(this, new Runnable() {
                  @Override
                  public void run() {
                    PlayPermissionHelper.requestWriteStoragePermission(PlayActivity.this);
                  }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        break;
      // Asks before leaving for YouTube. On confirm for a YOUTUBE track, playback is paused if
      // running and shouldRestoreAdAfterResult is set, so onActivityResult can resume it on
      // return. Non-YouTube tracks do nothing.
      case R.id.open_youtube:
        if (!DialogHelper.isActivityAlive(this)) {
          break;
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.play_goto_youtube)
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    if (playService != null) {
                      Music music = playService.getCurrentMusic();
                      if (music.getMusicType() == MusicType.YOUTUBE) {
                        if (playService.isPlaying() || playService.isBuffering()) {
                          playService.togglePlay();
                          shouldRestoreAdAfterResult = true;
                        }

                        playModeOnPause = ViewMode.NONE;
                        ActivityNavigator.openYoutubeVideo(PlayActivity.this, music.getPath());
                      }
                    }
                  }
                })
            .create();

        // Dialog is 80% of screen width and shifted down by 150 dp; on a 1080-pixel-wide screen it
        // is 864 pixels wide.
        Window window = dialog.getWindow();
        if (window != null) {
          WindowManager.LayoutParams attributes = window.getAttributes();
          attributes.width = (int) (ScreenMetrics.getScreenWidth() * 0.8);
          attributes.y = ScreenMetrics.dpToPx(150.0F);
          dialog.getWindow().setAttributes(attributes);
        }

        dialog.show();
        break;
      case R.id.iv_playing:
        AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放器页", "点击入口", "播放列表");
        // Showing a fragment after the activity has saved its state throws IllegalStateException;
        // the tap is dropped instead of crashing.
        try {
          PlayingBottomFragment fragment = PlayingBottomFragment.newInstance();
          fragment.setSyncWithPlayer(false);
          fragment.show(getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Clears the permission flag and records that the download feature has been used, so updateUi no
   * longer starts the hint animation. With no service, no download starts but the analytics still
   * fire. Installs at most 3 days old also send an AppsFlyer event whose name includes the day
   * count.
   */
  public void onWriteStorageGranted() {
    PermissionUtils.setActivityPermissionFlag(PlayActivity.this, false);
    AppPrefs.putBoolean("PLAY_PAGE_DOWNLOAD_USED", true);

    binding.downloadContainer.stopHintAnimation();

    if (playService != null) {
      MusicLikeManager.getInstance()
          .startDownloadWithQuality(this, playService.getCurrentMusic(), true);
    }

    AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放器页", "点击入口", "点击喜欢按钮的次数");

    int dayOfInstall = DeviceUtils.getUsageDays(getApplicationContext());
    if (dayOfInstall <= 3) {
      HashMap<String, Object> eventMap = new HashMap<>();
      eventMap.put("点击入口",
          getString(R.string.download_player, dayOfInstall));

      AppsFlyerLib.getInstance()
          .trackEvent(getApplicationContext(),
              getString(R.string.download_player, dayOfInstall),
              eventMap);
    }
  }

  /**
   * Same two-button flow as the read-storage rationale, but a confirm re-requests write storage.
   */
  public void showWriteStorageRationale() {
    DialogHelper.showMessageDialog(PlayActivity.this, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PermissionUtils.setActivityPermissionFlag(PlayActivity.this, false);
      }
    }, new DialogHelper.ResultCallback() {
      @Override
      public void onResult(Object result) {
        PermissionUtils.setActivityPermissionFlag(PlayActivity.this,
            PermissionUtils.runThenCheckPermission(PlayActivity.this, new Runnable() {
              @Override
              public void run() {
                PlayPermissionHelper.requestWriteStoragePermission(PlayActivity.this);
              }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
      }
    }, R.string.permission_dialog_storage_content);
  }

  public void onWriteStorageNeverAskAgain() {
    DialogHelper.showMessageDialog(PlayActivity.this, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PermissionUtils.setActivityPermissionFlag(PlayActivity.this, false);
      }
    }, new DialogHelper.ResultCallback() {
      @Override
      public void onResult(Object result) {
        PermissionUtils.setActivityPermissionFlag(PlayActivity.this, false);
        ActivityNavigator.openAppSettings();
      }
    }, R.string.permission_dialog_storage_content);
  }

  /**
   * Forwards the result to PlayPermissionHelper, which calls back into the granted, rationale or
   * never-ask methods above.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PlayPermissionHelper.onRequestPermissionsResult(PlayActivity.this, requestCode, grantResults);
  }

  /**
   * With no current track, shows a toast and changes nothing. Otherwise the stored favorite is
   * toggled and the button flipped locally. onEvent re-reads the real state when a favorite event
   * arrives.
   */
  private void toggleFavorite() {
    if (playService != null) {
      Music music = playService.getCurrentMusic();
      if (music == null) {
        Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT)
            .show();
        return;
      }

      MusicUtils.toggleFavorite(music);

      binding.favoritesButton.setSelected(!binding.favoritesButton.isSelected());
    }
  }

  /**
   * Set only when the YouTube dialog paused playback; read and cleared when the result for request
   * 1009 arrives.
   */
  private boolean shouldRestoreAdAfterResult;
  private final int requestCode =  1;
  /**
   * Locker action from the launch intent: 0 toggles play, 1 skips to next, 2 goes to previous, -1
   * means none.
   */
  private int lockerNotifyAction = -1;
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only request code 1009 is handled. The flag is cleared even when playback was not resumed,
    // so a later result cannot trigger a stale resume.
    if (requestCode == 1009) {
      // Resume playback that was paused before leaving for YouTube
      if (shouldRestoreAdAfterResult && playService != null && !playService.isPlaying()) {
        playService.togglePlay();
      }

      shouldRestoreAdAfterResult = false;
    }
  }

  /**
   * Refreshes the time label only when progress has moved at least 1000 units from the last
   * refresh, in either direction. From 0, a progress of 999 keeps the label, 1000 updates it and
   * stores 1000, and a jump back to 0 updates it again.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (seekBar == binding.playPageController.seekBar) {
      long diff = progress - lastProgressSecond;
      if (Math.abs(diff) >= 1000) {
        binding.playPageController.currentTimeText.setText(formatTime(progress));
        lastProgressSecond = progress;
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    if (seekBar == binding.playPageController.seekBar) {
      isTrackingTouch = true;
    }
  }

  /**
   * Seeks only when the service reports playing or prepared; otherwise the thumb snaps back to 0,
   * because there is nothing to seek in.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (playService == null) return;

    if (seekBar == binding.playPageController.seekBar) {
      isTrackingTouch = false;
      if (playService.isPlaying() || playService.isPrepared()) {
        int seekPosition = seekBar.getProgress();
        playService.seekTo(seekPosition);
      } else {
        seekBar.setProgress(0);
      }
    }
  }

  /**
   * Renders the whole page for one track. A null track or missing service only shows the
   * placeholder cover. Progress state is reset before the cover loads, so the fresh-start check in
   * onPlaybackStarted sees 0.
   */
  private void updateUi(Music music) {
    if (playService == null || music == null) {
      loadDefaultCover();
      return;
    }

    // The download container is shown only for downloadable types. Its button is selected for
    // downloaded tracks and for local MP4s. The hint animation runs only for an undownloaded track
    // until the feature has been used once.
    if (isDownloadable(music)) {
      binding.downloadContainer.setVisibility(View.VISIBLE);
      binding.downloadButton.setSelected(music.isDownloaded() || music.getMusicType() == MusicType.LOCAL_MP4);
      if (!music.isDownloaded() && !AppPrefs.getBoolean("PLAY_PAGE_DOWNLOAD_USED", false)) {
        binding.downloadContainer.startHintAnimation();
      } else {
        binding.downloadContainer.stopHintAnimation();
      }
    } else {
      binding.downloadContainer.setVisibility(View.GONE);
      binding.downloadContainer.stopHintAnimation();
    }

    binding.titleText.setText(music.getTitle());

    // The artist name arrives through an observable, and the label is filled when it emits.
    Observable<String> artistName = music.getArtistNameRx();
    artistName.subscribe(new BaseObserver<String>() {
      @Override
      public void onNext(String value) {
        super.onNext(value);

        binding.artistText.setText(value);
      }
    });

    lastProgressSecond = 0;
    binding.playPageController.currentTimeText.setText(R.string.play_time_start);
    binding.playPageController.seekBar.setMax(playService.getDuration());
    binding.playPageController.seekBar.setProgress(playService.getPosition());
    binding.playPageController.seekBar.setSecondaryProgress(0);
    // Total time is shown only when the player is playing or prepared, since the duration may not
    // be known before that.
    if (playService.isPlaying() || playService.isPrepared()) {
      binding.playPageController.totalTimeText.setText(formatTime(playService.getDuration()));
    } else {
      binding.playPageController.totalTimeText.setText(R.string.play_time_start);
    }
    if (playService.isBuffering()) {
      binding.playPageController.progressBar.setVisibility(View.VISIBLE);
    }
    binding.playPageController.playView.setImageLevel(playService.getState().ordinal());
    binding.favoritesButton
        .setSelected(MusicLibraryHolder.getInstance().containsMusic(music));

    MusicType musicType = music.getMusicType();
    loadCover(music);
    // Video types show fullscreen, refresh the float view and hide the cover while the float view
    // is attached. The open-YouTube button appears only for YOUTUBE, not LOCAL_MP4. The screen
    // stays on only while playing or buffering. Audio types switch the low-power icon to equalizer
    // mode and remove the float view.
    if (musicType == MusicType.YOUTUBE || musicType == MusicType.LOCAL_MP4) {
      binding.lowPowerIcon.setImageLevel(0);
      binding.fullscreenButton.setVisibility(View.VISIBLE);

      PlayFloatManager.getInstance().refresh();
      if (PlayFloatManager.getInstance().isAttached()) {
        binding.albumCoverView.setVisibility(View.INVISIBLE);
      }

      binding.openYoutubeButton.setVisibility(musicType == MusicType.LOCAL_MP4 ? View.INVISIBLE : View.VISIBLE);

      if (playService.isPlaying() || playService.isBuffering()) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } else {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    } else {
      binding.lowPowerIcon.setImageLevel(1);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      binding.fullscreenButton.setVisibility(View.INVISIBLE);
      PlayFloatManager.getInstance().removeFloatView();
      binding.albumCoverView.setVisibility(View.VISIBLE);

      binding.openYoutubeButton.setVisibility(View.INVISIBLE);
    }

    binding.musicFromFlag.setVisibility(musicType != MusicType.SOUND_CLOUD ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * Puts the float manager into in-page mode before toggling so a resumed video renders on this
   * page.
   */
  private void playOrPause() {
    AnalyticsHelper.trackKeyValue(getApplicationContext(), "播放器页", "点击入口", "暂停");

    if (playService != null) {
      if (PlayFloatManager.getInstance().getMode() != ViewMode.PLAY) {
        PlayFloatManager.getInstance().setMode(ViewMode.PLAY);
      }
      playService.togglePlay();
    }
  }

  /**
   * Analytics for skipping are logged only while the open-YouTube button is not visible, that is,
   * for tracks other than YouTube videos as updateUi last set them.
   */
  private void playNext() {
    if (playService != null) {
      playService.next();
      if (binding.openYoutubeButton.getVisibility() != View.VISIBLE) {
        AnalyticsHelper.trackKeyValue(getApplicationContext(), "音频播放界面切歌", "点击入口",
            "下一首");
      }
    }
  }

  private void playPrevious() {
    if (playService != null) {
      playService.previous();
      if (binding.openYoutubeButton.getVisibility() != View.VISIBLE) {
        AnalyticsHelper
            .trackKeyValue(getApplicationContext(), "音频播放界面切歌", "点击入口", "上一首");
      }
    }
  }

  /**
   * Makes two loads from the same cover source: a sharp image in the cover view and a small
   * blurred copy used as the page background.
   */
  private void loadCover(Music music) {
    if (music == null) {
      return;
    }

    Object coverSource = CoverUtils.getCoverSource(music);

    boolean isVideo = music.getMusicType() == MusicType.YOUTUBE || music.getMusicType() == MusicType.LOCAL_MP4;
    RequestOptions options;
    // Video covers are 16:9 at 80% of screen width: a 1080-pixel screen gives 864 by 864 * 9 / 16
    // = 486. Audio covers use a square of the cover dimension.
    if (isVideo) {
      int width = (int) (ScreenMetrics.getScreenWidth() * 0.8);
      int height = width * 9 / 16;
      options = buildCoverOptions(true, width, height);

      binding.albumCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    } else {
      int editSize = (int) getResources().getDimension(R.dimen.play_cover_size);
      options = buildCoverOptions(false, editSize, editSize);

      binding.albumCoverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    Glide.with(this).load(coverSource).apply(options).into(binding.albumCoverView);

    // Blurred background options are built once. They decode a 90 by 160 dp image at low priority
    // in RGB_565, skip the memory cache and cache only source data on disk.
    if (defaultCoverOptions == null) {
      defaultCoverOptions = new RequestOptions()
          .override(ScreenMetrics.dpToPx(90.0F), ScreenMetrics.dpToPx(160.0F))
          .centerCrop()
          .priority(Priority.LOW)
          .skipMemoryCache(true)
          .format(DecodeFormat.PREFER_RGB_565)
          .transform(new BlurTransformation(getApplicationContext(), 50, 2, 0.3f))
          .error(R.drawable.play_default_bg)
          .placeholder(R.drawable.play_default_bg)
          .diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    // Cancelling the earlier request stops a slow load for the previous track from replacing the
    // new background.
    if (coverRequest != null) {
      coverRequest.cancel(true);
    }
    coverRequest = Glide.with(this).load(coverSource)
        .listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            binding.getRoot().setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Cross-fades from the current background to the new blur over 1000 ms. A recycled or
            // missing old background is replaced by the primary-dark color, so the transition
            // never draws a recycled bitmap.
            Drawable previous = binding.getRoot().getBackground();
            if (RecycleUtils.isRecycled2(previous)) {
              previous = null;
            }

            if (previous == null) {
              previous = getResources().getDrawable(R.color.colorPrimaryDark);
            }

            transitionDrawable= new TransitionDrawable(new Drawable[]{previous, resource});
            binding.getRoot().setBackground(transitionDrawable);
            transitionDrawable.startTransition(1000);
            return false;
          }
        })
        .apply(defaultCoverOptions).transition(new DrawableTransitionOptions().crossFade())
        .submit();
  }

  /**
   * The base options are created once and reused. Each call then sets size and drawables: video
   * gets a video placeholder and a black error color, audio the default cover for both.
   */
  private RequestOptions buildCoverOptions(boolean isVideo, int width, int height) {
    if (coverOptions == null) {
      coverOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    return coverOptions.override(width, height)
        .placeholder(isVideo ? R.drawable.img_video_place_holder : R.mipmap.img_locker_default_cover)
        .error(isVideo ? android.R.color.black : R.mipmap.img_locker_default_cover);
  }

  private String formatTime(long duration) {
    return TimeUtils.formatDuration("mm:ss", duration);
  }

  /**
   * If a floating view was just dismissed, nothing else happens. Otherwise the float manager is
   * put into in-page mode and the locker check is scheduled 200 ms later.
   */
  @Override
  protected void onResume() {
    super.onResume();

    if (!pauseIfPlaying()) {
      PlayFloatManager.getInstance().setMode(ViewMode.PLAY);

      handler.sendEmptyMessageDelayed(4096, 200);
    }

    isResumed = true;
  }

  /**
   * Locker actions are skipped while the keyguard is up or the screen is off, and also without a
   * service. The early returns keep the value so a later resume can still run it. Once it runs,
   * the action resets to -1 so it fires only once.
   */
  private void checkLockerAction() {
    if (DeviceUtils.isKeyguardLocked(getApplicationContext())
        || DeviceUtils.isScreenOff(getApplicationContext())) {
      return;
    }

    if (playService == null) {
      return;
    }

    if (lockerNotifyAction == 0) {
      playService.togglePlay();
    } else if (lockerNotifyAction == 2) {
      playService.previous();
    } else if (lockerNotifyAction == 1) {
      playService.next();
    }

    lockerNotifyAction = -1;
  }

  /**
   * Applies the one-shot floating mode chosen by the last navigation, then restores the FLOAT
   * default so a plain pause floats the video.
   */
  @Override
  protected void onPause() {
    super.onPause();

    PlayFloatManager.getInstance().setMode(playModeOnPause);
    playModeOnPause = ViewMode.FLOAT;

    isResumed = false;
  }

  /**
   * The slide-down animation replaces the default exit. If this is the app's only activity, the
   * main screen is started so leaving the player does not close the app.
   */
  @Override
  public void finish() {
    super.finish();

    overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_out_to_bottom);

    if (IxreVanApplication.getInstance().getActivityCount() <= 1) {
      startActivity(new Intent(this, MainActivity.class));
    }
  }

  /**
   * Shows the ad loaded in chooseAdType. When chooseAdType requested no ad, showInterstitialAd
   * stays false and the native branch runs.
   */
  @Override
  public void onBackPressedSupport() {
    super.onBackPressedSupport();

    if (showInterstitialAd) {
      FullScreenAds.getInstance().display(R.array.play_back_intervatial_ad_ids);

      AnalyticsHelper.trackKeyValue(getApplicationContext(), "Play返回", "点击入口", "展示");
    } else {
      NativeAds.getInstance().showActivity(this, R.array.play_back_native_ad_ids);
    }
  }

  /**
   * Unregisters from the service, closes the banner, drops queued handler messages such as the
   * delayed locker check, and resets both trackers so they stop counting this page.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    if (playService != null) {
      playService.removePlaybackListener(this);
    }

    AdsController.getInstance().close(R.array.play_banner_ad_ids);

    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

    if (adBannerHolder != null) {
      isPlayingAdEnabled = false;
      adBannerHolder.reset();
      adBannerHolder = null;
    }
      if (adNativeHolder != null) {
      adNativeHolder.reset();
      adNativeHolder = null;
    }
  }

  /**
   * Builds the "more" sheet. Add-to-playlist and timer are always listed, and delete only for
   * LOCAL_MP3. The navigating items set playModeOnPause to PLAY so the video keeps playing on this
   * page's float manager while away.
   */
  private void showMoreMenu(final Music music) {
    if (music == null) {
      Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT)
          .show();
      return;
    }

    BottomMenuDialog dialog = new BottomMenuDialog();

    List<MenuItem2> menuItems = new ArrayList<>();
    menuItems.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
      @Override
      public void run() {
        playModeOnPause = ViewMode.PLAY;
        ActivityNavigator.openPlayListSelectForMusic(PlayActivity.this, music);

        AnalyticsHelper
            .trackKeyValue(getApplicationContext(), "播放器页“更多”", "点击入口", "添加到歌单");
      }
    });

    if (music.getMusicType() == MusicType.LOCAL_MP3) {
      menuItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
        @Override
        public void run() {
          // The confirm dialog is built only while the activity is alive, since showing one on a
          // finishing activity fails.
          if (!DialogHelper.isActivityAlive(PlayActivity.this)) {
            return;
          }

          AlertDialog dialog =
              new AlertDialog.Builder(PlayActivity.this)
                  .setTitle(R.string.play_music_delete_title)
                  .setMessage(R.string.play_music_delete_content)
                  .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                    }
                  })
                  .setPositiveButton(R.string.delete,
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          deleteMusic(music);
                        }
                      }).create();

          Window window = dialog.getWindow();
          if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.y = ScreenMetrics.dpToPx(150.0F);
            window.setAttributes(attributes);
          }

          dialog.show();
        }
      });
    }

    menuItems.add(new MenuItem2(R.string.timer_title, R.mipmap.ic_dialog_timer) {
      @Override
      public void run() {
        playModeOnPause = ViewMode.PLAY;
        ActivityNavigator.startFragmentActivity(PlayActivity.this, TimerFragment.class, null);
        AnalyticsHelper
            .trackKeyValue(getApplicationContext(), "播放器页“更多”", "点击入口", "定时器");
      }
    });

    dialog.setSyncWithPlayer(false);
    dialog.show(getString(R.string.bottom_sheet_song_title, music.getTitle()), menuItems,
        getSupportFragmentManager());
  }

  /**
   * The current track is taken out of the queue first. Database rows are deleted on the IO thread,
   * both the music row and every playlist link with its id. The file is deleted on the calling
   * thread; success triggers a media rescan, failure a toast, and a missing file is skipped
   * silently.
   */
  private void deleteMusic(final Music music) {
    if (music == null) return;

    if (music.equals(playService.getCurrentMusic())) {
      playService.removeFromQueue(music);
    }

    Observable.just(music).map(new Func1<Music, Void>() {
      @Override
      public Void call(Music music) {
        musicDao.delete(music);

        List musicTableList =
            playMusicTableDao.queryBuilder().where(PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId()))
                .list();

        playMusicTableDao.deleteInTx(musicTableList);
        return null;
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MessageEvent<Void>() {
          @Override
          public void onNext(Void value) {
            super.onNext(value);
              // do nothing
          }
        });

    File file = new File(music.getPath());
    if (file.exists()) {
      if (file.delete()) {
        MusicUtils.notifyMediaScan(getApplicationContext(), file);
      } else {
        Toast.makeText(getApplicationContext(), R.string.delete_failed, Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected ViewMode getBannerStyle() {
    return ViewMode.PLAY;
  }

  /**
   * Requires the global download switch; local MP3s are never offered for download. Null yields
   * false.
   */
  private boolean isDownloadable(Music music) {
    return DataManager.isDownloadEnabled()
        && music != null
        && music.getMusicType() != Music.MusicType.LOCAL_MP3;
  }

  /**
   * Any MessageEvent re-syncs the download button. Only MUSIC_FAVORITE_EVENT also re-reads the
   * favorite state from the library.
   */
  @Subscribe
  public void onEvent(MessageEvent e) {
    if (playService != null) {
      Music music = playService.getCurrentMusic();
      if (music != null && isDownloadable(music)) {
        binding.downloadButton.setSelected(music.isDownloaded());
      }

      if (TextUtils.equals(e.getAction(), "MUSIC_FAVORITE_EVENT")) {
        binding.favoritesButton
            .setSelected(MusicLibraryHolder.getInstance().containsMusic(music));
      }
    }
  }

  /**
   * Brings back a hidden cover when the toggle is enabled; a disabled toggle leaves visibility
   * unchanged.
   */
  @Subscribe
  public void onEvent(Toggle toggle) {
    if (toggle.enabled && binding.albumCoverView.getVisibility() != View.VISIBLE) {
      binding.albumCoverView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * All touches on the activity go to the gesture detector, which reports swipes to the listener
   * set in initViews.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

  /**
   * Two random draws against stored rates. The first decides whether any back-press ad is
   * requested: the default 1.0 always passes, since Math.random is below 1. The second, default
   * 0.9, picks interstitial about 90% of the time and native otherwise. The ad is requested now
   * and only displayed on back press.
   */
  private void chooseAdType() {
    double adTimesRate = AppPrefs.getFloat("play_inner_times_rate", 1.0f);
    boolean shouldShowAd = Math.random() < adTimesRate;

    if (shouldShowAd) {
      double interstitialRate = AppPrefs.getFloat("play_inner_native_back_times_rate", 0.9f);
      showInterstitialAd = Math.random() < interstitialRate;

      if (showInterstitialAd) {
        showInterstitialAd();
      } else {
        showNativeAd();
      }
    }
  }

  private void showInterstitialAd() {
    FullScreenAds.getInstance().show(getApplicationContext(), R.array.play_back_intervatial_ad_ids);
    AnalyticsHelper.trackKeyValue(getApplicationContext(), "Play返回", "点击入口", "请求");
  }

  private void showNativeAd() {
    NativeAds.getInstance().show(getApplicationContext(), R.array.play_back_native_ad_ids);
  }

  /**
   * The banner rate defaults to 0, so no banner is requested unless a stored rate is above 0 and
   * downloads are enabled.
   */
  private void showBannerAd() {
    double bannerRate = AppPrefs.getFloat("play_banner_times_rate", 0f);
    boolean showBanner = Math.random() < bannerRate;
    if (DataManager.isDownloadEnabled() && showBanner) {
      AdsController.getInstance().show(getApplicationContext(), R.array.play_banner_ad_ids,
          new AdsItem.AdsListener() {
            @Override
            public void onShown() {
              super.onShown();
              BannerAd ad =
                  (BannerAd) AdsController.getInstance().getItem(R.array.play_banner_ad_ids);
              if (ad == null) return;

              if (binding.bannerAdContainer.getChildCount() > 0) {
                binding.bannerAdContainer.removeAllViews();
              }
              binding.bannerAdContainer.setVisibility(View.VISIBLE);
              ad.inflate(binding.bannerAdContainer);
            }

            @Override
            public void onClicked() {
              super.onClicked();
            }
          });
    }
  }

}
