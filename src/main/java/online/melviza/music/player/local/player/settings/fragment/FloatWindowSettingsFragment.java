/*
 * A settings screen with a single switch for the floating video window, kept in step both ways
 * with the settings_float_window_key preference. When the user flips the switch, an analytics
 * event is recorded, and the preference is written only if the new value differs from
 * DataManager.isFloatWindowEnabled(). A shared-preference listener, registered in onCreate and
 * removed in onDestroy, moves the switch when that key changes elsewhere.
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
import online.melviza.music.player.local.player.binding.FloatWindowSettingBinding;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.util.AppPrefs;

/**
 * Settings screen for the floating video window
 */
public class FloatWindowSettingsFragment extends BaseFragment<FloatWindowSettingBinding> implements SharedPreferences.OnSharedPreferenceChangeListener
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
        binding.scFloatWindow.setChecked(DataManager.isFloatWindowEnabled());
        binding.scFloatWindow.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Recorded before the difference check, so switch moves made by onSharedPreferenceChanged
        // are counted as well.
        AnalyticsHelper.trackKeyValue(getAppContext(), "视频悬浮窗开关", "点击入口", isChecked ? "开" :"关");
        // When onSharedPreferenceChanged moves the switch, the stored value already matches, so
        // nothing is written and the write-notify cycle stops.
        if (DataManager.isFloatWindowEnabled() != isChecked) {
            AppPrefs.putBoolean3("settings_float_window_key", isChecked);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("settings_float_window_key".equals(key)) {
            boolean enable = DataManager.isFloatWindowEnabled();
            // The switch is moved only on a mismatch, so the change this screen just wrote does
            // not call onCheckedChanged again.
            if (enable != binding.scFloatWindow.isChecked()) {
                binding.scFloatWindow.setChecked(enable);
            }
        }
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_float_window_settings;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

}
