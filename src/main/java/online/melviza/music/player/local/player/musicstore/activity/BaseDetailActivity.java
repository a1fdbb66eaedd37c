/*
 * Shared screen behind song-list detail pages: a collapsing header, a song list, an empty view and
 * a play-all button, with subclasses supplying the arguments, header, songs, adapter and song
 * menus. onViewCreated wires the views, then calls the subclass hooks in the order readArguments,
 * loadMusic, bindHeader, so loading and header binding can use what the arguments set. A tapped
 * row stores its position, the adapter's list and the song in fields that playMusicAt later reads.
 * playMusicAt either plays that list through the play service or hands the not-downloaded YOUTUBE
 * songs to the browse screen. Play-service callbacks and refreshMusic keep the adapter's
 * highlighted song and playing flag in step with the service.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.file.downloader.util.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.PlayListBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.musicstore.adapter.AbstractMusicAdapter;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.WindowUtils;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseDetailActivity extends BasePlayerFragment<PlayListBinding> implements View.OnClickListener,
        BaseRecyclerAdapter.ItemViewListener, BaseRecyclerAdapter.ItemClickListener {

    /**
     * Index of the last tapped row; playMusicAt passes this field, not its own argument, to the
     * play service.
     */
    private int position;

    /**
     * Snapshot of the adapter's items taken on the last tap; collectYoutubeSongs also filters this
     * list.
     */
    private List<Music> musicList;

    /**
     * Song of the last tap; its type, cache state and download state decide both the permission
     * step and the offline check.
     */
    private Music currentMusic;

    private void setupAppBar() {
        // constrain the count text to the name text
        ((ConstraintLayout.LayoutParams) binding.playListTitle.songsCount.getLayoutParams()).topToBottom = binding.playListTitle.title.getId();
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed,
        // so the fraction goes from 0 to 1. With a range of 300 and an offset of -150, the title
        // is half-opaque white and the backdrop and header sit at alpha 0.5.
        binding.appBar.addOnOffsetChangedListener((final AppBarLayout appBarLayout, final int verticalOffset) -> {
                    binding.toolbar.setTitleTextColor(WindowUtils.adjustColorAlpha(Color.WHITE,
                            Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                    final float alpha = 1f - Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                    binding.backdrop.setAlpha(alpha);
                    binding.playListTitle.rootLayout.setAlpha(alpha);
                }
        );
        // The backdrop reaches onClick but matches no case there, so its clicks do nothing.
        binding.backdrop.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter is created here, so setupRecyclerView has to run before loadMusic fills it.
        adapter = createAdapter();
        adapter.setItemClickListener(this);
        adapter.setItemListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    private void setupPlayAllButton() {
        // Plays the adapter's whole list and opens the player; nothing happens while the service
        // is unbound or the list is null or empty.
        binding.floatingBar.setOnClickListener(view -> {
                    final List<Music> musicList = adapter.getItems();
                    if (playService == null || musicList == null || musicList.size() == 0) {
                        return;
                    }
                    playService.playAll(musicList);
                    PlayActivity.start(getActivity());
                }
        );
    }

    /**
     * Any MessageEvent delivered by the bus reloads the songs through the subclass.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        loadMusic();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (playService == null) {
            return;
        }

        // The list is taken from the adapter as it stands at the tap, so the later index count and
        // YOUTUBE collection refer to the same entries.
        final List<Music> musicList = adapter.getItems();
        final Music music = musicList.get(position);
        this.position = position;
        this.musicList = musicList;
        currentMusic = music;
        // Only a remote song with no cached or downloaded copy goes straight to playback; local
        // MP3s and songs with a file on the device first go through the read-storage permission
        // request.
        if (currentMusic.getMusicType() != Music.MusicType.LOCAL_MP3
                && !currentMusic.isCached(getAppContext())
                && !currentMusic.isDownloaded()) {
            playMusicAt(position);
        } else {
            //请求READ_EXTERNAL_STORAGE权限
            ReadStoragePermission.requestReadPermission(this);
        }
    }

    /**
     * Passes index 0 for the browse-index count; the list and the song still come from the fields
     * set by the last tap.
     */
    public void playFirst() {
        playMusicAt(0);
    }

    private void playMusicAt(int position) {
        // Without a network, only a song that would need streaming is stopped here with an error
        // toast; local, cached and downloaded songs go on.
        if (!NetworkUtils.isConnected(getAppContext())
                && currentMusic.getMusicType() != Music.MusicType.LOCAL_MP3
                && !currentMusic.isCached(getAppContext())
                && !currentMusic.isDownloaded()) {
            Toast.makeText(getContext(), getResources().getString(R.string.online_config_load_error), Toast.LENGTH_LONG).show();
            return;
        }
        // Playable songs open the player screen and start the stored list at the stored position.
        if (MusicUtils.isPlayable(currentMusic)) {
            PlayActivity.start(getActivity());
            playService.play(musicList, this.position);
        } else {
            // Songs that cannot be played here open the browse screen with the YouTube songs from
            // the list that are not downloaded.
            // the browse list holds only the collected songs, so count those before the position
            int index = 0;
            // The count includes only YOUTUBE songs that are not downloaded. For [YOUTUBE,
            // LOCAL_MP3, YOUTUBE] at position 2, one song is counted, giving index 1, which is the
            // tapped song in the collected list of two.
            for (int i = 0; i < position; i++) {
                final Music s = musicList.get(i);
                if (s.getMusicType() == Music.MusicType.YOUTUBE && !s.isDownloaded()) {
                    index++;
                }
            }
            ActivityNavigator.openBrowseWithMusicList(getActivity(), index,
                    collectYoutubeSongs());
        }
    }


    /**
     * Called from onItemAction when a row's menu icon is tapped.
     */
    protected abstract void showMusicMenu(Music music);

    protected abstract void readArguments();

    protected abstract void bindHeader();

    /**
     * Called at view creation and again on each MessageEvent; the implementation fills the adapter
     * and toggles the empty view.
     */
    protected abstract void loadMusic();

    /**
     * Passed to SelectPlayListActivity when the empty view's add button is tapped.
     */
    protected abstract long getListId();

    /**
     * Called once, in setupRecyclerView; the result is kept in adapter.
     */
    protected abstract AbstractMusicAdapter createAdapter();

    /**
     * refreshMusic compares this with a song's playListId to tell whether the playing song belongs
     * to this list.
     */
    protected abstract String getPlayingListId();

    protected void setEmptyViewVisible(boolean visible) {
        binding.emptyView.emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected AbstractMusicAdapter adapter;

    /**
     * Restyles the shared empty layout for a playlist. Its button now adds songs and routes to
     * onClick, and the layout stays hidden until setEmptyViewVisible shows it.
     */
    protected void setupEmptyView() {
        binding.emptyView.scanAudioBtn.setText(R.string.play_list_add_music);
        binding.emptyView.scanAudioBtn.setOnClickListener(this);
        binding.emptyView.emptyLayout.setVisibility(View.GONE);
        binding.emptyView.emptyImage.setBackground(null);
        binding.emptyView.emptyImage.setImageResource(R.mipmap.img_playlist_empty);
        ((LinearLayout.LayoutParams) binding.emptyView.emptyText.getLayoutParams()).setMargins(0, 0, 0, 0);
        binding.emptyView.emptyText.setText(R.string.play_list_is_empty);
        binding.emptyView.extraView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlist;
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAppBar();
        setupRecyclerView();
        setupEmptyView();
        readArguments();
        loadMusic();
        bindHeader();
        setupPlayAllButton();
    }

    @Override
    protected void onServiceReady() {
        refreshMusic(playService.getPlayingMusic());
    }

    @Override
    public void onItemAction(final View view, final int position) {
        //menu点击响应
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // Out-of-range positions were dropped before this lookup; only taps on the menu icon open
        // the song menu, and other views in the row are ignored.
        if (view.getId() == R.id.ivMenu) {
            showMusicMenu(adapter.getItems().get(position));
        }
    }

    /**
     * Shows the bottom sheet through the fragment manager with the title and entries built by the
     * subclass.
     */
    protected void showBottomMenu(String title, List<MenuItem2> menus) {
        new BottomMenuDialog().show(title, menus, getFragmentManager());
    }

    @Override
    public void updateBanner(Music music) {
        refreshMusic(music);
    }

    @Override
    public void onPlayStarted() {
        if (playService != null) {
            refreshMusic(playService.getPlayingMusic());
        }
    }

    @Override
    public void onPlayPaused() {
        if (playService != null) {
            refreshMusic(playService.getPlayingMusic());
        }
    }

    @Override
    public void onPlayStopped() {
        // Clears the highlight by passing id -1 with both flags false.
        adapter.setState(-1L, false, false);
        adapter.notifyDataSetChanged();
    }

    private void refreshMusic(Music music) {
        // Nothing changes while the service is unbound or when no song is given.
        if (playService == null || music == null) {
            return;
        }
        // The conditional yields a long. A null id uses the int hash of the path key, widened to
        // long, and id is unboxed only when it is not null. The second flag is true only when the
        // song came from this screen's list; the third is true while the service is playing or
        // preparing.
        Long id = music.getMusicId();
        // songs without an id are keyed by their path
        adapter.setState((null == id ? DownloadUtils.getKey(music.getPath()).hashCode() : id),
                TextUtils.equals(music.playListId, getPlayingListId()), (playService.isPlaying() || playService.isPreparing()));
        adapter.notifyDataSetChanged();
    }

    protected void setToolbarTitle(String title) {
        binding.toolbar.setTitle(title);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The empty view's add button opens song selection for this list's id.
            case R.id.scan_audio_btn:
                start(SelectPlayListActivity.newInstance(getListId()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the read-permission helper that onItemClick and
        // requestStoragePermission also use.
        ReadStoragePermission.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void requestStoragePermission() {
        // Explains why storage access is needed. Cancelling clears the activity permission flag.
        // Confirming stores the result of runThenCheckPermission, which is given a read-permission
        // request for READ_EXTERNAL_STORAGE.
        DialogHelper.showMessageDialog(
                getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    }
                },
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                ReadStoragePermission.requestReadPermission(BaseDetailActivity.this);
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE));
                    }
                },
                R.string.permission_dialog_storage_content
        );
    }

    public void requestStoragePermissionSkipDialog() {
        // Same dialog, but confirming clears the flag and opens the app settings screen instead of
        // asking the system again.
        DialogHelper.showMessageDialog(
                getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                    }
                },
                new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                        ActivityNavigator.openAppSettings();
                    }
                },
                R.string.permission_dialog_storage_content
        );
    }


    /**
     * Uses the same filter as the count in playMusicAt, YOUTUBE and not downloaded, so that count
     * is a valid index here; a null or empty list gives an empty result.
     */
    private List<MusicEntity> collectYoutubeSongs() {
        List<MusicEntity> list = new ArrayList<>();
        if (musicList != null && musicList.size() > 0) {
            for (Music s : musicList) {
                if (s.getMusicType() == Music.MusicType.YOUTUBE && !s.isDownloaded()) {
                    list.add(s);
                }
            }
        }
        return list;
    }

}
