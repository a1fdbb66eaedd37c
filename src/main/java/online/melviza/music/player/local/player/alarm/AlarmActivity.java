/*
 * Shows a triggered or previewed alarm, even over the lock screen. start packs the AlarmClock and
 * the preview flag into the intent. onCreate finishes if either is missing, sets window flags so
 * the screen shows when locked and turns on and stays on, and builds a two-page ViewPager with a
 * background page and the alarm page, opening on the alarm page. Swiping to the background page
 * finishes the activity, and a volume key calls the alarm fragment's scheduleSnooze. The keyguard
 * is disabled in onCreate and re-enabled in onDestroy, and AlarmScheduler is enabled and disabled
 * over the same lifetime.
 */
package online.melviza.music.player.local.player.alarm;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.alarm.adapter.TabPagerAdapter;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.binding.ActivityAlarmBinding;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;

/**
 * 闹钟触发之后显示。
 * 可以独立启动，也可以从另一个activity内部启动
 */
public class AlarmActivity extends BaseActivity<ActivityAlarmBinding> implements ViewPager.OnPageChangeListener {


    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private AlarmClock alarm;
    /**
     * Read from KEY_PREVIEW, which defaults to false, and passed on to AlarmFragment.newInstance.
     */
    private boolean preview;
    private AlarmFragment alarmFragment;
    private AlarmBgFragment bgFragment;

    /**
     * 通过闹钟实体直接显示
     */
    public static  void  start(Context context,AlarmClock alarm,boolean preview){

        Intent intent = new Intent(context, AlarmActivity.class);
        // 从其他界面出发才需要new_task
        if(!(context instanceof Activity)){
            // A non-Activity context needs NEW_TASK for startActivity, and CLEAR_TOP removes any
            // activities above an existing AlarmActivity in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("KEY_PREVIEW", preview);
        // onCreate reads this extra back with getParcelableExtra, so it arrives only as a
        // Parcelable.
        intent.putExtra("KEY_ALARM", alarm);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            this.finish();
            return;
        }
        alarm = intent.getParcelableExtra("KEY_ALARM");
        preview = intent.getBooleanExtra("KEY_PREVIEW", false);
        if(alarm == null){
            finish();
            return;
        }
        //锁屏时也显示，并点亮、保持屏幕
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // An existing fragment found by findFragment is reused, and a new one is created only when
        // none is returned.
        alarmFragment = findFragment(AlarmFragment.class);
        if (alarmFragment == null) {
            alarmFragment = AlarmFragment.newInstance(alarm,preview);
        }
        bgFragment = findFragment(AlarmBgFragment.class);
        if (bgFragment== null) {
            bgFragment = AlarmBgFragment.newInstance();
        }
         fragments = new ArrayList<>();
        //pager
        fragments.add(bgFragment);
        fragments.add(alarmFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, null);
        binding.viewPager.setAdapter(pagerAdapter);
        // Opening on page 1 puts the background page to the left, so swiping there closes the
        // alarm screen.
        binding.viewPager.setCurrentItem(1);
        binding.viewPager.addOnPageChangeListener(this);
        // Any RuntimeException from the keyguard calls is ignored, so the alarm screen still
        // opens.
        try{
            //锁屏
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            keyguardLock =  keyguardManager.newKeyguardLock("unLock");
            keyguardLock.disableKeyguard();
        }catch (RuntimeException e){

        }

        AlarmScheduler.getInstance().setEnabled(true);
        AnalyticsHelper.trackKeyValue(this, "音乐闹钟", "点击入口", "开启闹钟的次数");

    }

    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (alarmFragment != null) {
                    alarmFragment.scheduleSnooze();
                }
                break;
            default:
                break;
        }
        // Volume keys still reach the superclass after the snooze is scheduled, so the default key
        // handling also runs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void setupBanner() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the background page, so reaching it counts as dismissing the alarm.
        if (position==0){
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // keyguardLock is null when onCreate finished early or the lock could not be obtained, and
        // in that case there is nothing to re-enable.
        if (keyguardLock != null) {
            try {
                keyguardLock.reenableKeyguard();
            } catch (RuntimeException e) {

            }
        }
        // This also runs when onCreate finished early and never called setEnabled(true).
        AlarmScheduler.getInstance().setEnabled(false);
    }
}
