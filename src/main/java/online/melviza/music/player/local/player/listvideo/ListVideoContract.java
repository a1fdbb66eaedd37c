/*
 * Declares the view, presenter and model roles of the short-video feed. The presenter pages
 * through the model's loadPage and reports each outcome to the view through visibility toggles,
 * load-more state calls and list-insertion callbacks.
 */
package online.melviza.music.player.local.player.listvideo;

import java.util.List;

import free.music.offline.business.remote.response.BaseResponse;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

/**
 * MVP contract for the short-video list. The view receives its presenter through
 * ValueCallback.setPresenter, which the presenter calls in its constructor.
 */
public interface ListVideoContract {

    interface ListVideoView extends ValueCallback<ListVideoPresenter> {

        void setTopBarVisible(boolean isVisible);

        void setEmptyViewVisible(boolean isVisible);

        void onRefreshFailed();

        void showLoadMoreFail();

        void onRefreshEnd();

        void showLoadMoreEnd();

        void showLoadMoreComplete();

        /**
         * Used for a first load, while prependVideos serves a refresh and appendVideos a
         * load-more, as ListVideoPresenterImpl routes them.
         */
        void addVideos(List<ListVideo> videos);

        void prependVideos(List<ListVideo> videos);

        void appendVideos(List<ListVideo> videos);
    }

    interface ListVideoPresenter extends Dismissible {
        void loadFirstPage();

        /**
         * ListVideoPresenterImpl treats the last argument as a timestamp and passes it to
         * loadPage. isRetry only changes behaviour when isLoadMore is also set.
         */
        void loadVideos(boolean isRefresh, boolean isLoadMore, boolean isRetry, long id);

        void seekTo(long id);

        void loadMore();

        void refreshVideos();

        void setPlaylistId(String playlistId);

        void setTimestamp(long timestamp);

        void updateRange(int firstVisibleItemPosition, int lastVisibleItemPosition);

        void clearCache();

        void release();
    }

    interface ListVideoModel {
        void setPlaylistId(String playlistId);

        void setTimestamp(long timestamp);

        void loadNextPage();

        void updateRange(int firstVisibleItemPosition, int lastVisibleItemPosition);

        void clearCache();

        void reset();

        /**
         * ListVideoPresenterImpl passes 8 per page, with type 2 for a load-more and 1 otherwise.
         */
        rx.Observable<BaseResponse<List<ListVideo>>> loadPage(int countPerPage, int type, long id);

        /**
         * Receives the detail results before their liked flag and server id are filled in.
         */
        void saveVideos(List<ListVideo> data);
    }
}
