/*
 * Measures how long a non-downloaded YouTube track takes to load and reports the whole seconds as
 * one label from the video_loading_time string array. beginLoading records the start time and the
 * pending track. finishLoading reports only if it receives that same object, then clears it.
 */
package online.melviza.music.player.local.player.statistics;

import android.content.Context;

import online.offline.music.player.free.music.R;
import free.music.offline.business.stats.AnalyticsHelper;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.entity.Music;

public class VideoLoadTimer {

    private Context context = IxreVanApplication.initEventBus();
    private final String[] loadingTimes;
    private static VideoLoadTimer instance;
    private long startTime;
    private Music pendingMusic;

    public static VideoLoadTimer getInstance() {
        if (instance == null) {
            synchronized (VideoLoadTimer.class) {
                if (instance == null) {
                    instance = new VideoLoadTimer();
                }
            }
        }
        return instance;
    }

    private VideoLoadTimer() {
        // Index i labels a load of i whole seconds; the last entry covers every longer load.
        loadingTimes = context.getResources().getStringArray(R.array.video_loading_time);
    }

    public void beginLoading(Music t) {
        // The start time is reset on every call, even when the track is not tracked.
        startTime = System.currentTimeMillis();
        if (t == null) {
            return;
        }
        //只统计未下载的YouTube音乐
        if (t.getMusicType() != Music.MusicType.YOUTUBE) {
            return;
        }
        if (t.isDownloaded()) {
            return;
        }
        pendingMusic = t;
    }

    public void finishLoading(Music t) {
        //在 t = beginLoading ==> t = finishLoading 时间范围内，同一个pendingMusic才有效
        if (pendingMusic == t) {
            // For example, 2,700 ms gives 2; with five labels, a 12 s load is clamped to index 4.
            int second = (int) Math.floor((System.currentTimeMillis() - startTime) * 1.0f / 1000);
            if (second >= loadingTimes.length) {
                second = loadingTimes.length - 1;
            }
            if (second <= 0) {
                second = 0;
            }

            AnalyticsHelper.trackKeyValue(context, "视频加载时长", "点击入口", loadingTimes[second]);
            // Clearing it means a repeated finish for the same track reports nothing.
            pendingMusic = null;
        }
    }
}
