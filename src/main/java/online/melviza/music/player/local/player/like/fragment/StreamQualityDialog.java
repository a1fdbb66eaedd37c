/*
 * Bottom dialog that lists the video qualities, marks the one saved as default, and hands the
 * marked one to a QualityChoiceListener when the action view is clicked. The starting mark is read
 * from the DEFAULT_VIDEO_RES_ID preference. The dialog listens to shared preferences from onCreate
 * to onDestroy, so a change made in the settings screen opened from its header moves the mark
 * while the dialog is showing. Tapping a row only moves the mark, and when downloadMode is set,
 * row and header clicks also send an analytics event.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import free.music.offline.business.config.PreferenceUtils;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.video.VideoQuality;
import free.music.offline.logging.Logger;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseBottomDialog;
import online.melviza.music.player.local.player.binding.TvNameRecyclerBinding;
import online.melviza.music.player.local.player.like.adapter.StreamQualityAdapter;
import online.melviza.music.player.local.player.settings.fragment.LikeQualitySettings;
import online.melviza.music.player.local.player.util.ActivityNavigator;

public class StreamQualityDialog extends BaseBottomDialog<TvNameRecyclerBinding>
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * -1 means no download entry point was given, which turns off the analytics events in both
     * click handlers. 0 picks one label suffix and any other value picks the other.
     */
    private int downloadMode = -1;
    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    /**
     * Whether the player banner is switched to its no-controller mode while the dialog shows; off
     * when the dialog is opened from the player itself.
     */
    public void setOption(boolean syncWithPlayer) {
        this.syncWithPlayer = syncWithPlayer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stream_quality_dialog;
    }

    @Override
    protected void initViews() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        qualityAdapter = new StreamQualityAdapter(VideoQuality.getAll());
        qualityAdapter.bindToRecyclerView(binding.recyclerView);
        // The preference holds a VideoQuality ordinal, STANDARD's by default, so the stored value
        // must stay within values() or the lookup throws.
        qualityAdapter.setSelectedQuality(VideoQuality.values()[PreferenceUtils.getInt2("DEFAULT_VIDEO_RES_ID", VideoQuality.STANDARD.ordinal())]);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.stream_quality_header, null);
        qualityAdapter.addHeaderView(header);
        // Header and action clicks both go to onClick, which tells them apart by view id.
        header.setOnClickListener(this);
        binding.actionContainer.setOnClickListener(this);
        qualityAdapter.setOnItemClickListener(this);
    }

    @Override
    public void show(FragmentManager manager) {
        try {
            // Running pending transactions first makes isAdded reflect an add that is still
            // queued, so a second quick call does not add the dialog twice.
            // commitAllowingStateLoss lets the dialog show after the host has saved its state, and
            // an IllegalStateException from the manager is only logged.
            manager.executePendingTransactions();
            if (!isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, getClass().getName());
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException ignored) {
            Logger.info("TAG", ignored.toString());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The choice is not saved here; it reaches the listener only when the action view is
        // clicked.
        qualityAdapter.setSelectedQuality(qualityAdapter.getItem(position));
        qualityAdapter.notifyDataSetChanged();


        if(downloadMode == -1){
            return;
        }


        // Positions 0 and 1 pick the first two labels and every other position picks the third.
        // downloadMode 0 then adds one suffix and any other mode but -1 adds the other, giving six
        // possible values.
        String ss = position == 0 ? "流畅":position == 1 ? "标准":"高品质";

        ss = downloadMode == 0 ? (ss + "（单）"):(ss + "（批量）");


        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "下载品质选择", "点击入口", ss);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                // The dialog dismisses even with no listener set, and the choice is then dropped.
                if (listener != null)
                    listener.onQualityChosen(qualityAdapter.getSelectedQuality());
                dismiss();
                break;
            case R.id.stream_quality_header:
                ActivityNavigator.startFragmentActivity(getActivity(), LikeQualitySettings.class, null);

                if(downloadMode == -1){
                    return;
                }


                String ss = downloadMode == 0 ? ("前往" + "（单）"):("前往" + "（批量）");

                AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "下载品质选择", "点击入口", ss);


                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceUtils.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    private QualityChoiceListener listener;

    public void setListener(QualityChoiceListener listener) {
        this.listener = listener;
    }

    private StreamQualityAdapter qualityAdapter;

    public interface QualityChoiceListener {
        void onQualityChosen(VideoQuality quality);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The listener is registered in onCreate, before initViews creates the adapter, so an
        // early change is skipped. Otherwise the mark is re-read from the same preference.
        if (qualityAdapter != null) {
            if (TextUtils.equals(key, "DEFAULT_VIDEO_RES_ID")) {
                qualityAdapter.setSelectedQuality(VideoQuality.values()[PreferenceUtils.getInt2("DEFAULT_VIDEO_RES_ID", VideoQuality.STANDARD.ordinal())]);
                qualityAdapter.notifyDataSetChanged();
            }
        }
    }
}
