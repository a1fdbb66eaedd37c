/*
 * Fragment screen that lets the user pick tracks from a passed-in list and queue the chosen ones
 * for download. newInstance stores the list in the arguments; onViewCreated then sets up the DAOs,
 * toolbar and list views before loadMusics filters the list off the main thread and hands it to
 * the adapter. Taps on a row or on the select-all control flip each entry's selected flag and keep
 * the toolbar count and the OK button in step. OK runs the network check, then the optional
 * quality dialog, then downloadSelected, which links each new track to the download playlist,
 * enqueues it with MusicLikeManager and closes the screen.
 */
package online.melviza.music.player.local.player.like.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import rx.functions.Func1;
import rx.Observable;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.video.VideoQuality;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.AdsManager;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.SelectPlaylistBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.like.adapter.LikeListAdapter;
import online.melviza.music.player.local.player.like.download.DownloadUtils;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.like.fragment.StreamQualityDialog;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.search.interactor.MusicEntityStore;
import online.melviza.music.player.local.player.search.interactor.MusicStore;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.ToastUtils;

public class PlayListLikeAllActivity extends BaseFragment<SelectPlaylistBinding> implements View.OnClickListener, BaseRecyclerAdapter.ItemClickListener {

    private LikeListAdapter adapter;
    /**
     * Entries that pass the filter in loadMusics, added batch by batch; the adapter receives this
     * list only once loading completes.
     */
    protected List<MusicEntity> musics = new ArrayList<>();
    private PlayListDao playListDao;
    private PlayMusicTableDao playMusicTableDao;
    /**
     * Download playlist, looked up the first time downloadSelected needs it and reused after that.
     */
    private PlayList playList;
    /**
     * Used to persist entries that are not yet Music rows, so they have a musicId before being
     * linked to the playlist.
     */
    private MusicStore searchInteractor;

    /**
     * Stores the list under the extra_download_all key that loadMusics reads back, so the entries
     * must be Parcelable.
     */
    public static PlayListLikeAllActivity newInstance(ArrayList<? extends MusicEntity> musics){
        PlayListLikeAllActivity fragment = new PlayListLikeAllActivity();
        Bundle data = new Bundle();
        data.putParcelableArrayList("extra_download_all", musics);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youtube_like_all;
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before loadMusics because the completion callback of loadMusics
        // writes into the adapter that initViews creates.
        initDao();
        setupToolbar();
        initViews();
        loadMusics();

    }

    private void initDao() {
        DaoSession daoSession = MusicLibraryHolder.getInstance().getSession();
        playListDao = daoSession.getPlayListDao();
        playMusicTableDao = daoSession.getPlayMusicTableDao();
        searchInteractor = MusicEntityStore.create();
    }


    @SuppressWarnings("unchecked")
    protected void loadMusics() {

        // A missing argument bundle just leaves the list empty, while a bundle without the list
        // closes the screen.
        Bundle args = getArguments();
        if (args == null) return;
        List<MusicEntity> musics = args.getParcelableArrayList("extra_download_all");
        if (musics == null) {
            pop();
            return;
        }

        // Only online entries that are not downloaded yet, all unselected
        Observable.from(musics).onBackpressureBuffer()
                .filter(new Func1<MusicEntity, Boolean>() {
                    @Override
                    public Boolean call(MusicEntity music) {
                        // Clearing the flag here, during filtering, makes every entry start
                        // unselected, including entries that were selected before being passed in.
                        music.setSelect(false);
                        // Local files and already downloaded entries are dropped; for example, 250
                        // entries with 50 local ones leave 200, which arrive as two batches of
                        // 100.
                        boolean isLocal = music.getMusicType() == Music.MusicType.LOCAL_MP3;
                        return !isLocal && !DownloadUtils.isDownloaded(music);
                    }
                })
                .buffer(100).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseObserver<List<MusicEntity>>() {
                    @Override
                    public void onNext(List<MusicEntity> value) {
                        super.onNext(value);
                        if (value != null && value.size()>0){
                            // Batches arrive on the main thread in order, so the field keeps the
                            // original order of the passed-in list.
                            PlayListLikeAllActivity.this.musics.addAll(value);
                        }
                    }
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The adapter gets the whole list only at completion, so an empty result
                        // still ends with an empty list shown.
                        adapter.setItems(PlayListLikeAllActivity.this.musics);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The title starts at zero selected, and OK stays disabled until a row is selected.
     */
    public void initViews() {
        adapter = new LikeListAdapter();
        adapter.setItemClickListener(this);
        binding.addMusicList.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
        binding.addMusicList.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        binding.addMusicList.setAdapter(adapter);
        binding.selectAll.setOnClickListener(this);
        setToolbarTitle(getString(R.string.play_list_song_selected,0));
        binding.okBtn.setOnClickListener(this);
        binding.okBtn.setEnabled(false);

    }

    /**
     * Toggles the tapped row, then recounts the selection over all items instead of keeping a
     * running count; for example, 3 of 5 selected gives a title count of 3, select-all unchecked
     * and OK enabled, and 5 of 5 checks select-all.
     */
    @Override
    public void onItemClick(View v, int position) {

        ((MusicEntity)adapter.getItem(position)).setSelect(!((MusicEntity)adapter.getItem(position)).isSelected());
        adapter.notifyItemChanged(position);
        int count = 0;
        List<MusicEntity> musics = adapter.getItems();
        for (MusicEntity music : musics) {
            if (music.isSelected()) {
                count++;
            }
        }
        adapter.notifyDataSetChanged();
        setToolbarTitle(getString(R.string.play_list_song_selected,count));
        binding.selectAllRadioB.setChecked(count == adapter.getItemCount());
        binding.okBtn.setEnabled(count > 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok_btn:
                checkNetworkAndDownload();
                break;
            case R.id.select_all:
                // The control's current checked state decides the direction: checked clears every
                // row, unchecked selects every row. For example, with 8 rows and the control
                // unchecked, all 8 become selected and the title shows 8. An empty list leaves
                // everything unchanged.
                boolean isSelectAll = binding.selectAllRadioB.isChecked();
                List<MusicEntity> videoList = adapter.getItems();
                if (videoList != null && videoList.size() > 0) {
                    for (MusicEntity video : videoList) {
                        video.setSelect(!isSelectAll);
                    }
                    adapter.notifyDataSetChanged();
                    setToolbarTitle(getString(R.string.play_list_song_selected, !isSelectAll ? videoList.size() : 0));
                    binding.selectAllRadioB.setChecked(!isSelectAll);
                    binding.okBtn.setEnabled(!isSelectAll);
                }
                break;
        }
    }
    /**
     * Stops the download when wifi-only downloading is on and the reported network type is 4.
     * Accepting the dialog turns the WIFI_DOWNLOAD_ONLY preference off and runs this check again;
     * otherwise nothing is downloaded.
     */
    private void checkNetworkAndDownload() {
        int networkType = NetworkUtils.getNetworkType(getAppContext());
        if (DataManager.isWifiDownloadOnly() && networkType == 4) {
            DialogHelper.showWifiOnlyDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppPrefs.putBoolean3("WIFI_DOWNLOAD_ONLY", false);
                    checkNetworkAndDownload();
                }
            });
            return;
        }
        showQualityDialog();
    }
    /**
     * Runs the selected entries through a background pipeline: convert each to Music, skip those
     * already in the download playlist, insert a playlist link row, apply the chosen quality, then
     * enqueue them in batches of 100 on the main thread. A null quality leaves each track's
     * quality unchanged.
     */
    private void downloadSelected(final @Nullable VideoQuality quality) {

        AdsManager.getInstance().showDownInterstitialAd(getAppContext(), "reward_mutiple_rate");
        Observable.from(adapter.getItems())
                .onBackpressureBuffer()
                .filter(new Func1<MusicEntity, Boolean>() {
                    @Override
                    public Boolean call(MusicEntity music) {
                        return music.isSelected();
                    }
                }).map(new Func1<MusicEntity, Music>() {
                    @Override
                    public Music call(MusicEntity o) {
                        // Non-Music entries are saved first so they have a database id for the
                        // link row.
                        return o instanceof Music ? (Music) o :
                                searchInteractor.save(o, true);
                    }
                }).filter(new Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        // On later items the cached playlist's music list is reset, so the list is
                        // read again and reflects links inserted for earlier items in the same
                        // run.
                        if (playList == null) {
                            playList = playListDao.queryBuilder().where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal())).unique();
                        } else {
                            playList.resetMusics();
                        }
                        List<Music> downloadList = playList.getMusics();
                        // A null music list filters out every item.
                        return downloadList != null && !downloadList.contains(music);
                    }
                })
                .map(new Func1<Music, Music>() {

                    @Override
                    public Music call(Music music) {
                        // The link row ties the track's musicId to the download playlist's id and
                        // uses the current time as its timestamp.
                        PlayMusicTable playMusicTable = new PlayMusicTable(null,
                                playList.getPlayListId(),
                                0,
                                System.currentTimeMillis(),
                                music.getMusicId(), 0, 0);
                        playMusicTableDao.insert(playMusicTable);
                        // Quality is applied only to tracks that report support for it.
                        if (quality != null && music.isSupportQuality()) {
                            music.setQuality(quality.videoResolution);
                        }
                        return music;
                    }
                })
                .buffer(100)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<List<Music>>() {
                    @Override
                    public void onNext(List<Music> value) {
                        super.onNext(value);
                        for (Music music : value){
                            MusicLikeManager.getInstance().enqueue(music);
                        }

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The toast is shown once, after all batches have been enqueued.
                        ToastUtils.showToast(R.string.download_add_to_download);
                    }

                });
        // pop runs right after subscribing, so the screen closes while the pipeline is still
        // working in the background.
        pop();
    }

    protected void setToolbarTitle(String title) {
        binding.toolbar.setTitle(title);
    }

    private void setupToolbar() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }
    /**
     * When auto quality is off, the user picks a quality in a dialog opened in download mode 1,
     * and the download starts from its callback. Otherwise the download starts at once with no
     * quality.
     */
    private void showQualityDialog() {
        if (!DataManager.isStreamLikeAutoQuality()) {
            StreamQualityDialog qualityDialog = new StreamQualityDialog();
            qualityDialog.setDownloadMode(1);
            qualityDialog.show(getFragmentManager());
            qualityDialog.setListener(new StreamQualityDialog.QualityChoiceListener() {
                @Override
                public void onQualityChosen(VideoQuality selectedQuality) {
                    downloadSelected(selectedQuality);
                }
            });
        } else {
            downloadSelected(null);
        }

    }
}
