package online.melviza.music.player.local.player.net.model;

import com.google.b.a.c_2;

import free.music.offline.business.net.model.ApiResponse;

/**
 * Adds paging figures to the api response; only count is exposed.
 */
public class PageResponse<T> extends ApiResponse<T> {
    @c_2(a = "page_count")
    private int pageCount;
    @c_2(a = "count")
    private int count;

    public int getCount() {
        return count;
    }
}
