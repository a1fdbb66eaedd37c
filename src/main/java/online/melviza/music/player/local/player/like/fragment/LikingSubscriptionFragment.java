/*
 * Configures the generic liked-video list for subscription channel videos. The base
 * LikingVideoFragment gets a ChannelLikeDataSource for loading and the LikeChannelVideoManager
 * singleton for downloads, and defers to this class for the manage button and deletions.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.os.Bundle;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.common.event.EventBusManager;

import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;
import online.melviza.music.player.local.player.event.ChannelVideoEntry;
import online.melviza.music.player.local.player.like.activity.LikeManagerActivity;
import online.melviza.music.player.local.player.like.datasource.ChannelLikeDataSource;
import online.melviza.music.player.local.player.like.datasource.LikeDataSource;
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;
import online.melviza.music.player.local.player.like.download.AbstractDownloadManager;

public class LikingSubscriptionFragment extends LikingVideoFragment<LikeChannelVideo> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only adds an analytics event for opening this tab.
        AnalyticsHelper.trackKeyValue(getAppContext(), "下载中心分类使用", "点击入口", "正在下载订阅");
    }

    @Override
    protected LikeDataSource<LikeChannelVideo> createDataSource() {
        return new ChannelLikeDataSource();
    }

    @Override
    protected AbstractDownloadManager<LikeChannelVideo> createDownloadManager() {
        return LikeChannelVideoManager.getInstance();
    }

    @Override
    protected void onManagerClick() {
        // Opens the like manager with index 2 (songs use 0, short videos 1); request code 1013
        // differs from those of the other tabs.
        startForResult(LikeManagerActivity.newInstance(false, 2), 1013);
    }

    @Override
    protected void onVideoDeleted(LikeChannelVideo video) {
        // Posts a ChannelVideoEntry so other screens learn the like was removed.
        EventBusManager.getInstance().post(new ChannelVideoEntry(video));
    }
}
