package online.melviza.music.player.local.player.host;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's steps, one a line; after each the screen is printed. Targets are a view id (its resource
 * name) or a "text" in double quotes (a shown text or content description). Lines starting with # are
 * comments.
 */
final class Steps {
    static final String HELP = String.join("\n",
            "steps: tap <id|\"text\">, longpress <id|\"text\">, type <id> <text>, back, scroll <id> <position>,",
            "  swipe <id> left|right|up|down [x y], drag <id|\"text\"> <id|\"text\">, drawer open|close, menu <text>, dialog <button text>, wait <ms>,",
            "  grant [permission ...], deny [permission ...], broadcast <action> [key=value ...], push key=value ..., notifications,",
            "  notification <n> [action text], widget [view], media <folder>, screenshot, account <address>, network wifi|mobile|off,",
            "  launch, png <file>, screen");

    /** A step that cannot be done as written: its message is printed and the run goes on. */
    static final class StepError extends RuntimeException {
        StepError(String message) {
            super(message);
        }
    }

    private final Device device;
    private final Screen screen;
    private final PrintStream out;

    Steps(Device device, PrintStream out) {
        this.device = device;
        this.out = out;
        this.screen = new Screen(device, out);
    }

    void run(BufferedReader in) throws IOException {
        attempt(device::boot);
        screen.print();
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println();
            out.println("> " + line);
            String step = line;
            boolean[] shade = {false};
            attempt(() -> shade[0] = step(step));
            if (!shade[0]) {
                screen.print();
            }
            out.flush();
        }
    }

    private interface Action {
        void run() throws Exception;
    }

    /** Runs the device or a step; a failure is printed (the app's with where it happened) and the run goes on. */
    private void attempt(Action action) {
        try {
            action.run();
        } catch (StepError e) {
            out.println("! " + e.getMessage());
        } catch (Throwable t) {
            out.println("! the app failed: " + failure(t));
            try {
                device.serve(false);
            } catch (Throwable again) {
                out.println("! and again: " + failure(again));
            }
        }
    }

    /** Runs one step; true when it printed the notification shade instead of the screen. */
    private boolean step(String line) throws Exception {
        List<String> words = words(line);
        String verb = words.get(0).toLowerCase();
        String rest = line.substring(line.indexOf(words.get(0)) + words.get(0).length()).trim();
        if (device.openPermissionRequest() != null && verb.matches("tap|longpress|type|scroll|swipe|drawer|menu|dialog")) {
            throw new StepError("the permission dialog covers the screen: grant or deny (or back) first");
        }
        switch (verb) {
            case "tap":
            case "longpress":
                arg(words, 1);
                float[] at = fractionsAt(words, 2);
                if (at != null) {
                    touch(target(words.get(1)), verb.equals("longpress"), at[0], at[1]);
                    break;
                }
                touch(target(rest.startsWith("\"") || !rest.contains(" ") ? rest : "\"" + rest + "\""), verb.equals("longpress"), .5f, .5f);
                break;
            case "type":
                type(arg(words, 1), unquote(rest.substring(rest.indexOf(arg(words, 1)) + arg(words, 1).length()).trim()));
                break;
            case "back":
                back();
                break;
            case "scroll":
                scroll(target(arg(words, 1)), number(arg(words, 2)));
                break;
            case "swipe":
                float[] from = fractionsAt(words, 3);
                swipe(target(arg(words, 1)), arg(words, 2).toLowerCase(), from == null ? -1 : from[0], from == null ? -1 : from[1]);
                break;
            case "drag":
                arg(words, 2);
                drag(target(arg(words, 1)), target(arg(words, 2)));
                break;
            case "drawer":
                if (!arg(words, 1).matches("(?i)open|close")) {
                    throw new StepError("drawer open or drawer close");
                }
                drawer(arg(words, 1).equalsIgnoreCase("open"));
                break;
            case "menu":
                menu(unquote(rest));
                break;
            case "dialog":
                dialog(unquote(rest));
                break;
            case "wait":
                device.settle(number(arg(words, 1)));
                return false;
            case "grant":
            case "deny":
                if (verb.equals("grant") && device.overlaySettingsOpen()) {
                    device.closeOverlaySettings(true);
                    break;
                }
                device.answerPermissions(verb.equals("grant"), words.subList(1, words.size()));
                break;
            case "broadcast":
                broadcast(words);
                break;
            case "push":
                push(words);
                break;
            case "notifications":
                device.serve(true);
                screen.printNotifications();
                return true;
            case "notification":
                screen.tapNotification(number(arg(words, 1)), words.size() > 2 ? unquote(rest.substring(rest.indexOf(' ') + 1).trim()) : null);
                break;
            case "widget":
                device.serve(true);
                screen.widget(words.size() > 1 ? unquote(rest) : null);
                if (words.size() == 1) {
                    return true;
                }
                break;
            case "media":
                MediaScan.scan(device, unquote(rest));
                break;
            case "screenshot":
                device.serve(true);
                screenshot();
                break;
            case "account":
                device.addAccount(arg(words, 1));
                break;
            case "pick":
                device.answerPick(unquote(rest));
                break;
            case "png":
                device.serve(true);
                screen.png(unquote(rest));
                return false;
            case "network":
                device.network(arg(words, 1).toLowerCase());
                break;
            case "launch":
                device.launchApp();
                break;
            case "screen":
                device.serve(true);
                return false;
            default:
                throw new StepError("unknown step \"" + verb + "\"\n" + HELP);
        }
        device.settle(Device.STEP_MILLIS);
        return false;
    }

    // ---------------------------------------------------------------- finding views

    /**
     * The shown view a target names, looking at the topmost window first; a word that is no id may be a text.
     * As a user does, the step waits up to {@link #LOOK_MILLIS} for it to come on (a view that slides or fades in).
     */
    private View target(String target) {
        for (long waited = 0; ; waited += Device.STEP_MILLIS) {
            View v = shown(target);
            if (v != null) {
                return v;
            }
            if (waited >= LOOK_MILLIS) {
                throw new StepError("nothing on the screen is " + target);
            }
            device.settle(Device.STEP_MILLIS);
        }
    }

    private static final long LOOK_MILLIS = 5000;

    private View shown(String target) {
        List<View> windows = new ArrayList<>(device.windows());
        Collections.reverse(windows);
        for (String t : target.startsWith("\"") ? new String[] {target} : new String[] {target, "\"" + target + "\""}) {
            for (View root : windows) {
                View v = find(root, t);
                if (v != null) {
                    return v;
                }
                if (modal(root)) { // a dialog (or an activity) takes every touch: the windows below it are out of reach
                    break;
                }
            }
        }
        return null;
    }

    /** A window that takes the touches outside it too, as a dialog does (an overlay or a plain popup lets them through). */
    private static boolean modal(View root) {
        return !(root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams)
                || (((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags
                & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
    }

    /** A view by id (resource name) or "text": exact text first, then any text that contains it. */
    static View find(View root, String target) {
        boolean isText = target.startsWith("\"");
        String wanted = unquote(target);
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (isText ? wanted.equals(Screen.text(v)) : wanted.equals(Screen.idName(v))) {
                return v;
            }
        }
        if (isText) {
            for (View v : all) {
                String text = Screen.text(v);
                if (text != null && text.toLowerCase().contains(wanted.toLowerCase())) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The shown views (all views, for a notification's views, which are in no window). */
    private static void collect(View v, List<View> all) {
        if (!Screen.isShown(v) && v.isAttachedToWindow()) {
            return;
        }
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), all);
            }
        }
    }

    // ---------------------------------------------------------------- touch and keys

    /**
     * A finger on the view's shown part, at fractions x and y of its width and height (the middle: .5, .5): lifted
     * after 60 ms, or held twice the long-press time.
     */
    private void touch(View v, boolean longPress, float x, float y) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        View root = v.getRootView();
        x = r.left + r.width() * x;
        y = r.top + r.height() * y;
        long down = SystemClock.uptimeMillis();
        boolean taken = root.dispatchTouchEvent(motion(down, down, MotionEvent.ACTION_DOWN, x, y));
        device.pass(longPress ? ViewConfiguration.getLongPressTimeout() * 2L : 60);
        root.dispatchTouchEvent(motion(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y));
        if (!taken) {
            device.event("nothing took the touch");
        }
    }

    private static MotionEvent motion(long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return e;
    }

    /**
     * A finger drawn across the view to a tenth of it from its edge in that direction: from a tenth of it from the
     * other edge, or from x and y (fractions of its width and height) where the user puts it down.
     */
    private void swipe(View v, String direction, float x, float y) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        float dx = direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0;
        float dy = direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0;
        if (dx == 0 && dy == 0) {
            throw new StepError("swipe left, right, up or down");
        }
        float x0 = x < 0 ? r.exactCenterX() - dx * r.width() * 0.4f : r.left + r.width() * x;
        float y0 = y < 0 ? r.exactCenterY() - dy * r.height() * 0.4f : r.top + r.height() * y;
        float x1 = dx == 0 ? x0 : r.exactCenterX() + dx * r.width() * 0.4f;
        float y1 = dy == 0 ? y0 : r.exactCenterY() + dy * r.height() * 0.4f;
        stroke(v.getRootView(), x0, y0, x1, y1, 10, 20);
    }

    /** A finger put on one view and drawn to another's middle in a third of a second, then lifted there. */
    private void drag(View from, View to) {
        Rect a = new Rect();
        Rect b = new Rect();
        from.getGlobalVisibleRect(a);
        to.getGlobalVisibleRect(b);
        stroke(from.getRootView(), a.exactCenterX(), a.exactCenterY(), b.exactCenterX(), b.exactCenterY(), 20, 16);
    }

    /** A finger put down at (x0, y0), drawn in a straight line to (x1, y1) in {@code moves} moves and lifted there. */
    private void stroke(View root, float x0, float y0, float x1, float y1, int moves, long moveMillis) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(motion(down, down, MotionEvent.ACTION_DOWN, x0, y0));
        for (int i = 1; i <= moves; i++) {
            device.pass(moveMillis);
            float f = (float) i / moves;
            root.dispatchTouchEvent(motion(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f));
        }
        root.dispatchTouchEvent(motion(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1));
    }

    /** The back key, to the topmost window (a dialog or popup closes, else the activity has it). */
    private void back() {
        if (device.openPermissionRequest() != null) { // it closes the permission dialog: a denial
            device.answerPermissions(false, Collections.emptyList());
            return;
        }
        if (device.overlaySettingsOpen()) { // it leaves the settings page: the app may not display over other apps
            device.closeOverlaySettings(false);
            return;
        }
        if (device.galleryOpen()) { // it closes the gallery: no picture
            device.answerPick(null);
            return;
        }
        List<View> windows = device.windows();
        if (windows.isEmpty()) {
            throw new StepError("no window of the app is on the screen");
        }
        View root = windows.get(windows.size() - 1);
        for (int i = windows.size() - 1; i > 0 && root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && (((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0; i--) {
            root = windows.get(i - 1); // keys go to the top window that takes focus
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** Focuses the field and replaces its text, as typing does; a trailing \n presses the keyboard's action key. */
    private void type(String id, String text) {
        View v = target(id);
        EditText field = v instanceof EditText ? (EditText) v : firstEditText(v);
        if (field == null) {
            throw new StepError(id + " is no text field");
        }
        boolean enter = text.endsWith("\\n");
        String typed = enter ? text.substring(0, text.length() - 2) : text;
        field.requestFocus();
        field.getText().replace(0, field.getText().length(), typed);
        field.setSelection(field.getText().length());
        if (enter) {
            int action = field.getImeActionId() != 0 ? field.getImeActionId() : field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            if (action > EditorInfo.IME_ACTION_NONE) {
                field.onEditorAction(action);
            } else {
                long now = SystemClock.uptimeMillis();
                field.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
                field.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0));
            }
        }
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- lists, pagers, drawers, menus

    /** Lists and pagers go to an item position; other scrolling views to an offset in dp. */
    private void scroll(View v, int position) throws ReflectiveOperationException {
        int count = itemCount(v);
        if (count >= 0 && position >= count) {
            throw new StepError("the list has " + count + " items: no position " + position);
        }
        if (v instanceof AbsListView) {
            ((AbsListView) v).setSelection(position);
        } else if (hasMethod(v, "scrollToPosition")) {
            v.getClass().getMethod("scrollToPosition", int.class).invoke(v, position);
        } else if (hasMethod(v, "setCurrentItem")) {
            v.getClass().getMethod("setCurrentItem", int.class).invoke(v, position);
        } else {
            v.scrollTo(0, Math.round(position * v.getResources().getDisplayMetrics().density));
        }
    }

    /** The number of items of a list or pager (its adapter's), or -1 for another scrolling view. */
    private static int itemCount(View v) throws ReflectiveOperationException {
        if (v instanceof AbsListView) {
            return ((AbsListView) v).getCount();
        }
        Object adapter = hasMethod(v, "scrollToPosition") || hasMethod(v, "setCurrentItem")
                ? v.getClass().getMethod("getAdapter").invoke(v) : null;
        if (adapter == null) {
            return -1;
        }
        for (String name : new String[] {"getItemCount", "getCount"}) {
            try {
                return (Integer) adapter.getClass().getMethod(name).invoke(adapter);
            } catch (NoSuchMethodException e) {
                // the other kind of adapter
            }
        }
        return -1;
    }

    private static boolean hasMethod(Object o, String name) {
        try {
            o.getClass().getMethod(name, int.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private void drawer(boolean open) throws ReflectiveOperationException {
        View drawer = null;
        for (View root : device.windows()) {
            drawer = drawer == null ? findDrawer(root) : drawer;
        }
        if (drawer == null) {
            throw new StepError("the screen has no drawer");
        }
        try {
            if (!open) {
                drawer.getClass().getMethod("closeDrawers").invoke(drawer);
                return;
            }
            Method openDrawer = drawer.getClass().getMethod("openDrawer", int.class);
            try {
                openDrawer.invoke(drawer, Gravity.START);
            } catch (InvocationTargetException noneAtStart) {
                openDrawer.invoke(drawer, Gravity.END);
            }
        } catch (InvocationTargetException e) {
            throw new StepError("the drawer did not " + (open ? "open" : "close") + ": " + e.getCause());
        }
    }

    private static View findDrawer(View v) {
        for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals("DrawerLayout")) {
                return Screen.isShown(v) ? v : null;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View d = findDrawer(((ViewGroup) v).getChildAt(i));
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    /** An item of a shown popup menu, else of the screen's toolbars (action bar included), else of the options menu. */
    private void menu(String text) {
        List<View> windows = device.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (screen.windowName(windows.get(i)).equals("popup")) {
                View item = find(windows.get(i), "\"" + text + "\"");
                if (item != null) {
                    touch(item, false, .5f, .5f);
                    return;
                }
            }
        }
        List<View> bars = new ArrayList<>();
        for (View root : windows) {
            toolbars(root, bars);
        }
        for (View bar : bars) {
            try {
                Menu m = (Menu) bar.getClass().getMethod("getMenu").invoke(bar);
                if (perform(m, text)) {
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new StepError("cannot read the menu of " + Screen.typeName(bar) + ": " + e);
            }
        }
        if (device.screen() != null) {
            Menu m = org.robolectric.Shadows.shadowOf(device.screen()).getOptionsMenu();
            MenuItem item = m == null ? null : item(m, text);
            if (item != null) {
                device.screen().onOptionsItemSelected(item);
                return;
            }
        }
        throw new StepError("no menu shows an item " + text);
    }

    private static void toolbars(View v, List<View> bars) {
        if (Screen.isShown(v) && Screen.typeName(v).endsWith("Toolbar") && hasMenu(v)) {
            bars.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                toolbars(((ViewGroup) v).getChildAt(i), bars);
            }
        }
    }

    private static boolean hasMenu(View v) {
        try {
            return Menu.class.isAssignableFrom(v.getClass().getMethod("getMenu").getReturnType());
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static boolean perform(Menu menu, String text) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase(text)) {
                try { // the menu's own (MenuBuilder) way, which also tells apart items that share an id
                    return (Boolean) menu.getClass().getMethod("performItemAction", MenuItem.class, int.class).invoke(menu, item, 0);
                } catch (ReflectiveOperationException e) {
                    return menu.performIdentifierAction(item.getItemId(), 0);
                }
            }
            if (item.hasSubMenu() && perform(item.getSubMenu(), text)) {
                return true;
            }
        }
        return false;
    }

    private static MenuItem item(Menu menu, String text) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase(text)) {
                return item;
            }
            MenuItem sub = item.hasSubMenu() ? item(item.getSubMenu(), text) : null;
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    /** A button (or list item) of the topmost dialog. */
    private void dialog(String text) {
        List<View> windows = device.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (screen.windowName(windows.get(i)).equals("dialog")) {
                View button = find(windows.get(i), "\"" + text + "\"");
                if (button == null) {
                    throw new StepError("the dialog has no button " + text);
                }
                touch(button, false, .5f, .5f);
                return;
            }
        }
        throw new StepError("no dialog is shown");
    }

    // ---------------------------------------------------------------- the system

    private void broadcast(List<String> words) {
        Intent intent = new Intent(arg(words, 1));
        for (String pair : words.subList(2, words.size())) {
            int eq = pair.indexOf('=');
            if (eq < 1) {
                throw new StepError("extras are key=value, not " + pair);
            }
            String key = pair.substring(0, eq);
            String value = unquote(pair.substring(eq + 1));
            if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (value.startsWith("KEYCODE_")) { // a key let go, as a headset's button reports it
                intent.putExtra(key, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.keyCodeFromString(value)));
            } else if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.matches("-?\\d+")) {
                intent.putExtra(key, Long.parseLong(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        device.app().sendBroadcast(intent);
    }

    /**
     * The screenshot keys: as Android's screenshot service, the device saves a picture of the screen in
     * Pictures/Screenshots and adds it to the MediaStore's images (which tells their observers).
     */
    private void screenshot() throws IOException {
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Screenshots");
        String name = "Screenshot_" + new java.text.SimpleDateFormat("yyyyMMdd-HHmmss", java.util.Locale.ROOT).format(new java.util.Date()) + ".png";
        File file = new File(dir, name);
        screen.png(file.getPath());
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(android.provider.MediaStore.MediaColumns.DATA, file.getPath());
        v.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png");
        v.put(android.provider.MediaStore.MediaColumns.SIZE, file.length());
        v.put(android.provider.MediaStore.MediaColumns.DATE_ADDED, WallClock.currentTimeMillis() / 1000);
        v.put(android.provider.MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Screenshots");
        device.app().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * A push message as Play services delivers it: an ordered broadcast (c2dm RECEIVE) to the app's package with
     * a message id, the pairs as its string data (from=/topics/name the sender); title= and body= make its
     * notification part.
     */
    private void push(List<String> words) {
        arg(words, 1);
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(device.app().getPackageName());
        intent.putExtra("google.message_id", "0:" + WallClock.currentTimeMillis());
        intent.putExtra("google.sent_time", WallClock.currentTimeMillis());
        for (String pair : words.subList(1, words.size())) {
            int eq = pair.indexOf('=');
            if (eq < 1) {
                throw new StepError("a push message is key=value pairs, not " + pair);
            }
            String key = pair.substring(0, eq);
            if (key.equals("title") || key.equals("body")) {
                intent.putExtra("gcm.n.e", "1");
                key = "gcm.notification." + key;
            }
            intent.putExtra(key, unquote(pair.substring(eq + 1)));
        }
        device.app().sendOrderedBroadcast(intent, null);
    }

    // ---------------------------------------------------------------- words

    /** The words of a line; "double quoted" text is one word and keeps its quotes. */
    static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            if (Character.isWhitespace(line.charAt(i))) {
                i++;
                continue;
            }
            int end;
            if (line.charAt(i) == '"') {
                end = line.indexOf('"', i + 1);
                end = end < 0 ? line.length() : end + 1;
            } else {
                end = i;
                while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
                    end = line.charAt(end) == '"' && line.indexOf('"', end + 1) > 0 ? line.indexOf('"', end + 1) + 1 : end + 1;
                }
            }
            words.add(line.substring(i, end));
            i = end;
        }
        return words;
    }

    private static String arg(List<String> words, int i) {
        if (i >= words.size()) {
            throw new StepError("\"" + words.get(0) + "\" needs more: " + HELP);
        }
        return words.get(i);
    }

    static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new StepError("not a number: " + s);
        }
    }

    /** "x y" (x% across and y% down a view) as the step's last two words from {@code index}, as fractions; null when not given. */
    private static float[] fractionsAt(List<String> words, int index) {
        return words.size() == index + 2 && words.get(index).matches("\\d+") && words.get(index + 1).matches("\\d+")
                ? new float[] {number(words.get(index)) / 100f, number(words.get(index + 1)) / 100f} : null;
    }

    private static String failure(Throwable t) {
        while (t instanceof InvocationTargetException && t.getCause() != null) {
            t = t.getCause();
        }
        return AppHost.describe(t);
    }
}
