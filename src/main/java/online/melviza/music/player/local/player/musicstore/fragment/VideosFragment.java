/*
 * Lists locally stored videos in a RecyclerView, with a header showing their count and an empty
 * view that is allowed only once data has arrived. A ListVideoContract presenter, injected through
 * setPresenter, supplies the list via showVideos and is asked to reload whenever a MessageEvent or
 * Token event arrives. Tapping a row stores its position and goes through
 * VideosStoragePermissions, which calls back openFullScreenVideo on grant, or one of two
 * permission dialogs on denial. A row's child view opens a bottom menu to delete or share the
 * video. The presenter is unsubscribed when the fragment is destroyed.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.binding.ListRecyclerBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.event.Token;
import online.melviza.music.player.local.player.listvideo.ListVideoFullScreenActivity;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.mainpage.MainActivity;
import online.melviza.music.player.local.player.musicstore.activity.VideosLikeManagerActivity;
import online.melviza.music.player.local.player.musicstore.adapter.VideosAdapter;
import online.melviza.music.player.local.player.musicstore.library.LocalVideoStore;
import online.melviza.music.player.local.player.musicstore.presenter.ListVideoContract;
import online.melviza.music.player.local.player.musicstore.presenter.ListVideoPresenterImpl;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.BackgroundRunner;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.ShareUtils;

public class VideosFragment extends BaseFragment<ListRecyclerBinding> implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, ListVideoContract.ListVideoView {
    private VideosAdapter adapter;
    private TextView countView;
    /**
     * Starts as an empty backing list that is handed to the adapter when the view is created.
     */
    private ArrayList<ListVideo> videos;
    /**
     * Holds the row tapped last; openFullScreenVideo reads it after the permission round trip, so
     * it must be set before requestVideosStorage is called.
     */
    private int position;
    private View headerView;
    /**
     * Set only through setPresenter; the event handlers and onDestroy check it for null.
     */
    private ListVideoContract.ListVideoPresenter presenter;

    public VideosFragment() {
        videos = new ArrayList<ListVideo>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videos;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        adapter = new VideosAdapter(R.layout.item_like_short_video, videos);
        headerView = View.inflate(getContext(), R.layout.header_songs, null);
        adapter.setHeaderView(headerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration reserves a divider under every row, inset at both ends by the large
        // playlist margin.
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(binding.recyclerView);

        ViewGroup emptyView = (ViewGroup) getLayoutInflater().inflate(R.layout.like_video_empty_view, null);
        emptyView.setPadding(ScreenMetrics.dpToPx(32.0f), 0, ScreenMetrics.dpToPx(32.0f), ScreenMetrics.dpToPx(20.0f));
        emptyView.setVisibility(View.VISIBLE);
        adapter.setEmptyView(emptyView);
        // The empty view stays hidden until showVideos enables it, so it does not appear before
        // the first load finishes.
        adapter.isUseEmpty(false);
        ImageView addButton = headerView.findViewById(R.id.local_scan);
        addButton.setImageResource(R.mipmap.menu_playlist);
        // The empty view's action button sends the user to the main activity's tab instead of
        // staying on this screen.
        emptyView.findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainTab();
            }
        });
        // Builds a LocalVideoStore, a new manager screen and a ListVideoPresenterImpl over both,
        // then pushes the screen onto the parent fragment's stack; nothing is pushed when the
        // parent is not a SupportFragment.
        headerView.findViewById(R.id.local_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalVideoStore store = new LocalVideoStore();
                VideosLikeManagerActivity activity = VideosLikeManagerActivity.newInstance();
                Fragment fragment = getParentFragment();
                new ListVideoPresenterImpl(store, activity);
                if (fragment instanceof SupportFragment) {
                    ((SupportFragment) fragment).start(activity);
                }
            }
        });
        countView = headerView.findViewById(R.id.tv_count);
        // Shows a count of 0 until the presenter delivers data.
        countView.setText(getString(R.string.like_liking_videos, 0));
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // setPresenter must have run before the view is created, because presenter is used here
        // without a null check.
        presenter.refreshVideos();
    }

    private void openMainTab() {
        FragmentActivity activity = getActivity();
        if (activity == null) { return; }
        Intent intent = new Intent(activity, MainActivity.class);
        // Passes 2 under main_tab_key; SINGLE_TOP delivers the intent to an existing MainActivity
        // at the top of the stack instead of creating another one.
        intent.putExtra("main_tab_key", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof LocalMusicActivity) {
            ((LocalMusicActivity) fragment).pop();
        }
    }


    /**
     * Either event makes the presenter reload, and both are ignored before setPresenter has run.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (presenter != null) {
            presenter.loadVideos();
        }
    }

    @Subscribe
    public void onEvent(Token token) {
        if (presenter != null) {
            presenter.loadVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's data list, and the menu items capture it, so delete
        // removes whichever row holds that index when the user confirms.
        ListVideo video = (ListVideo) this.adapter.getData().get(position);
        BottomMenuDialog dialog = new BottomMenuDialog();
        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                // Skips the confirmation when DialogHelper reports that the activity is no longer
                // alive.
                if (!DialogHelper.isActivityAlive(getActivity())) { return; }
                new AlertDialog.Builder(getActivity()).setTitle(R.string.video_delete_downloaded_title)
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
                                // The row leaves the list at once, while the presenter's delete
                                // runs afterwards through BackgroundRunner.
                                VideosFragment.this.adapter.remove(position);
                                BackgroundRunner.runAsyncCompat(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.deleteVideo(video);
                                    }
                                });
                            }
                        })
                        .show();
            }
        });

        menuItems.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
            @Override
            public void run() {
                String url = "https://app.appsflyer.com/YOUR_APP_ID?pid=inappshare";
                ShareUtils.share(getActivity(),
                        getString(R.string.share_list_video_content, url));
            }
        });
        // The bottom menu is titled with the video's title.
        dialog.show(video.getTitle(), menuItems, getFragmentManager());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        // The video opens only after the storage check; when the permission is not yet held, the
        // result comes back through onRequestPermissionsResult.
        VideosStoragePermissions.requestVideosStorage(this);
    }

    /**
     * Reads the row stored by onItemClick and starts the full-screen player with KEY_LOCAL set to
     * true and the video as an extra.
     */
    public void openFullScreenVideo() {
        ListVideo video = (ListVideo) this.adapter.getData().get(position);
        Intent intent = new Intent(getActivity(), ListVideoFullScreenActivity.class);
        intent.putExtra("KEY_LOCAL", true);
        intent.putExtra("KEY_VIDEO", video);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The handler ignores results with request codes other than its own.
        VideosStoragePermissions.handleVideosStoragePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Shows the storage explanation. Cancelling clears the activity permission flag; confirming
     * sets the flag to the value runThenCheckPermission returns, after giving it a runnable that
     * retries requestVideosStorage.
     */
    public void requestStoragePermission() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object result) {
                PermissionUtils.setActivityPermissionFlag(getActivity(),
                        PermissionUtils.runThenCheckPermission(getActivity(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        VideosStoragePermissions.requestVideosStorage(VideosFragment.this);
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE));
            }
        }, R.string.permission_dialog_storage_content);
    }

    /**
     * Used when the helper reports no rationale is due: both buttons clear the activity permission
     * flag, and confirming also opens the app's system settings.
     */
    public void requestStorageSettings() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(),
                        false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object result) {
                PermissionUtils.setActivityPermissionFlag(getActivity(),
                        false);
                ActivityNavigator.openAppSettings();
            }
        }, R.string.permission_dialog_storage_content);
    }

    @Override
    public void setPresenter(ListVideoContract.ListVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showVideos(List<ListVideo> videos) {
        countView.setText(getString(R.string.like_liking_videos, videos.size()));
        adapter.replaceData(videos);
        adapter.isUseEmpty(true);
        adapter.notifyDataSetChanged();
    }

}
