/*
 * Shows a full-screen music player over the keyguard inside a two-page ViewPager, where one page
 * holds the player controls and the other is an empty slide item; dragging far enough toward the
 * empty page finishes the activity and asks AdsManager for unlock ads. Playback state arrives from
 * playService through the PlaybackListener callbacks, which update the title, seek bar, time
 * labels, play icon and cover, while clicks and seek-bar drags go back to playService as commands.
 * The static visible flag stops launch from starting a second copy and is kept by launch, onStart,
 * onStop and closeView2. In low power mode a double tap brightens the window and a posted runnable
 * fades it again after three seconds. For video tracks, YtPowerTracker gets the changed track, a
 * start time and resets, and the two observables refresh date/time or battery through the
 * ScreenLockViewBinder.
 */
package online.melviza.music.player.local.player.locker;

import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.newborntown.player.PlayerEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.logging.Logger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.AdsManager;
import online.melviza.music.player.local.player.binding.ScreenLockMainBinding;
import online.melviza.music.player.local.player.binding.ScreenLockPagerBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.locker.adapter.LockPagerAdapter;
import online.melviza.music.player.local.player.locker.ui.AnimatorFactory;
import online.melviza.music.player.local.player.locker.util.CameraLauncher;
import online.melviza.music.player.local.player.locker.receiver.LockerObservable;
import online.melviza.music.player.local.player.locker.receiver.UserPresentObservable;
import online.melviza.music.player.local.player.locker.service.ScreenLockService;
import online.melviza.music.player.local.player.locker.service.ScreenLockViewBinder;
import online.melviza.music.player.local.player.play.PlayFloatManager;
import online.melviza.music.player.local.player.search.lockhotword.ui.CurtainView;
import online.melviza.music.player.local.player.service.PlayServiceCallback;
import online.melviza.music.player.local.player.types.PlayerState;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.TimeUtils;
import online.melviza.music.player.local.player.playtrack.YtPowerTracker;

/**
 * Handles clicks, pager touches, seek-bar drags, observable notifications, lock-state and
 * lock-view callbacks, curtain scrolling and playback events from one object, so each callback
 * must work out its source (for example by comparing the SeekBar or view id) before acting.
 */
public class ScreenLockViewActivity extends AbstractHotWordActivity implements View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        Observer,
        ScreenLockService.LockStateListener,
        ScreenLockViewBinder.LockViewCallback,
        CurtainView.ScrollListener,PlayServiceCallback.PlaybackListener{

    private final String tag = "ScreenLockViewActivity";
    /**
     * Time in milliseconds of the previous ACTION_DOWN on the pager, used to spot a double tap; it
     * is set back to 0 after a double tap so that a third quick tap does not count again.
     */
    private long lastTouchTime;
    private ValueAnimator fadeAnimator;
    /**
     * Shared by all instances: true from launch or onStart until onStop or closeView2, and launch
     * returns at once while it is true.
     */
    public static boolean visible;
    private ScreenLockViewBinder lockService;
    private LockPagerAdapter pagerAdapter;
    private LayoutInflater inflater;
    /**
     * Read from the launch intent; when false the dim and brighten animations return without doing
     * anything.
     */
    private boolean lowPowerMode;
    private Window window;
    private boolean wasPaused = false;
    /**
     * True from the moment brightenScreen posts the dim runnable until dimScreen runs, so each
     * call lets only the opposite one act next.
     */
    private boolean hideScheduled = false;
    /**
     * True between onResume and onPause; the tracker gets track changes and start times only while
     * this is set.
     */
    private boolean resumed = false;
    // unlock ads
    private boolean unlockAdShown = false;
    /**
     * Cleared by onDestroy; the reads below check it for null before each use.
     */
    private YtPowerTracker unlockAds;
    private boolean userSeeking;
    /**
     * Progress last written to the current-time label; bindMusicInfo sets it back to 0 for each
     * new track.
     */
    private int lastProgress;
    /**
     * Set when playback was paused before leaving for YouTube, so onActivityResult knows whether
     * to resume it.
     */
    private boolean returnFromYoutube;
    /**
     * Track whose cover was last loaded; updateCover compares against it to skip reloading the
     * same cover.
     */
    private Music music;
    /**
     * Mode handed to PlayFloatManager in onPause; the YouTube action sets it to NONE for one
     * pause, after which it goes back to FLOAT.
     */
    private ViewMode playMode = ViewMode.FLOAT;
    /**
     * Cached Glide options, rebuilt only when requestOptionsTube no longer matches the kind of
     * track being shown.
     */
    private RequestOptions requestOptions;
    private boolean requestOptionsTube;
    private boolean rtlLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before the window flags, as lowPowerMode decides
        // FLAG_KEEP_SCREEN_ON; setupPager must run before restartLockService, because lockService
        // is created there and the restart is a no-op while it is null.
        super.onCreate(savedInstanceState);
        rtlLayout = DeviceUtils.isRtlLayout();
        readIntentExtras();
        window = getWindow();
        //显示在锁屏界面之上
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (lowPowerMode) {
            //内容保持唤醒
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        //隐藏status bar和navigation bar
        setupSystemUi();
        initObservers();
        setupPager();
        restartLockService();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // Unlock ads are requested on back press as well as on a completed swipe.
        AdsManager.getInstance().showUnlockMusicAds();
        Logger.debug("mUnlockInnerAds", "onBackPressed()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initObservers; the observables are process-wide
        // singletons and would otherwise keep calling a destroyed activity.
        LockerObservable.getInstance(getApplicationContext()).deleteObserver(this);
        UserPresentObservable.getInstance(getApplicationContext()).deleteObserver(this);
        if (lockService != null) {
            // Detaching the callback stops the binder from calling back into a finished activity.
            lockService.setCallback(null);
            lockService = null;
        }
        if (playService != null) {
            playService.removePlaybackListener((PlayServiceCallback.PlaybackListener) this);
            playService.setLockListener(null);
        }
        // Drops any progress messages still queued so the handler does no more work for this
        // activity.
        if (handler != null) {
            handler.removeMessages(MSG_BUFFER_PROGRESS);
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
        if (unlockAds != null){
            unlockAdShown = false;
            // Resets the shared tracker singleton before releasing the reference, so a later
            // activity starts from a clean state.
            unlockAds.reset();
            unlockAds = null;
        }
        AppPrefs.putBoolean("UNLOCK_FINISHED",true);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives false, which is normal mode.
            lowPowerMode = intent.getBooleanExtra("low_power_mode_key", false);
        }
    }

    protected void setupSystemUi() {

        // Before KitKat the sticky immersive flag is not available, so only the bars are hidden;
        // from KitKat the sticky flag keeps them hidden after a swipe reveals them for a moment.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a finished
     * activity alive; a message arriving after it was collected is dropped.
     */
    static class LockHandler extends Handler {
        WeakReference<ScreenLockViewActivity> activityRef;

        LockHandler(ScreenLockViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScreenLockViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only the curtain open and close codes are handled here; any other what value passes
            // without effect.
            switch (msg.what) {
                case MSG_CLOSE_CURTAIN: {
                    // The curtain view may be absent, so both branches check it before calling
                    // into it.
                    if (activity.hotWordHolder.curLayout != null) {
                        activity.hotWordHolder.curLayout.close();
                    }
                    break;
                }
                case MSG_OPEN_CURTAIN: {
                    if (activity.hotWordHolder.curLayout != null) {
                        activity.hotWordHolder.curLayout.open();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Message codes for the handler; only MSG_CLOSE_CURTAIN and MSG_OPEN_CURTAIN have a case in
     * LockHandler.
     */
    private static final int MSG_UPDATE_PROGRESS = 3;
    private static final int MSG_BUFFER_PROGRESS = 4;
    private static final int TIP_HIDE_CURTAIN = 5;
    private static final int MSG_CLOSE_CURTAIN = 6;
    private static final int MSG_OPEN_CURTAIN = 7;

    private Handler handler = new LockHandler(this);

    private void initObservers() {
        // setupPager inflates through this inflater, so this method must run before it.
        inflater = LayoutInflater.from(this);
        LockerObservable.getInstance(getApplicationContext()).addObserver(this);
        UserPresentObservable.getInstance(getApplicationContext()).addObserver(this);
        // unlock ads
        unlockAds = YtPowerTracker.getInstance();
        // Whether the tracker may judge this session; later ad tracking calls are gated on this
        // value.
        unlockAdShown = unlockAds.canJudge(getApplicationContext());
    }

    public static void launch(Context context, boolean lowPowerMode) {
        // Returns without doing anything while an instance is marked visible, so repeated
        // screen-off events start only one lock screen.
        if (visible) return;
        Intent intent = new Intent(context, ScreenLockViewActivity.class);
        // NEW_TASK lets a non-activity context start this screen, and with CLEAR_TASK any existing
        // activities in the task are cleared first.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("low_power_mode_key", lowPowerMode);

        PendingIntent p = PendingIntent.getActivity(context,
                0,
                intent,
                0);
        try {
            // The start goes through a PendingIntent; if it has been cancelled the intent is
            // started directly instead.
            p.send();
        } catch (PendingIntent.CanceledException e) {
            context.startActivity(intent);
        }
        // Set right away rather than waiting for onStart, so a second launch in between is also
        // ignored.
        visible = true;
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by brightenScreen with a 3000 ms delay.
            dimScreen();
        }
    };

    private void dimScreen() {
        if (!lowPowerMode) {
            return;
        }
        // Runs only when a hide was scheduled; clearing the flag lets the next double tap schedule
        // a new one.
        if (!hideScheduled) {
            return;
        }
        hideScheduled = false;
        // Fades from 0.9 to 0.1 over 500 ms; from Android N it animates the window alpha with a
        // light dim, before that the window screenBrightness, where 0.1 means 10% of full
        // brightness.
        fadeAnimator = ValueAnimator.ofFloat(0.9f, 0.1f);
        fadeAnimator.setDuration(500);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                WindowManager.LayoutParams lp = window.getAttributes();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    lp.alpha = value;
                    lp.dimAmount = 0.1f;
                    window.setAttributes(lp);
                } else {
                    lp.screenBrightness = value;
                    window.setAttributes(lp);
                }
            }
        });
        fadeAnimator.start();
    }

    private void brightenScreen() {
        if (!lowPowerMode) {
            return;
        }
        // Returns while a dim is already pending, so touches during the bright period neither
        // restart the fade nor push back the dim.
        if (hideScheduled) {
            return;
        }

        // Removing the runnable first keeps only one dim pending, which fires 3 s after this call.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
        hideScheduled = true;

        // Mirror of dimScreen, from 0.1 up to 0.9 over 500 ms, with a full dim amount on Android N
        // and later.
        fadeAnimator = ValueAnimator.ofFloat(0.1f, 0.9f);
        fadeAnimator.setDuration(500);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                WindowManager.LayoutParams lp = window.getAttributes();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    lp.alpha = value;
                    lp.dimAmount = 1.0f;
                    window.setAttributes(lp);
                } else {
                    lp.screenBrightness = value;
                    window.setAttributes(lp);
                }
            }
        });
        fadeAnimator.start();
    }

    private void setupPager() {

        // The binder is created here rather than in onCreate, so lockService is null until this
        // method has run.
        lockService = ScreenLockViewBinder.create(
                getApplicationContext());

        lockService.setCallback(this);

        // Empty page; reaching it is what closes the lock screen.
        View lockView = inflater.inflate(R.layout.screenlock_slide_item,
                null);
        hotWordHolder =ScreenLockMainBinding.inflate(inflater,null);
        // Low power mode shows the background view and hides the app name; normal mode does the
        // opposite.
        if (lowPowerMode) {
            hotWordHolder.appName.setVisibility(View.GONE);
            hotWordHolder.background.setVisibility(View.VISIBLE);
        } else {
            hotWordHolder.appName.setVisibility(View.VISIBLE);
            hotWordHolder.background.setVisibility(View.GONE);
        }
        hotWordHolder.openYoutube.setOnClickListener(this);

        // Wires the player controls and, when enabled, the curtain before the views go into the
        // pager.
        bindSlideItem(hotWordHolder);
        PackageManager packageManager = getPackageManager();
        CharSequence appTitle = getApplicationInfo().loadLabel(packageManager);
        if (appTitle != null) {
            hotWordHolder.appName.setText(appTitle.toString());
        }
        // Any exception from reading the system wallpaper is printed and the root keeps its own
        // background.
        try {
            WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
            binding.getRoot().setBackground(wm.getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list starts as [empty page, player]; left-to-right layouts reverse it to [player,
        // empty page] and open on item 0, right-to-left layouts keep it and open on item 1, so the
        // player is shown first and the empty page lies in the swipe direction either way.
        List<View> pages = new ArrayList<>();
        pages.add(lockView);
        pages.add(hotWordHolder.getRoot());

        if (!rtlLayout) {
            Collections.reverse(pages);
        }

        pagerAdapter = new LockPagerAdapter();
        pagerAdapter.setViews(pages);

        ((ScreenLockPagerBinding) binding).screenLockViewPager.setAdapter(pagerAdapter);
        if (rtlLayout) {
            ((ScreenLockPagerBinding) binding).screenLockViewPager.setCurrentItem(1);
        } else {
            ((ScreenLockPagerBinding) binding).screenLockViewPager.setCurrentItem(0);
        }
        ((ScreenLockPagerBinding) binding).screenLockViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Left to right: at position 0 an offset above 0.7 means the empty page at index 1
                // is 70% in view, e.g. 0.75 closes and 0.5 does not. Right to left the empty page
                // is index 0, so at position 0 an offset below 0.3 means it is over 70% in view.
                boolean closeLockScreen = false;
                if (position == 0 && rtlLayout) {
                    if (positionOffset < 0.3) {
                        closeLockScreen = true;
                    }
                } else {
                    if (positionOffset > 0.7) {
                        closeLockScreen = true;
                    }
                }
                if (closeLockScreen) {
                    closeView2();
                    AdsManager.getInstance().showUnlockMusicAds();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int p) {

                // Dragging and settling both count as an active drag for the drag state; any other
                // state marks it idle and turns dragging off.
                if (p == ViewPager.SCROLL_STATE_DRAGGING || p == ViewPager.SCROLL_STATE_SETTLING) {
                    dragState = ViewDragHelper.STATE_DRAGGING;
                    dragEnabled = true;
                } else {
                    dragState = ViewDragHelper.STATE_IDLE;
                    dragEnabled = false;
                }
            }
        });
        // Hands the player page root to the binder; the pager then gets this activity as touch
        // listener for double-tap detection.
        lockService.bindLayout(hotWordHolder.rootLayout);
        ((ScreenLockPagerBinding) binding).screenLockViewPager.setOnTouchListener(this);
    }

    /**
     * Refreshes the date and time first, then the battery, through the binder; both steps are
     * skipped while lockService is null.
     */
    public void restartLockService() {
        pauseLockService();
        resumeLockService();
    }

    @Override
    public void onLockShown() {
        // Closes the lock screen at once when the player is paused or idle; with no service yet,
        // it stays.
        if (playService != null && (playService.isPausing() || playService.isIdle())) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground starts a bright period in low power mode, followed by the
        // timed dim.
        brightenScreen();
        // While this screen is in front, the float manager is set to NONE and uses the lock
        // screen's play view.
        PlayFloatManager.getInstance().setMode(ViewMode.NONE);
        PlayFloatManager.getInstance().attachPlayView(hotWordHolder.playView);
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hands back the chosen mode and resets it to FLOAT, so a NONE set for the YouTube jump
        // lasts for one pause only.
        PlayFloatManager.getInstance().setMode(playMode);
        playMode = ViewMode.FLOAT;
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    /**
     * Detaches and drops the binder, clears the visible flag so a later launch is allowed, and
     * tells the service the lock activity is gone before finishing.
     */
    public void closeView2() {
        if (lockService!=null){
            lockService.setCallback(null);
            lockService = null;
        }
        visible = false;
        if (playService!=null) {
            playService.setLockActivityLaunched(false);
        }
        finish();
        Logger.debug("mUnlockInnerAds", "closeView()");
    }

    @Override
    public void onLockHidden() {

    }

    @Override
    public void onViewPrepared() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_lock_layout;
    }

    @Override
    public void onAdRemoved(boolean removeAd) {
        ((ScreenLockPagerBinding) binding).screenLockViewPager.setPagingEnabled(removeAd);
    }

    @Override
    public void onAdsReady() {

    }

    @Override
    public void onCameraClicked() {
        // Starts the camera and then finishes the lock screen.
        CameraLauncher.launch(getApplicationContext(), false);
        closeView2();
    }

    public void pauseLockService() {
        // Only the date and time are refreshed here.
        if (lockService != null) {
            lockService.updateDateTime();
        }
    }

    public void resumeLockService() {
        // Only the battery display is refreshed here.
        if (lockService != null) {
            lockService.updateBattery();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // A LockerObservable notice refreshes date and time; a UserPresentObservable notice
        // refreshes the battery; other sources are ignored.
        if (o instanceof LockerObservable) {
            pauseLockService();
        } else if (o instanceof UserPresentObservable) {
            resumeLockService();
        }
    }

    private void bindSlideItem(ScreenLockMainBinding holder) {
        if (holder == null) {
            return;
        }
        holder.playerLayout.ivPlay.setOnClickListener(this);
        holder.playerLayout.ivPrev.setOnClickListener(this);
        holder.playerLayout.ivNext.setOnClickListener(this);
        holder.playerLayout.sbProgress.setOnSeekBarChangeListener(this);
        // The play button starts in the activated state.
        holder.playerLayout.ivPlay.setActivated(true);
        // Returning false leaves the touch unconsumed, so it still reaches the ViewPager and
        // swipes work over the player page.
        hotWordHolder.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // not consume, so it will pass to the view pager
                return false;
            }
        });
        // The curtain and mask are wired only when the HOT_WORD_ADS preference is on, and the
        // curtain starts invisible.
        boolean showTip = AppPrefs.getBoolean3("HOT_WORD_ADS", false);
        if (showTip) {
            hotWordHolder.curLayout.setOnScroller(this);
            hotWordHolder.curLayout.setVisibility(View.INVISIBLE);
            hotWordHolder.maskLayout.setOnClickListener(this);
            hotWordHolder.maskLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // not consume, so it will pass to the view pager
                    return false;
                }
            });
        }
    }

    @Override
    protected void onServiceReady() {
        // Called once playService is set; it registers both listeners, which onDestroy removes,
        // and draws whatever is already playing.
        this.playService.addPlaybackListener(this);
        this.playService.setLockListener(this);
        bindMusicInfo(playService.getPlayingMusic());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == hotWordHolder.playerLayout.sbProgress) {
            // Rewrites the current-time label only when progress moves by at least 1000 in either
            // direction; from lastProgress 0, progress 999 leaves the label alone and 1000
            // rewrites it and stores 1000.
            if (Math.abs(progress - lastProgress) >= 1000) {
                hotWordHolder.playerLayout.tvCurrentTime.setText(TimeUtils.formatDuration("mm:ss", progress));
                lastProgress = progress;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == hotWordHolder.playerLayout.sbProgress) {
            // While set, onPlaybackProgress stops moving the bar so service updates do not fight
            // the user's drag.
            userSeeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playService == null) return;
        if (seekBar == hotWordHolder.playerLayout.sbProgress) {
            userSeeking = false;
            // When the player is neither playing nor paused, the bar snaps back to 0 and no seek
            // is sent.
            if (!playService.isPlaying() && !playService.isPausing()) {
                seekBar.setProgress(0);
                return;
            }
            int progress = seekBar.getProgress();
            playService.seekTo(progress);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        bindMusicInfo(music);
        // Video tracks reach the tracker only while resumed and allowed. A non-video track clears
        // unlockAdShown, and only initObservers sets it again, so later video tracks in this
        // instance are no longer sent.
        boolean videoMusic = isVideoMusic();
        if (videoMusic) {
            if (unlockAds !=null && music!=null){
                if (resumed && unlockAdShown) {
                    unlockAds.onMusicChanged(music, getApplicationContext());
                }
            }
        }else {
            unlockAdShown = false;
        }
    }

    @Override
    public void onPlaybackStarted() {
        // The bar is rescaled to the service duration and positioned at the current point each
        // time playback starts, including after a pause.
        hotWordHolder.playerLayout.sbProgress.setMax(playService.getDuration());
        hotWordHolder.playerLayout.sbProgress.setProgress(playService.getCurrentPosition());
        hotWordHolder.playerLayout.tvCurrentTime.setText(R.string.play_time_start);
        hotWordHolder.playerLayout.tvTotalTime.setText(TimeUtils.formatDuration("mm:ss", playService.getDuration()));
        hotWordHolder.playerLayout.ivPlay.setImageLevel(PlayerState.STATE_PLAYING.ordinal());
        hotWordHolder.playerLayout.progress.setVisibility(View.INVISIBLE);

        Music music = playService.getPlayingMusic();
        boolean tube = music.getMusicType() == Music.MusicType.YOUTUBE
                || music.getMusicType() == Music.MusicType.LOCAL_MP4;
        // The cover is hidden while a video track plays.
        hotWordHolder.coverImg.setVisibility(tube ? View.INVISIBLE : View.VISIBLE);
        // lastProgress stays 0 until the first 1000 of progress after bindMusicInfo, so the start
        // time is recorded only when playback starts near the beginning of a track, not on a later
        // resume.
        if (unlockAdShown && unlockAds!=null && lastProgress == 0){
            if (resumed) {
                unlockAds.setStartTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onPlaybackPaused() {
        hotWordHolder.playerLayout.ivPlay.setImageLevel(PlayerState.STATE_PAUSE.ordinal());
        hotWordHolder.playerLayout.progress.setVisibility(View.GONE);
        hotWordHolder.playerLayout.ivPlay.setVisibility(View.VISIBLE);
        // A pause resets the tracker, so the next start near the beginning records a fresh start
        // time.
        if (unlockAdShown && unlockAds!=null){
            unlockAds.reset();
        }
    }

    @Override
    public void onPlaybackProgress(int progress) {
        // Updates are skipped while the user drags the bar.
        if (!userSeeking) {
            // A max of zero or less means the duration was not known when the track was bound, so
            // it is read again here along with the total-time label.
            if (hotWordHolder.playerLayout.sbProgress.getMax() <= 0) {
                hotWordHolder.playerLayout.sbProgress.setMax(playService.getDuration());
                hotWordHolder.playerLayout.tvTotalTime.setText(TimeUtils.formatDuration("mm:ss", playService.getDuration()));
            }
            hotWordHolder.playerLayout.sbProgress.setProgress(progress);
        }
    }

    @Override
    public void onBufferProgress(int progress) {
        // progress is a buffered percent; e.g. max 200000 and 25 give 50000. 0 is skipped.
        if (progress > 0) {
            hotWordHolder.playerLayout.sbProgress.setSecondaryProgress(hotWordHolder.playerLayout.sbProgress.getMax() * progress / 100);
        }
    }

    @Override
    public void onPlaybackStopped() {
        // Clears the title and both progress levels but leaves the time labels as they are.
        hotWordHolder.playerLayout.tvTitle.setText("");
        hotWordHolder.playerLayout.sbProgress.setProgress(0);
        hotWordHolder.playerLayout.sbProgress.setSecondaryProgress(0);
    }

    @Override
    public void onPlayerInfo(PlayerEvent event, int what, int extra) {
        // Buffering start shows the spinner and the preparing icon; buffering end hides the
        // spinner and restores the icon from the current play state; other info codes are ignored.
        switch (what){
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                hotWordHolder.playerLayout.progress.setVisibility(View.VISIBLE);
                hotWordHolder.playerLayout.ivPlay.setImageLevel(PlayerState.STATE_PREPARING.ordinal());
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                hotWordHolder.playerLayout.progress.setVisibility(View.INVISIBLE);
                hotWordHolder.playerLayout.ivPlay.setImageLevel(playService.getPlayState().ordinal());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_prev:
                playPrevious();
                break;
            case R.id.iv_play:
                togglePlay();
                break;
            case R.id.iv_next:
                playNext();
                break;
            case R.id.rl_mask:
                onMaskClicked();
                break;
            case R.id.open_youtube: {
                // No dialog is built when the activity is no longer alive.
                if (!DialogHelper.isActivityAlive(this)) {
                    return;
                }
                new AlertDialog.Builder(this)
                        .setTitle(R.string.play_goto_youtube)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only YouTube tracks act; playback is paused first when playing
                                // or preparing and the pause is recorded so onActivityResult can
                                // resume it. Setting playMode to NONE keeps the float manager in
                                // NONE during the pause caused by leaving.
                                if (playService != null) {
                                    Music music = playService.getPlayingMusic();
                                    if (music != null && music.getMusicType() == Music.MusicType.YOUTUBE) {
                                        if (playService.isPlaying() || playService.isPreparing()) {
                                            playService.playPause();
                                            returnFromYoutube = true;
                                        }
                                        playMode = ViewMode.NONE;
                                        ActivityNavigator.openYoutubeVideo(ScreenLockViewActivity.this, music.getPath());
                                        AnalyticsHelper.trackKeyValue(getApplicationContext(),
                                                "锁屏YouTube跳转",
                                                "点击入口",
                                                "锁屏YouTube跳转");
                                    }
                                }
                            }
                        }).show();
            }
            break;
        }
    }

    private void togglePlay() {
        if (playService != null) {
            playService.playPause();
        }
    }

    private void playNext() {
        if (playService != null) {
            playService.next();
        }
    }

    private void playPrevious() {
        if (playService != null) {
            playService.prev();
        }
    }

    private void bindMusicInfo(Music music) {
        // The cover is updated before the null checks, so it can change even before the service is
        // ready.
        updateCover(music);
        if (playService == null || music == null) {
            return;
        }
        hotWordHolder.playerLayout.tvTitle.setText(music.getTitle());
        // Resetting lastProgress lets onProgressChanged and onPlaybackStarted treat the new track
        // as starting from zero.
        lastProgress = 0;
        hotWordHolder.playerLayout.tvCurrentTime.setText(R.string.play_time_start);

        hotWordHolder.playerLayout.sbProgress.setMax(playService.getDuration());
        hotWordHolder.playerLayout.sbProgress.setProgress(playService.getCurrentPosition());
        hotWordHolder.playerLayout.sbProgress.setSecondaryProgress(0);

        hotWordHolder.playerLayout.tvTotalTime.setText(TimeUtils.formatDuration("mm:ss", playService.getDuration()));

        // The spinner is shown while preparing; hiding it is left to the buffering and playback
        // callbacks.
        if (playService.isPreparing()) {
            hotWordHolder.playerLayout.progress.setVisibility(View.VISIBLE);
        }
        hotWordHolder.playerLayout.ivPlay.setImageLevel(playService.getPlayState().ordinal());

        boolean tube = music.getMusicType() == Music.MusicType.YOUTUBE
                || music.getMusicType() == Music.MusicType.LOCAL_MP4;
        // For video tracks the cover shows only while not playing, and the YouTube button is shown
        // for YouTube tracks but not for local MP4s; audio tracks always show the cover and never
        // the button.
        if (tube) {
            boolean videoShowing = playService.isPlaying();
            hotWordHolder.coverImg.setVisibility(videoShowing ? View.INVISIBLE : View.VISIBLE);
            hotWordHolder.openYoutube.setVisibility(music.getMusicType() == Music.MusicType.LOCAL_MP4 ? View.INVISIBLE : View.VISIBLE);
        } else {
            hotWordHolder.coverImg.setVisibility(View.VISIBLE);
            hotWordHolder.openYoutube.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only when a track is playing from a YouTube or local MP4 source; false when the service
     * or the track is null.
     */
    public boolean isVideoMusic() {
        if (playService != null) {
            Music m = playService.getPlayingMusic();
            if (m != null && (m.getMusicType() == Music.MusicType.YOUTUBE || m.getMusicType() == Music.MusicType.LOCAL_MP4)) {
                return true;
            }
        }
        return false;
    }

    private void updateCover(Music music) {
        if (music == null) {
            return;
        }
        // A null track or one equal to the last is skipped, so repeated binds of the same song do
        // not reload the cover.
        if (this.music == null || !this.music.equals(music)) {
            this.music = music;

            boolean tube = music.getMusicType() == Music.MusicType.YOUTUBE
                    || music.getMusicType() == Music.MusicType.LOCAL_MP4;

            hotWordHolder.playView.setVisibility(View.VISIBLE);
            RequestOptions options;
            if (tube) {
                int h, w;
                // Video covers use 80% of the screen width at 16:9; a 1080-pixel screen gives w =
                // 864 and h = 864 * 9 / 16 = 486.
                w = (int) (ScreenMetrics.getScreenWidth() * 0.8);
                h = w * 9 / 16;
                options = buildCoverOptions(true, w, h);
                hotWordHolder.coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                int w, h;
                // Audio covers are square, sized by the play_cover_size dimension.
                w = h = (int) getResources().getDimension(R.dimen.play_cover_size);
                options = buildCoverOptions(false, w, h);
                hotWordHolder.coverImg.setScaleType(ImageView.ScaleType.CENTER);
            }
            // Clearing first cancels any earlier load into the same view, so an older request
            // cannot land over the new cover.
            Glide.with(this)
                    .clear(hotWordHolder.coverImg);

            Glide.with(this)
                    .load(CoverUtils.getCoverSource(music))
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(hotWordHolder.coverImg);
        }
    }

    @Override
    protected ViewMode getBannerStyle() {
        return ViewMode.NONE;
    }

    @Override
    public void onCurtainStateChanged(boolean open) {
        // An open curtain fades the mask in to full opacity; a closed one fades it out to
        // invisible and sends TIP_HIDE_CURTAIN to the handler.
        if (open) {
            AnimatorFactory.fadeIn(hotWordHolder.maskLayout, 0f, 1f, View.VISIBLE);
            Logger.debug("ScreenLockViewActivityHOT", "rlmask: show");
        } else {
            AnimatorFactory.fadeOut(hotWordHolder.maskLayout, 1f, 0f, View.INVISIBLE);
            handler.sendEmptyMessage(TIP_HIDE_CURTAIN);
            Logger.debug("ScreenLockViewActivityHOT", "rlmask: hide");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Two downs under 300 ms apart count as a double tap: downs at 10000 and 10200 give 200 ms
        // and brighten the screen; since lastTouchTime starts at 0, the first down never matches.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long previous = lastTouchTime;
            lastTouchTime = System.currentTimeMillis();
            if (lastTouchTime - previous < 300) {
                lastTouchTime = 0;
                brightenScreen();
            }
        }
        // Any exception from the drag helper is dropped, and false is returned so the ViewPager
        // still handles the touch.
        try {
            if (dragHelper!=null){
                dragHelper.processTouchEvent(event);
            }
        } catch (Exception e) {
        }
        return false;
    }

    private RequestOptions buildCoverOptions(boolean tube, int width, int height) {
        // Options are built once per kind of cover, with different placeholder and error images
        // for video and audio; the size is applied on every call through override.
        if (requestOptions == null || requestOptionsTube != tube) {
            requestOptionsTube = tube;
            requestOptions = new RequestOptions()
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .error(tube ? R.drawable.img_video_place_holder : R.mipmap.img_locker_default_cover)
                    .placeholder(tube ? R.color.background_color : R.mipmap.img_locker_default_cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        return requestOptions.override(width, height);
    }

    public void onMaskClicked() {
        // Hides the soft keyboard, then closes the curtain through the handler.
        hideKeyboard();
        handler.sendEmptyMessage(MSG_CLOSE_CURTAIN);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1009, playback resumes only if it was paused on leaving for YouTube and
        // is still not playing; the flag is cleared either way.
        if (requestCode == 1009) {
            if (returnFromYoutube && playService != null && !playService.isPlaying()) {
                playService.playPause();
            }
            returnFromYoutube = false;
        }
    }
}
