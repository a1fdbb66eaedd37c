/*
 * Builds a mixed list of custom videos from the locally stored customized music lists. The class
 * ids of the stored lists are serialized to a JSON array and sent to the cached free service. The
 * videos in each returned list are then sampled so that about 50 are picked in total.
 * loadCustomVideos chains loadCustomListIds into loadVideosByIds, and pickVideos does the
 * sampling, with every per-list step adding into one shared result list. The network call runs on
 * new threads, so results arrive off the main thread unless the caller observes elsewhere.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import rx.functions.Func1;
import rx.Observable;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.CustomizedMusicList;
import online.melviza.music.player.local.player.net.ServiceFactory;
import free.music.offline.business.remote.response.BaseResponse;
import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomVideoData;

public class CustomVideoInteractor implements CustomVideoProvider {

  /**
   * Used only to serialize the array of class ids into the request string.
   */
  private final com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
      .create();

  @Override
  public Observable<List<CustomVideoData>> loadCustomVideos() {
    return loadCustomListIds()
        .flatMap(new Func1<String, Observable<List<CustomVideoData>>>() {
          @Override
          public Observable<List<CustomVideoData>> call(String ids) {
            return loadVideosByIds(ids);
          }
        });
  }

  private Observable<String> loadCustomListIds() {
    // The DAO query emits the stored lists as one List. A null list is dropped, so no request goes
    // out, while an empty list still becomes "[]".
    return MusicLibraryHolder.getInstance().getSession().getCustomizedMusicListDao().queryBuilder()
        .rx().list()
        .filter(new Func1<List<CustomizedMusicList>, Boolean>() {
          @Override
          public Boolean call(List<CustomizedMusicList> list) {
            return list != null;
          }
        }).map(new Func1<List<CustomizedMusicList>, String>() {
          @Override
          public String call(List<CustomizedMusicList> list) {
            // Example: stored lists with class ids 3 and 7 give the long array {3, 7}, which Gson
            // writes as "[3,7]".
            long[] dd = new long[list.size()];
            for (int i = 0; i < list.size(); i++) {
              dd[i] = list.get(i).getClassId();
            }
            return gson.toJson(dd);
          }
        });
  }

  private Observable<List<CustomVideoData>> loadVideosByIds(String ids) {
    // The ids go out as the classes query; 50 is the version value, as in the service's other
    // requests.
    return ServiceFactory
        .getCachedFreeService(IxreVanApplication.initEventBus()).getCustomMusic(ids, 50)
        .subscribeOn(rx.schedulers.Schedulers.newThread())
        .observeOn(rx.schedulers.Schedulers.newThread())
        .flatMap(
            new Func1<BaseResponse<ArrayList<CustomizedMusicList>>, Observable<List<CustomVideoData>>>() {
              @Override
              public Observable<List<CustomVideoData>> call(
                  BaseResponse<ArrayList<CustomizedMusicList>> response) {
                if (response == null) {
                  return null;
                }
                List<CustomizedMusicList> data = response.getData();
                if (data == null) {
                  return null;
                }
                return pickVideos(data);
              }
            }).filter(new Func1<List<CustomVideoData>, Boolean>() {
          @Override
          public Boolean call(List<CustomVideoData> list) {
            return list != null;
          }
        }).takeLast(1);
  }

  private Observable<List<CustomVideoData>> pickVideos(List<CustomizedMusicList> data) {
    final List<CustomVideoData> result = new ArrayList<>();
    final int size = data.size();
    if (size <= 0) {
      // emits the empty list itself as a single item
      return Observable.<List<CustomVideoData>>just(result);
    }
    // The budget of 50 is split evenly with integer division: 3 lists give 16 each, 50 lists give
    // 1, and more than 50 lists give 0, so no video is picked from any of them.
    final int perList = 50 / size;
    return Observable.from(data).map(new Func1<CustomizedMusicList, List<CustomVideoData>>() {
      @Override
      public List<CustomVideoData> call(CustomizedMusicList list) {
        ArrayList<CustomVideoData> videos = list.getCustomVideoData();
        if (videos == null) {
          // A list with no videos adds nothing but still returns the shared result, so the picks
          // gathered so far are carried forward.
          return result;
        }
        int size = videos.size();
        // Lists at or under their share are taken whole, skipping null entries, so the total can
        // fall below 50.
        if (size <= perList) {
          for (int i = 0; i < size; i++) {
            CustomVideoData v = videos.get(i);
            if (v != null) {
              result.add(v);
            }
          }
        } else {
          // Random indexes go into a set so repeats are discarded. The loop ends once perList
          // distinct indexes exist, which is always reachable because size exceeds perList in this
          // branch.
          Set<Integer> targetIndexes = new HashSet<>();
          while (targetIndexes.size() < perList && targetIndexes.size() < size) {
            targetIndexes.add(new Random().nextInt(size));
          }
          for (int index : targetIndexes) {
            CustomVideoData v = videos.get(index);
            if (v != null) {
              result.add(v);
            }
          }
        }
        return result;
      }
    });
  }
}
