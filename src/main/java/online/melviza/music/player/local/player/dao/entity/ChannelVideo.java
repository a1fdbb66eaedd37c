package online.melviza.music.player.local.player.dao.entity;

import online.melviza.music.player.local.player.listvideo.model.ListVideo;

/**
 * A video uploaded by a subscribed channel. The video itself is kept as JSON through
 * ListVideoConverter. insertTime is when the row was saved, publishDate when the video was
 * published, both in milliseconds.
 */
public class ChannelVideo implements Comparable<ChannelVideo> {

    private Long id;
    private String channelId;
    private ListVideo listVideo;
    private long publishDate;
    private long insertTime;

    public ChannelVideo(Long id, String channelId, ListVideo listVideo, long publishDate, long insertTime) {
        this.id = id;
        this.channelId = channelId;
        this.listVideo = listVideo;
        this.publishDate = publishDate;
        this.insertTime = insertTime;
    }

    public ChannelVideo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public ListVideo getListVideo() {
        return this.listVideo;
    }

    public void setListVideo(ListVideo listVideo) {
        this.listVideo = listVideo;
    }

    public long getPublishDate() {
        return this.publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public long getInsertTime() {
        return this.insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * Newest published first, the same order the stored videos are read in.
     */
    @Override
    public int compareTo(ChannelVideo other) {
        return Long.compare(other.publishDate, this.publishDate);
    }
}
