/*
 * RelativeLayout for the lock screen's ad panel. After inflation it looks up a rotating image and
 * two child layouts. A click reaches the registered AdClickListener only while clickEnabled is
 * true. The other setters only store the RAM-click state, memory percent and click count.
 */
package online.melviza.music.player.local.player.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.locker.ui.AnimatorFactory;

public class ScreenLockShowAdView extends RelativeLayout implements View.OnClickListener {
    private boolean clickRamView;
    private int memoryPercent;

    private Context context;

    /**
     * One AnimatorFactory is created for each view instance.
     */
    private AnimatorFactory adHelper = new AnimatorFactory();

    private ImageView rotationImage;
    private RelativeLayout animalLayout;
    private LinearLayout finishLayout;


    private AdClickListener adListener;
    private int clickRamTimes;
    private boolean clickEnabled;

    /**
     * Implemented by ScreenLockViewBinder, whose onAdClicked removes the ad from the lock layout.
     */
    public interface AdClickListener {
        void onAdClicked();
    }

    public void setOnScreenLockShowAdListener(AdClickListener listener) {
        this.adListener = listener;
    }

    public ScreenLockShowAdView(Context context) {
        this(context, null);
    }

    public ScreenLockShowAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenLockShowAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Keeps the context it was given, not the application context.
        this.context = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rotationImage = (ImageView) findViewById(R.id.screenlock_rotation_img);
        animalLayout = (RelativeLayout) findViewById(R.id.screenlock_animal_rlyt);
        finishLayout = (LinearLayout) findViewById(R.id.screenlock_finish_llyt);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void onClick(View v) {
        // When clickEnabled is true, a listener must already be set, because it is called without
        // a null check.
        if (clickEnabled) {
            adListener.onAdClicked();
        }
    }


    public void setClickRamView(boolean clickRamView) {
        this.clickRamView = clickRamView;
    }

    public void setMemoryPercent(int percent) {
        this.memoryPercent = percent;
    }

    public void setClickRamTimes(int times) {
        this.clickRamTimes = times;
    }


}
