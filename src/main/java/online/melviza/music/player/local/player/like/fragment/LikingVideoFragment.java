/*
 * Shows a list of liked videos of type D and lets the user download them one at a time or all
 * together, delete them or share the app. Subclasses supply the data source, the download manager
 * and the actions for deletion and the manager icon. onCreate builds the data source and manager
 * and registers this fragment as listener and callback on the manager and as queue listener on the
 * shared file downloader; onDestroy removes all three. Per-task download events go to the visible
 * row holder found through the task's tag; queue, add and remove events go through
 * scheduleRefresh, which merges them into one delayed refreshUi on the handler.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.file.downloader.DownloadListener;
import com.file.downloader.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import free.music.offline.logging.Logger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.binding.DownloadManagerAltBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.like.adapter.LikingVideoAdapter;
import online.melviza.music.player.local.player.like.datasource.LikeDataSource;
import online.melviza.music.player.local.player.like.download.AbstractDownloadManager;
import online.melviza.music.player.local.player.like.holder.LikingVideoHolder;
import online.melviza.music.player.local.player.like.listener.DownloadCallback;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.ShareUtils;

/**
 * D must be an IDownloadableVideo, because findHolder matches the task tag against adapter items
 * through indexOf, which compares with equals.
 */
public abstract class LikingVideoFragment<D extends IDownloadableVideo> extends BaseFragment<DownloadManagerAltBinding> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, DownloadCallback, online.melviza.music.player.local.player.like.listener.DownloadListener {

    /**
     * Created in initView, so it is null until the view exists; findVideo checks for that.
     */
    private LikingVideoAdapter<D> adapter;
    /**
     * Built once by createDownloadManager in onCreate and never replaced, so the listeners added
     * there can be removed with the same instance in onDestroy.
     */
    private AbstractDownloadManager<D> likeManager;
    private LikeDataSource<D> presenter;
    /**
     * Taken from the MusicLibraryHolder singleton and cleared after each successful delete.
     */
    private DaoSession daoSession;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                refreshUi();
            }
        }
    };

    /**
     * Every queue change in the shared downloader only schedules a refresh; an empty queue needs
     * no extra work here.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onQueueChanged() {
            scheduleRefresh();
        }

        @Override
        public void onQueueEmpty() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);

        // Both factories must run before the listeners are added below and before initView reads
        // hasPending from the manager.
        presenter = createDataSource();
        likeManager = createDownloadManager();

        daoSession = MusicLibraryHolder.getInstance().getSession();

        likeManager.addListener(this);
        likeManager.addCallback(this);
        // The downloader is a singleton that would keep this fragment reachable, which is why
        // onDestroy removes this listener again.
        com.file.downloader.DownloadManager.getInstance().addListener(downloadListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because updateList writes to the adapter and to the count view
        // that initView prepares.
        initView();
        updateList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        likeManager.removeListener(this);
        likeManager.removeCallback(this);
        com.file.downloader.DownloadManager.getInstance().removeListener(downloadListener);
    }

    private void initView() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), 1));

        adapter = new LikingVideoAdapter<>(R.layout.holder_liking);
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(R.layout.liking_empty_view);

        // The count shows 0 until updateList or refreshUi puts the real size in.
        binding.tvCount.setText(getString(R.string.like_liking_videos, 0));
        binding.ivDownload.setOnClickListener(this);
        binding.ivManager.setOnClickListener(this);

        // The selected state of the download icon mirrors whether the manager has pending
        // downloads; downloadAll reads it to decide whether the Wi-Fi dialog applies.
        binding.ivDownload.setSelected(likeManager.hasPending());

        // The empty view only exists after setEmptyView, so this lookup has to stay after it.
        adapter.getEmptyView().findViewById(R.id.import_youtube_playlist).setOnClickListener(this);
    }

    /**
     * Reads the full set from the download manager, not the data source, and only touches views
     * while attached. With three items the count reads 3 and the header menu shows; with none the
     * header is hidden and the adapter list is emptied in place so the empty view appears.
     */
    private void updateList() {
        Set<D> data = likeManager.getAll();
        if (isAdded()) {
            if (data.size() > 0) {
                binding.tvCount.setText(getString(R.string.like_liking_videos, data.size()));
                adapter.replaceData(data);
                adapter.notifyDataSetChanged();

                binding.headerMenu.setVisibility(View.VISIBLE);
            } else {
                binding.tvCount.setText(getString(R.string.like_liking_videos, 0));
                binding.headerMenu.setVisibility(View.GONE);

                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes through the data source on the io scheduler; only onCompleted is overridden, so the
     * video leaves the manager, the subclass hook and the adapter only after the delete succeeds.
     * The count is rewritten only while attached, because the callback can arrive after the
     * fragment has left its activity.
     */
    private void deleteVideo(final D video) {
        if (video == null){
            return;
        }
        presenter.deleteAsync(video).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<D>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                likeManager.remove(video);
                onVideoDeleted(video);
                adapter.removeVideo(video);
                daoSession.clear();
                adapter.notifyDataSetChanged();

                if (isAdded()) {
                    binding.tvCount.setText(getString(R.string.like_liking_videos, adapter.getData().size()));
                }
            }
        });
    }


    /**
     * The two ad ids open a promotion link and log the same click to both analytics helpers; the
     * download icon toggles all downloads and the manager icon is left to the subclass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editor_ad_layout:
            case R.id.editor_ad_install:
                ActivityNavigator.openUri(IxreVanApplication.getInstance(), Uri.parse("https://app.appsflyer.com/PROMO_APP_ID?pid=MEDIA_SOURCE"));
                AnalyticsHelper.trackKeyValue(IxreVanApplication.getInstance(), "导量banner", "点击入口", "点击");
                EventLogger.logEvent(IxreVanApplication.getInstance(), "导量banner", "点击入口", "点击");
                break;
            case R.id.iv_download:
                downloadAll();
                break;
            case R.id.iv_manager:
                onManagerClick();
                break;
        }
    }

    /**
     * Does nothing when the list is empty. The Wi-Fi dialog appears only when downloads are not
     * already running, the Wi-Fi-only setting is on and the network type is 4. Confirming turns
     * the setting off and calls downloadAll again, which now goes straight to toggleDownload.
     * Status 0 only shows a toast and still toggles.
     */
    private void downloadAll() {
        if (adapter.getData().size() <= 0) {
            return;
        }

        int netWorkStatus = NetworkUtils.getNetworkType(getAppContext());
        if (!binding.ivDownload.isSelected() && DataManager.isWifiDownloadOnly() && netWorkStatus == 4) {
            DialogHelper
                .showWifiOnlyDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPrefs.putBoolean("WIFI_DOWNLOAD_ONLY", false);
                        downloadAll();
                    }
                });
        } else {
            if (netWorkStatus == 0) {
                Toast.makeText(getAppContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            }
            likeManager.toggleDownload();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only results of code 2005 for request 1012 or 1013 reload the list.
        if ((requestCode == 1012 || requestCode == 1013) && resultCode == 2005) {
            updateList();
        }
    }

    /**
     * Reads the video from the task's tag, finds its adapter position with indexOf and asks the
     * RecyclerView for the bound holder there. When there is no tag, the item is not listed (index
     * -1) or its row is off screen, the holder is null and the whole adapter is notified so rows
     * rebind from current state. Lookup errors are only logged.
     */
    private LikingVideoHolder<D> findHolder(DownloadTask task) {
        if (task == null) {
            return null;
        }
        LikingVideoHolder<D> holder = null;
        Object obj = task.getTag(R.id.download_music_id);
        if (obj != null && obj instanceof IDownloadableVideo) {
            IDownloadableVideo download = (IDownloadableVideo) obj;
            List<D> videos = adapter.getData();
            try {
                int index = videos.indexOf(download);
                RecyclerView.ViewHolder vh = binding.recyclerView.findViewHolderForAdapterPosition(index);
                if (vh != null && vh instanceof LikingVideoHolder) {
                    holder = (LikingVideoHolder<D>) vh;
                }
            } catch (Exception e) {
                Logger.info("TAG", "getCurrentHolder:" + e.toString());
            }
        }
        if (holder == null) {
            adapter.notifyDataSetChanged();
        }
        return holder;
    }

    /**
     * Fallback for completed tasks whose row is not bound: returns the first adapter item whose
     * download id equals the task id, skipping null items, or null when nothing matches or the
     * adapter does not exist yet.
     */
    private D findVideo(DownloadTask task) {
        if (task == null) {
            return null;
        }
        if (adapter == null) {
            return null;
        }
        List<D> videos = adapter.getData();
        if (videos.size() > 0) {
            for (D item : videos) {
                if (item == null) {
                    continue;
                }
                int downloadId = item.getDownloadId();
                if (downloadId == 0) {
                    try {
                        downloadId = item.getDownloadId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (downloadId == task.getId()) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void onStarted(DownloadTask task) {
        LikingVideoHolder<D> holder = findHolder(task);
        if (holder != null) {
            holder.onStarted(task);
        }
    }

    @Override
    public void onConnected(DownloadTask task, String zipFile, boolean status, int allCount, int zipCount) {
        LikingVideoHolder<D> holder = findHolder(task);
        if (holder != null) {
            holder.onConnected(task, zipFile, status, allCount, zipCount);
        }
    }

    @Override
    public void onPending(DownloadTask task, int progress, int totalLength) {
        LikingVideoHolder<D> holder = findHolder(task);
        if (holder != null) {
            holder.onPending(task, progress, totalLength);
        }
    }

    @Override
    public void onError(DownloadTask task, Throwable throwable) {

    }

    @Override
    public void onProgress(DownloadTask task, int progress, int totalLength) {
        // Skip progress updates while the list is scrolling
        if (binding.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            // Returning early also spares the full adapter refresh that findHolder triggers for
            // rows that are off screen.
            return;
        }
        LikingVideoHolder<D> holder = findHolder(task);
        if (holder != null) {
            holder.onProgress(task, progress, totalLength);
        }
    }

    @Override
    public void onPaused(DownloadTask task, int progress, int totalLength) {

    }

    /**
     * The video comes from the bound holder when there is one, otherwise from the download id. A
     * refresh is scheduled only when the adapter actually removed the finished video, so the count
     * and download icon follow the shortened list.
     */
    @Override
    public void onCompleted(DownloadTask task) {
        LikingVideoHolder<D> holder = findHolder(task);
        IDownloadableVideo download;
        if (holder != null) {
            holder.onCompleted(task);
            download = holder.getItem();
        } else {
            download = findVideo(task);
        }
        if (download == null) {
            return;
        }
        boolean removed = ((LikingVideoAdapter) adapter).removeVideo(download);
        if (removed) {
            scheduleRefresh();
        }
    }

    // Debounces UI refreshes through the handler
    @Override
    public void scheduleRefresh() {
        // Removing the pending message first coalesces bursts: three events 100 ms apart leave one
        // message, and refreshUi runs once, 300 ms after the last of them.
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, 300);
    }

    @Override
    public void showDownloadStartedTip() {
        Toast.makeText(getAppContext(), R.string.download_start_all_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDownloadPausedTip() {
        Toast.makeText(getAppContext(), R.string.download_pause_all_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadAdded(Downloadable downloadable) {
        // Additions and removals in the manager change the count and the pending state, so both go
        // through the same coalesced refresh.
        scheduleRefresh();
    }

    @Override
    public void onDownloadRemoved(Downloadable downloadable) {
        scheduleRefresh();
    }

    /**
     * The delayed message can arrive after the fragment is detached, so nothing is done then;
     * otherwise rows rebind, the download icon follows hasPending and the count shows the adapter
     * size.
     */
    private void refreshUi() {
        if (!isAdded()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        binding.ivDownload.setSelected(likeManager.hasPending());
        int count = adapter.getData().size();
        binding.tvCount.setText(getString(R.string.like_liking_videos, count));
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    /**
     * Positions past the data, such as the empty view, are ignored. The Wi-Fi dialog is shown only
     * for an item the manager has not queued yet; confirming turns the setting off, retries the
     * item and refreshes the whole list. Otherwise the item is retried at once, with a toast when
     * the network type is 0, and only its own row is rebound.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        if (position >= this.adapter.getData().size()) {
            return;
        }
        final IDownloadableVideo video = this.adapter.getItem(position);
        int netWorkStatus = NetworkUtils.getNetworkType(getAppContext());
        if (DataManager.isWifiDownloadOnly() && netWorkStatus == 4 && !((AbstractDownloadManager) likeManager).isQueued((Downloadable) video)) {
            DialogHelper
                .showWifiOnlyDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPrefs.putBoolean("WIFI_DOWNLOAD_ONLY", false);
                        ((AbstractDownloadManager) likeManager).retry(video);
                        LikingVideoFragment.this.adapter.notifyDataSetChanged();
                        binding.ivDownload.setSelected(likeManager.hasPending());
                    }
                });
            return;
        }

        if (netWorkStatus == 0) {
            Toast.makeText(getAppContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        ((AbstractDownloadManager) likeManager).retry(video);
        this.adapter.notifyItemChanged(position);
        binding.ivDownload.setSelected(likeManager.hasPending());
    }

    /**
     * Offers delete, which runs deleteVideo, and share, which sends the app's share text with a
     * fixed link rather than anything about the video; the item's title heads the menu.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final D entity = (D) this.adapter.getData().get(position);
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                deleteVideo(entity);
            }
        });
        menuItems.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
            @Override
            public void run() {
                ShareUtils.share(getActivity(), getString(R.string.share_list_video_content, "https://app.appsflyer.com/APP_ID?pid=inappshare"));
            }
        });
        bottomMenuDialog.show(entity.getTitle(), menuItems, getFragmentManager());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_liking_short_video;
    }

    /**
     * Called after a successful background delete and the manager removal, but before the adapter
     * drops the row.
     */
    protected abstract void onVideoDeleted(D entity);

    /**
     * Called once in onCreate; the result is used for every download event and list read
     * afterwards.
     */
    protected abstract AbstractDownloadManager<D> createDownloadManager();

    protected abstract LikeDataSource<D> createDataSource();

    /**
     * Run when the manager icon in the header is tapped.
     */
    protected abstract void onManagerClick();

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }
}
