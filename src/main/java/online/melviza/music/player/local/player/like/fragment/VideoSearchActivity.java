/*
 * Fragment that searches the user's liked videos by title and shows the matches in a list, with
 * the data source and the download store supplied by subclasses. Each text change cancels the
 * previous search, reloads the liked list from the repository, filters it on a computation thread
 * and swaps the result into the adapter on the main thread. onSearchModeChanged then switches
 * between the result list and the empty view. Tapping a row opens the full-screen player, and a
 * row's child view opens a menu whose delete removes the row and deletes the video through the
 * repository and then from the download store.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import rx.Observable;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import free.music.offline.business.observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.BottomMenuDialog;
import online.melviza.music.player.local.player.base.recyclerview.LoadMoreView;
import online.melviza.music.player.local.player.binding.SearchBinding;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.like.adapter.LikedVideoAdapter;
import online.melviza.music.player.local.player.like.datasource.LikeDataSource;
import online.melviza.music.player.local.player.like.download.DownloadManager;
import online.melviza.music.player.local.player.listvideo.ListVideoFullScreenActivity;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.search.presenter.SearchCallback;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.ShareUtils;
import online.melviza.music.player.local.player.util.StringMatchUtils;

public abstract class VideoSearchActivity<D extends IDownloadableVideo> extends BaseFragment<SearchBinding>
        implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, SearchCallback {


    /**
     * Created in onCreate, before any view exists, so it is ready when the first text change
     * arrives.
     */
    private LikeDataSource<D> repository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
        repository = createRepository();
    }

    /**
     * Called once per onCreate; the returned source serves both searching and deleting.
     */
    protected abstract LikeDataSource<D> createRepository();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the watcher and cancelling the search keeps late text events or results from
        // touching views that are gone.
        binding.searchEdit.removeTextChangedListener(this);
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
    }

    private void initViews() {
        binding.searchItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissKeyboard();
            }
        });
        binding.searchEdit.setHint(R.string.local_search_hint_text);
        binding.searchEdit.setOnEditorActionListener(this);
        binding.searchEdit.addTextChangedListener(this);

        // Starts with an empty message and no spinner; onSearchModeChanged fills in the message
        // once a search finds nothing.
        binding.loadingLayout.emptyText.setText("");
        binding.loadingLayout.loadingProgress.setVisibility(View.GONE);
        binding.loadingLayout.emptyImage.setImageResource(R.mipmap.img_playlist_empty);

        adapter = new LikedVideoAdapter<>(R.layout.item_like_short_video);
        adapter.bindToRecyclerView(binding.songsList);

        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);


        binding.songsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.songsList.addItemDecoration(new DividerItemDecoration2(getActivity(), LinearLayoutManager.VERTICAL));
        binding.songsList.setAdapter(adapter);


        binding.editClose.setOnClickListener(this);
        binding.ivPlayAll.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        // Starts in list mode, and because the adapter is still empty the count reads zero and the
        // title row is hidden.
        onSearchModeChanged(false);
    }



    /**
     * isSearching true means the no-result state: the list is hidden and the count reads zero. The
     * empty view, with the query in its message, shows only while the query is non-empty. false
     * shows the list with its real size; for example, three matches give a count of three and a
     * visible title row.
     */
    @Override
    public void onSearchModeChanged(boolean isSearching) {
        binding.loadingLayout.emptyContainer.setVisibility(isSearching && !TextUtils.isEmpty(binding.searchEdit.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
        binding.songsList.setVisibility(!isSearching ? View.VISIBLE : View.INVISIBLE);

        if (isSearching) {
            binding.titleLayout.setVisibility(View.GONE);
            binding.countText.setText(getString(R.string.like_liking_videos, 0));

            binding.loadingLayout.emptyText.setText(getString(R.string.video_search_empty_content, binding.searchEdit.getText()));
        } else {
            List<D> list = adapter.getData();
            binding.countText.setText(getString(R.string.like_liking_videos, list.size()));

            binding.titleLayout.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            binding.loadingLayout.emptyText.setText("");
        }
    }

    private void dismissKeyboard() {
        hideSoftInput(binding.searchEdit);
    }

    private void hideSoftInput(View view) {
        // imm can be null, and it is only asked to hide the keyboard when an input method is
        // active.
        InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }


    private final String tag = VideoSearchActivity.class.getSimpleName();
    private LikedVideoAdapter<D> adapter;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // The video is captured now. Confirming the delete later removes the row that currently
        // holds this video.
        final IDownloadableVideo video = this.adapter.getData().get(position);
        // The menu holds two entries, delete and then share, under the video's title.
        BottomMenuDialog dialog = new BottomMenuDialog();
        ArrayList<MenuItem2> list = new ArrayList<>();

        list.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                // The confirmation is built only when DialogHelper reports the activity alive,
                // because an AlertDialog needs the activity's window.
                if (!DialogHelper.isActivityAlive(getActivity())) {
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
                                int index = VideoSearchActivity.this.adapter.getData().indexOf(video);
                                if (index >= 0) {
                                    VideoSearchActivity.this.adapter.remove(index);
                                }
                                // The count follows the new list size; for example, four rows
                                // before the delete leave a count of three.
                                binding.countText.setText(VideoSearchActivity.this.getString(R.string.like_liking_videos, VideoSearchActivity.this.adapter.getData().size()));

                                // The removed video goes to repository.deleteAsync. Each emitted item is
                                // then removed from the download store on the main thread.
                                addLikedVideo((D) video);
                            }
                        })
                        .show();
            }
        });

        list.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
            @Override
            public void run() {
                ShareUtils.share(getActivity(), getString(R.string.share_list_video_content, "https://app.appsflyer.com/APP_ID?pid=inappshare"));
            }
        });
        dialog.show(video.getTitle(), list, getFragmentManager());
    }

    /**
     * A null video is ignored. The deletion runs as a subscription held in no field, so
     * onDestroyView does not cancel it.
     */
    private void addLikedVideo(D video) {
        if (video == null) {
            return;
        }
        repository.deleteAsync(video)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<D>() {
                    @Override
                    public void onNext(D like) {
                        super.onNext(like);
                        // Only the items the repository reports back are removed from the store,
                        // so nothing leaves the store if deleteAsync emits nothing.
                        getLikedVideoStore().remove(like);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Holds the only live search; each new query and onDestroyView unsubscribe it.
     */
    private Subscription searchSubscription;

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        // The clear button shows only while there is text to clear.
        if (TextUtils.isEmpty(s.toString())) {
            binding.editClose.setVisibility(View.GONE);
        } else {
            binding.editClose.setVisibility(View.VISIBLE);
        }
        final String query = s.toString();
        // An empty query cancels the running search and clears the list. It also shows the
        // no-result state, whose empty view stays hidden because the text is empty.
        if (TextUtils.isEmpty(query)) {
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
            }
            binding.emptyView.progressBar.setVisibility(View.GONE);
            onSearchModeChanged(true);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();

            return;
        }

        // Unsubscribing first keeps the results of an older, slower query from replacing those of
        // the latest one.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        binding.emptyView.progressBar.setVisibility(View.VISIBLE);
        // Each keystroke reloads the full liked list and filters it here, rather than asking the
        // repository to filter.
        searchSubscription = repository.loadLiked(true)
                .flatMap(new Func1<List<D>, Observable<List<D>>>() {
                    @Override
                    public Observable<List<D>> call(List<D> local) {
                        return filterByTitle(local);
                    }

                    public Observable<List<D>> filterByTitle(List<D> local) {
                        List<D> filtered = new ArrayList<>();
                        for (D video : local) {
                            // The query is captured once per text change, so the filter sees the
                            // text as it was when this search started.
                            if (StringMatchUtils.containsIgnoreCaseAndSpace(video.getTitle(), query)) {
                                filtered.add(video);
                            }
                        }
                        return Observable.just(filtered);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<D>>() {
                    @Override
                    public void onNext(List<D> list) {
                        super.onNext(list);
                        // Any match shows the list with its size. A null or empty result clears
                        // the list and shows the no-result message for the query.
                        if (list != null && list.size() > 0) {
                            adapter.replaceData(list);
                            onSearchModeChanged(false);
                        } else {
                            onSearchModeChanged(true);
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // RxJava sends onError instead of onCompleted, so calling it here is what
                        // hides the spinner before the no-result state shows.
                        onCompleted();
                        onSearchModeChanged(true);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        binding.emptyView.progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onSearch(String searchWord, boolean isLocalMusic) {
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        binding.searchEdit.setText(searchWord);
        binding.searchEdit.setSelection(searchWord.length());
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        D video = this.adapter.getData().get(i);
        video.getListVideo();
        video.getDownloadPath();
        // Opens the full-screen player with the tapped video and the local flag set.
        Intent intent = new Intent(getActivity(), ListVideoFullScreenActivity.class);
        intent.putExtra("KEY_LOCAL", true);
        intent.putExtra("KEY_LIKED_VIDEO", video);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack();
                break;
            case R.id.edit_close:
                // Clearing the text goes through the empty-query path of afterTextChanged.
                binding.searchEdit.setText("");
                break;
            case R.id.search_item_btn:
                dismissKeyboard();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Searching already runs on every text change, so the search key, or an unspecified action
        // such as Enter, only closes the keyboard and consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            dismissKeyboard();
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_search;
    }

    /**
     * Supplied by the subclass; deleted videos are removed from it after the repository reports
     * them back.
     */
    protected abstract DownloadManager<D> getLikedVideoStore();
}
