/*
 * Tests the playlist repository and the My music tab's item provider directly against the database
 * under Robolectric, without driving any screen. setUp moves the repository's RxJava work onto the
 * calling thread and opens the databases, so each Observable can be read with toBlocking. The
 * helpers insert playlists, read back names and pull the custom playlist section out of the
 * provider's items. That lets each test check load order and deletion both in the repository and
 * in what the tab would show.
 */
package online.melviza.music.player.local.player.musicstore.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.musicstore.entity.SectionHeaderItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** J05.5 the playlist data layer: which playlists load, in which order, and what a deletion takes. */
@RunWith(RobolectricTestRunner.class)
public class PlayListRepositoryTest {
    /**
     * Taken from the holder only after openDatabases, so it is filled in setUp rather than at
     * construction.
     */
    private DaoSession session;
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own repository.
     */
    private final PlayListRepository repository = new PlayListRepository();

    @Before
    public void setUp() {
        // the repository's io and main thread work runs in the test's thread
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // RxAndroidPlugins accepts only one schedulers hook, so it is reset before this one is
        // registered; without the reset, a second setUp in the same process would fail to
        // register.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // AndroidSchedulers keeps the main-thread scheduler it resolved earlier, and resetting it
        // makes the next use ask the new hook.
        AndroidSchedulers.reset();
        MusicLibraryHolder.getInstance().openDatabases(RuntimeEnvironment.getApplication());
        session = MusicLibraryHolder.getInstance().getSession();
    }

    @Test
    public void theUsersListsLoadNewestFirstUntilAnOrderIsSavedAndThenInThatOrder() {
        // The created values 1, 2 and 3 set the age order; a YOUTUBE-type list is included, and it
        // still loads among the user's lists.
        PlayList a = list("Road trip", 1L, PlayList.PlayListType.CUSTOM);
        PlayList b = list("Evening", 2L, PlayList.PlayListType.YOUTUBE);
        PlayList c = list("Quiet", 3L, PlayList.PlayListType.CUSTOM);
        // Newest first means created 3, then 2, then 1.
        assertEquals(Arrays.asList("Quiet", "Evening", "Road trip"), names(repository.loadPlayLists().toBlocking().single()));
        // the My music tab shows them the same way, after the YouTube import row
        assertEquals(Arrays.asList("Quiet", "Evening", "Road trip"), customSection());

        // After the order a, c, b is saved, later loads follow it instead of the created values.
        repository.savePlayListOrder(new ArrayList<>(Arrays.asList(a, c, b)));
        assertEquals(Arrays.asList("Road trip", "Quiet", "Evening"), names(repository.loadPlayLists().toBlocking().single()));
        assertEquals(Arrays.asList("Road trip", "Quiet", "Evening"), customSection());
    }

    @Test
    public void aDeletedListTakesItsSongLinksAndOnlyThem() {
        PlayList a = list("Road trip", 1L, PlayList.PlayListType.CUSTOM);
        PlayList b = list("Quiet", 2L, PlayList.PlayListType.CUSTOM);
        // Three links go to Road trip with the loop values 1 to 3, and Quiet's one link uses the
        // same value 1, so deletion must go by playlist, not by that value.
        for (long music = 1; music <= 3; music++) {
            session.getPlayMusicTableDao().insert(new PlayMusicTable(null, a.getPlayListId(), 0L, 1L, music, 0L, 0L));
        }
        session.getPlayMusicTableDao().insert(new PlayMusicTable(null, b.getPlayListId(), 0L, 1L, 1L, 0L, 0L));

        // lastOrDefault(null) blocks until the deletion completes, whether or not it emits
        // anything.
        repository.deletePlayLists(new ArrayList<>(Arrays.asList(a))).toBlocking().lastOrDefault(null);
        assertEquals(Arrays.asList("Quiet"), names(repository.loadPlayLists().toBlocking().single()));
        // Four links before and one after: exactly Road trip's three went.
        assertEquals(1, session.getPlayMusicTableDao().count());
        assertEquals(1, session.getPlayMusicTableDao().queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(b.getPlayListId())).count());
        // a single list left: the tab offers the New playlist row after it
        List<MultiItemEntity> items = header().getSubItems();
        // Reading index size - 1 needs at least one sub-item, so an empty section fails here with
        // an exception.
        assertEquals(-1, items.get(items.size() - 1).getItemType());
    }

    /**
     * Inserts a playlist and writes the returned row id back onto the entity, so links and
     * deletePlayLists can refer to it.
     */
    private PlayList list(String name, long created, PlayList.PlayListType type) {
        PlayList playList = new PlayList(null, name, created, "", type, 0L, 0L);
        playList.setPlayListId(session.getPlayListDao().insert(playList));
        return playList;
    }

    /**
     * Keeps the lists' order, so the equality checks above also check order.
     */
    private static List<String> names(List<PlayList> lists) {
        List<String> names = new ArrayList<>();
        for (PlayList list : lists) {
            names.add(list.getPlayListName());
        }
        return names;
    }

    /**
     * Builds a fresh item list from the provider and returns the header whose title is
     * play_list_custom_title, so each call sees the database as it is now.
     */
    private SectionHeaderItem header() {
        for (MultiItemEntity item : new MultiItemProvider().loadItems()) {
            if (item instanceof SectionHeaderItem && ((SectionHeaderItem) item).titleResId == R.string.play_list_custom_title) {
                return (SectionHeaderItem) item;
            }
        }
        throw new AssertionError("no My playlists section");
    }

    /**
     * Returns the section's PlayList names in order, after checking that the first sub-item has
     * type -3 and that exactly one sub-item is not a PlayList.
     */
    private List<String> customSection() {
        List<String> names = new ArrayList<>();
        List<MultiItemEntity> items = header().getSubItems();
        assertEquals(-3, items.get(0).getItemType());
        for (MultiItemEntity item : items) {
            if (item instanceof PlayList) {
                names.add(((PlayList) item).getPlayListName());
            }
        }
        assertTrue(names.size() == items.size() - 1);
        return names;
    }
}
