/*
 * Gives a ViewPager each tab's fragment by its position in the tab list; the adapter keeps a
 * reference to the list it was given rather than a copy.
 */
package online.melviza.music.player.local.player.mainpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<TabItem> tabs;

    public MainFragmentPagerAdapter(FragmentManager fm, List<TabItem> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).fragment;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        return tabs == null ? 0 : tabs.size();
    }
}
