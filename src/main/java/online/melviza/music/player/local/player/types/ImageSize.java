package online.melviza.music.player.local.player.types;

public enum  ImageSize {
    T500X500, CROP, T300X300, LARGE, T67X67, BADGE, SMALL, TINY, MINI;

    @Override
    public String toString() {
        // Lowercases the constant name, e.g. T500X500 becomes "t500x500". Renaming a constant
        // changes this string. toLowerCase() with no argument uses the default locale.
        return this.name().toLowerCase();
    }
}
