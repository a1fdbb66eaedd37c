package online.melviza.music.player.local.player.util;

import android.content.Context;

import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.data.RatingConfig;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.model.IpModel;

public class ScoreConfigLoader {
    /**
     * Makes two requests in sequence. The code from the IP lookup result becomes the key for the
     * rating config request.
     */
    public static void fetchScoreConfig(Context context) {
        ServiceFactory.getCachedFreeService(context).getIpModel(50).b(f.g.a_2.c()).a(f.g.a_2.c()).a(new BaseObserver<IpModel>() {
            @Override
            public void a(IpModel ipModel) {
                super.a(ipModel);
                saveScoreConfig(context, ipModel.getResult().getCode());
            }

        });
    }

    private static void saveScoreConfig(Context context, String code) {
        ServiceFactory.getFreeService(context).getRatingConfig(code).b(f.g.a_2.c()).a(f.g.a_2.c()).a(new BaseObserver<BaseResponse<RatingConfig>>() {
            @Override
            public void a(BaseResponse<RatingConfig> ratingConfigBaseResponse) {
                super.a(ratingConfigBaseResponse);
                // A null response or null data leaves both stored flags unchanged, and so does a
                // failed request.
                if (ratingConfigBaseResponse == null) return;
                RatingConfig config = ratingConfigBaseResponse.getData();
                if (config == null) return;
                // score_not_show is written from isShowRate() as is, so readers get that value
                // under this key.
                AppPrefs.putBoolean("score_not_show", config.isShowRate());
                AppPrefs.putBoolean("score_switch", config.isRatingsSwitchOn());
            }
            @Override
            public void a(Throwable e) {
                super.a(e);
            }
        });
    }
}
