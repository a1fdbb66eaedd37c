/*
 * Runs the launch screen in one of two modes, chosen once in onCreate from AdSwitch. In animated
 * mode it plays an intro animation and waits for the start button, which opens MainActivity. In
 * the other mode a delayed MSG_START_MAIN opens MainActivity after 4 seconds unless a native ad
 * loads first. A loaded ad is shown with a 3-2-1-0 skip countdown, and either the end of the
 * countdown or the skip button sends MSG_START_MAIN. All navigation goes through SplashHandler,
 * and onDestroy sets the handler to null so that late ad and countdown callbacks do nothing.
 */
package online.melviza.music.player.local.player.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.base.AdsItem;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.binding.ActivitySplashBinding;
import online.melviza.music.player.local.player.firebase.FirebaseMessageHandler;
import online.melviza.music.player.local.player.locker.ui.AnimatorFactory;
import online.melviza.music.player.local.player.mainpage.MainActivity;
import online.melviza.music.player.local.player.service.PreloadService;
import online.melviza.music.player.local.player.settings.SettingsManager;
import online.melviza.music.player.local.player.types.ViewMode;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AdSwitch;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> implements View.OnClickListener {
    private final String TAG = "SplashActivity";


    /**
     * Every later callback checks this field for null before posting, because onDestroy sets it to
     * null.
     */
    private Handler handler = new SplashHandler(this);

    /**
     * Set by onLoaded; once it is true, onResume opens MainActivity at once.
     */
    private boolean adLoaded = false;
    /**
     * Countdown subscription; it is unsubscribed when an ad loads, on skip, and in onDestroy.
     */
    private Subscription skipSubscription;
    private Observable<Integer> countdown;
    private boolean useAnimatedLayout;


    /**
     * Constraints of the ad screen, applied to the root layout when an ad is shown.
     */
    private ConstraintSet adInflater;

    private void startMainActivity() {

        Intent intent = new Intent(this, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity that is already on top of its task instead of stacking
        // a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themeAware = false;
        super.onCreate(savedInstanceState);
        // This may finish the activity when the launch intent carries a push bundle, but onCreate
        // still runs to the end.
        handleIntent(getIntent());

        adInflater = new ConstraintSet();
        adInflater.clone(getApplicationContext(), R.layout.activity_splash_ad);
        // Emits 0, 1, 2, 3 one second apart, starting at once. The map turns these into 3, 2, 1,
        // 0, and take(4) completes after the fourth value, about 3 s after subscribing. Nothing
        // runs until onShown subscribes.
        countdown = Observable.interval(0L, 1L,
                TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
            @Override
            public Integer call(Long aLong) {
                return 3 - aLong.intValue();
            }
        }).take(4);

        reportLockScreenSetting();
        // The mode is fixed here. onResume, onPause, onBackPressedSupport and MSG_INIT_LOAD all branch on
        // this flag.
        useAnimatedLayout = AdSwitch.isOn(this);
        if (useAnimatedLayout) {
            binding.adsLayout.setVisibility(View.GONE);
            binding.logoImage.setVisibility(View.GONE);
            binding.messengerImage.setVisibility(View.GONE);
            binding.skipButton.setVisibility(View.GONE);

            binding.splashFirst.privateText.setOnClickListener(this);
            binding.splashFirst.startButton.setOnClickListener(this);
            binding.splashFirst.startButtonLayout.setBackground(createGradientBackground());
            binding.splashFirst.firstTopLayout.setVisibility(View.VISIBLE);
            binding.splashFirst.privateText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            binding.splashFirst.privateText.getPaint().setAntiAlias(true);

            binding.splashFirst.waveView.setDuration(7000);
            binding.splashFirst.waveView.setStyle(Paint.Style.FILL);
            binding.splashFirst.waveView.setColor(getResources().getColor(R.color.white_10p_color));
            binding.splashFirst.waveView.setInterpolator(new
                    LinearOutSlowInInterpolator());

            startAnimation();
        } else {
            // Fallback that opens MainActivity after 4 s unless an ad load removes this message
            // first.
            handler.sendEmptyMessageDelayed(MSG_START_MAIN, 4000);
        }

    }

    AnimatorSet animatorSet;

    private void startAnimation() {
        // Posted to the root view so the bottom views are laid out and their getY values are real
        // when the off-screen offsets are computed.
        binding.splashFirst.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                animatorSet = new AnimatorSet();

                ObjectAnimator objectAnimator1 = AnimatorFactory.scaleX(binding.splashBackImage, 1800, 0, 2, 1, new DecelerateInterpolator());
                ObjectAnimator objectAnimator2 = AnimatorFactory.alpha(binding.splashBackImage, 1800, 0, 1, .8f, new DecelerateInterpolator());
                ObjectAnimator objectAnimator3 = AnimatorFactory.scaleY(binding.splashBackImage, 1800, 0, 2, 1, new DecelerateInterpolator());

                ObjectAnimator objectAnimator4 = AnimatorFactory.alpha(binding.splashFirst.appNameText, 1600, 400, 0, 1, new DecelerateInterpolator());
                ObjectAnimator objectAnimator5 = AnimatorFactory.alpha(binding.splashFirst.logoImage, 1800, 0, .5f, 1, new DecelerateInterpolator());

                // Move both bottom views below the screen before sliding them in
                binding.splashFirst.startButtonLayout.setTranslationY(ScreenMetrics.getScreenHeight() - binding.splashFirst.startButtonLayout.getY());
                binding.splashFirst.privacyContainer.setTranslationY(ScreenMetrics.getScreenHeight() - binding.splashFirst.privacyContainer.getY());
                // The views are made visible only after they have been moved off screen.
                binding.splashFirst.startButtonLayout.setAlpha(1);
                binding.splashFirst.privacyContainer.setAlpha(1);

                // Both bottom views slide from their off-screen offset back to translation 0,
                // their laid-out position.
                ObjectAnimator objectAnimator6 = AnimatorFactory.translationY(binding.splashFirst.startButtonLayout, 400, 1800, binding.splashFirst.startButtonLayout.getTranslationY(), 0, new DecelerateInterpolator());
                ObjectAnimator objectAnimator7 = AnimatorFactory.translationY(binding.splashFirst.privacyContainer, 400, 2200, binding.splashFirst.privacyContainer.getTranslationY(), 0, new DecelerateInterpolator());
                // The seven animators run as one set, so onDestroy can cancel all of them through
                // animatorSet.
                animatorSet.playTogether(objectAnimator3, objectAnimator1, objectAnimator4, objectAnimator5, objectAnimator6, objectAnimator7, objectAnimator2);
                animatorSet.start();
            }
        });
    }


    /**
     * Builds the start button background: a two-colour gradient from the top-left to the
     * bottom-right corner with 4 dp corners. The shader factory rebuilds the gradient whenever the
     * drawable is resized.
     */
    private PaintDrawable createGradientBackground() {
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient linearGradient = new LinearGradient(0, 0, width, height,
                        new int[]{
                                Color.parseColor("#fd4a6c"),
                                Color.parseColor("#872cf8")
                        },
                        new float[]{0, 1},
                        Shader.TileMode.REPEAT);
                return linearGradient;
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(sf);
        paintDrawable.setCornerRadius(ScreenMetrics.dpToPx(4));
        return paintDrawable;
    }

    private void handleIntent(Intent intent) {
        // A plain launch without extras needs nothing here.
        if (intent == null || intent.getExtras() == null) return;
        Bundle bundle = intent.getExtras();
        Iterator iterator = bundle.keySet().iterator();
        // Extras carrying a "from" key are handed to the Firebase handler
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if ("from".equals(key)) {
                FirebaseMessageHandler.getInstance().handleBundle(getApplicationContext(), bundle);
                finish();
                return;
            }
        }

    }

    /**
     * Reports the lock-screen music setting to analytics; a missing preference counts as on.
     */
    private void reportLockScreenSetting() {
        AnalyticsHelper.trackKeyValue(getApplicationContext(), "锁屏音乐开关", "开关状态",
                AppPrefs.getBoolean3("settings_safe_lock_key", true) ? "开启" : "关闭");
    }

    /**
     * Message codes for SplashHandler. MSG_INIT_LOAD is posted on every onPostResume.
     */
    private final static int MSG_START_MAIN = 0x02;
    private final static int MSG_INIT_LOAD = 0x01;
    /**
     * Read in onPause to log whether the user left through the start button.
     */
    private boolean startClicked;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.splash_private_txt) {
            ActivityNavigator.openUri(this, Uri.parse("http://www.policy-host.example/static/privacy_policy/PrivacyPolicy04Music0614.html"));
        } else if (view.getId() == R.id.splash_start_btn) {
            startClicked = true;
            // Records that the first-launch screen has been passed.
            AppPrefs.putBoolean3("PREFS_KEY_FIRST_START", false);
            startMainActivity();
            finish();
        }
    }

    /**
     * The class is static and holds the activity weakly, so pending messages do not keep a
     * finished activity alive. Messages that arrive after the activity is collected are dropped.
     */
    static class SplashHandler extends Handler {
        WeakReference<SplashActivity> activityRef;

        SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_INIT_LOAD:
                    Logger.verbose("splashhahaha", Thread.currentThread().getName());
                    SettingsManager.getInstance().init(activity.getApplicationContext());
                    PreloadService.startWithAction(activity, "INIT_SPLASH");
                    // Reset before each new load attempt.
                    activity.adLoaded = false;

                    // The splash ad is only loaded with the configured probability
                    double splashAdProbability = AppPrefs.getFloat2("splash_inner_times_rate", 1f);
                    // Math.random() returns a value in [0, 1), so the default of 1 always loads an
                    // ad, and a stored 0.3 loads one on about 30% of launches. Animated mode never
                    // loads an ad.
                    if (Math.random() < splashAdProbability && !activity.useAnimatedLayout) {
                        activity.loadNativeAd();
                    }

                    break;
                case MSG_START_MAIN:
                    // Reached from the 4 s fallback, the end of the countdown, the skip button, a
                    // resume after an ad has loaded, or a back press.
                    activity.startMainActivity();
                    activity.finish();
                    Logger.debug("SplashActivity", "Start MainActivity");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once an ad has loaded, any later resume goes straight to MainActivity instead of waiting
        // for the countdown.
        if (adLoaded && !useAnimatedLayout) {
            handler.sendEmptyMessage(MSG_START_MAIN);
        }
        if (useAnimatedLayout) {
            // The wave runs only while the activity is in the foreground; onPause stops it.
            binding.splashFirst.waveView.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (useAnimatedLayout) {
            binding.splashFirst.waveView.stop();
            // The same start-or-cancel outcome is sent to both analytics and the event logger.
            AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "开始", "点击入口",
                    startClicked ? "开始" : "取消");
            EventLogger.logEvent(IxreVanApplication.initEventBus(), "开始", "点击入口",
                    startClicked ? "开始" : "取消");
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Removing the message first leaves only one init message pending if the activity resumes
        // again before the earlier one runs.
        handler.removeMessages(MSG_INIT_LOAD);
        handler.sendEmptyMessage(MSG_INIT_LOAD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.skipButton.setOnClickListener(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Setting the handler to null is what silences ad and countdown callbacks that fire
            // after destruction.
            handler = null;
        }
        // Releases the splash ad slot.
        NativeAds.getInstance().discard(R.array.splash_native_ad_ids);
        if (skipSubscription != null) {
            if (!skipSubscription.isUnsubscribed()) {
                skipSubscription.unsubscribe();
            }
            skipSubscription = null;
        }
        AnimatorFactory.cancel(animatorSet);
    }

    @Override
    public void onBackPressedSupport() {
        // In ad mode, back opens MainActivity at once; any pending delayed start is removed first
        // so that message is not also left queued.
        if (handler != null && !useAnimatedLayout) {
            handler.removeMessages(MSG_START_MAIN);
            handler.sendEmptyMessage(MSG_START_MAIN);
        }
        super.onBackPressedSupport();
    }

    @Override
    protected ViewMode getBannerStyle() {
        return ViewMode.FLOAT;
    }


    /**
     * 加载闪屏的广告
     */
    private void loadNativeAd() {
        NativeAds.getInstance().showWithListener(this, R.array.splash_native_ad_ids, new AdsItem.AdsListener() {
            @Override
            public void onLoaded() {
                super.onLoaded();
                adLoaded = true;
                // Stops any countdown that is already running.
                if (skipSubscription != null) {
                    skipSubscription.unsubscribe();
                }
                if (handler != null) {
                    // Removing MSG_START_MAIN cancels the 4 s fallback, so from here on the ad
                    // flow decides when MainActivity opens.
                    handler.removeMessages(MSG_START_MAIN);
                }
            }

            @Override
            public void onShown() {
                super.onShown();
                // The ad can arrive after the activity has started finishing, and its views must
                // not be bound then.
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                if (handler != null) {
                    handler.removeMessages(MSG_START_MAIN);
                }

                // Fills the ads container with the splash ad layout.
                NativeAds.getInstance().bindView(R.array.splash_native_ad_ids, R.layout.splash_ads_layout, binding.adsLayout);
                binding.skipButton.setVisibility(View.VISIBLE);
                // The countdown ticks on an io thread but updates the button on the main thread,
                // which shows 3, 2, 1, 0 through the skip_text format.
                skipSubscription = countdown.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Integer>() {
                            @Override
                            public void onNext(Integer integer) {
                                super.onNext(integer);
                                binding.skipButton.setText(String.format(getResources().getString(R.string.skip_text), integer));
                            }

                            @Override
                            public void onCompleted() {
                                // When onCompleted is called, MainActivity starts if the handler still
                                // exists.
                                super.onCompleted();
                                if (handler != null) {
                                    Logger.debug("SplashActivity", "onCompleted() ");
                                    handler.sendEmptyMessage(MSG_START_MAIN);
                                }
                            }
                        });


                binding.skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (skipSubscription != null) {
                            skipSubscription.unsubscribe();
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_START_MAIN);
                            Logger.debug("SplashActivity", "on Skip Click");
                        }
                    }
                });
                // Animates the switch to the ad layout's constraints.
                TransitionManager.beginDelayedTransition(binding.rootLayout);
                adInflater.applyTo(binding.rootLayout);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


}
