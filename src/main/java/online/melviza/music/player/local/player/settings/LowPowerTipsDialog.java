/*
 * A dialog that PlayService shows and that cannot be cancelled. The confirm button records an
 * analytics event, opens ScreenLockViewActivity and calls back into the service through
 * onLowPowerTipsConfirmed. The close button only dismisses. Every dismissal saves the "do not
 * remind" choice if its box is ticked and clears the service's resume-pending flag. This includes
 * a dismissal triggered by the EVENT_CLOSE_YOUTUBE_TIPS bus event. The dialog is subscribed to the
 * event bus only while it is attached to a window, so strings posted outside that span never reach
 * onEvent.
 */
package online.melviza.music.player.local.player.settings;

import android.view.View;
import android.widget.CheckBox;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.common.event.EventBusManager;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseDialog;
import online.melviza.music.player.local.player.locker.ScreenLockViewActivity;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.greenrobot.eventbus.Subscribe;

public class LowPowerTipsDialog extends BaseDialog {

    private CheckBox checkBox;
    private View notRemindLayout;
    /**
     * Kept so that the confirm and dismiss paths can call back into the service that created the
     * dialog. It is null-checked before each use.
     */
    private PlayService playService;
    public LowPowerTipsDialog(PlayService context) {
        super(context);
        this.playService = context;
        // Back-press cancelling is turned off, so the dialog can only leave through the close
        // button, the confirm button or the bus event, and each of these runs dismiss().
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.low_power_tips_layout;
    }
    @Override
    protected void bindContentView(View contentView) {
        contentView.findViewById(R.id.commit).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        checkBox = (CheckBox) contentView.findViewById(R.id.cb_not_remind);
        notRemindLayout = contentView.findViewById(R.id.ll_not_remind);
    }

    @Override
    public void onReady() {
        super.onReady();
        // The "do not remind" row stays hidden for the first two shows. With the counter starting
        // at 0, the first show raises it to 1 and the second to 2, both hiding the row. From the
        // third show on, count is 2, so the row is visible and the counter stops growing.
        int count = AppPrefs.getInt3("YOUTUBE_PAUSE_TIPS_COUNT", 0);
        if (count < 2) {
            count++;
            AppPrefs.putInt3("YOUTUBE_PAUSE_TIPS_COUNT", count);
            notRemindLayout.setVisibility(View.GONE);
        } else {
            notRemindLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.commit:
                AnalyticsHelper.trackKeyValue(getContext(), "省电弹窗", "点击入口", "确认点击数");
                ScreenLockViewActivity.launch(getContext(), true);
                if (playService != null) {
                    playService.onLowPowerTipsConfirmed();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        AnalyticsHelper.trackKeyValue(getContext(), "省电弹窗", "点击入口", "弹出次数");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // checkBox is assigned in bindContentView. Whichever path called dismiss(), a ticked box
        // turns NEED_SHOW_YOUTUBE_PAUSE_TIPS off.
        if (checkBox.isChecked()) {
            AppPrefs.putBoolean3("NEED_SHOW_YOUTUBE_PAUSE_TIPS", false);
        }
        if (playService != null) {
            playService.setResumePending(false);
        }
    }

    @Subscribe
    public void onEvent(String event) {
        if ("EVENT_CLOSE_YOUTUBE_TIPS".equals(event)) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow ties the bus subscription to
        // the window's lifetime.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }
}
