/*
 * Shows the local-music tab of the ring picker. A presenter fills the list through the
 * RingContract.RingView callbacks. Each update toggles between the list and an empty view and also
 * signals the parent that local data has arrived. Tapping a ring makes it the only selected one,
 * announces the choice on the event bus and asks the parent RingActivity to preview it. An event
 * from the other list clears this list's selection.
 */
package online.melviza.music.player.local.player.alarm;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.alarm.adapter.RingAdapter;
import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.alarm.event.AlarmHelper;
import online.melviza.music.player.local.player.alarm.event.AlarmUtils;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.RingtoneBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.ListUtils;
import online.melviza.music.player.local.player.settings.fragment.LocalScanActivity;

import org.greenrobot.eventbus.Subscribe;

public class RingLocalFragment extends BaseFragment<RingtoneBinding> implements View.OnClickListener, RingAdapter.OnRingClickListener, RingContract.RingView {

    private RingAdapter adapter;
    /**
     * The adapter is created over this same list, so clearing it in place and notifying empties
     * the view.
     */
    private List<RingModel> rings = new ArrayList<>();
    private RingContract.RingPresenter presenter;
    private OnEmptyListener listener;
    /**
     * Delivered by the presenter through setPlayList. Until it arrives, both download buttons do
     * nothing.
     */
    private PlayList selectedPlaylist;

    public static RingLocalFragment newInstance() {
        return new RingLocalFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new RingAdapter(R.layout.ring_item, rings);
        adapter.setOnRingClickListener(this);
        binding.commonRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.commonRecycler.setAdapter(adapter);

        binding.dlBtn.setOnClickListener(this);
        binding.ringEmptyDlBtn.setOnClickListener(this);
        binding.ringRescan.setOnClickListener(this);
        // The presenter must already be set. Rings are refreshed before the selected ring is
        // loaded.
        presenter.refreshRings();
        presenter.loadSelectedRing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recycler;
    }

    @Override
    public void setPresenter(RingContract.RingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRingModels(List<RingModel> models) {
    }

    @Override
    public void showRingModelsAndMusic(List<RingModel> ringModels, List<Music> musics) {
        if (ListUtils.isListEmpty(ringModels)) {
            rings.clear();
            adapter.notifyDataSetChanged();
            updateEmptyState(true);
        } else {
            adapter.replaceData(ringModels);
            updateEmptyState(false);
        }
    }

    @Override
    public void setPlayList(PlayList playList) {
        this.selectedPlaylist = playList;
    }

    /**
     * Notifies the listener on every call, whether the list is empty or not. The top download
     * button appears only for a non-empty list, and the empty-view button only for an empty list,
     * and both only when downloads are enabled.
     */
    private void updateEmptyState(boolean visible) {
        if (listener != null) {
            listener.onEmpty();
        }
        binding.dlBtn.setVisibility(visible || !DataManager.isDownloadEnabled() ? View.GONE : View.VISIBLE);
        binding.ringEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.commonRecycler.setVisibility(visible ? View.GONE : View.VISIBLE);
        binding.ringEmptyDlBtn.setVisibility(
                visible && DataManager.isDownloadEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(RingModel model, int position) {
        if (model.isSelected()) {
            return;
        }
        RingActivity.ringChanged = true;
        selectRing(model);
        adapter.notifyDataSetChanged();
        Fragment fragment = getParentFragment();
        if (fragment instanceof RingActivity) {
            ((RingActivity) fragment).playRingtone(model.isRing(), model.getUrl(), model.isVideo());
        }
    }


    /**
     * Uses equals to keep exactly the tapped model selected. It then posts an AlarmHelper event
     * for other bus subscribers.
     */
    private void selectRing(RingModel model) {
        for (RingModel m : rings) {
            m.setSelected(m.equals(model));
        }
        EventBusManager.getInstance().post(new AlarmHelper());
    }

    @Subscribe
    public void onSystemSelected(AlarmUtils event) {
        for (RingModel ring : rings) {
            ring.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first selected ring, or null when none is selected.
     */
    public RingModel getSelectedRing() {
        for (RingModel model : rings) {
            if (model.isSelected()) {
                return model;
            }
        }
        return null;
    }

    /**
     * An empty path never matches. The first ring with an equal URL is selected without clearing
     * other selections.
     */
    public boolean selectRingByPath(String ringPath) {
        if (TextUtils.isEmpty(ringPath)) {
            return false;
        }
        for (RingModel model : rings) {
            if (!TextUtils.isEmpty(model.getUrl()) && model.getUrl().equals(ringPath)) {
                model.setSelected(true);
                adapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an empty list, so the caller can fall back to the other tab.
     */
    public boolean selectFirstRing() {
        if (rings.isEmpty()) {
            return false;
        }
        rings.get(0).setSelected(true);
        adapter.notifyDataSetChanged();
        return true;
    }

    public void setListener(OnEmptyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dl_btn || id == R.id.ring_empty_dl_btn) {
            // Without a playlist from the presenter, the download buttons do nothing.
            if (selectedPlaylist == null) {
                return;
            }
            ActivityNavigator.openPlayList((Activity) getActivity(), (IPlayList) selectedPlaylist);
            AnalyticsHelper.trackKeyValue(getActivity(), "音乐闹钟", "点击入口", "进入喜欢引导的次数");
        } else if (id == R.id.ring_rescan) {
            openFragment(new LocalScanActivity());
        }
    }

    /**
     * The new screen is started from the parent so it goes on the parent's stack. If the parent is
     * not a SupportFragment, nothing happens.
     */
    private void openFragment(SupportFragment fragment) {
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            ((SupportFragment) parent).start(fragment);
        }
    }

    /**
     * Called after every list update, empty or not, which RingActivity takes as the local list
     * having loaded.
     */
    public interface OnEmptyListener {
        void onEmpty();
    }


    @Override
    protected boolean usesStatusBarPadding() {
        return false;
    }

}
