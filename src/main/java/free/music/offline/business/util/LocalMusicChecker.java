/*
 * Reports whether some listed app is installed and its paired folder on external storage holds
 * .mp3 or .mp4 files. Two string-array resources are read as parallel lists: entry i of
 * import_packagename pairs with entry i of import_dirname. Installation is found by scanning the
 * InstalledApps list for a matching title, and the folder path is the storage root followed
 * directly by the directory name. The first pair that passes both checks returns true.
 */
package free.music.offline.business.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import free.music.offline.business.R;
import free.music.offline.business.result.DisplayItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class LocalMusicChecker {

    public static boolean hasImportableMusic(Context context) {
        String[] packageNames = context.getResources().
                getStringArray(R.array.import_packagename);
        String[] dirNames = context.getResources().
                getStringArray(R.array.import_dirname);
        PackageManager packageManager = context.getPackageManager();
        // dirNames needs at least as many entries as packageNames, or dirNames[i] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < packageNames.length; i++) {
            if (isPackageInstalled(packageManager, packageNames[i])) {
                if (hasMusicFiles(dirNames[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isPackageInstalled(PackageManager pm, String packageName) {
        // The full installed-app list is rebuilt on each call, so once per package checked.
        List<DisplayItem> items = InstalledApps.getInstalledApps(pm);
        for (DisplayItem item : items) {
            if (packageName.equals(item.getTitle())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasMusicFiles(String mp3Dir) {
        if (!TextUtils.isEmpty(mp3Dir)) {
            String sdcardFolder = getExternalStorageRoot();
            // Arguments go in as directory then root, and the result is root followed by directory
            // with no separator added, e.g. "/storage/emulated/0" + "/Music"; with storage not
            // mounted the root is null and the path starts with "null".
            String sharedDir = joinPath(mp3Dir, sdcardFolder);
            File mp3Folder = new File(sharedDir);
            if (mp3Folder.exists()) {
                String[] musics = mp3Folder.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String name) {
                        return name.endsWith(".mp4") || name.endsWith(".mp3");
                    }
                });
                // list returns null when the path is not a readable directory, so null and an
                // empty array both count as no music.
                if (musics != null && musics.length > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String joinPath(String dirName, String mRoot) {
        return String.format("%s%s", mRoot, dirName);
    }

    private static String getExternalStorageRoot() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

}
