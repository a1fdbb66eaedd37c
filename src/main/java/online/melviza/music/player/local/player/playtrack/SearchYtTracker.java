package online.melviza.music.player.local.player.playtrack;

import android.content.Context;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.common.event.EventBusManager;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.event.Switch2;
import online.melviza.music.player.local.player.util.AppPrefs;

public class SearchYtTracker extends BaseTracker {

    private static SearchYtTracker instance;

    public static SearchYtTracker getInstance(){
        if(instance == null){
            synchronized (SearchYtTracker.class){
                if(instance == null){
                    instance = new SearchYtTracker();
                }
            }
        }
        return instance;
    }

    public void onMusicChanged(Music music, Context context) {
        if (DataManager.isUpdateAvailable(context)) {
            // 有更新时不统计
            return;
        }
        if (this.music != null && !this.music.equals(music) && startTime != -1 &&
                System.currentTimeMillis() - startTime >= this.music.getDuration() * 1.0) {
            startTime = -1;
            if(AppPrefs.getBoolean3("DOWN_ENABLE", false)){
                return;
            }
            // SEARCH模式下完整播放完成，则回复正常播放模式
            if (mode == PlayMode.SEARCH) {
                mode = PlayMode.NORMAL;

                int finishCount = AppPrefs.getInt3("YT_SEARCH_FINISH_COUNT", 0);
                finishCount += 1;
                long timePast = AppPrefs.getLong2("REALUSER_SEARCH_YT_START_TIME",
                        System.currentTimeMillis());
                if (System.currentTimeMillis()-timePast > 24 * 3600 * 1000L) {
                    AppPrefs.putInt3("YT_SEARCH_FINISH_COUNT", 1);
                    AppPrefs.putLong2("REALUSER_SEARCH_YT_START_TIME", System.currentTimeMillis());
                } else if (finishCount >= 1) {
                    confirmRealUser();
                } else {
                    AppPrefs.putInt3("YT_SEARCH_FINISH_COUNT", finishCount);
                    AppPrefs.putLong2("REALUSER_SEARCH_YT_START_TIME",
                            System.currentTimeMillis());
                }
            }
        }
        this.music = music;
    }

    @Override
    public void confirmRealUser() {
        super.confirmRealUser();
        // 匹配真实用户
        AppPrefs.putBoolean3("DOWN_ENABLE", true);
        AppPrefs.putBoolean3("REAL_PLAYER_PASS", true);
        EventBusManager.getInstance().post(new Switch2());

        // 点量打点，用户类型：searching功能真实YouTube用户
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Like_search_open", "点击入口", "search_1_YT");
    }
}
