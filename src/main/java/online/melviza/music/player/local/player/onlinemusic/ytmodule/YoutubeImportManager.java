package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.google.api.a.c.v;
import com.google.api.a.f.m;
import com.google.api.services.youtube.YouTube;

import f.l;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.subscriber.MessageEvent;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.GooglePlayHelper;

/**
 * Runs the YouTube playlist import: Play services check, authorization, fetch, picker dialog, then
 * save and open.
 */
public class YoutubeImportManager {

    /**
     * Both the read-only and the full YouTube scopes are requested for the same credential.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/youtube.readonly", "https://www.googleapis.com/auth/youtube"};

    private ImportCallback importListener;

    private Context context;

    private YouTube youTubeService;

    private YoutubeConnector youtubeConnector;

    private com.google.api.a.b.b.a.b.a.a_2 credential;

    /**
     * Changed only through setAuthorized. Until it is true, importPlaylists starts authorization
     * instead of fetching.
     */
    private boolean authorized;

    private String lastPlaylistName;


    /**
     * This class only ever clears the flag, on error, empty result, cancel and finished save.
     * Setting it is left to callers.
     */
    private boolean importing;

    public YoutubeImportManager(Context context) {
        this.context = context;
        initServices();
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public com.google.api.a.b.b.a.b.a.a_2 getCredential() {
        return credential;
    }

    public void setImporting(boolean importing) {
        this.importing = importing;
    }

    public boolean isImporting() {
        return importing;
    }

    private void initServices() {
        // The playlist fetch uses youTubeService, built on this credential, not the connector's
        // own service.
        credential = com.google.api.a.b.b.a.b.a.a_2.a(context.getApplicationContext(), Arrays.asList(SCOPES)).a(new m());
        v transport = com.google.api.a.a.a.a.a_2.a();
        com.google.api.a.d.a.a_2 jsonFactory = com.google.api.a.d.a.a_2.a();
        youTubeService = new YouTube.Builder(transport, jsonFactory, credential).setApplicationName(context.getResources().getString(R.string.app_name)).build();
        youtubeConnector = new YoutubeConnector();
    }

    /**
     * A null or detached fragment returns at once and leaves the importing flag unchanged.
     */
    public void importPlaylists(Fragment fragment) {
        if (fragment == null || fragment.isDetached()) {
            return;
        }

        if (!GooglePlayHelper.isGooglePlayAvailable(fragment)) {
            GooglePlayHelper.showGooglePlayError(fragment.getActivity());
            setImporting(false);
        } else {
            if (!authorized) {
                requestAuthorization(fragment);
            } else {

                youtubeConnector.fetchUserPlaylists(youTubeService)
                        .b(f.g.a_2.c())
                        .a(f.a.b.a_2.a())
                        .b(new l<Object>() {
                            @Override
                            public void I_() {

                            }

                            @Override
                            public void a(Throwable e) {
                                setImporting(false);
                                Toast.makeText(IxreVanApplication.getInstance(), IxreVanApplication.getInstance().getText(R.string.dialog_youtube_import_failed), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void a(Object o) {
                                // Items of type d_2 go to launchSecondIntent and keep the
                                // importing flag as is. Items of any other unmatched type are
                                // ignored.
                                if (o instanceof com.google.api.a.b.b.a.b.a.d_2) {
                                    GooglePlayHelper.launchSecondIntent(fragment, (com.google.api.a.b.b.a.b.a.d_2) o);
                                } else if (o instanceof Exception) {
                                    setImporting(false);
                                    Toast.makeText(IxreVanApplication.getInstance(), IxreVanApplication.getInstance().getText(R.string.dialog_youtube_import_failed), Toast.LENGTH_SHORT).show();
                                } else if (o instanceof ArrayList) {
                                    final List<OnlinePlayList> playlists = (List<OnlinePlayList>) o;
                                    if (playlists.isEmpty()) {
                                        setImporting(false);
                                        Toast.makeText(context, R.string.dialog_youtube_import_empty, Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    showPlaylistPicker(fragment.getActivity(), playlists);
                                }
                            }
                        });
            }
        }
    }


    private void showPlaylistPicker(final Activity activity, final List<OnlinePlayList> playlists) {

        if (activity == null) return;
        if (activity.isFinishing()) return;

        DialogHelper.showPlayListSelectDialog(activity, playlists, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the callback run right after importSelected returns, whether or not
                // any playlist was checked.
                importSelected(activity, getCheckedPlaylists(playlists));
                AppPrefs.putBoolean3("IMPORT_YOUTUBE_PLAYLIST_FLAG", true);

                if (importListener != null) {
                    importListener.onImportFinished();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImporting(false);
            }
        });
    }

    private List<OnlinePlayList> getCheckedPlaylists(List<OnlinePlayList> playlists) {
        final List<OnlinePlayList> checked = new ArrayList<>();
        for (OnlinePlayList playList : playlists) {
            // The isAll entry is never imported, even when checked.
            if (playList.checked && !playList.isAll) {
                checked.add(playList);
            }
        }
        return checked;
    }

    private void importSelected(final Activity activity, final List<OnlinePlayList> playlists) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        if (playlists.isEmpty()) {
            return;
        }
        youtubeConnector.savePlaylists(playlists)
                .b(f.g.a_2.c())
                .a(f.a.b.a_2.a())
                .a(new MessageEvent<List<OnlinePlayList>>() {
                    @Override
                    public void I_() {
                        super.I_();
                        // Only the first selected playlist is remembered and opened.
                        lastPlaylistName = playlists.get(0).getPlayListName();
                        openPlaylist(activity, playlists.get(0));
                        Toast.makeText(context, R.string.dialog_youtube_import_success, Toast.LENGTH_LONG).show();

                        setImporting(false);
                    }

                    @Override
                    public void a(Throwable e) {
                        setImporting(false);
                        Toast.makeText(IxreVanApplication.getInstance(), IxreVanApplication.getInstance().getText(R.string.dialog_youtube_import_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void a(List<OnlinePlayList> onlinePlayLists) {
                        super.a(onlinePlayLists);

                        // Saved playlists are handed to the library holder as they arrive.
                        MusicLibraryHolder.getInstance().addPlayLists(onlinePlayLists);
                    }
                });
    }

    private void openPlaylist(final Activity activity, final OnlinePlayList playList) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        ActivityNavigator.openPlayList(activity, playList);
        Toast.makeText(context, R.string.dialog_youtube_import_success, Toast.LENGTH_LONG).show();
    }

    private void requestAuthorization(Fragment fragment) {
        GooglePlayHelper.launchFirstIntent(fragment, credential);
    }

    public void setImportCallback(ImportCallback callback) {
        this.importListener = callback;
    }

    public interface ImportCallback {
        void onImportFinished();
    }
}
