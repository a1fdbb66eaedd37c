/*
 * Runs the screen shown while an alarm goes off. It binds to AlarmService, fills in the cover or
 * video area and the current time, and starts the pulse and rotation animations. Once the service
 * connects, it starts vibration and playback. The service and the TextureView's SurfaceTexture can
 * arrive in either order, so attachSurface is tried from both callbacks and does nothing until
 * both exist. Snooze is reached from the snooze text, from the screen turning on and from the home
 * key. It schedules a broadcast after the nap interval and then finishes the host activity. A
 * delayed handler message closes the screen after five minutes if nothing else does.
 */
package online.melviza.music.player.local.player.alarm;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.io.File;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.AlarmBinding;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.util.AnimatorUtils;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.TextFormatUtils;
import online.melviza.music.player.local.player.service.AlarmService;
import online.melviza.music.player.local.player.service.AlarmServiceListener;
import online.melviza.music.player.local.player.locker.receiver.LockerObservable;
import online.melviza.music.player.local.player.locker.receiver.ScreenOnOffNotifier;
import online.melviza.music.player.local.player.alarm.receiver.HomeKeyObserver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmFragment extends BaseFragment<AlarmBinding> implements ServiceConnection, View.OnClickListener,
        Observer, AlarmServiceListener {

    /**
     * Alarm being rung, set by newInstance or replaced by onNext. While it is null, bindAlarmInfo,
     * startRinging and scheduleSnooze skip their alarm-specific work.
     */
    private AlarmClock alarmClock;
    private AlarmService alarmService;
    /**
     * Copied from newInstance's isTest flag. When true, scheduleSnooze schedules nothing and only
     * finishes the activity.
     */
    private boolean snoozeDisabled;
    private AnimatorSet pulseAnimator;
    private AnimatorSet rotateAnimator;
    private Vibrator vibrator;
    /**
     * Latest texture reported by the TextureView, or null after it is destroyed. It is kept so the
     * surface can still be handed over when the service connects later.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Lets onDestroy unbind only when a bind was made, and only once.
     */
    private boolean serviceBound;

    /**
     * Sets the fields directly on the new instance rather than through an arguments Bundle.
     */
    public static AlarmFragment newInstance(AlarmClock clock, boolean isTest) {
        AlarmFragment fragment = new AlarmFragment();
        fragment.alarmClock = clock;
        fragment.snoozeDisabled = isTest;
        return fragment;
    }

    /**
     * Message 1 is the auto-close timeout that startRinging schedules. onDestroy clears it so the
     * activity is not finished after the fragment is gone.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of the three singletons calls update() on this fragment; update() branches on which
        // one fired. The matching deleteObserver calls are in onDestroy.
        LockerObservable.getInstance(IxreVanApplication.getInstance()).addObserver(this);
        ScreenOnOffNotifier.getInstance(IxreVanApplication.getInstance()).addObserver(this);
        HomeKeyObserver.getInstance(IxreVanApplication.getInstance()).addObserver(this);
        vibrator = (Vibrator) getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAlarmService();
    }

    private void setupAlarmService() {
        binding.slideShimmer.startShimmer();
        Intent intent = new Intent(getActivity(), AlarmService.class);
        // Binding is asynchronous, so no sound starts here; playback begins in onServiceConnected.
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        // Set right after the bind call so onDestroy knows to unbind.
        serviceBound = true;
        bindAlarmInfo();
        startPulseAnimation();
        startRotateAnimation();
    }

    private void bindAlarmInfo() {
        if (alarmClock == null) {
            return;
        }
        setupTextureListener();
        // The snooze text is visible only for a positive interval, so the -1 branch below sets
        // text on a view that stays hidden.
        binding.snoozeText.setVisibility(alarmClock.getNapInterval() > 0 ? View.VISIBLE : View.GONE);
        binding.snoozeText.setOnClickListener(this);
        // Example: an interval of 1 uses the singular minute string, and an interval of 5 formats
        // the plural minutes string with 5.
        int interval = alarmClock.getNapInterval();
        if (interval == -1) {
            binding.snoozeText.setText(getAppContext().getString(R.string.no));
        } else if (interval == 1) {
            binding.snoozeText.setText(getAppContext().getString(
                    R.string.alarm_snooze_txt,
                    getAppContext().getString(R.string.minute, 1)));
        } else {
            binding.snoozeText.setText(getAppContext().getString(
                    R.string.alarm_snooze_txt,
                    getAppContext().getString(R.string.minutes,
                            interval)));
        }
        // Kept as Object because the source may be an album cover result, a drawable resource id
        // or a path string. Local alarms use the album id, ring alarms the placeholder drawable,
        // and the rest the stored cover path.
        Object coverPath;
        if (alarmClock.getIsLocal()) {
            coverPath = CoverUtils.getAlbumCover(alarmClock.getAlbumId());
        } else {
            if (alarmClock.isRing()) {
                coverPath = R.drawable.img_video_place_holder;
            } else {
                coverPath = alarmClock.getCoverPath();
            }
        }
        // With a null source Glide is not called, and the cover view keeps whatever it already
        // shows.
        if (coverPath != null) {
            com.bumptech.glide.Glide.with(binding.cover).load(coverPath).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.img_video_place_holder)
                            .error(R.drawable.img_video_place_holder)
                    )
                    .into(binding.cover);
        }
        // Shows the current wall-clock time, not the alarm's set time.
        updateClock();
    }

    private void setupTextureListener() {
        binding.texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                AlarmFragment.this.surfaceTexture = surfaceTexture;
                attachSurface(surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the TextureView release the texture itself. Clearing the
                // field stops a later attachSurface from wrapping a released texture.
                AlarmFragment.this.surfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /**
     * Runs on the main thread. An event with the same hour and minute as the current alarm is
     * ignored, so playback does not restart. Any other alarm replaces the current one, rebinds the
     * views and starts ringing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNext(AlarmClock alarmClock) {
        if (this.alarmClock != null && alarmClock.getHour() == this.alarmClock.getHour()
                && alarmClock.getMinute() == this.alarmClock.getMinute()) {
            return;
        }
        this.alarmClock = alarmClock;
        if (alarmClock == null) {
            return;
        }
        bindAlarmInfo();
        startRinging(alarmClock.getRingUrl());
    }

    /**
     * Does nothing until the service is connected, the vibrator exists and an alarm is set.
     * onServiceConnected calls it again once those hold.
     */
    public void startRinging(String url) {

        if (alarmService == null || vibrator == null) {
            return;
        }
        if (alarmClock == null) {
            return;
        }

        boolean shouldVibrate = alarmClock.getVibrate();
        if (shouldVibrate) {
            // The pattern alternates 1000 ms off and 2000 ms on, twice. A repeat index of 0 loops
            // from the start until vibrator.cancel().
            long[] pattern = {1000, 2000, 1000, 2000};
            vibrator.vibrate(pattern, 0);
        } else {
            vibrator.cancel();
        }
        // Removing any pending message first makes repeated calls restart the single timer rather
        // than stack timers. The delay is 5 × 60 × 1000 = 300000 ms.
        handler.removeMessages(1);
        // Close the alarm screen automatically after five minutes
        handler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);
        // Video alarms draw on the texture and hide the cover; every other alarm shows the cover.
        binding.cover.setVisibility(alarmClock.isVideo() ? View.GONE : View.VISIBLE);
        binding.texture.setVisibility(alarmClock.isVideo() ? View.VISIBLE : View.GONE);
        // Fall back to the default ring when the chosen file is missing
        if (!alarmClock.isRing() && (TextUtils.isEmpty(url) || !new File(url).exists())
                && AppPrefs.getFirstRing() != null) {
            String ringUrl = AppPrefs.getFirstRing().getUrl();
            alarmService.playRing(ringUrl);
            return;
        }
        if (alarmClock.isRing()) {
            alarmService.playRing(url);
            return;
        }
        alarmService.playMusic(url);
    }

    /**
     * Binders of another type are ignored. The surface is attached before the listener is
     * registered and before playback starts, so video output has a target if the texture is
     * already up.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof AlarmService.AlarmServiceBinder) {
            alarmService = ((AlarmService.AlarmServiceBinder) service).getService();
            if (alarmService == null || alarmClock == null) {
                return;
            }
            attachSurface(surfaceTexture);
            alarmService.setListener(this);
            startRinging(alarmClock.getRingUrl());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the reference turns startRinging and attachSurface into no-ops until a new
        // connection.
        alarmService = null;
    }

    @Override
    public void onBindingDied(ComponentName name) {

    }

    /**
     * Needs both the service and a live texture. Each call wraps the texture in a new Surface.
     */
    private void attachSurface(SurfaceTexture surfaceTexture) {
        if (alarmService == null || surfaceTexture == null) {
            return;
        }
        alarmService.setSurface(new Surface(surfaceTexture));
    }

    /**
     * Called by the service when it needs the surface again; it gets the texture stored by the
     * listener.
     */
    @Override
    public void onSurfaceRequired() {
        attachSurface(surfaceTexture);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError() {

    }

    /**
     * Playback is stopped and the listener detached before unbinding, so the service makes no
     * further callbacks into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarmService != null) {
            alarmService.stopPlayback();
            alarmService.setListener(null);
        }
        if (serviceBound && getActivity() != null) {
            getActivity().unbindService(this);
            serviceBound = false;
        }
        LockerObservable.getInstance(IxreVanApplication.getInstance()).deleteObserver(this);
        ScreenOnOffNotifier.getInstance(IxreVanApplication.getInstance()).deleteObserver(this);
        HomeKeyObserver.getInstance(IxreVanApplication.getInstance()).deleteObserver(this);
        AnimatorUtils.endAnimator(pulseAnimator);
        AnimatorUtils.endAnimator(rotateAnimator);
        // A null token removes every pending message, including the five-minute auto-close.
        handler.removeCallbacksAndMessages(null);
        vibrator.cancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alarm_snooze_txt) {
            scheduleSnooze();
        }
    }

    /**
     * Schedules only for a known alarm, outside test mode, with a positive interval. The activity
     * is finished in every case. FLAG_UPDATE_CURRENT makes a matching pending broadcast take the
     * new extras instead of creating a second one.
     */
    public void scheduleSnooze() {
        if (alarmClock != null && !snoozeDisabled && alarmClock.getNapInterval() > 0) {
            Intent intent = new Intent("online.offline.music.player.free.music.ACTION_ALARM_OPEN");
            intent.putExtra("alarm_clock_id", alarmClock.getId());
            PendingIntent alarmPending = PendingIntent.getBroadcast(
                    IxreVanApplication.getInstance(),
                    -alarmClock.getId().hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) IxreVanApplication.getInstance()
                    .getSystemService(Context.ALARM_SERVICE);

            // Example: a 10-minute interval fires 10 × 60 × 1000 = 600000 ms from now.
            long futureTime = System.currentTimeMillis()
                    + alarmClock.getNapInterval() * 60 * 1000;
            AlarmScheduler.getInstance().setAlarm(alarmManager, futureTime, alarmPending);
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * A lock-screen update refreshes the time text. A screen-on notification with true, or any
     * home-key notification, snoozes and closes the screen.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof LockerObservable) {
            updateClock();
        } else if (o instanceof ScreenOnOffNotifier) {
            Boolean isOn = (Boolean) arg;
            if (isOn) {
                scheduleSnooze();
            }
        } else if (o instanceof HomeKeyObserver) {
            scheduleSnooze();
        }
    }

    /**
     * Pads each field to two digits, so 7:05 is shown as "07:05".
     */
    private void updateClock() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        binding.timeText.setText(
                new StringBuilder()
                        .append(TextFormatUtils.formatTwoDigits(hour))
                        .append(":")
                        .append(TextFormatUtils.formatTwoDigits(minute))
                        .toString());
    }


    /**
     * Scales the time text from 1 to 1.15 and back on both axes together. The set's 400 ms
     * duration overrides each child's duration, and both children repeat forever.
     */
    public void startPulseAnimation() {
        pulseAnimator = new AnimatorSet();
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(binding.timeText, "scaleX", 1f, 1.15f, 1f);
        pulseX.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseX.setRepeatMode(ValueAnimator.RESTART);
        pulseX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator pulseY = ObjectAnimator.ofFloat(binding.timeText, "scaleY", 1f, 1.15f, 1f);
        pulseY.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseY.setRepeatMode(ValueAnimator.RESTART);
        pulseY.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setDuration(400L);
        pulseAnimator.play(pulseX).with(pulseY);
        pulseAnimator.start();
    }


    /**
     * Linear interpolation gives steady spin speeds. The three images turn once per 3 s, 4 s (in
     * the opposite direction) and 10 s. All three loop until onDestroy ends the set.
     */
    private void startRotateAnimation() {
        rotateAnimator = new AnimatorSet();
        ObjectAnimator oneAnimator = ObjectAnimator.ofFloat(binding.oneImage, "rotation", 0f, 360f);
        oneAnimator.setDuration(3000);
        oneAnimator.setRepeatMode(ValueAnimator.RESTART);
        oneAnimator.setRepeatCount(ValueAnimator.INFINITE);
        oneAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator twoAnimator = ObjectAnimator.ofFloat(binding.twoImage, "rotation", 360f, 0f);
        twoAnimator.setDuration(4000);
        twoAnimator.setRepeatMode(ValueAnimator.RESTART);
        twoAnimator.setRepeatCount(ValueAnimator.INFINITE);
        twoAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator threeAnimator = ObjectAnimator.ofFloat(binding.threeImage, "rotation", 0f, 360f);
        threeAnimator.setDuration(10000);
        threeAnimator.setRepeatMode(ValueAnimator.RESTART);
        threeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        threeAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.playTogether(oneAnimator, twoAnimator, threeAnimator);
        rotateAnimator.start();
    }
}
