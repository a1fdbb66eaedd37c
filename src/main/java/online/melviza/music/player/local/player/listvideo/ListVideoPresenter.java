/*
 * Supplies the short-video list screen with its data and its usage metrics. Pages of videos come
 * from the cached remote service, and saveVideos then sets each video's like flag from the
 * persisted LikeManager set. The other methods only report statistics. Ids recorded through
 * setPlaylistId build up in seenVideos until clearCache and are bucketed by loadNextPage, while
 * refresh counts, stay time and play counts are bucketed by the private label helpers. Every
 * metric is sent twice, once through AnalyticsHelper and once through EventLogger, with the same
 * event, key and label.
 */
package online.melviza.music.player.local.player.listvideo;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.listvideo.controller.ListVideoController;
import online.melviza.music.player.local.player.listvideo.like.LikeManager;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.net.ServiceFactory;

public class ListVideoPresenter implements ListVideoContract.ListVideoModel {

    /**
     * Held only to build the cached service in loadPage.
     */
    private Context context;

    /**
     * Keyed by video id, so recording the same id again does not change the count used by
     * loadNextPage.
     */
    private HashMap<String, String> seenVideos = new HashMap<>();

    public ListVideoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public Observable<BaseResponse<List<ListVideo>>> loadPage(int videoType, int page, long size) {
        // Passes type, page and size through unchanged, after a fixed first argument of 50.
        return ServiceFactory.getCachedFreeService(context)
                .getShortVideos(50, videoType, page, size);
    }

    @Override
    public void saveVideos(List<ListVideo> videos) {
        // Null or empty input does nothing. Otherwise each item is updated in place, so the
        // caller's list carries the like flags afterwards; nothing is stored.
        if (videos == null || videos.isEmpty()) {
            return;
        }
        LikeManager likeManager = LikeManager.getInstance();
        for (ListVideo video : videos) {
            boolean isLiked = likeManager.isLiked(video.getVideoId());
            video.setLike(isLiked);
        }
    }

    @Override
    public void setPlaylistId(String videoId) {
        seenVideos.put(videoId, videoId);
    }

    @Override
    public void clearCache() {
        // Starts a new counting window for loadNextPage.
        seenVideos.clear();
    }

    @Override
    public void loadNextPage() {
        // Counts distinct ids since the last clearCache. Zero falls into the lowest bucket: 0
        // and 2 both report "1-2", and 7 reports "7-8".
        int count = seenVideos.entrySet().size();
        String label;
        if (count <= 2) {
            label = "1-2";
        } else if (count <= 4){
            label = "3-4";
        } else if (count <= 6) {
            label = "5-6";
        } else if (count <= 8) {
            label = "7-8";
        } else if (count <= 10) {
            label = "9-10";
        } else {
            label = "11以上";
        }
        // Sent on every call, so calling twice without clearCache reports the same bucket twice.
        AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "短视频视频展示条数", "点击入口", label);
        EventLogger.logEvent(IxreVanApplication.getInstance(), "短视频视频展示条数", "点击入口", label);
    }

    /**
     * 上拉，下拉刷新
     */
    @Override
    public void updateRange(int refreshUpCount, int refreshDownCount) {
        // Each count is labelled on its own: 3 reports "3", 8 reports "6及以上", and 0 reports an
        // empty label.
        AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "短视频下拉刷新", "点击入口", refreshCountLabel(refreshUpCount));
        EventLogger.logEvent(IxreVanApplication.getInstance(), "短视频下拉刷新", "点击入口", refreshCountLabel(refreshUpCount));
        AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "短视频上拉刷新", "点击入口", refreshCountLabel(refreshDownCount));
        EventLogger.logEvent(IxreVanApplication.getInstance(), "短视频上拉刷新", "点击入口", refreshCountLabel(refreshDownCount));
    }

    @Override
    public void setTimestamp(long stayStartTime) {
        // Zero means no start time was recorded, so nothing is logged.
        if (stayStartTime == 0) {
            return;
        }
        long lastPlayTime = ListVideoController.getInstance().getLastPlayTime();
        // With no recorded play, the whole stay goes to a single event. Its name depends on what
        // shouldAutoPlay returns at the time of this call.
        if (lastPlayTime == 0) {
            // 停留时长 = 当前时间 - 开始停留时间
            long stayTimeLength = System.currentTimeMillis() - stayStartTime;
            AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), ListVideoController.getInstance().shouldAutoPlay() ? "Short_Video_Stay_Time_Auto" : "Short_Video_Stay_Time", "点击入口", stayTimeLabel(stayTimeLength));
            EventLogger.logEvent(IxreVanApplication.getInstance(), ListVideoController.getInstance().shouldAutoPlay() ? "Short_Video_Stay_Time_Auto" : "Short_Video_Stay_Time", "点击入口", stayTimeLabel(stayTimeLength));
            return;
        }
        // A play that started at or before the stay start cannot be split, so nothing is logged in
        // that case.
        if (lastPlayTime <= stayStartTime) {
            return;
        }
        // 开始停留时间到最近播放时间之间计入自动播放时长
        long shouldAutoPlayTimeLength = lastPlayTime - stayStartTime;
        AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "Short_Video_Stay_Time_Auto", "点击入口", stayTimeLabel(shouldAutoPlayTimeLength));
        EventLogger.logEvent(IxreVanApplication.getInstance(), "Short_Video_Stay_Time_Auto", "点击入口", stayTimeLabel(shouldAutoPlayTimeLength));
        // 最近播放时间之后计入非自动播放时长
        long shouldNotAutoPlayTimeLength = System.currentTimeMillis() - lastPlayTime;
        AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "Short_Video_Stay_Time", "点击入口", stayTimeLabel(shouldNotAutoPlayTimeLength));
        EventLogger.logEvent(IxreVanApplication.getInstance(), "Short_Video_Stay_Time", "点击入口", stayTimeLabel(shouldNotAutoPlayTimeLength));
    }

    @Override
    public void reset() {
        // Only reads the controller's counters and logs them; nothing is cleared here. The count
        // of non-automatic plays comes from subtraction: 7 plays with 3 automatic report 4
        // ("3-5个") and 3 ("3-5个").
        int playCount = ListVideoController.getInstance().getPlayCount();
        int autoPlayCount = ListVideoController.getInstance().getAutoPlayCount();
        int notAutoPlayCount = playCount - autoPlayCount;
        AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "Short_Video_Watch_Amounts", "点击入口", watchCountLabel(notAutoPlayCount));
        EventLogger.logEvent(IxreVanApplication.getInstance(), "Short_Video_Watch_Amounts", "点击入口", watchCountLabel(notAutoPlayCount));
        AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "Short_Video_Watch_Amounts_Auto", "点击入口", watchCountLabel(autoPlayCount));
        EventLogger.logEvent(IxreVanApplication.getInstance(), "Short_Video_Watch_Amounts_Auto", "点击入口", watchCountLabel(autoPlayCount));
    }

    /**
     * Counts 1 to 5 map to their own digit and 6 or more share one label. 0 and negative counts
     * match no case and return the empty string.
     */
    private String refreshCountLabel(int refreshUpCount) {
        String refreshUpLabel = "";
        switch (refreshUpCount) {
            case 1:
                refreshUpLabel = "1";
                break;
            case 2:
                refreshUpLabel = "2";
                break;
            case 3:
                refreshUpLabel = "3";
                break;
            case 4:
                refreshUpLabel = "4";
                break;
            case 5:
                refreshUpLabel = "5";
                break;
            default:
                break;
        }
        if (refreshUpCount >= 6) {
            refreshUpLabel = "6及以上";
        }
        return refreshUpLabel;
    }

    /**
     * Buckets are half-open, so 1 and 2 fall in "1-3个" while 3 starts "3-5个". A negative count
     * matches no branch and yields an empty label.
     */
    private String watchCountLabel(int playCount) {
        String watchAmountLabel = "";
        if (playCount == 0) {
            watchAmountLabel = "0个";
        } else if (playCount >= 1 && playCount < 3) {
            watchAmountLabel = "1-3个";
        } else if (playCount >= 3 && playCount < 5) {
            watchAmountLabel = "3-5个";
        } else if (playCount >= 5 && playCount < 10) {
            watchAmountLabel = "5-10个";
        } else if (playCount >= 10 && playCount < 20) {
            watchAmountLabel = "10-20个";
        } else if (playCount >= 20) {
            watchAmountLabel = "20个以上";
        }
        return watchAmountLabel;
    }

    /**
     * Takes milliseconds. Lower bounds are inclusive, so exactly 60,000 is "1-3mins", and any
     * negative length lands in "0-1mins".
     */
    private String stayTimeLabel(long stayTimeLength) {
        String stayTimeLabel = "";
        if (stayTimeLength < 60_000) {
            stayTimeLabel = "0-1mins";
        } else if (stayTimeLength >= 60_000 && stayTimeLength < 60_000 * 3) {
            stayTimeLabel = "1-3mins";
        } else if (stayTimeLength >= 60_000 * 3 && stayTimeLength < 60_000 * 5) {
            stayTimeLabel = "3-5mins";
        } else if (stayTimeLength >= 60_000 * 5 && stayTimeLength < 60_000 * 10) {
            stayTimeLabel = "5-10mins";
        } else if (stayTimeLength >= 60_000 * 10 && stayTimeLength < 60_000 * 20) {
            stayTimeLabel = "10-20mins";
        } else if (stayTimeLength >= 60_000 * 20) {
            stayTimeLabel = "20mins以上";
        }
        return stayTimeLabel;
    }


}
