package online.melviza.music.player.uikit.widget.pickerview.adapters;

import android.content.Context;
import android.text.TextUtils;

import online.melviza.music.player.uikit.widget.pickerview.config.PickerOptions;

/**
 * The items of a wheel: the whole numbers from min to max, item 0 being min. Each is written with
 * the format (for example "%02d" gives "05") and, when the options show labels, followed by the
 * label.
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private final String label;
    private PickerOptions options;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String label) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.label = label;
    }

    public void setOptions(PickerOptions options) {
        this.options = options;
    }

    /** Null until setOptions is called. */
    public PickerOptions getOptions() {
        return options;
    }

    /** 0 when max is below min. */
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    public String getItemText(int index) {
        int value = minValue + index;
        String text = TextUtils.isEmpty(format) ? Integer.toString(value) : String.format(format, value);
        if ((options == null || options.showLabel) && !TextUtils.isEmpty(label)) {
            text = text + label;
        }
        return text;
    }
}
