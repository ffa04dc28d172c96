import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.midevo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: runs the manifest's launcher activity in Robolectric against the
 * stand-in server, takes a user's steps from a script file and prints what the screen shows.
 * Host only: it starts what the manifest and the app's own intents name, and touches views.
 * Script lines: wait MS | tap ID-NAME-OR-TEXT | type ID-NAME-OR-HINT TEXT | back | shot NAME | # comment
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("bookshelf.server", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            main.setClassName(app, found.get(0).activityInfo.name);
            open(main);
            report("start");
            String script = System.getProperty("script");
            List<String> lines = script == null || script.isEmpty() || script.startsWith("$")
                    ? new ArrayList<String>() : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                step(line);
                report(line);
            }
        } finally {
            server.stop();
        }
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "wait": settle(Long.parseLong(w[1])); break;
            case "tap": {
                View v = find(line.substring(4).trim(), false);
                while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (v == null) System.out.println("!! nothing to tap: " + line); else v.performClick();
                settle(300);
                break;
            }
            case "type": {
                View v = find(w[1], true);
                if (v instanceof EditText) ((EditText) v).setText(w.length > 2 ? w[2] : "");
                else System.out.println("!! no field: " + w[1]);
                settle(300);
                break;
            }
            case "back": {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) d.onBackPressed(); else top().onBackPressed();
                settle(300);
                break;
            }
            case "shot": shot(w[1]); break;
            default: System.out.println("!! unknown step: " + line);
        }
    }

    /** Lets the main looper and the app's background work run for about ms milliseconds. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        String t = ShadowToast.getTextOfLatestToast();
        if (t != null && !t.equals(lastToast)) { lastToast = t; System.out.println("   toast: " + t); }
    }

    /** Starts the activities the app asked for and drops the finished ones. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) open(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                if (!a.isDestroyed()) stack.get(i).pause().stop().destroy();
                stack.remove(i);
                if (i > 0 && i == stack.size()) stack.get(i - 1).restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(c, intent).setup());
        } catch (Throwable e) {
            System.out.println("!! cannot open " + intent.getComponent().getClassName() + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    private Activity top() { return stack.get(stack.size() - 1).get(); }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private View find(String key, boolean field) {
        Activity a = top();
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        View r = root();
        View v = id != 0 ? r.findViewById(id) : null;
        if (v == null && id != 0 && r != a.getWindow().getDecorView()) v = a.findViewById(id);
        return v != null ? v : byText(r, key, field);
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

    private void report(String step) {
        System.out.println("== " + step);
        if (stack.isEmpty()) { System.out.println("   (no activity)"); return; }
        System.out.println("   activity: " + top().getClass().getName());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) System.out.println("   dialog: " + d.getClass().getName());
        StringBuilder sb = new StringBuilder();
        texts(root(), sb);
        System.out.println("   texts: " + sb);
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

    private void shot(String name) throws Exception {
        View v = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File(System.getProperty("shots", "shots"));
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("   screenshot: " + f.getAbsolutePath());
    }
}
