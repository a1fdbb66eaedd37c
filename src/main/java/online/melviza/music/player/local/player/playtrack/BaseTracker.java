package online.melviza.music.player.local.player.playtrack;

import android.content.Context;

import com.ixrevan.android.lib.ads.IxreVanAds;

import free.music.offline.business.stats.AnalyticsHelper;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.service.PreloadService;
import online.melviza.music.player.local.player.util.AdConfigManager;
import online.melviza.music.player.local.player.util.AdSwitch;
import online.melviza.music.player.local.player.util.AppPrefs;

public abstract class BaseTracker {
    protected Music music;
    protected long timeoutMillis = 5 * 1000;
    protected long startTime = -1;
    protected PlayMode mode = PlayMode.NORMAL;

    public void setMode(PlayMode mode) {
        this.mode = mode;
    }

    public boolean canJudge(Context context) {
        boolean downEnable = AppPrefs.getBoolean3("DOWN_ENABLE", false);
        boolean versionEnable = AppPrefs.getBoolean3("VERSION_ENABLE", false);
        if (!DataManager.isSbEventOn() && (!downEnable && versionEnable)) {
            return judgeRealUser(context);
        } else {
            return false;
        }
    }

    public boolean judgeRealUser(Context context) {
        boolean isOrganic = IxreVanAds.isNat(context);
        boolean isInLib = AdConfigManager.getInstance().isInIpLib();
        if (isOrganic) {
            if (!isInLib) {
                // 判定逻辑二，只打点一次
                if (!AppPrefs.getBoolean3("SECOND_JUDGE_ORG_KEY", false)) {
                    AnalyticsHelper.trackKeyValue(context, "second_judge", "点击入口", "second_judge_org");
                    AppPrefs.putBoolean3("SECOND_JUDGE_ORG_KEY", true);
                }
            }
            return !isInLib;
        } else {
            boolean isRealUser = AppPrefs.getBoolean3("IS_REAL_REFERRER", false);
            if (isRealUser && !AppPrefs.getBoolean3("SECOND_JUDGE_NON_ORG_KEY", false)) {
                AnalyticsHelper.trackKeyValue(context, "second_judge", "点击入口", "second_judge_non_org");
                AppPrefs.putBoolean3("SECOND_JUDGE_NON_ORG_KEY", true);
            }
            return isRealUser;
        }
    }

    public void reset() {
        this.music = null;
        this.startTime = -1;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void confirmRealUser() {
        IxreVanApplication context = IxreVanApplication.initEventBus();
        PreloadService.startWithAction(context, "UPDATA_CONTROL");
        if (AdSwitch.isOn(context) && IxreVanAds.isNat(context)) {
            // 点量打点
            AnalyticsHelper.trackKeyValue(context, "Like_User_org", "点击入口", "Like_User_org_new");
        }

        if (IxreVanAds.isNat(context)) {
            AnalyticsHelper.trackKeyValue(context, "Like_User_org", "点击入口", "Like_User_org");
        }
    }

    public enum PlayMode {
        NORMAL, SEARCH
    }
}
