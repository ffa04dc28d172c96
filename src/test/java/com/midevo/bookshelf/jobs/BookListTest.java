package com.midevo.bookshelf.jobs;

import com.midevo.bookshelf.Screen;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.TheirListActivity;

import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonArray;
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

    /** A reader publishes a book list of one book, as their app would (setup through the server). */
    static String seedList(String phone, String title, String bid) throws Exception {
        return call("POST", "/bshelf/v1/floors?token=" + token(phone), "{\"name\":\"" + title
                + "\",\"desc\":\"\",\"item_list\":[{\"bid\":\"" + bid + "\",\"remark\":\"好书\"}]}")
                .getAsJsonObject().get("_id").getAsString();
    }

    static String token(String phone) throws Exception {
        return call("POST", "/kong/v1/login", "{\"account\":\"" + phone + "\",\"password\":\"123456\"}")
                .getAsJsonObject().get("access_token").getAsString();
    }

    static boolean follows(String me, String other) throws Exception {
        return call("GET", "/users/v1/follows/relation?user_id=" + me + "&other_id=" + other, null)
                .getAsJsonObject().get("follow").getAsBoolean();
    }

    @Test
    public void openLikeBookListAndFollowItsAuthor() throws Exception {
        seedList("13900000000", "小书虫的书单", "b2");
        Screen s = signIn("13800000000");
        s.tap("search").type("search_bar", "书虫的书").ime("search_bar", EditorInfo.IME_ACTION_SEARCH).settle(1500);
        s.tap("小书虫的书单").settle(1500);
        assertEquals(MeBookList.class, s.top().getClass());
        assertTrue(s.texts(), s.texts().contains("小书虫的书单") && s.texts().contains("红楼梦"));
        s.tap("attention").settle(800);
        // LIST-4's check: scrolling past the last page announces the end of the books.
        s.swipeUp("listview").settle(800).swipeUp("listview").settle(300);
        assertEquals("这已经是全部的书啦", s.toast());
        assertTrue(s.texts(), s.texts().contains("赞 1"));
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

    @Test
    public void addABookToOneOfMyLists() throws Exception {
        String id = seedList("13800000000", "加书的书单", "b12");
        Screen s = BookTest.openOwnBook("13800000000");
        s.tap("addToBooklist").settle(800).tap("加书的书单").settle(800);
        s.type("recommendEditText", "值得一读").tap("saveTextView").settle(800);
        assertEquals("成功加入该书单", s.toast());
        assertEquals(2, call("GET", "/bshelf/v1/floors/" + id, null).getAsJsonObject().getAsJsonArray("item_list").size());
        // LIST-3's check: the same list again edits the book's recommendation instead of adding it twice.
        s.tap("addToBooklist").settle(800).tap("加书的书单").settle(800);
        assertTrue(s.texts(), s.texts().contains("值得一读"));
        s.type("recommendEditText", "非常值得一读").tap("saveTextView").settle(800);
        assertEquals("推荐语修改成功", s.toast());
        JsonArray items = call("GET", "/bshelf/v1/floors/" + id, null).getAsJsonObject().getAsJsonArray("item_list");
        assertEquals(2, items.size());
        assertEquals("非常值得一读", items.get(1).getAsJsonObject().get("remark").getAsString());
    }

    @Test
    public void editThenDeleteMyBookList() throws Exception {
        String id = seedList("13800000000", "要改的书单", "b12");
        Screen s = signIn("13800000000");
        s.tap("person").settle(500).tap("myBookList").settle(800).tap("bookLayout").settle(1500);
        assertTrue(s.texts(), s.texts().contains("要改的书单"));
        s.tap("edit").settle(500).type("名字", "改好的书单").tap("saveTextView").settle(800);
        assertTrue(s.texts(), s.texts().contains("改好的书单"));
        assertEquals("改好的书单", call("GET", "/bshelf/v1/floors/" + id, null).getAsJsonObject().get("name").getAsString());

        // LIST-2's check: deleting the whole list asks first; cancel keeps it.
        s.tap("edit").settle(500).swipeUp("publist").swipeUp("publist").tap("delte");
        assertTrue(s.texts(), s.texts().contains("此操作不可撤销"));
        s.tap("cancel");
        assertEquals("改好的书单", call("GET", "/bshelf/v1/floors/" + id, null).getAsJsonObject().get("name").getAsString());
        s.tap("delte").tap("confirm").settle(800);
        assertFalse(s.top() instanceof MeBookList);
        try {
            call("GET", "/bshelf/v1/floors/" + id, null);
            throw new AssertionError("the list is still kept");
        } catch (java.io.IOException gone) {
            // 404: deleted
        }
    }
}
