/*
 * Shows a horizontal list of themes, previews the chosen one and paints a blurred copy of it as
 * the screen background. A presenter loads the themes and calls back showThemes, but the list only
 * reaches the adapter once onLazyInitView has set dataReady, so whichever of the two arrives last
 * puts it on screen. A click either starts the storage permission flow through ThemePermissions,
 * which calls back into the granted, rationale and denied methods, or selects a theme, which
 * stores its URL with ThemeManager. Themes are saved on back press, and the current theme is
 * reported to analytics on destroy.
 */
package online.melviza.music.player.local.player.theme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.ActivityThemeBinding;
import online.melviza.music.player.local.player.firebase.push.PushMessage;
import online.melviza.music.player.local.player.firebase.push.ThemeMessage;
import online.melviza.music.player.local.player.theme.adapter.ThemeAdapter;
import online.melviza.music.player.local.player.theme.contract.ThemeContract;
import online.melviza.music.player.local.player.theme.manager.Theme;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.theme.manager.ThemePresenterImpl;
import online.melviza.music.player.local.player.theme.manager.ThemeRepository;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.RecycleUtils;

public class ThemeActivity extends BaseFragment<ActivityThemeBinding> implements BaseRecyclerAdapter.ItemClickListener, ThemeContract.ThemeView {

    private ThemeContract.ThemePresenter presenter;
    private ThemeAdapter themeAdapter;
    /**
     * Working copy of the presenter's list plus the inserted default entry; applyPendingThemes
     * hands it to the adapter.
     */
    private List<Theme> themes = new ArrayList<>();

    /**
     * Set by onLazyInitView. Until then, themes from showThemes are held and not shown.
     */
    private boolean dataReady = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
        // Clears the stored QUIT_RECOMMEND_THEME flag each time this screen is created.
        AppPrefs.putBoolean3("QUIT_RECOMMEND_THEME", false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Views must exist first: the presenter may call showThemes, and showThemes keeps nothing
        // while themeAdapter is still null.
        initPresenter();
    }

    private void initPresenter() {
        ThemeRepository themeRepository = new ThemeRepository();
        setPresenter(new ThemePresenterImpl(getAppContext(), this, themeRepository));
        if (presenter != null) {
            presenter.loadThemes();
        }
    }

    private void initViews() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });

        // Shows the stored theme before any list arrives; applyPendingThemes loads it again once
        // the list is shown.
        loadCurrentTheme();

        themeAdapter = new ThemeAdapter();
        themeAdapter.setItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        binding.themeRecycler.setAdapter(themeAdapter);
        binding.themeRecycler.setLayoutManager(layoutManager);

    }

    /**
     * Called by ThemePermissions once READ_EXTERNAL_STORAGE is held; it clears the activity's
     * permission flag before calling DeviceUtils.pickImage.
     */
    public void onStoragePermissionGranted() {
        PermissionUtils.setActivityPermissionFlag(getActivity(), false);
        DeviceUtils.pickImage(this);
    }

    /**
     * Dialog for a denial that may still be asked about. The first listener only clears the
     * permission flag. The result callback asks again through ThemePermissions and stores the
     * boolean returned by PermissionUtils.runThenCheckPermission as the flag.
     */
    public void showStoragePermissionRationale() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object data) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        ThemePermissions.requestStoragePermission(ThemeActivity.this);
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE));
            }
        }, R.string.permission_dialog_storage_content);
    }

    /**
     * Dialog for a denial with no rationale to show. Both callbacks clear the flag, and the result
     * callback also opens the app settings screen.
     */
    public void showStoragePermissionDenied() {
        DialogHelper.showMessageDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
            }
        }, new DialogHelper.ResultCallback() {
            @Override
            public void onResult(Object data) {
                PermissionUtils.setActivityPermissionFlag(getActivity(), false);
                ActivityNavigator.openAppSettings();
            }
        }, R.string.permission_dialog_storage_content);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ThemePermissions acts only on request code 23; any other code gets just the superclass
        // handling.
        ThemePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Adapter positions run one ahead of item indices, so position 3 maps to getItem(2). The
     * previous selection is unmarked first, which is skipped when the selected position is 0 or
     * less; then the new item is marked and the whole list is redrawn. The image is loaded, shown
     * in the preview and blurred off the main thread for the background. The URL is saved through
     * manager straight away, without waiting for the load.
     */
    public void selectTheme(int position, ThemeManager manager) {
        int preIndex = themeAdapter.getSelectedPosition() - 1;
        if(preIndex > -1){
            Theme preTheme = (Theme) themeAdapter.getItem(preIndex);
            preTheme.setSelected(false);
        }
        themeAdapter.setSelectedPosition(position);
        Theme theme = (Theme) themeAdapter.getItem(position - 1);
        theme.setSelected(true);
        themeAdapter.notifyDataSetChanged();
        // Both listener methods return false, so Glide still finishes the request in its usual
        // way; submit() runs it without a view target, which leaves the display work to
        // onResourceReady.
        ThemeManager.getInstance().loadBitmap(getAppContext(), manager.resolveImage(theme.getUrl())).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Bitmap> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                // A recycled bitmap is skipped, since it can no longer be drawn or blurred.
                if (!RecycleUtils.isRecycled3(resource)) {
                    binding.previewTheme.setImageBitmap(resource);
                    // The blur runs on a new thread, and the result is applied on the main thread
                    // because views may only be changed there.
                    Observable.create(new Observable.OnSubscribe<Bitmap>() {
                        @Override
                        public void call(Subscriber<? super Bitmap> subscriber) {
                            subscriber.onNext(ThemeManager.getInstance().blurBitmap(getAppContext(), resource, 25, 0.2f));
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<Bitmap>() {
                                @Override
                                public void onNext(Bitmap bitmap) {
                                    super.onNext(bitmap);
                                    binding.getRoot().setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            });
                }
                return false;
            }
        }).submit();
        manager.setCurrentTheme(theme.getUrl());
    }

    /**
     * Same preview and blurred-background steps as selectTheme, but for the URL saved under
     * CURRENT_THEME_URL, with an empty string when none is saved.
     */
    private void loadCurrentTheme() {
        ThemeManager.getInstance().loadBitmap(getAppContext(), ThemeManager.getInstance().resolveImage(AppPrefs.getString2("CURRENT_THEME_URL", ""))).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (!RecycleUtils.isRecycled3(resource)) {
                    binding.previewTheme.setImageBitmap(resource);
                    Observable.create(new Observable.OnSubscribe<Bitmap>() {
                        @Override
                        public void call(Subscriber<? super Bitmap> subscriber) {
                            subscriber.onNext(ThemeManager.blurBitmap(getAppContext(), resource, 25, 0.2f));
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<Bitmap>() {
                                @Override
                                public void onNext(Bitmap bitmap) {
                                    super.onNext(bitmap);
                                    binding.getRoot().setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            });
                }
                return false;
            }
        }).submit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1003 that carries a data URI is passed to the presenter to
        // crop.
        if(requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            if (presenter != null && data.getData() != null) {
                presenter.cropTheme(this, data.getData());
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A 2001 result for request 1004 passes the bundle on to be blurred; for request 1006, a
        // non-null bundle is added as a new theme. Other codes are ignored.
        if (requestCode == 1004 && resultCode == 2001) {
            if (presenter != null) {
                presenter.blurTheme(this, data);
            }
        } else if (requestCode == 1006 && resultCode == 2001) {
            if (data != null && presenter != null) {
                presenter.addTheme(data);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (presenter != null) {
            // Persists the adapter's current items before the screen closes.
            presenter.saveThemes(themeAdapter.getItems());
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void setPresenter(ThemeContract.ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showThemes(List<Theme> themes) {
        // Without an adapter the incoming list is dropped entirely, because initViews has not run
        // yet.
        if (themeAdapter != null) {
            if (this.themes == null) {
                this.themes = new ArrayList<>();
            }
            this.themes.clear();
            this.themes.addAll(themes);
            // The default entry goes first when the list starts with online themes, otherwise after the first entry
            if (this.themes.size() > 0) {
                // For [local, online] the result is [local, default, online]; for [online, ...]
                // the default entry becomes index 0. An empty list gets no default entry.
                if (this.themes.get(0).getUrl().contains("http")) {
                    this.themes.add(0, new Theme("","default",false));
                } else {
                    this.themes.add(1, new Theme("","default",false));
                }
            }
            applyPendingThemes();
        }
    }

    /**
     * Gate shared by showThemes and onLazyInitView. It does nothing until dataReady is set, so
     * whichever call comes last puts the held list into the adapter. An empty list skips the
     * adapter update, but the current theme is still reloaded.
     */
    private void applyPendingThemes() {
        if (!dataReady) {
            return;
        }

        if (themes != null && themes.size() > 0) {
            themeAdapter.setItems(themes);
            themeAdapter.notifyDataSetChanged();
            selectThemeFromArguments(getArguments());
        }
        loadCurrentTheme();
    }

    /**
     * Acts only on arguments whose ACTION is the select-theme action and whose DATA is a
     * ThemeMessage. The message's observable yields a theme name, and the first adapter item with
     * that name is selected. Item index i is passed as adapter position i + 1 to match the offset
     * in selectTheme, so index 2 becomes position 3.
     */
    private void selectThemeFromArguments(Bundle args) {
        if (args == null) {
            return;
        }

        PushMessage msg = null;
        String action = args.getString("ACTION");
        if ("online.melviza.music.player.local.player.ACTION_SELECT_THEME".equals(action)) {
            msg = (PushMessage) args.getSerializable("DATA");
        }

        if (msg != null && msg.getTargetClass() == ThemeMessage.class) {
            ThemeMessage themeMessage = (ThemeMessage) msg;
            themeMessage.getObservable(getAppContext())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            if (themeAdapter != null) {
                                List<Theme> themes = themeAdapter.getItems();
                                if (themes != null && themes.size() > 0) {
                                    for (int i = 0; i < themes.size(); i ++) {
                                        Theme theme = themes.get(i);
                                        if (TextUtils.equals(theme.getName(), s)) {
                                            selectTheme(i + 1, ThemeManager.getInstance());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getAppContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reportCurrentTheme();
    }

    /**
     * Builds the analytics value from ThemeManager's current URL. An empty URL uses a fixed label,
     * a URL found among the saved online themes uses that theme's name, and any other URL uses a
     * second fixed label. When a URL is set but no online themes are saved, nothing is reported.
     */
    private void reportCurrentTheme() {
        String currentTheme = ThemeManager.getInstance().getCurrentTheme();
        String trackName = null;
        if(!TextUtils.isEmpty(currentTheme)) {
            ArrayList<Theme> onlineThemes = AppPrefs.getOnlineThemes();
            if(onlineThemes != null && onlineThemes.size() > 0) {
                for (Theme theme : onlineThemes) {
                    if(TextUtils.equals(theme.getUrl(), currentTheme)) {
                        trackName = theme.getName();
                        break;
                    }
                }
            }else {
                return;
            }
        } else {
            trackName = "\u9ed8\u8ba4\u4e3b\u9898";
        }
        trackName = TextUtils.isEmpty(trackName) ? "\u81ea\u5b9a\u4e49\u4e3b\u9898" : trackName;
        AnalyticsHelper.trackKeyValue(getAppContext(), "\u4e3b\u9898", "\u70b9\u51fb\u5165\u53e3", trackName);
    }

    /**
     * The adapter's view type picks the action: 0 starts the storage permission flow, 1 selects
     * the theme at that position, and other types do nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        ThemeManager manager = ThemeManager.getInstance();
        switch (themeAdapter.getItemViewType(position)) {
            case 0:
                PermissionUtils.setActivityPermissionFlag(getActivity(), PermissionUtils.runThenCheckPermission(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        ThemePermissions.requestStoragePermission(ThemeActivity.this);
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE));
                break;
            case 1:
                selectTheme(position, manager);
                break;
            default:
                break;
        }

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Marks the view ready and shows any list that showThemes has already stored.
        dataReady = true;
        applyPendingThemes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    protected View getContentRoot() {
        return binding.toolbar;
    }
}
