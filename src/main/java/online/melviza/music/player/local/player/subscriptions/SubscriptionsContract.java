/*
 * Pairs the subscriptions screen's view and presenter. The presenter loads, pages and imports
 * subscription videos and drives the view through these callbacks. The view reports paging
 * requests, reloads, hidden videos and screen lifetime figures back to it.
 */
package online.melviza.music.player.local.player.subscriptions;

import android.support.v4.app.Fragment;

import java.util.List;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

public interface SubscriptionsContract {

    interface SubscriptionsView extends ValueCallback<SubscriptionsPresenter> {

        void showVideos(List<ListVideo> items);

        void showProgress(boolean visible);

        void showImportStatus(boolean importMode);

        void showLikeEmptyState(boolean visible);

        void onLoadMoreEnd();

        void onLoadMoreComplete();

        void onLoadMoreFailed();

        void onVideosUpdated();

        void onImportFailed();

        boolean isListEmpty();

        void showEmptyState();
    }

    interface SubscriptionsPresenter extends Dismissible {

        /**
         * Returns the Google account credential that the view sets an account name on after the
         * account picker returns.
         */
        com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential getDataSource();

        void startLoading();

        void setPosition(long position);

        void setAccountSelected(boolean selected);

        boolean isImporting();

        /**
         * offset is the count of videos the view already holds.
         */
        void loadMore(int offset, boolean isVideoUpdated);

        void reload();

        void setImporting(boolean isImporting);

        void release();

        void setTrackingId(long finishCount);

        void recordStayTime(long duration);

        void importFromFragment(Fragment fragment);
    }
}
