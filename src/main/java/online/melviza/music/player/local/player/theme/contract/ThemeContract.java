/*
 * Declares the model, presenter and view roles of the theme screen. The model returns RxJava
 * Observables of theme lists. The presenter turns load, add, save, crop and blur requests into
 * model calls or activity launches. The view receives the resulting list or a text message.
 */
package online.melviza.music.player.local.player.theme.contract;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.theme.manager.Theme;

public interface ThemeContract {
    interface ThemeModel {
        Observable<ArrayList<Theme>> loadThemes();

        Observable<ArrayList<Theme>> addCustomTheme(Context context, Bundle data);
    }

    interface ThemePresenter extends Dismissible {
        void loadThemes();

        void addTheme(Bundle data);

        void saveThemes(List<Theme> themes);

        void cropTheme(BaseFragment fragment, Uri uri);

        void blurTheme(BaseFragment fragment, Bundle data);
    }

    interface ThemeView extends ValueCallback<ThemePresenter> {

        void showThemes(List<Theme> themes);

        void showMessage(String message);
    }
}
