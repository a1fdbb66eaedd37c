package online.melviza.music.player.local.player.settings.fragment;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/** J03.1 scanning the device for music, through the start as a user runs it. */
public class LocalScanTest extends StartTest {
    @Test
    public void scanningStoresTheSongsAddedSinceTheLastScanAndSkipsShortClips() throws Exception {
        // storage is granted on an empty device; two songs and a 5 s jingle arrive afterwards
        String out = run("tap \"Start\"", "tap \"Skip\"", "grant", "media ../src/test/media",
                "swipe view_pager right", "tap \"Local music\"", "tap scan_audio_btn", "wait 14000", "tap tv_cancel");
        assertTrue(out, step(out, "tap \"Local music\"").contains("#scan_audio_btn \"Scan music\""));
        // the scan screen ends on its result: the two songs it found
        String result = step(out, "wait 14000");
        assertTrue(result, result.contains("#tv_progress \"2 songs\"") && result.contains("#tv_cancel \"Back\""));
        String songs = step(out, "tap tv_cancel");
        assertTrue(songs, songs.contains("#tv_count \"2 songs\"") && songs.contains("#tvName \"Slow Rain\""));
        assertFalse(songs, songs.contains("Shore Jingle"));
        DaoSession session = MusicLibraryHolder.getInstance().getSession();
        assertEquals(2, session.getMusicDao().count());
        assertEquals(2, session.getArtistDao().count());
        assertEquals(2, session.getAlbumDao().count());
    }
}
