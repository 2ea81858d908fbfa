/*
 * Drives CouponAccountManager through the shop sign-in and the start-up login, each time waiting
 * for the named broadcast the manager sends. After the shop sign-in, the user's taobao id must
 * equal the shop session's openId, and the user id must be stored under user_id in the "coupon"
 * preferences. Logout clears both that entry and the shop login. With no stored user id, the
 * start-up login ends in not_login.
 */
package com.lf.coupon.logic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.my.coupon.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CouponAccountManagerTest extends ServerTest {

    @Test
    public void shopSignInLogsInTheServersUserAndLogoutSignsOut() throws Exception {
        final CouponAccountManager manager = CouponAccountManager.getInstance(app);
        await("login_success", () -> manager.loginTaoBao(app));
        assertTrue(manager.isLogin());
        CouponUser user = manager.getCouponUser();
        assertEquals(AlibcLogin.getInstance().getSession().openId, user.getTaobao_id());
        assertEquals(user.getUser_id(), app.getSharedPreferences("coupon", 0).getString("user_id", ""));

        // Logout takes an Activity rather than the Application, so an unstarted one is built just
        // to pass in.
        final Activity activity = Robolectric.buildActivity(Activity.class).get();
        await("logout_success", () -> manager.loginOut(activity));
        assertFalse(manager.isLogin());
        assertFalse(AlibcLogin.getInstance().isLogin());
        // The default "x" tells a removed key from one set to an empty string; only the latter
        // reads back as "".
        assertEquals("", app.getSharedPreferences("coupon", 0).getString("user_id", "x"));
    }

    @Test
    public void withoutAStoredUserTheStartSaysNotLogin() throws Exception {
        final CouponAccountManager manager = CouponAccountManager.getInstance(app);
        await("not_login", manager::login);
        assertFalse(manager.isLogin());
    }
}
