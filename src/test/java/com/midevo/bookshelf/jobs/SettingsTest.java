package com.midevo.bookshelf.jobs;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings, help and feedback jobs (issue 18: SET-1..SET-4), each from the screen where the user starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** SET-4 then SET-3: feedback is posted from the help list (Save waits for non-blank text), shows in the list, and takes a comment. */
    @Test
    public void postFeedbackAndCommentOnIt() {
        String text = "扫码总是失败" + System.nanoTime() % 100000;
        Screen s = new Screen().signIn("13800000000", "123456").tap("person").tap("feedbackView").settle(800).tap("booklist_add");
        assertFalse(s.find("saveTextView", false).isEnabled());
        s.type("content", "   ");
        assertFalse(s.find("saveTextView", false).isEnabled());
        s.type("content", text).tap("saveTextView").settle(800);
        assertEquals("NavActivity", s.top().getClass().getSimpleName());

        s.back().tap("feedbackView").settle(800);
        assertTrue(s.texts(), s.texts().contains(text));
        s.tapIn(text, "layer_layout").settle(1000);
        assertEquals("Discuss", s.top().getClass().getSimpleName());
        s.type("post_text", "我也遇到了").tap("send").settle(1000).scrollTo("listview", 1);
        assertTrue(s.texts(), s.texts().contains("我也遇到了"));
    }

    /** SET-1: settings' "check for updates" reads the app's version config; at the listed version it says so. */
    @Test
    public void checkForUpdates() {
        Screen s = new Screen().signIn("13900000000", "123456").tap("person").tap("setupView").tap("updateView").settle(1000);
        assertEquals("当前已经是最新版本了", s.toast());
    }

    /** SET-2: a release build (not debuggable) hides the server switch on the login screen and in settings. */
    @Test
    public void serverSwitchHiddenInRelease() {
        Screen s = new Screen().signedOut().tap("登录");
        assertFalse(s.find("serviceSetupTextView", false).isShown());
        s.type("phone", "13900000000").type("password", "123456").tap("login_btn").until("NavActivity", 5000).settle(500);
        assertFalse(s.tap("person").tap("setupView").find("serviceSetupView", false).isShown());
    }
}
