package com.midevo.bookshelf.jobs;

import android.view.View;
import android.widget.TextView;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Report and PK jobs, each from the screen where the user starts it. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** A new reader whose library holds the given books, the first `reading` of them marked as being read; its phone. */
    static String reader(int reading, String... bids) {
        String phone = AccountTest.freshUser();
        String id = id(phone);
        if (bids.length > 0) {
            Screen.http("POST", "/bshelf/beautilfulreading/bs/librarys/v3", "{\"user_id\":\"" + id + "\",\"bids\":[\"" + String.join("\",\"", bids) + "\"]}");
        }
        for (int i = 0; i < reading; i++) {
            Screen.http("PUT", "/rio/v1/library/" + bids[i] + "/read_status?user_id=" + id, "{\"read_status\":\"reading\"}");
        }
        return phone;
    }

    static String text(Screen s, String id) {
        return ((TextView) s.find(id, false)).getText().toString();
    }

    static boolean shown(Screen s, String id) {
        return s.find(id, false).getVisibility() == View.VISIBLE;
    }

    /** The shelf tab reports the library's count, value, read split, favourite author and publisher; share opens. */
    @Test
    public void reportOnShelfTab() {
        Screen s = new Screen().signIn(reader(1, "b1", "b4", "b7"), "123456").tap("shelf").settle(800);
        assertEquals("3", text(s, "sumBookCountTextView"));
        assertTrue(s.texts(), s.texts().contains("[在读 1本] [未读 2本]") && s.texts().contains("[¥151"));
        assertTrue(s.texts(), s.texts().contains("[出版年代]") && s.texts().contains("[交集]"));
        s.tap("shareImageButton").until("ShareReadingActivity", 3000);
        assertTrue(s.texts(), s.texts().contains("分享藏书报告"));
    }

    /** The report and the DNA cards on an empty library: the report offers the scan, and the overlap card says why it has no books. */
    @Test
    public void emptyLibrary() {
        Screen s = new Screen().signIn(reader(0), "123456").tap("shelf").settle(800);
        assertTrue(s.texts(), s.texts().contains("书库里还没有书，扫一扫条形码添加第一本吧"));
        s.tap("dnaImageView6").settle(800);
        assertEquals("书库里还没有书", s.toast());
    }

    /** The fans and nationwide rankings list readers by books; a row's avatar opens that reader. */
    @Test
    public void rankings() {
        String phone = reader(0, "b2", "b3");
        String fan = id(reader(0, "b5"));
        follow(fan, id(phone));
        Screen s = new Screen().signIn(phone, "123456").tap("shelf").settle(800).tap("friendRankLayout");
        assertTrue(s.texts(), s.texts().contains("[1] [书友" + fan + "]"));
        s.tap("countryRankLayout");
        assertTrue(s.texts(), s.texts().contains("[小书虫]"));
        s.tapIn("书友" + fan, "avatarImageView").until("PersonalInfoActivity", 3000).settle(500);
        assertTrue(s.texts(), s.texts().contains("书友" + fan));
        s.back().tap("cancelImageButton");
        assertFalse(shown(s, "rankListRootView"));
    }

    /** The reading list shows the books being read (a cover opens the book); "read" marks one finished, its card shares. */
    @Test
    public void readingList() {
        Screen s = new Screen().signIn(reader(1, "b9", "b11"), "123456").tap("shelf").settle(800).tap("readingLayout");
        assertTrue(s.texts(), s.texts().contains("[围城]") && s.texts().contains("[1本在读]"));
        s.tap("book").until("POIActivity", 3000).back();
        s.tap("read").settle(800);
        assertTrue(s.texts(), s.texts().contains("《围城》"));
        s.tap("share").until("SharePictureActivity", 3000);
        s.back().settle(500);
        assertTrue(s.texts(), s.texts().contains("[已读 1本] [在读 0本]") && !s.texts().contains("[围城]"));
    }

    /** The DNA cards show each figure; the overlap card's books open their pages; share opens. */
    @Test
    public void dnaCards() {
        Screen s = new Screen().signIn(reader(0, "b1", "b12"), "123456").tap("shelf").settle(800).tap("dnaImageView6").settle(800);
        assertTrue(s.texts(), s.texts().contains("人收藏]") && s.texts().contains("[社会学 (1)]"));
        s.tap("book1").until("POIActivity", 3000).settle(300);
        assertTrue(s.texts(), s.texts().contains("三体"));
        s.back().tap("shareImageView").until("ShareReadingActivity", 3000);
    }

    /**
     * PK against a fan from their page; a reader without books is offered the scan instead of
     * more PKs. While the operators announce a PK campaign on the interest feed, its banner
     * (rio://pkActivity) and the PK page's button open the challenge cards.
     */
    @Test
    public void pk() {
        String other = id(reader(0, "b2", "b3", "b10"));
        String none = reader(0);
        follow(other, id(none));
        String campaign = AccountTest.field(Screen.http("POST", "/lc/classes/announce_banner_android", "{\"type\":\"interest\","
                + "\"desc\":\"阅读基因PK赛进行中\",\"subDesc\":\"和书友比一比\",\"cover\":\"\",\"design\":\"normal\",\"uri\":\"rio://pkActivity\","
                + "\"startDate\":{\"__type\":\"Date\",\"iso\":\"2016-01-01T00:00:00.000Z\"},\"endDate\":{\"__type\":\"Date\",\"iso\":\"2099-12-31T00:00:00.000Z\"},"
                + "\"deletable\":true,\"autoShow\":false,\"intervalTime\":24,\"minVerion\":0}"), "objectId");
        try {
            Screen s = pkWithFan(new Screen().signIn(none, "123456"), other);
            assertTrue(s.texts(), s.texts().contains("[书友" + other + "] [¥138]"));
            assertTrue(shown(s, "scanView") && !shown(s, "pkActivityView"));

            String some = reader(0, "b2", "b3");
            follow(other, id(some));
            follow(id(some), "u3");
            s = new Screen().signIn(some, "123456");
            if (s.dialog() != null) s.tap("确定"); // the home's first-visit guide
            s.tap("hobbyTextView").tap("阅读基因PK赛进行中").settle(500);
            assertTrue(s.texts(), s.texts().contains("随机模式"));
            s = pkWithFan(s.tap("closeImageView"), other);
            assertTrue(s.texts(), s.texts().contains("[66]") && s.texts().contains("[书友" + other + "] [¥138]"));
            assertTrue(shown(s, "pkActivityView") && !shown(s, "scanView"));
            s.tap("PKTextView").settle(500).tapIn("随机模式", "pkImageView").settle(800).tap("shareImageButton");
            assertTrue(s.texts(), s.texts().contains("朋友圈"));
        } finally {
            Screen.http("DELETE", "/lc/classes/announce_banner_android/" + campaign, null);
        }
    }

    /** The campaign's challenge cards closed before they come: the app goes on. */
    @Test
    public void pkCardsClosedBeforeTheyCome() throws Exception {
        String campaign = AccountTest.field(Screen.http("POST", "/lc/classes/announce_banner_android", "{\"type\":\"interest\","
                + "\"desc\":\"阅读基因PK赛进行中\",\"subDesc\":\"和书友比一比\",\"cover\":\"\",\"design\":\"normal\",\"uri\":\"rio://pkActivity\","
                + "\"startDate\":{\"__type\":\"Date\",\"iso\":\"2016-01-01T00:00:00.000Z\"},\"endDate\":{\"__type\":\"Date\",\"iso\":\"2099-12-31T00:00:00.000Z\"},"
                + "\"deletable\":true,\"autoShow\":false,\"intervalTime\":24,\"minVerion\":0}"), "objectId");
        try {
            String some = reader(0);
            follow(id(some), "u3");
            Screen s = new Screen().signIn(some, "123456");
            if (s.dialog() != null) s.tap("确定"); // the home's first-visit guide
            s.tap("hobbyTextView");
            ShelfTest.whileServerWaits(() -> s.tap("阅读基因PK赛进行中").tap("closeImageView"));
            s.settle(1000);
            assertFalse(s.texts(), s.texts().contains("随机模式"));
            assertTrue(s.texts(), s.texts().contains("阅读基因PK赛进行中"));
        } finally {
            Screen.http("DELETE", "/lc/classes/announce_banner_android/" + campaign, null);
        }
    }

    @Test
    public void dnaCardsRebuiltByTheSystemClose() {
        Screen s = new Screen().signIn(reader(0, "b1", "b12"), "123456").tap("shelf").settle(800).tap("dnaImageView6").settle(800);
        assertTrue(s.texts(), s.texts().contains("[社会学 (1)]"));
        s.top().recreate(); // the system rebuilds the screen, after a rotation say
        s.settle(1500);
        assertFalse(s.texts(), s.texts().contains("[社会学 (1)]"));
    }

    /** From the signed-in home, opens the PK with the fan at the top of the report's fans ranking. */
    static Screen pkWithFan(Screen s, String fan) {
        return s.tap("shelf").settle(800).tap("friendRankLayout")
                .tapIn("书友" + fan, "avatarImageView").until("PersonalInfoActivity", 3000).settle(500).tap("pkImageView").settle(800);
    }

    static String id(String phone) {
        return AccountTest.field(AccountTest.me(phone, "123456"), "user_id");
    }

    static void follow(String follower, String followed) {
        Screen.http("POST", "/users/v1/follows", "{\"follow_id\":\"" + follower + "\",\"followed_id\":\"" + followed + "\"}");
    }
}
