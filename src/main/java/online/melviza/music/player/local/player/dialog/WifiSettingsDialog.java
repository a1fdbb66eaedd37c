package online.melviza.music.player.local.player.dialog;

import android.view.View;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.activity.SettingActivity;
import online.melviza.music.player.local.player.base.BaseDialog;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.util.ActivityNavigator;

/**
 * Shown by the player when a video would play over mobile data while "Wi-Fi only" is on. OK opens
 * the settings screen, where the option can be turned off; cancel just closes.
 */
public class WifiSettingsDialog extends BaseDialog {

    public WifiSettingsDialog(PlayService service) {
        super(service);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_tips;
    }

    @Override
    protected void bindContentView(View contentView) {
        ((TextView) contentView.findViewById(R.id.tv_des)).setText(R.string.settings_wifi_only_tips);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            ActivityNavigator.startFragmentActivity(getContext(), SettingActivity.class, null);
        }
        dismiss();
    }
}
