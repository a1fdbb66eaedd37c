/*
 * Drives a subscriptions screen by running each model query as an RxJava stream on the io
 * scheduler, delivering results on the Android main thread and turning them into view calls.
 * Stored channels are read first; when the model asks for a refresh, their videos are fetched one
 * batch of channels at a time. Pages of stored videos are then read through loadMore, which moves
 * on to the next channel batch whenever a page comes back empty. Importing goes through an account
 * choice before the remote refresh. The batch position, the refresh mode and both import flags
 * live in the model, and every stream is kept in one composite so release can cancel them
 * together.
 */
package online.melviza.music.player.local.player.subscriptions;

import android.support.v4.app.Fragment;

import rx.Subscriber;
import rx.Subscription;

import free.music.offline.logging.Logger;

import java.util.List;

import online.melviza.music.player.local.player.dao.entity.Channel;
import online.melviza.music.player.local.player.dao.entity.ChannelVideo;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.util.GooglePlayHelper;
import online.melviza.music.player.local.player.util.ListUtils2;

public class SubscriptionsPresenter
        implements SubscriptionsContract.SubscriptionsPresenter {

    private SubscriptionsContract.SubscriptionsView view;

    private SubscriptionsModel model;

    /**
     * Shared by all four loading paths, and every subscribe result is added here; clear in release
     * leaves it usable for later loads.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    public SubscriptionsPresenter(SubscriptionsContract.SubscriptionsView view, SubscriptionsModel model) {
        this.view = view;
        this.model = model;
        // The presenter hands itself to the view before the composite is created, so a load
        // started from inside setPresenter would reach a still-null subscriptions field; loads
        // must begin after construction returns.
        view.setPresenter(this);
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void startLoading() {
        Logger.error("SUBSCRIPTIONS_TAG", "subscribe");
        loadSubscriptionsFromDb();
    }


    /**
     * Zeroing the saved refresh time and channel page, turning full refresh back on and then
     * running startLoading restarts the pipeline from the first channel batch, with the fallback
     * pass in loadMore available again.
     */
    @Override
    public void reload() {
        Logger.error("SUBSCRIPTIONS_TAG", "refreshError  ");
        model.saveLastRefreshTime(0L);
        model.saveChannelPage(0);
        model.setFullRefresh(true);
        startLoading();
    }

    @Override
    public boolean isImporting() {
        return model.isRefreshing();
    }

    /**
     * The id is narrowed with an int cast, which keeps only the low 32 bits: 4294967297L is
     * reported as 1.
     */
    @Override
    public void setTrackingId(long trackingId) {
        model.reportWatchCount((int) trackingId);
    }

    /**
     * The value is handed to model.deleteChannelVideo; no list position is tracked in this class.
     */
    @Override
    public void setPosition(long position) {
        model.deleteChannelVideo(position);
    }

    @Override
    public void recordStayTime(long time) {
        model.reportStayTime(time);
    }

    /**
     * An empty result and a failed read both end in showImportStatus(true). With channels present,
     * the empty state is hidden and progress is shown before the channels are stored in the model,
     * which needsRefresh and nextPageChannels are called on next.
     */
    public void loadSubscriptionsFromDb() {
        Subscription sub = model.loadChannels()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Channel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each subscriber checks view for null before using it, since results
                        // arrive later on the main thread.
                        if (view == null) {
                            return;
                        }
                        view.showImportStatus(true);
                    }

                    @Override
                    public void onNext(List<Channel> channels) {
                        if (view == null) {
                            return;
                        }
                        if (channels == null || channels.isEmpty()) {
                            Logger.error("SUBSCRIPTIONS_TAG", "getSubscriptionsFromDB  empty  ");
                            view.showImportStatus(true);
                        } else {
                            Logger.error("SUBSCRIPTIONS_TAG", "getSubscriptionsFromDB ok ");
                            view.showLikeEmptyState(false);
                            view.showProgress(true);
                            model.setChannels(channels);
                            if (model.needsRefresh()) {
                                Logger.error("SUBSCRIPTIONS_TAG", "need refresh ");
                                // Stored videos are cleared before the fetch starts, and the channel
                                // offset reset, so the first batch from nextPageChannels is fetched.
                                model.clearChannelVideos();
                                model.saveChannelPage(0);
                                loadChannelVideos(model.nextPageChannels());
                            } else {
                                Logger.error("SUBSCRIPTIONS_TAG", "not need refresh");
                                // With no refresh needed, the view is told its videos are current
                                // without any fetch, while the progress shown above stays on.
                                view.onVideosUpdated();
                            }
                        }


                    }
                });
        subscriptions.add(sub);
    }

    /**
     * isLoadMore picks the callbacks that end the request: the footer callbacks for a later page,
     * or progress and empty-state changes for the first page. The offset goes straight to
     * loadVideosPage.
     */
    @Override
    public void loadMore(int offset, final boolean isLoadMore) {
        Logger.error("SUBSCRIPTIONS_TAG", "getNextPageVideos offset " + offset);
        Subscription sub = model.loadVideosPage(offset)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ListVideo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("SUBSCRIPTIONS_TAG", "getNextPageVideos error  " + e.getCause() + e.getMessage());
                        if (view == null) {
                            return;
                        }
                        // A failed first page shows the like-empty state, while a failed later
                        // page only reports the footer failure and leaves the list as it is.
                        if (isLoadMore) {
                            view.onLoadMoreFailed();
                        } else {
                            view.showProgress(false);
                            view.showLikeEmptyState(true);
                        }
                    }

                    @Override
                    public void onNext(List<ListVideo> videos) {
                        if (view == null) {
                            return;
                        }
                        Logger.error("SUBSCRIPTIONS_TAG", "getNextPageVideos onNext  ");
                        // ListUtils2.isEmptyList decides between showing this page and moving on
                        // to another channel batch.
                        if (!ListUtils2.isEmptyList(videos)) {
                            view.showVideos(videos);
                            if (isLoadMore) {
                                view.onLoadMoreComplete();
                            } else {
                                view.showProgress(false);
                            }
                        } else {
                            Logger.error("SUBSCRIPTIONS_TAG", "videos empty --------- channels ");
                            // An empty page means the current batch has nothing more to read, so
                            // the next batch of channels is fetched instead of ending the list.
                            List<Channel> channels = model.nextPageChannels();
                            if (!ListUtils2.isEmptyList(channels)) {
                                loadChannelVideos(channels);
                            } else {
                                // Nothing found in the shorter range: retry once over the longer range
                                if (model.isFullRefresh() && view.isListEmpty()) {
                                    Logger.error("SUBSCRIPTIONS_TAG", "three month empty load six month ");
                                    model.setFullRefresh(false);
                                    model.saveChannelPage(0);
                                    loadChannelVideos(model.nextPageChannels());
                                } else {
                                    Logger.error("SUBSCRIPTIONS_TAG", "channels  empty load end ");
                                    // A later page only ends the footer; a first page with nothing
                                    // at all ends in the import prompt instead.
                                    if (isLoadMore) {
                                        view.onLoadMoreEnd();
                                    } else {
                                        view.showProgress(false);
                                        view.showImportStatus(true);
                                    }
                                }
                            }

                        }
                    }
                });
        subscriptions.add(sub);

    }


    /**
     * Refreshing is set to true up front, so isImporting reports an import even while the account
     * chooser is open. isLoadingMore reads the flag that setAccountSelected writes: until an
     * account is selected the call only opens the chooser, and the next call after selection runs
     * the remote refresh.
     */
    @Override
    public void importFromFragment(final Fragment fragment) {
        model.setRefreshing(true);
        if (!GooglePlayHelper.isGooglePlayAvailable(fragment)) {
            GooglePlayHelper.showGooglePlayError(fragment.getActivity());
            // Without Google Play services the import stops here, with the error shown by
            // GooglePlayHelper and both flags reset through setImporting(false).
            setImporting(false);
            return;
        }
        if (!model.isLoadingMore()) {
            model.chooseAccount(fragment);
        } else {
            // The import prompt is hidden and progress is shown before the remote call starts.
            view.showProgress(true);
            view.showImportStatus(false);
            Subscription sub = model.refreshSubscriptions()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("SUBSCRIPTIONS_TAG", "getSubscriptions onError " + e.getMessage() + e.getCause());
                            if (view != null) {
                                view.showProgress(false);
                                view.showImportStatus(true);
                                view.onImportFailed();
                            }
                        }

                        // Results arrive as untyped objects: null is skipped, a recoverable auth
                        // exception reopens the chooser with that exception, any other exception
                        // is shown as a failed import, a list is taken as the channels, and
                        // anything else is ignored.
                        @Override
                        public void onNext(Object object) {
                            if (object == null) {
                                return;
                            }

                            if (object instanceof com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) {
                                model.chooseAccount(fragment, (com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) object);

                            } else if (object instanceof Exception) {
                                if (view != null) {
                                    view.showProgress(false);
                                    view.showImportStatus(true);
                                    view.onImportFailed();
                                }
                            } else if (object instanceof List) {
                                List<Channel> mChannels = (List<Channel>) object;

                                // An empty subscription list ends with progress hidden and both
                                // the import prompt and the empty state shown, without any video
                                // fetch.
                                if (mChannels.isEmpty()) {
                                    view.showProgress(false);
                                    view.showImportStatus(true);
                                    view.showEmptyState();
                                    return;
                                } else {
                                    Logger.error("SUBSCRIPTIONS_TAG", "channel size " + mChannels.size());
                                    for (int i = 0; i < mChannels.size(); i++) {
                                        Logger.error("SUBSCRIPTIONS_TAG", "channel " + i + "  " + mChannels.get(i).getTitle());
                                    }
                                    // The channel count is reported before the channels are set,
                                    // and the stored videos are cleared before the new fetch.
                                    model.reportSubscriptionCount(mChannels.size());
                                    model.setChannels(mChannels);
                                    model.clearChannelVideos();
                                    loadChannelVideos(model.nextPageChannels());
                                }
                            }
                        }
                    });
            subscriptions.add(sub);
        }
    }


    /**
     * Either outcome ends in onVideosUpdated. The view is signalled even when fetching fails, and
     * the fetched list itself is not used here.
     */
    private void loadChannelVideos(List<Channel> channels) {
        // Each channel title is logged before the fetch; an empty list logs nothing and is still
        // passed to the model.
        for (Channel channel : channels
                ) {
            Logger.error("SUBSCRIPTIONS_TAG", "getChannelVideos " + channel.getTitle());
        }
        Subscription sub = model.loadChannelVideos(channels)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ChannelVideo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onVideosUpdated();
                        }
                    }

                    @Override
                    public void onNext(List<ChannelVideo> videos) {
                        if (view != null) {
                            view.onVideosUpdated();
                        }
                    }
                });
        subscriptions.add(sub);
    }


    /**
     * clear unsubscribes every pending stream, so no callback reaches the view afterwards.
     */
    @Override
    public void release() {
        subscriptions.clear();
    }


    /**
     * Turning importing off also clears the account-selected flag, so the next import starts at
     * the chooser; turning it on leaves the selection unchanged.
     */
    @Override
    public void setImporting(boolean importing) {
        model.setRefreshing(importing);
        if (!importing) {
            setAccountSelected(false);
        }
    }

    @Override
    public void setAccountSelected(boolean selected) {
        model.setLoadingMore(selected);
    }

    @Override
    public com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential getDataSource() {
        return model.getCredential();
    }

    @Override
    public void onDismiss() {
    }
}
