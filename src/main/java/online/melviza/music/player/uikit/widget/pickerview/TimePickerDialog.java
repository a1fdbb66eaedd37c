/*
 * Bottom-anchored dialog fragment that shows the DateTimeWheels picker with a title and cancel and
 * confirm buttons. All texts and the toolbar color come from PickerOptions. onCreateDialog builds
 * the content, onResume sizes the window, and confirming turns the five wheel values into epoch
 * milliseconds for options.callback before dismissing.
 */
package online.melviza.music.player.uikit.widget.pickerview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;

import online.melviza.music.player.uikit.R;
import online.melviza.music.player.uikit.widget.pickerview.config.PickerOptions;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener{

    /**
     * Read in createContentView when the dialog is created, so it must be set before the fragment
     * is shown.
     */
    PickerOptions options;
    private DateTimeWheels pickerView;
    private long selectedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on the host activity's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window window = getDialog().getWindow();
        // Full width, picker_height tall, and attached to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view = createContentView();
        dialog.setContentView(view);
        return dialog;
    }

    View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.timepicker_layout, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        sure.setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        View toolBar = view.findViewById(R.id.toolbar);
        title.setText(options.titleText);
        cancel.setText(options.cancelText);
        sure.setText(options.sureText);
        toolBar.setBackgroundColor(options.toolbarColor);
        pickerView = new DateTimeWheels(view, options);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel only dismisses; the callback is not called.
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_sure) {
            confirmSelection();
        }
    }

    void confirmSelection() {

        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field first, so the seconds and milliseconds of the result are 0
        // and nothing from the current time carries over.
        calendar.clear();
        calendar.set(Calendar.YEAR, pickerView.getSelectedYear());
        // The picker's months are 1-based while Calendar.MONTH is 0-based, so month 1 becomes
        // Calendar.JANUARY, which is 0.
        calendar.set(Calendar.MONTH, pickerView.getSelectedMonth() - 1);
        calendar.set(Calendar.DATE, pickerView.getSelectedDay());
        calendar.set(Calendar.HOUR_OF_DAY, pickerView.getSelectedHour());
        calendar.set(Calendar.MINUTE, pickerView.getSelectedMinute());

        // The fields are read in the default time zone, which Calendar.getInstance() uses, before
        // they become epoch milliseconds.
        selectedTime = calendar.getTimeInMillis();
        if (options.callback != null) {
            options.callback.onDateSet(this, selectedTime);
        }
        dismiss();
    }

}
