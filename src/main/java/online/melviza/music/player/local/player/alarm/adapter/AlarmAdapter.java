/*
 * Binds AlarmClock rows in a two-type list, where item type 0 uses the first-item layout and type
 * 1 the regular one. Each bind fills in time, repeat text, ring name and label, then wires the
 * on/off switch to an external OnAlarmSwitchListener and dims rows that are off. In deleting mode
 * it shows the delete controls and removes the row background. It also picks the dotted connector
 * image from the item type and whether the row is last. Delete taps go to the library's
 * item-child-click listener.
 */
package online.melviza.music.player.local.player.alarm.adapter;

import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;

public class AlarmAdapter extends BaseMultiItemQuickAdapter<AlarmClock, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, AlarmClock item) {
        bindAlarmItem(helper, item);
    }

    public AlarmAdapter(int layoutResId, List data) {
        super(data);
        // getItemType on each AlarmClock selects between these two registered layouts.
        addItemType(0, R.layout.alarm_item_first);
        addItemType(1, R.layout.alarm_item);
    }

    public interface OnAlarmSwitchListener {

        void onAlarmSwitched(boolean isChecked, AlarmClock alarmClock);
    }

    /**
     * Set through setSwitchListener; while null, toggling the switch only changes the row's
     * opacity.
     */
    public OnAlarmSwitchListener switchListener;

    protected void bindAlarmItem(final BaseViewHolder holder, final AlarmClock alarm) {
        if (alarm == null) {
            return;
        }

        final View content = holder.getView(R.id.alarm_item_root);

        // Pads single digits, so hour 7 and minute 5 give "07:05", while 14 and 30 give "14:30".
        String hour = alarm.getHour() < 10 ? "0" + alarm.getHour() : alarm.getHour() + "";
        String minute = alarm.getMinute() < 10 ? "0" + alarm.getMinute() : alarm.getMinute() + "";
        holder.setText(R.id.alarm_item_time, hour + ":" + minute);

        String repeat = alarm.getRepeat();
        repeat = TextUtils.isEmpty(repeat) ? "" : repeat;
        holder.setText(R.id.alarm_item_repeat, repeat);

        String ringName = alarm.getRingName();
        ringName = TextUtils.isEmpty(ringName) ? "" : ringName;
        holder.setText(R.id.alarm_item_song_name, ringName);

        String label = alarm.getLabel();
        // An empty label falls back to the app's default alarm label string.
        label = TextUtils.isEmpty(label) ? IxreVanApplication.getInstance().getString(R.string.alarm_default_label) : label;
        holder.setText(R.id.alarm_item_name, label);

        SwitchCompat switch_ = (SwitchCompat) holder.getView(R.id.alarm_item_switch);
        // 先清除监听，避免 setChecked 触发回调
        switch_.setOnCheckedChangeListener(null);
        switch_.setChecked(alarm.isOnOff());
        // Reports the toggle and dims or restores the row; the AlarmClock object itself is not
        // modified here.
        switch_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (switchListener != null) {
                    switchListener.onAlarmSwitched(isChecked, alarm);
                }

                content.setAlpha(isChecked ? 1f : 0.4f);
            }
        });

        // Opacity mirrors the stored state: 1 when on, 0.4 when off.
        content.setAlpha(alarm.isOnOff() ? 1f : 0.4f);

        ImageView del = (ImageView) holder.getView(R.id.alarm_item_del);
        // Deleting mode shows the delete icon and mask together with no row background; otherwise
        // both are hidden and the normal background is set.
        del.setVisibility(alarm.isDeleting() ? View.VISIBLE : View.GONE);

        holder.getView(R.id.alarm_item_del_mask).setVisibility(alarm.isDeleting() ? View.VISIBLE : View.GONE);
        if (alarm.isDeleting()) {
            content.setBackground(null);
        } else {
            content.setBackgroundResource(R.mipmap.alarm_item_bg);
        }

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseQuickAdapter.OnItemChildClickListener listener = getOnItemChildClickListener();
                if (listener != null) {
                    // The position is read at click time rather than bind time, so it reflects any
                    // row moves since binding.
                    listener.onItemChildClick(AlarmAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });

        ImageView line = (ImageView) holder.getView(R.id.alarm_item_line);
        // The last row gets the closing variant of the line and type-0 rows their own variant,
        // giving four possible images.
        if (holder.getAdapterPosition() == (mData.size() - 1)) {
            line.setImageResource(alarm.getItemType() == 0 ? R.mipmap.dotted_line_first_last : R.mipmap.dotted_line_normal_last);
        } else {
            line.setImageResource(alarm.getItemType() == 0 ? R.mipmap.dotted_line_first : R.mipmap.dotted_line_normal);
        }
    }

    public void setSwitchListener(OnAlarmSwitchListener switchListener) {
        this.switchListener = switchListener;
    }
}
