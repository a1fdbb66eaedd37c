/*
 * Shows a horizontal grid of category entries fetched for the current app language, lets the user
 * check some, and stores them in the local CustomizedMusicList table. Mode 0 stays hidden until
 * data arrives and offers a skip button. It calls popBack on an empty or failed fetch and enables
 * save only while something is checked. Mode 1 shows a back button and title, with save always
 * enabled. onViewCreated builds the views and adapter before starting the fetch, so the result
 * finds an adapter to fill. Saving replaces every stored row, uploads them, drops the cached
 * custom video list and posts an event before popping back.
 */
package online.melviza.music.player.local.player.onlinemusic.custommusic;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.common.event.EventBusManager;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.CustomizedProgressBinding;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.CustomizedMusicList;
import online.melviza.music.player.local.player.dao.entity.CustomizedMusicListDao;
import online.melviza.music.player.local.player.data.Country;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.event.NameCount;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.net.ServiceFactory;
import free.music.offline.business.remote.response.BaseResponse;
import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomClass;
import online.melviza.music.player.local.player.onlinemusic.holder.VideoListCache;
import online.melviza.music.player.local.player.settings.SettingsManager;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.AppPrefs;

public class CustomizedMusicFragment extends BaseFragment<CustomizedProgressBinding> implements View.OnClickListener, View.OnTouchListener {
    /**
     * Must stay in step with the item decoration below, whose switches handle only slot indices 0,
     * 1 and 2.
     */
    private int spanCount = 3;

    private CustomizedMusicAdapter adapter;
    /**
     * Read from the arguments in onCreate; 0 and 1 are the two layouts setupViews knows.
     */
    private int mode;
    /**
     * Kept so onDestroyView can cancel a fetch that hasn't finished.
     */
    private Subscription fetchSubscription;
    public static String ARG_MODE = "MODE";


    /**
     * The mode goes into the fragment arguments, which the framework restores, so it survives
     * recreation.
     */
    public static CustomizedMusicFragment newInstance(int mode) {
        CustomizedMusicFragment fragment = new CustomizedMusicFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, mode keeps its default of 0.
            mode = args.getInt(ARG_MODE, 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with ThemeManager.resetBackgrounds in onDestroy.
        ThemeManager.getInstance().setBlurRadius(ContextCompat.getColor(getAppContext(), R.color.down_light_blue));
        view.setOnTouchListener(this);
        // setupViews must run first because it creates the adapter the fetch result is handed to.
        setupViews();
        loadByLanguage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customizedmusic_list;
    }

    private void loadByLanguage() {
        Country country = SettingsManager.getCurrentLanguage();
        String shortName = country.getShortLanguage();
        String subLang = country.getShortName();

        // For "en" and every other language except "zh", the language code is sent as is;
        // fetchList upper-cases it, so "de" is requested as "DE".
        if (shortName.equalsIgnoreCase("en")) {
            fetchList(shortName);
        } else if (shortName.equalsIgnoreCase("zh")) {
            // Simplified Chinese for mainland or unknown region, traditional otherwise
            if (subLang.equals("") || subLang.equalsIgnoreCase("CN")) {
                fetchList(shortName);
            } else {
                // For example, zh with region HK is requested as "TW".
                shortName = "TW";
                fetchList(shortName.toUpperCase());
            }
        } else {
            fetchList(shortName);
        }
    }

    private void fetchList(String shortName) {
        Context context = getAppContext();
        // With no context nothing is requested and the grid stays empty.
        if (context == null) {
            return;
        }
        // Requests up to 50 entries for the upper-cased code on a new thread and delivers the
        // result on the main thread.
        fetchSubscription = ServiceFactory.getCachedFreeService(context.getApplicationContext())
                .getCustomClasses(shortName.toUpperCase(), 50)
                .filter(new Func1<BaseResponse<ArrayList<CustomClass>>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<ArrayList<CustomClass>> response) {
                        // A null response is dropped, so the stream completes without onNext.
                        return response != null;
                    }
                })
                .map(new Func1<BaseResponse<ArrayList<CustomClass>>, ArrayList<CustomClass>>() {
                    @Override
                    public ArrayList<CustomClass> call(BaseResponse<ArrayList<CustomClass>> response) {
                        return response.getData();
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (mode == 0) {
                            // In mode 0 the whole view stays hidden until a non-empty list
                            // arrives.
                            binding.getRoot().setVisibility(View.GONE);
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ArrayList<CustomClass>>() {

                    @Override
                    public void onNext(ArrayList<CustomClass> list) {
                        super.onNext(list);
                        if (list != null && list.size() > 0) {
                            if (adapter != null) {
                                // Entries the user saved before are pre-checked before the adapter
                                // receives them.
                                markSavedItems(list);
                                adapter.setItems(list);
                                if (mode == 0) {
                                    binding.getRoot().setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // An empty or null list closes mode 0; mode 1 keeps its grid as it is.
                            if (mode == 0) {
                                popBack();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure is handled like the empty case: only mode 0 closes.
                        if (mode == 0) {
                            popBack();
                        }
                    }
                });
    }

    /**
     * Loads every saved row and checks each fetched entry whose class id matches one. For example,
     * saved ids 5 and 9 check fetched entries 5 and 9 and leave 7 unchecked. The query runs
     * synchronously on the caller's thread, and flags are only ever set to true.
     */
    private void markSavedItems(List<CustomClass> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        List<CustomizedMusicList> saved = MusicLibraryHolder.getInstance().getSession().getCustomizedMusicListDao().queryBuilder().list();
        if (saved == null || saved.size() <= 0) {
            return;
        }
        for (CustomClass customClass : list) {
            for (CustomizedMusicList savedItem : saved) {
                if (customClass.getClassId() == savedItem.getClassId()) {
                    customClass.setSelected(true);
                }
            }
        }
    }

    private void setupViews() {
        // Any other mode keeps the layout's default visibilities and title margin.
        switch (mode) {
            case 0:
                binding.backImage.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.GONE);
                binding.backMock.setVisibility(View.GONE);
                binding.skipButton.setVisibility(View.VISIBLE);
                applyTopMargin(R.dimen.splash_MT);
                break;
            case 1:
                binding.backImage.setVisibility(View.VISIBLE);
                binding.titleText.setVisibility(View.VISIBLE);
                binding.backMock.setVisibility(View.VISIBLE);
                binding.skipButton.setVisibility(View.GONE);
                applyTopMargin(R.dimen.common_size_76dp);
                break;
        }
        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });

        // The animation is played through scheduleLayoutAnimation once the adapter is attached
        // below.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getAppContext(), R.anim.grid_layout_animation_from_bottom);
        // With HORIZONTAL orientation the spans run down the screen, so each run of three
        // consecutive positions fills one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.HORIZONTAL, false);
        gridLayoutManager.setAutoMeasureEnabled(true);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setLayoutAnimation(controller);
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                parent.getChildCount();

                int splitXMargin = (int) getResources().getDimension(R.dimen.common_size_8dp);
                int sideMargin = (int) getResources().getDimension(R.dimen.common_size_22dp);
                int splitYMargin = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
                // Mode 1 shrinks the vertical step to 40%, truncated to an int; 16px becomes 6px.
                if (mode == 1) {
                    splitYMargin *= 0.4f;
                }
                // staggered offsets: even rows step down, odd rows step up
                int row = position / spanCount;
                // With step s, positions 0, 1 and 2 get top offsets 3s, 2s and s with sideMargin
                // on the left. Positions 3, 4 and 5 get 0, -s and -2s. From position 6 the cycle
                // repeats with splitXMargin on the left. A negative top shifts the item upward.
                switch (row % 2) {
                    case 0:
                        // Only the first group gets the wider sideMargin on its left edge.
                        if (row == 0) {
                            switch (position % spanCount) {
                                case 0:
                                    outRect.set(sideMargin, splitYMargin * 3, splitXMargin, 0);
                                    break;
                                case 1:
                                    outRect.set(sideMargin, splitYMargin * 2, splitXMargin, 0);
                                    break;
                                case 2:
                                    outRect.set(sideMargin, splitYMargin * 1, splitXMargin, 0);
                                    break;
                            }
                        } else {
                            switch (position % spanCount) {
                                case 0:
                                    outRect.set(splitXMargin, splitYMargin * 3, splitXMargin, 0);
                                    break;
                                case 1:
                                    outRect.set(splitXMargin, splitYMargin * 2, splitXMargin, 0);
                                    break;
                                case 2:
                                    outRect.set(splitXMargin, splitYMargin * 1, splitXMargin, 0);
                                    break;
                            }
                        }
                        break;
                    case 1:
                        switch (position % spanCount) {
                            case 0:
                                outRect.set(splitXMargin, 0, splitXMargin, 0);
                                break;
                            case 1:
                                outRect.set(splitXMargin, -splitYMargin * 1, splitXMargin, 0);
                                break;
                            case 2:
                                outRect.set(splitXMargin, -splitYMargin * 2, splitXMargin, 0);
                                break;
                        }
                        break;

                }
            }
        });

        // Created here, before loadByLanguage runs, and given the same mode so cell sizes match
        // the screen.
        adapter = new CustomizedMusicAdapter(mode);
        if (mode == 0) {
            adapter.setSelectionListener(new CustomizedMusicAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(List<CustomClass> list) {
                    // Enables save as soon as any entry is checked and disables it when the scan
                    // finds none; unchecking the last checked box turns it off.
                    for (CustomClass item : list) {
                        if (item.isSelected()) {
                            if (!binding.customizedButton.isEnabled()) {
                                binding.customizedButton.setEnabled(true);
                            }
                            return;
                        }
                    }
                    binding.customizedButton.setEnabled(false);
                }
            });

        } else {
            // Mode 1 allows saving with nothing checked, which clears the stored selection.
            binding.customizedButton.setEnabled(true);
        }
        // The adapter is attached 200 ms later. Items set before then go straight into it, and
        // notifyDataSetChanged plus scheduleLayoutAnimation show them with the grid animation.
        binding.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.setAdapter(adapter);
                binding.recyclerView.getAdapter().notifyDataSetChanged();
                binding.recyclerView.scheduleLayoutAnimation();
            }
        }, 200);

        binding.skipButton.setOnClickListener(this);
        binding.customizedButton.setOnClickListener(this);
    }

    /**
     * Reuses the title's existing ConstraintLayout params when present, so its constraints are
     * kept and only the top margin changes.
     */
    private void applyTopMargin(int dimen) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.customizedTitle.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.topMargin = (int) getResources().getDimension(dimen);
        binding.customizedTitle.setLayoutParams(layoutParams);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Posts the mode with the detach event on every detach, whether or not anything was saved.
        EventBusManager.getInstance().post(new NameCount("CUSTOM_MUSIC_DETACH", mode));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customized_btn:
                if (adapter != null) {
                    List<CustomClass> items = adapter.getItems();
                    // An empty list has nothing to save, so the screen just closes.
                    if (items != null && items.size() > 0) {
                        saveSelection(items);
                        // The flag is set as soon as the save starts, before the background write
                        // finishes.
                        AppPrefs.putBoolean("customized_saved", true);
                    } else {
                        popBack();
                    }
                } else {
                    popBack();
                }
                AnalyticsHelper.trackKeyValue(getAppContext(), "个性化", "点击入口", "保存");
                break;
            case R.id.skip_btn:
                popBack();
                AnalyticsHelper.trackKeyValue(getAppContext(), "个性化", "点击入口", "跳过");
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Replaces the stored selection: the table is cleared when the chain is subscribed, and
     * checked entries become CustomizedMusicList rows written in one insertInTx call. The list
     * must be non-empty, since buffer needs a count of at least 1; onClick ensures this.
     */
    private void saveSelection(final List<CustomClass> list) {
        final CustomizedMusicListDao dao = MusicLibraryHolder.getInstance().getSession().getCustomizedMusicListDao();
        Observable.from(list)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        dao.deleteAll();
                    }
                })
                .filter(new Func1<CustomClass, Boolean>() {
                    @Override
                    public Boolean call(CustomClass customClass) {
                        boolean isSelected = customClass.isSelected();
                        if (isSelected) {
                            // Each checked class id is reported to analytics as it passes the
                            // filter.
                            AnalyticsHelper.trackKeyValue(getAppContext(), "个性化", "点击入口", String.valueOf(customClass.getClassId()));
                        }
                        return isSelected;
                    }
                })
                .map(new Func1<CustomClass, CustomizedMusicList>() {
                    @Override
                    public CustomizedMusicList call(CustomClass customClass) {
                        return new CustomizedMusicList(customClass.getClassId(), customClass.getTitle());
                    }
                })
                // collect the selected entries so they are inserted in one transaction
                .buffer(list.size())
                .flatMap(new Func1<Iterable<CustomizedMusicList>, Observable<Iterable<CustomizedMusicList>>>() {
                    @Override
                    public Observable<Iterable<CustomizedMusicList>> call(Iterable<CustomizedMusicList> customizedMusicLists) {
                        return dao.rx().insertInTx(customizedMusicLists);
                    }
                })
                .delay(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        binding.progressLayout.setVisibility(View.VISIBLE);
                        binding.customLayout.setVisibility(View.GONE);
                    }
                })
                .subscribe(new BaseObserver<Iterable<CustomizedMusicList>>() {
                               @Override
                               public void onCompleted() {
                                   super.onCompleted();
                                   binding.progressLayout.setVisibility(View.GONE);
                                   binding.customLayout.setVisibility(View.VISIBLE);
                                   binding.getRoot().setVisibility(View.GONE);
                                   PlaylistSync.uploadCustomizedMusicLists();
                                   // Drops the cached video list under the local custom id so it
                                   // isn't served for the old selection.
                                   VideoListCache.getInstance().remove(IOnlinePlayList.LOCAL_CUSTOM_SERVICE_ID);
                                   EventBusManager.getInstance().post(new NameCount("CUSTOM_MUSIC_CHANGED", mode));

                                   popBack();
                               }

                               @Override
                               public void onNext(Iterable<CustomizedMusicList> customizedMusicList) {
                                   super.onNext(customizedMusicList);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // On failure the screen also closes and the progress layout is
                                   // hidden again.
                                   super.onError(e);
                                   popBack();
                                   binding.progressLayout.setVisibility(View.GONE);
                                   binding.customLayout.setVisibility(View.VISIBLE);
                               }
                           }
                );
    }

    @Override
    public void onDestroyView() {
        // Cancels an unfinished fetch so its callbacks don't reach the binding after the view is
        // gone.
        if (fetchSubscription != null) {
            fetchSubscription.unsubscribe();
            fetchSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart to the ThemeManager call in onViewCreated.
        ThemeManager.getInstance().resetBackgrounds();
    }

}
