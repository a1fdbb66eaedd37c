/*
 * Shows OnlinePlayQueue's list in a bottom dialog and keeps the two in step. It removes and clears
 * entries in both the adapter and the queue, pages in more entries through the queue's loadMore,
 * and reports a tapped playable entry to SongPickListener as a YouTube watch URL. updateCount
 * re-marks the queue's current index and the count after each change. setListener must be called
 * before items are tapped, or taps do nothing.
 */
package online.melviza.music.player.local.player.onlinemusic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseBottomDialog;
import online.melviza.music.player.local.player.base.recyclerview.CustomLoadMoreView;
import online.melviza.music.player.local.player.binding.PlayingQueueBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.play.adapter.PlayingAdapter;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class OnlineBottomFragment extends BaseBottomDialog<PlayingQueueBinding> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private PlayingAdapter<MusicEntity> adapter;
    /**
     * Set by the host through setListener; while null, item taps neither report a URL nor move the
     * queue index.
     */
    private SongPickListener listener;

    public static OnlineBottomFragment newInstance() {
        return new OnlineBottomFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_bottom;
    }

    @Override
    public void initViews() {
        binding.clearButton.setOnClickListener(this);
        // Multiplying before dividing keeps the integer result precise: a 1920 px screen gives
        // 1920 × 257 / 640 = 771 px.
        binding.content.getLayoutParams().height = ScreenMetrics.getScreenHeight() * 257 / 640;
        adapter = new PlayingAdapter<>(R.layout.holder_playing, null);
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // These views are detached from the layout first so that they can be re-parented as the
        // adapter's empty view and header.
        binding.content.removeView(binding.emptyView);
        binding.content.removeView(binding.toolbar);
        adapter.setEmptyView(binding.emptyView);
        adapter.addHeaderView(binding.toolbar);
        adapter.setOnLoadMoreListener(this, binding.recyclerView);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // The dialog starts from a snapshot of the queue. With a null or empty list it shows the
        // empty view and leaves the count text unset.
        List<MusicEntity> playList = OnlinePlayQueue.getInstance().getPlayList();
        if (playList != null && playList.size() > 0) {
            adapter.replaceData(playList);
            adapter.notifyDataSetChanged();
            updateCount();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // The adapter's own list is cleared directly, and then the queue's loader is reset
                // so no further pages arrive.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                OnlinePlayQueue.getInstance().setLoader(0, null);
                break;
        }
    }


    private void loadOnlineList() {
        OnlinePlayQueue.getInstance().loadMore(new BaseObserver<List<MusicEntity>>() {
            @Override
            public void onNext(List<MusicEntity> objectList) {
                super.onNext(objectList);
                // Empty or null pages are ignored, so the list and count change only when entries
                // arrive.
                if (objectList != null && objectList.size() > 0) {
                    adapter.addData(objectList);
                    adapter.notifyDataSetChanged();
                    updateCount();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Ends the loading footer only if one is showing, since completion can follow an
                // empty page.
                if (adapter.isLoading()) {
                    adapter.loadMoreComplete();
                }
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MusicEntity musicEntity = this.adapter.getItem(position);
        if (musicEntity == null) {
            return;
        }

        // Only Music and YouTubeVideo entries are playable; the entry's path serves as the video
        // id in the mobile watch URL.
        if (musicEntity instanceof Music || musicEntity instanceof YouTubeVideo) {
            if (listener != null) {
                listener.onUrlSelected("https://m.youtube.com/watch?v=" + musicEntity.getPath());
                // The queue index follows the tapped position, so the list position and the queue
                // index must stay aligned.
                OnlinePlayQueue.getInstance().setIndex(position);
                updateCount();
            }
        }


    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_remove:
                // Removing the same position from the adapter and the queue keeps both lists
                // aligned for later index lookups.
                this.adapter.remove(position);
                OnlinePlayQueue.getInstance().removeFromPlayList(position);
                updateCount();
                break;
        }

    }


    @Override
    public void onLoadMoreRequested() {
        if (OnlinePlayQueue.getInstance().hasMore()) {
            loadOnlineList();
        } else {
            // With no more pages, load-more is switched off and the end state is shown, so
            // scrolling stops requesting.
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd(true);
        }

    }

    private void updateCount() {
        // Marks the queue's current index as playing and refreshes the count, for example "3
        // items" after a removal from four.
        adapter.setPlayingState(OnlinePlayQueue.getInstance().getIndex(), false);
        adapter.notifyDataSetChanged();
        binding.playingText.setText(getString(R.string.play_list_count, adapter.getData().size()));
    }

    public void setListener(SongPickListener listener) {
        this.listener = listener;
    }

    public interface SongPickListener {

        void onUrlSelected(String url);

    }
}
