/*
 * Bottom menu that lists MenuItem2 entries in a four-column grid under an optional title.
 * show(title, items, manager) stores both values and adds the dialog. initViews then fills the
 * adapter, and tapping an entry runs it and closes the dialog.
 */
package online.melviza.music.player.local.player.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.NameListDialogBinding;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.musicstore.adapter.SimpleListAdapter;

/**
 * 显示一组List bottomMenu
 */

public class BottomMenuDialog extends BaseBottomDialog<NameListDialogBinding> implements BaseRecyclerAdapter.ItemViewListener {
    private String title;
    private List<MenuItem2> items;
    private SimpleListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new SimpleListAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty or null title leaves the text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            binding.tvName.setText(title);
        }
        adapter.setItemListener(this);
        // With null items the grid stays empty.
        if (items != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void show(String title, List<MenuItem2> items, FragmentManager manager) {
        // Stored before the fragment is added, because initViews reads these values when the view
        // is created.
        this.title = title;
        this.items = items;
        show(manager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_menu_dialog;
    }

    /**
     * action is used as an index into the adapter's items. The item runs before the dialog is
     * dismissed.
     */
    @Override
    public void onItemAction(View view, int action) {
        ((MenuItem2) adapter.getItems().get(action)).run();
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager) {
        try {
            manager.executePendingTransactions();
            if (!isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, this.getClass().getName());
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            // ignore
        }

    }
}
