/*
 * Base screen for choosing songs. It sets the toolbar's back button, then calls the subclass to
 * build its list and load its entries into items.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.SelectAllBinding;

/**
 * 选择歌曲界面
 */
public abstract class BaseSelectedMusicActivity<T> extends BaseFragment<SelectAllBinding> implements View.OnClickListener {

    /**
     * Holds the subclass's selectable entries; from onCreate on it is an empty list, not null.
     */
    protected List<T> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
        // Created in onCreate so it exists before onViewCreated calls loadData.
        this.items = new ArrayList<>();

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupRecyclerView();
        loadData();
    }

    protected abstract void setupRecyclerView();

    protected abstract void loadData();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_selected_music;
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    protected void setToolbarTitle(String title) {
        binding.toolbar.setTitle(title);
    }

    private void setupToolbar() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pop();
            }
        });
    }

}
