/*
 * Base screen for the app's activities: it sets up data binding, a window with a transparent
 * status bar, an ad-banner area and theme backgrounds, and it logs every lifecycle step. onCreate
 * registers with the event bus and onDestroy unregisters. String events from that bus recreate the
 * screen on a language change or reapply the theme. The started flag is set in onStart and cleared
 * in onStop, and it gates the promotion dialogs. Those dialogs try the editor dialog first and
 * fall back to the share dialog, and each keeps its last time, show count and never-show flag in
 * AppPrefs.
 */
package online.melviza.music.player.local.player.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;

import me.yokeyword.fragmentation.SupportActivity;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.mainpage.PlayerBannerFragment;
import online.melviza.music.player.local.player.settings.SettingsManager;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;

import org.greenrobot.eventbus.Subscribe;


public abstract class BaseActivity<T extends ViewDataBinding> extends SupportActivity {
    /**
     * Set in onCreate from getLayoutId() and null before that, so subclasses read it only after
     * super.onCreate.
     */
    protected T binding;
    /**
     * True between onStart and onStop. Both promotion dialogs check it, so neither is shown while
     * the activity is stopped.
     */
    protected boolean started;
    //if themeAware applyTheme
    protected boolean themeAware = true;

    protected boolean dialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so that events posted during creation reach the
        // activity. This pairs with the unregister in onDestroy.
        EventBusManager.getInstance().register(this);

        binding = DataBindingUtil.setContentView(this, getLayoutId());
        //set translucent status bar
        setupWindowFlags();
        // Runs after setContentView, because setupBanner takes the first child of the content
        // frame as the screen's layout and pads it.
        setupBanner();

        Logger.error(getSimpleClassName(), "LifeCycle onCreate");
        // A subclass turns this off by setting themeAware to false before this point, for example
        // in a field initializer.
        if (themeAware) {
            applyTheme();
        }
    }

    /**
     * setup window style
     */
    protected void setupWindowFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            // On Lollipop and above, the translucent flag set just above is removed again.
            // Instead, the layout flags let the content draw under the status bar, and the bar
            // itself is painted transparent.
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
            win.setNavigationBarColor(Color.BLACK);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.error(getSimpleClassName(), "LifeCycle onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        Logger.error(getSimpleClassName(), "LifeCycle onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics agent needs onResume and onPause paired, as they are here and in
        // onPause.
        MobclickAgent.onResume(this);
        Logger.error(getSimpleClassName(), "LifeCycle onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Logger.error(getSimpleClassName(), "LifeCycle onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        Logger.error(getSimpleClassName(), "LifeCycle onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        Logger.error(getSimpleClassName(), "LifeCycle onDestroy");
    }

    protected boolean isStarted() {
        return started;
    }

    public void maybeShowPromotionDialog() {
        // The share dialog is tried only when the editor dialog was not shown, so at most one of
        // the two appears per call.
        if (!maybeShowEditorDialog()) {
            maybeShowShareDialog();
        }
    }

    /**
     * show app promotion editor video maker
     */
    private boolean maybeShowEditorDialog() {
        if(!isStarted()){
            return false;
        }
        // The chance comes from prefs. With the default 0.0 the check fails on every call, since
        // Math.random() is never below 0. With 0.25 it passes on about one call in four, and only
        // when the named package is not installed.
        float probability = AppPrefs.getFloat2("like_ups_video_editor_ad_percent", 0.0F);
        boolean shouldShowEditorDialog = Math.random() < probability
                && !ActivityNavigator.isPackageInstalled(this, "free.music.video.mp3.converter");
        if (!shouldShowEditorDialog) {
            return false;
        }

        boolean neverShowEditorDialog = AppPrefs.getBoolean3("PREFS_KEY_EDITOR_AD_DIALOG_NEVER_SHOW", false);
        if(neverShowEditorDialog){
            return false;
        }
        // A stored 0 means the dialog was never shown, so the gap from now is far above one hour
        // and the dialog goes ahead.
        long lastShowEditorDialogTime = AppPrefs.getLong2("PREFS_KEY_EDITOR_AD_DIALOG_LAST_TIME", 0L);
        //shown at most once an hour
        if (System.currentTimeMillis() - lastShowEditorDialogTime > 3600000L) {
            // The time is saved before the dialog opens, so a second call within the hour returns
            // false.
            AppPrefs.putLong2("PREFS_KEY_EDITOR_AD_DIALOG_LAST_TIME", System.currentTimeMillis());
            // showEditorAdDialog gets the count from before this show, starting at 0. The stored
            // count then goes up by one.
            int showTimes = AppPrefs.getInt3("PREFS_KEY_EDITOR_AD_DIALOG_SHOW_TIMES", 0);
            DialogHelper.showEditorAdDialog(this, showTimes);
            AppPrefs.putInt3("PREFS_KEY_EDITOR_AD_DIALOG_SHOW_TIMES", showTimes + 1);
            return true;
        }
        return false;
    }

    private void maybeShowShareDialog() {
        if (!isStarted()) {
            return;
        }
        boolean neverShowShareDialog = AppPrefs.getBoolean3("PREFS_KEY_SHARE_DIALOG_NEVER_SHOW", false);
        if (neverShowShareDialog) {
            return;
        }

        //share dialog show per day
        long lastShowShareDialogTime = AppPrefs.getLong2("PREFS_KEY_SHARE_DIALOG_LAST_TIME", 0L);
        // Example: a last show 23 hours ago gives 82800000 ms, which is under the limit, so
        // nothing happens. Once 24 hours have passed, the dialog shows again.
        if (System.currentTimeMillis() - lastShowShareDialogTime < 86400000L) {
            return;
        }
        // Unlike the editor count, this one is raised before it is passed on, so the first share
        // dialog gets 1.
        int showTimes = AppPrefs.getInt3("PREFS_KEY_SHARE_DIALOG_SHOW_TIMES", 0) + 1;
        DialogHelper.showShareDialog(this, showTimes);
        //save show times
        AppPrefs.putInt3("PREFS_KEY_SHARE_DIALOG_SHOW_TIMES", showTimes);
        //last show time
        AppPrefs.putLong2("PREFS_KEY_SHARE_DIALOG_LAST_TIME", System.currentTimeMillis());
        // Both the analytics helper and the event logger record the same event for each share
        // dialog shown.
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Like_share_ups", "点击入口", "弹窗总数");
        EventLogger.logEvent(IxreVanApplication.initEventBus(), "Like_share_ups", "点击入口", "弹窗总数");
    }

    public boolean getDialogShown() {
        return dialogShown;
    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    @Subscribe
    public void onEvent(String tag) {
        if ("REFRESH_LANGUAGE_EVENT".equals(tag)) {
            try {
                // The window animation is set first so that recreate() uses it. Any exception is
                // reported to the Bugly crash reporter instead of being thrown.
                getWindow().setWindowAnimations(R.style.RecreatePendingAnimation);
                recreate();
            } catch (Exception e) {
                com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
            }
        } else if ("THEME_CHANGED_EVENT".equals(tag)){
            if(themeAware){
                applyTheme();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(SettingsManager.wrapContext(newBase));
    }

    /**
     * override this method to display different banner
     */
    protected ViewMode getBannerStyle() {
        return ViewMode.BANNER;
    }

    protected void setupBanner() {
        final ViewMode bannerStyle = getBannerStyle();
        // The cast assumes the android.R.id.content view is a FrameLayout.
        FrameLayout rootView = (FrameLayout) getContentView();
        //banner container
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot set to true, so the banner layout is added after the screen's
        // own layout, which stays at child 0.
        inflater.inflate(R.layout.banner_layout, rootView, true);
        if (bannerStyle == ViewMode.BANNER) {
            // The result of findFragment(...) is reused when non-null; otherwise a new fragment is created.
            PlayerBannerFragment fragment = findFragment(PlayerBannerFragment.class);
            if (fragment == null) {
                fragment = PlayerBannerFragment.newInstance();
            }
            final View content = rootView.getChildAt(0);
            // Bottom padding equal to the banner height keeps the screen's content from lying
            // under the banner.
            content.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.player_banner_height));
            getSupportFragmentManager().beginTransaction().replace(R.id.banner, fragment).commitAllowingStateLoss();
        } else {
            // Any other style hides the banner container, and the content gets no extra padding.
            rootView.findViewById(R.id.banner).setVisibility(View.GONE);
        }
    }

    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    /**
     * set content view background image
     */
    public void applyTheme() {
        final View contentView = getContentView();
        upDataTheme(contentView);

    }

    /**
     * ThemeManager delivers the drawable through the callback. A null drawable leaves the view's
     * background as it was.
     */
    public void upDataTheme(final View view) {
        ThemeManager manager = ThemeManager.getInstance();
        manager.applyTheme(getApplicationContext(), new ThemeManager.DrawableCallback() {
            @Override
            public void onDrawableReady(Drawable drawable) {
                if (drawable != null) {
                    view.setBackground(drawable);
                }
            }
        }, 2);
    }

    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    /**
     * get xml id
     *
     * @return layout id
     */
    protected abstract int getLayoutId();
}
