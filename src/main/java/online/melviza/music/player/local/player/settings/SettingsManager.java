/*
 * Holds the app's list of languages and the chosen one, and turns that choice into a Locale that
 * is applied to Android resources. The singleton's constructor reads language.json from assets and
 * falls back to a single US English entry. It records each entry's language code for
 * isSupportedLanguage, marks the entry that matches the stored choice, and puts
 * LocaleConfig.defaultLocale in front as the first entry. The choice itself is stored in AppPrefs
 * under current_language. The static methods getCurrentLanguage, getLocale and wrapContext reread
 * it on every call, so displayed strings change only after a new Country is saved and then applied
 * or wrapped.
 */
package online.melviza.music.player.local.player.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import free.music.offline.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.config.LocaleConfig;
import online.melviza.music.player.local.player.data.Country;
import online.melviza.music.player.local.player.util.AppPrefs;

public class SettingsManager {
    private static SettingsManager instance = null;
    /**
     * Filled by the constructor with one language code per JSON entry, duplicates included, and
     * searched by isSupportedLanguage. The prepended default entry's code is never added.
     */
    private static final ArrayList<String> supportedCodes = new ArrayList<>();

    private ArrayList<Country> languages;
    private Country selectedCountry;
    private boolean initialized;

    private SettingsManager() {
        String content = readLanguageJson(IxreVanApplication.initEventBus());
        if (TextUtils.isEmpty(content)) {
            languages = new ArrayList<>();
            languages.add(new Country("US", "en", "English", "Language", false));
        } else {
            Gson gson = new Gson();
            languages = (ArrayList) gson.fromJson(content, new TypeToken<ArrayList<Country>>() {}.getType());
        }
        // If the stored choice is auto-system, every JSON entry is unchecked and only the
        // prepended default entry can be checked. Otherwise the entry whose short name equals the
        // stored one is checked; for example, a stored TW checks the TW entry. If nothing is
        // checked, selectedCountry remains null.
        Country currentLanguage = getCurrentLanguage();
        boolean autoSystem = currentLanguage.isAutoSystem();
        for (int i = 0; i < languages.size(); ++i) {
            Country country = languages.get(i);
            supportedCodes.add(country.getShortLanguage());
            country.setChecked(!autoSystem && country.getShortName().equals(currentLanguage.getShortName()));
        }
        LocaleConfig.defaultLocale.setChecked(autoSystem);
        // It is inserted at index 0 after the loop, so it comes first in the list the language
        // screen shows.
        languages.add(0, LocaleConfig.defaultLocale);
        for (int i = 0; i < languages.size(); ++i) {
            Country country = languages.get(i);
            if (country.isChecked()) {
                selectedCountry = country;
                break;
            }
        }
    }

    /**
     * Created lazily on the first call. That first call therefore does the asset read and
     * preference lookups on the calling thread.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Changes the Configuration of the given Resources and writes it back with
     * updateConfiguration. The layout direction comes from the same locale, so a right-to-left
     * language also mirrors the layout.
     */
    public void applyLocale(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        Locale newLocale = getLocale();
        setConfigLocale(conf, newLocale);
        conf.setLayoutDirection(newLocale);
        res.updateConfiguration(conf, dm);
    }

    private void setConfigLocale(Configuration configuration, Locale locale) {
        // Releases above M use setLocale; older releases assign the public locale field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
    }

    /**
     * Resolves the stored choice to a Locale. If the system default's country equals the stored
     * country, the system locale is returned as it is. CN maps to Locale.CHINA, and TW or HK map
     * to Locale.TAIWAN. Any other pair builds a new Locale, for example "es" plus "MX" gives
     * es_MX. A blank language or country falls back to Locale.getDefault().
     */
    public static Locale getLocale() {
        Locale systemLocale = getSystemLocale();
        Country currentLanguage = getCurrentLanguage();
        String countryName = currentLanguage.getShortName();
        String language = currentLanguage.getShortLanguage();
        if (systemLocale.getCountry().equals(countryName)) {
            return systemLocale;
        }
        if ("CN".equals(countryName)) {
            return Locale.CHINA;
        } else if ("TW".equals(countryName) || "HK".equals(countryName)) {
            return Locale.TAIWAN;
        } else {
            if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(countryName)) {
                return new Locale(language, countryName);
            } else {
                return Locale.getDefault();
            }
        }
    }

    public static Locale getSystemLocale() {
        return Locale.getDefault();
    }

    /**
     * Reads current_language with LocaleConfig.defaultLocale as the default, and turns a null
     * result into an empty Country. If either short field is blank, it applies
     * AppPrefs.getCurrentLanguage() through setShortLanguage and saves the result, so the repaired
     * value is what later reads see. The value is logged on every call.
     */
    public static Country getCurrentLanguage() {
        Country currentLanguage = AppPrefs.getJsonObject("current_language", LocaleConfig.defaultLocale);
        if (currentLanguage == null) {
            currentLanguage = new Country();
        }
        Logger.info("LanguageManager","currentLanguage:"+currentLanguage.toString());
        if ((TextUtils.isEmpty(currentLanguage.getShortName()) || TextUtils.isEmpty(currentLanguage.getShortLanguage()))) {
            currentLanguage = currentLanguage.setShortLanguage(AppPrefs.getCurrentLanguage());
            saveCurrentLanguage(currentLanguage);
        }
        // An auto-system choice is always returned as the shared LocaleConfig.defaultLocale
        // object, not as the stored copy.
        if (currentLanguage.isAutoSystem()) {
            currentLanguage = LocaleConfig.defaultLocale;
        }
        return currentLanguage;
    }

    public static void saveCurrentLanguage(Country country) {
        AppPrefs.putJsonObject("current_language", country);
    }

    /**
     * Returns false for an auto-system choice. Otherwise it returns true only when getLocale
     * resolves to a Locale equal to the system default. One such case is a stored country that
     * matches the system country.
     */
    public boolean isSystemLanguage() {
        Country currentLanguage = getCurrentLanguage();
        if (currentLanguage.isAutoSystem()) {
            return false;
        }
        Locale systemLocale = getSystemLocale();
        Locale currentLocale = getLocale();
        return systemLocale.equals(currentLocale);
    }

    /**
     * On N_MR1 and later, returns a new configuration context built for the stored locale. Earlier
     * releases get the same context back.
     */
    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return createLocaleContext(context);
        }
        return context;
    }
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private static Context createLocaleContext(Context context) {
        Resources resources = context.getResources();
        Locale locale = getLocale();

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // A one-entry LocaleList makes the stored locale the only one this configuration lists.
        configuration.setLocales(new LocaleList(locale));

        return context.createConfigurationContext(configuration);
    }

    public ArrayList<Country> getLanguages() {
        return this.languages;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Applies the chosen language to the context's resources, as on a language pick.
     */
    public void init(Context context) {
        applyLocale(context);
        // The flag only records that init ran; isInitialized reports it.
        initialized = true;
    }

    public Country getSelectedCountry() {
        return this.selectedCountry;
    }

    public void setSelectedCountry(Country country) {
        this.selectedCountry = country;
    }

    /**
     * A linear, case-sensitive scan over the codes taken from language.json.
     */
    public boolean isSupportedLanguage(String language) {
        for (String code : supportedCodes) {
            if(code.equals(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lines are joined with no separators. An IOException is printed, and whatever was read before
     * it is returned. That may be an empty string, which the constructor turns into the
     * English-only list.
     */
    private String readLanguageJson(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager ass = context.getAssets();
            InputStream inputStream = ass.open("language.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
            } finally {
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }


    /**
     * Returns the current language code; unsupported languages map to "onlinemusic",
     * Chinese outside mainland China maps to "TW".
     */
    public String getLanguageCode() {
        Country currentLanguage = getCurrentLanguage();
        String shortLanguage = currentLanguage.getShortLanguage();
        String shortName = currentLanguage.getShortName();

        // An unsupported code is replaced with onlinemusic, which then reaches the last branch.
        // Traces: "en" stays "en"; "zh" with country "" or "CN" returns "zh"; "zh" with "HK"
        // returns "TW"; a supported "fr" returns "fr".
        if (SettingsManager.getInstance().isSupportedLanguage(shortLanguage) == false) {
            shortLanguage = "onlinemusic";
        }
        if (shortLanguage.equalsIgnoreCase("en")) {
            return shortLanguage;

        } else if (shortLanguage.equalsIgnoreCase("zh")) {

            if (shortName.equals("") || shortName.equalsIgnoreCase("CN")) {
                return shortLanguage;
            }

            return "TW".toUpperCase();

        } else {
            return shortLanguage;
        }
    }
}
