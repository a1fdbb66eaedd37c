/*
 * Lets the user pick a playlist and adds one or more songs to it. The songs come in as a
 * parcelable list in the fragment arguments. When the view is created, the CUSTOM and YOUTUBE
 * playlists are queried on the io scheduler, the FAVORITE playlist is put first, and the adapter
 * is filled on the main thread. Tapping a row, or creating a new playlist through the add-button
 * dialog, leads to addToPlayList. That Rx chain saves each song, drops songs already in the
 * playlist, may set the playlist cover and marks songs for caching. It then inserts link rows in
 * batches, uploads each batch and toasts on the main thread.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.DialogBuilder;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.ToolbarListBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.callback.PlaylistSubscriber;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayList.PlayListType;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayListDao.Properties;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.dialog.AddPlaylistDialog;
import online.melviza.music.player.local.player.login.CloudConverter;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.mainpage.MainActivity;
import online.melviza.music.player.local.player.play.adapter.PlayListAdapter2;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.ToastUtils;

public class PlayListSelectFragment extends BaseFragment<ToolbarListBinding> implements View.OnClickListener, BaseRecyclerAdapter.ItemClickListener {

    /**
     * Songs to add, read from the arguments in onCreate; it stays null when there were no
     * arguments, and onItemClick then ignores taps.
     */
    private ArrayList<Music> selectedMusics;
    private PlayListAdapter2 playListAdapter;

    /**
     * Wraps a single song in a one-element list so both factories store the same argument shape.
     */
    public static PlayListSelectFragment newInstance(Music music) {
        ArrayList<Music> list = new ArrayList<>();
        list.add(music);
        return newInstance(list);
    }

    /**
     * Stores the list under MUSIC_KEY, the key onCreate reads back; fragment arguments are kept
     * when the fragment is recreated.
     */
    public static PlayListSelectFragment newInstance(ArrayList<Music> list) {
        PlayListSelectFragment fragment = new PlayListSelectFragment();
        Bundle b = new Bundle();
        b.putParcelableArrayList("MUSIC_KEY", list);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(getActivity() instanceof MainActivity);
        Bundle b = getArguments();
        // Without arguments there is nothing to add, so the fragment pops itself and
        // selectedMusics stays null.
        if (b == null) {
            pop();
        } else {
            selectedMusics = b.getParcelableArrayList("MUSIC_KEY");
        }

    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPlayLists();
        // Records one analytics event each time the picker's view is created.
        AnalyticsHelper.trackKeyValue(getAppContext(),
                "添加到歌单", "点击入口", "添加到歌单的次数");
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        binding.toolbar.setTitle(R.string.add_play_list);
        binding.addButton.setOnClickListener(this);
    }

    /**
     * Sets up the list and loads the playlists asynchronously: the query runs on the io scheduler
     * and only the subscriber touches the adapter, on the main thread.
     */
    public void initPlayLists() {
        playListAdapter = new PlayListAdapter2();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), DividerItemDecoration.VERTICAL));
        binding.recyclerView.setAdapter(playListAdapter);
        playListAdapter.setItemClickListener(this);

        final PlayListDao playListDao = MusicLibraryHolder.getInstance().getSession().getPlayListDao();
        // Sorts by PlayListOrder ascending, then by CreateTime descending (newest first among
        // equal orders), and keeps only CUSTOM and YOUTUBE playlists; the favourite is added in
        // the map step.
        playListDao.queryBuilder().orderAsc(Properties.PlayListOrder).orderDesc(Properties.CreateTime).whereOr(Properties.PlayListType.eq(PlayListType.CUSTOM.ordinal()), Properties.PlayListType.eq(PlayListType.YOUTUBE.ordinal())).rx().list().map(new Func1<List<PlayList>, List<PlayList>>() {
            @Override
            public List<PlayList> call(List<PlayList> list) {
                // A null result becomes an empty list so that the favourite can still be inserted.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // The favourite is fetched separately and put at index 0, so it heads the list
                // whatever the sort order; with several FAVORITE rows only the first is used, and
                // with none the list is unchanged.
                List<PlayList> favPlayListList = playListDao.queryBuilder().where(Properties.PlayListType.eq(PlayListType.FAVORITE.ordinal())).list();
                if (favPlayListList != null && favPlayListList.size() > 0) {
                    list.add(0, favPlayListList.get(0));
                }
                return list;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<PlayList>>() {
            @Override
            public void onNext(List<PlayList> list) {
                super.onNext(list);
                // Replaces the adapter's items with the loaded lists; onItemClick later indexes
                // these same items by row position.
                playListAdapter.setItems(list);
                playListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(View v, int pos) {
        // With a null or empty selection there is nothing to add, so the tap is ignored.
        if (selectedMusics != null && selectedMusics.size() > 0) {
            //添加一组歌到歌单
            addToPlayList((PlayList) playListAdapter.getItems().get(pos));
        }
    }

    /**
     * For example, 250 new songs form batches of 100, 100 and 50, which means three inserts, three
     * uploads and three success toasts. Everything before the subscriber runs on io, so database
     * and file work stay off the main thread.
     */
    private void addToPlayList(final PlayList playList) {
        // pop() runs before the chain is built, so the picker closes at once while the work
        // continues; the callbacks rely only on the captured playList and getAppContext().
        pop();
        final PlayMusicTableDao playMusicTableDao = MusicLibraryHolder.getInstance().getSession().getPlayMusicTableDao();
        //添加到歌单
        Observable.from(selectedMusics).onBackpressureBuffer().map(new Func1<Music, Music>() {
            @Override
            public Music call(Music music) {
                //将音乐预先保存起来
                MusicUtils.saveMusic(music);
                return music;
            }
        }).filter(new Func1<Music, Boolean>() {
            @Override
            public Boolean call(Music music) {
                // A song counts as already present when a row with this PlayListId and MusicId
                // exists. The flag is true only for songs not yet in the list. For duplicates, the
                // toast is posted to the main looper so it shows on the main thread whichever
                // thread runs this check.
                List<PlayMusicTable> list = playMusicTableDao.queryBuilder().where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()), PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId())).list();
                boolean b = list == null || list.size() <= 0;
                if (!b) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastWithDuration(R.string.playlist_add_already, Toast.LENGTH_SHORT);
                        }
                    });
                }
                return b;
            }
        }).map(new Func1<Music, Music>() {
            @Override
            public Music call(Music music) {
                if (playList.getPlayListType() == PlayListType.FAVORITE) {
                    //收藏歌单不需要封面
                    return music;
                }
                // Only a playlist without a picture gets one, and only from a song that has a
                // cover path; once the path is set, later songs in the same run see it as
                // non-empty and leave it alone.
                if (TextUtils.isEmpty(playList.getPicPath())) {
                    String musicCoverPath = MusicUtils.getMusicCoverPath(getAppContext(), music);
                    if (!TextUtils.isEmpty(musicCoverPath)) {
                        // refresh() reloads the playlist row before the cover is set, and update()
                        // writes the change back before it is passed to MusicUtils.
                        playList.refresh();
                        playList.setPicPath(musicCoverPath);
                        playList.update();
                        MusicUtils.updatePlayListCover(playList);
                    }
                }
                return music;
            }
        }).flatMap(new Func1<Music, Observable<PlayMusicTable>>() {
            @Override
            public Observable<PlayMusicTable> call(Music music) {
                // Non-local songs added to a FAVORITE or CUSTOM playlist are flagged needCache and
                // saved; YOUTUBE playlists and LOCAL_MP3 songs skip this step.
                if (music.getMusicType() != Music.MusicType.LOCAL_MP3 && (playList.getPlayListType() == PlayListType.FAVORITE || playList.getPlayListType() == PlayListType.CUSTOM)) {
                    //修改状态为待缓存
                    music.setNeedCache(true);
                    // Attaches the DAO session so that update() on this greenDAO entity can write
                    // to the database.
                    music.__setDaoSession(MusicLibraryHolder.getInstance().getSession());
                    music.update();
                }
                // The null id lets the database assign the row id; the row links this playlist id
                // to the song id, is stamped with the current time, and its remaining numeric
                // fields start at 0.
                return Observable.just(new PlayMusicTable(null, playList.getPlayListId(), 0, System.currentTimeMillis(), music.getMusicId(), 0, 0));
            }
        }).buffer(100).flatMap(new Func1<List<PlayMusicTable>, Observable<Void>>() {
            @Override
            public Observable<Void> call(List<PlayMusicTable> list) {
                //加入到歌单
                MusicLibraryHolder.getInstance().getSession().getPlayMusicTableDao().insertInTx(list);
                // Each batch is also uploaded under the playlist's cloud id in a separate
                // subscription on io; its outcome goes to PlaylistSubscriber and does not affect
                // this chain.
                PlaylistSync.uploadCloudMusic(CloudConverter.getInstance().buildCloudPlayList(playList.getCloudPlayListId(), (PlayMusicTable[]) list.toArray(new PlayMusicTable[list.size()]))).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io()).subscribe(new PlaylistSubscriber());
                // Emits one null per batch, and each one makes onNext show one success toast.
                return Observable.just(null);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MessageEvent<Void>() {

            @Override
            public void onNext(Void music) {
                super.onNext(music);
                Resources resources = getAppContext().getResources();
                String successText = resources.getString(R.string.playlist_add_success, playList.getPlayListName());
                String successSpecialText = resources.getString(R.string.playlist_add_success, resources.getString(R.string.play_list_favorite));
                // For FAVORITE the message uses the localized favourite name rather than the
                // stored playlist name.
                String successTextRes = playList.getPlayListType() != PlayListType.FAVORITE ? successText : successSpecialText;
                Toast.makeText(getAppContext(), successTextRes, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Runs once the stream finishes, even when every song was a duplicate; each add
                // into FAVORITE raises score_favorite_count by one (2 becomes 3) and reloads the
                // music library.
                if (playList.getPlayListType() == PlayListType.FAVORITE) {

                    AppPrefs.putInt3("score_favorite_count", 1 + AppPrefs.getInt3("score_favorite_count", 0));
                    MusicLibraryHolder.getInstance().refreshMusics();
                }
            }
        });
    }

    /**
     * A name is refused when it is empty or only whitespace, or when a CUSTOM or FAVORITE playlist
     * already has exactly that name. The lookup uses the untrimmed text, so " rock" and "rock"
     * count as different names.
     */
    public void showCreatePlayListDialog() {
        new AddPlaylistDialog(getActivity()).setCallback(new DialogBuilder.DialogCallback() {
            @Override
            public void onResult(Object param) {
                Context context = getAppContext();
                // Falls back to the application context when the fragment no longer has one, so
                // the toasts can still be shown.
                if (context == null) {
                    context = IxreVanApplication.getInstance();
                }
                String playListName = String.valueOf(param);
                if (!TextUtils.isEmpty(playListName) && !TextUtils.isEmpty(playListName.trim())) {
                    PlayList existList = MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder().whereOr(PlayListDao.Properties.PlayListType.eq(PlayListType.CUSTOM.ordinal()), PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal())).where(PlayListDao.Properties.PlayListName.eq(playListName)).unique();
                    if (existList != null) {
                        Toast.makeText(context, context.getString(R.string.play_list_already_existed, playListName), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A new playlist starts as CUSTOM with an empty picture path, so the first
                    // added song that has a cover supplies one in addToPlayList.
                    PlayList playList = new PlayList(null, playListName, System.currentTimeMillis(), "", PlayList.PlayListType.CUSTOM, 0L, 0L);
                    // insert returns the new row id, which is set on the entity so that the upload
                    // and the link rows refer to the right playlist.
                    long id = MusicLibraryHolder.getInstance().getSession().getPlayListDao().insert(playList);
                    playList.setPlayListId(id);

                    PlaylistSync.uploadPlayList(playList).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PlaylistSubscriber());

                    // The new playlist is shown in the list before addToPlayList pops the fragment
                    // and adds the selected songs to it.
                    playListAdapter.addPlayList(playList);
                    playListAdapter.notifyDataSetChanged();

                    addToPlayList(playList);
                } else {
                    Toast.makeText(context, R.string.play_list_name_null, Toast.LENGTH_SHORT).show();
                }
            }
        }).setCancelable(true).show(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add) {
            showCreatePlayListDialog();
        }
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbarContainer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlist_select;
    }
}
