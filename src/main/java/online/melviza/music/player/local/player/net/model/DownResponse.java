package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

/**
 * Api response that carries download data beside its payload.
 *
 * @param <H> the class of the download data
 * @param <T> the class representing the data payload
 */
public class DownResponse<H extends Serializable, T extends Serializable> extends free.music.offline.business.remote.response.BaseResponse<T> {

    /**
     * Download data sent next to the payload; stays null unless down_data is set.
     */
    @SerializedName("down_data")
    private H downData;

    public H getDownData() {
        return downData;
    }
}
