/*
 * Settings screen where the user picks a default video quality from a list and turns an
 * automatic-quality switch on or off. initViews fills the list from VideoQuality.getAll, marks the
 * entry whose ordinal is stored under DEFAULT_VIDEO_RES_ID, and reads the switch state from
 * DataManager. A list tap saves the tapped entry's ordinal and redraws the selection. A tap on the
 * row with id auto flips the switch, and the switch's change listener is what writes
 * STREAM_LIKE_AUTO_QUALITY, so both paths save through one place. Both kinds of tap also send an
 * analytics event.
 */
package online.melviza.music.player.local.player.settings.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mopub.mobileads.R;

import free.music.offline.business.config.PreferenceUtils;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.video.VideoQuality;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.AutoPlaySettingBinding;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.settings.adapter.LikeQualityAdapter;

public class LikeQualitySettings extends BaseFragment<AutoPlaySettingBinding> implements View
        .OnClickListener, CompoundButton.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {

    private LikeQualityAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LikeQualityAdapter(VideoQuality.getAll());
        // The stored value is an ordinal used directly as an index into VideoQuality.values(), so
        // it must lie within that array; when nothing is saved yet, STANDARD is selected.
        int index = PreferenceUtils.getInt2("DEFAULT_VIDEO_RES_ID", VideoQuality.STANDARD.ordinal());
        adapter.setSelectedQuality(VideoQuality.values()[index]);
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnItemClickListener(this);

        binding.autoLayout.setOnClickListener(this);
        // The listener is attached before setChecked, so if the stored value differs from the
        // switch's layout default, the first setChecked also fires onCheckedChanged and writes the
        // same value back.
        binding.scAuto.setOnCheckedChangeListener(this);
        binding.scAuto.setChecked(DataManager.isStreamLikeAutoQuality());
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.auto) {
            // Flipping the switch here triggers onCheckedChanged, which saves the new state; this
            // method only flips it and reports the tap.
            boolean checked = !binding.scAuto.isChecked();
            binding.scAuto.setChecked(checked);
            AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "歌曲下载品质", "点击入口", "默认该模式按钮");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == online.offline.music.player.free.music.R.id.sc_auto) {
            PreferenceUtils.putBoolean2("STREAM_LIKE_AUTO_QUALITY", isChecked);
            return;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field rather than the adapter parameter; a null item means the position
        // has no entry, and the tap is ignored.
        VideoQuality model = (VideoQuality) this.adapter.getItem(position);
        if (model == null) {
            return;
        }
        this.adapter.setSelectedQuality(model);
        PreferenceUtils.putInt2("DEFAULT_VIDEO_RES_ID", model.ordinal());
        // A full refresh, so the row that was selected before also loses its mark.
        this.adapter.notifyDataSetChanged();
        String quality;
        // The analytics label follows the list position, not the quality: positions 0 and 1 get
        // their own labels, and any later position shares the third.
        if (position == 0) {
            quality = "流畅品质";
        } else if (position == 1) {
            quality = "标准品质";
        } else {
            quality = "高品质";
        }
        AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "歌曲下载品质", "点击入口", quality);
    }


    @Override
    protected int getLayoutId() {
        return online.offline.music.player.free.music.R.layout.fragment_like_quality;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }
}
