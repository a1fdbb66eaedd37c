/*
 * A search screen fragment whose text box drives a SoundCloud-backed SearchBoxPresenter and
 * switches between two child fragments, an empty view and a results view. Typing sets the
 * presenter keyword and calls setVisibleState(true). Submitting through the button, the keyboard
 * action or onSearch goes through performSearch, which hides the keyboard, saves the keyword,
 * shows the results view and calls setVisibleState(false). The skipNextTextChange flag stops text
 * set by onSearch from counting as new typing. A keyword passed in the arguments is searched 200
 * ms after the view is created.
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

import rx.Observable;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import java.util.concurrent.TimeUnit;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.AdsManager;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.binding.ActivitySearchBinding;
import online.melviza.music.player.local.player.event.Marker;
import online.melviza.music.player.local.player.playtrack.BaseTracker;
import online.melviza.music.player.local.player.playtrack.SearchYtTracker;
import online.melviza.music.player.local.player.playtrack.SecondJudgeState;
import online.melviza.music.player.local.player.search.presenter.SearchBoxContract;
import online.melviza.music.player.local.player.search.presenter.SearchBoxPresenter;
import online.melviza.music.player.local.player.search.presenter.SearchCallback;
import online.melviza.music.player.local.player.search.fragment.EmptySearchFragment;
import online.melviza.music.player.local.player.search.fragment.SearchFragment;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.MusicUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BasePlayerFragment<ActivitySearchBinding> implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, SearchCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Nullable
    private EmptySearchFragment emptyFragment;

    @Nullable
    private SearchFragment searchFragment;

    private final String tagName = SearchActivity.class.getSimpleName();

    // set when the text is changed programmatically, so the next text change does not trigger a search
    private boolean skipNextTextChange;

    private SearchBoxContract.Presenter presenter;

    /**
     * The arguments may hold a starting keyword under KEY_YOUTUBE_TYPENAME; with null arguments
     * the box starts empty.
     */
    public static SearchActivity newInstance(@Nullable Bundle arguments) {
        SearchActivity activity = new SearchActivity();
        activity.setArguments(arguments);
        return activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setThemeAware(true);
        // The presenter must exist before onViewCreated, where setupFragments hands it to the
        // SearchFragment.
        presenter = new SearchBoxPresenter(SearchFactory.SearchSource.SOUND_CLOUD, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideLoading2();
        SecondJudgeState.getInstance().init();
        initFromArguments();
        AdsManager.searchAdAllowed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, text changes after the view is gone would still reach afterTextChanged and
        // the presenter.
        binding.searchEt.removeTextChangedListener(this);
    }

    @Override
    protected void onServiceReady() {

    }

    private void initFromArguments() {
        final Bundle argument = getArguments();
        if (argument == null)
            return;

        String name = argument.getString("KEY_YOUTUBE_TYPENAME");
        if (!TextUtils.isEmpty(name)) {
            // setText fires afterTextChanged, which sets the keyword and calls
            // setVisibleState(true). The delayed performSearch below then switches to results.
            binding.searchEt.setText(name);
            binding.searchEt.setSelection(name.length());

            // run the search shortly after the initial text has been set
            Observable.just(name)
                    .delay(200, TimeUnit.MILLISECONDS)
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            performSearch(false);
                        }
                    });
        }
    }

    /**
     * Wires the click, editor and text listeners of the search bar and attaches the two child
     * fragments.
     */
    private void hideLoading2() {
        binding.searchItemBtn.setOnClickListener(this);
        binding.searchEt.setOnEditorActionListener(this);
        binding.searchEt.addTextChangedListener(this);
        binding.containerSearchYoutube.setOnClickListener(this);
        setupFragments();
        binding.editClose.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
    }

    /**
     * Child fragments that already exist, for example after recreation, are reused, and the
     * listener and presenter are set again either way. The load call runs only while emptyFragment
     * is not yet added, so the pair is never added twice.
     */
    private void setupFragments() {
        emptyFragment = findChildFragment(EmptySearchFragment.class);
        if (emptyFragment == null) {
            emptyFragment = new EmptySearchFragment();
        }
        emptyFragment.setListener(this);

        searchFragment = findChildFragment(SearchFragment.class);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }
        searchFragment.setPresenter(presenter);

        if (!emptyFragment.isAdded()) {
            loadMultipleRootFragment(R.id.fragment, 0, emptyFragment, searchFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeComplete(Marker ev) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).maybeShowPromotionDialog();
        }
    }

    /**
     * When fromSearch is true the caller has already set the presenter keyword. When it is false
     * the trimmed box text is used, and blank input stops here: "  " trims to "" and nothing
     * happens. The keyword is then saved through the empty fragment and the results view is shown.
     */
    private void performSearch(boolean fromSearch) {
        if (!fromSearch) {
            String text = binding.searchEt.getText().toString().trim();
            if (TextUtils.isEmpty(text))
                return;
            presenter.setKeyword(text);
        }
        hideKeyboard(binding.searchEt);
        AnalyticsHelper.trackKeyValue(getAppContext(), "搜索", "点击入口", "在线音乐搜索");
        emptyFragment.saveKeyword(presenter.getKeyword());

        // The check avoids rewriting the preference when it is already false.
        if (AppPrefs.getBoolean3("QUIT_RECOMMEND_SEARCH", true)) {
            AppPrefs.putBoolean3("QUIT_RECOMMEND_SEARCH", false);
        }
        onSearchModeChanged(false);
        presenter.setVisibleState(false);
    }

    @Override
    public void onSearchModeChanged(boolean searchMode) {
        View view = searchFragment.getView();
        if (view != null) {
            view.setVisibility(searchMode ? View.INVISIBLE : View.VISIBLE);
        }

        View emptyView = emptyFragment.getView();
        if (emptyView != null) {
            emptyView.setVisibility(searchMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void hideKeyboard(View v) {
        // The service may be null, and hiding is skipped when no input method is active.
        InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    private void openYouTubeSearch() {
        AnalyticsHelper.trackKeyValue(getAppContext(), "搜索", "点击入口", "YouTube搜索");
        // Passes the current box text, not the presenter keyword, to the YouTube search screen.
        start(YouTubeSearchActivity.
                newInstance(binding.searchEt.getText().toString()));
        ActivityNavigator.loadNativeAds(getAppContext());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The clear button and youtubeSearchText follow every change, including programmatic ones. Empty text
     * is handled before the skip flag, so clearing never uses up the flag.
     */
    @Override
    public void afterTextChanged(@Nullable Editable s) {
        if (s == null)
            return;
        if (TextUtils.isEmpty(s.toString())) {
            binding.editClose.setVisibility(View.GONE);
        } else {
            binding.editClose.setVisibility(View.VISIBLE);
        }
        binding.youtubeSearchText.setText(s);
        final String keyword = s.toString();
        if (TextUtils.isEmpty(keyword)) {
            presenter.clearKeyword();
            onSearchModeChanged(true);
            return;
        }

        if (skipNextTextChange) {
            skipNextTextChange = false;
            return;
        }
        // Reports the keyword length: typing "abc" reports 3.
        SecondJudgeState.getInstance().recordClick(keyword.length());
        presenter.setKeyword(keyword);
        presenter.setVisibleState(true);
    }

    @Override
    public void onSearch(@Nullable String keyword, boolean fullMode) {

        if (TextUtils.isEmpty(keyword)) return;

        presenter.setKeyword(keyword);
        performSearch(true);

        // The flag is set after performSearch and before setText. The afterTextChanged call that
        // setText fires then returns early, and setVisibleState(true) does not undo the results
        // view.
        skipNextTextChange = true;
        binding.searchEt.setText(keyword);
        binding.searchEt.setSelection(keyword.length());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_item_btn:
                SecondJudgeState.getInstance().refreshQualified();
                performSearch(false);
                break;
            case R.id.containerSearchYoutube: {
                // If an external player is required, the YouTube results page opens with the
                // presenter keyword appended to the query URL. The tracker mode is SEARCH when
                // SecondJudgeState is qualified and NORMAL otherwise. If not, the in-app YouTube
                // search screen opens.
                if (MusicUtils.isExternalPlayerRequired()) {
                    SearchYtTracker.getInstance().setMode(SecondJudgeState.getInstance().isQualified() ? BaseTracker.PlayMode.SEARCH : BaseTracker.PlayMode.NORMAL);
                    ActivityNavigator.openYoutubePlaylist(
                            getContext(), "https://m.youtube.com/results?search_query=" + presenter.getKeyword());
                } else {
                    openYouTubeSearch();
                    SecondJudgeState.getInstance().refreshQualified();
                }
            }
            break;
            case R.id.edit_close:
                // The empty text fires afterTextChanged, which clears the presenter keyword and
                // shows the empty view.
                binding.searchEt.setText("");
                SecondJudgeState.getInstance().init();
                break;
            case R.id.iv_back:
                popBack();
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Tries the search interstitial first; the value from super decides whether the back press
        // is consumed.
        AdsManager.getInstance().showSearchInterstitialAdIfAllowed(getAppContext());
        return super.onBackPressedSupport();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the hardware enter key; returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            SecondJudgeState.getInstance().refreshQualified();
            performSearch(false);
            return true;
        }
        return false;
    }

}
