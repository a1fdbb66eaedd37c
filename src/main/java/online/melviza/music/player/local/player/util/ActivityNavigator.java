/*
 * Static helpers that route navigation requests to in-app screens and to external apps. For in-app
 * screens many methods resolve the given Context to an Activity with WindowUtils.getActivity. When
 * that Activity is MainActivity, the target fragment is pushed onto MainActivity's own stack with
 * start. Otherwise startFragmentActivity launches BannerActivity, carrying the fragment class and
 * its argument bundle as extras. Browse screens get their data through the OnlinePlayQueue
 * singleton, which is filled just before the activity starts. External targets (store pages, other
 * apps, web and video links, system settings) go through ACTION_VIEW or launch intents, and
 * several of those paths catch launch failures instead of passing them on.
 */
package online.melviza.music.player.local.player.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.logging.Logger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.BaseActivity;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.like.activity.LikeActivity;
import online.melviza.music.player.local.player.mainpage.MainActivity;
import online.melviza.music.player.local.player.musicstore.activity.LocalDetailActivity;
import online.melviza.music.player.local.player.musicstore.activity.PlayListDetailActivity;
import online.melviza.music.player.local.player.musicstore.fragment.OnlineArtistFragment;
import online.melviza.music.player.local.player.musicstore.fragment.OnlineArtistListFragment;
import online.melviza.music.player.local.player.musicstore.fragment.PlayListSelectFragment;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.onlinemusic.BrowseActivity;
import online.melviza.music.player.local.player.onlinemusic.OnlineMusicContentActivity;
import online.melviza.music.player.local.player.onlinemusic.OnlinePlayQueue;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.OnlineSecondListActivity;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubePlayListFragment;
import online.melviza.music.player.local.player.play.BannerActivity;
import online.melviza.music.player.local.player.search.PlayListActivity;
import online.melviza.music.player.local.player.search.SearchActivity;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;

/**
 * 页面导航类
 */
public class ActivityNavigator {

    public static void openYoutubePlaylist(Context context, String Id) {
        Intent intent = new Intent(context, BrowseActivity.class);
        // The flag is set whatever the Context is, so this works from a service or application
        // Context, but it always asks for a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_YOUTUBE_PLAYLIST", Id);
        context.startActivity(intent);
    }

    public static void openBrowseWithInteractor(final Context context, int position, PlayListSource interactor) {
        // The intent carries no extras, so the loader must be stored in the shared queue before
        // startActivity. Reordering these steps would start the screen before its source is set.
        OnlinePlayQueue.getInstance().setLoader(position, interactor);
        Intent intent = new Intent(context, BrowseActivity.class);
        // Only a Context that does not resolve to an Activity needs NEW_TASK. Android refuses a
        // non-Activity start without it, while an Activity start stays in the caller's task.
        if (null == WindowUtils.getActivity(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openBrowseWithMusicList(final Context context, int position, List<MusicEntity> musicEntities) {
        // Same hand-off as openBrowseWithInteractor, but the queue gets a ready list and start
        // position instead of a loader.
        OnlinePlayQueue.getInstance().setPlayList(position, musicEntities);
        Intent intent = new Intent(context, BrowseActivity.class);
        if (null == WindowUtils.getActivity(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openOnlineSecondList(Context context, OnlineSecondType secondType) {
        if (null == context) {
            return;
        }
        Bundle bundle = new Bundle();
        // The title and the parcelable type share keys with openOnlineMusicContent, so both
        // content screens read the same argument layout.
        bundle.putString("KEY_TITLE_CONTENT_ACTIVITY", secondType.getTitle());
        bundle.putParcelable("KEY_LIST_CONTENT_ACTIVITY", secondType);

        Activity activity = WindowUtils.getActivity(context);
        // The Activity check picks between a fragment push inside MainActivity and a separate
        // BannerActivity that hosts the same fragment class with the same bundle.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).start(OnlineSecondListActivity.newInstance(bundle));
        } else {
            startFragmentActivity(context, OnlineSecondListActivity.class, bundle);
        }
    }

    public static void openOnlineMusicContent(Context context, OnlineMusicBean.OnlineTypeData onlineType) {
        if (null == context) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE_CONTENT_ACTIVITY", onlineType.getTitle());
        bundle.putParcelable("KEY_LIST_CONTENT_ACTIVITY", onlineType);
        // The count under KEY_SHEILD_COUNT_ACTIVITY always starts at 0 when opened from here.
        bundle.putInt("KEY_SHEILD_COUNT_ACTIVITY",0);

        Activity activity = WindowUtils.getActivity(context);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).start(OnlineMusicContentActivity.newInstance(bundle));
        } else {
            startFragmentActivity(context, OnlineMusicContentActivity.class, bundle);
        }
    }

    public static void openOnlineArtistList(Context context) {
        if (null == context) {
            return;
        }

        Activity activity = WindowUtils.getActivity(context);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).start(new OnlineArtistListFragment());
        } else {
            // A null bundle is allowed; startFragmentActivity then adds no FRAGMENT_BUNDLE extra.
            startFragmentActivity(context, OnlineArtistListFragment.class, null);
        }
    }

    public static void openOnlineArtist(Context context, CloudArtist cloudArtist) {
        if (null == context) {
            return;
        }

        Activity activity = WindowUtils.getActivity(context);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).start(OnlineArtistFragment.newInstance(cloudArtist));
        } else {
            // Outside MainActivity, startFragmentActivity takes a class rather than an instance.
            // The artist therefore goes as a Serializable under key DATA in the bundle
            // BannerActivity receives, instead of through newInstance.
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA", cloudArtist);
            startFragmentActivity(context, OnlineArtistFragment.class, bundle);
        }
    }

    public static void openYoutubePlaylistWithAds(Context context, OnlineSecondType secondType, Integer position) {
        // Stream style 0 is used for the ad-backed entry point. Ads are requested after
        // navigation, using the application Context so the requests are not tied to the opening
        // screen.
        openYoutubePlaylist(context, secondType, position, 0);
        loadNativeAds(context.getApplicationContext());
    }

    public static void openYoutubePlaylist(Context context, OnlineSecondType secondType, Integer position, int streamStyle) {
        if (null == context) {
            return;
        }
        // The bundle is built before the Context is resolved, so both branches get identical
        // arguments.
        Bundle bundle = createPlaylistBundle(secondType, position, streamStyle);
        Activity activity = WindowUtils.getActivity(context);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).start(YoutubePlayListFragment.newInstance(bundle));
        } else {
            startFragmentActivity(context, YoutubePlayListFragment.class, bundle);
        }
    }

    public static Bundle createPlaylistBundle(OnlineSecondType secondType, Integer position, int streamStyle) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_LIST_CONTENT_ACTIVITY", secondType);
        bundle.putInt("KEY_LIST_POSITION_ACTIVITY", position);
        bundle.putInt("KEY_UI_TYPE", streamStyle);
        // The value is the runtime class's simple name, so a subclass instance stores its own
        // name, not the declared type. For a plain OnlineSecondType it is "OnlineSecondType".
        bundle.putString("Second_MUSIC_Type", secondType.getClass().getSimpleName());
        return bundle;
    }

    public static void loadNativeAds(Context context) {
        // Four ad slots are requested, each from its own resource array of unit ids. An analytics
        // event is tracked only when the first request returns true; the other three results are
        // ignored.
        if (NativeAds.getInstance().show(context, R.array.playlist_item_native_ad_ids)) {
            AnalyticsHelper.trackKeyValue(context, "原生广告playlist01", "点击入口", "请求");
        }
        NativeAds.getInstance().show(context, R.array.playlist_second_native_ad_ids);
        NativeAds.getInstance().show(context, R.array.playlist_three_native_ad_ids);
        NativeAds.getInstance().show(context, R.array.playlist_four_native_ad_ids);
    }

    public static void openSearch(Context context, String typeName) {
        if (null == context) {
            return;
        }
        Bundle bundle = new Bundle();
        // An empty or null type name leaves the bundle empty, but it is still passed, so the
        // search screen always gets a non-null bundle.
        if (!TextUtils.isEmpty(typeName)) {
            bundle.putString("KEY_YOUTUBE_TYPENAME", typeName);
        }
        Activity activity = WindowUtils.getActivity(context);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).start(SearchActivity.newInstance(bundle));
        } else {
            startFragmentActivity(context, SearchActivity.class, bundle);
        }
    }

    public static void openPlayStore(final Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the Play Store package is present, the market URI is pinned to its browser
            // activity by explicit class name, so no chooser appears.
            if (ActivityNavigator.isPackageInstalled(context, "com.android.vending")) {
                intent.setData(Uri.parse("market://details?id=" + packageName));
                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                context.startActivity(intent);
            } else {
                // Without the store app, the web details page opens only if some activity can
                // resolve it; if none can, nothing happens and no error is raised.
                intent.setData(Uri.parse("https://play.google.com" + "/store/apps/details?id=" + packageName));
                PackageManager packageManager = context.getPackageManager();
                if (intent.resolveActivity(packageManager) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Every failure goes to CrashReport.postCatchedException and no user feedback is given.
            com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
        }
    }

    public static void launchPackage(Context context, String pkgName) {
        try {
            // getLaunchIntentForPackage can return null for a missing or non-launchable package.
            // Both that case and ActivityNotFoundException are swallowed, so a failed launch
            // leaves no trace.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(pkgName));
        } catch (ActivityNotFoundException | NullPointerException ignored) {
        }
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageInfo info;
        try {
            PackageManager manager = context.getPackageManager();
            // getPackageInfo throws for an unknown package; the catch turns that, and any other
            // failure, into false.
            info = manager.getPackageInfo(pkgName, PackageManager.GET_GIDS);
            return info != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openFacebookPage(final Context context, String pageid) {
        // The page id is used only in the app deep link; both fallbacks open the fixed web page
        // instead.
        if (ActivityNavigator.isPackageInstalled(context, "com.facebook.katana")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageid));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                openUri(context, Uri.parse("https://www.facebook.com/ExampleMusicPage"));
            }
        } else {
            openUri(context, Uri.parse("https://www.facebook.com/ExampleMusicPage"));
        }
    }

    /**
     * open Uri
     *
     * @param context context
     * @param uri     uri
     */
    public static void openUri(final Context context, final Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK lets callers pass any Context. Every exception, including a missing
            // handler, is ignored, so callers cannot tell if anything opened.
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }

    public static void openYoutubeVideo(Activity activity, String id) {
        // The vnd.youtube scheme targets the YouTube app; the http watch URL is tried only when no
        // handler for that scheme exists.
        Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        try {
            // Results come back to the caller's onActivityResult with request code 1009 on both
            // paths.
            activity.startActivityForResult(videoIntent, 1009);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://www.youtube.com/watch?v=" + id));
            activity.startActivityForResult(intent, 1009);
        }
    }

    public static void openPlayList(Activity activity, IPlayList playList) {
        // Local PlayList entities open their detail screen with no network check; any other
        // IPlayList is treated as online content.
        if (playList instanceof PlayList) {
            PlayList list = (PlayList) playList;
            openPlayListDetail(activity, list);
        } else {
            if (activity instanceof BaseActivity) {
                // The Context returned by IxreVanApplication.initEventBus() is used for the
                // network check. Without a connection the user gets a toast and no screen opens.
                if (!NetworkUtils.isNetworkAvailable(IxreVanApplication.initEventBus())) { // 无网络时不打开播放列表页面
                    Toast.makeText(activity, activity.getResources().getText(R.string.no_network), Toast.LENGTH_LONG).show();
                    return;
                }
                Bundle args = new Bundle();
                args.putParcelable("PLAY_LIST_DATA", playList);
                ((BaseActivity) activity).start(PlayListActivity.newInstance(args));
            } else {
                // A non-BaseActivity caller only produces a log line; nothing is shown to the
                // user.
                Logger.info("TAG", "activity must instanceof BaseActivity");
            }
        }
    }

    public static void openAppSettings() {
        Uri packageUri = Uri.parse("package:online.offline.music.player.free.music");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        // The intent is started from the Context returned by IxreVanApplication.initEventBus()
        // rather than an Activity, so NEW_TASK is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IxreVanApplication.initEventBus().startActivity(intent);
    }

    public static void openPlayListDetail(Activity activity, PlayList playList) {
        if (activity instanceof BaseActivity) {
            Bundle args = new Bundle();
            args.putParcelable("PLAY_LIST_DATA", playList);
            ((BaseActivity) activity).start(PlayListDetailActivity.newInstance(args));
        } else {
            Logger.info("TAG", "activity must instanceof BaseActivity");
        }
    }

    public static void openArtistDetail(Activity activity, Artist artist) {
        if (activity instanceof BaseActivity) {
            Bundle args = new Bundle();
            // The artist goes under the same PLAY_LIST_DATA key the playlist screens use.
            args.putParcelable("PLAY_LIST_DATA", artist);
            ((BaseActivity) activity).start(LocalDetailActivity.newInstance(args));
        } else {
            Logger.info("TAG", "activity must instanceof BaseActivity");
        }
    }

    public static void openLikeActivity(Activity activity) {
        if (null == activity) {
            return;
        }

        // This takes an Activity directly, so no WindowUtils lookup is needed; a null Activity is
        // ignored.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).start(new LikeActivity());
        } else {
            startFragmentActivity(activity, LikeActivity.class, null);
        }
    }

    public static void openPlayListSelectForMusic(Activity activity, Music music) {
        // Wraps a single track so one select screen serves both single and batch adds.
        ArrayList<Music> musics = new ArrayList<>();
        musics.add(music);
        openPlayListSelect(activity, musics);
    }

    public static void openPlayListSelect(Activity activity, ArrayList<Music> musics) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("MUSIC_KEY", musics);
        startFragmentActivity(activity, PlayListSelectFragment.class, bundle);
    }

    public static void startFragmentActivity(Context context, Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, BannerActivity.class);
        // The fragment class travels as a Serializable extra and the bundle as FRAGMENT_BUNDLE;
        // BannerActivity is the host for every fragment opened this way.
        intent.putExtra("FRAGMENT_OPEN", fragmentClass);
        if (null != bundle) {
            intent.putExtra("FRAGMENT_BUNDLE", bundle);
        }
        Activity activity = WindowUtils.getActivity(context);
        // Starting from the resolved Activity keeps the new screen in the caller's task; only a
        // Context with no Activity behind it gets NEW_TASK.
        if (null != activity) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void showFragment(Context context, Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        Activity top = IxreVanApplication.initEventBus().getTopActivity();
        // MainActivity is used only if it is on top and neither finishing nor destroyed; otherwise
        // the fragment opens in a BannerActivity.
        if (null != top && top instanceof MainActivity && !top.isFinishing() && !top.isDestroyed()) {
            MainActivity mainActivity = (MainActivity) top;
            BaseFragment fromClass = mainActivity.findFragment(fragmentClass);
            // An existing fragment that is added and visible is reused: it gets the new bundle
            // through onNewBundle, and a null bundle leaves it unchanged. A hidden or missing one
            // leads to a fresh instance being pushed.
            if (null != fromClass && fromClass.isAdded() && !fromClass.isHidden()) {
                if (null != bundle) {
                    fromClass.onNewBundle(bundle);
                }
            } else {
                BaseFragment fragment = createFragment(fragmentClass, bundle);
                if (null != fragment) {
                    mainActivity.start(fragment);
                }
            }
        } else {
            startFragmentActivity(context, fragmentClass, bundle);
        }
    }

    private static BaseFragment createFragment(Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        BaseFragment fragment = null;
        try {
            // Reflection needs an accessible no-argument constructor. Any failure is logged and
            // yields null, so showFragment then pushes nothing.
            fragment = fragmentClass.newInstance();
            if (null != bundle) {
                fragment.setArguments(bundle);
            }
        } catch (Exception e) {
            Logger.info("TAG", e.toString());
            return null;
        }
        return fragment;
    }

    public static void openLink(Context context, String packageName) {
        // The argument can be a full tracking link or a bare package name. A string starting with
        // that https host, or containing the service name in any case, opens as a URL. Anything
        // else, such as "com.example.app", is sent to openPlayStore as a package id.
        if (packageName.startsWith("https://app.appsflyer.com")
                || packageName.toLowerCase().contains("appsflyer")) {
            Uri parse = Uri.parse(packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, parse));
        } else {
            openPlayStore(context, packageName);
        }
    }
}
