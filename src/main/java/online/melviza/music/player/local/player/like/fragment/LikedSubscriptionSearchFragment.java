/*
 * Search screen over liked channel videos, the counterpart of the short-video search. It feeds the
 * generic video search base a channel like data source and the shared channel-video download
 * manager, and logs an analytics entry each time onCreate runs. Click handling is left to the base
 * class.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.os.Bundle;

import free.music.offline.business.stats.AnalyticsHelper;

import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;
import online.melviza.music.player.local.player.like.datasource.ChannelLikeDataSource;
import online.melviza.music.player.local.player.like.datasource.LikeDataSource;
import online.melviza.music.player.local.player.like.download.DownloadManager;
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;

public class LikedSubscriptionSearchFragment extends VideoSearchActivity<LikeChannelVideo> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.trackKeyValue(getAppContext(), "下载搜索", "点击入口", "订阅搜索");
    }

    @Override
    protected LikeDataSource<LikeChannelVideo> createRepository() {
        return new ChannelLikeDataSource();
    }

    @Override
    protected DownloadManager<LikeChannelVideo> getLikedVideoStore() {
        return LikeChannelVideoManager.getInstance();
    }

}
