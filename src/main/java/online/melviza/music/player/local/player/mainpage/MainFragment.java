/*
 * Runs the app's main screen: a side drawer of menu entries, a toolbar with search and gift
 * buttons, and a three-page ViewPager of library, online music and short video tabs. onViewCreated
 * builds the drawer item list, then setupToolbar wires the menu adapter and login header, then
 * setupTabs creates the pager, and last the launch intent from the arguments picks a tab. Drawer
 * positions after the optional recommendation entry shift by menuOffset, which buildDrawerItems
 * sets and which refreshItemDecoration and getExtraView both read. EventBus events rebuild the
 * menu, refresh the login header or mark the gift button stale, and TimerManager callbacks write
 * the countdown into the timer row.
 */
package online.melviza.music.player.local.player.mainpage;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.activity.SettingActivity;
import online.melviza.music.player.local.player.alarm.AlarmAddActivity;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.MainActivityBinding;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.LoginUser;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.equalizer.EqualizerActivity;
import online.melviza.music.player.local.player.event.NameCount;
import online.melviza.music.player.local.player.event.RepeatMode;
import online.melviza.music.player.local.player.event.Switch2;
import online.melviza.music.player.local.player.family.FamilyFragment;
import online.melviza.music.player.local.player.family.FamilyPresenter;
import online.melviza.music.player.local.player.family.FamilyRemoteDataSource;
import online.melviza.music.player.local.player.listvideo.ListVideoFragment;
import online.melviza.music.player.local.player.listvideo.ListVideoPresenter;
import online.melviza.music.player.local.player.listvideo.ListVideoPresenterImpl;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;
import online.melviza.music.player.local.player.login.LoginActivity;
import online.melviza.music.player.local.player.login.LoginManager;
import online.melviza.music.player.local.player.mainpage.listener.VisibilityListener;
import online.melviza.music.player.local.player.musicstore.adapter.MainPageAdapter;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListFragment;
import online.melviza.music.player.local.player.onlinemusic.OnlineMusicFragment;
import online.melviza.music.player.local.player.onlinemusic.OnlineMusicPresenter;
import online.melviza.music.player.local.player.onlinemusic.custommusic.CustomizedMusicFragment;
import online.melviza.music.player.local.player.search.SearchActivity;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.settings.fragment.AboutActivity;
import online.melviza.music.player.local.player.subscriptions.SubscriptionsFragment;
import online.melviza.music.player.local.player.subscriptions.SubscriptionsPresenter;
import online.melviza.music.player.local.player.subscriptions.YouTubeSubscriptionsModel;
import online.melviza.music.player.local.player.theme.ThemeActivity;
import online.melviza.music.player.local.player.timer.TimerFragment;
import online.melviza.music.player.local.player.timer.TimerManager;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.EmailUtil;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.TimeUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Listens to its own pager's page changes and to drawer row clicks, receives visibility callbacks
 * from child tabs, and is a TimerManager listener registered in onCreate and removed in onDestroy.
 */
public class MainFragment extends BaseFragment<MainActivityBinding> implements ViewPager.OnPageChangeListener,
        BaseRecyclerAdapter.ItemClickListener,
        VisibilityListener, TimerManager.TimerListener {

    /**
     * Library tab, kept in a field so onPageSelected can notify it each time page 0 is selected.
     */
    private PlayListFragment playListFragment;
    /**
     * Argument key under which newInstance stores the launch intent and onNewBundle reads it back.
     */
    private static final String FRAGMENT_INTENT = "FRAGMENT_INTENT";
    /**
     * Set by requestCloseDrawer and consumed once by the next onResume.
     */
    private boolean closeDrawerOnResume = false;
    /**
     * Previously selected pager position, -1 until the first page change; onPageSelected compares
     * it with 2 to detect leaving the video tab, and onHiddenChanged uses it to choose which child
     * receives the visibility change.
     */
    private double lastPageIndex = -1;
    /**
     * Set when an enabled Switch2 event arrives and cleared by applyPendingGiftUpdate, so several
     * events before the next visible moment cause one refresh.
     */
    private boolean giftRefreshPending;
    /**
     * 1 when the optional recommendation entry is absent and 0 when it is present, so entries
     * after it sit at base - menuOffset; the timer row is at 6 with the entry (subscriptions 0,
     * recommendation 1, liked 2, equalizer 3, theme 4, alarm 5, timer 6) and at 5 without it.
     */
    private int menuOffset = 1;
    private MainFragmentPagerAdapter pagerAdapter;
    private MainPageAdapter menuAdapter;
    /**
     * Kept so refreshItemDecoration can remove the previous decoration before adding a new one;
     * otherwise every menu rebuild would stack another set of dividers.
     */
    ItemDividerDecoration dividerDecoration;
    /**
     * Video tab, kept so onHiddenChanged can pass visibility to it directly while it is the
     * selected page.
     */
    private ListVideoFragment listVideoFragment;
    ///////////////////////////////////////////////////////////////////////////
    // Static
    ///////////////////////////////////////////////////////////////////////////

    public static MainFragment newInstance(Intent fragmentIntent) {
        // The intent travels in the arguments bundle; onViewCreated hands getArguments() to
        // onNewBundle, which unpacks it and passes it to handleIntent.
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INTENT, fragmentIntent);
        fragment.setArguments(args);
        return fragment;
    }

    public void requestCloseDrawer() {

        // Only raises a flag; the drawer is actually closed in onResume, after which the flag is
        // reset.
        closeDrawerOnResume = true;
    }


    @Override
    public void onNewBundle(Bundle restoreState) {
        super.onNewBundle(restoreState);
        // A null bundle is ignored; a bundle without the intent yields null, which handleIntent
        // also ignores.
        if (restoreState != null) {
            Intent intent = restoreState.getParcelable(FRAGMENT_INTENT);
            handleIntent(intent);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Applies a gift button refresh deferred by a Switch2 event while this fragment was not
        // visible.
        applyPendingGiftUpdate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onViewCreated, and removed in onDestroy, so the listener
        // spans the whole fragment lifetime.
        TimerManager.getInstance().addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: drawerItems must exist before setupToolbar hands them to the adapter in
        // setupMenuList, and handleIntent reads menuAdapter and moves the pager, so the intent is
        // processed only after both are set up.
        buildDrawerItems();
        setupToolbar();
        setupTabs();
        onNewBundle(getArguments());
    }


    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra gives -1, and any negative value leaves the current tab unchanged; the
        // upper bound is checked against the drawer adapter's item count.
        int initTab = intent.getIntExtra("main_tab_key", -1);
        if (initTab >= 0 && initTab < menuAdapter.getItemCount()) {
            binding.viewPager.setCurrentItem(initTab);
        }
        String from = intent.getStringExtra("come_from_notification");
        // The notification origin is logged as an analytics key-value event only when the extra is
        // present and non-empty.
        if (!TextUtils.isEmpty(from)) {
            AnalyticsHelper.trackKeyValue(getAppContext(), "推送通知点击", "点击入口", from);
        }
    }


    @Override
    public void start(me.yokeyword.fragmentation.ISupportFragment nextFragment) {
        // After the normal navigation, posts EVENT_OTHER_SHOW on the event bus when the started
        // fragment is the subscriptions fragment; the match is by simple class name, not by
        // instance type.
        super.start(nextFragment);
        if (nextFragment.getClass().getSimpleName().equals(SubscriptionsFragment.class.getSimpleName())) {
            EventBusManager.getInstance().post("EVENT_OTHER_SHOW");
        }
    }

    private ArrayList<MenuItem2> drawerItems;

    /**
     * Reuses and clears the list so repeated calls from EVENT_UPDATE_MENU_FLAG replace rather than
     * append entries, and resets menuOffset to 1 before the optional entry may set it to 0; each
     * entry's run is invoked from onItemClick by adapter position.
     */
    private void buildDrawerItems() {
        if (drawerItems == null) {
            drawerItems = new ArrayList<>();
        }
        drawerItems.clear();
        menuOffset = 1;
        drawerItems.add(new MenuItem2(R.string.drawer_youtube_subscribe, R.mipmap.drawer_subscriptions) {
            @Override
            public void run() {
                // Persists that the entry was opened and re-binds the menu rows through
                // refreshMenuState before navigating.
                AppPrefs.putBoolean3("PREFS_KEY_SUBSCRIPTIONS_SHOWED", true);
                refreshMenuState();
                SubscriptionsFragment fragment = SubscriptionsFragment.newInstance();
                SubscriptionsPresenter presenter = new SubscriptionsPresenter(fragment, new YouTubeSubscriptionsModel(AppContext.getContext()));
                MainFragment.this.start(fragment);
                AnalyticsHelper.trackKeyValue(getAppContext(), "侧边栏", "点击入口", "YouTube订阅");
            }
        });
        // The recommendation entry is inserted at index 1 only when this preference switch is on,
        // which pushes every later entry down one place; menuOffset 0 records that shift.
        if (AppPrefs.getBoolean3("PREFS_KEY_RECOMMENDED_APPS_SWITCH", false)) {
            drawerItems.add(new MenuItem2(R.string.drawer_apps_recommendation, R.mipmap.drawer_family) {
                @Override
                public void run() {
                    FamilyFragment familyFragment = FamilyFragment.newInstance();
                    FamilyPresenter familyPresenter = new FamilyPresenter(familyFragment, new FamilyRemoteDataSource(getActivity()));
                    MainFragment.this.start(familyFragment);
                    AnalyticsHelper.trackKeyValue(getAppContext(), "侧边栏", "点击入口", "应用推荐");

                }
            });
            menuOffset = 0;
        }
        drawerItems.add(new MenuItem2(R.string.drawer_liked_music, R.mipmap.drawer_custom) {
            @Override
            public void run() {
                MainFragment.this.start(CustomizedMusicFragment.newInstance(1));
                refreshMenuState();
                AnalyticsHelper.trackKeyValue(getAppContext(), "侧边栏", "点击入口", "听歌喜好");
                // Clears Equalizer_NOTICE only while customized_saved is false, whereas the
                // equalizer entry below clears it only while customized_saved is true.
                if (!AppPrefs.getBoolean3("customized_saved", false)) {
                    AppPrefs.putBoolean3("Equalizer_NOTICE", false);
                }

            }
        });
        drawerItems.add(new MenuItem2(R.string.balance_area, R.mipmap.ic_equalizer) {
            @Override
            public void run() {
                MainFragment.this.start(new EqualizerActivity());
                refreshMenuState();
                AnalyticsHelper.trackKeyValue(getAppContext(), "侧边栏", "点击入口", "均衡器");
                if (AppPrefs.getBoolean3("customized_saved", false)) {
                    AppPrefs.putBoolean3("Equalizer_NOTICE", false);
                }
            }
        });
        drawerItems.add(new MenuItem2(R.string.theme, R.mipmap.ic_theme) {
            @Override
            public void run() {
                MainFragment.this.start(new ThemeActivity());
                AnalyticsHelper.trackKeyValue(getAppContext(), "侧边栏", "点击入口", "主题");
            }
        });
        drawerItems.add(new MenuItem2(R.string.music_alarm, R.mipmap.drawer_alarm) {
            @Override
            public void run() {
                AnalyticsHelper.trackKeyValue(getActivity(), "侧边栏", "点击入口", "音乐闹钟");

                MainFragment.this.start(new AlarmAddActivity());
            }
        });
        // The timer entry, at index 6 - menuOffset; getExtraView looks up its row to show the
        // countdown.
        drawerItems.add(new MenuItem2(R.string.timer_title, R.mipmap.drawer_timer, true) {
            @Override
            public void run() {
                MainFragment.this.start(TimerFragment.newInstance());
                AnalyticsHelper.trackKeyValue(getAppContext(), "侧边栏", "点击入口", "定时器");
            }
        });
        drawerItems.add(new MenuItem2(R.string.settings, R.mipmap.ic_settings) {
            @Override
            public void run() {
                // Request code 1007 is matched in onFragmentResult, where result code 2003 closes
                // the drawer without animation.
                MainFragment.this.startForResult(new SettingActivity(), 1007);
                AnalyticsHelper.trackKeyValue(getAppContext(), "侧边栏", "点击入口", "设置");
            }
        });

        drawerItems.add(new MenuItem2(R.string.feedback, R.mipmap.feedback) {
            @Override
            public void run() {
                // Opens an email composer addressed to the feedback mailbox and logs the click.
                EmailUtil.sendEmail(getActivity(), "feedback@player.example");
                AnalyticsHelper.trackKeyValue(getAppContext(), "侧边栏", "点击入口", "反馈");
            }
        });

        drawerItems.add(new MenuItem2(R.string.about_us, R.mipmap.icon_about) {
            @Override
            public void run() {
                MainFragment.this.start(new AboutActivity());
                AnalyticsHelper.trackKeyValue(getAppContext(), "侧边栏", "点击入口", "关于");
            }
        });

    }

    private void setupTabs() {
        // Each child fragment is first looked up among existing children and only created when
        // absent, so a recreated fragment manager reuses restored instances; listeners and
        // presenters are attached to whichever instance is used.
        ArrayList<TabItem> items = new ArrayList<>();
        /*在线视频*/
        listVideoFragment = findChildFragment(ListVideoFragment.class);
        if (listVideoFragment == null) {
            listVideoFragment = ListVideoFragment.newInstance();
        }
        listVideoFragment.setMainPageListener(this);
        ListVideoPresenter listVideoPresenter = new ListVideoPresenter(getAppContext());
        ListVideoPresenterImpl listVideoPresenterImpl = new ListVideoPresenterImpl(listVideoFragment, listVideoPresenter);
        /*在线音乐*/
        OnlineMusicFragment onlineMusicFragment = findChildFragment(OnlineMusicFragment.class);
        if (onlineMusicFragment == null) {
            onlineMusicFragment = OnlineMusicFragment.newInstance();
        }
        onlineMusicFragment.setScrollCallback(this);
        onlineMusicFragment.setPresenter(new OnlineMusicPresenter(getAppContext(), onlineMusicFragment));
        /*我的歌单*/
        playListFragment = findChildFragment(PlayListFragment.class);
        if (playListFragment == null) {
            playListFragment = new PlayListFragment();
        }
        // Tab order is library 0, online music 1, video 2; onPageSelected and onHiddenChanged rely
        // on these fixed positions, and the video tab has an empty title and is identified by its
        // icon only.
        items.add(new TabItem(getString(R.string.title_music_store), playListFragment));

        items.add(new TabItem(getString(R.string.title_online_music), onlineMusicFragment));
        items.add(new TabItem("", listVideoFragment));

        pagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), items);
        // A limit of 3 is at least the page count, so all three pages stay alive while switching
        // tabs.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        binding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The online tab is selected before the page listener is added, so this initial selection
        // does not reach onPageSelected and lastPageIndex stays -1.
        binding.viewPager.setCurrentItem(1);
        binding.viewPager.addOnPageChangeListener(this);
        // Icons are set only after setupWithViewPager, because that call creates the tabs getTabAt
        // returns.
        binding.tabLayout.getTabAt(0).setIcon(R.drawable.local_tab_selector);
        binding.tabLayout.getTabAt(1).setIcon(R.drawable.online_tab_selector);
        binding.tabLayout.getTabAt(2).setIcon(R.drawable.short_video_tab_selector);

    }


    /**
     * 初始化标题
     */
    private void setupToolbar() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon opens the drawer from the start edge.
                binding.drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        binding.searchItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording that search was used stops onResume from starting the search highlight
                // again.
                AppPrefs.putBoolean3("MAIN_PAGE_SEARCH_USED", true);
                binding.searchContainer.stopHighlight();
                AnalyticsHelper.trackKeyValue(getAppContext(), "搜索", "点击入口", "主页搜索按钮");
                MainFragment.this.start(new SearchActivity());
            }
        });
        // refreshMenuState comes after setupMenuList so the adapter it notifies already exists.
        updateGiftButton();
        setupMenuList();
        refreshMenuState();
        // A transparent scrim hands dimming of the content to onDrawerSlide, which paints its own
        // background alpha.
        binding.drawerLayout.setScrimColor(Color.TRANSPARENT);
        // The drawer takes 29/36 of the screen width in integer math; for a 1080 px wide screen
        // that is 1080 * 29 / 36 = 870 px.
        binding.navigationView.getLayoutParams().width = ScreenMetrics.getScreenWidth() * 29 / 36;
        binding.drawerLayout.addDrawerListener(drawerListener);

    }

    /**
     * Returns early without a context, because the drawables and colors are resolved through it.
     */
    private void updateGiftButton() {
        if (getContext() == null) {
            return;
        }
        if (DataManager.isDownloadEnabled()) {
            binding.giftItemButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.down_large));
            binding.giftItemButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.down_blue)));
        } else {
            binding.giftItemButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_gift));
            binding.giftItemButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.recommend_color)));
        }
        binding.giftItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again at click time, so the action follows the current download
                // setting even if the icon has not been refreshed yet.
                if (DataManager.isDownloadEnabled()) {
                    ActivityNavigator.openLikeActivity(getActivity());
                    AnalyticsHelper.trackKeyValue(getAppContext(), "礼物盒喜欢按钮", "点击入口", "礼物盒喜欢按钮点击次数");

                } else {
                    openGiftBox();
                }
            }
        });
    }


    public void refreshMenuState() {
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        // Shows the plain menu icon once the drawer has ever been opened and the flagged icon
        // until then; onDrawerOpened persists the flag.
        binding.toolbar.setNavigationIcon(AppPrefs.getBoolean3("DRAWER_OPENED", false) ? R.mipmap.menu : R.mipmap.menu_new_flag);
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Moves the main content sideways by the drawer width times slideOffset (1 - scale
            // equals slideOffset); with an 870 px drawer half open the content shifts 435 px,
            // negated in right-to-left layouts so it moves away from the drawer.
            View content = binding.drawerLayout.getChildAt(0);
            View menu = binding.navigationView;
            float scale = 1 - slideOffset;
            double endScale = 0.2;
            float offset;
            if (binding.drawerLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                offset = menu.getMeasuredWidth() * (1 - scale);
                content.setTranslationX(offset);
            } else {
                offset = menu.getMeasuredWidth() * (1 - scale);
                content.setTranslationX(-offset);
            }
            // Darkens the content up to 20 percent black: alpha is 0.2 * slideOffset * 255, which
            // is 51 when fully open and 0 when closed.
            content.setBackgroundColor(Color.argb((int) (endScale * slideOffset * 255.0), 0, 0, 0));
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // The first open persists DRAWER_OPENED so refreshMenuState switches to the icon
            // without the new flag.
            AppPrefs.putBoolean3("DRAWER_OPENED", true);
            refreshMenuState();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };

    /**
     * Sets up the header, layout manager and dividers before attaching the adapter; the click
     * listener routes row taps to onItemClick.
     */
    private void setupMenuList() {
        refreshLoginHeader();
        binding.includeMenu.menuRecyclerView.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
        refreshItemDecoration();
        menuAdapter = new MainPageAdapter();
        binding.includeMenu.menuRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setItems(drawerItems);
        menuAdapter.notifyDataSetChanged();
        menuAdapter.setItemClickListener(this);
    }

    private void refreshItemDecoration() {
        if (dividerDecoration != null) {
            binding.includeMenu.menuRecyclerView.removeItemDecoration(dividerDecoration);
        }
        // Passes divider positions adjusted by menuOffset: {0, 5} without the recommendation entry
        // and {1, 6} with it, so they follow the same entries whether or not it is present.
        dividerDecoration = new ItemDividerDecoration(getAppContext(), LinearLayoutManager.VERTICAL, new int[]{1 - menuOffset, 6 - menuOffset});
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getAppContext(), R.drawable.main_list_divider));
        binding.includeMenu.menuRecyclerView.addItemDecoration(dividerDecoration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot close requested through requestCloseDrawer.
        if (closeDrawerOnResume) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            closeDrawerOnResume = false;
        }
        if (!AppPrefs.getBoolean3("MAIN_PAGE_SEARCH_USED", false)) {
            // Keeps the search button highlighted until the user has used search once; onPause and
            // a search click stop it.
            binding.searchContainer.startHighlight(Integer.MAX_VALUE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.searchContainer.stopHighlight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public boolean onBackPressedSupport() {
        // An open drawer consumes the back press; otherwise the base class decides.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        return super.onBackPressedSupport();
    }


    private void openGiftBox() {
        FragmentActivity activity = getActivity();
        // Shows the recommendation screen only when hosted by MainActivity; the click is logged
        // either way.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showRecommendFragment();
        }
        AnalyticsHelper.trackKeyValue(getAppContext(), "主页礼物盒", "点击入口", "主页礼物盒");
    }


    @Override
    public void onItemClick(View v, int position) {
        // Adapter positions follow drawerItems order, so the clicked position maps straight to the
        // entry whose run performs the action.
        MenuItem2 menuItem = (MenuItem2) menuAdapter.getItem(position);
        menuItem.run();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request 1007 comes from the settings entry; with result 2003 the drawer is closed
        // without animation. Request 1010 instead shows the login dialog for creating a playlist.
        if (requestCode == 1007 && resultCode == 2003) {
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START, false);
            }
        } else if (requestCode == 1010) {
            DialogHelper.showCreatePlayListLoginDialog(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pager, tab and drawer listeners and undoes the TimerManager registration
        // made in onCreate.
        binding.viewPager.clearOnPageChangeListeners();
        binding.tabLayout.clearOnTabSelectedListeners();
        binding.drawerLayout.removeDrawerListener(drawerListener);
        TimerManager.getInstance().removeListener(this);
    }


    /**
     * 显示定时器的倒数
     *
     * @param millis 剩余毫秒数
     */
    @Override
    public void showTimerCountdown(long millis, int seconds) {
        // Returns silently when the timer row is not on screen; the next tick tries again.
        TextView extraView = getExtraView();
        if (extraView == null) {
            return;
        }
        extraView.setVisibility(View.VISIBLE);
        long secondsLeft = millis / 1000;
        int hours = TimeUtils.toHours(secondsLeft);
        // Hours times 60 is added to the minute value, so whole hours appear as extra minutes in a
        // two-field minutes:seconds text.
        int minutes = TimeUtils.toMinutesPart(secondsLeft) + hours * 60;
        String text = TimeUtils.padZero(minutes) + ":";
        text += TimeUtils.padZero(TimeUtils.toSecondsPart(secondsLeft));
        extraView.setText(text);
    }

    @Override
    public void clearTimerText() {
        // Same lookup as the countdown; nothing happens while the timer row is off screen.
        TextView extraView = getExtraView();
        if (extraView == null) {
            return;
        }
        extraView.setText("");
    }

    /**
     * 当定时器结束的时候显示关闭APP的提示
     */
    @Override
    public void showTimerEndTips(int unit) {
        TextView extraView = getExtraView();
        if (extraView == null) {
            return;
        }
        // Replaces the countdown with the closing tip while the timer row is visible.
        extraView.setText(R.string.timer_end_close_tips);
    }

    public TextView getExtraView() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.includeMenu.menuRecyclerView.getLayoutManager();
        // Returns null when the timer row has scrolled above the first visible position or has no
        // laid-out view; every caller checks for null.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // The timer entry sits at index 6 - menuOffset in the drawer list
        if (6 - menuOffset < firstVisibleItemPosition) {
            return null;
        }
        View view = layoutManager.findViewByPosition(6 - menuOffset);
        if (view == null) {
            return null;
        }
        return (TextView) view.findViewById(R.id.tv_extra);

    }

    @Override
    @Subscribe
    public void onEvent(String event) {
        // Rebuilding can add or drop the recommendation entry and so change menuOffset, which is
        // why the divider decoration is rebuilt too before the rows are re-bound.
        if ("EVENT_UPDATE_MENU_FLAG".equals(event)) {
            buildDrawerItems();
            menuAdapter.setItems(drawerItems);
            refreshItemDecoration();
            refreshMenuState();
        }
    }

    @Subscribe
    public void onEvent(NameCount nameCount) {
        if (TextUtils.equals(nameCount.name, "CUSTOM_MUSIC_CHANGED")) {
            // Closes the drawer at once, then moves to the online tab when there are three pages
            // (index 1) or to the first tab when there are two.
            binding.drawerLayout.closeDrawer(GravityCompat.START, false);
            if (pagerAdapter != null) {
                if (pagerAdapter.getCount() == 2) {
                    binding.viewPager.setCurrentItem(0);
                } else if (pagerAdapter.getCount() == 3) {
                    binding.viewPager.setCurrentItem(1);
                }
            }
        }
    }


    @Subscribe
    public void onEvent(Switch2 switch2) {
        if (switch2 != null && switch2.getEnabled()) {
            // An enabled switch only marks the gift button stale. The refresh waits for
            // applyPendingGiftUpdate, which runs on showing a tab that displays the button, or
            // from onSupportVisible.
            giftRefreshPending = true;
            return;
        }
        // The refresh is posted to the root view so it runs on the UI thread's next pass, and only
        // while the fragment is not detached.
        if (!isDetached()) {
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    updateGiftButton();
                }
            });
        }
    }

    @Subscribe
    public void onEvent(RepeatMode event) {
        // Any RepeatMode event redraws the login header from the current login state.
        refreshLoginHeader();
    }

    private void refreshLoginHeader() {
        binding.includeMenu.unLoginText.setVisibility(View.GONE);
        binding.includeMenu.loginTitleLayout.setVisibility(View.VISIBLE);
        // The click checks login state at click time: logged in means log out, otherwise the login
        // screen opens.
        binding.includeMenu.loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    LoginManager.getInstance().logout();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    AnalyticsHelper.trackKeyValue(getAppContext(), "登录", "点击入口", "侧边栏登录");
                }
            }
        });
        // When logged in, the avatar loads through Glide as a circle with the default avatar as
        // placeholder and error image, the login text is hidden and the avatar grows to 52 dp;
        // logged out, the default avatar shows at 46 dp with smaller 12 sp tips.
        if (LoginManager.getInstance().isLoggedIn()) {
            LoginUser loginUser = LoginManager.getInstance().getUser();
            if (loginUser != null) {
                String username = loginUser.getDisplayName();
                String imageUrl = loginUser.getAvatarUrl();
                if (TextUtils.isEmpty(imageUrl)) {
                    binding.includeMenu.avatarView.setImageResource(R.mipmap.icon_default_avatar);
                } else {
                    Glide.with(this)
                            .load(imageUrl)
                            .apply(new RequestOptions().circleCrop().error(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar))
                            .into(binding.includeMenu.avatarView);
                }
                binding.includeMenu.loginTipsText.setText(username);
            }
            binding.includeMenu.loginText.setText(LoginManager.getInstance().isLoggedIn() ? R.string.logout : R.string.login);
            binding.includeMenu.loginText.setVisibility(View.GONE);
            binding.includeMenu.loginTipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ViewGroup.LayoutParams layoutParams = binding.includeMenu.avatarView.getLayoutParams();
            layoutParams.width = layoutParams.height = ScreenMetrics.dpToPx(52);
        } else {
            binding.includeMenu.loginTipsText.setText(R.string.login_title_tips);
            binding.includeMenu.avatarView.setImageResource(R.mipmap.icon_default_avatar);
            binding.includeMenu.loginText.setText(R.string.login);
            binding.includeMenu.loginText.setVisibility(View.VISIBLE);
            binding.includeMenu.loginTipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            ViewGroup.LayoutParams layoutParams = binding.includeMenu.avatarView.getLayoutParams();
            layoutParams.width = layoutParams.height = ScreenMetrics.dpToPx(46);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 notifies the library fragment and logs entry to it.
        if (position == 0) {
            if (playListFragment != null) {
                playListFragment.onTabSelected();
            }
            AnalyticsHelper.trackKeyValue(getAppContext(), "My Library页进入", "点击入口", "My Library页进入");
        }
        // Leaving the video tab (previous position 2, new position different) queues a restart
        // action for PlayService.
        if (lastPageIndex == 2 && position != lastPageIndex) {
            PlayService.startOrQueueAction(getAppContext(), "online.melviza.music.player.local.player.ACTION_MEDIA_RESTART_LIST_VIDEO");
        }
        lastPageIndex = position;
        // Every page other than the video tab calls togglePlayback on the video controller;
        // selecting the video tab logs the slide-in event to both trackers.
        if (position != 2) {
            ListVideoController.getInstance().togglePlayback();
        } else {
            AnalyticsHelper.trackKeyValue(getAppContext(), "Short_Video", "String", "Slide_into_shortvideo");
            EventLogger.logEvent(getAppContext(), "Short_Video", "String", "Slide_into_shortvideo");
        }
        // The gift button is hidden on the library tab, shown on the video tab only while
        // downloads are enabled, and shown on the online tab; wherever it is shown, a pending
        // refresh is applied.
        if (position == 0) {
            binding.giftItemButton.hide();
        } else if (position == 2) {
            if (DataManager.isDownloadEnabled()) {
                binding.giftItemButton.show();
                applyPendingGiftUpdate();
            } else {
                binding.giftItemButton.hide();
            }
        } else {
            binding.giftItemButton.show();
            applyPendingGiftUpdate();
        }
    }

    private void applyPendingGiftUpdate() {
        // The flag is cleared before posting, so back-to-back calls post at most one refresh.
        if (giftRefreshPending) {
            giftRefreshPending = false;
            if (!isDetached()) {
                binding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        updateGiftButton();
                    }
                });

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment may open the rating dialog on the host activity when DataManager
        // says a score prompt is due.
        if (!hidden && DataManager.shouldShowScore()) {
            ((MainActivity) getActivity()).showRatingDialog();
        }
        // Unless the video tab was last selected, the current page gets the hidden state as its
        // user-visible hint; the video tab is told through updateVisibility. With lastPageIndex
        // still -1 the first branch applies to the current page.
        if (lastPageIndex != 2) {
            pagerAdapter.getItem(binding.viewPager.getCurrentItem()).setUserVisibleHint(!hidden);
        } else if (listVideoFragment != null) {
            listVideoFragment.updateVisibility(!hidden, false);
        }
    }


    @Override
    public void setVisible(boolean visible) {
        // Callback from child tabs that were given this fragment as listener; the isShown checks
        // skip show or hide calls when the gift button is already in that state.
        if (visible) {
            if (!binding.giftItemButton.isShown()) binding.giftItemButton.show();
        } else {
            if (binding.giftItemButton.isShown()) binding.giftItemButton.hide();
        }
    }
}
