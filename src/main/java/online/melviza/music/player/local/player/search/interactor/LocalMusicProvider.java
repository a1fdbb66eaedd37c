/*
 * Marker type for music providers that can be written to a Parcel.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.os.Parcelable;

public interface LocalMusicProvider extends Parcelable {

}
