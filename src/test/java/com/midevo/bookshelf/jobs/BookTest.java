/*
 * Robolectric tests that drive the app's book pages through Screen, then check what the server
 * recorded using BookListTest.call with the reader's token. openOwnBook signs in, opens the
 * library from the shelf tab and lands on the first book's detail page (POIActivity); most tests
 * start from it. ownedStatus polls that page's status button until its state has loaded. Books are
 * seeded per reader through ReportTest.reader, or posted straight to the server before the app is
 * opened.
 */
package com.midevo.bookshelf.jobs;

import com.google.gson.JsonObject;
import com.midevo.bookshelf.Screen;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.TheirListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Books, driven from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {
    /**
     * Runs once before any test in the class, so every test here talks to the same server started
     * by Screen.serve().
     */
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** Signs in and opens the first book of the library (report tab, book count) on its detail page. */
    static Screen openOwnBook(String phone) {
        Screen s = BookListTest.signIn(phone);
        // The book count on the shelf tab opens the full library list that holds the book1 row.
        s.tap("shelf").settle(800).tap("sumBookCountTextView").settle(1000);
        // A prompt may or may not show at this point. find(..., false) returns null when the view
        // is absent, so "yes" is tapped only when the prompt is there.
        if (s.find("yes", false) != null) s.tap("yes");
        s.tap("book1").settle(1500);
        // Fails early if book1 did not open the detail page, so later taps are not made on the
        // wrong screen.
        assertEquals(POIActivity.class, s.top().getClass());
        return s;
    }

    /** The status button's text once the page has read the book's state (an owned book shows 已有·...). */
    static String ownedStatus(Screen s) {
        // Waits for up to 100 rounds of settle(100) until the text starts with 已有. If it never
        // does, the loop ends quietly and the current text is returned for the caller's assert to
        // judge.
        for (int i = 0; i < 100 && !((android.widget.TextView) s.find("wish", false)).getText().toString().startsWith("已有"); i++) s.settle(100);
        return ((android.widget.TextView) s.find("wish", false)).getText().toString();
    }

    @Test
    public void openBookDetailAndMarkItReading() {
        Screen s = openOwnBook(ReportTest.reader(0, "b7"));
        String title = ((android.widget.TextView) s.find("bookTitle", false)).getText().toString();
        // The price mark and the owned status must both be on the page before any action is taken.
        assertTrue(s.texts(), s.texts().contains("¥ ") && s.texts().contains("已有·"));
        s.tap("bookInfo_lay").settle(500);
        // Matches a bracketed 13-digit number starting 978 or 979, the ISBN-13 prefixes, somewhere
        // in the info panel's texts.
        assertTrue(s.texts(), s.texts().matches(".*\\[97[89]\\d{10}\\].*"));
        s.back();

        // A cancelled picker sends nothing.
        String before = ownedStatus(s);
        // Reopening the book after the cancel reloads its state. An unchanged status then shows
        // that no change reached the server, not just that the button kept its text.
        s.tap("wish").tap("cancel").settle(300);
        s.back().tap("book1").settle(1500);
        assertEquals(before, ownedStatus(s));

        // Picks the option that moves the book to a different state. If it is already 在读, it goes
        // to 已读 (yes_lay); otherwise it goes to 在读 (ing_lay). The final assert therefore proves a
        // write happened.
        String next = before.contains("在读") ? "yes_lay" : "ing_lay";
        s.tap("wish").tap(next).settle(800);
        s.back().tap("book1").settle(1500);
        assertEquals(title, ((android.widget.TextView) s.find("bookTitle", false)).getText().toString());
        // Maps back from the tapped option: ing_lay is expected to read 已有·在读 and yes_lay 已有·已读.
        assertEquals(next.equals("ing_lay") ? "已有·在读" : "已有·已读", ownedStatus(s));
    }

    @Test
    public void seeOtherOwnersOfABookAndFollowOne() throws Exception {
        String phone = ReportTest.reader(0, "b6");
        Screen s = openOwnBook(phone);
        s.tap("userWithSameBookLayout").settle(1000);
        assertEquals(TheirListActivity.class, s.top().getClass());
        // 万历十五年 is also on the shelves of 读书人 (u1) and 城市书房 (u3).
        assertTrue(s.texts(), s.texts().contains("有同样藏书的人") && s.texts().contains("读书人"));
        String other = ((android.widget.TextView) s.find("userName", false)).getText().toString();
        String me = ReportTest.id(phone);
        // The first row is either of the two owners. Any name other than 读书人 is taken to be u3, so
        // the follow check targets whoever was listed first.
        String id = other.equals("读书人") ? "u1" : "u3";
        assertFalse(BookListTest.follows(me, id));
        // The follow button on that row. Both the before and after checks ask the server, not the
        // UI.
        s.tap("addImageBtn").settle(800);
        assertTrue(BookListTest.follows(me, id));
    }

    @Test
    public void correctABooksPublicationDetails() {
        Screen s = openOwnBook(ReportTest.reader(0, "b5"));
        s.tap("more").settle(800);
        s.tap("纠错或补充出版信息").settle(1000);
        s.tap("completeTextView").settle(1000);
        assertTrue(s.texts(), s.texts().contains("修正信息已提交"));
        s.tap("完成").settle(500);
        assertEquals(POIActivity.class, s.top().getClass());
        s.tap("more").settle(800);
        // While the correction is reviewed, the option is off.
        assertTrue(s.texts(), s.texts().contains("书籍信息审核中"));
        // The menu entry is still shown with its under-review text, but it must be disabled so a
        // second correction can't be started.
        assertFalse(s.find("书籍信息审核中", false).isEnabled());
    }

    static boolean wants(String phone, String bid) throws Exception {
        // GET on the book's wish entry with the reader's token; the result is the "want" flag of
        // the JSON answer.
        return BookListTest.call("GET", "/bshelf/v1/wishes/" + bid + "?token=" + BookListTest.token(phone), null)
                .getAsJsonObject().get("want").getAsBoolean();
    }

    @Test
    public void keepAWishList() throws Exception {
        String phone = ReportTest.reader(0, "b1");
        // Puts b11 in a list named 想读的书单 so the book can be reached through the Me tab's lists
        // rather than the library.
        BookListTest.seedList(phone, "想读的书单", "b11");
        Screen s = BookListTest.signIn(phone);
        s.tap("person").settle(500).tap("myBookList").settle(800).tap("bookLayout").settle(1500);
        s.tap("小王子").settle(1500);
        assertEquals(POIActivity.class, s.top().getClass());
        assertTrue(s.texts(), s.texts().contains("加入心愿单"));
        s.tap("wish").settle(800);
        assertTrue(s.texts(), s.texts().contains("已加入心愿单"));
        // Leaves the detail page and list, then opens the wish list so the UI check and the server
        // check (wants) agree.
        s.back().back().tap("backImageButton").tap("wish").settle(1000);
        assertTrue(s.texts(), s.texts().contains("小王子"));
        assertTrue(wants(phone, "b11"));
        s.tap("delete").settle(800);
        assertFalse(s.texts(), s.texts().contains("小王子"));
        assertFalse(wants(phone, "b11"));
    }

    /** Each book removed from the wish list is counted out of the title's total (MyWishFragment). */
    @Test
    public void wishListTitleCountsEachRemoval() throws Exception {
        String phone = ReportTest.reader(0);
        for (String bid : new String[] {"b9", "b11", "b12"}) {
            // Adds the three wishes on the server before sign-in, so the list loads with a known
            // count of 3.
            BookListTest.call("POST", "/bshelf/v1/wishes?token=" + BookListTest.token(phone), "{\"book_id\":\"" + bid + "\"}");
        }
        Screen s = BookListTest.signIn(phone).tap("person").settle(500).tap("wish").settle(1000);
        assertTrue(s.texts(), s.texts().contains("心愿单(3本)"));
        // Two removals from 3 should leave the title at 心愿单(1本).
        s.tap("delete").settle(800).tap("delete").settle(800);
        assertTrue(s.texts(), s.texts().contains("心愿单(1本)"));
    }

    /** Scrolling past a full first page of wishes finds no more; the rows stay, with no empty notice (MyWishFragment). */
    @Test
    public void wishListEndKeepsItsRows() throws Exception {
        String phone = ReportTest.reader(0);
        // Posts wishes b1 through b10, so the first page is full and scrolling asks for a page
        // that comes back empty.
        for (int i = 1; i <= 10; i++) {
            BookListTest.call("POST", "/bshelf/v1/wishes?token=" + BookListTest.token(phone), "{\"book_id\":\"b" + i + "\"}");
        }
        Screen s = BookListTest.signIn(phone).tap("person").settle(500).tap("wish").settle(1000);
        // Several swipes make sure the list reaches its end and tries to load more at least once.
        for (int i = 0; i < 6; i++) s.swipeUp("favourListView").settle(300);
        assertTrue(s.texts(), s.texts().contains("心愿单(10本)") && !s.texts().contains("还没有书籍"));
    }

    @Test
    public void markManyBooksReadingAtOnce() throws Exception {
        String phone = ReportTest.reader(0, "b8", "b9");
        Screen s = BookListTest.signIn(phone);
        s.tap("shelf").settle(800).tap("sumBookCountTextView").settle(1000);
        if (s.find("yes", false) != null) s.tap("yes");
        // Edit mode selects the first two rows (b8 and b9). readTextView then opens the status
        // choices that the next assert reads.
        s.tap("editTextView").tap("book1").tap("book2").tap("readTextView").settle(300);
        assertTrue(s.texts(), s.texts().contains("[在读] [已读] [未读]"));
        s.tap("readingTextView").settle(1000);
        // Reads the reader's library totals from the server. Both selected books must now count as
        // reading.
        JsonObject count = BookListTest.call("GET", "/rio/v1/library/status/total?token=" + BookListTest.token(phone), null).getAsJsonObject();
        assertEquals(count.toString(), 2, count.get("reading").getAsInt());
    }

    /**
     * A correction that leaves the classification alone keeps the book's class code; its picker opens on
     * the book's own class (EnterbookFragmentB).
     */
    @Test
    public void correctionKeepsTheBooksClassification() throws Exception {
        // Seeds b3's class code TP312 and first-level class 工业技术 before the book is opened, so the
        // correction form starts from them.
        Screen.http("POST", "/bshelf/v1/books", "{\"bid\":\"b3\",\"clc\":\"TP312\",\"clc_first\":\"工业技术\"}");
        Screen s = openOwnBook(ReportTest.reader(0, "b3"));
        s.tap("more").settle(800).tap("纠错或补充出版信息").settle(1000);
        s.tap("classificationTextView");
        // The picker is taken as the last view added to the activity's content. Its first child is
        // the options list, whose checked row must be the book's own class.
        android.view.ViewGroup content = (android.view.ViewGroup) s.top().findViewById(android.R.id.content);
        android.view.ViewGroup picker = (android.view.ViewGroup) content.getChildAt(content.getChildCount() - 1);
        android.widget.ListView options = (android.widget.ListView) picker.getChildAt(0);
        assertEquals("工业技术", options.getItemAtPosition(options.getCheckedItemPosition()));
        picker.performClick(); // closed without a choice
        s.tap("completeTextView").settle(1000);
        // The submitted correction's bookful part is read back. An untouched classification must
        // still carry the original code.
        JsonObject fix = BookListTest.call("GET", "/bshelf/v1/books/b3", null).getAsJsonObject()
                .getAsJsonObject("correction").getAsJsonObject("bookful");
        assertEquals(fix.toString(), "TP312", fix.get("clc").getAsString());
    }
}
