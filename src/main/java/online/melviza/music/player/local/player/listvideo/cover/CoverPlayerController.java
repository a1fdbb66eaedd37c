/*
 * Drives the overlay controls of an inline list video: seek bar, thin bottom progress bar, play,
 * fullscreen and volume buttons, a fast-forward indicator and a mobile-data prompt, plus a
 * separately bound cover frame with the thumbnail. ListVideoView callbacks and Observer updates
 * push position, buffering and state into the views, while touch listeners call back into the
 * ListVideoController singleton. One Handler carries three delayed messages: auto-hiding the
 * controls, fading the volume icon, and toggling playback after the prompt appears. bindCoverView
 * must run before anything touches the cover, and detaching clears every pending message and
 * animation.
 */
package online.melviza.music.player.local.player.listvideo.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.newborntown.player.PlayerEvent;

import java.util.Observable;
import java.util.Observer;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.locker.ui.AnimatorFactory;
import online.melviza.music.player.local.player.types.PlayMode;
import online.melviza.music.player.local.player.types.PlayerState;
import online.melviza.music.player.local.player.util.TimeUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.listvideo.ListVideoFullScreenActivity;
import online.melviza.music.player.local.player.listvideo.ListVideoView;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;
import online.melviza.music.player.local.player.listvideo.event.ListVideoUpdateEvent;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

import org.greenrobot.eventbus.EventBus;

public class CoverPlayerController extends AttachAwareView implements SeekBar.OnSeekBarChangeListener, Observer, ListVideoView {

    private static final int MSG_AUTO_HIDE = 0x10001;

    private static final int MSG_SCHEDULE_PROGRESS = 0x10002;

    private static final int MSG_HIDE_AUDIO_WARNING = 0x10003;

    /**
     * Delay in milliseconds, passed to sendEmptyMessageDelayed, before the controls auto-hide and
     * before the volume icon fades.
     */
    private static final int HIDE_DELAY = 3000;

    /**
     * Delay before the playback toggle posted by showWifiTips; it fires once per
     * scheduleProgressUpdate call, since nothing reposts it.
     */
    private static final int UPDATE_PROGRESS_INTERVAL = 100;

    private FrameLayout coverLayout;
    private ProgressBar bottomProgress;
    private TextView currentTime;
    private TextView totalTime;
    private ImageView playIcon;
    private ImageView youtubeIcon;
    private ImageView volumeImage;
    private ViewGroup fastForwardLayout;
    private TextView fastForwardCurrentTime;
    private TextView fastForwardTotalTime;

    private ImageView fastForwardImage;
    private ViewGroup wifiTipsLayout;
    private Button wifiOkButton;
    private Button wifiCancelButton;

    private ImageView albumView;
    private SeekBar seekBar;
    private ViewGroup bottomContainer;

    private View clickView;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    private boolean controlsShown;
    /**
     * Starts true. The first showControls pauses playback through it and then clears it, so later
     * shows don't pause and volume fades are no longer scheduled unless setAutoHide sets it again.
     */
    private boolean autoHide = true;
    /**
     * True from touch start to touch stop on the seek bar; while set, player progress callbacks
     * leave both bars alone so the thumb isn't pulled away under the finger.
     */
    private boolean seeking;

    /**
     * Progress at which the time labels were last rewritten, used to limit text updates to steps
     * of 1000.
     */
    private int lastProgress;
    /**
     * Previous seek-bar value during a drag; together with fastForwardDirection it picks the
     * fast-forward or rewind icon.
     */
    private int lastSeekPosition;
    /**
     * Distance in pixels, 50 dp, that the bottom bar sits below its resting place while the
     * controls are hidden.
     */
    private int bottomOffset;
    private boolean fastForwardDirection;
    /**
     * Set by bindVideo when the video has saved progress; until onPlayStarted clears it, buffering
     * end and the first play start leave the cover showing.
     */
    private boolean hasDuration;
    /**
     * Guards showWifiTips and hideWifiTips so each acts only on a real change, which also keeps
     * the prompt's tracking calls to one per appearance.
     */
    private boolean wifiTipsShown;

    public CoverPlayerController(Context context) {
        // super has already inflated the layout through createView, so every lookup below reads
        // from that view.
        super(context);
        seekBar = (SeekBar) view.findViewById(R.id.cover_player_controller_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        bottomProgress = (ProgressBar) view.findViewById(R.id.bottom_progress);
        currentTime = (TextView) view.findViewById(R.id.cover_player_current_time);
        totalTime = (TextView) view.findViewById(R.id.cover_player_total_time);
        playIcon = (ImageView) view.findViewById(R.id.cover_player_play_icon);
        youtubeIcon = (ImageView) view.findViewById(R.id.cover_player_youtube_click_icon);
        fastForwardLayout = (ViewGroup) view.findViewById(R.id.cover_player_fast_forward_layout);
        fastForwardCurrentTime = (TextView) view.findViewById(R.id.cover_player_fast_forward_current_time);
        fastForwardTotalTime = (TextView) view.findViewById(R.id.cover_player_fast_forward_total_time);
        bottomContainer = (ViewGroup) view.findViewById(R.id.cover_player_controller_bottom_container);
        fastForwardImage = (ImageView) view.findViewById(R.id.cover_player_fast_forward_img);
        wifiTipsLayout = (ViewGroup) view.findViewById(R.id.cover_player_wifi_tips_layout);
        wifiOkButton = (Button) view.findViewById(R.id.cover_player_wifi_ok_btn);
        wifiCancelButton = (Button) view.findViewById(R.id.cover_player_wifi_cancel_btn);
        clickView = view.findViewById(R.id.cover_player_click_view);
        volumeImage = (ImageView) view.findViewById(R.id.cover_player_volume_img);

        // Converted once so the show and hide animators and resetProgress all use the same slide
        // distance.
        bottomOffset = ScreenMetrics.dpToPx(50f);

        youtubeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ListVideoUpdateEvent());
            }
        });

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the 3 s hide timer so the controls stay up after the tap.
                scheduleHide();
                ListVideoController.getInstance().playOrResume();
            }
        });

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a running show or hide animation are ignored, so the visible state
                // and controlsShown cannot drift apart.
                if (isAnimating()) return;
                if (controlsShown) {
                    hideControls();
                } else {
                    showControls();
                }
            }
        });

        wifiOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked initialized before resuming, so the wifi-tips condition in onPlayStarted and
                // update no longer matches on the play that follows.
                ListVideoController.getInstance().markInitialized();
                hideWifiTips();
                ListVideoController.getInstance().playOrResume();
                free.music.offline.business.stats.AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Nowifi_Tips", "点击入口", "确定");
                free.music.offline.business.stats.EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Nowifi_Tips", "点击入口", "确定");
            }
        });

        wifiCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWifiTips();
                free.music.offline.business.stats.AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Nowifi_Tips", "点击入口", "取消");
                free.music.offline.business.stats.EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Nowifi_Tips", "点击入口", "取消");
            }
        });
        findView(R.id.cover_player_fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused through the controller's broadcast and fullscreen is flagged
                // before the activity opens; FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
                // context that is not an Activity.
                ListVideoController.getInstance().sendPauseBroadcast();
                ListVideoController.getInstance().setFullScreen(true);
                Intent intent = new Intent(context, ListVideoFullScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The boolean extra is true only when the controller's play mode equals 4.
                intent.putExtra("KEY_SUBSCRIPTIONS", ListVideoController.getInstance().getPlayMode() == 4);
                context.startActivity(intent);
                free.music.offline.business.stats.AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "全屏");
                free.music.offline.business.stats.EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "全屏");
            }
        });
        volumeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows isAutoPlay, and updateVolumeIcon afterwards reads it again,
                // so the image follows whatever state pause or resume leaves.
                if (ListVideoController.getInstance().isAutoPlay()) {
                    ListVideoController.getInstance().pause();
                    // Only this branch rearms the volume icon's fade, and only while autoHide is
                    // still set.
                    scheduleVolumeHide();
                    free.music.offline.business.stats.AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "取消静音");
                    free.music.offline.business.stats.EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "取消静音");
                } else {
                    ListVideoController.getInstance().resume();
                    free.music.offline.business.stats.AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "静音");
                    free.music.offline.business.stats.EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Buttons", "点击入口", "静音");
                }
                updateVolumeIcon();
            }
        });
    }

    /**
     * Must run before bindVideo, setCoverVisible or showWifiTips, since those dereference
     * coverLayout and albumView.
     */
    public void bindCoverView(FrameLayout coverLayout) {
        this.coverLayout = coverLayout;
        this.albumView = (ImageView) coverLayout.findViewById(R.id.cover_player_album);
    }

    /**
     * Cancels any view animation on the icon, shows it fully opaque with the volume image, and
     * arms its fade after 3 s when autoHide allows.
     */
    public void resetVolume() {
        volumeImage.clearAnimation();
        volumeImage.setAlpha(1.0f);
        volumeImage.setImageResource(R.mipmap.list_video_volume);
        scheduleVolumeHide();
    }

    public void setVolumeVisible(boolean visible) {
        volumeImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Removing the pending message first means repeated calls push the fade to 3 s after the
     * latest call.
     */
    private void scheduleVolumeHide() {
        if (autoHide) {
            handler.removeMessages(MSG_HIDE_AUDIO_WARNING);
            handler.sendEmptyMessageDelayed(MSG_HIDE_AUDIO_WARNING, HIDE_DELAY);
        }
    }

    @Override
    public View createView(Context context) {
        return View.inflate(context, R.layout.list_video_controller_cover, null);
    }

    @Override
    protected void onAttach() {
        // Each attach starts with hidden controls and bars synced to the controller's current
        // duration and position.
        resetProgress();
    }

    private void resetProgress() {
        // Animators are cancelled first so one still running can't overwrite the alpha and
        // translation values set below.
        AnimatorFactory.cancel(hideAnimator);
        AnimatorFactory.cancel(showAnimator);
        seekBar.setMax(ListVideoController.getInstance().getDuration());
        seekBar.setProgress(ListVideoController.getInstance().getCurrentPosition());
        seekBar.setSecondaryProgress(0);
        bottomProgress.setMax(ListVideoController.getInstance().getDuration());
        bottomProgress.setProgress(ListVideoController.getInstance().getCurrentPosition());
        bottomProgress.setSecondaryProgress(0);
        // Times show the start placeholder; onProgressChanged treats that placeholder in totalTime
        // as a sign to reload the duration.
        currentTime.setText(R.string.play_time_start);
        fastForwardCurrentTime.setText(R.string.play_time_start);
        totalTime.setText(R.string.play_time_start);
        fastForwardTotalTime.setText(R.string.play_time_start);
        youtubeIcon.setAlpha(0f);
        playIcon.setAlpha(0f);
        bottomContainer.setTranslationY(bottomOffset);
        volumeImage.setAlpha(0f);
        controlsShown = false;
        hideWifiTips();
    }

    /**
     * Restores the views that showWifiTips hid; does nothing when the prompt isn't up.
     */
    private void hideWifiTips() {
        if (wifiTipsShown) {
            wifiTipsShown = false;
            wifiTipsLayout.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            youtubeIcon.setVisibility(View.VISIBLE);
            clickView.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the cover and every control so only the prompt remains, and posts a togglePlayback
     * call for 100 ms later.
     */
    public void showWifiTips() {
        if (!wifiTipsShown) {
            wifiTipsShown = true;
            scheduleProgressUpdate();
            setCoverVisible(false);
            wifiTipsLayout.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            youtubeIcon.setVisibility(View.GONE);
            clickView.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            free.music.offline.business.stats.AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Short_Video_Nowifi_Tips", "点击入口", "提示");
            free.music.offline.business.stats.EventLogger.logEvent(IxreVanApplication.initEventBus(), "Short_Video_Nowifi_Tips", "点击入口", "提示");
        }
    }

    @Override
    protected void onDetach() {
        // Bars are zeroed and all three message kinds dropped, so no hide, fade or playback toggle
        // fires for a view that has left the window.
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        bottomProgress.setProgress(0);
        bottomProgress.setSecondaryProgress(0);
        handler.removeCallbacksAndMessages(null);
        AnimatorFactory.cancel(hideAnimator);
        AnimatorFactory.cancel(showAnimator);
    }

    private void showControls() {
        // A running show animation is cancelled so the start below plays it again from the
        // beginning.
        if (showAnimator != null && showAnimator.isRunning()) {
            AnimatorFactory.cancel(showAnimator);
        }
        // Built once and reused. The icons and bottom bar fade in while the bar slides up from
        // bottomOffset to 0, and the thin bottom progress fades out so only one bar is visible.
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            ObjectAnimator ytAlpha = AnimatorFactory.ofAlpha(youtubeIcon, 150, 0, 0f, 1f, null);
            ObjectAnimator playAlpha = AnimatorFactory.ofAlpha(playIcon, 150, 0, 0f, 1f, null);
            ObjectAnimator bottomSlide = AnimatorFactory.ofTranslationY(bottomContainer, 150, 0, bottomOffset, 0f, null);
            ObjectAnimator bottomAlpha = AnimatorFactory.ofAlpha(bottomContainer, 100, 0, 0f, 1f, null);
            ObjectAnimator progressAlpha = AnimatorFactory.ofAlpha(bottomProgress, 100, 0, 1f, 0f, null);
            ObjectAnimator volumeAlpha = AnimatorFactory.ofAlpha(volumeImage, 100, 0, 0f, 1f, null);
            showAnimator.playTogether(ytAlpha, playAlpha, bottomSlide, bottomAlpha, progressAlpha, volumeAlpha);
        }
        // Made visible here because the hide animation's end listener sets the seek bar to GONE.
        seekBar.setVisibility(View.VISIBLE);
        controlsShown = true;
        scheduleHide();
        showAnimator.start();
        PlayerState state = ListVideoController.getInstance().getState();
        // The icon is selected while the player is preparing or playing.
        playIcon.setSelected(state == PlayerState.STATE_PREPARING || state == PlayerState.STATE_PLAYING);
        // Only the first show after autoHide is set pauses playback; clearing the flag below stops
        // later shows from doing it.
        if (autoHide) {
            ListVideoController.getInstance().pause();
        }
        updateVolumeIcon();
        autoHide = false;
    }

    private void updateVolumeIcon() {
        volumeImage.setImageResource(ListVideoController.getInstance().isAutoPlay() ? R.mipmap.list_video_silent : R.mipmap.list_video_volume);
    }

    private void hideControls() {
        // The pending auto-hide is cancelled so a queued message can't start the hide animation a
        // second time.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            AnimatorFactory.cancel(hideAnimator);
        }
        cancelHide();
        // Mirror of the show set with values reversed; the end listener sets the seek bar to GONE,
        // so it takes no touches while hidden.
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            ObjectAnimator ytAlpha = AnimatorFactory.ofAlpha(youtubeIcon, 150, 0, 1f, 0f, null);
            ObjectAnimator playAlpha = AnimatorFactory.ofAlpha(playIcon, 150, 0, 1f, 0f, null);
            ObjectAnimator bottomSlide = AnimatorFactory.ofTranslationY(bottomContainer, 150, 0, 0f, bottomOffset, null);
            ObjectAnimator bottomAlpha = AnimatorFactory.ofAlpha(bottomContainer, 100, 0, 1f, 0f, null);
            ObjectAnimator progressAlpha = AnimatorFactory.ofAlpha(bottomProgress, 100, 0, 0f, 1f, null);
            ObjectAnimator volumeAlpha = AnimatorFactory.ofAlpha(volumeImage, 100, 0, 1f, 0f, null);
            hideAnimator.playTogether(ytAlpha, playAlpha, bottomSlide, bottomAlpha, progressAlpha, volumeAlpha);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    seekBar.setVisibility(View.GONE);
                }
            });
        }
        controlsShown = false;
        hideAnimator.start();
    }

    /**
     * Setting true again makes the next showControls pause playback and lets volume fades be
     * scheduled.
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    private boolean isAnimating() {
        return (showAnimator != null && showAnimator.isRunning())
                || (hideAnimator != null && hideAnimator.isRunning());
    }

    private void scheduleHide() {
        // A pending volume fade is also dropped, so the volume icon isn't faded out under visible
        // controls.
        handler.removeMessages(MSG_HIDE_AUDIO_WARNING);
        handler.removeMessages(MSG_AUTO_HIDE);
        handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, HIDE_DELAY);
    }

    private void cancelHide() {
        handler.removeMessages(MSG_AUTO_HIDE);
    }

    private void scheduleProgressUpdate() {
        handler.removeMessages(MSG_SCHEDULE_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_SCHEDULE_PROGRESS, UPDATE_PROGRESS_INTERVAL);
    }

    /**
     * Requires bindCoverView; coverLayout is null until then.
     */
    public void setCoverVisible(boolean visible) {
        coverLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ignores null. Shows the cover with the thumbnail and clears all pending messages left from
     * the previous video; in wifi mode with auto play, it also shows the volume icon opaque with
     * the matching image.
     */
    public void bindVideo(ListVideo video) {
        if (video == null) return;
        setCoverVisible(true);
        // A video with saved progress keeps the cover through its first onPlayStarted and through
        // buffering end. Buffering start still shows it.
        hasDuration = video.getProgress() > 0;
        handler.removeCallbacksAndMessages(null);
        if (ListVideoController.getInstance().isWifiMode() && ListVideoController.getInstance().isAutoPlay()) {
            updateVolumeIcon();
            volumeImage.clearAnimation();
            volumeImage.setAlpha(1.0f);
        }
        String imageUrl = video.getThumbnailLargeurl();
        // fall back to the smaller thumbnail when no large one is available
        imageUrl = TextUtils.isEmpty(imageUrl) ? video.getThumbnailurl() : imageUrl;
        // Glide caches the fetched source data on disk and decodes to RGB_565, two bytes per pixel
        // instead of four.
        Glide.with(IxreVanApplication.initEventBus()).load(imageUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).format(DecodeFormat.PREFER_RGB_565))
                .into(albumView);
    }

    @Override
    public void maybeShowEditorDialog() {
        // Only clears the play icon's selected state.
        playIcon.setSelected(false);
    }

    @Override
    public void onPlayStarted() {
        // The first onPlayStarted after binding a video with progress only clears the flag. Later plays
        // hide the cover.
        if (!hasDuration) {
            setCoverVisible(false);
        } else {
            hasDuration = false;
        }
        seekBar.setSecondaryProgress(0);
        bottomProgress.setSecondaryProgress(0);
        playIcon.setSelected(true);
        // The mobile-data prompt shows only while the controller isn't initialized, wifi is down,
        // mobile data is up, mobile mode is off and no local copy is ready.
        if (!ListVideoController.getInstance().isInitialized() && !NetworkUtils.isWifiConnected(IxreVanApplication.initEventBus())
                && NetworkUtils.isMobileConnected(IxreVanApplication.initEventBus())
                && !ListVideoController.getInstance().isMobileMode()
                && !ListVideoController.getInstance().isLocalReady()) {
            showWifiTips();
        }
    }

    @Override
    public void onPlayStopped() {
        // Stopping deselects the icon and hides the cover.
        playIcon.setSelected(false);
        setCoverVisible(false);
    }

    @Override
    public void onProgressChanged(int progress) {
        if (!seeking) {
            // Duration is reloaded while the bar has no max or totalTime still shows the start
            // placeholder, as after resetProgress ran before the player knew the duration.
            if (seekBar.getMax() <= 0 || IxreVanApplication.initEventBus().getString(R.string.play_time_start).equals(totalTime.getText())) {
                bottomProgress.setMax(ListVideoController.getInstance().getDuration());
                seekBar.setMax(ListVideoController.getInstance().getDuration());
                totalTime.setText(formatTime(ListVideoController.getInstance().getDuration()));
                fastForwardTotalTime.setText(formatTime(ListVideoController.getInstance().getDuration()));
            }
            seekBar.setProgress(progress);
            bottomProgress.setProgress(progress);
        }
    }

    @Override
    public void onSecondaryProgressChanged(int percent) {
        // Percent is scaled to each bar's max: a max of 200000 and 25 percent give 50000. Zero is
        // ignored, so the last buffer level stays shown.
        if (percent > 0) {
            seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
            bottomProgress.setSecondaryProgress(bottomProgress.getMax() * percent / 100);
        }
    }

    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onPlayReset() {
        // Unlike resetProgress, the total time is formatted from the duration at once, and
        // visibility and animations are left alone.
        seekBar.setMax(ListVideoController.getInstance().getDuration());
        seekBar.setProgress(ListVideoController.getInstance().getCurrentPosition());
        seekBar.setSecondaryProgress(0);
        bottomProgress.setMax(ListVideoController.getInstance().getDuration());
        bottomProgress.setProgress(ListVideoController.getInstance().getCurrentPosition());
        bottomProgress.setSecondaryProgress(0);
        currentTime.setText(R.string.play_time_start);
        fastForwardCurrentTime.setText(R.string.play_time_start);
        totalTime.setText(formatTime(ListVideoController.getInstance().getDuration()));
        fastForwardTotalTime.setText(formatTime(ListVideoController.getInstance().getDuration()));
    }

    private String formatTime(long duration) {
        return TimeUtils.formatDuration("mm:ss", duration);
    }

    @Override
    public void onPlayModeChanged(PlayMode mode) {
    }


    @Override
    public void onPlayerInfo(PlayerEvent player, int what, int extra) {
        // Buffering start always shows the cover; buffering end hides it only when hasDuration is
        // clear.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                playIcon.setSelected(true);
                setCoverVisible(true);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                playIcon.setSelected(true);
                if (!hasDuration) setCoverVisible(false);
                break;
        }
    }

    @Override
    public void onPlayResumed() {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayError() {
        // An error deselects the icon and hides the cover.
        playIcon.setSelected(false);
        setCoverVisible(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for both user and code changes. Labels are rewritten only after a move of 1000 or
        // more: from 0, a value of 999 leaves them, while 1000 updates them and becomes the new
        // reference.
        if (Math.abs(progress - lastProgress) >= 1000) {
            currentTime.setText(formatTime(progress));
            fastForwardCurrentTime.setText(formatTime(progress));
            lastProgress = progress;
        }
        if (seeking) {
            fastForwardLayout.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            // the icon reflects the direction of the previous step
            fastForwardImage.setImageResource(fastForwardDirection ? R.mipmap.cover_player_fast_forward : R.mipmap.cover_player_rewind);
            // The icon above uses the previous step's direction; for example 5000 then 6000 stores
            // forward, which shows on the next callback.
            fastForwardDirection = progress > lastSeekPosition;
            lastSeekPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starting a drag removes the prompt, stops the auto-hide timer for the drag's length, and
        // shows the controls if they're neither visible nor animating.
        seeking = true;
        hideWifiTips();
        cancelHide();
        if (!isAnimating() && !controlsShown) {
            showControls();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        fastForwardLayout.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        // When the player is neither playing nor paused the drag is discarded and the bar goes
        // back to 0; otherwise the dropped position goes to seekTo. The hide timer restarts in
        // both cases.
        if (!ListVideoController.getInstance().isPlaying() && !ListVideoController.getInstance().isPaused())
            seekBar.setProgress(0);
        else {
            int progress = seekBar.getProgress();
            ListVideoController.getInstance().seekTo(progress);
        }
        scheduleHide();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Same network condition as onPlayStarted, with the added requirement that the player is
        // preparing or playing.
        if (!ListVideoController.getInstance().isInitialized() && !NetworkUtils.isWifiConnected(IxreVanApplication.initEventBus())
                && NetworkUtils.isMobileConnected(IxreVanApplication.initEventBus())
                && (ListVideoController.getInstance().isPreparing() || ListVideoController.getInstance().isPlaying())
                && !ListVideoController.getInstance().isLocalReady()
                && !ListVideoController.getInstance().isMobileMode()) {
            showWifiTips();
        }
    }

    @Override
    public void updateBanner(Music music) {

    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * this object; the field is set after super returns, before the constructor body.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AUTO_HIDE) {
                hideControls();
            } else if (msg.what == MSG_SCHEDULE_PROGRESS) {
                // Posted only by showWifiTips, 100 ms after the prompt appears.
                ListVideoController.getInstance().togglePlayback();
            } else if (msg.what == MSG_HIDE_AUDIO_WARNING) {
                // Fades the volume icon out over 100 ms; resetVolume and bindVideo bring it back
                // to full opacity.
                volumeImage.animate()
                        .setDuration(100)
                        .alpha(0).start();
            }
        }
    };

}
