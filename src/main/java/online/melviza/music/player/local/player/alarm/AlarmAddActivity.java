/*
 * Shows the alarm list screen with a day/night clock header, and lets the user switch alarms on or
 * off, delete them, add new ones or edit existing ones. The clock header is redrawn whenever
 * LockerObservable notifies. Every list change goes through the presenter, which pushes results
 * back through showAlarms. Adding and editing both open AlarmEditActivity with request code 0.
 * onFragmentResult then sends the returned alarm to addAlarm or updateAlarm, based on its add
 * flag. Long-pressing an item enters a single-item deleting mode. Tapping the background, tapping
 * an item or pressing back leaves that mode.
 */
package online.melviza.music.player.local.player.alarm;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.alarm.adapter.AlarmAdapter;
import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.alarm.event.AlarmConfig;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.AlarmAddBinding;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.locker.receiver.LockerObservable;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.ListUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.TextFormatUtils;

import free.music.offline.business.stats.AnalyticsHelper;

import org.greenrobot.eventbus.Subscribe;

public class AlarmAddActivity extends BaseFragment<AlarmAddBinding> implements View.OnClickListener, BaseQuickAdapter
        .OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter
        .OnItemLongClickListener, Observer, AlarmContract.AlarmView, AlarmAdapter.OnAlarmSwitchListener {


    /**
     * Assigned only through setPresenter, so each call on it in this class needs that callback to
     * have run first.
     */
    private AlarmContract.AlarmPresenter presenter;
    private AlarmAdapter adapter;
    /**
     * Handed to the adapter as its data list, and every position reported by adapter callbacks is
     * used as an index into this list.
     */
    private List<AlarmClock> alarmClocks = new ArrayList<>();
    /**
     * Created once and started from startEntranceAnimation; onDestroy ends it if it is still
     * running.
     */
    private AnimatorSet animatorSet = new AnimatorSet();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same color is applied again in onHiddenChanged whenever the fragment is shown, and
        // reset on hide and destroy.
        ThemeManager.getInstance().setBlurRadius(ContextCompat.getColor(getAppContext(), R.color.alarm_bg_end));
        setupViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ThemeManager.getInstance().resetBackgrounds();
        } else {
            ThemeManager.getInstance().setBlurRadius(ContextCompat.getColor(getAppContext(), R.color.alarm_bg_end));
        }
    }

    private void setupViews() {
        Bundle arguments = getArguments();
        Intent intent = arguments == null ? null : (Intent) arguments.getParcelable("FRAGMENT_INTENT");
        // Records an analytics event only when the opening intent carries that exact
        // come_from_notification value; a null extra or null arguments skip it.
        if (intent != null && "21点".equals(intent.getStringExtra("come_from_notification"))) {
            AnalyticsHelper.trackKeyValue(getAppContext(), "进入音乐闹钟", "点击入口", "21点推送");
        }

        AlarmLocalDataSource dataSource = new AlarmLocalDataSource(getAppContext());
        SystemRingLoader ringLoader = new SystemRingLoader(getAppContext());

        // the presenter hands itself back through setPresenter
        new AlarmPresenterImpl(dataSource, ringLoader, this);

        adapter = new AlarmAdapter(R.layout.alarm_item, alarmClocks);
        binding.alarmAddRecycler.setLayoutManager(new LinearLayoutManager(getAppContext()));
        binding.alarmAddRecycler.setAdapter(adapter);
        binding.alarmAddRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setSwitchListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemClickListener(this);

        binding.actionAlarmAdd.setOnClickListener(this);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        binding.alarmAddBg.setOnClickListener(this);

        // The list is requested before the observer is registered and before the first
        // refreshTime, so the header text is set in this pass regardless of notifications.
        presenter.refreshAlarms();
        presenter.loadDefaultRing();

        // Paired with deleteObserver in onDestroy; update then calls refreshTime on each
        // LockerObservable notification.
        LockerObservable.getInstance(getAppContext()).addObserver(this);

        refreshTime();

        binding.alarmAddRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) binding.alarmAddRecycler
                        .getLayoutManager();
                // findFirstVisibleItemPosition returns a negative value when nothing is laid out,
                // for example with an empty list.
                int first = layoutManager.findFirstVisibleItemPosition();
                if (first < 0) {
                    return;
                }

                View firstView = layoutManager.findViewByPosition(first);

                // fade the first visible item as it scrolls out of the top
                float alpha = (firstView.getHeight() * 1f + firstView.getY() * 1f) /
                        (firstView.getHeight() * 1f);

                View firstRoot = firstView.findViewById(R.id.alarm_item_root);

                // Example: a 200px item at y = -50 gives (200 - 50) / 200 = 0.75, and if that
                // alarm is switched off the result is 0.75 * 0.4 = 0.3.
                firstRoot.setAlpha(alpha *
                        (alarmClocks.get(first).isOnOff() ? 1f : 0.4f));
            }
        });

        startEntranceAnimation();

        // Reset to false on each setup of this screen.
        AppPrefs.putBoolean("QUIT_RECOMMEND_ALARM", false);

    }

    /**
     * The sun slides in from 156dp to the left over 800ms after a 500ms delay, ending at 1300ms.
     * The list, empty view and line fade from 0 to 1 between 1200ms and 1650ms, so the fade
     * overlaps the end of the slide by 100ms.
     */
    private void startEntranceAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.alarmSun, "translationX",
                -ScreenMetrics.dpToPx(156f), 0);
        animator.setDuration(800);
        animator.setStartDelay(500);


        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(450);
        fadeAnimator.setStartDelay(1200);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                binding.alarmAddRecycler.setAlpha(alpha);
                binding.alarmAddEmpty.setAlpha(alpha);
                binding.alarmAddLine.setAlpha(alpha);
            }
        });

        animatorSet.playTogether(animator, fadeAnimator);
        animatorSet.start();
    }


    @Override
    public void setPresenter(AlarmContract.AlarmPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAlarms(List<AlarmClock> alarmClocks) {
        // An empty list shows binding.alarmAddEmpty. Otherwise the first-item flag is set before the data is
        // handed to the adapter.
        if (ListUtils.isListEmpty(alarmClocks)) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            binding.alarmAddEmpty.setVisibility(View.VISIBLE);
        } else {
            markFirstAlarm(alarmClocks);
            binding.alarmAddEmpty.setVisibility(View.GONE);
            adapter.replaceData(alarmClocks);
        }
    }

    /**
     * 标识列表中的第一条
     */
    public void markFirstAlarm(List<AlarmClock> alarmClocks) {
        // Resets every flag, not just index 0, so an item that moved down from the top does not
        // keep a stale first flag.
        for (int i = 0; i < alarmClocks.size(); i++) {
            alarmClocks.get(i).setFirst(i == 0);
        }
    }

    @Override
    public void onAlarmSwitched(boolean on, AlarmClock clock) {
        // The analytics event counts only switch-on changes; switching off sends nothing.
        if (on) {
            AnalyticsHelper.trackKeyValue(getAppContext(), "音乐闹钟", "点击入口", "二次使用闹钟的次数");
        }
        clock.setOnOff(on);
        // The new state is stored on the clock before updateAlarm so the presenter persists it.
        presenter.updateAlarm(clock);
        if (!on) {
            // Both the id's hash and its negation are cancelled as request codes, the same pair
            // that deleteAlarm cancels.
            AlarmScheduler.getInstance().cancelAlarm(getAppContext(), clock.getId().hashCode());
            AlarmScheduler.getInstance().cancelAlarm(getAppContext(), -clock.getId().hashCode());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position that no longer matches the list, for example after a refresh
        // replaced the data.
        if (position < 0 || position >= alarmClocks.size()) {
            return;
        }
        switch (view.getId()) {
            case R.id.alarm_item_del:
                // Only the delete button is handled. The alarm is removed only once the dialog's
                // callback returns it, and the result is cast back to AlarmClock.
                DialogHelper.showAlarmDialog(getActivity(), alarmClocks.get(position),
                        null,
                        new DialogHelper.ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                deleteAlarm((AlarmClock) result);
                            }
                        });
                break;
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= alarmClocks.size()) {
            return false;
        }

        AlarmClock clock = alarmClocks.get(position);
        // Returning true consumes the long press so no click follows. A long press on the item
        // already marked falls through and returns false.
        if (!clock.isDeleting()) {
            markDeleting(clock);
            return true;
        }

        return false;
    }

    /**
     * Scheduled entries are cancelled before the presenter removes the alarm from storage.
     */
    private void deleteAlarm(AlarmClock clock) {
        AlarmScheduler.getInstance().cancelAlarm(getAppContext(), clock.getId().hashCode());
        AlarmScheduler.getInstance().cancelAlarm(getAppContext(), -clock.getId().hashCode());
        presenter.removeAlarm(clock);
    }

    /**
     * At most one alarm is marked at a time; equals decides which one, and the rest are cleared.
     */
    private void markDeleting(AlarmClock clock) {

        for (AlarmClock current : alarmClocks) {
            current.setDeleting(current.equals(clock));
        }

        adapter.notifyDataSetChanged();
    }

    private void clearDeleting() {
        for (AlarmClock current : alarmClocks) {
            current.setDeleting(false);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean hasDeleting() {
        for (AlarmClock current : alarmClocks) {
            if (current.isDeleting()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // A tap on the background leaves deleting mode; the add button opens the editor for a
        // fresh alarm with request code 0.
        if (v.getId() == R.id.alarm_add_bg) {
            clearDeleting();
        } else if (v.getId() == R.id.action_alarm_add) {
            startForResult(AlarmEditActivity
                    .newInstance(createNewAlarm()), 0);

        }
    }

    @Subscribe
    public void onChange(AlarmConfig alarmConfig) {
        // Reloads the list through the presenter whenever an AlarmConfig event is delivered to
        // this subscriber.
        presenter.loadAlarms();
    }

    /**
     * The ring comes from the first local ring and falls back to the first ring; if both are null
     * the ring fields stay unset. Defaults are snooze on with a 10-minute interval, every weekday
     * 1 to 7, vibration on and an empty label. The add flag routes the result to addAlarm.
     */
    private AlarmClock createNewAlarm() {
        AlarmClock alarmClock = new AlarmClock();
        RingModel ringModel = AppPrefs.getFirstLocalRing();
        RingModel firstRing = AppPrefs.getFirstRing();
        if (ringModel == null) {
            ringModel = firstRing;
        }
        if (ringModel != null) {
            alarmClock.setRingPager(ringModel.getPager());
            alarmClock.setRingName(ringModel.getName());
            alarmClock.setRingUrl(ringModel.getUrl());
            alarmClock.setCoverPath(ringModel.getCoverPath());
            alarmClock.setIsVideo(ringModel.isVideo());
            alarmClock.setIsLocal(ringModel.isLocal());
            alarmClock.setAlbumId(ringModel.getAlbumId());
            alarmClock.setIsRing(ringModel.isRing());
        }
        alarmClock.setNap(true);
        alarmClock.setNapInterval(10);
        alarmClock.setLabel("");
        alarmClock.setWeeks("1,2,3,4,5,6,7");
        alarmClock.setVibrate(true);

        Calendar calendar = Calendar.getInstance();
        // The time is set one minute ahead. At 23:59:30 this gives 00:00:30, so the hour is 0 and
        // the minute 0.
        calendar.setTimeInMillis(System.currentTimeMillis() + 60 * 1000);

        alarmClock.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        alarmClock.setMinute(calendar.get(Calendar.MINUTE));

        alarmClock.setAdd(true);
        return alarmClock;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // KEY_ALARM is the key AlarmEditActivity uses both for its argument and for its result
            // bundle.
            AlarmClock clock = data.getParcelable("KEY_ALARM");
            if (clock == null) {
                return;
            }
            // createNewAlarm sets the add flag to true and onItemClick sets it to false; that flag
            // picks the presenter call here.
            if (clock.isAdd()) {
                presenter.addAlarm(clock);
            } else {
                presenter.updateAlarm(clock);
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        //判断是否在删除闹钟
        if (hasDeleting()) {
            clearDeleting();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final AlarmClock alarmClock = alarmClocks.get(position);
        // A tap on the item that is marked for deletion does nothing, and a tap on any other item
        // first leaves deleting mode without opening the editor.
        if (alarmClock.isDeleting()) {
            return;
        }
        if (hasDeleting()) {
            clearDeleting();
            return;
        }
        // Clearing the add flag makes onFragmentResult treat the returned alarm as an update.
        alarmClock.setAdd(false);

        startForResult(AlarmEditActivity
                .newInstance(alarmClock), 0);
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThemeManager.getInstance().resetBackgrounds();
        LockerObservable.getInstance(getAppContext()).deleteObserver(this);
        // Ending the set stops further update callbacks from writing alpha to the list views.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof LockerObservable) {
            refreshTime();
        }
    }

    private void refreshTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so January becomes 1.
        int month = calendar.get(Calendar.MONTH) + 1;

        binding.alarmAddTime.setText(new StringBuilder().append(TextFormatUtils.formatTwoDigits(hour)).append(":").append
                (TextFormatUtils.formatTwoDigits(minute)));
        binding.alarmAddData.setText(new StringBuilder().append(TextFormatUtils.getWeekdayName(weekDay)).append("  ").append
                (TextFormatUtils.formatTwoDigits(month)).append("/").append(TextFormatUtils.formatTwoDigits(day)));


        // daytime look from 9:00 to 18:59
        if (hour < 19 && hour > 8) {
            binding.alarmSun.setImageResource(R.mipmap.alarm_add_sun);
            binding.rootLayout.setBackgroundResource(R.drawable.alarm_add_day_bg);
        } else {
            binding.alarmSun.setImageResource(R.mipmap.alarm_add_moon);
            binding.rootLayout.setBackgroundResource(R.drawable.alarm_add_night_bg);
        }
    }

    @Override
    protected View getContentRoot() {
        return binding.alarmAddToolbarLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_add;
    }


}
