/*
 * Converts local playlists, online playlists and track rows into the request objects and JSON
 * strings sent to the cloud, and builds the order maps and comma-joined id strings used for sort
 * and delete calls. The three conversions skip entries whose cloud id is already non-zero, so only
 * items not yet uploaded are turned into requests, while the order and join helpers key on those
 * cloud ids. The converter holds no state beyond one shared Gson instance. Apart from toJson, the
 * methods return null, or an empty string for the join helpers, when given no input.
 */
package online.melviza.music.player.local.player.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import online.melviza.music.player.local.player.dao.entity.Album;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.data.CloudMusicUploadRequest;
import online.melviza.music.player.local.player.data.CloudOnlinePlayList;
import online.melviza.music.player.local.player.data.CloudPlayListSortRequest;
import online.melviza.music.player.local.player.data.NewCloudPlayList;
import online.melviza.music.player.local.player.data.UploadMusic;

public class CloudConverter {
    /**
     * Created lazily by getInstance; every caller shares this converter and its Gson.
     */
    private static CloudConverter instance;
    private final Gson gson;

    private CloudConverter() {
        this.gson = new Gson();
    }

    public static CloudConverter getInstance() {
        if (instance == null) {
            synchronized (CloudConverter.class) {
                if (instance == null) {
                    instance = new CloudConverter();
                }
            }
        }
        return instance;
    }

    public String toJson(CloudMusicUploadRequest uploadRequest) {
        return gson.toJson(uploadRequest);
    }

    /**
     * Builds an upload request for the rows of one cloud playlist and returns null when that
     * playlist's cloud id is zero or no rows are given. Example: rows for a local MP3, a
     * SoundCloud track and a track whose cloud music id is already 55 yield a request with one
     * UploadMusic of type 1.
     */
    public CloudMusicUploadRequest buildCloudPlayList(long cloudPlayListId, PlayMusicTable... musics) {
        if (cloudPlayListId == 0) {
            return null;
        }
        if (musics == null || musics.length <= 0) {
            return null;
        }
        CloudMusicUploadRequest uploadRequest = new CloudMusicUploadRequest();
        ArrayList<UploadMusic> uploadCloudMusics = new ArrayList<>();
        // The list is attached before it is filled, so a request whose rows are all skipped still
        // comes back with an empty list rather than null.
        uploadRequest.setUploadCloudMusics(uploadCloudMusics);
        uploadRequest.setMcId(cloudPlayListId);
        for (PlayMusicTable playMusicTable : musics) {
            Music music = playMusicTable.getMusic();
            if (music == null || music.getMusicType() == Music.MusicType.LOCAL_MP3) {
                continue;
            }
            // Rows with a non-zero cloud music id are already on the server and are left
            // untouched.
            if (playMusicTable.getCloudMusicId() != 0) {
                continue;
            }
            // SoundCloud tracks are sent as type 1 and every other non-local type as 2.
            int musicType = music.getMusicType() == Music.MusicType.SOUND_CLOUD ? 1 : 2;
            // This changes the caller's row: it is tagged with the target cloud playlist id before
            // any upload has happened.
            playMusicTable.setCloudPlayListId(cloudPlayListId);
            Album musicAlbum = music.getMusicAlbum();
            // A track with no album is sent with the album name unknown.
            String albumName = musicAlbum == null ? "unknown" : musicAlbum.getAlbum();
            UploadMusic uploadMusic = new UploadMusic(albumName, musicType,
                    music.getMusicId(), music.getAvatarPath(), music.getPath(),
                    music.getTitle(), music.getDuration(), music.getArtistName(),
                    music.getCoverPath());
            // The source row stays attached to the upload item alongside the copied track fields.
            uploadMusic.setPlayMusicTable(playMusicTable);
            uploadCloudMusics.add(uploadMusic);
        }
        return uploadRequest;
    }

    /**
     * Turns playlists that have no cloud id yet into creation requests. Returns null for a null or
     * empty iterable, and an empty list when every playlist already has a cloud id.
     */
    public List<NewCloudPlayList> toPlayListInfos(Context context, Iterable<PlayList> playLists) {
        // A fresh iterator is requested here and another by the loop, so the iterable must support
        // being iterated more than once.
        if (playLists == null || !playLists.iterator().hasNext()) {
            return null;
        }
        ArrayList<NewCloudPlayList> newCloudPlayLists = new ArrayList<>();
        for (PlayList playList : playLists) {
            if (playList.getCloudPlayListId() != 0) {
                continue;
            }
            String picPath = playList.getPicPath();
            // Only remote cover paths are sent. A non-empty path without http, such as a file on
            // the device, becomes an empty string, while a null or empty path is passed through
            // unchanged.
            if (!TextUtils.isEmpty(picPath)) {
                if (!String.valueOf(picPath).contains("http")) {
                    picPath = "";
                }
            }
            NewCloudPlayList cloudPlayList = new NewCloudPlayList
                    (playList.getPlayListOrder(), playList.getCloudPlayListType(),
                            picPath, playList.getDisPlayName(context), playList
                            .getPlayListId());
            // The source playlist is kept on the request object; the online-playlist conversion
            // below does not attach its source.
            cloudPlayList.setPlayList(playList);
            newCloudPlayLists.add(cloudPlayList);
        }
        return newCloudPlayLists;
    }

    /**
     * Applies the same filtering to online playlists: entries that already have a cloud id are
     * skipped, and local cover paths are blanked.
     */
    public List<CloudOnlinePlayList> toCloudOnlinePlayLists(OnlinePlayList... onlinePlayLists) {
        if (onlinePlayLists == null || onlinePlayLists.length <= 0) {
            return null;
        }
        ArrayList<CloudOnlinePlayList> cloudOnlinePlayLists = new ArrayList<>();
        for (OnlinePlayList onlinePlayList : onlinePlayLists) {
            if (onlinePlayList.getCloudOnlinePlayListId() != 0) {
                continue;
            }
            String coverPath = onlinePlayList.getCoverPath();
            if (!TextUtils.isEmpty(coverPath)) {
                if (!String.valueOf(coverPath).contains("http")) {
                    coverPath = "";
                }
            }
            CloudOnlinePlayList cloudOnlinePlayList = new CloudOnlinePlayList
                    (onlinePlayList.getDisPlayName(), coverPath,
                            onlinePlayList.getCloudOnlinePlayListType(),
                            onlinePlayList.getPlayListOrder(),
                            onlinePlayList.getOnlineAddress(),
                            onlinePlayList.getOnlinePlayListId());
            cloudOnlinePlayLists.add(cloudOnlinePlayList);
        }
        return cloudOnlinePlayLists;
    }

    /**
     * Builds the sort request JSON for one cloud playlist, mapping each row's cloud music id, as a
     * string, to its play order. Returns null for a null playlist or no rows. Example: rows with
     * cloud id 7 and order 2, and cloud id 9 and order 1, give 7 -> 2 and 9 -> 1.
     */
    public String buildOrderJson(PlayList playList, List<PlayMusicTable> playMusicTables) {
        if (playList == null) {
            return null;
        }
        if (playMusicTables == null || playMusicTables.size() <= 0) {
            return null;
        }
        CloudPlayListSortRequest cloudPlayListSortRequest = new CloudPlayListSortRequest();
        cloudPlayListSortRequest.setMcId(playList.getCloudPlayListId());
        HashMap<String, Long> orderMap = new HashMap<>();
        for (PlayMusicTable playMusicTable : playMusicTables) {
            // Rows sharing a cloud music id share a key, and that includes every not-yet-uploaded
            // row under key 0; the last such row wins.
            orderMap.put(String.valueOf(playMusicTable.getCloudMusicId()), playMusicTable.getPlayMusicOrder());
        }
        cloudPlayListSortRequest.setSort(orderMap);
        return gson.toJson(cloudPlayListSortRequest);
    }

    /**
     * Maps each cloud playlist id, as a string, to its order. Returns null, not an empty map, for
     * a null or empty list.
     */
    public HashMap<String, Long> buildCloudOrderMap(List<PlayList> playLists) {
        HashMap<String, Long> orderMap = null;
        if (playLists != null && playLists.size() > 0) {
            orderMap = new HashMap<>();
            for (PlayList playList : playLists) {
                orderMap.put(String.valueOf(playList.getCloudPlayListId()), playList.getPlayListOrder());
            }
        }
        return orderMap;
    }

    /**
     * Builds the same map for online playlists, keyed by their cloud online playlist id.
     */
    public HashMap<String, Long> buildOnlineOrderMap(List<OnlinePlayList> onlinePlayLists) {
        HashMap<String, Long> orderMap = null;
        if (onlinePlayLists != null && onlinePlayLists.size() > 0) {
            orderMap = new HashMap<>();
            for (OnlinePlayList playList : onlinePlayLists) {
                orderMap.put(String.valueOf(playList.getCloudOnlinePlayListId()), playList.getPlayListOrder());
            }
        }
        return orderMap;
    }

    /**
     * Joins the non-zero cloud ids with commas, so ids 12, 0 and 34 give 12,34. A comma is written
     * only once the builder holds something, so skipped zeros leave no leading or doubled comma.
     * The result is empty when every id is zero.
     */
    public String joinCloudIds(PlayList... playLists) {
        if (playLists == null || playLists.length <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < playLists.length; i++) {
            PlayList playList = playLists[i];
            if (playList.getCloudPlayListId() == 0) {
                continue;
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(playList.getCloudPlayListId());
        }
        return stringBuilder.toString();
    }

    /**
     * Joins a set of ids the same way, skipping zeros. Copying to a list keeps the set's iteration
     * order, which for a HashSet is not the insertion order.
     */
    public String joinIds(HashSet<Long> ids) {
        if (ids == null || ids.size() <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Long> arrayList = new ArrayList<>(ids);
        for (int i = 0; i < arrayList.size(); i++) {
            long id = arrayList.get(i);
            if (id == 0) {
                continue;
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(id);
        }
        return stringBuilder.toString();
    }
}
