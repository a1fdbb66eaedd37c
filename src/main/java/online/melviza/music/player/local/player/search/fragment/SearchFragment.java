/*
 * Hosts search results as two pager tabs, songs then playlists, and gives both the same
 * SearchBoxContract presenter. setPresenter has to run before the view is created; without a
 * presenter no tabs are built and the pager stays without an adapter. Child fragments already
 * present are reused instead of created again.
 */
package online.melviza.music.player.local.player.search.fragment;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.TabsViewPagerBinding;
import online.melviza.music.player.local.player.mainpage.TabItem;
import online.melviza.music.player.local.player.search.SearchFactory;
import online.melviza.music.player.local.player.search.adapter.SearchPagerAdapter;
import online.melviza.music.player.local.player.search.presenter.SearchBoxContract;

public class SearchFragment extends BaseFragment<TabsViewPagerBinding> {

      private SearchPagerAdapter pagerAdapter;
    private SearchBoxContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the YouTube source forces the root view visible; otherwise visibility stays as the
        // layout sets it.
        if (presenter!=null&&presenter.getSearchType()== SearchFactory.SearchSource.YOUTUBE){
            view.setVisibility(View.VISIBLE);
        }
        setupPager();
    }

    private void setupPager() {
        if (presenter!=null){
            ArrayList<TabItem> items=new ArrayList<>();


            // A SearchMusicFragment already held as a child is reused; a new one is created only
            // when none is found, and either way it gets the current presenter.
            SearchMusicFragment searchMusicFragment=findChildFragment(SearchMusicFragment.class);
            if (searchMusicFragment==null){
                searchMusicFragment=new SearchMusicFragment();
            }
            searchMusicFragment.setPresenter(presenter);


            SearchPlayListFragment playListFragment=findChildFragment(SearchPlayListFragment.class);
            if (playListFragment==null){
                playListFragment=new SearchPlayListFragment();
            }
            playListFragment.setPresenter(presenter);

            // Tab order sets page positions: songs at 0, playlists at 1.
            items.add(new TabItem(getString(R.string.play_list_tab_local),searchMusicFragment));
            items.add(new TabItem(getString(R.string.play_list_text),playListFragment));

            pagerAdapter=new SearchPagerAdapter(getChildFragmentManager(),items);
            binding.viewPager.setAdapter(pagerAdapter);
            // The tab strip is bound after the pager has its adapter.
            binding.tabLayout.setViewPager(binding.viewPager);
        }


    }

    public void setPresenter(SearchBoxContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
