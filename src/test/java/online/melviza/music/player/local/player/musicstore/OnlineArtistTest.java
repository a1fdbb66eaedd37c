/*
 * Scrolls the online page to an artist and opens that artist's page, then switches to its Albums
 * tab. The test checks the artist's name and song, and then an album with its song count.
 */
package online.melviza.music.player.local.player.musicstore;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J08.4 online artists, through the start as a user runs it. */
public class OnlineArtistTest extends StartTest {
    @Test
    public void anArtistOfTheCircleShowsItsSongsAndAlbums() throws Exception {
        // The scroll of four brings the artist row into view before the tap.
        String out = run(toMain("wait 500", "scroll online_recyclerView 4", "tap \"Nimbus Choir\"", "wait 1000", "tap \"Albums\""));
        String songs = step(out, "wait 1000");
        assertTrue(songs, songs.contains("#tv_title \"Nimbus Choir\"") && songs.contains("#yt_title \"Rain Song\""));
        String albums = step(out, "tap \"Albums\"");
        // The album line shows its song count and release date in one text.
        assertTrue(albums, albums.contains("#tv_title \"Clouds\"") && albums.contains("#tv_content \"1 songs / 2022-11-05\""));
    }
}
