/*
 * Holds one Country built from the default locale when the interface loads, so later locale
 * changes don't update it.
 */
package online.melviza.music.player.local.player.config;

import java.util.Locale;

import online.melviza.music.player.local.player.data.Country;

/**
 * locale config
 */

public interface LocaleConfig {
    Country defaultLocale = new Country(Locale.getDefault().getCountry(),Locale.getDefault().getLanguage(),"","",true);
}
