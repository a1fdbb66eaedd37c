/*
 * Debug screen listing stored like records, built the same way as the ads screen. After setting
 * the toolbar, loadLikes reads DbHelper.getLikes through a SimpleTask and turns each LikeModel
 * into a LikeItem row, or it shows the error view when nothing comes back. The clear menu entry
 * runs DbHelper.clearAll and then empties the adapter. The items field mirrors the adapter's
 * contents after each successful load.
 */
package online.melviza.music.player.local.player.detector.business.like;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.detector.base.BaseListFragment;
import online.melviza.music.player.local.player.detector.base.RecyclerAdapter;
import online.melviza.music.player.local.player.detector.base.adapter.ItemAdapter;
import online.melviza.music.player.local.player.detector.base.db.DbHelper;
import online.melviza.music.player.local.player.detector.base.util.SimpleTask;
import online.melviza.music.player.local.player.detector.base.util.Utils;

public class LikeFragment extends BaseListFragment implements Toolbar.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener {
    private List<ItemAdapter> items = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getToolbar().setTitle("LIKE收藏详情");
        // This reuses the ads menu resource, so its menu_clear entry is what triggers clearLikes.
        getToolbar().inflateMenu(R.menu.pd_menu_ads);
        getToolbar().setOnMenuItemClickListener(this);

        getAdapter().setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            // Row taps are accepted but do nothing.
            @Override
            public void onItemClick(int position, ItemAdapter item) {

            }
        });

        loadLikes();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only menu_clear acts, yet every menu item reaches onMenuItemHandled and returns true as
        // consumed.
        if (item.getItemId() == R.id.menu_clear) {
            clearLikes();
        }
        onMenuItemHandled();
        return true;
    }

    private void loadLikes() {
        // Any error view from an earlier empty load is hidden before the spinner appears.
        hideError();
        showLoading();
        new SimpleTask<>(new SimpleTask.Callback<Void, List<LikeModel>>() {
            @Override
            public List<LikeModel> doInBackground(Void[] params) {
                // The database read happens in doInBackground, and the views are updated only in
                // onPostExecute.
                return DbHelper.getLikes();
            }

            @Override
            public void onPostExecute(List<LikeModel> list) {
                hideLoading();
                // Null or empty results show the error view with no message instead of an empty
                // list.
                if (Utils.isNotEmpty(list)) {
                    List<ItemAdapter> adsEntities = new ArrayList(list.size());
                    for (LikeModel netEntity : list) {
                        adsEntities.add(new LikeItem(netEntity));
                    }
                    getAdapter().setItems(adsEntities);
                    // The copy comes from the adapter after setItems, so items matches the adapter
                    // rather than the raw list.
                    items.clear();
                    items.addAll(getAdapter().getItems());
                } else {
                    showError(null);
                }
            }
        }
        ).execute();
    }

    private void clearLikes() {

        // There is no hideError here; the task always ends by showing the error view as the empty
        // state.
        showLoading();

        new SimpleTask<>(new SimpleTask.Callback<Void, Void>() {

            @Override
            public Void doInBackground(Void[] params) {
                // This is the same clearAll call that AdsFragment makes, so its effect is the same
                // on both screens.
                DbHelper.clearAll();
                return null;
            }

            @Override
            public void onPostExecute(Void list) {
                getAdapter().clearItems();
                hideLoading();
                showError(null);
            }
        }
        ).execute();

    }
}
