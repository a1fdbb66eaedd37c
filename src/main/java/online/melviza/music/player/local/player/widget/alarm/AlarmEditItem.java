/*
 * Row of the alarm edit page, inflated from alarm_edit_item, that shows a name plus either a value
 * text with an arrow or, after showSwitch, a switch. setValue formats snooze minutes into the
 * value text. The switch's checked state is read and written through isChecked, setCheck and the
 * change listener.
 */
package online.melviza.music.player.local.player.widget.alarm;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class AlarmEditItem extends FrameLayout {

    private TextView nameView;
    private TextView valueView;
    private SwitchCompat switchView;
    private ImageView arrowView;

    public AlarmEditItem(Context context) {
        this(context, null);
    }

    public AlarmEditItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmEditItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.alarm_edit_item, this);
        nameView = (TextView) findViewById(R.id.alarm_edit_item_name);
        valueView = (TextView) findViewById(R.id.alarm_edit_item_value);
        switchView = (SwitchCompat) findViewById(R.id.alarm_edit_item_switch);
        arrowView = (ImageView) findViewById(R.id.alarm_edit_item_arrow);
    }

    /**
     * Puts the row into switch mode; no method here switches it back.
     */
    public void showSwitch() {
        switchView.setVisibility(View.VISIBLE);
        valueView.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
    }

    /**
     * If a change listener is already attached, it fires on this call whenever the state actually
     * changes. Set the initial state before calling setCheckedChangeListener to avoid that
     * callback.
     */
    public void setCheck(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        switchView.setOnCheckedChangeListener(l);
    }

    public void setName(String name) {
        // A null or empty name is ignored, and the view keeps the text it already shows.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }

    public void setText(String value) {
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value);
        }
    }

    public void setValue(int value) {
        // -1 shows the "no" label and 1 the singular minute string. Any other number takes the
        // plural string, e.g. 5 formats R.string.minutes with 5, and 0 also goes to the plural
        // branch.
        if (value == -1) {
            valueView.setText(getContext().getString(R.string.no));
        } else if (value == 1) {
            valueView.setText(getContext().getString(R.string.minute, 1));
        } else {
            valueView.setText(getContext().getString(R.string.minutes, value));
        }
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }
}
