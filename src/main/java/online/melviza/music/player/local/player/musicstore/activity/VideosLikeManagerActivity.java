/*
 * Manages a list of downloaded videos: the user selects rows one by one or all at once, sees the
 * count and the total size, and deletes the selection after a confirmation dialog. The presenter
 * is injected through setPresenter as part of the ListVideoView contract; if none is set when the
 * view is created, the host activity is finished and nothing else is set up. Otherwise loadVideos
 * asks the presenter to refresh, and the presenter delivers the list back through showVideos,
 * which replaces the adapter's data. The delete button is enabled only while at least one video is
 * selected.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.Formatter;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.MusicSelectBinding;
import online.melviza.music.player.local.player.util.BackgroundRunner;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.musicstore.adapter.VideosSelectedAdapter;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.musicstore.presenter.ListVideoContract;

public class VideosLikeManagerActivity
        extends BaseFragment<MusicSelectBinding>
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, ListVideoContract.ListVideoView {

    private VideosSelectedAdapter adapter;
    private ListVideoContract.ListVideoPresenter presenter;
    /**
     * Starts empty and is handed to the adapter constructor; loaded videos arrive later through
     * showVideos.
     */
    private List<ListVideo> videos = new ArrayList<>();

    public static VideosLikeManagerActivity newInstance() {
        VideosLikeManagerActivity fragment = new VideosLikeManagerActivity();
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
        // Without a presenter nothing can be loaded or deleted, so the host activity is closed and
        // the toolbar and list are never set up.
        if (presenter == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        initToolbar();
        initRecyclerView();
        loadVideos();
    }

    private void loadVideos() {
        presenter.refreshVideos();
    }

    private void initRecyclerView() {
        // The adapter is bound to the RecyclerView before the layout manager and divider are set,
        // and the delete button starts disabled because nothing is selected yet.
        adapter = new VideosSelectedAdapter(R.layout.item_selected_music, videos);
        adapter.bindToRecyclerView(binding.addMusicList);
        adapter.setOnItemClickListener(this);
        binding.addMusicList.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
        binding.addMusicList.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        binding.addMusicList.setAdapter(adapter);
        binding.selectAll.setOnClickListener(this);
        binding.deleteSelected.setOnClickListener(this);
        binding.deleteSelected.setEnabled(false);
    }


    private void initToolbar() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        binding.toolbar.setTitle(getString(R.string.download_batch_manager_title));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ListVideo video = this.adapter.getItem(position);
        if (video == null)
            return;

        video.setSelected(!video.isSelected());
        this.adapter.notifyItemChanged(position);
        int selectCounts = 0;
        long selectSizes = 0;
        // Recounts over every row after the toggle and adds up getFileSize for the selected ones.
        // With two selected videos of 1,000,000 and 2,000,000 bytes, the label shows 2 together
        // with the formatted size of 3,000,000 bytes.
        for (ListVideo video1 : this.adapter.getData()) {
            if (video1.isSelected()) {
                selectCounts++;
                selectSizes += video1.getFileSize();
            }
        }

        // With nothing selected the label is cleared and hidden instead of showing a zero count.
        if (selectCounts == 0) {
            binding.tvSelected.setText("");
            binding.tvSelected.setVisibility(View.GONE);
        } else {
            binding.tvSelected.setText(getString(R.string.download_downloaded_videos_selected,
                    selectCounts, Formatter.formatFileSize(getAppContext(), selectSizes)));
            binding.tvSelected.setVisibility(View.VISIBLE);
        }

        this.adapter.notifyDataSetChanged();
        // The radio is checked only when every row is selected, and delete is enabled whenever at
        // least one is.
        binding.selectAllRadioB.setChecked(selectCounts == this.adapter.getItemCount());
        binding.deleteSelected.setEnabled(selectCounts > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // The radio's state before the click sets the direction: unchecked selects every
                // row, checked clears them all.
                boolean selectAll = binding.selectAllRadioB.isChecked();
                List<ListVideo> lists = adapter.getData();
                int selected = 0;
                long selectedSize = 0;
                if (lists.size() > 0) {
                    for (ListVideo v1 : lists) {
                        v1.setSelected(!selectAll);
                        // The total here comes from the length of each file at getDownloadPath,
                        // read from disk, not from getFileSize as in onItemClick; it is added up
                        // in both directions but shown only when selecting.
                        selectedSize += new File(v1.getDownloadPath()).length();
                    }
                    adapter.notifyDataSetChanged();
                    binding.selectAllRadioB.setChecked(!selectAll);
                    // After clearing, the count is 0, so the label is hidden below.
                    selected = selectAll ? 0 : lists.size();
                }
                if (selected == 0) {
                    binding.tvSelected.setText("");
                    binding.tvSelected.setVisibility(View.GONE);
                } else {
                    binding.tvSelected.setText(getString(R.string.download_downloaded_videos_selected,
                            selected, Formatter.formatFileSize(getAppContext(), selectedSize)));
                    binding.tvSelected.setVisibility(View.VISIBLE);
                }
                // Delete's enabled state is the inverse of the radio's state before the click.
                binding.deleteSelected.setEnabled(!selectAll);
                break;
            case R.id.delete_selected:
                deleteSelectedVideos();
                break;
        }
    }


    private void deleteSelectedVideos() {
        if (!DialogHelper.isActivityAlive((Context) getActivity()))
            return;

        if (adapter == null)
            return;

        // Returns without a dialog when the host is gone, the adapter is missing, the list is
        // empty or no video is selected.
        final List<ListVideo> lists = adapter.getData();
        if (lists.size() <= 0)
            return;


        // The selection is captured now, so the videos deleted are the ones selected when the
        // dialog opened.
        final List<ListVideo> selected = new ArrayList<>();
        for (ListVideo video : lists) {
            if (video.isSelected()) {
                selected.add(video);
            }
        }
        if (selected.size() <= 0)
            return;


        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.video_delete_downloaded_title)
                .setMessage(R.string.video_delete_downloaded_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The presenter's delete and the pop of this screen are passed together to
                // BackgroundRunner.runAsyncCompat.
                BackgroundRunner.runAsyncCompat(new Runnable() {
                    @Override
                    public void run() {
                        presenter.deleteVideos(selected);
                        pop();
                    }
                });
            }
        })
                .show();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's work only if one was ever injected.
        if (presenter != null)
            presenter.unsubscribe();
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videos_local_music;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void setPresenter(ListVideoContract.ListVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showVideos(List<ListVideo> videos) {

        // Replaces the adapter's rows with the loaded list.
        adapter.replaceData(videos);
    }
}
