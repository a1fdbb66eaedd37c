/*
 * Hosts the local library screen as three tabs for songs, videos and artists, shown in a ViewPager
 * bound to a tab strip. initTabs builds the pages once the view exists. restoreTab may then jump
 * to a tab index passed in the arguments, or in a later bundle delivered through onNewBundle.
 * Entering the screen, and each page selection, is reported to two analytics loggers.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.TabPagerBinding;
import online.melviza.music.player.local.player.mainpage.TabItem;
import online.melviza.music.player.local.player.musicstore.adapter.MainPagerAdapter;
import online.melviza.music.player.local.player.musicstore.library.LocalVideoStore;
import online.melviza.music.player.local.player.musicstore.presenter.ListVideoPresenterImpl;

public class LocalMusicActivity extends BaseFragment<TabPagerBinding>
        implements ViewPager.OnPageChangeListener {
    /**
     * Created in initTabs; restoreTab reads its page count, so initTabs must run first.
     */
    private MainPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_music;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabs();
        restoreTab(getArguments());
        // Entry is logged together with a songs-tab event because the page listener is attached
        // after the adapter is set, so no onPageSelected fires for the first page.
        AnalyticsHelper.trackKeyValue(getAppContext(), "本地", "点击入口", "总进入");
        EventLogger.logEvent(getAppContext(), "本地", "点击入口", "总进入");
        AnalyticsHelper.trackKeyValue(getAppContext(), "本地", "点击入口", "歌曲");
        EventLogger.logEvent(getAppContext(), "本地", "点击入口", "歌曲");
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        // A new bundle for an existing instance only switches tabs; the pages are not rebuilt.
        super.onNewBundle(bundle);
        this.restoreTab(bundle);
    }

    public void initTabs() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow pops this fragment.
                pop();
            }
        });
        LocalVideoStore videoStore = new LocalVideoStore();
        ArrayList<TabItem> tabItems = new ArrayList<>();
        // Child fragments still held by the child fragment manager, for example after recreation,
        // are reused; new ones are made only when none is found.
        SongsFragment songsFragment = findChildFragment(SongsFragment.class);
        if (songsFragment == null) {
            songsFragment = new SongsFragment();
        }
        VideosFragment videosFragment = findChildFragment(VideosFragment.class);
        if (videosFragment == null) {
            videosFragment = new VideosFragment();
        }
        // The presenter links the video store to the videos page; the instance is not kept here.
        new ListVideoPresenterImpl(videoStore, videosFragment);

        ArtistFragment artistFragment = findChildFragment(ArtistFragment.class);
        if (artistFragment == null) {
            artistFragment = new ArtistFragment();
        }
        //创建tablayout
        tabItems.add(new TabItem(getString(R.string.play_list_tab_local), songsFragment));//本地音乐
        tabItems.add(new TabItem(getString(R.string.local_videos), videosFragment));//本地视频
        tabItems.add(new TabItem(getString(R.string.play_list_tab_artist), artistFragment));//本地歌手
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), tabItems);
        // With three pages, a limit of 2 keeps the other two pages alive from any selected tab, so
        // switching tabs does not recreate them.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(this);
    }

    private void restoreTab(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing key gives -1, which is ignored. An index such as 3 with three tabs fails the
        // range check, and the current tab stays.
        int tab = bundle.getInt("music_store_tab_key", -1);
        if (tab >= 0 && tab < pagerAdapter.getCount()) {
            binding.viewPager.setCurrentItem(tab);
        }
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the order in which initTabs added the tabs: 0 is songs, 1 is videos and
        // 2 is artists; any other position logs nothing.
        switch (position) {
            case 0:
                AnalyticsHelper.trackKeyValue(getAppContext(), "本地", "点击入口", "歌曲");
                EventLogger.logEvent(getAppContext(), "本地", "点击入口", "歌曲");
                break;
            case 1:
                AnalyticsHelper.trackKeyValue(getAppContext(), "本地", "点击入口", "视频");
                EventLogger.logEvent(getAppContext(), "本地", "点击入口", "视频");
                break;
            case 2:
                AnalyticsHelper.trackKeyValue(getAppContext(), "本地", "点击入口", "艺术家");
                EventLogger.logEvent(getAppContext(), "本地", "点击入口", "艺术家");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
