/*
 * Plays one list video full screen on the shared ListVideoController singleton. onCreate reads the
 * intent, registers this activity as a controller listener and sends a play request into the
 * layout's container, then builds a tap-to-toggle overlay of controls. Controller callbacks for
 * start, pause, info, progress and buffered percent keep the play icon, spinner, cover and both
 * progress bars in step, and the seek bar sends user seeks back. The play mode found on entry is
 * restored and the listener removed in onDestroy.
 */
package online.melviza.music.player.local.player.listvideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.common.event.EventBusManager;

import com.newborntown.player.PlayerEvent;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.binding.ListVideoPlayerBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;
import online.melviza.music.player.local.player.listvideo.like.LikeManager;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.play.PlayFloatManager;
import online.melviza.music.player.local.player.types.PlayMode;
import online.melviza.music.player.local.player.types.PlayerState;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.util.TimeUtils;
import online.melviza.music.player.local.player.util.WindowUtils;

public class ListVideoFullScreenActivity extends BaseActivity<ListVideoPlayerBinding>
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ListVideoView {
    private ListVideoController controller;
    /**
     * The controller's play mode before this screen sent its own request; onDestroy puts it back.
     */
    private int savedPlayMode;
    private IDownloadableVideo likedVideo;
    private boolean fromSubscriptions;
    private boolean liked;
    /**
     * Once set, onPause no longer stops the shared controller.
     */
    private boolean keepPlaying;
    /**
     * Comes from the KEY_LOCAL extra. It selects play mode 6 instead of 3, hides the like button,
     * and brackets the screen with the EVENT_OTHER_SHOW and EVENT_OTHER_HIDE posts plus a stop on
     * destroy.
     */
    private boolean fromLocal;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_video_full_screen;
    }

    @Override
    protected ViewMode getBannerStyle() {
        return ViewMode.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeAware = false;
        initWindow();
        // Must run before initViews, which reads fromSubscriptions and fromLocal and queries the
        // controller after the play request has been sent.
        readIntent();
        initViews();
    }

    private void initWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fromLocal) {
            EventBusManager.getInstance().post("EVENT_OTHER_HIDE");
            ListVideoController.getInstance().stop();
        }
        // Runs for both local and feed entries, so the mode saved in readIntent is always
        // restored.
        controller.setPlayMode(savedPlayMode);
        controller.removeListener(ListVideoFullScreenActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the floating player each time this screen comes to the front.
        PlayFloatManager.getInstance().removeFloatView();
    }

    private void readIntent() {

        ListVideo video = null;
        Intent intent = getIntent();
        if (intent != null) {
            fromSubscriptions = intent.getBooleanExtra("KEY_SUBSCRIPTIONS", false);
            fromLocal = intent.getBooleanExtra("KEY_LOCAL", false);
            likedVideo = intent.getParcelableExtra("KEY_LIKED_VIDEO");
            video = intent.getParcelableExtra("KEY_VIDEO");
        }
        if (fromLocal) {
            EventBusManager.getInstance().post("EVENT_OTHER_SHOW");
        }

        String path = null;
        // A liked video takes precedence over KEY_VIDEO: its download path and wrapped ListVideo
        // are used. In either case the progress is set to 0 before play() is called.
        if (likedVideo != null) {
            likedVideo.getListVideo().setProgress(0);
            path = likedVideo.getDownloadPath();
            video = likedVideo.getListVideo();
        } else if (video != null) {
            path = video.getDownloadPath();
            video.setProgress(0);
        }

        controller = ListVideoController.getInstance();
        controller.addListener(this);
        // Read before play(), because the request carries a mode of its own.
        savedPlayMode = controller.getPlayMode();
        controller.play(new ListVideoController.PlayRequest()
                .setContainer(binding.playerContainer)
                .setPath(path)
                .setListVideo(video)
                .setMode(fromLocal ? 6 : 3));
        // Binds the controller's current video rather than the intent value; bindVideo returns
        // early if it is null.
        bindVideo(ListVideoController.getInstance().getListVideo());
    }

    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    private void initViews() {
        WindowUtils.setFullScreen(this, true, true);
        WindowUtils.hideSystemUi(this);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
        // A tap hides visible controls, or shows hidden ones and schedules a hide after 2000 ms.
        // Returning false leaves the touch unconsumed.
        binding.fullscreenController.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlsShown) {
                    hideControls();
                } else {
                    hideControlsAfter(2000);
                }
                return false;
            }
        });
        binding.fullscreenController.play.setOnClickListener(this);
        binding.fullscreenController.share.setOnClickListener(this);
        binding.fullscreenController.like.setOnClickListener(this);
        binding.fullscreenController.back.setOnClickListener(this);
        binding.fullscreenController.seekProgress.setOnSeekBarChangeListener(this);
        // Like state is keyed by the controller's path and read once here; onClick flips it
        // afterwards.
        liked = LikeManager.getInstance().isLiked(ListVideoController.getInstance().getPath());
        binding.fullscreenController.like.setImageResource(liked ? R.mipmap.list_video_fullscreen_liked : R.mipmap.list_video_fullscreen_like);
        // The controls start visible and hide themselves after 2000 ms.
        hideControlsAfter(2000);
        binding.fullscreenController.fullscreenExit.setOnClickListener(this);
        binding.fullscreenController.like
                .setVisibility(fromSubscriptions || fromLocal ? View.GONE : View.VISIBLE);
    }

    private boolean controlsShown;

    /**
     * Shows the controls if they are hidden, swapping out the thin bottom bar, then restarts the
     * hide timer. Removing the pending runnable first means repeated taps push the hide back
     * instead of stacking hides. A delay of 0 shows the controls with no auto-hide.
     */
    private void hideControlsAfter(int delay) {
        if (!controlsShown) {
            showControlViews();
            binding.fullscreenController.bottomProgress.setVisibility(View.GONE);
            binding.fullscreenController.bottomProgress.startAnimation(fadeOutAnim);
            controlsShown = true;
        }
        binding.fullscreenController.root.removeCallbacks(hideControlsRunnable);
        if (delay != 0) {
            binding.fullscreenController.root.postDelayed(hideControlsRunnable, delay);
        }
    }

    protected final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public void hideControls() {
        if (controlsShown) {
            hideControlViews();
            // Reapplies the fullscreen flag and hides the system UI, because showControlViews had
            // brought the system bars back.
            WindowUtils.setFullscreenFlag(this);
            WindowUtils.hideSystemUi(this);
            binding.fullscreenController.bottomProgress.setVisibility(View.VISIBLE);
            binding.fullscreenController.bottomProgress.startAnimation(fadeInAnim);
            controlsShown = false;
        }
    }

    private void showControlViews() {
        binding.fullscreenController.play.setVisibility(View.VISIBLE);
        binding.fullscreenController.bottomContainer.setVisibility(View.VISIBLE);
        binding.fullscreenController.bottomContainer.startAnimation(fadeInAnim);
        binding.fullscreenController.topContainer.setVisibility(View.VISIBLE);
        binding.fullscreenController.topContainer.startAnimation(fadeInAnim);
        WindowUtils.showSystemUi(this);
    }

    private void hideControlViews() {
        binding.fullscreenController.play.setVisibility(View.GONE);
        binding.fullscreenController.topContainer.setVisibility(View.GONE);
        binding.fullscreenController.topContainer.startAnimation(fadeOutAnim);
        binding.fullscreenController.bottomContainer.setVisibility(View.GONE);
        binding.fullscreenController.bottomContainer.startAnimation(fadeOutAnim);
    }

    private void loadCover(ListVideo listVideo) {
        String largeurl = listVideo.getThumbnailLargeurl();
        // Falls back to the small thumbnail when the large URL is null or empty.
        String url = TextUtils.isEmpty(largeurl) ? listVideo.getThumbnailurl() : largeurl;
        // Clears any earlier Glide request on the view, so an older load does not finish over this
        // cover.
        com.bumptech.glide.Glide.with(this).clear(binding.thumb);
        com.bumptech.glide.Glide.with(this).load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                        .error(R.drawable.play_page_default_cover)
                        .placeholder(R.color.background_color)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .into(binding.thumb);
    }

    /**
     * Without active playback, both bars get max and progress 0. onProgressChanged later fills in
     * the max from the duration.
     */
    private void bindVideo(ListVideo listVideo) {
        if (listVideo == null) {
            return;
        }
        binding.fullscreenController.title.setText(listVideo.getTitle());
        // Reset so that the next progress of at least 1000 redraws the current-time label.
        lastPosition = 0;
        binding.fullscreenController.currentTime.setText(R.string.play_time_start);
        binding.fullscreenController.seekProgress.setMax(controller.isPlaying() ?
                controller.getDuration() : 0);
        binding.fullscreenController.seekProgress.setProgress(controller.isPlaying() ?
                controller.getCurrentPosition() : 0);
        binding.fullscreenController.bottomProgress.setProgress(controller.isPlaying() ?
                controller.getCurrentPosition() : 0);
        binding.fullscreenController.seekProgress.setSecondaryProgress(0);
        binding.fullscreenController.bottomProgress.setMax(controller.isPlaying() ?
                controller.getDuration() : 0);
        // A paused video still shows its real duration as the total time, even though the bars
        // above were set to 0.
        if (!controller.isPlaying() && !controller.isPaused()) {
            binding.fullscreenController.totalTime.setText(R.string.play_time_start);
        } else {
            binding.fullscreenController.totalTime.setText(formatTime(controller.getDuration()));
        }
        if(controller.isPreparing()){
            binding.fullscreenController.progress.setVisibility(View.VISIBLE);
        }
        // The play icon's drawable level is the PlayerState ordinal, so reordering PlayerState
        // changes which image is shown.
        binding.fullscreenController.play.setImageLevel(controller.getState().ordinal());
        loadCover(controller.getListVideo());
        // The cover stays visible until playback is running.
        binding.thumb.setVisibility(controller.isPlaying() ? View.INVISIBLE : View.VISIBLE);
    }

    private String formatTime(long milliseconds) {
        return TimeUtils.formatDuration("mm:ss", milliseconds);
    }

    @Override
    public void onPlayStarted() {
        // Unlike bindVideo, this reads the duration and position without checking the state,
        // because playback has just started.
        binding.fullscreenController.seekProgress.setMax(controller.getDuration());
        binding.fullscreenController.seekProgress.setProgress(controller.getCurrentPosition());
        binding.fullscreenController.currentTime.setText(R.string.play_time_start);
        binding.fullscreenController.totalTime.setText(formatTime(controller.getDuration()));
        binding.fullscreenController.bottomProgress.setProgress(controller.getCurrentPosition());
        binding.fullscreenController.bottomProgress.setMax(controller.getDuration());
        binding.fullscreenController.progress.setVisibility(View.INVISIBLE);
        binding.fullscreenController.play.setImageLevel(PlayerState.STATE_PLAYING.ordinal());
        binding.thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayCompleted() {

    }


    @Override
    public void onPlayPaused() {
        binding.fullscreenController.play.setImageLevel(PlayerState.STATE_PAUSE.ordinal());
        binding.fullscreenController.progress.setVisibility(View.INVISIBLE);
        // The spinner and the cover both stay hidden while paused.
        binding.thumb.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        keepPlaying = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared controller when this screen is left, unless keepPlaying was set.
        if (!keepPlaying) ListVideoController.getInstance().stop();
    }

    @Override
    public void onPlayResumed() {
    }

    @Override
    public void onPlayReset() {
    }

    @Override
    public void onPlayerInfo(PlayerEvent event, int what, int extra) {
        // Code 701 shows the spinner, the preparing icon and the cover. Code 702 hides them and
        // sets the icon back to the controller's state. Other codes are ignored.
        switch (what) {
            case 701:
                binding.fullscreenController.progress.setVisibility(View.VISIBLE);
                binding.fullscreenController.play.setImageLevel(PlayerState.STATE_PREPARING.ordinal());
                binding.thumb.setVisibility(View.VISIBLE);
                break;
            case 702:
                binding.fullscreenController.progress.setVisibility(View.INVISIBLE);
                binding.fullscreenController.play.setImageLevel(controller.getState().ordinal());
                binding.thumb.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_like:
                // Flips the like state locally and stores it by the controller's path. The button
                // is hidden for subscription and local entries.
                liked = !liked;
                binding.fullscreenController.like.setImageResource(liked ? R.mipmap.list_video_fullscreen_liked : R.mipmap.list_video_fullscreen_like);
                if (liked) {
                    LikeManager.getInstance().addLike(ListVideoController.getInstance().getPath());
                } else {
                    LikeManager.getInstance().removeLike(ListVideoController.getInstance().getPath());
                }
                break;
            case R.id.iv_play:
                // Uses the same playOrResume call that AudioFocusHelper uses to resume.
                ListVideoController.getInstance().playOrResume();
                break;
            case R.id.iv_share:
                ShareUtils.share(this, getString(R.string.share_list_video_content, "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare"));
                // Logs to both analytics sinks with the same event name, key and value.
                AnalyticsHelper.trackKeyValue(IxreVanApplication.getContext(), "Short_Video_Buttons", "点击入口", "分享");
                EventLogger.logEvent(IxreVanApplication.getContext(), "Short_Video_Buttons", "点击入口", "分享");
                break;
            // The exit button and the back button both go through onBackPressed.
            case R.id.list_video_fullscreen_exit:
                onBackPressed();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private boolean seeking;
    private int lastPosition;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Redraws the time label only when the position changes by at least 1000 in either
        // direction. For example, from a lastPosition of 0, a progress of 950 is skipped, while
        // 1000 redraws the label and becomes the new lastPosition.
        if (seekBar == binding.fullscreenController.seekProgress && Math.abs(progress - lastPosition) >= 1000) {
            binding.fullscreenController.currentTime.setText(formatTime(progress));
            lastPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == binding.fullscreenController.seekProgress) {
            // While this is true, controller progress updates leave both bars alone, so the thumb
            // stays under the user's finger.
            seeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == binding.fullscreenController.seekProgress) {
            seeking = false;
            // Seeks only when the controller is playing or paused; otherwise the thumb snaps back
            // to 0.
            if (controller.isPlaying() || controller.isPaused()) {
                int progress = seekBar.getProgress();
                controller.seekTo(progress);
            } else {
                seekBar.setProgress(0);
            }
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        if (!seeking) {
            // bindVideo leaves the max at 0 for a video that is not playing, so the first update
            // here fills in the max and the total time from the duration.
            if (binding.fullscreenController.seekProgress.getMax() <= 0) {
                binding.fullscreenController.seekProgress.setMax(controller.getDuration());
                binding.fullscreenController.totalTime.setText(formatTime(controller.getDuration()));
                binding.fullscreenController.bottomProgress.setMax(controller.getDuration());
            }
            binding.fullscreenController.seekProgress.setProgress(progress);
            binding.fullscreenController.bottomProgress.setProgress(progress);
        }
    }

    @Override
    public void onSecondaryProgressChanged(int percent) {
        if (percent > 0) {
            // Maps a buffered percentage onto the seek bar's max. For example, a max of 200000 at
            // 25 percent gives 50000. Both bars use the seek bar's max, and a percent of 0 is
            // ignored so the existing secondary progress is kept.
            binding.fullscreenController.seekProgress.setSecondaryProgress(binding.fullscreenController.seekProgress.getMax() * percent / 100);
            binding.fullscreenController.bottomProgress.setSecondaryProgress(binding.fullscreenController.seekProgress.getMax() * percent / 100);
        }
    }

    @Override
    public void updateBanner(Music music) {
    }

    @Override
    public void onPlayModeChanged(PlayMode playMode) {
    }

    @Override
    public void maybeShowEditorDialog() {

    }

    @Override
    public void onPlayStopped() {

    }

}
