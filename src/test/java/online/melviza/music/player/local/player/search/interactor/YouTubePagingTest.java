/*
 * Calls the YouTube loaders directly under Robolectric, after a signature is set on the app and
 * StartRun.catalog prepares the served data. await turns each Observable into its value by running
 * the main looper, and ids reduces a result to its video ids. A null result marks a load that has
 * nothing more.
 */
package online.melviza.music.player.local.player.search.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

/** The YouTube list loaders against the stand-in server: past their last page they load nothing more. */
@RunWith(RobolectricTestRunner.class)
public class YouTubePagingTest {

    @Before
    public void signedAppAndServer() throws Exception {
        // An installed app is signed; the YouTube client sends the signature's digest with each request.
        Application app = RuntimeEnvironment.getApplication();
        // Writes the signature into the package info that Robolectric keeps for the app, so a
        // lookup of the app's signatures finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        StartRun.catalog();
    }

    @Test
    public void searchesEndAfterTheirLastPageAndANewSearchStartsOver() throws Exception {
        YouTubeSearchInteractor videos = new YouTubeSearchInteractor("");
        // With true the search starts over; with false it continues, and past the last page it
        // delivers null.
        assertEquals(Arrays.asList("rainSong001", "rainyStreet"), ids(await(videos.loadVideos(true, "rain"))));
        assertFalse(videos.isRefreshNeeded());
        assertNull(await(videos.loadVideos(false, "rain")));
        // A new query with true starts again from its own first page, even though the earlier
        // search had ended.
        assertEquals(Arrays.asList("harborDawn1", "rainyStreet"), ids(await(videos.loadVideos(true, "harbor"))));

        YouTubePlayListSearchInteractor playlists = new YouTubePlayListSearchInteractor();
        List<IPlayList> found = await(playlists.loadVideos(true, "rain"));
        // The playlist search finds only Rainy day, and it has no second page.
        assertEquals(1, found.size());
        assertEquals("Rainy day", found.get(0).getDisPlayName());
        assertNull(await(playlists.loadVideos(false, "rain")));
    }

    @Test
    public void aPlaylistByIdsHasMoreOnlyUntilItsVideosAreHeld() throws Exception {
        PlayListData data = new PlayListData("Rainy day", new ArrayList<>(Arrays.asList("rainSong001", "rainyStreet")), "PLrainyDay01");
        YouTubePlaylistInteractor loaded = new YouTubePlaylistInteractor(data);
        // Before loading, isRefreshNeeded is true because none of the playlist's videos are held
        // yet.
        assertTrue(loaded.isRefreshNeeded());
        assertEquals(Arrays.asList("rainSong001", "rainyStreet"), ids(await(loaded.loadMusics())));
        assertFalse(loaded.isRefreshNeeded());

        // The playlist screen fills it from the cache of shown lists, without a request.
        YouTubePlaylistInteractor cached = new YouTubePlaylistInteractor(data);
        // Copying the loaded videos into a new loader's list is enough to make isRefreshNeeded
        // false.
        cached.getMusics().addAll(loaded.getMusics());
        assertFalse(cached.isRefreshNeeded());
    }

    private static List<String> ids(List<YouTubeVideo> videos) {
        List<String> ids = new ArrayList<>();
        for (YouTubeVideo video : videos) {
            // Entries without a video id are left out of the comparison.
            if (video.getVideoId() != null) {
                ids.add(video.getVideoId());
            }
        }
        return ids;
    }

    /** The loaders deliver on the main looper, which this test's thread runs; a load may deliver null. */
    private static <T> T await(Observable<T> observable) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // A completion without a value also sets done and leaves result null, which is how a load
        // with nothing more reaches the caller.
        observable.subscribe(value -> {
            result.set(value);
            done.set(true);
        }, error::set, () -> done.set(true));
        // For up to 20 seconds, each round runs what is queued on the main looper, where the
        // loaders deliver, then sleeps 5 ms.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.get() && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // An error becomes an assertion failure with the error as its cause; a timeout fails with
        // no answer.
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        assertTrue("no answer", done.get());
        return result.get();
    }
}
