/*
 * Robolectric tests for the explore feed, search, articles, the daily poster, challenge themes and
 * campaign web pages, run from sign-in. Each test acts through Screen, then checks the server at
 * Screen.server.url() directly. get and send make plain HTTP calls to that server, and following
 * reads a follow count for before-and-after checks. dailyPosterShowsOnceADayAndSaves creates a
 * server record and deletes it in a finally block, so the poster does not carry over into other
 * tests.
 */
package com.midevo.bookshelf.jobs;

import android.view.inputmethod.EditorInfo;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Explore and search, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** Signs in through the welcome screen's login form and closes the first visit's guide: the explore tab. */
    static Screen signIn(String phone) {
        // Signs in with the fixed password, then taps 确定 to close the first-visit guide before
        // returning the screen.
        return new Screen().signIn(phone, "123456").tap("确定");
    }

    /** What the stand-in server answers on path now. */
    static String get(String path) throws Exception {
        // try-with-resources closes the stream even when the read fails. The body is decoded as
        // UTF-8 so the Chinese text in answers compares as written.
        try (InputStream in = new URL(Screen.server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void discoverFeedShowsCardsAndLikesAnArticle() throws Exception {
        Screen s = signIn("13900000000");
        s.tap("exploreTextView").settle(1500);
        assertTrue(s.texts(), s.texts().contains("新书推荐：本周书单已上线"));
        // tapIn taps the delete icon inside the card with that title, not the first delete icon on
        // screen.
        s.tapIn("新书推荐：本周书单已上线", "deleteImageView").settle(500);
        assertFalse(s.texts(), s.texts().contains("新书推荐：本周书单已上线"));
        // the card of readers to follow: its first row, as the server recommends it
        String reader = get("/rio/v1/explore/discovery?user_id=u2&skip=0&limit=20").replaceAll("(?s).*?\"recommend_msg\":\"([^\"]+)\".*", "$1");
        // Count taken before the follow, so the assert below needs exactly one new follow.
        int follows = following("u2");
        s.scrollUntil(reader).tapIn(reader, "addImageBtn").settle(500);
        assertEquals(follows + 1, following("u2"));
        s.scrollUntil("读懂中国社会").tapIn("读懂中国社会", "favourArticle").settle(800);
        // u2 is the reader signed in as 13900000000 in this test; the article's favour flag for
        // that user must now be true.
        assertTrue(get("/bshelf/beautilfulreading/bs/article/article_id/a2/u2").contains("\"isfavour\":true"));
    }

    @Test
    public void searchShowsBooksUsersAndContent() {
        Screen s = signIn("13800000000");
        // Sends the editor's search action rather than tapping a button, as the keyboard would.
        s.tap("search").type("search_bar", "乡土").ime("search_bar", EditorInfo.IME_ACTION_SEARCH).settle(1500);
        assertTrue(s.texts(), s.texts().contains("乡土中国"));
        // Scrolls the results to position 1 so the section after the books and users comes into
        // view.
        s.scrollTo("recyclerView", 1);
        assertTrue(s.texts(), s.texts().contains("读懂中国社会"));
    }

    @Test
    public void articleFromFeedTakesCommentAndLike() throws Exception {
        Screen s = signIn("13800000000");
        s.tap("exploreTextView").settle(1000).scrollUntil("读懂中国社会").tap("读懂中国社会").settle(1500);
        s.tap("send");
        // Sending with an empty box must be refused with a toast before anything is posted.
        assertEquals("请先填写评论", s.toast());
        s.type("post_text", "五本都想读").tap("send").settle(1000);
        assertEquals("发送成功", s.toast());
        s.scrollTo("article", 1);
        assertTrue(s.texts(), s.texts().contains("[五本都想读]"));
        s.tap("like").settle(800);
        // The like is checked on the server for u1, the user behind 13800000000 in these tests.
        assertTrue(get("/bshelf/beautilfulreading/bs/article/article_id/a2/u1").contains("\"isfavour\":true"));
    }

    /** Sends body to the stand-in server as method on path; its answer. */
    static String send(String method, String path, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(Screen.server.url() + path).openConnection();
        c.setRequestMethod(method);
        // A request body is written only when one is given. setDoOutput must come before
        // getOutputStream, or the connection refuses to open for writing.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for error status codes, so a failed call fails the
        // test instead of returning an error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void dailyPosterShowsOnceADayAndSaves() throws Exception {
        // the operators' poster for today, taken away again at the end: other tests sign in the same day
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String made = send("POST", "/lc/classes/DailyPost", "{\"displayDate\":\"" + today + "\",\"imageUrl\":\"" + Screen.server.url() + "/covers/b1.png\"}");
        // Pulls objectId out of the create answer, so the finally block can delete exactly this
        // record.
        String id = made.replaceAll(".*\"objectId\":\"([^\"]+)\".*", "$1");
        try {
            Screen s = new Screen().signIn("13800000000", "123456").settle(2500);
            assertNotNull(s.texts(), s.find("poster", false));
            s.tap("download").settle(1000);
            assertEquals("已储存到相册", s.toast());
            s.tap("share").tap("微信");
            assertTrue(ShareTest.lastShare(), ShareTest.lastShare().contains("WEIXIN"));
            // A fresh launch on the same day must go straight to NavActivity with no dialog: the
            // poster is shown only once a day.
            s = new Screen().launch().settle(3000);
            assertEquals("NavActivity", s.top().getClass().getSimpleName());
            assertNull(s.dialog());
        } finally {
            send("DELETE", "/lc/classes/DailyPost/" + id, null);
        }
    }

    @Test
    public void showOffThemeFromFeedCardOpensItsChallenge() throws Exception {
        // another reader shows off a shelf in the challenge 我的书桌 (theme t1), as the app posts it
        send("POST", "/bshelf/beautilfulreading/bs/v3/bookshelf/show_floor",
                "{\"user_id\":\"u3\",\"name\":\"书桌一角\",\"desc\":\"桌上的书\",\"theme_id\":\"t1\",\"item_list\":[\"b9\"]}");
        Screen s = signIn("13800000000");
        s.tap("exploreTextView").settle(1500).scrollUntil("来自 我的书桌").tap("来自 我的书桌").settle(1500);
        assertTrue(s.texts(), s.texts().contains("#我的书桌") && s.texts().contains("晒出你的书桌"));
        s.tap("join").settle(500).surfaces();
        assertEquals("InsterActivity", s.top().getClass().getSimpleName());
        java.io.File desk = java.io.File.createTempFile("desk", ".jpg");
        // Writes a real 300×400 JPEG to the temp file so the gallery pick hands the app a
        // decodable image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", desk);
        s.tap("gallery").answer(new android.content.Intent().setData(android.net.Uri.fromFile(desk))).settle(1500).tap("下一步").settle(500).tap("下一步").settle(800);
        // The description starts with the theme's tag and a trailing space, ready for the user's
        // text.
        assertEquals("#我的书桌# ", ((android.widget.TextView) s.find("descEditText", true)).getText().toString());
    }

    /** A picture as a campaign page hands it over: a JPEG in a data URL. */
    static String pageImage() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3F7FBF);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return "rio://shareimage=data:image/jpeg;base64," + android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    @Test
    public void campaignPageFromBannerOpensProfileAndSharesItsImage() {
        Screen s = signIn("13800000000");
        s.tap("exploreTextView").settle(1500).tap("新书推荐：本周书单已上线").settle(500);
        // The banner's page URL carries the signed-in user's id (u1) as userid.
        assertEquals("http://127.0.0.1/campaign/weekly.html?userid=u1", s.loaded("webview"));
        s.link("webview", "rio://user?object_id=u2").settle(1500);
        assertEquals("PersonalInfoActivity", s.top().getClass().getSimpleName());
        // Returns from the profile, then has the page hand over its image. The share must go to 微信
        // and be marked as an image share.
        s.back().link("webview", pageImage()).tap("微信");
        assertTrue(ShareTest.lastShare(), ShareTest.lastShare().contains("WEIXIN") && ShareTest.lastShare().contains("image=true"));
    }

    /** How many people user follows, as the server keeps it. */
    static int following(String user) throws Exception {
        // The greedy (?s) pattern keeps the digits of the last follow_count in the answer. If none
        // is found, parseInt throws and the test fails.
        return Integer.parseInt(get("/users/v1/users/" + user + "/follow_count").replaceAll("(?s).*\"follow_count\":(\\d+).*", "$1"));
    }

    @Test
    public void searchWithNoResultsTakesASwipe() {
        Screen s = signIn("13800000000");
        s.tap("search").type("search_bar", "没有这本书").ime("search_bar", EditorInfo.IME_ACTION_SEARCH).settle(1500);
        assertTrue(s.texts(), s.texts().contains("没有找到相关内容"));
        // A swipe on the empty result list must not clear or replace the no-results notice.
        s.swipeUp("recyclerView");
        assertTrue(s.texts(), s.texts().contains("没有找到相关内容"));
    }
}
