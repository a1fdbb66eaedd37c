/*
 * A video list entry that holds remote metadata (ids, thumbnails, title, duration, counts)
 * together with local state (playback progress, like flags, download path, file size, selection).
 * Gson fills the two id fields from the JSON keys "video_id" and "id". The object crosses Android
 * component boundaries as a Parcelable: writeToParcel and the Parcel constructor must handle the
 * same fields in the same order. getItemType returns type, so a multi-type list adapter can choose
 * between the normal and history row layouts. getLocalFilePath uses videoType to decide where the
 * media file lives on disk.
 */
package online.melviza.music.player.local.player.listvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

import online.melviza.music.player.local.player.util.FileUtils;

public class ListVideo implements Parcelable, MultiItemEntity {
    /**
     * Row layout codes. getItemType returns one of these, and new instances default to
     * ITEM_TYPE_NORMAL.
     */
    public static final int ITEM_TYPE_NORMAL = 16;
    public static final int ITEM_TYPE_HISTORY = 17;
    /**
     * Source codes read by getLocalFilePath. Codes 2 and 3 return the stored downloadPath, code 1
     * builds a path in the subscriptions directory, and code 0 or any unlisted value builds one in
     * the short-videos directory.
     */
    public static final int VIDEO_TYPE_SHORT_VIDEOS = 0;
    public static final int VIDEO_TYPE_SUBSCRIPTIONS = 1;
    public static final int VIDEO_TYPE_LOCAL_SHORT_VIDEOS = 2;
    public static final int VIDEO_TYPE_LOCAL_SUBSCRIPTIONS = 3;

    /**
     * Gson reads the JSON key "video_id" into this string, so the Java field name can differ from
     * the wire name.
     */
    @SerializedName(value = "video_id")
    private String videoId;
    @SerializedName(value = "id")
    private long id;
    private String thumbnailurl;
    private String thumbnailLargeurl;
    private String title;
    private String duration;
    /**
     * BigInteger holds counts of any size, beyond the range of long. These fields are parcelled
     * through Java serialization rather than as primitives.
     */
    private BigInteger likeCount;
    private BigInteger viewCount;

    private BigInteger favoriteCount;

    private BigInteger commentCount;

    private BigInteger dislikeCount;

    private int progress;
    private boolean like;
    private boolean firstStart;
    private String channelThumbnail;
    private long publishDate;
    /**
     * Defaults to code 0, so getLocalFilePath falls to its short-videos branch until setVideoType
     * is called.
     */
    private int videoType = VIDEO_TYPE_SHORT_VIDEOS;
    private boolean liked;
    private long channelVideoId;
    /**
     * Layout code returned by getItemType. It defaults to normal, and setType switches it, for
     * example to history.
     */
    private int type = ITEM_TYPE_NORMAL;
    private String downloadPath;
    private long fileSize;
    private boolean isSelected;

    public ListVideo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If a field is added to only one
     * side, every later read consumes the wrong bytes.
     */
    protected ListVideo(Parcel in) {
        videoId = in.readString();
        id = in.readLong();
        thumbnailurl = in.readString();
        thumbnailLargeurl = in.readString();
        title = in.readString();
        duration = in.readString();
        // readSerializable returns Object, so each count is cast back to BigInteger to match the
        // writeSerializable calls.
        likeCount = (BigInteger) in.readSerializable();
        viewCount = (BigInteger) in.readSerializable();
        favoriteCount = (BigInteger) in.readSerializable();
        commentCount = (BigInteger) in.readSerializable();
        dislikeCount = (BigInteger) in.readSerializable();
        progress = in.readInt();
        // Booleans travel as one byte, and any nonzero value reads back as true.
        like = in.readByte() != 0;
        firstStart = in.readByte() != 0;
        channelThumbnail = in.readString();
        publishDate = in.readLong();
        videoType = in.readInt();
        liked = in.readByte() != 0;
        channelVideoId = in.readLong();
        type = in.readInt();
        downloadPath = in.readString();
        fileSize = in.readLong();
        isSelected = in.readByte() != 0;
    }

    /**
     * The two local codes return downloadPath unchanged, so the result is whatever was last set,
     * possibly null. Other codes derive a name from the title. For example, with videoType 1 the
     * result is the subscriptions directory, then FileUtils.toFileName(title), then ".mp4".
     */
    public String getLocalFilePath() {
        if (getVideoType() == VIDEO_TYPE_LOCAL_SHORT_VIDEOS || getVideoType() == VIDEO_TYPE_LOCAL_SUBSCRIPTIONS) {
            return downloadPath;
        } else if (getVideoType() == VIDEO_TYPE_SUBSCRIPTIONS) {
            // The result is built by string concatenation, so the directory string must already
            // end with a separator.
            return FileUtils.getSubscriptionsDir() + FileUtils.toFileName(getTitle()) + ".mp4";
        } else {
            // This branch covers VIDEO_TYPE_SHORT_VIDEOS and any videoType value not tested above.
            return FileUtils.getShortVideosDir() + FileUtils.toFileName(getTitle()) + ".mp4";
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getChannelVideoId() {
        return channelVideoId;
    }

    public void setChannelVideoId(long channelVideoId) {
        this.channelVideoId = channelVideoId;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getChannelThumbnail() {
        return channelThumbnail;
    }

    public void setChannelThumbnail(String channelThumbnail) {
        this.channelThumbnail = channelThumbnail;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isFirstStart() {
        return firstStart;
    }

    public void setFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getThumbnailurl() {
        return thumbnailurl;
    }

    public void setThumbnailurl(String thumbnailurl) {
        this.thumbnailurl = thumbnailurl;
    }

    public String getThumbnailLargeurl() {
        return thumbnailLargeurl;
    }

    public void setThumbnailLargeurl(String thumbnailLargeurl) {
        this.thumbnailLargeurl = thumbnailLargeurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public BigInteger getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(BigInteger likeCount) {
        this.likeCount = likeCount;
    }

    public BigInteger getViewCount() {
        return viewCount;
    }

    public void setViewCount(BigInteger viewCount) {
        this.viewCount = viewCount;
    }

    public void setFavoriteCount(BigInteger favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setCommentCount(BigInteger commentCount) {
        this.commentCount = commentCount;
    }

    public void setDislikeCount(BigInteger dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Includes fields up to type only; downloadPath, fileSize and isSelected do not appear in this
     * text.
     */
    @Override
    public String toString() {
        return "ListVideo{" +
                "videoId='" + videoId + '\'' +
                ", id=" + id +
                ", thumbnailurl='" + thumbnailurl + '\'' +
                ", thumbnailLargeurl='" + thumbnailLargeurl + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", likeCount=" + likeCount +
                ", viewCount=" + viewCount +
                ", favoriteCount=" + favoriteCount +
                ", commentCount=" + commentCount +
                ", dislikeCount=" + dislikeCount +
                ", progress=" + progress +
                ", like=" + like +
                ", firstStart=" + firstStart +
                ", channelThumbnail='" + channelThumbnail + '\'' +
                ", publishDate=" + publishDate +
                ", videoType=" + videoType +
                ", liked=" + liked +
                ", channelVideoId=" + channelVideoId +
                ", type=" + type +
                '}';
    }

    /**
     * Returns the same value as getType, so calling setType changes which layout an adapter picks
     * for this entry.
     */
    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel written below contains only strings, primitives and
        // serialized numbers, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout that the Parcel constructor reads back field by
        // field.
        dest.writeString(videoId);
        dest.writeLong(id);
        dest.writeString(thumbnailurl);
        dest.writeString(thumbnailLargeurl);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeSerializable(likeCount);
        dest.writeSerializable(viewCount);
        dest.writeSerializable(favoriteCount);
        dest.writeSerializable(commentCount);
        dest.writeSerializable(dislikeCount);
        dest.writeInt(progress);
        // Each boolean is stored as the byte 1 or 0 and restored with a nonzero test.
        dest.writeByte((byte) (like ? 1 : 0));
        dest.writeByte((byte) (firstStart ? 1 : 0));
        dest.writeString(channelThumbnail);
        dest.writeLong(publishDate);
        dest.writeInt(videoType);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeLong(channelVideoId);
        dest.writeInt(type);
        dest.writeString(downloadPath);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate typed
     * arrays for parcelled lists.
     */
    public static final Creator<ListVideo> CREATOR = new Creator<ListVideo>() {
        @Override
        public ListVideo createFromParcel(Parcel in) {
            return new ListVideo(in);
        }

        @Override
        public ListVideo[] newArray(int size) {
            return new ListVideo[size];
        }
    };
}
