package online.melviza.music.player.local.player.like;

import online.melviza.music.player.local.player.host.StartRun;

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
        return StartRun.then(first, more);
    }

    /** As {@link #afterListening}, then back on the main screen (its online tab). */
    static String[] likesOn(String... more) {
        return StartRun.then(afterListening("back", "back"), more);
    }
}
