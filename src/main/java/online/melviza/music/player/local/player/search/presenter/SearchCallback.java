/*
 * Callbacks from search views to their host: a keyword to search along with the enterSearch flag,
 * and changes of search mode.
 */
package online.melviza.music.player.local.player.search.presenter;

public interface SearchCallback {
    void onSearch(String keyword, boolean enterSearch);

    void onSearchModeChanged(boolean searchMode);
}
