/*
 * Hides where the family app list comes from; FamilyPresenter depends only on this single fetch.
 */
package online.melviza.music.player.local.player.family;

import rx.Observable;

import free.music.offline.business.remote.response.BaseResponse;
import online.melviza.music.player.local.player.family.model.FamilyAppList;

public interface FamilyDataSource {
    Observable<BaseResponse<FamilyAppList>> fetchApps();
}
