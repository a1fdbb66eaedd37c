/*
 * Loads the online music category list for the current app language and hands it to the view.
 * loadCategories turns the language and country from SettingsManager into one request code.
 * requestCategories fetches the data on an IO thread and delivers it on the main thread. The
 * subscriber then either caches and shows the categories or shows the load-error string. onDismiss
 * runs the whole load again.
 */
package online.melviza.music.player.local.player.onlinemusic;

import android.content.Context;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.data.Country;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.onlinemusic.base.OnlineTypeContract;
import online.melviza.music.player.local.player.settings.SettingsManager;
import online.melviza.music.player.local.player.util.AppPrefs;

public class OnlineMusicPresenter implements OnlineTypeContract.OnlineTypePresenter {
    private OnlineTypeContract.OnlineTypeView view;
    private Context context;

    public OnlineMusicPresenter(Context context, OnlineTypeContract.OnlineTypeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        loadCategories();
    }

    public void loadCategories() {
        String language;
        String country_code;
        Country appLanguage = SettingsManager.getCurrentLanguage();
        language = appLanguage.getShortLanguage();
        country_code = appLanguage.getShortName();
        // A language the settings do not support falls back to the literal code "onlinemusic",
        // which is upper-cased like every other code before it is sent.
        if (!SettingsManager.getInstance().isSupportedLanguage(language)) {
            language = "onlinemusic";
        }
        if (language.equalsIgnoreCase("en")) {
            requestCategories(language);
        } else if (language.equalsIgnoreCase("zh")) {
            // Chinese splits by region. zh with a non-blank country code other than CN (for
            // example HK) requests "TW", while zh with CN or no country code requests "ZH".
            if (!country_code.equals("") && !country_code.equalsIgnoreCase("CN")) {
                requestCategories("TW".toUpperCase());
            } else {
                requestCategories(language);
            }
        } else {
            requestCategories(language);
        }
    }

    public void requestCategories(String lang) {
        // The code is upper-cased here, so "en" goes out as "EN". The request is subscribed on the
        // IO scheduler and results are observed on the Android main thread, where the view may be
        // touched.
        ServiceFactory.getCachedFreeService(context).getPlaylist(50, lang.toUpperCase()).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OnlineMusicBean>() {
                    @Override
                    public void onNext(OnlineMusicBean api) {
                        super.onNext(api);
                        if (view != null && api == null) {
                            view.showMessage(context.getResources().getString(R.string.load_error_try_later));
                            return;
                        }
                        List<OnlineMusicBean.OnlineTypeData> datas = api.getDatas();
                        // Only a response carrying a data list is written to AppPrefs as the cache
                        // before display; a response without one shows the same error text as a
                        // failed request.
                        if (datas != null) {
                            AppPrefs.setOnlineDataCache(datas);
                            view.showOnlineTypes(datas);
                        } else {
                            view.showMessage(context.getResources().getString(R.string.load_error_try_later));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showMessage(context.getResources().getString(R.string.load_error_try_later));
                    }
                });
    }
}
