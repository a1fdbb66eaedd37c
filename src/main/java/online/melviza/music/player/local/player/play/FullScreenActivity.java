/*
 * Full-screen player that shows the shared play view inside binding.container while resumed and
 * hands it back to floating mode on pause. Controls sit in an overlay that hides itself after 2000
 * ms. A lock mode keeps them hidden and blocks back. Service callbacks drive two bars:
 * seekProgress in the controls and bottomProgress, which is shown only while the controls are
 * hidden. Both get the same max, progress and secondary progress. The fields controlsVisible,
 * locked, seeking and lastSeekProgress are shared by the touch, lock, seek and playback callbacks,
 * and their order of updates decides which views show.
 */
package online.melviza.music.player.local.player.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.newborntown.player.PlayerEvent;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerActivity;
import online.melviza.music.player.local.player.binding.VideoPlayerBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.types.PlayerState;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.util.TimeUtils;
import online.melviza.music.player.local.player.util.WindowUtils;

import free.music.offline.business.stats.AnalyticsHelper;

import org.greenrobot.eventbus.Subscribe;

public class FullScreenActivity extends BasePlayerActivity<VideoPlayerBinding> implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    /**
     * True while the control overlay counts as shown. When locked, only the lock button is visible
     * even though this is true.
     */
    private boolean controlsVisible;
    /**
     * While set, touches only reveal the lock button, and back presses show a tip instead of
     * leaving.
     */
    private boolean locked;
    /**
     * Set while the user drags seekProgress, so playback ticks don't move the thumb under the
     * finger.
     */
    private boolean seeking;
    /**
     * Progress last written to currentTime, used to throttle text updates in onProgressChanged.
     */
    private int lastSeekProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeAware = false;
        // A NoSuchMethodError from adding the keep-screen-on flag is swallowed so the screen still
        // opens.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (NoSuchMethodError ignored) {
        }

        initViews();
    }

    private void initViews() {
        WindowUtils.setFullScreen(this, true, true);
        WindowUtils.hideSystemUi(this);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);

        // Each touch event delivered to the root toggles the overlay. Visible controls hide at
        // once; hidden ones are shown and set to hide after 2000 ms. Returning false leaves the
        // event to the view's normal handling.
        binding.fullscreenController.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlsVisible) {
                    hideControls();
                } else {
                    scheduleHide(2000);
                }
                return false;
            }
        });

        binding.fullscreenController.play.setOnClickListener(this);
        binding.fullscreenController.next.setOnClickListener(this);
        binding.fullscreenController.prev.setOnClickListener(this);
        binding.fullscreenController.favorites.setOnClickListener(this);
        binding.fullscreenController.share.setOnClickListener(this);
        binding.fullscreenController.lock.setOnClickListener(this);
        binding.fullscreenController.back.setOnClickListener(this);
        binding.fullscreenController.addList.setOnClickListener(this);
        binding.fullscreenController.seekProgress.setOnSeekBarChangeListener(this);

        // Controls start visible and hide themselves after 2000 ms.
        scheduleHide(2000);
    }

    /**
     * Shows the overlay if it is hidden, then restarts the hide timer. When locked, only the lock
     * button appears and the bottom bar is left alone. Pending hides are always cancelled first,
     * so repeated calls extend the timeout. A delay of 0 keeps the controls up until hideControls
     * is called.
     */
    private void scheduleHide(int delay) {
        if (!controlsVisible) {
            binding.fullscreenController.lock.setVisibility(View.VISIBLE);
            if (!locked) {
                showControlViews();
            }
            if (!locked) {
                binding.fullscreenController.bottomProgress.setVisibility(View.GONE);
                binding.fullscreenController.bottomProgress.startAnimation(fadeOutAnimation);
            }
            controlsVisible = true;
        }
        binding.fullscreenController.root.removeCallbacks(hideRunnable);
        if (delay != 0) {
            binding.fullscreenController.root.postDelayed(hideRunnable, delay);
        }
    }

    /**
     * A single shared instance, so removeCallbacks in scheduleHide can cancel the hide that is
     * already posted.
     */
    protected final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Hides the lock button in every case. When unlocked, it also hides the containers, restores
     * full-screen system UI and brings back the thin bottom bar. It does nothing if the controls
     * are already hidden.
     */
    public void hideControls() {
        if (controlsVisible) {
            binding.fullscreenController.lock.setVisibility(View.GONE);
            if (!locked) {
                hideControlViews();
                WindowUtils.setFullscreenFlag(this);
                WindowUtils.hideSystemUi(this);
            }
            if (!locked) {
                binding.fullscreenController.bottomProgress.setVisibility(View.VISIBLE);
                binding.fullscreenController.bottomProgress.startAnimation(fadeInAnimation);
            }
            controlsVisible = false;
        }

    }

    private void showControlViews() {
        binding.fullscreenController.topContainer.setVisibility(View.VISIBLE);
        binding.fullscreenController.topContainer.startAnimation(fadeInAnimation);

        binding.fullscreenController.bottomContainer.setVisibility(View.VISIBLE);
        binding.fullscreenController.bottomContainer.startAnimation(fadeInAnimation);

        binding.fullscreenController.centerContainer.startAnimation(fadeInAnimation);
        binding.fullscreenController.centerContainer.setVisibility(View.VISIBLE);

        binding.fullscreenController.favorites.setVisibility(View.VISIBLE);
        WindowUtils.showSystemUi(FullScreenActivity.this);
    }

    private void hideControlViews() {
        binding.fullscreenController.bottomContainer.setVisibility(View.GONE);
        binding.fullscreenController.bottomContainer.startAnimation(fadeOutAnimation);
        binding.fullscreenController.topContainer.setVisibility(View.GONE);
        binding.fullscreenController.topContainer.startAnimation(fadeOutAnimation);
        binding.fullscreenController.centerContainer.setVisibility(View.INVISIBLE);
        binding.fullscreenController.centerContainer.startAnimation(fadeOutAnimation);
        binding.fullscreenController.favorites.setVisibility(View.INVISIBLE);
    }


    private void toggleLock() {
        if (locked) {
            locked = false;
            // Forcing controlsVisible false makes scheduleHide take its show branch. Otherwise,
            // with only the lock button visible while locked, the full controls would never come
            // back.
            controlsVisible = false;
            scheduleHide(2000);
            binding.fullscreenController.lock.setSelected(false);
            Toast.makeText(getApplicationContext(), R.string.unlocked,
                    Toast.LENGTH_SHORT).show();
        } else {
            // Hides the controls while locked is still false, so the full overlay is hidden and
            // not just the lock button.
            hideControls();
            locked = true;
            binding.fullscreenController.lock.setSelected(true);
            Toast.makeText(getApplicationContext(), R.string.locked,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleBackPressed() {
        if (locked) {
            Toast.makeText(getApplicationContext(), R.string.lock_tip,
                    Toast.LENGTH_SHORT).show();
        } else {
            super.handleBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is in front, the shared play view is attached to binding.container
        // with mode NONE. onPause switches it to FLOAT.
        PlayFloatManager.getInstance().setMode(ViewMode.NONE);
        PlayFloatManager.getInstance().attachPlayView(binding.container);
    }


    @Override
    protected void onPause() {
        super.onPause();
        PlayFloatManager.getInstance().setMode(ViewMode.FLOAT);
    }


    @Override
    protected void onServiceReady() {
        // The first UI fill waits for the bound service, because updateUi returns early while
        // playService is null.
        updateUi(playService.getCurrentMusic());
    }

    @Override
    public void updateBanner(Music music) {
        updateUi(music);
    }

    private void loadCover(Music music) {
        // Clears any earlier request on the view first, so an older cover cannot load over the new
        // one.
        Glide.with(this).clear(binding.thumb);
        Glide.with(this).load(CoverUtils.getCoverSource(music)).apply(
                new RequestOptions()
                        .centerCrop().skipMemoryCache(true)
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                        .error(R.drawable.play_page_default_cover)
                        .placeholder(R.color.background_color)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
        ).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(binding.thumb);
    }

    private void updateUi(Music music) {
        // Nothing is reset when the service is not bound or there is no track. The old title and
        // bars stay.
        if (playService == null || music == null) {
            return;
        }
        binding.fullscreenController.title.setText(music.getTitle());

        // Resetting lastSeekProgress with the label lets the throttle in onProgressChanged write
        // the next position. Without it, a new track starting near the old position would keep a
        // stale time.
        lastSeekProgress = 0;
        binding.fullscreenController.currentTime.setText(R.string.play_time_start);
        // If neither playing nor paused, both bars get max 0 and progress 0. onProgressChanged fills in
        // the max from the first tick it sees.
        boolean playingOrPaused = playService.isPlaying() || playService.isPaused();
        binding.fullscreenController.seekProgress.setMax(playingOrPaused ? playService.getDuration(): 0);
        binding.fullscreenController.seekProgress.setProgress(playingOrPaused ? playService.getPosition() : 0);
        binding.fullscreenController.bottomProgress.setProgress(playingOrPaused ? playService.getPosition() : 0);
        binding.fullscreenController.seekProgress.setSecondaryProgress(0);

        binding.fullscreenController.bottomProgress.setMax(playingOrPaused ? playService.getDuration() : 0);

        if (playingOrPaused) {
            binding.fullscreenController.totalTime.setText(formatTime(playService.getDuration()));
        } else {
            binding.fullscreenController.totalTime.setText(R.string.play_time_start);
        }


        // This only ever shows the spinner. Hiding it is left to onPlayStarted, onPlayPaused and
        // onPlayerInfo.
        if (playService.isBuffering()) {
            binding.fullscreenController.progress.setVisibility(View.VISIBLE);
        }
        // The play button's image level is the PlayerState ordinal, so the drawable's levels must
        // follow that enum's order.
        binding.fullscreenController.play.setImageLevel(playService.getPlayerState().ordinal());
        binding.fullscreenController.favorites.setSelected(MusicLibraryHolder.getInstance().containsMusic(music));
        loadCover(music);
        // For YouTube tracks the cover is hidden while playing and shown otherwise. Other tracks
        // always show it.
        if (music.getMusicType() == Music.MusicType.YOUTUBE) {
            boolean isPlaying = playService.isPlaying();
            binding.thumb.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
        } else {
            binding.thumb.setVisibility(View.VISIBLE);
        }
    }

    private String formatTime(long duration) {
        return TimeUtils.formatDuration("mm:ss", duration);
    }


    @Override
    public void onPlayStarted() {
        // A new track resets both bars from the service's duration and position. It also hides the
        // buffering spinner.
        binding.fullscreenController.seekProgress.setMax(playService.getDuration());
        binding.fullscreenController.seekProgress.setProgress(playService.getPosition());
        binding.fullscreenController.currentTime.setText(R.string.play_time_start);
        binding.fullscreenController.totalTime.setText(formatTime(playService.getDuration()));
        binding.fullscreenController.bottomProgress.setProgress(playService.getPosition());
        binding.fullscreenController.bottomProgress.setMax(playService.getDuration());

        binding.fullscreenController.progress.setVisibility(View.INVISIBLE);
        binding.fullscreenController.play.setImageLevel(PlayerState.STATE_PLAYING.ordinal());
        boolean isYoutube = playService.getCurrentMusic().getMusicType() == Music.MusicType.YOUTUBE;
        binding.thumb.setVisibility(isYoutube ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPlayPaused() {
        binding.fullscreenController.play.setImageLevel(PlayerState.STATE_PAUSE.ordinal());
        binding.fullscreenController.progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(int pos) {
        // Ticks are dropped while the user drags. Otherwise setProgress would pull the thumb back
        // to the playback position mid-drag.
        if (seeking) {
            return;
        }

        // Fills in the max that updateUi left at 0 when the service was neither playing nor
        // paused. This happens once, on the first tick after that.
        if (binding.fullscreenController.seekProgress.getMax() <= 0) {
            binding.fullscreenController.seekProgress.setMax(playService.getDuration());
            binding.fullscreenController.totalTime.setText(formatTime(playService.getDuration()));
            binding.fullscreenController.bottomProgress.setMax(playService.getDuration());
        }
        binding.fullscreenController.seekProgress.setProgress(pos);
        binding.fullscreenController.bottomProgress.setProgress(pos);
    }

    @Override
    public void onSecondaryProgressChanged(int percent) {
        // Converts the buffered percentage into the bars' units using seekProgress's max. For
        // example, a max of 240000 and 25 percent gives 60000. A percent of 0 or less is ignored,
        // so the buffered mark is never cleared here.
        if (percent > 0) {
            binding.fullscreenController.seekProgress.setSecondaryProgress(binding.fullscreenController.seekProgress.getMax() * percent / 100);
            binding.fullscreenController.bottomProgress.setSecondaryProgress(binding.fullscreenController.seekProgress.getMax() * percent / 100);
        }
    }

    @Override
    public void onPlayStopped() {
        binding.fullscreenController.favorites.setSelected(false);
        // Clears the display before finishing, since playback has ended.
        binding.fullscreenController.title.setText("");
        binding.fullscreenController.seekProgress.setProgress(0);
        binding.fullscreenController.seekProgress.setSecondaryProgress(0);
        finish();
    }

    @Override
    public void onPlayReset() {
    }

    @Override
    public void onPlayerInfo(PlayerEvent event, int extra1, int extra2) {
        // Only extra1 is checked. Code 701 shows the spinner and the preparing icon. Code 702
        // hides the spinner and restores the icon from the service's real state. Other codes are
        // ignored.
        switch (extra1) {
            case 701:
                binding.fullscreenController.progress.setVisibility(View.VISIBLE);
                binding.fullscreenController.play.setImageLevel(PlayerState.STATE_PREPARING.ordinal());
                break;
            case 702:
                binding.fullscreenController.progress.setVisibility(View.INVISIBLE);
                binding.fullscreenController.play.setImageLevel(playService.getPlayerState().ordinal());
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_list:
                // The analytics event is recorded before the service check, so it counts taps even
                // when nothing opens.
                AnalyticsHelper.trackKeyValue(getApplicationContext(), "全屏页按钮", "点击入口", "添加到歌单");
                if (playService == null) {
                    return;
                }
                Music music = playService.getCurrentMusic();
                if (music == null) {
                    return;
                }
                ActivityNavigator.openPlayListSelectForMusic(this, music);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_favorites:
                toggleFavorite();
                AnalyticsHelper.trackKeyValue(getApplicationContext(), "全屏页按钮", "点击入口", "收藏");
                break;
            case R.id.iv_lock:
                toggleLock();
                AnalyticsHelper.trackKeyValue(getApplicationContext(), "全屏页按钮", "点击入口", "锁定");
                break;
            case R.id.iv_next:
                playNext();
                AnalyticsHelper.trackKeyValue(getApplicationContext(), "全屏页按钮", "点击入口", "下一曲");

                break;
            case R.id.iv_play:
                // Only this button records no analytics event.
                togglePlay();
                break;
            case R.id.iv_prev:
                playPrevious();
                AnalyticsHelper.trackKeyValue(getApplicationContext(), "全屏页按钮", "点击入口", "上一曲");

                break;
            case R.id.iv_share:
                // Sharing needs a bound service and a current track. An empty queue shows a toast
                // instead.
                AnalyticsHelper.trackKeyValue(getApplicationContext(), "全屏页按钮", "点击入口", "分享");
                if (playService != null) {
                    if (playService.getCurrentMusic() == null) {
                        Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ShareUtils.share(this, getString(R.string.share_list_video_content,
                            "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also fires for setProgress calls from playback ticks, so the time label follows
        // both playback and drags. The text changes only when progress has moved at least 1000
        // from the last written value. For example, with a last value of 0, a progress of 999
        // leaves the label alone and 1000 shows one second.
        if (seekBar == binding.fullscreenController.seekProgress) {
            if (Math.abs(progress - lastSeekProgress) >= 1000) {
                binding.fullscreenController.currentTime.setText(formatTime(progress));
                lastSeekProgress = progress;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == binding.fullscreenController.seekProgress) {
            seeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Returns before clearing seeking when no service is bound.
        if (playService == null) {
            return;
        }
        if (seekBar == binding.fullscreenController.seekProgress) {
            seeking = false;
            // A seek is sent only when there is loaded media to seek in. Otherwise the thumb snaps
            // back to 0.
            if (playService.isPlaying() || playService.isPaused()) {
                int progress = seekBar.getProgress();
                playService.seekTo(progress);
            } else {
                seekBar.setProgress(0);
            }
        }
    }

    private void togglePlay() {
        if (playService != null) {
            playService.togglePlayPause();
        }
    }

    private void playNext() {
        if (playService != null) {
            playService.next();
        }
    }

    private void playPrevious() {
        if (playService != null) {
            playService.previous();
        }
    }

    private void toggleFavorite() {
        if (playService != null) {
            Music music = playService.getCurrentMusic();
            if (music == null) {
                Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            MusicUtils.toggleFavorite(music);
            // Flips the button locally instead of querying the library again. onEvent re-syncs it
            // from the library when a favorite event arrives.
            binding.fullscreenController.favorites.setSelected(!binding.fullscreenController.favorites.isSelected());
        }
    }

    @Override
    protected ViewMode getBannerStyle() {
        return ViewMode.NONE;
    }

    /**
     * EventBus subscriber that reacts only to the action "MUSIC_FAVORITE_EVENT". It sets the
     * favorites button from whether the library holds the current track.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (playService != null) {
            Music music = playService.getCurrentMusic();
            if (TextUtils.equals(event.getAction(), "MUSIC_FAVORITE_EVENT")) {
                binding.fullscreenController.favorites.setSelected(MusicLibraryHolder.getInstance().containsMusic(music));
            }
        }
    }
}
