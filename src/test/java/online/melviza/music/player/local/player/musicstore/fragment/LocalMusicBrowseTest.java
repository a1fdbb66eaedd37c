package online.melviza.music.player.local.player.musicstore.fragment;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J03.2 browsing local music: an artist opens and is renamed, a song plays, through the start. */
public class LocalMusicBrowseTest extends StartTest {
    @Test
    public void artistsOpenAndAreRenamedAndSongsPlay() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap \"Local music\"", "tap \"Artists\"",
                "tap \"Nimbus Choir\"", "back", "tap menu_button", "tap \"Edit\"",
                "tap edit_name", "type create_playlist_et  ", "tap btn_ok", "tap edit_name", "tap btn_ok", "wait 2000",
                "tap edit_name", "type create_playlist_et Coast Lights", "tap btn_ok", "wait 2000", "back",
                "tap \"Songs\"", "tap \"Slow Rain\""));
        String artist = step(out, "tap \"Nimbus Choir\"");
        // the artist's songs show; opening the detail starts no playback
        assertTrue(artist, artist.contains("#songs_count \"1 songs\"") && artist.contains("#tvName \"Slow Rain\""));
        assertFalse(artist, artist.contains("started PlayActivity"));
        assertTrue(out, step(out, "tap \"Edit\"").contains("#tv_name \"Harbor Lights\""));
        assertTrue(out, step(out, "tap btn_ok").contains("toast \"Please enter a name\""));
        // OK on the name as it stands keeps the artist, so the rename after it reaches its songs
        String songs = step(out, "tap \"Songs\"");
        assertTrue(songs, songs.contains("#tvAuthor \"Coast Lights\"") && !songs.contains("#tvAuthor \"Harbor Lights\""));
        String play = step(out, "tap \"Slow Rain\"");
        assertTrue(play, play.contains("started PlayActivity") && play.contains("#tv_title \"Slow Rain\""));
    }
}
