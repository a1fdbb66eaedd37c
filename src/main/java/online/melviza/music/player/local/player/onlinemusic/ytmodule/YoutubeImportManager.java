/*
 * Drives importing the signed-in user's YouTube playlists into the local library. importPlaylists
 * checks Google Play services and authorization, then fetches playlists and routes each emitted
 * item by type. A recoverable auth exception restarts consent, any other exception shows a failure
 * toast, and a list opens a selection dialog. Confirming the dialog saves the checked playlists,
 * adds them to the library holder and opens the first one. This class only ever sets importing to
 * false (on failure, on empty or cancelled picks and after a finished save), while setting it true
 * and setting authorized are left to callers.
 */
package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.GooglePlayHelper;

public class YoutubeImportManager {

    /**
     * Both the read-only and the full YouTube scope are requested together on the credential built
     * in initServices.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/youtube.readonly", "https://www.googleapis.com/auth/youtube"};

    private ImportCallback importListener;

    private Context context;

    private YouTube youTubeService;

    private YoutubeConnector youtubeConnector;

    private com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential;

    /**
     * Set from outside through setAuthorized. While it is false, importPlaylists only starts the
     * authorization flow and fetches nothing.
     */
    private boolean authorized;

    private String lastPlaylistName;


    private boolean importing;

    public YoutubeImportManager(Context context) {
        this.context = context;
        initServices();
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential getCredential() {
        return credential;
    }

    public void setImporting(boolean importing) {
        this.importing = importing;
    }

    public boolean isImporting() {
        return importing;
    }

    private void initServices() {
        // Exponential back-off makes token requests retry with growing delays. The credential is
        // shared: it signs youTubeService requests and is passed to the first authorization
        // intent.
        credential = com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(context.getApplicationContext(), Arrays.asList(SCOPES)).setBackOff(new ExponentialBackOff());
        HttpTransport transport = com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport();
        com.google.api.client.json.jackson2.JacksonFactory jsonFactory = com.google.api.client.json.jackson2.JacksonFactory.getDefaultInstance();
        // The root URL can be overridden with the youtube.base.url system property and otherwise
        // uses the library default. fetchUserPlaylists is later given this credentialed service,
        // not the connector's own one.
        youTubeService = new YouTube.Builder(transport, jsonFactory, credential).setApplicationName(context.getResources().getString(R.string.app_name)).setRootUrl(System.getProperty("youtube.base.url", YouTube.DEFAULT_ROOT_URL)).build();
        youtubeConnector = new YoutubeConnector();
    }

    /**
     * Does nothing for a null or detached fragment. The fetch runs on the io scheduler, and all
     * handling, including toasts and the dialog, runs on the main thread.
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
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                setImporting(false);
                                Toast.makeText(IxreVanApplication.initEventBus(), IxreVanApplication.initEventBus().getText(R.string.dialog_youtube_import_failed), Toast.LENGTH_SHORT).show();
                            }

                            // The auth-exception test must stay ahead of the generic Exception
                            // test. That type is itself an Exception and would otherwise end in a
                            // failure toast instead of the consent screen.
                            @Override
                            public void onNext(Object o) {
                                // Items of type UserRecoverableAuthIOException go to launchSecondIntent and keep the
                                // importing flag as is. Items of any other unmatched type are
                                // ignored.
                                if (o instanceof com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) {
                                    GooglePlayHelper.launchSecondIntent(fragment, (com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) o);
                                } else if (o instanceof Exception) {
                                    setImporting(false);
                                    Toast.makeText(IxreVanApplication.initEventBus(), IxreVanApplication.initEventBus().getText(R.string.dialog_youtube_import_failed), Toast.LENGTH_SHORT).show();
                                } else if (o instanceof ArrayList) {
                                    final List<OnlinePlayList> playlists = (List<OnlinePlayList>) o;
                                    // An account with no playlists ends the import with a long
                                    // toast and no dialog.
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


    /**
     * The first listener confirms and the second cancels. On confirm, importSelected only starts
     * the asynchronous save, so the preference flag and onImportFinished run before the playlists
     * are stored.
     */
    private void showPlaylistPicker(final Activity activity, final List<OnlinePlayList> playlists) {

        if (activity == null) return;
        if (activity.isFinishing()) return;

        DialogHelper.showPlayListSelectDialog(activity, playlists, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Keeps the entries the dialog marked checked, excluding the isAll entry. For example, with
     * isAll and two playlists checked, the result holds just those two playlists.
     */
    private List<OnlinePlayList> getCheckedPlaylists(List<OnlinePlayList> playlists) {
        final List<OnlinePlayList> checked = new ArrayList<>();
        for (OnlinePlayList playList : playlists) {
            if (playList.checked && !playList.isAll) {
                checked.add(playList);
            }
        }
        return checked;
    }

    /**
     * An empty selection ends the import at once. Otherwise the save runs on the io scheduler.
     * onNext adds the saved list to the library holder, and onCompleted opens the first selected
     * playlist, which exists because the empty case has already returned.
     */
    private void importSelected(final Activity activity, final List<OnlinePlayList> playlists) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        if (playlists.isEmpty()) {
            setImporting(false);
            return;
        }
        youtubeConnector.savePlaylists(playlists)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<List<OnlinePlayList>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        lastPlaylistName = playlists.get(0).getPlayListName();
                        openPlaylist(activity, playlists.get(0));
                        Toast.makeText(context, R.string.dialog_youtube_import_success, Toast.LENGTH_LONG).show();

                        setImporting(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setImporting(false);
                        Toast.makeText(IxreVanApplication.initEventBus(), IxreVanApplication.initEventBus().getText(R.string.dialog_youtube_import_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<OnlinePlayList> onlinePlayLists) {
                        super.onNext(onlinePlayLists);

                        MusicLibraryHolder.getInstance().addPlayLists(onlinePlayLists);
                    }
                });
    }

    /**
     * Skipped without notice for a null or finishing activity, for example when the user left
     * before the save completed.
     */
    private void openPlaylist(final Activity activity, final OnlinePlayList playList) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        ActivityNavigator.openPlayList(activity, playList);
    }

    /**
     * Starts consent with the shared credential. Playlists are fetched only on a later
     * importPlaylists call, once authorized has been set to true.
     */
    private void requestAuthorization(Fragment fragment) {
        GooglePlayHelper.launchFirstIntent(fragment, credential);
    }

    public void setImportCallback(ImportCallback callback) {
        this.importListener = callback;
    }

    /**
     * Notified when the user confirms the playlist picker, not when saving finishes.
     */
    public interface ImportCallback {
        void onImportFinished();
    }
}
