/*
 * Shows the library tab as a sectioned list of fixed entry rows, local and online playlists and a
 * survey banner, and routes taps on them to dialogs, pushed screens, playback and the YouTube
 * playlist import. refreshData loads the list from a MultiItemProvider on an IO thread, and the
 * shared subscription field keeps at most one load running at a time. Event-bus events either
 * reload at once or set needsRefresh, which onResume, setUserVisibleHint and onTabSelected later
 * act on. Playback callbacks switch the adapter's editable state, and a preference listener
 * registered in onCreate and removed in onDestroy redraws one row when the liking-tips key
 * changes. New screens open through the parent SupportFragment, so every push needs such a parent.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.base.DialogBuilder;
import online.melviza.music.player.local.player.binding.SongListBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.callback.PlaylistSubscriber;
import online.melviza.music.player.local.player.dialog.AddPlaylistDialog;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.event.Flag;
import online.melviza.music.player.local.player.event.Token;
import online.melviza.music.player.local.player.login.LoginManager;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.musicstore.entity.SectionHeaderItem;
import online.melviza.music.player.local.player.musicstore.activity.AddSelectedMusicActivity;
import online.melviza.music.player.local.player.musicstore.activity.EditPlayListActivity;
import online.melviza.music.player.local.player.musicstore.activity.PlayListManagerActivity;
import online.melviza.music.player.local.player.musicstore.activity.PlayListSortActivity;
import online.melviza.music.player.local.player.musicstore.adapter.PlayListAdapter;
import online.melviza.music.player.local.player.musicstore.library.MultiItemProvider;
import online.melviza.music.player.local.player.musicstore.library.MultiItemSource;
import online.melviza.music.player.local.player.net.model.QuickSurveyConfig;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeImportManager;
import online.melviza.music.player.local.player.search.interactor.PlayListInteractorFactory;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.widget.MaskView;

import org.greenrobot.eventbus.Subscribe;

public class PlayListFragment extends BasePlayerFragment<SongListBinding> implements SharedPreferences.OnSharedPreferenceChangeListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created once in initAdapter; event handlers and playback callbacks null-check it because
     * they can arrive before the view exists.
     */
    private PlayListAdapter adapter;
    /**
     * The list load in flight, if any; refreshData starts a new load only when this is null or
     * already unsubscribed, and onDestroy cancels it.
     */
    private Subscription subscription;
    private MultiItemSource dataSource;
    private YoutubeImportManager youtubeAccount;
    /**
     * Set when a reload is wanted but should wait (tab hidden, or any Token event); cleared only
     * when refreshData actually starts a load.
     */
    private boolean needsRefresh = false;
    /**
     * Keeps hideLoading2 from adding a second mask during this fragment instance; the persisted
     * first-entry flag changes only when the mask is tapped.
     */
    private boolean guideShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so preference changes stop reaching this
        // fragment once it is destroyed.
        AppPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);
        dataSource = new MultiItemProvider();
        // Built once and reused, because the import state it holds (importing, authorized, chosen
        // account) must survive across the activity results handled later.
        if (youtubeAccount == null) {
            youtubeAccount = new YoutubeImportManager(getAppContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
        // Cancels a pending load so its onNext never writes into the adapter of a destroyed
        // fragment.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Subscribe
    public void onEvent(Flag event) {
        // A Flag event only redraws the existing rows; it never reloads data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Three outcomes: a recent-play add only resets that row in the adapter, a recent-play
        // update is ignored, and every other action reloads the list.
        if (TextUtils.equals(event.getAction(), "RECENT_PLAY_ADD_EVENT")) {
            if (adapter != null) {
                adapter.resetRecentPlay();
            }
        } else if (TextUtils.equals(event.getAction(), "RECENT_PLAY_UPDATE_EVENT")) {
            return;
        } else {
            // Reloads at once only while the tab is resumed and visible; otherwise the reload
            // waits for onResume, setUserVisibleHint(true) or onTabSelected.
            if (isResumed() && getUserVisibleHint()) {
                refreshData();
            } else {
                needsRefresh = true;
            }
        }
    }

    @Subscribe
    public void onEvent(Token event) {
        // A Token event always defers, even when the tab is visible, so the reload happens only at
        // the next resume, visibility change or tab selection.
        needsRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the reload deferred while the fragment was paused.
        if (needsRefresh) {
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible acts on the flag; being hidden leaves it set for later.
        if (isVisibleToUser) {
            if (needsRefresh) {
                refreshData();
            }
        }
    }

    /**
     * The main page selected this tab: like becoming visible, it runs a deferred reload.
     */
    public void onTabSelected() {
        if (needsRefresh) {
            refreshData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the first load, since the load's onNext writes straight
        // into it.
        initAdapter();
        refreshData();
    }

    private void initAdapter() {
        if (adapter == null) {
            // The adapter is created only once; this fragment becomes both its row-click and
            // child-view-click listener.
            adapter = new PlayListAdapter(PlayListAdapter.ViewMode.LIST);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            binding.songRecyclerView.setAdapter(adapter);
            binding.songRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    public void refreshData() {
        // Skip while a previous load is still running
        if (subscription == null || subscription.isUnsubscribed()) {
            // loadItems runs on an IO thread and the result is delivered on the main thread, where
            // the adapter can be changed.
            subscription = Observable.create(new Observable.OnSubscribe<List<MultiItemEntity>>() {
                @Override
                public void call(Subscriber<? super List<MultiItemEntity>> subscriber) {
                    subscriber.onNext(dataSource.loadItems());
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<MultiItemEntity>>() {
                        @Override
                        public void onNext(List<MultiItemEntity> value) {
                            super.onNext(value);
                            // A null or empty result leaves the current rows in place instead of
                            // clearing the list.
                            if (value != null && value.size() > 0) {
                                adapter.replaceData(value);
                                adapter.expandAll();
                            }
                        }
                    });
            // The flag is cleared when the load starts, not when it ends; if a load is still
            // running, this block is skipped and the flag keeps its value.
            needsRefresh = false;
        }
    }

    // Shows a one-time mask highlighting the local music entry
    public void hideLoading2() {
        // The preference defaults to true, so the guide keeps being offered until the user taps
        // the mask once.
        boolean isFirstEntryMy = AppPrefs.getBoolean3("FIRST_ENTER_MY_LIBRARY", true);
        if (isFirstEntryMy && !guideShown) {
            // Type -4 is the same entry that onItemClick opens as local music; -1 means the list
            // is empty or has no such entry, so there is nothing to highlight yet.
            int itemIndex = findLocalMusicItemIndex();
            if (itemIndex < 0) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.songRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // findViewByPosition returns null when the row is not laid out, for example before the
            // first load shows; then no mask is added and a later call can try again.
            View itemView = layoutManager.findViewByPosition(itemIndex);
            if (itemView == null) {
                return;
            }
            int[] location = new int[2];
            // The row's screen y and its height position the highlight; the mask is added to the
            // content view so it covers the whole screen.
            itemView.getLocationOnScreen(location);
            ViewGroup decorView = (ViewGroup) getActivity().findViewById(android.R.id.content);
            final MaskView maskView = new MaskView(getActivity());
            decorView.addView(maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Set as soon as the mask is added, so repeated calls during this instance do not
            // stack masks even before the user taps.
            guideShown = true;
            maskView.setMaskLayout(location[1], itemView.getHeight());
            maskView.setMaskClickListener(new MaskView.OnMaskClickListener() {
                @Override
                public void onMaskClick() {
                    maskView.setVisibility(View.GONE);
                    // Persisted only on tap; leaving without tapping means a new fragment instance
                    // shows the guide again.
                    AppPrefs.putBoolean3("FIRST_ENTER_MY_LIBRARY", false);
                }
            });
            maskView.setVisibility(View.VISIBLE);
        }
    }

    private int findLocalMusicItemIndex() {
        // Linear scan for the first row of type -4; for example rows of types [header, -4,
        // playlist] give 1, and a list with no -4 row gives -1.
        List<MultiItemEntity> data = adapter.getData();
        if (data == null || data.isEmpty()) {
            return -1;
        } else {
            for (int index = 0; index < data.size(); index++) {
                if (data.get(index).getItemType() == -4) {
                    return index;
                }
            }

            return -1;
        }
    }

    public void showCreatePlayListDialog() {
        Activity activity = getActivity();
        // The dialog needs a live activity, so nothing is shown while the activity is gone or
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AddPlaylistDialog dialog = new AddPlaylistDialog(getActivity());
        dialog.setCallback(new DialogBuilder.DialogCallback() {
            @Override
            public void onResult(Object result) {
                String playListName = String.valueOf(result);
                // Rejects empty and whitespace-only names: "   " trims to "" and only shows the
                // play_list_name_null toast.
                if (TextUtils.isEmpty(playListName) || TextUtils.isEmpty(playListName.trim())) {
                    Toast.makeText(getAppContext(), R.string.play_list_name_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The duplicate check looks only at CUSTOM and FAVORITE lists with an exactly
                // equal name, so a name shared with a list of another type is accepted.
                PlayList existPlaylist = MusicLibraryHolder.getInstance().getSession()
                        .getPlayListDao().queryBuilder()
                        .whereOr(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal()),
                                PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal()))
                        .where(PlayListDao.Properties.PlayListName.eq(playListName)).unique();
                if (existPlaylist != null) {
                    Toast.makeText(getAppContext(), getString(R.string.play_list_already_existed, playListName),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A null id lets the DAO assign one on insert; the new list is always of type
                    // CUSTOM.
                    PlayList playList = new PlayList(null, playListName, System.currentTimeMillis(),
                            "", PlayList.PlayListType.CUSTOM, 0L, 0L);
                    Toast.makeText(getAppContext(), playListName, Toast.LENGTH_SHORT).show();
                    // insert returns the new row id; it is set on the object before upload and
                    // then passed to startAddMusic so the add-music screen targets this list.
                    long playListId = MusicLibraryHolder.getInstance().getSession().getPlayListDao().insert(playList);
                    playList.setPlayListId(playListId);
                    PlaylistSync.uploadPlayList(playList).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new PlaylistSubscriber());
                    // Reloads so the new list appears, then opens the screen for adding songs to
                    // it.
                    refreshData();
                    startAddMusic(playListId);
                }
            }
        }).setCancelable(true).show(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these three request codes are handled; any other result passes through with no
        // effect beyond super.
        switch (requestCode) {
            case 1000:
                // Account chosen for the YouTube import
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        youtubeAccount.getCredential().setSelectedAccountName(accountName);
                        youtubeAccount.setAuthorized(true);
                        youtubeAccount.importPlaylists(PlayListFragment.this);
                    }
                } else {
                    // Clearing the importing flag lets showYoutubeImport start a new attempt,
                    // since it ignores calls while an import is marked as running.
                    youtubeAccount.setImporting(false);
                }
                break;

            // 1001 and 1002 share the same outcome: continue the import on RESULT_OK, otherwise
            // mark it as no longer running.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    youtubeAccount.importPlaylists(PlayListFragment.this);
                } else {
                    youtubeAccount.setImporting(false);
                }
                break;

            case 1002:
                if (resultCode != Activity.RESULT_OK) {
                    youtubeAccount.setImporting(false);
                } else {
                    youtubeAccount.importPlaylists(PlayListFragment.this);
                }
                break;
        }
    }

    public void startAddMusic(long playListId) {
        // The counter holds -1 until the first playlist is created; each later creation increments
        // the stored value.
        int loginPlaylistCount = AppPrefs.getInt3("ACCOUNT_LOGIN_PLAY_LIST_COUNT", -1);
        if (loginPlaylistCount == -1) {
            AppPrefs.putInt3("ACCOUNT_LOGIN_PLAY_LIST_COUNT", 0);
        } else {
            loginPlaylistCount++;
            AppPrefs.putInt3("ACCOUNT_LOGIN_PLAY_LIST_COUNT", loginPlaylistCount);
        }
        boolean nonLogin = !LoginManager.getInstance().isLoggedIn();
        // Trace while logged out: the first creation reads -1 and stores 0, so it prompts; the
        // second stores 1, odd, so no prompt; the third stores 2, even, so it prompts; after that
        // every other creation prompts.
        boolean shouldShowLoginDialog = nonLogin && (loginPlaylistCount == -1 || (loginPlaylistCount != 0 && loginPlaylistCount % 2 == 0));
        if (shouldShowLoginDialog) {
            // The prompt case pushes for result with code 1010; otherwise the same screen with the
            // same arguments is pushed plainly.
            pushFragmentForResult(AddSelectedMusicActivity.newInstance(playListId, -1L), 1010);
        } else {
            pushFragment(AddSelectedMusicActivity.newInstance(playListId, -1L));
        }
    }

    public void startSortActivity(Object item) {
        if (item instanceof SectionHeaderItem) {
            // The flag is true only for the custom-playlists section header; items that are not
            // headers are ignored.
            pushFragment(PlayListSortActivity.newInstance(((SectionHeaderItem) item).titleResId == R.string.play_list_custom_title));
        }
    }

    private void showPlayListMenu(final PlayList playList) {
        if (playList == null) {
            return;
        }
        ArrayList<MenuItem2> playListItems = new ArrayList<>();
        // The play entry is left out entirely when an external player is required.
        if (!MusicUtils.isExternalPlayerRequired()) {
            playListItems.add(new MenuItem2(R.string.common_play, R.mipmap.ic_dialog_play) {
                @Override
                public void run() {
                    // getMusics runs on an IO thread, and every song is tagged with the list's
                    // playing id before playback starts.
                    Observable.just(playList).map(new Func1<PlayList, List<Music>>() {
                        @Override
                        public List<Music> call(PlayList playList) {
                            List<Music> musics = playList.getMusics();
                            if (musics != null && musics.size() > 0) {
                                for (Music music : musics) {
                                    music.playListId = playList.getPlayingListId();
                                }
                            }
                            return musics;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Music>>() {
                        @Override
                        public void onNext(List<Music> value) {
                            super.onNext(value);
                            // A null or empty list shows the no_local_music toast instead, and
                            // nothing plays while the service is not bound.
                            if (value != null && value.size() > 0) {
                                if (playService != null) {
                                    playService.playMusicList(playList.getMusics());
                                }
                            } else {
                                Toast.makeText(getAppContext(), R.string.no_local_music, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
        playListItems.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
            @Override
            public void run() {
                pushFragment(PlayListSelectFragment.newInstance((ArrayList<Music>) playList.getMusics()));
            }
        });
        playListItems.add(new MenuItem2(R.string.play_list_add_music, R.mipmap.ic_dialog_add_music) {
            @Override
            public void run() {
                pushFragment(AddSelectedMusicActivity.newInstance(playList.getPlayListId(), -1L));
            }
        });
        playListItems.add(new MenuItem2(R.string.play_list_edit_order, R.mipmap.ic_dialog_change_order) {
            @Override
            public void run() {
                pushFragment(PlayListManagerActivity.newInstance(playList));
            }
        });

        // Favorite lists get neither a delete nor an edit-info entry.
        if (playList.getPlayListType() != PlayList.PlayListType.FAVORITE) {
            playListItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.play_list_delete_title)
                            .setMessage(R.string.playlist_delete_content)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // onError calls onCompleted after super, so the subscriber's
                                    // completion step also runs when deletion fails.
                                    MusicUtils.deletePlayLists(new PlayList[]{playList})
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageEvent<Void>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            onCompleted();
                                        }
                                    });
                                }
                            }).show();
                }
            });
            playListItems.add(new MenuItem2(R.string.play_list_edit_info, R.mipmap.ic_dialog_edit) {
                @Override
                public void run() {
                    // The entry does something only for CUSTOM or YOUTUBE lists; for any other
                    // non-favorite type, tapping it does nothing.
                    if (playList.getPlayListType() == PlayList.PlayListType.CUSTOM || playList.getPlayListType() == PlayList.PlayListType.YOUTUBE) {
                        pushFragment(EditPlayListActivity.newInstance(playList));
                    }
                }
            });
        }

        // The menu title embeds the list's display name.
        showBottomMenu(getString(R.string.play_list_dialog_title, playList.getDisPlayName(getAppContext())), playListItems);
    }

    protected void showBottomMenu(String title, List<MenuItem2> items) {
        // A new dialog is created for every call.
        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.show(title, items, getFragmentManager());
    }

    @Override
    protected void onServiceReady() {
        // Brings the adapter into line with playback once the service is bound.
        updateBanner(playService.getPlayingMusic());
    }

    @Override
    public void updateBanner(Music music) {
        if (playService != null && adapter != null) {
            // Rows are editable while music plays or prepares; onPlayStarted sets the same state
            // to true, and onPlayPaused and onPlayStopped set it to false.
            adapter.setEditable(playService.isPlaying() || playService.isPreparing());
            adapter.refreshSelection();
        }
    }

    @Override
    public void onPlayStarted() {
        if (adapter != null) {
            adapter.setEditable(true);
            adapter.refreshSelection();
        }
    }

    @Override
    public void onPlayPaused() {
        if (adapter != null) {
            adapter.setEditable(false);
            adapter.refreshSelection();
        }
    }

    @Override
    public void onPlayStopped() {
        if (adapter != null) {
            adapter.setEditable(false);
            // Stopping redraws every row instead of only refreshing the selection.
            adapter.notifyDataSetChanged();
        }
    }

    public void showYoutubeImport() {
        // Repeated taps are ignored while an import is marked as running, until something clears
        // the flag.
        if (!youtubeAccount.isImporting()) {
            // Clears the activity permission flag, marks a new import as running and unauthorized,
            // and then hands control to the import manager.
            PermissionUtils.setActivityPermissionFlag(getActivity(), false);

            youtubeAccount.setImporting(true);
            youtubeAccount.setAuthorized(false);
            youtubeAccount.importPlaylists(PlayListFragment.this);
            AnalyticsHelper.trackKeyValue(getActivity(), "导入YouTube歌单", "点击入口", "本地歌单导入");
        }
    }

    public void requestAccountsPermission() {
        // Cancel only clears the permission flag; confirm runs the GET_ACCOUNTS check and stores
        // its boolean result as the flag.
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object result) {
                PermissionUtils.setActivityPermissionFlag(getActivity(),
                        PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                PlayListAccountsPermissions.requestAccountsPermission(PlayListFragment.this);
                            }
                        }, Manifest.permission.GET_ACCOUNTS));

            }
        }, R.string.permission_dialog_account);
    }

    public void showAccountPermissionRationale() {
        // Both buttons clear the permission flag; confirm also opens the app settings screen.
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object result) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                ActivityNavigator.openAppSettings();
            }
        }, R.string.permission_dialog_account);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission outcome is handed to the same helper that issued the accounts request.
        PlayListAccountsPermissions.handleAccountsPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks at positions past the end of the data are ignored.
        if (this.adapter.getData().size() <= position) {
            return;
        }
        MultiItemEntity item = (MultiItemEntity) this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Negative item types mark fixed entries (create playlist, YouTube import, local music,
        // survey); other rows are told apart by their class.
        if (item.getItemType() == -1) {
            showCreatePlayListDialog();
        } else if (item.getItemType() == -3) {
            PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                @Override
                public void run() {
                    PlayListAccountsPermissions.requestAccountsPermission(PlayListFragment.this);
                }
            }, Manifest.permission.GET_ACCOUNTS));
        } else if (item.getItemType() == -4) {
            pushFragment(new LocalMusicActivity());
            AnalyticsHelper.trackKeyValue(getAppContext(), "Local Music", "点击入口", "Local Music");
        } else if (item.getItemType() == -5) {
            // Rows of type -5 are survey configs; when the survey URL is empty, the click does
            // nothing.
            QuickSurveyConfig surveyData = ((QuickSurveyConfig) item);
            if (!TextUtils.isEmpty(surveyData.getQuickSurveyUrl())) {
                // Hides the survey in three places: the preference, the data source and the rows
                // in the adapter; analytics are logged only when the row was still present.
                AppPrefs.putBoolean3("PREFS_KEY_QUICK_SURVEY_SHOW", false);

                ActivityNavigator.openUri(getActivity(), Uri.parse(surveyData.getQuickSurveyUrl()));
                dataSource.setSurveyEnabled(false);
                if (this.adapter.getData().contains(item)) {
                    this.adapter.getData().remove(item);
                    this.adapter.notifyDataSetChanged();

                    AnalyticsHelper.trackKeyValue(IxreVanApplication.initEventBus(), "问卷banner", "string", "问卷");
                    EventLogger.logEvent(IxreVanApplication.initEventBus(), "问卷banner", "string", "问卷");
                }
            }
        } else if (item instanceof PlayList) {
            PlayList playList = (PlayList) item;
            // Download-type lists open the like screen and clear the liking-tips preference; that
            // preference change also reaches onSharedPreferenceChanged, which redraws position 1.
            if (playList.getPlayListType() == PlayList.PlayListType.DOWNLOAD) {
                ActivityNavigator.openLikeActivity(getActivity());
                AppPrefs.putBoolean3("PREFS_KEY_LIKING_TIPS", false);
                this.adapter.notifyItemChanged(position, 0);
            } else {
                ActivityNavigator.openPlayList(getActivity(), playList);
            }
            PlayList.PlayListType playListType = playList.getPlayListType();
            // Navigation has already happened; a list without a type just skips the analytics
            // event.
            if (playListType == null) {
                return;
            }
            String label;
            switch (playListType) {
                case CUSTOM:
                    label = "进入自建歌单的次数";
                    break;
                case YOUTUBE:
                    label = "导入的YouTube歌单的次数";
                    break;
                case RECENT_ADD:
                    label = "最近添加次数";
                    break;
                case RECENT_PLAY:
                    label = "最近播放次数";
                    break;
                case FAVORITE:
                    label = "收藏歌单次数";
                    break;
                case DOWNLOAD:
                    label = "进入喜欢中心的次数";
                    break;
                // Unlisted types are counted under the same label as CUSTOM.
                default:
                    label = "进入自建歌单的次数";
                    break;
            }
            AnalyticsHelper.trackKeyValue(getAppContext(), "进入本地歌单", "点击入口", label);
        } else if (item instanceof OnlinePlayList) {
            OnlinePlayList playList = (OnlinePlayList) item;
            ActivityNavigator.openPlayList(getActivity(), playList);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.add_playlist_btn:
                showCreatePlayListDialog();
                break;
            case R.id.quick_survey_close:
                // Same bounds check as onItemClick, before the survey row is removed.
                if (this.adapter.getData().size() <= position) {
                    break;
                }
                // Closing the survey hides it the same way as opening its URL, but without opening
                // a link or logging analytics.
                AppPrefs.putBoolean3("PREFS_KEY_QUICK_SURVEY_SHOW", false);
                dataSource.setSurveyEnabled(false);
                final MultiItemEntity item = (MultiItemEntity) this.adapter.getItem(position);
                if (this.adapter.getData().contains(item)) {
                    this.adapter.getData().remove(item);
                    this.adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_play_list_menu:
                // Only playlist rows get a menu; any other item type is ignored.
                MultiItemEntity data = (MultiItemEntity) this.adapter.getItem(position);
                if (data instanceof PlayList) {
                    showPlayListMenu((PlayList) data);
                } else if (data instanceof OnlinePlayList) {
                    showOnlinePlayListMenu((OnlinePlayList) data);
                }
                break;
            case R.id.playlist_sort_btn:
                // Here adapter is the callback parameter, the adapter that reported the click.
                startSortActivity(adapter.getItem(position));
                break;
        }
    }

    private void showOnlinePlayListMenu(final OnlinePlayList playList) {
        if (playList == null) {
            return;
        }
        ArrayList<MenuItem2> playListItems = new ArrayList<>();
        // Play starts the list through an interactor from index 0; unlike local lists, delete is
        // offered for every online list.
        if (!MusicUtils.isExternalPlayerRequired()) {
            playListItems.add(new MenuItem2(R.string.common_play, R.mipmap.ic_dialog_play) {
                @Override
                public void run() {
                    if (playService != null) {
                        playService.playInteractor(PlayListInteractorFactory.create(getAppContext(), playList), null, 0);
                    }
                }
            });
        }
        playListItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(getActivity()).setTitle(R.string.play_list_delete_title)
                        .setMessage(R.string.playlist_delete_content)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MusicUtils.deleteOnlinePlayLists(new OnlinePlayList[]{playList})
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageEvent<OnlinePlayList>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        onCompleted();
                                    }
                                });
                            }
                        }).show();
            }
        });
        showBottomMenu(getString(R.string.play_list_dialog_title, playList.getDisPlayName()), playListItems);
    }

    private void pushFragment(SupportFragment fragment) {
        // Screens open only when the parent fragment is a SupportFragment; otherwise this and
        // pushFragmentForResult do nothing.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SupportFragment) {
            ((SupportFragment) parentFragment).start(fragment);
        }
    }

    private void pushFragmentForResult(SupportFragment fragment, int code) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SupportFragment) {
            ((SupportFragment) parentFragment).startForResult(fragment, code);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the liking-tips key matters; it redraws the fixed adapter position 1 with payload
        // 0.
        if (adapter != null && TextUtils.equals(key, "PREFS_KEY_LIKING_TIPS")) {
            adapter.notifyItemChanged(1, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_list;
    }
}
