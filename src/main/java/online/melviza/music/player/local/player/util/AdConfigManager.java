package online.melviza.music.player.local.player.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixrevan.android.lib.ads.IxreVanAds;

import java.util.Iterator;

import org.json.JSONObject;

import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.detector.base.db.LikeDao;
import online.melviza.music.player.local.player.detector.business.LikeStore;
import online.melviza.music.player.local.player.event.Switch2;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.model.ResultCodeModel;
import online.melviza.music.player.local.player.net.model.VersionConfig;

public class AdConfigManager {
    private static AdConfigManager instance;

    public static AdConfigManager getInstance() {
        if(instance == null) {
            synchronized (AdConfigManager.class) {
                if(instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public boolean isInIpLib() {
        return AppPrefs.getBoolean3("IS_IN_IPLIB", true);
    }

    public void loadIpLib() {
        ServiceFactory.getSecondaryService().isInIplib().subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<ResultCodeModel>() {
                    @Override
                    public void onNext(ResultCodeModel codeModel) {
                        super.onNext(codeModel);
                        if(codeModel != null) {
                            int result = codeModel.getResult();
                            AppPrefs.putBoolean3("IS_IN_IPLIB", result == 1);
                            Logger.debug("auto_ads", "loadIPLib result: " + result);
                        }
                    }
                });
    }

    public boolean isRealReferrer(Context context, String[]origin) {
        String mediaSource = AppPrefs.getString2("MEDIA_SOURCE", "");
        boolean afIsFb = AppPrefs.getBoolean3("AF_IS_FB", false);
        String adId = null;
        // Reads the "pid" value from the first key of the stored referrer data
        try {
            String jsonStr = AppPrefs.getAppsFlyerReferrer(context.getApplicationContext());
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String videoId = keys.next();
                String strValues[] = videoId.split("&");
                if(strValues != null && strValues.length > 0) {
                    for(String str: strValues) {
                        if(str.contains("pid")) {
                            String[] ss = str.split("=");
                            if(ss != null && ss.length > 1) {
                                if("pid".equals(ss[0])) {
                                    adId = ss[1];
                                }
                            }
                        }
                    }
                }
                break;
            }
        } catch (Exception e) {

        }
        if("Facebook Ads".equals(mediaSource) || afIsFb) {
            return true;
        } else {
            if(origin != null && origin.length > 0) {
                for(String source: origin) {
                    if(!TextUtils.isEmpty(source)) {
                        if(source.equals(adId) || source.equals(mediaSource)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return true;
    }

    public rx.Observable<Boolean> loadConfig(final Context context) {
        return ServiceFactory.getFreeService(context).getShield()
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .filter(new rx.functions.Func1<BaseResponse<VersionConfig>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<VersionConfig> response) {
                        if (null != response && response.getCode() == 200) {
                            VersionConfig versionConfig = response.getData();
                            if(versionConfig != null) {
                                if(DataManager.isDownloadEnabled() && containsTargetSource(versionConfig)) {
                                    String[] originSource = versionConfig.getMediaSourceList();
                                    AppPrefs.putString2("MEDIA_SOURCE_LIST", new com.google.gson.Gson().toJson(originSource));
                                    AppPrefs.putBoolean3("DOWN_ENABLE", true);
                                    long lastTime = AppPrefs.getLong2("LIKE_COUNT_TIME", 0L);
                                    if(System.currentTimeMillis() - lastTime > 1000 * 60 * 60 * 24) {
                                        AppPrefs.putLong2("LIKE_COUNT_TIME", System.currentTimeMillis());
                                        AnalyticsHelper.trackKeyValue(context, "Like_Stay_User", "点击入口", "Judge_Stay");
                                    }
                                    LikeDao.getInstance().setProtect(true);
                                    LikeStore.insert(LikeDao.getInstance());
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                })
                .map(new rx.functions.Func1<BaseResponse<VersionConfig>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<VersionConfig> response) {
                        boolean enable = false;
                        if (null != response && response.getCode() == 200) {
                            VersionConfig versionConfig = response.getData();
                            if(null != versionConfig) {
                                AppPrefs.putInt3("SHEILD_API_CID", versionConfig.getCId());
                                enable = computeVersionEnable(false, versionConfig, context);
                                String[] originSource = versionConfig.getMediaSourceList();
                                AppPrefs.putString2("MEDIA_SOURCE_LIST", new com.google.gson.Gson().toJson(originSource));
                            }
                        }
                        AppPrefs.putBoolean3("VERSION_ENABLE", enable);
                        return enable;
                    }
                });
    }

    private boolean computeVersionEnable(boolean enable, VersionConfig versionConfig, Context context) {
        if(IxreVanAds.isNat(context)) {
            int[] orgVersions = versionConfig.getOrgVersions();
            for (int version: orgVersions) {
                if(version == 50) {
                    enable = true;
                }
            }
        } else {
            int[] nOrgVersions = versionConfig.getNOrgVersions();
            for (int version: nOrgVersions) {
                if(version == 50) {
                    enable = true;
                }
            }
        }
        return enable;
    }

    private boolean containsTargetSource(VersionConfig versionConfig) {
        int[] protectVersions = versionConfig.getProtectVersions();
        for (int version: protectVersions) {
            if(version == 50) {
                return true;
            }
        }
        return false;
    }

    public void syncDownloadEnable(final Context context, final boolean post) {
        ServiceFactory.getPlainFreeService().checkDownload(
                50,
                IxreVanAds.isNat(context)?1:0,
                AppPrefs.getInt3("SHEILD_API_CID", 0)
        )
                .map(new rx.functions.Func1<BaseResponse<Boolean>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<Boolean> dataBaseResponse) {
                        Boolean data = dataBaseResponse != null && dataBaseResponse.getData() != null ? dataBaseResponse.getData() : Boolean.FALSE;
                        LikeDao.getInstance().setServiceLikeOpen(data);
                        return data;
                    }
                })
                .map(new rx.functions.Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean responseVal) {
                        boolean enable = responseVal;
                        if(enable && IxreVanAds.isNat(context)) {
                            boolean realPlayerPass = AppPrefs.getBoolean3("REAL_PLAYER_PASS", false);
                            enable = realPlayerPass ? enable : false;
                            LikeDao.getInstance().setRealPlayPass(realPlayerPass);
                            LikeDao.getInstance().setOrganic(true);
                        } else if(!IxreVanAds.isNat(context)) {
                            String mediaSourceListStr = AppPrefs.getString2("MEDIA_SOURCE_LIST", "");
                            String[] orgLimitList = new com.google.gson.GsonBuilder().create().fromJson(mediaSourceListStr, String[].class);
                            boolean realReferrer = isRealReferrer(context, orgLimitList);
                            AppPrefs.putBoolean3("IS_REAL_REFERRER", realReferrer);
                            enable = realReferrer ? enable : false;
                            if(!enable) {
                                boolean e = AppPrefs.getBoolean3("REAL_PLAYER_PASS", false);
                                enable = e ? true : enable;
                                LikeDao.getInstance().setRealPlayPass(e);
                            }
                            LikeDao.getInstance().setRealReferrer(realReferrer);
                            LikeDao.getInstance().setOrganic(false);
                            String sourceMedia = AppPrefs.getString2("MEDIA_SOURCE", "");
                            if(sourceMedia.equals("import_media_source")) {
                                boolean b = AppPrefs.getBoolean3("LIKE_IMPORT_OPEN", true);
                                if(b) {
                                    AppPrefs.putBoolean3("LIKE_IMPORT_OPEN", false);
                                    AnalyticsHelper.trackKeyValue(context, "导量Like开启", "string", "Like开启");
                                    EventLogger.logEvent(context, "导量Like开启", "string", "Like开启");
                                }
                            }
                        }
                        return enable;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<Boolean>() {

                    @Override
                    public void onNext(Boolean enable) {
                        super.onNext(enable);
                        AppPrefs.putBoolean3("DOWN_ENABLE", enable);
                        if(post) {
                            EventBusManager.getInstance().post(new Switch2());
                        }
                        long lastTime = AppPrefs.getLong2("LIKE_COUNT_TIME", 0L);
                        if(enable) {
                            if (System.currentTimeMillis() - lastTime > 1000 * 60 * 60 * 24 ) {
                                AppPrefs.putLong2("LIKE_COUNT_TIME", System.currentTimeMillis());
                                AnalyticsHelper.trackKeyValue(context, "Like_Stay_User", "点击入口", "Like_User");
                                if (AdSwitch.isNewUser(context) && !IxreVanAds.isNat(context)) {
                                    AnalyticsHelper.trackKeyValue(context, "Like_User_nonorg", "点击入口", "Like_User_nonorg_new");
                                }
                                if (!IxreVanAds.isNat(context)) {
                                    AnalyticsHelper.trackKeyValue(context, "Like_User_nonorg", "点击入口", "Like_User_nonorg");
                                }
                            }
                        }
                        LikeDao.getInstance().setFinalLikeEnable(enable);
                        LikeStore.insert(LikeDao.getInstance());
                        Logger.debug("auto_ads", "down data: " + enable);
                    }
                });
    }
}
