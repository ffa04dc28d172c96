package com.midevo.bookshelf.jobs;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages (issue 16, MSG-1..MSG-4, and the chat of issue 9), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** Opens the app, signs out whoever it signed in, and signs in through the login screen. */
    static Screen signIn(String phone) {
        Screen s = new Screen().launch().settle(2000);
        if (s.top().getClass().getSimpleName().equals("NavActivity")) {
            s.tap("person").tap("setupView").tap("logoutButton").tap("confirm").settle(1000);
        }
        return s.tap("登录").type("phone", phone).type("password", "123456").tap("login_btn").settle(2500);
    }

    /** What the stand-in server answers on path now. */
    static String get(String path) throws Exception {
        try (InputStream in = new URL(Screen.server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The private conversation of u1 and u2 on the stand-in server. */
    static String singleChatOfU1AndU2() throws Exception {
        String where = URLEncoder.encode("{\"m\":{\"$all\":[\"u1\",\"u2\"]},\"attr.kind\":\"single\"}", "UTF-8");
        String found = get("/lc/im/conversations?where=" + where);
        int at = found.indexOf("\"objectId\":\"") + 12;
        return found.substring(at, found.indexOf('"', at));
    }

    @Test
    public void privateChatIsSentKeptListedAndShownAgain() throws Exception {
        Screen s = signIn("13800000000");
        s.tap("person").tap("addFriendView").settle(1000).tap("小书虫").settle(1000).tap("chatLayout").settle(1000);
        s.tap("inputTextView").tap("sendTextView");
        assertEquals("消息不能为空", s.toast());
        String text = "你好 " + System.nanoTime();
        s.type("inputEditText", text).tap("sendTextView").settle(1000);
        assertTrue(s.texts(), s.texts().contains("[小书虫]") && s.texts().contains(text));
        assertTrue(get("/lc/im/conversations/" + singleChatOfU1AndU2() + "/messages?limit=100").contains(text));

        s.back().back().back().tap("news").tap("chatTabTextView").settle(1000);
        assertTrue(s.texts(), s.texts().contains("[小书虫]") && s.texts().contains(text));
        s.tap("小书虫").settle(1000);
        assertTrue(s.texts(), s.dialog() != null && s.texts().contains(text));
    }
}
