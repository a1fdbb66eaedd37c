/*
 * Models a liked channel video as a database row that can also be downloaded, combining the video
 * listing, the chosen stream and the download bookkeeping. It is written to and rebuilt from a
 * Parcel in a fixed field order and stored through LikeChannelVideoDao. Downloads resolve lazily.
 * setQuality picks a resolution and clears any stale URL. getDownloadUrl then fetches the matching
 * stream when no URL is held and writes the result back in the background. getDownloadPath and
 * getStatus locate the file and its progress by title and likeId, while queue state comes from
 * LikeChannelVideoManager.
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
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;

/**
 * 数据类
 */
public class LikeChannelVideo implements IDownloadableVideo {
    /**
     * The id is null until the row is inserted; the DAO then sets it from the new row id.
     */
    private Long id;
    private String channelId;
    private String videoId;
    private ListVideo listVideo;
    private String publishDate;
    /**
     * likeId doubles as the download id: getDownloadId, setDownloadId and getStatus all read or
     * write this same field.
     */
    private int likeId;
    private long fileSize;
    /**
     * Holds the chosen resolution and, once resolved, the stream URL; a null URL means the stream
     * must be fetched again.
     */
    private StreamMetaData streamMetaData;

    private boolean downloaded;

    /**
     * Not written to the Parcel or to the table, so it starts false on every rebuild.
     */
    public transient boolean isSelected;

    protected LikeChannelVideo(Parcel in) {
        // Reads must follow writeToParcel exactly: a presence byte for the nullable id, then
        // videoId before channelId, and downloaded as an int. Reordering either side shifts every
        // later field.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        videoId = in.readString();
        channelId = in.readString();
        listVideo = in.readParcelable(ListVideo.class.getClassLoader());
        publishDate = in.readString();
        likeId = in.readInt();
        fileSize = in.readLong();
        streamMetaData = in.readParcelable(StreamMetaData.class.getClassLoader());
        downloaded = in.readInt() != 0;
    }

    public LikeChannelVideo(Long id,
                            String channelId,
                            String videoId,
                            ListVideo listVideo,
                            String publishDate,
                            int likeId,
                            long fileSize,
                            StreamMetaData streamMetaData,
                            boolean downloaded){
        this.id = id;
        this.channelId =channelId;
        this.videoId = videoId;
        this.listVideo = listVideo;
        this.publishDate = publishDate;
        this.likeId = likeId;
        this.fileSize = fileSize;
        this.streamMetaData = streamMetaData;
        this.downloaded = downloaded;
    }

    public LikeChannelVideo() {
    }

    public Long getId() {
        return id;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public ListVideo getListVideo() {
        return listVideo;
    }

    @Override
    public boolean isRunning() {
        // Counts as running only while the manager has this video queued; no stored status is
        // consulted.
        return LikeChannelVideoManager.getInstance().isQueued(this);
    }

    public void setListVideo(ListVideo listVideo) {
        this.listVideo = listVideo;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getLikeId() {
        return likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }


    public static final Parcelable.Creator<LikeChannelVideo> CREATOR = new Parcelable.Creator<LikeChannelVideo>() {
        @Override
        public LikeChannelVideo createFromParcel(Parcel in) {
            return new LikeChannelVideo(in);
        }

        @Override
        public LikeChannelVideo[] newArray(int size) {
            return new LikeChannelVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 0 byte stands for a null id, and a 1 byte is followed by the value, since writeLong
        // cannot carry null.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        dest.writeString(videoId);
        dest.writeString(channelId);
        dest.writeParcelable(listVideo, flags);
        dest.writeString(publishDate);
        dest.writeInt(likeId);
        dest.writeLong(fileSize);
        dest.writeParcelable(streamMetaData, flags);
        dest.writeInt(downloaded ? 1 : 0);
    }

    @Override
    public String getDownloadPath() {
        // Needs listVideo to be set, because the title comes from it; the name is the file-safe
        // form of the title plus .mp4 under the subscriptions directory.
        String directory = FileUtils.getSubscriptionsDir();
        String fileName = FileUtils.toFileName(getTitle()) + ".mp4";
        return directory + fileName;
    }

    @Override
    public String getDownloadUrl() {
        // Resolution runs only when no metadata or no URL is held. A fetched stream that differs
        // from the current one replaces it, and the row update is subscribed on the io scheduler
        // and observed on the main thread, so this method returns before the write finishes. A
        // fetched stream equal to the current one is not written back.
        if (streamMetaData == null || TextUtils.isEmpty(streamMetaData.getUrl())) {
            //解析地址
            try {
                StreamMetaData newStreamMetaData = parseStreamMetaData();
                if (newStreamMetaData != null && !newStreamMetaData.equals(this.streamMetaData)) {
                    this.streamMetaData = newStreamMetaData;
                    //重新设置 解析的结果
                    MusicLibraryHolder.getInstance().getSession().getLikeChannelVideoDao().rx().update(this)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .subscribe(new BaseObserver());
                }
            } catch (ContentNotAvailableException e) {
                // Unavailable content yields an empty URL instead of an exception.
                return "";
            }
        }
        // Every other gap, such as a fetch that returned null, also ends as an empty string, so
        // callers only need to check for empty.
        return streamMetaData == null || streamMetaData.getUrl() == null ? "" : streamMetaData.getUrl();
    }

    @Override
    public boolean isDownloaded() {
        return this.downloaded;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public int getStatus() {
        // Status is looked up by likeId together with the computed path, so a change to either the
        // title or likeId points at a different download.
        return DownloadManager.getInstance().getStatus(likeId, getDownloadPath());
    }

    @Override
    public int getDownloadId() {
        return likeId;
    }

    @Override
    public void setDownloadId(int downloadId) {
        this.likeId = downloadId;
    }

    @Override
    public long getFileSize() {
        return this.fileSize;
    }

    @Override
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String getTitle() {
        return this.listVideo.getTitle();
    }

    @Override
    public void setQuality(VideoResolution res) {
        // Example: with a 720p stream and URL held, setQuality(480p) sets the resolution and nulls
        // the URL, so the next getDownloadUrl fetches and stores the 480p stream. Passing the
        // current resolution keeps the URL. With no metadata, a new MPEG-4 entry with a null URL
        // is made.
        if (streamMetaData == null) {
            streamMetaData = new StreamMetaData(null, MediaFormat.MPEG_4, res);
        } else {
            if (streamMetaData.getResolution() != res) {
                streamMetaData.setResolution(res);
                streamMetaData.setUrl((String) null);
            }
        }
    }

    public VideoResolution getQuality() {
        // Falls back to 480p when no stream has been chosen yet.
        return this.streamMetaData == null ? VideoResolution.RES_480P : this.streamMetaData.getResolution();
    }

    @Override
    public boolean isSupportQuality() {
        return true;
    }

    @Override
    public String getPrimarykey() {
        // The key this object reports is the videoId, not the database id.
        return getVideoId();
    }

    public StreamMetaData getStreamMetaData() {
        return streamMetaData;
    }

    public void setStreamMetaData(StreamMetaData streamMetaData) {
        this.streamMetaData = streamMetaData;
    }

    public StreamMetaData parseStreamMetaData() throws ContentNotAvailableException {
        // Fetches streams for the id held inside listVideo, not the videoId field. Without
        // metadata it takes the list's preferred stream; otherwise it asks for the stored
        // resolution, which is how a quality chosen by setQuality is honoured.
        VideoStreamFetcher fetcher = new VideoStreamFetcher(listVideo.getVideoId());
        StreamMetaDataList list = fetcher.fetchStreams();

        if (this.streamMetaData == null) {
            return list.getPreferredStream();
        }

        return list.getStreamFor(this.streamMetaData.getResolution());

    }

    /**
     * Same value as isDownloaded; the DAO reads the flag through this getter.
     */
    public boolean getDownloaded() {
        return this.downloaded;
    }

    @Override
    public void setSelect(boolean select) {
        isSelected = select;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
