package online.melviza.music.player.local.player.base.recyclerview;

/**
 * The load-more row of the online artist lists and the playing-queue sheets. It is the app's
 * LoadMoreView row: spinner, failed (tap to retry) and end states.
 */
public class CustomLoadMoreView extends LoadMoreView {
}
