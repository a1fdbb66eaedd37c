/*
 * Lets the user choose the app language from SettingsManager's list. Tapping a valid row saves the
 * choice to preferences, applies it to the application resources, stores it as the selected
 * country, moves the check mark, retitles the toolbar and clears the TipTextHelper cache. The
 * heavier follow-up work waits until onPause. If anything changed, the cached request directory is
 * deleted and REFRESH_LANGUAGE_EVENT is posted once, so several picks in one visit cause one
 * refresh.
 */
package online.melviza.music.player.local.player.settings.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import free.music.offline.common.event.EventBusManager;

import java.io.File;
import java.util.ArrayList;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.ToolbarRecyclerBinding;
import online.melviza.music.player.local.player.data.Country;
import online.melviza.music.player.local.player.settings.SettingsManager;
import online.melviza.music.player.local.player.settings.adapter.LanguageAdapter;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.FileUtils;
import online.melviza.music.player.local.player.util.TipTextHelper;

import org.greenrobot.eventbus.Subscribe;

public class ChangeLanguageFragment extends BaseFragment<ToolbarRecyclerBinding> implements BaseRecyclerAdapter.ItemClickListener {
    private LanguageAdapter adapter;
    /**
     * Set by each accepted pick and cleared after the onPause work, so leaving without a change
     * does nothing.
     */
    private boolean languageChanged;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run first, because it creates the adapter that loadLanguageList fills.
        setupViews();
        loadLanguageList();
    }
    private void loadLanguageList() {
        // getLanguages returns SettingsManager's own list, with the system-default entry first.
        ArrayList<Country> items = SettingsManager.getInstance().getLanguages();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
    private void setupViews() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });

        // The current pick, set by onItemClick. updateToolbar dereferences it.
        Country country = SettingsManager.getInstance().getSelectedCountry();
        updateToolbar(country);

        binding.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new LanguageAdapter();
        adapter.setItemClickListener(this);
        binding.recycler.setAdapter(adapter);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (languageChanged) {
            // Removes cached request data under the app's cache directory before telling
            // subscribers to refresh.
            FileUtils.deleteFile(new File(getAppContext().getCacheDir(), "/ixrevan/request/"));
            EventBusManager.getInstance().post("REFRESH_LANGUAGE_EVENT");
            languageChanged = false;
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        Country item = (Country)adapter.getItem(pos);
        // A row with no item, or with a blank country or language code, is ignored and leaves
        // languageChanged unchanged.
        if (item == null || TextUtils.isEmpty(item.getShortName()) || TextUtils.isEmpty(item.getShortLanguage())) {
            return;
        }
        // Saving must happen before applyLocale, because getLocale reads the stored preference,
        // not this item.
        SettingsManager.saveCurrentLanguage(item);
        SettingsManager.getInstance().applyLocale(getAppContext());
        SettingsManager.getInstance().setSelectedCountry(item);
        adapter.selectLanguage(item);
        updateToolbar(item);
        TipTextHelper.getInstance().clearCache();
        languageChanged = true;
    }

    private void updateToolbar(Country item) {
        binding.toolbar.setLayoutDirection(!DeviceUtils.isRtlLayout() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // The back icon is loaded through SettingsManager.wrapContext, so on N_MR1 and later it is
        // resolved against the chosen locale's configuration.
        binding.toolbar.setNavigationIcon(SettingsManager.wrapContext(getActivity()).getResources().getDrawable(R.mipmap.ic_back));
        // The auto-system entry uses the generic title string. Every other entry supplies its own
        // title text through getChangeLanguageTitle.
        if (item.isAutoSystem()) {
            binding.toolbar.setTitle(R.string.settings_language_change_title);
        } else {
            binding.toolbar.setTitle(item.getChangeLanguageTitle());
        }
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_language;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    @Subscribe
    public void onEvent(String event) {
    }
}
