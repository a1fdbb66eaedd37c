/*
 * Carries out the theme screen's actions by calling the theme model and reporting results to the
 * view. Loading reads on the io scheduler and, on the main thread, shows the list or a "No Themes"
 * message. Adding a custom theme shows the merged list or "Add Error". Saving filters and reorders
 * the themes, writes them to AppPrefs and posts THEME_CHANGED_EVENT on the event bus. Crop and
 * blur start activities whose results return to the given fragment.
 */
package online.melviza.music.player.local.player.theme.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.common.event.EventBusManager;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.simplecropview.CropImageActivity;
import online.melviza.music.player.local.player.theme.BlurImageActivity;
import online.melviza.music.player.local.player.theme.contract.ThemeContract;
import online.melviza.music.player.local.player.util.AppPrefs;

public class ThemePresenterImpl implements ThemeContract.ThemePresenter {
    private Context context;
    private ThemeContract.ThemeView view;
    private ThemeContract.ThemeModel model;

    public ThemePresenterImpl(Context context, ThemeContract.ThemeView view, ThemeContract.ThemeModel model) {
        this.context = context;
        this.view = view;
        this.model = model;
    }

    /**
     * Each dismissal reloads the themes from the model.
     */
    @Override
    public void onDismiss() {
        loadThemes();
    }

    @Override
    public void loadThemes() {
        // A null model makes this call do nothing, and a null view makes the results go nowhere.
        if (model != null) {
            // If the model emits nothing, as ThemeRepository.loadThemes does when no online list
            // is stored, onNext never runs and the view gets neither list nor message.
            model.loadThemes().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<Theme>>() {
                        @Override
                        public void onNext(List<Theme> themes) {
                            super.onNext(themes);
                            if (view != null) {
                                if (themes != null && themes.size() > 0) {
                                    view.showThemes(themes);
                                } else {
                                    view.showMessage("No Themes");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Errors are routed to this observer's own onCompleted instead of being shown
                            // to the user.
                            onCompleted();
                        }
                    });
        }
    }

    @Override
    public void addTheme(Bundle data) {
        if (model != null) {
            // No schedulers are set here, so threading comes from the model's Observable;
            // ThemeRepository.addCustomTheme runs on io and delivers on the main thread.
            model.addCustomTheme(context, data)
                    .subscribe(new BaseObserver<ArrayList<Theme>>() {
                        @Override
                        public void onNext(ArrayList<Theme> themes) {
                            super.onNext(themes);
                            if (view != null) {
                                view.showThemes(themes);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (view != null) {
                                view.showMessage("Add Error");
                            }
                        }
                    });
        }

    }

    @Override
    public void saveThemes(List<Theme> themes) {
        // A null list saves nothing and posts no event.
        if (themes == null) return;
        final ArrayList<Theme> themeList = new ArrayList<>();
        Observable.from(themes)
                .filter(new Func1<Theme, Boolean>() {
                    @Override
                    public Boolean call(Theme theme) {
                        // Keeps only named themes whose url contains "http", so custom themes with
                        // local file paths never enter the saved online list.
                        return theme.getName() != null && theme.getUrl().contains("http");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Theme>() {
                    @Override
                    public void onNext(Theme theme) {
                        super.onNext(theme);
                        // Each selected theme moves to the front, so [A, B(selected), C] is saved
                        // as [B, A, C]; with two selected themes, the later one ends up first.
                        if (theme.isSelected()) {
                            themeList.add(0, theme);
                        } else {
                            themeList.add(theme);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The list is stored and the event posted only when the stream ends. The
                        // error path also calls onCompleted, so whatever was collected is still saved.
                        AppPrefs.setOnlineThemes(themeList);
                        EventBusManager.getInstance().post("THEME_CHANGED_EVENT");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onCompleted();
                    }
                });
    }

    @Override
    public void cropTheme(BaseFragment fragment, Uri uri) {
        if (uri != null) {
            // The cropped image comes back to the fragment with request code 1004.
            fragment.startForResult(CropImageActivity.newInstance(uri, "THEME_CROP"), 1004);
        }
    }

    @Override
    public void blurTheme(BaseFragment fragment, Bundle data) {
        if (data != null) {
            // The image Uri is read from the bundle under the "DATA" key, and the result returns
            // to the fragment with request code 1006.
            fragment.startForResult(BlurImageActivity.newInstance((Uri) data.getParcelable("DATA")), 1006);
        }
    }

}
