/*
 * Shows a mini player banner for the PlayService. It holds a pager of the previous, current and
 * next track, a play button, a progress bar and a loading spinner. Once the service is ready it
 * builds a PlayerBannerAdapter, and updateBanner keeps the pager on the middle page. A swipe that
 * settles on page 2 or page 0 becomes next or previous. Player callbacks drive the button,
 * progress and spinner. A one-time swipe hint is added as a child fragment; it waits for onResume
 * when the fragment is not resumed and is switched off in preferences after the first swipe.
 */
package online.melviza.music.player.local.player.mainpage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;

import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.PlayBannerBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.event.Stub;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.play.PlayFloatManager;
import online.melviza.music.player.local.player.play.PlayingBottomFragment;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.widget.slide.SlideActionListener;
import online.melviza.music.player.local.player.widget.slide.SlideGestureListener;

import com.newborntown.player.PlayerEvent;

import org.greenrobot.eventbus.Subscribe;

public class PlayerBannerFragment extends BasePlayerFragment<PlayBannerBinding>
        implements ViewPager.OnPageChangeListener, View.OnClickListener, BaseRecyclerAdapter.ItemClickListener {

    private SlideGestureListener swipeGestureListener;
    private GestureDetector gestureDetector;

    private PlayerBannerAdapter bannerAdapter;

    /**
     * Set once the hint has been shown by this instance, so it is not added again even while the
     * preference is still true.
     */
    private boolean tipsShown;
    /**
     * Set when the hint was due while the fragment was not resumed; onResume shows it then and
     * clears this flag.
     */
    private boolean tipsPending;

    public static PlayerBannerFragment newInstance() {
        PlayerBannerFragment fragment = new PlayerBannerFragment();

        final Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The float player is switched to banner mode while this banner is in the foreground.
        PlayFloatManager.getInstance().setMode(ViewMode.BANNER);
        if (tipsPending) {
            showSwipeTips();
            tipsPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        final FragmentActivity activity = getActivity();
        // While the activity reports a dialog on screen, the mode stays BANNER; only otherwise is
        // it set to FLOAT.
        if (activity != null && activity instanceof BaseActivity) {
            if (((BaseActivity) activity).getDialogShown()) {
                return;
            }
        }
        PlayFloatManager.getInstance().setMode(ViewMode.FLOAT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_player_banner;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.playButtonContainer.setOnClickListener(this);
        binding.playListButton.setOnClickListener(this);
        binding.gestureLayout.setOnClickListener(this);

        binding.viewPager.addOnPageChangeListener(this);
        // The limit covers every page the adapter can have.
        binding.viewPager.setOffscreenPageLimit(3);

        swipeGestureListener = new SlideGestureListener();
        gestureDetector = new GestureDetector(IxreVanApplication.initEventBus(), swipeGestureListener);
        binding.gestureLayout.setGestureDetector(gestureDetector);
        // An upward swipe opens the full player screen, the same as a tap on the banner.
        swipeGestureListener.setListener(new SlideActionListener() {
            @Override
            public void onSwipeUp() {
                hideLoading2();
                AnalyticsHelper.trackKeyValue(
                        getAppContext(), "播放banner", "点击入口", "上滑");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().unregister(this);
    }

    private void hideLoading2() {
        PlayActivity.start(getActivity());
    }

    @Override
    protected void onServiceReady() {
        // Without a service or a view there is nothing to bind, so the method returns early.
        if (playService == null || binding == null || binding.viewPager == null) {
            return;
        }
        // The hint is checked here only if playback is already running when the service connects;
        // otherwise a Stub event triggers the check.
        if (playService.isPlaying()) {
            showSwipeTipsIfNeeded();
        }
        List<Music> list = playService.getPlayList();
        // A new adapter is built on each connection, because each adapter keeps the service it
        // reads tracks from.
        bannerAdapter = new PlayerBannerAdapter(playService);
        bannerAdapter.setItemClickListener(this);
        binding.viewPager.setAdapter(bannerAdapter);
        updateBanner(playService.getCurrentMusic());
        // This check runs after updateBanner, which enables the gesture layout, so an empty
        // playlist still ends up with gestures disabled.
        if (list == null || list.isEmpty()) {
            binding.gestureLayout.setEnabled(false);
        }
    }

    @Override
    public void updateBanner(Music music) {
        if (playService == null || binding == null || binding.gestureLayout == null) {
            return;
        }
        binding.gestureLayout.setEnabled(true);
        // When not playing, both max and progress are 0, so the bar shows empty.
        binding.songProgress.setMax(playService.isPlaying() ? playService.getDuration() : 0);
        binding.songProgress.setProgress(playService.isPlaying() ? playService.getPosition() : 0);
        binding.songProgress.setSecondaryProgress(0);
        // This only shows the spinner. onPlayStarted, onPlayPaused and the buffering-end event
        // hide it.
        if (playService.isPreparing()) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        if (playService.isPlaying() || playService.isPreparing()) {
            binding.playButton.setSelected(true);
        } else {
            binding.playButton.setSelected(false);
        }
        // refreshPageCount rebuilds the pages around the new current track. setCurrentItem(1,
        // false) then jumps back to the middle without animation, so the next swipe again has a
        // page on each side.
        bannerAdapter.refreshPageCount();
        binding.viewPager.setCurrentItem(1, false);
    }

    @Override
    public void onPlayStarted() {
        binding.playButton.setSelected(true);
        binding.songProgress.setSecondaryProgress(0);
        binding.progressBar.setVisibility(View.INVISIBLE);
        if (playService != null) {
            binding.songProgress.setMax(playService.getDuration());
        }
    }

    @Override
    public void onPlayPaused() {
        binding.playButton.setSelected(false);
        binding.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(int progress) {
        // If the duration was unknown when playback started, the first progress tick fills in the
        // max, because a max of 0 lets the bar show no progress.
        if (binding.songProgress.getMax() <= 0 && playService != null) {
            binding.songProgress.setMax(playService.getDuration());
        }
        binding.songProgress.setProgress(progress);
    }

    @Override
    public void onSecondaryProgressChanged(int progress) {
        // Zero or negative values are ignored.
        if (progress > 0) {
            // progress is a percentage, scaled to the bar's max. For example, max 200000 and
            // progress 25 give 50000.
            binding.songProgress.setSecondaryProgress(binding.songProgress.getMax() * progress / 100);
        }
    }

    @Override
    public void onPlayStopped() {
        binding.songProgress.setProgress(0);
        // Gestures are disabled after a stop; updateBanner enables them again.
        binding.gestureLayout.setEnabled(false);
        binding.playButton.setSelected(false);
        if (bannerAdapter != null) {
            bannerAdapter.refreshPageCount();
        }
    }

    @Override
    public void onPlayReset() {
        binding.songProgress.setProgress(0);
        if (bannerAdapter != null) {
            bannerAdapter.refreshPageCount();
        }
    }

    @Override
    public void onPlayerInfo(PlayerEvent event, int what, int extra) {
        super.onPlayerInfo(event, what, extra);
        switch (what) {
            // buffering started
            case 701:
                binding.progressBar.setVisibility(View.VISIBLE);
                break;
            // buffering ended
            case 702:
                binding.progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_container:
                togglePlayPause();
                AnalyticsHelper.trackKeyValue(
                        getAppContext(), "播放banner", "点击入口", "播放暂停");
                break;

            case R.id.iv_play_list:
                showPlayList();
                AnalyticsHelper.trackKeyValue(
                        getAppContext(), "播放banner", "点击入口", "播放列表");
                break;

            // A tap on the banner area opens the full player screen.
            case R.id.play_banner:
                hideLoading2();
                break;
        }
    }

    private void showPlayList() {
        PlayingBottomFragment.newInstance().show(getChildFragmentManager());
    }

    private void togglePlayPause() {
        if (playService != null) {
            playService.playPause();
        }
    }

    private void playPrevious() {
        if (playService != null) {
            playService.prev();
        }
    }

    private void playNext() {
        if (playService != null) {
            playService.next();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acting only once scrolling has settled means one swipe changes the track once.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int index = binding.viewPager.getCurrentItem();
            // Page 2 holds the next track. Swiping left from page 1 settles on 2, which plays
            // next; updateBanner then puts the pager back on page 1.
            if (index > 1) {
                playNext();
                AnalyticsHelper.trackKeyValue(
                        getAppContext(), "播放banner", "点击入口", "下一曲");
                // After the user has swiped once, the hint preference is turned off, so
                // showSwipeTipsIfNeeded no longer shows the hint.
                AppPrefs.putBoolean3("SWIPE_PLAY_TIPS", false);
            } else if (index < 1 && bannerAdapter != null && bannerAdapter.getCount() > 1) {
                playPrevious();
                AnalyticsHelper.trackKeyValue(
                        getAppContext(), "播放banner", "点击入口", "上一曲");
                AppPrefs.putBoolean3("SWIPE_PLAY_TIPS", false);
            }
        }
    }

    /**
     * A Stub event on the event bus is the other trigger for the hint check.
     */
    @Subscribe
    public void onEvent(Stub event) {
        showSwipeTipsIfNeeded();
    }

    private void showSwipeTipsIfNeeded() {
        if (AppPrefs.getBoolean3("SWIPE_PLAY_TIPS", true) && !tipsShown) {
            FragmentActivity activity = getActivity();
            // The hint is shown only when this banner sits inside MainActivity.
            if (activity != null && activity instanceof MainActivity) {
                if (isResumed()) {
                    showSwipeTips();
                } else {
                    tipsPending = true;
                }
            }
        }
    }

    private void showSwipeTips() {
        tipsShown = true;
        // An instance returned by findFragment is reused; it is added to the R.id.fragment
        // container only if it is not already attached.
        SwipePlayTipsFragment tipsFragment = findFragment(SwipePlayTipsFragment.class);
        if (tipsFragment == null) {
            tipsFragment = new SwipePlayTipsFragment();
        }
        if (!tipsFragment.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Allowing state loss lets the add run even after state has been saved, but then the
            // add is not kept if that state is restored.
            transaction.add(R.id.fragment, tipsFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        hideLoading2();
    }

    public void setBannerBackground(Drawable drawable) {
        if (binding == null) {
            return;
        }
        View view = binding.getRoot();
        if (view == null) {
            return;
        }
        if (drawable == null) {
            // A null drawable falls back to the black_20p_color colour resource.
            view.setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.black_20p_color));
        } else {
            view.setBackground(drawable);
        }
    }

    public void setBannerBackgroundColor(int color) {
        if (binding == null) {
            return;
        }
        View view = binding.getRoot();
        if (view == null) {
            return;
        }
        view.setBackgroundColor(color);
    }
}
