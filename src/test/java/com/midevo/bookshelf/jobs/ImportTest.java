package com.midevo.bookshelf.jobs;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Import job (issue 18: IMP-1), from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** IMP-1: Douban sign-in, the collection copied with a count per kind, and "查看书库" opens the shelf holding the books. */
    @Test
    public void importFromDouban() {
        Screen s = new Screen().signIn(AccountTest.freshUser(), "123456").tap("person").tap("import_douban").tap("action").settle(3000);
        assertTrue(s.texts(), s.texts().contains("成功导入3本"));
        s.tap("查看书库").settle(2000);
        if (s.dialog() != null) s.back(); // the home page's first-run guide
        assertTrue(s.texts(), s.texts().contains("围城"));
    }
}
