/*
 * Settings screen with a single switch. initViews shows the value that
 * DataManager.isSafeLockEnabled returns, and every later change of the switch is written through
 * AppPrefs under settings_safe_lock_key. The toolbar's navigation button leaves the screen.
 */
package online.melviza.music.player.local.player.settings.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.LockScreenSettingBinding;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.util.AppPrefs;

public class LockScreenSettingsFragment extends BaseFragment<LockScreenSettingBinding> implements CompoundButton.OnCheckedChangeListener {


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
        // The state is set before the listener is attached, so showing the stored value never
        // writes it back.
        binding.scLockScreen.setChecked(DataManager.isSafeLockEnabled());
        binding.scLockScreen.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // buttonView is not checked because this switch is the only view this fragment registers
        // the listener on.
        AppPrefs.putBoolean3("settings_safe_lock_key", isChecked);
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_screen_settings;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }
}
