package com.midevo.bookshelf.jobs;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Import job, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /**
     * Douban sign-in (cancelled once: nothing happens), the collection copied with a count per kind, and
     * "查看书库" opens the shelf holding the books; a second import takes the saved token without signing in.
     */
    @Test
    public void importFromDouban() {
        Screen s = new Screen().signIn(AccountTest.freshUser(), "123456").tap("person").tap("import_douban");
        String before = s.texts();
        System.setProperty("bookshelf.social.answer", "cancel"); // the user cancels on Douban's sign-in page
        try {
            s.tap("action").settle(500);
            assertEquals("授权取消", s.toast());
            assertEquals("nothing imported", before, s.texts());
        } finally {
            System.clearProperty("bookshelf.social.answer");
        }
        assertTrue(s.texts(), imported(s.tap("action")));
        s.tap("查看书库").settle(2000);
        if (s.dialog() != null) s.back(); // the home page's first-run guide
        assertTrue(s.texts(), s.texts().contains("围城"));

        // Again later: the saved token is used, Douban's sign-in page (cancelled now) is not asked again.
        System.setProperty("bookshelf.social.answer", "cancel");
        try {
            assertTrue(s.texts(), imported(s.back().back().tap("import_douban").tap("action")));
        } finally {
            System.clearProperty("bookshelf.social.answer");
        }
    }

    /** Lets the import run (at most 10 s) until it says it is done: whether it copied the 3 books. */
    private static boolean imported(Screen s) {
        for (int i = 0; i < 50 && !s.texts().contains("成功导入"); i++) s.settle(200);
        return s.texts().contains("成功导入3本");
    }
}
