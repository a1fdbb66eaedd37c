/*
 * Drives an hour wheel and a minute wheel found in a given view, and reports every change through
 * OnTimeChangedListener as an (hour, minute) pair. Each wheel is backed by a NumericWheelAdapter
 * with two-digit labels. The constructors first fill the shared PickerOptions and the hour and
 * minute range fields, then initialize binds the wheels and builds both adapters from those
 * ranges. Both wheel callbacks write into the shared selectedHour and selectedMinute fields and
 * always send the pair together. Range setters called after construction change only the fields;
 * the adapters already built keep their old ranges.
 */
package online.melviza.music.player.local.player.widget.alarm;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.uikit.widget.pickerview.adapters.NumericWheelAdapter;
import online.melviza.music.player.uikit.widget.pickerview.config.PickerOptions;
import online.melviza.music.player.uikit.widget.pickerview.wheel.WheelView;

public class AlarmTimePicker{

    private OnTimeChangedListener listener;  //Callback
    private NumericWheelAdapter hourAdapter;
    private NumericWheelAdapter minuteAdapter;
    /**
     * Whether the hour wheel uses the 24-hour range
     */
    private boolean is24Hour = true;
    private int hourStart = 0;
    private int hourEnd = 23;
    private int minuteStart = 0;
    private int minuteEnd = 59;
    /**
     * the selected wheel positions
     */
    private int selectedHour, selectedMinute;
    private PickerOptions settings = new PickerOptions();
    private Context context;

    private WheelView hourWheel, minuteWheel;

    /**
     * Keeps the default ranges, 00 to 23 hours and 00 to 59 minutes; the cyclic flag stays at
     * whatever PickerOptions starts with.
     */
    public AlarmTimePicker(View view){
        settings.showLabel = false;
        settings.dividerColor = Color.parseColor("#80ffffff");
        settings.textColor = Color.parseColor("#fd4a6c");
        settings.textSize = 16;
        settings.hourLabel = " ";
        settings.minuteLabel = " ";
        context = view.getContext();
        initialize(view);
    }


    /**
     * The two range setters must run before initialize, because the adapters read hourStart,
     * hourEnd, minuteStart and minuteEnd only when they are created.
     */
    public AlarmTimePicker(View view, int DividerColor, int TextColor, boolean isCyclic, boolean is24Hour, boolean isHalf) {
        settings.cyclic = isCyclic;
        settings.showLabel = false;
        settings.dividerColor = DividerColor;
        settings.textColor = TextColor;
        settings.textSize = 16;
        settings.hourLabel = " ";
        settings.minuteLabel = " ";
        context = view.getContext();
        setTwentyFourHour(is24Hour);
        setMinuteRange(isHalf);
        initialize(view);
    }

    private void setMinuteRange(boolean isHalf) {

        // isHalf true gives 60 minute items (00 to 59); false gives 59 items (01 to 59).
        minuteStart = isHalf ? 0 : 1;
        minuteEnd = 59;
    }

    private void initialize(View view) {

        bindWheels(view);
        configureHours();
        configureMinutes();
    }

    private void bindWheels(View view) {

        // Both ids must exist in the view's layout, because the configure steps call methods on
        // these wheels straight away.
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minuteWheel = (WheelView) view.findViewById(R.id.minute);
    }

    private void configureHours() {
        createHourWheel();
        hourWheel.setCyclic(settings.cyclic);
    }

    private void configureMinutes() {
        createMinuteWheel();
        minuteWheel.setCyclic(settings.cyclic);
    }

    private void createMinuteWheel() {

        minuteAdapter = new NumericWheelAdapter(context, minuteStart, minuteEnd, "%02d", settings.minuteLabel);
        minuteAdapter.setOptions(settings);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setSelectedCallback(new WheelView.OnSelectedCallback() {
            @Override
            public void onSelected(int id) {
                // Both values are sent every time. The other value is the last one its wheel
                // reported, or 0 if that wheel has not reported yet. The minute is the item's
                // value: with minuteStart 1, item 0 is minute 1.
                selectedMinute = id + minuteStart;
                if (listener != null) {
                    listener.onTimeChanged(selectedHour, selectedMinute);
                }
            }
        });
    }

    private void createHourWheel() {
        hourAdapter = new NumericWheelAdapter(context, hourStart, hourEnd, "%02d", settings.hourLabel);
        hourAdapter.setOptions(settings);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setSelectedCallback(new WheelView.OnSelectedCallback() {
            @Override
            public void onSelected(int id) {
                // The item position is stored as the hour without an offset; this equals the hour
                // value because hourStart is 0 in both ranges.
                selectedHour = id;
                if (listener != null) {
                    listener.onTimeChanged(selectedHour, selectedMinute);
                }
            }
        });
    }

    /**
     * Each argument is used as an item position on its wheel and is passed on unchanged.
     */
    public void setCurrentTime(int hour, int minute) {
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    public void setTwentyFourHour(boolean is24Hour) {
        this.is24Hour = is24Hour;
        // 24-hour mode gives items 00 to 23; otherwise the range is 00 to 12, which is thirteen
        // items. Only the fields change here, so this reaches the wheels only when called before
        // initialize, as the second constructor does.
        if (is24Hour) {
            hourStart = 0;
            hourEnd = 23;
        } else {
            hourStart = 0;
            hourEnd = 12;
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeChangedListener{
        void onTimeChanged(int hour, int minute);
    }
}
