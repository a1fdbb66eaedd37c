/*
 * Shows the swipe hint overlay and removes itself from its fragment manager on a tap or five
 * seconds after its view is created, whichever comes first. The one-shot timer runs on the io
 * scheduler and delivers on the main thread, where the fragment transaction is done. onDestroy
 * cancels the timer, so a removal cannot fire after the fragment has already been destroyed.
 */
package online.melviza.music.player.local.player.mainpage;

import android.os.Bundle;
import android.view.View;

import rx.Subscription;

import free.music.offline.business.observer.BaseObserver;

import java.util.concurrent.TimeUnit;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.LinearLayoutBinding;

/**
 * 滑动切换歌曲时的提示
 */

public class SwipePlayTipsFragment extends BaseFragment<LinearLayoutBinding> implements View.OnClickListener {

    /**
     * Kept only so that onDestroy can cancel the pending timer.
     */
    private Subscription autoDismissSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipe_play_tips;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.rootLayout.setOnClickListener(this);

        // removes the tips again after five seconds
        autoDismissSubscription = rx.Observable.interval(5L, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long o) {
                        super.onNext(o);
                        // commitNow removes the fragment at once; allowing state loss lets it run
                        // even after the activity has saved its state.
                        getFragmentManager()
                                .beginTransaction()
                                .remove(SwipePlayTipsFragment.this)
                                .commitNowAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_view:
                getFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commitNowAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (autoDismissSubscription != null && !autoDismissSubscription.isUnsubscribed()) {
            autoDismissSubscription.unsubscribe();
        }
    }
}
