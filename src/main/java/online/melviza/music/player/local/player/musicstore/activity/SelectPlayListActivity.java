/*
 * Lists playlists so the user can pick one as the source for adding music to the playlist whose id
 * came in the arguments. The entries come from PlayListMenuProvider, loaded on the io scheduler
 * and delivered on the Android main thread, where they replace the adapter's data and all groups
 * are expanded. Tapping a PlayList entry opens AddSelectedMusicActivity with both ids, and an
 * ADD_MUSIC_EVENT closes this screen. Whether rows are editable follows the play service's state,
 * refreshed when the service becomes ready and on each updateBanner call.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.binding.ActivityListBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.musicstore.adapter.PlayListAdapter;
import online.melviza.music.player.local.player.musicstore.library.MultiItemSource;
import online.melviza.music.player.local.player.musicstore.library.PlayListMenuProvider;
import free.music.offline.business.observer.BaseObserver;

import org.greenrobot.eventbus.Subscribe;

/**
 * 添加 音乐界面
 */

public class SelectPlayListActivity
        extends BasePlayerFragment<ActivityListBinding>
        implements BaseQuickAdapter.OnItemClickListener {

    private MultiItemSource dataSource;
    private PlayListAdapter adapter;
    private Subscription subscription;
    /**
     * The playlist that music will be added to, passed on with each pick; it stays 0 when there
     * are no arguments or no playListId key.
     */
    private long playListId;

    public static SelectPlayListActivity newInstance(long playListId) {
        SelectPlayListActivity fragment = new SelectPlayListActivity();
        Bundle args = new Bundle();
        args.putLong("playListId", playListId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
        // The data source is created here, before onViewCreated starts the first load that calls
        // loadItems on it.
        dataSource = new PlayListMenuProvider();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the load starts, so playListId is set before any row can be
        // tapped.
        readArguments();
        hideLoading2();
        subscribePlayLists();
    }

    @Override
    protected void onServiceReady() {
        // Once the service is bound, the current music is passed on so the editable state is set
        // for the first time.
        updateBanner(playService.getPlayingMusic());
    }


    /**
     * Wires the toolbar back button and the recycler. The adapter is built only once, so a
     * re-created view gets it back along with its data and click listener.
     */
    private void hideLoading2() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (adapter == null) {
            adapter = new PlayListAdapter(PlayListAdapter.ViewMode.SELECT);
            adapter.setOnItemClickListener(this);
        }
        binding.recyclerView.setAdapter(adapter);
    }

    private void subscribePlayLists() {
        // Any earlier subscription goes to unsubscribe() before a new one is made, as in onDestroy, so only
        // the latest load is tracked.
        if (subscription != null)
            subscription.unsubscribe();

        subscription = Observable.create(new Observable.OnSubscribe<List<MultiItemEntity>>() {
            @Override
            public void call(Subscriber<? super List<MultiItemEntity>> subscriber) {
                // Runs on the io scheduler; the whole list is emitted once, then the stream
                // completes.
                subscriber.onNext(dataSource.loadItems());
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<MultiItemEntity>>() {
                    @Override
                    public void onNext(List<MultiItemEntity> list) {
                        super.onNext(list);
                        // A null or empty result leaves whatever the adapter already shows.
                        if (list != null && list.size() > 0) {
                            adapter.replaceData(list);
                            adapter.expandAll();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a load still in progress so its result is not delivered to the adapter after the
        // screen is gone.
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public void updateBanner(Music music) {
        // Does nothing until both the service and the adapter exist, so calls that come before
        // hideLoading2 or before the service connects are dropped.
        if (playService == null || adapter == null)
            return;

        // Rows are editable only while something is playing or paused; the music argument itself
        // is not used.
        adapter.setEditable(playService.isPlaying() || playService.isPausing());
        adapter.notifyDataSetChanged();
    }


    public void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        playListId = bundle.getLong("playListId", 0);
    }


    @Subscribe
    public void onEvent(MessageEvent event) {
        // Any event with another action is ignored.
        if ("ADD_MUSIC_EVENT".equals(event.getAction())) {
            pop();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        // Entries that are not PlayList objects, such as group headers from the menu provider, do
        // nothing when tapped.
        if (object instanceof PlayList) {
            start(AddSelectedMusicActivity.newInstance(playListId, ((PlayList) object).getPlayListId()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_play_list;
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }
}
