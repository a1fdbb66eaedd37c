package online.melviza.music.player.local.player.types;

import java.util.Locale;

public enum  ImageSize {
    T500X500, CROP, T300X300, LARGE, T67X67, BADGE, SMALL, TINY, MINI;

    @Override
    public String toString() {
        // Lowercases the constant name, e.g. T500X500 becomes "t500x500". Renaming a constant
        // changes this string. Lowercasing uses Locale.ROOT, independent of the default locale.
        return this.name().toLowerCase(Locale.ROOT);
    }
}
