/*
 * Feeds a ViewPager the fragment and title of each TabItem in the list it was given. It keeps the
 * caller's list itself, not a copy.
 */
package online.melviza.music.player.local.player.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import online.melviza.music.player.local.player.mainpage.TabItem;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    private List<TabItem> pages;

    public SearchPagerAdapter(FragmentManager fm, List<TabItem> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages. getItem does not check for null itself.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages == null ? "" : pages.get(position).title;
    }
}
