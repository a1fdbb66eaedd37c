/*
 * Adds page_count and count to the shared response type. Only count has a getter.
 */
package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;


public class PageResponse<T> extends free.music.offline.business.remote.response.BaseResponse<T> {
    @SerializedName("page_count")
    private int pageCount;
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
