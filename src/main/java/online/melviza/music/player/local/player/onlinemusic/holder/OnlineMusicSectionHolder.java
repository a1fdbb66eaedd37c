/*
 * Shows one section whose list holds the videos of a single playlist, fetched through a
 * YtPlaylistPresenter for which this holder is the view. bindData builds a fresh repository,
 * presenter and adapter, then asks for the first playlist of the section's last content entry
 * unless videos for the same data are still held. Results arrive in showVideoList, which fills the
 * videos list shared with the adapter and hides the refresh controls; hideLoading shows them
 * again. The header and the arrow open the full playlist, and the refresh icon repeats the last
 * request.
 */
package online.melviza.music.player.local.player.onlinemusic.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicDailyBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.adapter.OnlineHorizontalAdapter;
import online.melviza.music.player.local.player.onlinemusic.base.VideosContract;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeRepositoryImpl;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YtPlaylistPresenter;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;

public class OnlineMusicSectionHolder extends BaseViewHolder2<OnlineMusicBean.OnlineTypeData, ItemOnlineMusicDailyBinding> implements View.OnClickListener,
        VideosContract.VideosView{

    /**
     * Set to 5 on every bind and passed to the adapter's constructor.
     */
    private int limit;
    private OnlineHorizontalAdapter adapter;
    private VideosContract.VideosPresenter presenter;
    /**
     * The playlist last requested, kept so the refresh icon can request it again.
     */
    private PlayListData playListData;

    /**
     * The same list instance is handed to the adapter, so filling it in showVideoList changes what
     * the adapter shows.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();

    /**
     * The listener is copied into the new adapter during bindData, so it must be set before
     * binding to reach the rows.
     */
    private OnSectionItemClickListener sectionListener;

    public void setSectionListener(OnSectionItemClickListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    public OnlineMusicSectionHolder(ItemOnlineMusicDailyBinding itemBinding) {
        super(itemBinding);
    }

    @Override
    public void bindData(OnlineMusicBean.OnlineTypeData link) {
        // Compared by reference before super.bindData replaces data: a different item drops the
        // held videos and playlist so a new load runs, while rebinding the same object keeps them
        // and sends no request.
        if (link != data) {
            videos.clear();
            playListData = null;
        }
        super.bindData(link);
        limit = 5;
        YoutubeRepositoryImpl repository = new YoutubeRepositoryImpl(context);
        presenter = new YtPlaylistPresenter(context, this, repository,
                false);
        setupRecyclerView();
        loadFirstPlaylist();
    }

    // Loads the first playlist of the last section, unless videos are already shown
    private void loadFirstPlaylist() {
        // Skipped while videos from an earlier load of the same data are still held, so rebinding
        // with videos already shown sends no new request.
        if (data != null && videos.size() <= 0) {
            List<OnlineSecondType> secondTypes = data.getContents();
            if (secondTypes != null && secondTypes.size() > 0) {
                // The last content entry is used, which is the same entry the arrow click opens.
                OnlineSecondType secondType = secondTypes.get(secondTypes.size()-1);
                if (secondType != null && secondType.getPlayListData() != null && secondType.getPlayListData().size() > 0) {
                    // Only the first playlist of that entry is loaded; it is stored for later
                    // refreshes.
                    playListData = secondType.getPlayListData().get(0);
                    if (secondType.getTitle() != null) {
                        binding.musicTypeTv.setText(secondType.getTitle());
                    }
                    presenter.showPlayList(playListData);
                }
            }
        }
    }

    private void setupRecyclerView() {
        // A new adapter is created on every bind; it starts with the held videos, which may be
        // empty until the presenter answers.
        adapter = new OnlineHorizontalAdapter(limit);
        adapter.setListener(sectionListener);

        adapter.setItems(videos);
        // The list is vertical, and auto-measure lets it take the height of its rows inside the
        // outer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        binding.musicItemRecyclerView.setLayoutManager(linearLayoutManager);
        binding.musicItemRecyclerView.setAdapter(adapter);

        binding.musicTypeTv.setOnClickListener(this);

        binding.itemRightImg.setVisibility(View.VISIBLE);
        binding.itemRightImg.setOnClickListener(this);

        // The refresh listener is attached again on each bind because showVideoList removes it.
        binding.refreshImg.setOnClickListener(this);
    }

    /**
     * The page, item and load-state callbacks of the view contract are left empty here; only video
     * lists and hideLoading change the UI.
     */
    @Override
    public void showMusicPage(int total, List<Music> musics) {

    }

    @Override
    public void showMusicItem(Music music, int progress) {

    }

    @Override
    public void setLoading(int loadState) {

    }

    @Override
    public void showVideoList(List<YouTubeVideo> videos) {
        // The incoming videos are copied into the held list rather than replacing it, so the
        // adapter keeps the same instance.
        if (this.videos == null) {
            this.videos = new ArrayList<>();
        } else {
            this.videos.clear();
        }
        this.videos.addAll(videos);
        if (adapter != null) {
            adapter.setItems(this.videos);
            adapter.notifyDataSetChanged();
        }
        // After a successful load, the whole refresh row is hidden and its icon stops responding
        // to taps.
        binding.refreshLayout.setVisibility(View.GONE);
        binding.refreshImg.setVisibility(View.GONE);
        binding.refreshProgress.setVisibility(View.GONE);
        binding.refreshImg.setOnClickListener(null);
    }

    @Override
    public void hideLoading() {
        // If the spinner from a manual refresh is showing, it is swapped back to the refresh icon
        // after a delay of 1000 ms; otherwise the icon appears at once.
        binding.refreshLayout.setVisibility(View.VISIBLE);
        if (binding.refreshProgress.getVisibility() == View.VISIBLE) {
            binding.refreshImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.refreshImg.setVisibility(View.VISIBLE);
                    binding.refreshProgress.setVisibility(View.GONE);
                }
            }, 1000);
        } else {
            binding.refreshImg.setVisibility(View.VISIBLE);
            binding.refreshProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_type_tv:
                // A header tap is forwarded to the arrow only while the arrow is visible, which
                // setupRecyclerView always makes it.
                if (binding.itemRightImg.getVisibility() == View.VISIBLE) {
                    binding.itemRightImg.performClick();
                }
                break;
            case R.id.item_right_img:
                if (data != null && data.getContents() != null && data.getContents().size() > 0) {
                    // Opens the section's last content entry and logs a fixed analytics event;
                    // nothing happens when contents are null or empty.
                    ActivityNavigator.openYoutubePlaylist(binding.getRoot().getContext(),
                            data.getContents().get(data.getContents().size()-1),
                            0, 1);
                    AnalyticsHelper.trackKeyValue(context.getApplicationContext(), "\u9996\u9875Daily Songs",
                            "\u70b9\u51fb\u5165\u53e3", "see all\u70b9\u51fb\u6b21\u6570");
                }
                break;
            case R.id.refresh_img:
                if (presenter != null) {
                    // Requests the stored playlist again; the spinner then replaces the icon until
                    // hideLoading or showVideoList updates the row.
                    presenter.showPlayList(playListData);
                }
                binding.refreshImg.setVisibility(View.GONE);
                binding.refreshProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Callbacks for taps on a single video or on the video list, passed to the adapter through
     * setSectionListener.
     */
    public interface OnSectionItemClickListener {
        void onVideoClick(YouTubeVideo video, View view, int index);
        void onVideosClick(List<YouTubeVideo> videos, View view, int index);
    }

    /**
     * Appended pages are ignored; only full lists from showVideoList are shown.
     */
    @Override
    public void appendVideos(List<YouTubeVideo> videos) {

    }
}
