/*
 * Fragment that asks for storage read access, then runs a timed scanning animation while the
 * device's local music loads in the background, and finally shows how many tracks were found.
 * onCreate starts the permission request through StoragePermissionHelper, whose result comes back
 * through onStoragePermissionGranted, showPermissionRationale or showPermissionDenied; only the
 * grant path reaches startScan. startScan starts two independent streams: a 200 ms delayed signal
 * that launches the three animators, and an I/O load that stores musicCount. When the 13 second
 * progress count ends, showScanResult stops the other animators and displays musicCount. onDestroy
 * releases the subscriptions and animators.
 */
package online.melviza.music.player.local.player.settings.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;
import rx.Subscription;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.ScanProgressBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class LocalScanActivity extends BaseFragment<ScanProgressBinding> implements
        View.OnClickListener {

    /**
     * Holds both streams started by startScan, so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The three animator fields stay null until the delayed signal in startScan fires, which is
     * why every place that cancels them checks for null first.
     */
    private ValueAnimator progressAnimator;
    private ObjectAnimator scanLineAnimator;
    private ValueAnimator rotateAnimator;
    /**
     * Written on the main thread by the load stream and read when the progress animation ends; it
     * keeps its default of 0 if the load has not delivered by then.
     */
    private int musicCount;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_scan;
    }


    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reported each time the fragment is created, before the permission outcome is known.
        AnalyticsHelper.trackKeyValue(getAppContext(), "本地扫描", "点击入口", "重新扫描音乐库");

        // The runnable passed in starts the request through StoragePermissionHelper. The boolean
        // that runThenCheckPermission returns is stored as the activity's permission flag, and
        // every later permission outcome in this class resets that flag to false.
        PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
            @Override
            public void run() {
                StoragePermissionHelper.requestStoragePermission(LocalScanActivity.this);
            }
        }, "android.permission.READ_EXTERNAL_STORAGE"));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
    }

    // Starts the scan animations after a short delay while the music count loads in the background.
    private void startScan() {
        // Emits one null item and never completes. delay moves delivery 200 ms later, and
        // observeOn keeps it on the main thread, where the animators touch the views.
        Subscription scanSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> observable) {
                observable.onNext((Void) null);
            }
        })
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        super.onNext(aVoid);
                        // Starts the progress, scan line and orbit animations; the scan result
                        // appears later, when the progress animation ends.
                        onScanComplete();
                    }
                });

        subscriptions.add(scanSubscription);
        Subscription countSubscription = Observable.create(new Observable.OnSubscribe<List<Music>>() {
                    @Override
                    public void call(Subscriber<? super List<Music>> observable) {
                        // Runs on the I/O scheduler; only the size of the returned list is kept.
                        observable.onNext(MusicUtils.loadLocalMusic(getAppContext(), true));
                        observable.onCompleted();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Music>>() {
                    @Override
                    public void onNext(List<Music> musics) {
                        super.onNext(musics);
                        // A null list counts as zero tracks.
                        musicCount = (musics == null ? 0 : musics.size());
                    }
                });
        subscriptions.add(countSubscription);
    }


    private void initListeners() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });
        // The same button acts as cancel during the scan and as return after showScanResult
        // relabels it; onClick pops back in both cases.
        binding.tvCancel.setOnClickListener(LocalScanActivity.this);
    }



    private void showScanResult(int count) {
        // The progress animator is not cancelled here because its own end is what calls this
        // method.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (scanLineAnimator != null) {
            scanLineAnimator.cancel();
        }
        binding.ivProgressLine.setVisibility(View.GONE);
        binding.ivScanSearch.setImageResource(R.mipmap.icon_search_success);
        // The scale starts at 0 and grows to full size over 300 ms, so the success icon pops in.
        binding.ivScanSearch.setScaleX(0);
        binding.ivScanSearch.setScaleY(0);
        binding.ivScanSearch.animate().scaleX(1).scaleY(1).setDuration(300).start();
        // The caller passes in musicCount, so this shows whatever count had been stored when the
        // progress animation ended.
        binding.tvProgress.setText(getString(R.string.local_scan_music_count, count));
        binding.tvCancel.setText(R.string.common_return);
    }

    private void onScanComplete() {
        startProgressAnimation();
        startScanLineAnimation();
        startIconOrbit(binding.ivScanSearch);
    }

    private void cancelAnimators() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (scanLineAnimator != null) {
            scanLineAnimator.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending delayed signal from starting animators and drops any later
        // delivery from the load.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        // The scan line and the orbit repeat without end and would otherwise keep running after
        // the fragment is gone.
        cancelAnimators();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_cancel) {
            popBack();
            return;
        }
    }


    private void startProgressAnimation() {
        // Counts up to 100, and each update writes the current value into the progress text; over
        // 13000 ms that is on average one step every 130 ms.
        progressAnimator = ValueAnimator.ofInt(100);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                binding.tvProgress.setText(getString(R.string.common_scanning_progress, animation
                        .getAnimatedValue()
                        .toString()));
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reads musicCount at this moment rather than waiting for the load stream.
                showScanResult(musicCount);
            }
        });
        progressAnimator.setDuration(13000);
        progressAnimator.start();
    }

    private void startScanLineAnimation() {
        // Moves from twice the line's own height below its start to the phone image's height above
        // it in 1.5 s, then reverses, forever. For example, with a 10 px line and a 400 px phone,
        // translationY runs from 20 to -400 and back.
        scanLineAnimator = ObjectAnimator.ofFloat(binding.ivProgressLine, "translationY", binding
                .ivProgressLine.getHeight() * 2, -binding.ivPhone.getHeight()).setDuration(1500);
        scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanLineAnimator.setInterpolator(new LinearInterpolator());
        scanLineAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scanLineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.ivProgressLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Flips the line between 0 and 180 degrees at each reversal: |0 - 180| = 180 and
                // |180 - 180| = 0.
                binding.ivProgressLine.setRotation(Math.abs(binding.ivProgressLine.getRotation() - 180));
            }
        });
        scanLineAnimator.start();
    }

    // Moves the view along a small circle around its start position.
    private void startIconOrbit(final View view) {
        final float startX = view.getX();
        final float startY = view.getY();
        // The orbit radius is 15 dp converted to pixels. The start coordinates are captured once,
        // so the circle is centred on where the view stood when the orbit began.
        final int radius = ScreenMetrics.dpToPx(15);

        rotateAnimator = ValueAnimator.ofFloat(360, 0);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentAngle = (float) animation.getAnimatedValue();
                // Converts degrees to radians. Because the angle falls from 360 to 0, the view
                // goes from one radius below its start (sin 0, cos 1) to one radius left at 270,
                // above at 180 and right at 90: one clockwise circle on screen every 2 s.
                double actualAngle = (((double) currentAngle) / 180) * Math.PI;
                float x = (float) (startX + radius * Math.sin(actualAngle));
                float y = (float) (startY + radius * Math.cos(actualAngle));
                view.setX(x);
                view.setY(y);
            }
        });
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // End and cancel both put the view back at its captured start, so when
                // showScanResult cancels the orbit, the success icon sits at its original
                // position.
                view.setX(startX);
                view.setY(startY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                view.setX(startX);
                view.setY(startY);
            }
        });
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(2000);
        rotateAnimator.start();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper ignores any request code other than 7, the one it uses when requesting, and
        // routes the result to one of the three callbacks below.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Reached both when the permission was already held and after a grant; clears the permission
     * flag before starting the scan.
     */
    public void onStoragePermissionGranted() {
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        startScan();
    }

    public void showPermissionRationale() {
        // The user denied the permission previously, we should show a message
        // telling them why this permission is necessary and try again.
        DialogHelper.showMessageDialog(getActivity(),
                v -> {
                    // This callback clears the flag and leaves the screen; the other one repeats
                    // the request exactly as onCreate does.
                    PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    popBack();
                },
                result -> {
                    PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            StoragePermissionHelper.requestStoragePermission(LocalScanActivity.this);
                        }
                    }, "android.permission.READ_EXTERNAL_STORAGE"));
                },
                R.string.permission_dialog_storage_content);
    }


    public void showPermissionDenied() {
        // The permission can no longer be requested; show a message and offer the settings screen.
        DialogHelper.showMessageDialog(getActivity(),
                v -> {
                    // Both choices clear the flag; the second one keeps the fragment open and
                    // calls ActivityNavigator.openAppSettings instead of leaving.
                    PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    popBack();
                },
                result -> {
                    PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    ActivityNavigator.openAppSettings();
                },
                R.string.permission_dialog_storage_content);
    }
}
