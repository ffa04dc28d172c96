package com.midevo.bookshelf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.midevo.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user at the screen, for the start runner and the tests: opens what the manifest and the app's
 * own intents name, taps and types into views found by id name or text, lets the app's work run,
 * and reads back what the screen shows. It never calls into the app's classes.
 */
public class Screen {
    public static StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;

    /** Starts the stand-in server once per JVM and points the app at it. */
    public static void serve() {
        if (server == null) server = StubServer.start(0);
        System.setProperty("bookshelf.server", server.url());
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(server.smtpPort()));
        // Plain-HTTP calls to outside hosts (Qiniu's upload and file hosts) reach the server as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Opens the manifest's launcher activity, as the launcher icon does. */
    public Screen launch() {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        open(main);
        return this;
    }

    /** Lets the main looper and the app's background work run for about ms milliseconds. */
    public Screen settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            runMainLooper(50);
            follow();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        } while (System.currentTimeMillis() < end);
        return this;
    }

    public Screen tap(String key) {
        View v = shown(() -> find(key, false));
        if (v == null) throw new AssertionError("nothing to tap: " + key + " on " + texts());
        press(v, key);
        return settle(300);
    }

    /** Taps view key n times quickly; after each tap the main looper runs once (a click listener may ignore a second click until then). */
    public Screen taps(String key, int n) {
        View v = shown(() -> find(key, false));
        if (v == null) throw new AssertionError("nothing to tap: " + key + " on " + texts());
        for (int i = 0; i < n; i++) {
            press(v, key);
            settle(1);
        }
        return settle(300);
    }

    /** A finger on v: the nearest clickable view from v up takes it; a disabled one takes it and does nothing, and the step fails saying so. */
    private void press(View v, String key) {
        taker(v, key).performClick();
    }

    /** The view that takes a finger on v: v or the nearest clickable view holding it; the step fails if that one is disabled. */
    private View taker(View v, String key) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.isEnabled()) throw new AssertionError("disabled, a finger can't press it: " + key + " on " + texts());
        return v;
    }

    /** What look finds, once it shows: the app runs meanwhile (a server's answer, a screen opening), 5 s at most; else null. */
    private View shown(java.util.function.Supplier<View> look) {
        long end = System.currentTimeMillis() + 5000;
        View v;
        while ((v = look.get()) == null && System.currentTimeMillis() < end) settle(100);
        return v;
    }

    public Screen type(String key, String text) {
        View v = shown(() -> find(key, true));
        if (!(v instanceof EditText)) throw new AssertionError("no field: " + key + " on " + texts());
        ((EditText) v).setText(text);
        return settle(300);
    }

    public Screen back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed(); else top().onBackPressed();
        return settle(300);
    }

    public Activity top() { return stack.get(stack.size() - 1).get(); }

    /** The dialog on top: the latest one shown that still shows, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && ownedByTop(shown.get(i))) return shown.get(i);
        return null;
    }

    private boolean ownedByTop(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || c == top();
    }

    /** The latest toast not read before, or null. */
    public String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        if (t == null || t.equals(lastToast)) return null;
        return lastToast = t;
    }

    public View find(String key, boolean field) {
        Activity a = top();
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        View r = root();
        View v = id != 0 ? r.findViewById(id) : null;
        if (v == null && id != 0 && r != a.getWindow().getDecorView()) v = a.findViewById(id);
        return v != null ? v : byText(r, key, field);
    }

    /** The visible texts of the dialog on top, or else of the activity on top. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        texts(root(), sb);
        return sb.toString();
    }

    public File shot(File dir, String name) throws Exception {
        View v = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }

    private View root() {
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) return d.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    /** Starts the activities the app asked for and drops the finished ones. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) open(next); else outside = next;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                if (!a.isDestroyed()) stack.get(i).pause().stop().destroy();
                stack.remove(i);
                if (i > 0 && i == stack.size()) {
                    returnResult(a, stack.get(i - 1).get());
                    stack.get(i - 1).restart().resume();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(c, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("not in the build: " + intent.getComponent().getClassName());
        }
    }

    private View byText(View v, String key, boolean field) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (key.contentEquals(t.getText()) || (field && t.getHint() != null && key.contentEquals(t.getHint()))) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), key, field);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) sb.append('[').append(s).append("] ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    /**
     * A finger's tap on the view key where it shows: it fails if the view is 0 px, off the window or
     * under another view that takes the touch; else the view (or the clickable view holding it) is
     * pressed and clicked, as by a finger.
     */
    public Screen touch(String key) {
        View v = shown(() -> find(key, false));
        if (v == null) throw new AssertionError("nothing to touch: " + key + " on " + texts());
        View root = v.getRootView();
        frame(root);
        if (v.getWidth() == 0 || v.getHeight() == 0) throw new AssertionError(key + " is 0 px: " + v.getWidth() + " x " + v.getHeight());
        float[] at = middle(v);
        float x = at[0], y = at[1];
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight() || !v.isShown())
            throw new AssertionError(key + " is off the screen, its middle at " + x + "," + y + " in " + root.getWidth() + " x " + root.getHeight());
        View taker = taker(v, key);
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getTapTimeout() + 10));
        boolean pressed = taker.isPressed();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        if (!pressed) throw new AssertionError("a touch on " + key + " does not reach it: " + describe(hit(root, x, y)));
        return settle(300);
    }

    /**
     * Each shown view with an id or a text: its id, class, text, place and size in the window; ZERO,
     * OFF (saying so if a list, pager or scroll view can bring it in) or UNDER (what covers its middle) where it can't be seen.
     */
    public String views() {
        StringBuilder sb = new StringBuilder();
        frame(root());
        views(root(), root(), 1, sb);
        return sb.toString();
    }

    private void views(View v, View root, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        boolean named = v.getId() > 0 || v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (named) {
            float[] at = middle(v);
            float x = at[0], y = at[1];
            sb.append(String.format("   %" + depth + "s%s %d,%d %dx%d", "", describe(v), Math.round(x - v.getWidth() / 2f), Math.round(y - v.getHeight() / 2f), v.getWidth(), v.getHeight()));
            if (v.getWidth() == 0 || v.getHeight() == 0) sb.append(" ZERO");
            else if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) sb.append(scrolls(v) ? " OFF (in a list, pager or scroll view)" : " OFF");
            else {
                View top = hit(root, x, y);
                boolean inside = false;
                for (View p = top; p != null && !inside; p = p.getParent() instanceof View ? (View) p.getParent() : null) inside = p == v;
                for (View p = v; p != null && !inside; p = p.getParent() instanceof View ? (View) p.getParent() : null) inside = p == top;
                if (!inside) sb.append(" UNDER ").append(describe(top));
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), root, depth + 1, sb);
    }

    private static boolean scrolls(View v) {
        for (View p = v; p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if (p instanceof android.widget.ScrollView || p instanceof android.widget.HorizontalScrollView || p instanceof android.widget.AdapterView
                    || p instanceof android.support.v7.widget.RecyclerView || p instanceof android.support.v4.view.ViewPager || p instanceof android.support.v4.widget.NestedScrollView) return true;
        }
        return false;
    }

    /** Draws the window's next frame, as the display does: a pager or list that scrolls on steps its scroller as it draws. */
    private static void frame(View root) {
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Where the middle of v shows in its window, after its and its parents' moves, scrolls, turns and scales. */
    private static float[] middle(View v) {
        float[] p = {v.getWidth() / 2f, v.getHeight() / 2f};
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            c.getMatrix().mapPoints(p);
            p[0] += c.getLeft() - ((View) c.getParent()).getScrollX();
            p[1] += c.getTop() - ((View) c.getParent()).getScrollY();
        }
        return p;
    }

    /** The topmost shown view at x, y of v (in v's own coordinates) that draws something (a background, a picture, a text) or takes a touch. */
    private static View hit(View v, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float[] p = {x + g.getScrollX() - c.getLeft(), y + g.getScrollY() - c.getTop()};
                android.graphics.Matrix back = new android.graphics.Matrix();
                if (!c.getMatrix().isIdentity() && c.getMatrix().invert(back)) back.mapPoints(p);
                if (c.getVisibility() != View.VISIBLE || p[0] < 0 || p[1] < 0 || p[0] >= c.getWidth() || p[1] >= c.getHeight()) continue;
                View h = hit(c, p[0], p[1]);
                if (h != null) return h;
            }
        }
        boolean draws = v.getBackground() != null || v.isClickable() || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                || v instanceof TextView && ((TextView) v).getText().length() > 0;
        return draws ? v : null;
    }

    private static String describe(View v) {
        if (v == null) return "nothing";
        String id;
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (RuntimeException e) { id = "#" + v.getId(); }
        String text = v instanceof TextView ? " [" + ((TextView) v).getText() + "]" : "";
        return id + " " + v.getClass().getSimpleName() + text;
    }

    /** Drags a finger up across the view found by key (as to scroll a list on) and lifts it. */
    public Screen swipeUp(String key) {
        View v = shown(() -> find(key, false));
        if (v == null) throw new AssertionError("nothing to swipe: " + key + " on " + texts());
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.8f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y - 200, 0));
        return settle(300);
    }

    /** Taps the view key (id name or text) inside the nearest row or card that shows text. */
    public Screen tapIn(String text, String key) {
        View v = shown(() -> byText(root(), text, false));
        if (v == null) throw new AssertionError("nothing shows: " + text + " on " + texts());
        int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View t = id != 0 ? p.findViewById(id) : byText(p, key, false);
            if (t != null) {
                press(t, key);
                return settle(300);
            }
        }
        throw new AssertionError("nothing to tap: " + key + " near " + text);
    }

    /** Presses the keyboard's action key (an EditorInfo.IME_ACTION_*) on field key. */
    public Screen ime(String key, int action) {
        View v = shown(() -> find(key, true));
        if (!(v instanceof EditText)) throw new AssertionError("no field: " + key + " on " + texts());
        ((EditText) v).onEditorAction(action);
        return settle(300);
    }

    /** Scrolls list key (a RecyclerView or a ListView) until its row at position shows. */
    public Screen scrollTo(String key, int position) {
        View v = shown(() -> find(key, false));
        if (v instanceof android.support.v7.widget.RecyclerView) ((android.support.v7.widget.RecyclerView) v).scrollToPosition(position);
        else if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).setSelection(position);
        else throw new AssertionError("no list: " + key + " on " + texts());
        return settle(300);
    }

    /** Lets the app run until the activity on top has the given simple name (at most ms), or fails. */
    public Screen until(String activity, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!top().getClass().getSimpleName().equals(activity)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not on " + activity + ": " + top() + " " + texts());
            settle(100);
        }
        return this;
    }

    /** Opens the app up to WelcomeActivity; signs out first if the app signed someone in. */
    public Screen signedOut() {
        launch();
        long end = System.currentTimeMillis() + 8000;
        while (!top().getClass().getSimpleName().matches("WelcomeActivity|NavActivity") && System.currentTimeMillis() < end) settle(100);
        return top().getClass().getSimpleName().equals("NavActivity") ? signOut() : this;
    }

    /** Opens the app and signs in through WelcomeActivity's login screen. */
    public Screen signIn(String account, String password) {
        signedOut().tap("登录").type("phone", account).type("password", password).tap("login_btn");
        return until("NavActivity", 5000).settle(500);
    }

    /** Signs out from the Me tab's settings, confirming the question. */
    public Screen signOut() {
        settle(300).tap("person").tap("setupView").tap("logoutButton").tap("confirm");
        return until("WelcomeActivity", 5000);
    }

    /** Taps the row of a list (AdapterView) that shows the given text, as a finger on that row does. */
    public Screen tapRow(String text) {
        View v = shown(() -> find(text, false));
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("no row: " + text + " on " + texts());
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int at = list.getPositionForView(v);
        list.performItemClick(v, at, list.getItemIdAtPosition(at));
        return settle(300);
    }

    /** The window's surfaces are ready: each SurfaceView's holder callbacks hear so, as from the system. */
    public Screen surfaces() {
        surfaces(top().getWindow().getDecorView());
        return settle(300);
    }

    /** Scrolls the shown lists down row by row, as a finger does (so they page in more), until one of them shows text. */
    public Screen scrollUntil(String text) {
        List<android.support.v7.widget.RecyclerView> lists = new ArrayList<>();
        listsOnScreen(root(), lists);
        for (android.support.v7.widget.RecyclerView list : lists) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount() && byText(root(), text, false) == null; i++) {
                list.smoothScrollToPosition(i);
                settle(150);
            }
        }
        if (byText(root(), text, false) == null) throw new AssertionError("no row shows: " + text + " on " + texts());
        return this;
    }

    private void listsOnScreen(View v, List<android.support.v7.widget.RecyclerView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.support.v7.widget.RecyclerView) out.add((android.support.v7.widget.RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) listsOnScreen(((ViewGroup) v).getChildAt(i), out);
    }

    /** The page in web view key goes to url, as when the user taps a link in it: the app's client may take it over. */
    public Screen link(String key, String url) {
        android.webkit.WebView web = (android.webkit.WebView) shown(() -> find(key, false));
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
        return settle(300);
    }

    /** The address the web view key was last told to load. */
    public String loaded(String key) {
        return shadowOf((android.webkit.WebView) find(key, false)).getLastLoadedUrl();
    }

    private void surfaces(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder h = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) c.surfaceCreated(h);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Holds an EAN-13 (or EAN-8) barcode before the back camera (test classes take Screen.Lens as
     * the camera's shadow): its next preview frame shows the bars, upright on a portrait screen.
     */
    public Screen showBarcode(String ean) throws Exception {
        android.hardware.Camera.Size size = Lens.last.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        boolean portrait = top().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        int across = portrait ? h : w;
        BitMatrix bars = new MultiFormatWriter().encode(ean, ean.length() == 8 ? BarcodeFormat.EAN_8 : BarcodeFormat.EAN_13,
                across / 2, 1);
        int left = (across - bars.getWidth()) / 2;
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int col = (portrait ? h - 1 - y : x) - left;
                frame[x + y * w] = col >= 0 && col < bars.getWidth() && bars.get(col, 0) ? 0 : (byte) 255;
            }
        }
        shadowOf(Lens.last).invokePreviewCallback(frame);
        return settle(1600);
    }

    /**
     * Robolectric's camera, which also tells the screen which camera was opened last. While refused
     * (the app has no camera permission) the system's camera service refuses it, as on a device.
     */
    @Implements(android.hardware.Camera.class)
    public static class Lens extends ShadowCamera {
        static android.hardware.Camera last;
        public static boolean refused;

        @Implementation
        protected static android.hardware.Camera open() {
            if (refused) throw new RuntimeException("Fail to connect to camera service");
            return last = ShadowCamera.open();
        }

        @Implementation
        protected void setPreviewDisplay(SurfaceHolder holder) {
            if (refused) throw new RuntimeException("Camera is being used after Camera.release() was called");
            super.setPreviewDisplay(holder);
        }
    }

    /** A finished activity's result goes back to the one below it, if that one asked for it. */

    private static void returnResult(Activity done, Activity below) {
        try {
            shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (NullPointerException e) {
            if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) throw e;
        }
    }

    /**
     * After a dialog on top closed: looks at the newest dialog still showing over the top activity
     * (a dialog fragment under a guide, say), which dialog() then answers.
     */
    public Screen dialogBelow() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getOwnerActivity() == top()) {
                d.show(); // already showing: only marks it as the latest
                break;
            }
        }
        return settle(100);
    }

    /** Presses the keyboard's search key in a field (found as type() finds it). */
    public Screen searchKey(String key) {
        View v = shown(() -> find(key, true));
        if (!(v instanceof EditText)) throw new AssertionError("no field: " + key + " on " + texts());
        ((EditText) v).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        return settle(300);
    }

    /** Answers, with OK and data, the latest activity the app started for a result (a picture picker, the camera, a crop); null: the user cancels it. */
    public Screen answer(Intent data) {
        org.robolectric.shadows.ShadowActivity a = shadowOf(top());
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = a.getNextStartedActivityForResult();
        if (asked == null) throw new AssertionError("nothing waits for a result on " + texts());
        a.receiveResult(asked.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        return settle(300);
    }

    /**
     * Runs the main looper's work due in the next ms of the device's clock. Work that reposts itself
     * at once until time has passed (a scroller stepping, say) sees the clock move, as on a device.
     */
    private static void runMainLooper(long ms) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long target = android.os.SystemClock.uptimeMillis() + ms;
        for (int n = 1; n < 1000000; n++) {
            if (looper.isIdle()) {
                Duration next = looper.getNextScheduledTaskTime();
                if (next.isZero() || next.toMillis() > target) break;
            }
            looper.runOneTask();
            if (n % 100 == 0) org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        long left = target - android.os.SystemClock.uptimeMillis();
        if (left > 0) org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(left));
    }

    /** Taps view key inside the first shown view whose id name is container (for ids a screen holds twice). */
    public Screen tapInside(String container, String key) {
        android.content.res.Resources res = top().getResources();
        View v = shown(() -> {
            View c = shownById(root(), res.getIdentifier(container, "id", top().getPackageName()));
            return c == null ? null : c.findViewById(res.getIdentifier(key, "id", top().getPackageName()));
        });
        if (v == null) throw new AssertionError("nothing to tap: " + key + " in " + container + " on " + texts());
        press(v, key);
        return settle(300);
    }

    private View shownById(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shownById(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Taps the keys one right after the other, as quick fingers do: each as soon as the main
     * thread has shown it, before any answer from the network is taken in.
     */
    public Screen tapQuickly(String... keys) {
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (String key : keys) {
            View v;
            while ((v = find(key, false)) == null && !main.isIdle()) main.runOneTask();
            if (v == null) throw new AssertionError("nothing to tap: " + key + " on " + texts());
            press(v, key);
        }
        return settle(300);
    }

    /** Answers the latest activity started for a result as a crop or camera app does: a picture written where the app asked (EXTRA_OUTPUT), and OK. */
    public Screen answerPicture() throws Exception {
        org.robolectric.shadows.ShadowActivity a = shadowOf(top());
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = a.getNextStartedActivityForResult();
        if (asked == null) throw new AssertionError("nothing waits for a result on " + texts());
        android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (out == null) throw new AssertionError("asked for no file (EXTRA_OUTPUT): " + asked.intent);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        a.receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        return settle(300);
    }

    private Intent outside;

    /** The latest intent the app started for a screen of another app (the installer, a browser) not read before, or null. */
    public Intent outside() {
        Intent i = outside;
        outside = null;
        return i;
    }

    /** The system's download manager: fetches each request the app queued into the file it names, then tells the app it is done. */
    public Screen downloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowDownloadManager dm = shadowOf((android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        if (dm.getRequestCount() == 0) throw new AssertionError("nothing queued for download on " + texts());
        for (long id = 0; dm.getRequest(id) != null; id++) {
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(id));
            try (java.io.InputStream in = new java.net.URL(r.getUri().toString()).openStream()) {
                java.nio.file.Files.copy(in, new File(r.getDestination().getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        return settle(300);
    }

    /**
     * A download request as on a device for this app, which targets SDK 23 and so keeps the shared storage of old:
     * a public directory of any name is made as asked, in the shared storage's root (test classes take
     * Screen.Downloads as the request's shadow).
     */
    @Implements(android.app.DownloadManager.Request.class)
    public static class Downloads extends org.robolectric.shadows.ShadowDownloadManager.ShadowRequest {
        @org.robolectric.annotation.RealObject
        android.app.DownloadManager.Request self;

        @Implementation
        protected android.app.DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(android.os.Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return self;
        }
    }

    /** Taps item n of the first list or grid (an AdapterView) on screen, as a finger on that item does. */
    public Screen tapItem(int n) {
        List<View> found = new ArrayList<>();
        adapterViews(root(), found);
        android.widget.AdapterView<?> list = found.isEmpty() ? null : (android.widget.AdapterView<?>) found.get(0);
        View item = list == null ? null : list.getChildAt(n - list.getFirstVisiblePosition());
        if (item == null) throw new AssertionError("no item " + n + " on " + texts());
        list.performItemClick(item, n, list.getItemIdAtPosition(n));
        return settle(300);
    }

    private void adapterViews(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.AdapterView) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) adapterViews(((ViewGroup) v).getChildAt(i), out);
    }

    /** The operators' console (and the tests' setup): sends body (JSON, or null) to the stand-in server as method on path; its answer, an error's too. */
    public static String http(String method, String path, String body) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (java.io.OutputStream o = c.getOutputStream()) { o.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8)); }
            }
            java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
