/*
 * Loads rating settings through two chained network calls on the io scheduler. The first call
 * resolves a country code. Only when it delivers a result does the second request the rating
 * config for that code, whose two flags are then stored in AppPrefs under fixed keys.
 */
package online.melviza.music.player.local.player.util;

import android.content.Context;

import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.data.RatingConfig;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.model.IpModel;

public class ScoreConfigLoader {
    public static void fetchScoreConfig(Context context) {
        ServiceFactory.getCachedFreeService(context).getCodeInfo(50).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io()).subscribe(new BaseObserver<IpModel>() {
            @Override
            public void onNext(IpModel ipModel) {
                super.onNext(ipModel);
                // The second request is started from inside this callback, so it is never issued
                // if the country lookup fails.
                saveScoreConfig(context, ipModel.getResult().getCountryCode());
            }

        });
    }

    private static void saveScoreConfig(Context context, String code) {
        ServiceFactory.getFreeService(context).getRatings(code).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io()).subscribe(new BaseObserver<BaseResponse<RatingConfig>>() {
            @Override
            public void onNext(BaseResponse<RatingConfig> ratingConfigBaseResponse) {
                super.onNext(ratingConfigBaseResponse);
                // A missing response or missing data leaves the previously stored flags untouched.
                if (ratingConfigBaseResponse == null) return;
                RatingConfig config = ratingConfigBaseResponse.getData();
                if (config == null) return;
                AppPrefs.putBoolean("score_not_show", config.isShowRate());
                AppPrefs.putBoolean("score_switch", config.isRatingsSwitchOn());
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
