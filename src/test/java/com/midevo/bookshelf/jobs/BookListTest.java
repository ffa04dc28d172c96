/*
 * Drives the app's book-list screens through Screen as a user would, then checks the result on
 * screen and, where it matters, by asking the server over HTTP. Setup that a user would do
 * elsewhere goes straight to the server: token logs in, seedList publishes a one-book list, and
 * call returns the data member of each JSON reply. createList and openNewest build and reopen a
 * list from the Me tab, and openRequest reaches 小书虫's request list by search. Some tests use fresh
 * accounts, so their pages hold only what the test seeds.
 */
package com.midevo.bookshelf.jobs;

import com.midevo.bookshelf.Screen;
import com.midevo.bookshelf.activity.BookList;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.TheirListActivity;

import android.view.inputmethod.EditorInfo;

import android.view.View;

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

/** Book lists, driven from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BookListTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /**
     * Every account here uses 123456. Any dialog shown after sign-in is closed with back, so
     * callers start from the main screen.
     */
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
        // The library may first ask a yes/no question. It is answered only when that button
        // exists, so the helper works either way.
        if (s.find("yes", false) != null) s.tap("yes");
        s.tap("book1").tap("addTextView");
        // Save must already be on once the list has a title and a book.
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
        // Save stays off until the list has a title and a book.
        assertFalse(s.find("saveTextView", false).isEnabled());
        s.type("名字", "周末书单").tap("addbook").tap("libary").settle(1200);
        if (s.find("yes", false) != null) s.tap("yes");
        s.tap("book1").tap("addTextView").tap("saveTextView").settle(800);

        s.tap("backImageButton").tap("myBookList").settle(800);
        assertTrue(s.texts(), s.texts().contains("周末书单") && s.texts().contains("我的书单"));
        // Scrolling to the end of my lists says there are no more.
        String toast = null;
        // At most four swipes, stopping at the first toast. If none shows, toast stays null and
        // the assertEquals fails.
        for (int i = 0; i < 4 && toast == null; i++) toast = s.swipeUp("favourListView").settle(500).toast();
        assertEquals("已经没有更多的书单了", toast);
    }

    /** 我的书单 of a reader with no list yet: once they have one, a pull down shows it and drops the empty message. */
    @Test
    public void myEmptyListsFillOnPullDown() throws Exception {
        // The first element of the array is the phone used to sign in.
        String[] me = SocialTest.freshUser();
        Screen s = signIn(me[0]);
        s.tap("person").settle(500).tap("myBookList").settle(800);
        assertTrue(s.texts(), s.texts().contains("你还没有创建过任何书单"));
        // The list is published after the empty page has loaded, so it can only appear through a
        // refresh.
        seedList(me[0], "后来的书单", "b12");
        View frame = s.find("ptrFrame", false);
        // A hand-built pull with one down time t: down at y=5, then five moves of 60 px every 20
        // ms, ending at y=305, then up at y=305 at t+120. The frame sees a 300 px downward drag.
        long t = android.os.SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 5, 0));
        for (int i = 1; i <= 5; i++) {
            frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, 10, 5 + 60 * i, 0));
        }
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 10, 305, 0));
        s.settle(1500);
        assertTrue(s.texts(), s.texts().contains("后来的书单") && !s.texts().contains("你还没有创建过任何书单"));
    }

    /** What the stand-in server answers at path (GET, or method with a JSON body): its data. */
    static JsonElement call(String method, String path, String json) throws Exception {
        // Builds the address as the server's base URL plus path. A body is written only when json
        // is non-null, so GET calls send none.
        HttpURLConnection c = (HttpURLConnection) new URL(Screen.server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // An error status such as 404 makes getInputStream throw IOException, which the delete
        // test relies on. Otherwise the reply is parsed as an object, and a missing data member
        // comes back as null.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        }
    }

    /** A reader publishes a book list of one book, as their app would (setup through the server). */
    static String seedList(String phone, String title, String bid) throws Exception {
        // Posts a list named title, with an empty desc and one item bid remarked 好书. Returns the
        // _id that the /bshelf/v1/floors/{id} calls use later.
        return call("POST", "/bshelf/v1/floors?token=" + token(phone), "{\"name\":\"" + title
                + "\",\"desc\":\"\",\"item_list\":[{\"bid\":\"" + bid + "\",\"remark\":\"好书\"}]}")
                .getAsJsonObject().get("_id").getAsString();
    }

    /**
     * Returns the access_token from the login reply's data.
     */
    static String token(String phone) throws Exception {
        return call("POST", "/kong/v1/login", "{\"account\":\"" + phone + "\",\"password\":\"123456\"}")
                .getAsJsonObject().get("access_token").getAsString();
    }

    /**
     * Both arguments are user ids, not phones.
     */
    static boolean follows(String me, String other) throws Exception {
        return call("GET", "/users/v1/follows/relation?user_id=" + me + "&other_id=" + other, null)
                .getAsJsonObject().get("follow").getAsBoolean();
    }

    @Test
    public void openLikeBookListAndFollowItsAuthor() throws Exception {
        // The follow checks below expect this list's author to be u2.
        seedList("13900000000", "小书虫的书单", "b2");
        String phone = ReportTest.reader(0, "b1");
        String me = ReportTest.id(phone);
        Screen s = signIn(phone);
        // The query is only part of the title, so the search must match inside titles. The IME
        // search action submits it as the keyboard would.
        s.tap("search").type("search_bar", "书虫的书").ime("search_bar", EditorInfo.IME_ACTION_SEARCH).settle(1500);
        s.tap("小书虫的书单").settle(1500);
        assertEquals(MeBookList.class, s.top().getClass());
        assertTrue(s.texts(), s.texts().contains("小书虫的书单") && s.texts().contains("红楼梦"));
        s.tap("attention").settle(800);
        // Scrolling past the last page announces the end of the books.
        String toast = null;
        // At most six swipes, stopping at the first toast.
        for (int i = 0; i < 6 && toast == null; i++) toast = s.swipeUp("listview").settle(500).toast();
        assertEquals("这已经是全部的书啦", toast);
        assertTrue(s.texts(), s.texts().contains("赞 1"));
        // Follow state is read from the server before and after the tap, so only addFriendView can
        // have created it.
        assertFalse(follows(me, "u2"));
        s.tap("addFriendView").settle(800);
        assertTrue(follows(me, "u2"));
        // favourLayout leads to TheirListActivity, where this reader shows as 书友 plus their id.
        s.tap("favourLayout").settle(1000);
        assertEquals(TheirListActivity.class, s.top().getClass());
        assertTrue(s.texts(), s.texts().contains("书友" + me));
    }

    @Test
    public void commentOnMyBookList() {
        // A fresh list of the signed-in reader, so the comment lands on a page they own.
        Screen s = openNewest(createList("可以评论的书单"));
        s.tap("comment").settle(800).tap("send");
        // An empty comment is not sent.
        assertEquals("请先填写评论", s.toast());
        s.type("post_text", "这份书单不错").tap("send").settle(800);
        // The sent comment shows in square brackets, and the previous page's count must read 评论1.
        assertTrue(s.texts(), s.texts().contains("[这份书单不错]"));
        s.tap("back").settle(300);
        assertTrue(s.texts(), s.texts().contains("评论1"));
    }

    @Test
    public void addABookToOneOfMyLists() throws Exception {
        String phone = ReportTest.reader(0, "b4");
        // The list starts with b12. Adding the opened book makes two items, and that book is item
        // 1.
        String id = seedList(phone, "加书的书单", "b12");
        Screen s = BookTest.openOwnBook(phone);
        s.tap("addToBooklist").settle(800).tap("加书的书单").settle(800);
        s.type("recommendEditText", "值得一读").tap("saveTextView").settle(800);
        assertEquals("成功加入该书单", s.toast());
        assertEquals(2, call("GET", "/bshelf/v1/floors/" + id, null).getAsJsonObject().getAsJsonArray("item_list").size());
        // The same list again edits the book's recommendation instead of adding it twice.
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
        // A book's "…": its recommendation is edited.
        s.tap("editbook").tap("remark").settle(300).type("recommendEditText", "乡土社会的入门书").tap("saveTextView").settle(800);
        assertTrue(s.texts(), s.texts().contains("乡土社会的入门书"));
        assertTrue(call("GET", "/bshelf/v1/floors/" + id, null).toString().contains("乡土社会的入门书"));

        // Deleting the whole list asks first; cancel keeps it.
        s.tap("edit").settle(500).swipeUp("publist").swipeUp("publist").tap("delte");
        assertTrue(s.texts(), s.texts().contains("此操作不可撤销"));
        s.tap("cancel");
        assertEquals("改好的书单", call("GET", "/bshelf/v1/floors/" + id, null).getAsJsonObject().get("name").getAsString());
        s.tap("delte").tap("confirm").settle(800);
        assertFalse(s.top() instanceof MeBookList);
        // After deletion, call must throw IOException. Reaching the AssertionError means the
        // server still returned the list.
        try {
            call("GET", "/bshelf/v1/floors/" + id, null);
            throw new AssertionError("the list is still kept");
        } catch (java.io.IOException gone) {
            // 404: deleted
        }
    }

    /** Signs in as 读书人, finds 小书虫 by search and opens her request list (求书, fl1 of the server's data) from her profile. */
    static Screen openRequest(String title) {
        Screen s = signIn("13800000000");
        s.tap("search").type("search_bar", "书虫").ime("search_bar", EditorInfo.IME_ACTION_SEARCH).settle(1500);
        s.tap("userLayout").settle(1500);
        // Scrolls recyclerView to rows 1, 2, then 3, stopping once a view with the title exists.
        // layer_layout is tapped whether or not the title was found.
        for (int i = 1; i < 4 && s.find(title, false) == null; i++) s.scrollTo("recyclerView", i);
        s.tap("layer_layout").settle(1500);
        assertEquals(BookList.class, s.top().getClass());
        return s;
    }

    @Test
    public void recommendABookToARequestList() throws Exception {
        Screen s = openRequest("求几本好看的小说");
        s.tap("attention").settle(1000).tap("option2lib").settle(2500);
        s.tap("万历十五年").settle(500);
        // The title is read before saving, because the list's row is later found by that text.
        String title = ((android.widget.TextView) s.find("nameTextView", false)).getText().toString();
        s.tap("saveTextView");
        // A recommendation needs words.
        assertEquals("请填写推荐语", s.toast());
        s.type("recommendEditText", "这本一定喜欢").tap("saveTextView").settle(1500);
        assertEquals(BookList.class, s.top().getClass());
        s.scrollTo("listview", 3); // after the list's two books (row 0 is the header)
        assertTrue(s.texts(), s.texts().contains(title) && s.texts().contains("这本一定喜欢"));
    }

    @Test
    public void recommendationEditorRebuiltByTheSystemCloses() throws Exception {
        // A fresh account, so the only list on its 我的书单 is the seeded one that bookLayout opens.
        String phone = AccountTest.freshUser();
        seedList(phone, "转屏的书单", "b12");
        Screen s = signIn(phone);
        s.tap("person").settle(500).tap("myBookList").settle(800).tap("bookLayout").settle(1500);
        s.tap("editbook").tap("remark").settle(300);
        assertTrue(s.texts(), s.find("recommendEditText", false) != null);
        s.top().recreate(); // the system rebuilds the screen, after a rotation say
        s.settle(1500);
        // After the rebuild, the editor must be gone and the list page shown.
        assertTrue(s.texts(), s.find("recommendEditText", false) == null && s.texts().contains("转屏的书单"));
    }

    @Test
    public void discussARequestList() throws Exception {
        Screen s = openRequest("求几本好看的小说");
        assertTrue(s.texts(), s.texts().contains("百年孤独") && s.texts().contains("经典"));
        // The first vote sets the rating to 1. A second tap must be refused with a toast, not
        // counted.
        s.tap("thumb_up").settle(800);
        assertEquals("1", ((android.widget.TextView) s.find("rating", false)).getText().toString());
        // One vote a book, and no empty comment.
        s.tap("thumb_up");
        assertEquals("你已顶过", s.toast());
        s.tap("send");
        assertEquals("请先填写评论", s.toast());
        s.tap("remark_comment").type("post_text", "有精装版吗").tap("send").settle(800);
        assertEquals("发送成功", s.toast());
        s.tap("follow_text").settle(800);
        assertTrue(s.texts(), s.texts().contains("已关注"));
        s.tap("comment_text").settle(1000).type("post_text", "还有别的吗").tap("send").settle(800);
        assertTrue(s.texts(), s.texts().contains("还有别的吗"));
        // The last comment is checked in the server's comments for fl1, not only on screen.
        assertTrue(call("GET", "/rio/beautilfulreading/bs/bookshelf/floor/comment/floor_id/fl1/0/10", null).toString().contains("还有别的吗"));
    }
}
