/*
 * Serves as the app's main screen, and its startup work runs from onCreate. That work restores
 * saved state, may show a forced-update dialog, queues a signature check, starts PreloadService
 * actions and loads MainFragment (plus CustomizedMusicFragment on the first connected launch). The
 * storage permission request runs at once, except on that first launch, where it waits until a
 * NameCount detach event arrives. While the activity is started, onGlobalLayout tracks the soft
 * keyboard; the result switches PlayFloatManager between modes and lets onBackPressedSupport close
 * the keyboard first. Screenshot, lifecycle, event-bus and LockerEventHub observer hooks are
 * registered here and released in onDestroy.
 */
package online.melviza.music.player.local.player.mainpage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import rx.Subscription;
import rx.schedulers.Schedulers;
import free.music.offline.business.util.MusicCache;
import free.music.offline.business.model.BusinessModel;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.business.utils.StringHashUtils;
import free.music.offline.common.event.EventBusManager;
import me.yokeyword.fragmentation.SupportHelper;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.activity.RecommendFragment;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.binding.SimpleFrameBinding;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.dialog.QuitRecommendDialog;
import online.melviza.music.player.local.player.dialog.RateDialog;
import online.melviza.music.player.local.player.event.NameCount;
import online.melviza.music.player.local.player.event.Sentinel;
import online.melviza.music.player.local.player.event.Switch2;
import online.melviza.music.player.local.player.listvideo.event.ListVideoChangeEvent;
import online.melviza.music.player.local.player.locker.receiver.LockerEventHub;
import online.melviza.music.player.local.player.onlinemusic.custommusic.CustomizedMusicFragment;
import online.melviza.music.player.local.player.onlinemusic.holder.VideoListCache;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.play.PlayFloatManager;
import online.melviza.music.player.local.player.search.SearchActivity;
import online.melviza.music.player.local.player.service.PreloadService;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.ScreenshotWatcher;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity<SimpleFrameBinding> implements ViewTreeObserver.OnGlobalLayoutListener, Observer {

    private final String tag = MainActivity.class.getSimpleName();

    /**
     * Static, so the value is shared by every MainActivity instance; onCreate restores saved state
     * only while it is true.
     */
    private static boolean restoreEnabled = true;
    private QuitRecommendDialog exitDialog;
    /**
     * Set on the first-use branch of onCreate, where the storage request is put off.
     * onEvent(NameCount) then makes the request once and clears the flag.
     */
    private boolean pendingStoragePermission;
    /**
     * Kept so loadLocalMusic can drop an earlier screenshot watcher before making a new one, and
     * so onDestroy can unsubscribe it.
     */
    private Subscription screenshotSubscription;

    /**
     * Written only by onGlobalLayout when the keyboard state changes; onBackPressedSupport reads
     * it to hide the keyboard instead of navigating.
     */
    private boolean keyboardVisible = false;
    /**
     * Toggled by the update dialog's show and dismiss listeners; maybeShowEditorDialog returns
     * early while it is true.
     */
    private boolean dialogShowing = false;
    /**
     * Limits showRatingDialog to one attempt per activity instance, even though onStart and the
     * rate event can both call it.
     */
    protected boolean ratingShown = false;
    protected boolean updateDialogShown = false;
    /**
     * Reused on every layout pass, so onGlobalLayout allocates nothing.
     */
    private final Rect visibleFrame;
    /**
     * 100 dp converted to pixels; at a density of 3 this is 300 px, the height gap above which the
     * keyboard counts as open.
     */
    private final int keyboardThreshold;

    public MainActivity() {
        visibleFrame = new Rect();
        keyboardThreshold = ScreenMetrics.dpToPx(100.0F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring happens before super.onCreate, so the helper's state is in place before the
        // base class and fragments are rebuilt from the bundle.
        if (restoreEnabled && savedInstanceState != null) {
            MainActivityStateHelper.restoreState(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        // Zero resources turn off the window transition animation for this launch.
        overridePendingTransition(0, 0);
        if (DataManager.isForceVersionReached()) {
            maybeShowEditorDialog();
        }
        // The check is only queued here; it runs later on the posted Runnable.
        maybeShowShareDialog();
        PreloadService.startWithAction(getApplicationContext(), "INIT_MAIN");
        //保存备份文件
        PreloadService.startWithAction(getApplicationContext(), "SAVE_FILE_CACHE");
        //第一次进入page界面时，显示page不request read权限。第二次显示旁边page时request读权限。
        if (!AppPrefs.getBoolean3("CUSTOMIZED_PAGE_FIRST_USE", true)) {
            // On launches after the first, the request is made at once, and the boolean that
            // runThenCheckPermission returns is stored as the activity's permission flag.
            PermissionUtils.setActivityPermissionFlag(this,
                    PermissionUtils.runThenCheckPermission(this,
                            new Runnable() {
                                @Override
                                public void run() {
                                    StoragePermissionHelper.requestStoragePermission(MainActivity.this);
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else {
            // On first use the request waits for the custom music fragment to detach. If write
            // access is already held, the file cache starts now, since nothing will follow a
            // request.
            pendingStoragePermission = true;
            if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(getApplicationContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                PreloadService.startWithAction(getApplicationContext(), "INIT_FILE_CACHE");
            }
        }

        //记录第一次安装时间
        if (AppPrefs.getFirstUseTime() == -1) {
            // -1 means no first-use time was stored yet, so only the first launch writes the time.
            AppPrefs.setFirstUseTime(System.currentTimeMillis());
        }
        //进入主页面的次数
        logHomeVisit();
        //记录第一次打开app
        AppPrefs.markFirstOpenAppDone();

        // The first connected launch stacks CustomizedMusicFragment over the whole content area
        // above MainFragment, then clears the pref so later launches take the else branch. The
        // shortcut intent is not handled on this path.
        if (AppPrefs.getBoolean3("CUSTOMIZED_PAGE_FIRST_USE", true) && NetworkUtils.isConnected(getApplicationContext())) {
            loadRootFragment(R.id.fragment, MainFragment.newInstance(getIntent()));
            loadRootFragment(android.R.id.content, CustomizedMusicFragment.newInstance(0));
            AppPrefs.putBoolean3("CUSTOMIZED_PAGE_FIRST_USE", false);
        } else {
            // After recreation the fragment manager may already hold MainFragment; reusing it
            // avoids loading a second copy, and only its drawer is closed.
            MainFragment mainFragment = findFragment(MainFragment.class);
            if (mainFragment == null) {
                loadRootFragment(R.id.fragment, MainFragment.newInstance(getIntent()));
            } else {
                mainFragment.requestCloseDrawer();
            }
            handleShortcutIntent(getIntent());
        }

        // Returns without doing anything when read permission is missing;
        // onRequestPermissionsResult calls it again once access is granted.
        loadLocalMusic();

        // Makes update() receive LockerEventHub notifications; onDestroy removes the observer
        // again.
        LockerEventHub.getInstance(this).addObserver(this);
    }

    /**
     * Despite its name, the code shown here only sets up the screenshot watch, and only when
     * DataManager.isSbEventOn() is false and read permission is held.
     */
    private void loadLocalMusic() {

        if (!PermissionUtils.hasPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        if (!DataManager.isSbEventOn()) {
            // loadLocalMusic can run twice (onCreate and after a grant), so the old subscription
            // is cancelled to keep a single watcher.
            if (screenshotSubscription != null) {
                screenshotSubscription.unsubscribe();
            }
            screenshotSubscription = ScreenshotWatcher.observeScreenshots(getApplicationContext())
                    .filter(new rx.functions.Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            // Screenshots taken while isForeground() reports false are dropped
                            // before reaching the subscriber.
                            return IxreVanApplication.initEventBus().isForeground();
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onNext(String o) {
                            super.onNext(o);
                            // Empty paths are ignored. Otherwise several prefs are rewritten, a
                            // cache entry is deleted, a PreloadService action starts and
                            // Switch2(true) is posted. All of this runs on the new-thread
                            // scheduler, not the main thread.
                            if (!TextUtils.isEmpty(o)) {
                                // DOWN_ENABLE is turned off, and the event tracked, only when
                                // downloads are currently enabled.
                                if (DataManager.isDownloadEnabled()) {
                                    AppPrefs.putBoolean3("DOWN_ENABLE", false);
                                    AnalyticsHelper.trackKeyValue(getApplicationContext(), "Screen", "点击入口",
                                            "关闭");
                                }

                                AppPrefs.putBoolean3("REAL_PLAYER_PASS", false);
                                AppPrefs.putBoolean3("SB_EVENT", true);
                                MusicCache.create().delete("MUSIC_CACHE_DATA_04");
                                PreloadService.startWithAction(getApplicationContext(), "SAVE_SCREEN_SHOT_FILE_CACHE");
                                EventBusManager.getInstance().post(new Switch2(true));
                                AnalyticsHelper.trackKeyValue(getApplicationContext(), "Screen", "点击入口",
                                        "次数");
                            }
                        }
                    });
        }
    }

    /**
     * The FORM_SHORTCUT extra holds a class name; a null intent or an empty extra leaves the
     * screen unchanged.
     */
    private void handleShortcutIntent(Intent intent) {
        if (intent != null) {
            String content = intent.getStringExtra("FORM_SHORTCUT");
            if (!TextUtils.isEmpty(content)) {
                openShortcutTarget(content);
            }
        }
    }

    /**
     * Matches the full class name exactly. SearchActivity is pushed through the Fragmentation
     * start() call, PlayActivity is launched as an activity, and any other value is ignored.
     */
    private void openShortcutTarget(String content) {
        if (SearchActivity.class.getName().equals(content)) {
            AnalyticsHelper.trackKeyValue(getApplicationContext(), "桌面小部件",
                    "点击入口", "在线搜索");
            // 在线搜索
            start(new SearchActivity());
        } else if (PlayActivity.class.getName().equals(content)) {
            Intent intent = new Intent();
            // Tells PlayActivity that it was opened from a shortcut.
            intent.putExtra("form_shortcut", true);
            intent.setClass(this, PlayActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called from both onCreate and onNewIntent, so every arrival on the home screen is counted.
     */
    private void logHomeVisit() {
        AnalyticsHelper.trackKeyValue(getApplicationContext(), "首页",
                "点击入口", "进入首页的次数");
    }

    @Override
    protected void onStart() {
        super.onStart();
        /**< 显示评分弹框  */
        if (DataManager.shouldShowScore()) {
            showRatingDialog();
        }

        // Added here and removed in onStop, so keyboard tracking runs only while the activity is
        // visible; the two calls must stay paired.
        getContentView().getViewTreeObserver()
                .addOnGlobalLayoutListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing MainFragment gets the new intent wrapped under FRAGMENT_INTENT. The shortcut
        // handling and visit logging run whether or not the fragment exists.
        MainFragment mainFragment = findFragment(MainFragment.class);
        if (mainFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("FRAGMENT_INTENT", intent);
            mainFragment.onNewBundle(bundle);
        }

        handleShortcutIntent(intent);

        logHomeVisit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper gets the result first. After that, only the current read permission is
        // checked, not the request code, so any permission result while read access is held runs
        // the refresh below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
        if (PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EventBusManager.getInstance().post(new Sentinel());
            MusicUtils.updateAlarmRing(getApplicationContext());
            MusicUtils.refreshAlarmRing(getApplicationContext());

            loadLocalMusic();
            PreloadService.startWithAction(getApplicationContext(), "INIT_FILE_CACHE");
        }
    }

    /**
     * Clears the permission flag without showing any dialog.
     */
    public void denyStoragePermission() {
        PermissionUtils.setActivityPermissionFlag(this, false);
    }

    /**
     * Dismissing clears the permission flag. Confirming runs the storage request again and stores
     * the boolean that runThenCheckPermission returns.
     */
    public void showStoragePermissionDialog() {
        DialogHelper.showMessageDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(MainActivity.this, false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object object) {
                PermissionUtils.setActivityPermissionFlag(MainActivity.this,
                        PermissionUtils.runThenCheckPermission(MainActivity.this,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        StoragePermissionHelper.requestStoragePermission(MainActivity.this);
                                    }
                                }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            }
        }, R.string.permission_dialog_storage_content);

    }

    /**
     * Both buttons clear the flag; confirming also opens the system app settings instead of asking
     * again.
     */
    public void showPermissionDenialDialog() {
        DialogHelper.showMessageDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(MainActivity.this, false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object object) {
                PermissionUtils.setActivityPermissionFlag(MainActivity.this, false);
                ActivityNavigator.openAppSettings();
            }
        }, R.string.permission_dialog_storage_content);
    }

    @Override
    public void onBackPressedSupport() {
        // keyboardVisible is kept by onGlobalLayout. While it is set, the call ends here, so
        // neither pop() nor the quit dialog runs.
        if (keyboardVisible) {
            Window window = getWindow();
            if (window != null) {
                SupportHelper.hideSoftInput(window.getDecorView());
            }
            return;
        }
        // With more than one back stack entry, pop() runs and super.onBackPressedSupport() is skipped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            // The first back press at the root builds and shows the dialog. While it is showing,
            // back presses are used up and the activity stays open.
            if (DataManager.shouldShowQuitRecommend()) {
                // exitDialog is never reset to null in this class, so the dialog is built at most
                // once per instance.
                if (exitDialog == null && DialogHelper.isActivityAlive(this)) {
                    exitDialog = new QuitRecommendDialog(this);
                    exitDialog.show();
                    exitDialog.setListener(new QuitRecommendDialog.QuitListener() {
                        @Override
                        public void onQuit() {
                            // Re-entering onBackPressedSupport() finds exitDialog non-null, so no second dialog is
                            // built. super.onBackPressedSupport() runs once the dialog is no longer showing.
                            MainActivity.this.onBackPressedSupport();
                        }
                    });
                    // Records when the quit dialog was built.
                    AppPrefs.putLong2("QUIT_RECOMMEND_TIME", System.currentTimeMillis());
                }
                if (exitDialog != null && exitDialog.isShowing())
                    return;
            } else {
                // When the recommendation is off, a dialog left from earlier is dismissed before
                // super.onBackPressedSupport().
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
            super.onBackPressedSupport();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys post ListVideoChangeEvent but are not consumed, so super still changes the
        // volume.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                EventBusManager.getInstance().post(new ListVideoChangeEvent());
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showRatingDialog() {
        if (ratingShown) return;
        // The flag is set before the lifecycle check, so a dialog skipped because the activity is
        // finishing still counts as shown.
        ratingShown = true;
        RateDialog rateDialog = new RateDialog(this);
        if (!(isDestroyed() || isFinishing())) {
            rateDialog.show(this);
            AnalyticsHelper.trackKeyValue(getApplicationContext(), "五星好评",
                    "点击入口", "五星好评弹窗的展示次数");
        }
    }

    /**
     * Guard order matters: updateDialogShown is set only after the activity is confirmed alive, so
     * a call made while it is dying can try again later.
     */
    private void maybeShowEditorDialog() {
        if (updateDialogShown) {
            return;
        }
        if (!DialogHelper.isActivityAlive(this)) return;
        updateDialogShown = true;
        if (dialogShowing) return;
        final AlertDialog updateDialog = new AlertDialog.Builder(this).create();
        View updateView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.force_updata_dialog_layout, null);
        updateDialog.setView(updateView);
        TextView tv_content = (TextView) updateView.findViewById(R.id.content);
        // The message text depends on whether downloads are enabled.
        tv_content.setText(DataManager.isDownloadEnabled() ? R.string.force_update_like_text : R.string.force_updata_text);
        View installView = updateView.findViewById(R.id.install);
        installView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("点击入口", "强制更新");
                AnalyticsHelper.trackValues(getApplicationContext(), "首页", map);

                // Falls back to this app's own package name when PACKAGE_NAME is unset.
                String packageName = AppPrefs.getString2("PACKAGE_NAME", getApplication().getPackageName());
                ActivityNavigator.openLink(MainActivity.this, packageName);
                updateDialog.dismiss();
            }
        });


        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When DataManager.isMildVersionReached() is true, any dismissal, including the
                // install button, finishes the activity.
                dialogShowing = false;
                if (DataManager.isMildVersionReached()) {
                    finish();
                }
            }
        });

        updateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                dialogShowing = true;
            }
        });

        updateDialog.setCancelable(true);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.onBackPressed();
        if (!(isDestroyed() || isFinishing())) {
            updateDialog.show();

            Display display = getWindowManager().getDefaultDisplay();

            WindowManager.LayoutParams lp = updateDialog.getWindow().getAttributes();
            // Set after show() so the window exists. The width is 78% of the display: a 1080 px
            // wide display gives (int)(842.4) = 842 px.
            lp.width = (int) (display.getWidth() * 0.78);

            updateDialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // State is written before super, so the helper's keys are in the bundle along with the
        // framework state.
        MainActivityStateHelper.saveState(this, savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's memory cache and the video list cache when the main screen is destroyed.
        com.bumptech.glide.Glide.get(getApplicationContext()).clearMemory();
        VideoListCache.getInstance().clear();

        LockerEventHub.getInstance(this).deleteObserver(this);
        // Null-checked because the watcher exists only if loadLocalMusic got past its checks.
        if (screenshotSubscription != null) {
            screenshotSubscription.unsubscribe();
            screenshotSubscription = null;
        }
        // Drops the cached native ads for each of the four playlist ad-id arrays.
        NativeAds.getInstance().discard(R.array.playlist_item_native_ad_ids);
        NativeAds.getInstance().discard(R.array.playlist_second_native_ad_ids);
        NativeAds.getInstance().discard(R.array.playlist_three_native_ad_ids);
        NativeAds.getInstance().discard(R.array.playlist_four_native_ad_ids);
    }

    @Subscribe
    public void onEvent(NameCount nameCount) {
        // Only the CUSTOM_MUSIC_DETACH name matters. The put-off storage request fires once, on
        // the first such event after the first-use launch.
        if (TextUtils.equals(nameCount.name, "CUSTOM_MUSIC_DETACH")) {
            if (pendingStoragePermission) {
                PermissionUtils.setActivityPermissionFlag(this, PermissionUtils.runThenCheckPermission(this,
                        new Runnable() {
                            @Override
                            public void run() {
                                StoragePermissionHelper.requestStoragePermission(MainActivity.this);
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                pendingStoragePermission = false;
            }
            // A count of zero leads to the menu-flag string event being posted.
            if (nameCount.count == 0) {
                //custom music模块卸载，需要更新menu首页的标志位
                EventBusManager.getInstance().post("EVENT_UPDATE_MENU_FLAG");
            }
        }
    }

    /**
     * Handles the Firebase "update" and "rate" events.
     *
     * @param event 是否显示升级弹框或者评分弹框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Because the parameter is Object, EventBus may deliver events of many types here. Only
        // the two string values are acted on, on the main thread.
        if ("FIREBASE_UPDATA_EVENT".equals(event)) {
            DialogHelper.getInstance().showUpdateDialog(this);
        } else if ("FIREBASE_RATE_EVENT".equals(event)) {
            // The rating dialog needs all three prefs to line up: not already scored, the switch
            // on, and score_not_show true.
            boolean alreadyScore = AppPrefs.getBoolean3("already_score", false);
            boolean scoreSwitch = AppPrefs.getBoolean3("score_switch", false);
            boolean scoreNotShow = AppPrefs.getBoolean3("score_not_show", false);
            /**< 显示评分弹框  */
            if (!alreadyScore && scoreSwitch && scoreNotShow) {
                showRatingDialog();
            }
        }
    }

    public void showRecommendFragment() {
        // Like CustomizedMusicFragment, it is loaded into android.R.id.content, over the
        // MainFragment container.
        loadRootFragment(android.R.id.content, new RecommendFragment());
    }

    @Override
    public void onGlobalLayout() {
        // Example: a root height of 2340 px and a visible frame of 1500 px leave a gap of 840 px.
        // That is above a 300 px threshold, so the keyboard counts as open.
        getContentView().getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = getContentView().getRootView().getHeight();
        int visibleHeight = visibleFrame.height();
        // A large gap between the root height and the visible frame means the soft keyboard is open
        boolean visibility;
        if ((screenHeight - visibleHeight) > keyboardThreshold) {
            visibility = true;
        } else {
            visibility = false;
        }
        // Only real changes go on, so the mode is not reset on every layout pass.
        if (visibility == keyboardVisible) {
            return;
        }
        keyboardVisible = visibility;
        updateBannerMode(keyboardVisible);
    }

    private void updateBannerMode(boolean visibility) {
        // An open keyboard puts the player into FLOAT mode, and a closed one puts it into BANNER
        // mode.
        if (visibility) {
            PlayFloatManager.getInstance().setMode(ViewMode.FLOAT);
        } else {
            PlayFloatManager.getInstance().setMode(ViewMode.BANNER);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!NetworkUtils.isConnected(this)) {
            AnalyticsHelper.trackKeyValue(getApplicationContext(), "断网",
                    "点击入口", "断网");
            EventLogger.logEvent(getApplicationContext(), "断网",
                    "点击入口", "断网");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSignatureFailureEvent(BusinessModel event) {
        finish();
    }

    private void maybeShowShareDialog() {
        post(new Runnable() {
            @Override
            public void run() {
                // The decoded signature is compared with R.string.app_id, ignoring case. If either
                // the sign code or its decoded form is empty, nothing happens; a mismatch finishes
                // the activity.
                String signCode = StringHashUtils.getSignCode(AppContext.getContext());
                String appID = getResources().getString(R.string.app_id);
                String decodeSign = StringHashUtils.decodeSign(signCode);
                if (TextUtils.isEmpty(signCode) || TextUtils.isEmpty(decodeSign)) {
                    return;
                }
                if (!appID.equalsIgnoreCase(decodeSign)) {
                    finish();
                }
            }
        });
    }
}
