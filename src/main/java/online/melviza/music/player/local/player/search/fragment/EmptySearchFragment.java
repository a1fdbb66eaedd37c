/*
 * Shows the search history panel: two headings around a fixed item, then the stored search
 * records, newest first, read from SearchRecordDao off the main thread. Tapping a record bumps its
 * modified time and passes its keyword to the SearchCallback. The remove icon deletes one record,
 * and the clear icon asks for confirmation and deletes all. saveKeyword inserts or touches the
 * record for a keyword. setListener has to run before the view is created, since initAdapter hands
 * the listener to the adapter then.
 */
package online.melviza.music.player.local.player.search.fragment;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.RecyclerOnlyBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.SearchRecord;
import online.melviza.music.player.local.player.dao.entity.SearchRecordDao;
import online.melviza.music.player.local.player.data.DefaultItem;
import online.melviza.music.player.local.player.data.Typed;
import online.melviza.music.player.local.player.data.ValueItem;
import online.melviza.music.player.local.player.search.adapter.SearchResultAdapter;
import online.melviza.music.player.local.player.search.presenter.SearchCallback;
import online.melviza.music.player.local.player.util.DialogHelper;

import free.music.offline.business.observer.BaseObserver;

public class EmptySearchFragment extends BaseFragment<RecyclerOnlyBinding> implements BaseRecyclerAdapter.ItemViewListener,BaseRecyclerAdapter.ItemClickListener{
    private SearchResultAdapter adapter;
    private SearchRecordDao recordDao;
    /**
     * Receives keyword taps from onItemClick and is also given to the adapter in initAdapter.
     */
    private SearchCallback listener;
    /**
     * The history query in flight; replaced on each refresh and dropped in onDestroyView so a late
     * result cannot touch a destroyed view.
     */
    private Subscription subscription;
    /**
     * Three fixed entries at positions 0 to 2, followed by the records; cleared and refilled on
     * each refresh.
     */
    private List<Typed> items=new ArrayList<>();

    public void setListener(SearchCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recordDao is first set here, so refreshHistory, saveKeyword and the click handlers
        // expect the view to have been created.
        recordDao=MusicLibraryHolder.getInstance().getSession().getSearchRecordDao();
        initAdapter();
    }

    private void initAdapter() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new SearchResultAdapter();
        adapter.setItemListener(this);
        adapter.setItemClickListener(this);
        adapter.setItemClickListener(listener);
        binding.recyclerView.setAdapter(adapter);
        refreshHistory();
    }

    public void refreshHistory(){
        // Rebuilt from scratch so the headings appear once and the records come only from the
        // latest query.
        items.clear();
        items.add(new ValueItem(R.string.search_hot_keyword));
        items.add(new DefaultItem());
        items.add(new ValueItem(R.string.search_keyword_record));
        // Cancelling the previous query keeps two results from both appending records after the
        // headings.
        if (subscription!=null){
            subscription.unsubscribe();
        }
        subscription=recordDao.queryBuilder()
                .orderDesc(SearchRecordDao.Properties.DateModified)
                .rx()
                .list()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<SearchRecord>>(){
                    @Override
                    public void onNext(List<SearchRecord> searchRecords) {
                        super.onNext(searchRecords);
                        // records follow the three fixed header items
                        items.addAll(3,searchRecords);
                        // The adapter gets the same list instance that is later cleared and
                        // refilled.
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // view type 2 holds the search records
        if (adapter.getItemViewType(position)==2){
            Typed o=(Typed) adapter.getItem(position);
            if (o!=null && o instanceof SearchRecord) {
                SearchRecord record= (SearchRecord) o;
                // The query orders by DateModified descending, so the tapped record moves to the
                // top at the next refresh; the list shown now is not reordered.
                record.setDateModified(System.currentTimeMillis());
                recordDao.update(record);
                if (this.listener!=null){
                    // The record's keyword is passed with enterSearch set to false.
                    listener.onSearch(record.getKeyWord(), false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (subscription!=null){
            subscription.unsubscribe();
            subscription=null;
        }
        super.onDestroyView();
    }

    public void saveKeyword(String keyword){
        try{
            // Null or empty keywords are never stored.
            if (TextUtils.isEmpty(keyword)){
                return;
            }
            long now=System.currentTimeMillis();
            // unique() expects at most one record per keyword, which holds as long as this method
            // updates an existing record instead of inserting a second one.
            SearchRecord oldItem= recordDao.queryBuilder().where(SearchRecordDao.Properties.KeyWord.eq(keyword)).unique();
            if (oldItem==null){
                // A null id lets the database assign one; both timestamp arguments get the same
                // current time.
                SearchRecord searchRecord=new SearchRecord(null,keyword,now,now);
                recordDao.insert(searchRecord);
            }else {
                oldItem.setDateModified(now);
                recordDao.update(oldItem);
            }
        }catch (SQLiteFullException e){

        }

    }

    private void confirmClearHistory(){
        // The dialog is built only while the activity is alive.
        if (!DialogHelper.isActivityAlive(getActivity())){
            return;
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_clear_history_title)
                .setMessage(R.string.dialog_clear_history_content)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After deleting all records, the refresh leaves only the three fixed
                        // entries.
                        recordDao.deleteAll();
                        refreshHistory();
                    }
                }).show();
    }

    @Override
    public void onItemAction(View view, int position) {
        // Removes one record from the database and from the adapter directly, without querying
        // again.
        if (view.getId()==R.id.iv_remove){
            Typed o=(Typed) adapter.getItem(position);
            if (o!=null && o instanceof SearchRecord) {
                SearchRecord searchRecord= (SearchRecord) o;
                recordDao.delete(searchRecord);
                adapter.removeItem(position);
            }
        }else if (view.getId()==R.id.iv_clear){
            confirmClearHistory();
        }

    }
}
