/*
 * Contract between the search box presenter and the tabs showing its results. The presenter holds
 * the keyword, the search source and a pending flag, and pushes loading visibility and keyword
 * clearing to whichever view is attached.
 */
package online.melviza.music.player.local.player.search.presenter;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.search.SearchFactory;

public interface SearchBoxContract {

    interface View2 extends ValueCallback<Presenter>{

        void setLoadingVisible(boolean visible);
        void onKeywordCleared();
    }

    interface Presenter extends Dismissible {
        void attachView(SearchBoxContract.View2 view);

        /**
         * True when setVisibleState was called while no view was attached.
         */
        boolean isPending();
        void setVisibleState(boolean visible);
        String getKeyword();
        void setKeyword(String keyword);
        void clearKeyword();
        void updateSearchMode(boolean searching);

        SearchFactory.SearchSource getSearchType();
    }
}
