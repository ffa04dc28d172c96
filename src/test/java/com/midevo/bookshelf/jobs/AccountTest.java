package com.midevo.bookshelf.jobs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import static com.midevo.bookshelf.Screen.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account jobs, each from the screen where the user starts it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** The login button waits for both fields; a phone and password sign in to NavActivity. */
    @Test
    public void logIn() {
        Screen s = new Screen().signedOut().tap("登录").type("phone", "13900000000");
        assertFalse(s.find("login_btn", false).isEnabled());
        s.type("password", "123456");
        assertTrue(s.find("login_btn", false).isEnabled());
        s.tap("login_btn").until("NavActivity", 5000).tap("person");
        assertTrue(s.texts(), s.texts().contains("小书虫"));
    }

    /** The next start signs in again with the saved account; a user the server no longer has goes back to Welcome. */
    @Test
    public void openSignsInAgain() {
        String phone = freshUser();
        new Screen().signIn(phone, "123456");
        Screen again = new Screen().launch().until("NavActivity", 8000);
        assertTrue(again.tap("person").texts(), again.texts().contains("书友"));

        // Elsewhere the account moves to another number: the saved one is no longer known.
        String token = field(http("POST", "/kong/v1/login", "{\"account\":\"" + phone + "\",\"password\":\"123456\"}"), "access_token");
        http("PUT", "/users/v1/users/profile?access_token=" + token, "{\"mobile_number\":\"" + phone.replace("137", "136") + "\"}");
        Screen gone = new Screen().launch().until("WelcomeActivity", 8000);
        assertEquals("用户不存在", gone.toast());
        assertTrue(gone.texts().contains("登录"));
    }

    /** The start's gate: when the operators' config asks for a newer version, the start stops at the upgrade dialog. */
    @Test
    public void forcedUpdateStopsTheStart() {
        JsonObject config = new JsonParser().parse(http("GET", "/lc/classes/Android_Config", null)).getAsJsonObject()
                .getAsJsonArray("results").get(0).getAsJsonObject();
        String id = config.remove("objectId").getAsString();
        http("DELETE", "/lc/classes/Android_Config/" + id, null);
        JsonObject gate = new JsonParser().parse(config.toString()).getAsJsonObject();
        gate.addProperty("force_update", 999);
        String gateId = field(http("POST", "/lc/classes/Android_Config", gate.toString()), "objectId");
        try {
            Screen s = new Screen().launch().settle(2500);
            assertEquals("StartupActivity", s.top().getClass().getSimpleName());
            assertTrue(s.texts(), s.texts().contains("版本过旧") && s.texts().contains("升级"));
        } finally {
            http("DELETE", "/lc/classes/Android_Config/" + gateId, null);
            http("POST", "/lc/classes/Android_Config", config.toString());
        }
    }

    /** Settings' log out asks first, then wipes the session and shows Welcome. */
    @Test
    public void logOut() {
        Screen s = new Screen().signIn("13900000000", "123456").tap("person").tap("setupView").tap("logoutButton");
        assertEquals("NavActivity", s.top().getClass().getSimpleName());
        assertTrue(s.texts(), s.texts().contains("取消") && s.texts().contains("退出登录"));
        s.tap("confirm").until("WelcomeActivity", 5000);
        new Screen().launch().until("WelcomeActivity", 8000);
    }

    /** The edit page keeps a new name, gender and city picked from the list; an empty name is refused. */
    @Test
    public void editProfile() {
        String phone = freshUser();
        Screen s = new Screen().signIn(phone, "123456").tap("person").tap("edit").type("nameTextView", " ").tap("submitView");
        assertEquals("信息填写好像有点问题哦", s.toast());
        s.type("nameTextView", "改过的名字").tap("girlImageView").tap("cityLayout").tapRow("浙江").tapRow("杭州");
        assertTrue(s.texts(), s.texts().contains("浙江  杭州"));
        s.tap("submitView").settle(500).tap("person");
        assertTrue(s.texts(), s.texts().contains("改过的名字"));
        String me = me(phone, "123456");
        assertTrue(me, me.contains("\"location\":\"浙江  杭州\"") && me.contains("\"sex\":\"female\""));
    }

    /** From the edit page, a new password typed twice replaces the old one; two different ones are refused. */
    @Test
    public void changePassword() {
        String phone = freshUser();
        Screen s = new Screen().signIn(phone, "123456").tap("person").tap("edit").tap("modifyPasswordLayout")
                .type("oldPasswordEditText", "123456").type("newPasswordEditText", "abcdef")
                .type("confirmPasswordEditText", "abcdeg").tap("saveButton");
        assertEquals("两次输入的新密码不一致", s.toast());
        s.type("confirmPasswordEditText", "abcdef").tap("saveButton").settle(500);
        assertEquals("成功", s.toast());
        assertTrue(me(phone, "abcdef").contains(phone));
    }

    /** A forgotten password is reset with the SMS code; two different new passwords are refused. */
    @Test
    public void resetPasswordBySms() {
        String phone = freshUser();
        Screen s = new Screen().signedOut().tap("登录").tap("forgetPasswordTextView").type("phoneEditText", phone).tap("confirmButton")
                .type("verifyCodeEditText", Screen.server.sentCode(phone)).tap("confirmButton")
                .type("newPasswordEditText", "654321").type("confirmPasswordEditText", "654320").tap("confirmButton");
        assertEquals("两次输入的新密码不一致", s.toast());
        s.type("confirmPasswordEditText", "654321").tap("confirmButton").settle(300);
        assertEquals("重置密码成功", s.toast());
        assertTrue(me(phone, "654321").contains(phone));
    }

    /** A forgotten password by e-mail: a wrong e-mailed code is refused, the right one leads to the new password. */
    @Test
    public void resetPasswordByEmail() {
        String email = "lib" + RANDOM.nextInt(1000000) + "@example.com";
        http("POST", "/users/v1/users/email", "{\"email\":\"" + email + "\",\"password\":\"123456\",\"type\":\"organization\"}");
        Screen s = new Screen().signedOut().tap("登录").tap("forgetPasswordTextView").type("phoneEditText", email).tap("confirmButton")
                .type("verifyCodeEditText", "000000").tap("confirmButton");
        assertEquals("验证码错误，请重新输入", s.toast());
        s.type("verifyCodeEditText", Screen.server.sentCode(email)).tap("confirmButton")
                .type("newPasswordEditText", "654321").type("confirmPasswordEditText", "654321").tap("confirmButton").settle(300);
        assertTrue(me(email, "654321").contains(email));
    }

    /** Sign up with an invitation code, a phone, the SMS code and a nickname; lands signed in with suggestions. */
    @Test
    public void signUp() {
        String phone = "135" + (10000000 + RANDOM.nextInt(90000000));
        Screen s = new Screen().signedOut().tap("注册").type("validateCodeEditText", "READ01").tap("confirmButton")
                .type("phone", phone.substring(1)).type("passwd", "123456").tap("signup_btn");
        assertEquals("手机号格式不正确", s.toast());
        s.type("phone", phone).type("passwd", "12345");
        assertFalse("a password shorter than 6 can't be sent", s.find("signup_btn", false).isEnabled());
        assertEquals("密码长度要大于6位哦", s.type("passwd", "12345 ").tap("signup_btn").toast()); // six, five once trimmed
        assertTrue(s.tap("agreementTextView").texts().contains("内测用户使用协议"));
        s.back();
        s.type("passwd", "123456").tap("signup_btn").type("verifyCodeEditText", Screen.server.sentCode(phone)).tap("confirmButton")
                .type("user_name", "新书友").tap("done_btn").settle(1000);
        assertTrue(s.texts(), s.texts().contains("小书虫"));
        s.tap("完成").until("NavActivity", 5000).tap("person");
        assertTrue(s.texts(), s.texts().contains("新书友"));
    }

    /** Sign-up with a stray space after the number: the code goes to the number and the account is made for it. */
    @Test
    public void signUpTrimsThePhone() {
        String phone = "135" + (10000000 + RANDOM.nextInt(90000000));
        Screen s = new Screen().signedOut().tap("注册").type("validateCodeEditText", "READ01").tap("confirmButton")
                .type("phone", phone + " ").type("passwd", "123456").tap("signup_btn")
                .type("verifyCodeEditText", Screen.server.sentCode(phone)).tap("confirmButton")
                .type("user_name", "空格书友").tap("done_btn").settle(1000);
        assertTrue(me(phone, "123456").contains("空格书友"));
    }

    /** From the invitation step, a phone number applies for a code; a short number is refused. */
    @Test
    public void applyForInvitationCode() {
        Screen s = new Screen().signedOut().tap("注册").tap("applyForCode").type("phoneTextView", "1371234567").tap("apply_btn");
        assertEquals("手机号格式不正确", s.toast());
        s.type("phoneTextView", "13712345678").tap("apply_btn").settle(300);
        assertTrue(s.texts(), s.texts().contains("邀请成功"));
        s.tap("confirm");
        assertTrue(s.texts(), s.find("validateCodeEditText", true) != null);
    }

    /** An organisation signs up with e-mail and password, then its details and avatar; Next and Done wait for valid input. */
    @Test
    public void registerOrganisation() {
        String email = "org" + RANDOM.nextInt(1000000) + "@example.com";
        Screen s = new Screen().signedOut().tap("注册").type("validateCodeEditText", "READ01").tap("confirmButton").tap("org_sign")
                .type("email", email).type("passwd", "12345");
        assertFalse(s.find("next", false).isEnabled());
        s.type("passwd", "123456");
        assertTrue(s.find("next", false).isEnabled());
        s.tap("next").type("company", "新华书屋").type("contant", "王老师").type("phone", "13612345678")
                .type("intro", "社区里的小书屋").type("address", "南京路2号").type("time", "8:00-20:00");
        assertFalse(s.find("done", false).isEnabled());
        s.tap("avatar").tapRow("选择本地图片").answer(new Intent().setData(Uri.parse("content://media/external/images/media/1")))
                .answer(new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        assertTrue(s.find("done", false).isEnabled());
        s.tap("done").settle(500);
        assertTrue(s.texts(), s.texts().contains("注册完成"));
        s.tap("确定");
        assertEquals("WelcomeActivity", s.top().getClass().getSimpleName());
        String me = me(email, "123456");
        assertTrue(me, me.contains("新华书屋") && me.contains("南京路2号") && me.contains("8:00-20:00"));
    }

    /** An organisation signing up with an e-mail already taken: the server's message shows and the form stays. */
    @Test
    public void registerOrganisationTakenEmail() {
        Screen s = new Screen().signedOut().tap("注册").type("validateCodeEditText", "READ01").tap("confirmButton").tap("org_sign")
                .type("email", "org@example.com").type("passwd", "123456").tap("next").settle(500);
        assertEquals("该邮箱已注册", s.toast());
        assertTrue(s.texts(), s.find("email", true) != null);
    }

    /** A second avatar pick whose crop brings back no picture keeps the first, and Done still registers. */
    @Test
    public void registerOrganisationKeepsAvatar() {
        String email = "org" + RANDOM.nextInt(1000000) + "@example.com";
        Screen s = new Screen().signedOut().tap("注册").type("validateCodeEditText", "READ01").tap("confirmButton").tap("org_sign")
                .type("email", email).type("passwd", "123456").tap("next").type("company", "旧书铺").type("contant", "赵")
                .type("phone", "13612345679").type("intro", "街角的书铺").type("address", "北京路3号");
        s.tap("avatar").tapRow("选择本地图片").answer(new Intent().setData(Uri.parse("content://media/external/images/media/1")))
                .answer(new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        s.tap("avatar").tapRow("选择本地图片").answer(new Intent().setData(Uri.parse("content://media/external/images/media/1")))
                .answer(new Intent());
        s.tap("done").settle(500);
        assertTrue(s.texts(), s.texts().contains("注册完成"));
        assertTrue(me(email, "123456").contains("/files/"));
    }

    /** A new WeChat user completes the nickname page and lands with suggestions; next time WeChat signs straight in. */
    @Test
    public void weChatLogIn() {
        Screen s = new Screen().signedOut().tap("登录").tap("weixin_login_layout").settle(1200);
        assertTrue(s.texts(), s.texts().contains("微信读者"));
        s.type("user_name", " ").tap("done_btn");
        assertEquals("昵称不能为空", s.toast());
        s.type("user_name", "微信新人").tap("done_btn").until("NavActivity", 5000).settle(500);
        assertTrue(s.texts(), s.texts().contains("小书虫"));
        s.tap("完成").signOut().tap("登录").tap("weixin_login_layout").until("NavActivity", 5000).tap("person");
        assertTrue(s.texts(), s.texts().contains("微信新人"));
    }

    /** A WeChat account binds a phone from the edit page's "未绑定" row with the SMS code; a short number keeps Next off. */
    @Test
    public void bindPhone() {
        String phone = "134" + (10000000 + RANDOM.nextInt(90000000));
        Screen s = new Screen().signedOut().tap("登录").tap("weixin_login_layout").settle(1200).tap("done_btn").until("NavActivity", 5000)
                .settle(500).tap("完成").tap("person").tap("edit");
        assertTrue(s.texts(), s.texts().contains("未绑定"));
        s.tap("phoneLayout").type("phoneNumber", phone.substring(1));
        assertFalse(s.find("ok_btn", false).isEnabled());
        s.type("phoneNumber", phone).tap("ok_btn").type("verifyCodeEditText", Screen.server.sentCode(phone)).tap("confirmButton");
        assertEquals("绑定成功", s.toast());
        assertTrue(s.texts(), s.texts().contains(phone) && !s.texts().contains("未绑定"));
        assertTrue(http("POST", "/kong/v1/login", "{\"account\":\"" + phone + "\",\"password\":\"x\"}").contains("密码错误"));
    }

    /** A new password for a WeChat account without phone or password: the password row binds a phone first, then sets a password. */
    @Test
    public void weChatSetsPassword() {
        String phone = "133" + (10000000 + RANDOM.nextInt(90000000));
        Screen s = new Screen().signedOut().tap("登录").tap("weixin_login_layout").settle(1200).tap("done_btn").until("NavActivity", 5000)
                .settle(500).tap("完成").tap("person").tap("edit").tap("modifyPasswordLayout")
                .type("phoneNumber", phone).tap("ok_btn").type("verifyCodeEditText", Screen.server.sentCode(phone)).tap("confirmButton")
                .type("newPasswordEditText", "abc123").type("confirmPasswordEditText", "abc124").tap("confirmButton");
        assertEquals("两次输入的新密码不一致", s.toast());
        s.type("confirmPasswordEditText", "abc123").tap("confirmButton").settle(300);
        assertEquals("成功", s.toast());
        assertTrue(me(phone, "abc123").contains(phone));
    }

    static final Random RANDOM = new Random();

    /** A new account on the server, as a phone sign-up leaves it; returns its phone number. */
    static String freshUser() {
        String phone = "137" + (10000000 + RANDOM.nextInt(90000000));
        http("POST", "/users/v1/users", "{\"mobile_number\":\"" + phone + "\",\"password\":\"123456\"}");
        return phone;
    }

    /** The account as the server keeps it, after a password login. */
    static String me(String account, String password) {
        String login = http("POST", "/kong/v1/login", "{\"account\":\"" + account + "\",\"password\":\"" + password + "\"}");
        return http("GET", "/kong/v1/me?access_token=" + field(login, "access_token"), null);
    }

    static String field(String json, String key) {
        int i = json.indexOf("\"" + key + "\":\"") + key.length() + 4;
        return json.substring(i, json.indexOf('"', i));
    }

}
