/*
 * Debug screen that lists stored ad-load records in the list that BaseListFragment provides. When
 * the view is created it sets the toolbar title and menu, then loadAds fetches the records from
 * DbHelper through a SimpleTask. In onPostExecute it either wraps each record in an AdsItem row or
 * shows the error view. The clear menu entry runs DbHelper.clearAll the same way and then empties
 * the list, and the items field keeps a copy of whatever the adapter last received.
 */
package online.melviza.music.player.local.player.detector.business.ads;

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

public class AdsFragment extends BaseListFragment implements Toolbar.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener {
    private List<ItemAdapter> items = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getToolbar().setTitle("广告加载详情");
        getToolbar().inflateMenu(R.menu.pd_menu_ads);
        getToolbar().setOnMenuItemClickListener(this);

        // Row taps are accepted but do nothing.
        getAdapter().setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ItemAdapter item) {

            }
        });

        loadAds();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the clear entry has an action; any other menu item still reaches onMenuItemHandled
        // and is reported as consumed by returning true.
        if (item.getItemId() == R.id.menu_clear) {
            clearAds();
        }
        onMenuItemHandled();
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    private void loadAds() {
        // The error view is hidden first so an earlier empty state does not stay on screen under
        // the spinner while the query runs.
        hideError();
        showLoading();

        new SimpleTask<>(new SimpleTask.Callback<Void, List<AdsModel>>() {


            @Override
            public List<AdsModel> doInBackground(Void[] params) {
                // The query sits in doInBackground, apart from onPostExecute, which is where the
                // views are touched.
                return DbHelper.getAds();
            }

            @Override
            public void onPostExecute(List<AdsModel> list) {
                hideLoading();
                // A null or empty result takes the else branch and shows the error view with no
                // message; hideLoading has already run in both cases.
                if (Utils.isNotEmpty(list)) {
                    List<ItemAdapter> adsEntities = new ArrayList(list.size());
                    for (AdsModel netEntity : list) {
                        adsEntities.add(new AdsItem(netEntity));
                    }
                    getAdapter().setItems(adsEntities);
                    // items is refilled from the adapter rather than from adsEntities, so it holds
                    // exactly what the adapter stored.
                    items.clear();
                    items.addAll(getAdapter().getItems());
                } else {
                    showError(null);
                }
            }
        }
        ).execute();
    }

    /**
     * Unlike loadAds this does not call hideError, and it always finishes by showing the error
     * view as the empty state.
     */
    private void clearAds() {

        showLoading();

        new SimpleTask<>(new SimpleTask.Callback<Void, Void>() {

            @Override
            public Void doInBackground(Void[] params) {
                // LikeFragment's clear action calls the same DbHelper.clearAll, so what gets
                // deleted is decided inside DbHelper.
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
