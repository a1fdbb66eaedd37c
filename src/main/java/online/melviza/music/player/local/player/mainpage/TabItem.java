/*
 * Pairs a tab title with the fragment shown for that tab; MainFragmentPagerAdapter reads the
 * fragment by position.
 */
package online.melviza.music.player.local.player.mainpage;

import android.support.v4.app.Fragment;

public class TabItem {

    public String title;

    public Fragment fragment;

    public TabItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
