import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

/**
 * The app's start on this machine: runs the manifest's launcher activity in Robolectric, on a phone
 * of 360 x 740 dp, against the stand-in server and follows a script of a user's steps (README),
 * printing the screen after each.
 * Script lines: wait MS | tap ID-NAME-OR-TEXT | touch ID-NAME-OR-TEXT | type ID-NAME-OR-HINT TEXT | back | shot NAME | views | # comment;
 * a finger: swipe KEY | scroll LIST N | scrollto TEXT | row TEXT | tapin TEXT KEY | taps N KEY | search FIELD;
 * the camera: surfaces | barcode EAN; the app asked for a result: pick FILE | photo | crop | cancel;
 * code FIELD PHONE-OR-MAIL | launch | downloads | outside | server METHOD PATH [JSON]
 * ({server}, {today} and {id} in a line become the server's address, today's date and the first objectId in its last answer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = {Screen.Lens.class, Screen.Downloads.class})
public class StartRunner {
    /** Before the app's classes load: Url reads the setting once. */
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    @Test
    public void run() throws Exception {
        Screen s = new Screen().launch();
        System.out.println("== start");
        report(s);
        String script = System.getProperty("script", "");
        List<String> lines = script.isEmpty() || script.startsWith("$")
                ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        File picked = null;
        String answer = "";
        for (String line : lines) {
            line = line.trim().replace("{server}", Screen.server.url()).replace("{today}", LocalDate.now().toString())
                    .replace("{id}", answer.replaceFirst("(?s).*?\"objectId\":\"([^\"]*)\".*", "$1"));
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("== " + line);
            String[] w = line.split("\\s+", 3);
            String rest = line.substring(w[0].length()).trim();
            try {
                switch (w[0]) {
                    case "wait": s.settle(Long.parseLong(w[1])); break;
                    case "tap": s.tap(rest); break;
                    case "touch": s.touch(rest); break;
                    case "views": System.out.print(s.views()); break;
                    case "type": s.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": s.back(); break;
                    case "shot": System.out.println("   screenshot: " + s.shot(new File(System.getProperty("shots", "shots")), w[1])); break;
                    case "swipe": s.swipeUp(rest); break;
                    case "scroll": s.scrollTo(w[1], Integer.parseInt(w[2])); break;
                    case "scrollto": s.scrollUntil(rest); break;
                    case "row": s.tapRow(rest); break;
                    case "tapin": s.tapIn(rest.substring(0, rest.lastIndexOf(' ')), rest.substring(rest.lastIndexOf(' ') + 1)); break;
                    case "taps": s.taps(w[2], Integer.parseInt(w[1])); break;
                    case "search": s.searchKey(rest); break;
                    case "surfaces": s.surfaces(); break;
                    case "barcode": s.showBarcode(w[1]); break;
                    case "pick": s.answer(new Intent().setData(Uri.fromFile(picked = Paths.get(script).resolveSibling(rest).normalize().toFile()))); break;
                    case "photo": s.answerPicture(); break;
                    case "crop": s.answer(new Intent().putExtra("data", cropped(picked))); break;
                    case "cancel": s.answer(null); break;
                    case "code": s.type(w[1], Screen.server.sentCode(w[2])); break;
                    case "launch": s = new Screen().launch(); break;
                    case "downloads": s.downloads(); break;
                    case "outside": Intent i = s.outside(); System.out.println("   outside: " + (i == null ? null : i.toUri(0))); break;
                    case "server": String[] pathAndBody = w[2].split("\\s+", 2);
                        System.out.println("   server: " + (answer = Screen.http(w[1], pathAndBody[0], pathAndBody.length > 1 ? pathAndBody[1] : null))); break;
                    default: System.out.println("!! unknown step: " + line);
                }
            } catch (AssertionError e) {
                System.out.println("!! " + e.getMessage());
            }
            report(s);
        }
    }

    /** What a crop app hands back ("data"): the picture picked last, 320 x 320, or a blank one. */
    private static Bitmap cropped(File picked) {
        Bitmap b = picked == null ? null : BitmapFactory.decodeFile(picked.getPath());
        return b == null ? Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888) : Bitmap.createScaledBitmap(b, 320, 320, true);
    }

    private static void report(Screen s) {
        System.out.println("   activity: " + s.top().getClass().getName());
        if (s.dialog() != null) System.out.println("   dialog: " + s.dialog().getClass().getName());
        String t = s.toast();
        if (t != null) System.out.println("   toast: " + t);
        System.out.println("   texts: " + s.texts());
    }
}
