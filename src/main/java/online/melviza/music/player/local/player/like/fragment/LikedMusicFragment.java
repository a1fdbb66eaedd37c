/*
 * Shows the user's liked tracks, loaded off the main thread by a presenter, and keeps the row of
 * the current track marked as playing through play service callbacks. Each row has a bottom menu
 * to add it to a playlist, share it or delete it; tapping a row or play-all first goes through
 * storage permission handling before playAll uses the stored start index. When the list is empty,
 * the empty view offers recommended playlists and a YouTube playlist import, which runs through
 * account permission dialogs and is resumed in onActivityResult. A download queue bar follows
 * MusicLikeManager through DownloadCallback and animates an icon while downloads are pending.
 * Message events reload the list at once when the fragment is visible and otherwise set
 * needsRefresh for a later reload.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.Manifest;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.binding.DownloadQueueBinding;
import online.melviza.music.player.local.player.binding.LikedMusicEmptyViewBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.event.MusicWrapper;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.like.download.AbstractDownloadManager;
import online.melviza.music.player.local.player.like.download.MusicLikeRepository;
import online.melviza.music.player.local.player.like.activity.LikeActivity;
import online.melviza.music.player.local.player.like.activity.LikeManagerActivity;
import online.melviza.music.player.local.player.like.adapter.LikeMusicAdapter;
import online.melviza.music.player.local.player.like.datasource.LikeMusicPresenter;
import online.melviza.music.player.local.player.like.listener.DownloadCallback;
import online.melviza.music.player.local.player.mainpage.MainActivity;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.net.onlinemodel.CustomizedSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeConnector;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubeImportManager;
import online.melviza.music.player.local.player.play.PlayActivity;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.logging.Logger;

import org.greenrobot.eventbus.Subscribe;

public class LikedMusicFragment extends BasePlayerFragment<DownloadQueueBinding>
    implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener, DownloadCallback, YoutubeImportManager.ImportCallback {
  private LikedMusicEmptyViewBinding emptyBinding;
  /**
   * Start index for playAll: a row tap stores that row's index and the play-all button sets it to
   * 0.
   */
  private int position;
  /**
   * Filled by initSecondTypes from the cached online data and stays null when no playlist with the
   * matching service id is found.
   */
  private OnlineSecondType hotSongType;
  private OnlineSecondType newSongType;
  /**
   * Created in onCreate and used for both loading and deleting liked tracks.
   */
  private LikeMusicPresenter presenter;
  private LikeMusicAdapter adapter;
  // list must be reloaded once the fragment becomes visible
  private boolean needsRefresh = false;
  /**
   * Holds the current list load so that refreshList can cancel it before starting another and
   * onDestroy can cancel it.
   */
  private Subscription subscription;
  private YoutubeImportManager youtubeImportManager;
  private OnlineSecondType popSongType;
  /**
   * Built in onViewCreated and started or cancelled by updateQueueStatus depending on whether
   * downloads are pending.
   */
  private ObjectAnimator animator;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new LikeMusicPresenter();
    ((AbstractDownloadManager) MusicLikeManager.getInstance()).addCallback(this);
  }

  @Subscribe
  public void onEvent(MessageEvent event) {
    // While hidden, the reload is only flagged; setUserVisibleHint and onStart run it later, so
    // hidden pages don't reload on every event.
    if(getUserVisibleHint()) {
      refreshList();
    } else {
      needsRefresh = true;
    }
  }
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Runs the reload that onEvent deferred, but only when the fragment becomes visible.
    if(isVisibleToUser && needsRefresh ) {
      refreshList();
    }
  }
  @Override public void onStart() {
    super.onStart();
    if(needsRefresh) {
      refreshList();
    }
  }

  /**
   * Scans every cached type, section and playlist and keeps the section holding a playlist with
   * service id "31" as hotSongType and one with "32" as newSongType. Each break leaves only the
   * innermost playlist loop, so scanning goes on and a later matching section replaces an earlier
   * one. A null cache leaves both fields null. popSongType is always set, whatever the cache
   * holds.
   */
  private void initSecondTypes() {
    List<OnlineMusicBean.OnlineTypeData> onlineDataCache = AppPrefs.getOnlineDataCache();
    if (onlineDataCache != null) {
      for (OnlineMusicBean.OnlineTypeData onlineTypeData : onlineDataCache) {
        if (onlineTypeData != null && onlineTypeData.getContents() != null) {
          for (OnlineSecondType onlineSecondType : onlineTypeData.getContents()) {
            if (onlineSecondType != null && onlineSecondType.getPlayListData() != null) {
              for (PlayListData playListData : onlineSecondType.getPlayListData()) {
                if (playListData != null) {

                  String code = playListData.getServiceId();
                  if (TextUtils.equals(code, "31")) {
                    hotSongType = onlineSecondType;
                    break;
                  } else if (TextUtils.equals(code, "32")) {
                    newSongType = onlineSecondType;
                    break;
                  }
                }
              }
            }
          }
        }
      }
    }
    popSongType = new CustomizedSecondType();
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_liked_music;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // The adapter starts with no data and is filled by refreshList.
    adapter = new LikeMusicAdapter(R.layout.holder_playlist_detail, null);
    binding.importYoutubeHolder.getRoot().setOnClickListener(this);
    emptyBinding = LikedMusicEmptyViewBinding.inflate(getLayoutInflater(), null, false);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));
    adapter.bindToRecyclerView(binding.recyclerView);
    adapter.setEmptyView(emptyBinding.getRoot());
    adapter.setOnItemClickListener(this);
    adapter.setOnItemChildClickListener(this);
    // The count shows 0 and play-all stays disabled until the first load reports how many tracks
    // there are.
    binding.tvCount.setText(getString(R.string.play_all, 0));
    binding.ivPlayAll.setEnabled(false);
    binding.ivPlayAll.setOnClickListener(this);
    binding.ivManager.setOnClickListener(this);
    binding.downloadQueue.setOnClickListener(this);
    refreshList();
    if(youtubeImportManager == null) {
      youtubeImportManager = new YoutubeImportManager(getAppContext());
    }
    initSecondTypes();
    // The recommendation card appears only when both the hot and the new sections were found,
    // because its cards open those two sections.
    if(newSongType != null && hotSongType != null) {
      emptyBinding.likeRecommendMusic.getRoot().setVisibility(View.VISIBLE);
    } else {
      emptyBinding.likeRecommendMusic.getRoot().setVisibility(View.GONE);
    }
    emptyBinding.likeRecommendMusic.findMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    emptyBinding.importYoutubePlaylist.setOnClickListener(this);
    boolean importYoutubePlaylistFlag = AppPrefs.getBoolean("IMPORT_YOUTUBE_PLAYLIST_FLAG", false);
    // Once the flag is set, the import link stays hidden and no import callback is registered for
    // this fragment.
    if(importYoutubePlaylistFlag) {
      emptyBinding.importYoutubePlaylist.setVisibility(View.INVISIBLE);
    } else {
      youtubeImportManager.setImportCallback(this);
    }
    emptyBinding.likeRecommendMusic.closeImg.setOnClickListener(this);
    emptyBinding.likeRecommendMusic.newSongCard.setOnClickListener(this);
    emptyBinding.likeRecommendMusic.hotSongCard.setOnClickListener(this);
    emptyBinding.likeRecommendMusic.popSongCard.setOnClickListener(this);
    emptyBinding.likeRecommendMusic.findMore.setOnClickListener(this);
    // Must run before updateQueueStatus, which starts or cancels the animator.
    initAnimator();
    updateQueueStatus();
  }

  /**
   * Does nothing unless the parent fragment is a SupportFragment.
   */
  private void startFragment(SupportFragment fragment) {
    Fragment parentFragment = getParentFragment();
    if (parentFragment instanceof SupportFragment) {
      ((SupportFragment) parentFragment).start(fragment);
    }
  }

  /**
   * The track is taken out of the play service list at once, before the stored like is deleted in
   * the background. Only after the delete succeeds is it dropped from MusicLikeManager, the list
   * reloaded and a MusicWrapper posted so others can react to the removal.
   */
  private void deleteMusic(final Music music) {
    if (music == null) {
      return;
    }
    playService.removeFromPlayList(music);
    presenter.deleteAsync(music)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new MessageEvent<Music>() {
          @Override
          public void onNext(Music deletedMusic) {
            super.onNext(deletedMusic);
            MusicLikeManager.getInstance().remove(deletedMusic);
            refreshList();
            EventBusManager.getInstance().post(new MusicWrapper(deletedMusic));
          }
        });
  }

  @Override public void onDestroy() {
    // Cancelling fires the cancel listener, which puts the icon back at translationY 0 before the
    // view goes away.
    if (animator != null) {
      animator.cancel();
    }
    super.onDestroy();
    MusicLikeManager.getInstance().removeCallback(this);
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }


  /**
   * Marks the current track once the play service is available, since updatePlayingState skips the
   * work while playService is null.
   */
  @Override protected void onServiceReady() {
    updatePlayingState(playService.getCurrentMusic());
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For request codes 1001 and 1002, RESULT_OK resumes the import and any other result clears
    // the importing flag. For 1000, an OK result carrying extras and an account name sets that
    // account on the credential, marks the manager authorized and resumes the import. Cancelling
    // or returning no extras clears the flag, so a later tap can start a new import.
    switch (requestCode) {
      case 1002:
        if (resultCode != Activity.RESULT_OK) {
          youtubeImportManager.setImporting(false);
        } else {
          youtubeImportManager.importPlaylists((Fragment) this);
        }
        break;
      case 1001:
        if (resultCode == Activity.RESULT_OK) {
          youtubeImportManager.importPlaylists((Fragment) this);
        } else {
          youtubeImportManager.setImporting(false);
        }
        break;
      case 1000:
        if ((resultCode == Activity.RESULT_OK) && data != null && data.getExtras() != null) {
          // the account picker returned the chosen account name
          String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
          if (accountName != null) {
            com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential = youtubeImportManager.getCredential();
            credential.setSelectedAccountName(accountName);
            youtubeImportManager.setAuthorized(true);
            Logger.debug(YoutubeConnector.class.getSimpleName(),
                "setSelectedAccountName  " + credential.getSelectedAccountName());
            youtubeImportManager.importPlaylists((Fragment) this);
          }
        } else {
          // the account picker was closed without an account being selected
          youtubeImportManager.setImporting(false);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Cancels any load still running so a stale result can't replace a newer one. needsRefresh is
   * cleared here, when the load starts, not when the data arrives. For example, a result of 3
   * tracks puts 3 into the count text, enables play-all, shows the header and shows the import
   * holder unless the import flag is set. An empty result hides both the header and the holder,
   * and the adapter then shows the empty view.
   */
  private void refreshList() {
    binding.loadingLayout.progress.setVisibility(View.VISIBLE);
    if (subscription != null) {
      subscription.unsubscribe();
    }
    subscription = presenter.loadLiked(true)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<List<Music>>() {
          @Override public void onNext(List<Music> musics) {
            super.onNext((List<Music>)musics);
            binding.tvCount.setText(getString(R.string.play_all, musics.size()));
            binding.ivPlayAll.setEnabled(!musics.isEmpty());
            if(musics.size() > 0){
              binding.headerMenu.setVisibility(View.VISIBLE);
              if(!AppPrefs.getBoolean("IMPORT_YOUTUBE_PLAYLIST_FLAG", false)) {
                binding.importYoutubeHolder.getRoot().setVisibility(View.VISIBLE);
              }
            } else {
              binding.headerMenu.setVisibility(View.GONE);
              binding.importYoutubeHolder.getRoot().setVisibility(View.GONE);
            }
            adapter.replaceData(musics);
            binding.loadingLayout.progress.setVisibility(View.GONE);
          }
        });
    needsRefresh = false;
  }

  @Override public void updateBanner(Music newPlayingMusic) {
    updatePlayingState(newPlayingMusic);
  }

  @Override public void onPlayPaused() {
    if (playService != null) {
      updatePlayingState(playService.getCurrentMusic());
    }
  }

  @Override public void onPlayStarted() {
    if (playService != null) {
      updatePlayingState(playService.getCurrentMusic());
    }
  }

  @Override public void onPlayStopped() {
    // The id -1 with both flags false clears the playing mark from the rows.
    adapter.setPlayingState(-1L, false, false);
    adapter.notifyDataSetChanged();
  }

  /**
   * A track without a music id is keyed by the hashCode of the MD5 of its path, so the adapter
   * must use the same key for such rows. The second flag is true only when the track's playListId
   * equals MusicLikeRepository.playingListId. The third flag also counts preparing as playing, so
   * the row is marked as soon as playback starts loading.
   */
  private void updatePlayingState(Music newPlayingMusic) {
    if (playService != null && newPlayingMusic != null) {
      Long musicId = newPlayingMusic.getMusicId();
      long id;
      if(musicId == null) {
        // local files without an id are identified by their path
        id = com.liulishuo.filedownloader.util.FileDownloadUtils.md5(newPlayingMusic.getPath()).hashCode();
      } else {
        id = musicId.longValue();
      }
      adapter.setPlayingState(id, TextUtils.equals(newPlayingMusic.playListId,
          MusicLikeRepository.playingListId), playService.isPlaying() || playService.isPreparing());
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
    // The track is captured now, so delete and add to playlist act on the row that was pressed.
    final Music music = (Music) adapter.getData().get(position);
    // Three actions: add to playlist, share and delete. The delete action asks for confirmation
    // before calling deleteMusic.
    BottomMenuDialog dialog = new BottomMenuDialog();
    ArrayList<MenuItem2> menuItems = new ArrayList<>();
    menuItems.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
      @Override public void run() {
        // Same navigation as startFragment: nothing happens unless the parent is a
        // SupportFragment.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SupportFragment) {
          ((SupportFragment) parentFragment).start(
              PlayListSelectFragment.newInstance(music));
        }
      }
    });
    menuItems.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
      @Override public void run() {
        ShareUtils.share(getActivity(), getString(R.string.share_list_video_content,
            "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare"));
        AnalyticsHelper.trackKeyValue(getAppContext(), "下载中心分享", "点击入口", "音乐分享");
      }
    });
    menuItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
      @Override public void run() {
        // No confirmation dialog is built when the activity is no longer alive.
        if (!DialogHelper.isActivityAlive(getActivity())) {
          return;
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.play_music_delete_title)
            .setMessage(R.string.play_music_delete_content)
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            deleteMusic(music);
          }
        }).show();
      }
    });
    dialog.show(getString(R.string.bottom_sheet_song_title, music.getTitle()), menuItems,
        getFragmentManager());
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Stored for playAll, which starts playback at this index. The play-all button resets it
    // to 0.
    this.position = position;
    LikedMusicPermissions.requestStoragePermission(this);
  }

  /**
   * Returns without action when the play service isn't bound or the list is empty. The player
   * screen is opened first, and then the whole liked list is handed to the service starting at
   * position, so tapping row 2 plays from the third track and queues the rest.
   */
  public void playAll() {
    if (playService != null) {
      List<Music> musics = adapter.getData();
      if (musics.size() <= 0) {
        return;
      }
      PlayActivity.start(getActivity());
      playService.setPlayListAt(musics, position);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    LikedMusicPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }
  /**
   * Both buttons update the activity permission flag. Cancel sets it to false. OK calls
   * runThenCheckPermission for READ_EXTERNAL_STORAGE with a runnable that requests storage
   * permission again, then stores the boolean it returns.
   */
  public void requestStoragePermission() {
    DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
      @Override public void onClick(View v) {
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
      }
    }, new DialogHelper.ResultCallback() {
      @Override public void onResult(Object result) {
        boolean granted = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
          @Override public void run() {
            LikedMusicPermissions.requestStoragePermission(LikedMusicFragment.this);
          }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionUtils.setActivityPermissionFlag(getActivity(), granted);
      }
    }, R.string.permission_dialog_storage_content);
  }
  /**
   * On OK, the flag is set to false before the app settings screen opens, so the grant can be
   * checked again after the user returns.
   */
  public void openStoragePermissionSettings() {
    DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
      @Override public void onClick(View v) {
        // user clicked cancel
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
      }
    }, new DialogHelper.ResultCallback() {
      @Override public void onResult(Object result) {
        // user clicked ok
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        ActivityNavigator.openAppSettings();
      }
    }, R.string.permission_dialog_storage_content);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.download_queue:
        startFragment(new LikingMusicFragment());
        break;
      case R.id.import_youtube:
      case R.id.import_youtube_playlist:
        // Stores the boolean result for GET_ACCOUNTS as the activity permission flag. The runnable
        // passed in requests account permission through LikedMusicPermissions.
        boolean granted = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
          @Override public void run() {
            LikedMusicPermissions.requestAccountPermission(LikedMusicFragment.this);
          }
        }, Manifest.permission.GET_ACCOUNTS);
        PermissionUtils.setActivityPermissionFlag(getActivity(), granted);
        AnalyticsHelper.trackKeyValue(getAppContext(), "下载中心引导使用", "点击入口", "导入YouTube歌单");
        break;
      case R.id.close_img:
        emptyBinding.likeRecommendMusic.getRoot().setVisibility(View.GONE);
        break;
      case R.id.hot_song_card:
        AnalyticsHelper.trackKeyValue(getActivity(), "喜欢中心歌单推荐", "点击入口", "喜欢中心歌单推荐点击次数");
        if(hotSongType != null) {
          ActivityNavigator.openYoutubePlaylistWithAds(getActivity(), hotSongType, 0);
        }
        break;
      case R.id.new_song_card:
        AnalyticsHelper.trackKeyValue(getActivity(), "喜欢中心歌单推荐", "点击入口", "喜欢中心歌单推荐点击次数");
        if(newSongType != null) {
          ActivityNavigator.openYoutubePlaylistWithAds(getActivity(), newSongType, 0);
        }
        break;
      case R.id.pop_song_card:
        AnalyticsHelper.trackKeyValue(getActivity(), "喜欢中心歌单推荐", "点击入口", "喜欢中心歌单推荐点击次数");
        if(popSongType != null) {
          ActivityNavigator.openYoutubePlaylist(getActivity(), popSongType, 0, 2);
        }
        break;
      case R.id.iv_play_all:
        // Play-all always starts from the first track, overwriting any row index stored by an
        // earlier tap.
        position = 0;
        LikedMusicPermissions.requestStoragePermission(LikedMusicFragment.this);
        break;
      case R.id.iv_manager:
        startFragment(LikeManagerActivity.newInstance(true, 0));
        break;
      case R.id.find_more:
        FragmentActivity activity = getActivity();
        if(activity == null) return;
        // Opens main screen tab 1. With SINGLE_TOP, an instance already on top receives the intent
        // instead of a new one being created. The LikeActivity parent is then popped so the user
        // doesn't come back to it.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("main_tab_key", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null && parentFragment instanceof LikeActivity) {
          ((LikeActivity)parentFragment).pop();
        }
        break;
    }
  }

  /**
   * The importing check stops a second import from starting while one is running. Clearing the
   * authorized flag before importPlaylists makes each new import begin without an authorized
   * account.
   */
  public void importYoutubePlaylists() {
    boolean importing = youtubeImportManager.isImporting();
    if (!importing) {
      PermissionUtils.setActivityPermissionFlag(getActivity(), false);
      youtubeImportManager.setImporting(true);
      youtubeImportManager.setAuthorized(false);
      youtubeImportManager.importPlaylists((Fragment) LikedMusicFragment.this);
      AnalyticsHelper.trackKeyValue(getActivity(), "导入YouTube歌单", "点击入口", "喜欢中心导入");
    }
  }
  /**
   * Same dialog pattern as the storage request, but it checks GET_ACCOUNTS and its runnable asks
   * for account permission again.
   */
  public void requestAccountPermission() {
    DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
      @Override public void onClick(View v) {
        // user clicked cancel
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
      }
    }, new DialogHelper.ResultCallback() {
      @Override public void onResult(Object result) {
        // user clicked ok
        boolean granted = PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
          @Override public void run() {
            LikedMusicPermissions.requestAccountPermission(LikedMusicFragment.this);
          }
        }, Manifest.permission.GET_ACCOUNTS);
        PermissionUtils.setActivityPermissionFlag(getActivity(), granted);

      }
    }, R.string.permission_dialog_account);
  }
  public void openAccountPermissionSettings() {
    DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
      @Override public void onClick(View v) {
        // user clicked cancel
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
      }
    }, new DialogHelper.ResultCallback() {
      @Override public void onResult(Object result) {
        // user clicked ok
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        ActivityNavigator.openAppSettings();
      }
    }, R.string.permission_dialog_account);
  }

  /**
   * Each download callback simply recomputes the queue bar from the manager's current state.
   */
  @Override public void scheduleRefresh() {
    updateQueueStatus();
  }

  @Override public void onDownloadAdded(Downloadable item) {
    updateQueueStatus();
  }

  @Override public void onDownloadRemoved(Downloadable item) {
    updateQueueStatus();
  }

  /**
   * The bar is hidden when the manager holds no items. Otherwise, hasPending picks between the
   * downloading and paused count texts and starts or stops the icon animation. For example, 4
   * items with one pending show the downloading text with 4 and keep the icon moving. With no
   * pending items, the text switches to paused with 4 and the icon stops.
   */
  private void updateQueueStatus() {
    int downloadSize = MusicLikeManager.getInstance().getAll().size();
    if(downloadSize == 0) {
      binding.downloadQueue.setVisibility(View.GONE);
    } else {
      binding.downloadQueue.setVisibility(View.VISIBLE);
    }
    if(MusicLikeManager.getInstance().hasPending()) {
      binding.tvDownloadCount.setText(getString(R.string.downloading_music_queue_count, downloadSize));
      animator.start();
    } else {
      binding.tvDownloadCount.setText(getString(R.string.pause_music_queue_count, downloadSize));
      animator.cancel();
    }
  }

  private void initAnimator() {
    // The four values give three equal segments of 500 ms in the 1500 ms cycle: the icon moves
    // down 72 units into place, holds still, then moves 72 units further down. The cycle then
    // restarts from the top, with no limit on repeats.
    animator = ObjectAnimator.ofFloat(binding.ivDownloadAnim, "translationY",
        new float[]{-72f, 0.0f, 0.0f, 72f});
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Puts the icon back at rest so that a cancel in mid-move doesn't leave it offset.
        binding.ivDownloadAnim.setTranslationY(0);
      }
    });
    animator.setDuration(1500);
  }

  @Override public void onImportFinished() {
    // Once the import has finished, the empty view's import link is hidden, but its space in the
    // layout is kept.
    emptyBinding.importYoutubePlaylist.setVisibility(View.INVISIBLE);
  }

  @Override public void showDownloadStartedTip() {

  }

  @Override public void showDownloadPausedTip() {

  }
}
