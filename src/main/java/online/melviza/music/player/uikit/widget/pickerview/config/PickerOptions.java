package online.melviza.music.player.uikit.widget.pickerview.config;

import online.melviza.music.player.uikit.widget.pickerview.TimePickerDialog;

/**
 * Settings shared by a picker's wheels, their number adapters and the date-time dialog. Callers
 * change the public fields directly before building the wheels.
 */
public class PickerOptions {

    /** Which wheels a date-time picker shows; the others are hidden. */
    public enum Type {
        ALL, YEAR_MONTH_DAY, YEAR_MONTH, MONTH_DAY_HOUR_MIN, HOURS_MINS, YEAR
    }

    /** Told the chosen time when the dialog's confirm button is pressed. */
    public interface OnDateSetListener {
        void onDateSet(TimePickerDialog dialog, long millSeconds);
    }

    public Type type = Type.ALL;
    public OnDateSetListener callback;

    /** Whether a wheel runs on past its last item back to its first. */
    public boolean cyclic = true;
    /** Whether the number adapters append their label to each value. */
    public boolean showLabel = true;

    /** Colour of the wheels' text; items away from the centre are drawn fainter. */
    public int textColor = 0xFF404040;
    /** Size of the wheels' text, in sp. */
    public int textSize = 16;
    /** Colour of the two lines around the selected row. */
    public int dividerColor = 0xFFE0E0E0;

    public String yearLabel = "";
    public String monthLabel = "";
    public String dayLabel = "";
    public String hourLabel = "";
    public String minuteLabel = "";

    public String titleText = "";
    public String cancelText = "Cancel";
    public String sureText = "OK";
    public int toolbarColor = 0xFFFD4A6C;
}
