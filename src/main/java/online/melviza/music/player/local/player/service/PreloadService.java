/*
 * Runs app start-up and background loading work on a JobIntentService worker thread, picked by the
 * action string that startWithAction puts in the queued intent. Most actions fetch remote
 * configuration through ServiceFactory with RxJava and write the results into AppPrefs, where the
 * rest of the app reads them. The file-cache actions save a few flags into MusicCache when storage
 * can be read. On the first check they read those flags back to restore preferences and rerun the
 * shield and control loads. loadControlConfig is throttled by the CONFIG_TIME preference. When it
 * runs, it also starts the survey, recommended-app, theme, hot-word-ad, in-app-player, topic and
 * score loads. Network calls are only subscribed here, and their callbacks arrive later on RxJava
 * scheduler threads.
 */
package online.melviza.music.player.local.player.service;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import com.ixrevan.android.lib.ads.IxreVanAds;
import com.google.gson.GsonBuilder;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.util.LocalMusicChecker;
import free.music.offline.business.util.MusicCache;
import free.music.offline.business.result.CleanDataResult;
import free.music.offline.business.result.ScreenShotResult;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.data.Country;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.InAppConfig;
import online.melviza.music.player.local.player.detector.base.db.LikeDao;
import online.melviza.music.player.local.player.detector.business.LikeStore;
import online.melviza.music.player.local.player.event.Switch2;
import online.melviza.music.player.local.player.error.PlayerException;
import online.melviza.music.player.local.player.family.model.FamilyAppList;
import online.melviza.music.player.local.player.firebase.FirebaseMessageHandler;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.model.AdRateConfig;
import online.melviza.music.player.local.player.net.model.DownResponse;
import online.melviza.music.player.local.player.net.model.FreezeConfig;
import online.melviza.music.player.local.player.net.model.HotWordConfig;
import online.melviza.music.player.local.player.net.model.QuickSurveyConfig;
import online.melviza.music.player.local.player.net.model.ThemeListResponse;
import online.melviza.music.player.local.player.net.model.UpdateInfo;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.settings.SettingsManager;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.theme.manager.Theme;
import online.melviza.music.player.local.player.util.AdConfigManager;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ScoreConfigLoader;

/**
 * Holds no instance state. Each branch of onHandleWork either subscribes to Observables or starts
 * other services, so a queued work item usually finishes before the requests it started have
 * answered.
 */
public class PreloadService extends JobIntentService {

    /**
     * Action names carried in the intent and compared with equals. An action that matches none of
     * them, or a null action, makes onHandleWork do nothing.
     */
    private static final String INIT_PLAYSERVICE = "INIT_PLAYSERVICE";
    private static final String INIT_APPLICATION = "INIT_APPLICATION";
    private static final String INIT_SCONFIG = "INIT_SCONFIG";
    private static final String INIT_SPLASH = "INIT_SPLASH";
    private static final String INIT_MAIN = "INIT_MAIN";

    /**
     * SAVE_FILE_CACHE and SAVE_SCREEN_SHOT_FILE_CACHE map to the MusicCache keys
     * MUSIC_CACHE_DATA_04 and CACHE_0 in saveFileCache. INIT_FILE_CACHE reads both keys back in
     * checkFileCache.
     */
    private static final String INIT_FILE_CACHE = "INIT_FILE_CACHE";
    private static final String SAVE_FILE_CACHE = "SAVE_FILE_CACHE";
    private static final String SAVE_SCREEN_SHOT_FILE_CACHE = "SAVE_SCREEN_SHOT_FILE_CACHE";

    /**
     * Makes loadControlConfig skip its 30-minute CONFIG_TIME throttle.
     */
    private static final String UPDATA_CONTROL = "UPDATA_CONTROL";

    /**
     * JobIntentService expects the same job id for every enqueueWork call for one service class,
     * so this value has to stay fixed. It also differs from the id 1 that scheduleAlarmJob gives
     * to AlarmJobService.
     */
    private static final int JOB_ID = 0x00100001;

    /**
     * Wraps the action in an explicit intent for this class and queues it. The work runs later,
     * one item at a time, in onHandleWork, not on the caller's thread.
     */
    public static void startWithAction(Context context, String action) {
        Intent startIntent = new Intent(context, PreloadService.class);
        startIntent.setAction(action);
        enqueueWork(context, PreloadService.class, JOB_ID, startIntent);
    }



    /**
     * Dispatches on the intent action. INIT_SPLASH starts three independent requests whose answers
     * can arrive in any order. INIT_SCONFIG and UPDATA_CONTROL pass true, so a changed shield
     * result can broadcast Switch2 and the control load ignores its throttle.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent is ignored, so no branch runs.
        if (intent !=null){
            String action = intent.getAction();
            /**
             * 初始化服务
             */
            if (INIT_PLAYSERVICE.equals(action)) {
                initPlayService();

            }else if (INIT_SCONFIG.equals(action)) {
                // true lets a negative shield result post Switch2 on the event bus.
                loadShieldConfig(true);

            }else if (INIT_APPLICATION.equals(action)) {
                loadOnlineData();

            }else if (INIT_SPLASH.equals(action)) {
                loadUpdateConfig();
                loadHotWords();
                // false means a negative shield result updates DOWN_ENABLE without posting
                // Switch2.
                loadShieldConfig(false);

            }else if (INIT_MAIN.equals(action)) {
                // Passing false keeps the 30-minute CONFIG_TIME throttle, so repeated main-screen
                // starts inside that window fetch nothing.
                loadControlConfig(false);

            }else if (UPDATA_CONTROL.equals(action)) {
                loadControlConfig(true);
            }else if (SAVE_FILE_CACHE.equals(action)) {
                // Both save actions share saveFileCache. The key string selects which cache store
                // and which result type are written.
                saveFileCache("MUSIC_CACHE_DATA_04");
            }else if (INIT_FILE_CACHE.equals(action)) {
                checkFileCache();
            }else if (SAVE_SCREEN_SHOT_FILE_CACHE.equals(action)) {
                saveFileCache("CACHE_0");
            }
        }

    }


    /**
     * Writes one marker object into MusicCache under key, but only when the app can read external
     * storage. Unknown keys do nothing. An existing entry is never overwritten; it is only passed
     * to evictIfInvalid. The first value saved therefore stays until MusicCache evicts it, and
     * checkFileCache reads exactly these keys back.
     */
    private void saveFileCache(final String key) {

        // Emits a single null item that the filter drops unless READ_EXTERNAL_STORAGE is granted.
        // Without the permission, onNext never runs and nothing is written. The permission check
        // runs on the calling worker thread, and the write is moved to the io scheduler.
        Observable.just((Object) null).filter(new rx.functions.Func1() {
            @Override
            public Object call(Object o) {
                return hasStoragePermission(o);
            }

            public Boolean hasStoragePermission(Object o) {
                return PermissionUtils.hasPermission(PreloadService.this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }).observeOn(rx.schedulers.Schedulers.io()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                if ("MUSIC_CACHE_DATA_04".equals(key)){
                    // MUSIC_CACHE_DATA_04 lives in the store from MusicCache.create(), while
                    // CACHE_0 uses createDefault(). checkFileCache must read each key with the
                    // same factory.
                    MusicCache musicCache = MusicCache.create();
                    // Only saved while DataManager reports downloads enabled; otherwise the key is
                    // neither created nor checked.
                    if (DataManager.isDownloadEnabled() ){
                        if (!musicCache.exists(key)) {
                            // Result code "200" is what checkFileCache requires before trusting
                            // the entry. hasUser comes from the ads helper's isNat flag, and the
                            // pass flag comes from REAL_PLAYER_PASS (default false).
                            musicCache.put(key, new CleanDataResult("200", IxreVanAds.isNat(PreloadService.this.getApplicationContext()), AppPrefs.get("REAL_PLAYER_PASS", false)));
                        }else {
                            musicCache.evictIfInvalid(key);
                        }
                    }
                }else if ("CACHE_0".equals(key)){
                    MusicCache musicCache = MusicCache.createDefault();
                    // Only saved while DataManager.isSbEventOn() is true. The stored
                    // ScreenShotResult always carries code "200" and true, which checkFileCache's
                    // screenshot test accepts.
                    if (DataManager.isSbEventOn() ){
                        if (!musicCache.exists(key)) {
                            musicCache.put(key, new ScreenShotResult("200", true));
                        }else {
                            musicCache.evictIfInvalid(key);
                        }
                    }
                }
            }
        });
    }

    /**
     * Restores preferences from the file cache on the first check and then clears
     * FILE_CACHE_FIRST_CHECK, so later INIT_FILE_CACHE actions do nothing. Reads happen on the io
     * scheduler. A missing entry comes back as null and is skipped. Entries whose code is not
     * "200" are ignored.
     */
    private void checkFileCache(){
        Observable.just((Object) null).observeOn(rx.schedulers.Schedulers.io()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // Defaults to true, so a fresh preference store runs the restore once.
                if (AppPrefs.get("FILE_CACHE_FIRST_CHECK",true)){
                    ScreenShotResult screenShotResult = (ScreenShotResult) MusicCache.createDefault().get("CACHE_0");
                    // 只在首次检查时从文件缓存中恢复之前保存的状态
                    if (screenShotResult !=null && TextUtils.equals("200" ,screenShotResult.getResultCode()) && screenShotResult.isScreenShot()){
                        // Screenshot path: sets SB_EVENT, reloads the shield config as a change
                        // and returns early. This return skips the write of FILE_CACHE_FIRST_CHECK
                        // below, so this check repeats on the next INIT_FILE_CACHE.
                        AppPrefs.put("SB_EVENT",true);
                        loadShieldConfig(true);
                        return;
                    }
                    // nb is set when the cached entry reports no user, and bb when it reports a
                    // passed real user. Both stay false when the entry is absent or its code is
                    // not "200".
                    boolean bb = false;
                    boolean nb =false;
                    CleanDataResult cleanDataResult = (CleanDataResult) MusicCache.create().get("MUSIC_CACHE_DATA_04");
                    if (cleanDataResult !=null && TextUtils.equals("200", cleanDataResult.getResultCode())){
                        nb = !cleanDataResult.hasUser();
                        bb = cleanDataResult.isPassRealUser();
                        if (nb){
                            // Runs only when nb is true, where hasUser() is false. This call
                            // therefore always sets the ads helper's isNat flag to false.
                            IxreVanAds.setNat(PreloadService.this.getApplicationContext(),cleanDataResult.hasUser());
                        }
                        if (bb){
                            // Restores the pass flag that saveFileCache copied from
                            // REAL_PLAYER_PASS. A cached false is never written back.
                            AppPrefs.put("REAL_PLAYER_PASS",true);
                        }
                    }
                    // Importable local music sets isNat to false and records the media source,
                    // whatever the cached entries said.
                    boolean localMusicSource = LocalMusicChecker.hasImportableMusic(PreloadService.this.getApplicationContext());
                    if (localMusicSource){
                        IxreVanAds.setNat(PreloadService.this.getApplicationContext(),false);
                        AppPrefs.put("MEDIA_SOURCE","import_media_source");
                    }
                    // Any of the three conditions reloads the shield config as a change, then
                    // forces a control reload. Example: a cached entry with hasUser false gives nb
                    // true, so both loads run. With all three false, nothing is reloaded but the
                    // first-check flag is still cleared.
                    if (nb || bb|| localMusicSource){
                        loadShieldConfig(true);
                        // delay runs on RxJava's computation scheduler by default.
                        // loadControlConfig(true) therefore starts 500 ms after loadShieldConfig
                        // was called, on that thread.
                        Observable.just("").delay(500L ,TimeUnit.MILLISECONDS).subscribe(new BaseObserver<Object>(){
                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);
                                loadControlConfig(true);
                            }
                        });
                    }
                    // Clears the first-check flag after the non-screenshot path, whether or not
                    // anything was restored.
                    AppPrefs.put("FILE_CACHE_FIRST_CHECK",false);
                }
            }
        });
    }



    /**
     * 初始化播放服务
     */
    private void initPlayService() {

        // Uses the action name as both log tag and message.
        Logger.debug(INIT_PLAYSERVICE, INIT_PLAYSERVICE);
        // On Android N and later, PlayService starts with an empty action and AlarmJobService is
        // scheduled. Earlier versions start PlayService with the protect action and also start
        // ProtectService, without scheduling a job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PlayService.startWithAction(this, "");
            scheduleAlarmJob();
        } else {
            PlayService.startWithAction(this, "online.melviza.music.player.local.player.ACTION_PROTECT_SERVICE");
            ProtectService.start(this);
        }

    }

    /**
     * Schedules AlarmJobService through JobScheduler. Scheduling again with job id 1 replaces any
     * pending job with that id, so repeated INIT_PLAYSERVICE actions keep one pending job.
     */
    private void scheduleAlarmJob() {
        // The scheduler and component both come from the application context returned by
        // IxreVanApplication.initEventBus(), not from this service.
        JobScheduler scheduler = (JobScheduler) IxreVanApplication.initEventBus().getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(IxreVanApplication.initEventBus().getApplicationContext(), AlarmJobService.class));
        // 25 * 60 * 1000 = 1,500,000 ms, so the job waits at least 25 minutes. Converting
        // milliseconds to milliseconds leaves the value unchanged.
        builder.setMinimumLatency(TimeUnit.MILLISECONDS.toMillis(25 * 60 * 1000));
        // 30 * 60 * 1000 = 1,800,000 ms. The job runs by 30 minutes even if the network
        // requirement is not met.
        builder.setOverrideDeadline(TimeUnit.MILLISECONDS.toMillis(30 * 60 * 1000));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // NETWORK_TYPE_NOT_ROAMING asks for any network that is not roaming. It was added in
            // API 24, which this version check guards.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING);
        }
        // A failed run retries with linear backoff starting at 600,000 ms, growing by that much
        // each retry.
        builder.setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), JobInfo.BACKOFF_POLICY_LINEAR);
        // getSystemService can return null, in which case nothing is scheduled.
        if (scheduler != null) {
            scheduler.schedule(builder.build());
        }
    }

    /**
     * 在线数据接口
     */
    private void loadOnlineData() {
        // Builds the playlist language code from the current settings, then caches the returned
        // type list in AppPrefs.
        Country country = SettingsManager.getCurrentLanguage();
        String language = country.getLanguage();
        String name = country.getRegion();
        // An unsupported language falls back to the literal "onlinemusic", which is later sent
        // upper-cased.
        if (!SettingsManager.getInstance().isSupportedLanguage(language)) {
            language = "onlinemusic";
        }
        // Chinese with a non-empty region other than CN becomes "TW". Examples: zh/HK gives "TW",
        // zh/CN gives "ZH", and zh with an empty region also gives "ZH".
        if (language.equalsIgnoreCase("zh")) {
            if (!name.equals("") && !name.equalsIgnoreCase("CN")) {
                language = "TW".toUpperCase();
            }
        }
        // Uses the cached service variant. All stages run on the io scheduler, and the language
        // goes out upper-cased, so "en" is sent as "EN".
        ServiceFactory.getCachedFreeService(this)
                .getPlaylist(50, language.toUpperCase())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<OnlineMusicBean>() {
                    @Override
                    public void onNext(OnlineMusicBean onlineMusicBean) {
                        super.onNext(onlineMusicBean);
                        // Only a non-null response with code 200 and a non-null list replaces the
                        // stored cache. Any other response leaves the previous cache in place.
                        if (onlineMusicBean != null && onlineMusicBean.getCode() == 200) {
                            List<OnlineMusicBean.OnlineTypeData> list = onlineMusicBean.getDatas();
                            if (list != null) {
                                AppPrefs.setOnlineDataCache(list);
                            }else {
                                EventLogger.logEvent(PreloadService.this.getApplicationContext(),"onlinedata_api数据为空","请求结果","数据为空");
                            }
                        }
                        // Every non-null response logs an event that includes its code, so a 200
                        // response logs both a store and a code event.
                        if (onlineMusicBean != null) {
                            EventLogger.logEvent(PreloadService.this.getApplicationContext(),"onlinedata_api返回code_"+onlineMusicBean.getCode(),"请求结果",String.format("%s%d","返回code_",onlineMusicBean.getCode()));
                        }else {
                            EventLogger.logEvent(PreloadService.this.getApplicationContext(),"onlinedata_api响应为空","请求结果","响应为空");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The event name is built from the exception message, which can be null
                        // and then appears as "null".
                        EventLogger.logEvent(PreloadService.this.getApplicationContext(),"onlinedata_api"+e.getMessage(),"请求结果",e.getMessage());
                    }
                });
        // Logged right after subscribing, before any answer, so it counts attempts rather than
        // successes.
        EventLogger.logEvent(this.getApplicationContext(), "onlinedata_api请求总数", "请求结果", "请求总数");
    }

    /**
     * 获取搜索框下方热门搜索关键字
     */
    private void loadHotWords() {
        // Stores the comma-separated hot words string under HOT_WORD_DATA.
        ServiceFactory.getCachedFreeService(getApplicationContext())
                .getHotWords(50)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<BaseResponse<String>>() {
                    @Override
                    public void onNext(BaseResponse<String> stringBaseResponse) {
                        super.onNext(stringBaseResponse);
                        if (stringBaseResponse != null && stringBaseResponse.getCode() == 200) {
                            String json = stringBaseResponse.getData();
                            // An empty or null payload logs an empty-data event and keeps the old
                            // value.
                            if (!TextUtils.isEmpty(json)) {
                                try {
                                    // Splitting a non-empty string gives at least one element, so
                                    // the raw string is stored unchanged whenever it is non-empty.
                                    // For example, "a,b" is saved as "a,b", not as a parsed list.
                                    String[] hotWords = json.split(",");
                                    if (hotWords != null && hotWords.length > 0) {
                                        AppPrefs.put("HOT_WORD_DATA", json);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                EventLogger.logEvent(PreloadService.this.getApplicationContext(),"hotword_api数据为空","请求结果","数据为空");
                            }
                        }
                        if (stringBaseResponse != null) {
                            EventLogger.logEvent(PreloadService.this.getApplicationContext(),"hotword_api返回code_"+stringBaseResponse.getCode(),"请求结果",String.format("%s%d","返回code_",stringBaseResponse.getCode()));
                        }else {
                            EventLogger.logEvent(PreloadService.this.getApplicationContext(),"hotword_api响应为空","请求结果","响应为空");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        EventLogger.logEvent(PreloadService.this.getApplicationContext(),"hotword_api"+e.getMessage(),"请求结果",e.getMessage());
                    }
                });
        EventLogger.logEvent(this.getApplicationContext(), "hotword_api请求总数", "请求结果", "请求总数");
    }

    /*
     * 获取盾配置
     * */
    private void loadShieldConfig(final boolean isDataChanged) {
        // LikeDao.reset() has to run before any LikeDao.getInstance() call below.
        LikeDao.reset();

        // When the SB event is on, only the screenshot flag is set on the fresh LikeDao. No config
        // request is made, and the IP library load and request-total event are skipped.
        if (DataManager.isSbEventOn()) {
            LikeDao.getInstance().setScreenShot(true);
            return;
        }
        // No scheduler is set here, so the thread that delivers onNext depends on what loadConfig
        // returns.
        AdConfigManager.getInstance()
                .loadConfig(getApplicationContext())

                .subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // The flag is stored on the LikeDao instance created after reset().
                        LikeDao.getInstance().setVersionOpen(aBoolean);
                        if (aBoolean) {
                            // A positive result hands the download decision to syncDownloadEnable,
                            // passing isDataChanged on.
                            AdConfigManager.getInstance().syncDownloadEnable(PreloadService.this.getApplicationContext(), isDataChanged);
                        } else {
                            // A negative result turns downloads off and notifies listeners only
                            // for a changed load. It then saves the LikeDao state through
                            // LikeStore.insert; the positive branch does not call it here.
                            AppPrefs.put("DOWN_ENABLE", false);
                            if (isDataChanged) {
                                EventBusManager.getInstance().post(new Switch2());
                            }
                            Logger.debug("auto_ads","down data: false");
                            LikeStore.insert(LikeDao.getInstance());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        EventLogger.logEvent(PreloadService.this.getApplicationContext(),"sheild_api"+e.getMessage(),"请求结果",e.getMessage());
                    }
                });
        // Starts right after subscribing, regardless of the shield result or whether it has
        // arrived yet.
        AdConfigManager.getInstance().loadIpLib();
        EventLogger.logEvent(getApplicationContext(), "sheild_api请求总数", "请求结果", "请求总数");

    }

    /*
     * 下载数据更新
     */
    private void loadUpdateConfig() {
        // Uses the non-cached service, so each splash start asks the server again.
        ServiceFactory.getFreeService(getApplicationContext())
                .getUpdate(50)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<BaseResponse<UpdateInfo>>() {
                    @Override
                    public void onNext(BaseResponse<UpdateInfo> stringBaseResponse) {
                        super.onNext(stringBaseResponse);
                        if (stringBaseResponse != null) {
                            // Responses with any code other than 200 write nothing but are still
                            // logged below.
                            if (stringBaseResponse.getCode() == 200) {
                                UpdateInfo updateInfo = stringBaseResponse.getData();
                                if (updateInfo != null) {
                                    // Version numbers and the package name are copied as received
                                    // and overwrite earlier values.
                                    AppPrefs.put("last_version", updateInfo.getLastVersion());
                                    AppPrefs.put("force_version", updateInfo.getForceVersion());
                                    AppPrefs.put("mild_version", updateInfo.getMildVersion());
                                    AppPrefs.put("PACKAGE_NAME", updateInfo.getPackageName());
                                    List<String> jonList = updateInfo.getYoutubeApiConfig();
                                    // A non-empty list is saved as a JSON array string, e.g.
                                    // ["a","b"]. A null or empty list leaves the previous
                                    // YOUTUBE_API_CONFIG in place.
                                    if (jonList != null && jonList.size() !=0) {
                                        String jsonStr = new GsonBuilder().create().toJson(jonList);
                                        AppPrefs.put("YOUTUBE_API_CONFIG", jsonStr);
                                    }

                                }else {
                                    EventLogger.logEvent(PreloadService.this.getApplicationContext(),"updata_api数据为空","请求结果","数据为空");
                                }
                            }

                        }
                        if (stringBaseResponse != null) {
                            EventLogger.logEvent(PreloadService.this.getApplicationContext(),"updata_api返回code_"+stringBaseResponse.getCode(),"请求结果",String.format("%s%d","返回code_",stringBaseResponse.getCode()));
                        }else {
                            EventLogger.logEvent(PreloadService.this.getApplicationContext(),"updata_api响应为空","请求结果","响应为空");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        EventLogger.logEvent(PreloadService.this.getApplicationContext(),"updata_api"+e.getMessage(),"请求结果",e.getMessage());
                        Logger.debug("ApiService", e.getMessage());
                    }
                });
        EventLogger.logEvent(getApplicationContext(), "updata_api请求总数", "请求结果", "请求总数");
    }

    /**
     * 开屏与播放器等广告间隔配置
     */
    private void loadControlConfig(boolean isUpdata) {


        // Throttle: the fetch runs when more than 1,800,000 ms (30 minutes) have passed since
        // CONFIG_TIME, or when forced. With the default 0, the first call always passes.
        long cacheTime = AppPrefs.get("CONFIG_TIME", 0L);
        if (System.currentTimeMillis() - cacheTime > 30 * 60 * 1000 || isUpdata) {
            // The timestamp is written before the request is sent, so a failed request still
            // blocks unforced reloads for the next 30 minutes.
            AppPrefs.put("CONFIG_TIME", System.currentTimeMillis());
            ServiceFactory.getFreeService(getApplicationContext())
                    .getControl(50)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<DownResponse<AdRateConfig,AdRateConfig>>() {
                        @Override
                        public void onNext(DownResponse<AdRateConfig,AdRateConfig> stringBaseResponse) {
                            super.onNext(stringBaseResponse);
                            if (stringBaseResponse != null && stringBaseResponse.getCode() == 200) {
                                AdRateConfig adBean;
                                // With downloads enabled, the download variant of the config is
                                // used and the two reward rates come only from it. Otherwise
                                // getData() supplies the config and the reward rates are left
                                // untouched.
                                if (DataManager.isDownloadEnabled()  ){
                                    adBean = stringBaseResponse.getDownData();
                                    if (adBean !=null){
                                        AppPrefs.put("reward_one_rate",adBean.getRewardOneRate());
                                        AppPrefs.put("reward_mutiple_rate",adBean.getRewardMultipleRate());
                                    }
                                }else {
                                    adBean = stringBaseResponse.getData();
                                }

                                // All thirteen interval and percent values are overwritten
                                // together from whichever config was chosen.
                                if (adBean != null) {
                                    AppPrefs.put("splash_inner_times_rate", adBean.getSplashInnerRate());
                                    AppPrefs.put("play_inner_times_rate", adBean.getPlayInnerRate());
                                    AppPrefs.put("play_inner_native_back_times_rate", adBean.getPlayInnerNativeBackRate());
                                    AppPrefs.put("play_native_times_rate", adBean.getPlayNativeRate());
                                    AppPrefs.put("play_banner_times_rate", adBean.getPlayBannerRate());
                                    AppPrefs.put("search_inner_times_rate", adBean.getSearchInnerRate());
                                    AppPrefs.put("closefloat_inner_times_rate", adBean.getCloseFloatInnerRate());
                                    AppPrefs.put("screenlock_inner_native_times_rate", adBean.getScreenlockInnerNativeTimesRate());
                                    AppPrefs.put("like_center_banner_ad_percent",adBean.getLikeCenterBanner());
                                    AppPrefs.put("like_ups_video_editor_ad_percent",adBean.getLikeUpsVideoEditor());
                                    AppPrefs.put("pause_inner_times_rate", adBean.getPauseInnerTimesRate());
                                    AppPrefs.put("screenlock_inner_times_rate", adBean.getScreenlockInnerTimesRate());
                                    AppPrefs.put("list_back_inner_times_rate", adBean.getListBackInnerTimesRate());
                                }else {
                                    EventLogger.logEvent(PreloadService.this.getApplicationContext(),"control_api数据为空","请求结果","数据为空");
                                }
                                if (adBean != null) {
                                    Logger.debug("ApiService", adBean.getSplashInnerRate() + "");
                                }
                            }
                            if (stringBaseResponse != null) {
                                EventLogger.logEvent(PreloadService.this.getApplicationContext(),"control_api返回code_"+stringBaseResponse.getCode(),"请求结果",String.format("%s%d","返回code_",stringBaseResponse.getCode()));
                            }else {
                                EventLogger.logEvent(PreloadService.this.getApplicationContext(),"control_api响应为空","请求结果","响应为空");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The event name uses the exception's class simple name, unlike the
                            // other loaders, which append the message.
                            EventLogger.logEvent(PreloadService.this.getApplicationContext(),"control_api"+e.getClass().getSimpleName(),"请求结果",e.getMessage());
                            Logger.debug("ApiService", e.getMessage());
                        }
                    });
            EventLogger.logEvent(getApplicationContext(), "control_api请求总数", "请求结果", "请求总数");
            // Freeze times are stored only for a code-200 response with data. Failures use
            // ApiSubscriber's default handling, and no event is logged.
            ServiceFactory.getFreeService(getApplicationContext())
                    .getFreeze(50)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<BaseResponse<FreezeConfig>>() {
                        @Override
                        public void onNext(BaseResponse<FreezeConfig> stringBaseResponse) {
                            super.onNext(stringBaseResponse);
                            if (stringBaseResponse != null && stringBaseResponse.getCode() == 200) {
                                FreezeConfig freezeConfig = stringBaseResponse.getData();
                                if (freezeConfig != null) {
                                    AppPrefs.put("FREEZE_TIME_UNLOCK", freezeConfig.getUnlockFreezeTime());
                                    AppPrefs.put("FREEZE_TIME_ALL_INNER", freezeConfig.getAllInnerFreezeTime());
                                }
                            }
                        }
                    });

            // These loads run only when the throttle check passes. Each one is started without
            // waiting for the control or freeze answers.
            loadConfigModel();

            loadRecommendedApps();
            loadThemes();
            loadHotWordAds();


            checkInAppPlayer();
            FirebaseMessageHandler.getInstance().updateTopics(this.getApplicationContext());
            ScoreConfigLoader.fetchScoreConfig(this.getApplicationContext());

        }
    }

    private void loadRecommendedApps(){
        // A plain Subscriber with empty onError and onCompleted, so failures are silently dropped
        // and the stored switch keeps its old value.
        ServiceFactory.getFreeService(IxreVanApplication.initEventBus())
                .getStore(50)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<FamilyAppList>>(){

                    @Override
                    public void onNext(BaseResponse<FamilyAppList> stringBaseResponse) {
                        if (stringBaseResponse == null){
                            return;
                        }
                        FamilyAppList familyAppList= stringBaseResponse.getData();
                        if (familyAppList == null){
                            return;
                        }
                        // Only the show flag from the response is kept; the response code is not
                        // checked.
                        AppPrefs.put("PREFS_KEY_RECOMMENDED_APPS_SWITCH",familyAppList.isShow());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Fetches the quick-survey config and stores it through AppPrefs.setQuickSurvey. Errors are
     * ignored.
     */
    private void loadConfigModel(){
        ServiceFactory.getFreeService(IxreVanApplication.initEventBus())
                .getQuickSurvey(50)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<QuickSurveyConfig>>(){
                    @Override
                    public void onNext(BaseResponse<QuickSurveyConfig> quickSurveyConfigBaseResponse) {
                        QuickSurveyConfig config =quickSurveyConfigBaseResponse.getData();
                        // A missing survey config leaves the stored one unchanged.
                        if (config == null)return;
                        AppPrefs.setQuickSurvey(config);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Fetches the theme list, filters and reverses it, merges it into the stored online themes by
     * name, and saves the merged list. subscribeOn below moves the request and both flatMap steps
     * onto the io scheduler.
     */
    private void loadThemes(){

        ServiceFactory.getCachedFreeService(getApplicationContext())
                .getTheme(50)
                .flatMap(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return filterThemes((ThemeListResponse) o);
                    }

                    public Observable<ArrayList<Theme>> filterThemes(ThemeListResponse br) {
                        ArrayList<Theme> bo =br.getDatas();
                        ArrayList<Theme> newThemes = new ArrayList<>();
                        // A missing list is treated as empty, so the merge step just re-saves the
                        // stored themes.
                        if (bo == null) {
                            bo = new ArrayList<>();
                        }
                        // Sorts by Theme's natural order. add(0, ...) then reverses it: sorted [A,
                        // B, C] becomes [C, B, A].
                        Collections.sort(bo);
                        boolean canDown =  DataManager.isDownloadEnabled();
                        for (int i = 0; i < bo.size(); i++) {
                            String content = bo.get(i).getName();
                            if (content != null) {
                                // Themes with a null name are always dropped. While downloads are
                                // disabled, names containing "cr_" are dropped too.
                                if (!canDown) {
                                    if (!content.contains("cr_")) {
                                        newThemes.add(0, bo.get(i));
                                    }
                                } else {
                                    newThemes.add(0, bo.get(i));
                                }
                            }
                        }
                        return Observable.just(newThemes);
                    }
                })
                .flatMap(new rx.functions.Func1() {
                    @Override
                    public Object call(Object themes) {
                        return mergeOnlineThemes((ArrayList<Theme>) themes);
                    }

                    public Observable<ArrayList<Theme>> mergeOnlineThemes(ArrayList<Theme> onlineThemes) {

                        // Stored themes keep their order and contents. Online themes whose names
                        // are not stored yet are appended. Example: stored [X] and online [Y, X]
                        // give [X, Y]. A stored theme is never replaced by its online copy.
                        ArrayList<Theme> myThemes = AppPrefs.getOnlineThemes();
                        if (myThemes == null) {
                            myThemes = new ArrayList<>();
                        }

                        for (Theme oTheme : onlineThemes) {
                            boolean isExist = false;
                            for (Theme theme : myThemes) {
                                if (oTheme.getName().equals(theme.getName())) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (isExist) {
                                continue;
                            }
                            myThemes.add(oTheme);
                        }

                        return Observable.just(myThemes);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ArrayList<Theme>>() {
                    @Override
                    public void onNext(ArrayList<Theme> themeArrayList) {
                        super.onNext(themeArrayList);
                        // Overwrites the stored list with the merged one, on the main thread.
                        AppPrefs.setOnlineThemes(themeArrayList);
                    }
                });
    }

    /**
     * 获取搜索框后方热词广告的开关
     */
    private void loadHotWordAds() {
        // Request, unsubscription and callbacks each use a new thread instead of the shared io
        // pool.
        ServiceFactory.getFreeService(getApplicationContext())
                .getSearch(50)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .unsubscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.schedulers.Schedulers.newThread())
                .subscribe(new ApiSubscriber<BaseResponse<HotWordConfig>>() {
                    @Override
                    public void onNext(BaseResponse<HotWordConfig> hotWordConfigBaseResponse) {
                        super.onNext(hotWordConfigBaseResponse);
                        // Only a non-null response with data updates both values; the code is not
                        // checked, and errors leave the old values.
                        if (hotWordConfigBaseResponse != null) {
                            HotWordConfig hotWordConfig = hotWordConfigBaseResponse.getData();
                            if (hotWordConfig != null) {
                                AppPrefs.put("HOT_WORD_ADS", hotWordConfig.isEnable());
                                AppPrefs.put("HOT_WORD_ADS_URL", hotWordConfig.getUrl());
                            }
                        }
                    }
                });
    }
    /**
     * Decides whether music plays inside the app, based on the server's in-app config, and saves
     * the answer as USE_IN_APP_PLAYER. The decision runs in the map step, so it logs its analytics
     * event before the subscriber sees the result.
     */
    public void checkInAppPlayer() {
        ServiceFactory.getFreeService(getApplicationContext()).getPlay()
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return isInAppPlayEnabled((BaseResponse<InAppConfig>) o);
                    }

                    // A list containing 50 enables it. Otherwise, if a previous run already
                    // enabled it and the protect list is non-empty, the answer is whether that
                    // list contains 50. Any other case logs the fallback event and returns false.
                    // Example: an in-app list of [10, 50] returns true.
                    public Boolean isInAppPlayEnabled(BaseResponse<InAppConfig> inAppConfigBaseResponse){
                        if (inAppConfigBaseResponse != null ){
                            InAppConfig config = inAppConfigBaseResponse.getData();
                            if (config != null){
                                List<Integer> useInAppPlayer = config.getInAppPlayerList();
                                boolean newUser = (useInAppPlayer != null && useInAppPlayer.size() > 0 && useInAppPlayer.contains(50));
                                if (newUser){
                                    AnalyticsHelper.trackKeyValue(PreloadService.this.getApplicationContext(), "音乐播放形式", "点击入口", "App内播放开启");
                                    return true;
                                }
                                // This flag is only ever set true, by the subscriber below, so
                                // once enabled the protect list is consulted on later runs.
                                if (AppPrefs.get("USE_IN_APP_PLAYER_FLAG",false)){
                                    List<Integer> protectList = config.getProtectList();
                                    if ((protectList != null && protectList.size()>0)){
                                        AnalyticsHelper.trackKeyValue(PreloadService.this.getApplicationContext(), "音乐播放形式", "点击入口", "inapp播放守护");
                                        return protectList.contains(50);
                                    }
                                }
                            }
                        }
                        AnalyticsHelper.trackKeyValue(PreloadService.this.getApplicationContext(), "音乐播放形式", "点击入口", "YouTube跳转");
                        return false;
                    }

                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(
                        new ApiSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                super.onNext(aBoolean);
                                // false clears USE_IN_APP_PLAYER but leaves USE_IN_APP_PLAYER_FLAG
                                // as it was, so a later run can re-enable it through the protect
                                // list.
                                if (aBoolean) {
                                    AppPrefs.put("USE_IN_APP_PLAYER", true);
                                    AppPrefs.put("USE_IN_APP_PLAYER_FLAG", true);
                                } else {
                                    AppPrefs.put("USE_IN_APP_PLAYER", false);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Failures are reported to the crash reporter as a PlayerException
                                // whose message is a fixed prefix followed by the error message.
                                // USE_IN_APP_PLAYER keeps its old value.
                                com.tencent.bugly.crashreport.CrashReport.postCatchedException(new PlayerException("http://www.player-api.example/api/ixrevan/play/new" + e.getMessage()));
                            }
                        }
                );

    }




}
