package online.melviza.music.player.local.player.playtrack;

import android.content.Context;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.common.event.EventBusManager;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.event.Switch2;
import online.melviza.music.player.local.player.util.AppPrefs;

public class ScPlayTracker extends BaseTracker {

    private static ScPlayTracker instance;

    public static ScPlayTracker getInstance(){
        if(instance == null){
            synchronized (ScPlayTracker.class){
                if(instance == null){
                    instance = new ScPlayTracker();
                }
            }
        }
        return instance;
    }
    public void onMusicChanged(Music music, Context context) {
        if (this.music != null && !this.music.equals(music) && startTime != -1 &&
                System.currentTimeMillis() - startTime >= this.music.getDuration() * 1.0 - timeoutMillis) {
            startTime = -1;
            if(AppPrefs.getBoolean3("DOWN_ENABLE", false)){
                return;
            }
            int requireCount;
            boolean isUpdate = DataManager.isUpdateAvailable(context);
            if (isUpdate) {
                requireCount = 2;
            } else {
                requireCount = 3;
            }
            int finishCount = AppPrefs.getInt3("SC_FINISH_COUNT", 0);
            finishCount += 1;
            long timePast = AppPrefs.getLong2("REALUSER_SOUND_START_TIME",
                    System.currentTimeMillis());
            if (System.currentTimeMillis()-timePast > 24 * 3600 * 1000L) {
                AppPrefs.putInt3("SC_FINISH_COUNT", 1);
                AppPrefs.putLong2("REALUSER_SOUND_START_TIME", System.currentTimeMillis());
            } else if (finishCount >= requireCount) {
                confirmRealUser();
            } else {
                AppPrefs.putInt3("SC_FINISH_COUNT", finishCount);
                AppPrefs.putLong2("REALUSER_SOUND_START_TIME", System.currentTimeMillis());
            }
        }
        this.music = music;
    }

    @Override
    public void confirmRealUser() {
        super.confirmRealUser();
        AppPrefs.putBoolean3("DOWN_ENABLE", true);
        AppPrefs.putBoolean3("REAL_PLAYER_PASS", true);
        EventBusManager.getInstance().post(new Switch2());
        boolean isUpdate = DataManager.isUpdateAvailable(IxreVanApplication.initEventBus());
        if (isUpdate) {// 点量打点，用户类型：soundcloud的player真实用户
            AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Like_play_open_offline", "点击入口", "offline_2_SC");
        } else {// 点量打点，用户类型：真实SoundCloud的player真实用户
            AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "Like_player_open", "点击入口", "Like_player_sc");
        }
    }

}
