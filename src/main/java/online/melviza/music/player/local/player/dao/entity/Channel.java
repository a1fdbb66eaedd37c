/*
 * Holds one row of the CHANNEL table, which ChannelDao fills from a cursor and reads back when
 * binding statements.
 */
package online.melviza.music.player.local.player.dao.entity;

/**
 * A subscribed YouTube channel. updateTime is the subscription's publish time in milliseconds,
 * the order the channel list is read in.
 */
public class Channel {

    /**
     * Null until the row is inserted. ChannelDao then sets it to the new row id.
     */
    private Long id;
    private String channelId;
    private String title;
    private String thumbnail;
    /**
     * A primitive, so it is always written and matches the NOT NULL column. The no-argument
     * constructor leaves it at 0.
     */
    private long updateTime;

    public Channel(Long id, String channelId, String title, String thumbnail, long updateTime) {
        this.id = id;
        this.channelId = channelId;
        this.title = title;
        this.thumbnail = thumbnail;
        this.updateTime = updateTime;
    }

    public Channel() {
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

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
