/*
 * Stands in for the phone's screen and fingers: the start command (README "Start", build/start); also
 * for the push service (push delivers a message to the app's messaging service) and the notification shade.
 * main() starts the backend stand-in (backend.BackendServer) on a free port, points
 * the app at it (system property mirorel.api.url) and runs drive() under Robolectric. drive() launches
 * the app's launcher activity as a phone would, follows the activities and services the app starts and
 * finishes, and reads commands line by line (standard input, or the script file given), printing the
 * screen after each. Robolectric is test-scoped, so this folder is a test source root (pom.xml) and is
 * not staged into the app's sources.
 */
package driver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Phone {

    static final String HELP = "commands: show | tap <view> | hold <view> | type <view> <text> | enter <view> | menu <title>\n"
            + "  | swipe <list> <row> left|right | scroll <list> <row> | back | wait [ms] | addressbook <name>: <number>[, <number>]\n"
            + "  | push <key>=<value>[, <key>=<value>] | notification [<action title>] | help | quit\n"
            + "  <view> is an id name or a text (hint, description) on the screen; <list>[<row>] is a row of a list,\n"
            + "  <list>[<row>] <view> a view in that row.";
    static final long STEP = 1000; // the clock time a command takes, as a person's tap would
    static final long NETWORK_WAIT = 15000;

    public static void main(String[] args) throws Exception {
        BackendServer server = null;
        if (System.getProperty("mirorel.api.url") == null) { // else the app talks to the server given
            server = BackendServer.start(0);
            System.setProperty("mirorel.api.url", server.url());
            System.out.println("backend stand-in: " + server.url());
        }
        if (args.length > 0) System.setProperty("phone.script", args[0]);
        Result r = new JUnitCore().run(Request.method(Phone.class, "drive"));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        if (server != null) server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** A message for the person at the keyboard (no stack trace). */
    static class Say extends RuntimeException {
        Say(String m) { super(m); }
    }

    final PrintStream out = System.out;
    final List<ActivityController<?>> stack = new ArrayList<>();
    final Map<Activity, Object[]> origin = new HashMap<>(); // activity -> {caller, intent, request code}
    final Set<Activity> built = Collections.newSetFromMap(new IdentityHashMap<>());
    final Map<String, ServiceController<?>> services = new HashMap<>();
    Application app;
    ShadowLooper main;
    ShadowActivity log; // any activity's shadow: it reads the log of started activities
    int toasts, startId;

    @Test
    public void drive() throws Exception {
        if (Boolean.getBoolean("phone.log")) ShadowLog.stream = System.err;
        app = RuntimeEnvironment.getApplication();
        // the person accepts the permission prompts of the manifest's permissions (microphone, contacts, ...)
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        main = shadowOf(Looper.getMainLooper());
        ShadowMediaPlayer.setMediaInfoProvider(Phone::media);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        String name = System.getProperty("phone.activity");
        Intent launch = name != null ? new Intent(Intent.ACTION_MAIN).setClassName(app, name)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no launcher activity in the manifest");
        open(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
        settle(STEP);
        show();
        String script = System.getProperty("phone.script");
        BufferedReader in = new BufferedReader(script != null ? new FileReader(script, UTF_8) : new InputStreamReader(System.in, UTF_8));
        boolean echo = script != null || System.console() == null;
        while (!stack.isEmpty()) {
            if (!echo) {
                out.print("> ");
                out.flush();
            }
            String line = in.readLine();
            if (line == null) return;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (echo) out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            long ms = STEP;
            try {
                switch (w[0]) {
                    case "quit": case "exit": return;
                    case "show": ms = 0; break;
                    case "help": out.println(HELP); continue;
                    case "tap": click(target(arg), false); break;
                    case "hold": click(target(arg), true); break;
                    case "type": type(arg); break;
                    case "enter": enter(arg); break;
                    case "menu": menu(arg); break;
                    case "swipe": swipe(arg.split("\\s+")); break;
                    case "scroll": { String[] a = arg.split("\\s+"); row(a[0], Integer.parseInt(a[1])); break; }
                    case "back": back(); break;
                    case "wait": if (!arg.isEmpty()) ms = Long.parseLong(arg); break;
                    case "push": push(arg); break;
                    case "notification": notification(arg); break;
                    case "addressbook": { String[] a = arg.split(":", 2); AddressBook.add(app.getContentResolver(), a[0].trim(), a.length > 1 ? a[1].trim().split("\\s*,\\s*") : new String[0]); break; }
                    default: out.println("! unknown command; " + HELP); continue;
                }
            } catch (Throwable t) {
                report(t);
            }
            settle(ms);
            show();
        }
        out.println("(no activity left: the app has closed)");
    }

    // ---- time, network and the activity stack ----

    /** Runs the main looper for ms of clock time, then until the app's network and background work has answered. */
    void settle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + NETWORK_WAIT; ; ms = 50) {
            boolean busy = busy();
            try {
                // The main looper's clock moves only here and in the few idles that fingers need.
                // Posted work and delays run just when a command settles, not in real time as on a
                // phone.
                main.idleFor(Duration.ofMillis(Math.max(ms, 50)));
                follow();
            } catch (Throwable t) {
                report(t);
            }
            Thread.sleep(20);
            if (!busy && !busy() && main.isIdle()) return; // an answer that came back meanwhile waits on the looper
            if (System.currentTimeMillis() > end) {
                out.println("(the network is still busy: `wait` again)");
                return;
            }
        }
    }

    /** The phone's media engine: a URL of this machine given to a MediaPlayer is fetched and lasts as long as its WAV says (none if it cannot be read; other hosts are unreachable). */
    static ShadowMediaPlayer.MediaInfo media(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            java.net.URL url = new java.net.URL((String) f.get(source));
            // Only URLs on this machine give a length. Any other host yields null, where a phone's
            // player would fetch it over the network.
            if (!url.getHost().equals("127.0.0.1") && !url.getHost().equals("localhost")) return null;
            byte[] b;
            try (java.io.InputStream in = url.openStream()) { b = in.readAllBytes(); }
            java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            return new ShadowMediaPlayer.MediaInfo((int) (h.getInt(40) * 1000L / h.getInt(28)), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** True while an HTTP call is in flight or a background thread runs the app's code. */
    boolean busy() {
        try { // a call handed to a waking OkHttp thread shows no running thread yet: ask the app's client
            Field f = com.mirorel.bueno.mirorel.model.WebService.class.getDeclaredField("restAdapter");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) f.get(null)).callFactory()).dispatcher();
            if (d.runningCallsCount() + d.queuedCallsCount() > 0) return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t == Thread.currentThread()) continue;
            String n = t.getName();
            boolean running = t.getState() == Thread.State.RUNNABLE;
            if (n.startsWith("OkHttp http") || (n.equals("OkHttp Dispatcher") && running)) return true;
            if (running) for (StackTraceElement f : e.getValue()) if (f.getClassName().startsWith(app.getPackageName())) return true;
        }
        return false;
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts an activity as the phone's activity manager would: the one below pauses, then stops. */
    void open(Intent i, Activity caller, int code) {
        ComponentName cn = i.getComponent();
        ResolveInfo ri = cn == null ? app.getPackageManager().resolveActivity(i, 0) : null;
        if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        // An intent that resolves to another package, or to nothing, only prints this line. A
        // phone would open the other app, but here nothing outside the app runs and no result ever
        // comes back to the caller.
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            out.println("(the app hands to another app: " + i + ")");
            return;
        }
        Class<? extends Activity> k = load(cn, Activity.class);
        if (k == null) return;
        int f = i.getFlags();
        for (int at = stack.size() - 1; at >= 0; at--) {
            Activity a = stack.get(at).get();
            // Only CLEAR_TASK and CLEAR_TOP are read. Other flags and the manifest's launch modes
            // are not, so every start pushes a new instance, even where a phone would reuse the
            // top one or an existing task. With CLEAR_TOP, the matching activity and all above it
            // finish, and a fresh one is built.
            if ((f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || ((f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    && stack.subList(0, at + 1).stream().anyMatch(c -> c.get().getClass() == k))) a.finish();
        }
        ActivityController<?> prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (prev != null) prev.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(k, i);
        if (log == null) log = shadowOf(c.get());
        built.add(c.get());
        origin.put(c.get(), new Object[] {caller, i, code});
        stack.add(c);
        try {
            // An exception during creation finishes only this activity and the driver carries on.
            // On a phone the same exception would end the app's whole process.
            c.setup();
        } catch (Throwable t) {
            report(t);
            out.println("! " + k.getSimpleName() + " stopped");
            c.get().finish();
        }
        if (prev != null) prev.stop();
    }

    /** Opens the activities and services the app started; closes the finished activities, returning their results. */
    void follow() {
        for (ShadowActivity.IntentForResult r; log != null && (r = log.getNextStartedActivityForResult()) != null; ) {
            open(r.intent, top(), r.requestCode);
        }
        shadowOf(app).clearNextStartedActivities();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) service(i, true);
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) service(i, false);
        // A service that stopped itself is destroyed on the next pass here, not at the moment it
        // calls stopSelf.
        services.values().removeIf(s -> shadowOf(s.get()).isStoppedBySelf() && s.destroy() != null);
        for (int k = stack.size() - 1; k >= 0; k--) {
            if (k >= stack.size() || !stack.get(k).get().isFinishing()) continue;
            boolean wasTop = k == stack.size() - 1;
            ActivityController<?> c = stack.remove(k);
            Object[] o = origin.remove(c.get());
            try {
                if (wasTop) c.pause();
                ActivityController<?> n = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
                if (n != null) n.restart();
                if (o[0] != null && (int) o[2] >= 0 && stack.stream().anyMatch(s -> s.get() == o[0])) {
                    shadowOf((Activity) o[0]).receiveResult((Intent) o[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                if (n != null) n.resume();
                if (wasTop) c.stop();
                c.destroy();
            } catch (Throwable t) {
                report(t);
            }
        }
    }

    <T> Class<? extends T> load(ComponentName cn, Class<T> kind) {
        try {
            return Class.forName(cn.getClassName()).asSubclass(kind);
        } catch (ClassNotFoundException e) {
            out.println("! " + cn.getClassName() + " is not built");
            return null;
        }
    }

    void service(Intent i, boolean start) {
        ComponentName cn = i.getComponent();
        ResolveInfo ri = cn == null ? app.getPackageManager().resolveService(i, 0) : null;
        if (ri != null) cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        if (cn == null) return;
        try {
            ServiceController<?> s = services.get(cn.getClassName());
            if (!start) {
                // A stop destroys the service at once. Bindings are not tracked, whereas a phone
                // keeps a bound service alive until it is unbound.
                if (s != null) services.remove(cn.getClassName()).destroy();
                return;
            }
            if (s == null) {
                Class<? extends Service> k = load(cn, Service.class);
                if (k == null) return;
                s = Robolectric.buildService(k, i).create();
                services.put(cn.getClassName(), s);
            }
            // The return value of onStartCommand is ignored, so nothing is ever restarted. The
            // flags are always 0.
            s.get().onStartCommand(i, 0, ++startId);
        } catch (Throwable t) {
            report(t);
        }
    }

    // ---- the push service and the notification shade ----

    /** A push as the messaging service delivers it: a RemoteMessage with these data fields, to the app's messaging service. */
    void push(String arg) {
        Bundle data = new Bundle();
        for (String f : arg.split("\\s*,\\s*(?=[\\w.]+=)")) {
            String[] kv = f.split("=", 2);
            if (kv.length < 2) throw new Say("push <key>=<value>[, <key>=<value>...]");
            data.putString(kv[0].trim(), kv[1].trim());
        }
        Intent i = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveService(i, 0);
        if (ri == null) throw new Say("the app has no messaging service");
        Class<? extends Service> k = load(new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name), Service.class);
        if (k == null) return;
        // Each push gets a fresh service instance, created and destroyed around the one message.
        // The driver calls onMessageReceived on its own thread with data fields only, so a push
        // with a notification payload cannot be made.
        ServiceController<? extends Service> s = Robolectric.buildService(k, i).create();
        ((FirebaseMessagingService) s.get()).onMessageReceived(new RemoteMessage(data));
        s.destroy();
    }

    /** The posted notifications, newest first. */
    List<StatusBarNotification> notifications() {
        List<StatusBarNotification> n = new ArrayList<>(Arrays.asList(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()));
        n.sort(Comparator.comparingLong(StatusBarNotification::getPostTime).reversed());
        return n;
    }

    /** Taps the newest notification (its full-screen, else its content intent) or its action with that title. */
    void notification(String title) throws PendingIntent.CanceledException {
        List<StatusBarNotification> all = notifications();
        if (all.isEmpty()) throw new Say("no notification");
        Notification n = all.get(0).getNotification();
        // With no title, the full-screen intent wins over the content intent. This happens
        // whatever the screen state, whereas a phone launches a full-screen intent only in some
        // states and otherwise shows a heads-up.
        PendingIntent p = title.isEmpty() ? (n.fullScreenIntent != null ? n.fullScreenIntent : n.contentIntent) : null;
        for (int i = 0; n.actions != null && i < n.actions.length; i++) if (title.equalsIgnoreCase(String.valueOf(n.actions[i].title))) p = n.actions[i].actionIntent;
        if (p == null) throw new Say(title.isEmpty() ? "the notification opens nothing" : "the notification has no action '" + title + "'");
        if (p == n.contentIntent && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(all.get(0).getTag(), all.get(0).getId());
        }
        p.send();
    }

    /** A notification as the shade shows it: "title" "text" [action | action]. */
    static String describe(Notification n) {
        StringBuilder s = new StringBuilder();
        for (String key : new String[] {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
            CharSequence t = n.extras.getCharSequence(key);
            if (t != null) s.append(s.length() > 0 ? " " : "").append(clip(t));
        }
        for (int i = 0; n.actions != null && i < n.actions.length; i++) s.append(i == 0 ? " [" : " | ").append(n.actions[i].title).append(i == n.actions.length - 1 ? "]" : "");
        return s.toString();
    }

    // ---- the screen ----

    /** The windows the person sees, bottom first: the top activity's, then its dialogs and popups. */
    List<View> windows() {
        List<View> w = new ArrayList<>();
        Activity top = top();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.getVisibility() != View.VISIBLE) continue;
            if (top != null && v == top.getWindow().peekDecorView()) w.add(v);
            else if (built.stream().noneMatch(a -> a.getWindow().peekDecorView() == v)) {
                Activity owner = owner(v.getContext());
                if (owner == null || owner == top) w.add(v);
            }
        }
        return w;
    }

    static Activity owner(Context c) {
        for (; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) if (c instanceof Activity) return (Activity) c;
        return null;
    }

    View topWindow() {
        List<View> w = windows();
        if (w.isEmpty()) throw new Say("nothing on the screen");
        return w.get(w.size() - 1);
    }

    /** What a window shows of the app (without the frame the platform puts around it). */
    static View content(View window) {
        View c = window.findViewById(android.R.id.content);
        return c != null ? c : window;
    }

    static Dialog dialogOf(View window) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.getWindow().peekDecorView() == window) return d;
        return null;
    }

    PopupMenu popupMenu() {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        return p != null && shadowOf(p).isShowing() ? p : null;
    }

    void show() {
        Activity a = top();
        StringBuilder sb = new StringBuilder("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName()).append('\n');
        for (View w : windows()) {
            if (a == null || w != a.getWindow().peekDecorView()) {
                Dialog d = dialogOf(w);
                sb.append("-- ").append(d != null ? name(d.getClass()) : "popup").append('\n');
            }
            print(content(w), "  ", sb);
        }
        Menu m = a == null ? null : toolbarMenu(a);
        if (m != null && m.size() > 0) sb.append("menu: ").append(titles(m)).append('\n');
        if (popupMenu() != null) sb.append("-- PopupMenu: ").append(titles(popupMenu().getMenu())).append('\n');
        for (StatusBarNotification n : notifications()) sb.append("notification: ").append(describe(n.getNotification())).append('\n');
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        out.print(sb);
        out.flush();
    }

    static String name(Class<?> k) {
        while (k.getSimpleName().isEmpty()) k = k.getSuperclass();
        return k.getSimpleName();
    }

    static boolean hidden(View v) {
        if (v.getVisibility() != View.VISIBLE) return true;
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        int width = v.getResources().getDisplayMetrics().widthPixels;
        return v.getWidth() > 0 && width > 0 && (p[0] >= width || p[0] + v.getWidth() <= 0); // off screen sideways (pages, drawers)
    }

    static boolean checkable(View v) {
        return v instanceof CompoundButton || (v instanceof Checkable && !(v instanceof Button));
    }

    static boolean isList(View v) {
        return v instanceof RecyclerView || (v instanceof AdapterView && !(v instanceof AbsSpinner));
    }

    /** Prints v and the views under it; indent null: compact, for a row of a list. */
    static void print(View v, String indent, StringBuilder sb) {
        if (hidden(v)) return;
        String d = describe(v, indent == null);
        if (d != null) sb.append(indent == null ? "" : indent).append(d).append('\n');
        if (d != null && indent != null) indent += "  ";
        if (!(v instanceof ViewGroup) || v instanceof AbsSpinner) return;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (!isList(v)) {
                print(c, indent, sb);
            } else if (!hidden(c)) {
                StringBuilder row = new StringBuilder();
                print(c, null, row);
                sb.append(indent).append('[').append(position(g, c)).append("] ").append(oneLine(row)).append('\n');
            }
        }
    }

    static String oneLine(StringBuilder lines) {
        return String.join(" · ", Arrays.stream(lines.toString().split("\n")).map(String::trim).toArray(String[]::new));
    }

    static int position(ViewGroup list, View row) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getChildAdapterPosition(row) : ((AdapterView<?>) list).getPositionForView(row);
    }

    static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) return null;
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String clip(CharSequence s) {
        String t = s.toString().replace('\n', ' ');
        return '"' + (t.length() > 80 ? t.substring(0, 77) + "..." : t) + '"';
    }

    /** One line for a view: class#id "text" [x] (disabled); null for a view a person would not tell apart. */
    static String describe(View v, boolean inRow) {
        String id = idName(v);
        StringBuilder s = new StringBuilder(inRow && id != null ? "" : name(v.getClass()));
        if (id != null) s.append('#').append(id);
        int says = s.length();
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        CharSequence hint = v instanceof TextView ? ((TextView) v).getHint() : null;
        if (text != null && text.length() > 0) s.append(' ').append(clip(text));
        else if (hint != null && hint.length() > 0) s.append(" (hint ").append(clip(hint)).append(')');
        else if (v.getContentDescription() != null && v.getContentDescription().length() > 0) s.append(" (desc ").append(clip(v.getContentDescription())).append(')');
        if (v instanceof AbsSpinner && ((AbsSpinner) v).getSelectedView() != null) {
            StringBuilder sel = new StringBuilder();
            print(((AbsSpinner) v).getSelectedView(), null, sel);
            s.append(" = ").append(oneLine(sel));
        }
        if (v instanceof TextView && ((TextView) v).getError() != null) s.append(" (error ").append(clip(((TextView) v).getError())).append(')');
        boolean said = s.length() > says;
        if (checkable(v)) s.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
        if (v.isSelected() && !(v instanceof TextView)) s.append(" (selected)");
        if (!v.isEnabled()) s.append(" (disabled)");
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) s.append(" (").append(((RecyclerView) v).getAdapter().getItemCount()).append(" rows)");
        if (v instanceof AdapterView && !(v instanceof AbsSpinner) && ((AdapterView<?>) v).getAdapter() != null) s.append(" (").append(((AdapterView<?>) v).getCount()).append(" rows)");
        boolean own = id != null && (v.getId() >>> 24) != 0x01;
        if (inRow) return said || checkable(v) || (own && v.isClickable()) || isList(v) ? s.toString() : null;
        return own || said || v.isClickable() || checkable(v) || isList(v) || v instanceof EditText ? s.toString() : null;
    }

    // ---- finding views ----

    static void collect(View v, List<View> acc) {
        if (hidden(v)) return;
        acc.add(v);
        if (v instanceof ViewGroup && !(v instanceof AbsSpinner)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), acc);
        }
    }

    /** The first view under root whose id name, text (hint, description), start of text, part of text is t; views a finger acts on first. */
    static View find(View root, String t) {
        return find(root, t, false);
    }

    /** find among text fields only when fields is set (typing into "Search" means the search box, not the menu item). */
    static View find(View root, String t, boolean fields) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        if (fields) all.removeIf(v -> !(v instanceof EditText));
        all.sort(Comparator.comparing(v -> !(v.isClickable() || v instanceof EditText)));
        for (int pass = 0; pass < 4; pass++) {
            for (View v : all) {
                if (pass == 0 && t.equals(idName(v))) return v;
                List<CharSequence> says = new ArrayList<>(Collections.singletonList(v.getContentDescription()));
                if (v instanceof TextView) Collections.addAll(says, v instanceof EditText ? "" : ((TextView) v).getText(), ((TextView) v).getHint());
                View sel = v instanceof AbsSpinner ? ((AbsSpinner) v).getSelectedView() : null;
                if (sel instanceof TextView) says.add(((TextView) sel).getText());
                for (CharSequence s : says) {
                    if (s == null || s.length() == 0) continue;
                    String said = s.toString().trim().toLowerCase(), want = t.toLowerCase();
                    if (pass == 1 ? said.equals(want) : pass == 2 ? said.startsWith(want) : pass == 3 && said.contains(want)) return v;
                }
            }
        }
        return null;
    }

    static final Pattern ROW = Pattern.compile("(\\S+)\\[(\\d+)\\]\\s*(.*)");

    /** A view of the top window: "<view>", "<list>[<row>]" or "<list>[<row>] <view>". */
    View target(String t) throws InterruptedException {
        if (t.isEmpty()) throw new Say("which view?");
        Matcher m = ROW.matcher(t);
        View root = m.matches() ? row(m.group(1), Integer.parseInt(m.group(2))) : content(topWindow());
        String inner = m.matches() ? m.group(3) : t;
        if (inner.isEmpty()) return root;
        View v = find(root, inner);
        List<View> w = windows(); // a popup that is no dialog (a field's error) leaves the window below it to the fingers
        for (int k = w.size() - 2; v == null && !m.matches() && k >= 0 && dialogOf(w.get(k + 1)) == null; k--) v = find(content(w.get(k)), inner);
        if (v == null) throw new Say("no view '" + inner + "' on the screen");
        return v;
    }

    /** Row n of the list with id name `list`, scrolled into view. */
    View row(String list, int n) throws InterruptedException {
        View l = find(content(topWindow()), list);
        if (!isList(l)) throw new Say("no list '" + list + "' on the screen");
        for (int tries = 0; tries < 2; tries++) {
            for (int i = 0; i < ((ViewGroup) l).getChildCount(); i++) {
                if (position((ViewGroup) l, ((ViewGroup) l).getChildAt(i)) == n) return ((ViewGroup) l).getChildAt(i);
            }
            if (l instanceof RecyclerView) ((RecyclerView) l).scrollToPosition(n);
            else ((AdapterView<?>) l).setSelection(n);
            main.idleFor(Duration.ofMillis(100));
        }
        throw new Say(list + " has no row " + n);
    }

    // ---- fingers ----

    /** Taps (or holds) v as a finger would: the nearest clickable view up from it, or its row in a list. */
    void click(View v, boolean hold) {
        PopupMenu p = popupMenu();
        if (p != null) {
            pick(p, v instanceof TextView ? ((TextView) v).getText().toString() : "");
            return;
        }
        for (View c = v; ; c = (View) c.getParent()) {
            ViewParent up = c.getParent();
            // A tap calls performClick or performLongClick on the nearest clickable ancestor, with
            // no touch events. So touch listeners and pressed states see nothing unless nothing up
            // the tree is clickable.
            if (hold ? c.isLongClickable() : (c.isClickable() || c.hasOnClickListeners())) {
                if (!c.isEnabled()) throw new Say(describe(c, false) + " is disabled");
                if (hold) c.performLongClick();
                else c.performClick();
                return;
            }
            if (up instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) up;
                int pos = a.getPositionForView(c);
                // A row of an AdapterView is clicked through performItemClick. A hold calls the
                // long-click listener directly and does nothing when none is set.
                if (!hold) a.performItemClick(c, pos, a.getItemIdAtPosition(pos));
                else if (a.getOnItemLongClickListener() != null) a.getOnItemLongClickListener().onItemLongClick(a, c, pos, a.getItemIdAtPosition(pos));
                return;
            }
            if (!(up instanceof View)) break;
        }
        int[] at = new int[2]; // nothing clickable around it: a finger on its middle
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A hold keeps the finger down for the long-press timeout plus 100 ms of looper time
        // before lifting it.
        if (hold) main.idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    void type(String arg) throws InterruptedException {
        Matcher m = ROW.matcher(arg);
        String[] w = m.lookingAt() ? new String[] {arg.substring(0, m.end(2) + 1), arg.substring(m.end(2) + 1).trim()} : arg.split("\\s+", 2);
        View v = target(w[0]), field = v instanceof EditText || m.lookingAt() ? null : find(content(topWindow()), w[0], true);
        if (field != null) v = field;
        if (!(v instanceof TextView)) throw new Say(describe(v, false) + " is not a text field");
        if (!v.isEnabled()) throw new Say(describe(v, false) + " is disabled");
        v.requestFocus();
        ((TextView) v).setText(w.length > 1 ? w[1] : "");
        if (v instanceof EditText) ((EditText) v).setSelection(((EditText) v).length());
    }

    /** The keyboard's action key (done, search, go, ...) on a text field. */
    void enter(String arg) throws InterruptedException {
        View v = target(arg);
        if (!(v instanceof TextView)) throw new Say(describe(v, false) + " is not a text field");
        int action = ((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((TextView) v).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE ? EditorInfo.IME_ACTION_DONE : action);
    }

    static Menu toolbarMenu(Activity a) {
        List<View> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof Toolbar) return ((Toolbar) v).getMenu();
            if (v instanceof android.widget.Toolbar) return ((android.widget.Toolbar) v).getMenu();
        }
        return null;
    }

    static String titles(Menu m) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < m.size(); i++) {
            MenuItem it = m.getItem(i);
            if (it.isVisible()) s.append(s.length() > 0 ? " | " : "").append(it.getTitle()).append(it.isEnabled() ? "" : " (disabled)");
        }
        return s.toString();
    }

    MenuItem item(Menu m, String t) {
        for (int i = 0; m != null && i < m.size(); i++) {
            MenuItem it = m.getItem(i);
            String id = null;
            try {
                if ((it.getItemId() >>> 24) != 0) id = app.getResources().getResourceEntryName(it.getItemId());
            } catch (RuntimeException ignored) {
            }
            if (it.isVisible() && (t.equalsIgnoreCase(String.valueOf(it.getTitle()).trim()) || t.equals(id))) return it;
            MenuItem sub = it.hasSubMenu() ? item(it.getSubMenu(), t) : null;
            if (sub != null) return sub;
        }
        return null;
    }

    void pick(PopupMenu p, String title) {
        MenuItem it = item(p.getMenu(), title);
        if (it == null) throw new Say("the popup menu has no item '" + title + "': " + titles(p.getMenu()));
        PopupMenu.OnMenuItemClickListener l = shadowOf(p).getOnMenuItemClickListener();
        if (l != null) l.onMenuItemClick(it);
        p.dismiss();
    }

    /** Picks an item of the shown popup menu, dropdown or the top activity's options menu. */
    void menu(String title) throws Exception {
        PopupMenu p = popupMenu();
        if (p != null) {
            pick(p, title);
            return;
        }
        Activity a = top();
        if (topWindow() != a.getWindow().peekDecorView()) {
            click(target(title), false);
            return;
        }
        Menu m = toolbarMenu(a);
        MenuItem it = item(m, title);
        if (it == null) { // no tool bar: the activity's (and its fragments') options menu
            m = new MenuBuilder(a);
            // With no toolbar item, the options menu is built afresh on every menu command, by
            // asking the activity to create and prepare it. Nothing is kept between commands, and
            // no panel is ever shown.
            a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m);
            a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m);
            it = item(m, title);
            if (it == null) throw new Say("no menu item '" + title + "'");
            if (!it.isEnabled()) throw new Say(title + " is disabled");
            a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, it);
            return;
        }
        if (!it.isEnabled()) throw new Say(title + " is disabled");
        // The toolbar menu's item is run through its performItemAction method by reflection, the
        // way the toolbar's own menu view would run it.
        m.getClass().getMethod("performItemAction", MenuItem.class, int.class).invoke(m, it, 0);
    }

    /** Swipes row n of a RecyclerView sideways, as its ItemTouchHelper would report it. */
    void swipe(String[] a) throws Exception {
        if (a.length != 3 || !a[2].matches("left|right")) throw new Say("swipe <list> <row> left|right");
        View row = row(a[0], Integer.parseInt(a[1]));
        RecyclerView rv = (RecyclerView) row.getParent();
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (!(rv.getItemDecorationAt(i) instanceof ItemTouchHelper)) continue;
            Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
            f.setAccessible(true);
            ItemTouchHelper.Callback cb = (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(i));
            RecyclerView.ViewHolder vh = rv.getChildViewHolder(row);
            int flags = cb.getMovementFlags(rv, vh) >> 8 & 0xff;
            boolean left = a[2].equals("left");
            int dir = left ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT, relative = left ? ItemTouchHelper.START : ItemTouchHelper.END;
            if ((flags & dir) == 0) dir = relative;
            if ((flags & dir) == 0) throw new Say("row " + a[1] + " of " + a[0] + " does not swipe " + a[2]);
            // onSwiped is called straight away, with no drag, no onChildDraw and no swipe-out
            // animation before it. The row stays where it is until the adapter changes.
            cb.onSwiped(vh, dir);
            return;
        }
        throw new Say(a[0] + " has no swipe action");
    }

    /** The back key: closes the popup or dialog on top, else goes back in the top activity. */
    void back() {
        PopupMenu p = popupMenu();
        View w = topWindow();
        Dialog d = dialogOf(w);
        if (p != null) p.dismiss();
        else if (d != null) d.onBackPressed();
        else if (w == top().getWindow().peekDecorView()) top().onBackPressed();
        else {
            // A window that is neither a dialog nor the top activity's gets a back key down and
            // up. Whether it closes is left to that window.
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    void report(Throwable t) {
        if (t instanceof Say) {
            out.println("! " + t.getMessage());
            return;
        }
        out.println("! " + t);
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (c != t) out.println("  caused by " + c);
            int n = 0;
            for (StackTraceElement f : c.getStackTrace()) {
                if (f.getClassName().startsWith(app.getPackageName()) && n++ < 6) out.println("    at " + f);
            }
        }
    }
}
