/*
 * A YouTube search screen fragment holding one SearchFragment driven by a YouTube-backed
 * SearchBoxPresenter. The starting keyword comes from the arguments built by newInstance;
 * hideLoading2 reads it, and setupFragment puts it into the text box and the presenter. Typing
 * only toggles the clear button and reports the text length to SecondJudgeState. The presenter
 * keyword changes only when the search button or the keyboard action calls submitSearch. The two
 * SearchCallback methods have empty bodies.
 */
package online.melviza.music.player.local.player.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.AdsManager;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.binding.SearchToolbarBinding;
import online.melviza.music.player.local.player.event.Marker;
import online.melviza.music.player.local.player.playtrack.SecondJudgeState;
import online.melviza.music.player.local.player.search.presenter.SearchBoxContract;
import online.melviza.music.player.local.player.search.presenter.SearchBoxPresenter;
import online.melviza.music.player.local.player.search.presenter.SearchCallback;
import online.melviza.music.player.local.player.search.fragment.SearchFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YouTubeSearchActivity extends BasePlayerFragment<SearchToolbarBinding> implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, SearchCallback {

    @Override
    public void onSearch(@Nullable String keyword, boolean fullMode) {

    }

    @Override
    public void onSearchModeChanged(boolean searchMode) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youtube_search;
    }

    private SearchFragment searchFragment;

    private final String tagName = "YouTubeSearchActivity";

    private SearchBoxContract.Presenter presenter;

    @Nullable
    private String initialQuery;

    /**
     * Stores the keyword under KEY_YOUTUBE_TYPENAME, the key SearchActivity also reads; it may be
     * null or empty.
     */
    public static YouTubeSearchActivity newInstance(String keyword) {
        YouTubeSearchActivity newFragment = new YouTubeSearchActivity();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_YOUTUBE_TYPENAME", keyword);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
        // The presenter is created before onViewCreated, where setupFragment hands it to the
        // SearchFragment.
        presenter = new SearchBoxPresenter(SearchFactory.SearchSource.YOUTUBE, this);
    }

    @Override
    protected void onServiceReady() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: hideLoading2 must set initialQuery before setupFragment copies it
        // into the box and the presenter.
        hideLoading2();
        setupFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.searchEt.removeTextChangedListener(this);
    }

    private void hideLoading2() {
        final Bundle argument = getArguments();
        // With null arguments, initialQuery stays null and SecondJudgeState is not reset.
        if (argument == null)
            return;

        initialQuery = argument.getString("KEY_YOUTUBE_TYPENAME");
        SecondJudgeState.getInstance().init();
    }

    private void setupFragment() {
        // An existing SearchFragment is reused when one is found; otherwise a new one is created.
        searchFragment = findFragment(SearchFragment.class);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }
        searchFragment.setPresenter(presenter);

        loadRootFragment(R.id.youtube_fragment, searchFragment);
        setupViews();

        // This runs after setupViews, so the setText there has already passed through
        // afterTextChanged, which does not touch the presenter. The keyword is null when no
        // argument was given.
        presenter.setKeyword(initialQuery);
        searchFragment.setPresenter(presenter);

        binding.ivBack.setOnClickListener(this);
    }

    private void setupViews() {
        binding.editClose.setOnClickListener(this);
        binding.searchItemBtn.setOnClickListener(this);
        binding.searchEt.setOnEditorActionListener(this);
        binding.searchEt.addTextChangedListener(this);
        if (!TextUtils.isEmpty(initialQuery)) {
            // setText fires afterTextChanged, which shows the clear button and records the length.
            // The cursor is then placed at the end of the text.
            binding.searchEt.setText(initialQuery);
            binding.searchEt.requestFocus();
            binding.searchEt.setSelection(initialQuery.length());
        }
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeComplete(Marker ev) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).maybeShowPromotionDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_item_btn:
                // With no binding the click returns early, so SecondJudgeState is not refreshed.
                if (binding == null)
                    return;
                submitSearch();
                SecondJudgeState.getInstance().refreshQualified();
                break;
            case R.id.edit_close:

                if (binding != null) {
                    binding.searchEt.setText("");
                    SecondJudgeState.getInstance().init();
                }
                break;
            case R.id.iv_back:
                popBack();
                break;
        }
    }

    /**
     * Trims the box text and ignores blank input; otherwise it hides the keyboard, sets the
     * keyword and calls setVisibleState(false).
     */
    public void submitSearch() {
        String text = binding.searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(text))
            return;
        hideKeyboard(binding.searchEt);
        presenter.setKeyword(text);
        presenter.setVisibleState(false);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Shows the search interstitial before normal back handling; the value from super decides
        // whether the back press is consumed.
        AdsManager.getInstance().showSearchInterstitialAd(getAppContext());
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (s == null)
            return;
        // This brace-less if guards only the clear-button toggle, so the length below is still
        // recorded when binding is null. For example, "lo-fi" reports 5.
        if (binding != null)

            if (TextUtils.isEmpty(s.toString())) {
                binding.editClose.setVisibility(View.GONE);
            } else {
                binding.editClose.setVisibility(View.VISIBLE);
            }
        String keyword = s.toString();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SecondJudgeState.getInstance().recordClick(keyword.length());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the hardware enter key. Unlike the search button, this path does not
        // refresh SecondJudgeState.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            submitSearch();
            return true;
        }
        return false;
    }

}
