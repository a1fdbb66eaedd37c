/*
 * Describes a playable track for lists and parcelling: title, artist, album id, duration, path,
 * cover and avatar paths, view count and its Music type, plus selection support.
 */
package online.melviza.music.player.local.player.data;

import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import online.melviza.music.player.local.player.dao.entity.Music;

public interface MusicEntity extends Parcelable, MultiItemEntity, Selectable {

    long getAlbumId();

    String getTitle();

    String getArtistName();

    long getDuration();

    String getCoverPath();

    String getPath();

    long getViewCount();

    String getAvatarPath();

    Music.MusicType getMusicType();
}
