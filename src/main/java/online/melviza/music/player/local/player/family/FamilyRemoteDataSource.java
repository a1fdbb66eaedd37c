/*
 * Fetches the family app list from the remote free service: each fetchApps call asks
 * ServiceFactory for that service using the context given at construction and returns the
 * request's Observable for the presenter to subscribe to.
 */
package online.melviza.music.player.local.player.family;

import android.content.Context;

import rx.Observable;

import free.music.offline.business.remote.response.BaseResponse;
import online.melviza.music.player.local.player.family.model.FamilyAppList;
import online.melviza.music.player.local.player.net.ServiceFactory;

public class FamilyRemoteDataSource implements FamilyDataSource {

    private Context context;

    public FamilyRemoteDataSource(Context context) {
        this.context = context;
    }

    @Override
    public Observable<BaseResponse<FamilyAppList>> fetchApps() {
        // 50 is passed to getStore unchanged.
        return ServiceFactory.getFreeService(context).getStore(50);
    }
}
