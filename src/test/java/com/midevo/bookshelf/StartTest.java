/*
 * Checks under Robolectric that a signed-out launch, with Screen.serve called once for the class,
 * settles on WelcomeActivity with both 登录 and 注册 shown.
 */
package com.midevo.bookshelf;

import com.midevo.bookshelf.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    @Test
    public void launcherShowsSplashThenWelcomeWhenSignedOut() {
        Screen s = new Screen().launch().settle(3000);
        assertEquals(WelcomeActivity.class, s.top().getClass());
        // texts() is also the failure message, so a failed check prints what the screen showed.
        assertTrue(s.texts(), s.texts().contains("登录") && s.texts().contains("注册"));
    }
}
