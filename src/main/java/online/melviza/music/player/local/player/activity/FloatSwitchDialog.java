/*
 * Shows a two-button prompt about the floating window and stores the choice in AppPrefs. onReady
 * hides the "don't remind" row the first time the dialog appears and clears that first-time flag,
 * so the row shows on every later appearance. OK sets settings_float_window_key to true and cancel
 * shows a tip toast. Both buttons close through dismiss, which also writes
 * NEED_SHOW_FLOAT_SWITCH_DIALOG when the checkbox is ticked.
 */
package online.melviza.music.player.local.player.activity;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseDialog;
import online.melviza.music.player.local.player.util.AppPrefs;

public class FloatSwitchDialog extends BaseDialog {

    private View notRemindLayout;
    private CheckBox notRemindCheckBox;

    public FloatSwitchDialog(Context context) {
        super(context);
    }

    @Override
    protected void bindContentView(View itemView) {
        // The dialog itself is the listener, so both buttons go to onClick below.
        itemView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        itemView.findViewById(R.id.tv_ok).setOnClickListener(this);
        notRemindLayout = itemView.findViewById(R.id.ll_not_remind);
        notRemindCheckBox = itemView.findViewById(R.id.cb_not_remind);
    }

    @Override
    public void onReady() {
        super.onReady();
        // The "don't remind" option is hidden the first time the dialog is shown
        if (AppPrefs.getBoolean3("FLOAT_SWITCH_DIALOG_FIRST", true)) {
            // The flag is cleared in the same call, so only the first onReady ever takes this
            // branch.
            AppPrefs.putBoolean3("FLOAT_SWITCH_DIALOG_FIRST", false);
            notRemindLayout.setVisibility(View.GONE);
        } else {
            notRemindLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_float_switch;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                Toast.makeText(getContext(), R.string.float_open_float_window_tips, Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.tv_ok:
                AppPrefs.putBoolean3("settings_float_window_key", true);
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This runs on every dismissal, whichever button closed the dialog; an unticked box writes
        // nothing.
        if (notRemindCheckBox.isChecked()) {
            AppPrefs.putBoolean3("NEED_SHOW_FLOAT_SWITCH_DIALOG", true);
        }
    }
}
