/*
 * One selectable row of the snooze list, inflated from alarm_edit_snooze_item, showing a value
 * text, a selected-marker image and a divider line. setItemSelected keeps the row, the text and
 * the marker in step, and rows start out unselected.
 */
package online.melviza.music.player.local.player.widget.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class SnoozeItem extends FrameLayout {

    private TextView valueText;
    private ImageView selectedImage;
    private View line;

    public SnoozeItem(Context context) {
        this(context, null);
    }

    public SnoozeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnoozeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.alarm_edit_snooze_item, this);
        valueText = (TextView) findViewById(R.id.alarm_edit_snooze_value_txt);
        selectedImage = (ImageView) findViewById(R.id.alarm_edit_snooze_selected_img);
        line = findViewById(R.id.alarm_edit_snooze_item_line);

        // Starts unselected, so the marker stays hidden until the row is chosen.
        setItemSelected(false);
    }

    public void setItemSelected(boolean selected) {
        // The row and its text both get the selected flag, so that selector drawables or text
        // colors on either one can react.
        setSelected(selected);
        valueText.setSelected(selected);
        selectedImage.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    public void setLineVisible(boolean visible) {
        line.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(String value) {
        // A null or empty value is ignored, and the current text is kept.
        if (!TextUtils.isEmpty(value)) {
            valueText.setText(value);
        }
    }
}
