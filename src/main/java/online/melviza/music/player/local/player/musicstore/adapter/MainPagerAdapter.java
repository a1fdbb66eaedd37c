/*
 * Feeds a ViewPager from a list of TabItem entries, returning each tab's prebuilt fragment and
 * title by position and reporting zero pages when the list is null.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import online.melviza.music.player.local.player.mainpage.TabItem;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private List<TabItem> items;

    public MainPagerAdapter(FragmentManager fm, List<TabItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the fragment stored in the TabItem, not a new instance, so the same object is
        // reused if the pager asks again.
        return items.get(position).fragment;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }
}
