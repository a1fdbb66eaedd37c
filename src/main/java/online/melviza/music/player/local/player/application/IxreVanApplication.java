/*
 * Application entry point that sets up shared services at process start and exposes the
 * application and its activity tracker through static accessors. onCreate stores the instance
 * first. Only in the main process does it clear a request cache on version change, open the music
 * databases, reschedule alarms, start ads and login, and register ActivityTracker. AppsFlyer setup
 * and tracking run on a background thread in every process. Later callbacks keep LocaleConfig's
 * locale copy current and release Glide memory when the system asks.
 */
package online.melviza.music.player.local.player.application;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.ixrevan.android.lib.ads.IxreVanAds;

import rx.Observable;
import rx.schedulers.Schedulers;

import free.music.offline.business.application.BaseApplication;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.logging.Logger;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.statistics.PlayStatistics;
import online.melviza.music.player.local.player.ads.AdsManager;
import online.melviza.music.player.local.player.alarm.AlarmScheduler;
import online.melviza.music.player.local.player.config.LocaleConfig;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.detector.MotionDetector;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.FileUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;
import online.melviza.music.player.local.player.login.LoginManager;
import online.melviza.music.player.local.player.service.PreloadService;
import online.melviza.music.player.local.player.settings.SettingsManager;
import online.melviza.music.player.local.player.simplecropview.CropFileUtils;

public class IxreVanApplication extends BaseApplication {

    /**
     * Set at the start of onCreate; every static accessor below returns null before that.
     */
    private static IxreVanApplication sInstance;
    /**
     * Created with the class but registered only in the main process, so in other processes its
     * lists stay empty and the tracker queries below report no activities.
     */
    private static ActivityTracker sActivityTracker = new ActivityTracker();

    /**
     * Returns the same instance as getInstance.
     */
    public static IxreVanApplication initEventBus() {
        return sInstance;
    }

    public static IxreVanApplication getInstance() {
        return sInstance;
    }

    public static android.content.Context getContext() {
        return sInstance;
    }

    public static android.content.Context getAppContext() {
        return sInstance;
    }

    public static com.danikula.videocache.HttpProxyCacheServer getProxy(android.content.Context context) {
        return getDownloaderConfig(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        AppPrefs.init(this);
        ScreenMetrics.setContext(this);

        initDownloader();

        // Ensure we always init these components in the main process.
        String processName = DeviceUtils.getProcessName(this);
        // Only the process whose name equals the package name runs this block; other processes,
        // and an empty process name, skip it.
        if (!TextUtils.isEmpty(processName) && this.getPackageName().equals(processName)) {
            // The stored code defaults to 50, so a fresh install deletes nothing; a stored 48, for
            // example, deletes the cached request folder and then writes 50.
            final int version = AppPrefs.getInt3("APP_VERSION_CODE", 50);
            if (version != 50) {
                FileUtils.deleteFile(new File(getCacheDir(), "/ixrevan/request/"));
                AppPrefs.putInt3("APP_VERSION_CODE", 50);
            }
            PreloadService.startWithAction(this, "INIT_PLAYSERVICE");
            // Activities created before this registration are never tracked, so it has to stay in
            // onCreate.
            registerActivityLifecycleCallbacks(sActivityTracker);

            initCrashReport(getString(R.string.bugly_id));
            // AlarmClockReceiver reads its DAO session from MusicLibraryHolder, so the databases
            // are opened here, ahead of the alarm rescheduling.
            MusicLibraryHolder.getInstance().openDatabases(this);
            AlarmScheduler.getInstance().rescheduleAll();

            LikeChannelVideoManager.getInstance();
            LikeShortVideoManager.getInstance();

            ScreenMetrics.getScreenWidth();
            ScreenMetrics.getScreenHeight();

            AdsManager.getInstance().initIxreVanAds(this);

            // Alarm ring updates need read access to external storage and are skipped without it.
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                MusicUtils.updateAlarmRing(getApplicationContext());
                MusicUtils.refreshAlarmRing(getApplicationContext());
            }

            LoginManager.getInstance().init(this);
        }

        // Sits outside the main-process block, so every process runs it; the single onNext runs on
        // a new thread instead of the main thread.
        Observable.just("").observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String s) {
                initAppsFlyer();
                trackEvent("YOUR_APP_KEY","Ixrevan");
                PlayStatistics.recordLoyalUser(getApplicationContext());
            }
        });
        initDetector();
        Logger.debug("splashhahaha", "IxreVanApplication" +": "+ System.currentTimeMillis());
    }

    @Override
    public String getChannel() {
        return "IxreVan";
    }

    @Override
    public File getMusicCacheDir() {
        return CropFileUtils.getVideoCacheDir(this);
    }

    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY",new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> attributionData) {
                // A missing key keeps the default: no af_status leaves agName empty, and no
                // is_first_launch keeps firstLaunch true.
                String agName = "";
                boolean firstLaunch = true;
                for (String attrName : attributionData.keySet()) {
                    Logger.debug("AppsFlyerTest", "onInstallConversionDataLoaded attribute: "+ attrName+ " = "+ attributionData.get(attrName));
                    if("af_status".equals(attrName)) {
                        agName = attributionData.get(attrName);
                    } else if("is_first_launch".equals(attrName)) {
                        firstLaunch = Boolean.parseBoolean(attributionData.get(attrName));
                    } else if("media_source".equals(attrName)) {
                        AppPrefs.putString2("MEDIA_SOURCE", attributionData.get(attrName));
                        // The source is stored every time, but it is reported to analytics only on
                        // the app's first open.
                        if(AppPrefs.isFirstOpenApp()) {
                            AnalyticsHelper.trackKeyValue(getApplicationContext(), "REFERRER_NAME", "点击入口", attributionData.get(attrName));
                        }
                    } else if("is_fb".equals(attrName)) {
                        try {
                            AppPrefs.putBoolean3("AF_IS_FB", Boolean.parseBoolean(attributionData.get(attrName)));
                        } catch (Exception e) {
                        }
                    }
                }

                Logger.debug("nav_path", "music 1.3.0: " + IxreVanAds.isNat(getApplicationContext()));
                Logger.debug("nav_path", "music 1.2.9.2: " + AppPrefs.getBoolean3("CACHE_KEYS_IS_ORGANIC", true));
                // Attribution can only keep or clear the isNat flag. When the stored organic flag
                // (default true) and isNat are both true, a first launch sets the flag from
                // af_status: Organic and Error give true, Non-organic gives false, and any other
                // value leaves it. In every other case it becomes false.
                if(AppPrefs.getBoolean3("CACHE_KEYS_IS_ORGANIC", true) && IxreVanAds.isNat(getApplicationContext())) {
                    if(firstLaunch) {
                        if("Organic".equals(agName)) {
                            IxreVanAds.setNat(getApplicationContext(), true);
                        } else if("Non-organic".equals(agName)) {
                            IxreVanAds.setNat(getApplicationContext(), false);
                        } else if("Error".equals(agName)) {
                            IxreVanAds.setNat(getApplicationContext(), true);
                        }
                    }
                } else {
                    IxreVanAds.setNat(getApplicationContext(), false);
                }
                Logger.debug("nav_path", "isFirst: " + firstLaunch);

                // Example: a first launch reported as Non-organic sets isNat to false, so the
                // INIT_SCONFIG preload action starts.
                if(firstLaunch && !IxreVanAds.isNat(getApplicationContext())) {
                    PreloadService.startWithAction(getApplicationContext(), "INIT_SCONFIG");
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        });
        AppsFlyerLib.getInstance().startTracking(this);
    }

    public int getActivityCount() {
        return sActivityTracker.getActivityCount();
    }

    /**
     * True while at least one activity is between onStart and onStop.
     */
    public boolean isForeground() {
        return sActivityTracker.isAnyActivityStarted();
    }

    public void finishAdActivities() {
        sActivityTracker.finishAdActivities();
    }

    /**
     * The live instance of the most recently started activity class, or null.
     */
    public Activity getTopActivity() {
        return sActivityTracker.getTopActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Copies the current default language and country into LocaleConfig after the system
        // configuration changes.
        LocaleConfig.defaultLocale.setLanguage(Locale.getDefault().getLanguage());
        LocaleConfig.defaultLocale.setCountry(Locale.getDefault().getCountry());

        // Initializes SettingsManager on a configuration change if nothing earlier has done so.
        if (!SettingsManager.getInstance().isInitialized()) {
            SettingsManager.getInstance().init(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI goes to the background the whole memory cache is cleared; every level, this
        // one included, is then passed to Glide's own trim.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    private void initDetector() {
        // The motion detector starts only when its stored flag is true; the flag defaults to
        // false.
        if (AppPrefs.getBoolean3(MotionDetector.enabled, false)) {
            MotionDetector.getInstance().start(this);
        }
    }
}
