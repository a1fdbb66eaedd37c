/*
 * Configures the generic liked-video list for short videos. The base LikingVideoFragment gets a
 * ShortVideoLikeDataSource for loading and the LikeShortVideoManager singleton for downloads, and
 * defers to this class for the manage button and deletions.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.os.Bundle;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.common.event.EventBusManager;

import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;
import online.melviza.music.player.local.player.event.ShortVideoEntry;
import online.melviza.music.player.local.player.like.activity.LikeManagerActivity;
import online.melviza.music.player.local.player.like.datasource.LikeDataSource;
import online.melviza.music.player.local.player.like.datasource.ShortVideoLikeDataSource;
import online.melviza.music.player.local.player.like.download.AbstractDownloadManager;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;

public class LikingShortVideoFragment extends LikingVideoFragment<LikeShortVideo> {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only adds an analytics event for opening this tab.
        AnalyticsHelper.trackKeyValue(getAppContext(), "下载中心分类使用", "点击入口", "正在下载短视频");
    }

    @Override
    protected LikeDataSource<LikeShortVideo> createDataSource() {
        return new ShortVideoLikeDataSource();
    }

    @Override
    protected AbstractDownloadManager<LikeShortVideo> createDownloadManager() {
        return LikeShortVideoManager.getInstance();
    }

    @Override
    protected void onManagerClick() {
        // Opens the like manager with index 1 (songs use 0, subscriptions 2); request code 1012
        // differs from those of the other tabs.
        startForResult(LikeManagerActivity.newInstance(false, 1), 1012);
    }

    @Override
    protected void onVideoDeleted(LikeShortVideo video) {
        // Posts a ShortVideoEntry so other screens learn the like was removed.
        EventBusManager.getInstance().post(new ShortVideoEntry(video));
    }


}
