/*
 * Connects the sleep timer list to the shared TimerManager. Taps in the list start, replace or
 * turn off the timer, and the manager's callbacks write the countdown back into the list. The same
 * codes are used in both directions: minutes for the fixed rows, -1 for off and -2 for custom.
 * State is first restored from the manager on view creation, and only then is the fragment
 * registered as a listener; onDestroyView removes that registration.
 */
package online.melviza.music.player.local.player.timer;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.TimerBinding;
import online.melviza.music.player.local.player.timer.model.TimerSetting;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.TimeUtils;
import online.melviza.music.player.local.player.widget.timer.TimerLayout;

/**
 * The sleep timer screen: off, 15, 30, 45 or 60 minutes, or a custom time picked in a dialog. The
 * chosen row shows the countdown that TimerManager runs.
 */
public class TimerFragment extends BaseFragment<TimerBinding> implements TimerLayout.OnTimerSelectedListener,
        TimerManager.TimerListener {

    private TimerLayout timerLayout;

    public static TimerFragment newInstance() {
        return new TimerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timer;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) binding.getRoot().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.timer_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        timerLayout = (TimerLayout) binding.getRoot().findViewById(R.id.timer_layout);
        timerLayout.setOnItemClick(this);
        TimerManager timerManager = TimerManager.getInstance();
        timerLayout.setChecked(timerManager.getSelected());
        // A countdown that has already finished but is waiting for the track to end gets the same
        // resetItem call that showTimerEndTips makes. A reopened screen then looks like one that
        // watched the countdown end.
        if (timerManager.isEndClosePending()) {
            timerLayout.resetItem(timerManager.getSelected());
        }
        timerManager.addListener(this);
    }

    @Override
    public void onDestroyView() {
        // The manager is a singleton that outlives this fragment, so without this it would keep
        // calling into a view that is gone.
        TimerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onTimerSelected(int minutes) {
        if (minutes == -1) {
            TimerManager.getInstance().turnOff();
        } else if (minutes == -2) {
            DialogHelper.showTimerPickerDialog(getActivity(), null, new DialogHelper.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    long millis = ((TimerSetting) result).toMillis();
                    // A zero length starts nothing.
                    if (millis > 0 && timerLayout != null) {
                        // The custom row is only checked once the dialog gives a non-zero length,
                        // so cancelling leaves the previous row checked.
                        timerLayout.setChecked(-2);
                        TimerManager.getInstance().startTimer(-2, millis);
                    }
                }
            });
        } else {
            // For example, 30 gives 30 * 60 * 1000L = 1,800,000 ms; the long literal keeps the
            // product in long arithmetic.
            TimerManager.getInstance().startTimer(minutes, minutes * 60 * 1000L);
        }
    }

    @Override
    public void showTimerCountdown(long millis, int selected) {
        if (timerLayout != null) {
            timerLayout.setItemCountdown(TimeUtils.formatDuration("mm:ss", millis), selected);
        }
    }

    @Override
    public void clearTimerText() {
        if (timerLayout != null) {
            // Checking -1 selects the off row, which is what an empty timer shows.
            timerLayout.setChecked(-1);
        }
    }

    @Override
    public void showTimerEndTips(int selected) {
        if (timerLayout != null) {
            timerLayout.resetItem(selected);
        }
    }
}
