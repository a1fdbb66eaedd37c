/*
 * Liked-items list for channel videos. It fills the hooks of LikedVideoFragment with a channel
 * like data source, the shared channel-video download manager, a LikingSubscriptionFragment for
 * the download queue and a LikeManagerActivity built with newInstance(true, 2), and tags shares
 * with its own analytics value. Its action button, shown in the empty view, opens a subscriptions
 * screen instead of the base behaviour.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import free.music.offline.business.stats.AnalyticsHelper;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;
import online.melviza.music.player.local.player.like.datasource.ChannelLikeDataSource;
import online.melviza.music.player.local.player.like.datasource.LikeDataSource;
import online.melviza.music.player.local.player.like.download.DownloadManager;
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;
import online.melviza.music.player.local.player.like.activity.LikeActivity;
import online.melviza.music.player.local.player.like.activity.LikeManagerActivity;
import online.melviza.music.player.local.player.subscriptions.SubscriptionsFragment;
import online.melviza.music.player.local.player.subscriptions.SubscriptionsPresenter;
import online.melviza.music.player.local.player.subscriptions.YouTubeSubscriptionsModel;
import online.melviza.music.player.local.player.util.AppContext;

public class LikedSubscriptionFragment extends LikedVideoFragment<LikeChannelVideo> {

    @Override
    protected LikeDataSource<LikeChannelVideo> createDataSource() {
        return new ChannelLikeDataSource();
    }

    @Override
    protected DownloadManager<LikeChannelVideo> createDownloadManager() {
        return LikeChannelVideoManager.getInstance();
    }

    @Override
    protected LikingVideoFragment<LikeChannelVideo> createLikingFragment() {
        return new LikingSubscriptionFragment();
    }

    @Override
    protected LikeManagerActivity createManager() {
        return LikeManagerActivity.newInstance(true, 2);
    }

    @Override
    protected void trackShareEvent() {
        AnalyticsHelper.trackKeyValue(getAppContext(), "下载中心分享", "点击入口","订阅分享");
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_action){
            Fragment parentFragment = getParentFragment();
            if(parentFragment != null && parentFragment instanceof LikeActivity) {
                SubscriptionsFragment subscriptionsFragment = SubscriptionsFragment.newInstance();
                // The presenter is not kept in a field; it is built around the new fragment, with
                // a model on the application context, before the fragment is started.
                new SubscriptionsPresenter(subscriptionsFragment, new YouTubeSubscriptionsModel(AppContext.getContext()));
                ((LikeActivity) parentFragment).start(subscriptionsFragment);
            }
            // The event is logged on every action-button tap, even when no LikeActivity parent was
            // found and nothing was opened.
            AnalyticsHelper.trackKeyValue(getAppContext(), "下载中心引导使用", "点击入口", "导入YouTube订阅");
        } else {
            // Manager and queue taps fall through to LikedVideoFragment.
            super.onClick(view);
        }
    }
}
