/*
 * Implements the subscriptions model over the YouTube Data API and local channel and channel-video
 * tables. refreshSubscriptions pages through the account's subscriptions, replaces the channel
 * table and resets the persisted channel page. setChannels then caches a channel list that
 * nextPageChannels hands out ten at a time, and loadChannelVideos fetches those channels' upload
 * activities and stores them stamped with an insert time. loadVideosPage reads stored videos eight
 * at a time, first those inserted before the model was created, then newer ones, and enriches them
 * through YoutubeConnector. The observables emit a single onNext and never call onCompleted, and
 * one shared activities request is mutated per channel.
 */
package online.melviza.music.player.local.player.subscriptions;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Activity;
import com.google.api.services.youtube.model.ActivityContentDetails;
import com.google.api.services.youtube.model.ActivityContentDetailsUpload;
import com.google.api.services.youtube.model.ActivityListResponse;
import com.google.api.services.youtube.model.ActivitySnippet;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.api.services.youtube.model.SubscriptionSnippet;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;

import rx.Observable;
import rx.Subscriber;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Channel;
import online.melviza.music.player.local.player.dao.entity.ChannelDao;
import online.melviza.music.player.local.player.dao.entity.ChannelVideo;
import online.melviza.music.player.local.player.dao.entity.ChannelVideoDao;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.GooglePlayHelper;
import online.melviza.music.player.local.player.util.ListUtils2;
import online.melviza.music.player.local.player.util.TimeUtils;
import online.melviza.music.player.local.player.like.download.AbstractDownloadManager;
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.onlinemusic.YouTubeServiceFactory;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeConnector;

public class YouTubeSubscriptionsModel implements SubscriptionsModel {
    /**
     * Read-only and full YouTube OAuth scopes requested for the account credential.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/youtube.readonly",
    "https://www.googleapis.com/auth/youtube"};
    /**
     * Built once in the constructor, then mutated per channel (channel id, publishedAfter, page
     * token), so per-channel fetches must not overlap; stays null if building it threw, and then
     * fetchChannelVideos returns empty lists.
     */
    private YouTube.Activities.List activitiesRequest = null;
    /**
     * Written by fetchSubscriptions with each response's next-page token; refreshSubscriptions
     * resets it before starting.
     */
    private String nextPageToken = "";
    /**
     * Cached answer of needsRefresh, computed on the first call only, so a later
     * saveLastRefreshTime does not change it for this instance.
     */
    private Boolean refreshDue;
    private Context context;
    private GoogleAccountCredential credential;
    private YouTube youTubeService;
    private DaoSession daoSession;
    private ChannelDao channelDao;
    private ChannelVideoDao channelVideoDao;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean fullRefresh;
    /**
     * Cleared at the start of loadChannelVideos and set by any IOException in fetchVideoPage; it
     * decides whether the refresh time is saved.
     */
    private boolean fetchFailed;
    /**
     * In-memory list that nextPageChannels slices; only a non-empty setChannels replaces it.
     */
    private List<Channel> channels = new ArrayList<>();
    /**
     * Index of the next ten-channel page; saveChannelPage mirrors it to preferences so a new
     * instance resumes from the same page.
     */
    private int channelPage;//第几页
    private YoutubeConnector videoLister;
    /**
     * loadVideosPage splits stored videos at this time: rows inserted at or before it are paged
     * first, rows inserted later (such as those saved by loadChannelVideos in this session) come
     * after.
     */
    private long enterTime;//进入本界面的时间
    /**
     * Example: if the first query at offset 24 comes back empty, offsetBase becomes 24, and a
     * later call with offset 32 reads newer rows from offset 8.
     */
    private Integer offsetBase;//分页查询新视频的起始偏移，只赋值一次

    /**
     * The account credential and client built here serve the subscription listing, while the
     * activities request uses a separate service with an API key; the root URL can be overridden
     * through the youtube.base.url system property.
     */
    public YouTubeSubscriptionsModel(Context context) {
        this.context = context;
        this.credential = GoogleAccountCredential.usingOAuth2(this.context.getApplicationContext(), Arrays.asList(SCOPES)).setBackOff(new ExponentialBackOff());
        HttpTransport transport = com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport();
        com.google.api.client.json.jackson2.JacksonFactory jsonFactory = com.google.api.client.json.jackson2.JacksonFactory.getDefaultInstance();
        this.youTubeService = new YouTube.Builder(transport, jsonFactory, credential).
                setApplicationName(this.context.getResources().getString(R.string.app_name)).setRootUrl(System.getProperty("youtube.base.url", YouTube.DEFAULT_ROOT_URL)).build();

        daoSession = MusicLibraryHolder.getInstance().getSession();
        channelDao = daoSession.getChannelDao();
        channelVideoDao = daoSession.getChannelVideoDao();

        //针对已订阅频道获取得视频列表
        try {
            // The fields mask limits each activity to its upload video id, publish time and title
            // plus the next-page token, at up to 50 items per request; an IOException leaves
            // activitiesRequest null.
            activitiesRequest = YouTubeServiceFactory.createYouTubeService()
                    .activities().list("contentDetails,snippet");
            YouTube.Activities.List activity = activitiesRequest;
            activity.setFields("items(contentDetails/upload/videoId,snippet/publishedAt,snippet/title), nextPageToken");
            activity.setKey(DataManager.getYoutubeApiKey());
            activity.setMaxResults(50L);
        } catch (IOException e) {
        }

        videoLister = new YoutubeConnector();
        channelPage = readChannelPage();
        // Each new model starts in full-refresh mode, which picks the three-months-ago cutoff in
        // loadChannelVideos.
        setFullRefresh(true);
        this.enterTime = System.currentTimeMillis();
        Logger.error("SUBSCRIPTIONS_TAG", "mEnterTime create ");
    }

    /**
     * 从数据库中读取数据
     */
    @Override
    public Observable<List<Channel>> loadChannels() {
        // Emits all stored channels sorted by UpdateTime, newest first, which is the subscription
        // publish time set in fetchSubscriptions.
        return Observable.create(new Observable.OnSubscribe<List<Channel>>() {
            @Override
            public void call(Subscriber<? super List<Channel>> subscriber) {
                subscriber.onNext(channelDao.queryBuilder().orderDesc(ChannelDao.Properties.UpdateTime).list());
            }
        });
    }

    /**
     * 重拉取订阅的频道
     */
    @Override
    public Observable<Object> refreshSubscriptions() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // An IOException, including a recoverable auth failure that
                // chooseAccount(fragment, exception) accepts, is emitted as an onNext item instead
                // of onError, so subscribers must check whether the item is a channel list or an
                // exception.
                try {
                    nextPageToken = "";
                    List<Channel> subscriptions = new ArrayList<>();
                    // Saving happens only after every subscription page has been fetched, so a
                    // failure part-way leaves the stored channels and page untouched.
                    fetchSubscriptions(subscriptions, nextPageToken);
                    saveChannels(subscriptions);
                    // Resets paging so nextPageChannels starts again from the first ten of the new
                    // channel list.
                    saveChannelPage(0);

                    subscriber.onNext(channelDao.queryBuilder().orderDesc(ChannelDao.Properties.UpdateTime).list());
                } catch (IOException e) {
                    subscriber.onNext((Object) e);
                }
            }
        });
    }

    /**
     * 拉取频道下视频列表
     */
    @Override
    public Observable<List<ChannelVideo>> loadChannelVideos(final List<Channel> channels) {
        return Observable.create(new Observable.OnSubscribe<List<ChannelVideo>>() {
            @Override
            public void call(Subscriber<? super List<ChannelVideo>> subscriber) {
                List<ChannelVideo> channelVideos = new ArrayList<ChannelVideo>();
                fetchFailed = false;
                for (Channel channel : channels) {
                    // The cutoff is recomputed per channel; passing false fetches only the first
                    // page, at most 50 activities, for each channel.
                    com.google.api.client.util.DateTime date = fullRefresh ? TimeUtils.threeMonthsAgo() : TimeUtils.sixMonthsAgo();
                    List<ChannelVideo> subscriptionVideos = fetchChannelVideos(channel, date, false);
                    channelVideos.addAll(subscriptionVideos);
                }
                // Sorts by ChannelVideo's own natural ordering before the rows are inserted.
                Collections.sort(channelVideos);
                // Appends to the table without deleting earlier rows; the count reported below is
                // taken after this call has removed hidden videos from channelVideos.
                saveChannelVideos(channelVideos);
                // Saved only when no channel fetch failed, so a failed fetch is retried.
                if (!fetchFailed) {
                    saveLastRefreshTime(System.currentTimeMillis());
                }

                // Emits the whole channel-video table, not just the rows fetched in this call.
                subscriber.onNext(channelVideoDao.queryBuilder().list());
                reportVideoCount(channelVideos.size());

            }
        });
    }

    @Override
    public void setChannels(List<Channel> publishedContents) {
        if (publishedContents == null || publishedContents.isEmpty()) {
            // Null or empty input is ignored so the existing cached list survives.
            return;//没有数据就不做缓存了
        }
        this.channels.clear();
        this.channels.addAll(publishedContents);
    }

    /**
     * 读取拉取视频的频道页码
     */
    private int readChannelPage() {
        return AppPrefs.getInt3("PREFS_KEY_CHANNEL_PAGE", 0);
    }

    @Override
    public void saveChannelPage(int index) {
        this.channelPage = index;
        AppPrefs.putInt3("PREFS_KEY_CHANNEL_PAGE", index);
    }

    /**
     * 读取下一页频道，每页10个
     */
    @Override
    public List<Channel> nextPageChannels() {
        Logger.error("SUBSCRIPTIONS_TAG", "getNextPageChannels " + channelPage);

        // Example with 25 cached channels and channelPage 2: firstIndex 20, lastIndex 30 is
        // clamped to 25, five channels are returned and the page becomes 3; the next call sees 30
        // >= 25 and returns null, not an empty list.
        int firstIndex = channelPage * 10;
        int lastIndex = (channelPage + 1) * 10;

        if (firstIndex >= channels.size()) {
            return null;//没有需要读取了
        }

        if (lastIndex >= channels.size()) {
            lastIndex = channels.size();
        }

        List<Channel> page = new ArrayList<>();
        for (int i = firstIndex; i < lastIndex; i++) {
            page.add(channels.get(i));
        }

        // The page advances and is persisted only when a page is actually returned.
        saveChannelPage(channelPage + 1);
        return page;
    }

    @Override
    public void clearChannelVideos() {
        // Removes stored videos only; the channel table is untouched.
        channelVideoDao.deleteAll();
    }

    /**
     * 读取订阅页的视频列表
     */
    @Override
    public Observable<List<ListVideo>> loadVideosPage(final int offset) {
        return Observable.create(new Observable.OnSubscribe<List<ListVideo>>() {
            @Override
            public void call(Subscriber<? super List<ListVideo>> subscriber) {
                // Pages are eight rows, newest publish date first, limited to rows inserted at or
                // before enterTime, so videos stored later in this session do not shift these
                // offsets.
                List<ChannelVideo> channelVideos = channelVideoDao.queryBuilder()
                        .orderDesc(ChannelVideoDao.Properties.PublishDate)
                        .where(ChannelVideoDao.Properties.InsertTime.le(enterTime))   //注意这个范围写法 !!!
                        .offset(offset)
                        .limit(8)
                        .list();

                // Once the older rows run out, reading switches to rows inserted after enterTime,
                // with the offset rebased on offsetBase, and this second query has no publish-date
                // ordering.
                if (ListUtils2.isEmptyList(channelVideos)) {//可能要拉取数据了
                    Logger.error("SUBSCRIPTIONS_TAG", "get new data  ");
                    if (offsetBase == null) {
                        offsetBase = offset;
                    }
                    channelVideos = channelVideoDao.queryBuilder().
                            where(ChannelVideoDao.Properties.InsertTime.gt(enterTime))
                            .offset(offset - offsetBase)
                            .limit(8)
                            .list();
                }
                // Hidden videos are removed after paging, so a page can hold fewer than eight
                // items, and an empty list here does not prove that no later rows exist.
                removeHiddenVideos(channelVideos);//移除隐藏的视频

                if (channelVideos == null || channelVideos.isEmpty()) {
                    subscriber.onNext(new ArrayList<ListVideo>());
                    return;
                }

                Map<String, ChannelVideo> map = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                // With limit(8) the list never reaches 50; the cap matches the 50 passed to
                // searchVideoDetails.
                int length = channelVideos.size() < 50 ? channelVideos.size() : 50;//按照50个一页
                for (int i = 0; i < length; i++) {
                    ListVideo video = channelVideos.get(i).getListVideo();
                    // Builds a comma-joined id list such as "id1,id2,", whose trailing comma is
                    // trimmed below; the map keeps the last row for a duplicate id.
                    sb.append(video.getVideoId() + ",");
                    map.put(video.getVideoId(), channelVideos.get(i));
                }

                String videoIdsString = sb.toString();
                if (!TextUtils.isEmpty(videoIdsString) && videoIdsString.endsWith(",")) {
                    videoIdsString = videoIdsString.substring(0, videoIdsString.length() - 1);
                    // The emitted list is whatever YoutubeConnector returns for these ids, so ids
                    // it omits are dropped from the page; a null result is treated as empty.
                    List<ListVideo> videos = videoLister.searchVideoDetails(videoIdsString, 50L);//两个数据源合并成一个数据源

                    if (videos == null) {
                        videos = new ArrayList<>();
                    }

                    fillVideoInfo(videos, map);
                    subscriber.onNext(videos);
                } else {
                    subscriber.onNext(new ArrayList<ListVideo>());
                }

            }
        });
    }

    /**
     * 移除不可见的youtube
     */
    private void removeHiddenVideos(List<ChannelVideo> channelVideos) {
        // Edits the list in place; matches are collected first and removed afterwards, because
        // removing inside the for-each loop would throw ConcurrentModificationException.
        List<String> hiddens = AppPrefs.getHiddenSubscriptions();
        List<ChannelVideo> removeVideos = new ArrayList<>();
        for (ChannelVideo channelVideo : channelVideos) {
            if (hiddens.contains(channelVideo.getListVideo().getVideoId())) {
                removeVideos.add(channelVideo);
            }
        }
        for (ChannelVideo removeVideo : removeVideos) {
            channelVideos.remove(removeVideo);
        }
    }

    @Override
    public boolean needsRefresh() {
        // Example: with no stored time the default 0 makes the duration the whole epoch, so a
        // refresh is due; otherwise the threshold is 21,600,000 ms.
        if (refreshDue == null) {
            long time = AppPrefs.getLong2("PREFS_KEY_LAST_REFRESH_TIME", 0L);
            long duration = System.currentTimeMillis() - time;
            refreshDue = duration > 6 * 60 * 60 * 1000L;//6小时
        }
        return refreshDue;
    }

    @Override
    public void saveLastRefreshTime(long millis) {
        // Does not reset refreshDue, so needsRefresh keeps its first answer for this instance.
        AppPrefs.putLong2("PREFS_KEY_LAST_REFRESH_TIME", millis);
    }

    @Override
    public boolean isFullRefresh() {
        return fullRefresh;
    }

    @Override
    public void setFullRefresh(boolean fullRefresh) {
        this.fullRefresh = fullRefresh;
    }

    @Override
    public void deleteChannelVideo(long id) {
        // Deletes by primary key, the same id that fillVideoInfo copies into setChannelVideoId.
        channelVideoDao.deleteByKey(id);
    }

    /**
     * 补全视频的channel信息
     */
    private void fillVideoInfo(List<ListVideo> videos, Map<String, ChannelVideo> map) {
        // Copies the channel thumbnail, publish date and row id from the stored row, marks the
        // type as 1 and looks up the liked state; it relies on every returned id being one of the
        // requested ids, since map.get is used without a null check.
        for (ListVideo video : videos) {
            String videoId = video.getVideoId();
            if (TextUtils.isEmpty(videoId)) {
                continue;
            }

            video.setChannelThumbnail(map.get(videoId).getListVideo().getChannelThumbnail());//这个videoId的只应该有一个
            video.setPublishDate(map.get(videoId).getListVideo().getPublishDate());
            video.setVideoType(1);
            video.setChannelVideoId(map.get(videoId).getId());
            video.setLiked(((AbstractDownloadManager) LikeChannelVideoManager.getInstance()).isKeyDownloaded(videoId));
        }
    }


    /**
     * 提取调取频道下的视频
     *
     * @param channel     频道
     * @param publishDate 只取此时间之后发布的视频
     * @param nextPage    是否继续拉取后续分页
     */
    private List<ChannelVideo> fetchChannelVideos(Channel channel,
                                                  com.google.api.client.util.DateTime publishDate, boolean nextPage) {

        // A missing request or channel id yields an empty list, not an error.
        if (activitiesRequest == null || channel == null || TextUtils.isEmpty(channel.getChannelId())) {
            return new ArrayList<ChannelVideo>();
        }
        // A mutable holder, so recursive fetchVideoPage calls share the latest token.
        PageToken pageToken = new PageToken();
        pageToken.setPageToken("");

        // Overwrites the previous channel's values on the shared request.
        activitiesRequest.setPublishedAfter(publishDate);
        activitiesRequest.setChannelId(channel.getChannelId());
        List<ChannelVideo> channelVideos = new ArrayList<>();
        fetchVideoPage(channelVideos, nextPage, pageToken, channel);
        return channelVideos;
    }

    private void fetchVideoPage(List<ChannelVideo> channelVideos, boolean nextPage, PageToken pageToken, Channel channel) {
        // Each call executes one page; activities without upload details, a video id or a publish
        // time are skipped.
        activitiesRequest.setPageToken(pageToken.getPageToken());
        try {
            ActivityListResponse response = activitiesRequest.execute();
            List<Activity> items = response.getItems();
            pageToken.setPageToken(response.getNextPageToken());
            for (Activity activity : items) {
                ChannelVideo channelVideo = new ChannelVideo();
                ListVideo videoItem = new ListVideo();
                ActivitySnippet snippet = activity.getSnippet();
                ActivityContentDetails contentDetails = activity.getContentDetails();
                if (contentDetails == null) {
                    continue;
                }
                ActivityContentDetailsUpload upload = contentDetails.getUpload();
                if (upload == null) {
                    continue;
                }
                String videoId = upload.getVideoId();

                if (!TextUtils.isEmpty(videoId)) {
                    com.google.api.client.util.DateTime publishedAt = snippet.getPublishedAt();
                    if (publishedAt == null) {
                        continue;
                    }

                    // DateTime.getValue gives epoch milliseconds, stored on both the row and its
                    // ListVideo.
                    channelVideo.setPublishDate(publishedAt.getValue());
                    channelVideo.setChannelId(channel.getChannelId());

                    videoItem.setPublishDate(publishedAt.getValue());
                    videoItem.setVideoId(videoId);
                    videoItem.setTitle(snippet.getTitle());
                    videoItem.setChannelThumbnail(channel.getThumbnail());

                    channelVideo.setListVideo(videoItem);
                    channelVideos.add(channelVideo);
                }
            }

            // Recursion continues only when nextPage is set and the response carries a token;
            // loadChannelVideos passes false.
            if (nextPage && !TextUtils.isEmpty(pageToken.getPageToken())) {//分页
                fetchVideoPage(channelVideos, nextPage, pageToken, channel);
            }
        } catch (IOException e) {
            // The videos gathered before the failure are kept and still returned to the caller.
            fetchFailed = true;
        }

    }


    /**
     * 提取订阅的频道
     *
     * @throws IOException
     */
    private void fetchSubscriptions(List<Channel> subscriptions, String nextPageToken2) throws IOException {
        // Lists the authorized account's own subscriptions (mine=true), 50 per page, recursing
        // once per further page and appending to the same list; an IOException propagates to
        // refreshSubscriptions.
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("part", "snippet,contentDetails");
        queryParams.put("mine", "true");
        queryParams.put("pageToken", nextPageToken2);
        queryParams.put("maxResults", "50");

        YouTube.Subscriptions.List subscriptionsListMineRequest = this.youTubeService.subscriptions().list(
                queryParams.get("part").toString());
        if (queryParams.containsKey("mine")
                && !queryParams.get("mine").equals("")) {
            boolean mine = (queryParams.get("mine").equals("true")) ? true
                    : false;
            subscriptionsListMineRequest.setMine(mine);
        }
        if (queryParams.containsKey("pageToken")) {
            subscriptionsListMineRequest.setPageToken(queryParams
                    .get("pageToken"));
        }
        if (queryParams.containsKey("maxResults")) {
            subscriptionsListMineRequest.setMaxResults(Long.parseLong(queryParams
                    .get("maxResults").toString()));
        }

        SubscriptionListResponse response = subscriptionsListMineRequest.execute();


        nextPageToken = response.getNextPageToken();
        List<Subscription> itemList = response.getItems();
        for (Subscription subscription : itemList) {
            Channel channel = new Channel();
            SubscriptionSnippet snippet = subscription.getSnippet();
            if (snippet == null) {
                continue;
            }
            ResourceId resourceId = snippet.getResourceId();
            if (resourceId == null) {
                continue;
            }
            String title = snippet.getTitle();
            String channelId = resourceId.getChannelId();
            com.google.api.client.util.DateTime publishedAt = snippet.getPublishedAt();
            // The non-short-circuit | evaluates all three checks, with the same result since none
            // has side effects.
            if (TextUtils.isEmpty(title) | TextUtils.isEmpty(channelId) | publishedAt == null) {
                continue;
            }

            channel.setTitle(title);
            channel.setChannelId(channelId);
            channel.setUpdateTime(publishedAt.getValue());

            // The channel is added before the thumbnail lookup, so a channel with no thumbnail is
            // still kept and the continue statements below only skip setting it.
            subscriptions.add(channel);

            ThumbnailDetails details = snippet.getThumbnails();
            if (details == null) {
                continue;
            }
            Thumbnail thumbnail = details.getDefault();
            if (thumbnail == null) {
                continue;
            }
            if (!TextUtils.isEmpty(thumbnail.getUrl())) {
                channel.setThumbnail(thumbnail.getUrl());
            }
        }

        if (!TextUtils.isEmpty(nextPageToken)) {
            fetchSubscriptions(subscriptions, nextPageToken);
        }
    }

    /**
     * 保存订阅的频道信息到本地数据库
     */
    private void saveChannels(List<Channel> subscriptions) {
        // Replaces the whole channel table with the new list.
        channelDao.deleteAll();
        channelDao.insertInTx(subscriptions);

    }

    /**
     * 保存订阅频道的视频到本地数据库
     */
    private void saveChannelVideos(List<ChannelVideo> channelVideos) {
        //插入的时候过滤掉隐藏视频
        removeHiddenVideos(channelVideos);
        // Stamps each row with the current time; loadVideosPage compares this against enterTime.
        for (ChannelVideo channelVideo : channelVideos) {
            channelVideo.setInsertTime(System.currentTimeMillis());
        }
        channelVideoDao.insertInTx(channelVideos);
    }

    @Override
    public boolean isRefreshing() {
        return this.refreshing;
    }


    @Override
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public boolean isLoadingMore() {
        return this.loadingMore;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void chooseAccount(Fragment fragment) {
        // Delegates with the credential; the overload below passes on the recoverable auth
        // exception emitted by refreshSubscriptions.
        GooglePlayHelper.launchFirstIntent(fragment, credential);
    }

    @Override
    public void chooseAccount(Fragment fragment, UserRecoverableAuthIOException subscriptionResult) {
        GooglePlayHelper.launchSecondIntent(fragment, subscriptionResult);
    }


    @Override
    public void reportSubscriptionCount(int size) {
        // Each report sends the same event and bucket label to both AnalyticsHelper and
        // EventLogger.
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(),
                "YouTube\u8ba2\u9605\u9891\u9053\u6570", "\u70b9\u51fb\u5165\u53e3", formatCountRange(size, true));
        EventLogger.logEvent(IxreVanApplication.initEventBus(),
                "YouTube\u8ba2\u9605\u9891\u9053\u6570", "\u70b9\u51fb\u5165\u53e3", formatCountRange(size, true));
    }

    /**
     * Public but not in the interface; called from loadChannelVideos with the count of newly
     * fetched, non-hidden videos.
     */
    public void reportVideoCount(int size) {
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(),
                "YouTube\u8ba2\u9605\u89c6\u9891\u62c9\u53d6\u6570", "\u70b9\u51fb\u5165\u53e3", formatCountRange(size, false));
        EventLogger.logEvent(IxreVanApplication.initEventBus(),
                "YouTube\u8ba2\u9605\u89c6\u9891\u62c9\u53d6\u6570", "\u70b9\u51fb\u5165\u53e3", formatCountRange(size, false));
    }

    @Override
    public void reportWatchCount(int size) {
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(),
                "YouTube\u8ba2\u9605\u89c2\u770b", "\u70b9\u51fb\u5165\u53e3", formatCountRange(size, false));
        EventLogger.logEvent(IxreVanApplication.initEventBus(),
                "YouTube\u8ba2\u9605\u89c2\u770b", "\u70b9\u51fb\u5165\u53e3", formatCountRange(size, false));
    }

    @Override
    public void reportStayTime(long duration) {
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(),
                "YouTube\u8ba2\u9605\u505c\u7559", "\u70b9\u51fb\u5165\u53e3", formatStayTime(duration));
        EventLogger.logEvent(IxreVanApplication.initEventBus(),
                "YouTube\u8ba2\u9605\u505c\u7559", "\u70b9\u51fb\u5165\u53e3", formatStayTime(duration));
    }

    @Override
    public GoogleAccountCredential getCredential() {
        return credential;
    }

    /**
     * Buckets up to 50 are shared. Above 50 the subscriptions flag collapses everything into one
     * bucket, otherwise 51-100 and over 100 are split; example: 75 with true gives the over-50
     * label, with false the 51-100 label.
     */
    private String formatCountRange(int size, boolean subscriptions) {
        if (size <= 5) return "0-5\u4e2a";
        if (size <= 10) return "6-10\u4e2a";
        if (size <= 20) return "11-20\u4e2a";
        if (size <= 30) return "21-30\u4e2a";
        if (size <= 50) return "31-50\u4e2a";
        if (subscriptions) return "50\u4e2a\u4ee5\u4e0a";
        if (size <= 100) return "51-100\u4e2a";
        return "100\u4e2a\u4ee5\u4e0a";
    }

    private String formatStayTime(long duration) {
        String timeRange = "";
        // Ranges are half-open in minutes; example: 180,000 ms is exactly 3 minutes and falls in
        // "3-5mins", and a negative duration lands in "0-1mins".
        if (duration < 1 * 60 * 1000) {
            timeRange = "0-1mins";
        } else if (duration >= 1 * 60 * 1000 && duration < 3 * 60 * 1000) {
            timeRange = "1-3mins";
        } else if (duration >= 3 * 60 * 1000 && duration < 5 * 60 * 1000) {
            timeRange = "3-5mins";
        } else if (duration >= 5 * 60 * 1000 && duration < 10 * 60 * 1000) {
            timeRange = "5-10mins";
        } else if (duration >= 10 * 60 * 1000 && duration < 20 * 60 * 1000) {
            timeRange = "10-20mins";
        } else if (duration >= 20 * 60 * 1000) {
            timeRange = "20mins\u4ee5\u4e0a";
        }
        return timeRange;
    }


    /**
     * Mutable token holder passed by reference through the recursive page fetches.
     */
    private class PageToken {
        private String pageToken;

        public String getPageToken() {
            return pageToken;
        }

        public void setPageToken(String pageToken) {
            this.pageToken = pageToken;
        }
    }
}
