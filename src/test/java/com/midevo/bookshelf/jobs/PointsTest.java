package com.midevo.bookshelf.jobs;

import android.content.ClipboardManager;
import android.content.Context;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Points, invitation and gift jobs, from the Me tab's points page. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** A reader with two books whose invitation code one friend signed up with; its phone. */
    static String inviter() {
        String phone = ReportTest.reader(0, "b4", "b5");
        String code = code(ReportTest.id(phone));
        Screen.http("POST", "/users/v1/users", "{\"mobile_number\":\"136" + (10000000 + AccountTest.RANDOM.nextInt(90000000))
                + "\",\"password\":\"123456\",\"invitation_code\":\"" + code + "\"}");
        return phone;
    }

    static String code(String id) {
        return AccountTest.field(Screen.http("GET", "/users/v2/users/" + id + "/invitation", null), "code");
    }

    /** The points page shows the total (10 for the invitation, 1 a book); its detail lists the parts. */
    @Test
    public void pointsAndHistory() {
        Screen s = new Screen().signIn(inviter(), "123456").tap("person").tap("inviteView").settle(300);
        assertTrue(s.texts(), s.texts().contains("[12]") && s.texts().contains("邀请好友注册，双方都得积分"));
        s.tap("integralDetailLayout").settle(300);
        assertTrue(s.texts(), s.texts().contains("[2] [10]") && s.texts().contains("[12]"));
        s.tap("backImageButton");
        assertTrue(s.texts(), s.texts().contains("[详情]"));
    }

    /** Share waits for the code; then a tap copies the code and the invite button opens the share panel. */
    @Test
    public void inviteFriends() {
        String phone = ReportTest.reader(0);
        Screen s = new Screen().signIn(phone, "123456").tap("person").tapQuickly("inviteView", "invitationButton");
        assertEquals("NavActivity", s.top().getClass().getSimpleName());
        s.tap("inviteTextView");
        assertEquals("邀请码已复制", s.toast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code(ReportTest.id(phone)), clip.getPrimaryClip().getItemAt(0).getText().toString());
        s.tap("invitationButton").until("IntegralShareActivity", 3000);
        assertTrue(s.texts(), s.texts().contains("朋友圈") && s.texts().contains("微博"));
    }

    /** The gift page opens from the points page and goes back to it. */
    @Test
    public void gifts() {
        Screen s = new Screen().signIn(ReportTest.reader(0), "123456").tap("person").tap("inviteView").tap("exchangeLayout");
        assertTrue(s.texts(), !s.texts().contains("[详情]"));
        s.tap("backImageButton");
        assertTrue(s.texts(), s.texts().contains("[详情]"));
    }
}
