package online.melviza.music.player.local.player.base.recyclerview;

import online.offline.music.player.free.music.R;

/**
 * The app's load-more row (layout view_load_more): a spinner while loading, a "try again later"
 * line after a failed load (tapping the row retries), and "No more" at the end.
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
