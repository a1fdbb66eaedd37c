/*
 * Holds a liked short video as one database row that can also be passed through a Parcel and
 * queued for download. It keeps the list item, the chosen stream metadata, a download id, the file
 * size and a downloaded flag. getDownloadUrl fetches streams through VideoStreamFetcher only when
 * no URL is stored, and writes a changed stream back through the session's LikeShortVideoDao.
 * setQuality clears the stored URL when the resolution changes, so the next getDownloadUrl call
 * fetches again. equals, hashCode and getPrimarykey use videoId alone, while the database key is
 * the separate id.
 */
package online.melviza.music.player.local.player.dao.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.file.downloader.DownloadManager;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.media.MediaFormat;
import free.music.offline.business.video.StreamMetaData;
import free.music.offline.business.video.StreamMetaDataList;
import free.music.offline.business.video.VideoResolution;
import free.music.offline.business.video.VideoStreamFetcher;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.util.FileUtils;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;

public class LikeShortVideo implements IDownloadableVideo {
    /**
     * Database row key; stays null until the DAO inserts the row and sets it from the new row id.
     */
    Long id;
    private String videoId;
    //下载数据
    private int likeId;
    private long fileSize;
    private ListVideo listVideo;
    private StreamMetaData streamMetaData;
    private boolean downloaded;
    /**
     * UI selection only: it is not written to the parcel or bound by the DAO, so it is false again
     * after either round trip.
     */
    public transient boolean isSelected;

    @Override
    public void setSelect(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a marker byte before the id: 0 means null and nothing follows; 1 is followed by
        // the long value.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(videoId);
        dest.writeInt(likeId);
        dest.writeLong(fileSize);
        dest.writeParcelable(listVideo, flags);
        dest.writeParcelable(streamMetaData, flags);
        dest.writeInt(downloaded ? 1 : 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one method
     * must be added at the same position in the other.
     */
    protected LikeShortVideo(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        videoId = in.readString();
        likeId = in.readInt();
        fileSize=in.readLong();
        listVideo = in.readParcelable(ListVideo.class.getClassLoader());
        streamMetaData = in.readParcelable(StreamMetaData.class.getClassLoader());
        downloaded=in.readInt()!=0;
    }

    /**
     * Argument order follows the table's column order, which LikeShortVideoDao.readEntity relies
     * on.
     */
    public LikeShortVideo(Long id, String videoId, int likeId, long filesize, ListVideo listVideo, StreamMetaData streamMetaData, boolean downloaded) {
        this.id = id;
        this.videoId = videoId;
        this.likeId = likeId;
        this.fileSize = filesize;
        this.listVideo = listVideo;
        this.streamMetaData = streamMetaData;
        this.downloaded = downloaded;
    }

    public LikeShortVideo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getLikeId() {
        return this.likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    @Override
    public ListVideo getListVideo() {
        return listVideo;
    }

    @Override
    public boolean isRunning() {
        // Running state is not stored here; it is whether the manager currently has this video
        // queued.
        return LikeShortVideoManager.getInstance().isQueued(this);
    }

    public void setListVideo(ListVideo listVideo) {
        this.listVideo = listVideo;
    }

    @Override
    public String getDownloadPath() {
        // Requires listVideo to be set, because getTitle reads it; the file name comes from the
        // title, not from videoId.
        return FileUtils.getShortVideosDir() + FileUtils.toFileName(getTitle()) + ".mp4";
    }

    @Override
    public String getDownloadUrl() {
        // Resolve the stream on demand and persist it when it changed
        if (streamMetaData == null || TextUtils.isEmpty(streamMetaData.getUrl())) {
            // parseStreamMetaData runs on the calling thread; only the database update below is
            // moved to the io scheduler.
            try {
                StreamMetaData preStream = parseStreamMetaData();
                // If the fetch returns null or an equal stream, nothing is written and the stored
                // value is kept.
                if (preStream != null && !preStream.equals(streamMetaData)) {
                    streamMetaData = preStream;
                    // The field is already replaced, so this call returns the new URL without
                    // waiting for the asynchronous row update.
                    MusicLibraryHolder.getInstance().getSession().getLikeShortVideoDao().rx().update(this).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new BaseObserver());
                }
            } catch (ContentNotAvailableException e) {
                // Unavailable content yields an empty URL instead of an exception to the caller.
                return "";
            }

        }
        // Never returns null: returns an empty string when there is no stream or no URL.
        return streamMetaData == null || streamMetaData.getUrl() == null ? "" : streamMetaData.getUrl();
    }


    @Override
    public boolean isDownloaded() {
        return downloaded;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public int getStatus() {
        // The lookup uses both likeId and the title-based path, so changing either changes which
        // status is found.
        return DownloadManager.getInstance().getStatus(likeId, getDownloadPath());
    }

    @Override
    public int getDownloadId() {
        return likeId;
    }

    @Override
    public void setDownloadId(int id) {
        this.likeId = id;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public void setFileSize(long size) {
        this.fileSize = size;
    }

    @Override
    public String getTitle() {
        return listVideo.getTitle();
    }

    @Override
    public void setQuality(VideoResolution resolution) {
        // With no stream yet, creates an MPEG_4 entry with no URL. If the resolution is unchanged,
        // the entry is left alone. Otherwise the resolution is updated and the URL cleared. For
        // example, a stored 480p stream with a URL set to 720p loses its URL, and the next
        // getDownloadUrl asks for the 720p stream.
        if (streamMetaData == null) {
            streamMetaData = new StreamMetaData(null, MediaFormat.MPEG_4, resolution);
        } else if (streamMetaData.getResolution() != resolution) {
            streamMetaData.setResolution(resolution);
            streamMetaData.setUrl(null);
        }
    }

    public VideoResolution getQuality() {
        // Reports 480p when no stream has been chosen yet.
        return streamMetaData == null ? VideoResolution.RES_480P : streamMetaData.getResolution();
    }

    @Override
    public boolean isSupportQuality() {
        return true;
    }

    @Override
    public String getPrimarykey() {
        return getVideoId();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses videoId only, so two entries with different row ids but the same videoId
        // are equal; hashCode uses the same field.
        return obj != null && (obj instanceof LikeShortVideo) && TextUtils.equals(videoId, ((LikeShortVideo) obj).videoId);
    }

    @Override
    public int hashCode() {
        return videoId == null ? 0 : videoId.hashCode();
    }

    public StreamMetaData getStreamMetaData() {
        return this.streamMetaData;
    }

    public void setStreamMetaData(StreamMetaData streamMetaData) {
        this.streamMetaData = streamMetaData;
    }

    public StreamMetaData parseStreamMetaData() throws ContentNotAvailableException {
        // The fetch uses the list item's video id, not this entity's videoId field.
        StreamMetaDataList streamMetaDataList = new VideoStreamFetcher(listVideo.getVideoId()).fetchStreams();
        // With no stored stream, takes the fetcher's preferred stream; otherwise takes the stream
        // matching the stored resolution, which is the path used after setQuality.
        if (streamMetaData == null) {
            return streamMetaDataList.getPreferredStream();
        }
        return streamMetaDataList.getStreamFor(streamMetaData.getResolution());
    }

    /**
     * Same value as isDownloaded; the DAO reads it when binding the DOWNLOADED column.
     */
    public boolean getDownloaded() {
        return this.downloaded;
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<LikeShortVideo> CREATOR = new Parcelable.Creator<LikeShortVideo>() {
        @Override
        public LikeShortVideo createFromParcel(Parcel in) {
            return new LikeShortVideo(in);
        }

        @Override
        public LikeShortVideo[] newArray(int size) {
            return new LikeShortVideo[size];
        }
    };
}
