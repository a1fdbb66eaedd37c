/*
 * Row of seven weekday toggles for the alarm edit page, using each TextView's selected state as
 * that day's on/off flag. Labels come from TextFormatUtils for the Calendar day constants, and a
 * click toggles its day through setDaySelected, which also notifies the OnWeekChangeListener.
 * setSelect loads a comma-separated list of Calendar day numbers. getWeeks, isNoneSelected,
 * selectAll and clearSelection walk the direct children, so every child must be a TextView.
 * getWeeks builds its string from the children's tags, not from the Calendar numbers.
 */
package online.melviza.music.player.local.player.widget.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.util.TextFormatUtils;

/**
 * Week select widget in alarm edit page.
 */

public class AlarmWeek extends LinearLayout implements View.OnClickListener {

    private TextView sunView;
    private TextView monView;
    private TextView tueView;
    private TextView wedView;
    private TextView thuView;
    private TextView friView;
    private TextView satView;

    /**
     * Notified after every setDaySelected call, so once per listed day in setSelect and once per
     * click.
     */
    private OnWeekChangeListener listener;

    public AlarmWeek(Context context) {
        this(context, null);
    }

    public AlarmWeek(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmWeek(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.alarm_edit_week, this);
        sunView = (TextView) findViewById(R.id.week_item_sun);
        monView = (TextView) findViewById(R.id.week_item_mon);
        tueView = (TextView) findViewById(R.id.week_item_tue);
        wedView = (TextView) findViewById(R.id.week_item_wed);
        thuView = (TextView) findViewById(R.id.week_item_thu);
        friView = (TextView) findViewById(R.id.week_item_fri);
        satView = (TextView) findViewById(R.id.week_item_sat);

        sunView.setText(TextFormatUtils.getWeekdayName(Calendar.SUNDAY));
        monView.setText(TextFormatUtils.getWeekdayName(Calendar.MONDAY));
        tueView.setText(TextFormatUtils.getWeekdayName(Calendar.TUESDAY));
        wedView.setText(TextFormatUtils.getWeekdayName(Calendar.WEDNESDAY));
        thuView.setText(TextFormatUtils.getWeekdayName(Calendar.THURSDAY));
        friView.setText(TextFormatUtils.getWeekdayName(Calendar.FRIDAY));
        satView.setText(TextFormatUtils.getWeekdayName(Calendar.SATURDAY));

        // All seven days share this view as their click handler, and onClick tells them apart by
        // id.
        sunView.setOnClickListener(this);
        monView.setOnClickListener(this);
        tueView.setOnClickListener(this);
        wedView.setOnClickListener(this);
        thuView.setOnClickListener(this);
        friView.setOnClickListener(this);
        satView.setOnClickListener(this);
    }

    /**
     * 设置选中的
     */
    public void setSelect(String indexs) {
        // Null or empty input leaves the current selection as it is.
        if (TextUtils.isEmpty(indexs)) {
            return;
        }
        // Each piece must be a plain integer, or Integer.parseInt throws. A trailing comma is
        // dropped by split, so "1,3," selects Sunday and Tuesday, since Calendar.SUNDAY is 1 and
        // Calendar.TUESDAY is 3. Days not listed keep their current state; this method only adds
        // selections.
        String splits[] = indexs.split(",");
        for (String split : splits) {
            setDaySelected(true, Integer.parseInt(split));
        }
    }

    public void setDaySelected(boolean selected, int index) {
        // A number that matches none of the Calendar day constants changes no view, but the
        // listener below is still notified.
        switch (index) {
            case Calendar.SUNDAY:
                sunView.setSelected(selected);
                break;
            case Calendar.MONDAY:
                monView.setSelected(selected);
                break;
            case Calendar.TUESDAY:
                tueView.setSelected(selected);
                break;
            case Calendar.WEDNESDAY:
                wedView.setSelected(selected);
                break;
            case Calendar.THURSDAY:
                thuView.setSelected(selected);
                break;
            case Calendar.FRIDAY:
                friView.setSelected(selected);
                break;
            case Calendar.SATURDAY:
                satView.setSelected(selected);
                break;
        }

        if (listener != null) {
            listener.onWeekChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles the clicked day by passing the inverse of its current selected state.
        switch (v.getId()) {
            case R.id.week_item_sun:
                setDaySelected(!sunView.isSelected(), Calendar.SUNDAY);
                break;
            case R.id.week_item_mon:
                setDaySelected(!monView.isSelected(), Calendar.MONDAY);
                break;
            case R.id.week_item_tue:
                setDaySelected(!tueView.isSelected(), Calendar.TUESDAY);
                break;
            case R.id.week_item_wed:
                setDaySelected(!wedView.isSelected(), Calendar.WEDNESDAY);
                break;
            case R.id.week_item_thu:
                setDaySelected(!thuView.isSelected(), Calendar.THURSDAY);
                break;
            case R.id.week_item_fri:
                setDaySelected(!friView.isSelected(), Calendar.FRIDAY);
                break;
            case R.id.week_item_sat:
                setDaySelected(!satView.isSelected(), Calendar.SATURDAY);
                break;
        }
    }

    public String getWeeks() {
        // Appends each selected child's tag followed by a comma, in child order. A non-empty
        // result therefore always ends with a comma, and no selection yields an empty string.
        // Passing the result back to setSelect works only if the tags are Calendar day numbers.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            if (view.isSelected()) {
                builder.append(view.getTag() + ",");
            }
        }
        return builder.toString();
    }

    /**
     * @return false if has selected.
     */
    public boolean isNoneSelected() {
        // Returns false at the first selected child. Returns true when none is selected or there
        // are no children.
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            if (view.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void selectAll() {
        // Sets each child directly rather than through setDaySelected, so no change callback
        // fires.
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setSelected(true);
        }
    }

    public void clearSelection() {
        // Like selectAll, this clears the selection without notifying the listener.
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setSelected(false);
        }
    }

    public void setOnSelectedChangeListener(OnWeekChangeListener l) {
        listener = l;
    }

    public interface OnWeekChangeListener {

        void onWeekChanged();
    }
}
