package com.midevo.bookshelf.jobs;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The screens on a phone of 360 x 740 dp: from the start, each step is a finger's touch where the
 * control shows, which fails on a control that is 0 px, off the screen or under another view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = Screen.Lens.class)
public class PhoneTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** Sign-in, then from each tab a screen or dialog two or three touches in. */
    @Test
    public void walkFromTheStartByTouch() throws Exception {
        Screen s = new Screen().signedOut().touch("登录");
        s.type("phone", "13800000000").type("password", "123456").touch("login_btn").until("NavActivity", 5000).settle(500);
        s.touch("确定"); // the guide
        s.touch("exploreTextView").settle(1000).touch("读懂中国社会").settle(800);
        assertTrue(s.texts(), s.texts().contains("[城市书房的编辑]"));
        s.back().touch("add").touch("jian").touch("yes").settle(800);
        assertTrue(s.texts(), s.texts().contains("[想和大家分享什么…]"));
        s.back().touch("shelf").settle(800).touch("sumBookCountTextView").settle(1000).touch("book1").settle(1000);
        assertEquals("POIActivity", s.top().getClass().getSimpleName());
        s.back().back().touch("barcode").surfaces().showBarcode("9787305063954").touch("del");
        assertEquals("CaptureActivity", s.top().getClass().getSimpleName());
        s.back().touch("news").touch("chatTabTextView").touch("沙龙").touch("读书沙龙").settle(800);
        assertTrue(s.texts(), s.texts().contains("[按住 说话]"));
        s.back().touch("person").touch("followLayout");
        assertEquals("UserRelationshipActivity", s.top().getClass().getSimpleName());
        s.back().touch("myBookList").touch("add");
        assertTrue(s.texts(), s.texts().contains("[创建书单]"));
        s.back().back().touch("edit").touch("modifyPasswordLayout");
        assertTrue(s.texts(), s.texts().contains("[确认新密码]"));
    }
}
