/*
 * Row view for one timer choice, inflated from timer_item, with a label, a check icon, a countdown
 * text and a divider. TimerLayout drives its state: setChecked toggles the check and the countdown
 * visibility, setCountdownText updates the remaining time, and showCloseTips swaps that text for a
 * fixed message.
 */
package online.melviza.music.player.local.player.widget.timer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.timer.TimerManager;

public class TimerItem extends FrameLayout {

    private TextView minutesText;
    private ImageView checkedIcon;
    private TextView countdownText;
    private View divider;

    public TimerItem(Context context) {
        this(context, null);
    }

    public TimerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.timer_item, this);
        minutesText = (TextView) findViewById(R.id.timer_item_minutes_txt);
        checkedIcon = (ImageView) findViewById(R.id.timer_item_checked_img);
        countdownText = (TextView) findViewById(R.id.timer_item_countdown_txt);
        divider = findViewById(R.id.timer_item_line);
        setBackgroundColor(ContextCompat.getColor(context, R.color.timer_item_bg));
    }

    public void setMinutes(int minutes){
        minutesText.setText(getContext().getString(R.string.timer_item_minutes, minutes));
    }

    /**
     * Null is ignored, so the previous label stays.
     */
    public void setText(String text){
        if (text != null){
            minutesText.setText(text);
        }
    }

    public void setChecked(boolean checked, boolean isOff){
        checkedIcon.setVisibility(checked ? VISIBLE : GONE);
        minutesText.setSelected(checked);
        // The countdown is visible only on a checked row that is not the off row.
        countdownText.setVisibility(checked && !isOff ? VISIBLE : GONE);
        // While TimerManager reports an end-close pending, every non-off row gets the close
        // message, checked or not; on unchecked rows the text stays out of sight because the
        // countdown view is GONE.
        if (TimerManager.getInstance().isEndClosePending() && !isOff){
            showCloseTips();
        }
    }

    public void setCountdownText(String countdown){
        // Null is ignored; an empty string clears the text.
        if (countdown != null){
            countdownText.setText(countdown);
        }
    }

    public void showCloseTips(){
        countdownText.setText(R.string.timer_end_close_tips);
    }

    public void hideDivider(){
        divider.setVisibility(GONE);
    }
}
