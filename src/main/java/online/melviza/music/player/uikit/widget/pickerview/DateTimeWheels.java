/*
 * Drives five linked wheels, year, month, day, hour and minute, whose ranges come from a
 * CalendarModel built on the same PickerOptions. Each wheel's item position plus the model's
 * minimum for that level gives the selected value. Every minimum below the year depends on the
 * values above it, so each getter works down through the chain from the year. Changing a wheel
 * rebuilds the adapters of the wheels below it through the change listeners, and each rebuild
 * reads the selections above. The update methods skip any wheel whose visibility is GONE.
 */
package online.melviza.music.player.uikit.widget.pickerview;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

import online.melviza.music.player.uikit.R;
import online.melviza.music.player.uikit.widget.pickerview.adapters.NumericWheelAdapter;
import online.melviza.music.player.uikit.widget.pickerview.config.PickerOptions;
import online.melviza.music.player.uikit.widget.pickerview.data.source.CalendarModel;
import online.melviza.music.player.uikit.widget.pickerview.utils.WheelVisibility;
import online.melviza.music.player.uikit.widget.pickerview.wheel.OnWheelChangedListener;
import online.melviza.music.player.uikit.widget.pickerview.wheel.WheelView;

public class DateTimeWheels {

    WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    NumericWheelAdapter yearAdapter, monthAdapter, dayAdapter, hourAdapter, minuteAdapter;//数字滚轮的适配器
    PickerOptions options;
    CalendarModel calendarModel;
    Context context;


    /**
     * Each listener rebuilds only the next wheel down; bindWheels registers several of them on a
     * wheel so that every lower level is reached.
     */
    OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMonth();
        }
    };

    OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDay();
        }
    };

    OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateHour();
        }
    };

    OnWheelChangedListener hourChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMinute();
        }
    };

    /**
     * Everything is built at once, so the view must already contain all five wheel ids.
     */
    public DateTimeWheels(View view, PickerOptions options) {
        this.options = options;
        this.calendarModel = new CalendarModel(options);
        context = view.getContext();
        initialize(view);
    }

    public void initialize(View view) {

        // Order matters: each setup step reads the selections of the wheels set up before it.
        bindWheels(view);
        setupYear();
        setupMonth();
        setupDay();
        setupHour();
        setupMinute();
    }

    void bindWheels(View view) {
        yearWheel = (WheelView) view.findViewById(R.id.year);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        dayWheel = (WheelView) view.findViewById(R.id.day);
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minuteWheel = (WheelView) view.findViewById(R.id.minute);
        // Types not listed here leave all five wheels visible.
        switch (options.type) {
            case YEAR_MONTH_DAY:
                WheelVisibility.hide(hourWheel, minuteWheel);
                break;
            case YEAR_MONTH:
                WheelVisibility.hide(dayWheel, hourWheel, minuteWheel);
                break;
            case MONTH_DAY_HOUR_MIN:
                WheelVisibility.hide(yearWheel);
                break;
            case HOURS_MINS:
                WheelVisibility.hide(yearWheel, monthWheel, dayWheel);
                break;
            case YEAR:
                WheelVisibility.hide(monthWheel, dayWheel, hourWheel, minuteWheel);
                break;
        }
        // Listeners are registered top-down. The year wheel triggers rebuilds of month, day, hour
        // and minute; the month wheel of day, hour and minute; the day wheel of hour and minute;
        // and the hour wheel of minute only.
        yearWheel.addChangingListener(yearChangedListener);
        yearWheel.addChangingListener(monthChangedListener);
        yearWheel.addChangingListener(dayChangedListener);
        yearWheel.addChangingListener(hourChangedListener);
        monthWheel.addChangingListener(monthChangedListener);
        monthWheel.addChangingListener(dayChangedListener);
        monthWheel.addChangingListener(hourChangedListener);
        dayWheel.addChangingListener(dayChangedListener);
        dayWheel.addChangingListener(hourChangedListener);
        hourWheel.addChangingListener(hourChangedListener);
    }

    void setupYear() {
        int minYear = calendarModel.getMinYear();
        int maxYear = calendarModel.getMaxYear();
        yearAdapter = new NumericWheelAdapter(context, minYear, maxYear, "%02d", options.yearLabel);
        yearAdapter.setOptions(options);
        yearWheel.setViewAdapter(yearAdapter);
        // Item 0 holds minYear, so the current year sits at item currentYear - minYear.
        yearWheel.setCurrentItem(calendarModel.getCurrentDate().year - minYear);
    }

    void setupMonth() {
        // The adapter is rebuilt first so that the item is set against the new range. The starting
        // item is the current month minus the model's minimum month for the selected year.
        updateMonth();
        int curYear = getSelectedYear();
        int minMonth = calendarModel.getMinMonth(curYear);
        monthWheel.setCurrentItem(calendarModel.getCurrentDate().month - minMonth);
        monthWheel.setCyclic(this.options.cyclic);
    }

    void setupDay() {
        updateDay();
        int curYear = getSelectedYear();
        int curMonth = getSelectedMonth();
        int minDay = calendarModel.getMinDay(curYear, curMonth);
        dayWheel.setCurrentItem(calendarModel.getCurrentDate().day - minDay);
        dayWheel.setCyclic(this.options.cyclic);
    }

    void setupHour() {
        updateHour();
        int curYear = getSelectedYear();
        int curMonth = getSelectedMonth();
        int curDay = getSelectedDay();
        int minHour = calendarModel.getMinHour(curYear, curMonth, curDay);
        hourWheel.setCurrentItem(calendarModel.getCurrentDate().hour - minHour);
        hourWheel.setCyclic(this.options.cyclic);
    }

    void setupMinute() {
        updateMinute();
        int curYear = getSelectedYear();
        int curMonth = getSelectedMonth();
        int curDay = getSelectedDay();
        int curHour = getSelectedHour();
        int minMinute = calendarModel.getMinMinute(curYear, curMonth, curDay, curHour);
        minuteWheel.setCurrentItem(calendarModel.getCurrentDate().minute - minMinute);
        minuteWheel.setCyclic(this.options.cyclic);
    }

    void updateMonth() {
        // A GONE wheel keeps whatever adapter it had, which is none set here if it was hidden from
        // the start.
        if (monthWheel.getVisibility() == View.GONE) {
            return;
        }
        int curYear = getSelectedYear();
        int minMonth = calendarModel.getMinMonth(curYear);
        int maxMonth = calendarModel.getMaxMonth(curYear);
        monthAdapter = new NumericWheelAdapter(context, minMonth, maxMonth, "%02d", options.monthLabel);
        monthAdapter.setOptions(this.options);
        monthWheel.setViewAdapter(monthAdapter);
        // When the selected year is the model's minimum year, the month wheel returns to its first
        // item, the earliest allowed month.
        if (calendarModel.isMinYear(curYear)) {
            monthWheel.selectItem(0, false);
        }
    }

    void updateDay() {
        if (dayWheel.getVisibility() == View.GONE) {
            return;
        }
        int curYear = getSelectedYear();
        int curMonth = getSelectedMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.YEAR, calendar.get(calendar.YEAR) + yearWheel.getCurrentItem());
        calendar.set(calendar.MONTH, curMonth);
        int maxDay = calendarModel.getMaxDay(curYear, curMonth);
        int minDay = calendarModel.getMinDay(curYear, curMonth);
        dayAdapter = new NumericWheelAdapter(context, minDay, maxDay, "%02d", options.dayLabel);
        dayAdapter.setOptions(this.options);
        dayWheel.setViewAdapter(dayAdapter);
        // In the earliest allowed month the day wheel returns to its first item.
        if (calendarModel.isMinMonth(curYear, curMonth)) {
            dayWheel.selectItem(0, true);
        }
        // Clamps a position left over from a longer range. Example: a range of 1 to 30 gives 30
        // items, so a wheel still on item 30 (day 31) moves to item 29, day 30.
        int count = dayAdapter.getItemsCount();
        if (dayWheel.getCurrentItem() >= count) {
            dayWheel.selectItem(count - 1, true);
        }
    }

    void updateHour() {
        if (hourWheel.getVisibility() == View.GONE) {
            return;
        }
        int curYear = getSelectedYear();
        int curMonth = getSelectedMonth();
        int curDay = getSelectedDay();
        int minHour = calendarModel.getMinHour(curYear, curMonth, curDay);
        int maxHour = calendarModel.getMaxHour(curYear, curMonth, curDay);
        hourAdapter = new NumericWheelAdapter(context, minHour, maxHour, "%02d", options.hourLabel);
        hourAdapter.setOptions(this.options);
        hourWheel.setViewAdapter(hourAdapter);
        // On the earliest allowed day the hour wheel returns to item 0, the earliest hour.
        if (calendarModel.isMinDay(curYear, curMonth, curDay)) {
            hourWheel.selectItem(0, false);
        }
    }

    void updateMinute() {
        if (minuteWheel.getVisibility() == View.GONE) {
            return;
        }
        int curYear = getSelectedYear();
        int curMonth = getSelectedMonth();
        int curDay = getSelectedDay();
        int curHour = getSelectedHour();
        int minMinute = calendarModel.getMinMinute(curYear, curMonth, curDay, curHour);
        int maxMinute = calendarModel.getMaxMinute(curYear, curMonth, curDay, curHour);
        minuteAdapter = new NumericWheelAdapter(context, minMinute, maxMinute, "%02d", options.minuteLabel);
        minuteAdapter.setOptions(this.options);
        minuteWheel.setViewAdapter(minuteAdapter);
        // In the earliest allowed hour the minute wheel returns to item 0, the earliest minute.
        if (calendarModel.isMinHour(curYear, curMonth, curDay, curHour)) {
            minuteWheel.selectItem(0, false);
        }
    }

    public int getSelectedYear() {
        return yearWheel.getCurrentItem() + calendarModel.getMinYear();
    }

    public int getSelectedMonth() {
        int curYear = getSelectedYear();
        int minMonth = calendarModel.getMinMonth(curYear);
        // Example: if the model's minimum month for the selected year is 3 and the wheel is on
        // item 2, this returns 5.
        return monthWheel.getCurrentItem() + minMonth;
    }

    public int getSelectedDay() {
        int curYear = getSelectedYear();
        int curMonth = getSelectedMonth();
        int minDay = calendarModel.getMinDay(curYear, curMonth);
        return dayWheel.getCurrentItem() + minDay;
    }

    public int getSelectedHour() {
        int curYear = getSelectedYear();
        int curMonth = getSelectedMonth();
        int curDay = getSelectedDay();
        int minHour = calendarModel.getMinHour(curYear, curMonth, curDay);
        return hourWheel.getCurrentItem() + minHour;
    }

    /**
     * Calls every getter above it, because the minute minimum depends on the year, month, day and
     * hour already selected.
     */
    public int getSelectedMinute() {
        int curYear = getSelectedYear();
        int curMonth = getSelectedMonth();
        int curDay = getSelectedDay();
        int curHour = getSelectedHour();
        int minMinute = calendarModel.getMinMinute(curYear, curMonth, curDay, curHour);
        return minuteWheel.getCurrentItem() + minMinute;
    }

}
