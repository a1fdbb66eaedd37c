/*
 * Declares the data contract for the subscriptions screen: reading stored subscribed channels,
 * re-fetching them from the signed-in account, fetching each channel's recent videos and paging
 * them for display. It also covers the flags, persisted channel page and last-refresh time that
 * decide when to refresh or load more, plus account selection and analytics reporting. Every
 * loading method returns an Observable.
 */
package online.melviza.music.player.local.player.subscriptions;

import android.support.v4.app.Fragment;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import rx.Observable;

import java.util.List;

import online.melviza.music.player.local.player.dao.entity.Channel;
import online.melviza.music.player.local.player.dao.entity.ChannelVideo;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

/**
 * Paging has two levels: nextPageChannels hands out groups of channels, loadChannelVideos fetches
 * and stores their videos, and loadVideosPage reads the stored videos back by offset.
 */
public interface SubscriptionsModel {

    /**
     * 读取订阅频道列表
     */
    Observable<List<Channel>> loadChannels();

    /**
     * 刷新订阅频道
     */
    Observable<Object> refreshSubscriptions();

    /**
     * 加载订阅视频信息
     */
    Observable<List<ChannelVideo>> loadChannelVideos(List<Channel> channels);

    /**
     * 读取可以显示的视频
     */
    Observable<List<ListVideo>> loadVideosPage(int offset);

    /**
     * 设置内存中的数据
     */
    void setChannels(List<Channel> publishedContents);

    /**
     * 设置刷新
     */
    void setRefreshing(boolean refreshing);

    /**
     * 是否在刷新
     */
    boolean isRefreshing();

    /**
     * 是否在读更多数据
     */
    boolean isLoadingMore();

    /**
     * 读取下一页数据
     */
    List<Channel> nextPageChannels();

    /**
     * 删除所有订阅视频
     */
    void clearChannelVideos();

    /**
     * 是否需要重新拉取数据，判断的是离上次拉取数据是否超过 6小时
     */
    boolean needsRefresh();

    /**
     * 本地保存频道页
     */
    void saveChannelPage(int nextPageIndex);

    /**
     * 本地保存上次更新时间
     */
    void saveLastRefreshTime(long l);

    /**
     * 设置正在读更多数据
     */
    void setLoadingMore(boolean loadingMore);


    /**
     * 初始化需要chooseAccount
     */
    void chooseAccount(Fragment fragment);


    /**
     * 初始化需要chooseAccount
     */
    void chooseAccount(Fragment fragment, UserRecoverableAuthIOException subscriptionResult);

    /**
     * 设置全量刷新
     */
    void setFullRefresh(boolean fullRefresh);

    /**
     * 是否全量刷新
     */
    boolean isFullRefresh();

    /**
     * 按照id 删除ChannelVideo
     */
    void deleteChannelVideo(long id);

    /**
     * Returns the OAuth credential behind the account requests; the YouTube implementation returns
     * the single instance it built in its constructor.
     */
    GoogleAccountCredential getCredential();

    /**
     * 上报Youtube订阅频道数
     */
    void reportSubscriptionCount(int size);

    /**
     * 上报Youtube订阅观看数
     */
    void reportWatchCount(int size);

    /**
     * 上报Youtube订阅停留时长
     */
    void reportStayTime(long duration);

}
