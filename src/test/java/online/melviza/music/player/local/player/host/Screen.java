/*
 * Renders the device's state as text on a PrintStream, and lets steps act on what that text shows.
 * print() drains device events, then prints each window's visible view tree through describe(),
 * any new toasts, and any overlay-settings or permission prompt; toastsSeen carries over between
 * calls so each toast is printed once. notifications(), printNotifications() and tapNotification()
 * all use the same top-first order, so the numbers printed are the ones a tap takes. widget()
 * places the app's widget on its first call and keeps widgetId and widgetProvider for later calls,
 * then prints or taps it; png() draws every window into an image.
 */
package online.melviza.music.player.local.player.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

/** What the device shows: the screen's windows as view trees, toasts, the notification shade, a PNG. */
final class Screen {
    private final Device device;
    private final PrintStream out;
    /**
     * The number of toasts already printed; print() starts from this index, so a toast appears in
     * only one dump.
     */
    private int toastsSeen;
    /** The app's widget on the home screen, 0 before it is placed. */
    private int widgetId;
    /**
     * The receiver bound at placement; initialLayout reads its meta-data while the app has not yet
     * drawn the widget.
     */
    private ComponentName widgetProvider;

    Screen(Device device, PrintStream out) {
        this.device = device;
        this.out = out;
    }

    // ---------------------------------------------------------------- the screen as text

    void print() {
        // Events are drained first, so they appear above the screen they led to.
        for (String e : device.takeEvents()) {
            out.println("· " + e);
        }
        // Without an app there is nothing to read, and every later step of this method would need
        // it.
        if (device.app() == null) {
            out.println("(the device did not start)");
            return;
        }
        List<View> windows = device.windows();
        // No activity on screen: the message tells apart an app sent to the background from one
        // that never showed an activity.
        if (device.screen() == null) {
            out.println(device.inBackground() ? "(the app is in the background)" : "(no activity of the app is on the screen)");
        } else if (windows.isEmpty()) {
            out.println("(" + device.screen().getClass().getSimpleName() + " shows nothing)");
        }
        for (View root : windows) {
            out.println("[" + windowName(root) + "]");
            tree(root, 1);
        }
        List<Toast> toasts = shadowOf(device.app()).getShownToasts();
        // The toast list keeps growing, so only the entries past toastsSeen are new since the last
        // print.
        for (int i = toastsSeen; i < toasts.size(); i++) {
            out.println("toast \"" + clip(toastText(toasts.get(i))) + "\"");
        }
        toastsSeen = toasts.size();
        if (device.overlaySettingsOpen()) {
            out.println("[settings \"Display over other apps\"] " + device.app().getApplicationInfo().loadLabel(device.app().getPackageManager())
                    + ": not allowed (answer: grant | back)");
        }
        String[] asked = device.openPermissionRequest();
        if (asked != null) {
            // The permission prefix is stripped, so "android.permission.CAMERA" prints as
            // "CAMERA".
            out.println("[permission dialog] asks for " + String.join(", ", asked).replace("android.permission.", "")
                    + " (answer: grant | deny)");
        }
    }

    /** "Activity "title"", dialog, popup or window. */
    String windowName(View root) {
        Activity activity = device.activityOfWindow(root);
        if (activity != null) {
            CharSequence title = activity.getTitle();
            return activity.getClass().getSimpleName() + (title == null || title.length() == 0 ? "" : " \"" + title + "\"");
        }
        // A root without window layout params gets type 0, which lies outside the sub-window range
        // and differs from TYPE_APPLICATION, so it is named "window".
        int type = root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : 0;
        if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            return "popup";
        }
        return type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog" : "window";
    }

    private void tree(View v, int depth) {
        // A hidden view cuts off its whole subtree.
        if (!isShown(v)) {
            return;
        }
        String line = describe(v);
        if (line != null) {
            out.println("  ".repeat(depth) + line);
            // Depth grows only when a line was printed, so the children of a skipped container
            // line up under the nearest printed ancestor.
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), depth);
            }
        }
    }

    /** Whether a person can see the view: visible, not transparent, and some of it inside the window. */
    static boolean isShown(View v) {
        // getGlobalVisibleRect is false when the view is clipped entirely out of its window.
        return v.getVisibility() == View.VISIBLE && v.getAlpha() > 0f && v.getGlobalVisibleRect(new Rect());
    }

    /**
     * One line for a view that shows or offers something (text, an id, a tap); null for a plain container
     * or decoration, whose children are printed in its place. {@code *} marks what takes a tap.
     */
    static String describe(View v) {
        String id = idName(v);
        String text = text(v);
        boolean tappable = v.isClickable() || v.isLongClickable();
        boolean group = v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0;
        boolean scrolls = v.canScrollVertically(1) || v.canScrollVertically(-1) || v.canScrollHorizontally(1)
                || v.canScrollHorizontally(-1);
        // A view with an id is kept if it is a leaf or can scroll; a non-scrolling FrameLayout
        // with an id and children gives null, while a scrollable list with an id prints, e.g. as
        // RecyclerView #songs.
        if (text == null && !tappable && !(v instanceof EditText) && !(v instanceof Checkable)
                && !(id != null && (!group || scrolls))) {
            return null;
        }
        // Typical line: Button* #play "Play", or CheckBox #shuffle [x].
        StringBuilder sb = new StringBuilder(typeName(v));
        if (tappable) {
            sb.append('*');
        }
        if (id != null) {
            sb.append(" #").append(id);
        }
        // An empty field shows its hint, or "" when there is none, so the line still marks a place
        // to type.
        if (v instanceof EditText && ((EditText) v).getText().length() == 0) {
            CharSequence hint = ((EditText) v).getHint();
            sb.append(hint == null ? " \"\"" : " hint \"" + clip(hint) + "\"");
        } else if (text != null) {
            sb.append(" \"").append(clip(text)).append('"');
        }
        if (v instanceof Checkable) {
            sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
        }
        // Determinate bars print progress over max, e.g. SeekBar 30/100; bars that are also
        // ViewGroups are skipped.
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate() && !(v instanceof ViewGroup)) {
            sb.append(' ').append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
        }
        // The selected state is shown only for tappable views.
        if (v.isSelected() && tappable) {
            sb.append(" (selected)");
        }
        if (!v.isEnabled()) {
            sb.append(" (disabled)");
        }
        return sb.toString();
    }

    static String typeName(View v) {
        Class<?> c = v.getClass();
        // Anonymous classes have an empty simple name, so the loop climbs to the first named
        // superclass; an anonymous TextView subclass prints as TextView.
        while (c.getSimpleName().isEmpty()) {
            c = c.getSuperclass();
        }
        return c.getSimpleName();
    }

    static String idName(View v) {
        // NO_ID and other non-positive ids have no name.
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The text a view shows: a TextView's text, else its content description. */
    static String text(View v) {
        // A WebView's line shows the page address, which can be null.
        if (v instanceof android.webkit.WebView) { // the address of the page it shows
            return ((android.webkit.WebView) v).getUrl();
        }
        // An empty TextView falls back to its content description, so an icon-only button still
        // shows a label.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            return ((TextView) v).getText().toString();
        }
        CharSequence desc = v.getContentDescription();
        return desc == null || desc.length() == 0 ? null : desc.toString();
    }

    static String clip(CharSequence s) {
        String t = s.toString().replace("\n", " / ");
        // Newlines become " / ", and anything over 80 characters is cut to 77 plus "...", 80 in
        // all.
        return t.length() > 80 ? t.substring(0, 77) + "..." : t;
    }

    private static String toastText(Toast toast) {
        // A toast with a custom view shows the texts of all its TextViews joined by spaces.
        if (toast.getView() != null) {
            List<String> texts = new ArrayList<>();
            collectTexts(toast.getView(), texts);
            return String.join(" ", texts);
        }
        // A plain text toast keeps its text on its Robolectric shadow, read by field name; a null
        // text prints as "null".
        Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
        return String.valueOf(text);
    }

    static void collectTexts(View v, List<String> texts) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    // ---------------------------------------------------------------- the notification shade

    /** The posted notifications, and those of foreground services that are not posted too: the shade, top first. */
    List<Notification> notifications() {
        List<Notification> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        NotificationManager nm = device.app().getSystemService(NotificationManager.class);
        // Posted notifications come first, in the manager's order.
        for (StatusBarNotification sbn : nm.getActiveNotifications()) {
            list.add(sbn.getNotification());
            ids.add(sbn.getId());
        }
        for (Service s : device.runningServices()) {
            ShadowService shadow = shadowOf(s);
            Notification n = shadow.getLastForegroundNotification();
            // A foreground notification is added only while the service is still in the foreground
            // and its id is not among those already posted, so none is listed twice.
            if (n != null && !shadow.isForegroundStopped() && !ids.contains(shadow.getLastForegroundNotificationId())) {
                list.add(n);
            }
        }
        return list;
    }

    void printNotifications() {
        List<Notification> list = notifications();
        // The loop below prints nothing for an empty list, so this line alone marks the empty
        // shade.
        if (list.isEmpty()) {
            out.println("(no notifications)");
        }
        for (int i = 0; i < list.size(); i++) {
            Notification n = list.get(i);
            Bundle extras = n.extras;
            // Numbers start at 1, the same numbering tapNotification takes.
            StringBuilder sb = new StringBuilder(String.valueOf(i + 1)).append('.');
            // Title, text and sub-text are printed in that order, each only when present and not
            // empty.
            for (String key : new String[] {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT, Notification.EXTRA_SUB_TEXT}) {
                CharSequence value = extras == null ? null : extras.getCharSequence(key);
                if (value != null && value.length() > 0) {
                    sb.append(" \"").append(clip(value)).append('"');
                }
            }
            if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                sb.append(" (ongoing)");
            }
            if (n.contentIntent == null) {
                sb.append(" (no tap)");
            }
            out.println(sb);
            if (n.actions != null) {
                for (Notification.Action a : n.actions) {
                    out.println("   action \"" + a.title + "\"");
                }
            }
            RemoteViews custom = customView(n);
            if (custom != null) {
                // A custom view that cannot be applied prints a note instead of ending the print.
                try {
                    printRemote(custom.apply(device.app(), new FrameLayout(device.app())));
                } catch (RuntimeException e) {
                    out.println("   (its custom view cannot be shown: " + e + ")");
                }
            }
        }
    }

    private void printRemote(View v) {
        // Only visibility is checked, and a view that is not visible hides its whole subtree; all
        // lines share one indent of three spaces.
        String line = v.getVisibility() == View.VISIBLE ? describe(v) : null;
        if (line != null) {
            out.println("   " + line);
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printRemote(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("deprecation")
    static RemoteViews customView(Notification n) {
        // The expanded layout wins over the collapsed one when both are set.
        return n.bigContentView != null ? n.bigContentView : n.contentView;
    }

    /** Taps notification {@code number} (1 = top), or one of its actions or custom view's buttons. */
    void tapNotification(int number, String action) throws PendingIntent.CanceledException {
        List<Notification> list = notifications();
        if (number < 1 || number > list.size()) {
            // The bound uses the same list that printNotifications numbers.
            throw new Steps.StepError("there is no notification " + number + " (" + list.size() + " posted)");
        }
        Notification n = list.get(number - 1);
        Context context = device.app();
        if (action == null) {
            if (n.contentIntent == null) {
                throw new Steps.StepError("notification " + number + " does nothing when tapped");
            }
            n.contentIntent.send();
        } else {
            PendingIntent chosen = null;
            for (Notification.Action a : n.actions == null ? new Notification.Action[0] : n.actions) {
                // Titles match regardless of case; the loop does not stop, so the last matching
                // action wins.
                if (a.title != null && a.title.toString().equalsIgnoreCase(action)) {
                    chosen = a.actionIntent;
                }
            }
            if (chosen != null) {
                chosen.send();
            } else if (!tapRemote(customView(n), action)) {
                throw new Steps.StepError("notification " + number + " has no action or button " + action);
            }
        }
        // Auto-cancel removes only posted entries holding this very Notification object; a
        // notification shown only by a foreground service has none.
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            for (StatusBarNotification sbn : nm.getActiveNotifications()) {
                if (sbn.getNotification() == n) {
                    nm.cancel(sbn.getTag(), sbn.getId());
                }
            }
        }
    }

    /** Taps the view of the remote views (a "text" or an id) as the one showing them does; false when there is none. */
    private boolean tapRemote(RemoteViews remote, String target) {
        Context context = device.app();
        boolean[] sent = {false};
        // The interaction handler fires the button's pending intent with the launch options the
        // remote views give, and records that something was sent.
        View applied = remote == null ? null : remote.apply(context, new FrameLayout(context), (view, pi, response) -> {
            try {
                pi.send(context, 0, response.getLaunchOptions(view).first);
                sent[0] = true;
            } catch (PendingIntent.CanceledException e) {
                throw new Steps.StepError("that button's intent was cancelled");
            }
            return true;
        });
        // The target is first looked up in quotes, as the text a view shows, then as it stands,
        // such as an id.
        View v = applied == null ? null : Steps.find(applied, "\"" + target + "\"");
        v = v != null || applied == null ? v : Steps.find(applied, target);
        if (v == null) {
            return false;
        }
        // Clicks climb the parents until one handles it, as a tap on a label inside a clickable
        // row would.
        while (v != null && !v.performClick()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // A view was found, but if no click reached a pending intent the step fails instead of
        // passing silently.
        if (!sent[0]) {
            throw new Steps.StepError(target + " does nothing");
        }
        return true;
    }

    // ---------------------------------------------------------------- the home screen

    /**
     * The app's widget on the home screen. The first call places it, as a launcher does: the provider is bound to
     * a new widget id and gets the enabled and update broadcasts. Then it is printed, or its view named is tapped.
     */
    void widget(String target) throws ReflectiveOperationException {
        Context context = device.app();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // widgetId 0 means the widget has not been placed yet; the first update receiver in the
        // app's package becomes the provider.
        if (widgetId == 0) {
            List<ResolveInfo> providers = context.getPackageManager().queryBroadcastReceivers(
                    new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()), 0);
            if (providers.isEmpty()) {
                throw new Steps.StepError("the app has no widget");
            }
            widgetProvider = new ComponentName(context, providers.get(0).activityInfo.name);
            widgetId = 1;
            shadowOf(manager).bindAppWidgetId(widgetId, widgetProvider);
            // Enabled is sent before update, and update carries the new id in EXTRA_APPWIDGET_IDS;
            // settle then lets the app's response run.
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(widgetProvider));
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(widgetProvider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
            device.event("placed the app's widget on the home screen");
            device.settle(Device.STEP_MILLIS);
        }
        // The widget's last remote views are read from the Robolectric shadow's fields by name;
        // they stay null until the app updates the widget.
        Map<Integer, Object> widgets = ReflectionHelpers.getField(shadowOf(manager), "widgetInfos");
        RemoteViews views = ReflectionHelpers.getField(widgets.get(widgetId), "lastRemoteViews");
        if (target == null) {
            for (String e : device.takeEvents()) {
                out.println("· " + e);
            }
            out.println("[widget]");
            // The provider's initial layout is looked up only while nothing has been drawn.
            View first = views == null ? initialLayout(context, widgetProvider) : null;
            if (first != null) { // a launcher shows the provider's first layout until the app updates the widget
                printRemote(first);
            } else if (views == null) {
                out.println("   (the app has not drawn it)");
            } else {
                printRemote(views.apply(context, new FrameLayout(context)));
            }
        } else if (!tapRemote(views, target)) {
            throw new Steps.StepError("the widget has no " + target);
        }
    }

    /** The widget's android:initialLayout (its provider's meta-data), inflated; null when it names none. */
    private static View initialLayout(Context context, ComponentName provider) throws ReflectiveOperationException {
        try {
            android.content.pm.ActivityInfo info = context.getPackageManager().getReceiverInfo(provider,
                    android.content.pm.PackageManager.GET_META_DATA);
            android.content.res.XmlResourceParser xml = info.loadXmlMetaData(context.getPackageManager(),
                    AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            // The XML is scanned for the first start tag whose android:initialLayout is set; the
            // resource id 0 means the attribute is absent.
            while (xml != null && xml.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                int layout = xml.getEventType() == org.xmlpull.v1.XmlPullParser.START_TAG
                        ? xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0) : 0;
                if (layout != 0) {
                    // The layout is inflated with a parent for its layout params but not attached
                    // to it.
                    return android.view.LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException | org.xmlpull.v1.XmlPullParserException
                | IOException e) {
            // A missing receiver or meta-data, or unreadable XML, counts as no initial layout.
            return null;
        }
        return null;
    }

    // ---------------------------------------------------------------- PNG

    /** Draws the screen's windows, each where the window manager puts it, into a PNG file. */
    void png(String path) throws IOException {
        List<View> windows = device.windows();
        android.util.DisplayMetrics dm = device.app().getResources().getDisplayMetrics();
        // The bitmap has the display's size, and windows are drawn in list order, so later windows
        // cover earlier ones.
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Rect screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        for (View root : windows) {
            WindowManager.LayoutParams lp = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) root.getLayoutParams() : new WindowManager.LayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dimming window darkens everything drawn so far; dimAmount 0.6 gives alpha 153
                // over black.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect(); // a window that gives no gravity is centred, as the window manager does
            // Gravity.apply turns gravity, size and x and y offsets into the window's rectangle on
            // the screen.
            Gravity.apply(lp.gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : lp.gravity, root.getWidth(), root.getHeight(),
                    screen, lp.x, lp.y, at, root.getLayoutDirection());
            // Save and restore keep each window's translation from carrying over to the next.
            canvas.save();
            canvas.translate(at.left, at.top);
            Device.drawingTime(root);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File(path);
        if (file.getAbsoluteFile().getParentFile() != null) {
            // Missing parent folders are created before the file is written.
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        device.event("wrote " + path + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
