/*
 * Supplies theme lists from AppPrefs, which keeps downloaded online themes and custom themes in
 * separate entries. loadThemes reads the online list, filters it with filterThemes and puts the
 * custom themes in front. addCustomTheme turns a picked image into the only custom theme, makes it
 * current and returns the same merged order. Online themes named with no name are always dropped.
 */
package online.melviza.music.player.local.player.theme.manager;

import android.content.Context;
import android.os.Bundle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;

import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.simplecropview.CropFileUtils;
import online.melviza.music.player.local.player.theme.contract.ThemeContract;
import online.melviza.music.player.local.player.util.AppPrefs;

public class ThemeRepository implements ThemeContract.ThemeModel {

    @Override
    public Observable<ArrayList<Theme>> loadThemes() {
        // The stored list is read at subscription time; this Observable sets no schedulers, so the
        // subscriber chooses the threads.
        return Observable.create(new Observable.OnSubscribe<ArrayList<Theme>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Theme>> subscriber) {
                subscriber.onNext(AppPrefs.getOnlineThemes());
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer().filter(new Func1<ArrayList<Theme>, Boolean>() {
            @Override
            public Boolean call(ArrayList<Theme> themes) {
                // A missing online list is dropped here, so the Observable completes without
                // emitting, even when custom themes exist.
                return themes != null;
            }
        }).flatMap(new Func1<ArrayList<Theme>, Observable<? extends ArrayList<Theme>>>() {
            @Override
            public Observable<? extends ArrayList<Theme>> call(ArrayList<Theme> themes) {
                return Observable.<ArrayList<Theme>>just(filterThemes(themes));
            }
        }).flatMap(new Func1<ArrayList<Theme>, Observable<? extends ArrayList<Theme>>>() {
            @Override
            public Observable<? extends ArrayList<Theme>> call(ArrayList<Theme> themes) {
                // Custom themes come first, followed by the filtered online themes.
                ArrayList<Theme> totalThemes = new ArrayList<>();
                ArrayList<Theme> customThemes = AppPrefs.getCustomThemes();
                if (customThemes != null) {
                    totalThemes.addAll(customThemes);
                }
                totalThemes.addAll(themes);
                return Observable.<ArrayList<Theme>>just(totalThemes);
            }
        });
    }

    @Override
    public Observable<ArrayList<Theme>> addCustomTheme(final Context context, final Bundle data) {
        return Observable.just(data).map(new Func1<Bundle, ArrayList<Theme>>() {
            @Override
            public ArrayList<Theme> call(Bundle data) {
                // The image Uri under the "DATA" key is resolved to a file path that becomes the
                // theme's url, and the current time in milliseconds becomes its name.
                String path = CropFileUtils.getPathFromUri(context, data.getParcelable("DATA"));
                Theme theme = new Theme(path, String.valueOf(System.currentTimeMillis()), true);
                // Clears the selected flag on every stored online theme, so the new custom theme
                // is the only one marked selected.
                ArrayList<Theme> onlineThemes = getFilteredThemes();
                ArrayList<Theme> customThemes = AppPrefs.getCustomThemes();
                if (customThemes == null) {
                    customThemes = new ArrayList<>();
                }
                // Clearing first means only one custom theme is kept; adding another replaces the
                // previous one.
                customThemes.clear();
                customThemes.add(theme);
                //set to prefs
                AppPrefs.setCustomThemes(customThemes);
                // Because the stored current theme now equals this theme's url, ThemeAdapter shows
                // the selection flag on its row.
                ThemeManager.getInstance().setCurrentTheme(path);
                ArrayList<Theme> totalThemes = new ArrayList<>();
                totalThemes.addAll(customThemes);
                totalThemes.addAll(onlineThemes);
                return totalThemes;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }


    /**
     * The cleared flags are written back to AppPrefs before filtering; a missing list becomes an
     * empty one.
     */
    public ArrayList<Theme> getFilteredThemes() {
        ArrayList<Theme> onlineThemes = AppPrefs.getOnlineThemes();
        if (onlineThemes != null) {
            for (int i = 0; i < onlineThemes.size(); i++) {
                if (onlineThemes.get(i).isSelected()) {
                    onlineThemes.get(i).setSelected(false);
                }
            }
            AppPrefs.setOnlineThemes(onlineThemes);
        } else {
            onlineThemes = new ArrayList<>();
        }
        return filterThemes(onlineThemes);
    }

    // Themes named with "cr_" are only kept when downloading is enabled.
    private ArrayList<Theme> filterThemes(ArrayList<Theme> onlineThemes) {
        // With downloading disabled, names "cr_1", "sky" and null give just "sky"; with it enabled
        // they give "cr_1" and "sky".
        boolean enableDownload = DataManager.isDownloadEnabled();
        ArrayList<Theme> filterThemes = new ArrayList<>();
        for (int i = 0; i < onlineThemes.size(); i++) {
            String imgName = onlineThemes.get(i).getName();
            if (imgName != null) {
                if (!enableDownload) {
                    if (!imgName.contains("cr_")) {
                        filterThemes.add(onlineThemes.get(i));
                    }
                } else {
                    filterThemes.add(onlineThemes.get(i));
                }
            }
        }
        return filterThemes;
    }


}
