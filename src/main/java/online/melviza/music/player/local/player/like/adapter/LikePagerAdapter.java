/*
 * Feeds a ViewPager from a list of TabItem, taking each page's fragment and title from the
 * matching entry.
 */
package online.melviza.music.player.local.player.like.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import online.melviza.music.player.local.player.mainpage.TabItem;

public class LikePagerAdapter extends FragmentPagerAdapter {
    private List<TabItem> items;

    public LikePagerAdapter(FragmentManager fm, List<TabItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int i) {
        // No null check here: getCount reports zero for a null list, so the pager asks for no
        // page.
        return items.get(i).fragment;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items == null ? "" : items.get(position).title;
    }
}
