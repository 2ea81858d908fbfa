/*
 * Tests the start-up path: WelcomeActivity starts MainActivity only after the login step answers,
 * whether or not a user id is saved, and then finishes. With a saved user, the start also logs
 * that user in again and loads the income. The last two tests build MainActivity and check the
 * update check's result when the server version is above the app's version and when it is not.
 */
package com.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.activity.MainActivity;
import com.activity.MyApplication;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.SearchHotWordsLoader;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.coupon.logic.data.LocalConsts;
import com.my.coupon.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WelcomeActivityTest extends ServerTest {

    @Test
    public void mainActivityIsAskedForOnlyOnceTheLoginStepIsDone() throws Exception {
        assertTrue(app instanceof MyApplication);
        // MyApplication's main-process start-up ran
        assertEquals("coupon_exchange", LocalConsts.APP_KEY_EXCHANGE);
        // A saved user id makes the welcome screen send a login request before starting anything.
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).create();
        final WelcomeActivity welcome = controller.get();
        // the login request is in flight: nothing is started yet
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen finishes itself after starting the main screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void notLoginAnswerAlsoLetsTheStartGoOn() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        // With no saved user id, idling the main looper is all the test does before the main
        // screen's intent is expected.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startAndSilentReLogin() throws Exception {
        app.getSharedPreferences("coupon", 0).edit().putString("user_id", "10001").commit();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals("小雨", CouponAccountManager.getInstance(app).getCouponUser().getName());
        assertTrue(CouponAccountManager.getInstance(app).isLogin());
        // Waits until the income loader's snapshot holds the saved user's balance of 20.13.
        waitUntil(() -> IncomeLoader.getInstance(app).getMemorySnapshot().getMoney() == 20.13);

        // the server's version_code 2 is above the app's 1
        Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(App.string("check_update_title") + " 1.1.0",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(App.id("update_dialog_text_title"))).getText().toString());
    }

    @Test
    public void theStartsUpdateCheckSaysNothingWithoutANewerVersion() throws Exception {
        // Raising the installed versionCode to 2 matches the server's, so the update check finds
        // nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        await(SearchHotWordsLoader.getInstance(app).getAction(), () -> Robolectric.buildActivity(MainActivity.class).setup());
        // A one-second wall-clock wait gives the check time to answer before asserting that no
        // dialog or toast appeared.
        final long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }
}
