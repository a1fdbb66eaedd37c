/*
 * Defines what every playlist shown in lists must offer: display name and cover, counts, ordering,
 * selection and a playing-list id, plus Parcelable and adapter item-type support. The string
 * constants name special lists.
 */
package online.melviza.music.player.local.player.data;

import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface IPlayList extends Parcelable, MultiItemEntity {
    String NONE_PLAY_LIST_ID = "NONE_PLAY_LIST_ID";
    String LOCAL_PLAY_LIST_ID = "LOCAL_PLAY_LIST_ID";
    String ONLINE_ARTIST_LIST_ID = "ONLINE_ARTIST_";
    String RECENT_PLAY_LIST_ID = "RECENT_PLAY_LIST_ID";

    String getDisPlayName();

    Object getDisPlayCover();

    void setDisPlayCover(String url);

    int getMusicCount();

    int getLikesCount();

    void setMusicCount(int musicCount);

    void setPlayListOrder(long sort);

    boolean isLocalPlayList();

    boolean isSelected();

    void setSelected(boolean select);

    String getPlayingListId();
}
