package online.melviza.music.player.local.player.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device side of the host: it plays the part of Android's activity, service, job and alarm managers
 * for the app. Activities the app starts become the screen and a finished one goes back to the one below;
 * services are created, started and bound; enqueued and scheduled jobs run when due; due alarms fire.
 * Nothing here knows the app: it follows the manifest and what the app asks for.
 */
final class Device {
    /** Device time that an action step lets pass (animations and short timers end). */
    static final long STEP_MILLIS = 500;
    private static final long SLICE_MILLIS = 50;
    private static final long REAL_PACE_MILLIS = 10_000;
    private static final long QUIET_NANOS = 150_000_000L;
    private static final long SERVE_LIMIT_NANOS = 10_000_000_000L;

    private static Device current;

    /** PackageManager's (hidden) names for the permission dialog's intent and its answer. */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private Application app;
    private String pkg;
    private PackageManager pm;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /** The activity stack, bottom first. */
    private final List<ActivityRecord> stack = new ArrayList<>();
    private final Map<ComponentName, ServiceRecord> services = new LinkedHashMap<>();
    private final List<Object[]> waitingBinds = new ArrayList<>();
    private final List<ServiceConnection> bound = new ArrayList<>();
    private final Map<Integer, Job> jobs = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();
    private boolean background;
    private Intent permissionRequest;
    private ActivityRecord permissionCaller;
    private Intent pickRequest;
    private ActivityRecord pickCaller;
    private boolean overlaySettingsOpen;
    private Bitmap frame;

    static final class ActivityRecord {
        ActivityController<? extends Activity> ctl;
        final Intent intent;
        final int requestCode;
        final ActivityRecord caller;
        boolean resumed;
        boolean stopped;
        /** A translucent or floating (dialog-like) window: the activity below stays in sight. */
        boolean translucent;

        ActivityRecord(ActivityController<? extends Activity> ctl, Intent intent, int requestCode, ActivityRecord caller) {
            this.ctl = ctl;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        Activity activity() {
            return ctl.get();
        }
    }

    private static final class ServiceRecord {
        final ComponentName name;
        final ServiceController<? extends Service> ctl;
        boolean started;
        boolean jobActive;
        int lastStartId;
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        final Map<ServiceConnection, Intent> clients = new LinkedHashMap<>();

        ServiceRecord(ComponentName name, ServiceController<? extends Service> ctl) {
            this.name = name;
            this.ctl = ctl;
        }
    }

    private static final class Job {
        final JobInfo info;
        final long due;
        final List<JobWorkItem> work = new ArrayList<>();

        Job(JobInfo info, long due) {
            this.info = info;
            this.due = due;
        }
    }

    private Device() {
    }

    /** The device of this run; the service and job shadows reach it here, even before the first step. */
    static Device get() {
        if (current != null && current.app != null && current.app != RuntimeEnvironment.getApplication()) {
            current = null; // a test's new app: a new device
        }
        if (current == null) {
            current = new Device();
        }
        return current;
    }

    // ---------------------------------------------------------------- start

    /**
     * Sets up what a device has (the MediaStore, a media decoder, install-time permissions, a battery),
     * then starts the launcher activity as the home screen does.
     */
    void boot() {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        pm = app.getPackageManager();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        MediaScan.installDecoder(this);
        // Frames come at the display's pace, as time passes: an animation does not move the clock on by itself.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the shared storage, as a device's
        grantInstallTimePermissions();
        if (System.getProperty("host.clock") != null) {
            setClock(System.getProperty("host.clock")); // the time of day the device starts at (CLOCK in start.sh)
        }
        // This build carries no signing certificate: the package shows an empty list of signatures.
        PackageInfo self = shadowOf(pm).getInternalMutablePackageInfo(pkg);
        if (self != null && self.signatures == null) {
            self.signatures = new android.content.pm.Signature[0];
        }
        // A web browser, as a device has: it opens http and https links.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(pm).addActivityIfNotPresent(browser);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(pm).addIntentFilterForActivity(browser, web);
        network("wifi");
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000); // 16 GB, half free
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)); // the battery
        launchApp();
    }

    /**
     * The user taps the app's icon on the home screen: an app in the background comes to the front as it was;
     * an app with no activity left starts its launcher activity with the launcher intent, as at the first launch.
     */
    void launchApp() {
        if (top() != null) {
            if (background) {
                toFront();
            }
            settle(STEP_MILLIS);
            return;
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = pm.queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            event("the manifest names no launcher activity");
            return;
        }
        launcher.setPackage(null);
        launcher.setComponent(new ComponentName(pkg, found.get(0).activityInfo.name));
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launch(launcher, -1, null);
        settle(STEP_MILLIS);
    }

    private void grantInstallTimePermissions() {
        try {
            PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
            for (String p : info.requestedPermissions == null ? new String[0] : info.requestedPermissions) {
                if (!isRuntimePermission(p)) {
                    shadowOf(app).grantPermissions(p);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            event("no package info: " + e);
        }
    }

    private boolean isRuntimePermission(String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            return info.getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return RUNTIME_PERMISSIONS.contains(permission);
        }
    }

    /** Android's runtime ("dangerous") permissions, for when the package manager cannot tell. */
    private static final List<String> RUNTIME_PERMISSIONS = Arrays.asList(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS, Manifest.permission.BODY_SENSORS, Manifest.permission.POST_NOTIFICATIONS);

    private static final String CHOOSE_ACCOUNT = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";

    /** A Google account added in the device's settings. */
    void addAccount(String address) {
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account(address, "com.google"));
    }

    Application app() {
        return app;
    }

    /**
     * The connection the device reports: wifi, mobile or off (its requests to this machine still go
     * through), and the connectivity broadcast that a change sends.
     */
    void network(String kind) {
        int type = kind.equals("wifi") ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE;
        if (!kind.matches("wifi|mobile|off")) {
            throw new Steps.StepError("network wifi, network mobile or network off");
        }
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(kind.equals("off") ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Sets the device's clock to a time of day on its current date (seconds at zero), as its date and time settings do. */
    private void setClock(String time) {
        if (!time.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]")) {
            throw new Steps.StepError("CLOCK is the hour and minute the device starts at, for instance 20:59, not " + time);
        }
        java.util.Calendar day = WallClock.now(java.util.Calendar.getInstance());
        day.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, time.indexOf(':'))));
        day.set(java.util.Calendar.MINUTE, Integer.parseInt(time.substring(time.indexOf(':') + 1)));
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        WallClock.set(day.getTimeInMillis());
    }

    // ---------------------------------------------------------------- time

    /**
     * Lets a little device time pass inside a gesture (a finger held or moving): only the main thread runs.
     * The clock moves on a frame at a time, so that every frame comes: Robolectric moves a view animation
     * (Animation) on by one frame delay a frame, and the paused Choreographer gives one frame a clock move.
     */
    void pass(long millis) {
        long frame = org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis();
        for (long left = millis; left > 0; left -= frame) {
            looper.idleFor(Duration.ofMillis(Math.min(frame, left)));
        }
    }

    /**
     * Lets {@code millis} of device time pass, serving the app as it goes, then waits for it to go quiet.
     * The first ten seconds go no faster than real time, so that the app's background threads (which
     * sleep, read and fail on the real clock) keep up with what its main thread sees; the rest runs fast.
     */
    void settle(long millis) {
        long start = SystemClock.uptimeMillis();
        long end = start + millis;
        long realStart = System.nanoTime();
        serve(false);
        while (SystemClock.uptimeMillis() < end) {
            // drawn every 50 ms, frames at the display's pace, for the first ten seconds; after that a second at a time
            long passed = SystemClock.uptimeMillis() - start;
            long slice = Math.min(passed < REAL_PACE_MILLIS ? SLICE_MILLIS : 1000, end - start - passed);
            if (passed < REAL_PACE_MILLIS) {
                pass(slice);
            } else {
                looper.idleFor(Duration.ofMillis(slice));
            }
            drawFrame();
            serve(false);
            passed = SystemClock.uptimeMillis() - start;
            long ahead = Math.min(passed, REAL_PACE_MILLIS) - (System.nanoTime() - realStart) / 1_000_000;
            if (ahead > 0) {
                sleep(ahead);
            }
        }
        serve(true);
        drawFrame();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Draws the screen's windows that changed, as the display does each frame: view animations,
     * scrollers and anything else that moves on in draw() need it. A window is also drawn in its own
     * frames from then on, after layout, as Android does: what the app posted meanwhile waits behind the
     * frame and sees it drawn (a fragment's exit animation ends only if drawn between two such posts).
     */
    private void drawFrame() {
        for (View root : windows()) {
            if (drawnInFrames.add(root)) {
                root.getViewTreeObserver().addOnPreDrawListener(() -> {
                    draw(root);
                    return true;
                });
            }
            draw(root);
        }
    }

    private final java.util.Set<View> drawnInFrames = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    private void draw(View root) {
        if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                frame = Bitmap.createBitmap(Math.max(root.getWidth(), frame == null ? 0 : frame.getWidth()),
                        Math.max(root.getHeight(), frame == null ? 0 : frame.getHeight()), Bitmap.Config.ARGB_8888);
            }
            drawingTime(root);
            root.draw(new Canvas(frame));
        }
    }

    /** Sets the time a frame is drawn at, as the window does before each frame (view animations follow it). */
    static void drawingTime(View root) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
    }

    /**
     * Runs what is due on the main thread and does the system's part (activities, services, jobs,
     * alarms) until nothing is left; with {@code quiet}, also waits until the app's background threads
     * have posted nothing for a while.
     */
    void serve(boolean quiet) {
        long start = System.nanoTime();
        long lastBusy = start;
        while (System.nanoTime() - start < SERVE_LIMIT_NANOS) {
            boolean busy = false;
            if (!looper.isIdle()) {
                looper.idle();
                busy = true;
            }
            busy |= followActivities();
            busy |= stopSelfStoppedServices();
            busy |= runDueJobs();
            busy |= fireDueAlarms();
            long now = System.nanoTime();
            if (busy) {
                lastBusy = now;
            } else if (!quiet || now - lastBusy > QUIET_NANOS) {
                return;
            } else {
                sleep(10);
            }
        }
        event("the app kept its threads busy for 10 s: going on");
    }

    // ---------------------------------------------------------------- activities

    ActivityRecord top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The resumed activity, or null when no activity of the app is on the screen. */
    Activity screen() {
        ActivityRecord t = top();
        return t == null || background ? null : t.activity();
    }

    boolean inBackground() {
        return background;
    }

    private boolean followActivities() {
        boolean busy = false;
        // What a started activity starts as it comes up comes on too, before one that finished lets the one below it back.
        for (List<ShadowActivity.IntentForResult> started = startedActivities(); !started.isEmpty(); started = startedActivities()) {
            for (ShadowActivity.IntentForResult r : started) {
                launch(r.intent, r.requestCode, top());
            }
            busy = true;
        }
        for (ActivityRecord t : new ArrayList<>(stack)) {
            if (stack.contains(t) && t.activity().isFinishing()) {
                if (t == top()) {
                    pop(t);
                } else {
                    drop(t);
                }
                busy = true;
            }
        }
        ActivityRecord t = top();
        if (t != null && t.resumed && shadowOf(t.activity()).isTaskMovedToBack()) { // the home screen shows
            ReflectionHelpers.setField(shadowOf(t.activity()), "isTaskMovedToBack", false);
            toBackground(t);
            event("the app went to the background");
            busy = true;
        }
        return busy;
    }

    private List<ShadowActivity.IntentForResult> startedActivities() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(0, r); // the shadow hands out the newest first
        }
        shadowOf(app).clearNextStartedActivities();
        return started;
    }

    /** Another screen covers the app: its top activity pauses and stops. */
    private void toBackground(ActivityRecord t) {
        if (t != null && t.resumed) {
            t.ctl.pause();
            t.resumed = false;
        }
        if (t != null && !t.stopped) {
            t.ctl.saveInstanceState(new Bundle()).stop();
            t.stopped = true;
        }
        background = true;
    }

    /** The app's top activity comes back over what covered it. */
    private void toFront() {
        bringBack(top(), null, null);
        event("the app came to the front");
    }

    /** Starts an activity as the activity manager does, after its launch mode and the intent's flags. */
    void launch(Intent intent, int requestCode, ActivityRecord caller) {
        if (REQUEST_PERMISSIONS.equals(intent.getAction()) && caller != null) {
            askPermissions(intent, caller);
            return;
        }
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info == null || !pkg.equals(info.activityInfo.packageName)) {
            event("left the app: " + describe(intent));
            if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
                if (!overlaySettingsOpen) {
                    event("the settings page asks whether the app may display over other apps (answer: grant | back)");
                }
                overlaySettingsOpen = true; // the system's page covers the app until the user allows it or goes back
                toBackground(top());
                return;
            }
            if (Intent.ACTION_PICK.equals(intent.getAction()) && String.valueOf(intent.getType()).startsWith("image/")
                    && requestCode >= 0 && caller != null && stack.contains(caller)) {
                pickRequest = intent; // the gallery shows until the user picks a picture or goes back
                pickCaller = caller;
                event("the gallery asks for a picture (answer: pick <file> | back)");
                return;
            }
            if (CHOOSE_ACCOUNT.equals(intent.getAction()) && requestCode >= 0 && caller != null && stack.contains(caller)) {
                pickRequest = intent; // Play services' account chooser shows until the user picks an account or goes back
                pickCaller = caller;
                event("the account chooser asks for a Google account (answer: pick <address> | back)");
                return;
            }
            if (requestCode >= 0 && caller != null && stack.contains(caller)) {
                shadowOf(caller.activity()).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        ActivityInfo ai = info.activityInfo;
        int flags = intent.getFlags();
        boolean singleTop = ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean keepInstance = singleTop || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || ai.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        ActivityRecord existing = null;
        for (ActivityRecord t : stack) {
            if (t.activity().getClass().getName().equals(ai.name) && !t.activity().isFinishing()) {
                existing = t;
            }
        }
        if (clearTask || (existing != null && clearTop && !keepInstance)) {
            List<ActivityRecord> old = clearTask ? task(ai.taskAffinity) : new ArrayList<>(stack.subList(stack.indexOf(existing), stack.size()));
            push(intent, requestCode, caller, ai.name);
            for (ActivityRecord t : old) {
                drop(t);
            }
        } else if (existing != null && clearTop) {
            ActivityRecord top = top();
            if (top != existing) {
                if (top.resumed) {
                    top.ctl.pause();
                    top.resumed = false;
                }
                for (ActivityRecord t : new ArrayList<>(stack.subList(stack.indexOf(existing) + 1, stack.size() - 1))) {
                    drop(t);
                }
                stack.remove(top);
                bringBack(existing, intent, null);
                top.ctl.stop();
                top.ctl.destroy();
                event("finished " + name(top));
            } else {
                bringBack(existing, intent, null);
            }
        } else if (existing != null && existing == top() && singleTop) {
            bringBack(existing, intent, null);
        } else {
            push(intent, requestCode, caller, ai.name);
        }
    }

    /** The activities of the task that activities of this affinity share (a new task clears only its own). */
    private List<ActivityRecord> task(String affinity) {
        List<ActivityRecord> task = new ArrayList<>();
        for (ActivityRecord t : stack) {
            try {
                if (Objects.equals(affinity, pm.getActivityInfo(t.activity().getComponentName(), 0).taskAffinity)) {
                    task.add(t);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return task;
    }

    private void push(Intent intent, int requestCode, ActivityRecord caller, String className) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(className, true, Device.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | LinkageError e) {
            event("cannot start " + className + ": " + e);
            return;
        }
        ActivityRecord prev = top();
        if (prev != null && prev.resumed) {
            prev.ctl.pause();
            prev.resumed = false;
        }
        ActivityRecord t = new ActivityRecord(Robolectric.buildActivity(cls, intent), intent, requestCode, caller);
        stack.add(t);
        background = false;
        event("started " + name(t));
        try {
            t.ctl.create();
            TypedArray theme = t.activity().getTheme().obtainStyledAttributes(
                    new int[] {android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
            t.translucent = theme.getBoolean(0, false) || theme.getBoolean(1, false);
            theme.recycle();
            if (!t.activity().isFinishing()) {
                t.ctl.start().postCreate(null).resume().visible();
                pass(org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis()); // the first frame lays the window out
                t.ctl.windowFocusChanged(true);
                t.resumed = true;
            }
        } catch (RuntimeException | LinkageError e) { // it failed to come up: the one below comes back
            stack.remove(t);
            event("could not show " + name(t));
            if (prev != null && stack.contains(prev)) {
                bringBack(prev, null, null);
            }
            throw e;
        }
        List<ActivityRecord> visible = visible();
        for (ActivityRecord r : stack) {
            if (!visible.contains(r) && !r.stopped) {
                r.ctl.saveInstanceState(new Bundle()).stop();
                r.stopped = true;
            }
        }
    }

    /**
     * Activity.recreate (a change of language, say): the activity saves its state, is destroyed and made anew
     * in its place with that state, and comes back to where it was; its new window is laid out by a frame, as
     * a started one is, before it takes the focus.
     */
    void recreate(Activity activity) {
        for (ActivityRecord r : stack) {
            if (r.activity() != activity || activity.isFinishing()) {
                continue;
            }
            Bundle state = new Bundle();
            if (r.resumed) {
                r.ctl.pause();
            }
            r.ctl.saveInstanceState(state);
            if (!r.stopped) {
                r.ctl.stop();
            }
            r.ctl.destroy();
            r.ctl = Robolectric.buildActivity(activity.getClass(), r.intent);
            r.ctl.create(state).start().restoreInstanceState(state).postCreate(state);
            if (r.stopped) {
                r.ctl.stop();
            } else {
                r.ctl.resume().visible();
                pass(org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis());
                if (r.resumed) {
                    r.ctl.windowFocusChanged(true);
                } else {
                    r.ctl.pause();
                }
            }
            event("recreated " + name(r));
            return;
        }
    }

    /** The activities in sight, top first: the top one, and those below it while the one above is translucent. */
    private List<ActivityRecord> visible() {
        List<ActivityRecord> list = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0 && !background; i--) {
            list.add(stack.get(i));
            if (!stack.get(i).translucent) {
                break;
            }
        }
        return list;
    }

    /** The top activity finished: the one below comes back (with the result it asked for). */
    private void pop(ActivityRecord t) {
        stack.remove(t);
        if (t.resumed) {
            t.ctl.pause();
            t.resumed = false;
        }
        ActivityRecord below = top();
        for (ActivityRecord r : visible()) {
            if (r != below && r.stopped) { // back in sight under a translucent one
                r.ctl.restart();
                r.stopped = false;
            }
        }
        if (below != null && !background) {
            Intent data = shadowOf(t.activity()).getResultIntent();
            int code = shadowOf(t.activity()).getResultCode();
            bringBack(below, null, t.requestCode >= 0 && t.caller == below ? new Object[] {t.intent, code, data} : null);
        }
        if (!t.stopped) {
            t.ctl.stop();
        }
        t.ctl.destroy();
        event("finished " + name(t));
        if (stack.isEmpty()) {
            event("the app has no activity left (home screen)");
        }
    }

    /** An activity that is not on top finished, or was cleared away. */
    private void drop(ActivityRecord t) {
        if (!stack.remove(t)) {
            return;
        }
        if (t.resumed) {
            t.ctl.pause();
        }
        if (!t.stopped) {
            t.ctl.stop();
        }
        t.ctl.destroy();
        event("finished " + name(t));
    }

    /** Brings an activity back to the front: onRestart/onStart, a result or a new intent, onResume. */
    private void bringBack(ActivityRecord t, Intent newIntent, Object[] result) {
        if (t.resumed && newIntent != null) {
            t.ctl.pause();
            t.resumed = false;
        }
        if (t.stopped) {
            t.ctl.restart();
            t.stopped = false;
        }
        if (result != null) {
            shadowOf(t.activity()).receiveResult((Intent) result[0], (Integer) result[1], (Intent) result[2]);
        }
        if (newIntent != null) {
            t.ctl.newIntent(newIntent);
        }
        if (!t.resumed) {
            t.ctl.resume().windowFocusChanged(true);
            t.resumed = true;
        }
        background = false;
    }

    /**
     * Activity.requestPermissions starts the system's permission dialog: the activity pauses under it
     * until the user answers (grant/deny); permissions it holds already are answered at once.
     */
    private void askPermissions(Intent request, ActivityRecord caller) {
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        boolean held = true;
        for (String p : names == null ? new String[0] : names) {
            held &= app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            shadowOf(caller.activity()).receiveResult(request, Activity.RESULT_OK, permissionResults(names));
            return;
        }
        permissionRequest = request;
        permissionCaller = caller;
        if (caller.resumed) {
            caller.ctl.pause();
            caller.resumed = false;
        }
    }

    private Intent permissionResults(String[] names) {
        int[] results = new int[names == null ? 0 : names.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = app.checkSelfPermission(names[i]);
        }
        return new Intent(REQUEST_PERMISSIONS).putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
    }

    /** The user's answer to the open permission dialog: the named permissions (or all it asks for). */
    private final Map<String, Integer> denials = new HashMap<>();

    void answerPermissions(boolean grant, List<String> permissions) {
        List<String> named = new ArrayList<>();
        for (String p : permissions) {
            named.add(p.contains(".") ? p : "android.permission." + p);
        }
        String[] asked = permissionRequest == null ? new String[0] : permissionRequest.getStringArrayExtra(PERMISSION_NAMES);
        for (String p : named.isEmpty() ? Arrays.asList(asked) : named) {
            if (grant) {
                shadowOf(app).grantPermissions(p);
                if (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // implied, as on Android
                }
            } else {
                shadowOf(app).denyPermissions(p);
                // As on Android 11 and later: after one denial the app may explain and ask again; a
                // second denial is final ("don't ask again").
                shadowOf(pm).setShouldShowRequestPermissionRationale(p, denials.merge(p, 1, Integer::sum) == 1);
            }
        }
        if (permissionRequest == null) {
            event((grant ? "granted " : "denied ") + String.join(", ", named) + " (no permission dialog was open)");
            return;
        }
        Intent request = permissionRequest;
        ActivityRecord caller = permissionCaller;
        permissionRequest = null;
        permissionCaller = null;
        if (stack.contains(caller)) {
            shadowOf(caller.activity()).receiveResult(request, Activity.RESULT_OK, permissionResults(asked));
            if (caller == top() && !background && !caller.resumed) {
                caller.ctl.resume();
                caller.resumed = true;
            }
        }
    }

    /**
     * The user's answer to the open gallery: the picture (a file of this machine, which goes into the
     * MediaStore as a gallery's pictures are) comes back as the pick's result; null goes back without one.
     */
    void answerPick(String answer) {
        if (pickRequest == null) {
            throw new Steps.StepError("no gallery or account chooser is open");
        }
        Intent data = null;
        if (answer != null && CHOOSE_ACCOUNT.equals(pickRequest.getAction())) { // an account of the device, by its address
            for (android.accounts.Account a : android.accounts.AccountManager.get(app).getAccountsByType("com.google")) {
                if (a.name.equals(answer)) {
                    data = new Intent().putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, a.name)
                            .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, a.type);
                }
            }
            if (data == null) {
                throw new Steps.StepError("the device has no Google account " + answer);
            }
        } else if (answer != null) {
            File picture = new File(answer).getAbsoluteFile();
            if (!picture.isFile()) {
                throw new Steps.StepError("no file " + picture);
            }
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, picture.getAbsolutePath());
            v.put(MediaStore.MediaColumns.DISPLAY_NAME, picture.getName());
            v.put(MediaStore.MediaColumns.MIME_TYPE, picture.getName().endsWith(".png") ? "image/png" : "image/jpeg");
            data = new Intent().setData(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
        }
        Intent request = pickRequest;
        pickRequest = null;
        if (stack.contains(pickCaller)) {
            shadowOf(pickCaller.activity()).receiveResult(request, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        }
    }

    /** The user allows the app to display over other apps on the open settings page (or goes back without), and is back in the app. */
    void closeOverlaySettings(boolean allow) {
        if (allow) {
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        }
        overlaySettingsOpen = false;
        if (top() != null) {
            toFront();
        }
    }

    boolean overlaySettingsOpen() {
        return overlaySettingsOpen;
    }

    boolean galleryOpen() {
        return pickRequest != null;
    }

    /** The permissions the open permission dialog asks for, or null. */
    String[] openPermissionRequest() {
        return permissionRequest == null || background ? null : permissionRequest.getStringArrayExtra(PERMISSION_NAMES);
    }

    /** The windows on the screen, bottom first: the activities in sight, their dialogs and popups, overlays. */
    List<View> windows() {
        List<View> result = new ArrayList<>();
        List<Activity> visible = new ArrayList<>();
        for (ActivityRecord r : visible()) {
            visible.add(r.activity());
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root == null || !root.isAttachedToWindow() || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            Activity owner = activityOfWindow(root);
            owner = owner != null ? owner : activityOf(root.getContext()); // a dialog's or popup's activity
            if (owner == null || visible.contains(owner)) { // no activity's: it overlays everything
                result.add(root);
            }
        }
        // An activity's own window lies under the dialogs and popups it shows, those shown while it was created too.
        for (int i = 0; i < result.size(); i++) {
            Activity activity = activityOfWindow(result.get(i));
            for (int j = 0; activity != null && j < i; j++) {
                if (activityOfWindow(result.get(j)) == null && activityOf(result.get(j).getContext()) == activity) {
                    result.add(j, result.remove(i));
                    break;
                }
            }
        }
        List<View> overlays = new ArrayList<>(); // a window over other apps lies above every window of an app
        for (View root : result) {
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                overlays.add(root);
            }
        }
        result.removeAll(overlays);
        result.addAll(overlays);
        return result;
    }

    /** The activity whose own window this is, or null. */
    Activity activityOfWindow(View root) {
        for (ActivityRecord r : stack) {
            if (r.activity().getWindow() != null && r.activity().getWindow().peekDecorView() == root) {
                return r.activity();
            }
        }
        return null;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---------------------------------------------------------------- services

    ComponentName startService(Context context, Intent intent) {
        ComponentName name = resolveService(context, intent);
        if (name != null) {
            main.post(() -> {
                ServiceRecord r = running(name, intent);
                r.started = true;
                r.ctl.withIntent(intent).startCommand(0, ++r.lastStartId);
            });
        }
        return name;
    }

    boolean stopService(Context context, Intent intent) {
        ComponentName name = resolveService(context, intent);
        if (name == null) {
            return false;
        }
        boolean running = services.containsKey(name);
        main.post(() -> {
            ServiceRecord r = services.get(name);
            if (r != null) {
                r.started = false;
                stopIfUnused(r);
            }
        });
        return running;
    }

    boolean bindService(Context context, Intent intent, ServiceConnection conn, int flags, Executor executor) {
        ComponentName name = resolveService(context, intent);
        bound.add(conn); // as on Android, a connection stays registered (to be unbound) even when no service answers
        if (name == null) {
            return false;
        }
        main.post(() -> {
            ServiceRecord r = (flags & Context.BIND_AUTO_CREATE) != 0 ? running(name, intent) : services.get(name);
            if (r == null) {
                waitingBinds.add(new Object[] {name, intent, conn, executor});
            } else {
                connect(r, intent, conn, executor);
            }
        });
        return true;
    }

    void unbindService(ServiceConnection conn) {
        if (!bound.remove(conn)) {
            throw new IllegalArgumentException("Service not registered: " + conn);
        }
        main.post(() -> {
            waitingBinds.removeIf(w -> w[2] == conn);
            for (ServiceRecord r : new ArrayList<>(services.values())) {
                if (r.clients.remove(conn) != null && r.clients.isEmpty()) {
                    for (Intent.FilterComparison f : r.binders.keySet()) {
                        r.ctl.get().onUnbind(f.getIntent());
                    }
                    r.binders.clear();
                    stopIfUnused(r);
                }
            }
        });
    }

    private void connect(ServiceRecord r, Intent intent, ServiceConnection conn, Executor executor) {
        r.clients.put(conn, intent);
        IBinder binder = r.binders.computeIfAbsent(new Intent.FilterComparison(intent), f -> r.ctl.get().onBind(intent));
        Runnable call = () -> {
            if (binder != null) {
                conn.onServiceConnected(r.name, binder);
            } else {
                conn.onNullBinding(r.name);
            }
        };
        if (executor != null) {
            executor.execute(call);
        } else {
            call.run();
        }
    }

    private static ComponentName resolveService(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null || !context.getPackageName().equals(info.serviceInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    /** The running instance of a service, created (onCreate) on first use. */
    private ServiceRecord running(ComponentName name, Intent intent) {
        ServiceRecord r = services.get(name);
        if (r == null) {
            Class<? extends Service> cls;
            try {
                cls = Class.forName(name.getClassName(), true, Device.class.getClassLoader()).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no class for service " + name.getClassName(), e);
            }
            r = new ServiceRecord(name, Robolectric.buildService(cls, intent));
            services.put(name, r);
            event("service " + simpleName(name) + " created");
            r.ctl.create();
            for (Object[] w : new ArrayList<>(waitingBinds)) {
                if (name.equals(w[0])) {
                    waitingBinds.remove(w);
                    connect(r, (Intent) w[1], (ServiceConnection) w[2], (Executor) w[3]);
                }
            }
        }
        return r;
    }

    private void stopIfUnused(ServiceRecord r) {
        if (!r.started && !r.jobActive && r.clients.isEmpty() && services.remove(r.name) != null) {
            r.ctl.destroy();
            event("service " + simpleName(r.name) + " stopped");
        }
    }

    private boolean stopSelfStoppedServices() {
        boolean busy = false;
        for (ServiceRecord r : new ArrayList<>(services.values())) {
            if (r.started && shadowOf(r.ctl.get()).isStoppedBySelf()) {
                r.started = false;
                stopIfUnused(r);
                busy = true;
            }
        }
        return busy;
    }

    List<Service> runningServices() {
        List<Service> list = new ArrayList<>();
        for (ServiceRecord r : services.values()) {
            list.add(r.ctl.get());
        }
        return list;
    }

    // ---------------------------------------------------------------- jobs and alarms

    void jobScheduled(JobInfo info, JobWorkItem work) {
        Job job = jobs.get(info.getId());
        if (job == null || work == null) {
            job = new Job(info, SystemClock.elapsedRealtime() + info.getMinLatencyMillis());
            jobs.put(info.getId(), job);
        }
        if (work != null) {
            job.work.add(work);
        }
    }

    void jobCancelled(int id) {
        jobs.remove(id);
    }

    private boolean runDueJobs() {
        boolean busy = false;
        for (Job job : new ArrayList<>(jobs.values())) {
            if (SystemClock.elapsedRealtime() < job.due || jobs.get(job.info.getId()) != job) {
                continue;
            }
            jobs.remove(job.info.getId());
            if (job.info.isPeriodic()) {
                jobs.put(job.info.getId(), new Job(job.info, SystemClock.elapsedRealtime() + job.info.getIntervalMillis()));
            } else {
                app.getSystemService(android.app.job.JobScheduler.class).cancel(job.info.getId());
            }
            runJob(job);
            busy = true;
        }
        return busy;
    }

    private void runJob(Job job) {
        ComponentName name = job.info.getService();
        ServiceRecord r = running(name, new Intent().setComponent(name));
        Service service = r.ctl.get();
        event("job " + job.info.getId() + " runs in " + simpleName(name));
        try {
            if (!job.work.isEmpty()) { // JobIntentService: each piece of work goes to onHandleWork
                Method handle = method(service.getClass(), "onHandleWork", Intent.class);
                for (JobWorkItem w : job.work) {
                    handle.invoke(service, w.getIntent());
                }
            } else if (service instanceof JobService) {
                r.jobActive = ((JobService) service).onStartJob(parameters(job.info));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("job " + job.info.getId() + " failed", e.getCause() != null ? e.getCause() : e);
        } finally {
            stopIfUnused(r);
        }
    }

    private static Method method(Class<?> cls, String name, Class<?>... params) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    /** JobParameters as the job scheduler hands them to a job: its id and extras. */
    private static JobParameters parameters(JobInfo info) throws ReflectiveOperationException {
        Constructor<?> widest = null;
        for (Constructor<?> c : JobParameters.class.getConstructors()) {
            if (widest == null || c.getParameterCount() > widest.getParameterCount()) {
                widest = c;
            }
        }
        Class<?>[] types = widest.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idGiven = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = idGiven ? 0 : info.getId();
                idGiven = true;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == PersistableBundle.class) {
                args[i] = info.getExtras();
            } else if (types[i] == Bundle.class) {
                args[i] = info.getTransientExtras();
            }
        }
        return (JobParameters) widest.newInstance(args);
    }

    /** Fires the alarms that are due: an RTC alarm's time is on the device's wall clock, the others' on its elapsed time. */
    private boolean fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        boolean busy = false;
        for (ShadowAlarmManager.ScheduledAlarm a : scheduled) {
            boolean wall = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
            long now = wall ? WallClock.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (a.triggerAtTime <= now && alarms.getScheduledAlarms().contains(a)) {
                event("alarm fires");
                alarms.fireAlarm(a);
                busy = true;
            }
        }
        return busy;
    }

    // ---------------------------------------------------------------- what happened

    synchronized void event(String line) {
        events.add(line);
    }

    synchronized List<String> takeEvents() {
        List<String> list = new ArrayList<>(events);
        events.clear();
        return list;
    }

    private static String simpleName(ComponentName name) {
        return name.getClassName().substring(name.getClassName().lastIndexOf('.') + 1);
    }

    private static String name(ActivityRecord t) {
        return t.activity().getClass().getSimpleName();
    }

    static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(intent.getAction() == null ? "intent" : intent.getAction());
        if (intent.getData() != null) {
            sb.append(' ').append(intent.getData());
        }
        if (intent.getComponent() != null) {
            sb.append(' ').append(intent.getComponent().flattenToShortString());
        }
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            if (target != null) {
                sb.append(" of ").append(describe(target));
            }
        }
        return sb.toString();
    }
}
