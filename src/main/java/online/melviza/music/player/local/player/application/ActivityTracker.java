/*
 * Follows the app's activity lifecycle to answer which activities exist, whether any is visible
 * and which one was started most recently. Created activities go into two newest-first lists, ad
 * screens matched by component class name and all others, and leave them on destroy. Started class
 * names form a separate newest-first stack that stop events pop. getTopActivity joins the two by
 * matching the newest started name to a live instance.
 */
package online.melviza.music.player.local.player.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.text.TextUtils;

import free.music.offline.logging.Logger;

import java.util.ArrayList;
import java.util.List;

class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private String[] adActivityClassNames = new String[] {
            "com.google.android.gms.ads.AdActivity",
            "com.pingstart.adsdk.InterstitialAdActivity",
            "com.facebook.ads.InterstitialAdActivity",
            "com.facebook.ads.AudienceNetworkActivity",
            "online.melviza.music.player.local.player.ads.AdsNativeActivity"
    };

    final private List<Activity> activities;
    final private List<Activity> adActivities;
    /**
     * Holds class names, not instances, with one entry per started instance; for example, starting
     * A and then B gives [B, A], and stopping B leaves [A].
     */
    final private List<String> startedClassNames;

    public ActivityTracker() {
        activities = new ArrayList<>();
        adActivities = new ArrayList<>();
        startedClassNames = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isAdActivity(activity)) {
            adActivities.add(0, activity);
        } else {
            activities.add(0, activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedClassNames.add(0, activity.getComponentName().getClassName());
        Logger.debug("ActivityLifecycle", "isTop: " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // List.remove(Object) drops only the first equal name, which is the newest entry for that
        // class.
        startedClassNames.remove(activity.getComponentName().getClassName());
        Logger.debug("ActivityLifecycle", "isTop: " + activity);
    }

    public boolean isAnyActivityStarted() {
        return startedClassNames.size() > 0;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isAdActivity(activity)) {
            adActivities.remove(activity);
        } else {
            activities.remove(activity);
        }
    }

    /**
     * Counts only non-ad activities that were created and not yet destroyed.
     */
    public int getActivityCount() {
        return activities.size();
    }

    private boolean isAdActivity(Activity activity) {
        for (int i = 0; i < adActivityClassNames.length; i++) {
            ComponentName cn = activity.getComponentName();
            if (cn != null && adActivityClassNames[i].equals(cn.getClassName())) {
                return true;
            }
        }
        return  false;
    }

    /**
     * Entries leave adActivities only in onActivityDestroyed, which arrives after finish, so the
     * list keeps its size during this loop.
     */
    public void finishAdActivities() {
        for (int i = 0; i < adActivities.size(); i++) {
            adActivities.get(i).finish();
        }
    }

    /**
     * Ordinary activities are searched before ad ones, and in each list the newest instance of the
     * class wins; returns null when nothing is started or no live instance matches.
     */
    public Activity getTopActivity() {
        if (startedClassNames.size() > 0) {
            String className = startedClassNames.get(0);
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            if (activities.size() > 0) {
                for (Activity activity : activities) {
                    if (TextUtils.equals(activity.getClass().getName(), className)) {
                        return activity;
                    }
                }
            }
            if (adActivities.size() > 0) {
                for (Activity activity : adActivities) {
                    if (TextUtils.equals(activity.getClass().getName(), className)) {
                        return activity;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

}
