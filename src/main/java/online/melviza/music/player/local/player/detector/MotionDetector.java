package online.melviza.music.player.local.player.detector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import online.melviza.music.player.local.player.detector.base.listener.EntranceClickListener;
import online.melviza.music.player.local.player.detector.base.widget.FloatingView;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.AppPrefs;

/**
 * Switch of the hidden diagnostics. Switched on (state 1), it shows a floating entrance to the ad
 * and like records and keeps it on across starts under the pref key {@link #enabled}. While
 * started, shaking the device brings the entrance back when the tool is on.
 */
public class MotionDetector implements SensorEventListener {

    /**
     * Pref key: true while the tool is switched on.
     */
    public static final String enabled = "motion_detector_enabled";

    /**
     * Acceleration, in multiples of gravity, that counts as a shake; shakes closer together than
     * SHAKE_INTERVAL ms count once.
     */
    private static final float SHAKE_THRESHOLD = 2.5f;
    private static final long SHAKE_INTERVAL = 1000;

    private static MotionDetector instance;

    private Context context;
    private SensorManager sensorManager;
    private FloatingView entrance;
    private int state;
    private long lastShakeTime;

    public static MotionDetector getInstance() {
        if (instance == null) {
            synchronized (MotionDetector.class) {
                if (instance == null) {
                    instance = new MotionDetector();
                }
            }
        }
        return instance;
    }

    private MotionDetector() {
    }

    /**
     * Takes the stored state back, shows the entrance when the tool is on, and starts listening for
     * shakes.
     */
    public void start(Context context) {
        this.context = context.getApplicationContext();
        state = AppPrefs.getBoolean3(enabled, false) ? 1 : 0;
        if (state == 1) {
            openEntrance();
        }
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Stops listening for shakes. The entrance stays as it is.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 1 switches the tool on and shows the entrance; 0 switches it off and removes the entrance.
     * The state is stored for the next start.
     */
    public void setState(int state) {
        this.state = state;
        AppPrefs.putBoolean3(enabled, state == 1);
        if (state == 1) {
            openEntrance();
        } else if (entrance != null) {
            entrance.dismiss();
        }
    }

    /**
     * The entrance's close button: the tool is switched off. The entrance removes itself.
     */
    public void closeEntrance() {
        state = 0;
        AppPrefs.putBoolean3(enabled, false);
    }

    private void openEntrance() {
        if (entrance == null) {
            if (context == null) {
                context = AppContext.getContext();
            }
            entrance = new FloatingView(context);
            entrance.setOnClickListener(new EntranceClickListener());
        }
        entrance.show();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (state != 1) {
            return;
        }
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        double force = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        if (force > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now;
            openEntrance();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
