/*
 * Robolectric tests that drive the app through Screen, from sign-in to sharing an article or a
 * reader's show-off to WeChat or Weibo and to saving a show-off picture. Each share is checked
 * through what lastShare reads from the log, since the share service here only logs what it is
 * handed. Show-off tests first post a show-off with showOff, then find it in the discover feed by
 * its name. ShelfTest.whileServerWaits holds server answers back, so a tap can land before its
 * screen has loaded.
 */
package com.midevo.bookshelf.jobs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.midevo.bookshelf.Screen;
import com.midevo.bookshelf.activity.ShareActivity;
import com.midevo.bookshelf.activity.SinaShareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Sharing, from the app's start; the UMeng stand-in sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @BeforeClass
    public static void serve() {
        // Runs once for the whole class, so every test and every showOff call talks to the same
        // server.
        Screen.serve();
    }

    /** What the share stand-in was last handed, as it logs it. */
    static String lastShare() {
        // Starts empty, so with nothing logged under the tag the result is "".
        String last = "";
        // Only the last message is kept: after a WeChat share and then a Weibo share, the Weibo
        // one is returned.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("UMSocialService")) last = l.msg;
        return last;
    }

    @Test
    public void articleSharesAsLinkCardToWeChatAndWeibo() {
        Screen s = ExploreTest.signIn("13800000000");
        s.tap("exploreTextView").settle(1000).scrollUntil("读懂中国社会").tap("读懂中国社会").settle(1500).tap("分享");
        assertEquals(ShareActivity.class, s.top().getClass());
        s.tap("微信").settle(500);
        // The first argument shows the logged text if the check fails.
        assertTrue(lastShare(), lastShare().contains("WEIXIN") && lastShare().contains("读懂中国社会") && lastShare().contains("/share/article/a2"));
        s.tap("微博").settle(500);
        assertEquals(SinaShareActivity.class, s.top().getClass());
        assertTrue(s.texts(), s.texts().contains("【读懂中国社会 | 悦书馆】"));
        // Content that is only spaces counts as empty, so the send button must stay disabled.
        s.type("et_sina_share_content", "  ");
        assertFalse(s.find("tV_sina_share", false).isClickable());
        s.type("et_sina_share_content", "推荐一读").tap("tV_sina_share").settle(500);
        // Sending closes the Weibo composer and returns to the share options, as the next
        // assertion checks.
        assertEquals("授权成功.", s.toast());
        assertEquals(ShareActivity.class, s.top().getClass());
        assertTrue(lastShare(), lastShare().contains("SINA") && lastShare().contains("推荐一读"));
    }

    /** Share tapped while the show-off is still loading does nothing, and the show-off stays open. */
    @Test
    public void showOffShareTappedBeforeItLoads() throws Exception {
        showOff("案头的书");
        Screen s = ExploreTest.signIn("13800000000");
        s.tap("exploreTextView").settle(1000).scrollUntil("案头的书");
        // Both taps happen while the server holds its answers, so share is tapped before the
        // show-off has loaded.
        ShelfTest.whileServerWaits(() -> s.tap("案头的书").tap("share"));
        s.settle(1000);
        assertEquals("ShowOffList", s.top().getClass().getSimpleName());
    }

    /** The share options over a show-off, rebuilt by the system without what a choice does, close. */
    @Test
    public void showOffShareOptionsRebuiltByTheSystemClose() throws Exception {
        showOff("枕边的书");
        Screen s = ExploreTest.signIn("13800000000");
        s.tap("exploreTextView").settle(1000).scrollUntil("枕边的书").tap("枕边的书").settle(1500).tap("share");
        assertTrue(s.texts(), s.texts().contains("[微博]"));
        // recreate rebuilds the activity as the system would.
        s.top().recreate(); // the system rebuilds the screen, after a rotation say
        s.settle(1500);
        // The rebuilt screen shows no Weibo option, so the options have closed.
        assertFalse(s.texts(), s.texts().contains("[微博]"));
    }

    /** The Weibo composer, rebuilt by the system, still shows the picture it shares. */
    @Test
    public void weiboComposerRebuiltByTheSystemKeepsThePicture() throws Exception {
        showOff("桌上的书");
        Screen s = ExploreTest.signIn("13800000000");
        s.tap("exploreTextView").settle(1000).scrollUntil("桌上的书").tap("桌上的书").settle(1500).tap("share").tap("微博").settle(500);
        // Keeps the Bitmap object itself so that assertSame can compare identity, not pixels.
        Bitmap shown = ((BitmapDrawable) ((ImageView) s.find("img_sina_share", false)).getDrawable()).getBitmap();
        s.top().recreate(); // the system rebuilds the screen, after a rotation say
        s.settle(500);
        // Passes only if the rebuilt composer shows the very same Bitmap instance.
        assertSame(shown, ((BitmapDrawable) ((ImageView) s.find("img_sina_share", false)).getDrawable()).getBitmap());
    }

    /** A reader's show-off, posted as the app posts it; the discover feed shows it on top. */
    static void showOff(String name) throws Exception {
        // The name is sent as both name and desc, so scrollUntil and tap can find the show-off by
        // that text.
        ExploreTest.send("POST", "/bshelf/beautilfulreading/bs/v3/bookshelf/show_floor",
                "{\"user_id\":\"u3\",\"name\":\"" + name + "\",\"desc\":\"" + name + "\",\"theme_id\":\"t2\",\"item_list\":[\"b2\"]}");
    }

    @Test
    public void showOffSharesAsPictureToWeibo() throws Exception {
        showOff("窗边的书");
        Screen s = ExploreTest.signIn("13800000000");
        s.tap("exploreTextView").settle(1000).scrollUntil("窗边的书").tap("窗边的书").settle(1500);
        s.tap("share").tap("微博").settle(500);
        assertEquals(SinaShareActivity.class, s.top().getClass());
        s.type("et_sina_share_content", "");
        // An empty comment also leaves the send button disabled.
        assertFalse(s.find("tV_sina_share", false).isClickable());
        s.type("et_sina_share_content", "窗边的书").tap("tV_sina_share").settle(500);
        assertEquals("ShowOffList", s.top().getClass().getSimpleName());
        // image=true tells this picture share apart from the article's link share.
        assertTrue(lastShare(), lastShare().contains("SINA") && lastShare().contains("image=true"));
    }

    @Test
    public void showOffPictureOpensFullScreenAndSaves() throws Exception {
        showOff("床头的书");
        Screen s = ExploreTest.signIn("13800000000");
        // tapIn taps the img view inside the row that shows the show-off's name.
        s.tap("exploreTextView").settle(1000).scrollUntil("床头的书").tap("床头的书").settle(1500).tapIn("床头的书", "img").settle(800);
        assertEquals("ImagePopFragment", s.top().getClass().getSimpleName());
        s.tap("download").settle(1000);
        assertEquals("已储存到相册", s.toast());
    }
}
