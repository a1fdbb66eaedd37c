/*
 * Turns Firebase push traffic into app actions and keeps the device's topic subscriptions current.
 * updateTopics gets the country code through fetchConfig, builds topic names from a resource list,
 * and replaces the cached subscriptions only when the names changed. handleBundle and
 * handleMessage turn the sender into a topic name, have PushMessageFactory build a PushMessage,
 * and pass it to handleActions. handleActions dispatches on the message's target class: in-app
 * messages mostly become notifications or event-bus posts, and other messages open a screen or the
 * store directly. Callers reach a single shared instance through getInstance.
 */
package online.melviza.music.player.local.player.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import rx.Observable;
import rx.functions.Func1;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.NotificationBuilderFactory;
import online.melviza.music.player.local.player.firebase.push.PlaylistMessage;
import online.melviza.music.player.local.player.firebase.push.PushMessage;
import online.melviza.music.player.local.player.firebase.push.PushMessageFactory;
import online.melviza.music.player.local.player.firebase.push.RateMessage;
import online.melviza.music.player.local.player.firebase.push.SoundMessage;
import online.melviza.music.player.local.player.firebase.push.ThemeMessage;
import online.melviza.music.player.local.player.firebase.push.VersionMessage;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.model.IpModel;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.notification.FirebaseNotification;
import online.melviza.music.player.local.player.onlinemusic.ytmodule.YoutubePlayListFragment;
import online.melviza.music.player.local.player.play.BannerActivity;
import online.melviza.music.player.local.player.play.PlayActivity;
import online.melviza.music.player.local.player.theme.ThemeActivity;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DeviceUtils;
import online.melviza.music.player.local.player.util.TextFormatUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirebaseMessageHandler {
    private static final String TAG;
    private static FirebaseMessageHandler instance;
    /**
     * Holds the country code from the latest config fetch; it is written inside updateTopics.
     */
    protected String userId;

    static {
        TAG = "a";
    }

    /**
     * Creates the shared instance lazily; the second null check inside the lock keeps two threads
     * that both passed the first check from creating two instances.
     */
    public static FirebaseMessageHandler getInstance() {
        if (instance == null) {
            synchronized (FirebaseMessageHandler.class) {
                if (instance == null) {
                    instance = new FirebaseMessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 更新Firebase Topics
     */
    public void updateTopics(final Context context) {
        // fetchConfig only emits responses that carry a country code, so this step never sees a
        // missing code.
        fetchConfig(context).map(new Func1<IpModel, String[]>() {
            @Override
            public String[] call(IpModel ipModel) {
                userId = ipModel.getResult().getCountryCode();
                boolean downloadEnable = DataManager.isDownloadEnabled();
                String[] topics = getTopics(context);
                // An empty topic resource produces no names, and the step returns null, which the
                // filter below drops.
                if (topics.length > 0) {
                    String[] merges = new String[topics.length];
                    for (int i = 0; i < merges.length; i++) {
                        // Example: with country code US and downloads enabled, a topic news
                        // becomes news-US-true; updata becomes updata-false when an update is
                        // available and updata-true when not.
                        if ("updata".equals(topics[i])) {
                            merges[i] = topics[i] + "-" + !DataManager.isUpdateAvailable(context);
                        } else {
                            merges[i] = topics[i] + "-" + userId + "-" + downloadEnable;
                        }
                    }
                    String[] cachedTopics = AppPrefs.getFirebaseTopics();
                    // Work happens only when the set of names changed; the old subscriptions are
                    // dropped here, before the delay, and the new ones are added in onNext.
                    if (!TextFormatUtils.equalsArray(merges, cachedTopics)) {
                        unsubscribeTopics(cachedTopics);
                        return merges;
                    }
                }
                return null;
            }
        }).filter(new Func1<String[], Boolean>() {
            @Override
            public Boolean call(String[] merges) {
                return merges != null;
            }
        }).delay(2000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(new ApiSubscriber<String[]>() {
            @Override
            public void onNext(String[] topics) {
                super.onNext(topics);
                subscribeTopics(topics);
                AppPrefs.setFirebaseTopics(topics);
                Logger.debug(TAG, "updata topics success");
            }
        });
    }

    private String[] getTopics(Context context) {
        return context.getResources().getStringArray(R.array.firebase_message_topics);
    }

    public void handleBundle(final Context context, final Bundle bundle) {
        handleActions(context, Observable.just(bundle).filter(new Func1<Bundle, Boolean>() {
            @Override
            public Boolean call(Bundle bundle) {
                return bundle != null;
            }
        }).map(new Func1<Bundle, PushMessage>() {
            @Override
            public PushMessage call(Bundle bundle) {
                // The sender comes from the bundle's from entry; the eight-character /topics/
                // prefix is cut, so /topics/news becomes news, and other senders pass through
                // unchanged.
                String from = (String) bundle.get("from");
                // Bundle messages get an empty title and body and are created with the last flag
                // false, whereas handleMessage passes true.
                return PushMessageFactory.createFromBundle(from.startsWith("/topics/") ? from.substring(8) : from, "", "", bundle, false);
            }
        }));
    }

    public void handleMessage(final Context context, String from, final String title, final String body, final Map<String, String> data) {
        handleActions(context, Observable.just(from).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                // Messages with an empty or null sender are dropped before any PushMessage is
                // built.
                return !TextUtils.isEmpty(s);
            }
        }).map(new Func1<String, PushMessage>() {
            @Override
            public PushMessage call(String from) {
                // Uses the same /topics/ stripping as handleBundle; title, body and data come from
                // the received message.
                return PushMessageFactory.createFromMap(from.startsWith("/topics/") ? from.substring(8) : from, title, body, data, true);
            }
        }));
    }

    public void handleActions(final Context context, Observable<PushMessage> o) {
        // The message is built on a new thread, and dispatch runs on the main thread because it
        // shows notifications and starts activities.
        o.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PushMessage>() {
            @Override
            public void onNext(final PushMessage message) {
                super.onNext(message);
                if (message != null) {
                    // Dispatch compares the exact target class, so only the five listed message
                    // types do anything; any other class is ignored.
                    Class clazz = message.getTargetClass();
                    if (SoundMessage.class == clazz) {
                        if (message.isInApp()) {
                            Bundle bundle = new Bundle();
                            // PlayActivity receives the message under PLAY_MUSIC_ACTION, whether
                            // it is wrapped in a notification intent or started directly.
                            bundle.putSerializable("PLAY_MUSIC_ACTION", message);
                            Intent intent = PlayActivity.createIntent(context, bundle);
                            NotificationBuilderFactory.getInstance().createBuilder(new FirebaseNotification(context, message, intent)).show(16);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PLAY_MUSIC_ACTION", message);
                            PlayActivity.start(context, bundle);
                        }
                    } else if (PlaylistMessage.class == (clazz = message.getTargetClass())) {
                        ((PlaylistMessage) message).getObservable(context).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<OnlineSecondType>() {
                            @Override
                            public void onNext(final OnlineSecondType onlineSecondType) {
                                // The playlist is fetched first; the notification or screen
                                // appears only once the playlist arrives.
                                super.onNext(onlineSecondType);
                                if (message.isInApp()) {
                                    // For an in-app message, the notification opens BannerActivity
                                    // hosting YoutubePlayListFragment with the playlist bundle;
                                    // otherwise the playlist opens at once.
                                    Bundle data = ActivityNavigator.createPlaylistBundle(onlineSecondType, 0, 0);

                                    Intent fragmentIntent = new Intent(context, BannerActivity.class);
                                    fragmentIntent.putExtra("FRAGMENT_OPEN", YoutubePlayListFragment.class);
                                    fragmentIntent.putExtra("FRAGMENT_BUNDLE", data);

                                    NotificationBuilderFactory.getInstance().createBuilder(new FirebaseNotification(context, message, fragmentIntent)).show(16);
                                } else {
                                    ActivityNavigator.openYoutubePlaylistWithAds(context, onlineSecondType, 0);
                                }
                            }
                        });
                    } else if (ThemeMessage.class == (clazz = message.getTargetClass())) {
                        // Both branches use the same BannerActivity intent, which carries the
                        // message under DATA and the theme-select action for ThemeActivity.
                        Intent intent = new Intent(context, BannerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DATA", message);
                        bundle.putString("ACTION", "online.melviza.music.player.local.player.ACTION_SELECT_THEME");
                        intent.putExtra("FRAGMENT_BUNDLE", bundle);
                        intent.putExtra("FRAGMENT_OPEN", ThemeActivity.class);
                        if (message.isInApp()) {
                            NotificationBuilderFactory.getInstance().createBuilder(new FirebaseNotification(context, message, intent)).show(17);
                        } else {
                            context.startActivity(intent);
                        }
                    } else if (VersionMessage.class == (clazz = message.getTargetClass())) {
                        if (message.isInApp()) {
                            // In-app update and rate messages only post an event-bus string for
                            // listeners elsewhere to handle.
                            EventBusManager.getInstance().post("FIREBASE_UPDATA_EVENT");
                        } else {
                            ((VersionMessage) message).getObservable(context).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String>() {
                                @Override
                                public void onNext(String s) {
                                    super.onNext(s);
                                    // The emitted string is parsed as an integer version code, and
                                    // the store opens only when it is higher, for example 42
                                    // against an installed 40.
                                    if (DeviceUtils.getVersionCode(context) < Integer.valueOf(s)) {
                                        ActivityNavigator.openPlayStore(context, DataManager.getPackageName(context));
                                    }
                                }
                            });
                        }
                    } else if (RateMessage.class == (clazz = message.getTargetClass())) {
                        if (message.isInApp()) {
                            EventBusManager.getInstance().post("FIREBASE_RATE_EVENT");
                        } else {
                            // The store opens only when the already_score preference is not true.
                            if (!AppPrefs.getBoolean("already_score", false)) {
                                ActivityNavigator.openPlayStore(context, DataManager.getPackageName(context));
                            }
                        }
                    }
                }
            }
        });
    }

    public Observable<IpModel> fetchConfig(Context context) {
        // Uses the cached free service; responses without a result or country code are filtered
        // out, so subscribers get either a usable code or nothing.
        return ServiceFactory.getCachedFreeService(context).getCodeInfo(50).filter(new Func1<IpModel, Boolean>() {
            @Override
            public Boolean call(IpModel ipModel) {
                return ipModel != null && ipModel.getResult() != null && ipModel.getResult().getCountryCode() != null;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public void unsubscribeTopics(String[] topics) {
        if (topics == null) {
            return;
        }
        // Each topic is handled on its own: an IllegalArgumentException for one name goes to the
        // crash reporter, and the loop continues with the next name.
        for (int i = 0; i < topics.length; i++) {
            try {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topics[i]);
            } catch (IllegalArgumentException e) {
                com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
            }
        }
    }

    public void subscribeTopics(String[] topics) {
        if (topics == null) {
            return;
        }
        // Same per-topic handling as unsubscribeTopics, so one rejected name does not stop the
        // rest.
        for (int i = 0; i < topics.length; i++) {
            try {
                FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                messaging.subscribeToTopic(topics[i]);
            } catch (IllegalArgumentException e) {
                com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
            }
        }
    }
}
