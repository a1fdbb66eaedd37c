/*
 * Fetches up to 50 trending search words from the cached free service on an IO thread and hands
 * the outcome, on the main thread, to the one registered HotWordListener as a status code plus
 * data. The code is 200 with a non-empty word list, 403 when a 200 response carries no words, and
 * 404 when the response is null, its code is not 200, or the request errors. setListener has to
 * come before load for the result to reach anyone, and clearListener makes later results only get
 * logged. pickRandomItems is a separate static helper that samples up to ten distinct words.
 */
package online.melviza.music.player.local.player.search.lockhotword;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Random;

import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.model.HotWordsResponse;

public class HotWordLoader {

    private final static String TAG = HotWordLoader.class.getCanonicalName();

    private HotWordListener listener;

    public void setListener(HotWordListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        requestHotWords(context);
    }

    private void requestHotWords(Context context) {
        ServiceFactory.getCachedFreeService(context.getApplicationContext())
                .getContentHotWords(50)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResponse<HotWordsResponse>>() {
                    @Override
                    public void onNext(BaseResponse<HotWordsResponse> hotwordRespond) {
                        super.onNext(hotwordRespond);
                        Logger.debug("CurtainView", "hotwordRespond: " + hotwordRespond);
                        // A null response or a code other than 200 is reported as a failed
                        // request.
                        if (hotwordRespond != null && hotwordRespond.getCode() == 200) {
                            HotWordsResponse hotWordsResponse = hotwordRespond.getData();
                            if (hotWordsResponse == null || hotWordsResponse.getHotwords() == null || hotWordsResponse.getHotwords().size() <= 0) {
                                notifyListener(403, null);
                                return;
                            }
                            notifyListener(200, hotWordsResponse);
                        } else {
                            notifyListener(404, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        notifyListener(404, null);
                    }
                });
    }

    /**
     * The listener is read when the result arrives, not when load was called, so clearing it while
     * the request is in flight drops the result after logging.
     */
    private void notifyListener(int code, HotWordsResponse response) {
        if (listener != null) {
            listener.onHotWordsLoaded(code, response);
        }
        Logger.debug("CurtainView", "mLoadHotWordListener: " + listener);
    }

    public void clearListener(){
        setListener(null);
    }

    // 随机选取不重复的热词
    public static SparseArray<HotWordsResponse.HotWord> pickRandomItems(ArrayList<HotWordsResponse.HotWord> list) {
        // Draws up to ten distinct entries by redrawing any index already marked in index_flag;
        // since amount never exceeds the list size a free slot always exists, so the loop ends.
        // Keys are 0..amount-1 in draw order: a list of 4 yields keys 0..3 holding all four words
        // shuffled, a list of 30 yields keys 0..9. An empty list gives an empty array and null
        // gives null.
        if (list == null) return null;
        SparseArray<HotWordsResponse.HotWord> sparseArray = new SparseArray<>();
        int amount = Math.min(10, list.size());
        int index;
        boolean index_flag[] = new boolean[list.size()];
        boolean flag;
        for (int i = 0; i < amount; i++) {
            Random rand = new Random();

            index = rand.nextInt(list.size());
            flag = index_flag[index];
            while (flag) {
                index = rand.nextInt(list.size());
                flag = index_flag[index];
            }

            index_flag[index] = true;
            sparseArray.append(i, list.get(index));
        }
        return sparseArray;
    }
    public static interface HotWordListener {
        void onHotWordsLoaded(int code, HotWordsResponse data);
    }
}
