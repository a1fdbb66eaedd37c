package online.melviza.music.player.local.player.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media scanner, as the app reaches it through MediaScannerConnection.scanFile: each file is scanned
 * again ({@link MediaScan#rescan}: a deleted file leaves the MediaStore, a new one comes in) and the app is told
 * when it is done.
 */
@Implements(MediaScannerConnection.class)
public class HostMediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String path : paths) {
                Uri uri = MediaScan.rescan(Device.get(), new File(path));
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }
            }
        });
    }
}
