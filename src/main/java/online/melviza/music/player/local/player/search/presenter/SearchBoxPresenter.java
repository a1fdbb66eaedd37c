/*
 * Holds the current keyword and search source for the search box, forwards search-mode changes to
 * the SearchCallback and pushes loading visibility to the one attached view. attachView replaces
 * any earlier view.
 */
package online.melviza.music.player.local.player.search.presenter;

import online.melviza.music.player.local.player.search.SearchFactory;

public class SearchBoxPresenter implements SearchBoxContract.Presenter {

    private SearchBoxContract.View2 view;
    /**
     * Starts empty, but clearKeyword sets it to null, so comparisons must accept null.
     */
    private String keyword="";
    private boolean pendingShow;
    private SearchCallback callback;
    private SearchFactory.SearchSource searchModel;


    public SearchBoxPresenter(SearchFactory.SearchSource searchModel, SearchCallback callback) {
        this.searchModel = searchModel;
        this.callback = callback;
    }



    @Override
    public void onDismiss() {

    }

    @Override
    public void attachView(SearchBoxContract.View2 view) {
        this.view=view;
    }

    @Override
    public SearchFactory.SearchSource getSearchType() {
        return searchModel;
    }

    @Override
    public void clearKeyword() {
        keyword=null;
        if (view!=null){
            view.onKeywordCleared();
        }
    }

    @Override
    public void updateSearchMode(boolean searching) {
        // callback comes from the constructor and has to be non-null here.
        callback.onSearchModeChanged(searching);
    }

    @Override
    public boolean isPending() {
        return pendingShow;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword=keyword;
    }

    @Override
    public void setVisibleState(boolean visible) {
        // without a view the state is remembered until one attaches
        if (view!=null){
            view.setLoadingVisible(visible);
            // Only the fact that a call was pending is kept, not the visible value; a delivered
            // call clears it.
            pendingShow=false;
        }else {
            pendingShow=true;
        }

    }
}
