/*
 * Turns newly added screenshots into an RxJava stream of file paths. Subscribing registers a
 * ContentObserver on the external images collection and its descendants. Each change notification
 * queries the changed URI for its newest row and emits that row's path when the path looks like a
 * screenshot and the image was added within ten seconds of now. Unsubscribing unregisters the
 * observer, which the contentObserver field carries from the subscribe step to the unsubscribe
 * step.
 */
package online.melviza.music.player.local.player.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import online.melviza.music.player.local.player.application.IxreVanApplication;

public final class ScreenshotWatcher {

    private static final String TAG = "af";

    /**
     * Change URIs are matched by this string prefix, so notifications for single images under the
     * collection also pass.
     */
    private static final String EXTERNAL_IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    private ContentObserver contentObserver;
    private Context context;

    private ScreenshotWatcher(final  Context context) {
        this.context = context;
    }

    public static Observable<String> observeScreenshots(final Context context) {
        return new ScreenshotWatcher(context).getScreenshotObservable();
    }

    private static boolean isScreenshotPath(final String filePath) {

        // The English keyword is matched case-insensitively through the lowered copy, while the
        // other two keywords are matched on the original path. A null path throws here, and the
        // try block in onChange catches it.
        final String path = filePath.toLowerCase();

        // 查询字符串"screenshot"或"截屏"或"截图"
        return path.contains("screenshot") || filePath.contains("截屏") || filePath.contains("截图");
    }

    /**
     * 是否为最近发现的图片
     */
    private static boolean isRecent(final long time, final long dateAdded) {
        // DATE_ADDED is in seconds, so the caller passes seconds too. For example, now 1000 and
        // added 995 gives a gap of 5 and counts as recent, while added 985 gives 15 and does not.
        return Math.abs(time - dateAdded) <= 10;
    }

    private Observable<String> getScreenshotObservable() {
        return createScreenshotObservable(IxreVanApplication.getInstance().getApplicationContext());
    }

    private Observable<String> createScreenshotObservable(final Context context) {
        final ContentResolver resolver = context.getContentResolver();
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // With a null Handler the platform delivers onChange on a binder thread, so
                // subscribers receive paths on that thread.
                contentObserver = new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        Log.d(TAG, "onChange: " + selfChange + ", " + uri.toString());
                        if (uri.toString().startsWith(EXTERNAL_IMAGE_URI)) {
                            Cursor cursor = null;
                            String path = null;
                            try {
                                // Sorting by date_added descending makes moveToFirst pick the
                                // newest image when the URI names the whole collection.
                                cursor = resolver.query(uri, PROJECTION, null, null, "date_added DESC");
                                if (cursor != null && cursor.moveToFirst()){

                                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                                    final long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                                    final long time = System.currentTimeMillis() / 1000;
                                    Log.d(TAG, "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + time);
                                    if (isScreenshotPath(path) && isRecent(time, dateAdded)) {
                                        subscriber.onNext(path);
                                    }
                                }
                            } catch (Exception e) {
                                // Query failures are logged and not passed on, so the stream never
                                // errors and keeps watching.
                                Log.d(TAG, "open cursor fail");
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }

                        }

                        super.onChange(selfChange, uri);
                    }
                };
                // 订阅大图目录
                resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
            }
        }).doOnUnsubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                if (resolver != null && contentObserver != null) {
                    resolver.unregisterContentObserver(contentObserver);
                }
            }
        });
    }
}
