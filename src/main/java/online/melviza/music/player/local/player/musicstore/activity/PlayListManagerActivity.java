/*
 * Lets the user reorder one playlist's songs by dragging, then saves the new order. On view
 * creation it reads the playlist from the arguments and titles the toolbar. It then loads the
 * playlist's PlayMusicTable rows, sorted by PlayMusicOrder ascending with ties broken by
 * PlayMusicId descending. DraggableSongAdapter signals drag starts through onStartDrag, which
 * hands the row to the ItemTouchHelper. When the screen stops and the adapter reports a changed
 * order, the rows are written in one transaction and then sent to cloud sync.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.recyclerview.helper.OnStartDragListener;
import online.melviza.music.player.local.player.base.recyclerview.helper.SimpleItemTouchHelperCallback;
import online.melviza.music.player.local.player.binding.PlayListContentBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.musicstore.adapter.DraggableSongAdapter;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;

public class PlayListManagerActivity extends BaseFragment<PlayListContentBinding>
        implements OnStartDragListener {
    private ItemTouchHelper itemTouchHelper;
    private DraggableSongAdapter adapter;
    private PlayList playList;

    /**
     * Stores the playlist under "PLAY_LIST_DATA", the key that loadArguments reads.
     */
    public static PlayListManagerActivity newInstance(PlayList playList
    ) {
        PlayListManagerActivity fragment = new PlayListManagerActivity();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PLAY_LIST_DATA", playList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first, because both the toolbar title and the song query need
        // playList. Both of them skip their playlist-dependent part when it is null.
        loadArguments();
        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar() {
        if (playList != null) {
            binding.toolbar.setTitle(playList.getDisPlayName(getAppContext()));
        }
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            playList = bundle.getParcelable("PLAY_LIST_DATA");
        }
        // A missing playlist closes the screen and reports an IllegalStateException to the crash
        // reporter. No return is needed, since the later steps check for null themselves.
        if (playList == null) {
            pop();
            com.tencent.bugly.crashreport.CrashReport.postCatchedException(new IllegalStateException("playlist can't null"));
        }
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment as its drag listener. The touch callback wraps the same
        // adapter, so drag moves are applied to the adapter's item list.
        adapter = new DraggableSongAdapter(this);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        binding.recyclerView.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
        if (playList != null) {
            // Results are delivered on the main thread and replace the adapter's rows in the
            // query's sort order.
            MusicLibraryHolder.getInstance().getSession().getPlayMusicTableDao().queryBuilder()
                    .where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()))
                    .orderAsc(PlayMusicTableDao.Properties.PlayMusicOrder)
                    .orderDesc(PlayMusicTableDao.Properties.PlayMusicId)
                    .rx().list()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<PlayMusicTable>>() {
                        @Override
                        public void onNext(List<PlayMusicTable> playMusicTables) {
                            super.onNext(playMusicTables);
                            adapter.setItems(playMusicTables);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves only when the adapter reports a changed order and still holds rows, so an
        // unchanged or empty list writes nothing.
        if (adapter != null && adapter.isOrderChanged() && adapter.getItemCount() > 0) {

            final List<PlayMusicTable> items = adapter
                    .getItems();
            // The update runs on the io scheduler. Only after the local write completes is the
            // same captured list sent to cloud sync, whose result is ignored by an empty observer.
            MusicLibraryHolder.getInstance().getSession().getPlayMusicTableDao()
                    .rx().updateInTx(items)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new MessageEvent<Iterable<PlayMusicTable>>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            PlaylistSync.updateCloudPlayListMusicOrder(playList, items)
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.schedulers.Schedulers.io())
                                    .subscribe(new BaseObserver<Object>() {
                                    });
                        }
                    });
        }
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlist_manager;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }
}
