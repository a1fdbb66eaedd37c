package online.melviza.music.player.local.player.timer;

import android.content.Intent;
import android.os.CountDownTimer;

import java.util.HashSet;
import java.util.Set;

import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.util.AppContext;

/**
 * The sleep timer. It counts down the chosen time, telling its listeners every second, and when
 * it runs out asks PlayService to stop once the track that is playing ends. Timers are named by
 * the codes of the timer list: 15, 30, 45 and 60 minutes, -2 for a custom time and -1 for off.
 */
public class TimerManager {

    public interface TimerListener {

        /**
         * @param millis time left
         * @param selected code of the running timer
         */
        void showTimerCountdown(long millis, int selected);

        void clearTimerText();

        /**
         * The countdown ended; playback stops when the current track ends.
         */
        void showTimerEndTips(int selected);
    }

    private static TimerManager instance;

    private final Set<TimerListener> listeners = new HashSet<>();
    private CountDownTimer countDownTimer;
    private int selected = -1;
    private boolean endClosePending;

    public static TimerManager getInstance() {
        if (instance == null) {
            synchronized (TimerManager.class) {
                if (instance == null) {
                    instance = new TimerManager();
                }
            }
        }
        return instance;
    }

    public void addListener(TimerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(TimerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Replaces any running timer. A stop that the previous timer left pending is called off.
     */
    public void startTimer(final int selected, long millis) {
        cancelTimer();
        if (endClosePending) {
            endClosePending = false;
            PlayService.startOrQueueAction(AppContext.getContext(), "online.melviza.music.player.local.player.ACTION_TIMER_RESTART");
        }
        this.selected = selected;
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (TimerListener listener : listeners) {
                    listener.showTimerCountdown(millisUntilFinished, selected);
                }
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                endClosePending = true;
                Intent intent = new Intent(AppContext.getContext(), PlayService.class);
                intent.setAction("online.melviza.music.player.local.player.ACTION_TIMER_CLOSE");
                intent.putExtra("KEY_TIMER_CLOSE_END", true);
                PlayService.startOrQueueIntent(AppContext.getContext(), intent);
                for (TimerListener listener : listeners) {
                    listener.showTimerEndTips(selected);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Stops the countdown. A stop that is already pending is left to PlayService.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Back to off: no timer selected and no stop pending.
     */
    public void resetTimer() {
        selected = -1;
        endClosePending = false;
        for (TimerListener listener : listeners) {
            listener.clearTimerText();
        }
    }

    /**
     * Turns the timer off, including a stop that is pending at the end of the current track.
     */
    public void turnOff() {
        boolean pending = endClosePending;
        cancelTimer();
        resetTimer();
        if (pending) {
            PlayService.startOrQueueAction(AppContext.getContext(), "online.melviza.music.player.local.player.ACTION_TIMER_RESTART");
        }
    }

    /**
     * Counting down, or waiting for the current track to end.
     */
    public boolean isRunning() {
        return countDownTimer != null || endClosePending;
    }

    public boolean isEndClosePending() {
        return endClosePending;
    }

    public int getSelected() {
        return selected;
    }
}
