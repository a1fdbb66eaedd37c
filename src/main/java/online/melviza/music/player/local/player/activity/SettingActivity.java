/*
 * Builds a settings screen as a fragment: rows open child settings fragments or confirmation
 * dialogs, three switches write stored preferences, and text fields show the video cache size and
 * the default video resolution. A switch change is written in onCheckedChanged, which fires
 * onSharedPreferenceChanged; that handler reads the stored value back into the switch and logs
 * analytics. Preference listeners are registered in onCreate and removed in onDestroy, while views
 * are bound in onViewCreated. Clicks, unless the activity is gone, and every observed preference
 * change end with the same pair of analytics calls.
 */
package online.melviza.music.player.local.player.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import free.music.offline.business.config.PreferenceUtils;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.business.video.VideoQuality;

import java.io.IOException;
import java.text.DecimalFormat;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.ActivitySettingsBinding;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;
import online.melviza.music.player.local.player.login.LoginManager;
import online.melviza.music.player.local.player.settings.fragment.ChangeLanguageFragment;
import online.melviza.music.player.local.player.settings.fragment.FloatWindowSettingsFragment;
import online.melviza.music.player.local.player.settings.fragment.HeadsetSettingsFragment;
import online.melviza.music.player.local.player.settings.fragment.LikeQualitySettings;
import online.melviza.music.player.local.player.settings.fragment.LocalScanActivity;
import online.melviza.music.player.local.player.settings.fragment.LockScreenSettingsFragment;
import online.melviza.music.player.local.player.simplecropview.CropFileUtils;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.ScreenMetrics;

/**
 * Acts as its own click, switch and preference listener, so each callback dispatches on a view id
 * or a preference key.
 */
public class SettingActivity extends BaseFragment<ActivitySettingsBinding> implements SharedPreferences.OnSharedPreferenceChangeListener,View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Separate listener for the second preference store, kept in a field so the same instance can
     * be unregistered in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener videoResListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            // Only the default-resolution key is acted on; other keys in this store are ignored.
            switch (s) {
                case "DEFAULT_VIDEO_RES_ID":
                    refreshVideoResText();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        themeAware = false;
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().setBlurRadius(ContextCompat.getColor(getAppContext(), R.color.colorBackground));
        // Two different stores are watched: this fragment listens to AppPrefs for the switch keys,
        // and videoResListener listens to PreferenceUtils for the resolution key.
        AppPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);
        PreferenceUtils.getPreferences().registerOnSharedPreferenceChangeListener(videoResListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so that binding is ready before any view is touched.
        bindListeners();
        updateCacheSize();
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });
    }

    /**
     * Converts the cache directory size from bytes to megabytes; for example 5,242,880 bytes gives
     * 5.0, shown as "5.00M".
     */
    private void updateCacheSize() {
        float cacheSize = CropFileUtils.getDirSize(CropFileUtils.getVideoCacheDir(getAppContext())) / 1024f / 1024f;
        // Pattern "0.00" always prints two decimals, so 1.5 shows as "1.50" and values under 1
        // keep their leading zero.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        binding.memorySizeText.setText(decimalFormat.format(cacheSize) + "M");
    }

    private void bindListeners() {

        binding.musicLockLayout.setOnClickListener(this);
        binding.widgetLayout.setOnClickListener(this);
        binding.rescanLayout.setOnClickListener(this);
        binding.floatWindowLayout.setOnClickListener(this);
        binding.languageLayout.setOnClickListener(this);
        binding.cacheLayout.setOnClickListener(this);
        binding.headsetLayout.setOnClickListener(this);

        binding.likeQualityLayout.setOnClickListener(this);

        // Each switch is set from the stored value before its listener is attached, so this
        // initial setChecked does not call onCheckedChanged and rewrite the preference.
        binding.wifiOnlySwitch.setChecked(DataManager.isVideoWifiOnly());
        binding.wifiOnlySwitch.setOnCheckedChangeListener(this);

        binding.listVideoAutoPlaySwitch.setChecked(ListVideoController.getInstance().isWifiAutoPlayEnabled());
        binding.listVideoAutoPlaySwitch.setOnCheckedChangeListener(this);

        // When downloads are disabled, the Wi-Fi download switch gets no listener and the download
        // rows keep the visibility set by the layout.
        if (DataManager.isDownloadEnabled()) {
            binding.playAndLikeText.setText(R.string.settings_play_and_like);
            binding.wifiDownloadLayout.setVisibility(View.VISIBLE);
            binding.likeQualityLayout.setVisibility(View.VISIBLE);
            binding.wifiDownloadSwitch.setChecked(DataManager.isWifiDownloadOnly());
            binding.wifiDownloadSwitch.setOnCheckedChangeListener(this);
        } else {
            binding.playAndLikeText.setText(R.string.common_play);
        }

        refreshVideoResText();

        // The logout row is shown only for a logged-in user; login state is read once here, when
        // the view is bound.
        binding.logoutText.setVisibility(LoginManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        binding.logoutText.setOnClickListener(this);
    }

    /**
     * Each row opens a child screen or a dialog, then sets the label used by the analytics calls
     * at the end.
     */
    @Override
    public void onClick(final View v) {
        // An id with no matching case keeps this empty label, which is still sent to analytics.
        String enterClickPost = "";
        switch (v.getId()) {
            case R.id.music_lock:
                start(new LockScreenSettingsFragment());
                enterClickPost = "音乐锁屏";
                break;
            case R.id.setting_widget:
                start(new WidgetFragment());
                enterClickPost = "桌面播放小部件";
                break;
            case R.id.setting_language:
                start(new ChangeLanguageFragment());
                enterClickPost = "语言";
                break;
            case R.id.setting_float_window:
                start(new FloatWindowSettingsFragment());
                enterClickPost = "视频悬浮窗";
                break;
            case R.id.setting_rescan:
                start(new LocalScanActivity());
                enterClickPost = "重新扫描音乐库";
                break;
            case R.id.setting_cache:

                // Returning here skips both the dialog and the analytics calls below.
                if (!DialogHelper.isActivityAlive((Context) getActivity())) {
                    return;
                }

                final Dialog dialog = new Dialog(getActivity());
                ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.activity_wifi_tips, null);
                final TextView txt = view.findViewById(R.id.tv_des);
                txt.setText(getResources().getString(R.string.clear_cache));
                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The size text is refreshed only when clearing succeeds; on
                            // IOException the old size stays and the dialog still closes.
                            CropFileUtils.clearVideoCache(getAppContext());
                            updateCacheSize();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();

                    }
                });


                dialog.setContentView(view);
                dialog.setCancelable(true);
                dialog.show();
                // Width is applied after show(); for a 1080-pixel-wide screen, 0.72 × 1080 =
                // 777.6, truncated to 777 pixels.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (0.72 * ScreenMetrics.getScreenWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                // The click is logged when the dialog opens, whether or not the user confirms.
                enterClickPost = "清除缓存";
                break;
            case R.id.setting_headset:
                start(new HeadsetSettingsFragment());
                enterClickPost = "插入耳机";
                break;
            case R.id.setting_like_quality:
                start(new LikeQualitySettings());
                enterClickPost = "歌曲下载品质";
                break;
            case R.id.tv_logout:
                if (!DialogHelper.isActivityAlive((Context) getActivity())) {
                    return;
                }
                // Returning above when the activity is gone also skips the analytics calls at the
                // end of this method.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.logout_account_title)
                        .setMessage(R.string.logout_account_des)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // dismiss() does not trigger the cancel listener below, so this
                                // path logs its cancel event only once.
                                dialog.dismiss();
                                AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(),"退出登录","点击入口","取消");
                            }
                        })
                        .setPositiveButton(R.string.common_exit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Logout runs before the result and popBack, so the caller sees
                                // the logged-out state when it handles code 2003.
                                LoginManager.getInstance().logout();
                                // The result is delivered before popBack() so the caller receives
                                // code 2003 when this screen closes.
                                setFragmentResult(2003, (Bundle) null);
                                popBack();

                                AnalyticsHelper.trackKeyValue(getAppContext(),"登录","点击入口","退出登录");
                                AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(),"退出登录","点击入口","退出");
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Covers back-press or an outside tap, which the negative button does
                            // not; it logs the same cancel label.
                            public void onCancel(DialogInterface dialog) {
                                AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(),"退出登录","点击入口","取消");
                            }
                        })
                        .show();
                break;
        }
        // The same label goes to both analytics sinks; a logout click sends an empty label, since
        // its case never sets one.
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(),"设置内页","点击入口",enterClickPost);
        EventLogger.logEvent(IxreVanApplication.initEventBus(),"设置内页","点击入口",enterClickPost);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().resetBackgrounds();
        // Matches the two registrations in onCreate, so neither store calls back into this
        // fragment after it is destroyed.
        AppPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
        PreferenceUtils.getPreferences().unregisterOnSharedPreferenceChangeListener(videoResListener);
    }

    /**
     * Writes only the new value; the UI refresh and analytics happen when the preference change
     * comes back through onSharedPreferenceChanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sc_wifi_only:
                // Writing this key triggers onSharedPreferenceChanged, whose setChecked with an
                // unchanged value does not fire this method again, so there is no loop.
                AppPrefs.putBoolean("VIDEO_WIFI_ONLY", isChecked);
                break;
            case R.id.sc_wifi_download:
                AppPrefs.putBoolean("WIFI_DOWNLOAD_ONLY", isChecked);
                break;
            case R.id.setting_listvideo_auto_play_switch:
                // The controller stores the setting itself; the resulting key change is handled in
                // onSharedPreferenceChanged.
                ListVideoController.getInstance().setWifiAutoPlayEnabled(isChecked);
                break;

        }
    }

    /**
     * Keeps each switch in step with the stored value, whoever changed it, and logs which setting
     * changed.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String postPlay = "";
        switch (key) {
            case "VIDEO_WIFI_ONLY":
                // The switch is set from DataManager, not from the key's raw value, so it matches
                // what playback code reads.
                binding.wifiOnlySwitch.setChecked(DataManager.isVideoWifiOnly());
                postPlay = "无线网络播放";
                break;
            case "WIFI_DOWNLOAD_ONLY":
                final boolean wifiDownloadOnly = DataManager.isWifiDownloadOnly();
                binding.wifiDownloadSwitch.setChecked(wifiDownloadOnly);
                // Turning Wi-Fi-only download on stops pending downloads while off Wi-Fi, without
                // a toast. Turning it off leaves them as they are.
                if (wifiDownloadOnly) {
                    MusicLikeManager.getInstance().onNetworkChanged(false);
                }
                postPlay = "无线网络下载";
                break;
            case "PREFS_KEY_LISTVIDEO_WIFI_AUTO_PLAY_ENABLE":
                // The play mode is reset before the switch is refreshed so that
                // isWifiAutoPlayEnabled reports the new setting.
                ListVideoController.getInstance().resetPlayMode();
                binding.listVideoAutoPlaySwitch.setChecked(ListVideoController.getInstance().isWifiAutoPlayEnabled());
                postPlay = "短视频自动播放";
                AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(),"短视频自动播放","点击入口",ListVideoController.getInstance().isWifiAutoPlayEnabled() ? "开启" : "关闭");
                EventLogger.logEvent(IxreVanApplication.initEventBus(),"短视频自动播放","点击入口",ListVideoController.getInstance().isWifiAutoPlayEnabled() ? "开启" : "关闭");
                break;
        }
        // Keys not listed above still reach these calls with an empty label.
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(),"设置内页","点击入口",postPlay);
        EventLogger.logEvent(IxreVanApplication.initEventBus(),"设置内页","点击入口",postPlay);
    }

    /**
     * The toolbar is returned as the content root for the base class.
     */
    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }


    /**
     * The stored value is an ordinal of VideoQuality, defaulting to STANDARD when the key is
     * absent.
     */
    private void refreshVideoResText() {
        int localId = PreferenceUtils.getInt2("DEFAULT_VIDEO_RES_ID", VideoQuality.STANDARD.ordinal());
        // values()[localId] throws ArrayIndexOutOfBoundsException if the stored int is negative or
        // not below the number of VideoQuality constants.
        VideoQuality quality = VideoQuality.values()[localId];
        binding.streamQualityText.setText(quality.title);
    }
}
