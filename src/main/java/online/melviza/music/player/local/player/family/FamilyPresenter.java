/*
 * Loads the family app list for a FamilyContract view and reports loading, error and result states
 * back to it. The constructor registers itself on the view, start runs loadApps, and stop clears
 * the CompositeSubscription that holds every request started so far, so results arriving after
 * stop are not delivered. Each start adds a new request without cancelling earlier ones.
 */
package online.melviza.music.player.local.player.family;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import free.music.offline.business.remote.response.BaseResponse;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.family.model.FamilyAppList;
import online.melviza.music.player.local.player.family.model.FamilyApp;
import online.melviza.music.player.local.player.util.ListUtils2;
import online.melviza.music.player.local.player.util.NetworkUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FamilyPresenter implements FamilyContract.Presenter {

    private FamilyContract.View2 view;
    private FamilyDataSource dataSource;

    private rx.subscriptions.CompositeSubscription compositeSubscription;

    public FamilyPresenter(FamilyContract.View2 view, FamilyDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        this.compositeSubscription = new rx.subscriptions.CompositeSubscription();
        // This must happen before the fragment's onViewCreated, which calls start on this
        // presenter.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadApps();
    }

    @Override
    public void stop() {
        // clear unsubscribes the held requests but leaves the composite usable, so a later start
        // can add new ones.
        compositeSubscription.clear();
    }

    public void loadApps() {
        view.showLoading(true);
        view.showError(false);
        // Without a network connection the request is delayed by two seconds
        Subscription subscription = dataSource.fetchApps().delay(
                NetworkUtils.isConnected(IxreVanApplication.getAppContext()) ?
                        0L :
                        2000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<FamilyAppList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BaseResponse<FamilyAppList> familyAppListBaseResponse) {
                        // Runs on the main thread; a null or empty app list is shown as the error
                        // view rather than as an empty list.
                        List<FamilyApp> apps = familyAppListBaseResponse.getData().getApps();
                        view.showLoading(false);
                        if (ListUtils2.isEmptyList(apps)) {
                            view.showError(true);
                        } else {
                            view.showApps(apps);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        view.showLoading(false);
                        view.showError(true);
                    }
                });
        // Keeping the subscription lets stop cancel a request that is still waiting in its delay
        // or still in flight.
        compositeSubscription.add(subscription);
    }


    @Override
    public void onDismiss() {

    }
}
