package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;

import free.music.offline.business.net.model.ApiResponse;

/**
 * Adds paging figures to the api response; only count is exposed.
 */
public class PageResponse<T> extends ApiResponse<T> {
    @SerializedName("page_count")
    private int pageCount;
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
