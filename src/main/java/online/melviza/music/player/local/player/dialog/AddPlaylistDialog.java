/*
 * Dialog that asks for a playlist name and passes the text back to the builder's callback. The
 * constructor asks for the soft keyboard to be shown. createContentView wires the OK and cancel
 * buttons to onClick, and the keyboard's done or enter action is routed through a click on OK, so
 * there is only one submit path. Cancel hides the keyboard and closes the dialog without calling
 * the callback.
 */
package online.melviza.music.player.local.player.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.DialogBuilder;

public class AddPlaylistDialog extends DialogBuilder implements View.OnClickListener {

    private AppCompatEditText nameEdit;
    private Button okButton;

    public AddPlaylistDialog(Context context) {
        super(context);
        // Asks for the keyboard to be visible when the window gets focus, so typing can start
        // right away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Uses nameEdit, which is set in createContentView, so that must already have run. A null or
     * empty name leaves the field alone. Otherwise the cursor goes after the last character; for
     * "Road" the selection is 4.
     */
    public void setDefaultName(String defaultName) {
        if (!TextUtils.isEmpty(defaultName)) {
            nameEdit.setText(defaultName);
            nameEdit.requestFocus();
            nameEdit.setSelection(defaultName.length());
        }
    }

    @Override
    protected View createContentView() {
        View contentView = inflater.inflate(R.layout.dialog_add_playlist, null);
        nameEdit = contentView.findViewById(R.id.create_playlist_et);
        okButton = contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Done and IME_NULL (sent for the enter key) both click OK, so the callback and dismiss
        // run exactly as for a tap; returning true consumes the action.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    okButton.performClick();
                    return true;
                }
                return false;
            }
        });
        return contentView;
    }

    @Override
    protected int getTheme() {
        return R.style.QuitDialog;
    }

    /**
     * Clicks from any other view fall through both cases and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The text is passed as typed, even when empty, and the dialog closes whether or
                // not a callback is set.
                if (callback != null) {
                    callback.onResult(nameEdit.getText().toString());
                }
                dismiss();
                break;

            case R.id.btn_cancel:
                // The keyboard state is set to hidden before dismissing so it does not stay open
                // after cancel.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_HIDDEN);
                dismiss();
                break;
        }
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
