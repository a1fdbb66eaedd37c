/*
 * Lists selectable rings in a RecyclerView fed by a list handed to its RingAdapter, with selection
 * kept as a flag on each RingModel. A ring tap marks that ring alone as selected, posts an
 * AlarmUtils event and, when the parent fragment is a RingActivity, plays it; an AlarmHelper event
 * clears every flag. The parent reads the choice through getSelectedRing, can preselect by url or
 * by first position, and hears through DataChangedListener whenever ring data is shown. A download
 * button opens the playlist given through setPlayList.
 */
package online.melviza.music.player.local.player.alarm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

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
import online.melviza.music.player.local.player.util.ActivityNavigator;

import org.greenrobot.eventbus.Subscribe;

/**
 * One page of selectable rings. Its presenter arrives through setPresenter() and must be set before the
 * view is created, because onViewCreated loads through it at once.
 */
public class RingSystemFragment extends BaseFragment<RingtoneBinding> implements View.OnClickListener,RingAdapter.OnRingClickListener,RingContract.RingView{

    private RingContract.RingPresenter presenter;
    /**
     * Created empty here and passed to the adapter in onViewCreated; the selection methods below
     * read and write this list.
     */
    private List<RingModel> ringModels = new ArrayList<>();
    private RingAdapter adapter;
    /**
     * Optional; when set it is called after every showRingModels.
     */
    private DataChangedListener listener;

    private PlayList playList;

    public static RingSystemFragment newInstance() {

        return new RingSystemFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recycler;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new RingAdapter(R.layout.ring_item,ringModels);
        adapter.setOnRingClickListener(this);
        binding.commonRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.commonRecycler.setAdapter(adapter);
        binding.dlBtn.setOnClickListener(this);
        // The adapter is attached before the presenter loads, because results come back through
        // methods that use it.
        presenter.loadRings();
        presenter.loadSelectedRing();
    }

    @Override
    public void setPresenter(RingContract.RingPresenter presenter) {
        this.presenter = presenter;
    }




    @Override
    public void showRingModels(List<RingModel> ringModels) {
        // A null or empty list keeps the rings already shown, but the button visibility and the
        // listener still update.
        if(ringModels!=null&&!ringModels.isEmpty()){
            adapter.replaceData(ringModels);
        }
        // The download button is shown only when DataManager reports downloads enabled.
        binding.dlBtn.setVisibility(DataManager.isDownloadEnabled() ? View.VISIBLE : View.GONE);
        if(listener!=null){
            listener.onDataChanged();
        }
    }

    @Override
    public void showRingModelsAndMusic(List<RingModel> ringModels, List<Music> musics) {
    }

    @Override
    public void onClick(RingModel ringModel, int position) {
        // Tapping the ring already selected does nothing, so it neither replays nor reposts.
        if(!ringModel.isSelected()){
            // Static flag on RingActivity, set on each real change of selection.
            RingActivity.ringChanged = true;
            selectRing(ringModel);
            adapter.notifyDataSetChanged();

            Fragment fragment = getParentFragment();
            if(fragment instanceof RingActivity){
                ((RingActivity) fragment).playRingtone(ringModel.isRing(),ringModel.getUrl(),ringModel.isVideo());
            }
        }
    }

    private void selectRing(RingModel model) {
        for (RingModel ringModel : ringModels) {
            // Clears the other flags in the same pass; selection goes by RingModel.equals, so any
            // model equal to the tapped one is selected too.
            ringModel.setSelected(ringModel.equals(model));
        }

        EventBusManager.getInstance().post(new AlarmUtils());
    }



    @Subscribe
    public void onSystemSelected(AlarmHelper event) {
        for (RingModel ringModel : ringModels) {
            ringModel.setSelected(false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first flagged ring, or null when none is selected.
     */
    public RingModel getSelectedRing() {
        for (RingModel ringModel : ringModels) {
            if (ringModel.isSelected()) {
                return ringModel;
            }
        }
        return null;
    }

    public boolean selectRingByUrl(String url) {
        // A null or empty url returns false without touching selections.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (RingModel model : ringModels) {
            // Sets only the first match and leaves other flags as they were, so clearing earlier
            // selections is up to the caller.
            if (!TextUtils.isEmpty(model.getUrl()) && model.getUrl().equals(url)) {
                model.setSelected(true);
                adapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    public boolean selectFirstRing() {
        if (ringModels.isEmpty()) {
            return false;
        }
        // Like selectRingByUrl, marks index 0 without clearing other flags; returns false only
        // when the list is empty.
        ringModels.get(0).setSelected(true);
        adapter.notifyDataSetChanged();
        return true;
    }

    public void setDataChangedListener(DataChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dl_btn) {
            // Without a playlist from setPlayList the click does nothing; with one it opens the
            // playlist and records an analytics event.
            if (playList == null) {
                return;
            }

            ActivityNavigator.openPlayList(getActivity(), playList);

            AnalyticsHelper.trackKeyValue(getActivity(),"音乐闹钟","点击入口","进入喜欢引导的次数");
        }
    }

    @Override
    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }

    /**
     * Callback for the parent to learn that this page has shown a new ring list.
     */
    public interface DataChangedListener {

        void onDataChanged();
    }
}
