/*
 * Vertical list of six TimerItem rows: an off row, fixed 15, 30, 45 and 60 minute rows, and a
 * custom row. Clicks arrive in onClick, which updates the checks for the five fixed rows and then
 * reports the clicked row's tag, parsed as an integer, to OnTimerSelectedListener. The owner
 * pushes state back with setChecked, setItemCountdown and resetItem. These use the codes 15, 30,
 * 45 and 60, -2 for custom, and -1 for off in setChecked only; any other code does nothing.
 */
package online.melviza.music.player.local.player.widget.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import online.offline.music.player.free.music.R;

public class TimerLayout extends LinearLayout implements View.OnClickListener {

    private TimerItem offItem;
    private TimerItem fifteenItem;
    private TimerItem thirtyItem;
    private TimerItem fortyFiveItem;
    private TimerItem sixtyItem;
    private TimerItem customItem;

    private OnTimerSelectedListener listener;

    public TimerLayout(Context context) {
        this(context, null);
    }

    public TimerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.timer_layout, this);
        offItem = (TimerItem) findViewById(R.id.timer_item_off);
        fifteenItem = (TimerItem) findViewById(R.id.timer_item_fifteen);
        thirtyItem = (TimerItem) findViewById(R.id.timer_item_thirty);
        fortyFiveItem = (TimerItem) findViewById(R.id.timer_item_forty_five);
        sixtyItem = (TimerItem) findViewById(R.id.timer_item_sixty);
        customItem = (TimerItem) findViewById(R.id.timer_item_customize);

        offItem.setText(context.getString(R.string.timer_off));
        fifteenItem.setMinutes(15);
        thirtyItem.setMinutes(30);
        fortyFiveItem.setMinutes(45);
        sixtyItem.setMinutes(60);
        customItem.setText(context.getString(R.string.timer_custom));

        offItem.setOnClickListener(this);
        fifteenItem.setOnClickListener(this);
        thirtyItem.setOnClickListener(this);
        fortyFiveItem.setOnClickListener(this);
        sixtyItem.setOnClickListener(this);
        customItem.setOnClickListener(this);

        // Only the custom row loses its divider.
        customItem.hideDivider();

        setOrientation(VERTICAL);
    }

    @Override
    public void onClick(View v) {
        // A click on the custom row skips this switch and leaves the check state to the owner, who
        // can set it through setChecked(-2).
        switch (v.getId()){
            case R.id.timer_item_off:
            case R.id.timer_item_fifteen:
            case R.id.timer_item_thirty:
            case R.id.timer_item_forty_five:
            case R.id.timer_item_sixty:
                // Exactly the clicked row ends up checked. The off row passes isOff true, so its
                // countdown never shows, and the custom row is unchecked and its countdown
                // cleared.
                offItem.setChecked(offItem.getId() == v.getId(), true);
                fifteenItem.setChecked(fifteenItem.getId() == v.getId(), false);
                thirtyItem.setChecked(thirtyItem.getId() == v.getId(), false);
                fortyFiveItem.setChecked(fortyFiveItem.getId() == v.getId(), false);
                sixtyItem.setChecked(sixtyItem.getId() == v.getId(), false);
                customItem.setChecked(false, false);
                customItem.setCountdownText("");
                break;
            default:
                break;
        }
        if (listener != null){
            // The clicked row's tag must be a String holding an integer, or the cast or parseInt
            // throws. The value is passed on unchanged, including for the custom row.
            listener.onTimerSelected((Integer.parseInt((String) v.getTag())));
        }
    }

    public void setChecked(int minutes){
        switch (minutes){
            case 15:
                setItemChecked(fifteenItem);
                break;
            case 30:
                setItemChecked(thirtyItem);
                break;
            case 45:
                setItemChecked(fortyFiveItem);
                break;
            case 60:
                setItemChecked(sixtyItem);
                break;
            case -1:
                setItemChecked(offItem);
                break;
            case -2:
                setItemChecked(customItem);
                break;
        }
    }

    /**
     * Updates all six rows, so passing a view that is not one of them leaves every row unchecked.
     */
    public void setItemChecked(View selectedView){
        customItem.setChecked(customItem.equals(selectedView), false);
        offItem.setChecked(offItem.equals(selectedView), true);
        fifteenItem.setChecked(fifteenItem.equals(selectedView), false);
        thirtyItem.setChecked(thirtyItem.equals(selectedView), false);
        fortyFiveItem.setChecked(fortyFiveItem.equals(selectedView), false);
        sixtyItem.setChecked(sixtyItem.equals(selectedView), false);
    }

    /**
     * The off row has no case here, so it never receives countdown text.
     */
    public void setItemCountdown(String countDownText, int minutes){
        switch (minutes){
            case 15:
                fifteenItem.setCountdownText(countDownText);
                break;
            case 30:
                thirtyItem.setCountdownText(countDownText);
                break;
            case 45:
                fortyFiveItem.setCountdownText(countDownText);
                break;
            case 60:
                sixtyItem.setCountdownText(countDownText);
                break;
            case -2:
                customItem.setCountdownText(countDownText);
                break;
        }
    }

    /**
     * Marks the row checked and replaces its countdown with the close message. Other rows are left
     * as they are, so this does not uncheck them.
     */
    public void resetItem(int minutes){
        switch (minutes){
            case 15:
                fifteenItem.setChecked(true,false);
                fifteenItem.showCloseTips();
                break;
            case 30:
                thirtyItem.setChecked(true,false);
                thirtyItem.showCloseTips();
                break;
            case 45:
                fortyFiveItem.setChecked(true,false);
                fortyFiveItem.showCloseTips();
                break;
            case 60:
                sixtyItem.setChecked(true,false);
                sixtyItem.showCloseTips();
                break;
            case -2:
                customItem.setChecked(true,false);
                customItem.showCloseTips();
                break;
        }
    }

    public void setOnItemClick(OnTimerSelectedListener listener){
        this.listener = listener;
    }

    public interface OnTimerSelectedListener{

        void onTimerSelected(int minutes);
    }
}
