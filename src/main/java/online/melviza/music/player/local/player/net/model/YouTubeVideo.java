/*
 * Video item that serves as both an adapter row and a music entity. The artist name and track
 * title are worked out on each call by splitting simpleTitle at the first separator found. Parcel
 * support covers ids, thumbnails, title, index, duration and playlist id. The local file path is
 * built from the derived title, and that path is the key that isCached checks against the download
 * manager and the file system.
 */
package online.melviza.music.player.local.player.net.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.regex.Pattern;

import online.melviza.music.player.local.player.dao.entity.Album;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.like.download.AbstractDownloadManager;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.util.FileUtils;

/**
 * Data object representing a YouTube Video
 */
public class YouTubeVideo implements MultiItemEntity, MusicEntity {

    /**
     * Rebuilds through the protected Parcel constructor, which must read fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<YouTubeVideo> CREATOR = new Parcelable.Creator<YouTubeVideo>() {
        @Override
        public YouTubeVideo[] newArray(int size) {
            return new YouTubeVideo[size];
        }

        @Override
        public YouTubeVideo createFromParcel(Parcel source) {
            return new YouTubeVideo(source);
        }
    };
    private String videoId;
    private String thumbnailurl;
    private String thumbnailLargeurl;
    private String simpleTitle;
    private long duration;
    private long index;
    /**
     * Not parcelled and marked transient, so a copy rebuilt from a Parcel always starts
     * unselected.
     */
    public transient boolean isSelected;
    private String playlistId;
    /**
     * 下载任务的id
     */
    private transient int downloadId;
    private Artist artist;
    private Album album;
    /**
     * The default row type is 2, and YoutTubeVideoAd sets 1. The type is not parcelled, so a copy
     * rebuilt from a Parcel returns to 2.
     */
    private int mItemType = 2;

    public void setItemType(int type) {
        mItemType = type;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public YouTubeVideo() {
    }

    /**
     * index is read before duration, matching the write order below. Swapping either side alone
     * would mix up the two longs.
     */
    protected YouTubeVideo(Parcel in) {
        videoId = in.readString();
        thumbnailurl = in.readString();
        thumbnailLargeurl = in.readString();
        simpleTitle = in.readString();
        index = in.readLong();
        duration = in.readLong();
        playlistId = in.readString();
    }

    /**
     * artist, album, item type, selection and downloadId are not written, so they are lost across
     * a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(thumbnailurl);
        dest.writeString(thumbnailLargeurl);
        dest.writeString(simpleTitle);
        dest.writeLong(index);
        dest.writeLong(duration);
        dest.writeString(playlistId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }


    public void setThumbnailUrl(String thumbnailurl) {
        this.thumbnailurl = thumbnailurl;
    }

    public String getThumbnailUrl() {
        return thumbnailurl == null ? "" : thumbnailurl;
    }

    public void setSimpleTitle(String simpleTitle) {
        this.simpleTitle = simpleTitle;
    }

    @Override
    public Music.MusicType getMusicType() {
        return Music.MusicType.YOUTUBE;
    }

    /**
     * Uses the part after the separator. For example, "Adele - Hello" gives "Hello", and the bar
     * forms are reversed, so "Hello | Adele" also gives "Hello". An empty part or a title with no
     * separator falls back to the whole simpleTitle. For example, "Hello -" splits into "Hello "
     * and "", so the title returned is "Hello -".
     */
    @Override
    public String getTitle() {
        String title = extractTitlePart(1);
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return simpleTitle == null ? "" : simpleTitle;
    }

    public String getThumbnailLargeUrl() {
        return thumbnailLargeurl == null ? "" : thumbnailLargeurl;
    }

    public void setThumbnailLargeUrl(String url) {
        thumbnailLargeurl = url;
    }

    @Override
    public String getAvatarPath() {
        return getThumbnailLargeUrl();
    }

    /**
     * Uses the part before a dash or colon separator, or after a bar. A title with no separator
     * gives an empty artist rather than the full title. Parts are not trimmed, so "A -B" gives the
     * artist "A ".
     */
    @Override
    public String getArtistName() {
        String artistName = extractTitlePart(0);
        if (artistName != null) {
            return artistName;
        }
        return "";
    }

    @Override
    public long getAlbumId() {
        return 0;
    }

    @Override
    public long getViewCount() {
        return 0;
    }


    /**
     * Splits the title at the first known separator and returns one side of it;
     * for the bar separators the two sides are swapped.
     */
    private String extractTitlePart(int index) {
        if (TextUtils.isEmpty(simpleTitle)) {
            return "";
        }
        String splitWord = null;
        if (simpleTitle.contains(" | ")) {
            splitWord = " | ";
            index = index == 0 ? 1 : 0;
        } else if (simpleTitle.contains("|")) {
            splitWord = "|";
            index = index == 0 ? 1 : 0;
        } else if (simpleTitle.contains("┃")) {
            splitWord = "┃";
            index = index == 0 ? 1 : 0;
        } else if (simpleTitle.contains(" -- ")) {
            splitWord = " -- ";
        } else if (simpleTitle.contains("--")) {
            splitWord = "--";
        } else if (simpleTitle.contains(" - ")) {
            splitWord = " - ";
        } else if (simpleTitle.contains("-")) {
            splitWord = "-";
        } else if (simpleTitle.contains(": ")) {
            splitWord = ": ";
        } else if (simpleTitle.contains(":")) {
            splitWord = ":";
        }
        if (splitWord != null) {
            // Pattern.quote is needed because split takes a regex, and a bare "|" would match at
            // every position. The limit of 2 keeps any later separators in the second part, so "A
            // - B - C" gives the title "B - C".
            String[] split = simpleTitle.split(Pattern.quote(splitWord), 2);
            if (split.length >= 2) {
                return split[index];

            }
        }
        return "";
    }

    @Override
    public String getCoverPath() {
        return getThumbnailLargeUrl();
    }

    @Override
    public void setSelect(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The file name comes from getTitle, so two videos with the same derived title map to the same
     * path. trim applies to the joined name plus ".mp4", so only leading spaces of the name are
     * removed.
     */
    public String getLocalFilePath() {
        return FileUtils.getDownloadDirectory() + (FileUtils.toFileName(getTitle()) + ".mp4").trim();
    }

    /**
     * The video counts as cached only when the download manager has recorded this path and the
     * file is still on disk. The && skips the file check when the key is not recorded.
     */
    public boolean isCached() {
        return ((AbstractDownloadManager) MusicLikeManager.getInstance()).isKeyDownloaded(getLocalFilePath())
                && new File(getLocalFilePath()).exists();
    }

    /**
     * Returns the video id, not a file location.
     */
    @Override
    public String getPath() {
        return videoId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }
}
