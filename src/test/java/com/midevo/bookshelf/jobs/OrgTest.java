/*
 * Robolectric tests for organisation accounts. freshOrg creates an account and its profile on the
 * server under a random e-mail, so each test starts from the same profile values (老书房, 旧简介,
 * 9:00-17:00). Each test signs in through Screen and changes data in the app. It then checks the
 * server with AccountTest.me, or changes the server under the app and relaunches.
 */
package com.midevo.bookshelf.jobs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static com.midevo.bookshelf.jobs.AccountTest.RANDOM;
import static com.midevo.bookshelf.jobs.AccountTest.field;
import static com.midevo.bookshelf.Screen.http;
import static com.midevo.bookshelf.jobs.AccountTest.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Organisation jobs, from the organisation's Me tab. */
@RunWith(RobolectricTestRunner.class)
public class OrgTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** The edit page keeps a new name, hours, intro and avatar; a photo with no SD card is refused. */
    @Test
    public void editProfile() {
        String email = freshOrg();
        Screen s = new Screen().signIn(email, "123456").tap("person");
        assertTrue(s.texts(), s.texts().contains("老书房"));
        s.tap("edit").type("orgName", "新书房").type("openTime", "10:00-22:00")
                .tap("intro").type("introEditText", "新的简介").tap("save");
        assertTrue(s.texts(), s.texts().contains("新的简介"));

        // With storage marked removed, taking a photo must be refused with a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        s.tap("avatar").tapRow("拍照").answer(new Intent());
        assertEquals("未找到存储卡，无法存储照片！", s.toast());
        // Storage is set back to mounted right away, because the avatar pick below relies on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Two answers in order: first the picked image's content Uri, then a result carrying a
        // 320×320 bitmap under "data", which is then saved.
        s.tap("avatar").tapRow("选择本地图片").answer(new Intent().setData(Uri.parse("content://media/external/images/media/1")))
                .answer(new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)))
                .tap("saveBtn").settle(500);
        assertTrue(s.texts(), s.texts().contains("新书房"));
        String me = me(email, "123456");
        // Reads the profile from the server with the unchanged password. The "/files/" part checks
        // that the new avatar was stored as a file on the server.
        assertTrue(me, me.contains("新书房") && me.contains("10:00-22:00") && me.contains("新的简介") && me.contains("/files/"));
    }

    /** From the edit page, the old password and a new one typed twice change it; two different ones are refused. */
    @Test
    public void changePassword() {
        String email = freshOrg();
        Screen s = new Screen().signIn(email, "123456").tap("person").tap("edit").tap("resetPassword")
                .type("oldPasswordEditText", "123456").type("newPasswordEditText", "abcdef")
                .type("confirmPasswordEditText", "abcdeg").tap("saveButton");
        assertEquals("两次输入的新密码不一致", s.toast());
        s.type("confirmPasswordEditText", "abcdef").tap("saveButton").settle(300);
        // Signing in with the new password proves the change reached the server.
        assertTrue(me(email, "abcdef").contains(email));
    }

    /** An organisation the server no longer knows: the start goes back to Welcome with its data cleared. */
    @Test
    public void goneOrganisationIsClearedAtStart() {
        String email = freshOrg();
        new Screen().signIn(email, "123456");
        // Logs in directly for a token, then moves the account's e-mail. The app's saved sign-in
        // then points at an account the server no longer finds.
        String token = field(http("POST", "/kong/v1/login", "{\"account\":\"" + email + "\",\"password\":\"123456\"}"), "access_token");
        http("PUT", "/users/v1/users/profile?access_token=" + token, "{\"email\":\"moved-" + email + "\"}");
        Screen s = new Screen().launch().until("WelcomeActivity", 8000);
        assertEquals("用户不存在", s.toast());
        // A different account signs in afterwards. It must see its own name and none of the
        // organisation's, which shows the old data was cleared.
        s.tap("登录").type("phone", "13900000000").type("password", "123456").tap("login_btn").until("NavActivity", 5000).tap("person");
        assertTrue(s.texts(), s.texts().contains("小书虫") && !s.texts().contains("老书房"));
    }

    /** An organisation account with its profile, as its sign-up leaves it; returns its e-mail. */
    static String freshOrg() {
        // A random number in 0 to 999999 gives each call its own address, so tests don't share an
        // account.
        String email = "org" + RANDOM.nextInt(1000000) + "@example.com";
        String user = http("POST", "/users/v1/users/email", "{\"email\":\"" + email + "\",\"password\":\"123456\",\"type\":\"organization\"}");
        // Links the organisation profile to the new account through the user_id from the sign-up
        // answer.
        http("POST", "/users/v1/organizations", "{\"user_id\":\"" + field(user, "user_id") + "\",\"name\":\"老书房\",\"owner_name\":\"李\","
                + "\"owner_contact\":\"13612345678\",\"intro\":\"旧简介\",\"address\":\"西湖路1号\",\"business_time\":\"9:00-17:00\"}");
        return email;
    }
}
