/*
 * Plays Slow Rain from Local music and taps its favourite button, then plays Morning Tide and then
 * Slow Rain again. It checks from the output that only Slow Rain shows as liked. It then queries
 * the FAVORITE play list for its single song and asks the library's in-memory cache which of the
 * two songs it contains.
 */
package online.melviza.music.player.local.player.dao;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J03.3 the music database, through the start: a liked song is stored in the FAVORITE list and in the
 * library's in-memory cache of favourites, which the player reads back when the song plays again.
 */
public class FavoriteSongsTest extends StartTest {
    @Test
    public void aLikedSongIsStoredAndShowsAsLikedWhenItPlaysAgain() throws Exception {
        String out = run(toMain("swipe view_pager right", "tap \"Local music\"", "tap \"Slow Rain\"",
                "tap iv_favorites", "back", "tap \"Morning Tide\"", "back", "tap \"Slow Rain\""));
        assertTrue(out, step(out, "tap iv_favorites").contains("toast \"Added to favorites\""));
        String other = step(out, "tap \"Morning Tide\"");
        // Morning Tide, which was never liked, must open with the favourite button unselected.
        assertTrue(other, other.contains("#tv_title \"Morning Tide\"") && !other.contains("#iv_favorites (selected)"));
        // Slow Rain is tapped twice in the script; lastIndexOf takes the output from the second
        // tap, when the song plays again.
        String again = out.substring(out.lastIndexOf("\n> tap \"Slow Rain\"\n"));
        assertTrue(again, again.contains("#tv_title \"Slow Rain\"") && again.contains("#iv_favorites (selected)"));

        MusicLibraryHolder library = MusicLibraryHolder.getInstance();
        // unique() expects exactly one FAVORITE list, matched by the enum's ordinal as stored in
        // the column.
        PlayList favorites = library.getSession().getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal())).unique();
        List<Music> liked = favorites.getMusics();
        assertEquals(1, liked.size());
        assertEquals("Slow Rain", liked.get(0).getTitle());
        MusicDao musics = library.getSession().getMusicDao();
        // containsMusic is checked against the songs as read from the database: Slow Rain is
        // cached as a favourite and Morning Tide is not.
        assertTrue(library.containsMusic(musics.queryBuilder().where(MusicDao.Properties.Title.eq("Slow Rain")).unique()));
        assertFalse(library.containsMusic(musics.queryBuilder().where(MusicDao.Properties.Title.eq("Morning Tide")).unique()));
    }
}
