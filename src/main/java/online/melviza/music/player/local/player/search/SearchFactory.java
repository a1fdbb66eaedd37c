/*
 * Maps a SearchSource to the interactor or list adapter that each part of a search screen needs.
 * Each of the four methods switches on the source: YOUTUBE gets the YouTube class, and SOUND_CLOUD
 * gets the SoundCloud class through the shared default branch. Every call creates a new instance,
 * so nothing is shared between callers.
 */
package online.melviza.music.player.local.player.search;

import com.chad.library.adapter.base.BaseQuickAdapter;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.search.adapter.SCSearchPlayListAdapter;
import online.melviza.music.player.local.player.search.adapter.SearchAdapter;
import online.melviza.music.player.local.player.search.adapter.YTSearchMusicAdapter;
import online.melviza.music.player.local.player.search.adapter.YTSearchPlayListAdapter;
import online.melviza.music.player.local.player.search.interactor.PlayListInteractor;
import online.melviza.music.player.local.player.search.interactor.SearchableMusicSource;
import online.melviza.music.player.local.player.search.interactor.SoundCloudPlayListInteractor;
import online.melviza.music.player.local.player.search.interactor.SoundCloudTrackInteractor;
import online.melviza.music.player.local.player.search.interactor.YouTubePlayListSearchInteractor;
import online.melviza.music.player.local.player.search.interactor.YouTubeVideoInteractor;

public class SearchFactory {

    public enum SearchSource {
        SOUND_CLOUD,
        YOUTUBE
    }

    /**
     * Returns the playlist search interactor. A null source throws NullPointerException at the
     * switch, as any Java switch on a null enum does.
     */
    public static PlayListInteractor createSearchInteractor(SearchSource source) {
        PlayListInteractor interactor;
        switch (source) {
            case YOUTUBE:
                interactor = new YouTubePlayListSearchInteractor();
                break;
            case SOUND_CLOUD:
            default:
                interactor = new SoundCloudPlayListInteractor();
                break;
        }
        return interactor;
    }

    /**
     * Returns the track or video source: YouTubeVideoInteractor for YOUTUBE, and
     * SoundCloudTrackInteractor otherwise.
     */
    public static SearchableMusicSource createPlaylistInteractor(SearchSource source) {
        SearchableMusicSource interactor;
        switch (source) {
            case YOUTUBE:
                interactor = new YouTubeVideoInteractor();
                break;
            case SOUND_CLOUD:
            default:
                interactor = new SoundCloudTrackInteractor();
                break;
        }
        return interactor;
    }

    /**
     * Both adapters start with null data. The SoundCloud adapter is bound to holder_search_item,
     * while the YouTube adapter is given no layout id here.
     */
    public static BaseQuickAdapter createSearchAdapter(SearchSource source) {
        BaseQuickAdapter adapter;
        switch (source) {
            case YOUTUBE:
                adapter = new YTSearchMusicAdapter(null);
                break;
            case SOUND_CLOUD:
            default:
                adapter = new SearchAdapter(R.layout.holder_search_item, null);
                break;
        }
        return adapter;
    }

    /**
     * Each playlist adapter gets its own row layout and starts with null data.
     */
    public static BaseQuickAdapter createPlaylistAdapter(SearchSource source) {
        BaseQuickAdapter adapter;
        switch (source) {
            case YOUTUBE:
                adapter = new YTSearchPlayListAdapter(R.layout.holder_search_yt_play_list, null);
                break;
            case SOUND_CLOUD:
            default:
                adapter = new SCSearchPlayListAdapter(R.layout.holder_search_play_list, null);
                break;
        }
        return adapter;
    }
}
