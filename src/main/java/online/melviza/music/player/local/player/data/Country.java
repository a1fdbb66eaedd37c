package online.melviza.music.player.local.player.data;

/**
 * One entry of the language list: a country code (short name), a language code (short
 * language), the name shown in the list and the page title in that language. The auto-system
 * entry follows the device locale.
 */
public class Country {
    private String shortName;
    private String shortLanguage;
    private String countryName;
    private String changeLanguageTitle;
    private boolean autoSystem;
    private boolean checked;

    public Country() {
    }

    public Country(String shortName, String shortLanguage, String countryName, String changeLanguageTitle,
                   boolean autoSystem) {
        this.shortName = shortName;
        this.shortLanguage = shortLanguage;
        this.countryName = countryName;
        this.changeLanguageTitle = changeLanguageTitle;
        this.autoSystem = autoSystem;
    }

    public String getShortName() {
        return shortName;
    }

    public String getShortLanguage() {
        return shortLanguage;
    }

    /**
     * Takes the language code of the given entry and returns this entry.
     */
    public Country setShortLanguage(CountryInfo info) {
        if (info != null) {
            this.shortLanguage = info.getShortLanguage();
        }
        return this;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getChangeLanguageTitle() {
        return changeLanguageTitle;
    }

    public boolean isAutoSystem() {
        return autoSystem;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The language code, the same value as getShortLanguage.
     */
    public String getLanguage() {
        return shortLanguage;
    }

    public void setLanguage(String language) {
        this.shortLanguage = language;
    }

    /**
     * The country code, the same value as getShortName.
     */
    public String getRegion() {
        return shortName;
    }

    public void setCountry(String country) {
        this.shortName = country;
    }
}
