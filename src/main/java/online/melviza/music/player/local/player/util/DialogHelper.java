/*
 * Builds and shows the app's dialogs, mostly through static methods that inflate a binding or
 * layout, size a Dialog through createDialog or createCenteredDialog, wire its buttons to the
 * caller's listeners or a ResultCallback, and then show it. Each static show method first returns
 * without effect when isActivityAlive rejects the activity. A lazily created singleton also caches
 * three reusable BaseDialog objects in a SparseArray under fixed keys 0, 1 and 2, so a request
 * made while one is held reuses it instead of building a second copy. scheduleCleanup posts a
 * delayed message to the instance's Handler, which later drops cached dialogs that are no longer
 * showing, so the next request builds a fresh one.
 */
package online.melviza.music.player.local.player.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.activity.FloatSwitchDialog;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseDialog;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.AlarmDeleteDialogBinding;
import online.melviza.music.player.local.player.binding.AlarmEditLabelDialogBinding;
import online.melviza.music.player.local.player.binding.CustomTimerDialogBinding;
import online.melviza.music.player.local.player.binding.DialogYoutubeImportLayoutBinding;
import online.melviza.music.player.local.player.binding.EditorAdDialogBinding;
import online.melviza.music.player.local.player.binding.PermissionDialogBinding;
import online.melviza.music.player.local.player.binding.ShareDialogBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dialog.WifiSettingsDialog;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.login.LoginActivity;
import online.melviza.music.player.local.player.musicstore.adapter.OnlinePlayListAdapter;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.settings.LowPowerTipsDialog;
import online.melviza.music.player.local.player.timer.model.TimerSetting;
import online.melviza.music.player.local.player.widget.alarm.AlarmTimePicker;

/**
 * Helper class to help with managing some Dialogs,
 * help to keep the dialogs don't show repeatedly.
 */
@SuppressWarnings("All")
public class DialogHelper {

    /**
     * Cache of reusable dialogs keyed by slot: 0 holds the FloatSwitchDialog, 1 the
     * WifiSettingsDialog and 2 the LowPowerTipsDialog. Only the instance methods and
     * removeDismissedDialogs read or change it.
     */
    private SparseArray<BaseDialog> dialogs;

    /**
     * Lazily created by getInstance; all instance methods share its dialogs cache and handler.
     */
    private static DialogHelper instance;

    private DialogHelper() {
        dialogs = new SparseArray<>();
    }

    /**
     * Removes every cached dialog whose isShowing() is false, leaving showing ones and null values
     * in place. The loop runs from the last index down to 0, so removing an entry never shifts an
     * index that has not been visited yet. For example, with keys 0, 1 and 2 where only key 1 is
     * showing, index 2 goes first, then index 0, and key 1 stays.
     */
    private void removeDismissedDialogs() {
        if (dialogs.size() > 0) {
            int key;
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                BaseDialog baseDialog = dialogs.valueAt(i);
                if (baseDialog != null) {
                    if (!baseDialog.isShowing()) {
                        key = dialogs.keyAt(i);
                        dialogs.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first calls getInstance, and removeDismissedDialogs runs on that thread. Message what 0
     * is the only code handled; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    removeDismissedDialogs();
                    break;
            }
        }
    };

    /**
     * Returns the shared instance, creating it on first use. The second null check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The height argument only chooses the style: 7 picks the transparent style and any other
     * value, such as the 5 passed by the methods below, picks the common custom style. The window
     * height is always WRAP_CONTENT, and width is written in pixels or as a WindowManager size
     * constant. setContentView comes before the window attributes are copied and changed, and no
     * title feature is requested.
     */
    public static Dialog createDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside, View contentView, int width, int height) {
        Dialog dialog;
        if (height == 7) {
            dialog = new Dialog(activity, R.style.transparentDialog);
        } else {
            dialog = new Dialog(activity, R.style.common_custom_dialog);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(contentView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    /**
     * Sizes the dialog to 78% of the screen width; on a 1080 px wide screen, 0.78 × 1080 = 842.4,
     * which the cast truncates to 842 px. Passing 5 as height selects the common custom style.
     */
    public static Dialog createCenteredDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside, View contentView) {
        int width = (int) (0.78f * ScreenMetrics.getScreenWidth());
        return createDialog(activity, cancelable, canceledOnTouchOutside, contentView, width, 5);
    }

    /**
     * Returns false for null and for an Activity that is finishing. Any other non-null context,
     * such as a Service or the Application, counts as alive.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return true;
    }

    /**
     * Accepts null and does nothing unless the dialog is currently showing, so calling it twice on
     * the same dialog is harmless.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The callback for the {@link Dialog}
     */
    public interface ResultCallback {
        /**
         * application should perform messages that
         * needs to be called after returning back from the entered dialog.
         *
         * @param object a custom object which could be passed from {@link Dialog} to this callback.
         */
        void onResult(Object object);
    }

    /**
     * show a play list selection dialog
     *
     * @param activity  {@link Activity}
     * @param playLists {@link List<OnlinePlayList>}
     * @param okListener {@link View.OnClickListener}
     * @param cancelListener {@link View.OnClickListener}
     */
    public static void showPlayListSelectDialog(final Activity activity, final List<OnlinePlayList> playLists
            , @NonNull final View.OnClickListener okListener, @NonNull final View.OnClickListener cancelListener) {
        // Returns before anything is inflated, so nothing is added to playLists when the activity
        // is gone.
        if (!isActivityAlive(activity)) {
            return;
        }
        final DialogYoutubeImportLayoutBinding binding = DialogYoutubeImportLayoutBinding.inflate(LayoutInflater.from(activity), null, false);
        final Dialog dialog = createCenteredDialog(activity, true, false, binding.getRoot());
        binding.recycler.setLayoutManager(new LinearLayoutManager(activity));
        final OnlinePlayListAdapter adapter = new OnlinePlayListAdapter();
        binding.recycler.setAdapter(adapter);
        binding.countText.setText(activity.getString(R.string.dialog_youtube_import_count, "0"));
        // A synthetic "Select All" row with isAll set is inserted at index 0 of the caller's own
        // list. Adapter positions therefore match list indices, and the caller's list keeps this
        // extra entry after the call.
        OnlinePlayList item = new OnlinePlayList();
        item.setPlayListName(activity.getString(R.string.Select_All));
        item.isAll = true;
        playLists.add(0,item);
        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap flips the checked flag on the list element itself, so the caller's list
                // records the selection that okListener can read later. Tapping the Select All row
                // checks or unchecks everything through the adapter. Tapping any other row either
                // lets checkAll run when that tap completed the set, or clears the Select All row
                // when at least one row is still unchecked.
                OnlinePlayList item = playLists.get(position);
                item.checked = !item.checked;
                if (item.isAll) {
                    if (item.checked) {
                        adapter.checkAll();
                    } else {
                        adapter.uncheckAll();
                    }
                } else {
                    if (adapter.isAllChecked()) {
                        adapter.checkAll();
                    } else {
                        playLists.get(0).checked = false;
                    }
                    // Both branches end with the same three steps: enable OK only while something
                    // is checked, refresh the rows, and write the adapter's checked count into the
                    // label that started at "0".
                    binding.okText.setEnabled(adapter.hasChecked());
                    adapter.notifyDataSetChanged();
                    binding.countText.setText(activity.getString(R.string.dialog_youtube_import_count, "" + adapter.getCheckedCount()));
                    return;
                }
                adapter.notifyDataSetChanged();
                binding.countText.setText(activity.getString(R.string.dialog_youtube_import_count, "" + adapter.getCheckedCount()));
                binding.okText.setEnabled(adapter.hasChecked());
            }
        });
        binding.okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // okListener runs before the dismiss, while the dialog and its list are still
                // intact. Back press can still cancel the dialog, but touching outside cannot, and
                // neither calls cancelListener.
                okListener.onClick(view);
                dismissDialog(dialog);
            }
        });
        binding.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListener.onClick(view);
                dismissDialog(dialog);
            }
        });
        // The list is handed to the adapter only after the Select All row has been inserted, so
        // that row shows first.
        adapter.setItems(playLists);
        dialog.show();
    }

    /**
     * show the input dialog
     *
     * @param activity {@link Activity}
     * @param callback {@link ResultCallback}
     * @param cancelListener {@link View.OnClickListener}
     * @param text if this not null, then it will pop up
     *             the dialog with the existed label.
     */
    public static void showInputDialog(final Activity activity, final ResultCallback callback,
                                       final View.OnClickListener cancelListener, String text) {
        if (!isActivityAlive(activity)) {
            return;
        }
        final AlarmEditLabelDialogBinding binding = AlarmEditLabelDialogBinding.inflate(LayoutInflater.from(activity), null, false);
        // The dialog is fixed at 260 dp wide, converted to pixels, and uses the common style
        // because the height argument is 5.
        final Dialog dialog = createDialog(activity, true, true, binding.getRoot(), ScreenMetrics.dpToPx(260.0F), 5);
        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The callback receives the edited label as a String; a null callback is
                    // allowed, and the dialog is dismissed either way.
                    callback.onResult(binding.labelEdit.getText().toString());
                }
                dialog.dismiss();
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                // Only the Cancel button calls cancelListener; back press or touching outside
                // closes the dialog without calling it.
                dialog.dismiss();
            }
        });
        binding.labelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps OK enabled only while the field holds at least one character, so the
                // callback never receives an empty label from this button.
                binding.okButton.setEnabled(!TextUtils.isEmpty(binding.labelEdit.getText()));
            }
        });
        // Runs after the watcher is attached, so OK starts enabled for a non-empty label and
        // disabled for null or empty text, which setText shows as an empty field.
        binding.labelEdit.setText(text);
        dialog.show();
    }

    /**
     * show a dialog to ask user chose Ok or Cancel
     *
     * @param activity {@link Activity}
     * @param cancelListener {@link View.OnClickListener} Cancel listener
     * @param callback {@link ResultCallback} Ok listener
     * @param alarmClock [{@link AlarmClock}]another part
     *                   of the info which passed to the callback.
     */
    public static void showAlarmDialog(@NonNull final Activity activity, final AlarmClock alarmClock,
                                        final View.OnClickListener cancelListener, final ResultCallback callback) {
        if (!isActivityAlive(activity)) {
            return;
        }
        final AlarmDeleteDialogBinding binding = AlarmDeleteDialogBinding.inflate(LayoutInflater.from(activity), null, false);
        final Dialog dialog = createCenteredDialog(activity, true, true, binding.getRoot());
        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Hands back the same AlarmClock that was passed in, so the caller knows which
                    // alarm the confirmation is for.
                    callback.onResult(alarmClock);
                }
                dialog.dismiss();
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null cancelListener is allowed; the dialog is dismissed either way. Back press
                // and touching outside close it without a callback.
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * show a dialog to ask user chose Allow(OK) or Deny(Cancel)
     *
     * @param activity {@link Activity}
     * @param cancelListener {@link View.OnClickListener}
     * @param callback {@link ResultCallback}
     * @param messageResId string resource id
     */
    public static void showMessageDialog(@NonNull final Activity activity, @NonNull final View.OnClickListener cancelListener,
                                         final ResultCallback callback, @StringRes int messageResId) {
        if (!isActivityAlive(activity)) {
            return;
        }
        final PermissionDialogBinding binding = PermissionDialogBinding.inflate(LayoutInflater.from(activity), null, false);
        final Dialog dialog = createCenteredDialog(activity, true, true, binding.getRoot());
        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // OK reports a null result; only the click itself carries meaning.
                    callback.onResult(null);
                }
                dialog.dismiss();
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                dialog.dismiss();
            }
        });
        // messageResId is a string resource id that setText resolves, not literal text.
        binding.contentText.setText(messageResId);
        // Covers back press and touching outside, passing a null view. dismiss() from the buttons
        // does not fire this listener, so cancelListener runs exactly once on either path.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            }
        });
        dialog.show();
    }

    /**
     * show a timer picker dialog
     *
     * @param activity {@link Activity}
     * @param cancelListener {@link View.OnClickListener}
     * @param callback {@link ResultCallback}
     */
    public static void showTimerPickerDialog(final Activity activity, final View.OnClickListener cancelListener, final ResultCallback callback) {
        if (!isActivityAlive(activity)) {
            return;
        }
        // timerSetting starts at the picker's initial time and then follows the listener below,
        // so OK passes the time the picker shows.
        final TimerSetting timerSetting = new TimerSetting();
        final CustomTimerDialogBinding binding = CustomTimerDialogBinding.inflate(LayoutInflater.from(activity), null, false);
        final Dialog dialog = createCenteredDialog(activity, true, true, binding.getRoot());
        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The callback receives the same TimerSetting object the picker listener keeps
                    // updating.
                    callback.onResult(timerSetting);
                }
                dialog.dismiss();
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                dialog.dismiss();
            }
        });
        AlarmTimePicker picker = new AlarmTimePicker(binding.timePicker, Color.parseColor("#7f000000"), Color.parseColor("#fd4a6c"), false, false, false);
        // Set before the listener is attached, so this initial time is copied into timerSetting here.
        // Minutes start at 1, so item 29 is minute 30.
        picker.setCurrentTime(0, 29);
        timerSetting.setHour(0);
        timerSetting.setMinute(30);
        picker.setOnTimeChangedListener(new AlarmTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int hour, int minute) {
                timerSetting.setHour(hour);
                timerSetting.setMinute(minute);
            }
        });
        dialog.show();
    }

    /**
     * Values of shareStatus above 1 show the checkbox and the "twice" button pair and hide the
     * plain OK and Cancel buttons; 1 or less keeps the plain pair. The two OK buttons behave
     * identically, and so do the two cancel buttons.
     */
    public static void showShareDialog(final Activity activity, final int shareStatus) {
        if (!isActivityAlive(activity)) {
            return;
        }
        final ShareDialogBinding binding = ShareDialogBinding.inflate(LayoutInflater.from(activity), null, false);
        final Dialog dialog = createCenteredDialog(activity, true, true, binding.getRoot());
        if (shareStatus > 1) {
            binding.checkBox.setVisibility(View.VISIBLE);
            binding.twiceOkButton.setVisibility(View.VISIBLE);
            binding.twiceCancelButton.setVisibility(View.VISIBLE);
            binding.cancelButton.setVisibility(View.GONE);
            binding.okButton.setVisibility(View.GONE);
        }
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button only dismisses. dismiss() does not reach the cancel listener,
                // so the checkbox has no effect on this path.
                dialog.dismiss();
            }
        });
        binding.twiceCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The same event is sent to both AnalyticsHelper and EventLogger with matching
                // keys and values, so the two stay in step.
                AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "Like_share_ups", "点击入口", "下次再说");
                EventLogger.logEvent(IxreVanApplication.getInstance(), "Like_share_ups", "点击入口", "下次再说");
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "Like_share_ups", "点击入口", "下次再说");
                EventLogger.logEvent(IxreVanApplication.getInstance(), "Like_share_ups", "点击入口", "下次再说");
            }
        });
        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing stores the never-show flag whether or not the checkbox is ticked, and it
                // is written before the share intent is launched.
                AppPrefs.putBoolean3("PREFS_KEY_SHARE_DIALOG_NEVER_SHOW", true);
                ShareUtils.share(activity, activity.getString(R.string.list_video_share, "https://app.appsflyer.com/APP_ID?pid=inappshare"));
                dialog.dismiss();
                AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "Like_share_ups", "点击入口", "分享");
                EventLogger.logEvent(IxreVanApplication.getInstance(), "Like_share_ups", "点击入口", "分享");
            }
        });
        binding.twiceOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPrefs.putBoolean3("PREFS_KEY_SHARE_DIALOG_NEVER_SHOW", true);
                ShareUtils.share(activity, activity.getString(R.string.list_video_share, "https://app.appsflyer.com/APP_ID?pid=inappshare"));
                dialog.dismiss();
                AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "Like_share_ups", "点击入口", "分享");
                EventLogger.logEvent(IxreVanApplication.getInstance(), "Like_share_ups", "点击入口", "分享");
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Only back press or touching outside reaches here, and the never-show flag is
                // stored only when the checkbox is ticked. The cancel buttons call dismiss(), so
                // they skip this.
                if (binding.checkBox.isChecked()) {
                    AppPrefs.putBoolean3("PREFS_KEY_SHARE_DIALOG_NEVER_SHOW", true);
                }
            }
        });
        dialog.show();
    }

    public static void showEditorAdDialog(final Activity activity, final int shareStatus) {
        if (!isActivityAlive(activity)) {
            return;
        }
        final EditorAdDialogBinding binding = EditorAdDialogBinding.inflate(LayoutInflater.from(activity), null, false);
        final Dialog dialog = createCenteredDialog(activity, true, true, binding.getRoot());
        // If the checkbox is ticked the flag is stored first, then the link opens through
        // ActivityNavigator using the application context, and the dialog closes.
        binding.adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.editorAdCheckbox.isChecked()) {
                    AppPrefs.putBoolean3("PREFS_KEY_EDITOR_AD_DIALOG_NEVER_SHOW", true);
                }
                ActivityNavigator.openUri(IxreVanApplication.getInstance(), Uri.parse("https://app.appsflyer.com/PROMOTED_APP_ID?pid=freemusic"));
                dialog.dismiss();
                AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "插屏导量", "string", "点击");
                EventLogger.logEvent(IxreVanApplication.getInstance(), "插屏导量", "string", "点击");
            }
        });
        // Cancelling through back or outside touch respects the checkbox just like the button
        // path; closing without the box ticked stores nothing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (binding.editorAdCheckbox.isChecked()) {
                    AppPrefs.putBoolean3("PREFS_KEY_EDITOR_AD_DIALOG_NEVER_SHOW", true);
                }
            }
        });
        // The checkbox is hidden when shareStatus is below 1, which keeps it away from users in
        // the lowest status.
        binding.editorAdCheckbox.setVisibility(shareStatus < 1 ? View.GONE : View.VISIBLE);
        dialog.show();
        // The "shown" event is logged after show() returns, so it counts only dialogs that got
        // past the alive check and were shown.
        AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "插屏导量", "string", "展示");
        EventLogger.logEvent(IxreVanApplication.getInstance(),"插屏导量", "string", "展示");
    }
    
    public static void showWifiTipsDialog(final Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        // Built directly on the QuitDialog style instead of createDialog, so its sizing is handled
        // below.
        final Dialog dialog = new Dialog(activity, R.style.QuitDialog);
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.activity_wifi_tips, null);
        TextView tvDes = (TextView) view.findViewById(R.id.tv_des);
        tvDes.setText(activity.getResources().getString(R.string.search_first_tips));
        // Hides the cancel control, leaving OK as the only button, and OK just dismisses.
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        // Width is 75% of the screen; on a 1080 px screen that is 810 px. It is applied to the
        // content view's layout params after show(), using FrameLayout params for the window's
        // content container.
        int width = (int) (ScreenMetrics.getScreenWidth() * 0.75);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
    
    public static void showCreatePlayListLoginDialog(final Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        // counts the local playlists that have not been synced to the cloud yet
        MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder()
                .whereOr(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal())
                        , PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.YOUTUBE.ordinal())
                        , PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal()))
                .where(PlayListDao.Properties.CloudPlayListId.eq(0)).rx().list().map(new rx.functions.Func1<List<PlayList>, Integer>() {
                    @Override
                    public Integer call(List<PlayList> playLists) {
                        // A null result counts as zero, which the filter then drops.
                        return playLists == null ? 0 : playLists.size();
                    }
                }).filter(new rx.functions.Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        // Drops a zero count, so the dialog appears only when at least one local
                        // playlist is unsynced.
                        return integer > 0;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onNext(final Integer integer) {
                        super.onNext(integer);
                        // The query finishes some time after the first alive check, so the
                        // activity is checked again before any dialog is built.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // The title is formatted with the count, for example 3 for three unsynced
                        // playlists.
                        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.login_tips_create_play_list_title, integer))
                                .setMessage(R.string.login_tips_create_play_list_message).setNegativeButton(R.string.login_tips_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "创建歌单登录弹窗", "点击入口", "稍后再说");
                            }
                        }).setPositiveButton(R.string.login_tips_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the login screen from the same activity; the AlertDialog
                                // closes itself after a button click.
                                activity.startActivity(new Intent(activity, LoginActivity.class));
                                AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "创建歌单登录弹窗", "点击入口", "立即登录");
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "创建歌单登录弹窗", "点击入口", "取消");
                            }
                        }).show();
                    }
                });
    }

    /**
     * Same as the three-argument form with isBottom false, so the dialog keeps its default size
     * and position.
     */
    public static void showWifiOnlyDialog(Activity activity, DialogInterface.OnClickListener okListener) {
        showWifiOnlyDialog(activity, okListener, false);
    }

    public static void showWifiOnlyDialog(Activity activity, DialogInterface.OnClickListener okListener, boolean isBottom) {
        if (!isActivityAlive(activity)) {
            return;
        }
        // Cancel only dismisses; the caller's okListener handles the positive button, and the
        // dialog closes after a click like any AlertDialog.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(R.string.download_only_wifi_tips)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, okListener).create();
        if (isBottom) {
            Window window = alertDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // When isBottom is true the width becomes 80% of the screen (864 px on a 1080 px
                // screen) and the window gets a 150 dp vertical offset. These values are set after
                // create() and before show().
                params.width = (int) (0.8 * ScreenMetrics.getScreenWidth());
                params.y = ScreenMetrics.dpToPx(150.0F);
                alertDialog.getWindow().setAttributes(params);
            }
        }
        alertDialog.show();
    }

    public void showFloatSwitchDialog(final Context context) {
        // When this stored flag is true, the method shows only the toast and builds no dialog; it
        // defaults to false.
        boolean neverShouldShow = AppPrefs.getBoolean3("NEED_SHOW_FLOAT_SWITCH_DIALOG", false);
        if (!neverShouldShow) {
            try {
                // Slot 0 is reused as long as it is cached, even if this call passes a different
                // context. It is rebuilt only after removeDismissedDialogs drops it.
                BaseDialog dialog = dialogs.get(0);
                if (dialog == null) {
                    dialog = new FloatSwitchDialog(context);
                    dialogs.put(0, dialog);
                }
                // onReady runs every time, even when the dialog is already showing, and show() is
                // skipped if it is already visible, so repeated calls never stack copies.
                dialog.onReady();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                // Any exception from building or showing is reported to the crash reporter and
                // replaced by a toast using the application context.
                CrashReport.postCatchedException(e);
                Toast.makeText(context.getApplicationContext(), R.string.float_open_float_window_tips_not_remind, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context.getApplicationContext(), R.string.float_open_float_window_tips_not_remind, Toast.LENGTH_SHORT).show();
        }

    }

    public void showWifiSettingsDialog(final PlayService service) {
        try {
            // Slot 1 follows the same reuse rule as slot 0, but no onReady call is made before
            // showing.
            BaseDialog wifiSettingsDialog = dialogs.get(1);
            if (wifiSettingsDialog == null) {
                wifiSettingsDialog = new WifiSettingsDialog(service);
                dialogs.put(1, wifiSettingsDialog);
            }
            if (!wifiSettingsDialog.isShowing()) {
                wifiSettingsDialog.show();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Toast.makeText(service.getApplicationContext(), R.string.settings_wifi_only_tips, Toast.LENGTH_SHORT).show();
        }
    }

    public void showYoutubePauseDialog(final PlayService service) {
        // Defaults to true, so the tip dialog shows until this flag is stored as false.
        boolean needShow = AppPrefs.getBoolean3("NEED_SHOW_YOUTUBE_PAUSE_TIPS", true);
        if (needShow) {
            try {
                // Slot 2 holds a LowPowerTipsDialog; the first service passed in is the one used
                // until cleanup removes it.
                BaseDialog dialog = dialogs.get(2);
                if (dialog == null) {
                    dialog = new LowPowerTipsDialog(service);
                    dialogs.put(2, dialog);
                }
                dialog.onReady();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                // On failure only the crash report and toast happen, and the cached entry stays as
                // it was.
                Toast.makeText(service.getApplicationContext(), R.string.youtube_pause_tips_des, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showUpdateDialog(final Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        // Uses the framework AlertDialog rather than the support one, and is not cached in the
        // dialogs slots.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.updata_dialog_layout, null);
        dialog.setView(view);
        view.findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the store page for this package through a market: URI.
                intent.setData(Uri.parse("market://details?id=" + DataManager.getPackageName(activity)));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no app able to handle the intent, the exception is reported and the
                    // dialog still closes on the next line.
                    CrashReport.postCatchedException(e);
                }
                dismissDialog(dialog);
            }
        });
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissDialog(dialog);
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        // The width is set after show() and becomes 78% of the screen, for example 842 px on a
        // 1080 px wide screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (0.78 * ScreenMetrics.getScreenWidth());
        dialog.getWindow().setAttributes(params);
    }

    public void scheduleCleanup() {
        // Removing any pending message first means repeated calls push the cleanup back, so it
        // runs 30 seconds after the last call. Dialogs still showing at that moment stay cached.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 30000);
    }
}
