/*
 * Backs a ViewPager with fragments and optional tab titles supplied at construction. The page
 * count equals the fragment count, and a null titles list gives every tab an empty title.
 */
package online.melviza.music.player.local.player.alarm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    //这个方法，就是获取每个页
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    //这个方法，获取当前一共有多少个页
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-null titles list needs at least as many entries as fragments, or get throws for
        // the later pages.
        return titles == null ? "" : titles.get(position);
    }
}
