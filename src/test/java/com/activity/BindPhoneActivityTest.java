/*
 * Robolectric tests that drive the bind-phone screen from the Me tab against the stub coupon
 * server, using the user, screen and text helpers inherited from MeTabTest. The first test changes
 * the number of a user who already has one. It checks the local format check, the countdown label,
 * the SMS code read back from the server and the success fragment, then signs in again so the
 * number is read from the server. The second test rotates the form, fails the code request with
 * the server down, lets a full countdown run out and submits a wrong code to reach the fail
 * fragment.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.activity.fragment.BindPhoneFailFragment;
import com.activity.fragment.BindPhoneSuccessFragment;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CouponServer;

public class BindPhoneActivityTest extends MeTabTest {

    @Test
    public void bindOrChangeAPhone() throws Exception {
        // 10001 has bound 13800138001: the bind item shows the phone-bound dialog
        View me = openMe("10001");
        // For a user who already has a phone, this click shows a dialog rather than starting a
        // screen.
        me.findViewById(App.id("fragment_myaccount_bindphone_layout")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800138001", text(dialog.findViewById(App.id("text_phone"))));
        dialog.findViewById(App.id("dialog_clipboard_search_second")).performClick();
        // started() takes the intent main fired last, checks its class and builds the activity
        // from it.
        final BindPhoneActivity bind = started(main, BindPhoneActivity.class);
        assertEquals("绑定新手机", text(view(bind, "strategy_activity_title")));

        View get = view(bind, "activity_bindphone_verify_get");
        ((EditText) view(bind, "activity_bindphone_number_tip")).setText("2390013900");
        get.performClick();
        // The malformed number is turned back with a toast, and the countdown does not start.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) view(bind, "activity_bindphone_number_tip")).setText("13900139001");
        get.performClick();
        // The countdown label is set as soon as the click is handled, before the server answers.
        assertEquals("60秒后重新获取", text(get));
        // the SMS the server sends
        waitUntil(() -> server.smsCode("13900139001") != null);
        ((EditText) view(bind, "activity_bindphone_verify_tip")).setText(server.smsCode("13900139001"));
        view(bind, "activity_bindphone_commit").performClick();
        // Success is seen only as the content container switching to BindPhoneSuccessFragment.
        waitUntil(() -> bind.getSupportFragmentManager().findFragmentById(App.id("activity_bindphone_content"))
                instanceof BindPhoneSuccessFragment);
        CouponAccountManager manager = CouponAccountManager.getInstance(app);
        assertEquals("13900139001", manager.getCouponUser().getPhone());
        view(bind, "fragment_bindphone_done").performClick();
        assertTrue(bind.isFinishing());
        // the server keeps the new number
        await("login_success", manager::login);
        assertEquals("13900139001", manager.getCouponUser().getPhone());
    }

    @Test
    public void aWrongCodeShowsTheFailPageAndTheCountdownEnds() throws Exception {
        // 10003 has no phone: the bind item opens the form
        View me = openMe("10003");
        // With no phone bound, the click starts BindPhoneActivity directly, so its intent is taken
        // from main.
        me.findViewById(App.id("fragment_myaccount_bindphone_layout")).performClick();
        // turned, the screen keeps one form
        final BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(main).getNextStartedActivity()).setup().recreate().get();
        assertEquals(1, fragments(bind, "activity_bindphone_content"));
        assertEquals(View.GONE, view(bind, "activity_bindphone_skip").getVisibility());
        ((EditText) view(bind, "activity_bindphone_number_tip")).setText("13900139003");
        // the code cannot be asked for: the countdown stops and the button stays free
        server.stop();
        final View get = view(bind, "activity_bindphone_verify_get");
        get.performClick();
        waitUntil(() -> "获取验证码".equals(text(get)));
        // Two more seconds on the main looper show that no countdown tick is left to rewrite the
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("获取验证码", text(get));
        // Port 0 takes any free port, so the new URL must be set again in the system property.
        server = CouponServer.start(0);
        System.setProperty("coupon.server", server.getUrl());
        get.performClick();
        waitUntil(() -> server.smsCode("13900139003") != null);
        // 61 seconds runs the 60-second countdown past its end, which puts the idle label back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(get));

        ((EditText) view(bind, "activity_bindphone_verify_tip")).setText("0" + server.smsCode("13900139003"));
        view(bind, "activity_bindphone_commit").performClick();
        waitUntil(() -> bind.getSupportFragmentManager().findFragmentById(App.id("activity_bindphone_content"))
                instanceof BindPhoneFailFragment);
        // A failed bind leaves the local phone as the empty string.
        assertEquals("", CouponAccountManager.getInstance(app).getCouponUser().getPhone());
    }
}
