/*
 * Creates MediaStore image entries for cropped output and resolves content Uris back to file
 * paths. It also measures and empties the video cache directory. createImageUri and
 * createCustomThemeUri both build their file paths through getAppDirectory and their MIME type
 * through getExtension before inserting a row. The cache helpers recurse through the directory
 * tree, and deletion throws IOException when a file cannot be removed.
 */
package online.melviza.music.player.local.player.simplecropview;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import free.music.offline.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 存储文件相关的类
 */
public class CropFileUtils {

    /**
     * Builds a file name from "scv", a seconds-resolution timestamp and the format's extension. It
     * inserts a matching MediaStore row and returns the new content Uri. Two calls within the same
     * second produce the same file name.
     */
    public static Uri createImageUri(Context context, CompressFormat compressFormat) {
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String curTime = dateFormat.format(date);
        // getAppDirectory returns null when external storage is not mounted. String concatenation
        // then puts the text "null" at the start of the path.
        String appDirectory = getAppDirectory(context) + '/';
        String imageFileName = "scv" + curTime + '.' + getExtension(compressFormat);
        String imageFilePath = appDirectory + imageFileName;
        File imageFile = new File(imageFilePath);
        ContentValues imageValues = new ContentValues();
        imageValues.put(MediaStore.Images.Media.TITLE, curTime);
        imageValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
        imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + getExtension(compressFormat));
        imageValues.put(MediaStore.Images.Media.DATA, imageFilePath);
        // The MediaStore date columns hold seconds, so the millisecond clock is divided by 1000.
        long sec = currentTimeMillis / 1000;
        imageValues.put(MediaStore.Images.Media.DATE_ADDED, sec);
        imageValues.put(MediaStore.Images.Media.DATE_MODIFIED, sec);
        // SIZE is written only when a file already exists at the path, which a fresh timestamped
        // name usually does not.
        if (imageFile.exists()) {
            imageValues.put(MediaStore.Images.Media.SIZE, imageFile.length());
        }
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
    }

    /**
     * Uses one fixed display name, so the custom theme image always has a single MediaStore entry.
     * Any existing row with that name is deleted before the new one is inserted.
     */
    public static Uri createCustomThemeUri(Context context, CompressFormat compressFormat) {
        long currentTimeMillis = System.currentTimeMillis();
        String customFileName = "custom_theme.jpg";
        String imageFilePath = getAppDirectory(context) + '/' + customFileName;

        ContentValues imageValues = new ContentValues();
        imageValues.put(MediaStore.Images.Media.TITLE, "custom_theme" + System.currentTimeMillis());
        imageValues.put(MediaStore.Images.Media.DISPLAY_NAME, customFileName);
        imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + getExtension(compressFormat));
        imageValues.put(MediaStore.Images.Media.DATA, imageFilePath);
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DISPLAY_NAME + "= ?", new String[]{customFileName}, null);
        if (cursor != null) {
            // Only the first matching row is looked at, and only when the result set has a DATA
            // column.
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) > -1) {
                int int_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                // An id of 0 is treated as no row, and nothing is deleted.
                if (int_id != 0) {
                    Uri delUri = Uri.parse("content://media/external/images/media/" + int_id);
                    contentResolver.delete(delUri, null,
                            null);
                    Logger.debug("theme", "resolver.delete");
                }
            }
            cursor.close();
        }

        Logger.debug("theme", "resolver.insert");
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
    }

    /**
     * Returns a fixed folder under the external storage root and creates it when it is absent.
     * Returns null when storage is not mounted.
     */
    public static String getAppDirectory(Context context) {

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String destinationDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IxreVan";
            File file = new File(destinationDirectoryPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return destinationDirectoryPath;
        }
        return null;
    }

    /**
     * Only JPEG maps to "jpeg". Every other format, including any added later, falls through to
     * "png".
     */
    public static String getExtension(CompressFormat compressFormat) {
        switch (compressFormat) {
            case JPEG:
                return "jpeg";
            case PNG:
                return "png";
        }
        return "png";
    }

    /**
     * Returns null for a null Uri. For a Uri with no scheme or a file scheme it returns the path.
     * For a content Uri it reads the DATA column of the first row. Any other scheme gives null.
     */
    public static String getPathFromUri(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        String result = null;
        String scheme = contentUri.getScheme();
        if (scheme == null)
            result = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            result = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        result = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return result;
    }

    public static File getVideoCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "video-cache");
    }


    /**
     * Adds up file lengths recursively. Any entry that is not an existing regular file is treated
     * as a directory and recursed into. A missing directory counts as 0.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.exists()) {
                        size += f.length();
                    } else {
                        size += getDirSize(f);
                    }
                }
            }

        }
        return size;
    }

    /**
     * Clear cache directory.
     *
     * @param context An interface to global information about an application environment.
     */
    public static void clearVideoCache(Context context) throws IOException {
        // Empties the video cache but keeps the cache directory itself.
        clearDirectory(getVideoCacheDir(context));
    }

    private static void clearDirectory(File dir) throws IOException {
        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFileOrDir(file);
            }
        }
    }

    /**
     * A directory is emptied first because File.delete fails on a non-empty directory.
     */
    private static void deleteFileOrDir(File file) throws IOException {
        if (file.isFile() && file.exists()) {
            deleteFile(file);
        } else {
            clearDirectory(file);
            deleteFile(file);
        }
    }

    /**
     * A file that no longer exists is skipped. Only a failed delete of an existing file raises
     * IOException, which stops the surrounding clear.
     */
    private static void deleteFile(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException(String.format("File %s can't be deleted", file.getAbsolutePath()));
        }
    }


}
