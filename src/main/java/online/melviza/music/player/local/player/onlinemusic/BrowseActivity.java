/*
 * Hosts a WebView page for online playback. It first picks the URL from OnlinePlayQueue or the
 * launch intent, starts play tracking with a placeholder Music, and rolls whether an interstitial
 * ad will accompany leaving. Local playback is paused whenever the screen resumes or the service
 * binds, so the two players do not overlap. OnlineBottomFragment and the next button change
 * currentUrl and reload through onRefresh. On exit the trackers receive a null Music, and
 * onDestroy resets them, destroys the WebView and clears the queue loader.
 */
package online.melviza.music.player.local.player.onlinemusic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;

import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.manager.AdsController;
import online.melviza.music.player.local.player.ads.manager.FullScreenAds;
import online.melviza.music.player.local.player.base.BasePlayerActivity;
import online.melviza.music.player.local.player.binding.WebViewBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.playtrack.SearchYtTracker;
import online.melviza.music.player.local.player.playtrack.YtPlayTracker;
import online.melviza.music.player.local.player.widget.CompatWebView;

public class BrowseActivity extends BasePlayerActivity<WebViewBinding> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnlineBottomFragment.SongPickListener {

    /**
     * Page to load; only maybeShowShareDialog reads it, so changing it has no effect until a
     * refresh.
     */
    private String currentUrl;
    private SearchYtTracker recordHandler;
    private YtPlayTracker playHandler;
    /**
     * Result of playHandler.canJudge; every tracker notification and start-time reset is skipped
     * while this is false.
     */
    private boolean handlerReady = false;
    /**
     * Placeholder track with a fixed 240000 ms (four-minute) duration; its presence gates
     * releaseHandlers.
     */
    private Music currentMusic;
    /**
     * Rolled once in decideInterstitial and then reused by both exit paths, back press and toolbar
     * navigation.
     */
    private boolean showInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themeAware = false;
        super.onCreate(savedInstanceState);
        initData();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Timing restarts on every resume, so time spent away from this screen is not counted by
        // the trackers.
        binding.webView.onResume();
        // Null until the service binds; onServiceReady covers that first pause.
        if (playService != null) {
            playService.pause();
        }
        if (handlerReady) {
            if (playHandler != null) {
                playHandler.setStartTime(System.currentTimeMillis());
            }
            if (recordHandler != null) {
                recordHandler.setStartTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    @Override
    public void handleBackPressed() {
        if (showInterstitial) {
            FullScreenAds.getInstance().display(R.array.play_back_intervatial_ad_ids);
            AnalyticsHelper.trackKeyValue(getApplicationContext(), "Play返回", "点击入口", "展示");
        }
        // Back walks the page history first, and only leaves the screen when there is no history
        // left. The ad is displayed on every back press when showInterstitial is set.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.handleBackPressed();
            // Runs after the base back handling, whereas the toolbar path releases before finish.
            releaseHandlers();
        }
    }

    private void releaseHandlers() {
        // Passing a null Music ends the session begun in initPlayback; nothing is sent if tracking
        // never started.
        if (currentMusic != null && handlerReady) {
            if (playHandler != null) {
                playHandler.onMusicChanged(null, getApplicationContext());
            }
            if (recordHandler != null) {
                recordHandler.onMusicChanged(null, getApplicationContext());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (playHandler != null) {
            // handlerReady is cleared only when playHandler exists, which stops onResume from
            // touching the trackers after reset.
            handlerReady = false;
            playHandler.reset();
            playHandler = null;
        }
        if (recordHandler != null) {
            recordHandler.reset();
            recordHandler = null;
        }
        AdsController.getInstance().close(R.array.play_banner_ad_ids);

        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, and then the queue loader is cleared so
        // no further pages load for this screen.
        binding.webView.destroy();
        OnlinePlayQueue.getInstance().setLoader(0, null);
    }


    @Override
    protected void onServiceReady() {
        playService.pause();
    }

    private void initData() {
        Intent intent = getIntent();

        // A URL kept by the queue wins over the intent extra, so reopening the screen resumes the
        // queued item.
        String cachedLink = OnlinePlayQueue.getInstance().getCurrentUrl();
        if (cachedLink != null) {
            currentUrl = cachedLink;
        } else {
            currentUrl = intent.getStringExtra("KEY_YOUTUBE_PLAYLIST");
        }
        initPlayback();
        decideInterstitial();

    }

    private void initPlayback() {
        currentMusic = new Music();
        currentMusic.setDuration(240000);
        playHandler = YtPlayTracker.getInstance();
        // recordHandler is created only when no update is reported, so it may stay null. Every
        // later use checks it first.
        handlerReady = playHandler.canJudge(getApplicationContext());
        boolean useNewFallback = DataManager.isUpdateAvailable(getApplicationContext());
        if (!useNewFallback) {
            recordHandler = SearchYtTracker.getInstance();
        }
        if (currentMusic != null && handlerReady) {
            if (playHandler != null) {
                playHandler.onMusicChanged(currentMusic, getApplicationContext());
            }
            if (recordHandler != null) {
                recordHandler.onMusicChanged(currentMusic, getApplicationContext());
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseHandlers();
                if (showInterstitial) {
                    FullScreenAds.getInstance().display(R.array.play_back_intervatial_ad_ids);
                    AnalyticsHelper.trackKeyValue(getApplicationContext(), "Play返回", "点击入口", "展示");
                }
                finish();
            }
        });
        // Pull-to-refresh is enabled only at the very top of the page (y == 0). Otherwise a
        // downward drag inside a scrolled page would trigger a reload instead of scrolling.
        binding.webView.setOnScrollChangedCallback(new CompatWebView.OnScrollChangedListener(){
            @Override
            public void onScrollChanged(int x,int y){
                if (y == 0) {
                    binding.swipeRefresh.setEnabled(true);
                } else {
                    binding.swipeRefresh.setEnabled(false);
                }
            }
        });

        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        // The app cache is turned on only when a cache directory exists to hold it.
        File cacheDir = getCacheDir();
        if (cacheDir != null) {
            webSettings.setAppCachePath(cacheDir.getAbsolutePath());
            webSettings.setAppCacheEnabled(true);
        }
        webSettings.setDomStorageEnabled(true);
        // Pinch zoom stays on through the built-in controls, while the on-screen zoom buttons are
        // hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(false);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and the value is not written. Below that, the bar is
                // shown again and updated, so a new load brings it back.
                if (newProgress > 99) {
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    return;
                }
                binding.progressBar.setProgress(newProgress);
                if (binding.progressBar.getVisibility() == View.INVISIBLE) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null page title falls back to "YouTube" so the toolbar never shows an empty
                // title.
                binding.toolbar.setTitle(title == null ? "YouTube" : title);
            }
        };

        WebViewClient webViewClient = new WebViewClient();
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.setWebChromeClient(webChromeClient);

        maybeShowShareDialog();

        binding.swipeRefresh.setOnRefreshListener(this);
        binding.unloadImg.setOnClickListener(this);
        binding.ivNext.setOnClickListener(this);

        // With an empty queue there is nothing to list or skip to, so both queue controls are
        // hidden.
        if (!OnlinePlayQueue.getInstance().hasContent()) {
            binding.unloadImg.setVisibility(View.GONE);
            binding.ivNext.setVisibility(View.GONE);
        }
    }

    /**
     * Loads currentUrl only when connected; offline it shows the unload layout and leaves the
     * current page untouched.
     */
    public void maybeShowShareDialog() {
        if (NetworkUtils.isConnected(getApplicationContext())) {
            binding.unloadLayout.setVisibility(View.GONE);
            if (binding.webView != null) {
                binding.webView.loadUrl(currentUrl);
            }
        } else {
            binding.unloadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ViewMode getBannerStyle() {
        return ViewMode.NONE;
    }

    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        binding.webView.onPause();
        binding.webView.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_apps_browse;
    }

    @Override
    public void onRefresh() {
        maybeShowShareDialog();
        // The spinner stops after a fixed 500 ms whether or not the page has finished loading.
        binding.webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.swipeRefresh.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_list:
                OnlineBottomFragment fragment = OnlineBottomFragment.newInstance();
                fragment.setListener(this);
                fragment.show(getSupportFragmentManager(), "");
                AnalyticsHelper.trackKeyValue(getApplicationContext(), "YouTube网页版", "点击入口", "音乐列表");

                break;
            case R.id.iv_next:
                // A null next URL means the queue has nothing further, so the user gets a toast
                // and the page stays as it is.
                String nextUrl = OnlinePlayQueue.getInstance().getNextUrl();
                if (nextUrl != null) {
                    currentUrl = nextUrl;
                    onRefresh();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT).show();
                }
                AnalyticsHelper.trackKeyValue(getApplicationContext(), "YouTube网页版", "点击入口", "下一曲");
                break;
        }
    }

    @Override
    public void onUrlSelected(String url) {
        this.currentUrl = url;
        onRefresh();
    }

    /**
     * 决定是否要显示插屏广告
     */
    private void decideInterstitial() {
        // Two independent draws decide the ad. With the default rates of 1.0 and 0.9 the chance is
        // 1.0 × 0.9 = 0.9, and a stored rate of 0 disables it.
        double playRate = AppPrefs.getFloat2("play_inner_times_rate", 1.0f);
        if (Math.random() < playRate) {
            double nativeBackRate = AppPrefs.getFloat2("play_inner_native_back_times_rate", 0.9f);
            showInterstitial = Math.random() < nativeBackRate;
            if (showInterstitial) {
                showInterstitialAd();
            }
        }
    }

    private void showInterstitialAd() {
        // Called at creation so the ad is prepared before either exit path calls display.
        FullScreenAds.getInstance().show(getApplicationContext(), R.array.play_back_intervatial_ad_ids);
        AnalyticsHelper.trackKeyValue(getApplicationContext(), "Play返回", "点击入口", "请求");
    }
}
