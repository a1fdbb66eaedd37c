package online.melviza.music.player.local.player.like;

import java.util.Arrays;

/** Steps shared by the like tests. */
final class LikeSteps {
    private LikeSteps() {
    }

    /**
     * From the first start to the now-playing page of "Rain on the Roof", after playing two other SoundCloud
     * tracks of a search to their end: the app then counts the user as a listener and turns likes
     * (downloads) on.
     */
    static String[] afterListening(String... more) {
        String[] first = {"tap \"Start\"", "tap \"Skip\"", "grant", "tap search_item_btn", "type search_et r\\n", "dialog \"OK\"",
                "tap \"Drizzle\"", "wait 3000", "back", "tap \"Harbor Bells\"", "wait 3000", "back", "tap \"Rain on the Roof\""};
        String[] all = Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }
}
