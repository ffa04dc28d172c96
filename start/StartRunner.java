import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The app's start on this machine: runs the manifest's launcher activity in Robolectric against the
 * stand-in server and follows a script of a user's steps (README), printing the screen after each.
 * Script lines: wait MS | tap ID-NAME-OR-TEXT | type ID-NAME-OR-HINT TEXT | back | shot NAME | # comment
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    /** Before the app's classes load: Url reads the setting once. */
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    @Test
    public void run() throws Exception {
        Screen s = new Screen().launch();
        report(s, "start");
        String script = System.getProperty("script", "");
        List<String> lines = script.isEmpty() || script.startsWith("$")
                ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "wait": s.settle(Long.parseLong(w[1])); break;
                    case "tap": s.tap(line.substring(4).trim()); break;
                    case "type": s.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": s.back(); break;
                    case "shot": System.out.println("   screenshot: " + s.shot(new File(System.getProperty("shots", "shots")), w[1])); break;
                    default: System.out.println("!! unknown step: " + line);
                }
            } catch (AssertionError e) {
                System.out.println("!! " + e.getMessage());
            }
            report(s, line);
        }
    }

    private static void report(Screen s, String step) {
        System.out.println("== " + step);
        System.out.println("   activity: " + s.top().getClass().getName());
        if (s.dialog() != null) System.out.println("   dialog: " + s.dialog().getClass().getName());
        String t = s.toast();
        if (t != null) System.out.println("   toast: " + t);
        System.out.println("   texts: " + s.texts());
    }
}
