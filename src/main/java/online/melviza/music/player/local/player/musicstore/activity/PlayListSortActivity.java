/*
 * Shows the user's playlists in a list where rows can be dragged into a new order, selected one by
 * one or all at once, and deleted after a confirmation dialog. A presenter built from the
 * PLAY_LIST_DATA argument loads the lists into the inherited items collection, deletes the chosen
 * ones and saves the new order. The adapter reads from items only through refreshAdapter, so items
 * and the adapter's list must be kept in step. Dragging goes through an ItemTouchHelper set up in
 * setupRecyclerView, and a changed order is saved when the screen stops.
 */
package online.melviza.music.player.local.player.musicstore.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.helper.OnStartDragListener;
import online.melviza.music.player.local.player.base.recyclerview.helper.SimpleItemTouchHelperCallback;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.musicstore.adapter.DraggablePlayListAdapter;
import online.melviza.music.player.local.player.musicstore.fragment.DividerItemDecoration2;
import online.melviza.music.player.local.player.musicstore.presenter.PlayListContract;
import online.melviza.music.player.local.player.musicstore.presenter.PlayListPresenterImpl;
import online.melviza.music.player.local.player.util.DialogHelper;
import free.music.offline.business.observer.BaseObserver;

/**
 * 播放列表排序操作
 */
public class PlayListSortActivity
        extends BaseSelectedMusicActivity<IPlayList>
        implements View.OnClickListener, BaseRecyclerAdapter.ItemClickListener, OnStartDragListener {

    private DraggablePlayListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Copied from the PLAY_LIST_DATA argument and handed unchanged to the presenter constructor;
     * false when the argument is absent.
     */
    private boolean playListData;
    private PlayListContract.PlayListPresenter presenter;

    /**
     * Packs the flag into the arguments bundle, where onViewCreated reads it back under the same
     * key.
     */
    public static PlayListSortActivity newInstance(boolean playListData) {
        PlayListSortActivity fragment = new PlayListSortActivity();
        Bundle args = new Bundle();
        args.putBoolean("PLAY_LIST_DATA", playListData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With no arguments at all, playListData keeps its default of false.
        Bundle bundle = getArguments();
        if (bundle != null)
            playListData = bundle.getBoolean("PLAY_LIST_DATA", false);

        // The presenter is built before the superclass call, so it already exists for any hook
        // that call reaches, such as loadData.
        presenter = new PlayListPresenterImpl(playListData);
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void loadData() {
        // Each emitted list is appended to items. The adapter is handed the accumulated list only
        // in onCompleted, and only if something arrived.
        presenter.loadPlayLists().subscribe(new BaseObserver<List<IPlayList>>() {
            @Override
            public void onNext(List<IPlayList> tList) {
                super.onNext(tList);
                // Null or empty emissions add nothing, so an empty load never reaches
                // refreshAdapter.
                if (tList != null && tList.size() > 0)
                    items.addAll(tList);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                if (items.size() > 0) {
                    refreshAdapter();
                }
            }
        });
    }


    @Override
    public void setupRecyclerView() {
        // The screen is both the drag-start listener passed to the adapter and the row click
        // listener.
        adapter = new DraggablePlayListAdapter(this);
        adapter.setItemClickListener(this);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
        binding.recycler.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        binding.recycler.setAdapter(adapter);

        // The callback wraps the adapter, so a finished drag reorders the adapter's list, and
        // onStop saves it if isOrderChanged reports a move.
        SimpleItemTouchHelperCallback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(binding.recycler);

        // The title starts at zero selected and is then updated by onItemClick and the select-all
        // handler.
        setToolbarTitle(getString(R.string.play_list_selected, 0));
        binding.selectAllLayout.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);
    }

    /**
     * Passes the whole items list to the adapter and redraws every row, used both after loading
     * and after deletion.
     */
    public void refreshAdapter() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // The radio's state before the click decides the direction: unchecked means select
                // every row, checked means clear them all. With three lists and the radio
                // unchecked, all three become selected, the title shows 3 and the radio turns
                // checked.
                boolean selectAll = binding.selectAllRadio.isChecked();
                List<IPlayList> lists = adapter.getItems();
                // With no rows the click changes nothing, not even the radio.
                if (lists != null && lists.size() > 0) {
                    for (IPlayList list : lists) {
                        list.setSelected(!selectAll);
                    }
                    adapter.notifyDataSetChanged();
                    setToolbarTitle(getString(R.string.play_list_selected, selectAll ? 0 : lists.size()));
                    binding.selectAllRadio.setChecked(!selectAll);

                }
                break;
            case R.id.delete_selected:
                deleteSelected();
                break;
        }
    }

    /**
     * Returns quietly when the host is gone, there is no adapter, the list is empty or no row is
     * selected, so the dialog only appears when something can be deleted.
     */
    private void deleteSelected() {
        if (!DialogHelper.isActivityAlive((Context) getActivity()))
            return;

        if (adapter == null)
            return;

        List<IPlayList> lists = adapter.getItems();
        if (lists == null || lists.size() <= 0)
            return;

        int selects = 0;
        for (IPlayList list : adapter.getItems()) {
            if (list.isSelected())
                selects++;
        }

        if (selects <= 0)
            return;

        // Cancel just closes the dialog; Delete hands over to deleteSelectedPlayLists, which
        // gathers the selection again at that moment.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.play_list_delete_title)
                .setMessage(R.string.playlist_delete_content)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelectedPlayLists();
                    }
                })
                .show();
    }


    private void deleteSelectedPlayLists() {
        // Selection is read from the adapter's rows, and the same objects are later removed from
        // items in onCompleted.
        final List<IPlayList> selected = new ArrayList<>();
        List<IPlayList> all = adapter.getItems();
        if (all != null && all.size() > 0) {
            for (IPlayList list : all) {
                if (list.isSelected())
                    selected.add(list);
            }
        }

        // The selected rows leave items and the list is redrawn only in onCompleted. Until then they stay
        // on screen.
        presenter.deletePlayLists(selected).subscribe(new MessageEvent<Void>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                items.removeAll(selected);
                refreshAdapter();
            }
        });
    }

    @Override
    public void onStop() {
        // After the superclass step, a reordered list is passed to the presenter to be saved; an
        // unchanged or empty list is not saved.
        super.onStop();
        if (adapter.isOrderChanged()) {
            List<IPlayList> lists = adapter.getItems();
            if (lists == null || lists.size() <= 0)
                return;

            presenter.savePlayLists(lists);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from the adapter when a row's drag handle is used, so the drag starts without a
        // long press.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Toggles the tapped row, then recounts the whole list to set the title and the radio.
        // With four rows of which three are selected, tapping the fourth gives 4, equal to the
        // item count, so the radio is checked.
        adapter.getItem(position).setSelected(!adapter.getItem(position).isSelected());
        adapter.notifyItemChanged(position);
        int selects = 0;
        for (IPlayList list : adapter.getItems()) {
            if (list.isSelected())
                selects++;
        }
        adapter.notifyDataSetChanged();
        setToolbarTitle(getString(R.string.play_list_selected, selects));
        binding.selectAllRadio.setChecked(selects == adapter.getItemCount());
    }
}
