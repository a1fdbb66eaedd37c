/*
 * Finds the lock screen's widgets in a given ConstraintLayout and refreshes the date, time and
 * battery text on request. It forwards camera taps and ad removal to a LockViewCallback. Call
 * order matters: create, then setCallback, then bindLayout, because bindLayout calls the callback
 * without a null check, and the update methods need the views that bindLayout looks up. It keeps
 * the application context, not the context it was given, for strings and resources.
 */
package online.melviza.music.player.local.player.locker.service;

import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.locker.util.DateTimeFormatter;
import online.melviza.music.player.local.player.locker.view.CameraImageView;
import online.melviza.music.player.local.player.locker.view.ScreenLockShowAdView;
import online.melviza.music.player.local.player.util.AppPrefs;

public class ScreenLockViewBinder implements View.OnClickListener, ScreenLockShowAdView.AdClickListener {
    private TextView dateClockText;
    private TextView monthDayText;
    private TextView chargeText, batteryText;
    private ConstraintLayout rootLayout;
    private CameraImageView cameraView;


    private Context appContext;
    private LayoutInflater inflater;
    private LockViewCallback callback;
    /**
     * Cleared by resetState on every bind.
     */
    private boolean adLoaded;
    /**
     * Must be true for onAdClicked to remove the ad; bindLayout sets it to false.
     */
    private boolean adVisible;
    private ScreenLockShowAdView adView;
    private ViewGroup adContainerLayout;

    /**
     * Cleared by resetState on every bind.
     */
    private int stateCode;
    private FrameLayout adsContainer;

    private ScreenLockViewBinder(Context context) {
        // The inflater is built from the application context as well.
        this.appContext = context.getApplicationContext();
        this.inflater = LayoutInflater.from(this.appContext);
    }

    public static ScreenLockViewBinder create(Context context) {
        return new ScreenLockViewBinder(context);
    }

    public void setCallback(LockViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Requires a non-null callback: onViewPrepared is invoked before any view is looked up.
     */
    public void bindLayout(ConstraintLayout layout) {
        rootLayout = layout;
        // Makes the root layout not clickable, so taps on the background are not handled by it.
        rootLayout.setClickable(false);

        callback.onViewPrepared();
        adVisible = false;
        dateClockText = rootLayout.findViewById(R.id.screen_lock_date_clock_text);
        monthDayText = rootLayout.findViewById(R.id.screen_lock_date_month_of_day_text);
        chargeText = rootLayout.findViewById(R.id.screen_lock_charge_textview);
        batteryText = rootLayout.findViewById(R.id.battery_Format_tv);
        cameraView = rootLayout.findViewById(R.id.locker_camera);
        cameraView.setOnClickListener(this);


        adContainerLayout = rootLayout.findViewById(R.id.lock_ad_ps_llyt);
        adsContainer = rootLayout.findViewById(R.id.ads_container);
        // Clears the ad-loaded flag and state code so a rebind starts fresh.
        resetState();
    }

    private void resetState() {
        adLoaded = false;
        stateCode = 0;
    }

    public void updateDateTime() {
        monthDayText.setText(DateTimeFormatter.formatMonthDay(appContext));
        dateClockText.setText(DateTimeFormatter.formatDateTime(appContext, System.currentTimeMillis()));
    }

    public void updateBattery() {
        // The stored level defaults to 0 when absent and is shown as a plain number, such as "57".
        int level = AppPrefs.getInt3("battery_level", 0);
        chargeText.setText(String.valueOf(level));
        // Sizes are only reapplied on releases newer than KitKat, so API 19 and below keep the
        // layout's sizes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            updateTextSizes();
        }
    }

    /**
     * Dimensions are read as whole pixels and set with COMPLEX_UNIT_PX, so no further density or
     * font scaling applies; three of the fields share one dimension.
     */
    public void updateTextSizes() {
        dateClockText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appContext.getResources().getDimensionPixelSize(R.dimen.charging_text_size));
        monthDayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appContext.getResources().getDimensionPixelSize(R.dimen.charging_appname_size));
        chargeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appContext.getResources().getDimensionPixelSize(R.dimen.charging_appname_size));
        batteryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                appContext.getResources().getDimensionPixelSize(R.dimen.charging_appname_size));
    }

    @Override
    public void onClick(View view) {
        // The camera view is the only view this binder registers as a click target.
        if (view.getId() == R.id.locker_camera) {
            if (callback != null) {
                callback.onCameraClicked();
            }

        }


    }

    @Override
    public void onAdClicked() {
        // Acts only when the ad is marked visible and an ad view is set; both are needed before it
        // is removed from the root.
        if (adVisible) {
            if (adView != null) {
                adVisible = false;
                rootLayout.removeView(adView);
                if (null != callback) {
                    // true tells the callback that the ad was removed through this click path.
                    callback.onAdRemoved(true);
                }
            }
        }
    }

    public interface LockViewCallback {
        void onViewPrepared();

        void onCameraClicked();

        void onAdRemoved(boolean viaClose);

        void onAdsReady();
    }
}
