package online.melviza.music.player.local.player.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.base.BaseFragment;

import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.alarm.AlarmAddActivity;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.recommend.adapter.HomeCardAdapter;
import online.melviza.music.player.local.player.equalizer.EqualizerActivity;
import online.melviza.music.player.local.player.mainpage.MainActivity;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.search.SearchActivity;
import online.melviza.music.player.local.player.theme.ThemeActivity;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.WindowUtils;

/**
 * Quit prompt that shows a two-column grid of shortcuts before the user leaves. Each shortcut is a
 * QuitRecommendItem whose run method opens a screen. Which shortcuts appear depends on preference
 * flags that default to true. Tapping a shortcut runs it and closes the dialog. Tapping the
 * underlined quit text closes the dialog and then tells the QuitListener. The static isShowing
 * flag follows show and dismiss, so other code can check whether a quit prompt is open.
 */
public class QuitRecommendDialog extends Dialog
        implements View.OnClickListener, BaseRecyclerAdapter.ItemClickListener {

    private QuitListener listener;
    private RecyclerView recyclerView;
    private HomeCardAdapter adapter;
    /**
     * Static, so it is shared by every instance and reflects whichever dialog last called show or
     * dismiss.
     */
    public static boolean isShowing = false;

    public QuitRecommendDialog(Activity activity) {
        super(activity, R.style.QuitDialog);
        setOwnerActivity(activity);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // The content is 72 percent of the display width, truncated: on a 1080 px wide display
        // that is 777 px. The height wraps the content.
        View contentView = createView();
        setContentView(contentView, new FrameLayout.LayoutParams((int) (display.getWidth() * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected View createView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.quit_recommend_layout, null);
        bindViews(contentView);
        setupRecycler();
        return contentView;
    }

    /**
     * Finds the grid and the quit link. The quit text gets the underline flag through its paint
     * and routes its clicks to onClick.
     */
    private void bindViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        TextView quit = contentView.findViewById(R.id.quit);
        quit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        quit.setOnClickListener(this);
    }

    private void setupRecycler() {
        // Two columns, so the five possible shortcuts fill at most three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new HomeCardAdapter();
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The adapter holds the QuitRecommendItem list, which onItemClick casts back to run the
        // tapped entry.
        adapter.setItems(buildMenuItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty so the back key does not close the dialog; only the quit link, a shortcut or a
     * direct dismiss call can close it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so onQuit sees it already closed.
        if (v.getId() == R.id.quit) {
            dismiss();
            if (listener != null) {
                listener.onQuit();
            }
        }
    }

    /**
     * Runs the tapped item's action first, then closes the dialog. The dialog closes even when the
     * action does nothing, as the online shortcut does when no cache is present.
     */
    @Override
    public void onItemClick(View view, int position) {
        ((QuitRecommendItem) adapter.getItems().get(position)).run();
        dismiss();
    }

    /**
     * Adds up to five entries in a fixed order: search, online music, theme, equalizer, alarm.
     * Each is added only while its preference flag, which defaults to true, is set, so turning
     * flags off removes entries without leaving gaps. With the theme flag off, for example, the
     * grid shows four entries in two rows.
     */
    private ArrayList<QuitRecommendItem> buildMenuItems() {
        ArrayList<QuitRecommendItem> menuItems = new ArrayList<>();
        if (AppPrefs.getBoolean3("QUIT_RECOMMEND_SEARCH", true)) {
            menuItems.add(new QuitRecommendItem(R.string.quit_recommend_search, R.mipmap.icon_recommend_search) {
                @Override
                public void run() {
                    SearchActivity activity = new SearchActivity();
                    startFragment(activity);
                }
            });
        }
        if (AppPrefs.getBoolean3("QUIT_RECOMMEND_ONLINE_MUSIC", true)) {
            menuItems.add(new QuitRecommendItem(R.string.quit_recommend_online_music, R.mipmap.icon_recommend_online) {
                @Override
                public void run() {
                    // Opens the first second-level entry of the first cached top-level type. A
                    // null or empty list, or a null element at either level, makes the action do
                    // nothing.
                    ArrayList<OnlineMusicBean.OnlineTypeData> firstList = AppPrefs.getOnlineDataCache();
                    if(firstList != null && firstList.size() > 0) {
                        OnlineMusicBean.OnlineTypeData firstType = firstList.get(0);
                        if(firstType != null) {
                            List<OnlineSecondType> secondList = firstType.getContents();
                            if(secondList != null && secondList.size() > 0) {
                                OnlineSecondType secondType = secondList.get(0);
                                if(secondType != null) {
                                    // Opens the entry at position 0, then records the tap with its
                                    // title as the event value.
                                    ActivityNavigator.openYoutubePlaylistWithAds(getContext(), secondType, 0);
                                    AnalyticsHelper.trackKeyValue(getContext(), "在线音乐(YouTube)", "点击入口", secondType.getTitle());
                                }
                            }
                        }
                    }
                }
            });
        }
        if (AppPrefs.getBoolean3("QUIT_RECOMMEND_THEME", true)) {
            menuItems.add(new QuitRecommendItem(R.string.theme, R.mipmap.icon_recommend_theme) {
                @Override
                public void run() {
                    startFragment(new ThemeActivity());
                }
            });
        }
        if (AppPrefs.getBoolean3("QUIT_RECOMMEND_EQUALIZER", true)) {
            menuItems.add(new QuitRecommendItem(R.string.balance_area, R.mipmap.icon_recommed_equalizer) {
                @Override
                public void run() {
                    startFragment(new EqualizerActivity());
                }
            });
        }
        // The alarm shortcut records an analytics event as well as opening its screen.
        if(AppPrefs.getBoolean3("QUIT_RECOMMEND_ALARM", true)) {
            menuItems.add(new QuitRecommendItem(R.string.music_alarm, R.mipmap.back_alarm) {
                @Override
                public void run() {
                    startFragment(new AlarmAddActivity());
                    AnalyticsHelper.trackKeyValue(getContext(), "进入音乐闹钟", "点击入口", "退出页");
                }
            });
        }

        return menuItems;
    }

    /**
     * The flag is set only after super.show() returns.
     */
    @Override
    public void show() {
        super.show();
        isShowing = true;
    }

    /**
     * The flag is cleared after the dialog is closed, including when dismiss is called from
     * onClick or onItemClick.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    /**
     * When the dialog's context resolves to MainActivity, the fragment instance is pushed inside
     * it. Otherwise a hosting activity is started from the fragment's class and arguments alone,
     * so that path uses only the class and arguments, not the instance.
     */
    private void startFragment(BaseFragment<?> fragment) {
        Context context = getContext();
        Activity act = WindowUtils.getActivity(context);
        if(act instanceof MainActivity) {
            ((MainActivity) act).start(fragment);
        } else {
            ActivityNavigator.startFragmentActivity(context, fragment.getClass(), fragment.getArguments());
        }
    }

    /**
     * Optional: with no listener set, the quit link only closes the dialog.
     */
    public void setListener(QuitListener listener) {
        this.listener = listener;
    }

    public interface QuitListener {
        void onQuit();
    }
}
