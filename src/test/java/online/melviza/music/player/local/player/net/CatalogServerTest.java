package online.melviza.music.player.local.player.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import free.music.offline.business.video.VideoStreamFetcher;
import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.search.interactor.SoundCloudTrackInteractor;
import online.melviza.music.player.local.player.search.interactor.YouTubeSearchInteractor;
import online.melviza.music.player.local.player.soundcloud.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import server.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogServerTest {

    @Test
    public void searchesAnswerFromTheCatalogAndFollowItsChanges() throws Exception {
        // An installed app is signed; the YouTube client sends the signature's digest with each request.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        File catalog = StartRun.catalog();
        Path data = new File(catalog, CatalogServer.DATA_FILE).toPath();
        byte[] before = Files.readAllBytes(data);
        try {
            assertEquals(Arrays.asList("Rain Song", "Rainy Street"), youTubeSearch("rain"));
            assertEquals(Arrays.asList("Rain on the Roof"), soundCloudSearch("rain"));

            String json = new String(Files.readAllBytes(data), StandardCharsets.UTF_8)
                    .replace("\"videos\": [", "\"videos\": [{\"id\": \"afterRain01\", \"title\": \"Nimbus Choir - After the Rain\","
                            + " \"file\": \"media/rain-song.mp4\", \"resolution\": \"144p\", \"image\": \"images/rain.jpg\"},")
                    .replace("\"title\": \"Drizzle\"", "\"title\": \"Drizzle after rain\"");
            Files.write(data, json.getBytes(StandardCharsets.UTF_8));
            assertEquals(Arrays.asList("After the Rain", "Rain Song", "Rainy Street"), youTubeSearch("rain"));
            assertEquals(Arrays.asList("Drizzle after rain", "Rain on the Roof"), soundCloudSearch("rain"));

            // The new video's stream resolves to the file the server serves, a byte range of it too.
            String url = new VideoStreamFetcher("afterRain01").fetchStreams().get(0).getUrl();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Range", "bytes=10-19");
            byte[] part;
            try (InputStream in = connection.getInputStream()) {
                part = in.readAllBytes();
            }
            assertEquals(206, connection.getResponseCode());
            byte[] file = Files.readAllBytes(new File(catalog, "media/rain-song.mp4").toPath());
            assertArrayEquals(Arrays.copyOfRange(file, 10, 20), part);
        } finally {
            Files.write(data, before);
        }
    }

    private static List<String> youTubeSearch(String query) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (YouTubeVideo video : await(new YouTubeSearchInteractor("").loadVideos(true, query))) {
            if (video.getVideoId() != null) {
                titles.add(video.getTitle());
            }
        }
        return titles;
    }

    private static List<String> soundCloudSearch(String query) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (Track track : await(new SoundCloudTrackInteractor().loadVideos(true, query))) {
            titles.add(track.getTitle());
        }
        return titles;
    }

    /** The interactors deliver on the main looper, which this test's thread runs. */
    private static <T> T await(Observable<T> observable) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(result::set, error::set);
        long end = System.currentTimeMillis() + 20_000;
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }
}
