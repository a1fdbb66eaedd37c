package online.melviza.music.player.local.player.simplecropview.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;

import online.melviza.music.player.local.player.simplecropview.CropFileUtils;

/**
 * Helpers for writing a cropped or edited image.
 */
public class SimpleCropUtils {

    /**
     * Closes the stream if there is one. A failure to close is ignored.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Asks the media scanner to read the written file again, so its size and details are up to
     * date in the media store. Does nothing when the uri has no file path.
     */
    public static void scanFile(Context context, Uri uri) {
        String path = CropFileUtils.getPathFromUri(context, uri);
        if (path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
