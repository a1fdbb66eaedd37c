/*
 * Base list screen for liked, downloaded videos of one kind: subclasses supply the data source,
 * download manager, manager screen, queue screen and share tracking, while this class runs the
 * list, the per-row menu and the download-queue bar. onCreate must run first, since it builds
 * dataSource and downloadManager and registers this fragment as a download callback until
 * onDestroy. onViewCreated wires the adapter, then loads data, builds the animator and refreshes
 * the queue bar in that order, because refreshUi drives translationAnimator. Loads run on the io
 * scheduler and land on the main thread; a MessageEvent reloads at once when visible, or else sets
 * pendingRefresh for later.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import rx.Subscription;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.business.observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.binding.DownloadListBinding;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;
import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;
import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.event.ChannelVideoItem;
import online.melviza.music.player.local.player.event.ShortVideoItem;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.like.download.DownloadManager;
import online.melviza.music.player.local.player.like.activity.LikeManagerActivity;
import online.melviza.music.player.local.player.like.adapter.LikedVideoAdapter;
import online.melviza.music.player.local.player.like.datasource.LikeDataSource;
import online.melviza.music.player.local.player.like.listener.DownloadCallback;
import online.melviza.music.player.local.player.listvideo.ListVideoFullScreenActivity;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ShareUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * D is the stored video type; the fragment itself is the click listener for its own views, for the
 * adapter, and for the download manager's callbacks.
 */
public abstract class LikedVideoFragment<D extends IDownloadableVideo> extends BaseFragment<DownloadListBinding>
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        DownloadCallback {
    private LikedVideoAdapter<D> likedAdapter;
    private LikeDataSource<D> dataSource;
    /**
     * Handle of the latest load. unsubscribe() is called on it before it is replaced and again in
     * onDestroy.
     */
    private Subscription subscription;
    private DownloadManager<D> downloadManager;
    /**
     * Row tapped in onItemClick and read by playVideo; it is not adjusted if the list changes
     * before that call.
     */
    private int selectedPosition;
    /**
     * Endless bounce of the queue icon, rebuilt by setupAnimator on each view creation and started
     * or cancelled by refreshUi.
     */
    private ObjectAnimator translationAnimator;
    // Set when an event arrives while the fragment is hidden, so the list reloads once it is shown again
    private boolean pendingRefresh = false;

    /**
     * Called once in onCreate; each subclass returns the data source for its own video kind.
     */
    protected abstract LikeDataSource<D> createDataSource();

    protected abstract DownloadManager<D> createDownloadManager();

    protected abstract LikeManagerActivity createManager();

    /**
     * A new child screen is requested on each download-queue tap.
     */
    protected abstract LikingVideoFragment<D> createLikingFragment();

    protected abstract void trackShareEvent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataSource = createDataSource();
        downloadManager = createDownloadManager();
        // Registration lasts until onDestroy, so download changes can call refreshUi even while
        // the fragment is hidden.
        downloadManager.addCallback(this);
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Hidden fragments do not reload here; they mark pendingRefresh so that
        // setUserVisibleHint(true) or onStart reloads later, and loadData clears the mark.
        final boolean userVisibleHint = getUserVisibleHint();
        if(userVisibleHint){
            loadData();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && pendingRefresh) {
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Also covers an event that arrived while hidden: the reload happens when the fragment
        // starts again, not on every start.
        if(pendingRefresh) {
            loadData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Adapter creation and listener wiring happen only while likedAdapter is still null, so a
        // later onViewCreated on the same instance skips them and only reloads and refreshes.
        if(likedAdapter == null) {
            likedAdapter = new LikedVideoAdapter<>(R.layout.item_like_short_video);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), 1));
            binding.recyclerView.setAdapter(likedAdapter);
            likedAdapter.bindToRecyclerView(binding.recyclerView);
            likedAdapter.setEmptyView(R.layout.like_video_empty_view);

            binding.ivManager.setOnClickListener(this);
            // The count shows zero until the first load reports the list size.
            binding.tvCount.setText(getString(R.string.download_quantity, 0));

            likedAdapter.setOnItemClickListener(this);
            likedAdapter.setOnItemChildClickListener(this);
            // The empty view's action button goes to onClick, which subclasses override for
            // btn_action.
            likedAdapter.getEmptyView().findViewById(R.id.btn_action).setOnClickListener(this);

            binding.downloadQueue.setOnClickListener(this);
        }

        // setupAnimator has to run before refreshUi, which starts or cancels translationAnimator.
        loadData();
        setupAnimator();
        refreshUi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_liked_short_video;
    }

    private void startChildFragment(SupportFragment childFragment) {
        Fragment parentFragment = getParentFragment();
        // Children open through the parent's start(); if the parent is not a SupportFragment, the
        // tap does nothing.
        if(parentFragment instanceof SupportFragment) {
            ((SupportFragment) parentFragment).start(childFragment);
        }
    }

    private void deleteVideo(D video) {
        if(video == null){
            return;
        }
        // Deletion runs on the io scheduler. On the main thread, each emitted item is announced on
        // the event bus as a ShortVideoItem or a ChannelVideoItem according to its concrete type,
        // then dropped from the download manager. The caller has already removed the row from the
        // adapter.
        dataSource.deleteAsync(video)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<D>() {
                    @Override
                    public void onNext(D item) {
                        super.onNext(item);
                        if(item instanceof LikeShortVideo) {
                            EventBusManager.getInstance().post(new ShortVideoItem((LikeShortVideo) item));
                        } else if(item instanceof LikeChannelVideo) {
                            EventBusManager.getInstance().post(new ChannelVideoItem((LikeChannelVideo) item));
                        }
                        downloadManager.remove(item);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager from calling refreshUi on a destroyed fragment; the
        // animator and any load in flight are cancelled as well.
        downloadManager.removeCallback(this);
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void loadData() {
        // The spinner is shown here and hidden only in onCompleted of the load.
        binding.loadingLayout.progressBar.setVisibility(View.VISIBLE);
        // Any earlier load handle gets unsubscribe() before being overwritten.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = dataSource
                .loadLiked(true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<D>>() {
                    @Override
                    public void onNext(List<D> list) {
                        super.onNext(list);
                        // Example: five liked items set the count text to 5 and show the header
                        // menu; an empty list sets 0, removes the adapter headers and hides the
                        // menu before replaceData swaps in the new rows.
                        binding.tvCount.setText(getString(R.string.download_quantity, list.size()));
                        if(list.size() <= 0) {
                            likedAdapter.removeAllHeaderView();
                            binding.headerMenu.setVisibility(View.GONE);
                        } else {
                            binding.headerMenu.setVisibility(View.VISIBLE);
                        }
                        likedAdapter.replaceData(list);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        binding.loadingLayout.progressBar.setVisibility(View.GONE);
                    }
                });
        // Cleared as soon as the load is subscribed, not when its result arrives.
        pendingRefresh = false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // position indexes the adapter data at tap time; the delete dialog below looks the row up
        // again when confirmed.
        final IDownloadableVideo video = (IDownloadableVideo) likedAdapter.getData().get(position);
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                if(!DialogHelper.isActivityAlive((Context) getActivity())) {
                    return;
                }
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.video_delete_downloaded_title)
                        .setMessage(R.string.video_delete_downloaded_message)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Looked up again with indexOf at confirm time because rows may
                                // have shifted since the tap; a row no longer present (-1) is left
                                // alone, but the delete still runs.
                                int index = likedAdapter.getData().indexOf(video);
                                if (index >= 0) {
                                    likedAdapter.remove(index);
                                }
                                // Unchecked cast back to D; the item came from this fragment's own
                                // adapter.
                                deleteVideo((D) video);
                            }
                        })
                        .show();
            }
        });
        menuItems.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
            @Override
            public void run() {
                // The share text is the share_list_video_content string filled with a fixed link;
                // trackShareEvent lets the subclass log its own analytics value.
                ShareUtils.share(getActivity(), getString(R.string.share_list_video_content,
                        "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare"));
                trackShareEvent();
            }
        });
        // The row title heads the menu, which offers delete and then share.
        bottomMenuDialog.show(video.getTitle(), menuItems, getFragmentManager());
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        // Playback is not started here; LikedVideoPermissions handles the storage permission
        // request for this fragment.
        LikedVideoPermissions.requestStoragePermission(this);
    }

    public void playVideo() {
        final IDownloadableVideo data = (IDownloadableVideo) likedAdapter.getData().get(selectedPosition);
        data.getListVideo();
        data.getDownloadPath();

        // The item itself goes to the full-screen player under KEY_LIKED_VIDEO, with KEY_LOCAL set
        // to true.
        Intent intent = new Intent(getActivity(), ListVideoFullScreenActivity.class);
        intent.putExtra("KEY_LOCAL", true);
        intent.putExtra("KEY_LIKED_VIDEO", data);
        startActivity(intent);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are passed on so LikedVideoPermissions can decide the next step for this
        // fragment.
        LikedVideoPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showStoragePermissionDialog() {
        // The plain click listener clears the activity permission flag; the result callback
        // re-requests the storage permission through runThenCheckPermission for
        // READ_EXTERNAL_STORAGE and stores its return value as the flag.
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, (DialogHelper.ResultCallback) result -> {
            PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(getActivity(), () -> {
                LikedVideoPermissions.requestStoragePermission(this);
            }, Manifest.permission.READ_EXTERNAL_STORAGE));
        }, R.string.permission_dialog_storage_content);
    }

    public void showStorageSettingsDialog() {
        // Same dialog text as the permission dialog, but its result callback clears the flag and
        // opens the app's system settings instead of asking again.
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, (DialogHelper.ResultCallback) result -> {
            PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            ActivityNavigator.openAppSettings();
        }, R.string.permission_dialog_storage_content);
    }
    @Override
    public void onClick(View view) {
        // Only the manager icon and the queue bar are handled; other ids, such as the empty view's
        // btn_action, do nothing here unless a subclass intercepts them.
        switch (view.getId()) {
            case R.id.iv_manager:
                startChildFragment(createManager());
                break;
            case R.id.download_queue:
                startChildFragment(createLikingFragment());
                break;
        }
    }

    /**
     * The start and pause tips are left empty; the added, removed and scheduleRefresh callbacks
     * all redraw the queue bar.
     */
    @Override
    public void showDownloadStartedTip() {
    }

    @Override
    public void scheduleRefresh() {
        refreshUi();
    }

    @Override
    public void showDownloadPausedTip() {
    }

    @Override
    public void onDownloadAdded(Downloadable downloadable) {
        refreshUi();
    }

    @Override
    public void onDownloadRemoved(Downloadable downloadable) {
        refreshUi();
    }

    private void refreshUi() {
        // Example: three entries in the manager with one pending show the bar with the downloading
        // text for 3 and run the animation; with none pending, the paused text for 3 is shown and
        // the animation is cancelled, which resets the icon.
        int size = downloadManager.getAll().size();
        // The bar is hidden entirely when the manager holds no entries.
        if (size == 0) {
            binding.downloadQueue.setVisibility(View.GONE);
        } else {
            binding.downloadQueue.setVisibility(View.VISIBLE);
        }
        if (downloadManager.hasPending()) {
            binding.tvDownloadCount
                    .setText(LikedVideoFragment.this.getString(R.string.downloading_video_queue_count, size));
            translationAnimator.start();
        } else {
            binding.tvDownloadCount.setText(LikedVideoFragment.this.getString(R.string.pause_video_queue_count, size));
            translationAnimator.cancel();
        }
    }

    private void setupAnimator() {
        // Cancels the animator of a previous view so that it stops before a new one targets the
        // current binding.
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        // Keyframes in pixels: the icon slides from -72 to 0, holds, then moves to 72, about 500
        // ms per step over the 1500 ms duration, and then restarts from the top indefinitely.
        translationAnimator = ObjectAnimator.ofFloat(binding.ivDownloadAnim, "translationY",
                -72, 0, 0, 72);
        translationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        translationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancelling snaps the icon back to an offset of 0, so a paused queue does not
                // show it mid-slide.
                binding.ivDownloadAnim.setTranslationY(0);
            }
        });
        translationAnimator.setDuration(1500);
    }
}
