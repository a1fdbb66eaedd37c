/*
 * A draggable overlay player window that shows the current track's cover, a play/pause and next
 * control strip and a loading spinner, and updates itself from PlayService callbacks.
 * PlayFloatManager creates it, hands it the WindowManager and a shared LayoutParams object through
 * setWindowManager, and switches its ViewMode. The touch handler moves the window by rewriting
 * those same LayoutParams. A fast enough drag adds two extra overlay windows, a low-power target
 * at the top and a close target at the bottom, and releasing the view over one of them locks the
 * screen or stops playback. setWindowManager has to run before any touch in a draggable mode,
 * because the drag code reads layoutParams and windowManager.
 */
package online.melviza.music.player.local.player.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.newborntown.player.PlayerEvent;

import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dialog.QuitRecommendDialog;
import online.melviza.music.player.local.player.locker.ScreenLockViewActivity;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.service.PlayServiceCallback;
import online.melviza.music.player.local.player.types.PlayMode;
import online.melviza.music.player.local.player.types.PlayerState;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.SdkLevel;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.WindowUtils;

/**
 * The only constructor takes a PlayService besides the Context, so the standard view constructors
 * used by layout inflation are absent, and that lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
public class FloatView extends FrameLayout implements View.OnClickListener, PlayServiceCallback {
    private final String tag = "FloatView";
    private final View contentView;
    private PlayService playService;
    private ImageView playButton;
    private ImageView thumbView;
    private ViewGroup playView;
    private ProgressBar progressBar;
    /**
     * Set at the start of the show animation and cleared only when a hide finishes, so
     * showControls does not restart an animation that is already running.
     */
    private boolean controlsShown;
    private View controlContainer;
    /**
     * closeButton and lowPowerButton are created on the first fast drag in showActions and stay
     * null until then; isOverlapping treats null as no overlap.
     */
    private ImageView closeButton;
    private ImageView lowPowerButton;
    /**
     * The low-power button inside the inflated layout, which is separate from the drag target
     * lowPowerButton.
     */
    private View lowPowerView;

    /**
     * Obtained in the constructor, recycled on detach and obtained again on attach.
     */
    private VelocityTracker velocityTracker;
    /**
     * Time of the previous ACTION_DOWN in milliseconds, reset to 0 after a double tap so that a
     * third quick tap is not counted as another one.
     */
    private long lastClickTime = 0;
    /**
     * Stays NONE only until initViews calls updateMode with the manager's mode.
     */
    private ViewMode mode = ViewMode.NONE;
    private int screenWidth;
    private int screenHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Both stay -1 until a drag ends without triggering an action; PlayFloatManager reads -1 as
     * "not dragged yet" and uses its default position.
     */
    private float floatX = -1;
    private float floatY = -1;
    /**
     * Window position and raw finger position at ACTION_DOWN; each move applies the finger's
     * travel as an offset from these.
     */
    private int touchStartX;
    private int touchStartY;
    private float touchDownRawX;
    private float touchDownRawY;
    private Music currentMusic;
    private boolean attachedToWindow = false;
    /**
     * True while both action windows are in the WindowManager; only handleRelease clears it.
     */
    private boolean actionsShown = false;

    public FloatView(Context context, PlayService playService) {
        super(context);

        this.playService = playService;
        // Registering first lets updateBanner in initViews read the service's current track and
        // player state.
        this.playService.addCallback(this);
        // Inflated without attaching so that initViews can add it at index 0 with its own centered
        // match-parent params.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_player_layout, this, false);
        velocityTracker = VelocityTracker.obtain();

        initViews();
        loadScreenSize();
    }

    private void initViews() {
        playView = (ViewGroup) contentView.findViewById(R.id.play_view);
        playButton = (ImageView) contentView.findViewById(R.id.play_button);

        thumbView = (ImageView) contentView.findViewById(R.id.thumb);

        playButton.setOnClickListener(this);
        contentView.findViewById(R.id.next_button).setOnClickListener(this);
        contentView.findViewById(R.id.close_button).setOnClickListener(this);
        lowPowerView = contentView.findViewById(R.id.iv_low_power);
        lowPowerView.setOnClickListener(this);

        controlContainer = contentView.findViewById(R.id.control_container);

        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);

        // updateBanner and updateMode need every view looked up above. The content is added to
        // this frame only after they run.
        updateBanner(playService.getPlayingMusic());
        updateMode(PlayFloatManager.getInstance().getMode());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(contentView, 0, layoutParams);
    }

    /**
     * Only FLOAT shows the control strip, because showControls returns for every other draggable
     * mode. Any other mode hides the strip at once and removes action windows left over from a
     * drag. The strip's weight is 0 in BANNER and PLAY, which collapses it, and 2.5 otherwise.
     */
    public void updateMode(ViewMode mode) {
        this.mode = mode;
        if (this.mode == ViewMode.FLOAT) {
            showControls();
        } else {
            hideControls(false);
            handleRelease();
        }

        LinearLayout.LayoutParams controlLayoutParams = (LinearLayout.LayoutParams) controlContainer.getLayoutParams();
        controlLayoutParams.weight = ((this.mode == ViewMode.BANNER || this.mode == ViewMode.PLAY) ? 0 : 2.5f);

        if (this.mode != ViewMode.PLAY && (playService != null && playService.isPreparing())) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(INVISIBLE);
        }

    }

    /**
     * PlayFloatManager writes the size and position into the same params object, and the drag code
     * here overwrites x and y in it.
     */
    public void setWindowManager(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
    }

    public void showThumbIfNotPlaying() {
        if (playService != null && !playService.isPlaying()) {
            thumbView.setVisibility(VISIBLE);
        }
    }

    /**
     * Read once at construction; drag clamping uses these values.
     */
    private void loadScreenSize() {
        screenWidth = ScreenMetrics.getScreenWidth();
        screenHeight = ScreenMetrics.getScreenHeight();
    }


    @Override public boolean onTouchEvent(MotionEvent event) {
        // BANNER and PLAY are not draggable: lifting the finger opens the player screen.
        if (mode == ViewMode.BANNER || mode == ViewMode.PLAY) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                playSoundEffect(SoundEffectConstants.CLICK);
                openPlayActivity();
            }
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing keeps velocity from the previous gesture out of this one.
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                vibrated = false;
                touchStartX = layoutParams.x;
                touchStartY = layoutParams.y;
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                // The previous timestamp is kept in a local before the field is overwritten. Taps
                // at 1000 ms and 1250 ms differ by 250, which is under 300, so the player screen
                // opens.
                long lastClickTime = this.lastClickTime;
                this.lastClickTime = System.currentTimeMillis();
                // a second tap within 300 ms counts as a double tap
                if (this.lastClickTime - lastClickTime < 300) {
                    this.lastClickTime = 0;
                    openPlayActivity();
                } else {
                    // A single tap shows the control strip, which hides itself 3 s after its
                    // slide-in ends.
                    showControls();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The new position is the window's position at DOWN plus the finger's travel. For
                // example, start x 500 with the finger moving from 900 to 850 gives 450.
                int newX = (int) (touchStartX + event.getRawX() - touchDownRawX);
                int newY = (int) (touchStartY + event.getRawY() - touchDownRawY);
                // Velocity is checked only until the action windows appear.
                if (!actionsShown) {
                    velocityTracker.addMovement(event);
                    // Units of 100 give pixels per 100 ms, so the threshold of 10 equals 100 px/s
                    // on either axis.
                    velocityTracker.computeCurrentVelocity(100);
                    float xVelocity = velocityTracker.getXVelocity();
                    float yVelocity = velocityTracker.getYVelocity();
                    if (Math.abs(xVelocity) > 10 || Math.abs(yVelocity) > 10) {
                        showActions();
                    }
                }

                // The clamps keep the whole window on screen. With a screen width of 1080 and a
                // view width of 400, x is held in 0..680.
                if (newX < 0) {
                    newX = 0;
                }
                if (newX > screenWidth - getWidth()) {
                    newX = screenWidth - getWidth();
                }
                if (newY < 0) {
                    newY = 0;
                }
                if (newY > screenHeight - getHeight()) {
                    newY = screenHeight - getHeight();
                }
                // The WindowManager is updated only when the clamped position actually changed.
                if (layoutParams.x != newX || layoutParams.y != newY) {

                    layoutParams.x = newX;
                    layoutParams.y = newY;

                    // The WindowManager can only update a view it currently holds.
                    if (attachedToWindow) {
                        windowManager.updateViewLayout(this, layoutParams);
                    }

                    // Two thresholds are used. The phone vibrates once when the view's center
                    // comes within half of a target's smaller side, and the flag resets only
                    // beyond a full side, so hovering near the edge does not vibrate again. For a
                    // 120 px target, vibration happens inside 60 px and resets beyond 120 px.
                    if (isOverlapping(lowPowerButton, 0.5f)
                            || isOverlapping(closeButton, 0.5f)) {
                        if (!vibrated) {
                            if (vibrator == null) {
                                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                            }
                            if (vibrator != null) {
                                // A repeat index of -1 plays the pattern once.
                                vibrator.vibrate(VIBRATE_PATTERN, -1);
                            }
                            vibrated = true;
                        }
                    } else if (isOverlapping(lowPowerButton, 1f) || isOverlapping(closeButton, 1f)) {
                        // still near an action: keep the vibration state
                    } else {
                        vibrated = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                vibrated = false;
                // The position is remembered only when the drop triggered no action, so the
                // manager restores the last ordinary drop position.
                if (handleRelease()) {
                    floatX = layoutParams.x;
                    floatY = layoutParams.y;
                }
                break;
            default:
                // Other actions, such as cancel, get the FrameLayout default handling.
                return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Click Events.
     */
    @Override
    public void onClick(View v) {
        // Play/pause and next forward to the service if one is set. Close stops playback and shows
        // a tip only the first two times, counted in AppPrefs: a count of 0 becomes 1 with a
        // toast, 1 becomes 2 with a toast, and at 2 no toast is shown.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.play_button:
                if (playService != null) {
                    playService.playPause();
                }
                AnalyticsHelper.trackKeyValue(getContext(), "悬浮窗",
                        "点击入口", "暂停播放");
                break;
            case R.id.next_button:
                if (playService != null) {
                    playService.next();
                }
                AnalyticsHelper.trackKeyValue(getContext(), "悬浮窗",
                        "点击入口", "下一曲");
                break;
            case R.id.close_button:
                stopPlayback();
                AnalyticsHelper.trackKeyValue(getContext(), "悬浮窗",
                        "点击入口", "关闭按钮");
                int clickCount = AppPrefs.getInt("CLICK_CLOSE_FLOAT_COUNT", 0);
                if (clickCount < 2) {
                    clickCount++;
                    AppPrefs.putInt("CLICK_CLOSE_FLOAT_COUNT", clickCount);
                    Toast.makeText(getContext(), R.string.float_close_float_window_tips, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_low_power:
                lockScreen();
                AnalyticsHelper.trackKeyValue(getContext(), "悬浮窗省电按钮",
                        "点击入口", "点击悬浮窗省电按钮的次数");
                break;
            default:
                break;
        }
    }

    private void stopPlayback() {
        if (playService != null) {
            playService.stop();
        }
    }

    private void lockScreen() {
        ScreenLockViewActivity.launch(getContext(), true);
    }

    /**
     * Does nothing while the quit dialog is showing or when the mode is already PLAY. The activity
     * is started through a PendingIntent, and if that is cancelled it falls back to startActivity
     * with the same intent.
     */
    private void openPlayActivity() {
        if (QuitRecommendDialog.isShowing) {
            return;
        }
        if (mode != ViewMode.PLAY) {
            Intent intent = new Intent(getContext(), PlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Either path ends with the strip invisible, its translation reset to 0 and controlsShown
     * cleared; the animated path first slides it up by 30 dp over 300 ms. Resetting the
     * translation gives showControls a known starting point.
     */
    private void hideControls(boolean animated) {
        if (controlContainer == null) {
            return;
        }
        if (animated) {
            controlContainer.animate().translationY(-WindowUtils.dipToPx(
                    playService, 30f)).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    controlContainer.setVisibility(INVISIBLE);
                    controlContainer.setTranslationY(0);
                    controlsShown = false;
                }
            }).start();
        } else {
            controlContainer.setVisibility(INVISIBLE);
            controlContainer.setTranslationY(0);
            controlsShown = false;
        }
    }

    /**
     * Slides the strip in from 30 dp above over 300 ms, then posts an animated hide for 3 s after
     * the animation ends.
     */
    private void showControls() {
        if (mode == ViewMode.BANNER || mode == ViewMode.FLOAT_NO_CONTROLLER ||
                mode == ViewMode.PLAY) {
            return;
        }
        if (controlsShown) {
            return;
        }
        controlsShown = true;
        controlContainer.setTranslationY(-WindowUtils.dipToPx(playService, 30f));
        controlContainer.setVisibility(VISIBLE);
        controlContainer.animate().translationY(0).setDuration(300).setListener(new
                AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        contentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideControls(true);
                            }
                        }, 3000);
                    }
                }).start();
    }

    @Override
    public void updateBanner(Music music) {
        // A null track leaves the view unchanged.
        if (music == null) {
            return;
        }
        // The button's drawable is selected by image level, which is set to the ordinal of the
        // service's player state.
        playButton.setImageLevel(playService.getPlayerState().ordinal());
        if (playService.isPreparing() && mode != ViewMode.PLAY) {
            progressBar.setVisibility(VISIBLE);
        }
        loadCover(music);

        // For YOUTUBE and LOCAL_MP4 tracks the cover is hidden while playing and shown otherwise;
        // every other type always shows the cover.
        if (music.getMusicType() == Music.MusicType.YOUTUBE ||
                music.getMusicType() == Music.MusicType.LOCAL_MP4) {
            boolean playing = playService.isPlaying();
            thumbView.setVisibility(playing ? INVISIBLE : VISIBLE);
        } else {
            thumbView.setVisibility(VISIBLE);
        }
    }

    private void loadCover(Music music) {
        // The same track, compared with equals, is not loaded again.
        if (currentMusic != null && currentMusic.equals(music)) {
            return;
        }
        currentMusic = music;
        // Clearing first cancels an earlier request for thumbView, so a slow earlier load cannot
        // replace the new cover.
        Glide.with(this).clear(thumbView);
        Glide.with(this).load(CoverUtils.getCoverSource(music))
                .apply(new RequestOptions().centerCrop()
                        .error(R.drawable.play_page_default_cover)
                        .placeholder(android.R.color.black).diskCacheStrategy(DiskCacheStrategy.ALL)).into(thumbView);
    }

    @Override
    public void onPlayPaused() {
        // The play and start callbacks set opposite levels from the PlayerState ordinals.
        playButton.setImageLevel(PlayerState.STATE_PLAYING.ordinal());
        progressBar.setVisibility(INVISIBLE);

        // A pause with no track (the web player pauses the service on open) shows the thumb.
        Music music = playService.getPlayingMusic();
        // The cover is hidden only when a YOUTUBE or LOCAL_MP4 track is present; with no track or
        // any other type it is shown.
        boolean streaming = music != null && (music.getMusicType() == Music.MusicType.YOUTUBE ||
                music.getMusicType() == Music.MusicType.LOCAL_MP4);
        thumbView.setVisibility(streaming ? INVISIBLE : VISIBLE);
    }

    @Override
    public void onPlayStopped() {
    }

    @Override
    public void onPlayResumed() {
    }

    @Override
    public void onPlayError() {
    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayReset() {

    }

    @Override
    public void onPlayStarted() {
        playButton.setImageLevel(PlayerState.STATE_PAUSE.ordinal());
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onProgressChanged(int position) {
    }

    @Override
    public void onSecondaryProgressChanged(int to) {

    }

    @Override
    public void onPlayModeChanged(PlayMode mode) {

    }

    @Override
    public void onPlayerInfo(PlayerEvent player, int what, int extra) {
        // While buffering, the spinner appears everywhere except PLAY mode, and the cover is
        // shown; both are hidden when buffering ends.
        switch (what) {
            case 701: // buffering started
                if (mode != ViewMode.PLAY) {
                    progressBar.setVisibility(VISIBLE);
                }
                thumbView.setVisibility(VISIBLE);
                break;
            case 702: // buffering ended
                progressBar.setVisibility(INVISIBLE);
                thumbView.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Fetched from the system service on the first overlap that needs it.
     */
    private Vibrator vibrator;
    private boolean vibrated;
    /**
     * Vibrator pattern timings in milliseconds, alternating wait and vibrate: wait 100, vibrate
     * 100, wait 100, vibrate 100.
     */
    private static final long[] VIBRATE_PATTERN = {100, 100, 100, 100};

    /**
     * One params object serves both action windows and is created on the first showActions.
     */
    private WindowManager.LayoutParams actionLayoutParams;

    public float getFloatX() {
        return floatX;
    }

    public float getFloatY() {
        return floatY;
    }

    public ViewGroup getPlayView() {
        return playView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // The manager removes and re-adds this view, so the tracker is released here and obtained
        // again in onAttachedToWindow.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Adds the two drag targets as separate overlay windows, low-power at top center and close at
     * bottom center, and reconfigures the one params object between the two addView calls. Returns
     * early if they are already shown, so each target is added at most once per drag.
     */
    private void showActions() {
        if (actionsShown) {
            return;
        }
        if (actionLayoutParams == null) {
            actionLayoutParams = new WindowManager.LayoutParams();
            actionLayoutParams.type = SdkLevel.getWindowType();
            actionLayoutParams.format = PixelFormat.RGBA_8888;
            actionLayoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            actionLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            actionLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        if (lowPowerButton == null) {
            lowPowerButton = new ImageView(getContext());
            lowPowerButton.setImageResource(R.drawable.icon_float_action_low_power);
        }

        if (closeButton == null) {
            closeButton = new ImageView(getContext());
            closeButton.setImageResource(R.drawable.icon_float_action_close);
        }

        actionLayoutParams.windowAnimations = R.style.FloatEnterTop;
        actionLayoutParams.gravity = Gravity.CENTER | Gravity.TOP;
        windowManager.addView(lowPowerButton, actionLayoutParams);

        actionLayoutParams.windowAnimations = R.style.FloatEnterBottom;
        actionLayoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        windowManager.addView(closeButton, actionLayoutParams);

        actionsShown = true;
    }

    /**
     * Removes the action buttons and runs the action the view was dropped on.
     *
     * @return false if an action was triggered
     */
    private boolean handleRelease() {
        // With no action windows shown, this returns true and does nothing else. Low-power is
        // checked before close, so when the view overlaps both, only the screen lock runs.
        if (actionsShown) {
            windowManager.removeView(lowPowerButton);
            windowManager.removeView(closeButton);
            actionsShown = false;
            if (isOverlapping(lowPowerButton, 0.5f)) {
                lockScreen();
                AnalyticsHelper.trackKeyValue(getContext(), "手势悬浮窗",
                        "点击入口", "手势悬浮窗省电模式");
                return false;
            }
            if (isOverlapping(closeButton, 0.5f)) {
                stopPlayback();
                AnalyticsHelper.trackKeyValue(getContext(), "手势悬浮窗",
                        "点击入口", "手势悬浮窗关闭");
                return false;
            }
        }
        return true;
    }


    /**
     * Buffer reused by isOverlapping for getLocationOnScreen on every move event.
     */
    private final int[] location = new int[2];

    /**
     * Compares the floating window's center, taken from layoutParams, with the target's on-screen
     * center. They overlap when both axis distances are below scale times the target's smaller
     * side. Example: a 120x120 target at (480, 1700) has its center at (540, 1760); a 100x100 view
     * at (500, 1680) has its center at (550, 1730). The distances 10 and 30 are both under 60 at
     * scale 0.5, so this returns true.
     */
    private boolean isOverlapping(View view, float scale) {
        if (view == null) {
            return false;
        }
        view.getLocationOnScreen(location);
        // A zero coordinate on either axis is reported as no overlap.
        if (location[0] == 0 || location[1] == 0) {
            return false;
        }
        int cx1 = layoutParams.x + getWidth() / 2;
        int cy1 = layoutParams.y + getHeight() / 2;
        int width = view.getWidth();
        int height = view.getHeight();
        int cx2 = location[0] + width / 2;
        int cy2 = location[1] + height / 2;
        int radius = Math.min(width, height);
        return Math.abs(cx1 - cx2) < radius * scale && (Math.abs(cy1 - cy2)) < radius * scale;
    }

}
