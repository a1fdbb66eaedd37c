/*
 * Batch-management screen for liked items: it loads a list and lets the user select rows one by
 * one or all at once. The selection can then be deleted or, for music, added to a playlist. The
 * arguments fix the mode in onCreate: type picks the repository and adapter, and the
 * download-manager flag picks what is loaded and the wording of the count label and delete dialog.
 * onViewCreated then wires the toolbar and list and starts the asynchronous load. Selection state
 * lives on each Downloadable, and both select handlers recount it to update the count label and
 * enable or disable the action buttons.
 */
package online.melviza.music.player.local.player.like.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.Formatter;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import free.music.offline.business.observer.BaseObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.PlaylistSelectBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.like.adapter.LikeManagerAdapter;
import online.melviza.music.player.local.player.like.adapter.LikeMusicManagerAdapter;
import online.melviza.music.player.local.player.like.adapter.LikeVideoManagerAdapter;
import online.melviza.music.player.local.player.like.datasource.LikeMusicPresenter;
import online.melviza.music.player.local.player.like.datasource.LikeRepository;
import online.melviza.music.player.local.player.like.datasource.ShortVideoLikeDataSource;
import online.melviza.music.player.local.player.like.datasource.ChannelLikeDataSource;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.callback.MessageEvent;

public class LikeManagerActivity extends BaseFragment<PlaylistSelectBinding>
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Chosen once in onCreate from type; it loads the list, deletes the selection and unlikes each
     * deleted item.
     */
    private LikeRepository repository;

    /**
     * When true, the count label shows the item count plus a formatted size and the
     * downloaded-item delete texts are used; when false, only the count and the downloading texts.
     */
    private boolean isDownloadManager;

    /**
     * Set only for type 0; selects music rather than video wording in the count label.
     */
    private boolean isMusicType;

    /**
     * 0 means music, 1 short video, and any other value channel; it also picks the adapter and
     * whether the playlist area is shown.
     */
    private int type;

    private LikeManagerAdapter adapter;

    /**
     * Collects the loaded rows; reset to an empty list at the start of each loadData.
     */
    protected List<Downloadable> items;

    /**
     * Create this screen through this factory. When arguments are missing, onCreate calls pop() and
     * returns without setting a repository.
     */
    public static LikeManagerActivity newInstance(boolean isDownload, int type) {
        LikeManagerActivity fragment = new LikeManagerActivity();
        Bundle arg = new Bundle();
        arg.putBoolean("extra_download_manager", isDownload);
        arg.putInt("extra_download_manager_type", type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
        Bundle bundle = getArguments();
        if (bundle == null) {
            pop();
            return;
        }
        // Missing keys read as false and 0, so a bundle without them gives the liked-music,
        // non-download mode.
        isDownloadManager = bundle.getBoolean("extra_download_manager");
        type = bundle.getInt("extra_download_manager_type");

        if (type == 0) {
            repository = new LikeMusicPresenter();
            isMusicType = true;
        } else if (type == 1) {
            repository = new ShortVideoLikeDataSource();
        } else {
            repository = new ChannelLikeDataSource();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_like_manager;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        initRecycler();
        loadData();
    }

    protected void loadData() {
        items = new ArrayList<>();
        // Loading runs on the io scheduler and results arrive on the main thread, where the
        // adapter may be touched. A null or empty result leaves the list unchanged.
        repository.loadLiked(isDownloadManager)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Downloadable>>() {
                    @Override
                    public void onNext(List<Downloadable> downloadables) {
                        super.onNext(downloadables);
                        if (downloadables != null && downloadables.size() > 0) {
                            items.addAll(downloadables);
                            adapter.replaceData(items);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public void initRecycler() {

        // The adapter starts with null data and is filled by loadData; type 0 gets the music row
        // adapter, all other types the video one.
        if (type == 0) {
            adapter = new LikeMusicManagerAdapter(null);
        } else {
            adapter = new LikeVideoManagerAdapter(null);
        }
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnItemClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(),
                LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
        binding.selectAllLayout.setOnClickListener(this);

        setToolbarTitle(getString(R.string.download_batch_manager_title));

        binding.deleteSelected.setOnClickListener(this);
        // Both action buttons start disabled until something is selected.
        binding.deleteSelected.setEnabled(false);

        // Only music can go into a playlist, so other types hide the whole playlist area.
        if (type != 0) {
            binding.addPlaylistParent.setVisibility(View.GONE);
        } else {
            binding.addPlaylistButton.setOnClickListener(this);
            binding.addPlaylistButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_playlist_btn:
                addSelectedToPlaylist();
                break;
            case R.id.delete_selected:
                confirmDelete();
                break;
            case R.id.select_all:
                // The radio still holds the old state: if it was checked, every row is cleared,
                // otherwise every row is selected. Example: with three rows and the radio
                // unchecked, all rows become checked and selectedAmount becomes 3.
                boolean isSelected = binding.selectAllRadio.isChecked();
                List<Downloadable> items = adapter.getData();
                long totalSize = 0;
                int selectedAmount = 0;
                if (items.size() > 0) {
                    for (Downloadable item : items) {
                        item.setSelect(!isSelected);
                        // Size is summed from the file on disk for every row, whether selecting or
                        // clearing. File.length returns 0 for a missing file, so absent downloads
                        // add nothing.
                        totalSize += new File(item.getDownloadPath()).length();
                    }
                    adapter.notifyDataSetChanged();
                    binding.selectAllRadio.setChecked(!isSelected);

                    if (!isSelected) {
                        selectedAmount = items.size();
                    }
                }

                if (selectedAmount == 0) {
                    binding.selectedCount.setText("");
                    binding.selectedCount.setVisibility(View.GONE);
                } else {
                    if (isDownloadManager) {
                        binding.selectedCount.setText(getString(isMusicType ?
                                        R.string.download_downloaded_selected:R.string.download_downloaded_videos_selected, selectedAmount,
                                Formatter.formatFileSize(getAppContext(), totalSize)));
                    } else {
                        binding.selectedCount.setText(getString(
                                isMusicType ?R.string.download_downloading_selected:R.string.download_downloading_videos_selected, selectedAmount));
                    }
                    binding.selectedCount.setVisibility(View.VISIBLE);
                }

                // Both buttons follow the new state, which is the inverse of the old radio value.
                binding.addPlaylistButton.setEnabled(!isSelected);
                binding.deleteSelected.setEnabled(!isSelected);

                break;
            default:
                break;
        }
    }

    /**
     * Collects only selected rows that are Music instances; nothing opens when none qualify.
     */
    private void addSelectedToPlaylist() {
        List<Downloadable> items = adapter.getData();
        if (items.size() <= 0) {
            return;
        }
        ArrayList<Music> selectedMusicItems = new ArrayList<>();
        for (Downloadable item : items) {
            if (item instanceof Music && item.isSelected()) {
                selectedMusicItems.add((Music) item);
            }
        }

        if (selectedMusicItems.size() > 0) {
            start(PlayListSelectFragment.newInstance(selectedMusicItems));
        }
    }

    private void confirmDelete() {
        // Skips the dialog when the hosting activity is not alive, since the builder needs it.
        if (!DialogHelper.isActivityAlive((Context) getActivity())) {
            return;
        }

        if (adapter == null) {
            return;
        }

        List<Downloadable> items = adapter.getData();
        if (items.size() <= 0) {
            return;
        }

        // Snapshot of the selection taken now; the dialog's delete button passes exactly this list
        // even if rows change while it is open.
        ArrayList<Downloadable> selected = new ArrayList<>();
        for (Downloadable item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }

        if (selected.size() <= 0) {
            return;
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(getDeleteTitleRes())
                .setMessage(getDeleteMessageRes())
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItems(selected);
                    }
                }).show();
    }

    /**
     * Receives the snapshot from confirmDelete. The work runs on the io scheduler and every
     * callback on the main thread, so unlike and pop both run there.
     */
    private void deleteItems(ArrayList<Downloadable> items) {

        // Each emitted item is passed back to repository.unlike as it arrives.
        repository.deleteAll(items)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<Downloadable>() {
                    @Override
                    public void onNext(Downloadable downloadable) {
                        super.onNext(downloadable);
                        repository.unlike(downloadable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is routed into onCompleted, so the completion steps run whether deletion
                        // finishes or fails: setFragmentResult(2005, null) and then pop().
                        super.onError(e);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        LikeManagerActivity.this.setFragmentResult(2005, (Bundle) null);
                        LikeManagerActivity.this.pop();
                    }
                });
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

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Toggles the tapped row, then recounts the whole list, so the label and buttons reflect
        // every row rather than a running count. Example: two of five rows selected with sizes
        // summing to 5,000,000 bytes gives a count of 2 and that total formatted.
        Downloadable item = (Downloadable) this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        item.setSelect(!item.isSelected());
        this.adapter.notifyItemChanged(position);
        int selectedAmount = 0;
        long totalSize = 0;
        List<Downloadable> data = this.adapter.getData();
        for (Downloadable it : data) {
            if (it.isSelected()) {
                selectedAmount++;
                // This path sums getFileSize from each item, while select-all measures the files
                // on disk.
                totalSize += it.getFileSize();
            }
        }

        if (selectedAmount == 0) {
            binding.selectedCount.setText("");
            binding.selectedCount.setVisibility(View.GONE);
        } else {
            if (isDownloadManager) {

                binding.selectedCount.setText(getString(isMusicType ?
                                R.string.download_downloaded_selected:R.string.download_downloaded_videos_selected, selectedAmount,
                        Formatter.formatFileSize(getAppContext(), totalSize)));
            } else {
                binding.selectedCount.setText(getString(
                        isMusicType ?R.string.download_downloading_selected:R.string.download_downloading_videos_selected, selectedAmount));
            }
            binding.selectedCount.setVisibility(View.VISIBLE);
        }

        this.adapter.notifyDataSetChanged();
        // The radio turns checked only when every row is selected, so clearing one row after
        // select-all unchecks it.
        binding.selectAllRadio.setChecked(selectedAmount == this.adapter.getItemCount());
        binding.addPlaylistButton.setEnabled(selectedAmount > 0);
        binding.deleteSelected.setEnabled(selectedAmount > 0);
    }

    /**
     * Type 0 uses the music titles. Other types use the video title when managing downloads and
     * share the music downloading title otherwise.
     */
    private int getDeleteTitleRes() {
        if (type == 0) {
            return isDownloadManager ? R.string.play_music_delete_title : R.string.downloading_music_delete_title;
        } else {
            return isDownloadManager ? R.string.video_delete_downloaded_title : R.string.downloading_music_delete_title;
        }
    }

    /**
     * Mirrors getDeleteTitleRes: music messages for type 0, and for other types the video message
     * when managing downloads, otherwise the shared downloading message.
     */
    private int getDeleteMessageRes() {
        if (type == 0) {
            return isDownloadManager ? R.string.play_music_delete_content : R.string.downloading_music_delete_des;
        } else {
            return isDownloadManager ? R.string.video_delete_downloaded_message : R.string.downloading_music_delete_des;
        }
    }
}
