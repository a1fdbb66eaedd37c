/*
 * Base for the search result tabs. It sets up the error panel, wires a BaseQuickAdapter list with
 * load-more and clicks, and links the tab to the shared search box presenter. Subclasses supply
 * refresh and hideLoading2 and call setupAdapter once their adapter exists. setPresenter has to
 * run before the tab becomes visible, because setUserVisibleHint skips all presenter work while
 * the presenter is null.
 */
package online.melviza.music.player.local.player.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.base.recyclerview.SimpleLoadMoreView;
import online.melviza.music.player.local.player.binding.NoMarginLoadingListBinding;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.search.presenter.SearchBoxContract;
import online.melviza.music.player.local.player.util.MusicUtils;

public abstract class BaseSearchFragment extends BasePlayerFragment<NoMarginLoadingListBinding>
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, SearchBoxContract.View2 {


    /**
     * Set only through setPresenter and used to route loading updates to whichever tab is visible.
     */
    protected SearchBoxContract.Presenter presenter;
    /**
     * Compared with the presenter's keyword in setUserVisibleHint; this class never assigns it, so
     * while it stays null even the presenter's initial empty keyword counts as different.
     */
    protected String keyword;
    /**
     * Reloads this tab's results; called with true from onClick so a progress indicator can be
     * shown.
     */
    protected abstract void refresh(boolean showProgress);
    protected abstract void hideLoading2();

    @Override
    protected void onServiceReady() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_search;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clicks go to onClick, which only acts on a view whose id is scan_audio_btn.
        binding.emptyViewNoMargin.reloadButton.setOnClickListener(this);
        binding.emptyViewNoMargin.reloadButton.setText(R.string.common_reload);
        binding.emptyViewNoMargin.errorImage.setBackground(null);
        binding.emptyViewNoMargin.errorImage.setImageResource(R.mipmap.img_network_error);
        binding.emptyViewNoMargin.errorText.setText(R.string.load_error_try_later);
        // The error panel shows only the image, the text and the reload button; showError and
        // showRetry later switch the button and text between the two error states.
        binding.emptyViewNoMargin.hintView.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible makes this tab the presenter's view, so loading updates reach the tab
        // on screen. A changed keyword is searched again only once the fragment is added.
        if (isVisibleToUser&&presenter!=null){
            presenter.attachView(this);
            if (isAdded()){
                if (!TextUtils.equals(keyword,presenter.getKeyword())){
                    presenter.setVisibleState(MusicUtils.isExternalPlayerRequired());
                }
            }

        }
    }

    @Override
    public void setPresenter(SearchBoxContract.Presenter presenter) {
        this.presenter = presenter;
    }

    protected void setupAdapter(BaseQuickAdapter adapter,View headerView){
        if (headerView!=null){
            adapter.setHeaderView(headerView);
        }
        adapter.bindToRecyclerView(binding.recyclerView);
        // Runs after bindToRecyclerView so the adapter has a recycler view to check whether the
        // first page fills the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        // Load-more requests come back to this fragment; handling them is left to subclasses
        // through RequestLoadMoreListener.
        adapter.setOnLoadMoreListener(this, binding.recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), 1));
        binding.recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // Any other view routed to this listener is ignored.
        if (v.getId() == R.id.scan_audio_btn) {
            refresh(true);
        }
    }

    /**
     * A plain error with a message and no way to retry; showRetry restores the button and the
     * standard message.
     */
    protected void showError(String errorText){
        binding.emptyViewNoMargin.reloadButton.setVisibility(View.GONE);
        binding.emptyViewNoMargin.errorText.setText(errorText);
    }

    protected void showRetry(){
        binding.emptyViewNoMargin.reloadButton.setVisibility(View.VISIBLE);
        binding.emptyViewNoMargin.errorText.setText(R.string.load_error_try_later);
    }
}
