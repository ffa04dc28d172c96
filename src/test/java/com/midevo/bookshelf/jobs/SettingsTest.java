package com.midevo.bookshelf.jobs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings, help and feedback jobs, each from the screen where the user starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screen.Downloads.class)
public class SettingsTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** The help list's header opens the FAQ; feedback is posted (Save waits for non-blank text), shows in the list, takes a comment and a like. */
    @Test
    public void postFeedbackAndCommentOnIt() {
        String text = "扫码总是失败" + System.nanoTime() % 100000;
        Screen s = new Screen().signIn("13800000000", "123456").tap("person").tap("feedbackView").settle(800);
        s.tap("欢迎反馈任何意见和建议，或者查看常见问题"); // the list's header opens the FAQ page
        assertTrue(s.loaded("web"), s.loaded("web").endsWith("/faq.html"));
        s.tap("back").tap("booklist_add");
        assertFalse(s.find("saveTextView", false).isEnabled());
        s.type("content", "   ");
        assertFalse(s.find("saveTextView", false).isEnabled());
        s.type("content", text).tap("saveTextView").settle(800);
        assertEquals("NavActivity", s.top().getClass().getSimpleName());

        s.back().tap("feedbackView").settle(800);
        assertTrue(s.texts(), s.texts().contains(text));
        s.tapIn(text, "layer_layout").settle(1000);
        assertEquals("Discuss", s.top().getClass().getSimpleName());
        assertFalse(s.type("post_text", "  ").find("send", false).isEnabled());
        s.type("post_text", "我也遇到了").tap("send").settle(1000).scrollTo("listview", 1);
        assertTrue(s.texts(), s.texts().contains("我也遇到了"));
        s.scrollTo("listview", 0).tap("like").settle(800);
        assertTrue(s.texts(), s.texts().contains("1人赞"));
    }

    /** Rebuilt by the system while its "more" options show, the discussion takes the user's choice before its topic is back, and stays open. */
    @Test
    public void discussionRebuiltWhileItsOptionsShow() throws Exception {
        String text = "书架讨论一下" + System.nanoTime() % 100000;
        Screen s = new Screen().signIn("13800000000", "123456").tap("person").tap("feedbackView").settle(800);
        s.tap("booklist_add").type("content", text).tap("saveTextView").settle(800);
        s.back().tap("feedbackView").settle(800).tapIn(text, "layer_layout").settle(1000);
        android.app.Activity discuss = s.top();
        s.tap("more");
        ShelfTest.whileServerWaits(() -> {
            discuss.recreate(); // the system rebuilds the screen below, after a rotation say
            s.settle(500).tap("修改讨论内容");
        });
        s.settle(1000);
        assertEquals("Discuss", s.top().getClass().getSimpleName());
        assertTrue(s.texts(), s.texts().contains(text));
    }

    /** Settings' "check for updates" reads the app's version config; at the listed version it says so. */
    @Test
    public void checkForUpdates() {
        Screen s = new Screen().signIn("13900000000", "123456").tap("person").tap("setupView").tap("updateView").settle(1000);
        assertEquals("当前已经是最新版本了", s.toast());
    }

    /** A release build (not debuggable) hides the server switch on the login screen and in settings. */
    @Test
    public void serverSwitchHiddenInRelease() {
        Screen s = new Screen().signedOut().tap("登录");
        assertFalse(s.find("serviceSetupTextView", false).isShown());
        s.type("phone", "13900000000").type("password", "123456").tap("login_btn").until("NavActivity", 5000).settle(500);
        assertFalse(s.tap("person").tap("setupView").find("serviceSetupView", false).isShown());
    }

    /** Feedback with a picture (gallery, then crop); its "more" edits the text (shown in place), then withdraws it after a question; the help list no longer has it. */
    @Test
    public void editAndWithdrawFeedback() throws Exception {
        String text = "书架同步慢" + System.nanoTime() % 100000;
        Screen s = new Screen().signIn("13900000000", "123456").tap("person").tap("feedbackView").settle(800)
                .tap("booklist_add").type("content", text).tap("gallery").tapRow("选择本地图片")
                .answer(new Intent().setData(Uri.parse("content://media/external/images/media/1"))).answerPicture();
        assertTrue(s.find("pic", false).isShown());
        s.tap("saveTextView").settle(800);
        String kept = ExploreTest.send("GET", "/rio/v1/topics", null); // the picture went up with the post
        assertTrue(kept, kept.matches("(?s).*\"content\":\"" + text + "\"[^}]*\"images\":\\[\"[^\"]+/files/.*"));
        s.back().tap("feedbackView").settle(800).tapIn(text, "layer_layout").settle(1000);
        s.tap("more").tap("修改讨论内容").type("content", text + "已改").tap("saveTextView").settle(1000);
        assertTrue(s.texts(), s.texts().contains(text + "已改"));
        s.tap("more").tap("删除").tap("confirm").settle(1000);
        assertEquals("NavActivity", s.top().getClass().getSimpleName());
        if (s.dialog() != null) s.back();
        s.tap("feedbackView").settle(800);
        assertFalse(s.texts(), s.texts().contains(text));
    }

    /** The operators' version row (Android_Config) on the stand-in server becomes row; the row it replaced. */
    static JsonObject config(JsonObject row) throws Exception {
        JsonObject old = new JsonParser().parse(ExploreTest.send("GET", "/lc/classes/Android_Config", null)).getAsJsonObject()
                .getAsJsonArray("results").get(0).getAsJsonObject();
        ExploreTest.send("DELETE", "/lc/classes/Android_Config/" + old.get("objectId").getAsString(), null);
        ExploreTest.send("POST", "/lc/classes/Android_Config", row.toString());
        return old;
    }

    /**
     * A newer version on offer downloads quietly at a start; the next start asks to install it; after "以后再说"
     * a start asks again only once 3 days have passed; "安装" opens the installer on it. Settings' "check for updates"
     * offers it too, downloads it and opens the installer.
     */
    @Test
    public void newVersionDownloadsThenAsksToInstall() throws Exception {
        JsonObject newer = new JsonParser().parse("{objectId:'v54', new_version_code:54, new_version_name:'1.1.0', force_update:0, change_log:'新版本的说明', new_apk_url:'"
                + Screen.server.url() + "/download/bookshelf.apk'}").getAsJsonObject();
        JsonObject old = config(newer);
        try {
            new Screen().signIn("13900000000", "123456").settle(1000);
            Screen s = new Screen().launch().until("NavActivity", 8000).settle(500);
            assertTrue(s.texts(), s.texts().contains("新版本已经准备好了") && s.texts().contains("新版本的说明"));
            s.tap("以后再说"); // "later": the next start does not ask, until 3 days have passed
            assertFalse(new Screen().launch().until("NavActivity", 8000).settle(500).texts().contains("新版本已经准备好了"));
            RuntimeEnvironment.getApplication().getSharedPreferences("poems", Context.MODE_PRIVATE).edit()
                    .putString("noUpdatetime", String.valueOf(System.currentTimeMillis() - 3 * 86400000L - 60000)).commit();
            s = new Screen().launch().until("NavActivity", 8000).settle(500);
            assertTrue(s.texts(), s.texts().contains("新版本已经准备好了"));
            Intent installer = s.tap("安装").outside();
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals(Screen.server.getClass().getResource("/bookshelf.apk").openConnection().getContentLengthLong(),
                    new File(installer.getData().getPath()).length());
            s.tap("person").tap("setupView").tap("updateView").settle(1000); // the manual check finds it too
            assertTrue(s.texts(), s.texts().contains("发现新版本1.1.0"));
            Intent manual = s.tap("更新").downloads().outside();
            assertTrue(String.valueOf(manual), manual != null && new File(manual.getData().getPath()).length() > 0);
        } finally {
            config(old);
        }
    }

    /** A forced update whose package link the download manager refuses (not HTTP) asks for a manual update; 确认 opens its page. */
    @Test
    public void forcedUpdateFallsBackToManualUpdate() throws Exception {
        JsonObject forced = new JsonParser().parse("{objectId:'m54', new_version_code:54, force_update:54, force_title:'版本过旧', "
                + "new_apk_url:'market://details?id=com.midevo.bookshelf'}").getAsJsonObject();
        JsonObject old = config(forced);
        try {
            Screen s = new Screen().launch().settle(1000).tap("升级").settle(500);
            assertTrue(s.texts(), s.texts().contains("自动更新失败请手动更新") && s.texts().contains("手动更新程序"));
            assertEquals("http://app.example/invite", s.tap("确认").outside().getDataString());
        } finally {
            config(old);
        }
    }

    /** Below the forced version the start stops at "升级"; the package it downloads is unsigned, not signed like this app, so no installer opens. */
    @Test
    public void forcedUpdateInstallsOnlyAnApkSignedLikeThisApp() throws Exception {
        JsonObject forced = new JsonParser().parse("{objectId:'f54', new_version_code:54, force_update:54, force_title:'版本过旧', new_apk_url:'"
                + Screen.server.url() + "/download/bookshelf.apk'}").getAsJsonObject();
        JsonObject old = config(forced);
        try {
            Screen s = new Screen().launch().settle(1000);
            assertTrue(s.texts(), s.texts().contains("版本过旧"));
            s.tap("升级").settle(500).downloads();
            assertNull(s.outside());
            assertEquals("StartupActivity", s.top().getClass().getSimpleName());
        } finally {
            config(old);
        }
    }

    /** With the app's picture folder already on the device (from an earlier picture), a picked and cropped picture is kept. */
    @Test
    public void feedbackPictureWhenItsFolderExists() throws Exception {
        new File(android.os.Environment.getExternalStorageDirectory(), "BookShelf").mkdirs();
        Screen s = new Screen().signIn("13900000000", "123456").tap("person").tap("feedbackView").settle(800)
                .tap("booklist_add").type("content", "书架照片").tap("gallery").tapRow("选择本地图片")
                .answer(new Intent().setData(Uri.parse("content://media/external/images/media/1"))).answerPicture();
        assertTrue(s.find("pic", false).isShown());
    }
}
