package com.midevo.bookshelf.jobs;

import com.midevo.bookshelf.Screen;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.TheirListActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Book lists (issue 13, LIST-1..LIST-8), driven from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BookListTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    static Screen signIn(String phone) {
        Screen s = new Screen().signIn(phone, "123456");
        if (s.dialog() != null) s.back();
        return s;
    }

    /** Me tab, 我的书单, add: a list with a title and the first book of the library, saved. */
    static Screen createList(String title) {
        Screen s = signIn("13800000000");
        s.tap("person").settle(500).tap("myBookList").settle(500).tap("add").settle(300);
        s.type("名字", title).tap("addbook").tap("libary").settle(1200);
        if (s.find("yes", false) != null) s.tap("yes");
        s.tap("book1").tap("addTextView");
        assertTrue(s.find("saveTextView", false).isEnabled());
        s.tap("saveTextView").settle(800);
        return s;
    }

    /** Reopens 我的书单 on the Me tab and opens the first (newest) list. */
    static Screen openNewest(Screen s) {
        s.tap("backImageButton").tap("myBookList").settle(800).tap("bookLayout").settle(1500);
        assertEquals(MeBookList.class, s.top().getClass());
        return s;
    }

    @Test
    public void createBookListThenBrowseMyLists() {
        Screen s = signIn("13800000000");
        s.tap("person").settle(500).tap("myBookList").settle(500).tap("add").settle(300);
        // LIST-1's check: save stays off until the list has a title and a book.
        assertFalse(s.find("saveTextView", false).isEnabled());
        s.type("名字", "周末书单").tap("addbook").tap("libary").settle(1200);
        if (s.find("yes", false) != null) s.tap("yes");
        s.tap("book1").tap("addTextView").tap("saveTextView").settle(800);

        s.tap("backImageButton").tap("myBookList").settle(800);
        assertTrue(s.texts(), s.texts().contains("周末书单") && s.texts().contains("我的书单"));
        // LIST-8's check: scrolling to the end of my lists says there are no more.
        s.swipeUp("favourListView").settle(800);
        assertEquals("已经没有更多的书单了", s.toast());
    }

    /** What the stand-in server answers at path (GET, or method with a JSON body): its data. */
    static JsonElement call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Screen.server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        }
    }

    /** Another reader (13900000000, 小书虫) publishes a book list, as their app would. */
    static String seedList(String title) throws Exception {
        String token = call("POST", "/kong/v1/login", "{\"account\":\"13900000000\",\"password\":\"123456\"}")
                .getAsJsonObject().get("access_token").getAsString();
        return call("POST", "/bshelf/v1/floors?token=" + token, "{\"name\":\"" + title
                + "\",\"desc\":\"\",\"item_list\":[{\"bid\":\"b2\",\"remark\":\"好书\"}]}")
                .getAsJsonObject().get("_id").getAsString();
    }

    static boolean follows(String me, String other) throws Exception {
        return call("GET", "/users/v1/follows/relation?user_id=" + me + "&other_id=" + other, null)
                .getAsJsonObject().get("follow").getAsBoolean();
    }

    @Test
    public void openLikeBookListAndFollowItsAuthor() throws Exception {
        seedList("小书虫的书单");
        Screen s = signIn("13800000000");
        s.tap("小书虫的书单").settle(1500);
        assertEquals(MeBookList.class, s.top().getClass());
        assertTrue(s.texts(), s.texts().contains("红楼梦") && s.texts().contains("赞 0"));
        s.tap("attention").settle(800);
        assertTrue(s.texts(), s.texts().contains("赞 1"));
        // LIST-4's check: the end of the books is announced.
        s.swipeUp("listview").settle(800);
        assertEquals("这已经是全部的书啦", s.toast());
        if (!follows("u1", "u2")) {
            s.tap("addFriendView").settle(800);
            assertTrue(follows("u1", "u2"));
        }
        s.tap("favourLayout").settle(1000);
        assertEquals(TheirListActivity.class, s.top().getClass());
        assertTrue(s.texts(), s.texts().contains("读书人"));
    }

    @Test
    public void commentOnMyBookList() {
        Screen s = openNewest(createList("可以评论的书单"));
        s.tap("comment").settle(800).tap("send");
        // LIST-5's check: an empty comment is not sent.
        assertEquals("请先填写评论", s.toast());
        s.type("post_text", "这份书单不错").tap("send").settle(800);
        assertTrue(s.texts(), s.texts().contains("这份书单不错"));
        s.tap("back").settle(300);
        assertTrue(s.texts(), s.texts().contains("评论1"));
    }
}
