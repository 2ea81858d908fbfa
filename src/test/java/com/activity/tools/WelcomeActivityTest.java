package com.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.activity.MainActivity;
import com.activity.MyApplication;
import com.lf.coupon.logic.data.LocalConsts;
import com.my.coupon.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WelcomeActivityTest extends ServerTest {

    @Test
    public void mainActivityIsAskedForOnlyOnceTheLoginStepIsDone() throws Exception {
        assertTrue(app instanceof MyApplication);
        // MyApplication's main-process start-up ran
        assertEquals("coupon_exchange", LocalConsts.APP_KEY_EXCHANGE);
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).create();
        final WelcomeActivity welcome = controller.get();
        // the login request is in flight: nothing is started yet
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void notLoginAnswerAlsoLetsTheStartGoOn() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
