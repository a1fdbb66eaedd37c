/*
 * Loads the short-video feed in two steps. loadVideos asks the model for a page of 8 entries,
 * drops video ids the user has unliked, and joins up to 50 of the remaining ids into a comma list.
 * fetchVideoDetails then looks those ids up through YoutubeConnector on an io thread and hands the
 * results to the view on the main thread. The isRefresh and isLoadMore flags travel through both
 * steps and pick the view callback: refresh prepends, load-more appends, and a first load adds.
 * Both requests join one CompositeSubscription, which release clears.
 */
package online.melviza.music.player.local.player.listvideo;

import android.text.TextUtils;

import rx.Subscription;

import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.EventLogger;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.like.download.AbstractDownloadManager;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;
import online.melviza.music.player.local.player.listvideo.ListVideoContract.ListVideoModel;
import online.melviza.music.player.local.player.listvideo.ListVideoContract.ListVideoPresenter;
import online.melviza.music.player.local.player.listvideo.ListVideoContract.ListVideoView;
import online.melviza.music.player.local.player.listvideo.like.LikeManager;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeConnector;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ListVideoPresenterImpl implements ListVideoPresenter {
    private ListVideoView view;
    private ListVideoModel model;
    private rx.subscriptions.CompositeSubscription subscriptions;

    public ListVideoPresenterImpl(ListVideoView view, ListVideoModel model) {
        // With a null view, nothing is assigned, not even the subscription set.
        if (view == null) return;
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void loadVideos(boolean isRefresh, boolean isLoadMore, boolean isRetry, long timestamp) {
        // Only a first load, with neither flag set, shows the empty view and hides the top bar
        // before the request starts.
        if (view != null && !isRefresh && !isLoadMore) {
            view.setEmptyViewVisible(true);
            view.setTopBarVisible(false);
        }
        // Type 2 is used for a load-more and 1 otherwise; the page size is always 8.
        int type = isLoadMore ? 2 : 1;
        // The result is delayed by 2000 ms when there is no connection; connectivity is checked
        // once, when the chain is built.
        Subscription subscription = model.loadPage(8, type, timestamp)
                .delay(NetworkUtils.isConnected(IxreVanApplication.getContext()) ? 0 : 2000,
                        TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<ListVideo>>>() {
                    @Override
                    public void onNext(BaseResponse<List<ListVideo>> data) {
                        super.onNext(data);
                        if (view == null) return;
                        if (data != null && data.getCode() == 200) {
                            final List<ListVideo> videos = data.getData();
                            if (videos != null) {
                                // Removes unliked videos from this list in place, so a page made
                                // only of them counts as empty below.
                                splitKnownVideos(videos);
                            }
                            // On an empty page, a refresh ends and a retried load-more shows the
                            // top bar. A plain load-more reports the end. A first load retries
                            // once as a load-more with isRetry set, so an empty retry stops
                            // instead of looping.
                            if (videos == null || videos.isEmpty()) {
                                if (isRefresh) {
                                    view.onRefreshEnd();
                                } else if (isLoadMore) {
                                    if (isRetry) {
                                        view.setEmptyViewVisible(false);
                                        view.setTopBarVisible(true);
                                    } else {
                                        view.showLoadMoreEnd();
                                    }
                                } else {
                                    loadVideos(false, true, true, timestamp);
                                }
                                // 服务器返回数据为空
                                EventLogger.logEvent(IxreVanApplication.getContext(), "videolist_api数据为空", "请求结果", "数据为空");
                                // Returns before the response-code log below, so an empty page
                                // logs only the empty-data event.
                                return;
                            }
                            StringBuilder sb = new StringBuilder();
                            // At most 50 ids go into one detail lookup, matching the 50 passed to
                            // searchVideoDetails.
                            int count = videos.size() >= 50 ? 50 : videos.size();
                            final Map<String, Long> idMap = new HashMap<>();
                            // A load-more keeps the server's order, while other loads reverse it.
                            // For example, ids a, b, c become "c,b,a".
                            if (isLoadMore) {
                                for (int i = 0; i < count; i++) {
                                    final ListVideo video = videos.get(i);
                                    sb.append(video.getVideoId() + ",");
                                    // fetchVideoDetails uses this map to set each detail result's
                                    // server id by its video id.
                                    idMap.put(video.getVideoId(), video.getId());
                                }
                            } else {
                                for (int i = count - 1; i >= 0; i--) {
                                    final ListVideo video = videos.get(i);
                                    sb.append(video.getVideoId() + ",");
                                    idMap.put(video.getVideoId(), video.getId());
                                }
                            }

                            String playlistId = sb.toString();
                            // Strips the trailing comma. Because a non-empty page gives at least
                            // one id, the string is never empty at this point, so details are
                            // fetched for every non-empty page.
                            if (!TextUtils.isEmpty(playlistId) && playlistId.endsWith(",")) {
                                playlistId = playlistId.substring(0, playlistId.length() - 1);
                                fetchVideoDetails(idMap, playlistId, isRefresh, isLoadMore);
                            }

                        } else {
                            // A non-200 or null response shows the top bar and hides the empty
                            // view for every kind of load, with no refresh or load-more callback.
                            view.setEmptyViewVisible(false);
                            view.setTopBarVisible(true);
                        }
                        if (data != null) {
                            // 返回码
                            EventLogger.logEvent(IxreVanApplication.getContext(), "videolist_api返回code_" + data.getCode(), "请求结果", String.format("%s%d", "返回code_", data.getCode()));
                        } else {
                            // 响应为空
                            EventLogger.logEvent(IxreVanApplication.getContext(), "videolist_api响应为空", "请求结果", "响应为空");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) return;
                        // Each failure goes to the callback that matches the kind of load.
                        if (isRefresh) {
                            view.onRefreshFailed();
                        } else if (isLoadMore) {
                            view.showLoadMoreFail();
                        } else {
                            view.setEmptyViewVisible(false);
                            view.setTopBarVisible(true);
                        }
                        // 请求失败原因
                        EventLogger.logEvent(IxreVanApplication.getContext(), "videolist_api" + e.getMessage(), "请求结果", e.getMessage());
                    }
                });
        subscriptions.add(subscription);
        // 请求总数
        EventLogger.logEvent(IxreVanApplication.getContext(), "videolist_api请求总数", "请求结果", "请求总数");
    }

    /**
     * Collects the matches first and removes them afterwards, because removing inside the for-each
     * loop would throw ConcurrentModificationException. Returns the removed videos.
     */
    private List<ListVideo> splitKnownVideos(List<ListVideo> videos) {
        final List<String> unlikedVideos = AppPrefs.getUnlikedVideos();
        final List<ListVideo> del = new ArrayList<>();
        for (ListVideo video : videos) {
            if (unlikedVideos.contains(video.getVideoId())) {
                del.add(video);
            }
        }

        for (ListVideo video : del) {
            videos.remove(video);
        }

        return del;
    }

    private void fetchVideoDetails(Map<String, Long> idMap, String playlistId,
                                   boolean isRefresh, boolean isLoadMore) {
        final Subscription subscription = rx.Observable.just(playlistId)
                .map(new rx.functions.Func1<String, List<ListVideo>>() {
                    @Override
                    public List<ListVideo> call(String playlistId) {
                        YoutubeConnector connector = new YoutubeConnector();
                        // Runs on the io scheduler because subscribeOn applies to this map. The
                        // input is the comma-joined id list from loadVideos.
                        return connector.searchVideoDetails(playlistId, 50L);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ListVideo>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) return;
                        if (isRefresh) {
                            view.onRefreshFailed();
                        } else if (isLoadMore) {
                            view.showLoadMoreFail();
                        } else {
                            view.setEmptyViewVisible(false);
                            view.setTopBarVisible(true);
                        }
                    }

                    @Override
                    public void onNext(List<ListVideo> videos) {
                        if (view == null) return;
                        // An empty detail result ends the load like an empty page does, except
                        // that a first load goes straight to the top bar without retrying.
                        if (videos == null || videos.isEmpty()) {
                            if (isRefresh) {
                                view.onRefreshEnd();
                            } else if (isLoadMore) {
                                view.showLoadMoreEnd();
                            } else {
                                view.setEmptyViewVisible(false);
                                view.setTopBarVisible(true);
                            }
                            return;
                        }
                        // The videos are saved through the model before their liked flag and id
                        // are set below.
                        model.saveVideos(videos);
                        for (ListVideo video : videos) {
                            // The liked flag reflects whether LikeShortVideoManager reports the
                            // video id as downloaded.
                            video.setLiked(((AbstractDownloadManager) LikeShortVideoManager.getInstance()).isKeyDownloaded(video.getVideoId()));
                            video.setId(idMap.get(video.getVideoId()));
                        }
                        // A refresh prepends, a load-more appends and then reports the load-more
                        // as complete, and a first load adds. Each case hides the empty view
                        // first.
                        if (isRefresh) {
                            view.setEmptyViewVisible(false);
                            view.prependVideos(videos);
                        } else if (isLoadMore) {
                            view.setEmptyViewVisible(false);
                            view.appendVideos(videos);
                            view.showLoadMoreComplete();
                        } else {
                            view.setEmptyViewVisible(false);
                            view.addVideos(videos);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadFirstPage() {
        // Starts from the last video id that LikeManager stored through seekTo.
        long timestamp = getTimestamp();
        loadVideos(false, false, false, timestamp);
    }

    @Override
    public void updateRange(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        model.updateRange(firstVisibleItemPosition, lastVisibleItemPosition);
    }

    @Override
    public void setTimestamp(long timestamp) {
        model.setTimestamp(timestamp);
    }

    @Override
    public void setPlaylistId(String playlistId) {
        model.setPlaylistId(playlistId);
    }

    @Override
    public void release() {
        // clear unsubscribes pending requests but leaves the set usable, so later loads can still
        // be added.
        subscriptions.clear();
    }

    @Override
    public void seekTo(long id) {
        // Only stores the id as LikeManager's last video id, which getTimestamp and loadFirstPage
        // read back.
        LikeManager.getInstance().setLastVideoId(id);
    }

    @Override
    public void clearCache() {
        model.clearCache();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void refreshVideos() {
        // Only resets the model; no request is made and the view is not touched here.
        model.reset();
    }

    @Override
    public void loadMore() {
        // Advances the model's paging state only; no request is sent from here.
        model.loadNextPage();
    }

    public long getTimestamp() {
        return LikeManager.getInstance().getLastVideoId();
    }
}
