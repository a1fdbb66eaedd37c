/*
 * Edits one AlarmClock that arrives under KEY_ALARM and writes each change back onto that same
 * object as listeners fire. Pressing OK copies the week selection onto the alarm and switches it
 * on, then returns it with RESULT_OK and pops. The ring is chosen in RingActivity and copied in
 * through onFragmentResult. The snooze interval is chosen in an inline layout that back can
 * dismiss. The repeat switch and the week selector update each other: the switch selects all days
 * or none, and week changes set the switch.
 */
package online.melviza.music.player.local.player.alarm;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.AlarmEditBinding;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.widget.alarm.AlarmTimePicker;
import online.melviza.music.player.local.player.widget.alarm.AlarmWeek;
import online.melviza.music.player.local.player.widget.alarm.SnoozeLayout;

import free.music.offline.business.stats.AnalyticsHelper;

public class AlarmEditActivity extends BaseFragment<AlarmEditBinding> implements View
        .OnClickListener, CompoundButton.OnCheckedChangeListener, AlarmWeek
        .OnWeekChangeListener, SnoozeLayout.OnSnoozeSelectedListener, AlarmTimePicker
        .OnTimeChangedListener {

    /**
     * Wraps the picker view; each time change arrives in onTimeChanged and is stored on the alarm
     * immediately.
     */
    AlarmTimePicker timePicker;
    /**
     * The object that every listener changes and that OK returns; a leave by back or navigation
     * sets no result.
     */
    private AlarmClock alarm;


    public static AlarmEditActivity newInstance(AlarmClock alarm) {
        AlarmEditActivity activity = new AlarmEditActivity();
        Bundle bundle = new Bundle();
        // KEY_ALARM is also the key of the result bundle that the caller reads.
        bundle.putParcelable("KEY_ALARM", alarm);
        activity.setArguments(bundle);
        return activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeManager.getInstance().setBlurRadius(ContextCompat.getColor(getAppContext(), R.color.colorBackground));
        initViews();
    }

    private void initViews() {
        Bundle arguments = getArguments();
        // Without arguments there is no alarm to edit, so the screen closes before any view is
        // bound.
        if (arguments == null) {
            pop();
            return;
        }

        alarm = arguments.getParcelable("KEY_ALARM");

        timePicker = new AlarmTimePicker(binding.alarmEditTimePicker);
        timePicker.setCurrentTime(alarm.getHour(), alarm.getMinute());
        timePicker.setOnTimeChangedListener(this);

        binding.alarmEditRing.setName(getString(R.string
                .alarm_edit_ring));
        binding.alarmEditSnooze.setName(getString(R
                .string.alarm_edit_snooze));
        binding.alarmEditLabel.setName(getString(R.string.alarm_edit_label));
        binding.alarmEditRepeat.setName(getString(R.string.alarm_edit_repeat));
        binding.alarmEditRepeat.showSwitch();

        binding.alarmEditVibrate.setName(getString(R.string.alarm_vibrate));
        binding.alarmEditVibrate.showSwitch();


        binding.alarmEditRing.setOnClickListener(this);
        binding.alarmEditSnooze.setOnClickListener(this);
        binding.alarmEditLabel.setOnClickListener(this);
        binding.alarmEditRepeat.setCheckedChangeListener(this);
        binding.alarmEditWeek.setOnSelectedChangeListener(this);
        binding.alarmEditSnoozeLayout.setOnItemClickListener(this);
        binding.alarmEditOk.setOnClickListener(this);
        binding.alarmEditVibrate.setOnClickListener(this);
        binding.alarmEditRepeat.setOnClickListener(this);

        binding.alarmEditRing.setText(
                TextUtils.isEmpty(alarm.getRingName()) ? "" : alarm
                        .getRingName());

        binding.alarmEditSnooze.setValue(alarm.getNapInterval());
        binding.alarmEditLabel.setText(TextUtils.isEmpty(alarm.getLabel()) ?
                "" :
                alarm.getLabel());
        binding.alarmEditWeek.setSelect(alarm.getWeeks());

        binding.alarmEditVibrate.setCheck(alarm.getVibrate());
        // Attached only after the initial setCheck above, so that call cannot reach this listener.
        binding.alarmEditVibrate.setCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alarm.setVibrate(isChecked);
            }
        });

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        binding.actionAlarmPreview.setOnClickListener(this);
    }

    @Override
    public void onWeekChanged() {
        // update the repeat switch without triggering its listener
        binding.alarmEditRepeat.setCheckedChangeListener(null);
        if (binding.alarmEditWeek.isNoneSelected()) {
            binding.alarmEditRepeat.setCheck(false);
        } else {
            binding.alarmEditRepeat.setCheck(true);
        }
        binding.alarmEditRepeat.setCheckedChangeListener(this);
    }

    /**
     * Turning repeat off clears every day and turning it on selects all seven. Any week change
     * that reaches onWeekChanged sets the switch with this listener detached, so it does not
     * re-enter here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            binding.alarmEditWeek.clearSelection();
        } else {
            binding.alarmEditWeek.selectAll();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.alarm_edit_repeat:
                // Tapping the row toggles the same switch the user can flip directly, so both
                // paths go through the switch's listener.
                binding.alarmEditRepeat.setCheck(!binding.alarmEditRepeat.isChecked());

                break;
            case R.id.alarm_edit_vibrate:
                binding.alarmEditVibrate.setCheck(!binding.alarmEditVibrate.isChecked());
                break;
            case R.id.alarm_edit_ring:
                // Request code 0 ties the RingActivity result to onFragmentResult, which copies
                // the chosen ring onto the alarm.
                startForResult(RingActivity.newInstance(
                        alarm.getRingUrl(), alarm.getRingPager()), 0);
                break;
            case R.id.alarm_edit_label:
                // The entered text is both shown on the label row and stored on the alarm; the
                // current label pre-fills the dialog.
                DialogHelper.showInputDialog(getActivity(), new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        binding.alarmEditLabel.setText((String) result);
                        alarm.setLabel((String) result);
                    }
                }, null, alarm.getLabel());
                break;
            case R.id.alarm_edit_ok:
                // Weeks are read from the selector only here, so a leave without OK keeps the
                // alarm's previous weeks. Saving always switches the alarm on.
                String weeks = binding.alarmEditWeek.getWeeks();
                alarm.setWeeks(weeks);
                alarm.setOnOff(true);
                Bundle data = new Bundle();
                data.putParcelable("KEY_ALARM", alarm);
                // The result is set before pop so it is delivered to the caller's
                // onFragmentResult.
                setFragmentResult(Activity.RESULT_OK, data);
                pop();
                logCreateCount();
                break;
            case R.id.action_alarm_preview:
                // Previews with the alarm as currently edited, including changes not yet saved.
                AlarmActivity.start(getActivity(), alarm, true);
                break;
            case R.id.alarm_edit_snooze:
                // The layout opens on the alarm's current interval and is not reopened while
                // already showing.
                if (!binding.alarmEditSnoozeLayout.isShowing()) {
                    binding.alarmEditSnoozeLayout.show(alarm.getNapInterval());
                }
                break;
            default:
                break;

        }
    }

    private void logCreateCount() {
        if (alarm.isAdd()) {
            AnalyticsHelper.trackKeyValue(getAppContext(), "音乐闹钟", "点击入口", "创建闹钟的次数");
        }
    }

    @Override
    public void onSnoozeSelected(int minute) {

        binding.alarmEditSnooze.setValue(minute);
        // The value is in minutes. It is shown on binding.alarmEditSnooze and stored on the alarm.
        alarm.setNapInterval(minute);
    }

    @Override
    public boolean handleBackPressed() {
        // While binding.alarmEditSnoozeLayout is showing, back only hides it and is consumed. A second press is needed
        // to leave the screen.
        if (binding.alarmEditSnoozeLayout.isShowing()) {
            // Hides with 0L as the argument.
            binding.alarmEditSnoozeLayout.hide(0L);
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any snooze layout animation still running when the fragment is destroyed.
        binding.alarmEditSnoozeLayout.cancelAnimations();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 0 here is the RingActivity pick; a missing KEY_RING_MODEL leaves the
        // alarm's ring unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            RingModel ringModel = data.getParcelable("KEY_RING_MODEL");
            if (ringModel == null) {
                return;
            }

            // Every ring field is replaced together, so the alarm never mixes a new ring name with
            // an old URL or source flags.
            binding.alarmEditRing.setText(ringModel.getName());
            alarm.setRingName(ringModel.getName());
            alarm.setRingUrl(ringModel.getUrl());
            alarm.setRingPager(ringModel.getPager());
            alarm.setIsVideo(ringModel.isVideo());
            alarm.setAlbumId(ringModel.getAlbumId());
            alarm.setCoverPath(ringModel.getCoverPath());
            alarm.setIsLocal(ringModel.isLocal());
            alarm.setIsRing(ringModel.isRing());
        }
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        alarm.setHour(hour);
        alarm.setMinute(minute);
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbarLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_edit;
    }


}
