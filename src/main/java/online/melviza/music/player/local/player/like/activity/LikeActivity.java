/*
 * Hosts a three-tab pager of liked music, short videos and subscriptions, with a search button and
 * a promotion banner that can be dismissed. onViewCreated builds the pager through initViewPager
 * before selectPage reads the requested tab index from the arguments. onNewBundle reuses
 * selectPage when the fragment is brought back with new arguments. The search button opens a
 * search screen chosen by the current tab, and each page change logs an analytics event. The
 * banner is hidden when the promoted package is found installed on resume, or after the user
 * closes or taps it, which also stores a preference flag.
 */
package online.melviza.music.player.local.player.like.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.logging.Logger;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.MainActivityBinding2;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.like.adapter.LikePagerAdapter;
import online.melviza.music.player.local.player.like.fragment.LikedMusicFragment;
import online.melviza.music.player.local.player.like.fragment.LikedShortVideoFragment;
import online.melviza.music.player.local.player.like.fragment.LikedShortVideoSearchFragment;
import online.melviza.music.player.local.player.like.fragment.LikedSubscriptionFragment;
import online.melviza.music.player.local.player.like.fragment.LikedSubscriptionSearchFragment;
import online.melviza.music.player.local.player.like.fragment.MusicSearchActivity;
import online.melviza.music.player.local.player.mainpage.TabItem;

/**
 * Implements the page-change listener only to log tab selections; the two scroll callbacks are
 * left empty.
 */
public class LikeActivity extends BaseFragment<MainActivityBinding2>
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Created in initViewPager; selectPage reads its page count, so initViewPager must run first.
     */
    private LikePagerAdapter tabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewPager();
        // Must follow initViewPager, because selectPage calls tabAdapter.getCount().
        selectPage(getArguments());
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        selectPage(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hide the editor promotion once the editor app is installed
        boolean installed = ActivityNavigator.isPackageInstalled(
                IxreVanApplication.initEventBus(), "free.music.video.mp3.converter");
        if (installed) {
            binding.includedLayout.editorAdLayout.setVisibility(View.GONE);
        }
    }

    private void selectPage(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing key reads as 0, so a bundle without it selects the first tab; out-of-range
        // values such as 3 or -1 leave the current page as it is.
        int currentPage = bundle.getInt("extra_download_enter_page");
        if (currentPage >= 0 && currentPage < tabAdapter.getCount()) {
            binding.viewPager.setCurrentItem(currentPage);
        }
    }

    private void initViewPager() {
        binding.searchButton.setOnClickListener(this);
        ArrayList<TabItem> tabItems = new ArrayList<>();
        // When findChildFragment returns a fragment it is reused; only a null result creates a new instance. The
        // same applies to the two tabs below.
        LikedMusicFragment downloadedMusicFragment = findChildFragment(LikedMusicFragment.class);
        if (downloadedMusicFragment == null) {
            downloadedMusicFragment = new LikedMusicFragment();
        }
        LikedShortVideoFragment downloadedVideoFragment = findChildFragment(LikedShortVideoFragment.class);
        if (downloadedVideoFragment == null) {
            downloadedVideoFragment = new LikedShortVideoFragment();
        }

        LikedSubscriptionFragment downloadedSubscriptionFragment = findChildFragment(LikedSubscriptionFragment.class);
        if (downloadedSubscriptionFragment == null) {
            downloadedSubscriptionFragment = new LikedSubscriptionFragment();
        }

        tabItems.add(new TabItem(getString(R.string.download_tab_music), downloadedMusicFragment));
        tabItems.add(new TabItem(getString(R.string.download_tab_short_video), downloadedVideoFragment));
        tabItems.add(new TabItem(getString(R.string.download_tab_subscriptions), downloadedSubscriptionFragment));
        tabAdapter = new LikePagerAdapter(getChildFragmentManager(), tabItems);
        // With three pages, a limit of 3 keeps every tab's fragment alive once built, so switching
        // tabs does not recreate them.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(tabAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // For the design TabLayout, mode 1 is fixed tabs and gravity 0 is fill, so the three tabs
        // share the bar's width.
        binding.tabLayout.setTabMode(1);
        binding.tabLayout.setTabGravity(0);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });

        binding.viewPager.addOnPageChangeListener(this);
    }

    private void openSearch() {
        // Tab index maps to a search screen: 0 to music, 1 to short video, 2 to subscriptions. Any
        // other index leaves read null, which showFragment ignores.
        int currentItem = binding.viewPager.getCurrentItem();
        Class read = null;
        if (currentItem == 0) {
            read = MusicSearchActivity.class;
        } else if (currentItem == 1) {
            read = LikedShortVideoSearchFragment.class;
        } else if (currentItem == 2) {
            read = LikedSubscriptionSearchFragment.class;
        }
        showFragment(read);
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbarLayout;
    }

    /**
     * Looks the class up in the fragment stack first, and an instance already added is left alone,
     * so repeated taps do not stack a second copy. Otherwise the found instance, or one created by
     * reflection, is started. Reflection needs a public no-argument constructor; any failure
     * there, or a failed cast, is only logged.
     */
    private void showFragment(Class clazz) {
        if (clazz == null) {
            return;
        }
        try {
            SupportFragment supportFragment = (SupportFragment) findFragment(clazz);
            if (supportFragment != null && supportFragment.isAdded()) {
                return;
            } else {
                if (supportFragment == null) {
                    supportFragment = (SupportFragment) clazz.newInstance();
                }
                start(supportFragment, 1);
            }
        } catch (Exception e) {
            Logger.info("TAG", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editor_ad_close:
                hideEditorAd();
                break;
            case R.id.editor_ad_install:
            // Tapping the install button or the banner itself hides the banner, opens the
            // promotion link, and then logs the click to both analytics helpers.
            case R.id.editor_ad_layout:
                hideEditorAd();

                ActivityNavigator.openUri(IxreVanApplication.initEventBus(),
                        Uri.parse("https://app.appsflyer.com/free.music.video.mp3.converter?pid=freemusic"));

                AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "导量banner", "点击入口", "点击");

                EventLogger.logEvent(IxreVanApplication.initEventBus(), "导量banner", "点击入口", "点击");

                break;
            case R.id.search_item_btn:
                openSearch();
                break;

            default:
                break;
        }

    }

    /**
     * Stores false under the editor-ad key as well as hiding the layout; nothing in this class
     * reads that key back.
     */
    public void hideEditorAd() {
        AppPrefs.putBoolean3("PREFS_KEY_SHOW_EDITOR_AD", false);
        binding.includedLayout.editorAdLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every position above 1 maps to the third label, so adding a tab needs a new branch here.
        String itemName = "已下载音乐";
        if (position == 0) {
            itemName = "已下载音乐";
        } else if (position == 1) {
            itemName = "已下载短视频";
        } else {
            itemName = "已下载订阅";
        }
        AnalyticsHelper.trackKeyValue(getAppContext(),
                "下载中心分类使用", "点击入口", itemName);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_like;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }
}
