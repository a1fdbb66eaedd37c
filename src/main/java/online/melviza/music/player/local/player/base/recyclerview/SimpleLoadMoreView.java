package online.melviza.music.player.local.player.base.recyclerview;

/**
 * The load-more row of the search result lists. It is the app's
 * LoadMoreView row: spinner, failed (tap to retry) and end states.
 */
public class SimpleLoadMoreView extends LoadMoreView {
}
