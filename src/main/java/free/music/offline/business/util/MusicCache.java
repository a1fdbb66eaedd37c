/*
 * Stores BaseResult objects with Java serialization, one file per key at <external storage
 * root>/music_cache/<key>. put creates the folder and file when missing and overwrites the file;
 * get reads it back, accepting only classes assignable to BaseResult, and returns null on any
 * failure. exists, delete and evictIfInvalid use the same path, and evictIfInvalid removes entries
 * that cannot be read or whose result code is not "200". When external storage is not mounted the
 * root is null.
 */
package free.music.offline.business.util;

import android.os.Environment;
import android.text.TextUtils;

import free.music.offline.business.result.BaseResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * 存储BaseResult的缓存
 */
public class MusicCache<T extends BaseResult> {
    /**
     * The slashes on both ends let it sit between root and key by plain concatenation: root
     * "/storage/emulated/0" and key "abc" give "/storage/emulated/0/music_cache/abc".
     */
    private static final String CACHE_DIR = "/music_cache/";

    /**
     * Both factories return a new raw-typed instance; instances share no state, since every path
     * comes from external storage.
     */
    public static MusicCache create() {
        return new MusicCache();
    }

    public static MusicCache createDefault() {

        return new MusicCache();
    }

    //获取key对应的缓存文件
    private File getCacheFile(String key) {
        // Stays null when the key or root is empty; if createNewFile throws, file is already set,
        // so a File that may not exist is returned.
        File file = null;
        try {
            if (!TextUtils.isEmpty(key)) {
                String cacheRoot = getCacheRoot();
                if (!TextUtils.isEmpty(cacheRoot)) {
                    File musicCacheDir = new File(buildDirPath(cacheRoot, key));
                    if (!musicCacheDir.exists()) {
                        musicCacheDir.mkdirs();
                    }
                    file = new File(buildPath(cacheRoot, key));
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    return file;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public void put(String key, T musicResult) {
        File cacheFile = getCacheFile(key);
        if (cacheFile == null) {
            return;
        }

        // Declared outside the try so the finally can close the file even if building or writing
        // the object stream fails; after writer.close() a second close has no effect.
        FileOutputStream out = null;
        try {
            ObjectOutputStream writer = new ObjectOutputStream(
                    out = new FileOutputStream(cacheFile));
            // The whole object graph is written, so any referenced object that is not Serializable
            // raises NotSerializableException, which is caught as an IOException and leaves the
            // file incomplete.
            writer.writeObject(musicResult);
            writer.flush();
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public T get(String key) {
        BaseResult musicResult = null;
        FileInputStream in = null;
        try {
            // Unlike put, there is no empty-key or root check here; with storage unmounted the
            // path starts with "null", opening fails with FileNotFoundException, and null is
            // returned.
            String path = buildPath(getCacheRoot(), key);
            // The folder is shared storage that other apps can write, so only cached results are
            // read back.
            ObjectInputStream reader = new ObjectInputStream(
                    in = new FileInputStream(path)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // resolveClass runs for every class descriptor in the stream, not only the top
                    // object, so each serialized class must be assignable to BaseResult or the
                    // read stops with InvalidClassException.
                    Class<?> type = super.resolveClass(desc);
                    if (!BaseResult.class.isAssignableFrom(type)) {
                        throw new InvalidClassException(desc.getName(), "not a cached result");
                    }
                    return type;
                }
            };
            musicResult = (BaseResult) reader.readObject();
            reader.close();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // T erases to BaseResult, so a stored object of another subtype is not checked here and
        // fails with ClassCastException only where the caller uses it as T.
        return (T)musicResult;
    }

    private String buildPath(String cacheRoot, String key) {
        return String.format("%s%s%s", cacheRoot, CACHE_DIR, key);
    }

    private String buildDirPath(String cacheRoot, String key) {
        // The key is unused; every key shares the same directory.
        return String.format("%s%s", cacheRoot, CACHE_DIR);
    }

    public String getCacheRoot() {
        // Returns null unless the state is MEDIA_MOUNTED; put and exists then do nothing.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    //Check if cache exists
    public boolean exists(String key) {
        File file = null;
        if (!TextUtils.isEmpty(key)) {
            String cacheRoot = getCacheRoot();
            if (!TextUtils.isEmpty(cacheRoot)) {
                file = new File(String.format("%s%s%s", cacheRoot, CACHE_DIR, key));
            }
        }
        return file != null && file.exists();
    }

    public void evictIfInvalid(String key) {
        T result = get(key);
        // TextUtils.equals handles null, so a null result code also counts as invalid; e.g. code
        // "404" or an unreadable file both delete the entry.
        if (result == null || !TextUtils.equals("200", result.getResultCode())) {
            delete(key);
        }
    }

    public void delete(String key) {
        // Builds the same path as get, so it also starts with "null" when storage is not mounted.
        File cacheFile = new File(buildPath(getCacheRoot(), key));
        if (cacheFile != null && cacheFile.exists()) {
            cacheFile.delete();
        }
    }
}
