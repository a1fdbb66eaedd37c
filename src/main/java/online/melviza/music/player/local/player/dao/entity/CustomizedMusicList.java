package online.melviza.music.player.local.player.dao.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomVideoData;

/**
 * A music class the user picked. Only the class id (the key) and its title are stored; the videos
 * come with the server's answer for the class and are not stored.
 */
public class CustomizedMusicList {

    @SerializedName("class_id")
    private long classId;
    @SerializedName("class_title")
    private String title;
    @SerializedName("music_list")
    private ArrayList<CustomVideoData> customVideoData;

    public CustomizedMusicList(long classId, String title) {
        this.classId = classId;
        this.title = title;
    }

    public CustomizedMusicList() {
    }

    public long getClassId() {
        return this.classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<CustomVideoData> getCustomVideoData() {
        return customVideoData;
    }

    /**
     * Two entries are the same class when their class ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CustomizedMusicList) {
            return classId == ((CustomizedMusicList) o).classId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (int) (classId ^ (classId >>> 32));
    }
}
