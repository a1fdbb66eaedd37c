package online.melviza.music.player.local.player.data;

/**
 * The saved current-language entry as read back from preferences; the same shape as Country.
 */
public class CountryInfo extends Country {
}
