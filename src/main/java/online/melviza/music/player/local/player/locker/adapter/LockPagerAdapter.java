/*
 * Keeps its own list of views and hands them to a ViewPager by position. The pager asks getCount
 * for the number of pages, attaches a page's view with instantiateItem and detaches it with
 * destroyItem. The view itself serves as the page key that isViewFromObject compares.
 */
package online.melviza.music.player.local.player.locker.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the lock screen pager, one ready-made view per page.
 */
public class LockPagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    public void setViews(List<View> views) {
        // The caller's views are copied into this list, so later edits to the caller's list do not
        // reach the pager. A null list leaves the pager empty.
        this.views.clear();
        if (views != null) {
            this.views.addAll(views);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so each view must not already be attached to another
        // container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
