/*
 * Bottom dialog that shows and edits the play queue of the bound PlayService. It binds in
 * onCreate. When connected, it registers as both a player listener and a search-results listener,
 * sets the play-mode icon and fills the list. Every later change flows back through those
 * callbacks. refreshPlayList replaces the adapter data, and updateMusicInfo marks the current row
 * and position label. Load-more pages come from the service's search results, and their arrival is
 * handled in onStateChanged. onDestroy removes both listeners and unbinds.
 */
package online.melviza.music.player.local.player.play;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.newborntown.player.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseBottomDialog;
import online.melviza.music.player.local.player.base.recyclerview.CustomLoadMoreView;
import online.melviza.music.player.local.player.binding.PlayQueueBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.play.adapter.PlayingAdapter;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.service.PlayServiceCallback;
import online.melviza.music.player.local.player.types.PlayMode;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.ScreenMetrics;

import free.music.offline.business.stats.AnalyticsHelper;

public class PlayingBottomFragment extends BaseBottomDialog<PlayQueueBinding> implements ServiceConnection, View.OnClickListener
        , BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, PlayListSource.PlayerStateListener, PlayServiceCallback {

    private PlayingAdapter<Music> adapter;
    /**
     * Null until onServiceConnected runs, so every use checks it first.
     */
    private PlayService playService;


    public static PlayingBottomFragment newInstance() {
        return new PlayingBottomFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPlayService();
    }


    /**
     * The connection callbacks arrive later on this object. Views are not touched here; they are
     * filled in onServiceConnected.
     */
    private void bindPlayService() {
        Intent intent = new Intent(getContext(), PlayService.class);
        getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.playing_music_dialog_layout;
    }

    @Override
    public void initViews() {
        binding.ivAddList.setOnClickListener(this);
        binding.ivClear.setOnClickListener(this);
        binding.ivShuffle.setOnClickListener(this);

        ViewGroup.LayoutParams params = binding.content.getLayoutParams();
        // The list area takes 257/640 of the screen height. For example, a 1280-pixel screen gives
        // 514 pixels.
        params.height = ScreenMetrics.getScreenHeight() * 257 / 640;

        // 初始化adapter
        adapter = new PlayingAdapter<>(R.layout.holder_playing, null);
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Both views are removed from the layout first because a view can have only one parent.
        // Adding them to the adapter while still attached would throw.
        binding.content.removeView(binding.emptyView);
        binding.content.removeView(binding.toolbar);
        adapter.setEmptyView(binding.emptyView);
        adapter.addHeaderView(binding.toolbar);
        adapter.setOnLoadMoreListener(this, binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the service is usually not yet connected. The initial fill then
        // happens in onServiceConnected.
        if (playService != null) {
            updateMusicInfo(playService.getCurrentMusic());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed before unbinding so the service keeps no references to this
        // dialog. unbindService runs whether or not a connection was made.
        if (playService != null) {
            playService.removePlayerListener(this);
            playService.removeSearchListener(this);
        }
        getContext().unbindService(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_list:
                if (playService != null) {
                    // The dialog is dismissed even when no service is bound, which leaves nothing
                    // to add.
                    ActivityNavigator.openPlayListSelect(getActivity(), (ArrayList<Music>) playService.getPlayList());
                }
                dismiss();
                AnalyticsHelper.trackKeyValue(getContext(), "播放列表", "点击入口", "添加到歌单");
                break;
            case R.id.iv_clear:
                if (playService != null) {
                    playService.clearPlayList();
                }
                dismiss();
                AnalyticsHelper.trackKeyValue(getContext(), "播放列表", "点击入口", "清空");
                break;
            case R.id.iv_shuffle:
                if (playService != null) {
                    // The icon is not changed here. It updates when the service calls back
                    // onPlayModeChanged.
                    playService.switchPlayMode();
                }
                AnalyticsHelper.trackKeyValue(getContext(), "播放列表", "点击入口", "播放形式");
                break;
            default:
                break;
        }
    }

    private void updatePlayMode(PlayMode newPlayMode) {
        // The play-mode icon's image level is the PlayMode ordinal, so the drawable's levels must
        // follow that enum's order.
        binding.ivShuffle.setImageLevel(newPlayMode.ordinal());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only the in-process binder is accepted. Any other binder leaves playService null.
        if (service instanceof PlayService.LocalBinder) {
            playService = ((PlayService.LocalBinder)service).getService();
            if (playService != null) {
                playService.addPlayerListener(this);
                playService.addSearchListener(this);
                updatePlayMode(playService.getPlayMode());
                List<Music> list = playService.getPlayList();
                // An empty or null list is not sent to the adapter, so the empty view stays.
                if (list != null && list.size() > 0) {
                    refreshPlayList(list);
                }
                // Load-more is turned on only when the service reports more search results.
                adapter.setEnableLoadMore(playService.hasMoreSearchResults());
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }


    private void refreshPlayList(List<Music> list) {
        // Replaces the adapter data, then re-marks the playing row for the service's current
        // track.
        adapter.replaceData(list);
        adapter.notifyDataSetChanged();
        if (playService != null) {
            updateMusicInfo(playService.getCurrentMusic());
        }
    }

    @Override
    public void updateBanner(Music music) {
        updateMusicInfo(music);
    }

    @Override
    public void onPlayStarted() {
        if (playService != null) {
            updateMusicInfo(playService.getCurrentMusic());
        }
    }

    @Override
    public void onProgressChanged(int pos) {
    }

    @Override
    public void onSecondaryProgressChanged(int percent) {
    }

    @Override
    public void onPlayPaused() {
        if (playService != null) {
            updateMusicInfo(playService.getCurrentMusic());
        }
    }

    @Override
    public void onPlayReset() {
        if (playService != null) {
            refreshPlayList(playService.getPlayList());
        }
    }

    @Override
    public void onPlayModeChanged(PlayMode newPlayMode) {
        updatePlayMode(newPlayMode);
    }

    @Override
    public void onPlayStopped() {
        // Only dismisses while attached. An IllegalStateException, which dismiss throws after
        // state has been saved, is caught so a stop in the background does not crash.
        if (isAdded()) {
            try {
                dismiss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPlayCompleted() {
    }

    @Override
    public void onPlayError() {
    }

    @Override
    public void onPlayResumed() {
    }

    @Override
    public void onPlayerInfo(PlayerEvent event, int extra1, int extra2) {
       // 不需要该回调
    }

    private void updateMusicInfo(Music music) {
        if (playService == null || music == null) {
            return;
        }
        int index = playService.getCurrentIndex();
        binding.tvPlaying.setText(getString(R.string.play_list_current_postion, index + 1, playService.getPlayList().size()));
        // The current row counts as playing while the service is playing or buffering. The label
        // gets the 1-based index and the queue size; for example, index 2 of 10 passes 3 and 10.
        adapter.setPlayingState(index, playService.isPlaying() || playService.isBuffering());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (playService != null) {
            playService.playAt(position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards the index before getItem. It also keeps a removal from running while no service
        // is bound.
        if (playService == null || position < 0 || position >= this.adapter.getItemCount()) {
            return;
        }
        AnalyticsHelper.trackKeyValue(getContext(), "播放列表", "点击入口", "单个删除");
        playService.removeFromPlayList(this.adapter.getItem(position));
        // The list is rebuilt from the service after removal, so it shows the service's queue and
        // current index.
        refreshPlayList(playService.getPlayList());
    }

    @Override
    public void onLoadMoreRequested() {
        // With no service, nothing happens and the load-more footer stays as it is. When no
        // results are left, loading is switched off and loadMoreEnd(true) ends it without an end
        // footer.
        if (playService != null) {
            if (playService.hasMoreSearchResults()) {
                playService.loadMoreSearchResults();
            } else {
                adapter.setEnableLoadMore(false);
                adapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * Called by the search source when a load finishes. The spinner is completed whether or not it
     * succeeded, then the list is rebuilt with any new results.
     */
    @Override
    public void onStateChanged(boolean isSucceed) {
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
        if (playService != null) {
            refreshPlayList(playService.getPlayList());
        }
    }
}
