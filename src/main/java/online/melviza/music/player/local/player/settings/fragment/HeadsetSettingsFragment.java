/*
 * A settings screen with a single switch for headset behaviour, kept in step both ways with the
 * settings_headset_key preference. When the user flips the switch, the preference is written only
 * if the new value differs from DataManager.isHeadsetEnabled(), and an analytics event is recorded
 * afterwards. A shared-preference listener, registered in onCreate and removed in onDestroy, moves
 * the switch when that key changes elsewhere.
 */
package online.melviza.music.player.local.player.settings.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;

import free.music.offline.business.stats.AnalyticsHelper;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.HeadsetSettingBinding;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.util.AppPrefs;

/**
 * Settings screen for headset behaviour
 */
public class HeadsetSettingsFragment extends BaseFragment<HeadsetSettingBinding> implements SharedPreferences.OnSharedPreferenceChangeListener
        ,CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the listener lives as long as the fragment
        // rather than its view.
        AppPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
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
        binding.scHeadset.setChecked(DataManager.isHeadsetEnabled());
        binding.scHeadset.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When onSharedPreferenceChanged moves the switch, the stored value already matches, so no
        // second write happens.
        if (DataManager.isHeadsetEnabled() != isChecked) {
            AppPrefs.putBoolean3("settings_headset_key", isChecked);
        }
        // Logged after the write check on every switch change, including changes made by the
        // preference listener.
        AnalyticsHelper.trackKeyValue(getActivity(), "插入耳机", "点击入口", isChecked ? "开" :"关");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("settings_headset_key".equals(key)) {
            boolean enable = DataManager.isHeadsetEnabled();
            // The switch is moved only on a mismatch, so a value this screen just wrote does not
            // call onCheckedChanged again.
            if (enable != binding.scHeadset.isChecked()) {
                binding.scHeadset.setChecked(enable);
            }
        }
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_headset_settings;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

}
