/*
 * Routes taps on the app's notifications to the matching screen. Each notification carries an
 * "extra" key naming its source; the switch picks a target activity or fragment, opens it through
 * ActivityNavigator with an optional argument bundle, and for most sources logs the click through
 * the analytics helper. Empty or unknown keys do nothing.
 */
package online.melviza.music.player.local.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import free.music.offline.business.stats.AnalyticsHelper;
import online.melviza.music.player.local.player.alarm.AlarmAddActivity;
import online.melviza.music.player.local.player.like.activity.LikeActivity;
import online.melviza.music.player.local.player.like.fragment.LikingMusicFragment;
import online.melviza.music.player.local.player.like.fragment.LikingShortVideoFragment;
import online.melviza.music.player.local.player.like.fragment.LikingSubscriptionFragment;
import online.melviza.music.player.local.player.musicstore.fragment.LocalMusicActivity;
import online.melviza.music.player.local.player.util.ActivityNavigator;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String extra = intent.getStringExtra("extra");
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        // Stays null only for keys that match no case, or for a download page outside 0 to 2.
        Class clazz = null;
        switch (extra) {
            case "network_local_music":
                clazz = LocalMusicActivity.class;
                ActivityNavigator.showFragment(context, clazz, null);
                AnalyticsHelper.trackKeyValue(context, "推送通知点击", "点击入口", "断网推送");
                break;
            case "network_Like":
                // Case matching is exact, so this key must arrive with its capital L.
                ActivityNavigator.showFragment(context, LikeActivity.class, null);
                AnalyticsHelper.trackKeyValue(context, "推送通知点击", "点击入口", "断网推送");
                break;
            case "downloading":
                // This key requires the FRAGMENT_BUNDLE extra; the same bundle is passed on to the
                // opened fragment.
                Bundle bundle = intent.getParcelableExtra("FRAGMENT_BUNDLE");
                int page = bundle.getInt("extra_download_enter_page");
                String enterEventLabel = "视频喜欢通知点击";
                // Page 0 opens the liked music list and logs its own label; pages 1 and 2 keep the
                // video label set above; any other page returns without navigating or logging.
                if (page == 0) {
                    clazz = LikingMusicFragment.class;
                    enterEventLabel = "喜欢通知点击";
                } else if (page == 1) {
                    clazz = LikingShortVideoFragment.class;
                } else if (page == 2) {
                    clazz = LikingSubscriptionFragment.class;
                }
                if (clazz == null) {
                    return;
                }
                ActivityNavigator.showFragment(context, clazz, bundle);
                AnalyticsHelper.trackKeyValue(context, "推送通知点击", "点击入口", enterEventLabel);
                break;
            case "downloaded":
                clazz = LikeActivity.class;
                // Reuses the bundle variable declared in the downloading case; if the extra is
                // absent, null is passed on.
                bundle = intent.getParcelableExtra("FRAGMENT_BUNDLE");
                ActivityNavigator.showFragment(context, clazz, bundle);
                break;
            case "alarm_tips":
                clazz = AlarmAddActivity.class;
                ActivityNavigator.showFragment(context, clazz, null);
                AnalyticsHelper.trackKeyValue(context, "推送通知点击", "点击入口", "21点");

                break;
            case "audio_added":
                // Clears the media observer's pending change set, then opens the local music
                // screen on its first tab (index 0).
                MediaStoreObserver.pendingChanges.clear();
                clazz = LocalMusicActivity.class;
                bundle = new Bundle();
                bundle.putInt("music_store_tab_key", 0);
                ActivityNavigator.showFragment(context, clazz, bundle);
                break;
        }
    }
}
