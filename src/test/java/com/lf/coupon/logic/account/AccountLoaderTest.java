/*
 * Checks AccountLoader against the per-test CouponServer from ServerTest. Each test builds a
 * loader for one user_id, calls loadResource, and reads the broadcast on the loader's action,
 * whose baseloader_status extra tells success from failure. A known id fills the CouponUser bean.
 * An id the server refuses leaves the bean as it was and carries the server's message. A stopped
 * server gives the loader's own failure text.
 */
package com.lf.coupon.logic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lf.controler.tools.download.helper.LoadParam;
import com.my.coupon.ServerTest;

import org.junit.Test;

public class AccountLoaderTest extends ServerTest {

    /**
     * The id goes in as the user_id query parameter, and a fresh CouponUser is handed in as the
     * bean the loader fills.
     */
    private AccountLoader loaderFor(String userId) {
        LoadParam lp = new LoadParam();
        lp.addParams("user_id", userId);
        return AccountLoader.getInstance(app, new CouponUser(), lp);
    }

    @Test
    public void storedUserIdLoadsTheUser() throws Exception {
        final AccountLoader loader = loaderFor("10001");
        Intent done = await(loader.getAction(), loader::loadResource);
        assertTrue(done.getBooleanExtra("baseloader_status", false));
        CouponUser user = (CouponUser) loader.get();
        assertEquals("10001", user.getUser_id());
        assertEquals("小雨", user.getName());
        assertEquals("13800138001", user.getPhone());
        assertEquals("YQ8K2M", user.getInvitation_code());
    }

    @Test
    public void refusedRequestIsAnnouncedWithItsMessageAndKeepsTheBean() throws Exception {
        final AccountLoader loader = loaderFor("99999");
        // Kept so that assertSame can prove a refusal does not swap the bean for another object.
        Object before = loader.get();
        Intent done = await(loader.getAction(), loader::loadResource);
        assertFalse(done.getBooleanExtra("baseloader_status", true));
        assertEquals("用户不存在", done.getStringExtra("message"));
        assertSame(before, loader.get());
    }

    @Test
    public void unreachableServerIsAnnouncedAsAFailure() throws Exception {
        // Stopping the server before the load makes the request fail at connection rather than
        // with a server answer.
        server.stop();
        final AccountLoader loader = loaderFor("10001");
        Intent done = await(loader.getAction(), loader::loadResource);
        assertFalse(done.getBooleanExtra("baseloader_status", true));
        assertEquals("加载失败", done.getStringExtra("message"));
    }
}
