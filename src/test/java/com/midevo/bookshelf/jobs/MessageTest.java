/*
 * Robolectric tests for the news tab and private chat. Each test seeds the server with http
 * (follows, posts, comments), signs in, checks what the app lists, and reads the server again for
 * what it sent. singleChatOfU1AndU2 finds the one-to-one conversation through the server's query
 * interface, so a sent chat line can be looked up in its stored messages.
 */
package com.midevo.bookshelf.jobs;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static com.midevo.bookshelf.jobs.AccountTest.field;
import static com.midevo.bookshelf.Screen.http;
import static com.midevo.bookshelf.jobs.SocialTest.freshUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages and private chat, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    static Screen signIn(String phone) {
        return new Screen().signIn(phone, "123456");
    }

    static String get(String path) {
        return http("GET", path, null);
    }

    /** The private conversation of u1 and u2 on the stand-in server. */
    static String singleChatOfU1AndU2() throws Exception {
        // The query asks for a conversation whose members m include both u1 and u2 and whose
        // attr.kind is single. It is URL-encoded because it travels as a query parameter.
        String where = URLEncoder.encode("{\"m\":{\"$all\":[\"u1\",\"u2\"]},\"attr.kind\":\"single\"}", "UTF-8");
        String found = get("/lc/im/conversations?where=" + where);
        // 12 is the length of "objectId":" so at points at the first character of the first id.
        // The id then runs to the next quote.
        int at = found.indexOf("\"objectId\":\"") + 12;
        return found.substring(at, found.indexOf('"', at));
    }

    @Test
    public void privateChatIsSentKeptListedAndShownAgain() throws Exception {
        Screen s = signIn("13800000000");
        s.tap("person").tap("addFriendView").settle(1000).tap("小书虫").settle(1000).tap("chatLayout").settle(1000);
        s.tap("inputTextView");
        // With nothing typed, the send button must stay disabled.
        assertFalse("an empty message can't be sent", s.find("sendTextView", false).isEnabled());
        // nanoTime makes the text unique, so lines sent by earlier runs into the same conversation
        // can't satisfy the checks.
        String text = "你好 " + System.nanoTime();
        s.type("inputEditText", text).tap("sendTextView").settle(1000);
        assertTrue(s.texts(), s.texts().contains("[小书虫]") && s.texts().contains(text));
        assertTrue(get("/lc/im/conversations/" + singleChatOfU1AndU2() + "/messages?limit=100").contains(text));

        // Three backs leave the chat, the profile and the friend list before the news tab's chat
        // list is opened.
        s.back().back().back().tap("news").tap("chatTabTextView").settle(1000);
        assertTrue(s.texts(), s.texts().contains("[小书虫]") && s.texts().contains(text));
        s.tap("小书虫").settle(1000);
        assertTrue(s.texts(), s.dialog() != null && s.texts().contains(text));
    }

    @Test
    public void newsTabCountsAndListsAReminderThatOpensItsReader() {
        // me[0] is the phone used to sign in and me[1] the user id that other accounts act on.
        String[] me = freshUser();
        // u2 follows the new user, which gives exactly one reminder, so the badge should read 1.
        http("POST", "/users/v1/follows", "{\"follow_id\":\"u2\",\"followed_id\":\"" + me[1] + "\"}");
        Screen s = signIn(me[0]);
        assertEquals("1", ((android.widget.TextView) s.find("newsCountTextView", false)).getText().toString());
        s.tap("news").settle(1000);
        assertTrue(s.texts(), s.texts().contains("[小书虫]"));
        // Opening the news tab must clear the unread badge.
        assertFalse(s.find("newsCountTextView", false).isShown());
        s.tap("headImageView").settle(1000);
        assertEquals("PersonalInfoActivity", s.top().getClass().getSimpleName());
    }

    @Test
    public void commentAddressedToMeIsListedAndAnswered() {
        String[] me = freshUser();
        // Creates a post owned by the new user; field takes its post_id from the answer for the
        // comment that follows.
        String post = field(http("POST", "/magic/v1/posts?user_id=" + me[1], "{\"title\":\"读后感\",\"postBoxes\":[{\"type\":\"text\",\"order\":0,\"data\":{\"content\":\"正文\"}}]}"), "post_id");
        http("POST", "/magic/v1/posts/comments", "{\"post_id\":\"" + post + "\",\"sender_id\":\"u2\",\"content\":\"写得真好\"}");
        Screen s = signIn(me[0]).tap("news").tap("评论").settle(1000);
        assertTrue(s.texts(), s.texts().contains("写得真好") && s.texts().contains("小书虫"));
        s.tap("replyButton");
        // The reply box opens with send disabled until text is typed.
        assertFalse(s.find("send", false).isEnabled());
        s.type("post_text", "谢谢").tap("send").settle(800);
        assertEquals("发送成功", s.toast());
        String comments = get("/magic/v1/posts/" + post + "/comments");
        // The stored reply must name the commenter (小书虫) as its receiver, not just carry the text.
        assertTrue(comments, comments.contains("谢谢") && comments.contains("\"receiver_name\":\"小书虫\""));
    }

    @Test
    public void systemMessagesShowTheBroadcast() {
        Screen s = signIn("13800000000").tap("news").tap("系统消息").settle(1000);
        assertTrue(s.texts(), s.dialog() != null && s.texts().contains("欢迎来到书架！"));
    }
}
